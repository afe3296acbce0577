package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

/**
 * This <code>Alarm</code> POJO extends @link{AlarmActivityLog} to provide information
 * to other logical components.
 * 
 * @see {@link AlarmActivityLog}
 */
public class Alarm extends AlarmActivityLog {
    /**
     * Creates a new instance. Sets the type as Alarm.
     */
    public Alarm() {
        // Assigns the protected field directly rather than calling setType; the effect is the
        // same.
        this.type = RCSConstants.TYPE_ALARM;
    }
    
    /**
     * Creates a new instance with the specified identification.
     *
     * @param id the unique identifier for the <code>this</code>
     */
    public Alarm(Long id) {
        // Type is not set here, so it stays null unless the caller sets it.
        super(id);
    }

    /**
     * Creates a new instance with <code>Alarm<code> members.
     *
     * @param errorCode the <code>ErrorCode</code> mapped to this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the user that created this <code>AlarmActivityLog</code>
     * @param updatedBy the user that last updated this <code>AlarmActivityLog</code>
     * @param createDate not stored
     * @param updateDate not stored
     */
    public Alarm(Long id, AlarmActivityLog parent, ErrorCode errorCode, String eventName, Byte type, Byte severity, 
            String component, String description, String createdBy, String updatedBy, Date createDate, Date updateDate,
            Set<AlarmActivityLog> children) {
        // The type is taken from the argument, not forced to the alarm type. createDate and
        // updateDate are accepted but not passed on.
        super(id, parent, errorCode, eventName, type, severity, component, description, createdBy, updatedBy, children);
    }
    
    /**
     * Creates a new instance with <code>Alarm</code> members.
     * 
     * @param errorCode the <code>ErrorCode</code> mapped to this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the user that created this <code>AlarmActivityLog</code>
     * @param updatedBy the user that last updated this <code>AlarmActivityLog</code>
     * @param createDate not stored
     * @param updateDate not stored
     */
    public Alarm(Long id, ErrorCode errorCode, String eventName, String createdBy, String updatedBy,
            Date createDate, Date updateDate) {
        // Type and severity stay null here; createDate and updateDate are not stored.
        super(id, errorCode, eventName, createdBy, updatedBy);
    }

    /**
     * Creates a new instance with <code>Alarm<code> members.
     *
     * @param severity the <code>Severity</code> level of this <code>AlarmActivityLog</code>
     * @param component the component that generated this <code>AlarmActivityLog</code>
     * @param description the description describing this <code>AlarmActivityLog</code>
     * @param referenceId not stored
     * @param errorCodeValue the error code value of this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the name of the user/process that created this <code>AlarmActivityLog</code>
     */
    public Alarm(int severity, String component, String description, int referenceId,
            Integer errorCodeValue, String eventName, String createdBy) {
        // Type is always the alarm constant here. errorCodeValue is wrapped in a new ErrorCode by
        // the superclass, and referenceId is not stored.
        super(RCSConstants.TYPE_ALARM, severity, component, description, referenceId, 
              errorCodeValue, eventName, createdBy);
    }

    /**
     * Two alarms are equal when they have the same id.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests only on the id. Objects.equals treats two null ids as equal, so two
        // unsaved alarms compare equal.
        if (obj == null)
            return false;
        if (obj instanceof Alarm) {
            Alarm alarm = (Alarm) obj;
            if (Objects.equals(this.id, alarm.id))
                return true;
        }
        return false;
    }

    /**
     * Matches equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.id);
    }
}
