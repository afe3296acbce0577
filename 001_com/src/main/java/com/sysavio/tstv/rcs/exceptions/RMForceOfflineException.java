/*
 * Checked subtype of RCSException. Each constructor passes straight through to the RCSException
 * constructor with the same signature, so the key, arguments and error code live in the base
 * class.
 */
package com.sysavio.tstv.rcs.exceptions;

public class RMForceOfflineException extends RCSException
{
    // ___________________________________________________________________________
    // constructors

    public RMForceOfflineException()
    {
    }

    /**
     * The base constructor stores this string as both the detail message and the message key.
     */
    public RMForceOfflineException ( String p_strMessage )
    {
        super ( p_strMessage );
    }

    public RMForceOfflineException ( Throwable p_cause )
    {
        super ( p_cause );
    }

    /**
     * Unlike the single-string form, this sets no message key, so getMessageKey returns null.
     */
    public RMForceOfflineException ( String p_strMessage, Throwable p_cause )
    {
        super ( p_strMessage, p_cause );
    }

    public RMForceOfflineException ( String p_strMessage, Throwable p_cause, String p_strMessageKey )
    {
        super ( p_strMessage, p_cause, p_strMessageKey );
    }

    public RMForceOfflineException ( String p_strMessage, Throwable p_cause, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage, p_cause, p_strMessageKey, p_narrMessageArguments );
    }

    public RMForceOfflineException ( String p_strMessage, String p_strMessageKey )
    {
        super ( p_strMessage, p_strMessageKey );
    }

    public RMForceOfflineException ( String p_strMessage, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage, p_strMessageKey, p_narrMessageArguments );
    }

    /**
     * No detail message is set, so getMessage returns null and only the key and arguments are
     * filled.
     */
    public RMForceOfflineException ( String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessageKey, p_narrMessageArguments );
    }
}
