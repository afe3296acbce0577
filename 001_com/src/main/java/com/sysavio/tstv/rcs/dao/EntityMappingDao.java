/*
 * Provides Hibernate persistence for EntityMapping rows, using the same log-and-rethrow pattern
 * for the single-entity methods plus lookups by name and by type. Mappings of types 1 and 3 are
 * turned into OptionItem lists keyed by the mapping id and labelled with its name. Type 2 mappings
 * are read with plain JDBC inside Session.doWork, and getAutoApproveEPGFieldValues uses a
 * mapping's table and column names to collect the distinct values stored there. The JDBC work runs
 * on the session's own connection, and results are gathered into final lists that the anonymous
 * Work classes fill, because execute returns nothing.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

public class EntityMappingDao extends BaseDao {

	private static final Log log = LogFactory.getLog(EntityMappingDao.class);

	public void persist(EntityMapping transientInstance) {
		log.debug("persisting EntityMapping instance");
		try {
			// The insert may be deferred until the session flushes.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(EntityMapping instance) {
		log.debug("attaching dirty EntityMapping instance");
		try {
			// saveOrUpdate inserts a transient mapping or schedules an update for a detached one.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(EntityMapping instance) {
		log.debug("attaching clean EntityMapping instance");
		try {
			// LockMode.NONE reattaches without a version check or SQL.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(EntityMapping persistentInstance) {
		log.debug("deleting EntityMapping instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public EntityMapping merge(EntityMapping detachedInstance) {
		log.debug("merging EntityMapping instance");
		try {
			// Callers must use the returned instance; the argument stays detached.
			EntityMapping result = (EntityMapping) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public EntityMapping findById(Long id) {
		log.debug("getting EntityMapping instance with id: " + id);
		try {
			// get yields null when the id has no row.
			EntityMapping instance = (EntityMapping) getSession().get(
					EntityMapping.class.getName(), id);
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

	public List<EntityMapping> findByExample(EntityMapping instance) {
		log.debug("finding EntityMapping instance by example");
		try {
			List<EntityMapping> results = (List<EntityMapping>) getSession()
					.createCriteria(EntityMapping.class.getName()).add(
							Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}
	
	public EntityMapping findByName(String name) {
		log.debug("getting EntityMapping instance with name: " + name);
		try {
			String entityMappingQueryString = "from EntityMapping where name = ?";
			Query entityMappingQuery = getSession().createQuery(entityMappingQueryString);
			// The name is bound as a positional parameter value.
			entityMappingQuery.setString(0, name);
			List<EntityMapping> entityMapingList =  entityMappingQuery.list();
			// The first match is returned; the query has no ordering, so with duplicate names
			// which mapping is returned is not fixed.
			if (entityMapingList.size() == 0) {
				return null;
			} else {
				return entityMapingList.get(0);
			}
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}
	
	
	/**
	 * List of OptionItems for the entity mappings of type 1
	 * @param session session used for the query
	 */
	
	public List<OptionItem> getDynamicTrialUseEntityMappingSummary(Session session) {
		log.debug("Finding Dynamic EntityMappingSummary");
		try {
			String entityMappingQueryString = "from EntityMapping where type = 1";
			// The caller's session is used instead of getSession(), so the caller decides which
			// session runs this query.
			Query entityMappingQuery = session.createQuery(entityMappingQueryString);
			List<EntityMapping> entityMapingList =  entityMappingQuery.list();
			List<OptionItem> summaryList = new ArrayList<OptionItem>();
			
			
			// No type 1 rows yield an empty list, never null.
			if (entityMapingList!= null && entityMapingList.size() != 0) {
				for (Iterator<EntityMapping> entityMappingListIterator = entityMapingList.iterator(); entityMappingListIterator.hasNext();) {
					EntityMapping entityMapping = (EntityMapping)entityMappingListIterator.next();
					// Each mapping's id must be non-null, since it is turned into the option's key
					// with toString.
					OptionItem summary = OptionItem.getOptionItemWithKey(entityMapping.getMappingId().toString(),entityMapping.getName() );
					summaryList.add(summary);
				}
			}
			return summaryList;
		} catch (RuntimeException re) {
			log.error("find Dynamic EntityMappingSummary failed", re);
			throw re;
		}
	}
	
	/**
	 * List of OptionItems for the entity mappings of type 3
	 */
	public  List<OptionItem> getGenericTrialUseEntityMappingSummary() {
		log.debug("Finding Generic EntityMappingSummary");
		try {
			String entityMappingQueryString = "from EntityMapping where type = 3";
			// Unlike the type 1 summary, this query runs on getSession().
			Query entityMappingQuery = getSession().createQuery(entityMappingQueryString);
			List<EntityMapping> entityMapingList =  entityMappingQuery.list();
			List<OptionItem> summaryList = new ArrayList<OptionItem>();
			
			
			if (entityMapingList!= null && entityMapingList.size() != 0) {
				for (Iterator<EntityMapping> entityMappingListIterator = entityMapingList.iterator(); entityMappingListIterator.hasNext();) {
					EntityMapping entityMapping = (EntityMapping)entityMappingListIterator.next();
					// The same id and name pair is passed, but through getOptionItemWithValue
					// instead of getOptionItemWithKey.
					OptionItem summary = OptionItem.getOptionItemWithValue(entityMapping.getMappingId().toString(),entityMapping.getName() );
					summaryList.add(summary);
				}
			}
			return summaryList;
		} catch (RuntimeException re) {
			log.error("find Generic EntityMappingSummary failed", re);
			throw re;
		}
	}

	/**
	 * List of EntityMapping of type 2 (auto approve EPG fields)
	 */
	public List<EntityMapping> getAutoApproveEPGFields () {
		// The list is final so the anonymous Work can fill it; doWork runs execute before
		// returning, so the list is complete when returned.
		final List<EntityMapping> autoApproveEPGFieldsList =  new ArrayList<EntityMapping>();
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				try {
					PreparedStatement pstmt = null;
					ResultSet rs = null;
					try {
						pstmt = connection.prepareStatement("SELECT mapping_id, name, table_name, column_name,  type, asset_type, generic_name FROM ENTITY_MAPPING WHERE TYPE=2");
						rs = pstmt.executeQuery();
						while (rs.next()) {
							// Numeric columns are read as strings and parsed, so mapping_id, type
							// and asset_type must hold numbers; generic_name is passed before
							// asset_type, matching the constructor rather than the select order.
							EntityMapping em = new EntityMapping(Long.valueOf(rs.getString("mapping_id")), rs.getString("name"), rs.getString("table_name"),rs.getString("column_name"), Integer.valueOf(rs.getString("type")), rs.getString("generic_name"), Integer.valueOf(rs.getString("asset_type")));
							autoApproveEPGFieldsList.add(em);
						}
					} finally {
						// The result set and statement are closed even when reading fails; the
						// connection stays owned by the session and is not closed here.
						DBUtils.close(rs, pstmt);
					}
				} catch ( SQLException sqlEx) {
					// The failure is logged at fatal level and the same SQLException is rethrown
					// out of execute.
					log.fatal("Error getAutoApproveEPGFields", sqlEx);
					throw sqlEx;
				}
			}
		});
		return autoApproveEPGFieldsList;
	}
	

	/**
	 * List of values for a given Entity Mapping
	 * @param entityMapping
	 */
	public List<OptionItem> getAutoApproveEPGFieldValues (final EntityMapping entityMapping) {
		final List<OptionItem> list = new ArrayList<OptionItem>();
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				try {
					PreparedStatement pstmt = null;
					ResultSet rs = null;
					StringBuilder queryBuilder = new StringBuilder();
					// A column name containing a comma after its first character lists several
					// columns, each read as a separate select; "a,b" on table T gives "select
					// distinct a as value from T union select distinct b as value from T", and
					// union removes values repeated across columns.
					if (entityMapping.getColumnName().indexOf(",") > 0) {
						 String[] args = entityMapping.getColumnName().split(",");
						 for (int i = 0; i < args.length; i++) {
							 queryBuilder.append(" select distinct ");
							 queryBuilder.append(args[i]);
							 queryBuilder.append(" as value ");
							 queryBuilder.append(" from ");
							 queryBuilder.append(entityMapping.getTableName());
							 if (i != args.length - 1) {
								 queryBuilder.append(" union ");
							 }
						 }
					} else {
						// A single column is aliased to "value" as well, so the reading loop works
						// the same for both forms.
						queryBuilder.append(" select distinct ");
						queryBuilder.append(entityMapping.getColumnName());
						queryBuilder.append("  as value");
						queryBuilder.append(" from ");
						queryBuilder.append(entityMapping.getTableName());
					}
					try {
						pstmt = connection.prepareStatement(queryBuilder.toString());
						rs = pstmt.executeQuery();
						while (rs.next()) {
							// Null values are skipped; each remaining value is passed as both
							// OptionItem constructor arguments.
							if (rs.getString("value") != null) {
								OptionItem oi = new OptionItem(rs.getString("value"), rs.getString("value"));
								list.add(oi);
							}
						}
					} finally {
						DBUtils.close(rs, pstmt);
					}
				} catch ( SQLException sqlEx) {
					log.fatal("Error getAutoApproveEPGFieldValues", sqlEx);
					throw sqlEx;
				}
			}
		});
		return list;
	}
}
