package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.LoginAttempts;

/**
 * Create, update, get and delete for login attempt records, and every method declares
 * RCSException. Lookup takes a primitive long id, so null cannot be passed, while delete takes the
 * whole record rather than its id.
 */
public interface ILoginAttemptsHelper
{
	/*****************************************************************************************
	 * Purpose: This method is used for creating a Login Attempts 
	 * Parameters: 
	 * 		1. loginAttempts - Login Attempt POJO with informations about failed login attempts.
	 * 		
	 * 
	 * Exceptions: 
	 * 		RCSException - Exception encountered while creating the Login Attempts in the database.
	 ****************************************************************************************/
	public void createLoginAttempts(LoginAttempts loginAttempts) throws RCSException ;
	
	
	/*****************************************************************************************
	 * Purpose: This method is used for updating a Login Attempts 
	 * Parameters: 
	 * 		1. loginAttempts - Login Attempt POJO with informations about failed login attempts.
	 * 		
	 * 
	 * Exceptions: 
	 * 		RCSException - Exception encountered while updating the Login Attempts in the database.
	 ****************************************************************************************/
	public void updateLoginAttempts(LoginAttempts loginAttempts) throws RCSException;
	
	/*****************************************************************************************
	 * Purpose: This method is used for searching a Login Attempts 
	 * 
	 * Parameters: 
	 * 		1. - loginAttemptsId - Login Attempt ID of the attempt to be found.
	 * 		
	 * 
	 * Exceptions: 
	 * 		RCSException - Exception encountered while getting the Login Attempts from the database.
	 ****************************************************************************************/
	public LoginAttempts getLoginAttempts(long loginAttemptsId) throws RCSException;
	
	/*****************************************************************************************
	 * Purpose: This method is used for deleting a Login Attempts 
	 * 
	 * Parameters: 
	 * 		1. loginAttempts - Login Attempts record to be deleted.
	 * 		
	 * 
	 * Exceptions: 
	 * 		RCSException - Exception encountered while deleting the Login Attempts from the database.
	 ****************************************************************************************/
	public void deleteLoginAttempts(LoginAttempts loginAttempts) throws RCSException;
}
