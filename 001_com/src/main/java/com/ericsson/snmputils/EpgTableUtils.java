package com.ericsson.snmputils;

import com.ericsson.snmp.EpgEntry;
import com.ericsson.snmp.EpgTable;
import com.ireasoning.protocol.snmp.SnmpDateAndTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

/**
 * 
 * Utility class to fetch values from db and update the EPG table
 * 
 */
public class EpgTableUtils {

    /** Logger instance */
    private static final Log log = LogFactory.getLog(EpgTableUtils.class);

    /** EPG status Successful */
    private static final int SUCCESS = 1;

    /** EPG status Failed */
    private static final int FAILED = 2;

    /** EPG status Unknown */
    private static final int UNKNOWN = 3;

    /**
     * Updates the SNMP EPG Table. The table contains detail about the EPG
     * Details. The contents of the table are entirely dependent on the EPG data
     * contained in the alarm_activitylog table. The format of the data in the
     * alarm_activitylog table is specific to a particular format and need not
     * be the same for all EPG formats. As such, code to retrieve the EPG data
     * and add it to the SNMP table needs to be made specific to each format.
     * 
     * The alarm_activitylog table contains one row for each category viz. EPG
     * Ingest. Format of data in the field - |EPG
     * Source|REST|;|Time taken|117 secs|;|Ingest
     * time|12-20-2012 00:55:26 America/Buenos_Aires|;|Status|Succeeded|;|Number
     * of records ingested|761|;|Schedule start date|12-21-2012 05:00:00
     * America/Buenos_Aires|
     * 
     * @param table -
     *            EgpTable instance to be updated.
     * 
     */
    public static void updateEpgDetails(EpgTable table) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        int status = UNKNOWN, days = 0;
        String source = null;
        EpgEntry entry = null;
        SnmpDateAndTime epgIngestDateTime = new SnmpDateAndTime(Calendar
                .getInstance());
        Calendar calEpgIngestDateTime = Calendar.getInstance();
        SnmpDateAndTime nextEpgIngestDateTime = null;
        TimeZone tz = null;
        
        try {
            conn = RcsDbUtils.getConnection();
            /*
             * Read the Epg Frequency fron Provider Config DB Table. The
             * minimum frequency of all the providers is teh one which will apply.
             */
            int freq = getEpgFrequency(conn);
            stmt = conn.prepareStatement("select description from alarm_activitylog where description like 'EPG Ingest Summary%' "
                            + "order by update_date", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            rs = stmt.executeQuery();
            if (rs != null) {

                /* get number of rows in the table */
                int tableRowCount = table.getRowCount();
                int index = (tableRowCount > 0 ? tableRowCount : 1);

                /* Skip to the rows that need to be added to the SNMP table */
                if (tableRowCount > 0) {
                    rs.absolute(tableRowCount);
                }

                while (rs.next()) {
                    String description = rs
                            .getString("description");
                    log.debug("EPG Summary - " + description);
                    String[] array = description.split(";");

                    for (int i = 0; i < array.length; i++) {
                        int fieldSeparator = array[i].lastIndexOf("|");
                        switch (i) {
                        case 0:// EPG Source Details are present in Index 0 of
                               // Array
                            source = array[i].substring(fieldSeparator + 1);
                            break;
                        case 2:// EPG Ingest Date and Time are present in Index 2 of
                               // Array
                            try {                                
                                DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                                String date = array[i].substring(fieldSeparator + 1);
                                int tzSep = date.lastIndexOf(" ");
                                tz = TimeZone.getTimeZone(date.substring(tzSep+1));
                                df.setTimeZone(tz);
                                Date d = df.parse(date.substring(0, tzSep));
                                calEpgIngestDateTime.setTimeZone(tz);
                                calEpgIngestDateTime.setTime(d);
                                epgIngestDateTime = new SnmpDateAndTime(calEpgIngestDateTime);
                            } catch (Exception e) {
                                log.error(e);
                            }
                            break;
                        case 3: // EPG Status is present in Index 3 of Array
                            String epgStatus = array[i].substring(fieldSeparator + 1);
                            if (epgStatus.equalsIgnoreCase("Failed")) {
                                status = FAILED;
                            } else if (epgStatus.equalsIgnoreCase("Succeeded")) {
                                status = SUCCESS;
                            } else {
                                status = UNKNOWN;
                            }
                            break;
                            case 5:// For computing the offeset field following calculations are made
                                   // schedule start date is present in Index 5 of Array
                                   // offSet field should be computed only if EPG succeeded
                                days = 0;
                                if (status == SUCCESS) {
                                    try {                                    
                                        DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                                        String date = array[i].substring(fieldSeparator + 1);
                                        int tzSep = date.lastIndexOf(" ");
                                        tz = TimeZone.getTimeZone(date.substring(tzSep + 1));
                                        df.setTimeZone(tz);
                                        Date d = df.parse(date.substring(0, tzSep));
                                        Calendar calScheduleDateTime = Calendar.getInstance();
                                        calScheduleDateTime.setTimeZone(tz);
                                        calScheduleDateTime.setTime(d);
                                        days = diffInDays(calEpgIngestDateTime, calScheduleDateTime);
                                    } catch (Exception e) {
                                        log.error(e);
                                    }
                                }
                                break;
                             default:
                        }                      
                    }
                    nextEpgIngestDateTime = getNextEpgIngestDateTime(freq,calEpgIngestDateTime);
                    entry = new EpgEntry(table, index++, source,
                            epgIngestDateTime, status, days,
                            nextEpgIngestDateTime);
                    entry.addRow();
                }
            }
        } catch (SQLException ex) {
            log.error("Could not get EPG details", ex);
        } finally {
            RcsDbUtils.close(conn, rs, stmt);
        }

    }

    /**
     * Returns difference in days b/w EPG Ingest and Schedule start dates
     * 
     * @param calEpgIngestDateTime
     * @param calScheduleDateTime
     * @return the offset calculated in days
     */
    private static int diffInDays(Calendar calEpgIngestDateTime,
            Calendar calScheduleDateTime) {
       
        long epgIngestTime = calEpgIngestDateTime.getTimeInMillis();
        long scheduleTime = calScheduleDateTime.getTimeInMillis();
        
        /*
         * If the schedule date is not after the ingest date, 0 is returned.
         */
        if (scheduleTime > epgIngestTime) {
            int diff =  (int)(scheduleTime - epgIngestTime);
            diff = diff / (24 * 60 * 60 * 1000);
            return diff;
        }

        return 0;
    }

    /**
     * Calculates the minimum frequency of all the EPG Ingest providers. It is
     * that frequency which will be used to calculate the next EPG ingest time
     * 
     * @param conn
     * @return the minimum frequency of all providers if the query is executed
     *         successfully or else returns 0
     * 
     */
    private static int getEpgFrequency(Connection conn) {
        int freq = 0;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn
                    .prepareStatement("select min(epg_read_frequency) frequency from epg_provider_config");
            rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                freq = rs.getInt("frequency");
            }
        } catch (SQLException e) {
            log.error("Could not retrieve the EPG Frequency" + e);
        }
        finally {
            RcsDbUtils.close(rs, stmt);
        }
        return freq;
    }

    /** 
     * Calculates the next EPG Ingest fire date and time. The method creates
     * a trigger that, as the one of EpgDataDownloadManager, repeats the
     * EPG Read Frequency from the epoch on, and computes its fire time
     * following the given EPG Ingest date and time.
     * <p>
     * The EPG Read Frequency can be in specified in secs.
     * 
     * @param freq -- in secs
     * @param calEpgIngestDateTime -- The calendar object containing the date 
     * and time of the EPG Ingest date. This object will have the timezone
     * set in it, so no other fields of SnmpDateTime need be used 
     * @return the next fire time as SnmpDateAndTime object
     */
    private static SnmpDateAndTime getNextEpgIngestDateTime(int freq, Calendar calEpgIngestDateTime) {
        Trigger trigger = null;
        SnmpDateAndTime nextEpgTime = new SnmpDateAndTime(Calendar.getInstance());
        try {
            if(freq == 0) {
                throw new Exception("EPG Read Frequency as 0 is not acceptable");
            }
            trigger = new SimpleTrigger("Dummy", "DEFAULT", new Date(0), null,
                    SimpleTrigger.REPEAT_INDEFINITELY, freq * 1000L);
            Date d =trigger.getFireTimeAfter((calEpgIngestDateTime.getTime()));
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(calEpgIngestDateTime.getTimeZone());
            cal.setTime(d);
            nextEpgTime = new SnmpDateAndTime(cal);
            trigger = null;
        } catch (Exception ex) {
            log.error("Could not create trigger for getting the next EPG " +
            		"Ingest time: " + ex);
            trigger = null;
        }
        
        return nextEpgTime;
    }
}
