/*
 * Adapts the role and module managers to the UI types of IRoleService. Each read or save looks up
 * the container's JTA TransactionManager, begins a transaction, calls a manager, and copies
 * between persistent and UI objects with BeanUtils plus hand-built permission lists. It then
 * commits, or rolls back on failure. Reads log and swallow errors and return what was built, while
 * saveRole rethrows. After a save commits, a role that grants the UserManagement module's View
 * permission has its id passed to UserExtHelper.updateUsersToAllRmsForRole.
 */
package com.sysavio.tstv.rcs.role;

import com.sysavio.neptune.authorization.service.IModuleManager;
import com.sysavio.neptune.realm.persist.Module;
import com.sysavio.neptune.realm.persist.Permission;
import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.RoleKey;
import com.sysavio.neptune.rolemgmt.service.IRoleManager;
import com.sysavio.neptune.util.InjectionUtil;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.UserExtHelper;
import com.sysavio.tstv.rcs.role.ui.UiModule;
import com.sysavio.tstv.rcs.role.ui.UiPermission;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.role.ui.UiRoleList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;

public class RoleServiceImpl implements IRoleService {

	private static final long serialVersionUID = 0x01;
	private static final Log log = LogFactory.getLog(RoleServiceImpl.class);

	/**
	 * Both managers are obtained through InjectionUtil under fixed names when each instance is
	 * constructed, and every method below shares them.
	 */
	private IRoleManager rolemanager = (IRoleManager) InjectionUtil
			.injectInstance("cms/RoleManager/local", IRoleManager.class);

	private IModuleManager moduleService = (IModuleManager) InjectionUtil
			.injectInstance("cms/ModuleManager/local", IModuleManager.class);

	public Class<?> getServiceImplementation() {
		return this.getClass();
	}

	public String getRelativePath() {
		return "service/realm/roleService";
	}

	/**
	 * Deletes each key in turn, without beginning a transaction of its own. A ValidationException
	 * for one key is recorded and the loop goes on. Any other exception stops the loop and is
	 * rethrown as a plain Exception whose message ends with that exception's text.
	 */
	public void deleteRoles(List<UiRoleKey> ids) throws ValidationException,
			Exception {
		List<String> validationErrors = new Vector<String>();
		try {

			for (UiRoleKey id : ids) {
				try {
					// Each UI key maps to a RoleKey built from its id and external key.
					rolemanager.deleteRole(new RoleKey(id.getId(), id
							.getExternalKey()));
				} catch (ValidationException validationException) {
					// Example: if key 7 fails with the message "role in use", the recorded entry
					// is "role in use id:7".
					validationErrors.add(validationException.getMessage()
							+ " id:" + id.getId());
				}
			}
		} catch (Exception ex) {
			StringBuffer sb = new StringBuffer(
					"Cannot delete role(s) because of the following reason(s):\n");
			throw new Exception(sb.toString() + ex);
		}
		// Collected errors are thrown here, outside the try, so the generic wrapper above never
		// wraps them; one ValidationException carries every message.
		if (!validationErrors.isEmpty()) {
			throw new ValidationException(validationErrors);
		}
	}

	/*
	 * Returns all roles within a transaction; paging and sorting arguments
	 * are ignored. Returns null if the transaction fails.
	 */
	public UiRoleList listRoles(int start, int length, String col, boolean asc) {
		UiRoleList roleList = null;
		TransactionManager utx = null;

		try {
			utx = (TransactionManager) new InitialContext()
					.lookup("java:TransactionManager");
			utx.begin();

			List<UiRole> uRoles = new ArrayList<UiRole>();
			List<Role> bRoles = rolemanager.getRoles();
			for (Role bRole : bRoles) {
				UiRole uRole = new UiRole();
				// Copying happens before commit, so each role's permissions are read while the
				// transaction is still open.
				copyProperties(bRole, uRole);
				uRoles.add(uRole);
			}

			// The total is the number of roles copied, since every role is fetched and nothing is
			// paged.
			roleList = new UiRoleList(uRoles, uRoles.size());

			utx.commit();
		} catch (Exception e) {
			// Errors are logged, not thrown. A failure before the list is built leaves null, but a
			// failure only at commit still returns the built list.
			log.error(" Transaction error : " + e.getMessage());
			try {
				if (utx != null) {
					utx.rollback();
				}
			} catch (Exception re) {
				log.error(" Transaction rollback error : " + re.getMessage());
			}
		}

		return roleList;
	}

	/**
	 * Copies a module's simple properties, then replaces its permissions with UiPermission copies
	 * in the module's iteration order.
	 */
	private void copyProperties(Module bModule, UiModule uModule) {
		BeanUtils.copyProperties(bModule, uModule);
		List<UiPermission> uPermissions = new ArrayList<UiPermission>();
		for (Permission bPermission : bModule.getPermissions()) {
			UiPermission uPermission = new UiPermission();
			BeanUtils.copyProperties(bPermission, uPermission);
			uPermissions.add(uPermission);
		}
		uModule.setPermissions(uPermissions);
	}

	/**
	 * Flattens a role's Permission objects to their ids, keeping iteration order, so the UI side
	 * holds ids rather than Permission objects.
	 */
	private void copyProperties(Role bRole, UiRole uRole) {
		BeanUtils.copyProperties(bRole, uRole);
		Collection<Long> permissionIds = new ArrayList<Long>(bRole
				.getPermissions().size());
		for (Permission bPermission : bRole.getPermissions()) {
			permissionIds.add(bPermission.getId());
		}
		uRole.setPermissionIds(permissionIds);
	}

	/**
	 * Reverse mapping for saves: each permission id becomes a new Permission that carries only
	 * that id, and the set of these replaces the role's permissions.
	 */
	private void copyProperties(UiRole uRole, Role bRole) {
		BeanUtils.copyProperties(uRole, bRole);
		Set<Permission> bPermissions = new HashSet<Permission>();
		for (Long permissionId : uRole.getPermissionIds()) {
			Permission bPermission = new Permission();
			bPermission.setId(permissionId);
			bPermissions.add(bPermission);
		}
		bRole.setPermissions(bPermissions);
	}

	/**
	 * Any failure is logged and swallowed. The caller then gets a UiRole that is empty or only
	 * partly filled, never null.
	 */
	public UiRole getRole(UiRoleKey id) {
		UiRole uRole = new UiRole();
		TransactionManager utx = null;

		try {
			utx = (TransactionManager) new InitialContext()
					.lookup("java:TransactionManager");
			utx.begin();

			Role bRole = rolemanager.getRole(new RoleKey(id.getId(), id
					.getExternalKey()));
			copyProperties(bRole, uRole);

			utx.commit();
		} catch (Exception e) {
			log.error(" Transaction error : " + e.getMessage());
			try {
				if (utx != null) {
					utx.rollback();
				}
			} catch (Exception re) {
				log.error(" Transaction rollback error : " + re.getMessage());
			}
		}

		return uRole;
	}

	/**
	 * Errors are logged, not thrown. A failure part way through returns the modules copied before
	 * it, which may be an empty list.
	 */
	public List<UiModule> getModules() {
		List<UiModule> uModules = new ArrayList<UiModule>();
		TransactionManager utx = null;

		try {
			utx = (TransactionManager) new InitialContext()
					.lookup("java:TransactionManager");
			utx.begin();

			List<Module> bModules = moduleService.getModules();
			for (Module bModule : bModules) {
				UiModule uModule = new UiModule();
				copyProperties(bModule, uModule);
				uModules.add(uModule);
			}

			utx.commit();
		} catch (Exception e) {
			log.error(" Transaction error : " + e.getMessage());
			try {
				if (utx != null) {
					utx.rollback();
				}
			} catch (Exception re) {
				log.error(" Transaction rollback error : " + re.getMessage());
			}
		}

		return uModules;
	}

	/**
	 * Searches a freshly loaded module list, so each call runs its own transaction. It returns the
	 * first permission whose module name and permission name both match, or null. Both names must
	 * be non-null because equals is called on them.
	 */
	public UiPermission getModulePermission(String modName, String permName) {
		Collection<UiModule> modules = getModules();

		for (UiModule module : modules) {
			if (modName.equals(module.getName())) {
				Collection<UiPermission> permissions = module.getPermissions();
				for (UiPermission permission : permissions) {
					if (permName.equals(permission.getName())) {
						return permission;
					}
				}
			}
		}
		return null;
	}

	/*
	 * Get list of roles with View UserManagement permission.
	 */
	public List<Long> getUserManagementRoleIds() throws Exception {

		// The result is an empty list, not null, when the View permission is missing or listing
		// roles returns null.
		List<Long> roleIds = new Vector<Long>();

		UiPermission viewPermission = this.getModulePermission("UserManagement", "View");
		if (viewPermission == null) {
			log.error("No User Management Roles!!! This should never happen!");
		} else {

			UiRoleList roles = listRoles(0, 0, "", true);
			if (roles == null) { log.info(" ROLES IS NULL"); }
			else {

				for (UiRole role : roles.getRoles()) {
					// Ids are Longs on both sides, so contains matches by value: a role holding
					// ids [4, 9] matches a View permission with id 9.
					if (role.getPermissionIds().contains(viewPermission.getId())) {
						roleIds.add(role.getId());
					}
				}
			}
		}
		return roleIds; 

	}

	/**
	 * A role without an id is created; otherwise it is updated. Unlike the reads, failures here
	 * are logged, rolled back and rethrown to the caller.
	 */
	public void saveRole(UiRole uRole) throws Exception {
		TransactionManager utx = null;

		try {
			utx = (TransactionManager) new InitialContext()
					.lookup("java:TransactionManager");
			utx.begin();

			Role bRole = new Role();
			copyProperties(uRole, bRole);

			if (bRole.getId() == null) {
				// bRole is replaced by createRole's result, so the access update below receives
				// the role the manager returned rather than the id-less input.
				bRole = rolemanager.createRole(bRole);
			} else {
				rolemanager.updateRole(bRole);
			}
			utx.commit();
			// Runs after commit, inside the fresh transactions of getModulePermission and
			// listRoles. If it throws, the role change is already committed and the rollback below
			// cannot undo it, but the exception still reaches the caller.
			setRmAccessForUsersWithThisRole (bRole);
		} catch (Exception e) {
			log.error(" Transaction error : " + e.getMessage());
			try {
				if (utx != null) {
					utx.rollback();
				}
			} catch (Exception re) {
				log.error(" Transaction rollback error : " + re.getMessage());
			}
			throw e;
		}
	}

	/**
	 * Only a role whose id appears among the View-permission roles triggers the helper; other
	 * roles are left alone. Each check reloads all modules and roles.
	 */
	private void setRmAccessForUsersWithThisRole (Role role) throws Exception {

		List<Long> roleIds = this.getUserManagementRoleIds();
		if (roleIds.contains(role.getId())) {

			UserExtHelper urh = 
				com.sysavio.tstv.rcs.helper.RCSHelperFactory
					.getHelperFactory().getUserExtHelper();
			urh.updateUsersToAllRmsForRole(role.getId());

		} 
	}

}
