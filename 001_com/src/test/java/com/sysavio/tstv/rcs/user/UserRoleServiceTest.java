package com.sysavio.tstv.rcs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.neptune.usermgmt.service.UserManager;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.RcsTestSupport;
import com.sysavio.tstv.rcs.authorization.RCSCredentialsManager;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.user.ui.UiUserKey;

/**
 * Users and roles through UserServiceImpl / RoleServiceImpl as RoleAction, UserAction and
 * ChangePasswordAction call them, and the permission check of RCSCredentialsManager.
 * Each test makes its own role (RightsManagement View only) and a user holding it.
 */
public class UserRoleServiceTest {

	private final RoleServiceImpl roleService = new RoleServiceImpl();
	private final UserServiceImpl userService = new UserServiceImpl();

	private String roleName;
	private String userName;
	private Long viewPermissionId;
	private UiRoleKey roleKey;
	private UiUserKey userKey;

	@Before
	public void createRoleAndUser() throws Exception {
		long suffix = System.nanoTime();
		roleName = "Rights viewer " + suffix;
		userName = "viewer" + suffix;

		Session session = RcsTestSupport.openSession("admin");
		viewPermissionId = roleService.getModulePermission("RightsManagement", "View").getId();
		UiRole role = new UiRole();
		role.setId(null);
		role.setName(roleName);
		role.setPermissionIds(Arrays.asList(viewPermissionId));
		roleService.saveRole(role);
		RcsTestSupport.closeSession(session, true);

		session = RcsTestSupport.openSession("admin");
		for (UiRole stored : roleService.listRoles(0, 0, "", true).getRoles()) {
			if (roleName.equals(stored.getName())) {
				roleKey = stored.getKey();
			}
		}
		assertNotNull(roleName + " not listed", roleKey);
		UiUser user = new UiUser();
		user.setId(null);
		user.setUserName(userName);
		user.setPassword("secret");
		user.setRoleIds(Collections.singleton(roleKey));
		userKey = userService.saveUser(user);
		RcsTestSupport.closeSession(session, true);
	}

	@Test
	public void roleAndUserAreReadBackAndListed() throws Exception {
		Session session = RcsTestSupport.openSession("admin");
		try {
			UiRole role = roleService.getRole(roleKey);
			assertEquals(roleName, role.getName());
			assertEquals(Arrays.asList(viewPermissionId), role.getPermissionIds());

			UiUser user = userService.getUser(userKey);
			assertEquals(userName, user.getUserName());
			assertEquals(1, user.getRoleIds().size());
			assertEquals(roleKey.getId(), user.getRoleIds().iterator().next().getId());
			assertEquals(UserManager.toCredential("secret"), user.getPassword());

			boolean listed = false;
			for (UiUser each : userService.listUsers(0, 0, "", true).getUsers()) {
				listed |= userName.equals(each.getUserName());
			}
			assertTrue(userName + " not listed", listed);
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	@Test
	public void changedPasswordIsStored() throws Exception {
		Session session = RcsTestSupport.openSession(userName);
		userService.changePassword(userName, "changed", new Date());
		RcsTestSupport.closeSession(session, true);

		session = RcsTestSupport.openSession("admin");
		try {
			assertEquals(UserManager.toCredential("changed"), userService.getUser(userName).getPassword());
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	@Test
	public void roleHeldByAUserIsNotDeleted() throws Exception {
		Session session = RcsTestSupport.openSession("admin");
		try {
			try {
				roleService.deleteRoles(Arrays.asList(roleKey));
				fail("a role held by " + userName + " was deleted");
			} catch (ValidationException expected) {
				assertEquals(1, expected.getValidationMessages().size());
			}
			assertEquals(roleName, roleService.getRole(roleKey).getName());
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	@Test
	public void credentialsManagerChecksTheCallingUsersPermissions() {
		Session session = RcsTestSupport.openSession(userName);
		try {
			RCSCredentialsManager credentials = new RCSCredentialsManager(null);
			assertTrue(credentials.isAuthorized("RightsManagement_View"));
			assertFalse(credentials.isAuthorized("RightsManagement_Modify"));
			assertFalse(credentials.isAuthorized("UserManagement_View"));
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}
}
