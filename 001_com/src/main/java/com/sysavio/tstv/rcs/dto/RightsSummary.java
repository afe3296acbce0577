/*
 * Builds display text for one Right on top of the shared rights/rules summary: a formatted
 * creation date, a sorted list of channel call signs and a combined list of program and series
 * titles. The constructor passes the right and the RM access flag to the parent and formats the
 * date. It then runs fillChannels, fillPrograms and fillSeries in that order, because fillSeries
 * appends to whatever fillPrograms stored. Each fill method sorts with case-sensitive
 * String.compareTo and drops the final separator by cutting at the last comma.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.RightProgramMap;
import com.sysavio.tstv.rcs.model.RightSeriesMap;
import com.sysavio.tstv.rcs.model.RightStationMap;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class RightsSummary extends RightsRulesParentSummary {

	private static final long serialVersionUID = 1L;
	private String channels = "";
	private String programTitles = "";// Comma separated Program titles to be displayed.
	private String createDateString = "";

	private Right right = new Right();

	public Right getRight() {
		return right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public RightsSummary(Right right, boolean hasAccessToRms) {
		super(right, hasAccessToRms);
		this.right = right;
		// The right must have a creation date; a null date throws NullPointerException at getTime.
		Date createDate = right.getCreateDate();
		Calendar cal = Calendar.getInstance();
		// The Calendar only carries the instant; CommonUtils formats it for the UI display time
		// zone.
		cal.setTimeInMillis(createDate.getTime());
		this.createDateString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(cal);
		fillChannels(right);
		fillPrograms(right);
		fillSeries(right);
	}

	public void fillChannels(Right right) {
		Set<RightStationMap> rightStations = right.getRightStationMappings();
		if (rightStations != null && !rightStations.isEmpty()) {
			List<RightStationMap> rightStationsList = new ArrayList<RightStationMap>(
					rightStations);
			Collections.sort(rightStationsList,new Comparator<RightStationMap>() {

				@Override
				public int compare(RightStationMap rsMap1, RightStationMap rsMap2) {
					return (rsMap1.getStation().getCallSign().compareTo(
							rsMap2.getStation().getCallSign()));
				}
			});
			StringBuilder sbStations = new StringBuilder();

			for (RightStationMap rightStationMap : rightStationsList) {
				sbStations.append(rightStationMap.getStation().getCallSign())
						.append(" , ");
			}

			// A single call sign KABC builds "KABC , " and is cut to "KABC " with a trailing
			// space; null or empty mappings keep channels empty.
			channels = sbStations.substring(0, sbStations.lastIndexOf(","));

		}

	}

	public void fillPrograms(Right right) {
		Set<RightProgramMap> rightPrograms = right.getRightProgramMappings();
		if (rightPrograms != null && !rightPrograms.isEmpty()) {
			List<RightProgramMap> rightProgramsList = new ArrayList<RightProgramMap>(
					rightPrograms);
			Collections.sort(rightProgramsList,new Comparator<RightProgramMap>() {			
				@Override
				public int compare(RightProgramMap rpMap1, RightProgramMap rpMap2) {
					// Uppercase letters sort before lowercase under compareTo, so Zoo comes before
					// apple.
					return (rpMap1.getProgram().getTitle().compareTo(
							rpMap2.getProgram().getTitle()));
				}
			});
			StringBuilder sbPrograms = new StringBuilder();
			for (RightProgramMap rightProgramMapping : rightProgramsList) {				
				sbPrograms.append(rightProgramMapping.getProgram().getTitle())
						.append("  (" + ConfigReader.getResourceProperty("rights.program")+ "), ");
			}

			// With label P, one title News builds "News  (P), " and is cut to "News  (P)".
			programTitles = sbPrograms.substring(0, sbPrograms.lastIndexOf(","));
		}
	}

	public void fillSeries(Right right) {
		Set<RightSeriesMap> rightSeries = right.getRightSeriesMappings();
		if (rightSeries != null && !rightSeries.isEmpty()) {
			List<RightSeriesMap> rightSeriesList = new ArrayList<RightSeriesMap>(
					rightSeries);
			Collections.sort(rightSeriesList,new Comparator<RightSeriesMap>() {				
				@Override
				public int compare(RightSeriesMap rpMap1, RightSeriesMap rpMap2) {
					return (rpMap1.getSeries().getTitle().compareTo(
							rpMap2.getSeries().getTitle()));
				}
			});
			StringBuilder sbSeries = new StringBuilder();
			for (RightSeriesMap rightSeriesMapping : rightSeriesList) {				
				sbSeries.append(rightSeriesMapping.getSeries().getTitle())
						.append("  (" + ConfigReader.getResourceProperty("rights.series")+ "), ");
			}

			// separate series titles from program titles already collected
			if (!"".equals(programTitles)) {
				programTitles += ", ";
			}
			// No program mappings leave programTitles empty, so no leading separator is added;
			// with program News and series Lost under labels P and S, the text becomes "News  (P),
			// Lost  (S)".
			programTitles += sbSeries.substring(0, sbSeries.lastIndexOf(","));
		}
	}


	public String getCreateDateString() {
		return createDateString;
	}

	public void setCreateDateString(String createDateString) {
		this.createDateString = createDateString;
	}

	public String getChannels() {
		return channels;
	}
	public void setChannels(String channels) {
		this.channels = channels;
	}
	
	/**
	 * getTitles/setTitles and getProgramTitles/setProgramTitles read and write the same field.
	 */
	public String getTitles() {
		return programTitles;
	}

	public void setTitles(String titles) {
		this.programTitles = titles;
	}
	
	public String getProgramTitles() {
		return programTitles;
	}

	public void setProgramTitles(String programTitles) {
		this.programTitles = programTitles;
	}
	
}
