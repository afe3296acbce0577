/*
 * Implements IUserExtHelper by sending each call to the UserExt DAO, which it takes from
 * RCSDaoFactory.getDaoFactory() on every call. Each write (save, create, update, delete and the
 * role-wide update) flushes the DAO right after the operation, so the changes reach the store
 * before the method returns. Reads pass through without a flush.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserExt;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserExtHelper extends BaseHelper implements
                                             IUserExtHelper {

    private static final Log LOG = LogFactory.getLog(UserExtHelper.class);

    public UserExtHelper() {
    }

    /**
     * @param uext
     */
    @Override
    public void saveUserExt(UserExt uext) throws RCSException {
        // saveOrUpdate handles records that are new or already stored; create and update below
        // both use persist instead.
        RCSDaoFactory.getDaoFactory().getUserExtDao().saveOrUpdate(uext);
        RCSDaoFactory.getDaoFactory().getUserExtDao().flush();
    }

    /**
     * @param uext
     */
    @Override
    public void createUserExt(UserExt uext) throws RCSException {
        RCSDaoFactory.getDaoFactory().getUserExtDao().persist(uext);
        RCSDaoFactory.getDaoFactory().getUserExtDao().flush();
    }

    /**
     * @param UserId
     * @return UserExt
     */
    @Override
    public UserExt getUserExt(Long UserId) throws RCSException {
        return RCSDaoFactory.getDaoFactory().getUserExtDao().findById(UserId);
    }

    /**
     * @param userExt
     * @return List
     */
    @Override
    public List<UserExt> getUserExtList(UserExt userExt) throws RCSException {
        // Which records count as matching the example is decided by the DAO's findByExample.
        return RCSDaoFactory.getDaoFactory().getUserExtDao().findByExample(userExt);
    }

    @Override
    public void updateUserExt(UserExt userExt) throws RCSException {
        // This update uses persist, the same call as createUserExt, followed by a flush.
        RCSDaoFactory.getDaoFactory().getUserExtDao().persist(userExt);
        RCSDaoFactory.getDaoFactory().getUserExtDao().flush();
    }

    @Override
    public void deleteUserExt(UserExt userExt) throws RCSException {
        RCSDaoFactory.getDaoFactory().getUserExtDao().delete(userExt);
        RCSDaoFactory.getDaoFactory().getUserExtDao().flush();
    }

    public void updateUsersToAllRmsForRole(long roleId) throws RCSException {
        RCSDaoFactory.getDaoFactory().getUserExtDao().updateUsersToAllRmsForRole(roleId);
        RCSDaoFactory.getDaoFactory().getUserExtDao().flush();
    }
}
