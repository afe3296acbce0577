/*
 * Links a user to an Rm through a UserRmMapId and can carry a display name. Both id getters read
 * through id, so id must be set before either one is called.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class UserRmMap implements Serializable {

    private UserRmMapId id;
    private String rmName;

    public UserRmMap() {

    }

    public UserRmMap(UserRmMapId id) {
        this.id = id;

    }

    public UserRmMapId getId() {
        return this.id;
    }

    public Long getUserId() {
        return id.getUserId();
    }

    public Long getRmId() {
        return id.getRmId();
    }

    public void setId(UserRmMapId id) {
        this.id = id;
    }

    /**
     * With no name set, a label is built from the id: an rm id of 12 gives "RMID: 12".
     */
    public String getRmName() {
        if (rmName == null) {
            return "RMID: " + id.getRmId();
        } else {
            return rmName;
        }
    }

    public void setRmName(String rmName) {
        this.rmName = rmName;
    }

}
