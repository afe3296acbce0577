/*
 * Struts dispatch action behind the user administration screens. It loads a user into a form for
 * editing or creating, saves new and changed users, deletes selected users and builds the user
 * list table. Each handler creates its own UserServiceImpl, works through the UserModel held by
 * the UserForm, and returns the "success" or "failure" forward. Successful writes add an activity
 * log entry through the RCSHelperFactory helper, naming the session's "username" attribute.
 * Unexpected failures raise a critical alarm with a distinct numeric code for each operation, and
 * validation failures become ActionErrors saved on the request for the failure view.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.form.UserForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
import com.sysavio.tstv.rcs.role.ui.UiModule;
import com.sysavio.tstv.rcs.role.ui.UiPermission;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.user.UserServiceImpl;
import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.user.ui.UiUserKey;
import com.sysavio.tstv.rcs.user.ui.UiUserList;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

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

public class UserAction extends BaseDispatchAction {

	private static final Log log = LogFactory.getLog(UserAction.class);

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it). Return
	 * an <code>ActionForward</code> instance describing where and how control
	 * should be forwarded, or <code>null</code> if the response has already been
	 * completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The optional ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 */
	public ActionForward show(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// user stays null unless the lookup succeeds, and the null check below relies on that to
		// fall back to create mode.
		UiUser user = null;
		UiUserKey userKey = null;
		// userFormRef and userForm are casts of the same form object, so reads through one and
		// writes through the other act on one instance.
		UserForm userFormRef = (UserForm) form;

		UserForm userForm = (UserForm) form;

		// An id of 0 means the form carries no stored user, and any other id triggers a load;
		// getId() must not be null here because longValue() is called on it.
		if (userFormRef.getUserModel().getId().longValue() != 0) {
			userKey = userFormRef.getUserModel().getKey();
			UserServiceImpl iUserService = new UserServiceImpl();

			try {
				user = iUserService.getUser(userKey);
				userForm.setMode("editUser");
			} catch (Exception e) {
				log.error("User '" + userKey.getId() + "' not found!");
			}
		}
		if (user == null) {
			user = new UiUser();
			userForm.setMode("createMode");
		}

		// setFormFromModel must follow setUserModel so that the form fields come from the user
		// chosen above, whether loaded or new.
		userForm.setUserModel(user);
		userForm.setFormFromModel();

		// The selection lists are loaded in both modes, after the model is in place.
		userForm.loadRmSelectionExclusionList(request);
		userForm.loadUserManagementRoles(request);
		form = userForm;

		return mapping.findForward("success");
	}

	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		UserForm userForm = (UserForm) form;
		// The submitted fields are copied into the model before it is read, so user reflects what
		// was posted.
		userForm.setModelFromForm();

		UiUser user = userForm.getUserModel();

		ActionErrors errors = new ActionErrors();

		try {
			// The id is cleared before saving so that no id carried in from the form reaches
			// saveUser.
			user.setId(null);
			UserServiceImpl iUserService = new UserServiceImpl();
			iUserService.saveUser(user);

			// This log entry is written only if saveUser returned without throwing; it names the
			// new user and the session user who created it.
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage("User_CreateSucceeded_Params",
									userForm.getUserName(),
									(String) request
											.getSession()
											.getAttribute("username")),
							RCSConstants.EventNameKey.USER_TASKS);

			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
					new ActionMessage("user.createSucceededMessage", userForm
							.getUserName()));
			saveMessages(request, actionMessages);
		} catch (ValidationException ve) {
			log.error("Error creating user: " + ve);

			// A ValidationException will contain the validator message.
			ActionMessage message = new ActionMessage("user.create.failed");
			// One generic "user.create.failed" error comes first, then one "user.error" per
			// validator message; for example, two validator messages give three global errors and
			// the "failure" forward.
			errors.add(ActionErrors.GLOBAL_MESSAGE, message);
			for (String msg : ve.getValidationMessages()) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"user.error", msg));
			}
		} catch (Exception e) {

			// Any other exception raises a critical alarm and is then rethrown, so no forward is
			// returned and Struts exception handling takes over. If the alarm call itself throws,
			// that exception replaces e.
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							1300,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(e.getLocalizedMessage(),
									"User_CreateFailed_Params", 
									user.getUserName(), (String) request
											.getSession()
											.getAttribute("username")),
							RCSConstants.EventNameKey.USER_TASKS);
			throw e;
		}

		// errors can only be non-empty after the ValidationException branch.
		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			return mapping.findForward("success");
		}
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		UserForm userForm = (UserForm) form;

		UiUser user = null;
		// The key is read from the submitted model before setModelFromForm runs, so the stored
		// user is identified by the key the form already held.
		UiUserKey userKey = userForm.getUserModel().getKey();

		UserServiceImpl iUserServiceLoad = new UserServiceImpl();

		// The stored user is loaded first; if that fails, the method returns "failure" with
		// "user.update.failed" and saves nothing.
		try {
			user = iUserServiceLoad.getUser(userKey);
		} catch (Exception e) {
			log.error("User '" + userKey.getId() + "' not found!");
			ActionErrors loadErrors = new ActionErrors();
			loadErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"user.update.failed"));
			saveErrors(request, loadErrors);
			return mapping.findForward("failure");
		}

		userForm.setModelFromForm();
		UiUser formUser = userForm.getUserModel();

		// Only the rm summary list and the all-rm-access flag are copied from the submitted model
		// onto the stored user; no other submitted field is applied here.
		user.setRmSummaryList(formUser.getRmSummaryList());
		user.setAllRmAccess(formUser.isAllRmAccess());
		log.error("user1.isAllRmAccess()   action:" + formUser.isAllRmAccess());

		ActionErrors errors = new ActionErrors();
		try {
			UserServiceImpl iUserService = new UserServiceImpl();
			iUserService.saveUser(user);
			// The activity log names the form's user name, while the success message below uses
			// the stored user's name.
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage("User_UpdateSucceeded_Params", userForm
									.getUserName(), (String) request
									.getSession().getAttribute("username")),
							RCSConstants.EventNameKey.USER_TASKS);

			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
					new ActionMessage("user.updateSucceededMessage", user
							.getUserName()));
			saveMessages(request, actionMessages);
		} catch (ValidationException ve) {
			log.error("Error updating user: " + ve);

			// A ValidationException will contain the validator message.
			ActionMessage message = new ActionMessage("user.update.failed");
			errors.add(ActionErrors.GLOBAL_MESSAGE, message);

			for (String msg : ve.getValidationMessages()) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"user.error", msg));
			}
		} catch (Exception e) {
			// Unlike create, this alarm message carries only the user name and not the session
			// user.
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							1301,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(e.getLocalizedMessage(),
									"User_UpdateFailed_Params", user.getUserName()),
									RCSConstants.EventNameKey.USER_TASKS);
			throw e;
		}

		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			return mapping.findForward("success");
		}
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		UserForm userForm = (UserForm) form;
		// A null form or an empty selection goes straight to "success" without calling the
		// service.
		if (userForm != null && userForm.getSelectedUsers() != null) {

			Vector<String> selectedUsers = new Vector<String>();
			for (String user : userForm.getSelectedUsers()) {
				selectedUsers.add(user);
			}

			List<UiUserKey> uiKeys = new Vector<UiUserKey>();

			if (selectedUsers != null) {
				// Each selection has the form "<id>:<userName>"
				for (String user : selectedUsers) {
					// The id is everything before the last colon; for example, "42:jdoe" gives
					// lastIndexOf 2, substring "42" and id 42. A part that does not parse as a
					// long throws NumberFormatException, which is not caught.
					long userId = Long.parseLong(user.substring(0,
							user.lastIndexOf(":")));
					// Only the id matters for deletion, so the key gets an empty name.
					UiUserKey uiKey = new UiUserKey(Long.valueOf(userId), "");
					uiKeys.add(uiKey);
				}

				ActionErrors errors = new ActionErrors();
				ActionMessages actionMessages = new ActionMessages();

				try {
					UserServiceImpl iUserService = new UserServiceImpl();
					// All selected users are deleted in one call, and the per-user log entries
					// below follow only if that call returns.
					iUserService.deleteUsers(uiKeys);
					
					for (String user : selectedUsers) {
						// The user name is the text after the last colon; for example, "42:jdoe"
						// gives "jdoe".
						RCSHelperFactory
								.getHelperFactory()
								.getAlarmActivityLogHelper()
								.addActivityLog(
										CommonUtils.getMessage("User_DeleteSucceeded_Params",user.substring(user
												.lastIndexOf(":") + 1),
												(String) request
												.getSession().getAttribute("username")),
								RCSConstants.EventNameKey.USER_TASKS);
					}

					actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
							new ActionMessage("user.deleteSucceededMessage",
									true));
					saveMessages(request, actionMessages);
				} catch (Exception e) {
					RCSHelperFactory
							.getHelperFactory()
							.getAlarmActivityLogHelper()
							.addAlarmActivityLog(
									1302,
									RCSConstants.AlarmSeverity.Critical.getCode(),
									CommonUtils.getErrorMessage(e.getLocalizedMessage(),
											"User_DeleteFailed"),
											RCSConstants.EventNameKey.USER_TASKS);

					log.error("Error while deleting the users: " + e);
					ActionMessage message = new ActionMessage(
							"user.delete.failed");
					errors.add(ActionErrors.GLOBAL_MESSAGE, message);
				}

				if (errors.size() > 0) {
					saveErrors(request, errors);
					return mapping.findForward("failure");
				}
			}
		}
		return mapping.findForward("success");
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// The pagination state is read for the table whose id is "userTable".
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(
				request, "userTable");

		UiUserList users = null;

		UserServiceImpl iUserService = new UserServiceImpl();
		users = iUserService.listUsers(0, 0, "", true);
		// A null result leaves both request attributes unset but still forwards to "success".
		if (users == null) {
			log.info(" USERS IS NULL");
		} else {
			// numOfUsers is the service's total before filtering, while listCount below is the
			// filtered size, so the two can differ.
			int numOfUsers = users.getTotal();
			RoleServiceImpl iRoleService = new RoleServiceImpl();
			List<UserForm> userFormList = new ArrayList<UserForm>();
			boolean present = false;
			for (UiUser user : users.getUsers()) {
				// present is reset for each user, so a user is shown only if its own role passes
				// the module check.
				present = false;
				UserForm userForm = new UserForm();

				userForm.setUserModel(user);
				userForm.setFormFromModel();
				// The role id is read from the form fields filled by setFormFromModel just above.
				UiRoleKey roleKey = new UiRoleKey(Long.valueOf(userForm.getRoleId()),
						"");
				try {
					userForm.setRoleName(iRoleService.getRole(roleKey)
							.getName());

					List<UiModule> modules = new Vector<UiModule>();
					modules = iRoleService.getModules();

					UiRole role = null;
					role = iRoleService.getRole(roleKey);

					// Only list users whose role grants a permission in one of these modules
					for (UiModule uiModule : modules) {
						// Module names are compared ignoring case, and any module outside these
						// five is skipped.
						if (uiModule.getName().equalsIgnoreCase(
								"ConfigurationManagement")
								|| uiModule.getName().equalsIgnoreCase(
										"RightsManagement")
								|| uiModule.getName().equalsIgnoreCase(
										"XMLTVManagement")
								|| uiModule.getName().equalsIgnoreCase(
										"Reporting")
								|| uiModule.getName().equalsIgnoreCase(
										"RecordingManagement")) {
							for (UiPermission uiPerm : uiModule
									.getPermissions()) {
								// For example, a role whose permission ids include any permission
								// of the Reporting module makes present true. The break leaves
								// only the inner loop, and present stays true for the remaining
								// modules.
								if (role.getPermissionIds().contains(
										uiPerm.getId())) {
									present = true;
									break;
								}
							}
						} else {
							continue;
						}
					}
				} catch (Exception e) {
					// If the role or modules cannot be read, the failure is logged and the user is
					// normally left out, since present is still false.
					log.error("Unable to get role name for user :"
							+ userForm.getUserName());
				}

				if (present) {
					userFormList.add(userForm);
				}

			}

			// The adapter gets the filtered forms but the unfiltered total from the service.
			PaginatedListAdapter userPaginatedList = new PaginatedListAdapter(
					userFormList, numOfUsers, paginationInfo);
			request.setAttribute("userListForm", userPaginatedList);
			request.setAttribute("listCount", String
					.valueOf(userFormList.size()));

		}
		return mapping.findForward("success");
	}
}
