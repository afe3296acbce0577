package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.RecRulesTrialUseFields;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecRulesTrialUseFields objects.
 * 
 */
public class RecRulesTrialUseFieldsDao extends BaseDao {

	/**
	 * Kept in this form so log lines name this DAO.
	 */
	private static final Log log = LogFactory.getLog(RecRulesTrialUseFieldsDao.class);

	/**
	 * Removes the instance through the current session; a failure is logged and rethrown so the
	 * caller's transaction sees it.
	 */
	public void delete(RecRulesTrialUseFields persistentInstance) {
		log.debug("deleting RecRulesTrialUseFields instance");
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
	public RecRulesTrialUseFields findById(Long id) {
		log.debug("getting RecRulesTrialUseFields instance with id: " + id);
		try {
			RecRulesTrialUseFields instance = (RecRulesTrialUseFields) getSession().get(
					RecRulesTrialUseFields.class.getName(), id);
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
		log.debug("Deleting RecRulesTrialUseFields by Id:"+trialUseFieldId);
		try {
			String trialUseDefQueryString = "delete from RecRulesTrialUseFields where trialUseFieldId = "+trialUseFieldId;
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
			trialUseDefQuery.executeUpdate();
			
		} catch (RuntimeException re) {
			log.error("find by deleteById failed", re);
			throw re;
		}
	}
		
	@SuppressWarnings("unchecked")
	public RecRulesTrialUseFields getTrialUseDefinitionByDesc (String description, Long ruleId) {
		log.debug("Finding RecRulesTrialUseFields by description:"+description);
		try {
			// escapeSql doubles single quotes so a description such as O'Neil stays inside the
			// quoted literal; the rule id limits the match to one recording rule.
			String trialUseDefQueryString = "from RecRulesTrialUseFields where description = '"+ StringEscapeUtils.escapeSql(description)+"'"
				+" and rule.ruleId = "+ruleId;
			Query trialUseDefQuery = getSession().createQuery(trialUseDefQueryString);
            // When several fields of the rule share the description, the first row of the
            // unordered result is returned.
            List<RecRulesTrialUseFields> trialUseDefList = trialUseDefQuery.list(); 
        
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
     * This function is used to get total count of trial use fields associated to the given recording rule.
     * 
     * @return int 	Count of trial use fields of the recording rule.
     * 
     */
    public int getTrialUseFieldCount(Long ruleId) {
    	StringBuilder queryBuilder = new StringBuilder("select count(*) from RecRulesTrialUseFields where rule.ruleId = ").append(ruleId);
        // count(*) always yields exactly one row, as a Long, which is narrowed to int.
        int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
        return count;
    }
	
	/**
     * This function is used to get trial use field list associated to the recording rule.
     * 
     * @param paginationInfo	PaginationInfo object containing details of the trial use field list to be returned from database. 
     * @return List				Trial use fields found.
     */
	@SuppressWarnings("unchecked")
    public List<RecRulesTrialUseFields> getTrialUseDefinitionList(PaginationInfo paginationInfo, Long ruleId) {
        StringBuilder queryBuilder = new StringBuilder("from RecRulesTrialUseFields where rule.ruleId = ").append(ruleId);

    	// Appending sort criteria to query string, by default it will be ascending
        // Sort option on description field - search should be case insensitive
		String sortCriterion = paginationInfo.getSortCriterion();
		// Only identifier paths such as description or rule.ruleId reach the order by clause;
		// anything else, or no criterion, falls back to upper(description).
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
