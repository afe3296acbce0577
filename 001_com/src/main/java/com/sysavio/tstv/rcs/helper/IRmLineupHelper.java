/*
 * Declares a single operation that persists an RM lineup record.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.RmLineup;

public interface IRmLineupHelper
{
	public void saveRmLineup(RmLineup rmLineup) throws RCSException;
}
