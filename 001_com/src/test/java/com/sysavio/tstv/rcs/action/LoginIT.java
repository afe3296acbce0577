/*
 * Each test uses its own RcsWebClient, so no login state carries between tests. A good login must
 * give a page with logout.do; after logout, or after a wrong password, the protected home page
 * answers with the login form that posts to j_security_check.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * The login job through the container's form login, web.xml's filters and Struts.
 */
public class LoginIT {

	@Test
	public void administratorLogsInAndOut() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		String home = browser.login("admin", "admin");
		assertTrue(home, home.contains("logout.do"));

		browser.get("/logout.do");
		// Home is protected, so once logged out it serves the login form instead of its content.
		String page = browser.get("/home.do");
		assertTrue(page, page.contains("j_security_check"));
	}

	@Test
	public void wrongPasswordReturnsToTheLoginPage() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		String page = browser.login("admin", "wrong");
		assertTrue(page, page.contains("Invalid user name or password"));
		page = browser.get("/home.do");
		assertTrue(page, page.contains("j_security_check"));
		assertFalse(page, page.contains("logout.do"));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		// (?s) lets .* cross line breaks, and \s* allows any whitespace between the Version header
		// cell and its value cell.
		String page = browser.get("/about.do");
		// the version seeded in CONFIG_SETTING
		assertTrue(page, page.matches("(?s).*<th>Version</th>\\s*<td>1\\.0</td>.*"));
	}
}
