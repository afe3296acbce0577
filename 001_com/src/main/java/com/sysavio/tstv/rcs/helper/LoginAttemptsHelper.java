/*
 * Persists, reads, updates and deletes LoginAttempts records through the login-attempts DAO from
 * the static RCSDaoFactory. Every write is followed by a flush, so the change is sent to the
 * database before the method returns.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.LoginAttempts;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginAttemptsHelper extends BaseHelper implements ILoginAttemptsHelper {
	private static final Log LOG = LogFactory.getLog(LoginAttemptsHelper.class);

    public void createLoginAttempts(LoginAttempts right) throws RCSException {
    	RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().persist(right);
        RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().flush();

    }

    /**
     * Looks the record up using the user id as its key.
     */
    public LoginAttempts getLoginAttempts(long userId) throws RCSException {
        return RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().findById(userId);


    }
  

    /**
     * Update goes through the same persist-and-flush path as create.
     */
    public void updateLoginAttempts(LoginAttempts right) throws RCSException {
    	RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().persist(right);
        RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().flush();

    }
    
	public void deleteLoginAttempts(LoginAttempts loginAttempts) throws RCSException {
        RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().delete(loginAttempts);
        RCSDaoFactory.getDaoFactory().getLoginAttemptsDao().flush();
	}

}
