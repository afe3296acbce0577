/*
 * Log entry, a kind of AlarmActivityLog whose constructors all forward to the parent class. The
 * no-argument constructor sets the inherited type field to the log type constant, and the
 * constructor taking severity and component passes that constant to the parent.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Date;
import java.util.Set;

/**
 * Log entry model.
 */
public class Log extends AlarmActivityLog {

	// Constructors

	/** default constructor */
	public Log() {
		super();
		// type is inherited, and it is set only after super() has run.
		type = RCSConstants.TYPE_LOG;
	}

	/** minimal constructor */
	public Log(Long id) {
		super(id);
	}

	/** full constructor */
	public Log(Long id, ErrorCode errorCode, String eventName, String createdBy,
			String updatedBy, Date createDate, Date updateDate) {
		super(id, errorCode, eventName, createdBy, updatedBy);
	}

	/** full constructor */
	public Log(Long id, AlarmActivityLog parent, ErrorCode errorCode,
			String eventName, Byte type, Byte severity, String component,
			String description, String createdBy, String updatedBy,
			Date createDate, Date updateDate, Set<AlarmActivityLog> children) {
		super(id, parent, errorCode, eventName, type, severity,
				component, description, createdBy, updatedBy, children);
	}
	
	/** full constructor */
	public Log(int severity, String component, String description, int referenceId, String eventName, String createdBy) {
		super(RCSConstants.TYPE_LOG, severity, component, description, referenceId, eventName, createdBy);
	}

	/**
	 * Matches only another Log and compares the two id values with ==, so a null argument or an
	 * object of any other class gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof Log) {
			Log log = (Log) obj;
			return this.id == log.id;
		} else {
			return false;
		}
	}
	
}
