/*
 * A Hibernate interceptor that fills audit columns, found by property name, in the state arrays
 * that Hibernate passes on insert and on flush of a changed entity. The user name is fixed when
 * the interceptor is constructed, so one instance stands for one user. Returning true tells
 * Hibernate that the array was changed and must be used.
 */
package com.sysavio.tstv.rcs.interceptor;

import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.IAuditable;
import com.sysavio.tstv.rcs.model.RecordingLog;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public class AuditInterceptor  extends EmptyInterceptor {

	private static final long serialVersionUID = 4412198859241172282L;
	private String user;

	public AuditInterceptor(String user) {
		this.user = user;
	}

	public boolean onFlushDirty(
			Object entity,
			Serializable id,
			Object[] currentState,
			Object[] previousState,
			String[] propertyNames,
			Type[] types) {
		boolean modified = false;
		if(entity instanceof IAuditable) {
			// On update, the update date and user are always overwritten. The create fields keep
			// their previous values, and are filled only when no previous value exists, such as
			// when the entity had no loaded snapshot.
			for (int i=0; i < propertyNames.length; i++) {
				if ("updateDate".equals(propertyNames[i])) {
					currentState[i] = new Timestamp(System.currentTimeMillis());
					modified = true;
				} else if ("updatedBy".equals(propertyNames[i])) {
					currentState[i] = user;
					modified = true;
				} else if ("createDate".equals(propertyNames[i])) {
					if(previousState != null && previousState[i] != null)
						currentState[i] = previousState[i];
					else
						currentState[i] = new Timestamp(System.currentTimeMillis());
					modified = true;
				} else if ("createdBy".equals(propertyNames[i])) {
					if(previousState != null && previousState[i] != null)
						currentState[i] = previousState[i];
					else
						currentState[i] = user;
					modified = true;
				}
			}
		}
		return modified;
	}

	public boolean onSave(Object entity,
			Serializable id,
			Object[] state,
			String[] propertyNames,
			Type[] types) {
		boolean modified = false;
		if(entity instanceof IAuditable) {
			// One timestamp is shared by all fields, so a new row's create and update dates are
			// identical.
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			for (int i=0; i < propertyNames.length; i++) {
				if("createDate".equals(propertyNames[i]) || "updateDate".equals(propertyNames[i])) {
					state[i] = ts;
					modified = true;
				} else if("createdBy".equals(propertyNames[i]) || "updatedBy".equals(propertyNames[i])) {
					state[i] = user;
					modified = true;
				}
			}
		} else if( (entity instanceof AlarmActivityLog) || (entity instanceof RecordingLog) ) {
			for (int i=0; i < propertyNames.length; i++) {
				if("createDate".equals(propertyNames[i]) || "updateDate".equals(propertyNames[i])) {

					if( !(entity instanceof RecordingLog) ){
						if (state[i] == null) {
							state[i] = (Calendar)Calendar.getInstance();
							modified = true;
						}
					}
				} else if("createdBy".equals(propertyNames[i]) || "updatedBy".equals(propertyNames[i])) {
					state[i] = user;
					modified = true;
				}
			}
		}
		return modified;
	}
}
