/*
 * Composite key that pairs an image name with a long id, with value equality so it can serve as a
 * key in sets and maps.
 */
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

    /**
     * Image names are compared null-safe with String.equals and the ids with ==, so ("a.jpg", 5)
     * equals another ("a.jpg", 5), and (null, 5) equals (null, 5).
     */
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof StillImageRmSyncId)) {
            return false;
        }
        StillImageRmSyncId castOther = (StillImageRmSyncId) other;

        return ((this.getImageName() == castOther.getImageName()) || (this.getImageName() != null
                && castOther.getImageName() != null && this.getImageName().equals(castOther.getImageName())))
                && (this.getRmId() == castOther.getRmId());
    }

    public int hashCode() {
        int result = 17;

        result = 37 * result + (getImageName() == null ? 0 : this.getImageName().hashCode());
        // The cast keeps only the low 32 bits of the id, so ids such as 1 and 4294967297 hash
        // alike while equals still tells them apart.
        result = 37 * result + (int) this.getRmId();
        return result;
    }

}
