/*
 * Base servlet that gives subclasses static lookups of a DAO or helper by class, delegating to the
 * factories from RCSDaoFactory and RCSHelperFactory; callers cast the returned base type
 * themselves.
 */
package com.sysavio.tstv.rcs.servlet;

import com.sysavio.tstv.rcs.dao.BaseDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.BaseHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;

import javax.servlet.http.HttpServlet;

public abstract class AbstractRCSServlet extends HttpServlet {

	public static BaseDao getDAO(Class classObject) {
		return RCSDaoFactory.getDaoFactory().getDao(classObject);
	}

	public static BaseHelper getHelper(Class classObject) {
		return RCSHelperFactory.getHelperFactory().getHelper(classObject);
	}

}
