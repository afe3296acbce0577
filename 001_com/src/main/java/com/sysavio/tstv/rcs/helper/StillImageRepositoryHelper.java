package com.sysavio.tstv.rcs.helper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for StillImage handling
 * 
 */
public class StillImageRepositoryHelper extends BaseHelper
{
	/** The log */
	private static final Log log = LogFactory.getLog(StillImageRepositoryHelper.class);

	/**
	 * Delete all the StillImageRmSync rows of the given RM
	 * 
	 * @param rmId = The Rm ID
	 * @throws Exception
	 */
	public void deleteExcludedRM(long rmId) throws Exception
	{
		try
		{
			// An HQL bulk delete skips the session cache, so StillImageRmSync objects already
			// loaded stay in memory unchanged.
			String query = "delete from StillImageRmSync sirs where sirs.rm.id = " + rmId;
			int deletedRows = getSession().createQuery(query).executeUpdate();

			log.info("StillImageRmSync: Deleted " + deletedRows + " rows.");
		}
		catch (Exception e)
		{
			// The exception is logged and rethrown unchanged, so the caller's transaction handling
			// still applies.
			log.fatal("Error deleting ExcludedRmMap for RmId = " + rmId, e);
			throw e;
		}
	}

}
