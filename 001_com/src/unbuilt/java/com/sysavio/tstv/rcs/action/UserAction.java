/*
 * Handles the user management screens as a Struts dispatch action. show prepares a form for
 * editing or creating, create and update save the form's model, delete removes the checked users,
 * and list builds a paginated list with role names. Each handler creates its own UserServiceImpl
 * and ends by forwarding to "success" or "failure". Successful writes add an activity log entry
 * naming the acting user, read from the "username" session attribute, plus a message for the page.
 * Unexpected errors raise a critical alarm, while validation problems become page errors and a
 * failure forward.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.form.UserForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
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

/**
 * UI Front End functionality (Create,Update,Delete,List) for User Management module
 */
public class UserAction extends BaseDispatchAction {
    /**
     * Logger
     */
    private static final Log log = LogFactory.getLog(UserAction.class);

    /**
     * Prepares the form for editing an existing user, or for creating a new one
     * when no user id is given or the user cannot be found.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward show(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        UiUser user = null;
        UiUserKey userKey = null;
        UserForm lookupForm = (UserForm) form;
        UserForm userForm = (UserForm) form;
        // An id of 0 means no existing user was chosen, so no lookup is made.
        if(lookupForm.getUserModel().getId() != 0) {

            userKey = lookupForm.getUserModel().getKey();

            UserServiceImpl iUserService = new UserServiceImpl();
            try {
                // A failed lookup is only logged. user stays null and the form falls through to
                // create mode below.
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

        // The chosen model is copied into the form fields, then the RM exclusion list and the
        // roles are loaded for the page.
        userForm.setUserModel(user);
        userForm.setFormFromModel();
        userForm.loadRmSelectionExclusionList(request);
        userForm.loadUserManagementRoles(request);
        form = userForm;
        return mapping.findForward("success");
    }

    public ActionForward create(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        UserForm userForm = (UserForm) form;      
        // Form fields are copied into the model first, so the user saved below holds the submitted
        // values.
        userForm.setModelFromForm();

        UiUser user = userForm.getUserModel();
        ActionErrors errors = new ActionErrors();

        try {
            // The id is cleared before saving, so any id the form carried is not passed with the
            // new user.
            user.setId(null);
            UserServiceImpl iUserService = new UserServiceImpl();
            iUserService.saveUser(user);
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                addActivityLog(CommonUtils.getMessage("User_CreateSucceeded_Params",
                userForm.getUserName(),(String) (request.getSession().getAttribute("username"))),
                RCSConstants.EventNameKey.USER_TASKS);

            ActionMessages actionMessages = new ActionMessages();
            actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("user.createSucceededMessage", userForm.getUserName()));
            saveMessages(request, actionMessages);
        } 
        catch (ValidationException ve) {
            // Validation failures are not rethrown. The page shows one general failure message
            // plus one message per validation text, and the method forwards to failure.
            log.error("Error creating user: " + ve);
            ActionMessage message = new ActionMessage("user.create.failed");
            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
            for (String msg : ve.getValidationMessages()) {
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("user.error", msg));
            }
        }
        catch (Exception e) {
            // Any other error raises critical alarm 1300, naming the user and the acting user, and
            // is then rethrown, so this method returns no forward.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1300,
                    RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(e.getLocalizedMessage(),
                    "User_CreateFailed_Params", user.getUserName(),
                    (String) (request.getSession().getAttribute("username"))), RCSConstants.EventNameKey.USER_TASKS);
            throw (e);
        }

        // Only the validation branch fills errors, so an empty set means the save succeeded.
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
        userForm.setModelFromForm();

        UiUser user = userForm.getUserModel();
        ActionErrors errors = new ActionErrors();
        // Follows the same flow as create, except that the id from the form is kept. The success
        // message takes the user name from the model rather than the form.
        try {
            UserServiceImpl iUserService = new UserServiceImpl();
            iUserService.saveUser(user);
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                addActivityLog(CommonUtils.getMessage("User_UpdateSucceeded_Params",
                userForm.getUserName(),(String) (request.getSession().getAttribute("username"))),
                RCSConstants.EventNameKey.USER_TASKS);
            
            ActionMessages actionMessages = new ActionMessages();
            actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("user.updateSucceededMessage", user.getUserName()));
            saveMessages(request, actionMessages);

        } catch (ValidationException ve) {
            log.error("Error updating user: " + ve);
            ActionMessage message = new ActionMessage("user.update.failed");
            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
            for (String msg : ve.getValidationMessages()) {
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("user.error", msg));
            }
        } 
        catch (Exception e) {
            // Unexpected errors raise critical alarm 1301 and are rethrown. Unlike in create, the
            // message names only the edited user.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1301,
                    RCSConstants.AlarmSeverity.Critical.getCode(), 
                    CommonUtils.getErrorMessage(e.getLocalizedMessage(),"User_UpdateFailed_Params",
                    user.getUserName()), RCSConstants.EventNameKey.USER_TASKS);
            throw (e);
        }
        if (errors.size() > 0) {
            saveErrors(request, errors);
            return mapping.findForward("failure");
        } else {
            return mapping.findForward("success");
        }
    }

    /**
     * Deletes the selected users; each selected entry has the form "id:userName".
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        UserForm userForm = (UserForm) form;      
        
        // With no form or no selection, nothing is deleted and the method forwards to success.
        if (userForm != null && userForm.getSelectedUsers() != null) {
            
            Vector<String> selectedUsers = new Vector<String>();
            for(String user : userForm.getSelectedUsers()) {
                selectedUsers.add(user);
            }
            
            List<UiUserKey> uiKeys = new Vector<UiUserKey>();
            if (selectedUsers != null) {
                for (String user : selectedUsers) {                    
                    // The id is the text before the last colon, so "42:alice" gives 42. Parsing
                    // happens outside the try, so an entry without a number before the colon
                    // throws out of the method instead of producing the failure forward.
                    long userId = Long.parseLong(user.substring(0,user.lastIndexOf(":")));
                    // Deletion needs only the id, so the key's name is left empty.
                    UiUserKey uiKey = new UiUserKey(Long.valueOf(userId), "");
                    uiKeys.add(uiKey);
                }
                ActionErrors errors = new ActionErrors();
                ActionMessages actionMessages = new ActionMessages();
                try {
                    UserServiceImpl iUserService = new UserServiceImpl();
                    // All users are deleted in one call. The per-user activity entries, named by
                    // the text after the last colon, are written only after that call returns.
                    iUserService.deleteUsers(uiKeys);
                    for(String user:selectedUsers){                        
                        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage(
                            "User_DeleteSucceeded_Params", user.substring(user.lastIndexOf(":") + 1), 
                            (String) (request.getSession().getAttribute("username"))), RCSConstants.EventNameKey.USER_TASKS);
                    }                    
                    
                    actionMessages.add(ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage("user.deleteSucceededMessage", true));
                    saveMessages(request, actionMessages);
                } 
                catch (Exception e) {
                    // Any failure raises critical alarm 1302, is logged, and forwards to failure
                    // with a general message. No per-user log entries are written in that case.
                    RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1302, 
                            RCSConstants.AlarmSeverity.Critical .getCode(), 
                            CommonUtils.getErrorMessage(e.getLocalizedMessage(),"User_DeleteFailed"), 
                            RCSConstants.EventNameKey.USER_TASKS);
                    log.error("Error while deleting the users: " + e);
                    ActionMessage message = new ActionMessage(
                            "user.delete.failed");
                    errors.add(ActionMessages.GLOBAL_MESSAGE, message);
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

        // Pagination settings for the table named userTable are read here and passed to the
        // adapter below together with the total count.
        PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(
                request, "userTable");
        UiUserList users = null;

        UserServiceImpl iUserService = new UserServiceImpl();

        // Get all users
        users = iUserService.listUsers(0, 0, "", true);

        // A null result is only logged. No list attributes are set, but the method still forwards
        // to success.
        if (users == null) {
            log.info(" USERS IS NULL");
        } else {
            // Get all users count
            int numOfUsers = users.getTotal();

            RoleServiceImpl iRoleService = new RoleServiceImpl();

            UserForm userForm;
            List<UserForm> userFormList = new ArrayList<UserForm>();
            for (UiUser user : users.getUsers()) {
                userForm = new UserForm();
                userForm.setUserModel(user);
                userForm.setFormFromModel();
                // Each user's role name is resolved from the role id copied into the form. If the
                // lookup fails, the error is logged and the user is still listed without a role
                // name.
                UiRoleKey roleKey = new UiRoleKey(Long.valueOf(userForm
                        .getRoleId()), "");
                try {
                    userForm.setRoleName(iRoleService.getRole(roleKey)
                            .getName());
                } catch (Exception e) {
                    log
                            .error("Unable to get role name for user :"
                                    + userForm.getUserName());
                }
                userFormList.add(userForm);
            }

            PaginatedListAdapter userPaginatedList = new PaginatedListAdapter(
                    userFormList, numOfUsers, paginationInfo);
            request.setAttribute("userListForm", userPaginatedList);
            // listCount holds the adapter's full list size as a string, for display on the page.
            request.setAttribute("listCount", String.valueOf(userPaginatedList
                    .getFullListSize()));
        }
        return mapping.findForward("success");
    }
}
