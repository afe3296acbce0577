/*
 * One admin session creates a role with RoleIT.createRole, then a user holding it, updates and
 * deletes that user, reading ids from list pages with RoleIT.find. createUser is the helper RoleIT
 * uses to give a role its holder.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Managing users (the 002_rcs UserAction through Struts): create with a role, a create without
 * user name refused with the validator's message, update of the RMs the user may use, delete.
 */
public class UserIT {

	@Test
	public void userIsCreatedUpdatedAndDeleted() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		String role = "Reporters" + System.nanoTime();
		String roleId = RoleIT.createRole(admin, role, "Reporting", "View");
		String user = "reporter" + System.nanoTime();

		String page = admin.post("/createUser.do", "mode", "createMode", "userName", "", "password", "Report123",
				"roleId", roleId, "rmIdsCommaSeparated", "");
		// An empty user name is refused, and the create form is shown again.
		assertTrue(page, page.contains("The user could not be created."));
		assertTrue(page, page.contains("User name is required"));
		assertTrue(page, page.contains("createUser.do"));

		// An empty rmIdsCommaSeparated gives the user no RM.
		page = admin.post("/createUser.do", "mode", "createMode", "userName", user, "password", "Report123",
				"firstName", "Rita", "roleId", roleId, "rmIdsCommaSeparated", "");
		assertTrue(page, page.contains("User " + user + " was created."));
		String userId = RoleIT.find(page, "value=\"(\\d+):" + user + "\"");
		// The new user's row in the list shows the role name.
		assertTrue(page, page.contains(role));

		page = admin.get("/showUser.do", "userModel.id", userId);
		assertTrue(page, page.contains("updateUser.do"));
		// Before the update the all-RM-access checkbox is unchecked.
		assertFalse(page, page.contains("name=\"allRmAccess\" value=\"on\" checked"));
		page = admin.post("/updateUser.do", "mode", "editUser", "userModel.id", userId, "userName", user,
				"allRmAccess", "on", "rmIdsCommaSeparated", "");
		assertTrue(page, page.contains("User " + user + " was updated."));
		page = admin.get("/showUser.do", "userModel.id", userId);
		// After the update the user page shows it checked.
		assertTrue(page, page.contains("name=\"allRmAccess\" value=\"on\" checked"));

		page = admin.post("/deleteUsers.do", "selectedUsers", userId + ":" + user);
		assertTrue(page, page.contains("The selected users were deleted."));
		assertFalse(page, page.contains(userId + ":" + user));
		page = new RcsWebClient().login(user, "Report123");
		// Logging in as the deleted user yields no page with a logout link.
		assertFalse(page, page.contains("logout.do"));
	}

	/** Creates a user holding the role, with access to no RM. */
	static void createUser(RcsWebClient admin, String user, String password, String roleId) throws Exception {
		// Fails the calling test unless the success message comes back.
		String page = admin.post("/createUser.do", "mode", "createMode", "userName", user, "password", password,
				"roleId", roleId, "rmIdsCommaSeparated", "");
		assertTrue(page, page.contains("User " + user + " was created."));
	}
}
