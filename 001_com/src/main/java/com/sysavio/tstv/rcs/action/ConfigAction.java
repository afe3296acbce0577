/*
 * Loads every Rm through the helper factory's Rm helper and hands the list to the view.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.Rm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigAction extends BaseDispatchAction{
    
    private static final Log Log = LogFactory.getLog(ConfigAction.class);
    
    public ConfigAction() {
        super();
    }
    
    public ActionForward allElements(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Log.debug("Entered allElements");
        
        List<Rm> rtms = RCSHelperFactory.getHelperFactory().getRmHelper().getAllRm();
        // The view reads the list from the request attribute rms. It lasts only for this request,
        // so each visit fetches the full list again.
        request.setAttribute("rms", rtms);
        return mapping.findForward("success");
    }
}
