package com.sysavio.tstv.rcs.user;

import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.user.ui.UiUserKey;
import com.sysavio.tstv.rcs.user.ui.UiUserList;

import java.util.List;

/**
 * Interface with an object defining methods for all operations required to support the User
 * requirements for RCS.
 * 
 * @see com.sysavio.tstv.rcs.user.UserServiceImpl
 */
public interface IUserService
{
	public UiUserList listUsers(int startIndex, int endIndex, String sortByProperty, boolean isAscending) throws Exception;

	/**
	 * Attempts every listed user; failures do not stop the others and are reported together in one
	 * exception at the end.
	 */
	public void deleteUsers(List<UiUserKey> userIds) throws Exception;

	public UiUser getUser(UiUserKey userId) throws Exception;

	public UiUser getUser(String userName) throws Exception;
	
	public UiUserKey saveUser(UiUser user) throws Exception;
	
}
