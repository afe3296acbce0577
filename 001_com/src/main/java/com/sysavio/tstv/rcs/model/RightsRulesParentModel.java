package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * This class represents the model objects for the tables affected by both the rights and recordable rights.
 */
public class RightsRulesParentModel extends BaseAuditableModel {

    /**
     * Unique identifier of the class for serialization and deserialization between
     * front-end and back-end applications.
     */
    private static final long serialVersionUID = 2882134457530063505L;
    /**
     * Boxed fields here (autoApprove, priority, offsetStartTime, offsetEndTime) may be null, so
     * callers must check before unboxing. Priority, as a Byte, holds only -128 to 127.
     */
    private String name;
    /**
     * A primitive int, so state is 0 rather than null when never set.
     */
    private int state;
    /**
     * Calendar is mutable and is stored and returned by reference, not copied. A caller changing
     * the returned object changes this model's dates.
     */
    private Calendar startDate;
    private Calendar endDate;
    private String startTime;
    private String endTime;
    private String dayOfWeek;
    private Boolean autoApprove;
    private String repeat;
    private String hd;
    private String live;
    private BigDecimal offsetStartTime;
    private BigDecimal offsetEndTime;
    private Byte priority;
    /**
     * Starts as a fresh instance, so a model built with either of the short constructors never
     * returns null here. The full constructor and the setter replace it with whatever they are
     * given, including null.
     */
    private MetadataModel metadataModel = new MetadataModel();
    private String dynamicExpression;

    public RightsRulesParentModel() {
        super();
    }

    /**
     * This constructor does not take startTime, endTime or dynamicExpression. They stay null until
     * their setters are called.
     */
    public RightsRulesParentModel(String name, int state, Calendar startDate,
            Calendar endDate, String dayOfWeek, Boolean autoApprove, String repeat, String hd, String live,
            BigDecimal offsetStartTime, BigDecimal offsetEndTime, Byte priority, MetadataModel metadataModel,
            String createdBy, String updatedBy, Date createDate, Date updateDate) {
        // The four audit values are stored by the base class, not here.
        super(createdBy, updatedBy, createDate, updateDate);
        this.name = name;
        this.state = state;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dayOfWeek = dayOfWeek;
        this.autoApprove = autoApprove;
        this.repeat = repeat;
        this.hd = hd;
        this.live = live;
        this.offsetStartTime = offsetStartTime;
        this.offsetEndTime = offsetEndTime;
        this.priority = priority;
        this.metadataModel = metadataModel;
    }

    /**
     * Sets only the audit values. Every rule field stays null (state stays 0) except
     * metadataModel, which keeps its fresh default instance.
     */
    public RightsRulesParentModel(String createdBy, String updatedBy, Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
    }

    /**
     * @return the startDate
     */
    public Calendar getStartDate() {
            return this.startDate;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(Calendar startDate) {
            this.startDate = startDate;
    }

    /**
     * @return the endDate
     */
    public Calendar getEndDate() {
            return this.endDate;
    }

    /**
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(Calendar endDate) {
            this.endDate = endDate;
    }

    /**
     * @return the dayOfWeek
     */
    public String getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * @param dayOfWeek
     *            the dayOfWeek to set
     */
    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * @return the autoApprove
     */
    public Boolean getAutoApprove() {
        return autoApprove;
    }

    /**
     * @param autoApprove
     *            the autoApprove to set
     */
    public void setAutoApprove(Boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    /**
     * @return the repeat
     */
    public String getRepeat() {
        return repeat;
    }

    /**
     * @param repeat
     *            the repeat to set
     */
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    /**
     * @return the hd
     */
    public String getHd() {
        return hd;
    }

    /**
     * @param hd
     *            the hd to set
     */
    public void setHd(String hd) {
        this.hd = hd;
    }

    /**
     * @return the live
     */
    public String getLive() {
        return live;
    }

    /**
     * @param live
     *            the live to set
     */
    public void setLive(String live) {
        this.live = live;
    }

    /**
     * @return the offsetStartTime
     */
    public BigDecimal getOffsetStartTime() {
        return offsetStartTime;
    }

    /**
     * @param offsetStartTime
     *            the offsetStartTime to set
     */
    public void setOffsetStartTime(BigDecimal offsetStartTime) {
        this.offsetStartTime = offsetStartTime;
    }

    /**
     * @return the offsetEndTime
     */
    public BigDecimal getOffsetEndTime() {
        return offsetEndTime;
    }

    /**
     * @param offsetEndTime
     *            the offsetEndTime to set
     */
    public void setOffsetEndTime(BigDecimal offsetEndTime) {
        this.offsetEndTime = offsetEndTime;
    }

    /**
     * @return the priority
     */
    public Byte getPriority() {
        return priority;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(Byte priority) {
        this.priority = priority;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the metadataModel
     */
    public MetadataModel getMetadataModel() {
        return metadataModel;
    }

    /**
     * @param metadataModel
     *            the metadataModel to set
     */
    public void setMetadataModel(MetadataModel metadataModel) {
        this.metadataModel = metadataModel;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return the dynamicExpression
     */
    public String getDynamicExpression() {
        return dynamicExpression;
    }

    /**
     * @param dynamicExpression
     *            the dynamicExpression to set
     */
    public void setDynamicExpression(String dynamicExpression) {
        this.dynamicExpression = dynamicExpression;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
