/*
 * Holds SQL text for ALARM2CURRENTTABLE: inserting a row, reading the largest index, reading all
 * rows and deleting one row by index.
 */
package com.ericsson.snmp.nCMAdapter;

/**
 * This class is used to hold all SQL query statements that can be executed
 * against the nCM database.
 */
public abstract class SQLStatements {

	/**
	 * The ten placeholders bind in column order, from CURRENTTABLEINDEX2 to MODULETYPEC2, so the
	 * caller supplies the index as parameter 1.
	 */
	public static final String CREATE_ALARM_TABLE_ENTRY = "INSERT INTO " + "ALARM2CURRENTTABLE("
			+ "CURRENTTABLEINDEX2,"
			+ "POSITIONNUMBERC2,"
			+ "PORTNUMBERC2,"
			+ "ALARMIDC2,"
			+ "ALARMTYPEC2,"
			+ "ALARMTEXTC2,"
			+ "SOURCETEXTC2,"
			+ "SEVERITYLEVELC2,"
			+ "REFERENCENUMBERC2,"
			+ "MODULETYPEC2)"
			+ " VALUES (?,?,?,?,?,?,?,?,?,?)";

	/**
	 * MAX gives one row, whose value is SQL NULL when the table is empty.
	 */
	public static final String GET_CURRENT_TABLE_INDEX = "SELECT MAX(currentTableIndex2) FROM ALARM2CURRENTTABLE";

	public static final String GET_ALL_ALARM_2_CURRENT_TABLE_ENTRIES = "SELECT "
			+ "CURRENTTABLEINDEX2,"
			+ "POSITIONNUMBERC2,"
			+ "PORTNUMBERC2,"
			+ "ALARMIDC2,"
			+ "ALARMTYPEC2,"
			+ "ALARMTEXTC2,"
			+ "SOURCETEXTC2,"
			+ "SEVERITYLEVELC2,"
			+ "REFERENCENUMBERC2,"
			+ "MODULETYPEC2 FROM ALARM2CURRENTTABLE";

	/**
	 * Removes only the row whose index equals the single bound parameter.
	 */
	public static final String DELETE_ALARM_TABLE_ENTRY = "DELETE FROM ALARM2CURRENTTABLE WHERE currentTableIndex2 = ?";
	
}
