/*
 * Creates a role and a user through the admin pages, then logs in as that user in a second client
 * and changes the password. Each bad attempt is checked by its message before the valid one; fresh
 * clients then try the old and new passwords, where a page containing logout.do means the login
 * worked.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Changing one's password (ChangePasswordAction through Struts): the form's checks, then a login
 * with the new password.
 */
public class ChangePasswordIT {

	@Test
	public void userChangesPasswordAndLogsInWithTheNewOne() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		// nanoTime suffixes keep the role and user names distinct across runs on one database.
		String roleId = RoleIT.createRole(admin, "Changers" + System.nanoTime(), "Reporting", "View");
		String user = "changer" + System.nanoTime();
		UserIT.createUser(admin, user, "First123", roleId);

		RcsWebClient browser = new RcsWebClient();
		browser.login(user, "First123");
		String page = browser.get("/showChangePassword.do");
		assertTrue(page, page.contains("reEnterPassword"));
		page = browser.post("/changePassword.do", "password", "Second123", "reEnterPassword", "Other123");
		assertTrue(page, page.contains("The passwords do not match."));
		// Both fields match here, so only the length rule can fail.
		page = browser.post("/changePassword.do", "password", "Sh0rt", "reEnterPassword", "Sh0rt");
		assertTrue(page, page.contains("The password is too short."));
		page = browser.post("/changePassword.do", "password", "Second123", "reEnterPassword", "Second123");
		assertTrue(page, page.contains("Your password was changed."));
		browser.get("/logout.do");

		page = new RcsWebClient().login(user, "First123");
		// A new client carries no session cookie, so each login is judged on the password alone.
		assertFalse(page, page.contains("logout.do"));
		page = new RcsWebClient().login(user, "Second123");
		assertTrue(page, page.contains("logout.do"));
	}
}
