/*
 * Shows the change-password page and applies a new password for the user whose name is stored in
 * the session attribute username. change passes the form's password and the current time to
 * UserServiceImpl. On success it records an activity-log entry and a success message. Any
 * exception instead records a critical alarm entry and collects global error messages, and whether
 * any error was collected decides between the failure and success forwards.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.form.ChangePasswordForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.user.UserServiceImpl;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ChangePasswordAction extends BaseDispatchAction {
	private final static Log log = LogFactory.getLog(ChangePasswordAction.class);

	public ActionForward show(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Only forwards here; the form is not read or prefilled.
		return mapping.findForward("success");
	}

	public ActionForward change(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		final ChangePasswordForm changePwForm = (ChangePasswordForm) form;

		ActionErrors errors = new ActionErrors();
		
		// A missing attribute leaves userName null, and that null is passed on as is to the
		// service and to the message parameters.
		String userName = (String)request.getSession().getAttribute("username");
		
		try {
			UserServiceImpl iUserService = new UserServiceImpl();
			// A new service object is created for each request, and the change time is taken from
			// the server clock at this moment.
			iUserService.changePassword(userName, changePwForm.getPassword(), Calendar.getInstance().getTime() );				
			
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage(
									"changePassword.Succeeded_Params", userName),
							RCSConstants.EventNameKey.USER_TASKS);

				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage("changePassword.SucceededMessage"));

			// These are saved as messages rather than errors, so errors stays empty and the
			// success forward is chosen below.
			saveMessages(request, messages);

		} catch (ValidationException ve) {
			log.error("Error changing password for user: " + ve);
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							2001,
							RCSConstants.AlarmSeverity.Critical
									.getCode(),
							CommonUtils.getErrorMessage(
									ve.getLocalizedMessage(),
									"changePassword.Failed"),
							RCSConstants.EventNameKey.USER_TASKS);

			final ActionMessage message = new ActionMessage(
					"changePassword.Failed");
			// The generic failure message comes first, followed by one changePassword.error entry
			// for each validation message, so every rule the password broke is listed.
			errors.add(ActionErrors.GLOBAL_MESSAGE, message);
			/** Add the other validation messages **/
			for (String msg : ve.getValidationMessages()) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"changePassword.error", msg));
			}
		} catch (Exception e) {
			// Any other exception lands here, including one thrown while writing the success log
			// or messages. Unlike the validation branch, the alarm text carries the user name as a
			// parameter.
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							2001,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(
										e.getLocalizedMessage(),
										"changePassword.Failed_Params", userName),
									RCSConstants.EventNameKey.USER_TASKS);
			final ActionMessage message = new ActionMessage(
					"changePassword.Failed");
			errors.add(ActionErrors.GLOBAL_MESSAGE, message);
		}
		// errors is filled only in the catch blocks, so the failure forward is reached only after
		// an exception.
		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		return mapping.findForward("success");
	}
}
