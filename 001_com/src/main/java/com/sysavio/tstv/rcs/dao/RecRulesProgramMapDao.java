/*
 * Stores, updates, removes and looks up RecRulesProgramMap records through the Hibernate session
 * that BaseDao's getSession supplies. Each method makes one session call wrapped the same way: a
 * debug log first, then, on a RuntimeException, an error log and a rethrow of the same exception,
 * so callers' transaction handling still sees the failure. The class has no public modifier, so
 * only code in this package, such as the factory's initialize, can name or construct it.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecRulesProgramMap;
import com.sysavio.tstv.rcs.model.RecRulesProgramMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

class RecRulesProgramMapDao extends BaseDao 
{
    private static final Log log = LogFactory.getLog(RecRulesProgramMapDao.class);

	public void persist(RecRulesProgramMap transientInstance) 
	{
		log.debug("persisting RecRulesProgramMap instance");
		try 
		{
			// persist makes the transient object persistent in the current session; the SQL insert
			// may wait until the session flushes.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} 
		catch (RuntimeException re) 
		{
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecRulesProgramMap instance) 
	{
		log.debug("attaching dirty RecRulesProgramMap instance");
		try 
		{
			// saveOrUpdate inserts or updates, depending on whether Hibernate judges the object
			// new, and ties it to the session so later changes are flushed.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} 
		catch (RuntimeException re) 
		{
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecRulesProgramMap instance) 
	{
		log.debug("attaching clean RecRulesProgramMap instance");
		try 
		{
			// LockMode.NONE reattaches a detached object to the session without a version check or
			// a database lock, so changes made while it was detached are not written by this call.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} 
		catch (RuntimeException re) 
		{
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecRulesProgramMap persistentInstance) 
	{
		log.debug("deleting RecRulesProgramMap instance");
		try 
		{
			// The delete is scheduled in the session and executed at flush, so a database
			// constraint failure can surface after this method has returned.
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} 
		catch (RuntimeException re) 
		{
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecRulesProgramMap merge(RecRulesProgramMap detachedInstance) 
	{
		log.debug("merging RecRulesProgramMap instance");
		try 
		{
			// merge copies the detached object's state onto a session-managed instance and returns
			// that instance. The argument stays detached, so callers must continue with the
			// returned object.
			RecRulesProgramMap result = (RecRulesProgramMap) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} 
		catch (RuntimeException re) 
		{
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecRulesProgramMap findById(RecRulesProgramMapId id) 
	{
		log.debug("getting RecRulesProgramMap instance with id: " + id);
		try 
		{
			// get returns null rather than throwing when no row matches the id; the branch below
			// only logs which case happened.
			RecRulesProgramMap instance = (RecRulesProgramMap) getSession()
					.get(RecRulesProgramMap.class.getName(), id);
			if (instance == null) 
			{
				log.debug("get successful, no instance found");
			} 
			else
			{
				log.debug("get successful, instance found");
			}
			return instance;
		} 
		catch (RuntimeException re) 
		{
			log.error("get failed", re);
			throw re;
		}
	}

	public List<RecRulesProgramMap> findByExample(RecRulesProgramMap instance) 
	{
		log.debug("finding RecRulesProgramMap instance by example");
		try 
		{
			// Query by example matches on the non-null simple properties of the given object, and
			// Hibernate's Example leaves out identifier and association properties. The cast is
			// unchecked because Criteria.list returns a raw List.
			List<RecRulesProgramMap> results = (List<RecRulesProgramMap>) getSession()
					.createCriteria(RecRulesProgramMap.class.getName())
					.add(Example.create(instance)).list();
			log.debug("find by example successful, result size: " + results.size());
			return results;
		} catch (RuntimeException re) 
		{
			log.error("find by example failed", re);
			throw re;
		}
	}
}
