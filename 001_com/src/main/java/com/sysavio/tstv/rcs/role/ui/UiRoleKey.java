package com.sysavio.tstv.rcs.role.ui;

import java.io.Serializable;

/**
 * Key object that represents a role in the system.
 * Role can be represented either by its id either by key issued from UAS.
 */
public class UiRoleKey implements Serializable {

    private Long id;
    private String externalKey;

    public UiRoleKey() {}

    public UiRoleKey(final Long id, final String externalKey) {
        this.id = id;
        this.externalKey = externalKey;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * @return the externalKey
     */
    public String getExternalKey() {
        return externalKey;
    }

    /**
     * @param externalKey the externalKey to set
     */
    public void setExternalKey(final String externalKey) {
        this.externalKey = externalKey;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (externalKey != null) {
            result = externalKey.hashCode() + 23;
        } else if (id != null){
            result = id.hashCode() + 7;
        } else {
            // null value
            result = super.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof UiRoleKey)) {
            return false;
        }
        UiRoleKey other = (UiRoleKey) obj;
        if (externalKey != null) {
            return externalKey.equals(other.externalKey);
        } else if (other.externalKey != null){
            return false;
        } else if (id != null) {
            return id.equals(other.id);
        } else if (other.id != null) {
            return false;
        }
        // null value
        return super.equals(obj);
        
    }

}
