/*
 * Serves the Struts dispatch methods that list, show, create, update and delete recording rules,
 * and limits each user to the RMs returned by getUserRmIdList. Listing builds one page of
 * RecordingRulesSummary rows, each flagged by whether the user covers every RM mapped to the rule.
 * Create and update copy the form into a RecordingRules entity, write trial-use fields and
 * mappings, check the submitted RM ids, and commit or roll back the shared Hibernate transaction.
 * On each failure path the method rolls back, opens a fresh transaction just to commit an alarm
 * log entry, and then forwards to "failure". The getRecordingRule method fills the form and
 * request attributes through the private fill* methods.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.RecordingRulesSummary;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.RecordingRulesForm;
import com.sysavio.tstv.rcs.form.RightsRulesParentForm;
import com.sysavio.tstv.rcs.helper.IRecordingRulesHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.TrialUseFieldHelper;
import com.sysavio.tstv.rcs.model.RecRulesExcludedRmMap;
import com.sysavio.tstv.rcs.model.RecRulesProgramMap;
import com.sysavio.tstv.rcs.model.RecRulesRmMap;
import com.sysavio.tstv.rcs.model.RecRulesSeriesMap;
import com.sysavio.tstv.rcs.model.RecRulesStationMap;
import com.sysavio.tstv.rcs.model.RecordingRules;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Action for managing actions related to Recording rules tasks
 *
 */
public class RecordingRulesAction extends RightsRulesParentAction {

	/**
	 * Shared logger; every method logs through it before rethrowing or returning a failure
	 * forward.
	 */
	private static final Log log = LogFactory.getLog(RightsAction.class);
	
	/**
	 * get recording rules list
	 */
	public ActionForward getRecordingRulesList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// get the helper instance
		IRecordingRulesHelper helper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();

		// Any exception from paging or the helper is logged here and rethrown unchanged, so the
		// caller's exception handling still runs.
		try {

			// get the pagination information
			PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "recordingRulesTable");

			// The helper returns only the current page of rules, filtered by the user's RM ids.
			List<RecordingRules> rules = helper.getRecordingRules(paginationInfo, this.getUserRmIdList(request));
			
			// construct recording rules summary
			List<RecordingRulesSummary> recordingRulesSummaryList = new ArrayList<RecordingRulesSummary>(10);
			// Despite its comment, this becomes true once at least one rule on the current page is
			// fully accessible, not only when all of them are; it controls whether the delete
			// option is offered.
			boolean allAccess = false;	// access for the whole recording list
			for (RecordingRules rule: rules) {
				// collect the RMs listed in the rule, this is needed
				// to check the user's access to the rule
				Set<Long> listedRmsInRule = new HashSet<Long>();					
				// Gathers every RM id mapped to the rule. A rule with no RM mappings yields an
				// empty set, and containsAll of an empty set is true, so such a rule counts as
				// accessible.
				for (RecRulesRmMap rrmap: rule.getRecRulesRmMappings()) {
					listedRmsInRule.add(rrmap.getRm().getRmId());					
				}
				// Access requires the user to cover every RM of the rule: with user RMs {1,2}, a
				// rule mapped to {1,2} is accessible, but a rule mapped to {1,3} is not, because 3
				// is missing.
				boolean hasAccess = this.getUserRmIdList(request).containsAll(listedRmsInRule);
				if (hasAccess)
					allAccess = true;					
				recordingRulesSummaryList.add(new RecordingRulesSummary(rule,hasAccess));
			}
						
			((RecordingRulesForm)form).setHasDeleteOption(allAccess);
			
			// create recording rules objects
			int rulesCount = helper.getAllRecordingRulesCount(this.getUserRmIdList(request));
			// The adapter combines this page's rows with the total count from the separate count
			// query, so the table can show page links for rules beyond this page.
			PaginatedListAdapter recordingRulesPaginatedList = new PaginatedListAdapter(recordingRulesSummaryList, rulesCount, paginationInfo);

			request.setAttribute("recordingRulesList", recordingRulesPaginatedList);
			return mapping.findForward("success");
		} catch (Exception ex) {
			log.error(ex);
			throw ex;
		}
	}
	
	/**
	 * pre-create a recording rule
	 */
	public ActionForward preCreateRecordingRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	
		// Prepares the blank "create" screen. Nothing is saved here; the rule only supplies
		// default values to the form.
		RecordingRulesForm rulesForm = (RecordingRulesForm)form;
		IRecordingRulesHelper rulesHelper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();
		RecordingRules rule = rulesHelper.createRecordingRuleWithInitialData();		
			
		// pre-populate rules form with rule metadata and offset priority map
		rulesForm.populateMetadataAndOffsetPriorityIntoMap(rule);
	
		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		
		// The trial-use cache is set up only the first time. When the form already carries a cache
		// id, as on a re-display of the same screen, the cached entries are reused so that edits
		// in progress are not lost.
		if (rulesForm.getTrialUseCacheId()==null) {
			trialUseHelper.initializeTrialUseCache(request, rulesForm, rule);
		}
		
		// Exposes the trial-use entries of the cache to the page as a paginated list; this must
		// follow the initialization above.
		trialUseHelper.setTrialUsePaginatedListAdapter(rulesForm, request);
		
		return mapping.findForward("success");
	}
	
	/**
	 * Creates a recording rule.
	 */
	public ActionForward createRecordingRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		RecordingRulesForm rulesForm = (RecordingRulesForm)form;
		
		// Records whether this request reserved the name. The finally block then frees only a
		// reservation made by this request, not one held by another request that is working on the
		// same name.
		boolean nameReserved = false;
		try {
			// beingProcessedRules is a static set shared by all requests; add returns false when
			// the name is already there, which means another create or update with that name is in
			// progress. Names are upper-cased first, so "News" and "NEWS" collide. A null name
			// skips the check and reserves nothing.
			if (rulesForm.getName() != null && !(nameReserved = RightsRulesParentForm.beingProcessedRules.add(rulesForm.getName().toUpperCase()))) {  // check for duplicate creation
				ActionErrors actionErrors = new ActionErrors();
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.duplicateRuleNameBeingProcessed")); // Duplicate rule name in creation
				saveErrors(request, actionErrors);
				return mapping.findForward("failure");
			}

			IRecordingRulesHelper rulesHelper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();
			RecordingRules rule = new RecordingRules();
			
			// Copies the submitted form fields into the new entity before it is persisted.
			rulesForm.loadValuesIntoRule(rule);
			
			// creates the rule
			rulesHelper.createRecordingRule(rule);
			
			// creates trial usage fields
			rulesHelper.updateTrialUseFieldsInRule(request, rule, rulesForm);
			
			// check for RM policy change, the user should not be allowed to use RM's
			// outside of the user's RM list.
			List<Long> rmsUsedByUser = Arrays.asList(rulesForm.getRmIds());
			// This check runs after the rule and its trial-use fields were written in the open
			// transaction. Any submitted RM id outside the user's list rejects the whole request;
			// for example, submitting {1,5} with user RMs {1,2} fails because of 5.
			if (!this.getUserRmIdList(request).containsAll(rmsUsedByUser)) {
				// Rolling back discards the rule written above. A new transaction is then begun so
				// that the alarm entry can be saved and committed by itself.
				getHelperFactory().getHibernateHelper().rollback(); // cancel the creation of the rule			
				getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
				// Logs a Warning alarm under code 2060, the same code the catch block uses with
				// Critical severity for a failed create.
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2060, RCSConstants.AlarmSeverity.Warning.getCode(), 
					CommonUtils.getErrorMessage("", "RecordingRule_CreateFailed_Params",rulesForm.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
				getHelperFactory().getHibernateHelper().commit(); // commit the alarm log entry
				ActionErrors actionErrors = new ActionErrors();
				// The second argument true tells Struts to treat the text as a resource-bundle
				// key.
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.rmChangesNotAllowed",true)); // RM change not allowed
				saveErrors(request, actionErrors);
				return mapping.findForward("failure");
			}

			// update the rule mappings
			rulesHelper.updateRuleMappingsData(rule,rulesForm, false);

			// add activity log, in-case of failure we will have a alarm activity log entry in the catch block.
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("RecordingRule_CreateSucceeded", rulesForm.getName()),
					RCSConstants.EventNameKey.RECORDINGS_RULES);

			ActionMessages actionMessages = new ActionMessages();
			// show warning message in-case of trial usage field save error
			if(!addWarningActionMessage(rulesForm, actionMessages, "recordingRules.createSucceededMessageWithWarning")){
				actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("recordingRules.createSucceededMessage", rule.getName()));
			}
			saveMessages(request, actionMessages);			

			// The session-held trial-use cache is cleared before the commit, so a later create or
			// edit starts from fresh data.
			getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(rulesForm, request); 
			// One commit makes the rule, its trial-use fields, its mappings and the activity log
			// entry permanent together.
			getHelperFactory().getHibernateHelper().commit();

			// execute the return action if found
			String redirectionUrl = rulesForm.getReturnActionUrl();
			// A non-blank return URL overrides the mapped "success" forward and is made
			// context-relative with a leading slash; "rules/list.do" becomes "/rules/list.do".
			if (redirectionUrl!=null && redirectionUrl.trim().length()>0) {
				return new ActionForward("/" + redirectionUrl);
			}
			
			return mapping.findForward("success");
		} catch (Exception ex) {
			// Any failure after the name check lands here: the rule work is rolled back, a
			// Critical alarm carrying the exception text is committed in a fresh transaction, and
			// the user sees an error.
			getHelperFactory().getHibernateHelper().rollback(); // roll-back the Recording Rule.
			getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2060, RCSConstants.AlarmSeverity.Critical.getCode(), 
					CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "RecordingRule_CreateFailed_Params", rulesForm.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
			getHelperFactory().getHibernateHelper().commit();
			log.error("Error while creating a Recording Rule", ex);
			// When addServerBusyErrorMessage returns true, it has already saved its own error for
			// this exception, so the generic create error is not added.
			if(addServerBusyErrorMessage(request, ex)){
				return mapping.findForward("failure");
			}
			ActionErrors actionErrors = new ActionErrors();
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.create.error",true)); // Error while creating a recording rule
			saveErrors(request, actionErrors);
			return mapping.findForward("failure");
		} finally {
			// remove the rule name from the set of rules being processed
			if (nameReserved) {
				// The reservation is released on every exit path, including early returns and
				// exceptions, so the name can be used again.
				RightsRulesParentForm.beingProcessedRules.remove(rulesForm.getName().toUpperCase());
			}
		}
	}
	
	/**
	 * Save the updates done to the recording rule.
	 */	
	public ActionForward updateRecordingRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// Follows the same reservation, RM check and alarm pattern as createRecordingRule, but
		// edits an existing rule loaded by the form's rule id.
		RecordingRulesForm rulesForm = (RecordingRulesForm)form;

		boolean nameReserved = false;
		try {
			// Updates share the reserved-name set with creates, so an update and a create that use
			// the same upper-cased name exclude each other.
			if (rulesForm.getName() != null && !(nameReserved = RightsRulesParentForm.beingProcessedRules.add(rulesForm.getName().toUpperCase()))) {  // check for duplicate processing
				ActionErrors actionErrors = new ActionErrors();
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.duplicateRuleNameBeingProcessed")); // Duplicate rule name being processed
				saveErrors(request, actionErrors);
				return mapping.findForward("failure");
			}
		
			IRecordingRulesHelper helper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();
			// Loads the persisted rule, so the changes below are made to the managed entity inside
			// the current transaction.
			RecordingRules rule = helper.getRecordingRule(rulesForm.getRuleId());
			
			rulesForm.loadValuesIntoRule(rule);
			
			// updates trial usage fields
			helper.updateTrialUseFieldsInRule(request, rule, rulesForm);
			
			// check for RM change, the user should not be allowed to use RM's
			// outside of the user's RM list.
			List<Long> rmsUsedByUser = Arrays.asList(rulesForm.getRmIds());
			// The RM check runs after the form values and trial-use fields were applied. Rolling
			// back therefore undoes those pending changes before the Warning alarm under code 2061
			// is committed.
			if (!this.getUserRmIdList(request).containsAll(rmsUsedByUser)) {
				getHelperFactory().getHibernateHelper().rollback(); // cancel the update of the rule
				getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2061, RCSConstants.AlarmSeverity.Warning.getCode(),
					CommonUtils.getErrorMessage("", "RecordingRule_UpdateFailed_Params", rulesForm.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
				getHelperFactory().getHibernateHelper().commit(); // commit the alarm log entry
				ActionErrors actionErrors = new ActionErrors();
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.rmChangesNotAllowed",true)); // RM change not allowed
				saveErrors(request, actionErrors);
				return mapping.findForward("failure");
			}

			// update the rule mappings
			boolean isRuleUpdated = helper.updateRuleMappingsData(rule,rulesForm, true);
			if(!isRuleUpdated){
				// Logs a Warning alarm under the update code 2061 and forwards to "failure".
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2061, RCSConstants.AlarmSeverity.Warning.getCode(), 
					CommonUtils.getErrorMessage("", "RecordingRule_UpdateFailed_Params", rulesForm.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
				ActionErrors actionErrors = new ActionErrors();
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.updateChangesNotAllowed",true)); // changes not allowed
				saveErrors(request, actionErrors);
				return mapping.findForward("failure");
			}
			// add an activity log entry in-case of success
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("RecordingRule_UpdateSucceeded", rulesForm.getName()),
					RCSConstants.EventNameKey.RECORDINGS_RULES);
			getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(rulesForm, request);
			
			ActionMessages actionMessages = new ActionMessages();
			// show warning message in-case of trial usage field save error
			if(!addWarningActionMessage(rulesForm, actionMessages, "recordingRules.updateSucceededMessageWithWarning")){
				actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("recordingRules.updateSucceededMessage", rule.getName()));
			}
			saveMessages(request, actionMessages);			
			// The single commit that makes the updated rule, its mappings and the activity log
			// entry permanent.
			getHelperFactory().getHibernateHelper().commit(); // make permanent record.
			return mapping.findForward("success");
		} catch (Exception ex) {	
			// Rolls back the pending update, then commits a Critical alarm under code 2061 in a
			// fresh transaction before the error is shown.
			getHelperFactory().getHibernateHelper().rollback(); // roll-back the Recording Rule.
			getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2061, RCSConstants.AlarmSeverity.Critical.getCode(), 
					CommonUtils.getErrorMessage("", "RecordingRule_UpdateFailed_Params", rulesForm.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
			getHelperFactory().getHibernateHelper().commit();
			log.error("Error while updating the Recording Rule", ex);
			if(addServerBusyErrorMessage(request, ex)){
				return mapping.findForward("failure");
			}
			ActionErrors actionErrors = new ActionErrors();
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.update.error",true)); // Error while updating a recording rule
			saveErrors(request, actionErrors);
			return mapping.findForward("failure");
		} finally {
			// remove the rule name from the set of rules being processed
			if (nameReserved) {
				RightsRulesParentForm.beingProcessedRules.remove(rulesForm.getName().toUpperCase());
			}
		}
	}
	
	/**
	 * Gets the recording rule for specified rule id.
	 * 
	 */
	public ActionForward getRecordingRule(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// Prepares the edit or view screen: the form receives the rule's scalar values and
		// comma-separated id strings, and the request receives sorted station, program and series
		// lists.
		IRecordingRulesHelper helper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();
		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		RecordingRulesForm rulesForm = (RecordingRulesForm)form;
		
		RecordingRules rule = helper.getRecordingRule(rulesForm.getRuleId());
		rulesForm.loadValuesFromRule(rule);
		
		// Adds the still-image attributes to the request and session before the rest of the screen
		// data is filled in.
		addStillImageAttributesToRequestNSession(request);
		
		// fill station map
		fillStationList(rulesForm, rule, request);

		// fill programs map
		fillProgramList(rulesForm, rule, request);

		// fill series map
		fillSeriesList(rulesForm, rule, request);

		// fill RM map
		fillRmList(rulesForm, rule, request);
		
		// fill Excluded RM map
		fillExcludedRmList(rulesForm, rule, request);
		
		// As in preCreateRecordingRule, the trial-use cache is built from the rule only when the
		// form has none yet.
		if (rulesForm.getTrialUseCacheId()==null) {
			trialUseHelper.initializeTrialUseCache(request, rulesForm, rule);
		}
		trialUseHelper.setTrialUsePaginatedListAdapter(rulesForm, request);
		
		return mapping.findForward("success");
	}
	
	/* helper method to fill the station list */
	private void fillStationList(RecordingRulesForm rulesForm, RecordingRules rule, HttpServletRequest request) {
		
		// fill station map
		Set<RecRulesStationMap> rulesStationMapSet = rule.getRecRulesStationMaps();
		// Each station mapping yields one summary row and one id in a comma-separated string that
		// is kept on the form.
		List<StationSummary> stationSummaryList = new ArrayList<StationSummary>(5);
		StationSummary stationSummary = null;
		StringBuilder stationIdsCommaSeparated = new StringBuilder();
		// Iteration follows the set's own order, so the id string is not sorted; only the summary
		// list is sorted below.
		for (Iterator ruleStationMapIterator = rulesStationMapSet.iterator(); ruleStationMapIterator.hasNext();) {
			RecRulesStationMap ruleStationMap = (RecRulesStationMap)ruleStationMapIterator.next();
			Station station = ruleStationMap.getStation();
			stationSummary = new StationSummary(station.getStationId(), station.getStationName(), station.getCallSign(), station.getAffiliation());
			stationSummaryList.add(stationSummary);
			stationIdsCommaSeparated.append(ruleStationMap.getStation().getStationId()).append(",");
		}
		
		// Removes the trailing comma: ids 5 and 9 give "5,9," and the substring up to the last
		// comma gives "5,9". With no mappings the builder stays empty and the form field is left
		// unchanged.
		if (!stationIdsCommaSeparated.toString().isEmpty()) {
			// set comma separated values to the form field
			rulesForm.setChannelIdsCommaSeparated(stationIdsCommaSeparated.substring(0, stationIdsCommaSeparated.lastIndexOf(",")));
		}
		
		// Sorted by StationSummary's natural ordering before being published as STATIONS_LIST.
		Collections.sort(stationSummaryList);
		
		// set the station list to the request
		request.setAttribute("STATIONS_LIST", stationSummaryList);
	}
	
	/* helper method to fill the program list */
	private void fillProgramList(RecordingRulesForm rulesForm, RecordingRules rule, HttpServletRequest request) {
	
		// fill programs map
		Set<RecRulesProgramMap> ruleProgramMapSet = rule.getRecRulesProgramMaps();					
		// Same pattern as the station list. Each row is tagged with the literal type "Program" and
		// the sorted list is published as PROGRAM_LIST.
		List<ProgramSeriesSummary> programSummaryList = new ArrayList<ProgramSeriesSummary>(1);
		StringBuilder programIdsCommaSeparated = new StringBuilder();
		for (Iterator ruleProgramMapIterator = ruleProgramMapSet.iterator(); ruleProgramMapIterator.hasNext();) {
			RecRulesProgramMap ruleProgramMap = (RecRulesProgramMap)ruleProgramMapIterator.next();
			ProgramSeriesSummary summary = new ProgramSeriesSummary(ruleProgramMap.getProgram().getProgramId(), ruleProgramMap.getProgram().getTitle(), "Program");
			programSummaryList.add(summary);
			programIdsCommaSeparated.append(ruleProgramMap.getProgram().getProgramId()).append(",");
		}

		if (!programIdsCommaSeparated.toString().isEmpty()) {
			// Trailing-comma trim; an empty mapping set leaves the form's program id string
			// unchanged.
			rulesForm.setProgramIdsCommaSeparated(programIdsCommaSeparated.substring(0, programIdsCommaSeparated.lastIndexOf(",")));			
		}

		Collections.sort(programSummaryList);
		request.setAttribute("PROGRAM_LIST", programSummaryList);
	}
	
	/* helper method to fill the series list */
	private void fillSeriesList(RecordingRulesForm rulesForm, RecordingRules rule, HttpServletRequest request) {
		
		// fill series map
		Set<RecRulesSeriesMap> ruleSeriesMapSet = rule.getRecRulesSeriesMaps();
		// Same pattern for series. Rows are tagged "Series" and the sorted list is published as
		// SERIES_LIST.
		List<ProgramSeriesSummary> seriesSummaryList = new ArrayList<ProgramSeriesSummary>(1);
		StringBuilder seriesIdsCommaSeparated = new StringBuilder();
		for (Iterator ruleSeriesMapIterator = ruleSeriesMapSet.iterator(); ruleSeriesMapIterator.hasNext();) {
			RecRulesSeriesMap ruleSeriesMap = (RecRulesSeriesMap)ruleSeriesMapIterator.next();
			ProgramSeriesSummary summary = new ProgramSeriesSummary( ruleSeriesMap.getSeries().getSeriesId(), ruleSeriesMap.getSeries().getTitle(), "Series");
			seriesSummaryList.add(summary);
			seriesIdsCommaSeparated.append(ruleSeriesMap.getSeries().getSeriesId()).append(",");
		}

		if (!seriesIdsCommaSeparated.toString().isEmpty()) {
			// Trailing-comma trim for series ids; it is skipped when the rule has no series
			// mappings.
			rulesForm.setSeriesIdsCommaSeparated(seriesIdsCommaSeparated.substring(0, seriesIdsCommaSeparated.lastIndexOf(",")));
		}
		Collections.sort(seriesSummaryList);
		request.setAttribute("SERIES_LIST", seriesSummaryList);
	}
	
	/* helper method to fill the RM list */
	private void fillRmList(RecordingRulesForm rulesForm, RecordingRules rule, HttpServletRequest request) {

		// Retrieve Recording Rule RM mappings
		Set<RecRulesRmMap> rulesRmMapSet = rule.getRecRulesRmMappings();
		// For RM mappings only the comma-separated id string on the form is set; no request
		// attribute is published for RMs.
		List<RmSummary> rmSummaryList = new ArrayList<RmSummary>(1);
		StringBuilder rmIdsCommaSeparated = new StringBuilder();

		for (Iterator rulesRmMapIterator = rulesRmMapSet.iterator(); rulesRmMapIterator.hasNext();) {
			RecRulesRmMap rulesRmMap = (RecRulesRmMap)rulesRmMapIterator.next();
			RmSummary summary = new RmSummary(rulesRmMap.getRm().getRmId(), rulesRmMap.getRm().getName());
			rmSummaryList.add(summary);
			rmIdsCommaSeparated.append(rulesRmMap.getRm().getRmId()).append(",");
		}

		if (!rmIdsCommaSeparated.toString().isEmpty()) {
			// With RM ids 3 and 7 the builder holds "3,7," and the form receives "3,7".
			rulesForm.setRmIdsCommaSeparated(rmIdsCommaSeparated.substring(0, rmIdsCommaSeparated.lastIndexOf(",")));
		}
	}

	/**
	 * Fills the form's excluded-RM id string from the rule's excluded-RM mappings, using the same
	 * trailing-comma trim.
	 */
	private void fillExcludedRmList(RecordingRulesForm rulesForm, RecordingRules rule, HttpServletRequest request) {

		// Retrieve Recording Rule Excluded RM mappings
		Set<RecRulesExcludedRmMap> rulesRmMapSet = rule.getRecRulesExcludedRmMappings();
		List<RmSummary> rmSummaryList = new ArrayList<RmSummary>(1);
		StringBuilder exclusiveRmIdsCommaSeparated = new StringBuilder();

		for (Iterator rulesRmMapIterator = rulesRmMapSet.iterator(); rulesRmMapIterator.hasNext();) {
			RecRulesExcludedRmMap exclusiveRulesRmMap = (RecRulesExcludedRmMap)rulesRmMapIterator.next();
			RmSummary summary = new RmSummary(exclusiveRulesRmMap.getRm().getRmId(), exclusiveRulesRmMap.getRm().getName());
			rmSummaryList.add(summary);
			exclusiveRmIdsCommaSeparated.append(exclusiveRulesRmMap.getRm().getRmId()).append(",");
		}

		if (!exclusiveRmIdsCommaSeparated.toString().isEmpty()) {
			// When the rule has no excluded-RM mappings, the form field keeps whatever value it
			// had before.
			rulesForm.setExcludedRmIdsCommaSeparated(exclusiveRmIdsCommaSeparated.substring(0, exclusiveRmIdsCommaSeparated.lastIndexOf(",")));
		}
	}
	
	/**
	 * Delete the specified recording rules.
	 */
	public ActionForward deleteRecordingRules(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws Exception {

		RecordingRulesForm rulesForm = (RecordingRulesForm)form;

		// The selected ids come from the form; when they are null, nothing is deleted and the
		// method forwards to "success".
		long[] ruleIds = rulesForm.getSelectedIds();
		List<String> deletionFaildRuleNames = null;
		List<RecordingRules> selectedRules = null;
		try {
			if (ruleIds != null) {
				// get the selected rule objects
				Object[] ruleIdsAsObjects = null;
				if (ruleIds != null && ruleIds.length > 0) {
					// The DAO lookup takes its parameter values as objects, so each primitive id
					// is boxed into a Long.
					ruleIdsAsObjects = new Object[ruleIds.length];
					for (int i = 0; i < ruleIds.length; i++)
						ruleIdsAsObjects[i] = Long.valueOf(ruleIds[i]);
				}
				
				// The rule entities are loaded before deleting, so their names stay available for
				// the success messages and log entries after deletion.
				selectedRules = RCSHelperFactory.getHelperFactory().getRightsHelper().getDaoFactory().getRecordingRulesDao().getObjectsListByParamValues(RecordingRules.class, "ruleId", ruleIdsAsObjects);

				// delete the selected rules
				deletionFaildRuleNames = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper().deleteRecordingRules(ruleIds);
				
				// The helper's result is a list of names of rules that could not be deleted. A
				// transaction is then begun for the activity log entries written below.
				getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
				boolean deletionPartiallyFailed = false;
				if (deletionFaildRuleNames != null && deletionFaildRuleNames.size() > 0){
					deletionPartiallyFailed = true;
				}
				
				ActionMessages actionMessages = new ActionMessages();
				// The generic success header is added only when fewer rules failed than were
				// requested; with 3 ids and 1 failure it is added, with 3 ids and 3 failures it is
				// not.
				if (deletionFaildRuleNames != null && deletionFaildRuleNames.size() != ruleIds.length) {
					actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("recordingRules.deleteSucceededMessage", true));
				}
				for (RecordingRules rule : selectedRules) {
					if (deletionPartiallyFailed){
						// Success is matched by rule name: a selected rule counts as deleted when
						// its name does not appear in the failed list.
						int index = deletionFaildRuleNames.indexOf(rule.getName());
						
						// add success message only those are successfully deleted
						if(index == -1){ // the rule name is not present in the failed rules list
							RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("RecordingRule_DeleteSucceeded", rule.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
							// The rule name itself is shown, so false tells Struts not to look it
							// up as a resource key.
							actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(rule.getName(),false));						
						}
					}else{
						// With no failures, every selected rule gets an activity log entry and a
						// message naming it.
						RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("RecordingRule_DeleteSucceeded", rule.getName()), RCSConstants.EventNameKey.RECORDINGS_RULES);
						actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(rule.getName(),false));					
					}	
				}
				getHelperFactory().getHibernateHelper().commit(); // make sure the transaction is committed
				saveMessages(request, actionMessages);	
			} 
		} catch(Exception ex) {
			// Rolls back the deletion work, commits a Critical alarm under code 2062 with the
			// exception text in a fresh transaction, then rethrows.
			getHelperFactory().getHibernateHelper().rollback(); // roll-back the deletion of Recording Rules.
			getHelperFactory().getHibernateHelper().getSession().beginTransaction(); // start transaction
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2062, RCSConstants.AlarmSeverity.Critical.getCode(), 
					CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "RecordingRule_DeleteFailed"), RCSConstants.EventNameKey.RECORDINGS_RULES);
			getHelperFactory().getHibernateHelper().commit();
			log.error(ex);
			throw ex;
		}
		
		// report the rules that could not be deleted
		if (deletionFaildRuleNames != null && !deletionFaildRuleNames.isEmpty()) {
			ActionErrors actionErrors = new ActionErrors();
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.deletionFailed")); // deletion failed
			// The commit makes the successful deletions and their activity logs permanent before a
			// new transaction is opened for the failure alarms.
			getHelperFactory().getHibernateHelper().commit(); // make sure the transaction is committed
			getHelperFactory().getHibernateHelper().getSession().beginTransaction();
			for (String ruleName : deletionFaildRuleNames) {
				// Each failed rule gets its own Warning alarm and its own error line under the
				// generic deletion-failed header.
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2062, RCSConstants.AlarmSeverity.Warning.getCode(),
						CommonUtils.getErrorMessage("", "RecordingRule_DeleteFailed_Params", ruleName), RCSConstants.EventNameKey.RECORDINGS_RULES);
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(ruleName, false));
			}
			getHelperFactory().getHibernateHelper().commit();
			saveErrors(request, actionErrors);
			// When any rule failed, the result is "failure" even if other rules were deleted;
			// their success messages were already saved above.
			return mapping.findForward("failure");
		}
		
		return mapping.findForward("success");
	}
}
