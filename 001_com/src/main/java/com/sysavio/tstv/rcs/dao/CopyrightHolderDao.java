package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO;
import com.sysavio.tstv.rcs.model.Contact;
import com.sysavio.tstv.rcs.model.CopyrightHolder;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

public class CopyrightHolderDao extends BaseDao {

	private static final Log log = LogFactory.getLog(CopyrightHolderDao.class);

	public void persist(CopyrightHolder transientInstance) {
		log.debug("persisting CopyrightHolder instance");
		try {
			// persist makes the transient instance managed by the session; Hibernate may defer the
			// insert until the session flushes.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			// The original exception is rethrown after logging, so callers still see the Hibernate
			// failure type.
			throw re;
		}
	}

	public void attachDirty(CopyrightHolder instance) {
		log.debug("attaching dirty CopyrightHolder instance");
		try {
			// saveOrUpdate inserts a transient instance and schedules an update for a detached
			// one, writing its state whether or not it changed.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(CopyrightHolder instance) {
		log.debug("attaching clean CopyrightHolder instance");
		try {
			// Locking with LockMode.NONE reattaches a detached instance without a version check or
			// SQL, so it is treated as matching the database.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(CopyrightHolder persistentInstance) {
		log.debug("deleting CopyrightHolder instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public CopyrightHolder merge(CopyrightHolder detachedInstance) {
		log.debug("merging CopyrightHolder instance");
		try {
			// merge copies the detached state onto the session's persistent instance and returns
			// that instance; the argument stays detached, so callers must keep using the returned
			// object.
			CopyrightHolder result = (CopyrightHolder) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public CopyrightHolder findById(Long id) {
		log.debug("getting CopyrightHolder instance with id: " + id);
		try {
			// get returns null rather than throwing when no row has this id, which is why the
			// result is checked before it is returned.
			CopyrightHolder instance = (CopyrightHolder) getSession().get(
					CopyrightHolder.class.getName(), id);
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
	
    public void updateCopyrightHolder(CopyrightHolder copyrightHolder) {
        
        CopyrightHolder existingCPObj = new CopyrightHolder(); 
        // load reads the stored state for the holder's id into the new empty instance, so the
        // setters below overwrite loaded values and the update at the end writes them back.
        getSession().load(existingCPObj, Long.valueOf(copyrightHolder.getCopyrightHolderId()));
        if (existingCPObj != null) {
            existingCPObj.setAddress(copyrightHolder.getAddress());
            existingCPObj.setCity(copyrightHolder.getCity());
            existingCPObj.setCompanyName(copyrightHolder.getCompanyName());
            existingCPObj.setCopyrightHolderId(copyrightHolder.getCopyrightHolderId());
            existingCPObj.setCountry(copyrightHolder.getCountry());
            existingCPObj.setName(copyrightHolder.getName());
            existingCPObj.setState(copyrightHolder.getState());
            existingCPObj.setZipcode(copyrightHolder.getZipcode());
            
            // Contacts are copied only when the incoming holder has exactly one; with zero or
            // several, the stored contacts are left as they are.
            if (copyrightHolder.getContacts().size() == 1) { //no need for else in this case there should be only one contact for Copyright Holder
                Contact contact = (Contact) copyrightHolder.getContacts().iterator().next();
                Contact existingContact = null;
                // A stored holder without a contact gets a new one added to its collection;
                // otherwise the first contact its collection iterates to is overwritten.
                if (existingCPObj.getContacts().size() == 0) {
                    existingContact = new Contact();
                    existingCPObj.getContacts().add(existingContact);
                } else {
                    existingContact = (Contact) existingCPObj.getContacts().iterator().next();
                }
                
                existingContact.setCellPhone(contact.getCellPhone());
                existingContact.setContactId(contact.getContactId());
                // The back-reference points at the loaded holder, not at the incoming detached
                // one, so the contact belongs to the instance being updated.
                existingContact.setCopyrightHolder(existingCPObj);
                existingContact.setEmail(contact.getEmail());
                existingContact.setFax(contact.getFax());
                existingContact.setHomePhone(contact.getHomePhone());
                existingContact.setName(contact.getName());
                existingContact.setNotes(contact.getNotes());
                existingContact.setOfficePhone(contact.getOfficePhone());
                existingContact.setPrimaryContact(contact.getPrimaryContact());
                
            }
            
        }
        getSession().update(existingCPObj);
    }

	public List<CopyrightHolder> findByExample(CopyrightHolder instance) {
		log.debug("finding CopyrightHolder instance by example");
		try {
			// Example.create matches the instance's non-null simple properties; Hibernate's
			// Example ignores the identifier and associations.
			List<CopyrightHolder> results = (List<CopyrightHolder>) getSession()
					.createCriteria(CopyrightHolder.class.getName()).add(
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
	 *  method to get all the copyrightHolders
	 * @param paginationInfo sorting and paging settings
	 */
	public List<CopyrightHolder> getAllCopyrightHolders(PaginationInfo paginationInfo) {
		log.debug("getting all the copyright holders");
		try {
				StringBuilder queryBuilder = new StringBuilder();
				// Status 2 marks holders deleted by deleteCopyrightHolders, so they are left out
				// of the page.
				queryBuilder.append("from CopyrightHolder cp where cp.status!=2");
				String sortField = paginationInfo.getSortCriterion();
				// only plain property paths may be put into the query
				if(sortField == null || !sortField.matches("[A-Za-z_][A-Za-z0-9_.]*")){
					sortField = "copyrightHolderId";
				}
				// The direction text comes from BaseDao's getSortDirectionString for the
				// pagination's sort direction.
				queryBuilder.append(" ORDER BY cp.").append(sortField).append(" ").append(
						getSortDirectionString(paginationInfo.getSortDirection()));
				Query queryObject = getSession().createQuery(queryBuilder.toString()) ;
				// With 20 results per page and a starting index of 40, the query returns the 41st
				// to 60th matching rows, which is the third page.
				queryObject.setMaxResults(paginationInfo.getResultsPerPage());
				queryObject.setFirstResult(paginationInfo.getResultStartingIndex());
				
				List<CopyrightHolder> results = queryObject.list();
				
				
				log.debug("find by example successful, result size: " + results.size());
				return results;
				
			} catch (RuntimeException re) {
				log.error("getAllCopyrightHolders failed", re);
				throw re;
			}
	}
	
	public List<CopyrightHolderOptionItemVO> getCopyrightHolderOptionItemsList() {
	    try {
	        StringBuilder queryBuilder = new StringBuilder();
	        queryBuilder.append("select new com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO(cp.copyrightHolderId, cp.name) from CopyrightHolder cp");
	        queryBuilder.append(" where cp.status!=2");
	        queryBuilder.append(" order by cp.name");
	        Query query = getSession().createQuery(queryBuilder.toString());
	        
	        return query.list();
	        
	    } catch (RuntimeException re) {
            log.error("getAllCopyrightHolders failed", re);
            throw re;
        }
	    
	}
	
	/**
	 * method to get the total number of copyright holders 
	 */
	public int getNumOfCopyrightHolders () {
		log.debug("getting the total number of copyrightHolders");
        try {
            String queryString = new StringBuilder("select count(copyrightHolderId) from CopyrightHolder where status!=2").toString(); 
            // The count query yields a single Long row; iterate().next() takes it and intValue
            // narrows it to the int this method returns.
            return ((Long) getSession().createQuery(queryString).iterate().next()).intValue();                         
        } catch (RuntimeException re) {
            log.error("getNumOfCopyrightHolders failed ", re);
            throw re;
        }		
	}
	
	/**
	 * Marks the specified copyrightHolders as deleted, skipping those that are
	 * still used by a contract, and returns the names of the skipped ones.
	 */
	public String[] deleteCopyrightHolders(long[] copyrightHolderIDs) throws RCSException {
		log.debug("deleting the given CopyrightHolders");
		try {
			StringBuilder queryString = new StringBuilder();
			// The ids are joined with commas, so {5, 7, 9} gives "IN(5,7,9)".
			queryString.append("update CopyrightHolder c set c.status=2 where c.copyrightHolderId IN(");
			int counter = 0;
			int idArrSize = copyrightHolderIDs.length;
			for (long copyrightHolderId : copyrightHolderIDs) {
				counter++;
		        queryString.append(copyrightHolderId);
				if (counter != idArrSize) {
				    queryString.append(",");
				}
			}
			queryString.append(")");
			
			//adding the condition to check whether any Contract is pointing to the copyrightHolder
			queryString.append(" and c.copyrightHolderId not in (select r.copyrightHolder.copyrightHolderId from Contract r where " +
			                    "r.status!=2 and r.copyrightHolder.copyrightHolderId in (");
			counter = 0;
			for (long copyrightHolderId : copyrightHolderIDs) {
                counter++;
                queryString.append(copyrightHolderId);
                if (counter != idArrSize) {
                    queryString.append(",");
                }
            }
			queryString.append("))");
			
			
			Query deleteQuery = getSession().createQuery(queryString.toString());
			// The bulk update runs directly in the database without touching holder objects
			// already in the session; the flush then writes pending session changes before the
			// name query runs.
			deleteQuery.executeUpdate();
			getSession().flush();
			return getCopyrightHoldersNotHavingContracts(copyrightHolderIDs);
		} catch (RuntimeException re) {
		         log.error("Deletion of given CopyrightHolders failed ", re);
		         // Any runtime failure is logged and turned into an RCSException with the key
		         // "internal.error" and no arguments; the original exception is not passed on.
		         throw new RCSException("internal.error", new Object[]{});
		}
	}
	

	/**
	 * Returns the names of those of the specified copyrightHolders that are used by a contract
	 * @param copyrightHolderIDs
	 * @throws RCSException
	 */
	private String[] getCopyrightHoldersNotHavingContracts(long[] copyrightHolderIDs) throws RCSException {
		try {
			StringBuilder queryString = new StringBuilder();
			// The names returned are those of the given holders that the update above skipped; for
			// ids {5, 7} with an active contract on 7, only holder 7's name is returned. Because
			// of distinct, two such holders sharing a name yield that name once.
			queryString.append("select distinct r.copyrightHolder.name from Contract r " +
								" where r.status!=2 and r.copyrightHolder.copyrightHolderId in (");
			int counter = 0;
			int idArrSize = copyrightHolderIDs.length;
			for (long copyrightHolderId : copyrightHolderIDs) {
					counter++;
			        queryString.append(copyrightHolderId);
					if (counter != idArrSize) {
					    queryString.append(",");
					}
				}
			queryString.append(")");
			Query query = getSession().createQuery(queryString.toString());
	        List<String> copyrightHolderTitleList = (List<String>) query.list();

	        // An empty result gives an empty array, meaning every given holder was marked deleted.
	        return copyrightHolderTitleList.toArray(new String[0]);
		} catch (RuntimeException re) {
		          log.error("Deletion of given CopyrightHolders failed ", re);
		          throw new RCSException("internal.error", new Object[]{});
		}
	}
	
	/**
	 * method to get the copyright holder id based on the name
	 */
	public long getCopyrightHolderIdByName (String name) {
		log.debug("getting the CopyrightHolderId based on name");
        try {
        	 StringBuilder queryBuilder = new StringBuilder();
     		 queryBuilder.append("select c.copyrightHolderId from CopyrightHolder c ");
     		 queryBuilder.append(" where c.status!=2 and c.name=?");
     		Query query = getSession().createQuery(queryBuilder.toString());
     		// The name is bound as the first positional parameter, so it is passed as a value and
     		// not as query text.
     		query.setString(0, name);
     		List<Long> IdList = query.list();
            // -1 signals that no holder with this name and a status other than 2 exists; when
            // several match, the query has no ordering, so which id comes first is not fixed.
            if (IdList.size() > 0)
            	return IdList.get(0);
            else return -1L;
        } catch (RuntimeException re) {
            log.error("getCopyrightHolderIdByName failed ", re);
            throw re;
        }
		
	}
	
	

}
