package com.sysavio.tstv.rcs.exceptions;

/**
 * <p>
 * Exception raised when a licence value can not be read (RCS licence file or
 * RM licence request).
 * </p>
 *
 */
public class LicenseException extends Exception
{
    // ___________________________________________________________________________
    // constructors

    /**
     * The message key and its arguments are those the message was made from.
     */
    public LicenseException ( String p_strMessage, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage );
    }
}
