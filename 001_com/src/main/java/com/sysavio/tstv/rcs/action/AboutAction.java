/*
 * Forwards each request straight to the "success" mapping without reading the form or request, so
 * the About page is shown with no data prepared on the server.
 */
package com.sysavio.tstv.rcs.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * This is Action class for About Page.
 */
public class AboutAction extends BaseDispatchAction
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		
		return mapping.findForward("success");
	}
	
}
