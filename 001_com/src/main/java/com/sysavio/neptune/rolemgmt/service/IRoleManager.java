package com.sysavio.neptune.rolemgmt.service;

import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.RoleKey;
import com.sysavio.neptune.validation.ValidationException;

import java.util.List;

/**
 * Role management: roles and the permissions they hold.
 */
public interface IRoleManager {

	/** All roles, by name */
	public List<Role> getRoles();

	/** The role of the key, null if none */
	public Role getRole(RoleKey key);

	/** Create the role; returns it with its id */
	public Role createRole(Role role) throws ValidationException;

	/** Update the role's name, description and permissions */
	public void updateRole(Role role) throws ValidationException;

	/** Delete the role; refused while a user holds it */
	public void deleteRole(RoleKey key) throws ValidationException;
}
