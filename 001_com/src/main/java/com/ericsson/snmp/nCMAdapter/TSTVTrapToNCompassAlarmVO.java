package com.ericsson.snmp.nCMAdapter;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Handles all TSTV to nCompass mapping.
 * Holds the default values for various traps. 
 */
public class TSTVTrapToNCompassAlarmVO {

	/* Holds the TSTV Trap OID.  */
	private String xportTrapOID;
	
	/*
	 * Holds the default values for various traps. 
	 */
	private Map<String,String> defaultNCMTableEntryMap;

	private final static Logger logger = Logger.getLogger(TSTVTrapToNCompassAlarmVO.class);
		
	/**
	 * Returns the XportTrapOID. 
	 * @return the Xport trap OID
	 */
	public String getXportTrapOID() {
		return xportTrapOID;
	}
	
	/**
	 * Sets the Value of an Xport TrapOID.
	 * @param xportTrapOID
	 */
	public void setXportTrapOID(String xportTrapOID) {
		this.xportTrapOID = xportTrapOID;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes to it are visible through this
	 * object.
	 */
	public Map<String,String> getDefaultNCMTableEntryMap() {
		return defaultNCMTableEntryMap;
	}

	/**
	 * Keeps the reference that is passed in. A null is stored and later returned unchanged by the
	 * getter.
	 */
	public void setDefaultNCMTableEntryMap(Map<String,String> defaultNCMTableEntryMap) {
		this.defaultNCMTableEntryMap = defaultNCMTableEntryMap;
	}

}
