package com.ericsson.snmp.nCMAdapter;

import java.util.List;

/**
 * Storage for alarm-2-current rows. Every row is keyed by currentTableIndex2.
 */
public interface INCMDAO {

  /**
   * Method to persist(Insert/Update) the Alarm 2 Current Entry
   * 
   * @param alarm2CurrentTableEntryVO
   * @throws DAOException
   */
  public void persistAlarm2CurrentEntry(Alarm2CurrentTableEntryVO alarm2CurrentTableEntryVO)
      throws DAOException;

  /**
   * Method to get all alarm-2-current table entries
   * 
   * @return
   * @throws DAOException
   */
  public List<Alarm2CurrentTableEntryVO> getAllAlarm2CurrentTableEntries() throws DAOException;

  /**
   * Method to delete the alarm-2-current entry
   * 
   * @param currentTableIndex2
   * @throws DAOException
   */
  public void deleteAlarm2CurrentEntry(int currentTableIndex2) throws DAOException;

  /**
   * Method to get the latest index from the table
   * 
   * @return
   * @throws DAOException
   */
  public int getLatestCurrentTableIndex() throws DAOException;
}
