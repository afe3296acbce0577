package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserExt;

import java.util.List;

/**
 * Members carry no modifier, but interface methods are implicitly public. getUserExtList takes a
 * UserExt rather than an id, and saving and creating are separate calls.
 */
public interface IUserExtHelper
{

	/**
	 * Saves/updates a user ext
	 * 
	 * @param userExt Persists this user 
	 */
	void saveUserExt(UserExt userExt) throws RCSException;

	/**
	 * Creates a new user ext
	 * 
	 * @param userExt Persists this user 
	 */
	void createUserExt(UserExt userExt) throws RCSException;

	/**
	 * Gets a user ext
	 * 
	 * @param userExtId Gets the user ext based on this id
	 */
	UserExt getUserExt(Long userExtId) throws RCSException;

	/**
	 * Gets a list of userExt
	 * 
	 * @return List<UserExt> retrieved from the database 
	 */
	List<UserExt> getUserExtList(UserExt userExt) throws RCSException;

	/**
	 * Update a user ext
	 * 
	 * @param userExt Updates the user ext from this data
	 */
	void updateUserExt(UserExt userExt) throws RCSException;

	/**
	 * Deletes a user ext
	 * 
	 * @param userExt Deletes this user ext
	 */
	void deleteUserExt(UserExt userExt) throws RCSException;
}
