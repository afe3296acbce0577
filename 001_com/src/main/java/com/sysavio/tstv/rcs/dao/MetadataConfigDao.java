package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.MetadataConfig;
import com.sysavio.tstv.rcs.model.MetadataConfigId;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.jdbc.Work;

/**
 * A data access object (DAO) providing persistence and search support for
 * MetadataConfig objects.
 * 
 */
public class MetadataConfigDao extends BaseDao {

	private static final Log log = LogFactory.getLog(MetadataConfigDao.class);

	public void delete(MetadataConfig persistentInstance) {
		log.debug("deleting MetadataConfig instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public MetadataConfig findById(MetadataConfigId id) {
		log.debug("getting MetadataConfig instance with id: " + id);
		try {
			MetadataConfig instance = (MetadataConfig) getSession().get(
					MetadataConfig.class.getName(), id);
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

	/**
	 * Returns all the metadata configuration entries.
	 * 
	 * @return List of MetadataConfig
	 */
	@SuppressWarnings("unchecked")
	public List<MetadataConfig> getAllMetadataConfig() {
		log.debug("getAllMetadataConfig");
		try {
			Query queryObject = getSession().createQuery("from MetadataConfig mdc order by mdc.id.type, mdc.id.name");
			List<MetadataConfig> results = (List<MetadataConfig>) queryObject.list();
			log.debug("getAllMetadataConfig successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllMetadataConfig failed", re);
			throw re;
		}
	}

	/**
	 * Returns the metadata configuration entry of the given id and type.
	 * 
	 * @param id id of the entry (e.g. the rating value)
	 * @param type type of the entry (Provider, Product, Category, TVRating, MPAARating, AudioType)
	 * @return MetadataConfig or null if not found
	 */
	@SuppressWarnings("unchecked")
	public MetadataConfig getMetadataConfig(String id, String type) {
		log.debug("getMetadataConfig id: " + id + " type: " + type);
		try {
			Query queryObject = getSession().createQuery("from MetadataConfig mdc where mdc.id.id = ? and mdc.id.type = ?");
			queryObject.setString(0, id);
			queryObject.setString(1, type);
			List<MetadataConfig> results = (List<MetadataConfig>) queryObject.list();
			if (results == null || results.size() == 0) {
				return null;
			}
			return results.get(0);
		} catch (RuntimeException re) {
			log.error("getMetadataConfig failed", re);
			throw re;
		}
	}

	/**
	 * Stores the backend message bundle of the given language in table BACKEND_APP_RESOURCES
	 * (LANGUAGE, KEY, VALUE), replacing the rows stored for that language before.
	 * 
	 * @param rb the bundle properties/BackendApplicationResources
	 * @param language language of the bundle
	 */
	public void saveBackendApplicationResources(final ResourceBundle rb, final String language) {
		log.debug("saveBackendApplicationResources language: " + language);
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				PreparedStatement deleteStmt = null;
				PreparedStatement insertStmt = null;
				try {
					deleteStmt = connection.prepareStatement("delete from backend_app_resources where language = ?");
					deleteStmt.setString(1, language);
					deleteStmt.executeUpdate();

					insertStmt = connection.prepareStatement("insert into backend_app_resources (language, key, value) values (?, ?, ?)");
					Enumeration<String> keys = rb.getKeys();
					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						insertStmt.setString(1, language);
						insertStmt.setString(2, key);
						insertStmt.setString(3, rb.getString(key));
						insertStmt.addBatch();
					}
					insertStmt.executeBatch();
				} catch (SQLException sqlEx) {
					log.error("saveBackendApplicationResources failed", sqlEx);
					throw sqlEx;
				} finally {
					DBUtils.close(insertStmt);
					DBUtils.close(deleteStmt);
				}
			}
		});
	}
}
