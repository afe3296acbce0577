/*
 * Extends a user with access data: a long user id, a nullable all-access flag and a set of
 * UserRmMap links. The wider constructor, the getter and the setter use a raw Set, so callers get
 * no element type from them.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserExt extends BaseAuditableModel {

    private long userId;
    /**
     * Boxed and never defaulted, so it is null until set; isAllRmAccess returns that null as is,
     * and unboxing it in a condition throws NullPointerException.
     */
    private Boolean allRmAccess;
    private Set<UserRmMap> userRmMappings = new HashSet<UserRmMap>(0);

    public UserExt() {
    }

    public UserExt(long userId, String createdBy, String updatedBy, Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.userId = userId;
    }

    /**
     * The mapping set comes before updateDate here, not after it as in the superclass argument
     * order.
     */
    public UserExt(long userId, String createdBy, String updatedBy, Date createDate, Set userRmMappings, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.userId = userId;
        this.userRmMappings = userRmMappings;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Set getUserRmMappings() {
        return this.userRmMappings;
    }

    public void setUserRmMappings(Set userRmMappings) {
        this.userRmMappings = userRmMappings;
    }
    
    public Boolean isAllRmAccess() {
        return allRmAccess;
    }

    public void setAllRmAccess(Boolean allRmAccess) {
        this.allRmAccess = allRmAccess;
    }

}
