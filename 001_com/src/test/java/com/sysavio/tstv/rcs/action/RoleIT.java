/*
 * Drives role management through RcsWebClient sessions: an admin session creates, updates and
 * deletes a role while a second session, logged in as a user holding it, checks which pages it may
 * reach. The static helpers createRole, permissionId and find read ids out of returned HTML and
 * are reused by UserIT and StatusIT, so their page patterns serve three test classes.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Managing roles (RoleAction through Struts): create with module permissions, the permissions a
 * holder then has, update, and delete (refused while a user holds the role).
 */
public class RoleIT {

	@Test
	public void roleGivesItsHolderOnlyItsPermissions() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		// The nanoTime suffix keeps role and user names unique, so repeated runs against one
		// database never collide on a name.
		String role = "Viewers" + System.nanoTime();
		String roleId = createRole(admin, role, "Reporting", "View");

		String user = "viewer" + System.nanoTime();
		UserIT.createUser(admin, user, "Viewer123", roleId);

		RcsWebClient viewer = new RcsWebClient();
		// login returns the page shown after signing in; a holder of Reporting View sees the
		// events link but no link to the role list.
		String home = viewer.login(user, "Viewer123");
		assertTrue(home, home.contains("showAllEvents.do"));
		assertFalse(home, home.contains("listRoles.do"));
		String page = viewer.get("/showAllEvents.do");
		assertTrue(page, page.contains("authorizeAlarms.do"));
		page = viewer.get("/listRoles.do");
		assertFalse(page, page.contains("selectedRoles"));

		// update: add User Management View; the holder's next request may list the roles
		page = admin.post("/updateRole.do", "roleId", roleId, "roleModel.id", roleId, "name", role,
				"description", "changed", "permissionIds", permissionId(admin, "Reporting", "View"),
				"permissionIds", permissionId(admin, "UserManagement", "View"));
		assertTrue(page, page.contains("Role " + role + " was updated."));
		assertTrue(page, page.contains("changed"));
		page = viewer.get("/listRoles.do");
		// The viewer session is not logged in again, and the role list now shows the row whose
		// value is id:name.
		assertTrue(page, page.contains(roleId + ":" + role));

		// a role still held can't be deleted
		page = admin.post("/deleteRoles.do", "selectedRoles", roleId + ":" + role);
		assertTrue(page, page.contains("Role is assigned to one or more users: " + role));
		assertTrue(page, page.contains(roleId + ":" + role));

		// The holding user has to go first: its id is read from the user list in the same id:name
		// form the delete expects.
		page = admin.get("/listUsers.do");
		String userId = find(page, "value=\"(\\d+):" + user + "\"");
		admin.post("/deleteUsers.do", "selectedUsers", userId + ":" + user);
		page = admin.post("/deleteRoles.do", "selectedRoles", roleId + ":" + role);
		assertTrue(page, page.contains("The selected roles were deleted."));
		assertFalse(page, page.contains(roleId + ":" + role));
	}

	@Test
	public void roleWithoutNameOrPermissionIsRefused() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		String page = admin.post("/createRole.do", "roleId", "0", "name", "", "description", "none");
		assertTrue(page, page.contains("The role name is required."));
		assertTrue(page, page.contains("Please select at least one permission."));
		assertTrue(page, page.contains("createRole.do"));
	}

	/** Creates a role holding the given permission, returns its id. */
	static String createRole(RcsWebClient admin, String name, String module, String permission)
			throws Exception {
		String page = admin.post("/createRole.do", "roleId", "0", "name", name, "description", "test role",
				"permissionIds", permissionId(admin, module, permission));
		assertTrue(page, page.contains("Role " + name + " was created."));
		// The created role shows in the list as a checkbox value id:name; e.g.
		// value="42:Viewers123" gives "42".
		return find(page, "value=\"(\\d+):" + name + "\"");
	}

	/** The id of a module permission, read from the new role page. */
	static String permissionId(RcsWebClient admin, String module, String permission) throws Exception {
		String page = admin.get("/showRole.do");
		// The page is cut from the module's header cell to the end of its row, so a permission of
		// the same name in another module's row is never picked; a missing module header or row
		// end makes substring throw.
		String moduleRow = page.substring(page.indexOf("<th>" + module + "</th>"));
		moduleRow = moduleRow.substring(0, moduleRow.indexOf("</tr>"));
		return find(moduleRow, "value=\"(\\d+)\"\\s*/>\\s*" + permission + "</label>");
	}

	/**
	 * Returns the first group of the first match, and fails the calling test with the regex and
	 * the whole page when nothing matches. Names go into the regex unescaped, so they must hold no
	 * regex metacharacters.
	 */
	static String find(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex + " in " + page, m.find());
		return m.group(1);
	}
}
