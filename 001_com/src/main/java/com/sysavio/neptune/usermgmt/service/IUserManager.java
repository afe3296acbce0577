package com.sysavio.neptune.usermgmt.service;

import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.validation.ValidationException;

import java.util.List;

/**
 * User management: the users and the roles they hold.
 */
public interface IUserManager {

	/** All users, by user name */
	public List<User> getUsers();

	/** The user of the key, null if none */
	public User getUser(UserKey key);

	/** The user of the name, null if none */
	public User getUser(String userName);

	/** Create the user with its (plain) password; returns it with its id */
	public User createUser(User user) throws ValidationException;

	/** Update the user's names, e-mail and roles; the password is kept */
	public void updateUser(User user) throws ValidationException;

	/** Update the user and set its password from the (plain) one it carries */
	public void updateUserWithPassword(User user) throws ValidationException;

	/** Delete the user; false if there is no such user */
	public boolean deleteUser(UserKey key);
}
