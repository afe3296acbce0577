/*
 * Completes a login after container authentication in a Struts dispatch action by checking the
 * authenticated principal, loading the matching user and choosing the "success" or "failure"
 * forward. A request with no principal, or one made while the system is offline by a user lacking
 * configuration create or modify permission, has its session login attributes cleared, gets
 * no-cache headers and is sent to "failure". An accepted user has its ARM list registered with
 * UserArmPlugIn and an activity log entry written. Any stored login-attempts record for that user,
 * unless it is the admin id, is deleted.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.LoginAttemptsHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.LoginAttempts;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.user.UserServiceImpl;
import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class LoginAction extends BaseDispatchAction {

	private static final Log LOG = LogFactory.getLog(LoginAction.class);
	private static int MAX_FAILED_LOGINS = 3;
	/**
	 * The user with this id is never looked up in the login-attempts store, so no attempts record
	 * is fetched or deleted for it.
	 */
	private static long ADMIN_ID = 1l;

	/**
	 * Returns "success" unless a failure path overwrites the forward, and sets the "userid" and
	 * "username" session attributes once the user is found.
	 */
	public ActionForward login(ActionMapping mapping,
	                           ActionForm form,
	                           HttpServletRequest request,
	                           HttpServletResponse response) {

	    String loginUser = (String)request.getSession().getAttribute("username");

		ActionForward forward = mapping.findForward("success");

		// Extract attributes we will need
		String loginUserName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : request.getParameter("j_username");
		request.getParameter("j_password");
		Principal principal = request.getUserPrincipal();

		LOG.error("after login PrincipalPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP :"+principal);
		// consider this is invalid login
		if (principal == null ) {
			setNoCacheToResponseHeader(response);
			forward = mapping.findForward("failure");
		} else {
			UiUser user=null;
			LoginAttempts loginAttempts = null;
            // Validate the Login Information
            UserServiceImpl iUserService = new UserServiceImpl();
            // Any exception here, including a null user from getUser, is only logged, so the
            // method goes on with user or loginAttempts possibly null.
            try {
            	user = iUserService.getUser(principal.toString());
            	   request.getSession().setAttribute("userid",String.valueOf(user.getId()));
            	   request.getSession().setAttribute("username", principal.toString());
            	   LOG.error("String.valueOf(user.getId()KKKKKKKKKKKKKKKKKKKKKK:  "+String.valueOf(user.getId()));
            	   LOG.error("String.valueOf(user.email()KKKKKKKKKKKKKKKKKKKKKK:  "+user.getEmail());
            	// Attempts are fetched only for users with a positive id other than ADMIN_ID; if
            	// the fetch fails, loginAttempts stays null and nothing is deleted later.
            	if (isValidUser(user)&&user.getId()!=ADMIN_ID){
            		try {
                        LoginAttemptsHelper laHelper = RCSHelperFactory.getHelperFactory().getLoginAttemptsHelper();
                        loginAttempts = laHelper.getLoginAttempts(user.getId());
                    } catch (RCSException re) {
                        LOG.error("Unable to get login attempts record for user '" + loginUserName + "'");
                    }

            	}
            }
            catch (Exception ue) {
                LOG.error("Unable to get user object for '" + loginUserName + "'");
            }


			String msg = "";
			// Set once the offline check finishes, so the catch below forces "failure" only for
			// exceptions thrown by that check. For example, if addActivityLog throws after an
			// online check, the forward stays "success".
			boolean configChecked = false;
                try {

                	boolean configNotAuthorized = false;
         	        //When the operational state is offline, users without configuration permissions cannot log in.
                	if(!RCSHelperFactory.getHelperFactory().getConfigSettingHelper().isRCSOnline() && !isConfigAuthorized(request) ){
         	        	configNotAuthorized = true;

         	        	// Removing these attributes takes the login state back out of the session
         	        	// before the failure page is shown.
         	        	request.getSession().removeAttribute("username");
         	            request.getSession().removeAttribute("webAuthentication");
         	            ActionErrors actionErrors = new ActionErrors();
         	        	ActionMessage message = new ActionMessage("rcs.error.operationalStateOffline");

         	        	// Stored under the Struts global message key so the page shows it as a
         	        	// general error rather than a field error.
         	        	actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", message);
         	            saveErrors(request, actionErrors);



                     	setNoCacheToResponseHeader(response);
                 		forward = mapping.findForward("failure");
            		}
                	configChecked = true;

         			// Registration, logging and cleanup run only for a user admitted by the
         			// offline check.
         			if(!configNotAuthorized){
                		//The successfully logged-in users' associated ARMs are stored in a variable, which is used for permission check
                    UserArmPlugIn.setARMs(user.getId(), user.getRmSummaryList());
                    LOG.info("Login successful for user: ''" + loginUserName + "'");
                    addActivityLog(CommonUtils.getMessage("User_Logged_In", loginUserName));
                        // Clears the stored attempts record after a successful login, and only
                        // when one was found earlier.
                        if (isValidUser(user)) {
                        	if(loginAttempts!=null){
                        		try {
                                    RCSHelperFactory.getHelperFactory().getLoginAttemptsHelper().deleteLoginAttempts(loginAttempts);
                                } catch (RCSException re) {
                                    LOG.error("Unable to delete login attempts record for user '" + loginUserName + "'");
                                }
                        	}
                        }
          }



           } catch (Exception ex) {
                LOG.error("inside the catch");
                if (!configChecked) {
                    request.getSession().removeAttribute("username");
                    request.getSession().removeAttribute("webAuthentication");
                    setNoCacheToResponseHeader(response);
                    forward = mapping.findForward("failure");
                }
            }

		}
		return forward;


	}


	/**
	 * Builds a new RCSCredentialsManager on the session for each permission. The short-circuiting
	 * || skips the Modify check once Create is granted, so either permission returns true.
	 */
	public boolean isConfigAuthorized(HttpServletRequest request){
		boolean isAuthorized = false;
		String[] modulePerms = {"ConfigurationManagement_Create", "ConfigurationManagement_Modify"};
        for(String modulePerm:modulePerms){
			isAuthorized = isAuthorized || new com.sysavio.tstv.rcs.authorization.RCSCredentialsManager(request.getSession()).isAuthorized(modulePerm);

         }

	    return isAuthorized;
	}


    /**
     * add an entry in the activity log
     * @param aLog  activity message tob e added
     */
    private void addActivityLog(String aLog) {
        // Every login entry is recorded under the SYSTEM event name.
        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(aLog, RCSConstants.EventNameKey.SYSTEM);
    }

    private boolean isValidUser(UiUser user) {
    	// A null user or an id of zero or less counts as invalid. For example, id 0 fails and id 5
    	// passes.
    	return (user != null && user.getId() > 0);
    }




}
