/*
 * Reads and changes Right records and their related mapping and contract tables. It mixes
 * Hibernate session operations and HQL with plain JDBC, which runs inside Session.doWork
 * callbacks, and with stored-procedure calls. Every method gets its session from the inherited
 * getSession(), so all work runs in whatever session and transaction the caller already has open.
 * A right is treated as removed once its state is 2, the value delete() writes; several queries
 * exclude that state, and others select only state 1. The anonymous Work classes cannot assign
 * locals, so they pass boolean results out through a final StringBuilder that is parsed after
 * doWork returns. Each paged list method has a matching count method with the same filter and no
 * paging.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.ContractSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * Data access object (DAO) for domain model class Right.
 */
public class RightDao extends BaseDao{

	/**
	 * One logger is shared by the whole class. Methods log a failure here and then rethrow it
	 * unchanged, so callers still receive the original exception.
	 */
	private static final Log log = LogFactory.getLog(RightDao.class);

	/**
	 * Makes the transient instance persistent in the current session. The actual insert may wait
	 * until the session flushes, so some database errors can surface later than this call.
	 */
	public void persist(Right transientInstance) {
		log.debug("persisting Right instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate either inserts the instance or reattaches it for update, depending on whether
	 * Hibernate sees it as new. Changes made while it was detached are written at the next flush.
	 */
	public void attachDirty(Right instance) {
		log.debug("attaching dirty Right instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Locking with LockMode.NONE reassociates a detached instance with the session without taking
	 * a database lock or issuing a write. It is meant for instances that have not been changed
	 * while detached.
	 */
	public void attachClean(Right instance) {
		log.debug("attaching clean Right instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Soft delete: an HQL bulk update sets state to 2 for the right's id, and the row stays in the
	 * table. Only getRightId() of the argument is read. Bulk updates go straight to the database
	 * and bypass the session cache, so a Right already loaded in this session keeps its old state
	 * in memory.
	 */
	public void delete(Right persistentInstance) {

		log.debug("deleting Right instance");
		try {
			
			String query = "update Right set state=:newState where rightId= :oldRightId";
			getSession().createQuery(query).setInteger("newState",2)
								.setLong("oldRightId",persistentInstance.getRightId())
								.executeUpdate();
						  
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Hibernate copies the detached instance's state onto a persistent instance and returns that
	 * one. Callers must keep using the returned object; the argument stays detached.
	 */
	public Right merge(Right detachedInstance) {
		log.debug("merging Right instance");
		try {
			Right result = (Right) getSession()
					.merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * load() can return an uninitialised proxy without querying the database. A missing row then
	 * shows up as an exception the first time the proxy's data is read, not at this call.
	 */
	public Right findById(java.lang.Long id) {
		log.debug("getting Right instance with id: " + id);
		try {
			Right instance = (Right) getSession().load(
					Right.class.getName(), id);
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
	
	 /**
	  * Name-clash check among rights whose state is not 2. When rightId is positive, that right
	  * itself is excluded, so an edit that keeps its own name is not a clash. With 0, as for a new
	  * right, any match counts. escapeSql doubles single quotes before the name is placed in the
	  * literal, so a'b becomes a''b.
	  */
	 public boolean isRightExists(long rightId,String name) {		         
	        try {
	        	
	        	String queryString = "";
	        	
	        	if	(rightId > 0) {

	        		 queryString = "select count(rightId) from Right where name='"+StringEscapeUtils.escapeSql(name)+"'" +
						   " and state !="+2 +
						   " and rightId !="+rightId;
					
	        	}else {
	        		 queryString = "select count(rightId) from Right where name='"+StringEscapeUtils.escapeSql(name)+"'" +
					   		" and state !="+2;
	        	}
	        		
	        	// A count query always yields exactly one Long row, even when nothing matches, so
	        	// iterate().next() has a value to read.
	        	long count = (Long)getSession().createQuery(queryString).iterate().next();
				if	(count > 0) {					
					return true;
				}
				else {					
					return false;
				}
			}
			catch (RuntimeException re) {
				log.error("failed to get isRightExists--",re);
				throw re;
			}
	}	
	 
	
	 /**
	  * Method for checking if a non-deleted right exists for the given station and Rm
	  * @param stationId
	  * @param rmId
	  * @return
	  */
	 public boolean isRightExists(final String stationId,final long rmId) {
			
		 // Carries the result out of the callback. The count query returns one row, so either
		 // "true" or "false" is appended once; Boolean.valueOf then parses it after doWork
		 // returns.
		 final StringBuilder statusBuilder = new StringBuilder();
			getSession().doWork(
		      new Work() {
		     
			    public void execute(final Connection connection) throws SQLException {
			    	try {			    		
			    		PreparedStatement pstmt = null;
			   		    ResultSet rs = null;			    		
			    		try {								    						    			
			    			StringBuilder queryBuilder = new StringBuilder();
		    			  
			    			// A right counts only when it is mapped both to the given station and
			    			// to the given Rm, through the two map tables. The station and Rm ids
			    			// are bound as parameters 1 and 2.
			    			queryBuilder.append("select count(1) from RIGHT R, RIGHT_STATION_MAP RSMAP, RIGHT_RM_MAP RRMAP WHERE R.RIGHT_ID = RSMAP.RIGHT_ID ");	    			
			    			queryBuilder.append("AND R.RIGHT_ID = RRMAP.RIGHT_ID AND  RSMAP.STATION_ID=? AND RRMAP.RM_ID=? ");
			    			queryBuilder.append(" AND R.STATE !=").append(2);			    			
			    																    																			    		
			    			pstmt = connection.prepareStatement(queryBuilder.toString());
			    			pstmt.setString(1,stationId);
			    			pstmt.setLong(2,rmId);			    			
						            							
						    rs = pstmt.executeQuery();
						            
					        if	(rs.next()) {

				            	if	(rs.getInt(1) > 0) {				            		 
				            		 statusBuilder.append("true");
		    			    	}
		    			    	else	{
		    				    	statusBuilder.append("false");
		    			    	}
				            }						                    									    		
			    		}
			    		finally {
								 // The inner finally closes the result set and statement before
								 // the outer catch logs and rethrows. Resources are released on
								 // both success and failure.
								 DBUtils.close(rs,pstmt);
				 		}					                    		
			    	}
			    	catch(SQLException sqlEx) {
			            log.fatal("Error while executing isRightExists", sqlEx);
			            throw(sqlEx);
			        }
			    }
			});
		 
			return Boolean.valueOf(statusBuilder.toString()).booleanValue();
		}
	 

	 /**
	  * Calls a stored procedure with the right id and an integer out parameter. A positive out
	  * value makes the method return false; zero or a negative value returns true. There is no
	  * catch here, so a SQLException propagates out of doWork without being logged by this class.
	  */
	 public boolean isRightAllowedToUpdate (final long rightId) {
		 final StringBuilder booleanBuilder = new StringBuilder();
		 getSession().doWork(
		          new Work() {
		         
			        public void execute(final Connection connection) throws SQLException {
			        	CallableStatement cstmt = null;			        
			        	
					    try {
					    		cstmt = connection.prepareCall("call PROCESSTSTV.rightsedit(?,?)");
		
					    		cstmt.setLong(1, rightId);
					    		// The out parameter must be registered before execute(), and
					    		// getInt(2) reads it only after execute() has run.
					    		cstmt.registerOutParameter(2, java.sql.Types.INTEGER);					            		
					   							
					    		cstmt.execute();
									            
					    		int count = cstmt.getInt(2);
					    		
					    		if	(count > 0) {
					    			booleanBuilder.append("false");
					    			
					    		}
					    		else {
					    			booleanBuilder.append("true");
					    		}													         
					    }
					    finally	{					                    		
					                    		DBUtils.close(cstmt);
					    }
					                     
					    
					    
			        }
		 });
		
		 
		boolean ruleEnable =	Boolean.parseBoolean(booleanBuilder.toString());
		
		return ruleEnable;
		 
	 }

	 
	 /**
	  * Each "call" string has one placeholder per parameter the callers set. The remove call has
	  * two inputs and one integer output, the process call has none, and the delete call has one
	  * input.
	  */
	 private static final String CALL_REMOVE_RMS_FROM_RIGHT			= "call PROCESSTSTV.removermsfromright(?,?,?)";
	 private static final String RIGHTS_PROCESS           		 	= "call PROCESSTSTV.rightsprocess()";
	 private static final String DELETE_RIGHT						= "call PROCESSTSTV.deleteright(?)";
	 
	 	 
		 /**
		  * Bound as a single string, the entire comma-separated id list goes to the procedure as
		  * parameter 1, with the right id as parameter 2. Out parameter 3 decides the result: a
		  * positive value returns false, anything else returns true.
		  */
		 public boolean removeRmsFromRight( final String rmIdsCommaSeparated, final long rightId) {
			
			log.debug("removeRmsFromRight() started");
			final StringBuilder booleanBuilder = new StringBuilder();
			
			 getSession().doWork(
				        new Work() {

				            public void execute(final Connection connection) throws SQLException {					          	
					  	
						
				            	CallableStatement cstmt = null;
						
				            	try {
				            		
				            		cstmt = connection.prepareCall(CALL_REMOVE_RMS_FROM_RIGHT);
						            //Pass all the right params
				            		cstmt.setString(1,rmIdsCommaSeparated);
						            cstmt.setLong(2,rightId);					            							          
						            cstmt.registerOutParameter(3, java.sql.Types.INTEGER);					            							            						            
						            
						            cstmt.execute();
						            					
						            int count = cstmt.getInt(3);
						            
						            if	(count > 0) {
						            	
						            	booleanBuilder.append("false");
						            }
						            else {
						            	booleanBuilder.append("true");
						            }
						                   	
									
						            
			            	}
			            	catch(SQLException sqlEx) {
				                log.fatal("Error while executing removeRmsFromRight", sqlEx);
				                throw(sqlEx);
				            }
			            	finally {
				                    DBUtils.close(cstmt);
			            	}
				            
				           
				            
							
					}
			});
			 
			 
			  log.debug("removeRmsFromRight() ended");	
			  // Parses the single word the callback appended; after execute() succeeds it is
			  // always "true" or "false".
			  boolean removeRmSuccess =	Boolean.parseBoolean(booleanBuilder.toString());
			  return removeRmSuccess;		
					
		}
	    
	
	/**
	 * Criteria query by example. Example.create builds conditions from the instance's property
	 * values, and Hibernate leaves out null-valued properties and the identifier by default. A
	 * mostly empty instance therefore matches broadly.
	 */
	public List<Right> findByExample(Right instance) {
		log.debug("finding Right instance by example");
		try {
			List<Right> results = getSession().createCriteria(
					Right.class.getName()).add(
					Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}
	
	/**
	 * Accepts only dot-separated Java identifiers. For example, "contract.title" passes, "title
	 * desc" fails on the space, "a..b" fails on the empty part, and null or "" fail. The paged
	 * queries append the sort criterion to ORDER BY only when this returns true.
	 */
	private static boolean isPropertyPath(String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		// The -1 limit keeps trailing empty strings, so "name." splits into "name" and "" and is
		// rejected.
		for (String part : path.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns one page of a contract's rights in any state. Without a sort criterion that passes
	 * isPropertyPath, no ORDER BY is added, and row order across pages is left to the database.
	 */
	public List<Right> getRightsByContract(long contractId,PaginationInfo paginationInfo) {
        log.debug("finding getRightsByContract");
        try {
        	
        	// The contract id is a long, so appending it puts only digits into the HQL.
        	StringBuilder queryString = new StringBuilder("from Right where contract.contractId=").append(contractId);
			
			if	(isPropertyPath(paginationInfo.getSortCriterion())) {
			
				queryString.append(" order by ").append(paginationInfo.getSortCriterion()).append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
			}										
			System.out.println(queryString);
           	Query query = getSession().createQuery(queryString.toString());
        	 
			// setFirstResult is a zero-based offset and setMaxResults is the page size. For
			// example, a starting index of 20 with 10 per page returns the 21st through 30th rows.
			query.setFirstResult(paginationInfo.getResultStartingIndex());
			query.setMaxResults(paginationInfo.getResultsPerPage());
			List<Right> rights = query.list();
			return rights;
        	
		}
		catch (RuntimeException re) {
			log.error("getRightsByContract failed", re);
			throw re;
		}
	}
	
	/**
	 * Counts the same contract filter as getRightsByContract, over all rows with no paging, so the
	 * caller can work out the page total.
	 */
	public long getRightsByContractCount(long contractId,PaginationInfo paginationInfo) {
        log.debug("finding Right instance by example");
        try {
			
			String queryString = "select count(rightId) from Right where contract.contractId="+contractId;
			return (Long)getSession().createQuery(queryString).iterate().next();
		}
		catch (RuntimeException re) {
			log.error("failed to get the right for the given contract--"+contractId,re);
			throw re;
		}
	}
	
	public List<ContractSummary> getActiveContractSummaryListByCopyrightHolder(final long copyrightHolderId) {
		
			// The callback fills this final list. Its initial capacity of 5 is only a sizing hint,
			// not a limit.
			final List<ContractSummary> contractSummaryList = new ArrayList<ContractSummary>(5);
			
			getSession().doWork(
		          new Work() {
		         
			        public void execute(final Connection connection) throws SQLException {					          	
				  	
					   PreparedStatement pstmt = null;
					   ResultSet rs 		   = null;
					
					   try {
					    	  
						   StringBuilder queryBuilder = new StringBuilder();
						   
						   queryBuilder.append("select contract_id, title, effective_date, expiry_date" );
						   queryBuilder.append(" from contract");
						   queryBuilder.append(" where status = 1");
						   queryBuilder.append(" and expiry_date >= current_timestamp ");
					        	
					        	// This check and the binding check below must stay identical.
					        	// Otherwise the number of placeholders and bound parameters would
					        	// differ and the statement would fail.
					        	if	(copyrightHolderId > 0) {
					        		queryBuilder.append("  and copyright_holder_id =?");
					        	}
					        	
					        	pstmt = connection.prepareStatement(queryBuilder.toString());
					        	
					        	if	(copyrightHolderId > 0) {
					        		pstmt.setLong(1,copyrightHolderId);
					        	}
					        				        	
					        	rs = pstmt.executeQuery();
					        	
			                    while(rs.next()) {	                    											
									//1. conversion
									String str = rs.getString("effective_date");
									// Both the string and the Timestamp form of each date are read
									// and passed together to CommonUtils.getCalendarWithTimezone
									// to build the Calendar.
									Timestamp tsmp = rs.getTimestamp("effective_date");
									Calendar effectiveDateCal = CommonUtils.getCalendarWithTimezone(tsmp,str);
									
									String str1 = rs.getString("expiry_date");
									Timestamp tsmp1 = rs.getTimestamp("expiry_date");
									Calendar expiryDateCal = CommonUtils.getCalendarWithTimezone(tsmp1,str1);
									
									ContractSummary cs = new ContractSummary(rs.getLong("contract_id"),rs.getString("title"),
											effectiveDateCal,expiryDateCal);

									contractSummaryList.add(cs);
			                    }
				                    		
					                    		
					    }
					    catch(SQLException sqlEx) {
					         log.fatal("Error during getActiveContractSummaryListByCopyrightHolder", sqlEx);
					         throw(sqlEx);
					    } 
					    catch(RCSException ex) {
					    	log.fatal("Error during getActiveContractSummaryListByCopyrightHolder", ex);
							// Work.execute may only throw SQLException, so an RCSException from
							// the date conversion is wrapped to get through doWork.
							throw(new SQLException(ex));
					    }
					    finally {
								DBUtils.close(rs,pstmt);
					    }       	
			    }
			});
			
		return contractSummaryList;
	}
	
	/**
	 * Method for getting all non-deleted contracts for a given copyright holder
	 * @param copyrightHolderId
	 * @return contract summaries ordered by title
	 */
	public List<ContractSummary> getNonDeletedContractSummaryListByCopyrightHolder(long copyrightHolderId) {
		
		try {
			// returning only non-deleted contracts
			StringBuilder queryBuilder = new StringBuilder();
								
			// An HQL constructor expression builds ContractSummary objects directly.
			// ContractSummary therefore needs a constructor that takes the id, title, effective
			// date and expiry date in this order.
			queryBuilder.append("select new ").append(ContractSummary.class.getName());
			queryBuilder.append("(contract.contractId, contract.title, contract.effectiveDate, contract.expiryDate) ");
			queryBuilder.append(" from Contract contract");
			queryBuilder.append(" where contract.status != ").append(2);
						
			// The holder filter applies only for positive ids; 0 or less lists contracts with
			// status other than 2 for every holder.
			if	(copyrightHolderId > 0) {
				queryBuilder.append(" and contract.copyrightHolder.copyrightHolderId=");				 
				queryBuilder.append(copyrightHolderId);
			}
						
			queryBuilder.append(" order by contract.title ");
						
			Query query = getSession().createQuery(queryBuilder.toString());				
			
			return query.list();
		}
		catch (RuntimeException ex) {
			log.error(ex);
			throw ex;
		}
	}
	
	
	/**
	 * Returns one page of all rights whose state is not 2, sorted only when the criterion passes
	 * isPropertyPath; getAllRightsCount returns the matching total.
	 */
	public List<Right> getAllRights(PaginationInfo paginationInfo) {
	       
        try {
			
			StringBuilder queryString = new StringBuilder("from Right where state!=").append(2);
			
			if	(isPropertyPath(paginationInfo.getSortCriterion())) {
			
				queryString.append(" order by ").append(paginationInfo.getSortCriterion()).append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
			}										
			System.out.println(queryString);			
									
			Query query = getSession().createQuery(queryString.toString());				
			query.setFirstResult(paginationInfo.getResultStartingIndex());
			query.setMaxResults(paginationInfo.getResultsPerPage());
			
			List<Right> rights = query.list();
			
			return rights;			
		}
		catch (RuntimeException ex) {
			log.error(ex);
			throw ex;	
		}
	}
	
	/**
	 * Returns an empty list without querying when rmIds is null or empty. Otherwise it keeps
	 * rights whose state is not 2, optionally limited by contract and holder, that are mapped to
	 * at least one listed Rm.
	 */
	public List<Right> searchRights(long copyrightHolderId,long contractId,PaginationInfo paginationInfo,List<Long> rmIds) {
	       List<Right> rights = new ArrayList<Right>();
		
		if	(rmIds != null && !rmIds.isEmpty()) {
			
	        try {
				
				StringBuilder queryBuilder = new StringBuilder(" from Right as right1 where right1.state !=").append(2);
				
				// These three checks place " and " connectors so the optional clauses join
				// correctly. With contractId 5 and holder 0, the text becomes "state !=2 and
				// right1.contract.contractId=5", followed by the "and right1.rightId in" clause.
				// With both ids at 0, only the IN clause follows the state test.
				if	(contractId > 0 || copyrightHolderId > 0) {
			    	
				   queryBuilder.append(" and ");						    
				}
				
				if	(contractId > 0) {
			    						    
				   queryBuilder.append(" right1.contract.contractId=").append(contractId);
				}
				
				if	(contractId > 0 && copyrightHolderId > 0) {
						    	
				   queryBuilder.append(" and ");
				}
				
				
				if	(copyrightHolderId > 0) { 								
					queryBuilder.append(" right1.contract.copyrightHolder.copyrightHolderId=").append(copyrightHolderId);
				}
				
				queryBuilder.append("  and right1.rightId in ( select rrm.right.rightId from RightRmMap as rrm where rrm.rm.rmId in  ( ");
				
				StringBuilder rmIdsList = new StringBuilder();
				
				for	(Long rmId : rmIds) {
					
					// Each id is quoted and followed by a comma. For example, ids 4 and 9 give
					// "'4','9',", and cutting at the last comma leaves "'4','9'". The earlier
					// non-empty check guarantees a comma is present.
					rmIdsList.append("'").append(rmId).append("',");			    		
				}
				
				queryBuilder.append(rmIdsList.substring(0,rmIdsList.lastIndexOf(","))).append(" ) )");
				
				
				if	(isPropertyPath(paginationInfo.getSortCriterion())) {
				
					// The criterion gets the right1. prefix, so it must be a property path
					// relative to Right.
					queryBuilder.append(" order by right1.").append(paginationInfo.getSortCriterion()).append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
				}			
				
				Query query = getSession().createQuery(queryBuilder.toString());				
				query.setFirstResult(paginationInfo.getResultStartingIndex());
				query.setMaxResults(paginationInfo.getResultsPerPage());
				
				rights = query.list();
				
			}
			catch (RuntimeException ex) {
				log.error(ex);
				throw ex;	
			}
		}
			return rights;
	}
	
	/**
	 * Mirrors searchRights' filters, but joins RightRmMap directly instead of using a subquery.
	 * count(distinct) counts a right mapped to several listed Rms only once. Returns 0 without
	 * querying when rmIds is null or empty.
	 */
	public long searchRightsCount(long copyrightHolderId,long contractId,PaginationInfo paginationInfo,List<Long> rmIds) {
	       
	       if	(rmIds != null && !rmIds.isEmpty()) {
			
	        try {
				
	        	StringBuilder queryBuilder = new StringBuilder("select count(distinct r.rightId) from Right r, RightRmMap rmap where state!=").append(2);
				
				if	(contractId > 0 || copyrightHolderId > 0) {
			    	
					queryBuilder.append(" and ");						    
				}
				
				if	(contractId > 0) {
			    						    
					queryBuilder.append(" r.contract.contractId=").append(contractId);
				}
				
				if	(contractId > 0 && copyrightHolderId > 0) {
						    	
					queryBuilder.append(" and ");
				}
				
				
				if	(copyrightHolderId > 0) { 								
					queryBuilder.append(" r.contract.copyrightHolder.copyrightHolderId=").append(copyrightHolderId);
				}
				
				// The join condition and IN list always follow, so this connector is appended
				// whether or not the optional clauses were added.
				queryBuilder.append(" and ");
				queryBuilder.append(" r = rmap.right and rmap.rm.rmId in ( ");

				StringBuilder rmIdsList = new StringBuilder();
				
				
				for (Long rmId : rmIds) {

					rmIdsList.append("'").append(rmId).append("',");
				}

				queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
				
				return (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
				
			}
			catch (RuntimeException re) {
				log.error("failed to get searchRightsCount--"+contractId,re);
				throw re;
			}
	       }
	       return 0;
	}


	/**
	 * Counts all rights whose state is not 2, matching getAllRights. The paging argument is not
	 * read.
	 */
	public long getAllRightsCount(PaginationInfo paginationInfo) {
        
        try {
			
			String queryString = "select count(rightId) from Right where state!=" +2;
						
			return (Long)getSession().createQuery(queryString).iterate().next();
		}
		catch (RuntimeException re) {
			log.error("failed to get getAllRightsCount--",re);
			throw re;
		}
	}		
	     
    
    /**
     * <p>
     * Method for calling the rights process stored procedure, followed by
     * the rules process for RIGHTS (when auto approve is set) and for RULES.
     * </p>
     */ 
    public void processRights(boolean autoApprove) 
    {    		  					
		// Passes the flag as the single vararg, so processRightsAndRules runs the RIGHTS rules
		// step only when autoApprove is true.
		processRightsAndRules(autoApprove);    	
    }  	
    
    
    //Runs the rights process, then the rules processes
    public void processRightsAndRules(boolean ... autoApprove) 
    {
					 // Runs three procedure calls in a fixed order on the same connection: the
					 // rights process, then rulesprocess with "RIGHTS" only when the first vararg
					 // is true, then rulesprocess with "RULES" every time. Calling with no
					 // arguments skips the middle step. If any call throws, the later calls do not
					 // run.
					 getSession().doWork(
					        new Work() {
					   
					            public void execute(final Connection connection) throws SQLException {					    			
									CallableStatement cstmt = null;
					
							        try {
							            //Run stored procedure
							        	cstmt = connection.prepareCall(RIGHTS_PROCESS);
							            cstmt.execute();
							            
							            //Release db resources.
			                            DBUtils.close(cstmt);
							          							            
							            // The null and length checks cover both an explicit null
							            // array and a call with no arguments before element 0 is
							            // read.
							            if(autoApprove!=null && autoApprove.length>0 && autoApprove[0])
							            {
							            	//Run stored procedure
							            	cstmt = connection.prepareCall(" call PROCESSTSTV.rulesprocess(?) ");
								            cstmt.setString(1, "RIGHTS");
								            cstmt.execute();
								            
								            //Release db resources.
					                        DBUtils.close(cstmt);
							            }
							            
							            //Run stored procedure
							            cstmt = connection.prepareCall(" call PROCESSTSTV.rulesprocess(?) ");
							            cstmt.setString(1, "RULES");
							            cstmt.execute();
							            
							            //Release db resources.
				                        DBUtils.close(cstmt);
							        }
							        catch(SQLException sqlEx) {
							            log.fatal("Error processRightsAndRules", sqlEx);
							            throw(sqlEx);
							        }
							        finally {
							            DBUtils.close(cstmt);
							        }
									
							}
					});
				
		 

    } 	 
    
     
    /**
     * First, the schedule's recordable column is reset to its default for schedules whose only
     * recordable_rights_map row belongs to this right. Then all of this right's map rows are
     * deleted. The order matters, because the update finds those schedules through the rows the
     * delete removes. Schedules that other rights also map keep their current value.
     */
    public void removeNonRecordablesForRight(Right right) {
    	final long right_id = right.getRightId();
    	
    	
    	getSession().doWork(
		        new Work() {
		 
		            public void execute(final Connection connection) throws SQLException {					    			
						PreparedStatement pstmt = null;
						
						try {
							StringBuilder queryBuilder = new StringBuilder();
							queryBuilder.append("update schedule  ");
							queryBuilder.append(" set recordable=default where schedule_id in"); 
							queryBuilder.append(" ( select map1.schedule_id from recordable_rights_map map1 join"); 
							queryBuilder.append(" ( select schedule_id  from recordable_rights_map group by schedule_id"); 
							// The GROUP BY with HAVING count = 1 keeps only schedules that have
							// exactly one mapping row, so shared schedules are not reset.
							queryBuilder.append(" having count(schedule_id) = 1) single_schedules"); 
							queryBuilder.append(" on (map1.schedule_id = single_schedules.schedule_id and map1.right_id=?)) ");
							
							
							//3. creation of PreparedStatement
							pstmt = connection.prepareStatement(queryBuilder.toString());
							pstmt.setLong(1,right_id);
							pstmt.executeUpdate();
							
							 if(pstmt != null)
		                 {
		                   // The first statement is closed before the variable is reused for the
		                   // delete; the finally then closes the second one.
		                   pstmt.close();
		                 }
							
							pstmt = connection.prepareStatement("delete from recordable_rights_map where right_id=?");
							pstmt.setLong(1,right_id);
							pstmt.executeUpdate();
						}
						catch(SQLException sqlEx) {
			                  log.fatal("Error while executing removeRecordablesForRight", sqlEx);
			                  throw(sqlEx);
			            }
			            finally {
			                   
			                    // Errors from close are ignored so they cannot replace a
			                    // SQLException already being thrown from the try block.
			                    try {
			                        if (pstmt != null) {
			                            pstmt.close();
			                        }
			                    } catch (SQLException sqlException) {
			                        /* Ignore */
			                    }
			    		}
					
						
				}
		});

    }
    
    
    
    	/**
    	 * Returns an empty map without querying when the array is null or empty. Ids with no
    	 * matching row are simply absent from the result, and duplicate ids give one entry.
    	 */
    	public Map<Long, String> getRightIdNames(final long[] rightIds) {

		
        final HashMap<Long, String> idNamesMap = new HashMap<Long, String>();
        if(rightIds == null || rightIds.length == 0)
        {
        	return new HashMap<Long, String>(0);
        }
        
        getSession().doWork(
      		new Work()
      		{
      			public void execute(Connection conn) throws SQLException 
      			{
						PreparedStatement pstmt = null;
						ResultSet rs =null;
						
						int counter=0;
						StringBuilder rightIdsBuilder = new StringBuilder();							
						for(long rightId : rightIds)
						{
							// The post-increment puts a comma before every id except the first.
							// For example, {3, 8} becomes "3,8", and the query reads "in ( 3,8 )".
							if(counter++!=0)
							{
								rightIdsBuilder.append(",");
							}
							rightIdsBuilder.append(rightId);
						}
						try
						{	
							StringBuilder  queryBuilder = new StringBuilder();
							queryBuilder.append("select right_id, name from right where right_id in ( ");
							queryBuilder.append(rightIdsBuilder).append(" )");
						    
							//3. creation of PreparedStatement
						    pstmt = conn.prepareStatement(queryBuilder.toString());
						    rs = pstmt.executeQuery();
						    
						    while(rs.next())
						    {
						    	// put() overwrites, so if several rows share an id, the last one
						    	// read wins.
						    	idNamesMap.put(rs.getLong(1), rs.getString(2));
						    }
							
					    }
					    catch(SQLException sqlEx) {
		                log.fatal("Error while executing getRightIdNames", sqlEx);
		                throw(sqlEx);
			            }
			            finally {
			                   
			                   DBUtils.close(rs,pstmt);
			    		}
						
							
      			}
      		});
        
            return idNamesMap;
		
	}
	
    
	/**
	 * Returns rights in state 1 that are mapped to any of the given Rms, or an empty list without
	 * querying when rmIds is null or empty. DISTINCT removes the repeats the join produces when a
	 * right maps to several listed Rms.
	 */
	public List<Right> getAllActiveRights(List<Long> rmIds)
		 {
		 	List<Right> rights = new ArrayList();
		 	
		 	if (rmIds == null || rmIds.isEmpty())
		 	{
		 		return rights;
		 	}
		 	
		 	StringBuilder queryBuilder = new StringBuilder();
		 	queryBuilder.append("select distinct r from Right r, RightRmMap rmap where r.state=");
		 	queryBuilder.append(1);
		 	queryBuilder.append(" and ");
		 	queryBuilder.append(" r = rmap.right and rmap.rm.rmId in ( ");
		 			 
		 	StringBuilder rmIdsList = new StringBuilder();
		 
		 			 
		 			 for (Long rmId : rmIds) {
		 
		 				 rmIdsList.append("'").append(rmId).append("',");
		 			 }
		 
		 	queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
		 	// Sorting on lower(name) keeps the order independent of letter case.
		 	queryBuilder.append(" ORDER BY lower(r.name)");
		 			
		 	org.hibernate.Query listRightsQuery = getSession().createQuery(queryBuilder.toString());
		 	
		 	rights = listRightsQuery.list();
		 	
		 	return rights;
		 
		 }
	
	
	/**
	 * Same as getAllActiveRights, but it also requires autoApprove to be false.
	 */
	public List<Right> getAllActiveNonAutoApproveRights(List<Long> rmIds)
	 {
	 	List<Right> rights = new ArrayList();
	 	
	 	if (rmIds == null || rmIds.isEmpty())
	 	{
	 		return rights;
	 	}
	 	
	 	StringBuilder queryBuilder = new StringBuilder();
	 	queryBuilder.append("select distinct r from Right r, RightRmMap rmap where r.autoApprove is false and r.state=");
	 	queryBuilder.append(1);
	 	queryBuilder.append(" and ");
	 	queryBuilder.append(" r = rmap.right and rmap.rm.rmId in ( ");
	 			 
	 	StringBuilder rmIdsList = new StringBuilder();
	 
	 			 
	 			 for (Long rmId : rmIds) {
	 
	 				 rmIdsList.append("'").append(rmId).append("',");
	 			 }
	 
	 	queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
	 	queryBuilder.append(" ORDER BY lower(r.name)");
	 			
	 	org.hibernate.Query listRightsQuery = getSession().createQuery(queryBuilder.toString());
	 	
	 	rights = listRightsQuery.list();
	 	
	 	return rights;
	 
	 }
	
	
	
	
	/**
	 * Method for adding/deleting right-RM/RM excluded mapping into RIGHT_EXCLUDED_RM_MAP table
	 */
	 public void deleteExcludedRM(final long rmId) {				    			
				   // Removes the exclusion rows for this Rm across every right.
				   getSession().doWork(
        		   new Work() {
				   
			               public void execute(final Connection connection) throws SQLException {		 	               		
										PreparedStatement pstmt = null;								
										try {			    		
												//4. creation of PreparedStatement
												pstmt = connection.prepareStatement("delete from RIGHT_EXCLUDED_RM_MAP where rm_id = ?");
												pstmt.setLong(1,rmId);
						 	            
			       		                        // execute delete SQL stetement
			       		                        pstmt.executeUpdate();
									
										}
										catch(SQLException sqlEx) {
								            log.fatal("Error deleteExcludedRM", sqlEx);
								            throw(sqlEx);
								        }
								        finally {
												DBUtils.close(pstmt);
								        }       	
						    	}
				   });
					
	 }
	 
	 
	 /**
	  * INSERT ... SELECT adds one exclusion row for each right in state 1, filling in the Rm id,
	  * the user name twice and sysdate twice. No column list is given, so values fill the table's
	  * columns in declared order, and the select list must match that layout.
	  */
	 public void addExcludedRM(final String userName, final long rmId)
	 {					   getSession().doWork(
					        new Work() {
		 
					            public void execute(final Connection connection) throws SQLException {					    			
											PreparedStatement pstmt = null;
											try {			    		
					                        	// FIXME: The following query can be a hibernate query.
												String sqlStmt = "insert into RIGHT_EXCLUDED_RM_MAP"+
																" select RIGHT_ID, ?, ?, ?, sysdate, sysdate from RIGHT where STATE = " + 1;
																
												pstmt = connection.prepareStatement(sqlStmt);
												pstmt.setLong(1, rmId);
												pstmt.setString(2, userName);
												pstmt.setString(3, userName);
						 	            
								                // execute insert SQL stetement
								                pstmt.executeUpdate();
										}
										catch(SQLException sqlEx) {
								            log.fatal("Error addExcludedRM", sqlEx);
								            throw(sqlEx);
								        }
								        finally {
												DBUtils.close(pstmt);
								        }       	
						    }
					});
	 }
		
	 /**
	  * Method to delete right
	  */
	 public void deleteRight(final long rightId) {
    	
		   // Passes the right id to the delete procedure. The effect is whatever that procedure
		   // does, unlike delete(), which only changes state.
		   getSession().doWork(
				        new Work() {
				 
				            public void execute(final Connection connection) throws SQLException {					    			

				            	CallableStatement cstmt = null;
						
				            	try {
				            		
							            cstmt = connection.prepareCall(DELETE_RIGHT);
							            cstmt.setLong(1, rightId);
							            cstmt.executeUpdate();
						   	
									
						            
				            	}
				            	catch(SQLException sqlEx) {
					                log.fatal("Error deleteRight", sqlEx);
					                throw(sqlEx);
					            }
				            	finally {
					                    DBUtils.close(cstmt);
				            	}	           						
						}
				   });
	
	  }
	 
	 /**
	  * Counts recordings whose status is not Deleted on schedules where this right is the
	  * earliest-created state-1 right for its (schedule, Rm) pair. The pair is matched to
	  * recordings through rtc_pool entries for that Rm.
	  */
	 public boolean areCurrentOrFutureRecordingsExist(final long rightId) {
		 final StringBuilder statusBuilder = new StringBuilder();
			getSession().doWork(
		          new Work() {
		         
			        public void execute(final Connection connection) throws SQLException {				        	
			        	
			        	try {
			        		PreparedStatement pstmt = null;
					   	    ResultSet rs 		   	= null;
					
					   	    					    	    	   
					    	try {
					    		
					    		pstmt = connection.prepareStatement(" select count(1) from recording rec, "+
					    									"(select row_number() over (partition by rrm.schedule_id, rrm.rm_id order by r.create_date ) as rownumber,    " +   
					    										"rrm.schedule_id, rrm.rm_id, r.right_id  from recordable_rights_map rrm , right r " + 						 
					    										"where r.right_id = rrm.right_id and r.state="+1+") rrmouter, rtc_pool rp  "+												 
					    									"where  rrmouter.rownumber =1 and rrmouter.right_id =?  and rec.schedule_id = rrmouter.schedule_id "+
					    									" and rp.rm_id = rrmouter.rm_id and rec.pool_id = rp.pool_id and rec.status !="+RCSConstants.RecordingStatus.Deleted.getIntValue());
					    			
					    		pstmt.setLong(1,rightId);
					                    									
					    		rs = pstmt.executeQuery();
					
						        if	(rs.next()) {
						                        	
						                        	int count = rs.getInt(1);
							                    	if	(count > 0) {				                    			
							                    		// The builder receives "true" only for a positive
							                    		// count, which is the only case in which the method
							                    		// returns true.
							                    		statusBuilder.append("true");
							                    	}
						                    		
						            	}
					    		}
					    		finally	{					                    		
					                    		DBUtils.close(rs,pstmt);
					    		}
			        		}
			        		catch(SQLException sqlEx) {
			                    log.fatal("Error areCurrentOrFutureRecordsExist", sqlEx);
			                    throw(sqlEx);
			                }					                
			        	}
			 });
				
				 
		 return Boolean.valueOf(statusBuilder.toString()).booleanValue();
	 }
	 
	 /**
	  * Method to get the oldest active right for a schedule and pool
	  * @param scheduleId
	  * @param poolId
	  * @return Right Object, or null if none found
	  */
	 public Right getOldestRight(long scheduleId,long poolId) {
	        log.debug("finding Rm for recording ");

	        try {		        	
	        	// Selects state-1 rights mapped to the schedule whose map Rm is the pool's Rm,
	        	// ordered by createDate, so element 0 is the earliest created.
	        	String rmForRecordingQueryString = "select distinct rt from RecordableRightsMap as recRtMap, Right as rt, Schedule as sch, RtcPool as pool where recRtMap.schedule.scheduleId = :scheduleId and sch.scheduleId = :scheduleId and recRtMap.right.rightId = rt.rightId and recRtMap.rm = pool.rm and pool.poolId = :poolId and rt.state=" + 1 +" order by rt.createDate";			
				org.hibernate.Query rmForRecordingQuery = getSession().createQuery(rmForRecordingQueryString);
	        	rmForRecordingQuery.setParameter("scheduleId", scheduleId);
	        	rmForRecordingQuery.setParameter("poolId", poolId);
	        	// The fetch size is only a JDBC hint. list() still loads every matching right
	        	// before the first one is taken.
	        	rmForRecordingQuery.setFetchSize(1);
				 			
				List<Right> rightList = rmForRecordingQuery.list();
				
				if	(rightList != null && rightList.size() > 0) {
					
					return rightList.get(0);
				}
				else {
					return null;
				}				 
			} 
	        catch (RuntimeException re) {
			
	        	log.error("find Rm for recording failed", re);
	        	throw re;
			}		    
		} 
	 
	 
	 /**
	  * Returns the schedule's state-1 rights ordered by creation date, or null when none match, so
	  * callers must check for null.
	  */
	 public List<Right> getScheduleRightList(long scheduleId) {	        
	        log.debug("finding Right for schedule ");

	        try {		        	
        	
	        	String righsForScheduleQueryString = "select distinct rt from RecordableRightsMap as recRtMap, Right as rt, Schedule as sch where recRtMap.schedule.scheduleId = :scheduleId and sch.scheduleId = :scheduleId and recRtMap.right.rightId = rt.rightId and rt.state="+ 1 + " order by rt.createDate";
	        	org.hibernate.Query righsForScheduleQuery = getSession().createQuery(righsForScheduleQueryString);
	        	righsForScheduleQuery.setParameter("scheduleId", scheduleId);
			    List<Right> rightList = righsForScheduleQuery.list();
				
	        	if	(rightList != null && rightList.size() > 0) {
					return rightList;
				}
				else {
					return null;
				}
	        }
	        catch (RuntimeException re) {			
	        	log.error("find Right for schedule failed", re);
	        	throw re;
	        }
	       
    } 
	 
	 public int getAutoApproveRightCount()
	 {
		 StringBuilder queryBuilder = new StringBuilder();
		 queryBuilder.append("select count(r.rightId) from Right r where r.autoApprove is true and r.state=");
		 queryBuilder.append(1);
		 // Unboxes the Long count and casts it to int, which keeps only the low 32 bits. A count
		 // above Integer.MAX_VALUE would therefore wrap to a negative number.
		 return (int) (long) (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
	 }
	 
	 /**
	  * Same as getAutoApproveRightCount without the autoApprove condition, so it counts every
	  * right in state 1.
	  */
	 public int getRightCount()
	 {
		 StringBuilder queryBuilder = new StringBuilder();
		 queryBuilder.append("select count(r.rightId) from Right r where r.state=");
		 queryBuilder.append(1);
		 return (int) (long) (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
	 }
	 
}
