/*
 * Runs on a timer and marks recordings that should have ended long ago as failed, writing a log
 * row for each one. The constructor sets the timer period from configuration. Each tick, timeout()
 * opens a session and checks that the system is online. It then runs two statements in one
 * transaction: first an insert of log rows, then a bulk status update. Both statements select
 * recordings by the same cutoff time and the same list of excluded ending states.
 */
package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.util.AbstractTimerThread;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.model.RCSRMInterfaceConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.jdbc.Work;

public class RecordingCleaner extends AbstractTimerThread {

    private static final Log    LOG                    = LogFactory.getLog(RecordingCleaner.class);
    private static final String TIMEOUT_PROPERTY       = "RECORDING_TIMEOUT_INTERVAL";
    /**
     * Timer period in minutes, used when the configured value is missing, unparsable or not
     * positive.
     */
    private static final int    DEFAULT_TIMEOUT_VALUE  = 5;
    private static final String RECORDING_CLEANER_USER = "RecordingCleaner";

    public RecordingCleaner() {

        String timeoutProperty = ConfigReader.getConfigProperty(TIMEOUT_PROPERTY);
        int timeout = DEFAULT_TIMEOUT_VALUE;

        // An empty or missing property keeps the default. For example "0" or "-3" also keeps 5,
        // "abc" logs a warning and keeps 5, and "10" gives 10.
        if (StringUtils.isNotEmpty(timeoutProperty)) {
            try {
                int timeoutValue = Integer.parseInt(timeoutProperty);
                if (timeoutValue > 0) {
                    timeout = timeoutValue;
                }
            }
            catch (NumberFormatException e) {
                LOG.warn("Invalid value for recording timeout interval. Expected number value. Assigning to default value of 5 minutes.");
            }
        }
        // Converts minutes to milliseconds, so the default 5 becomes 300000.
        super.setTimeout(timeout * 60 * 1000);
    }

    /**
     * Fail the Recording if it exceeds the maximum amount of time related to its duration
     */
    @Override
    public void timeout() {
        Transaction tx = null;
        Session session = null;

        try {
            session = getNewSession(RECORDING_CLEANER_USER);
            // When offline, no transaction is opened and nothing is changed this tick.
            if (isRCSOnline(session)) {

                // The log insert and the status update share this transaction, so both are
                // committed together or neither is.
                tx = session.beginTransaction();
                timeoutRecording(session, tx);
                tx.commit();
            }
            else {
                LOG.info("RCS operational state is offline.");
            }
        }
        catch (Throwable t) {
            // Any Throwable, including SQLException rethrown from the insert, ends here and
            // triggers a rollback. The session is still closed in the finally block.
            LOG.fatal("Error while timing out recording", t);
            rollback();
        }
        finally {
            closeSession(session);
        }
    }

    /**
     * Timeout all expired recordings and insert a timeout recording log for them.
     * @param session
     * @param tx
     */
    private void timeoutRecording(Session session, Transaction tx) {
        String cleanerThresholdValue = ConfigSettingCache.getConfigSettingCache().getValue("RECORDING_CLEANER_THRESHOLD");
        // Default cutoff age in minutes. A missing setting makes parseInt receive null, which
        // throws NumberFormatException, so the default applies.
        int cleanerThreshold = 120;

        try {
            cleanerThreshold = Integer.parseInt(cleanerThresholdValue);
        }
        catch (NumberFormatException ex) {
            // Just ignore since we are using the default value if value is specified improperly
        }

        // The cutoff is now minus the threshold. For example, at 14:00 with 120 minutes,
        // recordings whose adjusted end time is before 12:00 count as expired.
        Calendar cleanerThresholdTime = Calendar.getInstance();
        cleanerThresholdTime.add(Calendar.MINUTE, -cleanerThreshold);

        // Insert recording log earliest to ensure that there is a recording log for this recording.
        insertTimeoutLog(session, cleanerThresholdTime);

        // Timeout all expired recordings.
        timeoutExpiredRecording(session, cleanerThresholdTime);
    }

    /**
     * Inserts recording timed out log for all expired recordings.
     * @param session
     * @param cleanerThresholdTime
     */
    private void insertTimeoutLog(Session session, final Calendar cleanerThresholdTime) {

        // doWork hands over the session's own JDBC connection, so this native SQL runs inside the
        // caller's transaction.
        session.doWork(new Work() {

            public void execute(Connection conn) throws SQLException {

                StringBuilder queryBuilder = new StringBuilder();
                // INSERT ... SELECT writes one log row per matching recording, with ids drawn from
                // RECORDING_LOG_SEQ. Both create and update timestamps are the current time, and
                // both user columns are RecordingCleaner.
                queryBuilder
                    .append("INSERT INTO RECORDING_LOG (RECORDING_LOG_ID, RECORDING_ID, LOG_MESSAGE, CREATED_BY, CREATE_DATE,")
                    .append("UPDATED_BY, UPDATE_DATE ) SELECT RECORDING_LOG_SEQ.NEXTVAL, REC.RECORDING_ID, '")
                    .append(CommonUtils.getMessage("message.recordingTimedOut")).append("', '").append(RECORDING_CLEANER_USER)
                    .append("', ")
                    .append("to_timestamp_tz('")
                    .append(CommonUtils.formatCalendarDateTimeWithTimeZone(Calendar.getInstance(), Calendar.getInstance()
                        .getTimeZone())).append("' , 'mm-dd-yyyy hh24:mi:ss tzr'), '").append(RECORDING_CLEANER_USER)
                    .append("', ").append("to_timestamp_tz('")
                    .append(CommonUtils.formatCalendarDateTimeWithTimeZone(Calendar.getInstance(), Calendar.getInstance()
                        .getTimeZone())).append("' , 'mm-dd-yyyy hh24:mi:ss tzr') ")
                    .append("FROM RECORDING REC WHERE ").append(" REC.STATUS_CODE NOT IN (");
                // Builds the NOT IN list by joining the ending states with commas, so three states
                // {a,b,c} become "a,b,c".
                int[] endingStateArray = RCSRMInterfaceConstants.getEndingStates();

                for (int index = 0; index < endingStateArray.length; index++) {
                    int endingState = endingStateArray[index];
                    if (index != 0) {
                        queryBuilder.append(",");
                    }

                    queryBuilder.append(endingState);
                }

                // This cutoff filter must match the one in timeoutExpiredRecording. It runs first,
                // while the recordings still have their old status codes, so the insert selects
                // the same rows that the update then changes.
                queryBuilder
                    .append(") AND ")
                    .append(" REC.ADJUSTED_END_TIME < ")
                    .append("  TO_TIMESTAMP_TZ('")
                    .append(CommonUtils.formatCalendarDateTime(cleanerThresholdTime, cleanerThresholdTime.getTimeZone()))
                    .append(" ")
                    .append(cleanerThresholdTime.getTimeZone().getID())
                    .append("'")
                    .append(", ")
                    .append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");

                PreparedStatement pstmt = null;

                try {

                    // The SQL is fully built as text, with nothing bound, so the prepared
                    // statement is only executed once.
                    pstmt = conn.prepareStatement(queryBuilder.toString());
                    pstmt.executeUpdate();
                }
                catch (SQLException sqlEx) {
                    // Rethrowing makes the error reach timeout(), which rolls back instead of
                    // committing a partial run.
                    LOG.fatal("Error while inserting recording log", sqlEx);
                    throw sqlEx;
                }
                finally {
                    DBUtils.close(pstmt);
                }

            }
        });
    }

    /**
     * Sets the timed out, failed status for all recordings whose status is not finished yet and whose
     * adjusted end time has passed the threshold.
     *
     * @param session
     * @param cleanerThresholdTime
     */
    private void timeoutExpiredRecording(Session session, Calendar cleanerThresholdTime) {

        StringBuilder queryBuilder = new StringBuilder();

        // HQL bulk update on the Recording entity. It sets statusCode to 600 and status to Failed.
        // It runs directly in the database rather than through entities already loaded in the
        // session.
        queryBuilder
            .append("update Recording set statusCode = ")
            .append(600)
            .append(", status = ")
            .append(RCSConstants.RecordingStatus.Failed.getIntValue())
            .append(" where adjustedEndTime < ");

        queryBuilder.append("  to_timestamp_tz('")
            .append(CommonUtils.formatCalendarDateTime(cleanerThresholdTime, cleanerThresholdTime.getTimeZone()))
            .append(" ").append(cleanerThresholdTime.getTimeZone().getID()).append("'").append(", ")
            .append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");

        // Excludes the same ending states as the insert, so recordings that have already finished
        // are left unchanged.
        queryBuilder.append("and statusCode not in (");
        int[] endingStateArray = RCSRMInterfaceConstants.getEndingStates();

        for (int index = 0; index < endingStateArray.length; index++) {

            int endingState = endingStateArray[index];
            if (index != 0) {
                queryBuilder.append(",");
            }

            queryBuilder.append(endingState);
        }

        queryBuilder.append(")");

        Query recordingTimeoutQuery = session.createQuery(queryBuilder.toString());
        // The count of updated rows is not used.
        recordingTimeoutQuery.executeUpdate();
    }
}
