/*
 * Carries a contract's id, title, effective date and expiry date. All four are set once by the
 * constructor and read back through getters, and there are no setters.
 */
package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Data transfer object for contract summary
 *
 */
public class ContractSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private Calendar effectiveDate;
    private Calendar expiryDate;

    /**
     * The Calendar arguments are stored as given and returned by the getters as the same objects.
     * A caller that changes one of them through a getter also changes this summary's date.
     */
    public ContractSummary(long id, String title, Calendar effectiveDate, Calendar expiryDate) {
        this.id = id;
        this.title = title;
        this.effectiveDate = effectiveDate;
        this.expiryDate = expiryDate;
    }

    /**
     * Contract id
     * @return
     */
    public long getId() {
        return id;
    }

    /**
     * Contract title
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Effective date
     * @return
     */
    public Calendar getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Expiry date
     * @return
     */
    public Calendar getExpiryDate() {
        return expiryDate;
    }
}
