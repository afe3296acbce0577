/*
 * Plain checked exception that extends Exception directly and carries only a message and a cause,
 * so a catch of RCSException does not catch it.
 */
package com.sysavio.tstv.rcs.exceptions;

public class ConfigLicenseException extends Exception
{
    public ConfigLicenseException()
    {
    }
    
    public ConfigLicenseException (String p_message)
    {
        super(p_message);
    }

    public ConfigLicenseException (Throwable p_cause)
    {
        super(p_cause);
    }
    
    public ConfigLicenseException (String p_message, Throwable p_cause)
    {
        super(p_message, p_cause);
    }
}
