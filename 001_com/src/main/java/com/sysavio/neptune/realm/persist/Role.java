package com.sysavio.neptune.realm.persist;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A role: a named set of module permissions given to users. Table NEPTUNE_ROLE;
 * its name is also the container role of the users holding it.
 */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String externalKey;
	private String name;
	private String description;
	private Integer userCount = 0;
	private Set<Permission> permissions = new HashSet<Permission>(0);

	public Role() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExternalKey() {
		return externalKey;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the number of users holding this role (read from NEPTUNE_USER_ROLE)
	 */
	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Set<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<Permission> permissions) {
		this.permissions = permissions;
	}
}
