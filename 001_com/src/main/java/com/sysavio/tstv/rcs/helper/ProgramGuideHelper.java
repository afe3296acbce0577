/*
 * Prepares program guide searches and assembles the paged guide for display. setUpSearchCriteria
 * fills the criteria from configuration and the caller's RM list, choosing the RM, its default RTC
 * pool, the headend time zone and a start time rounded down to the hour. getProgramGuide then
 * counts matching stations, clamps the page number, loads one page of stations and their
 * timeslots, and attaches each timeslot to its station. The flag returned by setUpSearchCriteria
 * tells the caller whether the criteria were reset to the current time.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.PGStation;
import com.sysavio.tstv.rcs.dto.PGTimeslot;
import com.sysavio.tstv.rcs.dto.SchedulingProgramGuide;
import com.sysavio.tstv.rcs.dto.Timeslot;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ProgramGuideViewForm;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for all business logic related to Program Guide
 * 
 * 
 */
public class ProgramGuideHelper extends BaseHelper implements IProgramGuideHelper {
	// Logs relevant information and errors.
	private static final Log log = LogFactory.getLog(ProgramGuideHelper.class);

	public ProgramGuideHelper() {
		super();
	}

	/**
	 * Returns true when the criteria were set to now, either for a default search or for a 'Now'
	 * start time; otherwise only the page size may change and false is returned.
	 */
	public boolean setUpSearchCriteria(ProgramGuideViewForm pgform, List<Rm> RMList) throws RCSException {

		boolean flag = false;
		PGSearchCriteria searchCriteria = pgform.getSearchCriteria();
		// Read from settings
		int channelsPerPage = 20;
		// Any failure reading the channelsPerPage setting, such as a missing setting or a
		// non-numeric value, is logged and the default of 20 is kept.
		try {
			channelsPerPage = Integer.parseInt(ConfigSettingCache.getConfigSettingCache().getSetting("channelsPerPage").getValue());
		} catch (Throwable ex) {
			log.error("Error while retreiving Channels per page", ex);
		}

		if (searchCriteria.getDefaultSearch()) {
			if (RMList == null || RMList.size() <= 0) { //If no RM found.
				// The pool id '-1_-1' marks that no RM is selected before the error is raised.
				searchCriteria.setRmPoolId("-1_-1");
				throw new RCSException("programguide.no.configured.rm");
			}
			//Set the first RM and it's RTC pool in the list.
			Rm firstItem = RMList.get(0);
			// Pool ids take the form rmId_poolId; RM 7 with default pool 3 gives "7_3".
			searchCriteria.setRmPoolId(firstItem.getRmId() + "_" + firstItem.getDefaultRtcPool().getPoolId());
			searchCriteria.setRMTimeZone(TimeZone.getTimeZone(firstItem.getHeadend().getTimeZone()));
			// setCurrentTime loads the RM by searchCriteria.getRMId(), so the RM must already be
			// set in the criteria before this call.
			setCurrentTime(searchCriteria);
			// Guide window length in hours; stays 3 unless the guideDataDisplay setting holds a
			// valid integer.
			int intervalHours = 3;
			try {
				intervalHours = Integer.parseInt(ConfigSettingCache.getConfigSettingCache().getSetting("guideDataDisplay").getValue());
			} catch (Throwable ex) {
				log.error("Error while retreiving program guide interval", ex);
			}
			searchCriteria.setDuration(intervalHours);
			searchCriteria.setChannelsPerPage(channelsPerPage);
			pgform.setCurrentPage(1);
			pgform.setDynamicRefresh(true);
			flag = true;
		} else {
			// A changed page size makes the old page number meaningless, so the guide returns to
			// page 1.
			if(channelsPerPage != searchCriteria.getChannelsPerPage()){
				searchCriteria.setChannelsPerPage(channelsPerPage);
				pgform.setCurrentPage(1);
			}
			if (searchCriteria.getStartTime().equalsIgnoreCase("Now")) {

				// getRM falls back to the first RM when the id is not in the list, so null here
				// means the list was null or empty.
				Rm rM = getRM(RMList, searchCriteria.getRMId());
				if (rM == null) {
					searchCriteria.setRmPoolId("-1_-1");
					throw new RCSException("programguide.no.configured.rm");
				}				
				searchCriteria.setRmPoolId(rM.getRmId() + "_" + rM.getDefaultRtcPool().getPoolId());
				searchCriteria.setRMTimeZone(TimeZone.getTimeZone(rM.getHeadend().getTimeZone()));
				setCurrentTime(searchCriteria);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Method to set current time for default searches
	 * 
	 * @param searchCriteria
	 */
	private void setCurrentTime(PGSearchCriteria searchCriteria) {
		// Reads the RM from the DAO rather than from the caller's list, then truncates the current
		// headend-local time to the hour, so 14:37:22 becomes 14:00:00.
		Rm rM = (Rm) RCSDaoFactory.getDaoFactory().getRmDao().getOne(Rm.class, searchCriteria.getRMId());
		String timezoneString = rM.getHeadend().getTimeZone();
		TimeZone timezone = TimeZone.getTimeZone(timezoneString);
		Calendar cal = Calendar.getInstance(timezone);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		searchCriteria.setStartDate(CommonUtils.formatCalendarDateByTimeZone(cal, timezone.getID()));
		searchCriteria.setStartTime(CommonUtils.formatCalendarTime(cal, timezone.getID()));
	}
	/**
	 * Method constructs the List of channels and Timeslots (Programs) associated with them.
	 * @param searchCriteria : Instance of PGSearchCriteria
	 * @param pgform : Instance of ProgramGuideViewForm
	 * @return SchedulingProgramGuide
	 */
	public SchedulingProgramGuide getProgramGuide(PGSearchCriteria searchCriteria, ProgramGuideViewForm pgform) {
		int totalStations = RCSDaoFactory.getDaoFactory().getStationDao().getPGStationsTotalCount(searchCriteria);
		// Ceiling division of stations by page size: 45 stations at 20 per page give 2 + 1 = 3
		// pages. The page size must be non-zero.
		int totalPages = totalStations / searchCriteria.getChannelsPerPage();
		if (totalStations % searchCriteria.getChannelsPerPage() > 0) {
			totalPages++;
		}
		pgform.setTotalPages(totalPages);
		
		if(pgform.getCurrentPage() > totalPages){
			pgform.setCurrentPage(totalPages);
			pgform.getSearchCriteria().setGotoPage(totalPages);
		}
		// Runs after the upper clamp, so with no stations, where totalPages is 0, the page first
		// drops to 0 and then settles at 1.
		if(pgform.getCurrentPage() <= 0){
			pgform.setCurrentPage(1);
			pgform.getSearchCriteria().setGotoPage(1);
		}

		List<PGStation> pgStations = RCSDaoFactory.getDaoFactory().getStationDao().getPGStations(searchCriteria, pgform.getCurrentPage());

		Timeslot timeSlot = null;
		// The current instant; the check below compares epoch milliseconds, so the UTC zone does
		// not change which slots count as past.
		Calendar cal = Calendar.getInstance(CommonUtils.getUTCTimeZone());
		
		List<Timeslot> timeSlots = RCSDaoFactory
				.getDaoFactory().getProgramGuideDao().getTimeSlotsByStation(pgStations, searchCriteria);

		for (Iterator<Timeslot> currentTimeSlotIter = timeSlots.iterator(); currentTimeSlotIter.hasNext();) {
			timeSlot = currentTimeSlotIter.next();
			// Each timeslot from the DAO is cast to PGTimeslot, flagged as past if it starts
			// before now, and added to the station it references.
			PGTimeslot pgTimeslot = (PGTimeslot) timeSlot;
			if(pgTimeslot.getSlot().getTimeInMillis() < cal.getTimeInMillis()){
				pgTimeslot.setPastStartTime(true);
			}
			pgTimeslot.getStation().addTimeslot(pgTimeslot);
		}

		SchedulingProgramGuide spg = new SchedulingProgramGuide(searchCriteria.getStartDateTime(), searchCriteria.getEndDateTime(), pgStations);
		// An RM id of -1 means no RM is selected, so the guide gets no RM time zone.
		if(searchCriteria.getRMId() != -1){
			Rm rm = (Rm) RCSDaoFactory.getDaoFactory().getRmDao().getOne(Rm.class, searchCriteria.getRMId());
			spg.setRMTimeZone(rm.getHeadend().getTimeZone());
		}
		return spg;
	}

	/**
	 * Returns the RM with the given id, or else the first RM in the list; returns null only for a
	 * null or empty list.
	 */
	private Rm getRM(List<Rm> rMList, long rMId){
		if(rMList == null){
			return null;
		}
		Rm rM;
		for(Iterator<Rm> iter = rMList.iterator(); iter.hasNext();){
			rM = iter.next();
			if(rM.getRmId() == rMId)
				return rM;
		}
		if(rMList != null && rMList.size() > 0){
			return rMList.get(0);
		}
		return null;
	}
}
