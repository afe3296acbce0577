package stubs.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Duration;
import java.util.TimeZone;

import org.h2.tools.SimpleResultSet;

/**
 * Stands in for Oracle built-ins that H2 lacks (H2 aliases, see schema/rcs-schema.sql):
 * the functions NUMTODSINTERVAL and TO_NUMBER and the dictionary view V$TIMEZONE_NAMES.
 */
public class OracleBuiltins {

	private OracleBuiltins() {
	}

	/**
	 * NUMTODSINTERVAL(n, unit): an interval of n days, hours, minutes or seconds.
	 */
	public static Duration numtodsinterval(double n, String unit) {
		long millis;
		String u = unit == null ? "" : unit.trim().toUpperCase();
		if ("DAY".equals(u)) {
			millis = Math.round(n * 86400000d);
		} else if ("HOUR".equals(u)) {
			millis = Math.round(n * 3600000d);
		} else if ("MINUTE".equals(u)) {
			millis = Math.round(n * 60000d);
		} else {
			millis = Math.round(n * 1000d);
		}
		return Duration.ofMillis(millis);
	}

	/**
	 * TO_NUMBER(date - date): the difference in days, as Oracle gives it.
	 */
	public static double toNumber(Duration difference) {
		return difference.toMillis() / 86400000d;
	}

	/**
	 * Rows of V$TIMEZONE_NAMES: the time zone region names known to Java.
	 */
	public static ResultSet timezoneNames(Connection conn) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("TZNAME", Types.VARCHAR, 64, 0);
		if (!"jdbc:columnlist:connection".equals(conn.getMetaData().getURL())) {
			for (String id : TimeZone.getAvailableIDs()) {
				rs.addRow(id);
			}
		}
		return rs;
	}
}
