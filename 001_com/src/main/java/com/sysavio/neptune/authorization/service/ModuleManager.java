package com.sysavio.neptune.authorization.service;

import com.sysavio.neptune.realm.persist.Module;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.util.List;

/**
 * Modules kept in NEPTUNE_MODULE / NEPTUNE_PERMISSION (seed rows; not edited by the application).
 */
public class ModuleManager implements IModuleManager {

	@SuppressWarnings("unchecked")
	public List<Module> getModules() {
		return HibernateSessionFactory.getSession().createQuery("from Module order by id").list();
	}
}
