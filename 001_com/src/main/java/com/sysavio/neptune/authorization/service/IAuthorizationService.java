package com.sysavio.neptune.authorization.service;

import java.util.Collection;

/**
 * Authorization of the calling user (the user of the current request).
 */
public interface IAuthorizationService {

	/**
	 * @param modulePermission <code>&lt;module&gt;_&lt;permission&gt;</code>, e.g. ConfigurationManagement_Create
	 * @return true if a role of the calling user holds that permission
	 */
	public boolean isAuthorized(String modulePermission);

	/** The names of the roles of the calling user */
	public Collection<String> getAuthorizedRoles();
}
