/*
 * Creates, reads, updates and deletes roles through the thread's Hibernate session. Writes first
 * pass validate, which needs a non-blank name that no other role holds. They then pass
 * resolvePermissions, which swaps the caller's permissions for persistent ones by id. Each write
 * ends with flush, so database errors surface inside the call.
 */
package com.sysavio.neptune.rolemgmt.service;

import com.sysavio.neptune.realm.persist.Permission;
import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.RoleKey;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * Roles kept in NEPTUNE_ROLE / NEPTUNE_ROLE_PERMISSION through the Hibernate session of the thread.
 */
public class RoleManager implements IRoleManager {

	private static final Log log = LogFactory.getLog(RoleManager.class);

	@SuppressWarnings("unchecked")
	public List<Role> getRoles() {
		return getSession().createQuery("from Role order by name").list();
	}

	public Role getRole(RoleKey key) {
		// The id wins over the external key; a key with neither gives null, not an error.
		if (key.getId() != null) {
			return (Role) getSession().get(Role.class, key.getId());
		}
		if (key.getExternalKey() != null && key.getExternalKey().length() > 0) {
			return (Role) getSession().createQuery("from Role where externalKey = :key")
					.setString("key", key.getExternalKey()).uniqueResult();
		}
		return null;
	}

	public Role createRole(Role role) throws ValidationException {
		validate(role);
		// Clearing the id makes save insert a new row, even for a copy of an existing role.
		role.setId(null);
		role.setPermissions(resolvePermissions(role.getPermissions()));
		getSession().save(role);
		getSession().flush();
		log.info("Role '" + role.getName() + "' created");
		return role;
	}

	public void updateRole(Role role) throws ValidationException {
		// Only an existing id can be updated; the fields of the incoming object are copied onto
		// the persistent one.
		Role stored = role.getId() == null ? null : (Role) getSession().get(Role.class, role.getId());
		if (stored == null) {
			List<String> errors = new ArrayList<String>();
			errors.add("Role not found: " + role.getName());
			throw new ValidationException(errors);
		}
		validate(role);
		Set<Permission> permissions = resolvePermissions(role.getPermissions());
		stored.setName(role.getName());
		stored.setDescription(role.getDescription());
		if (role.getExternalKey() != null && role.getExternalKey().length() > 0) {
			stored.setExternalKey(role.getExternalKey());
		}
		// The persistent set is changed in place rather than replaced, so Hibernate rewrites this
		// role's permission rows on flush.
		stored.getPermissions().clear();
		stored.getPermissions().addAll(permissions);
		getSession().flush();
	}

	public void deleteRole(RoleKey key) throws ValidationException {
		List<String> errors = new ArrayList<String>();
		Role role = getRole(key);
		if (role == null) {
			errors.add("Role not found:");
			throw new ValidationException(errors);
		}
		Number holders = (Number) getSession()
				.createQuery("select count(*) from User u join u.roles r where r.id = :id")
				.setLong("id", role.getId()).uniqueResult();
		// A role held by any user is refused, so no user row is left pointing at a deleted role.
		if (holders.longValue() > 0) {
			errors.add("Role is assigned to one or more users:");
			throw new ValidationException(errors);
		}
		getSession().delete(role);
		getSession().flush();
		log.info("Role '" + role.getName() + "' deleted");
	}

	private void validate(Role role) throws ValidationException {
		List<String> errors = new ArrayList<String>();
		if (role.getName() == null || role.getName().trim().length() == 0) {
			errors.add("Role name is required");
		} else {
			Role other = (Role) getSession().createQuery("from Role where name = :name")
					.setString("name", role.getName()).uniqueResult();
			// On create the id is null, so any role with that name clashes. On update only a
			// different id clashes, e.g. saving role 5 under its own name passes.
			if (other != null && !other.getId().equals(role.getId())) {
				errors.add("Role name already exists: " + role.getName());
			}
		}
		if (!errors.isEmpty()) {
			throw new ValidationException(errors);
		}
	}

	/** The stored permissions of the given ones (which may carry only their id) */
	private Set<Permission> resolvePermissions(Set<Permission> permissions) {
		Set<Permission> resolved = new HashSet<Permission>();
		if (permissions != null) {
			for (Permission permission : permissions) {
				// Entries without an id are dropped; load gives a reference by id, so an unknown
				// id fails only when the permission is read or flushed.
				if (permission.getId() != null) {
					resolved.add((Permission) getSession().load(Permission.class, permission.getId()));
				}
			}
		}
		return resolved;
	}

	private Session getSession() {
		return HibernateSessionFactory.getSession();
	}
}
