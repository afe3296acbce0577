package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.RCSConstants.AlarmSeverity;

import java.io.Serializable;

/**
 * Wraps an {@link Alarm} for the event table: gives the creation date in the UI
 * time zone and the severity label. Getter names follow the <code>Alarm</code>
 * properties used as sort criteria.
 */
public class AlarmSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private Alarm alarm;

	public AlarmSummary(Alarm alarm) {
		this.alarm = alarm;
	}

	/**
	 * Returns true for an alarm (not an activity) that is not acknowledged yet.
	 */
	public boolean needsAcknowledge() {
		return RCSConstants.TYPE_ALARM.equals(alarm.getType()) && !alarm.isAcknowledged();
	}

	public Long getId() {
		return alarm.getId();
	}

	/** creation date in the UI display time zone */
	public String getCreateDate() {
		return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(alarm.getCreateDate());
	}

	/** severity label */
	public String getSeverity() {
		Byte code = alarm.getSeverity();
		AlarmSeverity severity = code == null ? null : AlarmSeverity.getAlarmSeverity(code.intValue());
		return severity == null ? null : ConfigReader.getResourceProperty(severity.getLabelKey());
	}

	public String getComponent() {
		return alarm.getComponent();
	}

	public ErrorCode getErrorCode() {
		return alarm.getErrorCode();
	}

	public String getEventName() {
		return alarm.getEventName();
	}

	public String getDescription() {
		return alarm.getDescription();
	}

	public boolean isAcknowledged() {
		return alarm.isAcknowledged();
	}
}
