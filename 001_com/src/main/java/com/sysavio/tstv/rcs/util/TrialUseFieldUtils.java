/*
 * Supports the trial use field pages. It loads one page of field summaries through a helper, steps
 * back to an earlier page when the requested one comes back empty, and stores the page as a
 * request attribute for table display. It also checks names against reserved lists, one per asset
 * type, which are read from configuration once when the class loads, and it maps asset type codes
 * to display labels.
 */
package com.sysavio.tstv.rcs.util;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.form.TrialUseBaseForm;
import com.sysavio.tstv.rcs.helper.ITrialUsePaginationHelper;
import com.sysavio.tstv.rcs.listener.ConfigReader;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrialUseFieldUtils {

    private final static Log log = LogFactory.getLog(TrialUseFieldUtils.class);

	//these lists will be populated with properties file 
	//in order to retrieve reservation trial use Names
	private final static String RESERVED_PACKAGE_TRIAL_USE_NAMES [] =
		ConfigReader.getConfigProperty("RESERVED_PACKAGE_TRIAL_USE_NAME_LIST").split(",");
	
	private final static String RESERVED_TITLE_TRIAL_USE_NAMES [] = 
		ConfigReader.getConfigProperty("RESERVED_TITLE_TRIAL_USE_NAME_LIST").split(",");

	private final static String RESERVED_POSTER_TRIAL_USE_NAMES [] = 
		ConfigReader.getConfigProperty("RESERVED_POSTER_TRIAL_USE_NAME_LIST").split(",");

	private final static String RESERVED_MOVIE_TRIAL_USE_NAMES [] = 
		ConfigReader.getConfigProperty("RESERVED_MOVIE_TRIAL_USE_NAME_LIST").split(",");

    public static void setPaginatedList(HttpServletRequest request, 
                                        TrialUseBaseForm trialUseForm, 
                                        ITrialUsePaginationHelper helper, 
                                        boolean resetPaginationForAdd, Long id, 
                                        String trialUseTableId, String trialUseReqAttrName) {
		PaginationInfo paginationInfo = null;
		// Set pagination parameters
		if (resetPaginationForAdd) {
			// Both branches read the table's pagination state from the request. On the add path
			// the sort is also forced to updateDate descending, so the most recently updated
			// fields sort first.
			paginationInfo = PaginationUtil.getPaginationInfo(request, trialUseTableId);
			paginationInfo.setSortCriterion("updateDate");
			paginationInfo.setSortOrer(SortOrderEnum.DESCENDING);
		} else {
			paginationInfo = PaginationUtil.getPaginationInfo(request, trialUseTableId);
		}

		// The total count is read once, before any page query, and serves two purposes: it is the
		// stop condition of the loop below, and it is the full size handed to the adapter.
		int trialUseDefCount = helper.getTrialUseFieldCount(id);
        List<TrialUseFieldSummary> trialUseSummaryList;
		trialUseSummaryList = helper.getTrialUseFieldSummary(paginationInfo, id);
		//Step back a page while the current page is empty but fields exist
		while (trialUseSummaryList.size() == 0 && trialUseDefCount != 0) {

			// For example, deleting the only field on page 3 leaves page 3 empty while the count
			// is still nonzero, so page 2 is fetched instead. The loop ends only when a page
			// returns rows or the count is zero.
			paginationInfo.setPageNumber(paginationInfo.getPageNumber() - 1);
			trialUseSummaryList = helper.getTrialUseFieldSummary(paginationInfo, id);
		}

		trialUseForm.setTrialUseSummaryList(trialUseSummaryList);
		PaginatedListAdapter trialUseDefPagenatedList = null;
        // When there are no rows, the request attribute is set to null rather than to an empty
        // adapter.
        if (trialUseSummaryList.size() != 0) {
                trialUseDefPagenatedList = new PaginatedListAdapter(
                                trialUseSummaryList, trialUseDefCount,
                                paginationInfo);
        }

        log.debug("Setting paginated list of trial use definition to request attribute");
		request.setAttribute(trialUseReqAttrName, trialUseDefPagenatedList);

	}
	
	/**
	 * Return a boolean if the defined trial use field name is a reserved name
	 * 
	 * @param name
	 * @param assetType
	 * @return true if the name is reserved for the given asset type
	 */
	public static boolean isReservedTrialUseFieldName(String name, int assetType){
		// Matching is exact and case-sensitive against the comma-split configuration entries. Any
		// asset type not listed here falls through to false.
		if(assetType == RCSConstants.TrialUseFieldAssetType.PACKAGE_ASSET_VALUE.intValue()){
			return ArrayUtils.contains(RESERVED_PACKAGE_TRIAL_USE_NAMES,name);
		} else if(assetType == RCSConstants.TrialUseFieldAssetType.TITLE_ASSET_VALUE.intValue()){
			return ArrayUtils.contains(RESERVED_TITLE_TRIAL_USE_NAMES,name);
		} else if(assetType == RCSConstants.TrialUseFieldAssetType.POSTER_ASSET_VALUE.intValue()){
			return ArrayUtils.contains(RESERVED_POSTER_TRIAL_USE_NAMES,name);
		} else if(assetType == RCSConstants.TrialUseFieldAssetType.MOVIE_ASSET_VALUE.intValue()){
			return ArrayUtils.contains(RESERVED_MOVIE_TRIAL_USE_NAMES,name);
		} 
		// no asset type
		return false;
	}

    public static String getAssetString(Integer assetType){
         // Calling equals on the constant lets a null assetType reach the final branch. Null, the
         // movie value and any other unlisted value all return Movie.
         if(RCSConstants.TrialUseFieldAssetType.PACKAGE_ASSET_VALUE.equals(assetType)){
            return "Package";
         }
         else if(RCSConstants.TrialUseFieldAssetType.TITLE_ASSET_VALUE.equals(assetType)){
             return "Title";
         }
         else if(RCSConstants.TrialUseFieldAssetType.POSTER_ASSET_VALUE.equals(assetType)){
             return "Poster";
         }
         else{
            return "Movie";
         }
    }

}
