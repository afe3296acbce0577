/*
 * Provides the shared base for the application's Struts mapping-dispatch actions, where each
 * mapped method receives the mapping, form, request and response. Subclasses reach helpers and
 * cached config settings through static factories. They read the logged-in user id from the
 * session attribute userid to look up that user's Rm ids or summaries, and they write raw text
 * responses for AJAX calls. The error helpers turn an exception whose cause contains ORA-30006
 * into a global Struts error message, and handleUnhandledConfigException rethrows any exception
 * wrapped in a config exception type.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.exceptions.ConfigException;
import com.sysavio.tstv.rcs.exceptions.ConfigLicenseException;
import com.sysavio.tstv.rcs.exceptions.ConfigStaleObjectStateException;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.MappingDispatchAction;
import org.hibernate.StaleObjectStateException;

public abstract class BaseDispatchAction extends MappingDispatchAction {

	public BaseDispatchAction(){
		super(); 
	}	
	
	public RCSHelperFactory getHelperFactory() {
		return RCSHelperFactory.getHelperFactory();
	}
	
	public HibernateHelper getHibernateHelper(){
		return getHelperFactory().getHibernateHelper();
	}
	
	/**
	 * Reads through the shared ConfigSettingCache singleton, so each call sees whatever the cache
	 * holds for that name at that moment.
	 */
	public ConfigSetting getConfigSetting(String name){
		return ConfigSettingCache.getConfigSettingCache().getSetting(name);
	}
	
	/**
	 * Returns null both when no setting exists for the name and when the setting's own value is
	 * null, so callers cannot tell the two apart.
	 */
	public String getConfigSettingValue(String name){
		String result = null;
	
		ConfigSetting cs = getConfigSetting(name);
		if (cs != null){
			result = cs.getValue();
		}
		return result;
	}
	
	protected void setNoCacheToResponseHeader(HttpServletResponse response){
		response.setHeader("Cache-control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		// An Expires date of 0 is the epoch, so clients and proxies that ignore the two no-cache
		// headers still treat the response as already expired.
		response.setDateHeader("Expires", 0);
	}
	
	public ActionForward isSessionActive(ActionMapping mapping,
										 ActionForm form,
										 HttpServletRequest request,
										 HttpServletResponse response) throws Exception {
 
		// Passing false looks up the session without creating one. A timed-out client therefore
		// gets an empty body, while a live one gets the text success; both paths return a null
		// forward.
		HttpSession session = request.getSession(false);

		if(session == null) {
			return null;
		} else {
			return sendAJAXResponse(response, "success");
		}
	}
 
	protected ActionForward sendAJAXResponse(HttpServletResponse response, String output) throws Exception{
		// getBytes uses the platform default charset, and returning null tells Struts the response
		// is complete and no forward follows.
		response.getOutputStream().write(output.getBytes());
		response.getOutputStream().flush();
		response.flushBuffer();
		return null;
	}
	
	protected boolean isActionErrorPresentInRequest(HttpServletRequest request){
		ActionErrors errors = (ActionErrors) request.getAttribute(Globals.ERROR_KEY);
		// A missing attribute and an empty ActionErrors both count as no errors.
		if (errors!=null && errors.size()!=0)	return true;
		return false;
	}
	
	protected boolean addServerBusyErrorMessage(HttpServletRequest request, Exception e){
		boolean returnValue=false;
		ActionErrors errors = new ActionErrors();
		returnValue = addServerBusyErrorMessage(request, e,errors);
		
		// Errors are saved only on a match, so a non-matching exception leaves any errors already
		// saved on the request untouched.
		if (returnValue){
			saveErrors(request, errors);
		}
		return returnValue;
	
	}
	
	protected boolean addServerBusyErrorMessage(HttpServletRequest request, Exception e, ActionErrors errors){
		boolean returnValue=false;		
		// Matches on the cause's toString text only, so a null cause, or the marker appearing only
		// on the outer exception, gives false. This form adds to the caller's errors but does not
		// save them.
		if (e.getCause()!=null && e.getCause().toString().indexOf("ORA-30006") !=-1){				
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.serverBusy", true));	
			returnValue = true;
		}
		
		return returnValue;
		
	}
	
	protected boolean addServerBusyErrorMessage(HttpServletRequest request, Exception e, Object[] args,ActionErrors errors){
		boolean returnValue=false;		
		if (e.getCause()!=null && e.getCause().toString().indexOf("ORA-30006") !=-1){				
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.serverBusyForSchedule", args));	
			returnValue = true;
			// Unlike the three-argument form, this variant saves the errors itself, with args
			// filling the error.serverBusyForSchedule message.
			saveErrors(request, errors);
		}
		return returnValue;
		
	}
	
	protected Long getUserId(HttpServletRequest request) throws Exception{
 		// getSession() creates a session if none exists, and a missing or non-numeric userid
 		// attribute then makes parseLong throw NumberFormatException.
 		HttpSession session = request.getSession();
 		String name = (String)session.getAttribute("userid");
 		Long userId= Long.parseLong(name);
		return userId;
	}
	
	
	protected List<Long> getUserRmIdList(HttpServletRequest request) throws Exception{
		Long userId = getUserId(request);
		return UserArmPlugIn.getRmIds(userId);
	}
	
	protected List<RmSummary> getUserRmSummaryList(HttpServletRequest request) throws Exception{
		Long userId = getUserId(request);
		return UserArmPlugIn.getARMs(userId);	
	}

	/**
	 * Wraps the given exception in the matching config exception and throws it. This is
	 * intended to be used by Actions inheriting from this class.
	 * 
	 * @param e the exception to wrap
	 * @throws Exception always, the wrapping config exception
	 */
	protected void handleUnhandledConfigException(final Exception e) throws Exception {
		final Exception exceptionToThrow;

		// StaleObjectStateException is tested first, and anything matching neither type falls back
		// to ConfigException, so the method never returns normally.
		if (e instanceof StaleObjectStateException) {
			exceptionToThrow = new ConfigStaleObjectStateException(e);
		}
		else if (e instanceof LicenseException){
			exceptionToThrow = new ConfigLicenseException(e);
		}
		else {
			exceptionToThrow = new ConfigException(e);
		}
		
		throw exceptionToThrow;
	}
}
