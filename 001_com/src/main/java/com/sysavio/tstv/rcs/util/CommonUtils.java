package com.sysavio.tstv.rcs.util;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.listener.ConfigReader;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Common utility methods, mostly for date formatting.
 */
public class CommonUtils {

    /**
     * Patterns are read from configuration when the class loads. SimpleDateFormat is not
     * thread-safe, so every use below works on a clone instead of these shared instances.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            ConfigReader.getResourceProperty("global.dateFormat"));

    private static SimpleDateFormat timeFormat = new SimpleDateFormat(
            ConfigReader.getResourceProperty("global.timeFormat"));
    
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            ConfigReader.getResourceProperty("global.dateTimeFormat"));

    /**
     * This field is public and mutable; the getter returns a clone so callers cannot change the
     * shared pattern or zone.
     */
    public static SimpleDateFormat EPG_COMPLETION_DATE_TIME_FORMATTER = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss z");
    
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            ConfigReader.getResourceProperty("global.timestampFormat"));


    private static final String CALENDAR_DATE_FORMAT = ConfigReader.getResourceProperty("global.calendarDateFormat");
    private static final String CALENDAR_DATE_TIME_FORMAT = ConfigReader.getResourceProperty("global.calendarDateTimeFormat");
    private static final String CALENDAR_TIME_FORMAT = ConfigReader.getResourceProperty("global.calendarTimeFormat");
    /**
     * Zone ids are captured once. The ArrayUtils.indexOf lookups over this array are exact,
     * case-sensitive matches.
     */
    private static final String[] timezoneIds = TimeZone.getAvailableIDs();

    /**
     * Provides the EPG_COMPLETION_DATE_TIME_FORMATTER date format.
     * 
     * @return the EPG_COMPLETION_DATE_TIME_FORMATTER date format.
     */
    public static SimpleDateFormat getEPGCompletionDateTimeFormatter() {
        return (SimpleDateFormat)EPG_COMPLETION_DATE_TIME_FORMATTER.clone();
    }
    /**
     * Converts a object to int value.
     * @param value int as string to convert
     * @return int value
     */
    public static int getIntValue(final Object value) {
        // Only String values are accepted; any other type throws ClassCastException, which is not
        // caught. " 42 " gives 42; null, "4.2" or "" give 0.
        if (value == null) {
            return 0;
        }

        try {
            return Integer.parseInt(((String) value).trim());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
    /**
     * Formats a date.
     * 
     * @param date the date to format.
     * 
     * @return the formated date.
     */
    public static String formatDate(Date date) {
        if (date != null) {
            return ((SimpleDateFormat) dateFormat.clone()).format(date);
        } else {
            return "";
        }
    }

    /**
     * Returns calendar based on default date format.
     *
     * @param cal Calendar
     *
     * @return the formated date.
     */
    private static String formatCalendarDate(Calendar cal) {
        if (cal != null) {
            // The configured pattern is applied with String.format, so it must use %t conversions.
            // These render in the calendar's own zone.
            return String.format(CALENDAR_DATE_FORMAT, cal);
        }
        return null;
    }

    /**
     * Returns calendar based specified timezone.
     *
     * @param cal,timezoneId
     *            -specified timezone
     * 
     * @return the formated date.
     */
    public static String formatCalendarDateByTimeZone(Calendar cal, String timezoneId) {

        if (cal != null) {
            // A null, empty or unknown zone id leaves the calendar in its original zone.
            cal = getCalendarByTimeZone(cal, timezoneId);
            return String.format(CALENDAR_DATE_FORMAT, cal);
        }
        return null;
    }

    /**
     * Returns calendar based UI display timezone.
     *
     * @param cal Calendar
     *
     * @return the formated date.
     */
    public static String formatCalendarDateByUIDisplayTimeZone(Calendar cal) {

        if (cal != null) {
            cal = getUIDisplayTimezoneCalendar(cal);
            return formatCalendarDate(cal);
        }
        return null;
    }


    /**
     * 
     * Returns calendar based on specified timezone
     *
     * @param cal,timezoneId
     * 
     * @return the formated date.
     */
    public static String formatCalendarDateTime(Calendar cal, String timezoneId) {

        if (cal != null) {
            cal = getCalendarByTimeZone(cal, timezoneId);
            return String.format(CALENDAR_DATE_TIME_FORMAT, cal);
        }
        return null;
    }


    /**
     * Returns the formatted date time string based on the inputs.
     * @param cal
     * @param timezone
     * @return formatted string
     */
    public static String formatCalendarDateTime(Calendar cal, TimeZone timezone) {
        // timezone must not be null.
        return formatCalendarDateTime(cal, timezone.getID());
    }


    /**
     * Returns the formatted date time string based on the inputs.
     * @param cal
     * @return formatted string
     */
    public static String formatCalendarDateTime(Calendar cal) {
        // cal must not be null here, because its zone is read before the null check in the
        // delegated method.
        return formatCalendarDateTime(cal, cal.getTimeZone());
    }

    /**
     * 
     * Returns calendar based on specified timezone
     *
     * @param cal,timezoneId
     * 
     * @return the formated date.
     */
    public static String formatCalendarDateTimeWithTimeZone(Calendar cal, String timezoneId) {

        if (cal != null) {
            cal = getCalendarByTimeZone(cal, timezoneId);
            StringBuilder dateTime = new StringBuilder(String
                    .format(CALENDAR_DATE_TIME_FORMAT, cal)).append(" ").append(timezoneId);
            return dateTime.toString();
        }
        return null;
    }

    /**
     * Returns calendar based on specified timezone.
     *
     * @param cal
     * @param timezone
     * @return formated date.
     */
    public static String formatCalendarDateTimeWithTimeZone(Calendar cal, TimeZone timezone) {
        return formatCalendarDateTimeWithTimeZone(cal, timezone.getID());
    }

    /**
     * Returns calendar based on UI display timezone.
     *
     * @param cal Calendar
     *
     * @return the formated date.
     */
    public static String formatCalendarDateTimeInUIDisplayTimeZone(Calendar cal) {

        if (cal != null) {
            cal = getUIDisplayTimezoneCalendar(cal);
            return String.format(CALENDAR_DATE_TIME_FORMAT, cal);
        }
        return null;
    }

    /**
     * Returns calendar based on DB server timezone.
     *
     * @param cal Calendar
     *
     * @return the formated date.
     */
    public static String formatCalendarDateTimeInDBServerTimeZone(Calendar cal) {

        if (cal != null) {
            // If the setting is missing or unknown, the calendar keeps its own zone.
            String timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_DB_SERVER_TIMEZONE_KEY");
            
            cal = getCalendarByTimeZone(cal, timezoneId);
            
            return String.format(CALENDAR_DATE_TIME_FORMAT, cal) + " " + timezoneId;
        }
        return null;
    }

    /**
     * Returns calendar based on specified timezone.
     *
     * @param cal timezoneId
     * 
     * @return the formated date.
     */
    public static String formatCalendarTime(Calendar cal, String timezoneId) {

        if (cal != null) {
            cal = getCalendarByTimeZone(cal, timezoneId);
            return String.format(CALENDAR_TIME_FORMAT, cal);
        }
        return null;
    }

    /**
     * Formats the time.
     * 
     * @param date the Date to be formated.
     * 
     * @return the formated time.
     */
    public static String formatTime(Date date) {

        if (date != null) {
            return ((SimpleDateFormat) timeFormat.clone()).format(date);
        } else {
            return "";
        }

    }

    /**
     * Formats the date and time.
     * 
     * @param date the Date to be formated.
     * 
     * @return the formated date time.
     */
    public static String formatDateTime(Date date) {

        if (date != null) {
            return ((SimpleDateFormat) dateTimeFormat.clone()).format(date);
        } else {
            return "";
        }

    }

    /**
     * Returns the UTC time zone.
     * @return utc timezone
     */
    public static TimeZone getUTCTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Formats a date with the specified date format string.
     * 
     * @param date the date to format.
     * @param format the date format to apply.
     * 
     * @return the formated date.
     */
    public static String formatDate(Date date, String format) {

        // A new formatter is built on every call, so an invalid pattern throws
        // IllegalArgumentException even when date is null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        if (date != null) {
            return dateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * Converts string to date object.
     * 
     * @param dateTimeInString String date to be parsed.
     * @return date time.
     */
    public static Date convertToDateTime(String dateTimeInString) {
        try {
            // Parsed as UTC with the default lenient setting, so out-of-range fields roll over.
            // Null or unparsable input returns null.
            SimpleDateFormat sdf = (SimpleDateFormat)dateTimeFormat.clone();
            sdf.setTimeZone(getUTCTimeZone());

            return sdf.parse(dateTimeInString);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts string to date object.
     *
     * @param dateTimeInString String date to be parsed.
     * @param timezone specified timezone
     * @return calendar instance
     */
    public static Calendar convertToCalendar(String dateTimeInString,TimeZone timezone) {
        try {
            SimpleDateFormat sdf = (SimpleDateFormat)dateTimeFormat.clone();
            // The text is read as wall time in the given zone, and the returned calendar carries
            // that zone.
            sdf.setTimeZone(timezone);

            Date date=sdf.parse(dateTimeInString);
            Calendar cal = Calendar.getInstance(timezone);
            cal.setTime(date);
            return cal;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts string to date object.
     * 
     * @param dateInString String date to be parsed.
     * @return date time.
     */
    public static Date convertToDate(String dateInString) {
        try {
            SimpleDateFormat sdf = (SimpleDateFormat)dateFormat.clone();
            sdf.setTimeZone(getUTCTimeZone());
            sdf.setLenient(false); //This avoids parsing illegal date
            return sdf.parse(dateInString);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts string to date object.
     * 
     * @param timeInString String time to be parsed.
     * @return date time.
     */
    public static Date convertToTime(String timeInString) {
        try {
            SimpleDateFormat sdf = (SimpleDateFormat)timeFormat.clone();
            sdf.setTimeZone(getUTCTimeZone());

            return sdf.parse(timeInString);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts input date object to given destination timezone.
     * 
     * @param sourceDateTime the source date time
     * @param destTZ destination timezone.
     * @return date time with destination timezone
     */
    public static String convertTimeZone(Date sourceDateTime, String destTZ) {
        // A null destTZ means UTC. An unrecognised id is turned into GMT by TimeZone.getTimeZone.
        // A null date throws.
        SimpleDateFormat sdf = (SimpleDateFormat)dateTimeFormat.clone();

        if (destTZ != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(destTZ));
        } else {
            sdf.setTimeZone(getUTCTimeZone());
        }
        return sdf.format(sourceDateTime);

    }

    /**
     * Formats a date with the specified date format string.
     * 
     * @param sourceDateTime the date to format.
     * @param destTZ the destTZ to apply.
     * 
     * @return the formated date.
     */
    public static String getTimestampFormatFromDate(Date sourceDateTime, String destTZ) {
        // Same zone rules as convertTimeZone(Date, String), but uses the configured timestamp
        // pattern.
        SimpleDateFormat sdf = (SimpleDateFormat)timestampFormat.clone();

        if (destTZ != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(destTZ));
        } else {
            sdf.setTimeZone(getUTCTimeZone());
        }
        return sdf.format(sourceDateTime);

    }

    /**
     * Convert the given timezone date into UTC time string.
     * @param sourceDateTime
     * @return UTC time string.
     */
    public static String convertTimeZoneToUTC(Date sourceDateTime) {
        return convertTimeZone(sourceDateTime, null);
    }

    /**
     * Converts given time string from source timezone into destination timezone time.
     * @param time input time string.
     * @param sourceTZ source timezone.
     * @param destTZ destination timezone.
     * @return given source timezone time string into destination timezone time.
     */
    public static String convertTimeZone(String time, String sourceTZ, String destTZ) {
        // One formatter parses in the source zone and then formats in the destination zone. Null
        // zones mean UTC; "10:00" style input in UTC shown in a +05:30 zone reads 05:30 later. A
        // parse failure returns "".
        SimpleDateFormat sdf = (SimpleDateFormat)dateTimeFormat.clone();

        if (sourceTZ != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(sourceTZ));
        } else {
            sdf.setTimeZone(getUTCTimeZone());
        }
        Date specifiedTime;
        try {
            specifiedTime = sdf.parse(time);
        } catch (Exception ex) {
            return "";
        }

        if (destTZ != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(destTZ));
        } else {
            sdf.setTimeZone(getUTCTimeZone());
        }
        return sdf.format(specifiedTime);
    }

    /**
     * Converts given time string from UTC into destination timezone time.
     * @param time time
     * @param destTZ destination time zone.
     * @return destination timezone.
     */
    public static String convertTimeZoneFromUTC(String time, String destTZ) {
        return convertTimeZone(time, null, destTZ);
    }

    /**
     * Converts given time string from source Time zone into UTC time.
     * @param time time
     * @param sourceTZ source timezone.
     * @return time into UTC.
     */
    public static String convertTimeZoneToUTC(String time, String sourceTZ) {
        return convertTimeZone(time, sourceTZ, null);
    }

    /**
     * convert in  HH:MM formate.
     * @param secsIn seconds
     * @return String
     */
    public static String convertIntoHHMM(Integer secsIn) {


        // Leftover seconds are dropped and hours are not wrapped: 3725 gives "01:02", 90000 gives
        // "25:00". A null argument throws on unboxing.
        int Hours = secsIn / 3600,
        remainder = secsIn % 3600,
        Minutes = remainder / 60;

        return (Hours < 10 ? "0" : "") + Hours + ":" + (Minutes < 10 ? "0" : "") + Minutes;
    }

    /**
     * Converts time hh:mm formate into seconds.
     * @param time time
     * @return seconds
     */
    public static Integer convertIntoSeconds(String time) {
        // Expects "HH:mm": "01:02" gives 3720. Any seconds part is ignored. Input without a colon
        // throws ArrayIndexOutOfBoundsException.
        String [] timeArray = time.split(":");
        int Hours  = Integer.parseInt(timeArray[0]);
        int Minutes = Integer.parseInt(timeArray[1]);
        return  Hours*60*60 + Minutes*60 ;
    }

    /**
     * Constructs the String from the String[] and adds a comma between the values.
     * @param str String array
     * @return string values separated by a comma.
     */
    public static String getCommaSeperatedString(String[] str) {
        // A null array throws, an empty array gives "", and null elements appear as "null".
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < str.length; index++) {
            String tempStr = str[index];
            builder.append(tempStr);
            if (index != str.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Builds a comma separated string from an array of input values.
     * @param stringArray String array.
     * @return concatenated string values separated by a comma.
     */
    public static String getCommaSeparatedStringValues(String[] stringArray) {
        StringBuilder builder = new StringBuilder();

        // A null or empty array returns null, unlike getCommaSeperatedString, which returns "".
        // The substring drops only the trailing comma added by the loop.
        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                builder.append(stringArray[i]).append(",");
            }
        } else {
            return null;
        }
        //removing the last comma
        return builder.substring(0, builder.lastIndexOf(","));
    }

    /**
     * Constructs the String from the String[] and adds a comma between the values, enclosing each value with the given string.
     * @param stringArray string array
     * @param enclosedBy enclosed by string
     * @return String
     */
    public static String getCommaSeparatedStringValues(String[] stringArray, String enclosedBy) {
        StringBuilder builder = new StringBuilder();
        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                builder.append(enclosedBy).append(stringArray[i]).append(enclosedBy).append(",");
            }
        } else {
            return null;
        }
        //removing the last comma
        return builder.substring(0, builder.lastIndexOf(","));
    }

    /**
     * Constructs the String from the String[] and adds a comma between the values & Escape the char before and after encolsedby. 
     * @param stringArray string array
     * @param enclosedBy enclosed by string
     * @param escapeChar string to be added in front and after encolsedBy string.
     * @return String
     */
    public static String getCommaSeparatedStringValues(String[] stringArray, String enclosedBy, String escapeChar) {
        StringBuilder builder = new StringBuilder();
        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                // Each value becomes escape+enclose+value+escape+enclose: for "a" with "'" and
                // "\\" the result is \'a\'.
                builder.append(escapeChar).append(enclosedBy).append(stringArray[i]).append(escapeChar).append(enclosedBy).append(",");
            }
        } else {
            return null;
        }
        //removing the last comma
        return builder.substring(0, builder.lastIndexOf(","));
    }

    /**
     * Builds a comma separated string from an array of input values.
     * @param objectArray String array.
     * @return concatenated string values separated by a comma.
     */
    public static String getCommaSeparatedStringValues(Object[] objectArray) {
        StringBuilder builder = new StringBuilder();

        if (objectArray != null && objectArray.length > 0) {
            for (int i = 0; i < objectArray.length; i++) {
                // A null element throws NullPointerException.
                builder.append(objectArray[i].toString()).append(",");
            }
        } else {
            return null;
        }
        //removing the last comma
        return builder.substring(0, builder.lastIndexOf(","));
    }

    /**
     * Builds a comma separated string from the non-null values of the array.
     * @param longArray long array
     * @return String
     */
    public static String getCommaSeparatedStringValues(Long[] longArray) {
        StringBuilder builder = new StringBuilder();

        if (longArray != null && longArray.length > 0) {
            for (int i = 0; i < longArray.length; i++) {
                // Null elements are left out rather than written as empty entries.
                if (longArray[i]!=null)
                {
                     builder.append(longArray[i]).append(",");
                }

            }
        } else {
            return null;
        }
        //removing the last comma
        return builder.substring(0, builder.lastIndexOf(","));
    }

    /**
     * Converts a comma separated string values into array.
     * @param commaSeparatedValues string of comma separated values.
     * @return String array.
     */
    public static String[] getStringArrayFromCommaSeparatedValues(String commaSeparatedValues) {
        if (commaSeparatedValues != null && !commaSeparatedValues.trim().isEmpty()) {
            // Pieces are not trimmed and trailing empty pieces are dropped: "a, b,," gives ["a", "
            // b"].
            return commaSeparatedValues.split(",");
        }
        return null;
    }

    /** Converts a comma separated string values into Long array
     * @param  commaSeparatedValues String
     * @return Long array.
     */
    public static Long[] getLongArrayFromCommaSeparatedValues(String commaSeparatedValues) {
        Long[] longArray=null;
        if (commaSeparatedValues != null && !commaSeparatedValues.trim().isEmpty()) {
            String[] values= commaSeparatedValues.trim().split(",");
            longArray= new Long[values.length];
            for (int i = 0; i < values.length; i++) {
                // Only the whole string is trimmed, so "1, 2" throws NumberFormatException on "
                // 2".
                longArray[i]= new Long(values[i]);
            }
            return longArray;
        }
        return null;
    }

    /**
     * Convert to minutes.
     * @param timeSlot Timestamp
     * @return minutes
     */
    public static long convertToMinutes(final Timestamp timeSlot) {
        // Whole minutes since the epoch, truncated: 125000 ms gives 2.
        return timeSlot.getTime() / (60 * 1000);
    }

    /**
     * Convert to minutes.
     * @param timeSlot Calendar
     * @return minutes
     */
    public static long convertToMinutes(final Calendar timeSlot) {
        return timeSlot.getTimeInMillis() / (60 * 1000);
    }

    /**
     * Builds Calendar from Timestamp by using given datime with timezone.
     *
     * @param timestamp timestamp value
     * @param dateTimeWithTimeZone date time with timezone
     *
     * @return calendar object
     * @throws RCSException if timezone is not valid
     */
    public static Calendar getCalendarWithTimezone(Timestamp timestamp, String dateTimeWithTimeZone) throws RCSException {

        if (timestamp == null || dateTimeWithTimeZone == null) {
            return null;
        }

        // Only the last space-separated token is used, as the zone id. The instant comes from
        // timestamp, not from the text.
        String[] valueParts = dateTimeWithTimeZone.split(" ");
        String timezoneId = valueParts[valueParts.length - 1];
        int index = ArrayUtils.indexOf(timezoneIds, timezoneId);

        if (index == -1)  {
           throw new RCSException("TimeZone is not found for the given Timezone id-->"
                    + timezoneId);
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        cal.setTimeInMillis(timestamp.getTime());

        return cal;
    }


    /** Validate the given timezone id is valid or not.
     *
     * @param timezoneId  time zone ID.
     * @return true,if timezone is valid other wise false.
     */
    public static boolean isValidTimeZone(String timezoneId) {

        int index = ArrayUtils.indexOf(timezoneIds, timezoneId);

        if (index == -1) {
            return false;
        }

        return true;
    }

    /**
     *
     * build calendar based on default timezone.
     *
     * @return calendar instance
     */
    public static Calendar getDefaultCaledar() {

        Calendar cal = null;
        // A missing or empty setting falls back to the JVM default zone. An unknown id is not
        // checked here and becomes GMT.
        String timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
        if (timezoneId != null && !timezoneId.isEmpty()) {
            cal=Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        }
        else {
            cal=Calendar.getInstance();
        }

        return cal;
    }

    /**
     *
     * build calendar instance based on DB time zone.
     *
     * @return calendar instance
     */
    public static Calendar getCaledarForDBServerTimeZone() {

        Calendar cal = null;
        // Same fallback rules as getDefaultCaledar, but uses the database server zone setting.
        String timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_DB_SERVER_TIMEZONE_KEY");
        if (timezoneId != null && !timezoneId.isEmpty()) {
              cal=Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        }
        else {
              cal=Calendar.getInstance();
        }

        return cal;

    }

    /**
     *
     * Build a display timezone calendar based on source timezone calendar.
     *
     * @param sourceCalendar source calendar
     *
     * @return calendar based on UI display timezone
     */
    public static Calendar getUIDisplayTimezoneCalendar(Calendar sourceCalendar) {

        String timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");

        return getCalendarByTimeZone(sourceCalendar,timezoneId);
    }


    /**
     * Builds Calendar based on given timezone ID.
     *
     * @param sourceCalendar source calendar
     * @param timezoneId time zone ID
     *
     * @return calendar instance based on given timezone
     */
    public static Calendar getCalendarByTimeZone(Calendar sourceCalendar, String timezoneId) {

        Calendar cal = null;
        // For a null, empty or unknown id, the same instance is returned, not a copy. Otherwise a
        // new calendar for the same instant is returned.
        if (timezoneId != null && !timezoneId.isEmpty()) {
            int index = ArrayUtils.indexOf(timezoneIds, timezoneId);

            if (index == -1) {
                return sourceCalendar;
            }

            cal=Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
            cal.setTimeInMillis(sourceCalendar.getTimeInMillis());
        }
        else {
            return sourceCalendar;
        }

        return cal;

    }
    /**
     * Returns the message from the message resource file taking the message key as input and its arguments as optional.
     *
     * @param key
     *            the key used to get the correct message text.
     * @param params
     *            the array of strings to be inserted in the message text
     *
     * @return the message.
     */
    public static String getMessage(String key, String... params) {

        ResourceBundle rb = ConfigReader.getResourceBundle();

        String msg = rb.getString(key);

        // MessageFormat treats single quotes in the message text as quoting, and a missing key
        // throws MissingResourceException.
        return MessageFormat.format(msg, (Object[])params);

    }

    /**
     * Returns the error message for the given message key. If the actual exception is available same will be added to error message.
     * @param exceptionMessage  the message of the actual exception. Can be null.
     * @param key   the message key.
     * @param params    the optional parameter list.
     *
     * @return the error message.
     */
    public static String getErrorMessage(String exceptionMessage, String key, String... params) {
        StringBuilder errorMessage = new StringBuilder(getMessage(key, params));

        if (exceptionMessage != null) {
            // The exception text is placed after a blank line.
            errorMessage.append(" \n \n").append(exceptionMessage);
        }

        return errorMessage.toString();
    }

    /**
     * Validates the IP Address.
     * @param ip IP Address.
     * @return true if IP Address is valid, false otherwise.
     */
    public static boolean isValidIPAddress(String ip) {
        boolean isValid = false;
        try {
            ip = ip.trim();
            // split drops trailing empty parts, so "1.2.3.4." would still give four parts. This
            // check rejects it. A null ip throws inside the try and yields false.
            if (ip.startsWith(".") || ip.endsWith(".")) {
                return false;
            }
            String[] parts = ip.split("\\.");
            if (parts.length != 4) {
                return false;
            }
            for (String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    isValid = false;
                    break;
                }
                isValid = true;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Tests a given local path is valid and also check if the current user has write access to the path.
     * @param path path to test
     * @return - returns true if the path is valid or false if the path is invalid.
     */
    public static boolean isValidPath(String path) {
        boolean result = false;
        String tmpFile = "tempFile.tmp";
        try {
            // A file named tempFile.tmp is created and then deleted in the directory. A file
            // already there with that name is deleted as well. Only IOException is caught.
            File temp = new File(path + File.separator + tmpFile);
            temp.createNewFile();
            temp.delete();
            result = true;
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    /**
     * Convert a given string to a HTML String.
     * @param string The actual string to be converted to HTML String.
     * @return The converted HTML string.
     */
    public static String stringToHTMLString(String string) {
        if (string == null) {
            return null;
        }

        return StringEscapeUtils.escapeHtml(string);
    }

    /**
     * validates password length.
     * @param password
     *            - the new user password.
     * @return true - if the password is null or its length is greater than 7, else false.
     */
    public static boolean validatePasswordLength(String password) {
        boolean valid = true;

        if (password != null) {
            // More than 7 means at least 8 characters. A null password counts as valid.
            valid = password.length() > 7;
        }
        return valid;
    }

    /**
     * validate password format.
     * @param password
     *            - the new user password.
     * @return true - if the format of the password string is valid, else false.
     */
    public static boolean validatePasswordFormat(String password) {
        boolean valid = true;

        int alphaCnt = 0;
        int numCnt = 0;
        int otherCnt = 0;

        // A null password throws. Each character is classed as digit, letter or other. The
        // password is valid only when at least two classes occur: "abcdefgh" fails, "abcd1234"
        // passes, and "" fails.
        char[] charsPwd = password.toCharArray();
        for (char c : charsPwd) {
            if (StringUtils.isNumeric(String.valueOf(c))) {
                numCnt++;
            } else if (StringUtils.isAlpha(String.valueOf(c))) {
                alphaCnt++;
            } else {
                otherCnt++;
            }
        }

        if (((numCnt == 0) && (alphaCnt == 0)) || ((numCnt == 0) && (otherCnt == 0)) || ((alphaCnt == 0) && (otherCnt == 0))) {
            valid = false;
        }
        return valid;

    }

    /**
     * Converts values separated by double colons ("::") to array.
     * @param pipeSeparatedValues string of "::" separated values
     * @return String array of values.
     */
    public static String[] getStringArrayFromColonSeparatedValues(String pipeSeparatedValues) {
        if (pipeSeparatedValues != null && !pipeSeparatedValues.trim().isEmpty()) {
            // Splits on "::", so "a:::b" gives ["a", ":b"].
            return pipeSeparatedValues.split("::");
        }
        return null;
    }

    /**
     * Builds a string from an array of values separated by double colons ("::").
     * @param objectArray array of values.
     * @return concatenated string values separated by "::".
     */
    public static String getColonSeparatedStringValues(Object[] objectArray) {
        StringBuilder builder = new StringBuilder();

        if (objectArray != null && objectArray.length > 0) {
            for (int i = 0; i < objectArray.length; i++) {
                // A null element throws. An element that contains "::" will split apart again when
                // read back.
                builder.append(objectArray[i].toString()).append("::");
            }
        } else {
            return null;
        }
        //removing the last separator
        return builder.substring(0, builder.lastIndexOf("::"));
    }

    
}
