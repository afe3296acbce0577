package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO;
import com.sysavio.tstv.rcs.model.ErrorCode;

import java.util.List;

/**
 * Read-only access to error codes.
 */
public interface IErrorCodeHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the ErrorCodes
	 * 
	 * Parameters:
	 * 		None
	 * 
	 * Return Value:
	 * 		List<ErrorCode> - List of ErrorCode
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the ErrorCode information from the database
	 ****************************************************************************************/
	public List<ErrorCode> getAllErrorCode() throws RCSException;

	/**
	 * ErrorCodeHelper implements this by returning null on any failure rather than throwing
	 * RCSException.
	 */
	public List<ErrorCodeOptionItemVO> getErrorCodeOptionItemsList() throws RCSException;
	
}
