/*
 * Checked exception in the RCSException family. Each constructor passes its arguments unchanged to
 * the RCSException constructor with the same signature, so the message key, arguments and error
 * code are stored and read in the base class.
 */
package com.sysavio.tstv.rcs.exceptions;

public class BlackoutException extends RCSException
{
    /**
     * A fixed serialization id keeps serialized instances compatible while the class shape stays
     * the same.
     */
    private static final long serialVersionUID = -7483599794963729757L;

    // ___________________________________________________________________________
    // constructors

    public BlackoutException()
    {
    }

    /**
     * The base constructor stores this one string as both the detail message and the message key.
     */
    public BlackoutException ( String p_strMessage )
    {
        super ( p_strMessage );
    }

    /**
     * Exception(Throwable) sets the detail message to the cause's toString, or to null when the
     * cause is null.
     */
    public BlackoutException ( Throwable p_cause )
    {
        super ( p_cause );
    }

    public BlackoutException ( String p_strMessage, Throwable p_cause )
    {
        super ( p_strMessage, p_cause );
    }

    public BlackoutException ( String p_strMessage, Throwable p_cause, String p_strMessageKey )
    {
        super ( p_strMessage, p_cause, p_strMessageKey );
    }

    public BlackoutException ( String p_strMessage, Throwable p_cause, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage, p_cause, p_strMessageKey, p_narrMessageArguments );
    }

    public BlackoutException ( String p_strMessage, String p_strMessageKey )
    {
        super ( p_strMessage, p_strMessageKey );
    }

    public BlackoutException ( String p_strMessage, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessage, p_strMessageKey, p_narrMessageArguments );
    }

    /**
     * No detail message is set, so getMessage returns null.
     */
    public BlackoutException ( String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ( p_strMessageKey, p_narrMessageArguments );
    }

}
