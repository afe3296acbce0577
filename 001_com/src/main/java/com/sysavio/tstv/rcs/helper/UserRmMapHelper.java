/*
 * Implements IUserRmMapHelper by sending each call to the UserRmMap DAO, which it takes from
 * RCSDaoFactory.getDaoFactory() on every call. Each write (create, update, delete, the bulk insert
 * and the bulk removal) flushes the DAO right after the operation, so the changes reach the store
 * before the method returns. Lookups by composite UserRmMapId or by example pass through without a
 * flush.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserRmMap;
import com.sysavio.tstv.rcs.model.UserRmMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserRmMapHelper extends BaseHelper implements
                                               IUserRmMapHelper {

    private static final Log LOG = LogFactory.getLog(UserRmMapHelper.class);

    public UserRmMapHelper() {
    }

    /**
     * @param map
     */
    @Override
    public void createUserRmMap(UserRmMap map) throws RCSException {
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().persist(map);
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().flush();
    }

    /**
     * @param userRmMapId
     * @return UserRmMap
     */
    @Override
    public UserRmMap getUserRmMap(UserRmMapId userRmMapId) throws RCSException {
        // The key is the composite UserRmMapId, not a single number.
        return RCSDaoFactory.getDaoFactory().getUserRmMapDao().findById(userRmMapId);
    }

    /**
     * @param map
     * @return List
     */
    @Override
    public List<UserRmMap> getUserRmMapList(UserRmMap map) throws RCSException {
        return RCSDaoFactory.getDaoFactory().getUserRmMapDao().findByExample(map);
    }

    @Override
    public void updateUserRmMap(UserRmMap map) throws RCSException {
        // This update uses persist, the same call as createUserRmMap, followed by a flush.
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().persist(map);
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().flush();
    }

    @Override
    public void deleteUserRmMap(UserRmMap map) throws RCSException {
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().delete(map);
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().flush();
    }

    @Override
    public void insertAllRmMaps() throws RCSException {
        // A bulk operation with no arguments; which maps it inserts is decided entirely inside the
        // DAO.
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().insertAllRmMaps();
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().flush();
    }

    @Override
    public void removeRmFromMaps(long rmId) throws RCSException {
        // Removes the given rm id from the stored maps in one DAO call, then flushes so the
        // removal takes effect before the method returns.
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().removeRmFromMaps(rmId);
        RCSDaoFactory.getDaoFactory().getUserRmMapDao().flush();
    }
}
