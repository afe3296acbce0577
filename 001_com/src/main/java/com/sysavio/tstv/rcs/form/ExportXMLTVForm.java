/*
 * Holds the filter choices of an XMLTV export page: a state, the selected days of the week, a
 * date-time range, start and end times of day as separate hour and minute strings, a target
 * directory path, and a flag that disables the export button. Every instance field starts non-null
 * (empty strings, an empty array, a new range), so a page can read them before any input. The
 * model sync methods are empty, and two static sets hold state shared by every instance.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.DateTimeRangeModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportXMLTVForm extends BaseForm {
	
	private static final Log LOG = LogFactory.getLog(RightsRulesParentForm.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts at 1 on a new form.
	 */
	private int state = 1;
	/**
	 * An empty array rather than null, so code reading the selected days can loop over it without
	 * a null check.
	 */
	private String dayOfWeek [] = new String[0];
	private DateTimeRangeModel dateTimeRangeModel = new DateTimeRangeModel();
	private String startTimeOfDayHours = "";
	private String startTimeOfDayMinutes = "";
	private String endTimeOfDayHours = "";
	private String endTimeOfDayMinutes = "";
	private String directoryPath = "";
	/**
	 * False by default, so the export button is enabled until something sets this flag.
	 */
	private boolean disableExportButton = false;
	
	/**
	 * @return the directoryPath
	 */
	public String getDirectoryPath() {
		return directoryPath;
	}

	/**
	 * @param directoryPath the directoryPath to set
	 */
	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	/**
	 * Static and public, so every instance and thread sees the same two sets. The synchronized
	 * wrapper guards single calls such as add, remove and contains, but iterating over a set needs
	 * a block synchronized on that set.
	 */
	public static final Set<String> beingProcessedRights = Collections.synchronizedSet(new HashSet<String>(2));
	public static final Set<String> beingProcessedRules = Collections.synchronizedSet(new HashSet<String>(2));

	/**
	 * @return the startTimeOfDayHours
	 */
	public String getStartTimeOfDayHours() {
		return startTimeOfDayHours;
	}

	/**
	 * @param startTimeOfDayHours the startTimeOfDayHours to set
	 */
	public void setStartTimeOfDayHours(String startTimeOfDayHours) {
		this.startTimeOfDayHours = startTimeOfDayHours;
	}

	/**
	 * @return the startTimeOfDayMinutes
	 */
	public String getStartTimeOfDayMinutes() {
		return startTimeOfDayMinutes;
	}

	/**
	 * @param startTimeOfDayMinutes the startTimeOfDayMinutes to set
	 */
	public void setStartTimeOfDayMinutes(String startTimeOfDayMinutes) {
		this.startTimeOfDayMinutes = startTimeOfDayMinutes;
	}

	/**
	 * @return the endTimeOfDayHours
	 */
	public String getEndTimeOfDayHours() {
		return endTimeOfDayHours;
	}

	/**
	 * @param endTimeOfDayHours the endTimeOfDayHours to set
	 */
	public void setEndTimeOfDayHours(String endTimeOfDayHours) {
		this.endTimeOfDayHours = endTimeOfDayHours;
	}

	/**
	 * @return the endTimeOfDayMinutes
	 */
	public String getEndTimeOfDayMinutes() {
		return endTimeOfDayMinutes;
	}

	/**
	 * @param endTimeOfDayMinutes the endTimeOfDayMinutes to set
	 */
	public void setEndTimeOfDayMinutes(String endTimeOfDayMinutes) {
		this.endTimeOfDayMinutes = endTimeOfDayMinutes;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String[] getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String[] dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public DateTimeRangeModel getDateTimeRangeModel() {
		return dateTimeRangeModel;
	}

	public void setDateTimeRangeModel(DateTimeRangeModel dateTimeRangeModel) {
		this.dateTimeRangeModel = dateTimeRangeModel;
	}

	public void setFormFromModel() {
		
	}

	public void setModelFromForm() {
		
	}

	/**
	 * @return the disableExportButton
	 */
	public boolean isDisableExportButton() {
		return disableExportButton;
	}

	/**
	 * @param disableExportButton the disableExportButton to set
	 */
	public void setDisableExportButton(boolean disableExportButton) {
		this.disableExportButton = disableExportButton;
	}

	
}
