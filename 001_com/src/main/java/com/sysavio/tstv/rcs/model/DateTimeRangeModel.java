package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds a date range two ways: as Calendars, and as editable parts (a MM-dd-yyyy date string plus
 * hours, minutes and seconds). Getters rebuild the Calendar from the parts, and setters split a
 * Calendar into the parts.
 */
public class DateTimeRangeModel  extends BaseModel {
    
    private static final long serialVersionUID = -3779586749884014451L;
    
    private Calendar startDateTime;
    
    private Calendar endDateTime;
    
    /**
     * An empty string means no date was entered. The getter then returns the last Calendar set,
     * which is null at first.
     */
    private String startDate = "";
    
    private String endDate = "";
    
    private int startHours;
    
    private int startMinutes;
    
    private int startSeconds;
    
    private int endHours;
    
    private int endMinutes;
    
    private int endSeconds;

    /**
     * The Calendar is rebuilt on every call, so edits made through setStartDate or setStartHours
     * take effect here.
     */
    public Calendar getStartDateTime() {
        prepareStartDateTime();
        return startDateTime;
    }

    /**
     * A null Calendar clears the field but leaves the parts. If startDate is non-empty, the next
     * getter rebuilds the previous value from those parts.
     */
    public void setStartDateTime(Calendar startDateTime) {
        this.startDateTime = startDateTime;
        prepareStartDateParts(startDateTime);
    }

    public Calendar getEndDateTime() {
        prepareEndDateTime();
        return endDateTime;
    }

    public void setEndDateTime(Calendar endDateTime) {
        this.endDateTime = endDateTime;
        prepareEndDateParts(endDateTime);
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The string must be MM-dd-yyyy. A malformed value makes the next getStartDateTime throw
     * NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStartHours() {
        return startHours;
    }

    public void setStartHours(int startHours) {
        this.startHours = startHours;
    }

    public int getStartMinutes() {
        return startMinutes;
    }

    public void setStartMinutes(int startMinutes) {
        this.startMinutes = startMinutes;
    }

    public int getStartSeconds() {
        return startSeconds;
    }

    public void setStartSeconds(int startSeconds) {
        this.startSeconds = startSeconds;
    }

    public int getEndHours() {
        return endHours;
    }

    public void setEndHours(int endHours) {
        this.endHours = endHours;
    }

    public int getEndMinutes() {
        return endMinutes;
    }

    public void setEndMinutes(int endMinutes) {
        this.endMinutes = endMinutes;
    }

    public int getEndSeconds() {
        return endSeconds;
    }

    public void setEndSeconds(int endSeconds) {
        this.endSeconds = endSeconds;
    }
    
    private void prepareStartDateTime() {
        // For example, "10-10-2010" yields month index 9 (October), day 10 and year 2010.
        if (!startDate.isEmpty()) {
            //MM-dd-yyyy format
            String[] parts = startDate.split("-");
            // Spaces around each part are trimmed, but each part must be an integer. Fewer than
            // three parts throws ArrayIndexOutOfBoundsException.
            int month = Integer.parseInt(parts[0].trim());
            // A month of 0 is left as 0 rather than -1, so it lands on January, the same as 1.
            if (month > 0)
                month--; //Calendar uses zero-bound array for month
            int day = Integer.parseInt(parts[1].trim());
            // The year is taken as written, so "10" means year 10, not 2010.
            int year = Integer.parseInt(parts[2].trim());

            //Prepare time:
            
            Calendar startDateTime = null;
            // A missing or empty setting falls back to the JVM default zone. An unknown zone ID
            // makes TimeZone.getTimeZone return GMT.
            String uiDisplayTimeZone = ConfigSettingCache.getConfigSettingCache()
                                        .getValue("APPLICATION_TIMEZONE_KEY");

            if (null == uiDisplayTimeZone || uiDisplayTimeZone.isEmpty())
                startDateTime = Calendar.getInstance();
            else
                startDateTime = Calendar.getInstance(TimeZone.getTimeZone(uiDisplayTimeZone));
            
            // Calendar is lenient by default, so out-of-range values roll over; hours of 25 give
            // 01:00 on the next day.
            startDateTime.set(year, month, day, startHours, startMinutes, startSeconds);
            // Clears the milliseconds that getInstance carries from the current time, so
            // rebuilding the same parts gives equal Calendars.
            startDateTime.set(Calendar.MILLISECOND, 0);

            this.startDateTime = startDateTime;
        }
    }
    
    private void prepareEndDateTime() {
        // Same parsing and zone rules as prepareStartDateTime, applied to the end parts.
        if (!endDate.isEmpty()) {
            //MM-dd-yyyy format
            String[] parts = endDate.split("-");
            int month = Integer.parseInt(parts[0].trim());
            if (month > 0)
                month--; //Calendar uses zero-bound array for month
            int day = Integer.parseInt(parts[1].trim());
            int year = Integer.parseInt(parts[2].trim());
            
            //Prepare time:
            
            Calendar endDateTime = null;
            String uiDisplayTimeZone = ConfigSettingCache.getConfigSettingCache()
                                        .getValue("APPLICATION_TIMEZONE_KEY");

            if (null == uiDisplayTimeZone || uiDisplayTimeZone.isEmpty())
                endDateTime = Calendar.getInstance();
            else
                endDateTime = Calendar.getInstance(TimeZone.getTimeZone(uiDisplayTimeZone));
            
            // Out-of-range end values roll over the same way, because the Calendar is lenient.
            endDateTime.set(year, month, day, endHours, endMinutes, endSeconds);
            endDateTime.set(Calendar.MILLISECOND, 0);
            
            this.endDateTime = endDateTime;
        }
    }
    
    /**
     * <code>prepareStartDateParts</code> internal method to take the given calendar and prepare/fill
     * the {startDate, startHours, startMinutes, startSeconds} fields.
     * The date would be formatted in MM-dd-yyyy string format, and the times in 24-hour format.
     * @param cal input {@link Calendar} object (ideally set to 'DISPLAY TIME ZONE' but all required arithmetic
     * for calculations will be inside this method.)
     * @see CommonUtils.getUIDisplayTimezoneCalendar
     * @see CommonUtils.formatCalendarDateByUIDisplayTimeZone
     */
    private void prepareStartDateParts(Calendar cal) {
        // A null Calendar leaves the parts untouched. The Calendar is converted to the display
        // zone first, so the parts match what the user sees. Hours are 0 to 23.
        if (null != cal) {
            cal = CommonUtils.getUIDisplayTimezoneCalendar(cal);
            this.startDate = CommonUtils.formatCalendarDateByUIDisplayTimeZone(cal);
            this.startHours = cal.get(Calendar.HOUR_OF_DAY);
            this.startMinutes = cal.get(Calendar.MINUTE);
            this.startSeconds = cal.get(Calendar.SECOND);
        }
    }

    /**
     * <code>prepareEndDateParts</code> internal method to take the given calendar and prepare/fill
     * the {endDate, endHours, endMinutes, endSeconds} fields.
     * The date would be formatted in MM-dd-yyyy string format, and the times in 24-hour format.
     * @param cal input {@link Calendar} object (ideally set to 'DISPLAY TIME ZONE' but all required arithmetic
     * for calculations will be inside this method.)
     * @see CommonUtils.getUIDisplayTimezoneCalendar
     * @see CommonUtils.formatCalendarDateByUIDisplayTimeZone
     */
    private void prepareEndDateParts(Calendar cal) {
        // Same rules as prepareStartDateParts: null is ignored, and the parts are taken in the
        // display zone.
        if (null != cal) {
            cal = CommonUtils.getUIDisplayTimezoneCalendar(cal);
            this.endDate = CommonUtils.formatCalendarDateByUIDisplayTimeZone(cal);
            this.endHours = cal.get(Calendar.HOUR_OF_DAY);
            this.endMinutes = cal.get(Calendar.MINUTE);
            this.endSeconds = cal.get(Calendar.SECOND);
        }
    }
    
    /**
     * Prints null twice, because no dates are set yet. It then shows the parts split from two
     * Calendars in the display zone, which may differ from the default-zone hours they were set
     * with.
     */
    public static void main(String[] args) {
        DateTimeRangeModel dt = new DateTimeRangeModel();
        System.out.println(dt.getStartDateTime());
        System.out.println(dt.getEndDateTime());
        
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so 9 is October and 1 (on the next Calendar) is
        // February.
        c.set(2010, 9, 10, 5, 4, 3);
        Calendar c1 = Calendar.getInstance();
        c1.set(2011, 1, 11, 7, 8, 9);
        dt.setStartDateTime(c);
        dt.setEndDateTime(c1);
        System.out.println(dt.startDate);
        System.out.println(dt.startHours);
        System.out.println(dt.startMinutes);
        System.out.println(dt.startSeconds);
        
        System.out.println(dt.endDate);
        System.out.println(dt.endHours);
        System.out.println(dt.endMinutes);
        System.out.println(dt.endSeconds);
    }
}
