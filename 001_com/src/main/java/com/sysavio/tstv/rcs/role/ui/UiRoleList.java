/*
 * Serializable holder for a list of roles plus a total count. The total is set independently of
 * the list, and the role service fills it with the list's own size.
 */
package com.sysavio.tstv.rcs.role.ui;

import java.io.Serializable;
import java.util.List;

public class UiRoleList implements Serializable {
	private List<UiRole> roles;
	private int total;

	public UiRoleList() {
	}

	public UiRoleList(List<UiRole> roles, int total) {
		this.roles = roles;
		this.total = total;
	}

	public void setRoles(List<UiRole> roles) {
		this.roles = roles;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<UiRole> getRoles() {
		return roles;
	}

	public int getTotal() {
		return total;
	}
}
