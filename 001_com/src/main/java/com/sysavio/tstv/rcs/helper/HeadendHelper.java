/*
 * Provides headend option items for selection lists and looks up a single headend by its string
 * id. Each call is delegated to a HeadendDao obtained through the inherited getDao lookup.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.HeadendDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.List;

public class HeadendHelper extends BaseHelper implements IHeadendHelper
{

	@Override
	public List<OptionItem> getHeadendOptionItemsList() throws RCSException
	{
		HeadendDao headendDAO = (HeadendDao) getDao(HeadendDao.class);
		return headendDAO.getHeadendOptionItemsList();
	}

	@Override
	public Headend findById(String id) 
	{
		HeadendDao headendDAO = (HeadendDao) getDao(HeadendDao.class);
		return headendDAO.findById(id);
	}
	
}
