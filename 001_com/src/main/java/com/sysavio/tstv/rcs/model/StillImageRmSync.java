/*
 * Audited link record between a StillImage and an Rm, keyed by a StillImageRmSyncId made of an
 * image name and a numeric id. The key and the two references are stored separately, and the class
 * does not check that they agree.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;

public class StillImageRmSync extends BaseAuditableModel {

    private StillImageRmSyncId id;
    private StillImage stillImage;
    private Rm rm;

    public StillImageRmSync() {
    }

    public StillImageRmSync(StillImageRmSyncId id, StillImage stillImage, Rm rm, String createdBy, String updatedBy,
            Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.id = id;
        this.stillImage = stillImage;
        this.rm = rm;
    }

    public StillImageRmSyncId getId() {
        return this.id;
    }

    public void setId(StillImageRmSyncId id) {
        this.id = id;
    }

    public Rm getRm() {
        return this.rm;
    }

    public void setRm(Rm rm) {
        this.rm = rm;
    }

    public StillImage getStillImage() {
        return this.stillImage;
    }

    public void setStillImage(StillImage stillImage) {
        this.stillImage = stillImage;
    }

}
