/*
 * Abstract base that gives helpers shared access to the DAO and helper factories, the Hibernate
 * session, named-query calls and resource locks. No accessor keeps any state in the helper; each
 * one calls the static factory accessor again every time it runs.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.BaseDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Base class for helper classes.
 * 
 */
public abstract class BaseHelper
{	
	public RCSDaoFactory getDaoFactory()
	{
		return RCSDaoFactory.getDaoFactory();
	}
	public RCSHelperFactory getHelperFactory()
	{
		return RCSHelperFactory.getHelperFactory();
	}
	public BaseDao getDao(Class classObject)
	{
		return getDaoFactory().getDao(classObject);
	}
	
	public Session getSession()
	{
		// The session comes from the helper factory's Hibernate helper, so every helper that calls
		// this reaches the same session source.
		return getHibernateHelper().getSession();
	}
	
	public HibernateHelper getHibernateHelper()
	{
		return getHelperFactory().getHibernateHelper();
	}
	/**
	 * The dao is passed in by the caller, and the query name and arguments go to it unchanged.
	 */
	public List getQueryResult(String queryName, Map<String, Object>  mapArgs, BaseDao dao)
	{
		return dao.getQueryResult(queryName, mapArgs);
	}
	
	public Iterator getQueryIterator(String queryName, Map<String, Object>  mapArgs, BaseDao dao)
	{
		return dao.getQueryIterator(queryName, mapArgs);
	}
	/**
	 * Acquire the given resource lock.
	 * 
	 * @param lockType - type of the lock
	 */
	public void acquireResourceLock(RCSConstants.ResourceLockEnum lockType) {
		 // Locking is handed to the config setting DAO; this helper does nothing else to take or
		 // release the lock.
		 getDaoFactory().getConfigSettingDao().acquireResourceLock(lockType);
    }
	
	public void acquireRecordablesRecordingsResourceLock() 
	{
		 getDaoFactory().getConfigSettingDao().acquireRecordablesRecordingsResourceLock();
	}
}
