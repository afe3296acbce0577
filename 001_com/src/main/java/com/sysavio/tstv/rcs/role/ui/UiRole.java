/*
 * Serializable UI view of a role: its name, description, permission ids and user count. getKey
 * wraps id and externalKey into a UiRoleKey, which compares by external key when one is set and by
 * id otherwise.
 */
package com.sysavio.tstv.rcs.role.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * UI copy of a role: its fields and the ids of its permissions.
 */
public class UiRole extends EntityWithId<UiRole> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 rather than null, so a key built before an id is set carries id 0.
	 */
	private Long id = 0L;
	private String externalKey;
	private String name;
	private String description;
	/**
	 * Holds permission ids rather than UiPermission objects; it starts as an empty list, and a
	 * list allows duplicate ids.
	 */
	private Collection<Long> permissionIds = new ArrayList<Long>();
	private Integer userCount = 0;

	@Override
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

	/**
	 * @return the key of this role
	 */
	public UiRoleKey getKey() {
		return new UiRoleKey(id, externalKey);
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

	public Collection<Long> getPermissionIds() {
		return permissionIds;
	}

	public void setPermissionIds(Collection<Long> permissionIds) {
		this.permissionIds = permissionIds;
	}

	/**
	 * @return the number of users holding this role
	 */
	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}
}
