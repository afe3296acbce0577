/*
 * String constants whose values each equal their own names, so a key reads the same whether
 * written as the constant or as a literal.
 */
package com.ericsson.snmp.nCMAdapter;

/* Keys for the nCM trap fields. */
public class nCMConstants {
	public static final String trapSequence2="trapSequence2";
	public static final String referenceNumberT2="referenceNumberT2";
	public static final String positionNumberT2="positionNumberT2";
	public static final String portNumberT2="portNumberT2";
	public static final String alarmIdT2="alarmIdT2";
	public static final String alarmTypeT2="alarmTypeT2";
	public static final String sourceTextT2="sourceTextT2";
	public static final String severityLevelT2="severityLevelT2";
	public static final String moduleTypeT2="moduleTypeT2";
}
