/*
 * Role administration contract expressed in UI types: roles are read, saved and deleted through
 * UiRoleKey and UiRole, and modules supply the permissions a role can reference. Every method may
 * throw a checked Exception.
 */
package com.sysavio.tstv.rcs.role;

import com.sysavio.tstv.rcs.role.ui.UiModule;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.role.ui.UiRoleList;

import java.util.List;

public interface IRoleService {
	public UiRoleList listRoles(int offset, int limit, String sortCriteria,
			boolean ascending) throws Exception;

	public void deleteRoles(List<UiRoleKey> ids) throws Exception;

	public UiRole getRole(UiRoleKey id) throws Exception;

	public List<UiModule> getModules() throws Exception;

	public void saveRole(UiRole payloadRole) throws Exception;
}
