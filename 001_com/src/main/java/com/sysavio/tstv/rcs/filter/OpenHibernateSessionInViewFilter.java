/*
 * Servlet filter that forces UTF-8 on each request and response and opens a per-request Hibernate
 * session tagged with the caller's principal name, or a system user when there is none. It starts
 * a transaction and runs the rest of the chain inside it. When the chain returns, it commits an
 * active transaction and closes the session. Any throwable from the chain or the commit is logged
 * and swallowed after a rollback, and the finally block closes any session that is still open.
 */
package com.sysavio.tstv.rcs.filter;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class OpenHibernateSessionInViewFilter implements Filter {

	private static final Log LOG = LogFactory.getLog(OpenHibernateSessionInViewFilter.class);

	public void init(FilterConfig config) throws ServletException 	{
		/* do nothing */
	}

	public void destroy()	{
		/* do nothing */
	}

	/**
	 * Wraps the request in a Hibernate session and transaction, committing on success
	 * and rolling back on failure.
	 */
	public void doFilter(final ServletRequest request, final ServletResponse response,  final FilterChain chain)
			throws IOException, ServletException {
		// Set before the chain runs so that parameters are decoded as UTF-8; the setting has no
		// effect once the body has been read.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");

		HttpServletRequest httpSrvRequest = null;

		try {
			// A non-HTTP request fails this cast. The error is only printed, and the user then
			// falls back to the system user.
			httpSrvRequest = (HttpServletRequest)request;
        } catch (Throwable t) {
        	t.printStackTrace();
        }

        String user = null;
        if(httpSrvRequest != null && httpSrvRequest.getUserPrincipal() != null)
        	user = ((httpSrvRequest.getUserPrincipal()).toString());
        if(user == null)
        	user = RCSConstants.SYSTEM_USER;

        Session hibernateSession = RCSHelperFactory.
                getHelperFactory().
                getHibernateHelper().
                openNewSession(user);

        hibernateSession.beginTransaction();

		try	{
        	chain.doFilter(request, response);
        	if(hibernateSession.isOpen()){
        		final Transaction transaction = hibernateSession.getTransaction();

        		if(transaction.isActive()) {
        			transaction.commit();
        			hibernateSession.flush();
        		}

        		hibernateSession.close();
        		// Nulling the reference tells the catch and finally blocks that the session is
        		// already closed, so they skip it.
        		hibernateSession = null;
        	}

		} catch(Throwable exp) {
			// The throwable is not rethrown, so the filter returns normally and the client
			// receives whatever response the chain had produced.
			if(hibernateSession != null){
				hibernateSession.getTransaction().rollback();
				hibernateSession.close();
			}
			LOG.fatal("Error while committing transaction", exp);
		} finally {
			if(hibernateSession != null && hibernateSession.isOpen()) {
				final Transaction transaction = hibernateSession.getTransaction();

				if(transaction.isActive()){
					transaction.rollback();
				}

				hibernateSession.close();
			}
        	hibernateSession = null;
		}

	}

}
