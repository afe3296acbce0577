package com.ireasoning.protocol.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.snmp4j.agent.mo.snmp.DateAndTime;

/**
 * Stand-in for iReasoning's SnmpDateAndTime (the iReasoning SNMP toolkit is not
 * served): DateAndTime textual convention (RFC 2579, 11 octets with the time
 * zone) made by snmp4j-agent's DateAndTime.
 */
public class SnmpDateAndTime extends SnmpDataType {

	public SnmpDateAndTime(Calendar calendar) {
		super(DateAndTime.makeDateAndTime(toGregorian(calendar)));
	}

	private static GregorianCalendar toGregorian(Calendar calendar) {
		if (calendar instanceof GregorianCalendar) {
			return (GregorianCalendar) calendar;
		}
		GregorianCalendar gregorian = new GregorianCalendar(calendar.getTimeZone());
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		return gregorian;
	}
}
