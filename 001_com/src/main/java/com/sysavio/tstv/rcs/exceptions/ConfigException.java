package com.sysavio.tstv.rcs.exceptions;

/**
 * Wraps an unexpected exception raised by a configuration action.
 */
public class ConfigException extends Exception
{
    public ConfigException()
    {
    }
    
    public ConfigException (String p_message)
    {
        super(p_message);
    }

    public ConfigException (Throwable p_cause)
    {
        super(p_cause);
    }
    
    public ConfigException (String p_message, Throwable p_cause)
    {
        super(p_message, p_cause);
    }
}
