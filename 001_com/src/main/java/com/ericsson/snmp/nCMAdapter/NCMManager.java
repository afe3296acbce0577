/*
 * Keeps the agent's alarm tables in step with outgoing traps: it turns trap requests into rows of
 * a current-alarm table and a trap-log table, persists raised alarms through a DAO, and sends
 * traps through SNMPTrapSender. The single instance is built lazily. Its constructor rebuilds the
 * current-alarm table and the last used index from storage. The public sendTrap overloads resolve
 * the trap OID through the MIB DAO. The private overload taking a reference then decides between
 * raising and clearing, using severity 1 as the clear case and raisedAlarmRefMap to find an alarm
 * already raised under the same reference number. raisedAlarmRefMap, the in-memory current table
 * and the stored entries are kept in step by each raise and clear, so changes to one of them need
 * matching changes to the others.
 */
package com.ericsson.snmp.nCMAdapter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class NCMManager
{

	/**
	 * Created on the first getInstance call and reused afterwards; if the constructor throws, it
	 * stays null and the next call tries again.
	 */
	private static NCMManager ncmMgr;
	private static final Logger logger = Logger.getLogger(NCMManager.class);

	/**
	 * The TSTVSNMP4JAgent instance
	 */
	private TSTVSNMP4JAgent tstvAgent = null;

	/**
	 * The latest dynamic index used in Alarm2TrapTable
	 */
	private int trapTableIndex = 0;

	/**
	 * The latest dynamic index used in Alarm2CurrentTable
	 */
	private int currentTableIndex = 0;

	/*
	 * The number of values in an Alarm2CurrentTable row
	 */
	private static final int alarm2CurrentTableColumnSize = 10;

	/*
	 * The number of values in an Alarm2TrapTable row
	 */
	private static final int alarm2TrapTableColumnSize = 11;

	/*
	 * The map that stores reference number of the raised alarms in the
	 * Alarm2CurrentTable, mapped to their row index in that table.
	 */
	private Map<Integer, Integer> raisedAlarmRefMap = new Hashtable<Integer, Integer>();

	/**
	 * Keys of the map returned by addRowToAlarm2CurrentAndAlarm2TrapTables; sendAlarm reads the
	 * two value arrays back under these same keys.
	 */
	private static final String alarm2CurrentTableEntry = "alarm2CurrentTableEntry";
	private static final String alarm2TrapTableEntry = "alarm2TrapTableEntry";

	/**
	 * Used by both start notifications as the trap OID and again as the fourth argument to
	 * sendSNMPTrap.
	 */
	private static final String ttvGeneral = "1.3.6.1.4.1.1773.1.1";

	/**
	 * Assigned at the end of the constructor, only after the stored entries have loaded; the
	 * public sendTrap overloads read it.
	 */
	private IMibDAO mibDAO = null;

	/**
	 *
	 * @return NCMManager instance
	 * @throws SNMPException
	 */
	public static synchronized NCMManager getInstance() throws SNMPException
	{
		// The method is synchronized, so two threads cannot both see null and construct two
		// managers.
		if (ncmMgr == null)
		{
			ncmMgr = new NCMManager();
		}
		return ncmMgr;
	}

	/**
	 * The constructor obtains the TSTVSNMP4JAgent, retrieves the latest index
	 * used in Alarm2CurrentTable and loads the stored entries of that table.
	 *
	 * @throws SNMPException
	 */
	private NCMManager() throws SNMPException
	{
		// Must come before loadAlarm2CurrentTable, which reads the agent's MIB tables to add the
		// restored rows.
		tstvAgent = TSTVSNMP4JAgent.getInstance();

		INCMDAO ncmDAO;
		try
		{
			ncmDAO = DAOFactory.getDAOFactory().getNCMDAO();
			// Restoring the latest index lets generateCurrentTableIndex carry on after it: a
			// stored value of 7 makes the next raised alarm use row 8, so indexes of persisted
			// rows are not reused.
			this.currentTableIndex = ncmDAO.getLatestCurrentTableIndex();

			List<Alarm2CurrentTableEntryVO> alarm2CurrentTableEntryList = ncmDAO.getAllAlarm2CurrentTableEntries();
			this.loadAlarm2CurrentTable(alarm2CurrentTableEntryList);

			mibDAO = MibDAO.getInstance();
		}
		catch (DAOException e)
		{
			// This handler covers all four DAO calls in the try block; any one failing leaves no
			// instance, because the SNMPException leaves getInstance before ncmMgr is set.
			logger.fatal("Unable to obtain data from Alarm2CurrentTable. " + e.getMessage());
			throw new SNMPException("Unable to obtain data from Alarm2CurrentTable. " + e.getMessage());
		}
	}

	/**
	 * Loads the given Alarm2CurrentTable entries into the in-memory table and
	 * the map of raised alarms.
	 */
	private void loadAlarm2CurrentTable(List<Alarm2CurrentTableEntryVO> alarm2CurrentTableEntryList)
	{
		// An empty list adds no rows and leaves raisedAlarmRefMap empty.
		int size = alarm2CurrentTableEntryList.size();
		Alarm2CurrentTableEntryVO alarm2CurrentTableEntryVO;

		MOTable alarm2CurrentTable = tstvAgent.getTTVGeneralMIB().getAlarm2CurrentEntry();
		Variable[] variablesForCurrentTable;
		MOTableRow currentTableRow;

		for (int counter = 0; counter < size; counter++)
		{
			alarm2CurrentTableEntryVO = alarm2CurrentTableEntryList.get(counter);

			// Column order is index, position, port, alarm id, alarm type, alarm text, source
			// text, severity, reference number, module type; persistAlarm2CurrentEntry reads the
			// array back in this same order.
			variablesForCurrentTable = new Variable[alarm2CurrentTableColumnSize];

			variablesForCurrentTable[0] = new Integer32(alarm2CurrentTableEntryVO.getCurrentTableIndex2());
			variablesForCurrentTable[1] = new Integer32(alarm2CurrentTableEntryVO.getPositionNumberC2());
			variablesForCurrentTable[2] = new Integer32(alarm2CurrentTableEntryVO.getPortNumberC2());
			variablesForCurrentTable[3] = new Integer32(alarm2CurrentTableEntryVO.getAlarmIdC2());
			variablesForCurrentTable[4] = new Integer32(alarm2CurrentTableEntryVO.getAlarmTypeC2());
			variablesForCurrentTable[5] = new OctetString(alarm2CurrentTableEntryVO.getAlarmTextC2());
			variablesForCurrentTable[6] = new OctetString(alarm2CurrentTableEntryVO.getSourceTextC2());
			variablesForCurrentTable[7] = new Integer32(alarm2CurrentTableEntryVO.getSeverityLevelC2());
			variablesForCurrentTable[8] = new Integer32(alarm2CurrentTableEntryVO.getReferenceNumberC2());
			variablesForCurrentTable[9] = new Integer32(alarm2CurrentTableEntryVO.getModuleTypeC2());

			// Restores the reference-to-row link so a later sendTrap with the same reference finds
			// and clears this row; if two stored entries share a reference number, the later one
			// in the list wins.
			this.raisedAlarmRefMap.put(alarm2CurrentTableEntryVO
					.getReferenceNumberC2(), alarm2CurrentTableEntryVO.getCurrentTableIndex2());
			// The row OID is the bare index as a single sub-identifier, so index 5 gives OID "5";
			// removeRow builds the same OID to delete it.
			currentTableRow = alarm2CurrentTable.createRow(new OID(Integer
					.toString(alarm2CurrentTableEntryVO.getCurrentTableIndex2())), variablesForCurrentTable);
			alarm2CurrentTable.addRow(currentTableRow);
		}
	}

	/**
	 * Method for sending SNMP Trap with the default severity of the given trap.
	 * The alarm is not persisted in Alarm2CurrentTable.
	 *
	 * @param NMS
	 * @param trapOID OID of the TTV Trap
	 * @param message Additional Text description for the alarm
	 * @throws SNMPException
	 */
	private void sendTrap(String NMS, OID trapOID, String message) throws SNMPException
	{
		// This local shadows the field of the same name.
		IMibDAO mibDAO = MibDAO.getInstance();
		TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO = mibDAO.getNCMAlarmValuesForTrap(trapOID.toString());

		int severity = -1;

		// A missing or non-numeric severityLevelT2 makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		severity = Integer.parseInt((String) xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap().get("severityLevelT2"));

		if (severity < 0)
		{
			throw new SNMPException("Unable to send the trap. Invalid Severity");
		}
		// Passing false puts a row in the trap table only: nothing is persisted and no reference
		// number is recorded, so this alarm can never be found and cleared later.
		this.sendAlarm(NMS, trapOID, xportTrapToNCompassAlarmVO, severity, false, message);
	}

	/**
	 * Method for sending SNMP Trap. It looks up the given reference number in
	 * the raised alarms to identify whether a corresponding alarm exists; an
	 * existing alarm is cleared before a new one is raised.
	 *
	 * @param NMS
	 * @param trapOID OID of the TTV Trap
	 * @param message Additional Text description for the alarm
	 * @param reference reference of the alarm, its hash code is used as reference number
	 * @throws SNMPException
	 */
	private void sendTrap(String NMS, OID trapOID, String message, String reference) throws SNMPException
	{
		IMibDAO mibDAO = MibDAO.getInstance();
		TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO = mibDAO.getNCMAlarmValuesForTrap(trapOID.toString());

		int referenceNumber = 0;
		int alarm2CurrentEntryRowIndex = 0;
		int severity = -1;

		// Equal reference strings always give the same number; for example "A" hashes to 65, so
		// every trap sent with reference "A" targets the same raised alarm.
		if (reference != null)
		{
			referenceNumber = reference.hashCode();
		}
		else
		{
			// Without a reference, the configured default reference number is used; a missing or
			// non-numeric value leaves it at 0.
			String temp = (String) xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap().get("referenceNumberT2");
			try
			{
				referenceNumber = Integer.parseInt(temp);
			}
			catch (Exception ex)
			{
			}
		}
		// Writing the reference into both referenceNumberT2 and alarmIdT2 makes every row built
		// from this map carry it as both the reference number and the alarm id.
		xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap().put("referenceNumberT2", Integer.toString(
				referenceNumber));
		xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap().put("alarmIdT2", Integer.toString(
				referenceNumber));

		// An absent entry leaves the row index at 0, which means no alarm is raised under this
		// reference; generateCurrentTableIndex increments before returning, so it hands out 0 only
		// if the stored latest index was negative.
		Integer tempVar = raisedAlarmRefMap.get(referenceNumber);
		if (tempVar != null)
		{
			alarm2CurrentEntryRowIndex = tempVar.intValue();
		}

		severity = Integer.parseInt((String) xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap().get("severityLevelT2"));
		// Four cases: raised and severity 1 removes the row and sends a clear; raised with another
		// severity removes it, sends a clear for the old alarm and raises a new one; not raised
		// with severity 1 sends a clear with row index 0; otherwise a new alarm is raised.
		if (alarm2CurrentEntryRowIndex > 0)
		{
			if (severity < 0)
			{
				throw new SNMPException("Unable to send the trap. Invalid Severity");
			}
			if (severity == 1)
			{
				// The stored and in-memory row go first, then the map entry, so the clear trap is
				// sent only once nothing still lists the alarm as raised.
				this.removeAlarm2CurrentEntry(alarm2CurrentEntryRowIndex);
				this.raisedAlarmRefMap.remove(new Integer(referenceNumber));
				this.sendCLEAR(NMS, xportTrapToNCompassAlarmVO, alarm2CurrentEntryRowIndex, message);
			}
			else
			{
				this.removeAlarm2CurrentEntry(alarm2CurrentEntryRowIndex);
				this.raisedAlarmRefMap.remove(new Integer(referenceNumber));
				// The clear for the old alarm is sent before the new raise, which then gets a
				// fresh row index and puts the reference back into raisedAlarmRefMap.
				this.sendNewCLEAR(NMS, xportTrapToNCompassAlarmVO, alarm2CurrentEntryRowIndex, message);
				this.sendAlarm(NMS, trapOID, xportTrapToNCompassAlarmVO, severity, true, message);
			}
		}
		else if (severity == 1)
		{
			// With no raised row, 0 goes into the trap row's current-index column.
			this.sendCLEAR(NMS, xportTrapToNCompassAlarmVO, alarm2CurrentEntryRowIndex, message);
		}
		else
		{
			this.sendAlarm(NMS, trapOID, xportTrapToNCompassAlarmVO, severity, true, message);
		}
	}

	/**
	 * Add row in Alarm2Current and Alarm2Trap tables and then send the trap.
	 *
	 * @param NMS
	 * @param trapOID
	 * @param xportTrapToNCompassAlarmVO
	 * @param severity
	 * @param flag whether the alarm is recorded and persisted as a raised alarm
	 * @param message
	 */
	private void sendAlarm(String NMS, OID trapOID, TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO, int severity,
			boolean flag, String message) throws DAOException
	{
		Map<String, String> nCMAlarmValueMap = xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap();
		final Map<String, Variable[]> variablesMap = this.addRowToAlarm2CurrentAndAlarm2TrapTables(nCMAlarmValueMap,
				severity, flag, message);
		Variable[] variablesForTrapTable = variablesMap.get(alarm2TrapTableEntry);
		Variable[] variablesForCurrentTable = variablesMap.get(alarm2CurrentTableEntry);
		// When flag is true the in-memory row and map entry were already added in
		// addRowToAlarm2CurrentAndAlarm2TrapTables; this call then stores the same values.
		if (flag)
		{
			this.persistAlarm2CurrentEntry(variablesForCurrentTable);
		}
		// The outgoing trap OID comes from the severity mapping, not from trapOID.
		OID newTrapOID = this.getNCMTrapOIDBasedOnSeverity(severity);
		VariableBinding[] variableBindings = this.createVariableBindingsForAlarm2TrapTableEntry(variablesForTrapTable);

		SNMPTrapSender.getInstance().sendSNMPTrap(NMS, newTrapOID, variableBindings, TTVGeneralMIB.oidAlarm2TrapEntry);
	}

	/**
	 * Sends the Trap for a CLEAR Alarm using the values of the given alarm.
	 *
	 * @param NMS
	 * @param xportTrapToNCompassAlarmVO
	 * @param alarm2CurrentEntryRowIndex
	 * @param message
	 */
	private void sendCLEAR(String NMS, TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO,
			int alarm2CurrentEntryRowIndex, String message) throws DAOException
	{
		Map<String, String> nCMAlarmValueMap = xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap();
		// Severity is fixed at 1, so the trap row and the trap OID both mark a clear, whatever
		// severity the default map holds.
		final Variable[] variablesForTrapTable = this.addRowToAlarm2TrapTable(nCMAlarmValueMap,
				alarm2CurrentEntryRowIndex, 1, message);

		OID newTrapOID = this.getNCMTrapOIDBasedOnSeverity(1);
		VariableBinding[] variableBindings = this.createVariableBindingsForAlarm2TrapTableEntry(variablesForTrapTable);

		SNMPTrapSender.getInstance().sendSNMPTrap(NMS, newTrapOID, variableBindings, TTVGeneralMIB.oidAlarm2TrapEntry);
	}

	/**
	 * Sends the Trap for a CLEAR Alarm of the alarm available in
	 * Alarm2CurrentEntry, carrying only its alarm id and reference number.
	 *
	 * @param NMS
	 * @param xportTrapToNCompassAlarmVO
	 * @param alarm2CurrentEntryRowIndex
	 * @param message
	 */
	private void sendNewCLEAR(String NMS, TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO,
			int alarm2CurrentEntryRowIndex, String message) throws DAOException
	{
		Map<String, String> nCMAlarmValueMap = xportTrapToNCompassAlarmVO.getDefaultNCMTableEntryMap();
		// Only these three keys are copied, so position, port, alarm type and module type parse to
		// 0 and the source text becomes empty in addRowToAlarm2TrapTable; that method takes
		// severity from its argument and does not read severityLevelT2.
		Map<String, String> newnCMAlarmValueMap = new HashMap<String, String>();
		newnCMAlarmValueMap.put("alarmIdT2", nCMAlarmValueMap.get("alarmIdT2"));
		newnCMAlarmValueMap.put("referenceNumberT2", nCMAlarmValueMap.get("referenceNumberT2"));
		newnCMAlarmValueMap.put("severityLevelT2", Integer.toString(1));

		final Variable[] variablesForTrapTable = this.addRowToAlarm2TrapTable(newnCMAlarmValueMap,
				alarm2CurrentEntryRowIndex, 1, message);

		OID newTrapOID = this.getNCMTrapOIDBasedOnSeverity(1);
		VariableBinding[] variableBindings = this.createVariableBindingsForAlarm2TrapTableEntry(variablesForTrapTable);

		SNMPTrapSender.getInstance().sendSNMPTrap(NMS, newTrapOID, variableBindings, TTVGeneralMIB.oidAlarm2TrapEntry);
	}

	/**
	 * Get the NCompass Trap corresponding to a ttv Trap based on severity
	 *
	 * @param severity
	 */
	private OID getNCMTrapOIDBasedOnSeverity(final int severity) throws DAOException
	{
		// Looks up the severity as an Integer key, so the mapping must hold one entry per severity
		// in use, including 1 for clears.
		String nCMTrapOID = (String) MibDAO.getInstance().getSeverityToNCMTrapOIDS().get(Integer.valueOf(severity));
		return new OID(nCMTrapOID);
	}

	/**
	 * Add the values to Alarm2CurrentTable and Alarm2TrapTable.
	 *
	 * @param nCMAlarmValueMap
	 * @param severity
	 * @param flag whether the alarm is recorded as a raised alarm; else no row is added to Alarm2CurrentTable
	 * @param message
	 */
	private Map<String, Variable[]> addRowToAlarm2CurrentAndAlarm2TrapTables(Map<String, String> nCMAlarmValueMap,
			final int severity, final boolean flag, String message)
	{
		// Trap array layout: 0 trap index, 1 current-table index, 2 reference, 3 position, 4 port,
		// 5 alarm id, 6 type, 7 text, 8 source, 9 severity, 10 module type; the current array uses
		// the order described in loadAlarm2CurrentTable.
		final Variable[] variablesForCurrentTable = new Variable[alarm2CurrentTableColumnSize];
		final Variable[] variablesForTrapTable = new Variable[alarm2TrapTableColumnSize];

		Variable variable = null;
		String tempStr = new String();

		// An index is taken even when flag is false, so the counter still advances and the trap
		// row points to a current-table index that has no row.
		final int generatedCurrentTableIndex = this.generateCurrentTableIndex();
		variablesForCurrentTable[0] = new Integer32(generatedCurrentTableIndex);

		// Each numeric field follows the same pattern: a missing or non-numeric value is caught
		// and stays 0.
		tempStr = nCMAlarmValueMap.get("positionNumberT2");
		int positionNumber = 0;
		try
		{
			positionNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		// The same Variable object fills the matching column of both arrays.
		variable = new Integer32(positionNumber);
		variablesForCurrentTable[1] = variable;
		variablesForTrapTable[3] = variable;

		tempStr = nCMAlarmValueMap.get("portNumberT2");
		int portNumber = 0;
		try
		{
			portNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(portNumber);
		variablesForCurrentTable[2] = variable;
		variablesForTrapTable[4] = variable;

		tempStr = nCMAlarmValueMap.get("alarmIdT2");
		int alarmId = 0;
		try
		{
			alarmId = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(alarmId);
		variablesForCurrentTable[3] = variable;
		variablesForTrapTable[5] = variable;

		tempStr = nCMAlarmValueMap.get("alarmTypeT2");
		int alarmType = 0;
		try
		{
			alarmType = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(alarmType);
		variablesForCurrentTable[4] = variable;
		variablesForTrapTable[6] = variable;

		// The caller's message becomes the alarm text; any default alarm text is not read.
		variable = new OctetString(message);
		variablesForCurrentTable[5] = variable;
		variablesForTrapTable[7] = variable;

		tempStr = nCMAlarmValueMap.get("sourceTextT2");
		variable = new OctetString(tempStr);
		variablesForCurrentTable[6] = variable;
		variablesForTrapTable[8] = variable;

		variable = new Integer32(severity);
		variablesForCurrentTable[7] = variable;
		variablesForTrapTable[9] = variable;

		tempStr = nCMAlarmValueMap.get("referenceNumberT2");
		int referenceNumber = 0;
		try
		{
			referenceNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(referenceNumber);
		variablesForCurrentTable[8] = variable;
		variablesForTrapTable[2] = variable;

		// The map entry is recorded under the parsed reference number, so a non-numeric reference
		// value registers the alarm under 0.
		if (flag)
		{
			this.raisedAlarmRefMap.put(new Integer(referenceNumber), new Integer(generatedCurrentTableIndex));
		}
		tempStr = nCMAlarmValueMap.get("moduleTypeT2");
		int moduleType = 0;
		try
		{
			moduleType = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(moduleType);
		variablesForCurrentTable[9] = variable;
		variablesForTrapTable[10] = variable;

		// Trap indexes cycle through 1 to 20, so the 21st trap row gets index 1 again.
		final int trapIndex = this.generateTrapTableIndex();
		variable = new Integer32(trapIndex);
		variablesForTrapTable[0] = variable;

		variable = new Integer32(generatedCurrentTableIndex);
		variablesForTrapTable[1] = variable;

		MOTable alarm2CurrentEntry = tstvAgent.getTTVGeneralMIB().getAlarm2CurrentEntry();
		// The row is built in every case but added to the table only when flag is true.
		MOTableRow currentTableRow = alarm2CurrentEntry.createRow(new OID(Integer
				.toString(generatedCurrentTableIndex)), variablesForCurrentTable);
		if (flag)
		{
			tstvAgent.getTTVGeneralMIB().getAlarm2CurrentEntry().addRow(currentTableRow);
		}

		MOTableRow row = tstvAgent.getTTVGeneralMIB().getAlarm2TrapEntry().createRow(new OID(Integer
				.toString(trapIndex)), variablesForTrapTable);
		tstvAgent.getTTVGeneralMIB().getAlarm2TrapEntry().addRow(row);

		Map<String, Variable[]> returnVariableMap = new HashMap<String, Variable[]>();
		returnVariableMap.put(alarm2CurrentTableEntry, variablesForCurrentTable);
		returnVariableMap.put(alarm2TrapTableEntry, variablesForTrapTable);
		return returnVariableMap;
	}

	/**
	 * Add the values to Alarm2TrapTable only.
	 *
	 * @param nCMAlarmValueMap
	 * @param alarm2CurrentEntryRowIndex
	 * @param severity
	 * @param message
	 */
	private Variable[] addRowToAlarm2TrapTable(Map<String, String> nCMAlarmValueMap, int alarm2CurrentEntryRowIndex,
			final int severity, String message)
	{
		// Same column layout as the trap array in addRowToAlarm2CurrentAndAlarm2TrapTables;
		// unparsable numeric fields again become 0.
		final Variable[] variablesForTrapTable = new Variable[alarm2TrapTableColumnSize];
		Variable variable = null;
		String tempStr = new String();

		tempStr = nCMAlarmValueMap.get("positionNumberT2");
		int positionNumber = 0;
		try
		{
			positionNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(positionNumber);
		variablesForTrapTable[3] = variable;

		tempStr = nCMAlarmValueMap.get("portNumberT2");
		int portNumber = 0;
		try
		{
			portNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(portNumber);
		variablesForTrapTable[4] = variable;

		tempStr = nCMAlarmValueMap.get("alarmIdT2");
		int alarmId = 0;
		try
		{
			alarmId = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(alarmId);
		variablesForTrapTable[5] = variable;

		tempStr = nCMAlarmValueMap.get("alarmTypeT2");
		int alarmType = 0;
		try
		{
			alarmType = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(alarmType);
		variablesForTrapTable[6] = variable;

		variable = new OctetString(message);
		variablesForTrapTable[7] = variable;
		tempStr = nCMAlarmValueMap.get("sourceTextT2");
		// A missing source text is replaced by an empty string before the OctetString is built.
		if (tempStr == null)
		{
			tempStr = new String("");
		}
		variable = new OctetString(tempStr);
		variablesForTrapTable[8] = variable;

		variable = new Integer32(severity);
		variablesForTrapTable[9] = variable;

		tempStr = nCMAlarmValueMap.get("referenceNumberT2");
		int referenceNumber = 0;
		try
		{
			referenceNumber = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(referenceNumber);
		variablesForTrapTable[2] = variable;

		tempStr = nCMAlarmValueMap.get("moduleTypeT2");
		int moduleType = 0;
		try
		{
			moduleType = Integer.parseInt(tempStr);
		}
		catch (Exception ex)
		{
		}
		variable = new Integer32(moduleType);
		variablesForTrapTable[10] = variable;

		final int trapIndex = this.generateTrapTableIndex();
		variable = new Integer32(trapIndex);
		variablesForTrapTable[0] = variable;

		// Links the trap row to the current-table row it concerns: the removed row's index for a
		// clear of a raised alarm, or 0 when none was raised.
		variable = new Integer32(alarm2CurrentEntryRowIndex);
		variablesForTrapTable[1] = variable;

		MOTableRow trapRow = tstvAgent.getTTVGeneralMIB().getAlarm2TrapEntry().createRow(new OID(Integer
				.toString(trapIndex)), variablesForTrapTable);
		tstvAgent.getTTVGeneralMIB().getAlarm2TrapEntry().addRow(trapRow);

		return variablesForTrapTable;
	}

	/**
	 * Prepares the values for the traps
	 *
	 * @param variablesForTrapTable
	 */
	private VariableBinding[] createVariableBindingsForAlarm2TrapTableEntry(Variable[] variablesForTrapTable)
	{
		// Column 0, the trap row index, is not sent, so 11 columns give 10 bindings, one for each
		// name below.
		VariableBinding[] variableBindings = new VariableBinding[variablesForTrapTable.length - 1];
		final String[] alarm2TrapTableColumns = new String[] { "trapSequence2", "referenceNumberT2",
				"positionNumberT2", "portNumberT2", "alarmIdT2", "alarmTypeT2", "alarmTextT2", "sourceTextT2",
				"severityLevelT2", "moduleTypeT2" };

		int size = variablesForTrapTable.length;

		Map<String, String> OIDMap = null;
		try
		{
			OIDMap = MibDAO.getInstance().getOIDsOfAlarm2TrapTable();
		}
		catch (DAOException e)
		{
			logger.error(e);
			// If the OID map cannot be read, no bindings are built and the caller still sends the
			// trap with an empty binding list.
			return new VariableBinding[0];
		}

		OID oid;
		// Binding i takes column i+1: binding 0 (trapSequence2) carries the current-table index,
		// and binding 8 (severityLevelT2) carries column 9.
		for (int counter = 0; counter < size - 1; counter++)
		{
			variableBindings[counter] = new VariableBinding();
			oid = new OID(OIDMap.get(alarm2TrapTableColumns[counter]));
			variableBindings[counter].setOid(oid);
			variableBindings[counter].setVariable(variablesForTrapTable[counter + 1]);
		}
		return variableBindings;
	}

	/**
	 * Using the index removes the corresponding row from Alarm2CurrentTable
	 */
	private void removeRow(final int index) throws DAOException
	{
		// Rebuilds the single sub-identifier OID used when the row was created, so the index must
		// match exactly.
		tstvAgent.getTTVGeneralMIB().getAlarm2CurrentEntry().removeRow(new OID(Integer.toString(index)));
	}

	/**
	 * It returns an index for trap table, it is a range of 1-20 . and wraps
	 * around
	 */
	private synchronized int generateTrapTableIndex()
	{
		// Going from 20 increments to 21, which is reset to 1; synchronized, so concurrent callers
		// get distinct values within one cycle.
		this.trapTableIndex++;
		if (this.trapTableIndex > 20)
		{
			this.trapTableIndex = 1;
		}
		return this.trapTableIndex;
	}

	/**
	 * Save into persistence Storage
	 *
	 * @param variables
	 */
	private void persistAlarm2CurrentEntry(Variable[] variables) throws DAOException
	{
		// Accepts only a full current-table array of 10 values, in the column order listed in
		// loadAlarm2CurrentTable.
		if ((variables == null) || (variables.length != alarm2CurrentTableColumnSize))
		{
			throw new DAOException("Invalid number of variables for the persistence of Alarm2TrapTable");
		}

		INCMDAO ncmDAO = DAOFactory.getDAOFactory().getNCMDAO();
		final Alarm2CurrentTableEntryVO alarm2CurrentTableEntry = new Alarm2CurrentTableEntryVO();
		// Integer32 columns are read with toInt and the two OctetString columns with toString.
		alarm2CurrentTableEntry.setCurrentTableIndex2(variables[0].toInt());
		alarm2CurrentTableEntry.setPositionNumberC2(variables[1].toInt());
		alarm2CurrentTableEntry.setPortNumberC2(variables[2].toInt());
		alarm2CurrentTableEntry.setAlarmIdC2(variables[3].toInt());
		alarm2CurrentTableEntry.setAlarmTypeC2(variables[4].toInt());
		alarm2CurrentTableEntry.setAlarmTextC2(variables[5].toString());
		alarm2CurrentTableEntry.setSourceTextC2(variables[6].toString());
		alarm2CurrentTableEntry.setSeverityLevelC2(variables[7].toInt());
		alarm2CurrentTableEntry.setReferenceNumberC2(variables[8].toInt());
		alarm2CurrentTableEntry.setModuleTypeC2(variables[9].toInt());

		ncmDAO.persistAlarm2CurrentEntry(alarm2CurrentTableEntry);
	}

	/**
	 * Deletes the stored entry first; if the DAO throws, the in-memory row is left in place.
	 */
	private void removeAlarm2CurrentEntry(final int index) throws DAOException
	{
		INCMDAO ncmDAO = DAOFactory.getDAOFactory().getNCMDAO();
		ncmDAO.deleteAlarm2CurrentEntry(index);
		this.removeRow(index);
	}

	/**
	 * @param nms
	 */
	public void sendColdStartNotification(String nms)
	{
		// The cold and warm start notifications differ only in the two trailing arguments, 0, 0
		// here and 1, 1 there; neither touches the alarm tables.
		OID trapOID = new OID(ttvGeneral);
		VariableBinding[] variableBindings = new VariableBinding[]
		{};
		SNMPTrapSender.getInstance().sendSNMPTrap(nms, trapOID, variableBindings, trapOID, 0, 0);
	}

	/**
	 * @param nms
	 */
	public void sendWarmStartNotification(String nms)
	{
		final OID trapOID = new OID(ttvGeneral);
		VariableBinding[] variableBindings = new VariableBinding[]
		{};
		SNMPTrapSender.getInstance().sendSNMPTrap(nms, trapOID, variableBindings, trapOID, 1, 1);
	}

	/**
	 * Unlike the trap index, this counter never wraps; it starts from the stored latest index
	 * restored by the constructor.
	 */
	private synchronized int generateCurrentTableIndex()
	{
		this.currentTableIndex++;
		return this.currentTableIndex;
	}

	/**
	 * Resolves the given OID string through the MIB DAO and sends the trap with its default
	 * severity; the result is always null.
	 */
	public String sendTrap(String NMS, String trapOID, String message) throws SNMPException
	{
		try
		{
			// An unknown OID throws SNMPException, which is not caught below and reaches the
			// caller; only DAOException is logged and swallowed.
			SNMPTrapVO trapVO = mibDAO.getTrapInfo(trapOID);
			if (trapVO == null)
			{
				throw new SNMPException("Invalid trap OID");
			}
			// Passes on the OID from the looked-up trap record, not the caller's string.
			sendTrap(NMS, new OID(trapVO.getOID()), message);
		}
		catch (DAOException e)
		{
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Like the overload above, but the reference selects the raised alarm to clear or replace, and
	 * the result is again always null.
	 */
	public String sendTrap(String NMS, String trapOID, String message, String reference) throws SNMPException
	{
		try
		{
			SNMPTrapVO trapVO = mibDAO.getTrapInfo(trapOID);
			if (trapVO == null)
			{
				throw new SNMPException("Invalid trap OID");
			}
			// A DAOException thrown while raising or clearing is logged here, so tables or storage
			// already updated before the failure stay as they are.
			sendTrap(NMS, new OID(trapVO.getOID()), message, reference);
		}
		catch (DAOException e)
		{
			logger.error(e.getMessage());
		}
		return null;
	}
}
