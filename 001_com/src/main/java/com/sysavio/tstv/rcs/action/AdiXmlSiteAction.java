/*
 * Handles the Struts requests for listing, adding, editing, saving and deleting the ADI XML sites
 * that belong to one RM, chosen by the rmId on AdiXmlSiteConfigForm. Each handler reads the form,
 * works through helpers from the helper factory, and forwards to "success", or to "failure" after
 * saving ActionErrors when a step it checks reports a problem. Adding runs under a shared lock and
 * a license count check. The add button's disabled flag is recomputed from the license limit
 * before the list and edit views are shown. Successful add, delete and save steps write one
 * activity log entry per affected site, and unexpected exceptions are logged and passed to
 * handleUnhandledConfigException.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.AdiXmlSiteConfigForm;
import com.sysavio.tstv.rcs.helper.AdiXmlSiteHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.AdiXmlSite;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/*
 * This is Action class to provide support for user actions on the Adi XML Site Screen.
 * 
 */

public class AdiXmlSiteAction extends BaseDispatchAction {
	
	/**
	 * Single static logger shared by every handler of this action, written at debug, info and
	 * fatal levels.
	 */
	private final static Log Log = LogFactory.getLog(EpgProviderConfigAction.class);


	/**
	 * Shows one page of the RM's sites; the total count and the page rows are fetched separately
	 * so the adapter knows the full total as well as the rows on this page.
	 */
	public ActionForward showAdiXmlSites(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Get the ADI Xml Config Form
		try
		{
			AdiXmlSiteConfigForm adiXmlConfigForm = (AdiXmlSiteConfigForm) form;

			Log.debug("Show AdiXmlSites");
			// Pagination info is read for the table named "adiXmlSitesTable"; the same info limits
			// the page query below and is handed to the adapter.
			PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "adiXmlSitesTable");
			long rmId =adiXmlConfigForm.getRmId();
			Rm rm = getHelperFactory().getRmHelper().findById(rmId);

			
			// Recomputed on every view so the add button follows the current license limit.
			disableAddButton(rm, adiXmlConfigForm);
			
			//Get ADI XML sites count for this rm id
			int adiCount = getHelperFactory().getAdiXmlSiteHelper().getAllAdiCountForRm(rmId);
			
			// Load all ADI XML site list matching this RM ID
			List<AdiXmlSite> adiList = RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().getAllAdiForRm(adiXmlConfigForm.getRmId(), paginationInfo);
			adiXmlConfigForm.setAdiXmlSiteList(adiList);
			adiXmlConfigForm.setFormFromModel();
			
			PaginatedListAdapter adiXmlSiteListAdapter = null;
			
			// With no rows the attribute is set to null rather than an empty adapter, so the view
			// gets no list at all.
			if (adiList.size() != 0) {
				adiXmlSiteListAdapter = new PaginatedListAdapter(adiList, adiCount, paginationInfo);
			}
			request.setAttribute("ADI_XML_SITES_LIST", adiXmlSiteListAdapter);

			// Form fields are cleared only when the request holds no errors; after a failed add or
			// save they are kept so the user's input can be shown again.
			if( !isActionErrorPresentInRequest(request) )
			{
				// Reset the form bean , so that no data is saved in session.
				adiXmlConfigForm.reset();
			}

		}catch( Exception e ){

			Log.fatal("Error while showing ADI XML site", e);
			handleUnhandledConfigException(e);

		}
		return mapping.findForward("success");
	}
	
	
	
	
	/**
	 * Adds one site built from the form's name and URL after checking the RM's license limit;
	 * errors from either step go to the "failure" forward, otherwise a created message and an
	 * activity log entry are saved.
	 */
	public ActionForward addAdiXmlSite(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {


		try
		{
			Log.debug("Adding xml site");
			ActionErrors errors = new ActionErrors();

			AdiXmlSiteConfigForm adiXmlConfigForm = (AdiXmlSiteConfigForm) form;

			long rmId = adiXmlConfigForm.getRmId();
			// The RM is loaded before the add lock is taken. The lock is then held across the
			// license count check and the insert, so two concurrent adds cannot both see a count
			// below the limit, and the finally block releases it.
			Rm rm = getHelperFactory().getRmHelper().getRm(rmId);

			// Lock ADD ADI Xml Sites
			RCSConstants.AdiXmlSites.ADD_ADI_XML_SITES_LOCK.lock();

			// Validate license
			if (validateLicense(rm, adiXmlConfigForm, errors))
			{
				// Add Site
				addAdiXmlSite(rm, adiXmlConfigForm, errors);
			}

			// Errors come from the license check or from the private addAdiXmlSite, which catches
			// its own exceptions.
			if (errors.size() > 0) {

				saveErrors(request, errors);
				return mapping.findForward("failure");
			}
			
			ActionMessages messages = new ActionMessages();
			

				messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(
								"message.rm.adiCreated"));
				saveMessages(request, messages);
			
			// adding log for adi creation successful
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Adi_CreateSucceeded",adiXmlConfigForm.getSiteName(), rm.getName()),RCSConstants.EventNameKey.CONFIGURATION,Long.toString(adiXmlConfigForm.getRmId()));
			
		}
		catch( Exception e )
		{
			Log.fatal("Error while adding ADI XML site", e);
			handleUnhandledConfigException(e);
		}finally {
			RCSConstants.AdiXmlSites.ADD_ADI_XML_SITES_LOCK.unlock();
		}

		return mapping.findForward("success");
	}




	/*
	 * This method adds the ADI XML site from the form to the specified RM.
	 */
	private void addAdiXmlSite(Rm rm, AdiXmlSiteConfigForm adiXmlConfigForm, ActionErrors errors) {

		// Exceptions do not escape this method: each failure becomes a global ActionMessage in
		// errors, which the caller checks after it returns.
		try{

		AdiXmlSite adiXmlSite = new AdiXmlSite();
		
		adiXmlSite.setName(adiXmlConfigForm.getSiteName());
		adiXmlSite.setUrl(adiXmlConfigForm.getSiteUrl());
		adiXmlSite.setRm(rm);
		
		// The helper calls take a set, so the single new site is wrapped in a one-element HashSet.
		Set<AdiXmlSite> adiXmlSiteSet = new HashSet<AdiXmlSite>();
		adiXmlSiteSet.add(adiXmlSite);
		
		// Add Adi XML Sites for this RM and sync RM data
		if (!rm.isRequestedStateOnline()) {
			// only persist it in offline mode
			getHelperFactory().getAdiXmlSiteHelper().addAdiXmlSite(adiXmlSiteSet);
		}else
		{
			// persist it in Online mode
			getHelperFactory().getAdiXmlSiteHelper().updateAdiXmlSites(adiXmlSiteSet,rm.getRmId());
		}
		
		}catch(RCSException e ){
			
			ActionMessage message = null;
			
			// An RCSException with a message key is reported with that key and its arguments; a
			// blank key falls back to "adi.create.failed" with the exception's own message.
			if(StringUtils.isNotBlank(e.getMessageKey())){
				 message = new ActionMessage(e.getMessageKey(),e.getMessageArguments());
			}else{
				message = new ActionMessage("adi.create.failed", e.getLocalizedMessage());
			}
			
			errors.add(ActionMessages.GLOBAL_MESSAGE,message);
			
		}catch (Exception e) {

		 ActionMessage message = new ActionMessage("adi.create.failed", e.getLocalizedMessage());
		 errors.add(ActionMessages.GLOBAL_MESSAGE,message);
		}
	}




	/*
	 * This method validate the license.
	 */
	private boolean validateLicense(Rm rm, AdiXmlSiteConfigForm adiXmlConfigForm,
			ActionErrors errors) throws RCSException, LicenseException {

		// Check for adi xml sites count limit
		int maxAdiXmlSiteCount = getHelperFactory().getLicenseHelper().getMaxADIXmlSiteCountLicense(rm);
		
		// get Site count for this rm
		
		AdiXmlSiteHelper helper = RCSHelperFactory.getHelperFactory()
				.getAdiXmlSiteHelper();
		
		// The count is read fresh from the helper on each call, while the caller holds the add
		// lock.
		int adiXmlSiteCount = helper.getAllAdiCountForRm(rm.getRmId());
		
		// Only an exact match with the licensed maximum blocks the add. With a maximum of 5, a
		// count of 5 disables the button, records "adixmlsite.limitReached" with 5 as its argument
		// and returns false, while a count of 4 returns true.
		if (adiXmlSiteCount == maxAdiXmlSiteCount) {

			adiXmlConfigForm.setDisableAddButton(true);
			Log.info("Max ADI XML sites limit "+ maxAdiXmlSiteCount +" is reached for RM:"+rm.getName());

			ActionMessage message= new ActionMessage("adixmlsite.limitReached", maxAdiXmlSiteCount);
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

			return false;
		}

			return true;
	}
	
	
	/**
	 * Deletes the sites whose ids arrive in the comma-separated "adiIds" request parameter, then
	 * logs one activity entry per deleted site.
	 */
	public ActionForward deleteAdiXmlSite(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {


		try
		{
			Log.debug("deleteADI");
			ActionErrors errors = new ActionErrors();
			Set<AdiXmlSite> adiSiteToDelete = new HashSet<AdiXmlSite>();

			AdiXmlSiteConfigForm adiXmlConfigForm = (AdiXmlSiteConfigForm) form;

			long rmId = adiXmlConfigForm.getRmId();
			// Any failure in here, including a missing adiIds parameter or a non-numeric id,
			// becomes the single "adi.delete.failed" error.
			try {
				String adiIds = request.getParameter("adiIds");
				Log.debug("ADI ID's: " + adiIds);

				String[] adiIdsArr = adiIds.split(",");
				Set<String> adiSetToDelete = new HashSet<String>();

				for (int i = 0; i < adiIdsArr.length; i++) {

					Log.debug("adiIdsArr[i]: " + adiIdsArr[i]);

					// Ids are trimmed, blanks are dropped and the string set removes duplicates,
					// so "12, 15,,12" yields {"12", "15"}.
					if(!adiIdsArr[i].equalsIgnoreCase("")){
						String adiId = adiIdsArr[i].trim();
						Log.debug("ADI XML ID: " + adiId);

						if(!(adiId.equalsIgnoreCase(""))){
							adiSetToDelete.add(adiId);
						}

					}
				}

				// Each id is looked up so the full site, including its RM, is available to the
				// delete call and to the log messages below.
				for (String adi : adiSetToDelete) {
					AdiXmlSite site = RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().findById(Long.parseLong(adi));
					adiSiteToDelete.add(site);

				}

				// The delete is skipped when no usable id was given, and the request then still
				// reports success.
				if (adiSetToDelete.size() >= 1) {

					RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().delete(adiSiteToDelete,rmId);

				}

			} catch (Exception e) {
				ActionMessage message = new ActionMessage("adi.delete.failed");
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);

			}

			

			if (errors.size() > 0) {

				saveErrors(request, errors);
				return mapping.findForward("failure");
			}
			
			ActionMessages messages = new ActionMessages();
			

				messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(
						"message.rm.adiDeleted"));
				saveMessages(request, messages);
				
				//adding log for adi deletion
				for(AdiXmlSite adisite : adiSiteToDelete)
				{
					// The RM name and id in each log entry come from the deleted site's own RM,
					// not from the form's rmId.
					RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Adi_DeleteSucceeded",adisite.getName(), adisite.getRm().getName()),RCSConstants.EventNameKey.CONFIGURATION,adisite.getRm().getRmId().toString());
				}
				
		}
		catch( Exception e )
		{
			Log.fatal("Error while deleting ADI XML site", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");
	}	
	
/**
 * Prepares the edit view with all of the RM's sites at once; unlike showAdiXmlSites it does no
 * paging and stores the plain list, not an adapter, under "ADI_XML_SITES_LIST".
 */
public ActionForward editAdiXmlSites(ActionMapping mapping,
		ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		try
		{
			Log.debug("Edit AdiXmlSites");
			
			AdiXmlSiteConfigForm adiXmlConfigForm = (AdiXmlSiteConfigForm) form;

			long rmId = adiXmlConfigForm.getRmId();
			Log.debug("RMID: " + rmId);
			Rm rm = getHelperFactory().getRmHelper().findById(rmId);

			disableAddButton(rm, adiXmlConfigForm);
			
			List<AdiXmlSite> adiList = RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().getAllAdiForRm(rmId);
			
			AdiXmlSiteConfigForm adiXmlSiteConfigForm = (AdiXmlSiteConfigForm) form;
			adiXmlSiteConfigForm.setAdiXmlSiteList(adiList);
			
			adiXmlSiteConfigForm.setFormFromModel();
			request.setAttribute("ADI_XML_SITES_LIST", adiList);
		}
		catch( Exception e )
		{
			Log.fatal("Error while editing ADI XML site", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}

/**
 * Applies edited names and URLs posted as request parameters, then passes every touched site to
 * updateAdiXmlSites in one call.
 */
public ActionForward saveAdiXmlSite(ActionMapping mapping,
		ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

	try
	{
		Set<AdiXmlSite> adiXmlSiteSet = new HashSet<AdiXmlSite>();
		ActionErrors errors = new ActionErrors();
		
		AdiXmlSiteConfigForm adiXmlConfigForm = (AdiXmlSiteConfigForm) form;
		
		try {

			long rmId = adiXmlConfigForm.getRmId();

			// Only parameters whose name starts with "value" are used, and all others are ignored.
			Enumeration e = request.getParameterNames();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Log.debug("key: " + key);

				String value = request.getParameter(key);
				Log.debug("Value: " + value);

				//Check each key depending on the starting pattern

				String fieldNameFromMap = null;
				String adiXmlSiteIdFromMap = null;

				if (key.startsWith("value")) {

					// A name such as "value(adiXmlSitesName_42)" is cut to "adiXmlSitesName_42"
					// and split on "_" into field "adiXmlSitesName" and site id "42". A name
					// without parentheses or without "_" throws and ends as "adi.update.failed".
					int idx1 = key.indexOf("(");
					int idx2 = key.indexOf(")");
					key = key.substring(idx1+1,idx2);

					Log.debug("Key after substring:" + key);

					String[] str = key.split("_");
					fieldNameFromMap = str[0];
					adiXmlSiteIdFromMap = str[1];


					if((adiXmlSiteIdFromMap != null) && (fieldNameFromMap != null)) {

											// The site is loaded again for each parameter, so a
											// row's name and URL parameters each cause a lookup by
											// id.
											AdiXmlSite adiXmlSite = RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().findById(Long.parseLong(adiXmlSiteIdFromMap));

											if(fieldNameFromMap.equalsIgnoreCase("adiXmlSitesName")) {

												// Setters run only when the posted value differs; a
												// field name other than the two known ones changes
												// nothing, but the site is still added to the set.
												if(!(value.equals(adiXmlSite.getName())))
													adiXmlSite.setName(value);

											}else  if(fieldNameFromMap.equalsIgnoreCase("adiXmlSitesUrl")) {

												if(!(value.equals(adiXmlSite.getUrl())))
													adiXmlSite.setUrl(value);

											}

											adiXmlSiteSet.add(adiXmlSite);
									}

				
					}//if

			}	

			// Called even when no parameter matched, in which case the set is empty.
			RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().updateAdiXmlSites(adiXmlSiteSet,rmId);
			
			ActionMessages messages = new ActionMessages();
			messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("message.rm.adiUpdated"));
			saveMessages(request, messages);

			// adding log for adi updation 
			if(adiXmlSiteSet.size() >= 1)
			{
				for(AdiXmlSite adiXmlSite :adiXmlSiteSet)
				{
					// The log entity id joins RM and site id, for example "7-42" for site 42 on RM
					// 7.
					RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("Adi_UpdateSucceeded",adiXmlSite.getName(), adiXmlSite.getRm().getName()),RCSConstants.EventNameKey.CONFIGURATION,rmId +"-"+ adiXmlSite.getAdiXmlSiteId().toString());
				}
			}
			
		}catch (RCSException rcse) {

			// The RCSException's own message key and arguments become the error shown to the user.
			ActionMessage message = new ActionMessage(
					rcse.getMessageKey(), rcse.getMessageArguments());
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

		}catch (Exception ex) {

			ActionMessage message = new ActionMessage("adi.update.failed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}
	
			// This check sits outside the inner try, so both caught failure kinds lead to the
			// "failure" forward.
			if (errors.size() > 0) {

				saveErrors(request, errors);
				return mapping.findForward("failure");
			}
		
	}
		catch( Exception e )
		{
			Log.fatal("Error while saving ADI XML site", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}

/**
 * Both branches assign the flag, so a value left on the form from an earlier request is always
 * replaced by the helper's current limit result.
 */
private void disableAddButton(Rm rm, AdiXmlSiteConfigForm adiXmlConfigForm)
throws LicenseException, RCSException {

	
	if(getHelperFactory().getAdiXmlSiteHelper().isADIXmlSiteLicenseLimitReached(rm))
	{
		adiXmlConfigForm.setDisableAddButton(true);

	}else 
		adiXmlConfigForm.setDisableAddButton(false);
	
}

}
