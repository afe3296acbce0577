/*
 * Logs each HTTP session's end and removes its "webAuthentication" attribute when one is present;
 * session creation does nothing. Removing the attribute lets the servlet container notify the
 * value of the unbinding if it implements HttpSessionBindingListener.
 */
package com.sysavio.tstv.rcs.listener;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class WebAuthenticationSessionListener implements HttpSessionListener {

    Logger logger = Logger.getLogger(WebAuthenticationSessionListener.class);
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http.HttpSessionEvent)
	 */
	@Override
	public void sessionCreated(HttpSessionEvent sessionEvent) {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet.http.HttpSessionEvent)
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent sessionEvent) {
		logger.info("Session destroyed.");
		Object web = sessionEvent.getSession().getAttribute("webAuthentication");
		// Sessions without the attribute return early, so only those that carried it see a
		// removal.
		if (web == null) {
			return;
		}
		
		sessionEvent.getSession().removeAttribute("webAuthentication");		
	}
	
}
