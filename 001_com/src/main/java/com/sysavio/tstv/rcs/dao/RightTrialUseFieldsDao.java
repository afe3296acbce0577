/*
 * Reads and writes RightTrialUseFields entities through the Hibernate session returned by the
 * inherited getSession(). The generic operations (persist, saveOrUpdate, lock, delete, merge, get
 * and query by example) each log, hand the work to the session, and log and rethrow any
 * RuntimeException unchanged. The remaining methods build HQL strings scoped to one right: lookup
 * by description, bulk delete by id, a count, and a sorted, paged list driven by a PaginationInfo.
 * No method here begins or commits a transaction, so that is left to the caller.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.RightTrialUseFields;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightTrialUseFields objects.
 * 
 * 
 */
public class RightTrialUseFieldsDao extends BaseDao {
	/**
	 * One logger shared by every method; debug lines trace each call, and error lines record a
	 * failure just before it is rethrown.
	 */
	private static final Log log = LogFactory.getLog(RightTrialUseFieldsDao.class);

	public void persist(RightTrialUseFields transientInstance) {
		log.debug("persisting RightTrialUseFields instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate decides between insert and update from the instance's identifier and version
	 * state, so one call covers both new and detached objects.
	 */
	public void attachDirty(RightTrialUseFields instance) {
		log.debug("attaching dirty RightTrialUseFields instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches a detached instance without a version check or database lock, and
	 * treats it as unmodified, so changes made while detached are not written unless it is
	 * modified again.
	 */
	public void attachClean(RightTrialUseFields instance) {
		log.debug("attaching clean RightTrialUseFields instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Unlike RmDao.delete there is no flush here, so the DELETE is only issued when the session
	 * next flushes.
	 */
	public void delete(RightTrialUseFields persistentInstance) {
		log.debug("deleting RightTrialUseFields instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * The returned object is the session-managed copy carrying the merged state, and later changes
	 * must go to it, not to the detached argument.
	 */
	public RightTrialUseFields merge(RightTrialUseFields detachedInstance) {
		log.debug("merging RightTrialUseFields instance");
		try {
			RightTrialUseFields result = (RightTrialUseFields) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Session.get returns null rather than throwing when no row has this id, so callers must check
	 * for null.
	 */
	public RightTrialUseFields findById(Long id) {
		log.debug("getting RightTrialUseFields instance with id: " + id);
		try {
			RightTrialUseFields instance = (RightTrialUseFields) getSession().get(
                    RightTrialUseFields.class.getName(), id);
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
	 * Query by example matches on the example's non-null property values, since Hibernate's
	 * Example leaves null-valued properties out by default.
	 */
	public List<RightTrialUseFields> findByExample(RightTrialUseFields instance) {
		log.debug("finding RightTrialUseFields instance by example");
		try {
			List<RightTrialUseFields> results = getSession()
					.createCriteria(RightTrialUseFields.class.getName()).add(
							Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}
	
	public void deleteById(Long trialUseFieldId){
		log.debug("Deleting RightTrialUseFields by Id:"+trialUseFieldId);
		try {
			// A bulk HQL delete runs at once against the table and bypasses the session cache, so
			// any already-loaded instance with this id stays in memory; no error is raised when no
			// row matches.
			String trialUseDefQueryString = "delete from RightTrialUseFields where trialUseFieldId = "+trialUseFieldId;
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
			trialUseDefQuery.executeUpdate();
			
		} catch (RuntimeException re) {
			log.error("find by deleteById failed", re);
			throw re;
		}
	}
		
	public RightTrialUseFields getTrialUseDefinitionByDesc (String description, Long rightId) {
		log.debug("Finding RightTrialUseFields by description:"+description);
		try {
			// escapeSql doubles each single quote so the description stays inside the literal,
			// e.g. it's becomes 'it''s'; the match is also limited to the given right.
			String trialUseDefQueryString = "from RightTrialUseFields where description = '"+ StringEscapeUtils.escapeSql(description)+"'"
				+" and right.rightId = "+rightId;
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
            // If several rows share the description, the query has no order, so which one get(0)
            // returns depends on the database.
            List<RightTrialUseFields> trialUseDefList = trialUseDefQuery.list(); 
        
            // 0 - no trial usedefs with the name
            if (trialUseDefList == null || trialUseDefList.size() == 0) {
            	return null;
            } else return trialUseDefList.get(0);
			
		} catch (RuntimeException re) {
			log.error("find by description failed", re);
			throw re;
		}
	}
	
    /**
     * This function is used to get total count of trial use fields associated to the given right.
     * 
     * @return int 	Count of trial use fields of the right.
     * 
     */
    public int getTrialUseFieldCount(Long rightId) {
    	StringBuilder queryBuilder = new StringBuilder("select count(*) from RightTrialUseFields where right.rightId = ").append(rightId);
        // HQL count(*) yields a Long; iterate().next() reads the single result row and intValue()
        // narrows it to int.
        int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
        return count;
    }
	
	/**
     * This function is used to get trial use field list associated to right..
     * 
     * @param paginationInfo	PaginationInfo object containing details of the trial use field list to be returned from database. 
     * @return List				Trial use fields found.
     */
    public List<RightTrialUseFields> getTrialUseDefinitionList(PaginationInfo paginationInfo, Long rightId) {
        StringBuilder queryBuilder = new StringBuilder("from RightTrialUseFields where right.rightId = ").append(rightId);

    	// Appending sort criteria to query string, by default it will be ascending
        // Sort option on description field - search should be case insensitive
		String sortCriterion = paginationInfo.getSortCriterion();
		// Only a value shaped like a property path, such as description or right.name, is placed
		// into the query; a blank or any other value falls back to case-insensitive ordering by
		// description.
		if (!StringUtils.isBlank(sortCriterion) && sortCriterion.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			queryBuilder.append(" order by ");
			// For description or name the column is wrapped in upper(), so a sort criterion of
			// name gives order by upper( name ) followed by the direction string from
			// getSortDirectionString.
			if (sortCriterion.equalsIgnoreCase("description") || sortCriterion.equalsIgnoreCase("name")) {
				queryBuilder.append(" upper( ");
			}
			queryBuilder.append(sortCriterion);
			if (sortCriterion.equalsIgnoreCase("description") || sortCriterion.equalsIgnoreCase("name")) {
				queryBuilder.append(" ) ");
			}
			queryBuilder.append(" ").append(
					getSortDirectionString(paginationInfo.getSortDirection()));
		} else queryBuilder.append(" order by upper(description) ");

		Query query = getSession().createQuery(queryBuilder.toString());
		// Paging is applied in the query, e.g. a starting index of 20 with 10 results per page
		// returns rows 21 to 30 of the ordered result.
		query.setFirstResult(paginationInfo.getResultStartingIndex());
		query.setMaxResults(paginationInfo.getResultsPerPage());
                
        return query.list();
    }

}
