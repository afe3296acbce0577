/*
 * Holds one file attached to a Contract: its id, the owning Contract, the file name and the file
 * content as a java.sql.Blob. The eight-argument constructor hands the four audit values to the
 * BaseAuditableModel constructor and fills every field here. The other constructors leave the Blob
 * null, so the content then has to come through setContractFile.
 */
package com.sysavio.tstv.rcs.model;

import java.sql.Blob;
import java.util.Date;

/**
 * This <code>ContractDocument</code> POJO provides all ContractDocument
 * information to other logical components.
 * 
 * @see {@link Contract}
 */

public class ContractDocument extends BaseAuditableModel {
    
    private Long contractDocumentId;
    
    private Contract contract;
    
    private String contractFileName;
    
    private Blob contractFile;
    
    /**
     * Creates a new empty ContractDocument
     */
    public ContractDocument() {
        super();
    }
    
    /**
     * No audit values are taken here, so the superclass no-argument constructor runs implicitly
     * and contractFile stays null.
     */
    public ContractDocument(Long contractDocumentId, Contract contract, String contractFileName) {
        this.contractDocumentId = contractDocumentId;
        this.contract = contract;
        this.contractFileName = contractFileName;
    }
    
    public ContractDocument(Long contractDocumentId, Contract contract,
            String contractFileName, Blob contractFile,
            String createdBy, String updatedBy, Date createDate, Date updateDate) {
        // Java requires the superclass call to come first, so the audit values are passed up
        // before this class's own fields are assigned.
        super(createdBy, updatedBy, createDate, updateDate);
        this.contractDocumentId = contractDocumentId;
        this.contract = contract;
        this.contractFileName = contractFileName;
        this.contractFile = contractFile;
    }

    public Long getContractDocumentId() {
        return contractDocumentId;
    }

    public void setContractDocumentId(Long contractDocumentId) {
        this.contractDocumentId = contractDocumentId;
    }

    public Contract getContract() {
        return contract;
    }

    /**
     * @param contract the contract this document belongs to
     */
    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public String getContractFileName() {
        return contractFileName;
    }

    public void setContractFileName(String contractFileName) {
        this.contractFileName = contractFileName;
    }

    /**
     * Returns the stored Blob reference itself; reading its bytes is left to the caller.
     */
    public Blob getContractFile() {
        return contractFile;
    }

    public void setContractFile(Blob contractFile) {
        this.contractFile = contractFile;
    }
    
    
}
