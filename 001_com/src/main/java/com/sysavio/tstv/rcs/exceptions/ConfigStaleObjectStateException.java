/*
 * Plain checked exception that extends Exception directly, so it is not an RCSException and has no
 * message key, arguments or error code.
 */
package com.sysavio.tstv.rcs.exceptions;

public class ConfigStaleObjectStateException extends Exception
{
    public ConfigStaleObjectStateException()
    {
    }
    
    public ConfigStaleObjectStateException (String p_message)
    {
        super(p_message);
    }

    public ConfigStaleObjectStateException (Throwable p_cause)
    {
        super(p_cause);
    }
    
    public ConfigStaleObjectStateException (String p_message, Throwable p_cause)
    {
        super(p_message, p_cause);
    }
}
