package com.sysavio.tstv.rcs.model;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This <code>Contract</code> POJO provides all contract information
 * to other logical components. And also provides ContractDocument
 * and Right related data
 * 
 * @see {@link ContractDocument}
 * @see {@link Right}
 */
public class Contract extends BaseAuditableModel {
    /**
     * Primitive long, so an unset contract id reads as 0, never null.
     */
    private long contractId;

    private CopyrightHolder copyrightHolder;

    private String title;

    /**
     * Every new contract starts with status 1 unless a constructor or setStatus supplies another
     * value.
     */
    private int status = 1;

    private Calendar effectiveDate;

    private Calendar expiryDate;

    private String notes;

    /**
     * Both sets start empty, so the getters return non-null until a constructor or setter replaces
     * them.
     */
    private Set<ContractDocument> contractDocuments = new HashSet<ContractDocument>(0);

    /**
     * The rights set follows the same rule as the documents set: empty at first, non-null until
     * replaced.
     */
    private Set<Right> rights = new HashSet<Right>(0);
    
    /**
     * Creates a new empty Contract
     */
    public Contract() {

    }

    /**
     * Creates a new Contract initialized with the provided contract id and CopyrightHolder
     * 
     * @param contractId  the new contract id for the Contract
     * @param copyrightHolder  the new CopyrightHolder for the Contract
     */
    public Contract(long contractId, CopyrightHolder copyrightHolder) {
        // Title, dates and notes stay null; status keeps its default of 1.
        this.contractId = contractId;
        this.copyrightHolder = copyrightHolder;
    }

    /**
     * Creates a new Contract initialized with the provided contract id, title, status, 
     * effective date, expiry date and notes
     * 
     * @param contractId  the new contract id for the Contract
     * @param title  the new title for the Contract
     * @param status  the new status for the Contract
     * @param effectiveDate  the new effective date for the Contract
     * @param expiryDate  the new expiry date for the Contract
     * @param notes  the new notes for the Contract
     * @param createdBy  not stored
     * @param updatedBy  not stored
     * @param createDate  not stored
     * @param updateDate  not stored
     */
    public Contract(long contractId, String title, int status,
            Calendar effectiveDate, Calendar expiryDate, String notes, 
            String createdBy, String updatedBy, Date createDate, Date updateDate) {
        this.contractId = contractId;
        this.title = title;
        this.status = status;
        this.effectiveDate = effectiveDate;
        this.expiryDate = expiryDate;
        this.notes = notes;
    }

    /**
     * Creates a new Contract initialized with the provided contract id, 
     * CopyrightHolder, title, status, effective date, expiry date, 
     * notes, contract documents and rights
     * 
     * @param contractId  the new contract id for the Contract
     * @param copyrightHolder  the new CopyrightHolder for the Contract
     * @param title  the new title for the Contract
     * @param status  the new status for the Contract
     * @param effectiveDate  the new effective date for the Contract
     * @param expiryDate  the new expiry date for the Contract
     * @param notes  the new notes for the Contract
     * @param contractDocuements  the new ContractDocument set for the Contract
     * @param rights  the new Right set for the Contract
     * @param createdBy  not stored
     * @param updatedBy  not stored
     * @param createDate  not stored
     * @param updateDate  not stored
     */
    public Contract(long contractId, CopyrightHolder copyrightHolder,
            String title, int status, Calendar effectiveDate, Calendar expiryDate, 
            String notes, Set<ContractDocument> contractDocuements, Set<Right> rights,
            String createdBy, String updatedBy, Date createDate, Date updateDate) {
        // Both sets are stored by reference, not copied. Passing null replaces the empty defaults,
        // so the getters can return null.
        this.contractId = contractId;
        this.copyrightHolder = copyrightHolder;
        this.title = title;
        this.status = status;
        this.effectiveDate = effectiveDate;
        this.expiryDate = expiryDate;
        this.notes = notes;
        // The parameter name contractDocuements is the one the documents set is read from.
        this.contractDocuments = contractDocuements;
        this.rights = rights;
    }

    public long getContractId() {
        return this.contractId;
    }

    /**
     * @param contractId in long the new contract id value to set
     */
    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    /**
     * @return CopyrightHolder the copyright holder for the contract.
     */
    public CopyrightHolder getCopyrightHolder() {
        return this.copyrightHolder;
    }

    /**
     * @param copyrightHolder the copyrightHolder to set
     */
    public void setCopyrightHolder(CopyrightHolder copyrightHolder) {
        this.copyrightHolder = copyrightHolder;
    }

    /**
     * @return String title of the contract
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the status of the contract
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return Calendar effectiveDate is the date on which the contract agreement takes effect.
     */
    public Calendar getEffectiveDate() {
        return this.effectiveDate;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Calendar effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return Calendar expiryDate is the date on which the contract agreement expires.
     */
    public Calendar getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * @param expiryDate the expiryDate to set
     */
    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @return String notes.
     */
    public String getNotes() {
        return this.notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return Set<ContractDocument> Set of contract documents related to the contract
     */
    public Set<ContractDocument> getContractDocuments() {
        // Returns the live set, so callers' additions and removals change this contract.
        return this.contractDocuments;
    }

    /**
     * @param contractDocuements the contractDocuements to set
     */
    public void setContractDocuments(Set<ContractDocument> contractDocuements) {
        this.contractDocuments = contractDocuements;
    }

    /**
     * @return Set<Right> Set of rights related to the contract
     */
    public Set<Right> getRights() {
        // Returns the live set, so callers' changes alter this contract's rights.
        return this.rights;
    }

    /**
     * @param rights the rights to set
     */
    public void setRights(Set<Right> rights) {
        this.rights = rights;
    }
}
