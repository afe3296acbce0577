package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.form.AlarmActivityLogForm;
import com.sysavio.tstv.rcs.form.ApproveRecordingForm;
import com.sysavio.tstv.rcs.form.ManageRecordingsForm;
import com.sysavio.tstv.rcs.listener.ConfigReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the action class that displays Upcoming Tasks, Manage
 * Recordings and Recent Activities.
 * 
 */
public class HomeAction extends BaseDispatchAction {

	/**
	 * Debug logger.
	 */
	private static final Log log = LogFactory.getLog(HomeAction.class);
	
	/**
	 * The default value for the home page table display pagination
	 * in case the config property is not set.
	 */
	private static final int HOME_DEFAULT_PAGE_SIZE = 5;

	/**
	 * Display the Home page. Home page consists of listings of Upcoming Tasks
	 * (Approve Recordings), Manage Recordings and Recent Activities (Status).
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @throws Exception
	 *             if anything goes wrong
	 * @return the forwarding
	 */
	public ActionForward showHome(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Each table follows the same order. Build the home page pagination, expose it under the
		// table id only while the delegated action runs, then rewrap that action's list with the
		// home page size.
		try {
			
			// approve recordings
			ApproveRecordingAction approveRecordingAction = new ApproveRecordingAction();
			PaginationInfo info = getPaginationInfo(request, "recordingTable");
			request.setAttribute("recordingTable", info);
			approveRecordingAction.show(mapping, new ApproveRecordingForm(), true, request, response);
			request.removeAttribute("recordingTable");
			// The delegated action must have left a PaginatedListAdapter under this key, or
			// savePaginatedList fails.
			savePaginatedList(request, "RECORDING_LIST", info);
			
			// recording status
			ManageRecordingAction manageRecordingAction = new  ManageRecordingAction();
			PaginationInfo manageRecordingsInfo = getPaginationInfo(request, "manageRecordingTable");
			request.setAttribute("manageRecordingTable", manageRecordingsInfo);
			manageRecordingAction.searchRecordings(mapping, new ManageRecordingsForm(), true, request, response);
			request.removeAttribute("manageRecordingTable");
			savePaginatedList(request, "manageRecordingListForm", manageRecordingsInfo);
			
			// events for recent activities
			AlarmActivityLogAction alarmActivityLogAction = new AlarmActivityLogAction();
			PaginationInfo eventsPageInfo = getPaginationInfo(request, "statusTable");
			request.setAttribute("statusTable", eventsPageInfo);
			alarmActivityLogAction.showAllEvents(mapping, new AlarmActivityLogForm(), request, response);
			request.removeAttribute("statusTable");
			savePaginatedList(request, "STATUS_LIST", eventsPageInfo);
			
			return mapping.findForward("success");
		} catch (Exception ex) {
			log.error("Error while getting home page information", ex);
			// Logged here, then rethrown so the caller's error handling still applies.
			throw ex;
		}
	}
	
	/**
	 * Gets the pagination info from the request for the given table
	 * and adjusts the page size to be the Home Page size.
	 * 
	 * @param request the HttpServletRequest
	 * @param tableId the table id to get the PaginationInfo for
	 */
	private PaginationInfo getPaginationInfo(final HttpServletRequest request,
			String tableId) {
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(
				request, tableId);
		// Keeps the table id and sort settings but replaces the page size and page number. For
		// example, page 3 of 20 rows becomes page 1 of 5 rows when the default size is used.
		paginationInfo = new PaginationInfo(paginationInfo.getTableId(),
				getPageSize(), 
				1, // always go to the 1st page for the Home page tables
				paginationInfo.getSortCriterion(),
				paginationInfo.getSortDirection());

		return paginationInfo;
	}
	
	/**
	 * Saves the paginated list created from the given attribute id
	 * using the paginationInfo.
	 *
	 */
	private void savePaginatedList(final HttpServletRequest request,
			String requestAttributeId,
			PaginationInfo paginationInfo) {
		
        // A missing attribute makes list null and fails with NullPointerException. The same key is
        // then overwritten with the resized list.
        PaginatedListAdapter list = (PaginatedListAdapter) request.getAttribute(requestAttributeId);
        request.setAttribute(requestAttributeId,
        		new PaginatedListAdapter(list.getList(),
        			getPageSize(),
        			paginationInfo));
		
	}
	
	/**
	 * Get the configured pagination size for the Home page table displays.
	 * 
	 * @return the configured pagination size for the Home page table displays.
	 */
	private int getPageSize() {
		int pageSize;
		
		// The config property is read again on every call.
		try {
			pageSize = Integer.parseInt(
					ConfigReader.getConfigProperty("HOME_DEFAULT_PAGE_SIZE"));
		} catch (NumberFormatException nfe) {
			// Any value that does not parse, such as "" or "abc", falls back to 5. Parsed values
			// are used as is, including 0 or negatives.
			pageSize = HOME_DEFAULT_PAGE_SIZE;
		}
		
		return pageSize;
	}
}
