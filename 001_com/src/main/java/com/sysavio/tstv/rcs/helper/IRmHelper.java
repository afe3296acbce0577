package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.model.Rm;

import java.util.List;

/**
 * getAllRm returns full Rm entities, while getRmOptionItemsList returns option item views.
 * findById takes a boxed Long, and a lookup by name is also offered.
 */
public interface IRmHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the RM detail information
	 * 
	 * Parameters:
	 * 		None
	 * 
	 * Return Value:
	 * 		List<Rm> - List of Rm
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RM detail information from the database
	 ****************************************************************************************/
	public List<Rm> getAllRm() throws RCSException ;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to find the RM based on rmId
	 * 
	 * Parameters:
	 * 		1. Long - rmId - RM ID of the RM to be found
	 * 
	 * Return Value:
	 * 		Rm      - RM object ( corresponding to the rmId)
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RM detail information from the database
	 ****************************************************************************************/	
	public Rm findById(Long rmId) throws RCSException;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the RM Options Items
	 * 
	 * Parameters:
	 * 		None
	 * 
	 * Return Value:
	 * 		List<RmOptionItemVO> - List of RmOptionItems 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RmOptionItems information from the database
	 ****************************************************************************************/
	public List<RmOptionItemVO> getRmOptionItemsList() throws RCSException ;
	

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to save rm into the rcs
	 * 
	 * Parameters:
	 * 		1. Rm - rm object
	 * 
	 * Return Value:
	 * 		None
	 * Exceptions:
	 * 		RCSException - Exception encountered while saving rm into rcs.
	 ****************************************************************************************/	
	public void saveOrUpdateRm(Rm rm) throws RCSException ;


	/**
	 * Looks up by name rather than id, and declares RCSException like the other methods.
	 */
	public Rm findByName(String rmName) throws RCSException;

}
