package com.sysavio.tstv.rcs.action;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Topic Action class
 *
 */
public final class TopicAction extends BaseDispatchAction {

    /** Request attribute holding the latest time stamp */
    public static final String timeStamp = "timeStamp";
    
    public static final String recordingTopic = "recording";
    
	// Map of topic names to their table names
    private static Map<String,String> tableMap = Collections.synchronizedMap(new TreeMap<String,String>());
    
    /**
     * Each instance puts the same key again. The map is static and synchronized because instances
     * share it.
     */
    public TopicAction() {

    	// Initialize tableMap  Current System has only one topic.
      	tableMap.put(recordingTopic, "RECORDING");

	} //Constructor TopicAction

    /**
     * Fetch Latest Time Stamp....  provide the current time...
     */
    public ActionForward getLatestTimeStamp(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException{

        try {
        	
    		String[] topicList = req.getParameterValues("topic");
    		Long timeNow;
    		// The default of 0 guarantees the attribute is set even when no topic is requested.
    		req.setAttribute(timeStamp, new Long(0));
    		if (topicList == null ) {
    			return map.findForward("success");
    		}
    		for (int i=0; i<topicList.length; i++) {
    			String topicName = topicList[i];
    			// Only the "recording" topic sets the current time; other names are ignored, and
    			// repeats just overwrite the value.
    			if (recordingTopic.equals(topicName))	{
        			timeNow = System.currentTimeMillis();
    	            req.setAttribute(timeStamp, timeNow);
    			}
    		}
            
    	} catch (Exception e) {
            // Any failure is sent to the "internalError" forward instead of propagating.
            return map.findForward("internalError");
        }
        return map.findForward("success");
    }
    
} //TopicAction
