/*
 * Converts between the user management page fields and a UiUser model. setFormFromModel copies the
 * model into flat fields, and setModelFromForm rebuilds the model from them, fetching RM summaries
 * through the RM helper. The role is carried as one id and the user's RMs as a comma-separated id
 * string, so both conversions must use that same format. The two load methods put option lists
 * into the request for the page. They log lookup failures and still set their attributes, so the
 * page gets empty or partial lists instead of an error.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.role.ui.UiRoleList;
import com.sysavio.tstv.rcs.user.ui.UiUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserForm extends BaseForm {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(UserForm.class);

	/**
	 * Starts as a fresh UiUser so the conversions can run before setUserModel is called;
	 * setModelFromForm writes into this same object rather than replacing it.
	 */
	private UiUser userModel = new UiUser();

	private String mode;
	private String userName;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private boolean changePassword;
	/**
	 * 0 means no role: setModelFromForm adds a role key only when the id is above 0.
	 */
	private long roleId = 0;
	private String roleName;
	private boolean allRmAccess;
	/**
	 * RM ids joined by commas with no spaces, e.g. RMs 3 and 7 give "3,7"; setFormFromModel writes
	 * it and setModelFromForm parses it back.
	 */
	private String rmIdsCommaSeparated = "";
	private String[] selectedUsers;

	/**
	 * @return the model
	 */
	public UiUser getUserModel() {
		return userModel;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setUserModel(UiUser model) {
		this.userModel = model;
	}

	/**
	 * Sets the user fields in the form from the model.
	 */
	@Override
	public void setFormFromModel() {
		// A model with a null id is treated as new, and the form fields keep their current values.
		if (this.getUserModel().getId() != null) {
			this.setUserName(this.getUserModel().getUserName());
			this.setFirstName(this.getUserModel().getFirstName());
			this.setLastName(this.getUserModel().getLastName());
			this.setEmail(this.getUserModel().getEmail());
			// Reset first so a model with no roles shows no role; only the first role the set
			// yields is kept, which for several roles depends on the set's iteration order.
			this.setRoleId(0);
			Set<UiRoleKey> roleIds = this.getUserModel().getRoleIds();
			if (roleIds != null && !roleIds.isEmpty()) {
				this.setRoleId(roleIds.iterator().next().getId());
			}
			this.setAllRmAccess(this.getUserModel().isAllRmAccess());
			// A comma goes only between ids: rmIdList [3, 7] gives "3" and then "3,7".
			StringBuilder rmIds = new StringBuilder();
			for (Long rmId : this.getUserModel().getRmIdList()) {
				if (rmIds.length() > 0) {
					rmIds.append(",");
				}
				rmIds.append(rmId);
			}
			this.setRmIdsCommaSeparated(rmIds.toString());
		}
	}

	/**
	 * Sets the model from the user fields of the form; the RMs are those of rmIdsCommaSeparated.
	 */
	@Override
	public void setModelFromForm() {
		this.userModel.setUserName(this.getUserName());
		this.userModel.setPassword(this.getPassword());
		this.userModel.setFirstName(this.getFirstName());
		this.userModel.setLastName(this.getLastName());
		this.userModel.setEmail(this.getEmail());
		this.userModel.setChangePassword(this.isChangePassword());
		// The new set always replaces the model's roles; the key carries only the id, with a null
		// name.
		Set<UiRoleKey> roleIds = new HashSet<UiRoleKey>();
		if (this.getRoleId() > 0) {
			roleIds.add(new UiRoleKey(this.getRoleId(), null));
		}
		this.userModel.setRoleIds(roleIds);
		this.userModel.setAllRmAccess(this.isAllRmAccess());

		List<Long> rmIds = new ArrayList<Long>();
		// Blank pieces are skipped, so " 3, ,7 " yields [3, 7]; a piece that is not a number makes
		// Long.valueOf throw NumberFormatException.
		if (this.getRmIdsCommaSeparated() != null) {
			for (String rmId : this.getRmIdsCommaSeparated().split(",")) {
				if (rmId.trim().length() > 0) {
					rmIds.add(Long.valueOf(rmId.trim()));
				}
			}
		}
		List<RmSummary> rmSummaryList = new ArrayList<RmSummary>();
		// With no ids the helper is not called and the model gets an empty list; a failed lookup
		// is logged and rethrown as IllegalStateException, ending the conversion.
		if (!rmIds.isEmpty()) {
			try {
				rmSummaryList = RCSHelperFactory.getHelperFactory().getRmHelper().getRmSummaryList(rmIds);
			} catch (Exception e) {
				log.error("Unable to get the RMs " + rmIds, e);
				throw new IllegalStateException("Unable to get the RMs " + rmIds, e);
			}
		}
		this.userModel.setRmSummaryList(rmSummaryList);
	}

	/**
	 * Puts in the request the RMs of the user (approvedRmList) and the other RMs (excludedRmList).
	 */
	public void loadRmSelectionExclusionList(HttpServletRequest request) {
		List<RmSummary> approvedRmList = new ArrayList<RmSummary>();
		List<RmSummary> excludedRmList = new ArrayList<RmSummary>();
		try {
			if (this.getUserModel().getRmSummaryList() != null) {
				approvedRmList.addAll(this.getUserModel().getRmSummaryList());
			}
			// Every RM the helper lists that is not already approved goes to the excluded list;
			// contains depends on RmSummary's equals.
			for (RmSummary rmSummary : RCSHelperFactory.getHelperFactory().getRmHelper().getRmSummaryList()) {
				if (!approvedRmList.contains(rmSummary)) {
					excludedRmList.add(rmSummary);
				}
			}
			// Both lists are sorted by RmSummary's natural ordering.
			Collections.sort(approvedRmList);
			Collections.sort(excludedRmList);
		} catch (Exception e) {
			log.error("Unable to get the RM lists", e);
		}
		request.setAttribute("approvedRmList", approvedRmList);
		request.setAttribute("excludedRmList", excludedRmList);
	}

	/**
	 * Puts in the request the roles a user can be given (roleOptionList).
	 */
	public void loadUserManagementRoles(HttpServletRequest request) {
		List<UiRole> roleList = new Vector<UiRole>();
		try {
			UiRoleList roles = new RoleServiceImpl().listRoles(0, 0, "", true);
			// A null result leaves the empty list, so roleOptionList is always set.
			if (roles != null) {
				roleList = roles.getRoles();
			}
		} catch (Exception e) {
			log.error("Unable to get the roles", e);
		}
		request.setAttribute("roleOptionList", roleList);
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isChangePassword() {
		return changePassword;
	}

	public void setChangePassword(boolean changePassword) {
		this.changePassword = changePassword;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isAllRmAccess() {
		return allRmAccess;
	}

	public void setAllRmAccess(boolean allRmAccess) {
		this.allRmAccess = allRmAccess;
	}

	public String getRmIdsCommaSeparated() {
		return rmIdsCommaSeparated;
	}

	public void setRmIdsCommaSeparated(String rmIdsCommaSeparated) {
		this.rmIdsCommaSeparated = rmIdsCommaSeparated;
	}

	/**
	 * @return the selected users, each as "&lt;id&gt;:&lt;userName&gt;"
	 */
	public String[] getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String[] selectedUsers) {
		this.selectedUsers = selectedUsers;
	}
}
