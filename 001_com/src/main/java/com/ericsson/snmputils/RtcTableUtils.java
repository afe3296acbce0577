package com.ericsson.snmputils;

import com.ericsson.snmp.RtcEntry;
import com.ericsson.snmp.RtcTable;
import com.ireasoning.protocol.snmp.SnmpIpAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to get RTC table details from the RCS DB.
 */

public class RtcTableUtils
{
	private static final Log log;
	
	static
	{
		log = LogFactory.getLog(RtcTableUtils.class);
	}

	/**
	 * Updates the RTC details by adding a row to the given table for each RTC.
	 * 
	 * @param table the table to add the rows to
	 */
	public static void updateRtcDetails(RtcTable table)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		RtcEntry entry = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// Unlike the RM table, no deleted filter is applied, so every rtc row is reported.
			stmt = conn.prepareStatement("select rtc.rtc_id, rtc.name, rtc.host_ip_address, rtc.operational_state from rtc");
			rs = stmt.executeQuery();
			if(rs != null)
			{
				while (rs.next())
				{
					// Same state mapping as RmTableUtils: 3 if the value can't be read, and a NULL
					// reads as 0, which becomes 2.
					int state = 3; // used when operational_state can't be read

					try 
					{	
						state = rs.getInt("operational_state");
					} 
					catch(SQLException e)
					{ 
						// do nothing
					}
					
					state = (state == 0) ? 2 : state; // a state of 0 is reported as 2

					SnmpIpAddress rtcIP = null;
					String rtcHostIpAddr = rs.getString("host_ip_address");
					// A NULL host address gets an SnmpIpAddress built with no argument, so the row
					// is still added.
					if (rtcHostIpAddr != null) 
					{
				        rtcIP = new SnmpIpAddress(rtcHostIpAddr);
				    } 
					else 
					{
				        rtcIP = new SnmpIpAddress();
				    }
					
					entry = new RtcEntry(table,
										rs.getInt("rtc_id"),
										rs.getString("name"),
										rtcIP,
										state
									);
					// Nothing here removes rows already added if a later row throws.
					entry.addRow();
	            } 
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get RTC details", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
	}
}
