package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * This <code>AlarmActivityLog</code> POJO provides a single representation for both
 * @link{Alarm} and @link{Activity}, with customized information to be shared with other
 * components through the logger and/or through databases.
 * 
 * @see {@link Alarm}
 * @see {@link Activity}
 */
public abstract class AlarmActivityLog {

    /**
     * Only the full constructor and setParent set this; every other constructor leaves it null.
     */
    private AlarmActivityLog parent;

    /**
     * Alarm - unique identifier<br>
     * AlarmsActivities - unique identifier
     */
    protected Long id;

    /**
     * The kind of entry: alarm or activity
     */
    protected Byte type;

    /**
     * 0-trace<br>
     * 1-debug<br>
     * 2-info<br>
     * 3-warning<br>
     * 4-error<br>
     * 5-fatal<br>
     */
    protected Byte severity;

    /**
     * The originating component that created this <code>Activity</code>
     */
    protected String component;

    /**
     * The phrase containing information for this <code>Activity</code>
     */
    protected String description;

    /**
     * Null unless a constructor or setErrorCode supplies one. The constructor taking
     * errorCodeValue always creates a new instance.
     */
    private ErrorCode errorCode;

    /**
     * The category describing this <code>Activity</code>
     */
    protected String eventName;

    /**
     * User action indicating that the alarm has been acknowledged
     */
    protected boolean acknowledged;

    /**
     * The user that created this <code>Activity</code>
     */
    private String createdBy;

    /**
     * The user that last updated this <code>Activity</code>
     */
    private String updatedBy;

    /**
     * The date this <code>Activity</code> was created
     */
    private Calendar createDate;

    /**
     * The date this <code>Activity</code> was last updated
     */
    private Calendar updateDate;

    /**
     * The entries that belong to this entry
     */
    protected Set<AlarmActivityLog> children = new HashSet<AlarmActivityLog>(0);

    /**
     * Creates a new instance.
     */
    public AlarmActivityLog() {
    }

    /**
     * Creates a new instance with the specified identification.
     *
     * @param id the unique identifier for the <code>this</code>
     */
    public AlarmActivityLog(Long id) {
        // All other fields keep their defaults: type and severity null, children an empty set.
        this.id = id;
    }

    /**
     * Returns the acknowledged status of the alarm
     * 
     * @return the acknowledged status of the alarm
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Sets the acknowledged status of the alarm
     * 
     * @param acknowledged  the new acknowledged status of the alarm
     */
    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
    

    /**
     * Creates a new instance with <code>AlarmActivityLog<code> members.
     *
     * @param errorCode the <code>ErrorCode</code> mapped to this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the user that created this <code>AlarmActivityLog</code>
     * @param updatedBy the user that last updated this <code>AlarmActivityLog</code>
     */
    public AlarmActivityLog(Long id, ErrorCode errorCode, String eventName, String createdBy, String updatedBy) {
        // Type, severity, component and description stay null with this constructor.
        this.id = id;
        this.errorCode = errorCode;
        this.eventName = eventName;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
    }
    
    /**
     * Creates a new instance with <code>AlarmActivityLog<code> members.
     *
     * @param type the type of this <code>AlarmActivityLog</code>
     * @param severity the <code>Severity</code> level of this <code>AlarmActivityLog</code>
     * @param component the component that generated this <code>AlarmActivityLog</code>
     * @param description the description describing this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the name of the user/process that created this <code>AlarmActivityLog</code>
     */
    public AlarmActivityLog(Byte type, int severity, String component, String description, int referenceId,
            String eventName, String createdBy) {
        // type.byteValue() throws NullPointerException if type is null. The severity cast keeps
        // only the low 8 bits, so 300 becomes 44; only 0 to 5 get a label in toString.
        this.type = new Byte(type.byteValue());
        this.severity = new Byte((byte) severity);
        this.component = component;
        this.description = description;
        // referenceId is accepted but not stored.
        this.eventName = eventName;
        this.createdBy = createdBy;
        // A new entry starts with the updater equal to its creator.
        this.updatedBy = createdBy;
    }

    /**
     * Creates a new instance with <code>AlarmActivityLog<code> members.
     *
     * @param type the type of this <code>AlarmActivityLog</code>
     * @param severity the <code>Severity</code> level of this <code>AlarmActivityLog</code>
     * @param component the component that generated this <code>AlarmActivityLog</code>
     * @param description the description describing this <code>AlarmActivityLog</code>
     * @param errorCodeValue the ErrorCodeValue mapped to this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the name of the user/process that created this <code>AlarmActivityLog</code>
     */
    public AlarmActivityLog(Byte type, int severity, String component, String description, int referenceId,
            Integer errorCodeValue, String eventName, String createdBy) {
        // Same rules as the constructor above: type must not be null, and severity is truncated to
        // a byte.
        this.type = new Byte(type.byteValue());
        this.severity = new Byte((byte) severity);
        this.component = component;
        this.description = description;
        this.eventName = eventName;
        // An ErrorCode is always created here, even when errorCodeValue is null; it carries only
        // the code value.
        this.errorCode = new ErrorCode();
        errorCode.setErrorCode(errorCodeValue);
        this.createdBy = createdBy;
        this.updatedBy = createdBy;
    }

    /**
     * Creates a new instance with <code>AlarmActivityLog<code> members.
     * 
     * @param errorCode the <code>ErrorCode</code> mapped to this <code>AlarmActivityLog</code>
     * @param eventName the category describing this <code>AlarmActivityLog</code>
     * @param createdBy the user that created this <code>AlarmActivityLog</code>
     * @param updatedBy the user that last updated this <code>AlarmActivityLog</code>
     * @param type the type of this <code>AlarmActivityLog</code>
     * @param severity the <code>Severity</code> level of this <code>AlarmActivityLog</code>
     * @param component the component that generated this <code>AlarmActivityLog</code>
     * @param description the description describing this <code>AlarmActivityLog</code>
     */
    public AlarmActivityLog(Long id, AlarmActivityLog parent, ErrorCode errorCode, String eventName, Byte type, Byte severity, 
            String component, String description, String createdBy, String updatedBy,
            Set<AlarmActivityLog> children) {
        // All references are stored as given, with no copying. A null children set replaces the
        // empty default, so getChildren can then return null.
        this.id = id;
        this.parent = parent;
        this.errorCode = errorCode;
        this.eventName = eventName;
        this.type = type;
        this.severity = severity;
        this.component = component;
        this.description = description;
        this.children = children;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
    }

    /**
     * Returns the id of this <code>AlarmActivityLog</code>.
     * 
     * @return the id of this <code>AlarmActivityLog</code>
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Sets the id of this <code>AlarmActivityLog</code> to newId.
     * 
     * @param newId the new id for this <code>AlarmActivityLog</code>
     */
    public void setId(Long newId) {
        this.id = newId;
    }

    /**
     * Returns the type of this <code>AlarmActivityLog</code>.
     *
     * @return type of this <code>AlarmActivityLog</code>.<br>
     */
    public Byte getType() {
        return type;
    }

    /** 
     * Sets the type of this <code>AlarmActivityLog</code>.
     *
     * @param type value for the type of this <code>AlarmActivityLog</code>
     */
    public void setType(Byte type) {
        this.type = type;
    }

    /**
     * Returns the severity of this <code>AlarmActivityLog</code>.
     * 
     * @return the <code>Severity</code> of this <code>AlarmActivityLog</code>
     */
    public Byte getSeverity() {
        return severity;
    }

    /**
     * Sets the severity of this <code>AlarmActivityLog</code> to newSeverity.
     * 
     * @param newSeverity the new <code>Severity</code> of this <code>AlarmActivityLog</code>
     */
    public void setSeverity(Byte newSeverity) {
        this.severity = newSeverity;
    }

    /**
     * Returns the component that created this <code>AlarmActivityLog</code>
     * 
     * @return the component that created this <code>AlarmActivityLog</code>
     */
    public String getComponent() {
        return component;
    }

    /**
     * Returns the <code>ErrorCode</code> for this <code>AlarmActivityLog</code>.
     *
     * @return the <code>ErrorCode</code> for this <code>AlarmActivityLog</code>
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the <code>ErrorCode</code> for this <code>AlarmActivityLog</code>.
     * 
     * @param newErrorCode the new <code>ErrorCode</code> for this <code>AlarmActivityLog</code>
     */
    public void setErrorCode(ErrorCode newErrorCode) {
        this.errorCode = newErrorCode;
    }
    
    public String getEventName() {
        return eventName;
    }

    /**
     * @param eventName the eventName to set
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Sets the component that created this <code>AlarmActivityLog</code>
     * 
     * @param newComponent the new component that created this <code>AlarmActivityLog</code>
     */
    public void setComponent(String newComponent) {
        this.component = newComponent;
    }

    /**
     * Returns the description of this <code>AlarmActivityLog</code>
     * 
     * @return the description of this <code>AlarmActivityLog</code>
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of this <code>AlarmActivityLog</code> to newDescription
     * 
     * @param newDescription the new description of this <code>AlarmActivityLog</code>
     */
    public void setDescription(String newDescription) {
        this.description = newDescription;
    }
    
    public AlarmActivityLog getParent() {
        return parent;
    }

    public void setParent(AlarmActivityLog parent) {
        this.parent = parent;
    }

    /**
     * Returns the live set, so changes made by callers alter this entry's children.
     */
    public Set<AlarmActivityLog> getChildren() {
        return children;
    }

    public void setChildren(Set<AlarmActivityLog> children) {
        this.children = children;
    }

    /**
     * Returns a descriptive version of this <code>AlarmActivityLog</code>.
     * 
     * Includes the createdDate, severityString, type, id, createdBy, 
     * component, and description.
     */
    @Override
    public String toString() {
        // Produces "<date> [INFO] [7, <type>,<createdBy>] [<component>] - <description>" for
        // severity 2 and id 7. There is no space between the type and createdBy.
        StringBuilder sb = new StringBuilder();

        Calendar d = this.getCreateDate();

        // With no create date the current time is printed, so the same entry can print differently
        // on each call.
        if (d == null)
            d = Calendar.getInstance();

        sb.append(CommonUtils.formatCalendarDateTimeWithTimeZone(d, d.getTimeZone()));
        String severityString = "";
        // A null severity maps to -1. Like any value outside 0 to 5, it matches no case and prints
        // as "[]".
        switch (this.severity == null ? -1 : this.severity.intValue()) {
            case 0:
                severityString = "TRACE";
                break;
            case 1:
                severityString = "DEBUG";
                break;
            case 2:
                severityString = "INFO";
                break;
            case 3:
                severityString = "WARNING";
                break;
            case 4:
                severityString = "ERROR";
                break;
            case 5:
                severityString = "FATAL";
                break;
        }
        sb.append(" [" + severityString + "]");
        // A null id, type, creator, component or description is printed as "null".
        sb.append(" [").append(id).append(", ").append(type).append(",");
        sb.append(getCreatedBy());
        sb.append("]");
        sb.append(" [" + component + "] - ");
        sb.append(description);

        return sb.toString();
    }    

    /**
     * Gets the date this <code>AlarmActivityLog</code> was created.
     * 
     * @return the date this <code>AlarmActivityLog</code> was created
     */
    public Calendar getCreateDate() {
        return this.createDate;
    }


    /**
     * Sets the date this <code>AlarmActivityLog</code> was created.
     * 
     * @param newCreateDate the date this <code>AlarmActivityLog</code> was created
     */
    public void setCreateDate(Calendar newCreateDate) {
        this.createDate = newCreateDate;
    }


    /**
     * Gets the date this <code>AlarmActivityLog</code> was last updated.
     * 
     * @return the date this <code>AlarmActivityLog</code> was last updated
     */
    public Calendar getUpdateDate() {
        return this.updateDate;
    }


    /**
     * Sets the date this <code>AlarmActivityLog</code> was last updated.
     * 
     * @param newUpdateDate the date this <code>AlarmActivityLog</code> was last updated
     */
    public void setUpdateDate(Calendar newUpdateDate) {
        this.updateDate = newUpdateDate;
    }


    /**
     * Gets the user that created this <code>AlarmActivityLog</code>.
     * 
     * @return String the user that created this <code>AlarmActivityLog</code>
     */
    public String getCreatedBy() {
        return this.createdBy;
    }


    /**
     * Sets the user that created this <code>AlarmActivityLog</code>.
     * 
     * @param newCreatedBy the user that created this <code>AlarmActivityLog</code>
     */
    public void setCreatedBy(String newCreatedBy) {
        this.createdBy = newCreatedBy;
    }


    /**
     * Gets the user that last updated this <code>AlarmActivityLog</code>.
     * 
     * @return String the user that last updated this <code>AlarmActivityLog</code>
     */
    public String getUpdatedBy() {
        return this.updatedBy;
    }


    /**
     * Sets the user that last updated this <code>AlarmActivityLog</code>.
     * 
     * @param newUpdatedBy the user that last updated this <code>AlarmActivityLog</code>
     */
    public void setUpdatedBy(String newUpdatedBy) {
        this.updatedBy = newUpdatedBy;
    }

}
