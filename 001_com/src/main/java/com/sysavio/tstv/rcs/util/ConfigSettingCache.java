package com.sysavio.tstv.rcs.util;

import com.sysavio.tstv.rcs.model.ConfigSetting;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Cache of the configuration settings (table CONFIG_SETTING) keyed by setting key.
 * Loaded at start up and reloaded after the settings are saved.
 */
public class ConfigSettingCache {

	private static final Log log = LogFactory.getLog(ConfigSettingCache.class);

	private static final ConfigSettingCache configSettingCache = new ConfigSettingCache();

	/** the settings keyed by setting key */
	private volatile HashMap<String, ConfigSetting> settingMap = new HashMap<String, ConfigSetting>();

	private ConfigSettingCache() {
	}

	/**
	 * Returns the single instance of the cache.
	 */
	public static ConfigSettingCache getConfigSettingCache() {
		return configSettingCache;
	}

	/**
	 * (Re)loads all the configuration settings through the given session.
	 * 
	 * @param session the hibernate session to read with
	 * @throws HibernateException if the settings can not be read
	 */
	@SuppressWarnings("unchecked")
	public static void initialize(Session session) throws HibernateException {
		List<ConfigSetting> settings = session.createQuery("from ConfigSetting").list();
		HashMap<String, ConfigSetting> map = new HashMap<String, ConfigSetting>();
		for (ConfigSetting setting : settings) {
			map.put(setting.getKey(), setting);
		}
		configSettingCache.settingMap = map;
		log.debug("Loaded " + map.size() + " config settings");
	}

	/**
	 * Returns the value of the given setting, null if there is no such setting.
	 */
	public String getValue(String key) {
		ConfigSetting setting = getSetting(key);
		return setting == null ? null : setting.getValue();
	}

	/**
	 * Returns the given setting, null if there is no such setting.
	 */
	public ConfigSetting getSetting(String key) {
		return settingMap.get(key);
	}

	/**
	 * Returns the map of the cached settings (changes to it change the cache).
	 */
	public HashMap<String, ConfigSetting> getSettingMap() {
		return settingMap;
	}
}
