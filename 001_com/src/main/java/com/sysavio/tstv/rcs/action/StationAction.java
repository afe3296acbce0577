package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.StationListForm;
import com.sysavio.tstv.rcs.helper.IStationHelper;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.helper.StationHelper;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @class StationAction - Struts Action class for Searching Stations and Adding
 *                      Stations to an approval record.
 */
public class StationAction extends BaseDispatchAction {


	/**
	 * Performs a search on Stations and returns a paginated list of search results.
	 * Forward name - "success".
	 * Uses StationListForm.
	 * If the same action is called again, then it will check in session to determine if existing stations have been added.
	 * It will make sure that existing stations do not show up in search results.  
	 * If RM Name is not passed through search form, then fetch information from session to determine rmId &rmName, list of all rms etc 
	 * and put into search form so that it can be displayed on jsp
	 * 
	 */

	public ActionForward searchStations(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		StationListForm searchForm = (StationListForm) form;
		PaginationInfo paginInfo = PaginationUtil.getPaginationInfo(req, "stationTable");
		String[]  existingStationIds = null;
		String[] rmIds = null;
		IStationHelper stationHelper = new StationHelper();
		
		// get the rm names & rm's ids,  if it is not present - fetch from session....
		String rmIdsCsvVals = (searchForm.getChannelsSearchCriteria()).getRmIdsCommaSeparated();
		String stationIdsCsvVals = (searchForm.getChannelsSearchCriteria()).getChannelIdsCommaSeparated();
		// When the form carries no RM ids, they come from the session, which must already exist
		// because getSession(false) does not create one.
		if (rmIdsCsvVals == null || rmIdsCsvVals.trim().length() <= 0) {
			rmIds = (String[])  (req.getSession(false)).getAttribute("approvedRmListInSession");
		} else	{
			rmIds = CommonUtils.getStringArrayFromCommaSeparatedValues(rmIdsCsvVals);
		}
		if (stationIdsCsvVals == null || stationIdsCsvVals.trim().length() <= 0) {
			// Same fallback for the station ids: the form value wins, otherwise the session's
			// "EXISTING_STATIONS" array is used.
			existingStationIds = (String[])  (req.getSession(false)).getAttribute("EXISTING_STATIONS");
		} else	{
			existingStationIds = CommonUtils.getStringArrayFromCommaSeparatedValues(stationIdsCsvVals);
		}
		
		//  Create ArrayList of Station Ids
		List<String> stationIds = new ArrayList<String> (existingStationIds == null ? 0 : existingStationIds.length);
		if (existingStationIds != null)	{
			for (int i=0; i<existingStationIds.length;i++)	{
				stationIds.add(existingStationIds[i]);
			}
			
			// Station Ids comma separated set in the Search criteria
			((StationListForm)searchForm).getChannelsSearchCriteria().setChannelIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(existingStationIds));
		}
		
		
		//  Create ArrayList of Rm Ids
		List<Long> rmIdsList = new ArrayList<Long>(rmIds == null ? 0 : rmIds.length );
		if (rmIds != null)	{
			for (int i=0; i<rmIds.length;i++)	{
				// A non-numeric id throws NumberFormatException, which propagates out of the
				// action.
				rmIdsList.add(Long.parseLong(rmIds[i]));
			}
			// Rm Ids comma separated set in the Search criteria
			((StationListForm)searchForm).getChannelsSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(rmIds));
		} else	{
			// With no RM ids in the form or the session, the user's own RM list is used and
			// written back to the form.
			rmIdsList = this.getUserRmIdList(req);
			((StationListForm)searchForm).getChannelsSearchCriteria().setRmIdsCommaSeparated(CommonUtils.getCommaSeparatedStringValues(rmIdsList.toArray()));
		}  


		// get the RmSummary Objects and form comma separated list of rm names....
		if ((rmIdsCsvVals == null || rmIdsCsvVals.trim().length() <= 0)) {
				List<RmSummary> rmSummary = (new RmHelper()).getRmSummaryList(rmIdsList);
				// set Rm Names....
				StringBuilder rmCsvSeparatedNames = new StringBuilder();
				Iterator<RmSummary> itr = rmSummary.iterator();
				while (itr.hasNext())	{
					RmSummary rmSumm = (RmSummary) itr.next();
					rmCsvSeparatedNames.append(rmSumm.getName()).append(",");
				}
				// The guard skips an empty list, where lastIndexOf would return -1; otherwise the
				// trailing comma is cut, e.g. "A,B," becomes "A,B".
				if (rmCsvSeparatedNames.length() > 0)	{ 
					 (searchForm.getChannelsSearchCriteria()).setRmNamesCommaSeparated(rmCsvSeparatedNames.substring(0, rmCsvSeparatedNames.lastIndexOf(",")));
				}
		}
			
		
		// Now to do search...
		List<StationSummary> stations = stationHelper.searchStations(searchForm.getSearchText(), rmIdsList, stationIds, paginInfo);
		
		// Encode HTML 
		Iterator<StationSummary> stationIter = stations.iterator();
		while (stationIter.hasNext())	{
			StationSummary stationSummary = stationIter.next();
			// Each summary is encoded before it reaches the request for display.
			stationSummary.encodeHTML();
		}
		
		// Get the count for determining Pagination....
		int count = stationHelper.searchStationsCount(searchForm.getSearchText(), rmIdsList, stationIds);
		PaginatedListAdapter stationsPagenatedList = new PaginatedListAdapter(stations, count, paginInfo);
		req.setAttribute("STATIONS_LIST", stationsPagenatedList);
		return mapping.findForward("success");
	}
	
	

	/**
	 * Add Selected stations from search results. 
	 */
	public ActionForward addStations(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		try {
			StationListForm searchForm = (StationListForm) form;
			String [] stationIds = searchForm.getSelectedStations();
			List<StationSummary> stationSummary = null;
			IStationHelper stationHelper = new StationHelper();
			List<String> existingStationIds = new ArrayList<String> (5);
			// Requires an existing session. Stations added earlier are kept first, ahead of the
			// new selection.
			String[]  existingStationIds1 = (String[])  (req.getSession(false)).getAttribute("EXISTING_STATIONS");
			if (existingStationIds1 != null)	{
				for (int i=0; i<existingStationIds1.length;i++)	{
					existingStationIds.add(existingStationIds1[i]);
				}
			}
			// If NOT cancel, then add the sessionStationsSelected
			if ((searchForm.getCancelClicked() == null)||(searchForm.getCancelClicked().isEmpty()))  {
				for (int i=0; i<stationIds.length; i++)	{
					existingStationIds.add(stationIds[i]);
				}
			}
			stationSummary  = stationHelper.getStationsByIds(existingStationIds);
			// Encode HTML 
			Iterator<StationSummary> stationIter = stationSummary.iterator();
			while (stationIter.hasNext())	{
				StationSummary stationSummary1 = stationIter.next();
				stationSummary1.encodeHTML();
			}
			
			(req.getSession(false)).removeAttribute("EXISTING_STATIONS");
			(req.getSession(false)).setAttribute("SESSION_STATIONS_LIST", stationSummary);
		} catch (Exception ex)	{
			// The exception is printed and then rethrown, so Struts exception handling still
			// receives it.
			ex.printStackTrace();
			throw ex;
		}
		
		return mapping.findForward("success");
	}

  

	// Forward to the station search page
	public ActionForward preSearchStations(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		return mapping.findForward("success");
	} 
	
  
	
} //StationAction
