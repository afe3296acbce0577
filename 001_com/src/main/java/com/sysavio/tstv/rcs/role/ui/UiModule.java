/*
 * Serializable UI view of a module: its name and an ordered list of UiPermission entries.
 */
package com.sysavio.tstv.rcs.role.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * UI copy of a module and its permissions.
 */
public class UiModule implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Starts empty rather than null, so callers can add to it directly; the setter swaps in the
	 * given list reference itself.
	 */
	private List<UiPermission> permissions = new ArrayList<UiPermission>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<UiPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<UiPermission> permissions) {
		this.permissions = permissions;
	}
}
