/*
 * Reads and writes ConfigSetting records, keyed by a String, through the inherited Hibernate
 * session, and lists the database's time zone names as option items. The CRUD methods log at debug
 * level, and log then rethrow any RuntimeException. saveOrUpdateConfigSetting looks the key up
 * first and either inserts the given object or copies its values onto the loaded row.
 * getTimeZonesList bypasses Hibernate mapping and runs plain JDBC on the session's own connection.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * Home object for domain model class ConfigSetting.
 * 
 */
public class ConfigSettingDao extends BaseDao {

	private static final Log log = LogFactory.getLog(ConfigSettingDao.class);

	public void persist(ConfigSetting transientInstance) {
		log.debug("persisting ConfigSetting instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(ConfigSetting instance) {
		log.debug("attaching dirty ConfigSetting instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(ConfigSetting instance) {
		log.debug("attaching clean ConfigSetting instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(ConfigSetting persistentInstance) {
		log.debug("deleting ConfigSetting instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public ConfigSetting merge(ConfigSetting detachedInstance) {
		log.debug("merging ConfigSetting instance");
		try {
			ConfigSetting result = (ConfigSetting) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public ConfigSetting findById(java.lang.String id) {
		log.debug("getting ConfigSetting instance with id: " + id);
		try {
			ConfigSetting instance = (ConfigSetting) getSession().get(
					"com.sysavio.tstv.rcs.model.ConfigSetting", id);
			if (instance == null) {
				log.debug("get successful, no instance found");
			} else {
				log.debug("get successful, instance found");
			}
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List<ConfigSetting> findByExample(ConfigSetting instance) {
		log.debug("finding ConfigSetting instance by example");
		try {
			List<ConfigSetting> results = (List<ConfigSetting>) getSession().createCriteria(
					"com.sysavio.tstv.rcs.model.ConfigSetting").add(
					Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	/**
	 * Get a single ConfigSetting by key
	 * 
	 * @param key
	 * @return
	 */
	public ConfigSetting getConfigSetting(String key) {

		// Returns null when no setting has this key; no logging or exception wrapping is done
		// here, unlike findById.
		return (ConfigSetting) getSession().get(ConfigSetting.class, key);
	}

	/**
	 * Either save a new configsetting or update an existing db record
	 * 
	 * @param setting
	 */
	public void saveOrUpdateConfigSetting(ConfigSetting setting) {
		// Loading by key first decides between insert and update, and on update the values are
		// copied onto the already persistent object so that a second object with the same key is
		// never attached to the session.
		ConfigSetting config = (ConfigSetting) getSession().get(ConfigSetting.class, setting.getKey());

		if (config == null) {
			log.debug("saving setting");
			getSession().save(setting);
		} else {
			log.debug("updating setting");
			config.setKey(setting.getKey());
			config.setValue(setting.getValue());
			// All six fields are copied without null checks, so a null create date or creator in
			// the argument overwrites the stored value.
			config.setCreateDate(setting.getCreateDate());
			config.setCreatedBy(setting.getCreatedBy());
			config.setUpdateDate(setting.getUpdateDate());
			config.setUpdatedBy(setting.getUpdatedBy());
			// config is already persistent in this session, so this update only confirms it; the
			// changed values are written when the session flushes.
			getSession().update(config);
		}
	}

	/**
	 * Return all of the configsettings for display
	 * 
	 * @return
	 */
	public List<ConfigSetting> getAllConfigSetting() {
		log.debug("getAllConfigSetting");
		try {

			StringBuilder queryBuilder = new StringBuilder();

			queryBuilder.append("from ConfigSetting cs ");

			Session session = getSession();
			// The HQL has no where clause or ordering, so every ConfigSetting row is returned in
			// whatever order the database yields.
			Query queryObject = session.createQuery(queryBuilder.toString());

			List<ConfigSetting> results = (List<ConfigSetting>) queryObject.list();
			log.debug("find by example successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllConfigSetting failed", re);
			throw re;
		}
	}
	
	 public List<OptionItem> getTimeZonesList()
	 	{
	 		// The list is final so the anonymous Work can fill it; doWork runs synchronously, so
	 		// the list is complete by the time it is returned below.
	 		final List<OptionItem> timeZoneOptionItems = new ArrayList<OptionItem>();
			 
			getSession().doWork(new Work(){
				public void execute(Connection connection) throws SQLException{
				Statement stmt = null;
				ResultSet rs = null;
		        try{
		            stmt = connection.createStatement();
		            // Returns each distinct Oracle time zone name except the three excluded ones,
		            // sorted alphabetically; each name is then used as both the value and the
		            // label of its OptionItem.
		            rs = stmt
		                            .executeQuery("SELECT distinct(TZNAME)as TZNAME from V$TIMEZONE_NAMES where TZNAME not in ('GMT+0','GMT-0','ROC')  order by TZNAME ");
		
		            while (rs.next()) {
		           	timeZoneOptionItems.add(new OptionItem(rs.getString("TZNAME"), rs.getString("TZNAME")));
		            }
		        }catch (SQLException sqlEx) {
		            log.fatal("Error getTimeZonesList",sqlEx);
		            throw sqlEx;
		        }finally {
		            // The result set and statement are closed on both success and failure; the
		            // connection belongs to the session and is left open.
		            DBUtils.close(rs, stmt);
		        }
			}});
			 return timeZoneOptionItems;
	}
}
