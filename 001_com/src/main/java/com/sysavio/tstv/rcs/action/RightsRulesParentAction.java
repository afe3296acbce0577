/*
 * Struts action methods that let a rights rule form hand off to separate channel, program and
 * series picker pages and later get its state back. The addStations, addPrograms and addSeries
 * methods park the current form in the session under the key given by the ACTION_PATH request
 * parameter and store the ids already chosen. The matching getPreviousFormPageFromSessionAfter
 * methods take the form back out, merge in the list the picker left in the session, move the form
 * to request scope and forward to the forward named by ACTION_PATH. Two further methods answer by
 * writing XML straight to the response, and addWarningActionMessage counts schedules for the
 * chosen items.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.RightsRulesParentForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RightsHelper;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RightsRulesParentAction extends StillImageParentAction {
	
	/**
	 * Joins the station ids found under SESSION_STATIONS_LIST into one string; for ids 5 and 7 the
	 * builder holds "5,7," and cutting at lastIndexOf(",") (index 3) gives "5,7". When the
	 * attribute is missing or empty nothing on the form or request changes.
	 */
	private void setAddedChannelsFromChannelListPage( HttpServletRequest request, RightsRulesParentForm form ){
		List<StationSummary> stations = (List<StationSummary>)request.getSession(false).getAttribute("SESSION_STATIONS_LIST");
		StationSummary stationSummary = null;
		StringBuilder channelsBuilder = new StringBuilder();
		String channelIdsCommaSeparated = null;
		if(stations != null && stations.size() > 0){
			for (Iterator iterator = stations.iterator(); iterator.hasNext();) {
				stationSummary = (StationSummary) iterator.next();
				channelsBuilder.append( stationSummary.getStationId() ).append(",");
			}
			channelIdsCommaSeparated = channelsBuilder.substring(0,channelsBuilder.lastIndexOf(","));
			form.setChannelIdsCommaSeparated(channelIdsCommaSeparated);
			// The full station list goes to request scope under STATIONS_LIST, while the form
			// keeps only the id string.
			request.setAttribute("STATIONS_LIST",stations);
			addRequestParameters( request, form );
			request.getParameterMap().put("channelIdsCommaSeparated", channelIdsCommaSeparated);
			// The consumed list and the approved rm ids are dropped from the session, so a later
			// restore does not find and merge them again.
			request.getSession(false).removeAttribute("SESSION_STATIONS_LIST");
			request.getSession(false).removeAttribute("approvedRmListInSession");
		}
	}
	
	/**
	 * Same pattern as the channel merge, reading programListSessionAttr and keeping each getId
	 * value as the program ids.
	 */
	private void setAddedProgramsFromProgramsListPage( HttpServletRequest request, RightsRulesParentForm form ){
		List<ProgramSeriesSummary> programs = (List<ProgramSeriesSummary>)request.getSession(false).getAttribute("programListSessionAttr");
		ProgramSeriesSummary programSeriesSummary = null;
		StringBuilder programsBuilder = new StringBuilder();
		String programIdsCommaSeparated = null;
		if(programs != null && programs.size() > 0){
			for ( Iterator iterator = programs.iterator(); iterator.hasNext();) {
				programSeriesSummary = (ProgramSeriesSummary) iterator.next();
				programsBuilder.append( programSeriesSummary.getId() ).append(",");
			}
			programIdsCommaSeparated = programsBuilder.substring(0,programsBuilder.lastIndexOf(","));
			form.setProgramIdsCommaSeparated(programIdsCommaSeparated);
			request.setAttribute("PROGRAM_LIST",programs);
			addRequestParameters( request, form );
			request.getParameterMap().put("programIdsCommaSeparated", programIdsCommaSeparated);
			// Besides its own list, this also clears the stations list and approved rm ids from
			// the session.
			request.getSession(false).removeAttribute("programListSessionAttr");
			request.getSession(false).removeAttribute("SESSION_STATIONS_LIST");
			request.getSession(false).removeAttribute("approvedRmListInSession");
		}
	}
	
	/**
	 * Same pattern for series, read from seriesListSessionAttr. It clears the widest set of
	 * session attributes: the series, program and station lists and the approved rm ids.
	 */
	private void setAddedSeriesFromSeriesListPage( HttpServletRequest request, RightsRulesParentForm form ){
		List<ProgramSeriesSummary> programs = (List<ProgramSeriesSummary>)request.getSession(false).getAttribute("seriesListSessionAttr");
		ProgramSeriesSummary programSeriesSummary = null;
		StringBuilder programsBuilder = new StringBuilder();
		String seriesIdsCommaSeparated = null;
		if(programs != null && programs.size() > 0){
			for ( Iterator iterator = programs.iterator(); iterator.hasNext();) {
				programSeriesSummary = (ProgramSeriesSummary) iterator.next();
				programsBuilder.append( programSeriesSummary.getId() ).append(",");
			}
			seriesIdsCommaSeparated = programsBuilder.substring(0,programsBuilder.lastIndexOf(","));
			form.setSeriesIdsCommaSeparated(seriesIdsCommaSeparated);
			request.setAttribute("SERIES_LIST",programs);
			addRequestParameters( request, form );
			request.getParameterMap().put("seriesIdsCommaSeparated", seriesIdsCommaSeparated);
			request.getSession(false).removeAttribute("seriesListSessionAttr");
			request.getSession(false).removeAttribute("programListSessionAttr");
			request.getSession(false).removeAttribute("SESSION_STATIONS_LIST");
			request.getSession(false).removeAttribute("approvedRmListInSession");
		}
	}
	
	/**
	 * Copies the form's selections and date range fields into the request parameter map under the
	 * names the form fields use. The date range model is dereferenced without a check, so the form
	 * must hold a non-null DateTimeRangeModel.
	 */
	private void addRequestParameters( HttpServletRequest request, RightsRulesParentForm form ){
		Map parameterMap = request.getParameterMap();
		parameterMap.put( "channelIdsCommaSeparated", form.getChannelIdsCommaSeparated() );
		parameterMap.put( "programIdsCommaSeparated", form.getProgramIdsCommaSeparated() );
		parameterMap.put( "seriesIdsCommaSeparated", form.getSeriesIdsCommaSeparated() );
		parameterMap.put( "repeat", form.getRepeat() );
		parameterMap.put( "live", form.getLive() );
		parameterMap.put( "hd", form.getHd() );
		DateTimeRangeModel dateTimeModel = form.getDateTimeRangeModel();
		parameterMap.put( "dateTimeRangeModel.startDate", dateTimeModel.getStartDate() );
		parameterMap.put( "dateTimeRangeModel.startHours", dateTimeModel.getStartHours() );
    	parameterMap.put( "dateTimeRangeModel.startMinutes", dateTimeModel.getStartMinutes() );
    	parameterMap.put( "dateTimeRangeModel.startSeconds", dateTimeModel.getStartSeconds() );
    	parameterMap.put( "dateTimeRangeModel.endDate", dateTimeModel.getEndDate() );
    	parameterMap.put( "dateTimeRangeModel.endHours", dateTimeModel.getEndHours() );
    	parameterMap.put( "dateTimeRangeModel.endMinutes", dateTimeModel.getEndMinutes() );
    	parameterMap.put( "dateTimeRangeModel.endSeconds", dateTimeModel.getEndSeconds() );
	}
	
	/**
	 * Prepares for leaving the form page: stores the trial use table's pagination on the form so
	 * it can be rebuilt later, saves the form in the session under the ACTION_PATH name, and
	 * records the given ids under sessionAttribute.
	 */
	private void addExistingItemIdsListToSession(HttpServletRequest request, RightsRulesParentForm actionForm, String itemIdsCommaseparated, String sessionAttribute) {
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "trialUseConfigTable");
		actionForm.setTrialUsePaginationInfo(paginationInfo);
		String formName = request.getParameter("ACTION_PATH");
		Object existingAttribute = request.getSession(false).getAttribute(formName);
		// The form is only stored when that session slot is empty or already holds a rights rule
		// form, so an object of another type under the same name is left in place.
		if(existingAttribute == null || existingAttribute instanceof RightsRulesParentForm) {
			request.getSession(false).setAttribute(formName, actionForm);
		}
		
		String[] selectedItems = null;
		// "3,9" becomes ["3","9"]; a string of only "," splits to an empty array, which like null
		// or "" removes the attribute instead of storing an empty one.
		if(itemIdsCommaseparated != null && !itemIdsCommaseparated.isEmpty()) {
			selectedItems = itemIdsCommaseparated.split(",");
		}
		
		if(selectedItems != null && selectedItems.length > 0) {
			request.getSession(false).setAttribute(sessionAttribute, selectedItems);
		} else {
			request.getSession(false).removeAttribute(sessionAttribute);
		}
		
	}
	
	/**
	 * Records the approved rm ids and the channel ids currently on the form, then forwards to
	 * "success".
	 */
	public ActionForward addStations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) form;
		addExistingItemIdsListToSession(request, rightsRulesParentForm, 
				rightsRulesParentForm.getRmIdsCommaSeparated(), "approvedRmListInSession");
		addExistingItemIdsListToSession(request, rightsRulesParentForm, 
				rightsRulesParentForm.getChannelIdsCommaSeparated(), "EXISTING_STATIONS");
		return mapping.findForward("success");
	}
	
	/**
	 * Stores the program ids as excludedPrograms, then runs addStations, so the rm and channel ids
	 * are stored as well and the result is addStations' "success" forward.
	 */
	public ActionForward addPrograms(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) form;
		addExistingItemIdsListToSession(request, rightsRulesParentForm, 
				rightsRulesParentForm.getProgramIdsCommaSeparated(), "excludedPrograms");
		return addStations(mapping, form, request, response);
	}
	
	/**
	 * Stores the series ids as excludedSeries, then chains through addPrograms and addStations, so
	 * all four session attributes are refreshed on one call.
	 */
	public ActionForward addSeries(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) form;
		addExistingItemIdsListToSession(request, rightsRulesParentForm, 
				rightsRulesParentForm.getSeriesIdsCommaSeparated(), "excludedSeries");
		return addPrograms(mapping, form, request, response);
	}
	
	/**
	 * Returns to the form after channels were picked. The form must already be in the session
	 * under the ACTION_PATH name, as one of the add methods leaves it; if it is missing, the
	 * pagination call below fails on null.
	 */
	public ActionForward getPreviousFormPageFromSessionAfterChannelsAdded(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formName = request.getParameter("ACTION_PATH");
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) request.getSession(false).getAttribute(formName);
		setAddedChannelsFromChannelListPage(request, rightsRulesParentForm);
		// The form moves from session to request scope under the same name, so the session copy
		// does not outlive this round trip.
		request.setAttribute(formName, rightsRulesParentForm);
		request.getSession(false).removeAttribute(formName);
		// Rebuilds the trial use table from the pagination info saved on the form before leaving
		// the page.
		getHelperFactory().getTrialUseFieldHelper().setTrialUsePaginatedListAdapter(
				rightsRulesParentForm.getTrialUsePaginationInfo(), rightsRulesParentForm, request);
		// ACTION_PATH selects both the session key and the forward, so each form page needs a
		// forward with that exact name.
		return mapping.findForward(formName);
	}
	
	/**
	 * Same restore sequence as the channel version, merging the picked programs instead.
	 */
	public ActionForward getPreviousFormPageFromSessionAfterProgramsAdded(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formName = request.getParameter("ACTION_PATH");
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) request.getSession(false).getAttribute(formName);
		setAddedProgramsFromProgramsListPage(request, rightsRulesParentForm);
		request.setAttribute(formName, rightsRulesParentForm);
		request.getSession(false).removeAttribute(formName);
		getHelperFactory().getTrialUseFieldHelper().setTrialUsePaginatedListAdapter(
				rightsRulesParentForm.getTrialUsePaginationInfo(), rightsRulesParentForm, request);
		return mapping.findForward(formName);
	}
	
	/**
	 * Same restore sequence, merging the picked series instead.
	 */
	public ActionForward getPreviousFormPageFromSessionAfterSeriesAdded(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formName = request.getParameter("ACTION_PATH");
		RightsRulesParentForm rightsRulesParentForm = (RightsRulesParentForm) request.getSession(false).getAttribute(formName);
		setAddedSeriesFromSeriesListPage(request, rightsRulesParentForm);
		request.setAttribute(formName, rightsRulesParentForm);
		request.getSession(false).removeAttribute(formName);
		getHelperFactory().getTrialUseFieldHelper().setTrialUsePaginatedListAdapter(
				rightsRulesParentForm.getTrialUsePaginationInfo(), rightsRulesParentForm, request);
		return mapping.findForward(formName);
	}
	
	/**
	 * Answers an asynchronous call with the rms the user may see. With channel ids it asks for the
	 * rms tied to those channels; without them it asks for all of the user's rms and sets allrms
	 * to true.
	 */
	public ActionForward removeChannelsFromRightsRules(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		RightsRulesParentForm rightRulesForm = (RightsRulesParentForm)form;
		
		String[] channelIds = rightRulesForm.getChannelIds();
		RmHelper rmHelper = RCSHelperFactory.getHelperFactory().getRmHelper();
		List<RmSummary> rmSummaryList = null;
		boolean allRms = false;
		if(channelIds != null && channelIds.length > 0){
			rmSummaryList = rmHelper.getRmSummaryList(channelIds, getUserRmIdList(request));
		} else {
			rmSummaryList = rmHelper.getRmSummaryList(getUserRmIdList(request));
			allRms = true;
		}
		if (rmSummaryList != null && ! rmSummaryList.isEmpty())	{
			StringBuilder optionListXML = new StringBuilder();
			// Writes markup of the form rms, allrms, then one rm per result holding value (the rm
			// id) and text (the name). Only the name is XML escaped.
			optionListXML.append("<").append("rms").append(">");
			optionListXML.append("<").append("allrms").append(">").append(allRms).append("</").append("allrms").append(">");
			for(RmSummary vo : rmSummaryList) {
				optionListXML.append("<").append("rm").append(">");
				optionListXML.append("<").append("value").append(">").append(vo.getRmId()).append("</").append("value").append(">");
				optionListXML.append("<").append("text").append(">").append(StringEscapeUtils.escapeXml(vo.getName())).append("</").append("text").append(">");
				optionListXML.append("</").append("rm").append(">");
			}
			optionListXML.append("</").append("rms").append(">");
			response.setContentType("text/xml");
			response.getWriter().print(optionListXML.toString());
		}
		// Returning null tells Struts no forward follows, since the response was already written.
		return null;
	}
	
	/**
	 * Returns as XML the chosen stations that the helper reports as not in the lineup of the
	 * chosen rms. If either the channel ids or the rm ids are null or empty, it returns at once
	 * and writes nothing.
	 */
	public ActionForward getStationsNotInRmLineup(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		RightsRulesParentForm rightRulesForm = (RightsRulesParentForm)form;
		
		String[] channelIds = rightRulesForm.getChannelIds();
		Long[] rmIds = rightRulesForm.getRmIds();
		RmHelper rmHelper = RCSHelperFactory.getHelperFactory().getRmHelper();
		List<StationSummary> stSummaryList = null;
		if(channelIds != null && channelIds.length != 0 &&
				rmIds != null && rmIds.length != 0){
			stSummaryList = rmHelper.getStationsNotInRmLineup(Arrays.asList(channelIds), Arrays.asList(rmIds));
		} else {
			return null;
		}
		if (stSummaryList != null && ! stSummaryList.isEmpty())	{
			StringBuilder optionListXML = new StringBuilder();
			// Each station becomes an option holding value (station id) and text (the escaped call
			// sign), wrapped in options.
			optionListXML.append("<").append("options").append(">");
			for(StationSummary vo : stSummaryList) {
				optionListXML.append("<").append("option").append(">");
				optionListXML.append("<").append("value").append(">").append(vo.getStationId()).append("</").append("value").append(">");
				optionListXML.append("<").append("text").append(">").append(StringEscapeUtils.escapeXml(vo.getCallSign())).append("</").append("text").append(">");
				optionListXML.append("</").append("option").append(">");
			}
			optionListXML.append("</").append("options").append(">");
			response.setContentType("text/xml");
			response.getWriter().print(optionListXML.toString());
		}
		return null;
	}
	
	/**
	 * Checks whether the selected programs or series, limited by the selected rms and channels,
	 * have any schedules. If none are found, a global warning message is added.
	 * @param rightsRulesForm : Reference to the rights rule form which is being  added.
	 * @param actionMessages : Reference to the ActionMessages instance, to be updated with any warning messages
	 * @param msgKey: key for the warning message
	 * return 
	 * 			true if no schedules were found and the warning was added, else false.
	 */
	protected boolean addWarningActionMessage(RightsRulesParentForm rightsRulesForm, ActionMessages actionMessages, String msgKey) {		
		SeriesSearchCriteria ssc = new SeriesSearchCriteria();
		String[] alreadyAddedstations = null;
		String[] rmIdsInApprovals = null;
		String[] selectedProgramList = null;
		String[] selectedSeriesList = null;
		String rmIds = rightsRulesForm.getRmIdsCommaSeparated();
		String channelIds = rightsRulesForm.getChannelIdsCommaSeparated();	
		String programIds = rightsRulesForm.getProgramIdsCommaSeparated();
		String seriesIds = rightsRulesForm.getSeriesIdsCommaSeparated();

		// With neither programs nor series chosen there is nothing to count, so no warning is
		// added and false is returned.
		if(StringUtils.isBlank(programIds) && StringUtils.isBlank(seriesIds) ){
			return false;
		}
		
		// Blank strings are skipped, so a missing selection adds nothing to the criteria rather
		// than an empty id.
		if(rmIds != null && rmIds.trim().length() > 0){
			rmIdsInApprovals = CommonUtils.getStringArrayFromCommaSeparatedValues(rmIds);
		}
		if(rmIdsInApprovals != null && rmIdsInApprovals.length > 0){
			for(int i =0; i< rmIdsInApprovals.length; i++){
				// Rm ids are parsed as longs, so a non-numeric entry throws NumberFormatException
				// out of this method. Channel, program and series ids are passed on as strings.
				ssc.addToRmsInApprovals(Long.parseLong(rmIdsInApprovals[i]));
			}
		}
		
		if(channelIds != null && channelIds.trim().length() > 0){
			alreadyAddedstations = CommonUtils.getStringArrayFromCommaSeparatedValues(channelIds);
		}
		
		if(alreadyAddedstations != null && alreadyAddedstations.length > 0){
			for(int i =0; i< alreadyAddedstations.length; i++){
				ssc.addToSelectedChannels(alreadyAddedstations[i]);
			}
		}
		
		if(programIds != null && programIds.trim().length() > 0){
			selectedProgramList = CommonUtils.getStringArrayFromCommaSeparatedValues(programIds);
		}
		
		if(selectedProgramList != null && selectedProgramList.length > 0){
			for(int i =0; i< selectedProgramList.length; i++){
				ssc.addToSelectedPrograms(selectedProgramList[i]);
			}
		}
		
		if(seriesIds != null && seriesIds.trim().length() > 0){
			selectedSeriesList = CommonUtils.getStringArrayFromCommaSeparatedValues(seriesIds);
		}
		
		if(selectedSeriesList != null && selectedSeriesList.length > 0){
			for(int i =0; i< selectedSeriesList.length; i++){
				ssc.addToSelectedSeries(selectedSeriesList[i]);
			}
		}
		
		// Only a count of exactly zero triggers the warning. The message gets the form's name as
		// its argument, and true reports that the warning was added.
		int count = new RightsHelper().getSchedulesCount(ssc);
		if (count == 0) {
			actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(msgKey, rightsRulesForm.getName()));
			return true;
		}
		return false;
	}
}
