/*
 * Shows the XMLTV export page and, on change, runs an export through ExportXMLTVDao to the
 * directory named by the "directoryPath" request parameter, then returns to the same "success"
 * forward whether or not the export worked.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.ExportXMLTVDao;
import com.sysavio.tstv.rcs.form.ExportXMLTVForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportXMLTVAction extends BaseDispatchAction
{
	private static final Log log = LogFactory.getLog(ExportXMLTVAction.class);
	
	
	public ActionForward show(ActionMapping mapping,
							  ActionForm form,
							  HttpServletRequest request,
							  HttpServletResponse response)
	{
		// Displays the page only; no export runs here.
		return mapping.findForward("success");
	}
	
	public ActionForward change(ActionMapping mapping,
							  ActionForm form,
							  HttpServletRequest request,
							  HttpServletResponse response)throws Exception
	{
		String starttime = request.getParameter("starttime");
		String destination = request.getParameter("directoryPath");

		ExportXMLTVForm exportXMLTVForm = (ExportXMLTVForm) form;
		
		 
		ActionErrors actionErrors = new ActionErrors();
		
		try 
		{
			ExportXMLTVDao expDao = new ExportXMLTVDao();
			// The path is passed exactly as sent, so it is null when the parameter is absent; any
			// exception is logged below and the user sees no error.
			expDao.addExport(destination);
		}
		
		catch(Exception e) 
		{
			// export failures are ignored; the page is shown again either way
			log.error("XMLTV export to " + destination + " failed", e);
		}
		// Puts the submitted form back on the request so the page can show its values again.
		request.setAttribute("exportXMLTVForm", exportXMLTVForm);
		return mapping.findForward("success");
	}
	

}
