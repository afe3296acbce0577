/*
 * Holds the request fields for adding and listing ADI XML sites under one rm id, and checks them
 * before the action runs. validate acts only when the mapping parameter is "addAdiXmlSite": it
 * needs a positive rmId, then a non-empty site name that the helper does not already report for
 * that rmId, and a non-empty URL. Each failed check adds one global message. setFormFromModel
 * copies each site's name and URL from adiXmlSiteList into the shared map under keys built from
 * the site id, so the list must be filled before it runs.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.AdiXmlSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class AdiXmlSiteConfigForm extends BaseForm {
	private static final long serialVersionUID = 1L;
	
	private static final Log Log = LogFactory.getLog(AdiXmlSiteConfigForm.class);

	private List<AdiXmlSite> adiXmlSiteList = new ArrayList<AdiXmlSite>(); 
	private long rmId;
	private String siteName;
	private long[] selectedAdiXmlSiteIDs;
	private String siteUrl;
	private long adiXmlSiteId;
	private boolean disableAddButton;
	
	public boolean isDisableAddButton() {
		return disableAddButton;
	}

	public void setDisableAddButton(boolean disableAddButton) {
		this.disableAddButton = disableAddButton;
	}

	public List<AdiXmlSite> getAdiXmlSiteList() {
		return adiXmlSiteList;
	}
	
	public void setAdiXmlSiteList(List<AdiXmlSite> adiXmlSiteList) {
		this.adiXmlSiteList = adiXmlSiteList;
	}
	
	public long getRmId() {
		return rmId;
	}

	public void setRmId(long rmId) {
		this.rmId = rmId;
	}

	public long getAdiXmlSiteId() {
		return adiXmlSiteId;
	}

	public void setAdiXmlSiteId(long adiXmlSiteId) {
		this.adiXmlSiteId = adiXmlSiteId;
	}
	
	public String getSiteName() {
		return siteName;
	}

	/**
	 * Trimming here turns a whitespace-only entry into "", which then fails the isEmpty check in
	 * validate.
	 */
	public void setSiteName(String siteName) {
		if (siteName != null) {
			siteName = siteName.trim();
		}
		this.siteName = siteName;
	}
	
	public long[] getSelectedAdiXmlSiteIDs() {
		return selectedAdiXmlSiteIDs;
	}

	public void setSelectedAdiXmlSiteIDs(long[] selectedAdiXmlSiteIDs) {
		this.selectedAdiXmlSiteIDs = selectedAdiXmlSiteIDs;
	}
	
	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		if(siteUrl != null)
			siteUrl = siteUrl.trim();
		this.siteUrl = siteUrl;
	}

	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		
		Log.debug("Validating the data.......");

		ActionErrors actionErrors = super.validate(mapping, request);
		
		Log.debug("Parameter:"+mapping.getParameter());
		
		try {
			// mapping.getParameter() is used without a null check; if it throws, the catch below
			// returns whatever errors super.validate already gathered.
			if (mapping.getParameter().equalsIgnoreCase("addAdiXmlSite")) {
				// An rmId of 0 (the long default when the request omits it) or below stops all
				// further checks, so name and URL errors are reported only once an rm id is given.
				if(this.getRmId() < 1) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rm.error.adisite.rmnull"));
				} else {
					//Name & URL
					if(this.getSiteName() == null || this.getSiteName().isEmpty()) {
						actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rm.error.adisitename"));
					} else if(RCSHelperFactory.getHelperFactory().getAdiXmlSiteHelper().isAdiExists(this.getRmId(), this.getSiteName())) {
						actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rm.error.adisiteexists"));
					} 
					// The URL is checked whatever the name outcome was, so a duplicate name and an
					// empty URL both produce messages.
					if(this.getSiteUrl() == null || this.getSiteUrl().isEmpty()) {
						actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rm.error.adisiteurl"));
					}
				}
			} 
		} catch(Exception rex) {
		}
        
		return actionErrors;
		
	}	
	
	@Override
	public void setFormFromModel() {
		HashMap<String,Object> adiXmlFormMap = this.getMap();
		Iterator<AdiXmlSite > iter = adiXmlSiteList.iterator();
		while(iter.hasNext()) {
			AdiXmlSite adiXmlSite = iter.next();
			// For a site with id 7 the keys are "adiXmlSitesName_7" and "adiXmlSitesUrl_7".
			String siteName = "adiXmlSitesName_"+adiXmlSite.getAdiXmlSiteId();
			String siteUrl = "adiXmlSitesUrl_"+adiXmlSite.getAdiXmlSiteId();
			adiXmlFormMap.put(siteName, adiXmlSite.getName());
			adiXmlFormMap.put(siteUrl, adiXmlSite.getUrl());
		}
	}

	@Override
	public void setModelFromForm() {
 
	}
	
	/**
	 * Clears only the name and URL; rmId, the selected ids and the site list keep their values.
	 */
	public void reset() {
		this.siteName = "";
		this.siteUrl = "";
	}
}
