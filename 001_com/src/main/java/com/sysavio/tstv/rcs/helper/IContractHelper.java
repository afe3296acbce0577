package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ContractDocSummary;
import com.sysavio.tstv.rcs.model.Contract;

import java.util.List;

public interface IContractHelper
{
	/**
	 * This method is used to get all the Contracts 
	 * 
	 * @return List<Contract> - List of Contracts
	 */
	public List<Contract> getAllContracts(PaginationInfo paginationInfo);

	/**
	 * This method is used to get a list of Contracts information corresponding to the copyright holder id passed
	 * 
	 * @return List<Contract> - List of Contracts ordered by name
	 */
	public List<Contract> getAllContractsOfCopyrightHolder(PaginationInfo paginationInfo, long copyrightHolderId);

	/**
	 *  Creates a new contract
	 *  
	 *  @param contract - Contract information
	 *  @param copyrightHolderId - Copyright holder id associated with contract
	 *  @param documentList - List of contract document summary items
	 */
	public void createContract(Contract contract, long copyrightHolderId, List<ContractDocSummary> documentList) throws RCSException;

	/**
	 *  Deletes the Contract information for the given contract ids
	 *  
	 *  @param contractIds - Array of contract ids
	 */	
	public String[] deleteContracts(long contractIds[]) throws RCSException;

	/**
	 *  Updates the Contract information for the given contract ids
	 *  
	 *  @param contract - Contract information
	 *  
	 */
	public void updateContract(Contract contract, long copyrightHolderId, List<ContractDocSummary> documentList) throws RCSException;
	
	/**
	 * This method is used to get Contract information for the given contract id
	 * 
	 * @param contract id
	 * @return Contract information -Contract
	 */
	public Contract getContract(long contractId);

	/**
	 * This method is used to get the list of contract doc summary items in a contract
	 * 
	 * @param contractId - Contract Id
	 * 
	 * @return List<ContractDocSummary> - List of contract doc summary items in the
	 * 			     for the contract id
	 */
	public List<ContractDocSummary> getAllContractDocsOfContract(long contractId);
	
	/**
	 * This method is used to get Number Of Contracts
	 * 
	 * @return int - maximum number of Contracts
	 */
	public int getNumOfContracts();

	/**
	 *  Determines if any contract elements of this contract has or had a recording 
	 *  that has not been deleted, either since their start time or those that is still active or in future
	 *  
	 *  @param contract
	 *  @return boolean 
	 */
	public boolean areCurrentOrFutureRecordingsExist(Contract contract) throws RCSException;
	
	
}
