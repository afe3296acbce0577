/*
 * Hibernate-mapped module with an id, a name and the permissions it offers. ModuleManager lists
 * these ordered by id, and AuthorizationService matches the part of a check before '_' against the
 * module name.
 */
package com.sysavio.neptune.realm.persist;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A module of the application (e.g. ConfigurationManagement) and the
 * permissions it offers. Table NEPTUNE_MODULE.
 */
public class Module implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	/**
	 * Starts empty, so a new module never returns null permissions.
	 */
	private Set<Permission> permissions = new HashSet<Permission>(0);

	public Module() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<Permission> permissions) {
		this.permissions = permissions;
	}
}
