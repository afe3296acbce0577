package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * Interface for Auditable fields.
 */
public interface IAuditable {

    /**
     * @param createDate the createDate to set
     */
    void setCreateDate(Date createDate);

    /**
     * @return the createDate
     */
    Date getCreateDate();

    /**
     * @param updateDate the updateDate to set
     */
    void setUpdateDate(Date updateDate);

    /**
     * @return the updateDate
     */
    Date getUpdateDate();

}
