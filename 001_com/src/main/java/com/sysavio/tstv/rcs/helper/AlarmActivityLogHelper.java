package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.AlarmActivityLogDao;
import com.sysavio.tstv.rcs.dto.EventQuerySummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds selection strings for event searches and records alarms and activity entries in the
 * AlarmActivityLog table.
 */
public class AlarmActivityLogHelper extends BaseHelper implements IAlarmActivityLogHelper {

	private static final Log Log = LogFactory.getLog(AlarmActivityLogHelper.class);

	/** This method finds all RTC associated to RM Id.
	 * @param rmId Rm Id
	 * @return String
	 * @throws RCSException
	 */
	private String getAllRtcIdsForRm(int rmId) throws RCSException {
		RtcHelper rtcHelper = new RtcHelper();
		List<Long> rtcList = null;
		StringBuilder selectedRtc = new StringBuilder();
		try {
			rtcList = rtcHelper.getAllRtcIdsForRm(rmId);
			Iterator<Long> rtcWithRmList = rtcList.iterator();
			while (rtcWithRmList.hasNext()) {
				Long rtcId = rtcWithRmList.next();
				// Each entry is quoted and ends with a comma. For rmId 3 with RTCs 7 and 9 the
				// result is "'3-7','3-9',".
				String rm_rtc = rmId + "-" + rtcId;
				selectedRtc.append("'");
				selectedRtc.append(rm_rtc);
				selectedRtc.append("'");
				selectedRtc.append(",");
			}
		} catch (Exception rcs) {
			Log.fatal("Error while getting RTC ID for RM", rcs);
		}
		return selectedRtc.toString();
	}


	/** This method finds all selected RTC in case if ALL RTC is selected.
	 * @param rtcNameValues
	 * @param rmNameValues
	 * @return String
	 * @throws NumberFormatException
	 * @throws RCSException
	 */
	private String getSelectedRtc(String[] rtcNameValues, String[] rmNameValues)
		throws NumberFormatException, RCSException {
		StringBuilder rtc = new StringBuilder();
		if (rtcNameValues != null) {
			Boolean isAllRtcSelected = new Boolean(false);
			for (int index = 0; index < rtcNameValues.length; index++) {
				// "ALL" stops the scan, and entries already appended before it are kept. A
				// non-numeric entry before it throws NumberFormatException out of this method.
				if (rtcNameValues[index].equalsIgnoreCase("ALL")) {
					isAllRtcSelected = true;
					break;
				}
				String rmrtc = RCSHelperFactory.getHelperFactory().getRtcHelper().getRtcAndRmId(
					Long.valueOf(rtcNameValues[index]));
				Log.debug("RM RTC: " + rmrtc);
				rtc.append("'" + rmrtc + "'" + ",");
			}
			try {
				// A non-numeric RM value, such as "ALL", ends this loop through the catch; RTCs
				// already appended are kept.
				if (isAllRtcSelected && rmNameValues != null) {
					for (int index = 0; index < rmNameValues.length; index++) {
						Log.debug("RMID: " + rmNameValues[index]);
						int rmId = Integer.valueOf(rmNameValues[index]).intValue();
						String allRtc = getAllRtcIdsForRm(rmId);
						rtc.append(allRtc);
					}
				}
			} catch (Exception e) {
				Log.fatal("Error while getting selected RTC", e);
			}
		}
		Log.debug("Selected RTCs: " + rtc.toString());
		return rtc.toString();
	}


	/** This method returns list of RM if ALL RM is selected.
	 * @param rmNameValues
	 * @return String
	 * @throws RCSException
	 */
	private String getSelectedRm(String[] rmNameValues) throws RCSException {
		StringBuilder selectedRm = new StringBuilder();
		if (rmNameValues != null) {
			Boolean isAllRmSelected = new Boolean(false);
			for (int index = 0; index < rmNameValues.length; index++) {
				if (rmNameValues[index].equalsIgnoreCase("ALL")) {
					isAllRmSelected = true;
					break;
				}
				// Trimming and parsing normalise each id, so " 05" becomes '5'. Non-numeric input
				// throws NumberFormatException.
				selectedRm.append("'" + Long.valueOf(rmNameValues[index].trim()) + "'" + ",");
			}
			if (isAllRmSelected) {
				// Choosing ALL discards the explicit picks made before it and lists every RM
				// instead.
				selectedRm = new StringBuilder();
				List<Rm> rmList = getHelperFactory().getRmHelper().getAllRm();
				Iterator<Rm> iter = rmList.iterator();
				while (iter.hasNext()) {
					Rm rm = iter.next();
					selectedRm.append("'" + rm.getRmId() + "'" + ",");
				}
			}
		}
		return selectedRm.toString();
	}


	/** This method gives all selected record IDs,
	 * in case of All RM or All RTC are creating list of all selected record IDs
	 * @param rmNameValues
	 * @param rtcNameValues
	 * @param isAllRmSelected
	 * @param isAllRtcSelected
	 * @return String
	 * @throws RCSException
	 */
	@Override
	public String getAllSelectedComponents(String[] rmNameValues, String[] rtcNameValues,
		Boolean isAllRmSelected, Boolean isAllRtcSelected) throws RCSException {
		// Returns a comma-separated list of quoted ids, RM ids first and then RM-RTC pairs, or an
		// empty string if nothing is selected.
		StringBuilder components = new StringBuilder();

		//For RM
		Log.debug("Find RM");
		if (rmNameValues != null) {
			String selectedRm = getSelectedRm(rmNameValues);
			// Every entry ends with a comma, so this strips only the trailing one. For example,
			// "'1','2'," becomes "'1','2'".
			if (selectedRm.length() >= 1)
				selectedRm = selectedRm.substring(0, selectedRm.lastIndexOf(','));
			components.append(selectedRm);
		}
		//For RTC
		Log.debug("Find RTC");
		if (rtcNameValues != null) {
			String selectedRtc = getSelectedRtc(rtcNameValues, rmNameValues);
			if(selectedRtc != null && selectedRtc.length() >= 1)
				selectedRtc = selectedRtc.substring(0, selectedRtc.lastIndexOf(','));
			// The separator is added only when both the RM part and the RTC part are non-empty.
			// For example, "'1'" and "'1-7'" give "'1','1-7'".
			if (components.length() >= 1 && ! selectedRtc.isEmpty())
				components.append(',');
			components.append(selectedRtc);
		}
		Log.debug("Search Complete");

		return components.toString();
	}


	/**
	 * Retrieves the alarms for the given user.
	 * @return List<Alarm>
	 */
	@Override
	public List<Alarm> getAllAlarms(PaginationInfo paginationInfo, Long userId) throws RCSException {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		return alarmActivityLogDAO.getAllAlarms(paginationInfo, userId);
	}
	
	/**
	 * Retrieves the count of alarms for the given user.
	 * @return long
	 */
	@Override
	public long searchAlarmCount(PaginationInfo paginationInfo, Long userId) throws RCSException {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		return alarmActivityLogDAO.searchAlarmCount(paginationInfo, userId);
	}

	/**
	 * Retrieves all the matching records from the alarm activity logs.
	 * @param eqSummary
	 * @return List<Alarm>
	 */
	@Override
	public List<Alarm> searchEventLog(EventQuerySummary eqSummary, PaginationInfo paginationInfo, Long userId)
			throws RCSException {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		return alarmActivityLogDAO.searchEventLog(eqSummary, paginationInfo, userId);
	}
	
	/**
	 * Retrieves all the matching records count from the alarm activity logs.
	 * @param eqSummary
	 * @return long
	 */
	@Override
	public long searchEventLogCount(EventQuerySummary eqSummary, Long userId) throws RCSException {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		return alarmActivityLogDAO.searchEventLogCount(eqSummary, userId);
	}

	/**  This method adds an activity log entry into AlarmActivityLog table
	 * @param description
	 * @param eventName
	 */
	@Override
	public void addActivityLog(String description, String eventName) {
		// Activity entries always get Information severity; this overload fixes the component to
		// "RCS".
		AlarmActivityLog activityLog = new Activity();
		activityLog.setDescription(description);
		activityLog.setSeverity(RCSConstants.AlarmSeverity.Information.getCode());
		activityLog.setComponent("RCS");
		activityLog.setEventName(eventName);
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(activityLog);
	}

	/**  This method adds an activity log entry into AlarmActivityLog table
	 * @param description
	 * @param eventName
	 * @param component
	 */
	public void addActivityLog(String description, String eventName, String component) {
		AlarmActivityLog activityLog = new Activity();
		activityLog.setDescription(description);
		activityLog.setSeverity(RCSConstants.AlarmSeverity.Information.getCode());
		activityLog.setComponent(component);
		activityLog.setEventName(eventName);
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(activityLog);
	}

	/**  This method adds an alarm entry into AlarmActivityLog table
	 * @param alarmActivityLog
	 */
	public void addAlarmActivityLog(AlarmActivityLog alarmActivityLog) {

		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(alarmActivityLog);
	}

	/**  This method adds an alarm entry into AlarmActivityLog table
	 * @param errorCode
	 * @param severity
	 * @param description
	 * @param eventName
	 */
	@Override
	public void addAlarmActivityLog(int errorCode, byte severity, String description,
		String eventName) {
		AlarmActivityLog alarm = new Alarm();
		// The error code entity is loaded by its numeric id and attached to the alarm as loaded.
		ErrorCode code = (ErrorCode)getDaoFactory().getAlarmActivityLogDao().getOne(
			ErrorCode.class, errorCode);
		alarm.setErrorCode(code);
		alarm.setDescription(description);
		alarm.setSeverity(severity);
		alarm.setEventName(eventName);
		alarm.setComponent("RCS");
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(alarm);
	}

	/**  This method adds an alarm entry into AlarmActivityLog table
	 * @param errorCode
	 * @param severity
	 * @param description
	 * @param eventName
	 * @param component
	 */
	public void addAlarmActivityLog(int errorCode, byte severity, String description,
		String eventName, String component) {
		AlarmActivityLog alarm = new Alarm();
		ErrorCode code = (ErrorCode)getDaoFactory().getAlarmActivityLogDao().getOne(
			ErrorCode.class, errorCode);
		alarm.setErrorCode(code);
		alarm.setDescription(description);
		alarm.setSeverity(severity);
		alarm.setEventName(eventName);
		alarm.setComponent(component);
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(alarm);
	}

	/**
	 * Returns the alarm based on the id sent
	 * @param id the id of the alarm.
	 */
	public Alarm findByAlarmId(Long id) {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		return alarmActivityLogDAO.findByAlarmId(id);
	}

	/** 
	 * This method acknowledges an alarm
	 * @param id the id of the alarm
	 */
	public void acknowledgeAlarm(Long id) {
		Alarm alarm = findByAlarmId(id);
		// An unknown id is ignored without any error.
		if (alarm != null) {
			alarm.setAcknowledged(true);
			this.save(alarm);
		}
	}

	/**
	 * Save the live object passed
	 * @param liveObject the live object to be saved
	 */

	public void save(AlarmActivityLog liveObject) {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.save(liveObject);
	}

	/**
	 * This method is used to delete the alarm and activity log of
	 * deleted RTC component.
	 * @param component
	 */
	public void deleteRtcAlarmAndActivityLog(String component) {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.deleteRtcAlarmAndActivityLog(component);
	}
	
	/**
	 * This method is used to delete the alarm and activity log of
	 * deleted RM component.
	 * @param component
	 */
	public void deleteRmAlarmAndActivityLog(String component) {
		AlarmActivityLogDao alarmActivityLogDAO = (AlarmActivityLogDao)getDao(
			AlarmActivityLogDao.class);
		alarmActivityLogDAO.deleteRmAlarmAndActivityLog(component);
	}

}
