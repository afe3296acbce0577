/*
 * Serves the recording-rule screens. Counts, page queries, saves and deletes are passed to the
 * recording-rules DAO, and a rule's child sets (stations, programs, series, RMs, excluded RMs,
 * auto-approve fields, trial use fields) are matched against the ids posted in a form. Each
 * matching step walks the rule's current set. It drops entries whose id is missing from the
 * submitted array and strikes matched ids out of the array, so only the leftover ids are loaded
 * and added as new mappings. After a save, a rule that has auto-approve on and state 1 runs the
 * DAO's processRules. Deletion uses one transaction per rule.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RecordingRulesDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RecordingRulesForm;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.MetadataModel;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.RecRulesAutoApproveField;
import com.sysavio.tstv.rcs.model.RecRulesExcludedRmMap;
import com.sysavio.tstv.rcs.model.RecRulesProgramMap;
import com.sysavio.tstv.rcs.model.RecRulesProgramMapId;
import com.sysavio.tstv.rcs.model.RecRulesRmMap;
import com.sysavio.tstv.rcs.model.RecRulesRmMapId;
import com.sysavio.tstv.rcs.model.RecRulesSeriesMap;
import com.sysavio.tstv.rcs.model.RecRulesSeriesMapId;
import com.sysavio.tstv.rcs.model.RecRulesStationMap;
import com.sysavio.tstv.rcs.model.RecRulesStationMapId;
import com.sysavio.tstv.rcs.model.RecRulesTrialUseFields;
import com.sysavio.tstv.rcs.model.RecordingRules;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Series;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

/**
 * Every DAO call here goes through the shared RCSDaoFactory instance, except getRecordingRule,
 * which uses the BaseHelper getDao lookup.
 */
public class RecordingRulesHelper extends BaseHelper implements IRecordingRulesHelper {
	private static final long serialVersionUID = 307117481668747454L;
	private static final Log LOG = LogFactory.getLog(RecordingRulesHelper.class);
	
	@Override
	public int getAllRecordingRulesCount(List<Long> rmIds) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getAllRecordingRulesCount(rmIds);
	}

	@Override
	public List<RecordingRules> getRecordingRules(PaginationInfo paginationInfo, List<Long> rmIds) throws RCSException {
		// Returns the page described by paginationInfo. It takes the same rmIds filter as the
		// count method above, so the two together drive a paged list.
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getAllRecordingRules(paginationInfo, rmIds);
	}

	@Override
	public void createRecordingRule(RecordingRules rule) throws RCSException {
		RCSDaoFactory.getDaoFactory().getRecordingRulesDao().saveOrUpdate(rule);
		// The flush sends the pending insert or update to the database now instead of at
		// transaction end.
		RCSDaoFactory.getDaoFactory().getRecordingRulesDao().flush();
	}
	
	@Override
	public boolean updateRecordingRule(RecordingRules rule) throws RCSException {
		RCSDaoFactory.getDaoFactory().getRecordingRulesDao().saveOrUpdate(rule);
		// Flushing first means the saved rule is written before the optional processRules call
		// below.
		RCSDaoFactory.getDaoFactory().getRecordingRulesDao().flush();
		// If auto approve is set and the state is 1, process the rules
		if(rule.getAutoApprove() && (1 == rule.getState())) {
			RCSDaoFactory.getDaoFactory().getRecordingRulesDao().processRules();
		}
		// Always returns true, so any failure reaches the caller only as an exception.
		return true;
	}
	
	@Override
	public RecordingRules getRecordingRule(long ruleId) throws RCSException {
		return (RecordingRules) getDao(RecordingRulesDao.class).getOne(RecordingRules.class, ruleId);
	}
	
	/**
	 * Updates rule mapping data to the corresponding rule and persists to the database.
	 * 
	 * @param RecordingRules rule
	 * @param RecordingRulesForm recordingRulesForm
	 * @param isUpdatingRule 
	 * @return boolean
	 * @throws RCSException
	 */
	@Override
	public boolean updateRuleMappingsData(RecordingRules rule, RecordingRulesForm recordingRulesForm, boolean isUpdatingRule ) throws RCSException {
		// Station, program and series sets are matched first. Auto-approve fields come next, but
		// only when the form's autoApprove value is 2; for any other value the rule's current
		// auto-approve fields stay as they are.
		updateRuleStationMap(rule, recordingRulesForm.getChannelIds());
		updateRuleProgramMap(rule, recordingRulesForm.getProgramIds());
		updateRuleSeriesMap(rule, recordingRulesForm.getSeriesIds());
		if(recordingRulesForm.getAutoApprove() == 2) {
			updateRuleAutoApproveFieldsMap(rule, recordingRulesForm);
		}
		// Writes the station, program, series and auto-approve changes before the RM and
		// excluded-RM sets are matched.
		getSession().flush();
		updateRuleRmMap(rule, recordingRulesForm.getRmIds());
		updateRuleExcludedRmMap(rule, recordingRulesForm.getExcludedRmIds());
		getSession().flush();
		// Saves the rule itself once all its child sets reflect the form, then flushes so the rows
		// exist before processRules may run.
		RCSDaoFactory.getDaoFactory().getRecordingRulesDao().saveOrUpdate(rule);
		getSession().flush();
		// If auto approve is set and the state is 1, process the rules
		if(rule.getAutoApprove() && (1 == rule.getState())){
			RCSDaoFactory.getDaoFactory().getRecordingRulesDao().processRules();
		} 
		return true;
	}
	
	/**
	 * Update the recording rule and Rm mapping. 
	 * 
	 * @param rule
	 * @param rmIds
	 * @throws RCSException
	 */
	private void updateRuleRmMap(RecordingRules rule, Long[] rmIds) throws RCSException {
		// Edits the rule's own collection in place; nothing is copied.
		Set<RecRulesRmMap> ruleRmMapSet = rule.getRecRulesRmMappings();
		Iterator<RecRulesRmMap> ruleRmMapIterator = ruleRmMapSet.iterator();
		while(ruleRmMapIterator.hasNext()) {
			RecRulesRmMap ruleRmMap = ruleRmMapIterator.next();
			Long rmId = ruleRmMap.getId().getRmId();
			// Example: the current mappings are RM 5 and RM 7, and rmIds is [7, 9]. RM 5 is not
			// found and is removed. RM 7 is found and struck from the array, which becomes [9], so
			// only RM 9 is loaded and added. A null array gives -1 every time, which removes every
			// current mapping.
			int index = ArrayUtils.indexOf(rmIds, rmId);
			if(index == -1) {
				ruleRmMapIterator.remove();
			} else {
				// ArrayUtils.remove returns a new, shorter array, so the caller's form array is
				// left unchanged. Only the found position is dropped.
				rmIds = (Long[]) ArrayUtils.remove(rmIds, index);
			}
		}		
		// Only ids still left after the loop are looked up. An id with no matching Rm row gives no
		// mapping, because only the returned entities are used below.
		List<Rm> rmList = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(Rm.class, "rmId", rmIds);
		for(Rm rm : rmList) {
			RecRulesRmMapId mapId = new RecRulesRmMapId();
			// The composite key pairs the rule's id with the RM's id.
			mapId.setRuleId(rule.getRuleId());
			mapId.setRmId(rm.getRmId());
			RecRulesRmMap ruleRmMap = new RecRulesRmMap(mapId, rule, rm);
			ruleRmMapSet.add(ruleRmMap);
		}
		
	}
	
	/**
	 * Update the recording rule and Excluded RM mapping. 
	 * @param rule
	 * @param excludedRmIds
	 * @throws RCSException
	 */
	private void updateRuleExcludedRmMap(RecordingRules rule, Long[] excludedRmIds) throws RCSException {
		// Works the same way as the RM method above, but on the excluded-RM set and with the
		// excludedRmIds array.
		Set<RecRulesExcludedRmMap> ruleExRmMapSet = rule.getRecRulesExcludedRmMappings();
		Iterator<RecRulesExcludedRmMap> ruleExRmMapIterator = ruleExRmMapSet.iterator();
		while(ruleExRmMapIterator.hasNext()) {
			RecRulesExcludedRmMap ruleExcludedRmMap = ruleExRmMapIterator.next();
			Long rmId = ruleExcludedRmMap.getId().getRmId();
			int index = ArrayUtils.indexOf(excludedRmIds, rmId);
			if(index == -1) {
				ruleExRmMapIterator.remove();
			} else {
				excludedRmIds = (Long[]) ArrayUtils.remove(excludedRmIds, index);
			}
		}		
		List<Rm> rmList = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(Rm.class, "rmId", excludedRmIds);
		for(Rm rm : rmList) {
			// Excluded mappings reuse RecRulesRmMapId as their key class, the same one used for
			// included RM mappings.
			RecRulesRmMapId mapId = new RecRulesRmMapId();
			mapId.setRuleId(rule.getRuleId());
			mapId.setRmId(rm.getRmId());
			RecRulesExcludedRmMap ruleExRmMap = new RecRulesExcludedRmMap(mapId, rule, rm);
			ruleExRmMapSet.add(ruleExRmMap);
		}		
	}
	
	/**
	 * Updates rule station mapping to the corresponding rule.
	 * 
	 * @param RecordingRules rule
	 * @param String[] channelIds
	 */
	private void updateRuleStationMap(RecordingRules rule, String [] channelIds) {
		// Matches the rule's station set against the form's channel ids, using the same
		// remove-or-strike pattern as the RM method.
		Set<RecRulesStationMap> ruleStationMapSet = rule.getRecRulesStationMaps();
		Iterator<RecRulesStationMap> ruleStationMapIterator = ruleStationMapSet.iterator();
		while(ruleStationMapIterator.hasNext()) {
			RecRulesStationMap ruleStationMap = ruleStationMapIterator.next();
			// The id is read from the mapped Station entity, not from the mapping key, and is
			// compared by string equality with the channel ids.
			String stationId =ruleStationMap.getStation().getStationId() ;
			int index = ArrayUtils.indexOf(channelIds, stationId);
			if(index == -1) {
				ruleStationMapIterator.remove();
			} else {
				channelIds = (String []) ArrayUtils.remove(channelIds, index);
			}
		}
		// Loads Station rows only for channel ids that no current mapping already covers.
		List<Station> stationList = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(Station.class, "stationId", channelIds);
		for(Station station : stationList) {
			RecRulesStationMapId mapId = new RecRulesStationMapId();
			mapId.setRuleId(rule.getRuleId());
			mapId.setStationId(station.getStationId());
			RecRulesStationMap rsMap = new RecRulesStationMap(mapId, rule, station);
			ruleStationMapSet.add(rsMap);
		}
	}
	
	/**
	 * Updates rule program mapping to the corresponding rule.
	 * 
	 * @param RecordingRules rule
	 * @param String[] programIds
	 */
	private void updateRuleProgramMap(RecordingRules rule, String [] programIds) {
		// Matches program mappings with the same pattern, keyed by the Program entity's programId.
		Set<RecRulesProgramMap> ruleProgramMapSet = rule.getRecRulesProgramMaps();
		Iterator<RecRulesProgramMap> ruleProgramMapIterator = ruleProgramMapSet.iterator();
		while(ruleProgramMapIterator.hasNext()) {
			RecRulesProgramMap ruleProgramMap = ruleProgramMapIterator.next();
			String programId =ruleProgramMap.getProgram().getProgramId() ;
			int index = ArrayUtils.indexOf(programIds, programId);
			if(index == -1) {
				ruleProgramMapIterator.remove();
			} else {
				programIds = (String []) ArrayUtils.remove(programIds, index);
			}
		}
		List<Program> programList = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(Program.class, "programId", programIds);
		for(Program program : programList) {
			RecRulesProgramMapId mapId = new RecRulesProgramMapId();
			mapId.setRuleId(rule.getRuleId());
			mapId.setProgramId(program.getProgramId());
			RecRulesProgramMap rpMap = new RecRulesProgramMap(mapId, rule, program);
			ruleProgramMapSet.add(rpMap);
		}
	}
	
	/**
	 * Updates rule series mapping to the corresponding rule.
	 * 
	 * @param RecordingRules rule
	 * @param String[] seriesIds
	 */
	private void updateRuleSeriesMap(RecordingRules rule, String [] seriesIds) {
		// Matches series mappings with the same pattern, keyed by the Series entity's seriesId.
		Set<RecRulesSeriesMap> ruleSeriesMapSet = rule.getRecRulesSeriesMaps();
		Iterator<RecRulesSeriesMap> ruleSeriesMapIterator = ruleSeriesMapSet.iterator();
		while(ruleSeriesMapIterator.hasNext()) {
			RecRulesSeriesMap ruleSeriesMap = ruleSeriesMapIterator.next();
			String seriesId =ruleSeriesMap.getSeries().getSeriesId() ;
			int index = ArrayUtils.indexOf(seriesIds, seriesId);
			if(index == -1) {
				ruleSeriesMapIterator.remove();
			} else {
				seriesIds = (String []) ArrayUtils.remove(seriesIds, index);
			}
		}
		List<Series> seriesList = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(Series.class, "seriesId", seriesIds);
		for(Series series : seriesList) {
			RecRulesSeriesMapId mapId = new RecRulesSeriesMapId();
			mapId.setRuleId(rule.getRuleId());
			mapId.setSeriesId(series.getSeriesId());
			RecRulesSeriesMap rsMap = new RecRulesSeriesMap(mapId, rule, series);
			ruleSeriesMapSet.add(rsMap);
		}
	}
	
	/**
	 * Updates rule auto approve fields mapping to the corresponding rule.
	 * 
	 * @param RecordingRules rule
	 * @param RecordingRulesForm ruleForm
	 */
	private void updateRuleAutoApproveFieldsMap(RecordingRules rule, RecordingRulesForm ruleForm) {		
		// A blank field id leaves the auto-approve set unchanged. A non-numeric id makes
		// Long.parseLong below throw NumberFormatException.
		if(StringUtils.isNotBlank(ruleForm.getAutoApproveFieldId())) {
			Set<RecRulesAutoApproveField> autoApproveFieldsSet = rule.getAutoApproveFields();
			EntityMapping entityMapping = getHelperFactory().getEntityMappingHelper().getEntityMapping(Long.parseLong(ruleForm.getAutoApproveFieldId()));
			// valuesList is used as a work list: values that match a current field are removed
			// from it, and whatever is left becomes a new field.
			List<String> valuesList = ruleForm.getEPGFieldValues(entityMapping);
			boolean found = false;
			boolean removed = false;
			Long id = null;
			RecRulesAutoApproveField autoApproveField = null;
			String value = "";
			Iterator<RecRulesAutoApproveField> autoApproveFieldsIterator = autoApproveFieldsSet.iterator();
			while(autoApproveFieldsIterator.hasNext()) {
				found = false;
				removed = false;
				autoApproveField = autoApproveFieldsIterator.next();
				id = autoApproveField.getEntityMapping().getMappingId();
				// The form's operator is set on every current field, including ones that are
				// removed just below.
				autoApproveField.setCompareOperator(ruleForm.getAutoApproveFieldOperator());
				// A field tied to a different entity mapping than the one selected in the form is
				// dropped.
				if(id.longValue() != Long.parseLong(ruleForm.getAutoApproveFieldId())) {
					autoApproveFieldsIterator.remove();
					removed = true;
				} else {
					// Every form value equal to this field's stored value is removed from the
					// list, so repeats of an existing value collapse. Only the form value is
					// trimmed before the comparison.
					for (Iterator iterator = valuesList.iterator(); iterator.hasNext();) {
						value = (String) iterator.next();
						if(value.trim().equals(autoApproveField.getValue())) {
							found = true;
							iterator.remove();
						}
					}
				}
				// Example: the stored values are A and B for mapping 3, and the form has mapping 3
				// with values [" B", "C"]. Field A has no match and is removed here. B matches and
				// is kept. The list is left as ["C"], and the loop below adds C.
				if((!(found) && (!removed))) {
					autoApproveFieldsIterator.remove();
				}
			}
			// Each value still in the list becomes a new field. It gets the selected entity
			// mapping, this rule, the trimmed value and the form's operator.
			for (Iterator iterator = valuesList.iterator(); iterator.hasNext();) {
				RecRulesAutoApproveField field = new RecRulesAutoApproveField();
				field.setEntityMapping(entityMapping);
				field.setRule(rule);
				field.setValue(((String)iterator.next()).trim());
				field.setCompareOperator(ruleForm.getAutoApproveFieldOperator());
				autoApproveFieldsSet.add(field);
			}
		}		
	}	
	
	/**
	 * Updates Trial Use Fields to the corresponding rule.
	 * 
	 * @param HttpServletRequest request
	 * @param RecordingRules rule
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void updateTrialUseFieldsInRule(HttpServletRequest request, RecordingRules rule, RecordingRulesForm rulesForm) {

		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		// The cache is first updated from the form. Only then is it fetched by the form's cache
		// id, so the merge and the loop below use the form's latest values.
		trialUseHelper.updateTrialUseFieldsInCache(rulesForm, request);
		String cacheId = rulesForm.getTrialUseCacheId();
		TrialUseSesionCache trialUseCache = trialUseHelper.getTrialUseSesionCache(cacheId, request);
		
		//Cleanup and update related recTrialUseField entries
		Set<RecRulesTrialUseFields> recTrialUseFieldSet = rule.getTrialUseFields();
		// The merge runs against the rule's own trial use field set, which is then extended in
		// place below.
		trialUseCache.mergeTrialUseFields(recTrialUseFieldSet);		
		
		//Create and add missing recTrialUseFields to the rule		
		List<TrialUseFieldSummary> trialUseSummaryList = trialUseCache.getTrialUseList();
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseSummaryList.iterator();	
		
		// Each summary left in the cache's list is wrapped in a new RecRulesTrialUseFields tied to
		// this rule and added to the set.
		while (trialUseIterator.hasNext()){	
			TrialUseFieldSummary trialUseFieldSummary = trialUseIterator.next();
			RecRulesTrialUseFields recTrialUseField = new RecRulesTrialUseFields(trialUseFieldSummary, rule);
			recTrialUseFieldSet.add(recTrialUseField);	
		}		
	}
	/**
	 * Create recording rule with the initial data.
	 * 
	 * @return RecordingRules
	 * @throws RCSException
	 */
	@Override
	public RecordingRules createRecordingRuleWithInitialData() throws RCSException { 
		// Builds a rule in memory with a metadata model filled from the RCS config settings.
		// Nothing is saved; the caller must persist the rule later.
		RecordingRules rule = new RecordingRules();		
		MetadataModel metadataModel = new MetadataModel();
		metadataModel.populateMetadataModelFromRCSConfigSettings();
		rule.setMetadataModel(metadataModel);
		return rule;
	}
	
	@Override
	public boolean isRuleExists(long ruleId, String name) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().isRuleExists(ruleId, name);
	}
	
	@Override
	public List<String> deleteRecordingRules(long[] ruleIds) throws RCSException {
		// Collects the names of rules whose deletion failed. The list is empty when ruleIds is
		// null or every delete succeeds.
		List<String> deletionFailedRules = new ArrayList<String>(3);
		RecordingRules rule = null;
		if(ruleIds != null){
			// Commits whatever the helper's session already has open before the per-rule
			// transactions begin.
			getHelperFactory().getHibernateHelper().commit();			
			try {				
				for(int i=0,length=ruleIds.length;i<length;i++){					
					// Each rule gets its own transaction, so rules deleted earlier stay deleted
					// when a later one fails.
					Transaction tx = getHelperFactory().getHibernateHelper().getSession().beginTransaction();
					try {
						LOG.debug("Deleting Rule:" + ruleIds[i] + " Started");
						tx.begin();
						rule = getRecordingRule(ruleIds[i]);
						// The recordings resource lock is taken inside the transaction before the
						// delete.
						RCSDaoFactory.getDaoFactory().getRecordingRulesDao().acquireResourceLock(RCSConstants.ResourceLockEnum.RECORDINGS_RESOURCE_LOCK);
						getDaoFactory().getRecordingRulesDao().delete(rule);
						tx.commit();
						LOG.debug("Deleting Rule:" + ruleIds[i] + " Completed");
					}catch(RuntimeException re) {						
						// A runtime failure rolls back only this rule's transaction, and the loop
						// goes on to the next id.
						tx.rollback();
						deletionFailedRules.add(rule.getName());
						LOG.debug("Deleting Rule:" + ruleIds[i] + " Failed.  Reason is -->" + re);
					}
				}				
			}catch(RuntimeException re) {
				LOG.error("Error while deleting rules",re);				
			}						
		}
		return deletionFailedRules;
	}

	/**
	 * Returns count of the auto approve recording rules.
	 */
	public int getAutoApproveRuleCount() {
		// Delegates straight to the DAO, with no filtering here.
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getAutoApproveRuleCount();
	}
	
	/**
	 * Returns count of recording rule in the system
	 */
	public int getRuleCount() {
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getRuleCount();
	}
	
	/**
	 * Delete excluded RM mappings of rules for the RM.
	 * 
	 * @param rmId
	 * @throws RCSException
	 */
	void deleteExcludedRM(Long rmId) throws RCSException {
		try {
			// Any exception, checked or runtime, is rethrown wrapped in RCSException.
			RCSDaoFactory.getDaoFactory().getRecordingRulesDao().deleteExcludedRM(rmId);
		} catch (Exception ex) {
			throw new RCSException(ex);
		}
	}

	/** Checks whether any recording rule definition exists for the regional manager.	 
	 * @param rmId
	 *  Returns true if any recording rule definition exists for the given regional manager; otherwise returns false.
	 */
	public boolean isRuleExistsForRm(Long rmId) {
		// The answer comes entirely from the DAO query for this rmId.
		return RCSDaoFactory.getDaoFactory().getRecordingRulesDao().isRuleExistsForRm(rmId);		
	}
}
