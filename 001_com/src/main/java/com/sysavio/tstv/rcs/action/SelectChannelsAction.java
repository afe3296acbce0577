/*
 * Prepares the channel picker for one recording manager. It loads the RM named on the form and
 * copies its name and headend details into the form. It then lists the headend's stations that
 * match the search text, leaving out the stations already in the RM's lineup. The page goes to the
 * view as "CHANNEL_CONFIG_LIST", together with the total match count for paging. Any exception is
 * logged and passed to the base action's handleUnhandledConfigException.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.SelectChannelsForm;
import com.sysavio.tstv.rcs.helper.IStationHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SelectChannelsAction extends BaseDispatchAction {

	private static final Log Log = LogFactory.getLog(SelectChannelsAction.class);

	public ActionForward searchChannels(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			Log.debug("Inside searchChannels");
			SelectChannelsForm channelForm = (SelectChannelsForm) form;
			String headendId = "";
			String rmId = channelForm.getRmId();
			String searchTxt = channelForm.getSearchText();
			// The form's RM ID must be numeric, or Long.parseLong throws and control goes to the
			// catch block.
			Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().getRm(Long.parseLong(rmId));
			// Setting the selected recording manager name and headend name, loc, msoname,zipcode
			channelForm.setRmName(rm.getName());
			Headend headend = rm.getHeadend();
			channelForm.setHeadendLocation(headend.getHeadendLocation());
			channelForm.setMsoName(headend.getMsoName());
			channelForm.setZipCode(headend.getZipcode());
			headendId = headend.getHeadendId();
			PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "channelTable");
			IStationHelper stationHelper = getHelperFactory().getStationHelper();
			List<RmLineup> rmLineupList = RCSHelperFactory.getHelperFactory().getRmLineupHelper().findByRmId(rm.getRmId());
			List<String> excludedStationIds = new ArrayList<String>(5);
			String stationId;
			// Every station in the RM's current lineup is collected. Those stations are left out
			// of the search, so the picker offers only channels not yet configured; the list grows
			// beyond its initial capacity of five as needed.
			for(RmLineup rmlineup : rmLineupList){
				stationId = rmlineup.getLineup().getStation().getStationId();
				excludedStationIds.add(stationId);
			}
			List<StationSummary> stations = stationHelper.searchStationsForRMChannelConfig(searchTxt, headendId, excludedStationIds, paginationInfo);
			StationSummary summary;
			for (Iterator<StationSummary> stationIterator = stations.iterator(); stationIterator.hasNext();) {
				summary = (StationSummary) stationIterator.next();
			}
			// The same text, headend and exclusion list are used as in the page query, so the
			// total matches the pages being shown.
			int stationCount = stationHelper.searchStationsCountForRMConfig(searchTxt, headendId,excludedStationIds);
			PaginatedListAdapter stationsPagenatedList = new PaginatedListAdapter(stations, stationCount, paginationInfo);
			request.setAttribute("CHANNEL_CONFIG_LIST", stationsPagenatedList);
		} catch (Exception e) {
			Log.fatal("Error while selecting channels", e);
			// Failures are handed to the base action's handler. If that call returns, the
			// "success" forward is still taken.
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}
}
