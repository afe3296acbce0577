/*
 * Checked exception for the offline state. Its no-argument form looks up the text for message key
 * rcs.error.operationalStateOffline through CommonUtils.getMessage.
 */
package com.sysavio.tstv.rcs.exceptions;

import com.sysavio.tstv.rcs.util.CommonUtils;

public class RCSOfflineException extends Exception 
{
	
	//constructors
    public RCSOfflineException()
    {
       this ( CommonUtils.getMessage("rcs.error.operationalStateOffline") );
    }
	
    public RCSOfflineException(String p_message)
    {
        super(p_message);
    }
	
}
