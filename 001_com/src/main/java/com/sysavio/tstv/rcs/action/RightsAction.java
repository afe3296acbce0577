/*
 * Struts dispatch actions for rights: a paginated search, preparing and loading the edit form,
 * creating, updating and deleting rights, and writing contract drop-down lists as XML. Create and
 * update follow one flow. They reserve the upper-cased right name in the static
 * RightsRulesParentForm.beingProcessedRights, copy form values into the Right, apply playback
 * window restrictions, reload the right, apply trial use fields, check the user's RMs, update the
 * station, program, series and RM mappings, and commit; a finally block then releases the name.
 * getRight and preCreateRights work the other way, filling the form map, the restriction arrays
 * and the request attributes through the private fill helpers. Most failure paths roll back the
 * Hibernate transaction, then write an alarm in a fresh transaction that is committed on its own.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.ContractSummary;
import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.RightsSummary;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.RightsForm;
import com.sysavio.tstv.rcs.form.RightsRulesParentForm;
import com.sysavio.tstv.rcs.helper.IRightsHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RightsHelper;
import com.sysavio.tstv.rcs.helper.TrialUseFieldHelper;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.RightExcludedRmMap;
import com.sysavio.tstv.rcs.model.RightProgramMap;
import com.sysavio.tstv.rcs.model.RightRmMap;
import com.sysavio.tstv.rcs.model.RightSeriesMap;
import com.sysavio.tstv.rcs.model.RightStationMap;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * The methods called without a qualifier and not defined here, such as getUserRmIdList,
 * getHelperFactory, addWarningActionMessage, addServerBusyErrorMessage, saveErrors and
 * saveMessages, are inherited. Each public method takes the standard Struts action arguments and
 * returns a named forward, or null when it writes the response itself.
 */
public class RightsAction extends RightsRulesParentAction {

    /** logger */
    private static final Log log = LogFactory.getLog(RightsAction.class);
    
    /**
     * Search rights
     */
    public org.apache.struts.action.ActionForward searchRights(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	
        // Counts first and fetches the page of rights only when the count is nonzero, so an empty
        // search skips the fetch and yields an empty list.
        try {
            // Get search criteria
            PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request,
                    "rightsTable");
            RightsForm rightsForm = (RightsForm) form;
            long contractId = rightsForm.getContractId();
            long copyrightHolderId = rightsForm.getCopyrightHolderId();

            // Get rights count with search criteria
            IRightsHelper rightsHelper = new RightsHelper();
            // The user's RM id list scopes both the count and the fetch alike, and the count
            // becomes the total size given to the paginated list.
            long rightsCount = rightsHelper.searchRightsCount(copyrightHolderId, contractId, paginationInfo, getUserRmIdList(request));
            List<RightsSummary> rightSummaryList = new ArrayList<>(10);

            // If rights count is 0 create empty right summary list 
            if (rightsCount != 0) {
                // Get rights list
                List<Right> rights = rightsHelper.searchRights(copyrightHolderId, contractId, paginationInfo,
                        getUserRmIdList(request));
                // If this user has access to at least one right, show the delete button for the form
                boolean allAccess = false;
                // A right is editable by this user only when every RM mapped to it is among the
                // user's RMs. Example: with user RMs {1,2}, a right mapped to {1,3} gets hasAccess
                // false and one mapped to {2} gets true, which turns the delete option on.
                for (Right right : rights) {
                    Set<Long> listedRmsInRight = new HashSet();
                    for (RightRmMap rrmap : right.getRightRmMappings()) {
                        listedRmsInRight.add(rrmap.getRm().getRmId());
                    }
                    // containsAll on an empty set is true, so a right with no RM mappings counts
                    // as accessible.
                    boolean hasAccess = getUserRmIdList(request).containsAll(listedRmsInRight);
                    if (hasAccess){
                        allAccess = true;
                    }
                    rightSummaryList.add(new RightsSummary(right, hasAccess));
                }
                // Set only when the search found rights; with a zero count the form keeps whatever
                // flag it already held.
                rightsForm.setHasDeleteOption(allAccess);
            }
            // Create pagination list and store it in the request
            PaginatedListAdapter copyrightPaginatedList = new PaginatedListAdapter(rightSummaryList, (int) rightsCount,
                    paginationInfo);
            // The total count is cast to int for the adapter, which pairs it with the current page
            // held in rightSummaryList and exposes both to the page under RIGHTS_LIST.
            request.setAttribute("RIGHTS_LIST", copyrightPaginatedList);
            return mapping.findForward("success");

        } catch (Exception ex) {
            // Rethrown unchanged; unlike the write actions, no rollback or alarm logging happens
            // here.
            throw ex;
        }
    }

    /**
     * Redirect user to create right page and remove old value in the form .
     * @param mapping
     * @param form 
     * @param request
     * @param response
     * @throws Exception
     */
    public ActionForward preCreateRights(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        RightsForm rightsForm = (RightsForm) form;
        // A right id of 0 marks the form as holding a new right, clearing any id left from an
        // earlier edit in the same form.
        rightsForm.setRightId(0);
        IRightsHelper rightsHelper = RCSHelperFactory.getHelperFactory().getRightsHelper();        
        // The helper supplies a Right with initial data, whose metadata, offset priority,
        // recording mode and playback restrictions are copied into the form so the create page
        // opens pre-filled.
        Right right = rightsHelper.createRightWithInitialData();
        
        rightsForm.populateMetadataAndOffsetPriorityIntoMap(right);
        // Any of the RTI, VOD or QC restrictions the initial right lacks is filled with config
        // defaults by fillPlayBackWindowRestrictions.
        fillPlayBackWindowRestrictions(rightsForm, right, request);
        
        TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
        // Only a null cache id triggers initialization here, whereas getRight also treats an empty
        // or blank id as absent; a form that already holds an id keeps its cached trial use data.
        if (rightsForm.getTrialUseCacheId() == null) {
            trialUseHelper.initializeTrialUseCache(request, rightsForm, right);
        }
        // Runs on every call, so the trial use table is set up for the page whether the cache was
        // just created or reused.
        trialUseHelper.setTrialUsePaginatedListAdapter(rightsForm, request);

        return mapping.findForward("success");

    }
    
    /**
     * Create right
     */
    public ActionForward createRight(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
                                
        IRightsHelper rightsHelper = RCSHelperFactory.getHelperFactory().getRightsHelper();
        RightsForm rightsForm = (RightsForm) form;
        // Only the request that reserved the name may release it
        boolean nameReserved = false;

        
        try {
            // add returns false when the upper-cased name is already present, so a second create
            // or update of a right with the same name in any letter case is turned away while the
            // first is running. Example: with "News" in progress, a request for "NEWS" gets the
            // duplicate-being-processed error.
            if (rightsForm.getName() != null && !RightsRulesParentForm.beingProcessedRights.add(rightsForm.getName().toUpperCase())) {

                ActionErrors actionErrors = new ActionErrors();
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.duplicateRightTitleBeingProcessed"));
                saveErrors(request, actionErrors);
                return mapping.findForward("failure");
            }
            // Set only after a successful add, so the early failure return above leaves the other
            // request's reservation in place; a null name is never reserved or released.
            nameReserved = rightsForm.getName() != null;
            // Create an object and give its reference to helper
            Right right = new Right();

            // The new right is attached to its contract and added to the contract's rights set
            // before any values are loaded, so both sides of the association point at each other.
            Contract contract = RCSHelperFactory.getHelperFactory().getContractHelper().getContract(rightsForm.getContractId());

            right.setContract(contract);
            Set<Right> rights = contract.getRights();
            rights.add(right);
            
            // Load values from the form to object
            rightsForm.loadValuesIntoRight(right);
            // Recording mode is read from the form map, the same key
            // fillPlayBackWindowRestrictions writes when loading a right.
            String recordingMode = (String)rightsForm.getMap().get("recordingMode");
            right.setRecordingMode(recordingMode);
            
            // The form's VOD, RTI and QC restriction arrays and its map are handed to the helper,
            // which applies the playback windows to the right.
            rightsHelper.updatePlayBackWindowRestrictions(right, rightsForm.getMap(), rightsForm.getVodRestriction(), rightsForm.getRtiRestriction(), rightsForm.getQcRestriction());
            
            // Reload the right after updating its playback windows
            right = rightsHelper.getRight(right.getRightId());
            
            // Trial use fields are applied to the reloaded instance, not to the object built
            // above, since the variable was reassigned.
            rightsHelper.updateTrialUseFieldsInRight(request, right, rightsForm);            
            
            // Make sure the user has access to all RMs included in this right, block the operation otherwise.
            List<Long> rmsUsedByUser = Arrays.asList(rightsForm.getRmIds());
            // The RM check comes after the earlier writes, so on failure those changes are rolled
            // back first. A fresh transaction then records only the warning alarm 2040 and commits
            // it, and the user sees the RM-changes-not-allowed error.
            if (!getUserRmIdList(request).containsAll(rmsUsedByUser)) {
                getHelperFactory().getHibernateHelper().rollback();
                getHelperFactory().getHibernateHelper().getSession().beginTransaction();
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2040, 
                        RCSConstants.AlarmSeverity.Warning.getCode(), CommonUtils.getErrorMessage("", "Right_CreateFailed_Params",rightsForm.getName()), 
                        RCSConstants.EventNameKey.RIGHTS);
                getHelperFactory().getHibernateHelper().commit();
                ActionErrors actionErrors = new ActionErrors();
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.rmChangesNotAllowed", true));
                saveErrors(request, actionErrors);
                return mapping.findForward("failure");            
            }
            
            //Update right stations,programs, series, rms mapping
            rightsHelper.updateRightMappingsData(right, rightsForm.getChannelIds(), rightsForm.getProgramIds(), rightsForm.getSeriesIds(),
                    rightsForm.getRmIds(), rightsForm.getExcludedRmIds(), false);
            
            // Success path: activity log, trial use cache cleared, a success or warning message
            // queued, and only then the commit, so an exception anywhere before the commit reaches
            // the catch and is rolled back with everything else.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Right_CreateSucceeded", 
                    rightsForm.getName()), RCSConstants.EventNameKey.RIGHTS);
            // If the right creation succeeded, get rid of the cached trial use results
            getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(rightsForm, request);
            ActionMessages actionMessages = new ActionMessages();
            // addWarningActionMessage returns true when it added the warning variant of the
            // message; otherwise the plain success message naming the right is added instead.
            if(!addWarningActionMessage(rightsForm, actionMessages, "rights.createSucceededMessageWithWarning")){
                actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.createSucceededMessage", right.getName()));
            }
            saveMessages(request, actionMessages);
            
            getHelperFactory().getHibernateHelper().commit();
            
            return mapping.findForward("success");
        } catch (Exception ex) {
            // Rollback discards the partial create. The critical alarm 2040, carrying the
            // exception text and the right name, is written in its own new transaction and
            // committed so the failure record survives.
            getHelperFactory().getHibernateHelper().rollback();
            getHelperFactory().getHibernateHelper().getSession().beginTransaction();
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2040, 
                    RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Right_CreateFailed_Params", 
                            rightsForm.getName()), RCSConstants.EventNameKey.RIGHTS);
            getHelperFactory().getHibernateHelper().commit();            
            
            // A server-busy error gets its own message from addServerBusyErrorMessage and skips
            // the stack trace log and the generic creation error.
            if(addServerBusyErrorMessage(request,ex)){
                return mapping.findForward("failure");
            }
            log.error(ex, ex);
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.creation.error", true));
            saveErrors(request, actionErrors);
            return mapping.findForward("failure");
        } finally {
            // Runs on every exit after a successful reservation, including the failure forwards
            // and exceptions, so the name can be submitted again.
            if (nameReserved) {
                RightsRulesParentForm.beingProcessedRights.remove(rightsForm.getName().toUpperCase());
            }
        }
    }

    /**
     * Update right
     */
    public ActionForward updateRight(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        IRightsHelper rightsHelper = RCSHelperFactory.getHelperFactory().getRightsHelper();
        RightsForm rightsForm = (RightsForm) form;
        // Only the request that reserved the name may release it
        boolean nameReserved = false;
        
        try {
            // Same name reservation as createRight, sharing the one set, so a create and an update
            // of the same name also exclude each other.
            if (rightsForm.getName() != null && !RightsRulesParentForm.beingProcessedRights.add(rightsForm.getName().toUpperCase())) {

                ActionErrors actionErrors = new ActionErrors();
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.duplicateRightTitleBeingProcessed"));
                saveErrors(request, actionErrors);
                return mapping.findForward("failure");
            }
            nameReserved = rightsForm.getName() != null;

            // Unlike create, the existing right is loaded by the form's right id and edited in
            // place.
            Right right = rightsHelper.getRight(rightsForm.getRightId());

            // Load values from the form to object
            rightsForm.loadValuesIntoRight(right);
            String recordingMode = (String)rightsForm.getMap().get("recordingMode");
            right.setRecordingMode(recordingMode);
            
            rightsHelper.updatePlayBackWindowRestrictions(right, rightsForm.getMap(), rightsForm.getVodRestriction(), rightsForm.getRtiRestriction(), rightsForm.getQcRestriction());
            
            // Reload the right after updating its playback windows
            right = rightsHelper.getRight(right.getRightId());

            rightsHelper.updateTrialUseFieldsInRight(request, right, rightsForm);
            
            // Make sure the user has access to all RMs included in this right, block the operation otherwise.
            List<Long> rmsUsedByUser = Arrays.asList(rightsForm.getRmIds());
            // Same RM access rule and rollback-then-log order as createRight, with alarm code
            // 2041.
            if (!getUserRmIdList(request).containsAll(rmsUsedByUser)) {
                getHelperFactory().getHibernateHelper().rollback();
                getHelperFactory().getHibernateHelper().getSession().beginTransaction();
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2041, 
                        RCSConstants.AlarmSeverity.Warning.getCode(), CommonUtils.getErrorMessage("", "Right_UpdateFailed_Params",rightsForm.getName()), 
                        RCSConstants.EventNameKey.RIGHTS);
                getHelperFactory().getHibernateHelper().commit();
                ActionErrors actionErrors = new ActionErrors();
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.rmChangesNotAllowed", true));
                saveErrors(request, actionErrors);
                return mapping.findForward("failure");            
            }
            
            //Update right stations,programs, series, rms mapping
            boolean isUpdated = rightsHelper.updateRightMappingsData(right, rightsForm.getChannelIds(), rightsForm.getProgramIds(), rightsForm.getSeriesIds(),
                    rightsForm.getRmIds(), rightsForm.getExcludedRmIds(), true);
            
            // The last mappings argument true marks this as an update. A false return means the
            // helper did not accept the mapping change, which is logged as a warning alarm 2041
            // and returned as the update-changes-not-allowed error.
            if(!isUpdated){
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2041, 
                        RCSConstants.AlarmSeverity.Warning.getCode(), CommonUtils.getErrorMessage("", "Right_UpdateFailed_Params",rightsForm.getName()), 
                        RCSConstants.EventNameKey.RIGHTS);
                ActionErrors actionErrors = new ActionErrors();
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.updateChangesNotAllowed", true));
                saveErrors(request, actionErrors);
                return mapping.findForward("failure");
            }
            
            // Same success sequence as createRight, ending with the commit.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Right_UpdateSucceeded", 
                    rightsForm.getName()), RCSConstants.EventNameKey.RIGHTS);
            // If the right update succeeded, get rid of the cached trial use results
            getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(rightsForm, request);
            ActionMessages actionMessages = new ActionMessages();
            if(!addWarningActionMessage(rightsForm, actionMessages, "rights.updateSucceededMessageWithWarning")){
                actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.updateSucceededMessage", right.getName()));
            }
            saveMessages(request, actionMessages);            
            
            getHelperFactory().getHibernateHelper().commit();
            
            return mapping.findForward("success");
        } catch (Exception ex) {
            // Same rollback and separate alarm commit as createRight, with code 2041; here the
            // exception is logged before the server-busy check rather than after it.
            getHelperFactory().getHibernateHelper().rollback();
            getHelperFactory().getHibernateHelper().getSession().beginTransaction();            
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2041, 
                    RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Right_UpdateFailed_Params", 
                            rightsForm.getName()), RCSConstants.EventNameKey.RIGHTS);
            getHelperFactory().getHibernateHelper().commit();

            log.error(ex);
            if(addServerBusyErrorMessage(request,ex)){
                return mapping.findForward("failure");
            }
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.update.error", true));
            saveErrors(request, actionErrors);
            return mapping.findForward("failure");
        } finally {
            // Releases the reservation on every exit after a successful add.
            if (nameReserved) {
                RightsRulesParentForm.beingProcessedRights.remove(rightsForm.getName().toUpperCase());
            }
        }

    }

    /**
     * Get right
     */
    public ActionForward getRight(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Loads the stored right and fills the edit page: form fields first, then restriction
        // arrays and map, then the station, program and series lists as request attributes, plus
        // comma-separated id strings for stations, programs, series, RMs and excluded RMs.
        IRightsHelper rightsHelper = getHelperFactory().getRightsHelper();
        TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
        try {
            RightsForm rightsForm = (RightsForm) form;
            Right right = rightsHelper.getRight(rightsForm.getRightId());
            rightsForm.loadValuesFromRight(right);
            fillPlayBackWindowRestrictions(rightsForm, right, request);
            fillStationList(rightsForm, right, request);
            fillProgramList(rightsForm, right, request);
            fillSeriesList(rightsForm, right, request);
            fillRmList(rightsForm, right, request);
            fillExcludedRmList(rightsForm, right, request);
            // Blank as well as null counts as no cache, so an existing non-blank id reuses the
            // cached trial use data.
            if (StringUtils.isBlank(rightsForm.getTrialUseCacheId())) {
                trialUseHelper.initializeTrialUseCache(request, rightsForm, right);
            }
            trialUseHelper.setTrialUsePaginatedListAdapter(rightsForm, request);

            return mapping.findForward("success");
        } catch (Exception ex) {
            // Rethrown unchanged with no rollback or logging.
            throw ex;
        }
    }
    
    /**
     * Copies the right's recording mode and its RTI, VOD and QC playback restrictions into the
     * form, as a restriction array and as map entries, and builds config defaults for any of the
     * three types the right lacks.
     */
    private void fillPlayBackWindowRestrictions(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        boolean rtiFlag = false;
        boolean vodFlag = false;
        boolean qcFlag = false;
        rightsForm.getMap().put("recordingMode", right.getRecordingMode());
        Set<PlaybackWindowRestrictions> playbackWindowRestrictionses = right.getPlaybackWindowRestrictionses();
        // A null or empty set is treated like a right with no restrictions, so all three defaults
        // are built below.
        if (playbackWindowRestrictionses != null && !playbackWindowRestrictionses.isEmpty()) { 
            Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses.iterator();
            while (pbRestrIterator.hasNext()) {
                PlaybackWindowRestrictions restriction = pbRestrIterator.next();
                String type = restriction.getType();
                // Restrictions of any other type are ignored. If several share a type, the last
                // one the iterator returns overwrites the form values.
                if ("RTI".equals(type)) {
                    rightsForm.setRtiRestriction(getRestriction(restriction));
                    restriction.populateRTIRestrictionToMap(rightsForm.getMap());
                    rtiFlag = true;
                } else if ("VOD".equals(type)) {
                    rightsForm.setVodRestriction(getRestriction(restriction));
                    restriction.populateVODRestrictionToMap(rightsForm.getMap());
                    vodFlag = true;
                } else if ("QC".equals(type)) {
                    rightsForm.setQcRestriction(getRestriction(restriction));
                    restriction.populateQCRestrictionToMap(rightsForm.getMap());
                    qcFlag = true;
                } 
            } //end while
        } 
        // Each flag left false means no stored restriction of that type. A new restriction object
        // is filled from RCS config settings, and its restriction list is taken from the config
        // cache key rtiRestriction; the VOD and QC blocks repeat this with their own keys.
        if (!rtiFlag) {
            PlaybackWindowRestrictions rtiRestriction = new PlaybackWindowRestrictions();
            rtiRestriction.setType("RTI");
            rtiRestriction.populateRTIRestrictionFromRCSConfigSettings();
            rtiRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("rtiRestriction"));
            rightsForm.setRtiRestriction(getRestriction(rtiRestriction));
            rtiRestriction.populateRTIRestrictionToMap(rightsForm.getMap());
        }
        if (!vodFlag) {
            PlaybackWindowRestrictions vodRestriction = new PlaybackWindowRestrictions();
            vodRestriction.setType("VOD");
            vodRestriction.populateVODRestrictionFromRCSConfigSettings();
            vodRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("vodRestriction"));
            rightsForm.setVodRestriction(getRestriction(vodRestriction));
            vodRestriction.populateVODRestrictionToMap(rightsForm.getMap());
        }
        if (!qcFlag) {
            PlaybackWindowRestrictions qcRestriction = new PlaybackWindowRestrictions();
            qcRestriction.setType("QC");
            qcRestriction.populateQCRestrictionFromRCSConfigSettings();
            qcRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("qcRestriction"));
            rightsForm.setQcRestriction(getRestriction(qcRestriction));
            qcRestriction.populateQCRestrictionToMap(rightsForm.getMap());
        }
    }
    
    /**
     * Turns the stored restriction string into the form's array. null gives {""}, the exact,
     * case-sensitive value "ALL" gives {"ALL"}, and any other value goes to
     * CommonUtils.getStringArrayFromCommaSeparatedValues.
     */
    private String[] getRestriction(PlaybackWindowRestrictions restriction) {
        String restrictions = restriction.getRestrictions();
        if (restrictions == null) {
            return new String[] { "" };
        } else if (restrictions.equals("ALL")) {
            return new String[] { "ALL" };            
        } 
        return CommonUtils.getStringArrayFromCommaSeparatedValues(restrictions);
    }

    /**
     * Builds sorted station summaries for STATIONS_LIST and the form's comma-separated channel
     * ids.
     */
    private void fillStationList(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        Set<RightStationMap> rightStationMapSet = right.getRightStationMappings();        
        List<StationSummary> stationSummaryList = new ArrayList<StationSummary>(5);
        StringBuilder stationIdsCommaSeparated = new StringBuilder();

        Iterator<RightStationMap> rightStationMapIterator = rightStationMapSet.iterator();
        while (rightStationMapIterator.hasNext()) {
            RightStationMap rightStationMap = rightStationMapIterator.next();
            Station station = rightStationMap.getStation();
            StationSummary stationSummary = new StationSummary(station.getStationId(), station.getStationName(),
                    station.getCallSign(), station.getAffiliation());
            stationSummaryList.add(stationSummary);
            // Every id is followed by a comma; the trailing one is cut below. Example: stations 5
            // and 9 give "5,9," and then "5,9".
            stationIdsCommaSeparated.append(rightStationMap.getStation().getStationId()).append(",");
        }
        // With no mappings the string stays empty and the form's channel id field is left as it
        // was.
        if (!stationIdsCommaSeparated.toString().isEmpty()) {
            rightsForm.setChannelIdsCommaSeparated(stationIdsCommaSeparated.substring(0,
                    stationIdsCommaSeparated.lastIndexOf(",")));
        }
        // The mappings come from a Set, so sorting gives the list a fixed order; this relies on
        // StationSummary being Comparable.
        Collections.sort(stationSummaryList);
        request.setAttribute("STATIONS_LIST", stationSummaryList);    
    }

    /**
     * Same pattern as fillStationList for programs: each summary is tagged "Program" and the
     * sorted list goes to PROGRAM_LIST.
     */
    private void fillProgramList(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        Set<RightProgramMap> rightProgramMapSet = right.getRightProgramMappings();        
        List<ProgramSeriesSummary> programSummaryList = new ArrayList<ProgramSeriesSummary>(1);
        StringBuilder programIdsCommaSeparated = new StringBuilder();

        Iterator<RightProgramMap> rightProgramMapIterator = rightProgramMapSet.iterator();
        while (rightProgramMapIterator.hasNext()) {
            RightProgramMap rightProgramMap = rightProgramMapIterator.next();
            ProgramSeriesSummary summary = new ProgramSeriesSummary(rightProgramMap.getProgram().getProgramId(),
                    rightProgramMap.getProgram().getTitle(), "Program");
            programSummaryList.add(summary);
            programIdsCommaSeparated.append(rightProgramMap.getProgram().getProgramId()).append(",");
        }
        if (!programIdsCommaSeparated.toString().isEmpty()) {
            rightsForm.setProgramIdsCommaSeparated(programIdsCommaSeparated.substring(0,
                    programIdsCommaSeparated.lastIndexOf(",")));
        }
        Collections.sort(programSummaryList);
        request.setAttribute("PROGRAM_LIST", programSummaryList);    
    }

    /**
     * Same pattern for series: each summary is tagged "Series" and the sorted list goes to
     * SERIES_LIST.
     */
    private void fillSeriesList(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        Set<RightSeriesMap> rightSeriesMapSet = right.getRightSeriesMappings();        
        List<ProgramSeriesSummary> seriesSummaryList = new ArrayList<ProgramSeriesSummary>(1);
        StringBuilder seriesIdsCommaSeparated = new StringBuilder();

        Iterator<RightSeriesMap> rightSeriesMapIterator = rightSeriesMapSet.iterator();
        while (rightSeriesMapIterator.hasNext()) {
            RightSeriesMap rightSeriesMap = rightSeriesMapIterator.next();
            ProgramSeriesSummary summary = new ProgramSeriesSummary(rightSeriesMap.getSeries().getSeriesId(),
                    rightSeriesMap.getSeries().getTitle(), "Series");
            seriesSummaryList.add(summary);
            seriesIdsCommaSeparated.append(rightSeriesMap.getSeries().getSeriesId()).append(",");
        }
        if (!seriesIdsCommaSeparated.toString().isEmpty()) {
            rightsForm.setSeriesIdsCommaSeparated(seriesIdsCommaSeparated.substring(0,
                    seriesIdsCommaSeparated.lastIndexOf(",")));
        }
        Collections.sort(seriesSummaryList);
        request.setAttribute("SERIES_LIST", seriesSummaryList);          
    }

    /**
     * Writes the comma-separated RM ids into the form, trimmed like the station list; it sets no
     * request attribute.
     */
    private void fillRmList(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        Set<RightRmMap> rightRmMapSet = right.getRightRmMappings();        
        List<RmSummary> rmSummaryList = new ArrayList<RmSummary>(1);
        StringBuilder rmIdsCommaSeparated = new StringBuilder();

        Iterator<RightRmMap> rightRmMapIterator = rightRmMapSet.iterator();
        while (rightRmMapIterator.hasNext()) {
            RightRmMap rightRmMap = rightRmMapIterator.next();
            RmSummary summary = new RmSummary(rightRmMap.getRm().getRmId(), rightRmMap.getRm().getName());
            rmSummaryList.add(summary);
            rmIdsCommaSeparated.append(rightRmMap.getRm().getRmId()).append(",");
        }
        if (!rmIdsCommaSeparated.toString().isEmpty()) {
            rightsForm.setRmIdsCommaSeparated(rmIdsCommaSeparated.substring(0,
                    rmIdsCommaSeparated.lastIndexOf(",")));
        }
    }

    /**
     * Same as fillRmList for the excluded RMs, writing the form's excluded RM id string.
     */
    private void fillExcludedRmList(RightsForm rightsForm, Right right, HttpServletRequest request) {
        
        Set<RightExcludedRmMap> rightRmMapSet = right.getRightExcludedRmMappings();        
        List<RmSummary> rmSummaryList = new ArrayList<RmSummary>(1);
        StringBuilder exclusiveRmIdsCommaSeparated = new StringBuilder();

        Iterator<RightExcludedRmMap> rightRmMapIterator = rightRmMapSet.iterator();
        while (rightRmMapIterator.hasNext()) {
            RightExcludedRmMap exclusiveRightRmMap = rightRmMapIterator.next();
            RmSummary summary = new RmSummary(exclusiveRightRmMap.getRm().getRmId(), exclusiveRightRmMap.getRm().getName());
            rmSummaryList.add(summary);
            exclusiveRmIdsCommaSeparated.append(exclusiveRightRmMap.getRm().getRmId()).append(",");
        }
        if (!exclusiveRmIdsCommaSeparated.toString().isEmpty()) {
            rightsForm.setExcludedRmIdsCommaSeparated(exclusiveRmIdsCommaSeparated.substring(0,
                    exclusiveRmIdsCommaSeparated.lastIndexOf(",")));
        }
    }

    /**
     * Delete rights
     */
    public org.apache.struts.action.ActionForward deleteRights(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        RightsForm rightsForm = (RightsForm) form;
        // The selected ids from the list page; an empty or absent selection returns success
        // without touching anything.
        long[] rightIds = rightsForm.getSelectedIds();
        List<Long> deletionFaildRightIds = null;
        Map<Long, String> selectedRightIdNames = null;

        if (rightIds == null || rightIds.length==0) {
            return mapping.findForward("success");
        }

        try {
            // Names are fetched before deleting, so messages can still name rights that no longer
            // exist afterwards.
            selectedRightIdNames = RCSHelperFactory.getHelperFactory().getRightsHelper().getRightNames(rightIds);
            if (rightIds != null) {
                // The helper returns the ids it could not delete, so one call can partly succeed.
                deletionFaildRightIds = RCSHelperFactory.getHelperFactory().getRightsHelper().deleteRights(rightIds);
                
                boolean deletionPartiallyFailed = false;
                if(deletionFaildRightIds!=null && deletionFaildRightIds.size()>0){
                    deletionPartiallyFailed = true;
                }
                // A new transaction is begun here for the activity logs written below.
                getHelperFactory().getHibernateHelper().getSession().beginTransaction();                
                ActionMessages actionMessages = new ActionMessages();
                
                // The header success message appears only when the failed count differs from the
                // selected count, that is when at least one right was deleted. Example: 3 selected
                // and 1 failed adds the header plus the two deleted names.
                if (deletionFaildRightIds!=null && deletionFaildRightIds.size() != rightIds.length) {
                    actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.deleteSucceededMessage", true));
                }       
                long rightId = 0L;
                if (selectedRightIdNames != null) {                                  
                    for(Iterator<Map.Entry<Long, String>> it = selectedRightIdNames.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Long, String> entry = it.next();
                        rightId = entry.getKey(); 
                        // On a partial failure only ids missing from the failed list get a success
                        // log and a name message; otherwise every selected right does.
                        if(deletionPartiallyFailed){
                            // rightId is autoboxed to Long, so indexOf compares by value against
                            // the returned ids.
                            int index = deletionFaildRightIds.indexOf(rightId);
                            if(index == -1){
                                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Right_DeleteSucceeded",
                                        selectedRightIdNames.get(rightId)), RCSConstants.EventNameKey.RIGHTS);
                                actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(selectedRightIdNames.get(rightId), false));                                
                            }
                        }else{
                            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Right_DeleteSucceeded",
                                    selectedRightIdNames.get(rightId)), RCSConstants.EventNameKey.RIGHTS);
                            actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(selectedRightIdNames.get(rightId), false));
                        }
                    }
                }        
                // Commits the success activity logs before the messages are saved for the page.
                getHelperFactory().getHibernateHelper().commit();
                saveMessages(request, actionMessages);   
            }
        } catch (Exception ex) {
            // Rollback, then the critical alarm 2042 in its own committed transaction, and the
            // exception is rethrown to the caller.
            getHelperFactory().getHibernateHelper().rollback();
            getHelperFactory().getHibernateHelper().getSession().beginTransaction();            
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2042, 
                    RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Right_DeleteFailed"), 
                    RCSConstants.EventNameKey.RIGHTS);
            getHelperFactory().getHibernateHelper().commit();
            log.error(ex);
            throw ex;            
        }

        // On any failure both outcomes are shown: the success messages saved above, and an error
        // listing each right that was not deleted.
        if (!deletionFaildRightIds.isEmpty()) {            
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.deletionFailed"));
            // Commits and begins a transaction so the warning alarms for the failed ids are
            // written in one transaction, committed after the loop.
            getHelperFactory().getHibernateHelper().commit();            
            getHelperFactory().getHibernateHelper().getSession().beginTransaction(); 
            for (long rightId : deletionFaildRightIds) {
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2042, 
                        RCSConstants.AlarmSeverity.Warning.getCode(), CommonUtils.getErrorMessage("", "Right_DeleteFailed_Params",selectedRightIdNames.get(rightId)), 
                        RCSConstants.EventNameKey.RIGHTS);
                // Each failed right is listed by the name read before deletion.
                actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(selectedRightIdNames.get(rightId), false));
                
            }
            getHelperFactory().getHibernateHelper().commit();
            saveErrors(request, actionErrors);
            return mapping.findForward("failure");
        }
        return mapping.findForward("success");
    }
   
    /**
     * Writes the active contracts of the copyright holder to the response as XML for a drop down list.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getActiveContractSummaryListByCopyrightHolder(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
           
        RightsForm rightsForm = (RightsForm) form;        
        long copyrightHolderId = rightsForm.getCopyrightHolderId();
        
        // Get the list of contract summaries to build dropdown list
        List<ContractSummary> optionItems = getHelperFactory().getRightsHelper().getActiveContractSummaryListByCopyrightHolder(copyrightHolderId);
        String optionListXML = getContractSummaryListString(optionItems);
        
        response.setContentType("text/xml");
        // The XML is written straight to the response for an asynchronous drop-down fill.
        response.getWriter().print(optionListXML);
        
        // Returning null tells Struts the response is already complete, so no forward is done.
        return null;
    }
    
    /**
     * Get the contracts which are not soft deleted.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getNonDeletedContractSummaryListByCopyrightHolder(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        RightsForm rightsForm = (RightsForm) form;        
        // Same as the active-contract variant except for the helper query, which returns contracts
        // that are not soft deleted.
        long copyrightHolderId = rightsForm.getCopyrightHolderId();
        
        // Get the list of contract summaries to build dropdown list        
        List<ContractSummary> optionItems = getHelperFactory().getRightsHelper().getNonDeletedContractSummaryListByCopyrightHolder(copyrightHolderId);
        String optionListXML = getContractSummaryListString(optionItems);
                
        response.setContentType("text/xml");
        response.getWriter().print(optionListXML);

        // null again, since the XML has already been written.
        return null;
    }

    /**
     * Builds the contracts list as an XML string.
     * @param optionItems
     * @return
     */
    private String getContractSummaryListString(List<ContractSummary> optionItems) {

        // Builds <contracts> with one <contract> per summary holding id, title, effectiveDate and
        // expiryDate elements; an empty list gives "<contracts></contracts>".
        StringBuilder optionListXML = new StringBuilder();

        optionListXML.append("<").append("contracts").append(">");

        for (ContractSummary vo : optionItems) {

            optionListXML.append("<").append("contract").append(">");
            optionListXML.append("<").append("id").append(">").append(vo.getId()).append("</").append("id").append(">");
            // The title is XML-escaped, so "A & B" becomes "A &amp; B"; the id and the formatted
            // dates are appended without escaping.
            optionListXML.append("<").append("title").append(">").append(StringEscapeUtils.escapeXml(vo.getTitle()))
                    .append("</").append("title").append(">");
            // Both dates are formatted in the UI display time zone through CommonUtils, so the
            // drop-down shows the same times as the rest of the interface.
            optionListXML.append("<").append("effectiveDate").append(">")
                    .append(CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(vo.getEffectiveDate()))
                    .append("</").append("effectiveDate").append(">");
            optionListXML.append("<").append("expiryDate").append(">")
                    .append(CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(vo.getExpiryDate()))
                    .append("</").append("expiryDate").append(">");
            optionListXML.append("</").append("contract").append(">");
        }
        optionListXML.append("</").append("contracts").append(">");

        return optionListXML.toString();
    }
}
