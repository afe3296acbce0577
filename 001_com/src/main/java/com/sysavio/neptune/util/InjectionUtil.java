package com.sysavio.neptune.util;

import com.sysavio.neptune.authorization.service.AuthorizationService;
import com.sysavio.neptune.authorization.service.ModuleManager;
import com.sysavio.neptune.configuration.service.ConfigurationService;
import com.sysavio.neptune.rolemgmt.service.RoleManager;
import com.sysavio.neptune.usermgmt.service.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the neptune services by their (former EJB local) JNDI names.
 */
public class InjectionUtil {

	private static final Map<String, Object> services = new HashMap<String, Object>();

	static {
		services.put("cms/ConfigurationService/local", new ConfigurationService());
		services.put("cms/AuthorizationService/local", new AuthorizationService());
		services.put("cms/UserManager/local", new UserManager());
		services.put("cms/RoleManager/local", new RoleManager());
		services.put("cms/ModuleManager/local", new ModuleManager());
	}

	private InjectionUtil() {
	}

	/**
	 * @param jndiName name of the service, e.g. cms/UserManager/local
	 * @param type interface the service must implement
	 * @return the service
	 * @throws IllegalArgumentException if no such service implements the type
	 */
	public static Object injectInstance(String jndiName, Class<?> type) {
		Object service = services.get(jndiName);
		if (service == null || !type.isInstance(service)) {
			throw new IllegalArgumentException("No service " + type.getName() + " named " + jndiName);
		}
		return service;
	}
}
