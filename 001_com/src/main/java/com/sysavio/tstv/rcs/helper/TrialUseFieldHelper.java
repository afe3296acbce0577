package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.form.TrialUseBaseForm;
import com.sysavio.tstv.rcs.model.ITrialUseBaseModel;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.util.TrialUseCacheManager;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This helper class contain the common utility methods used by all the pages that uses the TrialUseGrid.jsp for trial use field functionality.
 */
public class TrialUseFieldHelper extends BaseHelper 
{
	private static final Log LOG = LogFactory.getLog(TrialUseFieldHelper.class); 
	
	/**
	 * This method returns the TrialUseSessionCache initialized with Summary Info representing the summary of Trial Use Definition assigned for an Entity.
	 * 
	 * @param cacheId Cache Id identified the cache for an entity.
	 * @param request HttpServletRequest.
	 * @return TrialUseSessionCache.
	 */
	public TrialUseSesionCache getTrialUseSesionCache(String cacheId, HttpServletRequest request)
	{
		// Creates the session's cache manager on first use through getTrialUseCacheManager.
		TrialUseCacheManager cacheManager = getTrialUseCacheManager(request);
		return cacheManager.getTrialUseSesionCache(cacheId);
	}
	
	/**
	 * Function to check whether the Trial Use Session cache exists based on the given cache ID.
	 * 
	 * @param request HttpServletRequest containing the HttpSession object.
	 * @param key key representing the Trial Use Field.
	 * @return boolean. true if cache exists, false otherwise.
	 */
	public boolean existTrialUseCache(HttpServletRequest request, String key)
	{
	    return getTrialUseCacheManager(request).existTrialUseCache(key);
	}
	
	/**
	 * This method Clear the TrialUseSessionCache.
	 * 
	 * @param trialUseForm
	 * @param request
	 */
	public void clearTrialUseSessionCache(TrialUseBaseForm trialUseForm, HttpServletRequest request)
	{
		String cacheId = trialUseForm.getTrialUseCacheId();
        getTrialUseCacheManager(request).removeTrialUseSessionCache(cacheId);
	}
	
	/**
	 * This method returns the TrialUseCacheManager stored in the HttpSession attribute. If no cacheManager exists in the HttpSession then it creates a new one.
	 * 
	 * @param request HttpServletRequest.
	 * @return TrialUseCacheManager.
	 */
	public TrialUseCacheManager getTrialUseCacheManager(HttpServletRequest request)
	{
		 // getSession() creates a session if the request has none, so this never returns null for
		 // lack of a session.
		 HttpSession session = request.getSession();
		 TrialUseCacheManager cacheManager = (TrialUseCacheManager)session.getAttribute("trialUseCacheManager");
		 if(null == cacheManager)
		 {
			 cacheManager = new TrialUseCacheManager();
			 //Store the new CacheManager into the HttpSession.
			 session.setAttribute("trialUseCacheManager", cacheManager); 
		 }
	     
		 return cacheManager;
	}
	
	/**
	 * This function Initializes the Cache with the list of trial uses.
	 * The cache represents the list of trial uses assigned to an Entity. e.g. Editorial Rating, Display Rating assigned to an asset.
	 * The cache is used by the TrialUseGrid.jsp for retrieving the trial uses and displaying it on the UI.
	 * 
	 * @param request HttpServletRequest.
	 * @param trialUseForm TrialUseForm.
	 * @param trialUseModel Trial use model associated with an Entity.
	 */
	public void initializeTrialUseCache(HttpServletRequest request, TrialUseBaseForm trialUseForm, ITrialUseBaseModel trialUseModel)
	{
		Set<? extends TrialUseBaseModel> trialUseList = trialUseModel.getTrialUseFields();
		
		//Create a new Cache ID. CacheID represents the UID for cache. It is used to identify a cache.
		String cacheId = Long.toString(System.currentTimeMillis());
		//update cache id into the form.
		trialUseForm.setTrialUseCacheId(cacheId);
		
		// The new id is put on the form before this check. An entity with no trial uses still gets
		// a fresh id, but no cache is built or cleared for it.
		if(null == trialUseList || trialUseList.size() == 0)
			return ;
		
		//Get or Create a new TrialUseSessionCache.
		TrialUseSesionCache sessionCache = getTrialUseSesionCache(cacheId, request);
		
		//Clear the cache if already exists.
		sessionCache.clearCache();
		
		
		// The index is the entry's position in the Set's iteration order, stored as a string. It
		// starts at 0.
		int index = 0;
		for (Iterator<? extends TrialUseBaseModel> trialUseIterator = trialUseList.iterator(); trialUseIterator.hasNext();)
		{
			TrialUseBaseModel trialUseBaseModel = trialUseIterator.next();
			
			sessionCache.addTrialUseField(new TrialUseFieldSummary(trialUseBaseModel, Integer.toString(index)));
			index++;
		}
	}
	
	/**
	 * This function re-Initializes the Cache with the list of trial uses.
	 * The cache represents the list of trial uses assigned to an Entity. e.g. Editorial Rating, Display Rating assigned to an asset.
	 * The cache is used by the TrialUseGrid.jsp for retrieving the trial uses and displaying it on the UI.
	 * 
	 * @param request HttpServletRequest.
	 * @param trialUseForm TrialUseForm.
	 * @param trialUseModel Trial use model associated with an Entity.
	 * @param cacheId Cache Id.
	 */
	public void reInitializeTrialUseCache(HttpServletRequest request, TrialUseBaseForm trialUseForm, ITrialUseBaseModel trialUseModel, String cacheId)
    {
        Set<? extends TrialUseBaseModel> trialUseList = trialUseModel.getTrialUseFields();
        
        //update cache id into the form.
        trialUseForm.setTrialUseCacheId(cacheId);
        
        //Get A new TrialUseSessionCache.
        TrialUseSesionCache sessionCache = getTrialUseSesionCache(cacheId, request);
        
        //Clear the cache if already exists.
        sessionCache.clearCache();
        
        // Unlike initializeTrialUseCache, this keeps the caller's id and clears the cache before
        // the empty check. An empty model leaves an emptied cache rather than stale entries.
        if(null == trialUseList || trialUseList.size() == 0)
            return ;
        
        int index = 0;
        for (Iterator<? extends TrialUseBaseModel> trialUseIterator = trialUseList.iterator(); trialUseIterator.hasNext();)
        {
            TrialUseBaseModel trialUseBaseModel = trialUseIterator.next();
            
            sessionCache.addTrialUseField(new TrialUseFieldSummary(trialUseBaseModel, Integer.toString(index)));
            index++;
        }
    }
	
	
	/**
	 * This function updates the Trial Use FieldSummary present in cache using the Trial Use Summary list present in the FORM.
	 * It basically does two task. 
	 * 1. Remove all the trial use field summary from the cache that are deleted by user.
	 * 2. Update the summary values in cache with the fresh values  present in the form.
	 * 
	 * 
	 * @param trialUseForm TrialUseForm.
	 * @param request HttpServletRequest.
	 */
	public void updateTrialUseFieldsInCache(TrialUseBaseForm trialUseForm, HttpServletRequest request)
	{
		List<TrialUseFieldSummary> summaryList = trialUseForm.getTrialUseSummaryList();
		String cacheId = trialUseForm.getTrialUseCacheId();
		
		TrialUseSesionCache sessionCache = getTrialUseSesionCache(cacheId, request);
		
		//Update the cache with the latest values coming from the form.
		sessionCache.updateTrialUseFieldSummary(summaryList);
		
	}
	
	/**
	 * This function checks if the given description is unique for the given Trial Use and return true if unique otherwise false.
	 * We check for uniqueness for given trial use description against the trial use present in cache coming from form (i.e. User provided trial use summary)
	 * and trial use present in form.
	 * 
	 * @param description Description of the given trial use. We want to check if this description is unique.
	 * @param trialUseFieldId trial use field Id of the trial use for which description is to be checked for uniqueness.
	 * @param cacheSummaryList User provided trial use summary.
	 * @param formTrialUseSummaryList Summary of trial uses present in Form.
	 * 
	 * @return boolean true if given description is unique otherwise false.
	 */
	public boolean isTrialUseDescriptionUnique(String description, String trialUseFieldId, List<TrialUseFieldSummary> cacheSummaryList,
			List<TrialUseFieldSummary> formTrialUseSummaryList)
	{
		// Description and trialUseFieldId must be non-null, and so must every form entry's id, or
		// this throws NullPointerException. Only the first cache entry with the same description
		// and a different id decides the result. Any later duplicates are never examined.
		for (Iterator<TrialUseFieldSummary> trialUseIterator = cacheSummaryList.iterator(); trialUseIterator.hasNext();)
		{
			TrialUseFieldSummary trialUseModel = trialUseIterator.next();
			
			if(description.equals(trialUseModel.getDescription()))
			{
				if(trialUseFieldId.equals(trialUseModel.getTrialUseFieldId()))
				{
					//Skip the trial use whose description is being checked.
					continue;
				}
				
				//Verify with the trial Use list associated with form.
				for (Iterator<TrialUseFieldSummary> formTrialUseIterator = formTrialUseSummaryList.iterator(); formTrialUseIterator.hasNext();)
				{
					TrialUseFieldSummary formTrialUseModel = formTrialUseIterator.next();
					// A form entry with the same id means the user may have edited that clashing
					// trial use. Its current form description is what counts.
					if(formTrialUseModel.getTrialUseFieldId().equals(trialUseModel.getTrialUseFieldId()))
					{
						if(description.equals(formTrialUseModel.getDescription()))
								return false;
						else
						{
							// The clashing entry was renamed in the form, so the description
							// counts as free. No further cache entries are checked.
							return true;
						}
					}
				}
				// The clashing cache entry is absent from the form list, so the cached description
				// still holds and the check fails.
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * This function checks if the given description is unique for the given Trial Use Field Id and return true if unique otherwise false.
	 * 
	 * @param description Description of a new trial use.
	 * @param trialUseFieldId trial use field Id of the trial use with above description.
	 * @param summaryList Already assigned trial use list.
	 * @return boolean true if given description is unique otherwise false.
	 */
	public boolean isTrialUseDescriptionUnique(String description, String trialUseFieldId, List<TrialUseFieldSummary> summaryList)
	{		
		// The entry with the same trialUseFieldId is skipped, so a trial use never clashes with
		// itself. For "A" and id "3": [{3,"A"}] gives true, and [{3,"A"},{5,"A"}] gives false. An
		// empty list gives true.
		for (Iterator<TrialUseFieldSummary> trialUseIterator = summaryList.iterator(); trialUseIterator.hasNext();)
		{
			TrialUseFieldSummary trialUseModel = trialUseIterator.next();
			
			if(description.equals(trialUseModel.getDescription()))
			{
				if(trialUseFieldId.equals(trialUseModel.getTrialUseFieldId()))
				{
					continue;
				}
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * This function checks if the given description is not used by any trial use in the list.
	 * 
	 * @param description Description to be checked.
	 * @param summaryList Trial use list.
	 * @return boolean true if given description is unique otherwise false.
	 */
	public boolean isTrialUseDescriptionUnique(String description, List<TrialUseFieldSummary> summaryList)
	{
		// No entry is excluded here. Any exact, case-sensitive match fails, and an empty list
		// gives true.
		for (Iterator<TrialUseFieldSummary> trialUseIterator = summaryList.iterator(); trialUseIterator.hasNext();)
		{
			TrialUseFieldSummary trialUseModel = trialUseIterator.next();
			
			if(description.equals(trialUseModel.getDescription()))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * This function initializes the PaginatedListAdapter containing the list of trial use summary.
	 * This PaginatedListAdapter is stored in the request and later on used by the TrialUseGrid.jsp for retrieving the trial uses and displaying it on the UI.
	 * 
	 * @param trialUseForm TrialUseForm.
	 * @param request HttpServletRequest
	 * 
	 */
	public void setTrialUsePaginatedListAdapter(TrialUseBaseForm trialUseForm, HttpServletRequest request)
	{
		// Reads the pagination state for the table named trialUseConfigTable.
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "trialUseConfigTable");
		setTrialUsePaginatedListAdapter(paginationInfo, trialUseForm, request);
	}
	
	/**
	 * This function initializes the PaginatedListAdapter containing the list of trial use summary.
	 * This PaginatedListAdapter is stored in the request and later on used by the TrialUseGrid.jsp for retrieving the trial uses and displaying it on the UI.
	 * 
	 * @param paginationInfo Pagination info.
	 * @param trialUseForm TrialUseForm.
	 * @param request HttpServletRequest
	 * 
	 */
	public void setTrialUsePaginatedListAdapter(PaginationInfo paginationInfo, TrialUseBaseForm trialUseForm, HttpServletRequest request)
	{
		String cacheId = trialUseForm.getTrialUseCacheId();
		// With no cache id the form is left entirely untouched, and setFormFromModel() is not
		// called either.
		if(null == cacheId)
			return;
		
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();
		TrialUseSesionCache sessionCache = helper.getTrialUseSesionCache(cacheId, request);
		PaginatedListAdapter adapter = sessionCache.getPaginatedListAdapter(paginationInfo);
		// The request attribute and the form's summary list are set only when the cache is
		// non-empty. Otherwise the form keeps its previous list, but setFormFromModel() still
		// runs.
		if(adapter.getFullListSize() > 0)
		{
			LOG.debug("Setting paginated list of trial use definition to request attribute");
			request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", adapter);
			trialUseForm.setTrialUseSummaryList(adapter.getList());
		}
		//Initialize the Model object stored inside the form.
		trialUseForm.setFormFromModel();
	}
	
	
}
