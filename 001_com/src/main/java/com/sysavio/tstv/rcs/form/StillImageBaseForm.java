package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.model.StillImage;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Base form holding still image search and poster fields
 * 
 *
 */
public class StillImageBaseForm extends TrialUseBaseForm  {

	
	private String imageName;
	
	private String searchForName;
	
	/**
	 * The paging counters start at 0 until the caller sets them.
	 */
	private int startingIndex;
	
	private int totalCount;
	
	private int showPrevious;
	
	private int showNext;
	
	private String selectedImage;
	
	private List<List<StillImage>> imagesList;

	private StillImage detailsImage;
	
	//attached poster flag
	private boolean posterAttached;
	
	/**
	 * Holds description of the attached poster. <code>NULL</code> indicates no description
	 */
	private String posterDescription;
	
	/**
	 * Holds asset id of the attached poster. <code>NULL</code> indicates no id
	 */
	private String posterAssetId;
	
	/**
	 * The details of the selected image, looked up by its id when not yet set
	 * @return the detailsImage
	 */
	public StillImage getDetailsImage() {
		// Looks the image up by selectedImage only when none is held and the id is non-empty, then
		// keeps the result. If the lookup returns null, the next call looks it up again. Setting a
		// new selectedImage does not clear a held image; call setDetailsImage(null) to force a new
		// lookup.
		if( detailsImage == null && StringUtils.isNotEmpty(selectedImage) ) {
			detailsImage = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().findById( selectedImage ); 
		}
		return detailsImage;
	}
	
	/**
	 * Sets the details image
	 * @param detailsImage the detailsImage to set
	 */
	public void setDetailsImage(StillImage detailsImage) {
		this.detailsImage = detailsImage;
	}
	
	/**
	 * Image Name
	 * @return
	 */
	public String getImageName() {
		return imageName;
	}
	
	/**
	 * Set Image Name
	 * @param imageName
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * The images for current page
	 * @return the imagesList
	 */
	public List<List<StillImage>> getImagesList() {
		return imagesList;
	}

	/**
	 * The images for current page
	 * @param imagesList the imagesList to set
	 */
	public void setImagesList(List<List<StillImage>> imagesList) {
		this.imagesList = imagesList;
	}

	/**
	 * @return the searchForName
	 */
	public String getSearchForName() {
		return searchForName;
	}

	/**
	 * @param searchForName the searchForName to set
	 */
	public void setSearchForName(String searchForName) {
		this.searchForName = searchForName;
	}

	/**
	 * Image selected from search result
	 * @return the selectedImage
	 */
	public String getSelectedImage() {
		return selectedImage;
	}

	/**
	 * Set selected image from search result 
	 * @param selectedImage the selectedImage to set
	 */
	public void setSelectedImage(String selectedImage) {
		this.selectedImage = selectedImage;
	}

	/**
	 * @return the showNext
	 */
	public int getShowNext() {
		return showNext;
	}

	/**
	 * @param showNext the showNext to set
	 */
	public void setShowNext(int showNext) {
		this.showNext = showNext;
	}

	/**
	 * @return the showPrevious
	 */
	public int getShowPrevious() {
		return showPrevious;
	}

	/**
	 * @param showPrevious the showPrevious to set
	 */
	public void setShowPrevious(int showPrevious) {
		this.showPrevious = showPrevious;
	}

	/**
	 * @return the startingIndex
	 */
	public int getStartingIndex() {
		return startingIndex;
	}

	/**
	 * @param startingIndex the startingIndex to set
	 */
	public void setStartingIndex(int startingIndex) {
		this.startingIndex = startingIndex;
	}

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the posterAttached
	 */
	public boolean isPosterAttached()
	{
		// This flag is set apart from the description and asset id, and nothing here keeps the
		// three in step.
		return posterAttached;
	}

	/**
	 * @param posterAttached the posterAttached to set
	 */
	public void setPosterAttached( boolean posterAttached )
	{
		this.posterAttached = posterAttached;
	}

	/**
	 * @return the posterDescription
	 */
	public String getPosterDescription()
	{
		return posterDescription;
	}

	/**
	 * @param posterDescription the posterDescription to set
	 */
	public void setPosterDescription( String posterDescription )
	{
		this.posterDescription = posterDescription;
	}

	/**
	 * @return the posterAssetId
	 */
	public String getPosterAssetId()
	{
		return posterAssetId;
	}

	/**
	 * @param posterAssetId the posterAssetId to set
	 */
	public void setPosterAssetId( String posterAssetId )
	{
		this.posterAssetId = posterAssetId;
	}
	
	
}
