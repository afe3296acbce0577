package com.ericsson.snmp.nCMAdapter;

/**
 * Plain holder for one alarm-2-current row as read from or written to INCMDAO. No checks are made.
 * Int fields start at 0 and the text fields at null until set.
 */
public class Alarm2CurrentTableEntryVO {

    /**
     * Key of the row. INCMDAO deletes and indexes entries by this value.
     */
    private int currentTableIndex2;
    private int positionNumberC2;
    private int portNumberC2;
    private int alarmIdC2;
    private int alarmTypeC2;
    /**
     * May stay null when never set, so readers should allow a missing text.
     */
    private String alarmTextC2;
    private String sourceTextC2;
    private int severityLevelC2;
    private int referenceNumberC2;
    private int moduleTypeC2;

    /**
     * @return the alarmId
     */
    public int getAlarmIdC2() {
        return alarmIdC2;
    }

    /**
     * @param alarmIdC2
     *            the alarmId to set
     */
    public void setAlarmIdC2(int alarmIdC2) {
        this.alarmIdC2 = alarmIdC2;
    }

    /**
     * @return the alarmText
     */
    public String getAlarmTextC2() {
        return alarmTextC2;
    }

    /**
     * @param alarmTextC2
     *            the alarmText to set
     */
    public void setAlarmTextC2(String alarmTextC2) {
        this.alarmTextC2 = alarmTextC2;
    }

    /**
     * @return the alarmType
     */
    public int getAlarmTypeC2() {
        return alarmTypeC2;
    }

    /**
     * @param alarmTypeC2
     *            the alarmType to set
     */
    public void setAlarmTypeC2(int alarmTypeC2) {
        this.alarmTypeC2 = alarmTypeC2;
    }

    /**
     * @return the currentTableIndex
     */
    public int getCurrentTableIndex2() {
        return currentTableIndex2;
    }

    /**
     * @param currentTableIndex2
     *            the currentTableIndex to set
     */
    public void setCurrentTableIndex2(int currentTableIndex2) {
        this.currentTableIndex2 = currentTableIndex2;
    }

    /**
     * @return the moduleType
     */
    public int getModuleTypeC2() {
        return moduleTypeC2;
    }

    /**
     * @param moduleTypeC2
     *            the moduleType to set
     */
    public void setModuleTypeC2(int moduleTypeC2) {
        this.moduleTypeC2 = moduleTypeC2;
    }

    /**
     * @return the portNumber
     */
    public int getPortNumberC2() {
        return portNumberC2;
    }

    /**
     * @param portNumberC2
     *            the portNumber to set
     */
    public void setPortNumberC2(int portNumberC2) {
        this.portNumberC2 = portNumberC2;
    }

    /**
     * @return the positionNumber
     */
    public int getPositionNumberC2() {
        return positionNumberC2;
    }

    /**
     * @param positionNumberC2
     *            the positionNumber to set
     */
    public void setPositionNumberC2(int positionNumberC2) {
        this.positionNumberC2 = positionNumberC2;
    }

    /**
     * @return the referenceNumber
     */
    public int getReferenceNumberC2() {
        return referenceNumberC2;
    }

    /**
     * @param referenceNumberC2
     *            the referenceNumber to set
     */
    public void setReferenceNumberC2(int referenceNumberC2) {
        this.referenceNumberC2 = referenceNumberC2;
    }

    /**
     * @return the severityLevel
     */
    public int getSeverityLevelC2() {
        return severityLevelC2;
    }

    /**
     * @param severityLevelC2
     *            the severityLevel to set
     */
    public void setSeverityLevelC2(int severityLevelC2) {
        this.severityLevelC2 = severityLevelC2;
    }

    /**
     * @return the sourceText
     */
    public String getSourceTextC2() {
        return sourceTextC2;
    }

    /**
     * @param sourceTextC2
     *            the sourceText to set
     */
    public void setSourceTextC2(String sourceTextC2) {
        this.sourceTextC2 = sourceTextC2;
    }

}
