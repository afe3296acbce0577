/*
 * Serializable UI view of one permission, a Long id and a name; it defines no equality of its own,
 * so instances compare by identity.
 */
package com.sysavio.tstv.rcs.role.ui;

import java.io.Serializable;

/**
 * UI copy of a module permission.
 */
public class UiPermission implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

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
}
