/*
 * Reads and writes rows of the ALARM2CURRENTTABLE table over JDBC, using connections and
 * statements obtained from BaseDAO. Each method opens its own connection, turns off auto-commit,
 * and closes what it opened in a finally block, ignoring errors on close. The insert and the
 * delete commit explicitly and roll back on failure. SQL and DAO errors are logged and rethrown as
 * a new DAOException carrying the original message.
 */
package com.ericsson.snmp.nCMAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NCMDAO extends BaseDAO implements INCMDAO{

	private static Logger logger = Logger.getLogger(NCMDAO.class);

	@Override
	public void persistAlarm2CurrentEntry(Alarm2CurrentTableEntryVO alarm2CurrentEntry) throws DAOException {
		Connection conn=null;
		PreparedStatement prepstmt=null;
		try{

			conn = super.getConnection();
			conn.setAutoCommit(false);

			// The ten values are given in the same order as the column list of the INSERT,
			// matching the positional placeholders.
			prepstmt = super.createPreparedStmt(conn, "INSERT INTO ALARM2CURRENTTABLE(CURRENTTABLEINDEX2,POSITIONNUMBERC2,PORTNUMBERC2,ALARMIDC2,ALARMTYPEC2,ALARMTEXTC2,SOURCETEXTC2,SEVERITYLEVELC2,REFERENCENUMBERC2,MODULETYPEC2) VALUES (?,?,?,?,?,?,?,?,?,?)",new Object[]{alarm2CurrentEntry.getCurrentTableIndex2(),
					alarm2CurrentEntry.getPositionNumberC2(),
					alarm2CurrentEntry.getPortNumberC2(),
					alarm2CurrentEntry.getAlarmIdC2(),
					alarm2CurrentEntry.getAlarmTypeC2(),
					alarm2CurrentEntry.getAlarmTextC2(),
					alarm2CurrentEntry.getSourceTextC2(),
					alarm2CurrentEntry.getSeverityLevelC2(),
					alarm2CurrentEntry.getReferenceNumberC2(),
					alarm2CurrentEntry.getModuleTypeC2()});
			prepstmt.executeUpdate();

			// Auto-commit is off, so the row is committed only at this point.
			conn.commit();

		}
		catch (SQLException e) {

			// A rollback is attempted only if a connection was obtained. A failed rollback is
			// logged, and the original error is still rethrown.
			if(conn!=null){
				try {
					conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception while rolling back the transaction :: " + e1.getMessage());
				}
			}
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}	catch(DAOException e){

			if(conn!=null){
				try {
					conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception while rolling back the transaction :: " + e1.getMessage());
				}
			}
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}
		finally{
			// Close errors are swallowed so they cannot replace the result or an exception already
			// being thrown.
			try {			
				if(prepstmt!=null)
					prepstmt.close();
			} catch (SQLException e) {
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		}  
	}

	@Override
	public List<Alarm2CurrentTableEntryVO> getAllAlarm2CurrentTableEntries() throws DAOException {
		Connection conn=null;
		Statement stmt=null;
		ResultSet resultSet=null;
		List<Alarm2CurrentTableEntryVO> alarm2CurrentTableEntryVOList = new  ArrayList<Alarm2CurrentTableEntryVO>();

		try{

			conn = super.getConnection();
			conn.setAutoCommit(false);
			stmt = super.createStatement(conn);
			// Columns are read by position, so the select list order must stay in step with the
			// setters below. SQL NULL in an integer column reads as 0.
			resultSet = stmt.executeQuery("SELECT CURRENTTABLEINDEX2,POSITIONNUMBERC2,PORTNUMBERC2,ALARMIDC2,ALARMTYPEC2,ALARMTEXTC2,SOURCETEXTC2,SEVERITYLEVELC2,REFERENCENUMBERC2,MODULETYPEC2 FROM ALARM2CURRENTTABLE");
			while (resultSet.next()) {
				Alarm2CurrentTableEntryVO  alarm2CurrentTableEntry=new Alarm2CurrentTableEntryVO();
				alarm2CurrentTableEntry.setCurrentTableIndex2(resultSet.getInt(1));
				alarm2CurrentTableEntry.setPositionNumberC2(resultSet.getInt(2));
				alarm2CurrentTableEntry.setPortNumberC2(resultSet.getInt(3));
				alarm2CurrentTableEntry.setAlarmIdC2(resultSet.getInt(4));
				alarm2CurrentTableEntry.setAlarmTypeC2(resultSet.getInt(5));
				alarm2CurrentTableEntry.setAlarmTextC2(resultSet.getString(6));
				alarm2CurrentTableEntry.setSourceTextC2(resultSet.getString(7));
				alarm2CurrentTableEntry.setSeverityLevelC2(resultSet.getInt(8));
				alarm2CurrentTableEntry.setReferenceNumberC2(resultSet.getInt(9));
				alarm2CurrentTableEntry.setModuleTypeC2(resultSet.getInt(10));
				alarm2CurrentTableEntryVOList.add(alarm2CurrentTableEntry);                
			}
		}
		catch (SQLException e) {
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}	catch(DAOException e){
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}
		finally{
			try {
				if(resultSet!=null)
					resultSet.close();
			} catch (SQLException e) {
			}
			try {
				if(stmt!=null)
					stmt.close();
			} catch (SQLException e) {
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
		return alarm2CurrentTableEntryVOList;
	}

	@Override
	public int getLatestCurrentTableIndex() throws DAOException {
		Connection conn=null;
		Statement stmt=null;
		ResultSet resultSet=null;
		int currentTableIndex=0;

		try{

			conn = super.getConnection();
			conn.setAutoCommit(false);

			stmt = super.createStatement(conn);
			// MAX over an empty table returns one row holding SQL NULL, which getInt reads as 0,
			// so the method returns 0 for an empty table.
			resultSet = stmt.executeQuery("SELECT MAX(currentTableIndex2) FROM ALARM2CURRENTTABLE");
			if (resultSet.next()) {
				currentTableIndex=resultSet.getInt(1);
			}
		}
		catch (SQLException e) {
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}	catch(DAOException e){
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}
		finally{
			try {
				if(resultSet!=null)
					resultSet.close();
			} catch (SQLException e) {
			}
			try {
				if(stmt!=null)
					stmt.close();
			} catch (SQLException e) {
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
		return currentTableIndex;
	}

	@Override
	public void deleteAlarm2CurrentEntry(int index) throws DAOException {
		Connection conn=null;
		PreparedStatement prepstmt=null;

		try{

			conn = super.getConnection();
			conn.setAutoCommit(false);
			prepstmt = super.createPreparedStmt(conn, "DELETE FROM ALARM2CURRENTTABLE WHERE currentTableIndex2 = ?",new Object[]{index});
			// If no row has that index, executeUpdate affects zero rows and the method still
			// commits without error.
			prepstmt.executeUpdate();

			conn.commit();

		}
		catch (SQLException e) {

			if(conn!=null){
				try {
					conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception while rolling back the transaction :: " + e1.getMessage());
				}
			}
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}	catch(DAOException e){

			if(conn!=null){
				try {
					conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception while rolling back the transaction :: " + e1.getMessage());
				}
			}
			logger.error(e);
			throw new DAOException(" "+ e.getMessage());
		}
		finally{
			try {			
				if(prepstmt!=null)
					prepstmt.close();
			} catch (SQLException e) {
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		} 
	}

}
