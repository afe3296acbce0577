/*
 * Reads and writes Rtc entities, each of which belongs to an RtcPool that in turn belongs to an
 * Rm, through the Hibernate session from BaseDao. The generic methods wrap a single session call
 * each, log it and rethrow any RuntimeException unchanged. The query methods join Rtc, RtcPool and
 * Rm in HQL to count, list, label and look up RTCs per RM or per user. They also delete an RTC by
 * id. The existence checks turn a count into a boolean. Name checks are scoped to one RM, while
 * the IP, port and service-name checks span every RM not flagged deleted. The overloads that take
 * an rtcId leave that RTC out, so an edited record is not matched against itself.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.form.RtcOptionItemVO;
import com.sysavio.tstv.rcs.model.Rtc;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.criterion.Example;

public class RtcDao extends BaseDao {
    /**
     * Used by every method to trace calls at debug level and to record failures at error level
     * before the exception is rethrown.
     */
    private static final Log log = LogFactory.getLog(RtcDao.class);

	/**
	 * The insert may be deferred until the session flushes, so database errors can appear after
	 * this method returns.
	 */
	public void persist(Rtc transientInstance) {
        log.debug("persisting Rtc instance");
        try {
                getSession().persist(transientInstance);
                log.debug("persist successful");
        } catch (RuntimeException re) {
                log.error("persist failed", re);
                throw re;
        }
	}

	/**
	 * Hibernate chooses between insert and update depending on whether it considers the instance
	 * new.
	 */
	public void attachDirty(Rtc instance) {
        log.debug("attaching dirty Rtc instance");
        try {
                getSession().saveOrUpdate(instance);
                log.debug("attach successful");
        } catch (RuntimeException re) {
                log.error("attach failed", re);
                throw re;
        }
	}

	/**
	 * Reattaches a detached, unchanged instance without an update or a version check.
	 */
	public void attachClean(Rtc instance) {
        log.debug("attaching clean Rtc instance");
        try {
                getSession().lock(instance, LockMode.NONE);
                log.debug("attach successful");
        } catch (RuntimeException re) {
                log.error("attach failed", re);
                throw re;
        }
	}

	public void delete(Rtc persistentInstance) {
        log.debug("deleting Rtc instance");
        try {
                getSession().delete(persistentInstance);
                log.debug("delete successful");
        } catch (RuntimeException re) {
                log.error("delete failed", re);
                throw re;
        }
	}

	/**
	 * Callers must use the returned managed copy; the passed instance remains detached.
	 */
	public Rtc merge(Rtc detachedInstance) {
        log.debug("merging Rtc instance");
        try {
                Rtc result = (Rtc) getSession().merge(detachedInstance);
                log.debug("merge successful");
                return result;
        } catch (RuntimeException re) {
                log.error("merge failed", re);
                throw re;
        }
	}

	/**
	 * Returns null when no Rtc has this id, instead of throwing.
	 */
	public Rtc findById(Long id) {
        log.debug("getting Rtc instance with id: " + id);
        try {
                Rtc instance = (Rtc) getSession().get(
                                "com.sysavio.tstv.rcs.model.Rtc", id);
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
	 * Only the non-null properties of the sample take part in the match; its identifier is
	 * ignored.
	 */
	public List<Rtc> findByExample(Rtc instance) {
        log.debug("finding Rtc instance by example");
        try {
                List<Rtc> results = (List<Rtc>) getSession()
                                .createCriteria("com.sysavio.tstv.rcs.model.Rtc")
                                .add(Example.create(instance))
                                .list();
                log.debug("find by example successful, result size: " + results.size());
                return results;
        } catch (RuntimeException re) {
                log.error("find by example failed", re);
                throw re;
        }
	}


	/**
	 * Counts the RTCs whose pool belongs to the given RM. The count comes back as a single Long
	 * row that is narrowed to int.
	 */
	public int getAllRTCCountForRm(Long id) {
		 log.debug("getting all Rtc count for Rm with id: " + id);
		 try {
			    StringBuilder queryBuilder = new StringBuilder();
		        queryBuilder.append("select count(*) from Rtc rtc, RtcPool rtcpool, Rm rm ");
		        queryBuilder.append("where rtc.rtcPool = rtcpool.poolId ");
		        queryBuilder.append("and rm.rmId = rtcpool.rm.rmId ");
		        queryBuilder.append("and rm.rmId = " + id);
		        queryBuilder.append(" order by rtc.name");

		        int count = ((Long)
		        		getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
		            return count;
		 } catch (RuntimeException re) {
		     log.error("getAllRTCCountForRm failed", re);
		     throw re;
		 }
	}


    /**
     * Loads every Rtc regardless of RM or deletion flag, with no ordering.
     */
    public List<Rtc> getAllRtc() {
        log.debug("getting all Rtc's");
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("from Rtc rtc ");

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List results = queryObject.list();
            log.debug("getAllRtc successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("getAllRtc failed", re);
            throw re;
        }
    }

    /**
     * Uses the same three-way join as the count above, but returns the Rtc entities sorted by
     * name.
     */
    public List<Rtc> getAllRtcForRm(long id) {
        log.debug("getting all Rtc's for Rm with id: " + id);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select rtc from Rtc rtc, RtcPool rtcpool, Rm rm ");
            queryBuilder.append("where rtc.rtcPool = rtcpool.poolId ");
            queryBuilder.append("and rm.rmId = rtcpool.rm.rmId ");
            queryBuilder.append("and rm.rmId = " + id);
            queryBuilder.append(" order by rtc.name");

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List results = queryObject.list();
            log.debug("getAllRtc successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("getAllRtc failed", re);
            throw re;
        }
    }

    /**
     * Returns only the ids, in no particular order, for the same join; the unchecked cast relies
     * on rtcId being a Long.
     */
    @SuppressWarnings(value = "unchecked")
    public List<Long> getAllRtcIdsForRm(long rmId) {
        log.debug("getting all Rtc's for Rm with id: " + rmId);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select rtc.rtcId from Rtc rtc, RtcPool rtcpool, Rm rm ");
            queryBuilder.append("where rtc.rtcPool = rtcpool.poolId ");
            queryBuilder.append("and rm.rmId = rtcpool.rm.rmId ");
            queryBuilder.append("and rm.rmId = " + rmId);

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List<Long> results = queryObject.list();
            log.debug("getAllRtc successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("getAllRtc failed", re);
            throw re;
        }
    }

    /**
     * The select-new expression builds one RtcOptionItemVO per row from id and name, so that class
     * must have a constructor taking those two values in this order.
     */
    public List<RtcOptionItemVO> getAllRtcOptionItemsListForRm(long rmId) {
          try {
        	  log.debug("rmId: " + rmId);
              StringBuilder queryBuilder = new StringBuilder();
              queryBuilder.append("select new com.sysavio.tstv.rcs.form.RtcOptionItemVO(rtc.rtcId, rtc.name) ");
              queryBuilder.append(" from Rtc rtc, RtcPool rtcpool, Rm rm ");
              queryBuilder.append(" where rtc.rtcPool = rtcpool.poolId ");
              queryBuilder.append(" and rm.rmId = rtcpool.rm.rmId ");
              queryBuilder.append(" and rm.rmId = " + rmId);
              queryBuilder.append(" order by rtc.name");
              Query queryObject = getSession().createQuery(queryBuilder.toString());
              List<RtcOptionItemVO> results = queryObject.list();
              log.debug("getAllRtcOptionItemsListForRm successful, result size: " +
                      results.size());
              return results;
          } catch (RuntimeException re) {
              log.error("getAllRtcOptionItemsListForRm failed", re);
              throw re;
          }
    }



    /**
     * Limits the RTCs to RMs mapped to the user through UserRmMap and not flagged deleted, sorted
     * by name. Because setLong takes a primitive, a null userId throws a NullPointerException when
     * it is unboxed.
     */
    public List<RtcOptionItemVO> getRtcOptionItemsList(Long userId) {
        try {
          StringBuilder queryBuilder = new StringBuilder();
          queryBuilder.append("select new com.sysavio.tstv.rcs.form.RtcOptionItemVO(rtc.rtcId, rtc.name) from ");
          queryBuilder.append("Rtc rtc,RtcPool rp, Rm rm, UserRmMap urm where ");
          queryBuilder.append("urm.id.rmId = rm.rmId and urm.id.userId = :userId and rtc.rtcPool= rp ");
          queryBuilder.append("and rp.rm = rm and rm.isDeleted=false order by rtc.name");
          Query query = getSession().createQuery(queryBuilder.toString());

          query.setLong("userId", userId);

          return (List<RtcOptionItemVO>) query.list();
        } catch (RuntimeException re) {
          log.error("getAllCopyrightHolders failed", re);
          throw re;
        }
   }

    /**
     * A bulk HQL delete runs straight against the database, so Rtc objects already loaded in this
     * session are not removed from it and no cascades apply.
     */
    public void deleteById(Long rtcId) {
        try {
            StringBuilder queryString = new StringBuilder();
            queryString.append("delete from Rtc rtc where rtc.id="+rtcId);
            Query deleteQuery = getSession().createQuery(queryString.toString());
            // The count is the number of rows removed, and is 0 when no Rtc has this id.
            int updatedRows = deleteQuery.executeUpdate();

            //to force the delete to hit db
			getSession().flush();
            log.debug("Total " + updatedRows + " delete");
        } catch (RuntimeException re) {
            log.error("deleteById failed", re);
            throw re;
        }
    }


    /**
     * Builds "rmName-rtcName" from the first joined row; for example, RM "East" and RTC "R1" give
     * "East-R1". An empty string is returned when the id matches nothing.
     */
    @SuppressWarnings("unchecked")
	public String getRtcAndRmName(Long rtcId) {
        log.debug("getting all Rtc's for Rm with id: " + rtcId);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select rm.name, rtc.name from Rm rm, Rtc rtc, RtcPool pool");
            queryBuilder.append(" where rtc.rtcPool.poolId = pool.poolId ");
            queryBuilder.append(" and rm.rmId = pool.rm.rmId ");
            queryBuilder.append(" and rtc.rtcId = " + rtcId);
            
            Query queryObject = getSession().createQuery(queryBuilder.toString());
            // A forward-only scroll reads just the first row; the cursor is closed before the
            // result is returned.
            ScrollableResults rs = queryObject.scroll(ScrollMode.FORWARD_ONLY);
            StringBuilder sb = new StringBuilder();
            if(rs.next()) {
            	String rmname = rs.getString(0);
                String rtcname = rs.getString(1);
                sb.append(rmname).append("-").append(rtcname);
            }
            log.debug("getAllRtc successful, result: " + sb.toString());
            rs.close();
            return sb.toString();
        } catch (RuntimeException re) {
            log.error("getAllRtc failed", re);
            throw re;
        }
    }

    /**
     * Returns "rmId-rtcId"; for example, RTC 42 in RM 3 gives "3-42". An empty string is returned
     * when the RTC has no pool or RM match.
     */
    @SuppressWarnings("unchecked")
    public String getRtcAndRmId(Long rtcId) {
        log.debug("getting all RM's for Rtcs with id: " + rtcId);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select rm.rmId from Rm rm, Rtc rtc, RtcPool pool");
            queryBuilder.append(" where rtc.rtcPool.poolId = pool.poolId ");
            queryBuilder.append(" and rm.rmId = pool.rm.rmId ");
            queryBuilder.append(" and rtc.rtcId = " + rtcId);
            
            Query queryObject = getSession().createQuery(queryBuilder.toString());
            ScrollableResults rs = queryObject.scroll(ScrollMode.FORWARD_ONLY);
            StringBuilder sb = new StringBuilder();
            if(rs.next()) {
            	Long rmId = rs.getLong(0);
                sb.append(rmId).append("-").append(rtcId);
            }
            log.debug("getAllRtc successful, result: " + sb.toString());
            rs.close();
            return sb.toString();
        } catch (RuntimeException re) {
            log.error("getRtcAndRmId failed", re);
            throw re;
        }
    }

    /**
     * Tells whether an RTC with this exact name already exists in the given RM's pools.
     */
    public boolean isRtcExists(long rmId, String name) {
	    try {
	        StringBuilder queryBuilder = new StringBuilder();
	        if(rmId>0){
  	            queryBuilder.append("select count(rtc.rtcId) from Rm rm, Rtc rtc, RtcPool pool");
  	            // escapeSql doubles single quotes, so a name such as O'Neil is written as
  	            // 'O''Neil' inside the literal.
  	            queryBuilder.append(" where rtc.name ='").append(StringEscapeUtils.escapeSql(name)).append("'");
  	            queryBuilder.append(" and rm.rmId = ").append(rmId);
  	            queryBuilder.append(" and rtc.rtcPool.poolId = pool.poolId");
  	            queryBuilder.append(" and rm.rmId = pool.rm.rmId");
  	        }

	        log.debug("queryString: " + queryBuilder.toString());
	        // The count arrives as a Long in the only row; any value above zero means the name is
	        // taken.
	        long count = (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
	        if(count <= 0)
	                return false;
	        else
	          return true;
	    } catch (RuntimeException re) {
	            log.error("failed to get isRtcExists--", re);
	            throw re;
	    }
    }

    /**
     * Tells whether any RTC on an RM not flagged deleted already uses the same IP address, port
     * and service name. The check spans all RMs, not only one.
     */
    public boolean isDuplicateRTC(long port, String ip, String serviceName) {
	    try {
	    	String queryString ="";
	    	queryString = new StringBuilder("select count(rtcId) from Rtc rtc where rtc.rtcPool.rm.isDeleted=false and  rtc.ipAddress='")
	            .append(StringEscapeUtils.escapeSql(ip)).append("'").append(" and rtc.port=").append(port).append(" and serviceName ='")
	            .append(StringEscapeUtils.escapeSql(serviceName)).append("'").toString();
	        log.debug("queryString: " + queryString.toString());
	        long count = (Long) getSession().createQuery(queryString).iterate().next();
		    log.debug("count: " + count);
	        if(count <= 0)
	             return false;
	        else
		        return true;
	    } catch (RuntimeException re) {
	            log.error("failed to get isDuplicateRTC--", re);
	            throw re;
	    }
	}


    /**
     * Returns the first RTC with this name within the given RM, or null when there is none.
     */
    public Rtc findByName(String name, Long rmId) {
        log.debug("getting Rtc instance with name: " + name+" Rm ID: " + rmId);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select rtc from Rm rm, Rtc rtc, RtcPool pool");
            queryBuilder.append(" where rtc.name ='").append(StringEscapeUtils.escapeSql(name)).append("'");
            queryBuilder.append(" and rm.rmId = ").append(rmId);
            queryBuilder.append(" and rtc.rtcPool.poolId = pool.poolId");
            queryBuilder.append(" and rm.rmId = pool.rm.rmId");

            Query queryObject = getSession().createQuery(queryBuilder.toString());
            List<Rtc> rtcList = queryObject.list();
            return rtcList.isEmpty() ? null : rtcList.get(0);
        } catch (RuntimeException re) {
            log.error("getAllRtcOptionItemsListForRm failed", re);
            throw re;
        }
    }

	/**
	 * Does the same as the name check above but leaves out rtcId itself, for use when renaming.
	 * For example, RTC 7 saved again under its own name "A" matches only itself, so the count is 0
	 * and the result is false.
	 */
	public boolean isRtcExists(Long rmId, Long rtcId, String rtcName) {
	    try {
	        StringBuilder queryBuilder = new StringBuilder();
	        if(rmId>0 && rtcId>0) {
  	            queryBuilder.append("select count(rtc.rtcId) from Rm rm, Rtc rtc, RtcPool pool");
  	            queryBuilder.append(" where rtc.name ='").append(StringEscapeUtils.escapeSql(rtcName)).append("'");
  	            queryBuilder.append(" and rm.rmId = ").append(rmId);
 	            queryBuilder.append(" and rtc.rtcPool.poolId = pool.poolId");
		        queryBuilder.append(" and rm.rmId = pool.rm.rmId");
		        // Leaving out the RTC being edited stops it from being reported as a duplicate of
		        // itself.
		        queryBuilder.append(" and rtc.rtcId != ").append(rtcId);
	        }

            log.debug("queryString: " + queryBuilder.toString());
            long count = (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
            if(count <= 0)
              return false;
      	    else
              return true;
		} catch (RuntimeException re) {
            log.error("failed to get isRtcExists--", re);
                throw re;
        }

	}


	/**
	 * Runs the endpoint check with the given rtcId left out, so updating an RTC without changing
	 * its IP, port or service finds no clash with its own row.
	 */
	public boolean isDuplicateRTC(long port, String ipAddress, String serviceName, Long rtcId) {
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("select count(rtcId) from Rtc rtc");
			queryBuilder.append(" where rtc.rtcPool.rm.isDeleted=false and ipAddress='").append(StringEscapeUtils.escapeSql(ipAddress)).append("'");
			queryBuilder.append(" and port=").append(port);
			queryBuilder.append(" and serviceName ='").append(StringEscapeUtils.escapeSql(serviceName)).append("'");
			queryBuilder.append(" and rtcId != ").append(rtcId);

			log.debug("queryBuilder: " + queryBuilder.toString());
			long count = 0L;
			// The initial zero is always overwritten by the query result; a null rtcId makes the
			// condition compare against the literal text "null".
			count = (Long) getSession().createQuery(queryBuilder.toString()).iterate().next();
			log.debug("count: " + count);
			if(count <= 0)
				return false;
			else
				return true;
		} catch (RuntimeException re) {
			log.error("failed to get isDuplicateRTC--", re);
			throw re;
		}

	}

}
