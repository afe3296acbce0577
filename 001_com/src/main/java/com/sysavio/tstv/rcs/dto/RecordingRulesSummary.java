/*
 * Builds display text for one recording rule on top of the shared rights/rules summary. The
 * constructor hands the rule and the RM access flag to the parent and keeps its own reference. It
 * then fills the channel list, the program titles and the series titles in that order, because
 * fillSeries appends to the text that fillPrograms left in programTitles. Each fill step copies a
 * mapping set into a list, sorts it by call sign or title with case-sensitive String.compareTo,
 * joins the entries and cuts the text at the last comma.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.RecRulesProgramMap;
import com.sysavio.tstv.rcs.model.RecRulesSeriesMap;
import com.sysavio.tstv.rcs.model.RecRulesStationMap;
import com.sysavio.tstv.rcs.model.RecordingRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class RecordingRulesSummary extends RightsRulesParentSummary {

	private static final long serialVersionUID = 6887778884386850836L;
	private String programTitles = ""; // Comma separated Program titles to be
										// displayed.
	private String channels = "";

	/**
	 * setRule swaps only this reference; channels, programTitles and the parent's model keep the
	 * values built from the constructor's rule.
	 */
	private RecordingRules rule = new RecordingRules();

	public RecordingRulesSummary(RecordingRules recordingRules, boolean hasAccessToRms) {
		super(recordingRules,hasAccessToRms);
		this.rule = recordingRules;
		fillChannels(recordingRules);
		fillPrograms(recordingRules);
		fillSeries(recordingRules);
	}

	public RecordingRules getRule() {
		return rule;
	}

	public void setRule(RecordingRules recordingRules) {
		this.rule = recordingRules;
	}

	public String getProgramTitles() {
		return programTitles;
	}

	public void setProgramTitles(String programTitles) {
		this.programTitles = programTitles;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public void fillChannels(RecordingRules recRule) {
		Set<RecRulesStationMap> recRulesStationMap = recRule
				.getRecRulesStationMaps();
		if (recRulesStationMap != null && !recRulesStationMap.isEmpty()) {
			List<RecRulesStationMap> recRulesStationList = new ArrayList<RecRulesStationMap>(
					recRulesStationMap);
			// The comparison runs only when there are two or more mappings, and each one then
			// needs a station with a non-null call sign, or sorting throws NullPointerException.
			Collections.sort(recRulesStationList,new Comparator<RecRulesStationMap>()  {
				@Override
				public int compare(RecRulesStationMap rsMap1, RecRulesStationMap rsMap2) {
					return (rsMap1.getStation().getCallSign().compareTo(
							rsMap2.getStation().getCallSign()));
				}
			});
			StringBuilder sbStations = new StringBuilder();

			for (RecRulesStationMap rightStationMap : recRulesStationList) {
				sbStations.append(rightStationMap.getStation().getCallSign())
						.append(" , ");
			}
			// Call signs KTLA and WABC build "KTLA , WABC , "; cutting before the last comma
			// leaves "KTLA , WABC " with its trailing space. A null or empty set leaves channels
			// as the empty string.
			channels = sbStations.substring(0, sbStations.lastIndexOf(","));
		}
	}

	public void fillPrograms(RecordingRules recRule) {
		Set<RecRulesProgramMap> recRulesProgramMap = recRule
				.getRecRulesProgramMaps();
		if (recRulesProgramMap != null && !recRulesProgramMap.isEmpty()) {
			List<RecRulesProgramMap> recRulesProgramsList = new ArrayList<RecRulesProgramMap>(
					recRulesProgramMap);
			Collections.sort(recRulesProgramsList,new Comparator<RecRulesProgramMap>()  {				
				@Override
				public int compare(RecRulesProgramMap rpMap1, RecRulesProgramMap rpMap2) {
					return (rpMap1.getProgram().getTitle().compareTo(
							rpMap2.getProgram().getTitle()));
				}
			});
			StringBuilder sbPrograms = new StringBuilder();
			for (RecRulesProgramMap rightProgramMapping : recRulesProgramsList) {
				// The label comes from the rights.program resource property; with label P, titles
				// News and Alpha become "Alpha  (P), News  (P)" once the final separator is cut.
				sbPrograms.append(rightProgramMapping.getProgram().getTitle())
						.append("  (" + ConfigReader.getResourceProperty("rights.program")+"), ");
			}
			programTitles = sbPrograms.substring(0, sbPrograms.lastIndexOf(","));
		}
	}
	
	public void fillSeries(RecordingRules recRule) {
		Set<RecRulesSeriesMap> recRulesSeriesMap = recRule
				.getRecRulesSeriesMaps();
		if (recRulesSeriesMap != null && !recRulesSeriesMap.isEmpty()) {
			List<RecRulesSeriesMap> recRulesSeriesList = new ArrayList<RecRulesSeriesMap>(
					recRulesSeriesMap);
			Collections.sort(recRulesSeriesList,new Comparator<RecRulesSeriesMap>()  {				
				@Override
				public int compare(RecRulesSeriesMap rpMap1, RecRulesSeriesMap rpMap2) {
					return (rpMap1.getSeries().getTitle().compareTo(
							rpMap2.getSeries().getTitle()));
				}
			});
			StringBuilder sbSeries = new StringBuilder();
			for (RecRulesSeriesMap rightSeriesMapping : recRulesSeriesList) {
				sbSeries.append(rightSeriesMapping.getSeries().getTitle())
						.append("  (" + ConfigReader.getResourceProperty("rights.series")+"), ");
			}
			// separate series titles from program titles already collected
			if (!"".equals(programTitles)) {
				programTitles += ", ";
			}
			// With no program mappings, programTitles is still empty, so no leading separator is
			// added; calling fillSeries again appends the series text a second time.
			programTitles += sbSeries.substring(0, sbSeries.lastIndexOf(","));
		}
	}
}
