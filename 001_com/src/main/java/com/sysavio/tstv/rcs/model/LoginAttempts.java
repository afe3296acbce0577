package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * Model class for maintaining info on Login_Attempts table.
 */
public class LoginAttempts extends BaseModel {

    /** User Id. */
    private long userId;
    /** Failed Login Count. */
    private Integer failedLoginCount;
    /** Last Failed Login Date. */
    private Date lastFailedLoginDate;

    /**
     * userId stays 0, and the count and date stay null.
     */
    public LoginAttempts() {

    }

    /**
     * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public LoginAttempts(Long userId) {
        this.userId = userId;
    }

    /**
     * Instantiates a new login attempts.
     * @param userId the user id
     * @param failedLoginCount the failed login count
     * @param lastFailedLoginDate the last failed login date
     */
    public LoginAttempts(long userId, Integer failedLoginCount, Date lastFailedLoginDate) {
        this.userId = userId;
        this.setFailedLoginCount(failedLoginCount);
        this.setLastFailedLoginDate(lastFailedLoginDate);
    }

    /**
     * Gets the user id.
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Sets the user id.
     * @param userId the userId to set
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Gets the failed login count.
     * @return the failedLoginCount
     */
    public Integer getFailedLoginCount() {
        // Null unless set through the three-argument constructor or the setter. Unboxing it into
        // an int then throws NullPointerException.
        return failedLoginCount;
    }

    /**
     * Sets the failed login count.
     * @param failedLoginCount the failedLoginCount to set
     */
    public void setFailedLoginCount(Integer failedLoginCount) {
        this.failedLoginCount = failedLoginCount;
    }

    /**
     * Gets the last failed login date.
     * @return the lastFailedLoginDate
     */
    public Date getLastFailedLoginDate() {
        return lastFailedLoginDate;
    }

    /**
     * Sets the last failed login date.
     * @param lastFailedLoginDate the lastFailedLoginDate to set
     */
    public void setLastFailedLoginDate(Date lastFailedLoginDate) {
        this.lastFailedLoginDate = lastFailedLoginDate;
    }


}
