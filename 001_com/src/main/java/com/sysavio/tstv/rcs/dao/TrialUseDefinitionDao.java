package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.TrialUseDefinition;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * TrialUseDefinition objects.
 * 
 */
public class TrialUseDefinitionDao extends BaseDao {

	/**
	 * Kept in this form so log lines name this DAO.
	 */
	private static final Log log = LogFactory.getLog(TrialUseDefinitionDao.class);

	/**
	 * Removes the instance through the current session; a failure is logged and rethrown so the
	 * caller's transaction sees it.
	 */
	public void delete(TrialUseDefinition persistentInstance) {
		log.debug("deleting TrialUseDefinition instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Returns null when no row has the id; lookup errors are logged and rethrown.
	 */
	public TrialUseDefinition findById(Long id) {
		log.debug("getting TrialUseDefinition instance with id: " + id);
		try {
			TrialUseDefinition instance = (TrialUseDefinition) getSession().get(
					TrialUseDefinition.class.getName(), id);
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
	 * Bulk HQL delete run directly in the database: instances already loaded in the session are
	 * not updated and no cascades apply.
	 */
	public void deleteById(Long trialUseFieldId){
		log.debug("Deleting TrialUseDefinition by Id:"+trialUseFieldId);
		try {
			String trialUseDefQueryString = "delete from TrialUseDefinition where trialUseFieldId = "+trialUseFieldId;
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
			trialUseDefQuery.executeUpdate();
			
		} catch (RuntimeException re) {
			log.error("find by deleteById failed", re);
			throw re;
		}
	}
		
	@SuppressWarnings("unchecked")
	public TrialUseDefinition getTrialUseDefinitionByDesc (String description) {
		log.debug("Finding TrialUseDefinition by description:"+description);
		try {
			// escapeSql doubles single quotes so a description such as O'Neil stays inside the
			// quoted literal; the match is across all definitions, with no owner filter.
			String trialUseDefQueryString = "from TrialUseDefinition where description = '"+ StringEscapeUtils.escapeSql(description)+"'";
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
            // When several definitions share the description, the first row of the unordered
            // result is returned.
            List<TrialUseDefinition> trialUseDefList = trialUseDefQuery.list(); 
        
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
     * This function is used to get total count of trial use definitions.
     * 
     * @return int 	Count of trial use definitions.
     * 
     */
    public int getTrialUseDefinitionCount() {
    	StringBuilder queryBuilder = new StringBuilder("select count(*) from TrialUseDefinition");
        // count(*) always yields exactly one row, as a Long, which is narrowed to int.
        int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
        return count;
    }

	/**
     * This function is used to get all the trial use definitions, ordered by description.
     * 
     * @return List				Trial use definitions found.
     */
	@SuppressWarnings("unchecked")
    public List<TrialUseDefinition> getTrialUseDefinitionList() {
		// Every definition with no paging, ordered case-insensitively by description.
		Query query = getSession().createQuery("from TrialUseDefinition order by upper(description)");
        return query.list();
    }
	
	/**
     * This function is used to get trial use definition list.
     * 
     * @param paginationInfo	PaginationInfo object containing details of the trial use definition list to be returned from database. 
     * @return List				Trial use definitions found.
     */
	@SuppressWarnings("unchecked")
    public List<TrialUseDefinition> getTrialUseDefinitionList(PaginationInfo paginationInfo) {
        StringBuilder queryBuilder = new StringBuilder("from TrialUseDefinition");

    	// Appending sort criteria to query string, by default it will be ascending
        // Sort option on description field - search should be case insensitive
		String sortCriterion = paginationInfo.getSortCriterion();
		// Only identifier paths such as description reach the order by clause; anything else, or
		// no criterion, falls back to upper(description).
		if (!StringUtils.isBlank(sortCriterion) && sortCriterion.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			queryBuilder.append(" order by ");
			// Description and name sort case-insensitively through upper(), so "abc" and "ABC"
			// sort together.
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
		// Page window, e.g. starting index 20 with 10 per page returns rows 21 to 30.
		query.setFirstResult(paginationInfo.getResultStartingIndex());
		query.setMaxResults(paginationInfo.getResultsPerPage());
                
        return query.list();
    }
}
