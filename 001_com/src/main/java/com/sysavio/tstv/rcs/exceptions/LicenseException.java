package com.sysavio.tstv.rcs.exceptions;

/**
 * <p>
 * Exception raised when a licence value can not be read (RCS licence file or
 * RM licence request). Carries the message key and arguments of the error to display.
 * </p>
 *
 */
public class LicenseException extends Exception
{
    private String      messageKey;
    private Object[]    messageArguments;

    // ___________________________________________________________________________
    // constructors

    public LicenseException ( String p_strMessage, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage );
        this.messageKey = p_strMessageKey;
        this.messageArguments = p_narrMessageArguments;
    }

    // ___________________________________________________________________________
    // accessors

    public String getMessageKey()
    {
        return this.messageKey;
    }

    public Object[] getMessageArguments()
    {
        return this.messageArguments;
    }
}
