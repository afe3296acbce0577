package com.sysavio.neptune.authorization.service;

import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks the module permissions of the calling user: the user name set for the
 * current thread with {@link #setCurrentUser(String)} (by {@link CurrentUserFilter}
 * for each request), looked up in the neptune tables.
 */
public class AuthorizationService implements IAuthorizationService {

	private static final Log log = LogFactory.getLog(AuthorizationService.class);

	private static final ThreadLocal<String> currentUser = new ThreadLocal<String>();

	/**
	 * Set the calling user of the current thread (null: nobody).
	 */
	public static void setCurrentUser(String userName) {
		if (userName == null) {
			currentUser.remove();
		} else {
			currentUser.set(userName);
		}
	}

	public boolean isAuthorized(String modulePermission) {
		String userName = currentUser.get();
		int sep = modulePermission == null ? -1 : modulePermission.indexOf('_');
		if (userName == null || sep < 0) {
			return false;
		}
		Number count = (Number) HibernateSessionFactory.getSession().createQuery(
				"select count(*) from User u join u.roles r join r.permissions p join p.module m"
				+ " where u.userName = :user and m.name = :module and p.name = :permission")
				.setString("user", userName)
				.setString("module", modulePermission.substring(0, sep))
				.setString("permission", modulePermission.substring(sep + 1))
				.uniqueResult();
		if (log.isDebugEnabled()) {
			log.debug(userName + " " + modulePermission + ": " + count);
		}
		return count.longValue() > 0;
	}

	@SuppressWarnings("unchecked")
	public Collection<String> getAuthorizedRoles() {
		String userName = currentUser.get();
		if (userName == null) {
			return new ArrayList<String>();
		}
		return HibernateSessionFactory.getSession().createQuery(
				"select r.name from User u join u.roles r where u.userName = :user")
				.setString("user", userName).list();
	}
}
