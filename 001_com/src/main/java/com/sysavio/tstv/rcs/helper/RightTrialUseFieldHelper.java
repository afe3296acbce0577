/*
 * Gives callers one place to look up, list, count, save and delete trial-use field records, each
 * through the RightTrialUseFieldsDao taken from the inherited DAO factory. Each method fetches the
 * DAO afresh and makes one call to it. Only the summary method does more: it turns one page of
 * records into summary rows numbered by their position.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RightTrialUseFieldsDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.model.RightTrialUseFields;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RightTrialUseFieldHelper extends BaseHelper implements
		ITrialUsePaginationHelper {
	
	private static final Log logger = LogFactory.getLog(TrialUseDefinitionHelper.class);
	
	/**
	 * The lookup matches on the description within the given definition id, and whatever the DAO
	 * returns is passed back unchanged.
	 */
	public RightTrialUseFields getTrialUseDefinition(String trialUseDesc, Long rightTrialUseDefinitionId) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		return trialUseDefDao.getTrialUseDefinitionByDesc(trialUseDesc, rightTrialUseDefinitionId);
	}
	
	public RightTrialUseFields getTrialUseField(Long trialUseFieldId) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		return trialUseDefDao.findById(trialUseFieldId);
	}
	
	/**
	 * Wraps each record of the requested page in a summary, in the order the DAO returns them,
	 * with a sort-order string counting up from 0. For example, three records give "0", "1" and
	 * "2". The count restarts at 0 on every call, so it is the position within this page, not
	 * within the whole list. An empty page gives an empty list.
	 */
	@Override
	public List<TrialUseFieldSummary> getTrialUseFieldSummary(
			PaginationInfo paginationInfo, Long rightTrialUseDefId) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		
		final List<RightTrialUseFields> trialUseDefinitionList = trialUseDefDao
				.getTrialUseDefinitionList(paginationInfo,rightTrialUseDefId);
		final List<TrialUseFieldSummary> trialUseFieldSummary = new ArrayList<TrialUseFieldSummary>();
		int sortOrder=0;
		RightTrialUseFields trialUseField;
		TrialUseFieldSummary summary;
		for (Iterator<RightTrialUseFields> trialUseIterator = trialUseDefinitionList
				.iterator(); trialUseIterator.hasNext();) {
			trialUseField = trialUseIterator.next();
			summary = new TrialUseFieldSummary(trialUseField,
					Integer.toString(sortOrder));
			trialUseFieldSummary.add(summary);
			sortOrder ++;
		}
		return trialUseFieldSummary;
	}

	
	public void deleteById(Long trialUseFieldId) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		trialUseDefDao.deleteById(trialUseFieldId);			
	}
	
	public void delete(RightTrialUseFields trialUseField) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		trialUseDefDao.delete(trialUseField);			
	}

	/**
	 * saveOrUpdate is used, so the same call stores new fields and changes existing ones.
	 */
	public void save(RightTrialUseFields trialUseField) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		trialUseDefDao.saveOrUpdate(trialUseField);			
	}
	
	/**
	 * Counts the fields under one definition id. This method and getTrialUseFieldSummary are the
	 * two overrides in this helper.
	 */
	@Override
	public int getTrialUseFieldCount(Long rightTrialUseDefId) {
		RightTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRightTrialUseFieldsDao();
		return trialUseDefDao.getTrialUseFieldCount(rightTrialUseDefId);		
	}

}
