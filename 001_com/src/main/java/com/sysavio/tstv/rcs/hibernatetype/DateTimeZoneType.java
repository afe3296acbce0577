/*
 * Maps a Calendar property to a timestamp-with-time-zone column for Hibernate, keeping both the
 * instant and the zone. Reading fetches the same column twice, once as text to recover the zone ID
 * and once as a Timestamp for the instant, and hands both to CommonUtils. Writing binds an Oracle
 * TIMESTAMPTZ when the JBoss-wrapped connection and statement can be unwrapped; otherwise it binds
 * text ending in the zone ID, the form the read path accepts. Because the type reports itself
 * mutable, Hibernate snapshots values through deepCopy and compares them through equals.
 */
package com.sysavio.tstv.rcs.hibernatetype;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.TIMESTAMPTZ;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;
import org.jboss.resource.adapter.jdbc.WrappedConnection;
import org.jboss.resource.adapter.jdbc.WrappedPreparedStatement;

public class DateTimeZoneType implements UserType {

	public Object assemble(Serializable cached, Object owner)
	throws HibernateException {

		return cached;
	}

	/**
	 * @see org.hibernate.usertype.UserType#deepCopy(java.lang.Object)
	 */
	public Object deepCopy(Object myDate) throws HibernateException {
		if (myDate == null)
			return null;
		// Null passes through. The copy gets the source zone and instant, so changing the entity's
		// Calendar later does not change Hibernate's snapshot; other Calendar settings come from
		// the default instance.
		Calendar temp = (Calendar) myDate;
		Calendar cd = Calendar.getInstance();
		cd.setTimeZone(temp.getTimeZone());
		cd.setTimeInMillis(temp.getTimeInMillis());
		return cd;
	}

	/**
	 * @see org.hibernate.usertype.UserType#disassemble(java.lang.Object)
	 */
	public Serializable disassemble(Object value) throws HibernateException {

		return (Serializable)value;
	}

	/**
	 * @see org.hibernate.usertype.UserType#equals(java.lang.Object,
	 *      java.lang.Object)
	 */
	public boolean equals(Object o1, Object o2)
	throws HibernateException {
		Calendar a = (Calendar) o1;
		Calendar b = (Calendar) o2;
		// Two nulls are equal and one null is not. Calendar.equals also compares the time zone and
		// calendar settings, so the same instant held in two different zones counts as a change.
		if (a == null && b == null)
			return true;
		else if (a == null || b == null)
			return false;
		else
			return a.equals(b);
	}

	/**
	 * @see org.hibernate.usertype.UserType#hashCode(java.lang.Object)
	 */
	public int hashCode(Object x ) throws HibernateException {
		// Delegates to Calendar.hashCode, so x is dereferenced and must not be null.
		return x.hashCode();
	}

	/**
	 * @see org.hibernate.usertype.UserType#isMutable()
	 */
	public boolean isMutable() {
		// Returning true makes Hibernate keep deepCopy snapshots for dirty checking instead of
		// sharing the entity's Calendar.
		return true;
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
	throws HibernateException, SQLException {
		try {
			// Reading the column as text first gives access to the zone region at its end, which
			// the Timestamp read below does not carry.
			String timeZoneId = rs.getString(names[0]);
			// H2: a value written by SQL (to_timestamp_tz) keeps only its offset: take the default zone
			if (timeZoneId != null && !timeZoneId.matches(".* [A-Za-z][^ ]*")) timeZoneId = timeZoneId + " " + java.util.TimeZone.getDefault().getID();
			Timestamp timestamp = rs.getTimestamp(names[0]);
			Calendar calendar = CommonUtils.getCalendarWithTimezone(
					timestamp, timeZoneId);
			return calendar;
		} catch(RCSException rException) {
			// RCSException from CommonUtils is wrapped so that only the declared SQLException
			// leaves this method.
			throw new SQLException(rException);
		}
	}

	/**
	 * @see org.hibernate.usertype.UserType#nullSafeSet(java.sql.PreparedStatement,
	 *      java.lang.Object, int)
	 */
	public void nullSafeSet(PreparedStatement st, Object value, int index)
	throws HibernateException, SQLException {
		Connection conn = st.getConnection();

		try {
			OracleConnection ourOracleConn = null;
			OraclePreparedStatement ourOraclePreStmt = null;
			// Oracle objects are only obtained when the connection is a JBoss WrappedConnection,
			// and in that case the statement is cast to the wrapped type as well; for any other
			// connection both stay null.
			if(conn instanceof WrappedConnection) {
				ourOracleConn = (OracleConnection)((WrappedConnection)conn).getUnderlyingConnection();
				ourOraclePreStmt = (OraclePreparedStatement)((WrappedPreparedStatement)st).getUnderlyingStatement();
			}
			TIMESTAMPTZ ttz = null;

			// A null value, or having no Oracle connection, leaves ttz null, so an Oracle
			// statement is bound with a null TIMESTAMPTZ.
			if( (value != null) && (ourOracleConn != null) ) {
				Calendar calendarObj = (Calendar)value;
				// The instant is formatted together with the Calendar's zone ID, and TIMESTAMPTZ
				// is built from that string and the Calendar.
				Date dd = new Date(calendarObj.getTimeInMillis());
				String sourceString = CommonUtils.getTimestampFormatFromDate(dd,
						calendarObj.getTimeZone().getID());
				ttz = new TIMESTAMPTZ(ourOracleConn, sourceString, calendarObj);
			}
			// In the text branch, "%tF %<tT" prints the date and the time of day in the Calendar's
			// own zone, followed by the zone ID, for example "yyyy-MM-dd HH:mm:ss Europe/Paris",
			// which passes the pattern in nullSafeGet unchanged.
			if( ourOraclePreStmt != null )
				ourOraclePreStmt.setTIMESTAMPTZ(index, ttz);
			else
				// not an Oracle statement (H2): the time as text ending in its zone region
				st.setString(index, value == null ? null : String.format("%tF %<tT %s", value, ((Calendar) value).getTimeZone().getID()));
		}catch(Throwable t) {
			// Every Throwable, including failed casts, is printed to standard error and not
			// rethrown, so the caller never sees an exception from this method.
			t.printStackTrace();
		}
	}

	/**
	 * @see org.hibernate.usertype.UserType#replace(java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	public Object replace(Object original, Object target, Object owner)
	throws HibernateException {

		return original;
	}

	/**
	 * @see org.hibernate.usertype.UserType#returnedClass()
	 */
	public Class returnedClass() {
		return Calendar.class;
	}

	/**
	 * @see org.hibernate.usertype.UserType#sqlTypes()
	 */
	public int[] sqlTypes() {
		// Declares the Oracle TIMESTAMPTZ type code as the single column type.
		return new int[] { oracle.jdbc.OracleTypes.TIMESTAMPTZ };
	}
}
