package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.AdiXmlSite;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * AdiXmlSite DAO to manage AdiXmlSite entries.
 */
public class AdiXmlSiteDao extends BaseDao {

    /**
     * Every method logs a failure and rethrows it, so callers still see the original exception.
     */
    private static final Log log = LogFactory.getLog(AdiXmlSiteDao.class);

    /**
     * Persist the AdiXmlSite instance.
     *
     * @param transientInstance Instance to persist.
     */
    public void persist(AdiXmlSite transientInstance) {
        log.debug("persisting AdiXmlSite instance");
        try {
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Attach a dirty AdiXmlSite instance.
     *
     * @param instance Instance to attach.
     */
    public void attachDirty(AdiXmlSite instance) {
        log.debug("attaching dirty AdiXmlSite instance");
        try {
            // saveOrUpdate chooses insert or update from the instance's identifier state.
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * Attach a clean AdiXmlSite instance.
     *
     * @param instance instance to attach.
     */
    public void attachClean(AdiXmlSite instance) {
        log.debug("attaching clean AdiXmlSite instance");
        try {
            // LockMode.NONE reattaches a detached instance with no version check and no database
            // lock. The instance must not have been changed while detached.
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * Delete the persistent AdiXmlSite instance.
     *
     * @param persistentInstance instance to delete.
     */
    public void delete(AdiXmlSite persistentInstance) {
        log.debug("deleting AdiXmlSite instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
     * Merge the detached AdiXmlSite instance.
     *
     * @param detachedInstance AdiXmlSite to merge.
     * @return merged AdiXmlSite instance
     */
    public AdiXmlSite merge(AdiXmlSite detachedInstance) {
        log.debug("merging AdiXmlSite instance");
        try {
            // The argument stays detached. Callers must keep using the returned managed copy.
            AdiXmlSite result = (AdiXmlSite) getSession().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Find the AdiXmlSite instance by Id.
     *
     * @param id identifier.
     * @return AdiXmlSite instance if exists, else null.
     */
    public AdiXmlSite findById(long id) {
        log.debug("getting AdiXmlSite instance with id: " + id);
        try {
            // get returns null when no row has this id, rather than an uninitialized proxy.
            AdiXmlSite instance = (AdiXmlSite) getSession().get("com.sysavio.tstv.rcs.model.AdiXmlSite", Long.valueOf(id));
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
     * Find the AdiXmlSite instance by example.
     *
     * @param instance Instance to match.
     * @return list of matching AdiXmlSite instances.
     */
    public List<AdiXmlSite> findByExample(AdiXmlSite instance) {
        log.debug("finding AdiXmlSite instance by example");
        try {
            // Example matching leaves out null-valued properties and the identifier. Only the set,
            // non-id fields take part in the match.
            List<AdiXmlSite> results = getSession().createCriteria("com.sysavio.tstv.rcs.model.AdiXmlSite").
                    add(Example.create(instance)).list();
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }

    /**
     * Get all AdiXmlSite instances.
     *
     * @return list of AdiXmlSite instances.
     */
    @SuppressWarnings({"unchecked"})
    public List<AdiXmlSite> getAllAdiXmlSite(){
        log.debug("getting all AdiXmlSite's");
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("from AdiXmlSite axs ");

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List<AdiXmlSite> results = queryObject.list();

            log.debug("getAllAdiXmlSite successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("getAllAdiXmlSite failed", re);
            throw re;
        }
    }

    /**
     * Add a AdiXmlSite instance.
     *
     * @param adiXmlSite Instance to add.
     */
    public void addAdiXmlSite(AdiXmlSite adiXmlSite){
        try {
           log.debug("Saving AdiXmlSite");
           AdiXmlSite adiXmlSiteObj = adiXmlSite;
           save(adiXmlSiteObj);
        } catch (Exception e) {
            log.error("Saving AdiXmlSite failed", e);
            // Checked exceptions from save are wrapped so this method throws only unchecked
            // exceptions.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /**
     * Get all Adi XML Sites for a specific RM
     *
     * @param id
     *            id of the RM
     * @return list of all Adi XML Sites for the RM
     */
    public List<AdiXmlSite> getAllAdiForRm(long id) {
        log.debug("getting all Adi's for Rm with id: " + id);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select adi from AdiXmlSite adi ");
            queryBuilder.append(" where adi.rm.rmId = " + id);
            queryBuilder.append(" order by adi.name");

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List<AdiXmlSite> results = queryObject.list();

            log.debug("getAllAdiForRm successful, result size: " + results.size());
            return results;

        } catch (RuntimeException re) {
            log.error("getAllAdiForRm failed", re);
            throw re;
        }
    }

    /**
     * Get all Adi XML Sites for a specific RM with paging
     *
     * @param id
     *            id of the RM
     * @param paginationInfo
     * @return list of all Adi XML Sites for the RM
     */
    @SuppressWarnings({"unchecked"})
    public List<AdiXmlSite> getAllAdiForRm(long id, PaginationInfo paginationInfo) {
        log.debug("getting all Adi's for Rm with id: " + id);
        try {

            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select adi from AdiXmlSite adi ");
            queryBuilder.append(" where adi.rm.rmId = " + id);
            // The sort criterion is inserted directly into the HQL text. Only a dotted identifier
            // path is accepted; anything else falls back to ordering by name.
            if (paginationInfo.getSortCriterion() != null && !paginationInfo.getSortCriterion().isEmpty()
                    && isPropertyPath(paginationInfo.getSortCriterion())) {
                queryBuilder.append(" order by ").append(paginationInfo.getSortCriterion()).append(" ")
                        .append(getSortDirectionString(paginationInfo.getSortDirection()));
            } else {
                queryBuilder.append(" order by adi.name");
            }

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            // setFirstResult is a zero-based offset. For example, a starting index of 40 with 20
            // per page returns rows 41 to 60.
            queryObject.setFirstResult(paginationInfo.getResultStartingIndex());
            queryObject.setMaxResults(paginationInfo.getResultsPerPage());
            List<AdiXmlSite> results = queryObject.list();

            log.debug("getAllAdiForRm successful, result size: " + results.size());

            return results;

        } catch (RuntimeException re) {
            log.error("getAllAdiForRm failed", re);
            throw re;
        }
    }

    /**
     * Determines if the given text is a dotted property path made of Java identifiers.
     * @param criterion text to check
     * @return true if every dot separated part is a Java identifier
     */
    private static boolean isPropertyPath(String criterion) {
        // A limit of -1 keeps trailing empty parts, so "adi.name." and "adi..name" are rejected.
        // "adi.name" passes, but "adi.name desc" fails on the space.
        for (String part : criterion.split("\\.", -1)) {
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
     * Delete the AdiXmlSite instance by Id
     * @param adiId identifier
     */
    public void deleteById(Long adiId) {
        Query deleteQuery;
        int updatedRows;
        try {
            StringBuilder queryString = new StringBuilder();
            queryString.append("delete from AdiXmlSite adi where adi.adiXmlSiteId=" + adiId);
            deleteQuery = getSession().createQuery(queryString.toString());
            // A bulk delete bypasses the session cache and any mapped cascades. It returns the
            // number of rows removed, which is 0 when the id does not match.
            updatedRows = deleteQuery.executeUpdate();
            getSession().flush();
            log.debug("Total " + updatedRows + " delete");
        } catch (RuntimeException re) {
            log.error("deleteById failed", re);
            throw re;
        }
    }

    /**
     * Get the count of all Adi for a specific RM.
     * @param rmId identifier of the resource manager.
     * @return count of all Adi XML Sites for the RM.
     */
    public int getAllAdiCountForRm(Long rmId) {
        StringBuilder queryBuilder = new StringBuilder("select count(*) from AdiXmlSite where rm.rmId=").append(rmId);
        // An aggregate query always yields exactly one row, a Long. intValue would truncate a
        // count above int range.
        int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
        return count;
    }

    /**
     * Determines if an Adi configuration with the given name exists for the given RM
     * @param rmId identifier of the resource manager.
     * @param name name of the Adi configuration.
     * @return true if Adi configuration exists.
     */
    public boolean isAdiExists(Long rmId, String name) {
        try {
            String queryString = "";
            // rmId is unboxed here, so passing null throws NullPointerException.
            if (rmId > 0){
                // escapeSql doubles single quotes, e.g. O'Hara becomes O''Hara, so the name stays
                // inside the HQL string literal.
                queryString = new StringBuilder("select count(adi.adiXmlSiteId) from AdiXmlSite adi where ")
                    .append("adi.name='").append(StringEscapeUtils.escapeSql(name)).append("'").append(" and adi.rm.rmId=").append(rmId).toString();
            }
            log.debug("queryString: " + queryString.toString());

            long count = (Long) getSession().createQuery(queryString).iterate().next();
            log.debug("count: " + count);
            if (count <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (RuntimeException re) {
            log.error("failed to get isAdiExists--", re);
            throw re;
        }
    }
}
