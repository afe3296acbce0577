package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;

import java.util.List;

public interface ITrialUsePaginationHelper
{
	/**
	 * Get the number of rows in TrailUseField table for this right
	 * 
	 * @param rightId - The right id of the trial use fields.
	 *               - if no rightId specified, then returns count of trialusefields matching search criteria  
	 * @return Integer number of trailUseFields
	 */
	public int getTrialUseFieldCount(Long rightId);

	/**
	 * Neither method declares RCSException. rightId is a boxed Long in both, so null can be
	 * passed.
	 */
	public List<TrialUseFieldSummary> getTrialUseFieldSummary(PaginationInfo paginationInfo, Long rightId);
}
