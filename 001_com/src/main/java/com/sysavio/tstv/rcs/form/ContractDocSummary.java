package com.sysavio.tstv.rcs.form;

import java.io.Serializable;

/**
 * The ContractDocSummary class is used to summarize ContractDocument
 * information.
 */
public class ContractDocSummary implements Serializable, Comparable<ContractDocSummary> {
	
	//unique identifier for this document entry (i.e. associated with 
	//a contract document)
	private long contractDocumentId;
	
	//the name of the contract document
	private String contractFileName;
	
	//the last modified date
	private String modifiedDate;
	
	/**
	 * Constructs a new {@link #ContractDocSummary()}.
	 */
	public ContractDocSummary() {
		super();
	}
	
	/**
	 * Constructs a new {@link #ContractDocSummary(long, String)} with the
	 * specified unique contract document identifier and the
	 * file name.
	 * 
	 * @param Id {@link long}
	 * @param name {@link String}
	 */
	public ContractDocSummary(long Id, String name) {
		super();
		// modifiedDate stays null until set.
		this.contractDocumentId = Id;
		this.contractFileName = name;
	}
	
	/**
	 * Getter for the {@link #contractDocumentId}.
	 * 
	 * @return {@link long}
	 */
	public long getContractDocumentId() {
		return contractDocumentId;
	}

	/**
	 * Setter for the {@link #contractDocumentId}.
	 * 
	 * @param contractDocumentId {@link long}
	 */
	public void setContractDocumentId(long contractDocumentId) {
		this.contractDocumentId = contractDocumentId;
	}

	/**
	 * Getter for the {@link #contractFileName}.
	 * 
	 * @return {@link String}
	 */
	public String getContractFileName() {
		return contractFileName;
	}

	/**
	 * Setter for the {@link #contractFileName}.
	 * 
	 * @param contractFileName {@link String}
	 */
	public void setContractFileName(String contractFileName) {
		this.contractFileName = contractFileName;
	}

	/**
	 * Getter for the {@link #modifiedDate}.
	 * 
	 * @return {@link String}
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * Setter for the {@link #modifiedDate}.
	 * 
	 * @param modifiedDate {@link String}
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	@Override
	public int compareTo(ContractDocSummary docSummary) {
		
		boolean flag = false;
		
		if (docSummary == null) {
			return 0;
		}

		if (docSummary.getContractFileName() == null) {
			if (this.getContractFileName() != null) {
				return 0;
			}
		} else if (!docSummary.getContractFileName().equals(this.getContractFileName())) {
			return 0;
		}
		
		if (docSummary.getContractDocumentId() == this.getContractDocumentId()) {
			return 1;
		}
		
		return 0;
	}
	
	/* This method is added so that Collection.contains(Object) works properly  
	 */
	@Override
	public boolean equals(Object obj) {
        //check for null 
		if(obj ==null || !(obj instanceof ContractDocSummary)){
                return false; 
        } else { 
        
			// Equal when id and file name match, a null name matching only null; modifiedDate is
			// ignored, as in hashCode.
			ContractDocSummary doc = (ContractDocSummary)obj; 
			
			//check for contractId 
			if(contractDocumentId != doc.getContractDocumentId()){
			     return false; 
			} 
			//check for contractFileName 
			if(contractFileName == null){ 
			    if(doc.getContractFileName() != null) {
					return false; 
			    }  
			} else if(!contractFileName.equals(doc.getContractFileName())){  
			    return false; 
			} 
			return true; 
        } 
	}
	
	/**
	 * Uses the same two fields as equals, so equal summaries hash alike. Id 0 with a null name
	 * gives 17 * 37 * 37 = 23273. The zero test changes nothing, since the hash of Long 0 is
	 * already 0.
	 */
	@Override
	public int hashCode() {
		
		int result = 17; 
		 //calculate based on contractId
		result = 37 * result + (getContractDocumentId() == 0 ? 0 : new Long(getContractDocumentId()).
		         hashCode()); 
		//calculate based on contractFileName 
		result = 37 *result + (getContractFileName() == null ? 0 : getContractFileName().hashCode()); 
		return result; 
	}
	
}
