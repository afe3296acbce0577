package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.form.StillImageBaseForm;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.StillImage;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Base class for still image actions.  Provides a common location for all to pull still image configuration variables, as well as any utility methods needed for this package. 
 *
 */
public class StillImageParentAction extends TrialUseFieldAction{

	/** Default to 100x133  for thumbnail height width */
	private static int thumbnailHeight = 100;
	private static int thumbnailWidth = 133;

	private static int imageDisplayRows = 5;
	private static int imageDisplayColumns = 2;
	
	/**
	 * This initializer runs before the static block below, which recomputes the value once rows
	 * and columns are read; with the defaults it is 5 * 2 = 10.
	 */
	private static int maxResults = imageDisplayRows * imageDisplayColumns;
	/**
	 * Reads the thumbnail size and the image grid dimensions from the configuration, keeping the defaults when a value is not set.
	 */
	static{
		String thumbHeight = ConfigReader.getConfigProperty("THUMBNAIL_HEIGHT");
		String thumbWidth = ConfigReader.getConfigProperty("THUMBNAIL_WIDTH");
		// A non-numeric setting throws NumberFormatException here and stops the class from
		// initializing.
		thumbnailHeight = StringUtils.isEmpty(thumbHeight) ? 100  : Integer.parseInt(thumbHeight);
		thumbnailWidth = StringUtils.isEmpty(thumbWidth) ? 133  : Integer.parseInt(thumbWidth);

		String rows = ConfigReader.getConfigProperty("IMAGE_DISPLAY_ROWS");
		String cols = ConfigReader.getConfigProperty("IMAGE_DISPLAY_COLUMNS");

		imageDisplayRows = StringUtils.isEmpty(rows) ? 5 : Integer.parseInt(rows);
		imageDisplayColumns = StringUtils.isEmpty(cols) ? 2 : Integer.parseInt(cols);
		
		// This must stay after rows and columns are read, or it keeps the default product.
		maxResults = imageDisplayRows * imageDisplayColumns;
	}
	
	/**
	 * Set the error type and a given message.
	 * @param req
	 * @param errHeading
	 * @param messageKey
	 * @param isKey
	 */
	private void setActionError(HttpServletRequest req, String errHeading, String messageKey, boolean isKey) {
		ActionErrors errors = new ActionErrors();
		// With isKey true the message is resolved as a resource key; with false it is shown as
		// literal text.
		errors.add(errHeading, new ActionMessage(messageKey, isKey));
		saveErrors(req, errors);
	}

	/**
	 * Add the Still Image configuration attributes to the request and session
	 * @param req The request object whose contextual scope will be changed to add the configuration info.
	 */
	protected void addStillImageAttributesToRequestNSession(HttpServletRequest req){
		// The values are static, so every request and session gets the same numbers. The session
		// copy keeps them available to later requests.
		req.removeAttribute("thumbnailHeight");
		req.removeAttribute("thumbnailWidth");
		req.removeAttribute("imageRows");
		req.removeAttribute("imageColumns");
		req.removeAttribute("maxImagesOnPage");
		req.setAttribute("thumbnailHeight", thumbnailHeight);
		req.setAttribute("thumbnailWidth", thumbnailWidth);
		req.setAttribute("imageRows", imageDisplayRows);
		req.setAttribute("imageColumns", imageDisplayColumns);
		req.setAttribute("maxImagesOnPage", maxResults);
		
		req.getSession().removeAttribute("thumbnailHeight");
		req.getSession().removeAttribute("thumbnailWidth");
		req.getSession().removeAttribute("imageRows");
		req.getSession().removeAttribute("imageColumns");
		req.getSession().removeAttribute("maxImagesOnPage");
		req.getSession().setAttribute("thumbnailHeight", thumbnailHeight);
		req.getSession().setAttribute("thumbnailWidth", thumbnailWidth);
		req.getSession().setAttribute("imageRows", imageDisplayRows);
		req.getSession().setAttribute("imageColumns", imageDisplayColumns);
		req.getSession().setAttribute("maxImagesOnPage", maxResults);
	}


	/**
	 * Presents a paginated grid of poster images matching the searched name.
	 */
    public ActionForward showPosterImages(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception{
    	
    	StillImageBaseForm sibf = (StillImageBaseForm) form;
    	
    	ActionErrors errors = new ActionErrors();
    	
    	addStillImageAttributesToRequestNSession(req);
    	
    	String searchForName = sibf.getSearchForName();
    	// escapeSql doubles single quotes, e.g. O'Brien becomes O''Brien.
    	searchForName = StringEscapeUtils.escapeSql(searchForName);
		
    	int totalCount = 0;
    	List<StillImage> results = null;
    	try{
    		totalCount = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().getTotalRecordCountForFind(searchForName);
    		// Grab one more then the max number to see if we can display the 'next' link.
    		results =  RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().find(searchForName, sibf.getStartingIndex() < 0 ? 0 : sibf.getStartingIndex(), maxResults+1);

    	}catch(RuntimeException e){
    		// On failure the error is saved and the page still renders, with totalCount 0 and an
    		// empty grid.
    		setActionError(req, "Search Failed", "imageRepositoryConfig.error.searchFailed", true);
    	}
    	if (results == null)
    		results = new ArrayList<StillImage>();
    	sibf.setTotalCount(totalCount);

    	// Calculate if we can display the next and previous links
    	if(sibf.getStartingIndex() == 0)
    		sibf.setShowPrevious(0);
    	else sibf.setShowPrevious(1);
    	
    	// An extra row proves there is a further page; it is dropped so at most maxResults images
    	// are shown.
    	if(results.size() > maxResults){
    		sibf.setShowNext(1);
    		results.remove(results.size()-1);
    	}else
    		sibf.setShowNext(0);

    	// Display the images in rows and columns on page     	
    	List<List<StillImage>> imagesList = new ArrayList<List<StillImage>>();
    	// The grid is always rows by columns, padded with null. For example, 3 results in a 5x2
    	// grid fill the first row, then one image and a null, then nulls.
    	for(int i=0; i < imageDisplayRows; i++){
    		List<StillImage> columnList = new ArrayList<StillImage>();
    		for(int j=0; j < imageDisplayColumns; j++){
    			if(results.size() > 0)
    				columnList.add(results.remove(0)); // Remove the images so we can at the end detect if there is more images to be shown for pagination
    			else
    				columnList.add(null);
    		}
    		imagesList.add(columnList);
    	}
    	sibf.setImagesList(imagesList);
    	// The form is also exposed under this request attribute name for the page.
    	req.setAttribute("imageRepositoryConfigForm", sibf);
    	
    	return mapping.findForward("success");
    }
    
}
