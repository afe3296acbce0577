package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.PGProgram;
import com.sysavio.tstv.rcs.dto.PGRecordable;
import com.sysavio.tstv.rcs.dto.PGRecording;
import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.PGStation;
import com.sysavio.tstv.rcs.dto.PGTimeslot;
import com.sysavio.tstv.rcs.dto.Timeslot;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;

/**
 * The ProgramGuideDao handles the functionality of retrieving the Program Guide Timeslots for a station/set of
 * stations during a given time. The Timeslots consists of Information of a recordable, recording and text to be
 * displayed in the Information box over the timeslot.
 */
public class ProgramGuideDao extends BaseDao {

    private static final Log logger = LogFactory.getLog(ProgramGuideDao.class);


    /**
     * Retrieve all timeslots (if any exist) in the database that meets the PGSearchCriteria for all the stations
     * passed in.  If the pgStationList is null or of length 0, just return an empty list.
     *
     * @param pgStationList - List of PGStations to retrieve timeslots for
     * @param searchCriteria - PGSearchCriteria for the timeslots
     * @return the list of Timeslots.
     */
    public List<Timeslot> getTimeSlotsByStation(final List<PGStation> pgStationList, final PGSearchCriteria searchCriteria) {
        // Retrieve all timeslots (if any exist) in the database that meets the PGSearchCriteria for all the stations
        // passed in.  If the pgStationList is null or of length 0, just return an empty list.
        final List<Timeslot> tsByRM = new ArrayList<Timeslot>();
        // A null or empty list returns the empty list without touching the database. It also keeps
        // the query from ever containing an empty "IN ()".
        if (pgStationList != null && pgStationList.size() != 0) {
            Session session = getSession();
            // doWork lends the session's JDBC connection. Only the statement and result set are
            // closed here; the connection stays with the session.
            session.doWork(new Work() {
                public void execute(Connection conn) throws SQLException {
                    PreparedStatement stmt = null;
                    ResultSet rs = null;

                    try {
                        // The instants are copied into UTC calendars so that the formatted date
                        // text and the zone id appended after it describe the same moment.
                        Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        startCal.setTimeInMillis(searchCriteria.getStartDateTime().getTimeInMillis());
                        Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        endCal.setTimeInMillis(searchCriteria.getEndDateTime().getTimeInMillis());

                        // Retrieve all the schedules for the stations passed in along with their recordables
                        // and recordings.
                        StringBuilder pg_query = new StringBuilder();
                        // DISTINCT folds rows repeated by the joins. nvl2 yields 1 when a
                        // rights-map row matched this schedule and RM, otherwise 0. Titles are cut
                        // to 50 characters before adjustField wraps them.
                        pg_query.append("select distinct s.PROGRAM_ID, rmS.STATION_ID, s.START_TIME, s.DURATION, " +
                                "nvl2(rrm.SCHEDULE_ID,1,0) as RECORDABLE , s.SCHEDULE_ID, SUBSTR(p.TITLE,1,50) title_alias, " +
                                "SUBSTR(p.EPISODE_TITLE,1,50) episode_title_alias, r.STATUS, r.RECORDING_ID, " +
                                "r.PROGRAM_TITLE, r.OFFSET_START_TIME, r.OFFSET_END_TIME, r.ADJUSTED_START_TIME, " +
                                "r.ADJUSTED_END_TIME, r.WARNING, rmS.RM_ID REC_RM_ID, rmS.HEADEND_ID from SCHEDULE s ");
                        pg_query.append(" inner join RM_LINEUP rmS on s.STATION_ID = rmS.STATION_ID ");
                        pg_query.append(" inner join RM on (rmS.rm_id =RM.rm_id and RM.is_deleted=0) ");
                        pg_query.append(" inner join RTC_POOL rrpm on rrpm.RM_ID = RM.RM_ID ");
                        pg_query.append(" inner join PROGRAM p on s.PROGRAM_ID = p.PROGRAM_ID ");
                        // Left joins keep schedules that have no recordable rights or recording.
                        // The recording is restricted to the pools of the same RM.
                        pg_query.append(" left join RECORDABLE_RIGHTS_MAP rrm on (rrm.SCHEDULE_ID = s.SCHEDULE_ID and rrm.RM_ID = RM.RM_ID ) ");
                        pg_query.append(" left join RECORDING r on (s.SCHEDULE_ID = r.SCHEDULE_ID and r.POOL_ID = rrpm.POOL_ID ) ");
                        // Parameter order is fixed: the RM id is index 1, and the station ids
                        // follow from index 2 in list order. The binding loop below must match
                        // this.
                        pg_query.append(" where rmS.RM_ID = ? AND rmS.STATION_ID IN (");

                        // append a placeholder for every station to get timeslots for.
                        boolean appendComa = false;
                        Iterator<PGStation> stationIterator = pgStationList.iterator();

                        // The loop only counts stations. It writes one "?" per entry, so a list of
                        // 3 yields "?,?,?".
                        while (stationIterator.hasNext()) {
                            stationIterator.next();
                            if (appendComa) {
                                pg_query.append(",");
                            }
                            pg_query.append("?");
                            appendComa = true;
                        }
                        pg_query.append(") AND (");

                        // Add the first timeslot begin time query
                        pg_query.append("(");
                        // The three groups below cover every way a schedule can overlap the
                        // window: it starts inside it, it ends inside it, or it spans it. For a
                        // window of 10:00 to 12:00, a 09:30 to 10:30 schedule matches the second
                        // group and a 09:00 to 13:00 schedule matches the third. A schedule ending
                        // exactly at 10:00 or starting exactly at 12:00 matches none.
                        pg_query.append(" s.START_TIME >= to_timestamp_tz(");
                        // The times are written into the SQL text rather than bound. The pattern
                        // 'mm-dd-yyyy hh24:mi:ss tzr' must agree with the text
                        // formatCalendarDateTime produces, followed by the zone id, which is
                        // always "UTC" here.
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(startCal)).append(" ").append(startCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        // Add the first timeslot end time query
                        pg_query.append("AND ");
                        pg_query.append(" s.START_TIME < to_timestamp_tz(");
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(endCal)).append(" ").append(endCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        pg_query.append(") OR (");

                        // Add the second timeslot end time query
                        pg_query.append(" s.END_TIME > to_timestamp_tz(");
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(startCal)).append(" ").append(startCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        // Add the second timeslot end time query
                        pg_query.append(" AND ");
                        pg_query.append(" s.END_TIME <= to_timestamp_tz(");
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(endCal)).append(" ").append(endCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        pg_query.append(") OR (");

                        // Add the third timeslot
                        pg_query.append(" s.START_TIME < to_timestamp_tz(");
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(startCal)).append(" ").append(startCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        // Add the third timeslot end time query
                        pg_query.append(" AND ");
                        pg_query.append(" s.END_TIME > to_timestamp_tz(");
                        pg_query.append("'").append(CommonUtils.formatCalendarDateTime(endCal)).append(" ").append(endCal.getTimeZone().getID()).append("'").append(", ");
                        pg_query.append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                        pg_query.append(")");
                        // Order by station id and start time to allow easy parsing
                        pg_query.append(") ORDER BY rmS.STATION_ID, s.START_TIME");

                        stmt = conn.prepareStatement(pg_query.toString());
                        stmt.setLong(1, searchCriteria.getRMId());
                        // bind the station ids after the RM id
                        int paramIndex = 2;
                        for (PGStation pgStation : pgStationList) {
                            stmt.setString(paramIndex++, pgStation.getStationId());
                        }
                        rs = stmt.executeQuery();

                        // parse the list of timeslots.  The current station is reused while the station id stays
                        // the same, otherwise it is looked up in the passed in list of stations.
                        PGStation station = null;
                        while (rs.next()) {
                            String stationId = rs.getString("STATION_ID");
                            if (station == null || !station.getStationId().equals(stationId)) {
                                station = getPGStation(pgStationList, stationId);
                            }
                            tsByRM.add(constructPGTimeslot(rs, station, searchCriteria.getRMId()));
                        }
                        // Runs once all rows are collected. It needs the station and start-time
                        // ordering from the query.
                        removeMisleadingDuplicates(tsByRM, searchCriteria.getRMId());
                    } catch (SQLException sqlException) {
                        logger.error("Cannot retreive RM from database", sqlException);
                        throw sqlException;
                    } finally {
                        // Close failures are only logged, so they never replace an exception
                        // already thrown from the try block.
                        if (rs != null) {
                            try {
                                rs.close();
                            } catch (SQLException sqlEx) {
                                logger.error("Error closing the result set", sqlEx);
                            }
                        }
                        if (stmt != null) {
                            try {
                                stmt.close();
                            } catch (SQLException sqlEx) {
                                logger.error("Error closing the statement", sqlEx);
                            }
                        }
                    }
                }
            });
        }
        // Filled inside doWork. It is empty when no stations were given or no schedule overlaps
        // the window.
        return tsByRM;
    }

    /**
     * Retrieve the station from the list of stations that matches the passed in stationId
     *
     * @param pgStationList - list of stations to retreive the station from
     * @param stationId     - station id to get the station for
     * @return The PGStation that matches the station id.
     */
    private PGStation getPGStation(List<PGStation> pgStationList, String stationId) {
        // Returns the first station with a matching id, or null if none matches.
        Iterator<PGStation> stationIterator = pgStationList.iterator();
        PGStation station;

        // Loop through list of stations and use the first one that matches
        while (stationIterator.hasNext()) {
            station = stationIterator.next();
            if (station.getStationId().equals(stationId)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Checks to see if the passed in RM has valid headend / station mapping.
     *
     * @param conn       - Connection that was setup for this session.
     * @param rmId       - RM to check
     * @param stationId  - station id that mapping is required
     * @throws SQLException - thrown if errors occur during the query
     * @return  the RM id if it is valid else -1.
     */
    protected long checkForValidRM(final Connection conn, final long rmId, final String stationId) throws SQLException {
        // -1 means no match: the RM is deleted, has no lineup, or has no right covering the
        // station.
        long retVal = -1;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // A right with no station mapping comes back with a null STATION_ID from the left
            // outer join, and counts as covering every station.
            stmt = conn.prepareStatement("select distinct rml.RM_ID from RM_LINEUP rml " +
                    "inner join (select * from RIGHT_RM_MAP rrm left outer join RIGHT_STATION_MAP rsm on rrm.RIGHT_ID" +
                    " = rsm.RIGHT_ID) tbl on (rml.RM_ID = tbl.RM_ID)  " +
                    "inner join rm on (rm.rm_id = rml.rm_id and rm.is_deleted=0) " +
                    "where rml.RM_ID=? and (tbl.STATION_ID = ? or tbl.STATION_ID is null)");
            stmt.setLong(1, rmId);
            stmt.setString(2, stationId);
            rs = stmt.executeQuery();
            if (rs.next()) {
                retVal = rs.getLong("RM_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Cannot retreive Headend Validity from database", sqlException);
            throw sqlException;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the result set", sqlEx);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the statement", sqlEx);
                }
            }
        }
        return retVal;
    }

    /**
     * Retrieve all of the Schedule ID's and the headends that are used by the right pools listed for each RM
     * that have the station oldest creation date.
     *
     * @param conn       The connection to use.
     * @param tsByHeadend - list of timeslots.
     * @param currentRMId - id of the RM that is being inspected for oldest rights
     * @param stationId  The name of the station
     * @throws SQLException Thrown on any SQL Exception.
     */
    private void restrictToOldestRight(Connection conn, List<Timeslot> tsByHeadend, long currentRMId,
                                       String stationId) throws SQLException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Holds the schedules whose oldest right, by CREATE_DATE, maps to this RM and station.
        Set<Integer> scheduleIds = new TreeSet<Integer>();

        try {
            // row_number restarts per schedule, and rowCnt = 1 keeps only the earliest-created
            // right. When two rights share a CREATE_DATE, which one is first is not determined.
            stmt = conn.prepareStatement("SELECT tbl.schedule_id, s.program_id, tbl.right_id, rl.station_id, rl.headend_id FROM " +
                    "(SELECT rrm.SCHEDULE_ID, r.RIGHT_ID, row_number() over (partition BY rrm.SCHEDULE_ID order by r.CREATE_DATE) AS " +
                    "rowCnt FROM right r " +
                    "join RECORDABLE_RIGHTS_MAP rrm on (r.right_id = rrm.right_id) " +
                    ") tbl " +
                    "JOIN RIGHT_RM_MAP rrrm ON tbl.RIGHT_ID = rrrm.RIGHT_ID " +
                    "JOIN RM_LINEUP rl ON (rrrm.RM_ID = rl.RM_ID)  " +
                    "join RM on (rl.rm_id = RM.rm_id and RM.is_deleted=0 ) " +
                    "join schedule s on (s.station_id = rl.station_id and s.schedule_id = tbl.schedule_id) " +
                    "WHERE rl.RM_ID = ? AND rl.STATION_ID = ? and tbl.rowcnt = 1");
            stmt.setLong(1, currentRMId);
            stmt.setString(2, stationId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                scheduleIds.add(rs.getInt("schedule_id"));
            }
        } catch (SQLException sqlException) {
            logger.error("Cannot retreive Oldest Right restrictions", sqlException);
            throw sqlException;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the result set", sqlEx);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the statement", sqlEx);
                }
            }
        }

        for (int i = 0; i < tsByHeadend.size(); i++) {
            PGTimeslot timeslot = (PGTimeslot) tsByHeadend.get(i);
            // Slots with no recordable are left alone. Otherwise both recordable and recording are
            // cleared, since a recording is only shown beside a recordable.
            if (timeslot.getRecordable() != null &&
                    !scheduleIds.contains(timeslot.getRecordable().getScheduleId())) {
                //reset recordable and recording
                timeslot.setRecordable(null);
                timeslot.setRecording(null);
            }
        }
    }

    /**
     * Removes duplicate entries.
     *
     * @param tsByRM - all available timeslots for the RM
     * @param currentRMId - id of the <code>RM</code> whose recordings are preferred
     */
    private void removeMisleadingDuplicates(List<Timeslot> tsByRM, long currentRMId) {
        // now loop through results and remove duplicates
        PGTimeslot timeslot = null;
        PGTimeslot previousTimeslot = null;
        // Invariant: at the top of each pass, previousTimeslot is the entry at i - 1. Each removal
        // is paired with i-- so the next entry is not skipped.
        for (int i = 0; i < tsByRM.size(); i++) {
            timeslot = (PGTimeslot) tsByRM.get(i);

            // Stations are compared by reference. This works because every slot's station comes
            // from the same caller-supplied list. Two entries are only compared when the later one
            // starts before the earlier one ends.
            if (previousTimeslot != null && previousTimeslot.getStation() == timeslot.getStation() &&
                    timeslot.getSlot().getTimeInMillis() < previousTimeslot.getEndTime().getTimeInMillis()) {
                // all these entries are within the same timeslot
                // if more then one timeslot is a repeat of one timeslot, select the one that
                // has recording if available else select whichever is available
                if (previousTimeslot.getProgram().getProgramId().equals(timeslot.getProgram().getProgramId())
                        && previousTimeslot.getRecordable() != null
                        && timeslot.getRecordable() != null
                        && previousTimeslot.getRecordable().getScheduleId() == timeslot.getRecordable().getScheduleId()) {
                    // both are repeats and both have recordables
                    // keep the one which has recording or just the first one
                    if (previousTimeslot.getRecording() != null && currentRMId == previousTimeslot.getRecording()
                            .getRMId()) {
                        // first one has recording and it is valid for this RM
                        // just remove the second entry
                        tsByRM.remove(i);
                        i--; // to account for this removed entry
                    } else if (timeslot.getRecording() != null && currentRMId == timeslot
                            .getRecording().getRMId()) {
                        // second one has recording and it is valid
                        // remove the first entry
                        tsByRM.remove(i - 1);
                        i--;
                        // set previousTimeslot to current
                        previousTimeslot = timeslot;
                    } else {
                        // neither have valid recordings
                        // just remove the second one
                        tsByRM.remove(i);
                        i--; // to account for this removed entry
                    }
                } else if (previousTimeslot.getProgram().getProgramId().equals(timeslot.getProgram().getProgramId())
                        && previousTimeslot.getRecordable() == null
                        && timeslot.getRecordable() == null) {
                    // both are repeats and neither have recordables
                    // just remove the second timeslot
                    tsByRM.remove(i);
                    i--; // to account for this removed entry
                } else {
                    // not a repeat, the current item becomes the previous one
                    previousTimeslot = timeslot;
                }
            } else {
                // if not in the same timeslot then previous is current
                // makeShift the current item to previous
                previousTimeslot = timeslot;
            }
        }
    }


    /**
     * Check to see if the passed in headend is valid for this station.
     *
     * @param conn       - Connection that was setup for this session.
     * @param headendId  - headend to check
     * @param stationId  - station id that mapping is required
     * @return Empty string if the passed in headend is not valid for this station, the headend id if it is.
     * @throws SQLException - thrown if errors occur during the query
     */
    private String checkForValidHeadend(Connection conn, String headendId, String stationId) throws SQLException {
        // An empty string means the headend is not valid for the station. Otherwise the headend id
        // read back is returned.
        String retVal = "";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Same rule as checkForValidRM, keyed by headend instead of RM: a right with no
            // station mapping covers every station.
            stmt = conn.prepareStatement("select distinct rml.HEADEND_ID from RM_LINEUP rml " +
                    "inner join (select * from RIGHT_RM_MAP rrm left outer join RIGHT_STATION_MAP rsm on rrm.RIGHT_ID" +
                    " = rsm.RIGHT_ID) tbl on (rml.RM_ID = tbl.RM_ID)  " +
                    "inner join rm on (rm.rm_id = rml.rm_id and rm.is_deleted=0) " +
                    "where rml.HEADEND_ID=? and (tbl.STATION_ID = ? or tbl.STATION_ID is null)");
            stmt.setString(1, headendId);
            stmt.setString(2, stationId);
            rs = stmt.executeQuery();
            if (rs.next()) {
                retVal = rs.getString("HEADEND_ID");
            }
        } catch (SQLException sqlException) {
            logger.error("Cannot retreive Headend Validity from database", sqlException);
            throw sqlException;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the result set", sqlEx);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlEx) {
                    logger.error("Error closing the statement", sqlEx);
                }
            }
        }
        return retVal;
    }

    /**
     * Retrieves a calendar with the timezone contained in the <code>calInString</code>.
     *
     * @param tsmp       the timestamp to set this timeslot's start time to
     * @param calInString the String representation of a calendar including its timezone
     * @return a calendar with the timezone contained in the <code>calInString</code>
     * @throws RCSException if a problem occurs when retrieving the calendar
     */
    private Calendar getCalendar(Timestamp tsmp, String calInString) throws RCSException {
        // RCSException propagates to the caller, which turns it into an SQLException.
        return CommonUtils.getCalendarWithTimezone(tsmp, calInString);
    }

    /**
     * Constructs  the PGTimeslot structure
     *
     * @param rs         - result set that this method will parse and construct the PGTimeslot
     * @param station    - station for this timeslot
     * @param applicableRM - the actual RM that this record is uploaded to
     * @return Populated PGTimeslot.
     * @throws SQLException - thrown if an error occurs in communication with the database
     */
    private PGTimeslot constructPGTimeslot(ResultSet rs, PGStation station, long applicableRM) throws SQLException {
        PGTimeslot slot = new PGTimeslot();
        slot.setStation(station);

        PGProgram program = new PGProgram();
        program.setProgramId(rs.getString("PROGRAM_ID"));
        int durationInSeconds = rs.getInt("DURATION");
        // convert the duration to minutes
        int duration = durationInSeconds / 60;
        // if duration is 0 make it 1 because there is nothing like 0 min box to be drawn
        if (duration == 0) {
            duration = 1;
        }
        slot.setDuration(duration);

        // START_TIME is read twice: once as text, whose zone getCalendarWithTimezone uses, and
        // once as a Timestamp for the instant.
        String calInString = rs.getString("START_TIME");
        Timestamp tsmp = rs.getTimestamp("START_TIME");
        Calendar startTime = null;
        long endTimeInMillis = -1;
        try {
            startTime = getCalendar(tsmp, calInString);
            slot.setSlot(startTime);
            endTimeInMillis = startTime.getTimeInMillis() + (durationInSeconds * 1000);
        } catch (RCSException ex) {
            logger.error("Invalid TimeZone in Schedule");
            logger.error(ex);
            // execute may only throw SQLException, so the RCSException is wrapped to leave the
            // Work.
            throw new SQLException(ex);
        }

        // Adjust the Program title
        String paddedTitle = adjustField(rs.getString("title_alias"), duration);
        program.setTitle(paddedTitle);
        // Adjust the episode title
        String paddedEpisode = adjustField(rs.getString("episode_title_alias"), duration);
        program.setEpisode(paddedEpisode);

        slot.setProgram(program);

        // Retrieve the recordable or recording if one exists and is applicable for this RM
        boolean recordableFlag = rs.getBoolean("RECORDABLE") && applicableRM == rs.getLong("REC_RM_ID");
        if (recordableFlag) {
            // Create the recordable section
            PGRecordable recordable = new PGRecordable();
            recordable.setScheduleId(rs.getInt("SCHEDULE_ID"));
            slot.setRecordable(recordable);

            // Retrieve the recording id if one exists.
            if (rs.getInt("RECORDING_ID") != 0 && applicableRM == rs.getLong("REC_RM_ID")) {
                PGRecording recording = new PGRecording();
                recording.setRecordingId(rs.getInt("RECORDING_ID"));
                recording.setWarning(rs.getInt("WARNING"));

                // check for the offsets
                try {
                    Calendar adjStartTime = getCalendar(rs.getTimestamp("ADJUSTED_START_TIME"),
                                                        rs.getString("ADJUSTED_START_TIME"));
                    Calendar adjEndTime = getCalendar(rs.getTimestamp("ADJUSTED_END_TIME"),
                                                      rs.getString("ADJUSTED_END_TIME"));

                    // Offsets are whole seconds, with milliseconds dropped from each side before
                    // subtracting. An adjusted start two minutes early gives -120. The end is
                    // compared with the scheduled end, start plus DURATION.
                    long startTimeDiff = (adjStartTime.getTimeInMillis()/1000) - (startTime.getTimeInMillis()/1000);
                    long endTimeDiff = (adjEndTime.getTimeInMillis()/1000) - (endTimeInMillis/1000);
                    // Flags and values are set only for a non-zero difference, so an unadjusted
                    // recording carries no offsets.
                    if (startTimeDiff != 0) {
                        recording.setStartOffset(true);
                        recording.setStartOffsetValue(startTimeDiff);
                    }
                    if (endTimeDiff != 0) {
                        recording.setEndOffset(true);
                        recording.setEndOffsetValue(endTimeDiff);
                    }
                } catch (RCSException ex) {
                    logger.error("Invalid TimeZone in Recording");
                    logger.error(ex);
                    // Same wrapping as for the schedule start time. A bad zone on either adjusted
                    // time aborts the whole query.
                    throw new SQLException(ex);
                }

                recording.setRMId(rs.getLong("REC_RM_ID"));
                String paddedRecTitle = adjustField(rs.getString("PROGRAM_TITLE"), duration);
                recording.setTitle(paddedRecTitle);

                // Create the state enum based on the status field
                int status = rs.getInt("STATUS");
                RCSConstants.RecordingStatus recordingStatus = RCSConstants.RecordingStatus.getRecordingStatus(status);
                recording.setState(recordingStatus);
                slot.setRecording(recording);
            }
        }

        return slot;
    }

    /**
     * Inserts <br/> tags for every <code>length</code> number of characters.
     *
     * @param input the field that needs to be adjusted
     * @param duration this value is used to decide on breaking up the text
     *
     * @return adjusted field to contain <br/> every <code>length</code> number of characters
     */
    private String adjustField(String input, int duration) {
        StringBuffer strBuffer = new StringBuffer();

        if (input == null) {
            input = new String();
        }
        int strLength = input.length();
        int pos = 0;
        int lengthInEachLine = 0;
        // Characters per line: duration itself below 10 minutes, half of it from 10 to 29, and 20
        // from 30 up. The step must be positive or pos never advances; duration is at least 1
        // whenever DURATION is not negative.
        if (duration < 10) {
            lengthInEachLine = duration;
            for (pos = 0; pos + lengthInEachLine < strLength; pos += lengthInEachLine) {
                strBuffer.append(input.substring(pos, pos + lengthInEachLine));
                strBuffer.append("<br/>");
            }
            strBuffer.append(input.substring(pos, strLength));
        } else if (duration >= 10 && duration < 30) {
            lengthInEachLine = duration / 2;
            for (pos = 0; pos + lengthInEachLine < strLength; pos += lengthInEachLine) {
                strBuffer.append(input.substring(pos, pos + lengthInEachLine));
                strBuffer.append("<br/>");
            }
            strBuffer.append(input.substring(pos, strLength));
        } else if (duration >= 30) {
            lengthInEachLine = 20;
            for (pos = 0; pos + lengthInEachLine < strLength; pos += lengthInEachLine) {
                strBuffer.append(input.substring(pos, pos + lengthInEachLine));
                strBuffer.append("<br/>");
            }
            strBuffer.append(input.substring(pos, strLength));
        }
        // The limit is exactly three full lines plus two "<br/>" tags, so a cut never splits a
        // tag. Example: duration 5 with a 20-character title gives
        // "ABCDE<br/>FGHIJ<br/>KLMNO<br/>PQRST" (40 chars), which is cut to 25, leaving the first
        // three lines.
        return padField(strBuffer.toString(), 3 * lengthInEachLine + 2 * "<br/>".length());
    }

    /**
     * Only truncates and never pads. A length of 0 or a null string gives "".
     */
    private String padField(String str, int length) {
        if (length == 0) {
            return new String("");
        }
        StringBuffer buff = new StringBuffer();
        if (str == null) {
            return buff.toString();
        }

        if (str.length() > length) {
            buff.append(str.substring(0, length));
        } else {
            buff.append(str);
        }

        return buff.toString();
    }
}
