/*
 * Validates and stores contracts, and records each outcome through the alarm/activity log helper.
 * Each method gets its ContractDao from RCSDaoFactory when it is called. Create and update follow
 * one pattern: checks that throw RCSException with a message key, a DAO write, a success activity
 * entry, and catch blocks that raise a critical alarm before rethrowing. Update also compares the
 * submitted dates with the stored contract, protects applied rights and existing recordings,
 * flushes the session, and then reprocesses rights, rules or recordings depending on how the date
 * range moved. The remaining methods pass straight through to the DAOs.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.ContractDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ContractDocSummary;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class ContractHelper
    extends BaseHelper
    implements IContractHelper
{

    @Override
    public void createContract( Contract contract, long copyrightHolderId, List<ContractDocSummary> contractDocList )
        throws RCSException
    {
        try
        {
            ContractDao contractDAO = RCSDaoFactory.getDaoFactory().getContractDao();

            // A positive id means some contract already has this title; a new contract has no id
            // of its own to exclude, so any match is rejected.
            long contractID = contractDAO.getContractIdByTitle( contract.getTitle() );
            if( contractID > 0 )
            {
                throw new RCSException( "contract.invalid.duplicateTitle" );
            }

            // after() is strict, so an effective date equal to the expiry date is accepted.
            if( contract.getEffectiveDate().after( contract.getExpiryDate() ) )
            {
                throw new RCSException( "contract.invalid.expiryDate.early" );
            }

            // A new contract may not expire before the reference date returned by
            // CommonUtils.getDefaultCaledar().
            if( contract.getExpiryDate().before( CommonUtils.getDefaultCaledar() ) )
            {
                throw new RCSException( "contract.expiryDate.past" );
            }

            contractDAO.createContract( contract, copyrightHolderId, contractDocList );
            // The success entry is written only when the DAO create returns without throwing.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
                .addActivityLog( CommonUtils.getMessage( "Contract_CreateSucceeded", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS);
        }
        catch( RCSException ex )
        {
            // Validation failures keep their message key: the alarm (code 2020, critical) combines
            // it with the contract title, and the same exception is rethrown to the caller.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2020,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "Contract_CreateFailed_Params", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS );
            throw ex;
        }
        catch( Exception ex )
        {
            // Any other failure is logged the same way but replaced by a generic "internal.error"
            // RCSException, so the caller gets a message key instead of the original exception.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2020,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "Contract_CreateFailed_Params", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS );
            throw new RCSException( "internal.error" );
        }
    }

    @Override
    public String[] deleteContracts( long[] contractIDs )
        throws RCSException
    {
        ContractDao contractDAO = RCSDaoFactory.getDaoFactory().getContractDao();
        // Returns whatever titles the DAO reports for the given ids; nothing is logged or
        // translated here.
        String[] contractTitles = contractDAO.deleteContracts( contractIDs );
        return contractTitles;
    }

    @Override
    public List<Contract> getAllContracts( PaginationInfo paginationInfo )
    {
        // Paging is handled entirely by the DAO.
        return RCSDaoFactory.getDaoFactory().getContractDao().getAllContracts( paginationInfo );
    }

    @Override
    public List<Contract> getAllContractsOfCopyrightHolder( PaginationInfo paginationInfo, long copyrightHolderId )
    {
        return RCSDaoFactory.getDaoFactory().getContractDao().getAllContractsOfCopyrightHolder( paginationInfo,
            copyrightHolderId );
    }

    @Override
    public int getNumOfContracts()
    {
        return RCSDaoFactory.getDaoFactory().getContractDao().getNumOfContracts();
    }
    
    public int getNumOfContracts(long copyrightHolderId)
    {
    	return RCSDaoFactory.getDaoFactory().getContractDao().getNumOfContracts(copyrightHolderId);
    }

    @Override
    public Contract getContract( long contractID )
    {
        // updateContract treats a null result from this lookup as "contract.invalid".
        return RCSDaoFactory.getDaoFactory().getContractDao().findById( contractID );
    }

    @Override
    public List<ContractDocSummary> getAllContractDocsOfContract( long contractID )
    {
        return RCSDaoFactory.getDaoFactory().getContractDocumentDao().getAllContractDocsOfContract( contractID );
    }

	/**
	 * After the update, the way the dates moved picks the follow-up. An earlier expiry, or a later
	 * effective date that is after the reference date, reprocesses only this contract's
	 * recordings. Otherwise a later expiry, or an earlier effective date still after the reference
	 * date, first reprocesses all rights and rules and then the recordings. The first test wins,
	 * so moving expiry earlier and effective earlier only reprocesses recordings. Moving the
	 * effective date earlier to before the reference date, with expiry unchanged, triggers
	 * neither.
	 */
	@Override
	public void updateContract( Contract contract, long copyrightHolderId, List<ContractDocSummary> contractDocList )
		throws RCSException
	{
		try
		{
			ContractDao contractDAO = RCSDaoFactory.getDaoFactory().getContractDao();
			
			// A null contract and an id with no stored row both fail with the same
			// "contract.invalid" key.
			if( contract == null )
			{
			    throw new RCSException( "contract.invalid" );
			}

			Contract contractInDB = contractDAO.findById( contract.getContractId() );
			
			if( contractInDB == null )
			{
			    throw new RCSException( "contract.invalid" );
			}

			// Save these dates for later use.
			Calendar previousExpiryDate = (Calendar) contractInDB.getExpiryDate().clone();
			// The stored dates are cloned so the comparisons below keep the pre-update values even
			// if the loaded entity's calendars are later modified.
			Calendar previousEffectiveDate = (Calendar) contractInDB.getEffectiveDate().clone();
			// Save the new dates for later use.
			Calendar effectiveDate = contract.getEffectiveDate();
			Calendar expiryDate = contract.getExpiryDate();
			// Read once here; the rights loop rejects status 0 while any right is in state 1.
			int status = contract.getStatus();

			// -1 means no contract has this title; a match on the contract's own id is allowed, so
			// an unchanged title passes.
			long contractID = contractDAO.getContractIdByTitle( contract.getTitle() );
			if( contractID != contract.getContractId() && contractID != -1 )
			{
			    throw new RCSException( "contract.invalid.duplicateTitle" );
			}

			if( contract.getEffectiveDate().after( contract.getExpiryDate() ) )
			{
			    throw new RCSException( "contract.invalid.expiryDate.early" );
			}

		    // The past-expiry check runs only when the expiry date changed, so an already expired
		    // contract can still be edited as long as its expiry date is left as stored.
		    if( !expiryDate.equals( previousExpiryDate ) )
		    {
				if( contract.getExpiryDate().before( CommonUtils.getDefaultCaledar() ) )
				{
					throw new RCSException( "contract.expiryDate.past" );
				}
		    }
			
			// Applied rights must stay within the new contract dates, and the contract
			// cannot be switched off while it has applied rights.
			Set<Right> rightsSet = contractInDB.getRights();
			// Rights come from the stored contract, and only those in state 1 are checked. The
			// checks run in order and the first hit wins. For example, a right running 10–20 March
			// with a new effective date of 12 March fails on the effective date even if the new
			// expiry is also too early.
			for( Right right : rightsSet )
			{
				if( right.getState() == 1 )
				{
					if( effectiveDate.after( right.getStartDate() ) )
					{
						throw new RCSException( "contract.invalid.effectiveDate.forRights", new Object[]{ right.getName() }); 
					}
					else if( expiryDate.before( right.getEndDate() ) )
					{
						throw new RCSException( "contract.invalid.expiryDate.forRights", new Object[]{ right.getName() } );
					}
					else if( status == 0 )
					{
						throw new RCSException( "contract.rights.exist" ); 
					}
				}
			}
			
			// If the contract expiry date is modified earlier, that could make some of the previous recordings no longer valid.
			// If the effective date is modified later, it is the same case.
			if( expiryDate.before( previousExpiryDate )
				|| effectiveDate.after( previousEffectiveDate ) )
			{
				// If there are current or future recordings of the contract,
				// the dates cannot be narrowed.
			    if( areCurrentOrFutureRecordingsExist( contract ) )
			    {
			    	// When both dates narrow at once, the expiry message is the one reported.
			    	if( expiryDate.before( previousExpiryDate ) )
			    	{
			    		throw new RCSException( "contract.expiryDate.cannot_be_reduced" );
			    	}
			    	else
			    	{
			    		throw new RCSException( "contract.effectvie.cannot_be_reduced" );
			    	}
				}
			}
 
			// The DAO update runs only after every check above has passed.
			contractDAO.updateContract( contract, copyrightHolderId, contractDocList );
			
			// The success entry is written before the session is flushed; the flush pushes pending
			// changes so the reprocessing below works against the written row.
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
			.addActivityLog( CommonUtils.getMessage( "Contract_UpdateSucceeded", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS );
			
			// Write pending changes to the database
			getSession().flush();
			
			// Nothing more to process when the contract has no rights.
			if( rightsSet == null || rightsSet.isEmpty() )
			{
				// A null rights set is treated like an empty one, and either one skips all
				// reprocessing.
				return;
			}

			// Expiry date modified earlier or effective date modified later.
			if( expiryDate.before( previousExpiryDate )
				|| ( effectiveDate.after( previousEffectiveDate ) && effectiveDate.after( CommonUtils.getDefaultCaledar() ) ) )
			{
				// Only the recordings of this contract need to be processed.
				contractDAO.processRecorables( contractDAO.findById( contract.getContractId() ) );
			}
			// Expiry date modified later or effective date modified earlier.
			else if( expiryDate.after( previousExpiryDate )
					|| ( effectiveDate.before( previousEffectiveDate ) && effectiveDate.after( CommonUtils.getDefaultCaledar() ) ) )
			{
				// Process all rights and rules again.
				RCSHelperFactory.getHelperFactory().getRightsHelper().processRightsAndRules();

				// Then process the recordings of this contract.
				RCSDaoFactory.getDaoFactory().getContractDao().processRecorables( contractDAO.findById( contract.getContractId() ) );
			}
		}
		catch( RCSException ex )
		{
			// Update failures are alarmed under code 2021; as in createContract, an RCSException
			// keeps its key and anything else becomes "internal.error".
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
				2021,
				RCSConstants.AlarmSeverity.Critical.getCode(),
				CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "Contract_UpdateFailed_Params", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS );
			throw ex;
		}
		catch( Exception ex )
		{
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
				2021,
				RCSConstants.AlarmSeverity.Critical.getCode(),
				CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "Contract_UpdateFailed_Params", contract.getTitle() ), RCSConstants.EventNameKey.CONTRACTS );
			throw new RCSException( "internal.error" );
		}
	}

	@Override
	public boolean areCurrentOrFutureRecordingsExist(Contract contract)
			throws RCSException {
		// Pure delegation; updateContract calls it only when the date range narrows.
		return RCSDaoFactory.getDaoFactory().getContractDao()
				.areCurrentOrFutureRecordingsExist(contract);
	}
}
