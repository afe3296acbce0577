package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;

/**
 * Base DAO class for all DAO's
 */
abstract public class BaseDao {
	/**
	 * All DAOs extending this class share this one logger, so their log lines appear under the
	 * category named here.
	 */
	private static final Log log = LogFactory.getLog(AlarmActivityLogDao.class);
	/**
	 * Every method below runs on the session returned by the hibernate helper, so they all work
	 * inside whatever unit of work that session belongs to.
	 */
	public Session getSession() {
		return RCSHelperFactory.getHelperFactory().getHibernateHelper().getSession();
	}
	public Session openNewSession(String user) {
		return RCSHelperFactory.getHelperFactory().getHibernateHelper().openNewSession(user);
	}
		
	public void save(final Object liveObject) {
		getSession().save(liveObject);
	}
	
	public void saveOrUpdate(final Object liveObject) {
		getSession().saveOrUpdate(liveObject);
	}
	
	public void merge(final Object liveObject) {
		getSession().merge(liveObject);
	}
	
	public void update(final Object liveObject) {
		getSession().update(liveObject);
	}
	
	public void flush() {
		getSession().flush();
	}
	
	/**
	 * Each map entry is bound as a named parameter, so every key must name a parameter declared in
	 * the query. An empty map binds nothing, and a null map fails with a NullPointerException.
	 */
	public void executeUpdate(final String queryName, final Map<String, Object> mapArgs) {
		Query query = getSession().getNamedQuery(queryName);
		for (Object key : mapArgs.keySet()) {
			Object value = mapArgs.get(key);
			query.setParameter((String)key, value);
		}
		query.executeUpdate();
	}

	/**
	 * Run named query and return the result list.
	 *   
	 * @param queryName   name of the query to be executed (must be declared in *.hbm.xml) 
	 * @param mapArgs     query parameters
	  * @return List       query result
	 */
	public List getQueryResult(final String queryName, final Map<String, Object> mapArgs)
	{
		Query query = getSession().getNamedQuery(queryName);
		for (Object key : mapArgs.keySet()) {
			Object value = mapArgs.get(key);
			query.setParameter((String)key, value);
		}
		
		final List result = query.list();
		return result;
	}
	
	/**
	 * Hibernate's iterate() fetches identifiers first and loads each entity as it is reached, so
	 * the iterator is only usable while this session is open.
	 */
	public Iterator getQueryIterator(final String queryName, final Map<String, Object> mapArgs)
	{
		Query query = getSession().getNamedQuery(queryName);
		for (Object key : mapArgs.keySet()) {
			Object value = mapArgs.get(key);
			query.setParameter((String)key, value);
		}
		
		final Iterator result = query.iterate();
		return result;
	}
	
	/**
	 * Retrive all the records from database table
	 * @param clazz
	 * @return List
	 */
	public List getAll(final Class clazz)
	{
		final List list = getSession().createCriteria(clazz).list();
		return list;
	}
	
	/**
	 * Retrieve one page of records from database table
	 * @param clazz
	 * @param order
	 * @return List
	 */
	public List getPage(final Class clazz, final int start, final int pageSize, final Order order) {
		Criteria criteria = getSession().createCriteria(clazz);
		if (order != null) criteria.addOrder(order);
		criteria.setFirstResult(start);
		criteria.setMaxResults(pageSize);
		final List result = criteria.list();
		return result;
    }
	
    /**
     * Run named query and return the result list.
     *   
     * @param queryName  name of the query to be executed (must be declared in *.hbm.xml) 
     * @param start      starting record number
     * @param pageSize   number of records per page
     * @param mapArgs    query parameters
     * @return List       query result
     */
	public List getPage(final String queryName, final int start, final int pageSize, final Map<String, Object> mapArgs)
	{
		Query query = getSession().getNamedQuery(queryName);
		for (Object key : mapArgs.keySet()) {
			Object value = mapArgs.get(key);
			query.setParameter((String)key, value);
		}
		query.setFirstResult(start);
		query.setMaxResults(pageSize);
		final List result = query.list();
		return result;
	}
	
	/**
	 * Retrive database row using primary key
	 * @param clazz
	 * @return
	 */
	public Object getOne(final Class clazz, final int id)
	{
		final Object obj = getSession().get(clazz, id);
		return obj;
	}
	
	/**
	 * Retrieve database record using primary key
	 * 
	 * @param clazz  data type holding entity data
	 * @param id     identifier of the entity
	 * @return       object which is an object of class "clazz"
	 */
	public Object getOne(final Class clazz, final Serializable id)
	{
		Object obj = getSession().get(clazz, id);
		return obj;
	}	
	
	/**
	 * Parse sort order enum and return SQL-like sort direction
	 * @param sortOrder
	 * @return
	 */
	public String getSortDirectionString(final SortOrderEnum sortOrder)
	{
		// Ascending and null both give an empty string, so the result can be appended straight
		// after a column name. DESCENDING gives "DESC".
		String strOrder = "";
		if (sortOrder != null && sortOrder == SortOrderEnum.DESCENDING)
			strOrder = "DESC";
		return strOrder;
	}
	
    @SuppressWarnings("unchecked")
    public List getObjectsListByParamValues(final Class objectClass, final String paramName, final Object [] paramValues)
    {
             log.debug("getObjectsListByIds started");
             try 
             {
                   // Returns early so that no IN clause is built with zero values. The result is a
                   // new empty list, not null.
                   if (paramValues == null || paramValues.length == 0)
                          return new ArrayList(0);
                   
                   return getSession().createCriteria(objectClass).add(Restrictions.in(paramName, paramValues)).list();
             } 
             catch (RuntimeException re) 
             {
                   log.error("getObjectsListByIds failed", re);
                   throw re;
             }
    }
    
    /**
     * The procedure runs on the same JDBC connection as the Hibernate session, so the lock belongs
     * to that connection's database session. The enum's toString() is the value passed to the
     * procedure.
     */
    public void acquireResourceLock(final RCSConstants.ResourceLockEnum lockType)
	{
		getSession().doWork(new Work(){ 
		public void execute(Connection connection) throws SQLException 
		{
	        CallableStatement cstmt = null;
	        // The inner finally closes the statement even when execute fails. The outer catch logs
	        // and rethrows, so doWork still reports the failure to the caller.
	        try {
	            try {
	                cstmt = connection.prepareCall("call PROCESSTSTV.RESOURCELOCK(?)");
	                cstmt.setString(1, lockType.toString());
	                cstmt.execute();
	            }finally {
	                DBUtils.close(cstmt);
	            }
	        }catch (SQLException sqlEx) {
	            log.fatal("Error acquireResourceLock",sqlEx);
	            throw sqlEx;
	        }
	      }
	    });	      
	}
    
    public void acquireRecordablesRecordingsResourceLock()
	{
		getSession().doWork(new Work(){ 
		public void execute(Connection connection) throws SQLException 
		{
	        CallableStatement cstmt = null;
	        try {
	            try {
	                cstmt = connection.prepareCall("call PROCESSTSTV.RECORDABLESRECRESOURCELOCK()");
	                cstmt.execute();
	            }finally {
	                DBUtils.close(cstmt);
	            }
	        }catch (SQLException sqlEx) {
	            log.fatal("Error acquireRecordablesRecordingsResourceLock",sqlEx);
	            throw sqlEx;
	        }
	      }
	    });	      
	}
    
 /**
  * Takes no arguments. It calls a procedure in the sys schema, not the PROCESSTSTV package used by
  * the lock calls.
  */
 public void killHangingResourceLockSession()
	{
		getSession().doWork(new Work(){ 
		public void execute(Connection connection) throws SQLException 
		{
	        CallableStatement cstmt = null;
	        try {
	            try {
	                cstmt = connection.prepareCall("call sys.tstvdb.killhangingresourcelocksession()");
	                cstmt.execute();
	            }finally {
	                DBUtils.close(cstmt);
	            }
	        }catch (SQLException sqlEx) {
	            log.fatal("Error killhangingresourcelocksession",sqlEx);
	            throw sqlEx;
	        }
	      }
	    });	      
	}
    
    public RCSDaoFactory getDaoFactory(){
    	return RCSDaoFactory.getDaoFactory();
    }
}
