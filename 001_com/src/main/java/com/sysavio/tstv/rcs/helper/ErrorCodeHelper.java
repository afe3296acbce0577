/*
 * Reads error code records either as full entities or as option items for selection lists. Both
 * come through an ErrorCodeDao from the inherited getDao lookup.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.ErrorCodeDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO;
import com.sysavio.tstv.rcs.model.ErrorCode;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErrorCodeHelper extends BaseHelper implements IErrorCodeHelper
{
	private static final Log Log = LogFactory.getLog(ErrorCodeHelper.class);

	@Override
	public List<ErrorCode> getAllErrorCode() throws RCSException
	{
		ErrorCodeDao errorCodeDAO =  (ErrorCodeDao) getDao(ErrorCodeDao.class);
		return errorCodeDAO.getAllErrorCode();
	}

	@Override
	public List<ErrorCodeOptionItemVO> getErrorCodeOptionItemsList()
	{
		Log.debug("ErrorCodeHelper:getErrorCodeOptionItemsList....");
		try
		{
			ErrorCodeDao errorCodeDAO = (ErrorCodeDao) getDao(ErrorCodeDao.class);
			// The DAO result is cast to the option item list type without a generic check.
			return (List<ErrorCodeOptionItemVO>) errorCodeDAO.getErrorCodeOptionItemsList();
		}
		catch (Exception e)
		{
			Log.debug("EXCEPTION ############################## ErrorCodeHelper:getErrorCodeOptionItemsList....");
			e.printStackTrace();
		}
		// Any exception from the lookup is logged at debug level and printed, and the caller then
		// receives null instead of an exception, so callers must handle null.
		return null;
	}
}
