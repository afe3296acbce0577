package stubs.oracle;

/**
 * Stands in for the Oracle PL/SQL package PROCESSXMLTV of the RCS database
 * (H2 alias in schema PROCESSXMLTV, see schema/rcs-schema.sql).
 */
public class ProcessXmltv {

	private ProcessXmltv() {
	}

	/**
	 * Delay value of the XMLTV export; greater than 0 means enabled.
	 * Nothing to compute on H2: the export is reported as not enabled.
	 */
	public static int getdelayvalue(String name) {
		return 0;
	}
}
