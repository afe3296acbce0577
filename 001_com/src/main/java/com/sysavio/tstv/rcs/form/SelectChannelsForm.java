package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.StationSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>SelectChannelsForm</b> holds a list of stations
 * </p>
 *
 */
public class SelectChannelsForm extends BaseForm {
    private static final long serialVersionUID = 1L;

    /**
     * The list of stations
     */
    private List<StationSummary> stationsSummaryList = new ArrayList<StationSummary>(5);
    
    /**
     * The selected stations
     */
    private String[] selectedStations = new String[0];
    
    /**
     * The search text
     */
    private String searchText = "";
    
    /**
     * The RM ID
     */
    private String rmId = "";
    
    /**
     * The RM Name
     */
    private String rmName = "";
    
    /**
     * The selected ids
     */
    private String selectedIds = "";
    
    /**
     * The headendLocation
     */
    private String headendLocation = "";
    
    /**
     * The msoName
     */
    private String msoName = "";
    
    /**
     * The zipCode
     */
    private String zipCode = "";
    
    /**
     * whether it is to auto approve selected channels
     */
    private boolean autoApprove;

	/**
	 * This form has no model, so both sync methods do nothing.
	 */
	@Override
	public void setFormFromModel() {}

	@Override
	public void setModelFromForm() {}
	
	/**
	 * @return the rmName
	 */
	public String getRmName() {
        return rmName;
    }

    /**
     * Unlike the search text and location setters, this keeps a null as given. So do setRmId and
     * setSelectedIds.
     */
    public void setRmName(String rmName) {
        this.rmName = rmName;
    }

    public String[] getSelectedStations() {
        return selectedStations;
    }

    public void setSelectedStations(String[] selectedStations) {
        this.selectedStations = selectedStations;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Sets the search text; null becomes an empty string.
     * @param searchText
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText == null? "": searchText;
    }

	public List<StationSummary> getStationsSummaryList() {
		return stationsSummaryList;
	}

	/**
	 * Replaces the list, so a null argument makes the getter return null.
	 */
	public void setStationsSummaryList(List<StationSummary> stationsSummaryList) {
		this.stationsSummaryList = stationsSummaryList;
	}

	/**
	 * Indicate whether to auto approve selected channels. 
	 * @return the autoApprove flag
	 */
	public boolean getAutoApprove() {
		return autoApprove;
	}

	/**
	 * Set whether to auto approve selected channels.
	 * @param autoApprove
	 */
	public void setAutoApprove(boolean autoApprove) {
		this.autoApprove = autoApprove;
	}

	/**
	 * @return the rmId
	 */
	public String getRmId() {
		return rmId;
	}

	/**
	 * @param rmId the rmId to set
	 */
	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	/**
	 * @return the selectedIds
	 */
	public String getSelectedIds() {
		return selectedIds;
	}

	/**
	 * @param selectedIds the selectedIds to set
	 */
	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
	}

	/**
	 * @return the headendLocation
	 */
	public String getHeadendLocation()
	{
		return headendLocation;
	}

	/**
	 * @param headendLocation the headendLocation to set
	 */
	public void setHeadendLocation( String headendLocation )
	{
		// Null becomes an empty string, matching the empty default, so this field is never null.
		this.headendLocation = headendLocation == null? "": headendLocation;
	}

	/**
	 * @return the msoName
	 */
	public String getMsoName()
	{
		return msoName;
	}

	/**
	 * @param msoName the msoName to set
	 */
	public void setMsoName( String msoName )
	{
		// Null becomes an empty string, so the field keeps its non-null default.
		this.msoName = msoName == null? "": msoName;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode()
	{
		return zipCode;
	}

	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode( String zipCode )
	{
		// Null becomes an empty string, so the field keeps its non-null default.
		this.zipCode = zipCode == null? "": zipCode;
	}
	
	

}
