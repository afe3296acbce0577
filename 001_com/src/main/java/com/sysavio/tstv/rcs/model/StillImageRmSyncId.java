package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class StillImageRmSyncId implements Serializable {

    private String imageName;
    private long rmId;

    public StillImageRmSyncId() {
    }

    public StillImageRmSyncId(String imageName, long rmId) {
        this.imageName = imageName;
        this.rmId = rmId;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getRmId() {
        return this.rmId;
    }

    public void setRmId(long rmId) {
        this.rmId = rmId;
    }

}
