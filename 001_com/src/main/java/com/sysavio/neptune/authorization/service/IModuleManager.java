package com.sysavio.neptune.authorization.service;

import com.sysavio.neptune.realm.persist.Module;

import java.util.List;

/**
 * The modules of the application and their permissions.
 */
public interface IModuleManager {

	/** All modules with their permissions */
	public List<Module> getModules();
}
