package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.form.RoleForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
import com.sysavio.tstv.rcs.role.ui.UiModule;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.role.ui.UiRoleList;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants.AlarmSeverity;
import com.sysavio.tstv.rcs.util.RCSConstants.EventNameKey;

import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * This class performs requested operations on user role.
 */

public class RoleAction extends BaseDispatchAction {

	private static final Log log = LogFactory.getLog(RoleAction.class);
	/**
	 * Shows user role.
	 * 
	 * @param mapping
	 *            struts action mapping
	 * @param form
	 *            action form bean
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @return struts action forward
	 */

	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
              
		UiRole role = null;
		UiRoleKey roleKey = null;
		// An empty list is the fallback if loading modules fails, so the form never gets null
		// modules.
		List<UiModule> modules = new Vector<UiModule>();
		RoleForm roleForm = (RoleForm)form;
		RoleServiceImpl iRoleService = new RoleServiceImpl();

		// An id of 0 marks a new role, so no lookup is done.
		if (roleForm.getRoleModel().getId() != 0) {

			roleKey = ((UiRoleKey) roleForm.getRoleModel().getKey());

			try {

				role = iRoleService.getRole(roleKey);

			} catch (Exception e) {
				
				// A failed lookup is only logged. The role stays null and is replaced below by a
				// blank one.
				log.error("Role '" + roleKey.getId() + "' not found!");
			}

		}

		try {

			modules = iRoleService.getModules();

		} catch (Exception e) {
			
			log.error("Unable to get role modules!");
		}

		// Covers both a new role and a failed lookup. The form is shown with a blank role whose id
		// is 0.
		if (role == null) {
			role = new UiRole();
			role.setId(0L);
		}

		//Initialize the form
		roleForm = (RoleForm) form;
		roleForm.setRoleModel(role);
		roleForm.setModules(modules);
		// Fills the form fields from the model and modules set just above, so it must follow those
		// two calls.
		roleForm.setFormFromModel();

		//Store modules/permissions in the session
		request.getSession().setAttribute("moduleListForm", modules);
		//and permission ids in the request
		request.setAttribute("rolePermissions", roleForm.getPermissionIds());
		

		return mapping.findForward("success");
	}

	/**
	 * Creates the user role.
	 * 
	 * @param mapping
	 *            struts action mapping
	 * @param form
	 *            action form bean
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @return struts action forward
	 * @throws Exception
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionMessages actionMessages;
		RoleForm roleForm = (RoleForm) form;
		roleForm.setModelFromForm();
		UiRole role = roleForm.getRoleModel();

		ActionErrors errors = new ActionErrors();
		try {

			// Clears any id carried by the form, so the role is saved without one.
			role.setId(null);
			RoleServiceImpl iRoleService = new RoleServiceImpl();
			// A ValidationException from here is shown to the user on the "failure" page rather
			// than rethrown.
			iRoleService.saveRole(role);

			//Adding an activity log entry
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Role_CreateSucceeded_Params", roleForm.getName(), (String) request.getSession().getAttribute("username")), EventNameKey.ROLE_TASKS);
			

			// display action message
			actionMessages = new ActionMessages();

			actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.createSucceededMessage",
					roleForm.getName()));

			saveMessages(request, actionMessages);
		} catch (ValidationException ve) {
			log.error("Error while creating the contract: " + ve);
			ActionMessage message = new ActionMessage("role.create.failed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

			// add validation errors to action messages
			for (String msg : ve.getValidationMessages()) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.error", msg));
			}
		} catch (Exception e) {
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
					1310, AlarmSeverity.Critical.getCode(),					
					CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Role_CreateFailed_Params", role.getName()),					
					EventNameKey.ROLE_TASKS);
			// Rethrown after the alarm is recorded, so the request does not forward to "success"
			// or "failure".
			throw e;
		}

		// forward based on whether errors are present or not. save any errors to request
		if (errors.size() > 0) {

			List<UiModule> modules = new Vector<UiModule>();
			
			try {
				RoleServiceImpl iRoleService = new RoleServiceImpl();
				modules = iRoleService.getModules();
				
			} catch (Exception e) {
													
				log.error("Unable to get role modules!");
			}
			
			
			saveErrors(request, errors);
			
			return mapping.findForward("failure");
		} else {
			// no errors - operation successful
			return mapping.findForward("success");
		}
	}

	/**
	 * Updates the user role.
	 * 
	 * @param mapping
	 *            struts action mapping
	 * @param form
	 *            action form bean
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @return struts action forward
	 * @throws Exception
	 */

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionMessages actionMessages;

		RoleForm roleForm = (RoleForm) form;
		roleForm.setModelFromForm();
		UiRole role = roleForm.getRoleModel();
		ActionErrors errors = new ActionErrors();

		// Unlike create, the role keeps the id taken from the form when it is saved.
		try {
			RoleServiceImpl iRoleService = new RoleServiceImpl();
			iRoleService.saveRole(role);

			//Adding an activity log entry
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Role_UpdateSucceeded_Params", roleForm.getName(), (String) request.getSession().getAttribute("username")), EventNameKey.ROLE_TASKS);		
						
			// display action message
			actionMessages = new ActionMessages();
			actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.updateSucceededMessage", role
					.getName()));
			saveMessages(request, actionMessages);
		} catch (ValidationException ve) {
			log.error("Error while updating the contract: " + ve);
			ActionMessage message = new ActionMessage("role.update.failed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

			// add validation errors to action messages
			for (String msg : ve.getValidationMessages()) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.error", msg));
			}
		} catch (Exception e) {
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
					1311, AlarmSeverity.Critical.getCode(),					
					CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Role_UpdateFailed_Params", role.getName()),					
					EventNameKey.ROLE_TASKS);
			// Rethrown after the alarm is recorded, as in create.
			throw e;
		}

		// forward based on whether errors are present or not. save any errors to request
		if (errors.size() > 0) {
			
			List<UiModule> modules = new Vector<UiModule>();
			
			try {
				RoleServiceImpl iRoleService = new RoleServiceImpl();
				modules = iRoleService.getModules();
				
			} catch (Exception e) {
													
				log.error("Unable to get role modules!");
			}
			
			
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			// no errors - operation successful
			return mapping.findForward("success");
		}
	}

	/**
	 * Action to delete the the selected user roles.
	 * 
	 * @param mapping
	 *            struts action mapping
	 * @param form
	 *            action form bean
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @return struts action forward
	 * @throws Exception
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// compose and process delete request, handle result

		RoleForm roleForm = (RoleForm) form;

		// With no form or no selection nothing is deleted, and the request still forwards to
		// "success".
		if (roleForm != null) {
			if (roleForm.getSelectedRoles() != null) {
				Vector<String> selectedRoles = new Vector<String>();
				
				for (String role : roleForm.getSelectedRoles()) {
					selectedRoles.add(role);					
				}
				
				List<UiRoleKey> uiKeys = new Vector<UiRoleKey>();
				
				if (selectedRoles != null) {				
					// each selected role is encoded as "id:name"
					for (String role : selectedRoles) {
						// Each selected role is encoded as "id:name". The id is the text before
						// the last colon, so "12:Admin" gives 12; a non-numeric id throws
						// NumberFormatException.
						long roleId = Long.parseLong(role.substring(0, role.lastIndexOf(":")));
						// Only the id is used to identify the role for deletion, so the name is
						// left empty.
						UiRoleKey uiKey = new UiRoleKey(roleId, "");
						uiKeys.add(uiKey);
					}
	
					ActionErrors errors = new ActionErrors();
					ActionMessages actionMessages = new ActionMessages();
					try {
						RoleServiceImpl iRoleService = new RoleServiceImpl();
	
						// All selected roles are deleted in one call. A ValidationException
						// reports per-role failures, and any roles it does not name are treated
						// below as deleted.
						iRoleService.deleteRoles(uiKeys);
						//Update the activity log
						for (String role : selectedRoles) {						
							RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Role_DeleteSucceeded_Params", role.substring(role.lastIndexOf(":")+1), (String) request.getSession().getAttribute("username")), EventNameKey.ROLE_TASKS);		
						}
						
						//And everything is good we'll forward
						actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.deleteSucceededMessage",
								true));
						saveMessages(request, actionMessages);
					} catch (ValidationException ve) {
						log.error("Error deleting role: " + ve);
	
						ActionMessage message = new ActionMessage("role.delete.failed");
						errors.add(ActionMessages.GLOBAL_MESSAGE, message);
	
						//Add validation errors to action messages, replacing the role id with the role name
						for (String msg : ve.getValidationMessages()) {
							// A validation message is expected to end with ":<id>" and to contain
							// " id:". It is matched against the id part of each selected role.
							String roleId = msg.substring(msg.lastIndexOf(":") + 1);
							
							Iterator itr = selectedRoles.iterator();
							while (itr.hasNext()) {
								String role = (String)itr.next();
								if (role.substring(0, role.indexOf(":")).equals(roleId)) {									 
									 String roleName = role.substring(role.lastIndexOf(":") + 1);
									 // The " id:<id>" tail is replaced by the role name, so "Role
									 // in use id:12" for "12:Admin" becomes "Role in use Admin".
									 // Without " id:" the substring call throws.
									 msg = msg.substring(0,msg.indexOf(" id:")) + " " + roleName;
									 
									 errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("role.error", msg));
									 
									 RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
											 1312, AlarmSeverity.Critical.getCode(),					
											 CommonUtils.getMessage("Role_DeleteFailed_Params", roleName, ve.getLocalizedMessage()),					
											 EventNameKey.ROLE_TASKS);
									 
									 // Removing the matched role keeps it out of the success
									 // entries written below. The break ensures one message
									 // consumes at most one role.
									 itr.remove();
									 break;
								}
							}						
						}
						//Log the remaining (successfully deleted) roles in the activity log
						Iterator itr = selectedRoles.iterator();
						// Roles still in the list had no validation message and are logged as
						// deleted.
						while (itr.hasNext()) {
							String role = (String)itr.next(); 
							RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Role_DeleteSucceeded_Params", role.substring(role.lastIndexOf(":")+1), (String) request.getSession().getAttribute("username")), EventNameKey.ROLE_TASKS);
						}
					}  catch (Exception e) {
						// Any other failure logs a single alarm without role names, and nothing is
						// recorded as deleted.
						RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
								1312, AlarmSeverity.Critical.getCode(),					
								CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Role_DeleteFailed"),					
								EventNameKey.ROLE_TASKS);
						log.error("Error while deleting the roles: " + e);

						ActionMessage message = new ActionMessage("role.delete.failed");
						errors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}
					// forward based on whether errors are present or not. save any errors to request
					if (errors.size() > 0) {
						saveErrors(request, errors);
						return mapping.findForward("failure");
					}
				}
			}
		}
		return mapping.findForward("success");
	}

	/**
	 * This method retrieves the list of all user role.
	 * 
	 * @param mapping
	 *            struts action mapping
	 * @param form
	 *            action form bean
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @return struts action forward
	 */

	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "roleTable");
		UiRoleList roles = null;
		RoleServiceImpl iRoleService = new RoleServiceImpl();
		roles = iRoleService.listRoles(0, 0, "", true);

		if (roles == null) {
			log.info(" ROLES IS NULL");
		} else {
			// The total from the service is passed as the full list size, which may differ from
			// the number of roles returned.
			int numOfRoles = roles.getTotal();

			// create new list of role forms
			List<RoleForm> roleFormList = new ArrayList<RoleForm>();

			for (UiRole role : roles.getRoles()) {

				RoleForm roleForm = new RoleForm();
				roleForm.setRoleModel(role);
				roleForm.setFormFromModel();
				roleFormList.add(roleForm);

			}

			// Wraps the form list with the total and the "roleTable" paging state read from the
			// request.
			PaginatedListAdapter rolePaginatedList = new PaginatedListAdapter(roleFormList, numOfRoles, paginationInfo);
			request.setAttribute("roleListForm", rolePaginatedList);
			// The count is stored as a String.
			request.setAttribute("listCount", String.valueOf(rolePaginatedList.getFullListSize()));
		}

		return mapping.findForward("success");
	}

}
