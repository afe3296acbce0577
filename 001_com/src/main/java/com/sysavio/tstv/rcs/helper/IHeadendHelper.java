package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.List;

public interface IHeadendHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the Headend options items
	 * 
	 * Parameters:
	 * 		None
	 * 
	 * Return Value:
	 * 		List<OptionItem> - List of Headend Option Items
	 * 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the Headend information from the database
	 ****************************************************************************************/
	public List<OptionItem> getHeadendOptionItemsList() throws RCSException;

	/**
	 * Headend ids are Strings here. HeadendHelper's override does not declare RCSException.
	 */
	public Headend findById(String id) throws RCSException;

}
