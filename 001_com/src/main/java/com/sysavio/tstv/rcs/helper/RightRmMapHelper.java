package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;

/**
 * Answers whether any right is mapped to a regional manager, using the right RM map DAO.
 */
public class RightRmMapHelper extends BaseHelper {
	
	/** Checks whether any existing right is related to the RM.	 
	 * @param rmId
	 *  Returns true if any existing right is related to the regional manager; otherwise returns false.
	 */	
	public boolean isRightExistsForRm(Long rmId)
	{
		return RCSDaoFactory.getDaoFactory().getRightRmMapDao().isRightExistsForRm(rmId);
	}

}
