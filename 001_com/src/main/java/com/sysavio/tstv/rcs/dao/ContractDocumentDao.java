/*
 * Stores and reads the documents attached to a contract. saveContractDocuments compares a
 * submitted list of document summaries with the rows already stored: stored documents absent from
 * the list are deleted, and new entries are inserted with file contents read from the directory
 * named by the CONTRACT_DOC_TEMP_DIR setting. getAllContractDocsOfContract turns stored rows into
 * summaries for display. The remaining methods are generic session operations that log and
 * rethrow.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ContractDocSummary;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.ContractDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

public class ContractDocumentDao extends BaseDao {
    private static final Log log = LogFactory.getLog(ContractDocumentDao.class);

    public void persist(ContractDocument transientInstance) {
            log.debug("persisting ContractDocuement instance");
            try {
                    this.getSession().persist(transientInstance);
                    log.debug("persist successful");
            } catch (RuntimeException re) {
                    log.error("persist failed", re);
                    throw re;
            }
    }
    
	public void saveContractDocuments(Contract contract, List<ContractDocSummary> contractDocList) throws RCSException {
		// The constructor expression in the HQL builds one summary per stored document holding
		// only its id and file name, not the file contents.
		Query query = this.getSession().createQuery("select new com.sysavio.tstv.rcs.form.ContractDocSummary(doc.contractDocumentId,doc.contractFileName) from ContractDocument doc where doc.contract.contractId=?" );
		query.setLong(0, contract.getContractId());
		List<ContractDocSummary> contractDocListFromDB = query.list();
		List<Long> contractDocIdList = new ArrayList<Long>();
		// A null list skips matching, so the delete below removes every document of the contract
		// and the method returns before inserting anything.
		if(contractDocList!=null){
			// Iterates over an array copy because entries are removed from contractDocList inside
			// the loop; removing from the list being iterated would throw
			// ConcurrentModificationException.
			ContractDocSummary[] contractDocArr = contractDocList.toArray(new ContractDocSummary[]{});
			for (ContractDocSummary contractDocSummary : contractDocArr) {
				// Every submitted id is recorded, including ids of documents already stored, so
				// those documents are kept by the delete below.
				contractDocIdList.add(contractDocSummary.getContractDocumentId());
				for (ContractDocSummary contractDocFromDB : contractDocListFromDB) {
					// Submitted entries for which compareTo against a stored entry returns 1 are
					// taken out of the caller's list, so they are not read from disk and inserted
					// again; the caller sees the shortened list afterwards.
					if (contractDocSummary.compareTo(contractDocFromDB) == 1) {
						log.debug("Removing the entries from contractDocList that are already present in the db");
						contractDocList.remove(contractDocSummary);
					}
				}
			}
		}
		log.debug("Covers the logic of document delete. We identify the documents deleted by the user and delete them from db."+
					"This also covers the update case where a doc is deleted and the same is added again with file changes");
		StringBuilder queryString = new StringBuilder();
		// With no submitted ids, every document of the contract is deleted.
		if(contractDocIdList==null || contractDocIdList.size()==0){
			queryString.append("delete from ContractDocument doc where doc.contract.contractId=?");
		}else{
			// Example: stored ids 10 and 11, submitted 10 (already stored) and 12 (new) gives "NOT
			// IN(10,12)", which deletes 11; 10 was removed from the list above, so only 12 is
			// inserted.
			queryString.append("delete from ContractDocument doc where doc.contract.contractId=? AND doc.contractDocumentId NOT IN(");
			int counter=0;
			int idListSize = contractDocIdList.size();
			for (long contractDocId: contractDocIdList) {
				counter++;
				queryString.append(contractDocId);
				if(counter!=idListSize)
					queryString.append(",");
			}
			queryString.append(")");
		}
		Query deleteQuery = this.getSession().createQuery(queryString.toString());
		// The contract id is positional parameter 0 in both forms of the delete statement.
		deleteQuery.setLong(0, contract.getContractId());
		deleteQuery.executeUpdate();
		// Flushes pending session changes after the bulk delete, before the new document rows are
		// saved.
		this.getSession().flush();
		
		log.debug("Inserting the new/updated documents");
		if(contractDocList==null){
			return;
		}
		//Now insert the newly added/updated documents to db
		for (ContractDocSummary contractDocSummary : contractDocList) {
			ContractDocument contractDoc = new ContractDocument();
			// The id from the summary is set explicitly on the new entity before it is saved.
			contractDoc.setContractDocumentId(contractDocSummary.getContractDocumentId());
			contractDoc.setContractFileName(contractDocSummary.getContractFileName());
			contractDoc.setContract(contract);
			
			// Throws RCSException if the uploaded file is not in the temp directory, which stops
			// the remaining inserts.
			Blob blob = this.getBlobFromFile(contractDocSummary.getContractFileName());
			contractDoc.setContractFile(blob);
			this.getSession().save(contractDoc);
		}
	}
	
	private Blob getBlobFromFile(String contractFileName)throws RCSException {
		InputStream inpStream=null;
		Blob docBlob=null;
		// The path is the configured temp directory plus "/" plus the file name stored in the
		// summary.
		File docFile = new File(ConfigReader.getConfigProperty("CONTRACT_DOC_TEMP_DIR") + "/"
				+ contractFileName);
		// A missing path or a directory gives the "contract.document.file.not.present" key;
		// failures while opening or reading the file give "internal.error".
		if(docFile.exists() && docFile.isFile()){
			try {
				inpStream = new FileInputStream(docFile);
				docBlob = Hibernate.createBlob(inpStream);
			} catch (FileNotFoundException e) {
				log.error(e);
				throw new RCSException("internal.error", new Object[0]);
			} catch (IOException e) {
				log.error(e);
				throw new RCSException("internal.error", new Object[0]);
			}
		}else {
			throw new RCSException("contract.document.file.not.present", new Object[0]);
		}
		return docBlob;
	}

    public void attachDirty(ContractDocument instance) {
            log.debug("attaching dirty ContractDocuement instance");
            try {
                    this.getSession().saveOrUpdate(instance);
                    log.debug("attach successful");
            } catch (RuntimeException re) {
                    log.error("attach failed", re);
                    throw re;
            }
    }

    public void attachClean(ContractDocument instance) {
            log.debug("attaching clean ContractDocuement instance");
            try {
                    this.getSession().lock(instance, LockMode.NONE);
                    log.debug("attach successful");
            } catch (RuntimeException re) {
                    log.error("attach failed", re);
                    throw re;
            }
    }

    public void delete(ContractDocument persistentInstance) {
            log.debug("deleting ContractDocuement instance");
            try {
                    this.getSession().delete(persistentInstance);
                    log.debug("delete successful");
            } catch (RuntimeException re) {
                    log.error("delete failed", re);
                    throw re;
            }
    }
    
    public ContractDocument merge(ContractDocument detachedInstance) {
            log.debug("merging ContractDocuement instance");
            try {
                    ContractDocument result = (ContractDocument) this.getSession().merge(
                                    detachedInstance);
                    log.debug("merge successful");
                    return result;
            } catch (RuntimeException re) {
                    log.error("merge failed", re);
                    throw re;
            }
    }

    public ContractDocument findById(Long id) {
            log.debug("getting ContractDocuement instance with id: " + id);
            try {
                    ContractDocument instance = (ContractDocument) this.getSession().get(
                                    ContractDocument.class.getName(), id);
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
    
    public List<ContractDocument> findByExample(ContractDocument instance) {
            log.debug("finding ContractDocuement instance by example");
            try {
                    List<ContractDocument> results = (List<ContractDocument>) this.getSession()
                                    .createCriteria(ContractDocument.class.getName())
                                    .add(Example.create(instance))
                                    .list();
                    log.debug("find by example successful, result size: " + results.size());
                    return results;
            } catch (RuntimeException re) {
                    log.error("find by example failed", re);
                    throw re;
            }
    }
    
	public List<ContractDocSummary> getAllContractDocsOfContract(long contractId) {
		// The query returns each row as an Object[] of id, file name and update date, in that
		// order, which the casts below depend on.
		String queryString ="select doc.contractDocumentId,doc.contractFileName,doc.updateDate from ContractDocument doc where doc.contract.contractId=?";
		Query query = this.getSession().createQuery(queryString );
		query.setLong(0, contractId);
		List<Object> docListFromDB= query.list();
		List<ContractDocSummary> contractDocListFromDB = new ArrayList<ContractDocSummary>();
		for (Object objArr : docListFromDB) {
			Object[] objs = (Object[]) objArr;
			ContractDocSummary docSummary = new ContractDocSummary();
			docSummary.setContractDocumentId((Long)objs[0]);
			docSummary.setContractFileName((String)objs[1]);
			// Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff; the update date
			// must not be null or this line throws NullPointerException.
			docSummary.setModifiedDate(((Timestamp)objs[2]).toString());
			contractDocListFromDB.add(docSummary);
		}
		return contractDocListFromDB;
	}

}
