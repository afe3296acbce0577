/*
 * Holds the program guide search form: start date and time strings, a duration in hours, paging,
 * filter, sort settings and a combined RM/pool key. getRMId and getPoolId parse the key on each
 * call and return -1 when a part is missing or not numeric. getStartDateTime joins the date and
 * time strings with a space and converts them in the RM time zone, or in UTC when none is set.
 * getEndDateTime adds the duration to that start.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Program Guide Tab Search Criteria.
 */
public class PGSearchCriteria {
	
	/**
	 * This stays true until a caller sets it.
	 */
	private boolean defaultSearch = true;
	
	// RM id, optionally followed by "_" and the pool id
	private String rmPoolId = "";
	
	// form input data
	private String startDate = "";
	private String startTime = "";
	private int duration;
	private TimeZone rMTimeZone;
	private int gotoPage = 0;
	private boolean useFilter = false;
	private int selectedButton = -1;
	private int channelsPerPage = -1;
	/**
	 * The default sort is by channel number, ascending.
	 */
	private String sortBy = "channelNumber";
	private String sortDirection = "asc";


	public String getSortDirection() {
		return sortDirection;
	}
	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}
	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	public int getChannelsPerPage() {
		return channelsPerPage;
	}
	public void setChannelsPerPage(int channelsPerPage) {
		this.channelsPerPage = channelsPerPage;
	}
	public int getGotoPage() {
		return gotoPage;
	}
	public void setGotoPage(int gotoPage) {
		this.gotoPage = gotoPage;
	}
	
	public boolean getUseFilter() {
		return useFilter;
	}
	public void setUseFilter(boolean useFilter) {
		this.useFilter = useFilter;
	}
	public int getSelectedButton() {
		return selectedButton;
	}
	public void setSelectedButton(int selectedButton) {
		this.selectedButton = selectedButton;
	}
	
	public boolean getDefaultSearch() {
		return defaultSearch;
	}
	public void setDefaultSearch(boolean isDefault) {
		this.defaultSearch = isDefault;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * Gets the RM Id.  Returns RM Id which is based on value of input rmPoolId,
	 * or -1 if it cannot be parsed.
	 * 
	 * @return
	 */
	public long getRMId() {
		long rMId =-1;
		if (rmPoolId != null){
			// The limit of 2 keeps everything after the first underscore in the second part.
			// "12_34" gives RM 12, "12" gives RM 12, and "" or "abc" fail to parse and leave -1.
			String[] arr = rmPoolId.split("_", 2);
			try{
				rMId = Long.parseLong(arr[0]);
			} catch (NumberFormatException ex) {
			}
		}
		return rMId;
	}
	
	/**
	 * Gets the RM Pool Id.  Returns pool Id which is based on value of input rmPoolId,
	 * or -1 if it is absent or cannot be parsed.
	 * 
	 * @return
	 */
	public long getPoolId() {
		long poolId = -1;
		if (rmPoolId != null) {
			String[] arr = rmPoolId.split("_", 2);
			try {
				// A key with no underscore gives -1. "12_34_5" leaves "34_5" in the second part,
				// which fails to parse and also gives -1.
				if (arr.length == 2) {
					poolId = Long.parseLong(arr[1]);
				}
			} catch (NumberFormatException ex) {
			}
		}
		return poolId;
	}
	
	public Calendar getStartDateTime(){
		if (getRMTimeZone() == null){
		    // With no RM time zone set, the date and time strings are read as UTC.
		    return CommonUtils.convertToCalendar(getStartDate() + " " + getStartTime(), CommonUtils.getUTCTimeZone());
		}
		return CommonUtils.convertToCalendar(getStartDate() + " " + getStartTime(), getRMTimeZone());
	}
	
	public Calendar getEndDateTime(){
		Calendar cal = getStartDateTime();
		// The conversion can give null, and that null is passed straight to the caller.
		if (cal == null) {
			return null;
		}
		// duration counts hours, so a start of 18:00 with duration 3 gives an end of 21:00.
		cal.add(Calendar.HOUR, duration);
		return cal;
	}
	
	public TimeZone getRMTimeZone() {
		return rMTimeZone;
	}

	public void setRMTimeZone(TimeZone timeZone) {
		this.rMTimeZone = timeZone;
	}
	
	public String getRmPoolId() {
		return rmPoolId;
	}
	public void setRmPoolId(String rmPoolId) {
		this.rmPoolId = rmPoolId;
	}
}
