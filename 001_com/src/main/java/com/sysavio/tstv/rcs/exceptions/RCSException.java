/*
 * Base checked exception that carries a message key, optional arguments for that key and an
 * integer error code, in addition to the normal message and cause. The constructors fill the key
 * in different ways. The no-argument, Throwable-only and message-plus-cause forms leave it null,
 * so callers of getMessageKey must handle null.
 */
package com.sysavio.tstv.rcs.exceptions;

public class RCSException extends Exception
{
    private String      messageKey;
    private Object[]    messageArguments;
    /**
     * Stays 0 until setErrorCode is called; no constructor sets it.
     */
    private int         errorCode;

    // ___________________________________________________________________________
    // constructors

    public RCSException()
    {
    }

    public RCSException ( String p_strMessage )
    {
        super ( p_strMessage );
        this.messageKey = p_strMessage; // the helpers throw their message keys this way
    }

    public RCSException ( Throwable p_cause )
    {
        super ( p_cause );
    }

    /**
     * No message key is set here, unlike the single-string form, so getMessageKey returns null.
     */
    public RCSException ( String p_strMessage, Throwable p_cause )
    {
        super ( p_strMessage, p_cause );
    }

    public RCSException ( String p_strMessage, Throwable p_cause, String p_strMessageKey )
    {
        super ( p_strMessage, p_cause );
        this.messageKey = p_strMessageKey;
    }

    public RCSException ( String p_strMessage, Throwable p_cause, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        this ( p_strMessage, p_cause, p_strMessageKey );
        this.messageArguments = p_narrMessageArguments;
    }

    public RCSException ( String p_strMessage, String p_strMessageKey )
    {
        super ( p_strMessage );
        this.messageKey = p_strMessageKey;
    }

    public RCSException ( String p_strMessage, String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        this ( p_strMessage, p_strMessageKey );
        this.messageArguments = p_narrMessageArguments;
    }

    /**
     * Calls the no-argument Exception constructor, so getMessage returns null and only the key and
     * arguments describe the error.
     */
    public RCSException ( String p_strMessageKey, Object[] p_narrMessageArguments )
    {
        super ();
        this.messageKey = p_strMessageKey;
        this.messageArguments = p_narrMessageArguments;
    }

    // ___________________________________________________________________________
    // accessors and mutators

    public String getMessageKey()
    {
        return this.messageKey;
    }

    public Object[] getMessageArguments()
    {
        // Returns the stored array itself, so callers share it with the exception.
        return this.messageArguments;
    }
    
    public void setErrorCode(int p_iErrorCode)
    {
        this.errorCode = p_iErrorCode;
    }
    
    public int getErrorCode()
    {
        return this.errorCode;
    }

}
