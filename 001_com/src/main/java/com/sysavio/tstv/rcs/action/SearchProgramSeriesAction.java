/*
 * Struts dispatch handlers for searching and picking programs and series. searchProgram and
 * searchSeries build search criteria from ID lists held in the form's comma-separated fields. When
 * a field is blank, they fall back to session attributes such as "approvedRmListInSession",
 * "EXISTING_STATIONS", "excludedPrograms" and "excludedSeries". Each then asks the helper for a
 * total count, fetches one page, and exposes the result to the view as a paginated list.
 * addProgram and addSeries merge the excluded IDs kept in the session with the IDs just selected,
 * store HTML-encoded summaries in the session, and drop the excluded-ID attribute.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.ProgramsSearchCriteria;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.SearchProgramSeriesForm;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.helper.SearchProgramSeriesHelper;
import com.sysavio.tstv.rcs.helper.StationHelper;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchProgramSeriesAction extends BaseDispatchAction {

    private static final Log LOG = LogFactory.getLog(SearchProgramSeriesAction.class);

    /**
     * Fills the form's program criteria, counts matches, fetches the requested page and puts it in
     * the request as "PROGRAM_LIST". The resolved RM, channel and program IDs are written back
     * into the form's comma-separated fields. A later request that carries those fields back then
     * uses them instead of the session.
     */
    public ActionForward searchProgram(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                       HttpServletResponse response)
            throws Exception {
        LOG.debug("Searching programs");
        SearchProgramSeriesForm searchProgramForm = (SearchProgramSeriesForm) form;
        String criteria = searchProgramForm.getSearchText();
		//get the pagination info
        PaginationInfo programPaginationInfo = PaginationUtil.getPaginationInfo(request, "programTable");
        //use the paginationinfo to query results
        ProgramsSearchCriteria psc = searchProgramForm.getProgramsSeriesSearchCriteria();
        // The same PaginationInfo object is later handed to the PaginatedListAdapter, so the page
        // the helper fetches and the page the table shows agree.
        psc.setPaginationInfo(programPaginationInfo);
        psc.setSearchText(criteria);
        String alreadyAddedstations[] = null;
        String rmIdsInApprovals[] = null;
        String excludedProgramList[] = null;
        // For each kind of ID, a non-blank form field wins over the session attribute. A field
        // holding only spaces counts as blank.
        String rmIds = searchProgramForm.getProgramsSeriesSearchCriteria().getRmIdsCommaSeparated();
        String channelIds = searchProgramForm.getProgramsSeriesSearchCriteria().getChannelIdsCommaSeparated();
        String programIds = searchProgramForm.getProgramsSeriesSearchCriteria().getProgramIdsCommaSeparated();
        // For example, rmIds "3,7" becomes the array {"3","7"}, which adds 3L and 7L to the RMs in
        // approvals.
        if(rmIds != null && rmIds.trim().length()>0){
        	rmIdsInApprovals = CommonUtils.getStringArrayFromCommaSeparatedValues(rmIds);
        } else {
        	rmIdsInApprovals = (String[]) request.getSession(false).getAttribute("approvedRmListInSession");
        }
        if (rmIdsInApprovals != null && rmIdsInApprovals.length > 0) {
            for (int i = 0; i < rmIdsInApprovals.length; i++) {
            	// A non-numeric entry makes Long.parseLong throw NumberFormatException, which this
            	// method passes on to the caller.
            	psc.addToRmsInApprovals(Long.parseLong(rmIdsInApprovals[i]));
            }
            searchProgramForm.getProgramsSeriesSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(rmIdsInApprovals));
        } else {
            // When neither the form nor the session supplies RM IDs, the base action's list of the
            // user's RMs is used instead, and it is written back to the form as well.
            psc.setRmsInApprovals(getUserRmIdList(request));
            searchProgramForm.getProgramsSeriesSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(psc.getRmsInApprovals().toArray()));
        }
        if(channelIds != null && channelIds.trim().length()>0){
        	alreadyAddedstations = CommonUtils.getStringArrayFromCommaSeparatedValues(channelIds);
        } else {
        	alreadyAddedstations = (String[])  request.getSession(false).getAttribute("EXISTING_STATIONS");
        }
        // Stations have no further fallback. With no form field and no "EXISTING_STATIONS"
        // attribute, no channels are added and the channel field keeps its value.
        if(alreadyAddedstations != null && alreadyAddedstations.length > 0) {
            for(int i=0;i<alreadyAddedstations.length;i++) {
            	psc.addToSelectedChannels(alreadyAddedstations[i]);
            }
            searchProgramForm.getProgramsSeriesSearchCriteria().setChannelIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(alreadyAddedstations));
        }
        if(programIds != null && programIds.trim().length()>0){
        	excludedProgramList = CommonUtils.getStringArrayFromCommaSeparatedValues(programIds);
        } else {
        	excludedProgramList = (String[])request.getSession(false).getAttribute("excludedPrograms");
        }
        // Program IDs come from the form field or else from the session's "excludedPrograms". They
        // are added to the criteria as selected programs.
        if (excludedProgramList != null && excludedProgramList.length > 0) {
        	 for(int i=0;i< excludedProgramList.length; i++) {
        		 psc.addToSelectedPrograms(excludedProgramList[i]);
             }
        	 searchProgramForm.getProgramsSeriesSearchCriteria().setProgramIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(excludedProgramList));
        }
        SearchProgramSeriesHelper helper = getHelperFactory().getSearchProgramSeriesHelper();
        // The count comes first, so a zero count skips the page query and an empty list is shown
        // instead.
        int programCount = helper.getProgramCount(psc);
        List<ProgramSeriesSummary> programList = null;
        if(programCount == 0) {
            programList = new ArrayList<ProgramSeriesSummary>(0);
        } else {
        	programList = helper.searchProgram(psc);
        }
        // RM names are looked up only when the IDs did not arrive in the form field, that is, when
        // they came from the session or the user's list.
        if(rmIds == null || rmIds.trim().length() == 0) {
        	List <RmSummary> rmSummaryList = new RmHelper().getRmSummaryList(psc.getRmsInApprovals());
        	StringBuilder builder = new StringBuilder();
        	for (Iterator<RmSummary> iterator = rmSummaryList.iterator(); iterator.hasNext();) {
        			RmSummary rmSummary = (RmSummary) iterator.next();
        			builder.append(rmSummary.getName()).append(",");
        	}
        	if(builder.length() > 0) {
        		// Every name is followed by a comma, so the text is cut at the last one. For
        		// example, names A and B build "A,B," and store "A,B".
        		searchProgramForm.getProgramsSeriesSearchCriteria().setRmNamesCommaSeparated(builder.substring(0,builder.lastIndexOf(",")));
        	}
        }
        // Call signs are looked up only when the channel IDs came from the session and at least
        // one channel was added.
        if ((channelIds == null || channelIds.trim().length() == 0) && psc.getSelectedChannels() != null && !psc.getSelectedChannels().isEmpty()) {
    		List<StationSummary> stationSummaryList = new StationHelper().getStationsByIds(psc.getSelectedChannels());
    		StringBuilder builder = new StringBuilder();
    		for (Iterator<StationSummary> iterator = stationSummaryList.iterator(); iterator.hasNext();) {
    				StationSummary stationSummary = (StationSummary) iterator.next();
    				builder.append(stationSummary.getCallSign()).append(",");
    		}
    		if(builder.length() > 0) {
    			searchProgramForm.getProgramsSeriesSearchCriteria().setChannelCallSignsCommaSeparated(builder.substring(0,builder.lastIndexOf(",")));
    		}
        }
        // Holds the current page together with the total count, so the table can render page links
        // for every match and not just this page.
        PaginatedListAdapter programPaginatedList = new PaginatedListAdapter(programList, programCount,programPaginationInfo);
        request.setAttribute("PROGRAM_LIST", programPaginatedList);
        return mapping.findForward("success");
    }


	/**
	 * Merges the IDs in "excludedPrograms" with the IDs ticked on the form, unless the form type
	 * is "cancel". It stores their summaries in "programListSessionAttr" and then always removes
	 * "excludedPrograms". Duplicate IDs from the two sources are passed on as they are.
	 */
	public ActionForward addProgram(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response){
		LOG.debug("Adding programs");

		HttpSession session = request.getSession();
		String []excludedProgram = (String[]) session.getAttribute("excludedPrograms");
		SearchProgramSeriesForm searchProgramForm = (SearchProgramSeriesForm) form;
		ArrayList<String> programList = new ArrayList<String>();
		if (excludedProgram!=null){
			CollectionUtils.addAll(programList, excludedProgram);
		}
		// On "cancel" the selection is ignored, but the IDs already in the session are still
		// turned into summaries. This keeps the earlier choice in place.
		if (!searchProgramForm.getType().equals("cancel")){
			String[] selectedProgram = searchProgramForm.getProgramsSelected();
			CollectionUtils.addAll(programList, selectedProgram);
		}
		// With no IDs at all, "programListSessionAttr" is left as it was rather than set to an
		// empty list.
		if (programList.size()!=0){
			// Get the Program name and corresponding programId
			SearchProgramSeriesHelper helper = getHelperFactory().getSearchProgramSeriesHelper();
			List<ProgramSeriesSummary> programSummaryList = helper.getProgramSummaryList(programList);

			for(Iterator<ProgramSeriesSummary> programIterator=programSummaryList.iterator();programIterator.hasNext();){
				ProgramSeriesSummary summary = programIterator.next();
				// Each summary is HTML-encoded before it goes into the session, so the view can
				// print its text as it is.
				summary.encodeHTML();
			}
			session.setAttribute("programListSessionAttr",programSummaryList);
		}
		//removing Program list attribute
		session.removeAttribute("excludedPrograms");
		return mapping.findForward("success");


    }

	/**
	 * Works like searchProgram for series, paging on "seriesTable" and publishing "SERIES_LIST".
	 * It also excludes series IDs from the form field or the session's "excludedSeries", and it
	 * resolves program titles for display.
	 */
	public ActionForward searchSeries(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        LOG.debug("Searching series");
        SearchProgramSeriesForm searchProgramForm = (SearchProgramSeriesForm) form;
        String criteria = searchProgramForm.getSearchText();
		//get the pagination info
        PaginationInfo seriesPaginationInfo = PaginationUtil.getPaginationInfo(request, "seriesTable");
        //use the paginationinfo to query results
        SeriesSearchCriteria ssc = searchProgramForm.getProgramsSeriesSearchCriteria();
        // The series criteria object also carries the pagination info and search text, and it is
        // returned to the adapter unchanged.
        ssc.setPaginationInfo(seriesPaginationInfo);
        ssc.setSearchText(criteria);
        String alreadyAddedstations[] = null;
        String rmIdsInApprovals[] = null;
        String selectedProgramList[] = null;
        String excludedSeriesList[] = null;
        String rmIds = searchProgramForm.getProgramsSeriesSearchCriteria().getRmIdsCommaSeparated();
        String channelIds = searchProgramForm.getProgramsSeriesSearchCriteria().getChannelIdsCommaSeparated();
        String programIds = searchProgramForm.getProgramsSeriesSearchCriteria().getProgramIdsCommaSeparated();
        String seriesIds = searchProgramForm.getProgramsSeriesSearchCriteria().getSeriesIdsCommaSeparated();
        if(rmIds != null && rmIds.trim().length()>0){
        	rmIdsInApprovals = CommonUtils.getStringArrayFromCommaSeparatedValues(rmIds);
        } else {
        	rmIdsInApprovals = (String[]) request.getSession(false).getAttribute("approvedRmListInSession");
        }
        if (rmIdsInApprovals != null && rmIdsInApprovals.length > 0) {
            for (int i = 0; i < rmIdsInApprovals.length; i++) {
            	ssc.addToRmsInApprovals(Long.parseLong(rmIdsInApprovals[i]));
            }
            searchProgramForm.getProgramsSeriesSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(rmIdsInApprovals));
        } else {
            ssc.setRmsInApprovals(getUserRmIdList(request));
            searchProgramForm.getProgramsSeriesSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(ssc.getRmsInApprovals().toArray()));
        }
        if(channelIds != null && channelIds.trim().length()>0){
        	alreadyAddedstations = CommonUtils.getStringArrayFromCommaSeparatedValues(channelIds);
        } else {
        	alreadyAddedstations = (String[])  request.getSession(false).getAttribute("EXISTING_STATIONS");
        }
        if(alreadyAddedstations != null && alreadyAddedstations.length > 0) {
            for(int i=0;i<alreadyAddedstations.length;i++) {
            	ssc.addToSelectedChannels(alreadyAddedstations[i]);
            }
            searchProgramForm.getProgramsSeriesSearchCriteria().setChannelIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(alreadyAddedstations));
        }
        if(programIds != null && programIds.trim().length()>0){
        	selectedProgramList = CommonUtils.getStringArrayFromCommaSeparatedValues(programIds);
        } else {
        	// In the series search, the session's "excludedPrograms" list becomes the selected
        	// programs, which go into the criteria for the series query.
        	selectedProgramList = (String[])request.getSession(false).getAttribute("excludedPrograms");
        }
        if (selectedProgramList != null && selectedProgramList.length > 0) {
        	 for(int i=0;i< selectedProgramList.length; i++) {
        		 ssc.addToSelectedPrograms(selectedProgramList[i]);
             }
        	 searchProgramForm.getProgramsSeriesSearchCriteria().setProgramIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(selectedProgramList));
        }
        // Series IDs follow the same pattern: the form field first, then "excludedSeries". Each ID
        // is added to the criteria as a selected series.
        if(seriesIds != null && seriesIds.trim().length()>0){
        	excludedSeriesList = CommonUtils.getStringArrayFromCommaSeparatedValues(seriesIds);
        } else {
        	excludedSeriesList = (String[])request.getSession(false).getAttribute("excludedSeries");
        }
        if (excludedSeriesList != null && excludedSeriesList.length > 0) {
        	 for(int i=0;i< excludedSeriesList.length; i++) {
        		 ssc.addToSelectedSeries(excludedSeriesList[i]);
             }
        	 searchProgramForm.getProgramsSeriesSearchCriteria().setSeriesIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(excludedSeriesList));
        }
        SearchProgramSeriesHelper helper = getHelperFactory().getSearchProgramSeriesHelper();
        // As with programs, a zero count skips searchSeries and shows an empty list.
        int seriesCount = helper.getSeriesCount(ssc);
        List<ProgramSeriesSummary> seriesList = null;
        if(seriesCount == 0) {
        	seriesList = new ArrayList<ProgramSeriesSummary>(0);
        } else {
        	seriesList = helper.searchSeries(ssc);
        }
        if(rmIds == null || rmIds.trim().length() == 0) {
        	List <RmSummary> rmSummaryList = new RmHelper().getRmSummaryList(ssc.getRmsInApprovals());
        	StringBuilder builder = new StringBuilder();
        	for (Iterator<RmSummary> iterator = rmSummaryList.iterator(); iterator.hasNext();) {
        			RmSummary rmSummary = (RmSummary) iterator.next();
        			builder.append(rmSummary.getName()).append(",");
        	}
        	if(builder.length() > 0) {
        		searchProgramForm.getProgramsSeriesSearchCriteria().setRmNamesCommaSeparated(builder.substring(0,builder.lastIndexOf(",")));
        	}
        }
        if ((channelIds == null || channelIds.trim().length() == 0) && ssc.getSelectedChannels() != null && !ssc.getSelectedChannels().isEmpty()) {
    		List<StationSummary> stationSummaryList = new StationHelper().getStationsByIds(ssc.getSelectedChannels());
    		StringBuilder builder = new StringBuilder();
    		for (Iterator<StationSummary> iterator = stationSummaryList.iterator(); iterator.hasNext();) {
    				StationSummary stationSummary = (StationSummary) iterator.next();
    				builder.append(stationSummary.getCallSign()).append(",");
    		}
    		if(builder.length() > 0) {
    			searchProgramForm.getProgramsSeriesSearchCriteria().setChannelCallSignsCommaSeparated(builder.substring(0,builder.lastIndexOf(",")));
    		}
        }
        // Program titles are resolved only when the program IDs came from the session and at least
        // one program was added. They are joined with commas the same way as the RM names.
        if ((programIds == null || programIds.trim().length() == 0) && ssc.getSelectedPrograms() != null && !ssc.getSelectedPrograms().isEmpty()) {
    		List<ProgramSeriesSummary> programSummaryList = new SearchProgramSeriesHelper().getProgramSummaryList(ssc.getSelectedPrograms());
    		StringBuilder builder = new StringBuilder();
    		for (Iterator<ProgramSeriesSummary> iterator = programSummaryList.iterator(); iterator.hasNext();) {
    				ProgramSeriesSummary programSummary = (ProgramSeriesSummary) iterator.next();
    				builder.append(programSummary.getTitle()).append(",");
    		}
    		if(builder.length() > 0) {
    			searchProgramForm.getProgramsSeriesSearchCriteria().setProgramTitlesCommaSeparated(builder.substring(0,builder.lastIndexOf(",")));
    		}
        }
        // Combines the page of series with the total count for paging links in the view.
        PaginatedListAdapter seriesPaginatedList = new PaginatedListAdapter(seriesList, seriesCount,seriesPaginationInfo);
        request.setAttribute("SERIES_LIST", seriesPaginatedList);
        return mapping.findForward("success");
    }

	/**
	 * Series counterpart of addProgram. It reads and then always removes "excludedSeries", and
	 * stores HTML-encoded series summaries under "seriesListSessionAttr" when any IDs exist.
	 */
	public ActionForward addSeries(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response){
		LOG.debug("Adding series");
		HttpSession session = request.getSession();
		String []excludedSeries = (String[]) session.getAttribute("excludedSeries");
		SearchProgramSeriesForm searchSeriesForm = (SearchProgramSeriesForm) form;
		ArrayList<String> seriesIdList = new ArrayList<String>();
		if (excludedSeries!=null){
			CollectionUtils.addAll(seriesIdList, excludedSeries);
		}
		// The form type "cancel" keeps only the series already held in the session and discards
		// the new selection.
		if (!searchSeriesForm.getType().equals("cancel")){
			String[] selectedSeries = searchSeriesForm.getSeriesSelected();
			CollectionUtils.addAll(seriesIdList, selectedSeries);
		}
		// An empty ID list leaves "seriesListSessionAttr" unchanged.
		if (seriesIdList.size()!=0){
			//get the series name and corresponding seriesId
			SearchProgramSeriesHelper helper = getHelperFactory().getSearchProgramSeriesHelper();
			List<ProgramSeriesSummary> seriesSummaryList = helper.getSeriesSummaryList(seriesIdList);

			for(Iterator<ProgramSeriesSummary> seriesIterator=seriesSummaryList.iterator(); seriesIterator.hasNext(); ){
				ProgramSeriesSummary summary = seriesIterator.next();
				summary.encodeHTML();
			}

			//set series list in session
			session.setAttribute("seriesListSessionAttr",seriesSummaryList);
		}
		//removing only series list attribute from the session
		session.removeAttribute("excludedSeries");

		return mapping.findForward("success");

    }
}
