package com.sysavio.tstv.rcs.user.ui;

import java.io.Serializable;

/**
 * Key object that represents user in the system.
 * User can be represented either by its id either by key issued from UAS.
 */
public class UiUserKey implements Serializable {

    /**
     * Separator shared by toString and parse. split() treats it as a regular expression, but ":::"
     * contains no metacharacters.
     */
    private static final String ENTRY_SEPARATOR = ":::";
    
    private Long id;
    private String externalKey;

    public UiUserKey() {}

    public UiUserKey(final Long id, final String externalKey) {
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

    /**
     * True when at least one of the two identifiers is set.
     */
    public boolean isValueAssigned() {
        return externalKey != null || id != null;
    }
    
    @Override
    public int hashCode() {
        // Mirrors equals(): externalKey decides first and id only when externalKey is null. With
        // neither set, the key falls back to identity, so two empty keys are unequal.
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
        if (!(obj instanceof UiUserKey)) {
            return false;
        }
        UiUserKey other = (UiUserKey) obj;
        // When this key has an externalKey, the ids are never compared, so (1, "a") equals (2,
        // "a").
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

    /**
     * Converts key to the string of two parts separated by ENTRY_SEPARATOR:<br>
     * first part is an id of user if specified (otherwise empty string);<br>
     * second part is external key if specified (otherwise empty string).
     * This method corresponds <code>parse</code> method.
     * @see #parse(String)
     */
    @Override
    public String toString() {
        final StringBuilder value = new StringBuilder();
        if (id != null) {
            value.append(id.toString());
        }
        value.append(ENTRY_SEPARATOR);
        if (externalKey != null) {
            value.append(externalKey);
        }
        return value.toString();
    }

    /**
     * Parses string value and returns UiUserKey instance or throws exception.
     * Method is inverse of <code>toString</code> method.
     * @see #toString()
     * @param userKey value to be parsed.
     * @return UiUserKey instance with the parsed id and externalKey (each may be null).
     * @throws RuntimeException if given string cannot be parsed to UiUserKey.
     */
    public static UiUserKey parse(final String userKey) {
        final UiUserKey result = new UiUserKey();

        if (userKey == null) {
            throw new RuntimeException("Cannot parse null string to UiUserKey.");
        }
        // Limit 2 keeps any later ":::" inside the external key. Input without the separator
        // yields one entry and is rejected. "42:::abc" gives id 42 and key "abc"; ":::" gives both
        // null.
        final String[] entries = userKey.split(ENTRY_SEPARATOR, 2);
        if (entries.length != 2) {
            throw new RuntimeException("Cannot parse string to UiUserKey: " + userKey);
        }
        final String idValue = entries[0].trim();
        final String externalKeyValue = entries[1].trim();
        if (idValue.length() > 0) {
            // A non-numeric id part throws NumberFormatException, which is a RuntimeException like
            // the other parse failures.
            result.id = Long.parseLong(idValue);
        }
        if (externalKeyValue.length() > 0) {
            result.externalKey = externalKeyValue;
        }
        return result;
    }

}
