package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ContractDocSummary;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.CopyrightHolder;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

public class ContractDao extends BaseDao {
    /**
     * One logger shared by all instances; each generic method below logs and rethrows a
     * RuntimeException unchanged, so callers see the original Hibernate exception.
     */
    private static final Log log = LogFactory.getLog(ContractDao.class);


    public void persist(Contract transientInstance) {
        log.debug("persisting Contract instance");
        try {
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void attachDirty(Contract instance) {
        log.debug("attaching dirty Contract instance");
        try {
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    public void attachClean(Contract instance) {
        log.debug("attaching clean Contract instance");
        try {
            // LockMode.NONE reattaches the detached instance to the session without a version
            // check and without taking a database lock.
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    public void delete(Contract persistentInstance) {
        log.debug("deleting Contract instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    public Contract merge(Contract detachedInstance) {
        log.debug("merging Contract instance");
        try {
            Contract result = (Contract) getSession().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Contract findById(long id) {
        log.debug("getting Contract instance with id: " + id);
        try {
            // Session.get returns null rather than throwing when no row has this id, so callers
            // must handle a null result.
            Contract instance = (Contract) getSession().get(Contract.class.getName(), id);
            if (instance == null) {
                log.debug("get successful, no instance found");
            } else {
                log.debug("get successful, instance found");
            }
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public List<Contract> findByExample(Contract instance) {
        log.debug("finding Contract instance by example");
        try {
            // Example.create matches on the example's non-null properties and ignores its
            // identifier, so an example with only a title set returns every contract with that
            // title.
            List<Contract> results = (List<Contract>) getSession().createCriteria(Contract.class.getName()).add(
                            Example.create(instance)).list();
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }
    
    /**This method is used to update contract info .
	 * @param contract 
	 * @param copyrightHolderId
	 * @param contractDocList - list of contract docs uploaded
	 * @throws RCSException - if no copyright holder exists for the copyright holder id 
	 */
	public void updateContract(Contract contract, long copyrightHolderId, List<ContractDocSummary> contractDocList) throws RCSException {
		log.debug("updating Contract");
		// Session.load may return an uninitialised proxy; if no contract has this id, the failure
		// shows up when the proxy is first used in the setters below.
		Contract existingContract = (Contract) this.getSession().load(Contract.class, contract.getContractId());
		CopyrightHolder copyrightHolder = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().findById(copyrightHolderId);
		if(copyrightHolder==null){
			throw new RCSException("invalid.copyrightholder",new Object[0]);
		}
		// Only these six fields are copied from the submitted contract; every other property of
		// the stored contract keeps its database value.
		existingContract.setCopyrightHolder(copyrightHolder);
		existingContract.setEffectiveDate(contract.getEffectiveDate());
		existingContract.setExpiryDate(contract.getExpiryDate());
		existingContract.setNotes(contract.getNotes());
		existingContract.setStatus(contract.getStatus());
		existingContract.setTitle(contract.getTitle());
		// The document sync runs against the managed entity, so it can query the stored documents
		// by this contract's id and attach new ones to it.
		RCSDaoFactory.getDaoFactory().getContractDocumentDao().saveContractDocuments(existingContract, contractDocList);
		this.getSession().update(existingContract);
	}
	
	/**This method is used to create a new contract.
	 * @param contract 
	 * @param copyrightHolderId
	 * @param contractDocList - list of contract docs uploaded
	 * @throws RCSException - if no copyright holder exists for the copyright holder id 
	 */

	public void createContract(Contract contract, long copyrightHolderId,  List<ContractDocSummary> contractDocList) throws RCSException {
		log.debug("creating Contract");
		// A missing holder aborts the method before anything is saved.
		CopyrightHolder copyrightHolder = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().findById(copyrightHolderId);
		if(copyrightHolder==null)
			throw new RCSException("invalid.copyrightholder",new Object[0]);
		contract.setCopyrightHolder(copyrightHolder);
		// The contract must be saved first so that it has an id when saveContractDocuments queries
		// by contract id and links the new documents to it.
		this.getSession().save(contract);

		RCSDaoFactory.getDaoFactory().getContractDocumentDao().saveContractDocuments(contract, contractDocList);
	}

	public List<Contract> getAllContracts(PaginationInfo paginationInfo) {
		log.debug("getting all the contracts");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("from Contract c ");
			// Status 2 marks a soft-deleted contract (deleteContracts sets it), so those rows
			// never appear in the listing.
			queryBuilder.append(" where c.status!=2 ");
			String sortField = paginationInfo.getSortCriterion();
			// Falls back to ordering by primary key when the table has no sort column chosen,
			// which keeps page boundaries stable.
			if(sortField==null)
				sortField ="contractId";
			queryBuilder.append(" ORDER BY c.").append(sortField).append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
			Query queryObject = this.getSession().createQuery(queryBuilder.toString());
			// Page size and offset come straight from PaginationInfo; for example, 10 per page
			// starting at index 20 returns rows 21 to 30 of the sorted result.
			queryObject.setMaxResults(paginationInfo.getResultsPerPage()); 
			queryObject.setFirstResult(paginationInfo.getResultStartingIndex());
			List<Contract> results = (List<Contract>)queryObject.list();
			log.debug("getAllContracts successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllContracts failed ",re);
			throw re;
		}	
	}
	
	public List<Contract> getAllContractsOfCopyrightHolder(PaginationInfo paginationInfo, long copyrightHolderId) {
		log.debug("getting all the contracts");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("from Contract c ");
			queryBuilder.append(" where c.status!=2 ");
			if(copyrightHolderId>0){
				queryBuilder.append("and c.copyrightHolder.copyrightHolderId="+copyrightHolderId+" ");
			}
			String sortField = paginationInfo.getSortCriterion();
			if(sortField==null)
				sortField ="contractId";
			queryBuilder.append(" ORDER BY c.").append(sortField).append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
			Query queryObject = this.getSession().createQuery(queryBuilder.toString());
			queryObject.setMaxResults(paginationInfo.getResultsPerPage()); 
			queryObject.setFirstResult(paginationInfo.getResultStartingIndex());
			List<Contract> results = (List<Contract>)queryObject.list();
			log.debug("getAllContracts successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllContracts failed ",re);
			throw re;
		}	
	}

	/**
	 * this method is used to find the total contract count
	 * @return the number of contracts that are not deleted
	 */

	public int getNumOfContracts() {
		// Zero selects no holder filter, so this counts every contract whose status is not 2.
		return getNumOfContracts(0);
	}
	
	/**
	 * this method is used to find the total contract count corresponding to a
	 * copyright holder. If the copyrightHolderId is 0 then it will return the
	 * count of all the contracts
	 * 
	 * @param copyrightHolderId
	 * @return the number of contracts that are not deleted
	 */
	public int getNumOfContracts(long copyrightHolderId){
		log.debug("getting the total number of contracts");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("select count(c.contractId) from Contract c ");
			queryBuilder.append(" where c.status!=2 ");
			if(copyrightHolderId>0){
				queryBuilder.append(" and c.copyrightHolder.copyrightHolderId="+copyrightHolderId+" ");
			}
			// HQL count returns a Long, taken from the first row of the iterator and narrowed to
			// int.
			return ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
		} catch (RuntimeException re) {
			log.error("getNumOfContracts failed ",re);
			throw re;
		}
	}

	/**
	 * this method is used to delete the contracts
	 * @param contractIDs - contractIDs to delete
	 * @return String[] - array of contract names which are currently in use(if any)
	 */
	public String[] deleteContracts(long[]contractIDs)throws RCSException{
		log.debug("deleting the given contracts");
		Query deleteQuery;
		try {
			StringBuilder queryString = new StringBuilder();
			// Deletion is a soft delete: matching rows get status 2 instead of being removed, so
			// foreign keys from other tables stay valid.
			queryString.append("update Contract c set c.status=2 "); 
			queryString.append("where c.contractId IN(");
			int counter=0;
			int idArrSize = contractIDs.length;
			// Writes the ids as a comma-separated list with no trailing comma; ids {3,5} produce
			// "IN(3,5)".
			for (long contractId : contractIDs) {
				counter++;
				queryString.append(contractId);
				if(counter!=idArrSize)
					queryString.append(",");
			}
			queryString.append(")");

			// Contracts still referenced by a Right whose state is not 2 are left out of the
			// update, so contracts in use keep their status.
			queryString.append(" and c.contractId not in (select r.contract.contractId from Right r where r.state!=2 and r.contract.contractId in (");
			counter=0;
			for (long contractId : contractIDs) {
				counter++;
				queryString.append(contractId);
				if(counter!=idArrSize)
					queryString.append(",");
			}
			queryString.append("))");
			deleteQuery = this.getSession().createQuery(queryString.toString());
			deleteQuery.executeUpdate();
			// Flushes the session after the bulk update so later queries in this session run
			// against the updated rows.
			this.getSession().flush();

			// The returned titles are those of the requested contracts that the update skipped
			// because a live Right still refers to them.
			return getContractsNotHavingRights(contractIDs);
		} catch (RuntimeException re) {
			log.error("Deletion of given Contracts failed ",re);
			// Any runtime failure is logged and replaced by an RCSException with the key
			// "internal.error", so callers receive only that message key.
			throw new RCSException("internal.error",new Object[0]);
		}
	}

	/**
	 * Returns the distinct titles of the given contracts that are referenced by at least one Right
	 * whose state is not 2; the result is an empty array when none are.
	 */
	private String[] getContractsNotHavingRights(long[]contractIDs)throws RCSException{
		try {
			StringBuilder queryString = new StringBuilder();
			queryString.append("select distinct r.contract.title from Right r "); 
			queryString.append(" where r.state!=2 and r.contract.contractId in (");
			int counter=0;
			int idArrSize = contractIDs.length;
			for (long contractId : contractIDs) {
				counter++;
				queryString.append(contractId);
				if(counter!=idArrSize)
					queryString.append(",");
			}
			queryString.append(")");
			Query query = this.getSession().createQuery(queryString.toString());
			List<String> contractTitleList = query.list();
			return contractTitleList.toArray(new String[]{});
		} catch (RuntimeException re) {
			log.error("Deletion of given Contracts failed ",re);
			throw new RCSException("internal.error",new Object[0]);
		}
	}
	
	/**
	 * 
	 * @param title
	 * @return contractId, or -1 if none is found
	 */
	public long getContractIdByTitle(String title){
		
		log.debug("getting the contractId based on Title");
		try {
			StringBuilder queryBuilder = new StringBuilder();
				queryBuilder.append("select c.contractId from Contract c ");
				// The title is bound as positional parameter 0, and soft-deleted contracts are
				// ignored.
				queryBuilder.append(" where c.status!=2 and c.title=?");
				Query query = this.getSession().createQuery(queryBuilder.toString());
				query.setString(0, title);
				List<Long> IdList = query.list();
				// When several live contracts share the title, the first id the database returns
				// is used.
				if (IdList.size() > 0) {
					return IdList.get(0);
				}
			//return -1 if no Id are found
			return -1l;
			
		} catch (RuntimeException re) {
			log.error("getContractIdByTitle failed ", re);
			throw re;
		}	
	}
	
	/**
	 * Runs a native SQL count through doWork and reports whether any non-deleted recording ends at
	 * or after the contract's expiry date on a schedule whose only mapped right (per schedule and
	 * rm_id) is an active right (state 1) of this contract. The contract needs a non-null expiry
	 * date and id.
	 */
	public boolean areCurrentOrFutureRecordingsExist(final Contract contract) {
		// The anonymous Work class can only capture final locals, so this builder carries the
		// result out: it stays empty for false and holds "true" when the count is positive.
		final StringBuilder statusBuilder = new StringBuilder();
		Work aWork = new Work() {	
		  @Override
			public void execute(Connection connection) throws SQLException {
		  	try {
		  		PreparedStatement pstmt = null;
		  		ResultSet rs = null;
		  		StringBuilder queryBuilder = new StringBuilder();
		  		try {
						// to_timestamp_tz is an Oracle function; the formatted expiry date
						// followed by its time zone id must match the mask 'mm-dd-yyyy hh24:mi:ss
						// tzr', and the value is then converted to each recording's own zone
						// before comparing.
						queryBuilder.append(" select count(1) from recording rec ")
								.append(" join ( select schedule_id from (select schedule_id, right_id, ")
								.append(" count(1) over ( partition by schedule_id,rm_id ) as counter from recordable_rights_map )  temp where  temp.counter = 1 ")
								.append(" and exists (select 1 from right where right.state =1 ")
								.append(" and right.right_id = temp.right_id and contract_id =? )) ").append(" schedules ")
								.append("on (schedules.schedule_id = rec.schedule_id) ")
								.append("where rec.adjusted_end_time >=  ")
								.append("  to_timestamp_tz('")
								.append(CommonUtils.formatCalendarDateTime(contract.getExpiryDate()))
								.append(" ").append(contract.getExpiryDate().getTimeZone().getID()).append("'").append(", ")
								.append(" 'mm-dd-yyyy hh24:mi:ss tzr') at time zone to_char (CAST(rec.adjusted_end_time AS TIMESTAMP WITH TIME ZONE),'TZR')  ")
								.append(" and rec.status != ").append(RCSConstants.RecordingStatus.Deleted.getIntValue());

		  			pstmt = connection.prepareStatement(queryBuilder.toString());
		  			// The contract id is the only bind parameter, filling the contract_id
		  			// placeholder inside the rights subquery.
		  			pstmt.setLong(1, contract.getContractId());
		  			rs = pstmt.executeQuery();
		  			if(rs.next()){
		  				int count = rs.getInt(1);
		  				if(count>0){
		  					statusBuilder.append("true");
		  				}
		  			}
		  		} finally {
		  			// The result set and statement are closed in finally, so they are released
		  			// even when the query fails.
		  			DBUtils.close(rs, pstmt);
		  		}
		  	} catch (SQLException sqlEx){
		  		log.fatal("Error areCurrentOrFutureRecordsExist" , sqlEx);
		  		// The SQLException is logged and rethrown so the failure reaches the caller
		  		// through doWork and is not swallowed.
		  		throw sqlEx;
		  	}
			}
		};	
		getSession().doWork(aWork);
		// Boolean.valueOf gives true only for the text "true", so an empty builder yields false.
		return Boolean.valueOf(statusBuilder.toString());
	}	
	
	/**
	 * Calls the stored procedure PROCESSTSTV.processrecordables with the contract's id as its
	 * single argument, on the session's own JDBC connection so it runs in the current transaction.
	 */
	public void processRecorables(final Contract contract) {
		Work aWork = new Work() {	
		  @Override
			public void execute(Connection connection) throws SQLException {
		  	try {
		  		CallableStatement cstmt = null;
		  		try {
		  			cstmt = connection.prepareCall("call PROCESSTSTV.processrecordables(?)");
			  		cstmt.setLong(1, contract.getContractId());
			  		cstmt.execute();
		  		} finally {
		  			DBUtils.close(cstmt);
		  		}
		  	} catch (SQLException sqlEx){
		  		log.fatal("Error processRecorables" , sqlEx);
		  		throw sqlEx;
		  	}
			}
		};	
		getSession().doWork(aWork);
	}	
	
}
