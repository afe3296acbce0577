/*
 * Wraps the recording trial use fields DAO. It offers lookup by description within a recording or
 * by id, count, save and delete, and it turns one page of entities into TrialUseFieldSummary rows
 * tagged with their position.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RecordingTrialUseFieldsDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.model.RecordingTrialUseFields;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecordingTrialUseFieldHelper extends BaseHelper implements ITrialUsePaginationHelper {

	/**
	 * The logger is registered under TrialUseDefinitionHelper's class, so any output appears under
	 * that category.
	 */
	private static final Log log = LogFactory.getLog(TrialUseDefinitionHelper.class);
	
		
	/**
	 * The lookup by description is limited to the given recording.
	 */
	public RecordingTrialUseFields getTrialUseDefinition(String description, Long recordingId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		return trialUseDefDao.getTrialUseDefinitionByDesc(description, recordingId);
	}

	public RecordingTrialUseFields getTrialUseField(Long trialUseDefId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		return trialUseDefDao.findById(trialUseDefId);
	}

	/**
	 * Gets trial fields based on the pagination info
	 * @param paginationInfo
	 * @param recordingId 
	 * @return
	 */
	@Override
	public List<TrialUseFieldSummary> getTrialUseFieldSummary(PaginationInfo paginationInfo, Long recordingId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		// The DAO returns only the rows for the page described by paginationInfo.
		List<RecordingTrialUseFields> trialUseDefinitionList = trialUseDefDao.getTrialUseDefinitionList(paginationInfo, recordingId);
		List<TrialUseFieldSummary> trialUseFieldSummary = new ArrayList<TrialUseFieldSummary>();
		// Positions start at 0 on every call, so they count within the page: the second page of
		// ten also gets "0" to "9".
		int sortOrder = 0;
		for (Iterator<RecordingTrialUseFields> trialUseIterator = trialUseDefinitionList.iterator(); trialUseIterator.hasNext();) {
			RecordingTrialUseFields trialUseField = (RecordingTrialUseFields) trialUseIterator.next();
			TrialUseFieldSummary summary = new TrialUseFieldSummary(trialUseField, Integer.toString(sortOrder));
			trialUseFieldSummary.add(summary);
			sortOrder++;
		}
		return trialUseFieldSummary;
	}
	
	public void deleteById(Long trialUseFieldId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		trialUseDefDao.deleteById(trialUseFieldId);		
	}

	public void delete(RecordingTrialUseFields trialUseField) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		trialUseDefDao.delete(trialUseField);		
	}
	
	public void save(RecordingTrialUseFields trialUseField) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		// saveOrUpdate inserts a new entity or updates an existing one. No flush follows here, so
		// the write happens whenever the session next flushes.
		trialUseDefDao.saveOrUpdate(trialUseField);
	}

	@Override
	public int getTrialUseFieldCount(Long recordingId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		return trialUseDefDao.getTrialUseFieldCount(recordingId);
	}
}
