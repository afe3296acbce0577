/*
 * Wraps the static HibernateSessionFactory to give callers session access plus commit, rollback
 * and close steps. Methods without a Session argument act on the session returned by getSession.
 * The AndCloseSession methods and closeSession(Session) act on a session the caller passes in,
 * such as one from openNewSession. Commit and rollback only act on a transaction that is active,
 * so calling them when none is active does nothing.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Helper class that provides the Hibernate session
 * 
 */
public class HibernateHelper extends BaseHelper
{
	private static final Log logger = LogFactory.getLog(HibernateHelper.class);

	public void closeSession()
	{
		HibernateSessionFactory.closeSession();
	}

	public Session openNewSession(String user) throws HibernateException
	{
		return HibernateSessionFactory.openNewSession(user);
	}

	public Session openNewSession(Connection conn, String user) throws HibernateException
	{
		return HibernateSessionFactory.openNewSession(conn, user);
	}

	@Override
	public Session getSession()
	{
		return HibernateSessionFactory.getSession();
	}

	public void refresh(Object liveObject)
	{
		Session hibernateSession = getSession();
		// Reloads the object's persistent state from the database into the current session,
		// overwriting any in-memory changes.
		hibernateSession.refresh(liveObject);
	}

	public void commit()
	{
		Session hibernateSession = getSession();
		if (hibernateSession != null && hibernateSession.isOpen())
		{
			Transaction transaction = hibernateSession.getTransaction();
			if (transaction.isActive())
			{
				// The session is flushed before commit so that pending changes are written inside
				// the transaction.
				hibernateSession.flush();
				transaction.commit();
			}
		}
	}

	public void rollback()
	{
		Session hibernateSession = getSession();
		if (hibernateSession != null && hibernateSession.isOpen())
		{
			Transaction transaction = hibernateSession.getTransaction();
			if (transaction.isActive())
			{
				try
				{
					// Pending changes are flushed before the rollback. A failed flush is logged as
					// fatal, but the finally block still rolls the transaction back.
					hibernateSession.flush();
				}
				catch (Exception ex)
				{
					logger.fatal("Error while doing the rollback", ex);
				}
				finally
				{
					transaction.rollback();
				}
			}
		}
	}

	public void commitAndCloseSession(Session hibernateSession)
	{
		if (hibernateSession.isOpen())
		{
			Transaction transaction = hibernateSession.getTransaction();
			if (transaction.isActive())
			{
				hibernateSession.flush();
				transaction.commit();
			}
			hibernateSession.close();
			hibernateSession = null;
		}
	}

	public void rollbackAndCloseSession(Session hibernateSession)
	{
		if (hibernateSession != null)
		{
			hibernateSession.getTransaction().rollback();
			hibernateSession.close();
		}
	}

	public void closeSession(Session hibernateSession)
	{
		if (hibernateSession != null && hibernateSession.isOpen())
		{
			Transaction transaction = hibernateSession.getTransaction();
			if (transaction.isActive())
			{
				// An active transaction is rolled back rather than committed, so closing through
				// this method discards uncommitted work.
				transaction.rollback();
			}
			hibernateSession.close();
			hibernateSession = null;
		}
	}

}
