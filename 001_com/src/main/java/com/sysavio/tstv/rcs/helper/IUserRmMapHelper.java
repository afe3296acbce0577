/*
 * Declares operations that create, read, list, update and delete UserRmMap records keyed by
 * UserRmMapId. It also declares bulk operations that insert all RM mappings or remove one RM id
 * from them, and every operation may raise RCSException.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserRmMap;
import com.sysavio.tstv.rcs.model.UserRmMapId;

import java.util.List;

public interface IUserRmMapHelper {
	public void createUserRmMap(UserRmMap rm) throws RCSException; 
	public UserRmMap getUserRmMap(UserRmMapId userRmId) throws RCSException;
	public List<UserRmMap> getUserRmMapList(UserRmMap userRmMap) throws RCSException;
	public void updateUserRmMap(UserRmMap rm) throws RCSException; 
	public void deleteUserRmMap(UserRmMap userRmMap) throws RCSException;
	public void insertAllRmMaps() throws RCSException;
	public void removeRmFromMaps(long rmId) throws RCSException;
	}
