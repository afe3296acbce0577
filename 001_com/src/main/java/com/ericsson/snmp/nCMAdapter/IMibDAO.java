package com.ericsson.snmp.nCMAdapter;

import java.util.Map;

/**
 * Lookups from MIB data: names, OIDs, variable details and trap mappings. Every method reports
 * storage errors as DAOException.
 */
public interface IMibDAO {

    /**
     * Method to get oid by the name
     * 
     * @param variableName
     * @return
     * @throws DAOException
     */
    public String getOIDByName(String variableName) throws DAOException;

    /**
     * Method to get name by oid
     * 
     * @param oid
     * @return
     * @throws DAOException
     */
    public String getNameByOID(String oid) throws DAOException;

    /**
     * Method to validate applicationId
     * 
     * @param applicationId
     * @return
     * @throws DAOException
     */
    public boolean IsValidApplicationId(String applicationId) throws DAOException;

    /**
     * Method to get Trap Information for a given Trap
     * 
     * @param trapOid
     * @return
     * @throws DAOException
     */
    public SNMPTrapVO getTrapInfo(String trapOid) throws DAOException;

    /**
     * Method to get indication if variable is a column or not.
     * 
     * @param variableName
     * @return
     * @throws DAOException
     */
    public String getVariableCategory(String variableName) throws DAOException;

    /**
     * Method to get indication if variable is an integer or string.
     * 
     * @param variableName
     * @return
     * @throws DAOException
     */
    public String getVariableType(String variableName) throws DAOException;

    /**
     * Method to get aid for an OID.
     * 
     * @param oid
     * @return
     * @throws DAOException
     */
    public String getAidFromOID(String oid) throws DAOException;

    /**
     * @param variableName
     * @param paramName
     * @return
     * @throws DAOException
     */
    public String getVariableParamValue(String variableName, String paramName) throws DAOException;

    /**
     * @param trapOid
     * @return
     * @throws DAOException
     */
    public TSTVTrapToNCompassAlarmVO getNCMAlarmValuesForTrap(String trapOid) throws DAOException;

    /**
     * @return
     * @throws DAOException
     */
    public Map<String, String> getOIDsOfAlarm2TrapTable() throws DAOException;

    /**
     * Returns a map of NCM trap OIDs, keyed by severity.
     * 
     * @return Returns a map of NCM trap OIDs
     * @throws DAOException
     */
    public Map<Integer, String> getSeverityToNCMTrapOIDS() throws DAOException;

}
