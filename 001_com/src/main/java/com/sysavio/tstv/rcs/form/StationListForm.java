package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.ChannelsSearchCriteria;
import com.sysavio.tstv.rcs.dto.StationSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>StationListForm</b> holds a list of stations
 * </p>
 *
 */
public class StationListForm extends BaseForm {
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
     * whether it is to auto approve selected channels
     */
    private boolean autoApprove;
    
    /**
     * Hold the flag denoting whether when "Cancel" btn has been clicked
     */
    private String cancelClicked;
    
    /**
     * ChannelsSearchCriteria will hold the search criteria
     */
    private ChannelsSearchCriteria channelsSearchCriteria = new ChannelsSearchCriteria();
    
	/**
	 * No model is mapped, so both sync methods do nothing.
	 */
	@Override
	public void setFormFromModel() {}

	@Override
	public void setModelFromForm() {}

    public String[] getSelectedStations() {
        return selectedStations;
    }

    public void setSelectedStations(String[] selectedStations) {
        // Replaces the array, so a null argument replaces the empty default with null.
        this.selectedStations = selectedStations;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Unlike SelectChannelsForm, a null search text is stored as given.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

	public List<StationSummary> getStationsSummaryList() {
		return stationsSummaryList;
	}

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
	 * @return the cancelClicked
	 */
	public String getCancelClicked() {
		// Null until a value is set, and the flag is kept as a string.
		return cancelClicked;
	}

	/**
	 * @param cancelClicked the cancelClicked to set
	 */
	public void setCancelClicked( String cancelClicked ) {
		this.cancelClicked = cancelClicked;
	}

	/**
	 * @return the channelsSearchCriteria
	 */
	public ChannelsSearchCriteria getChannelsSearchCriteria() {
		return channelsSearchCriteria;
	}

	/**
	 * @param channelsSearchCriteria the channelsSearchCriteria to set
	 */
	public void setChannelsSearchCriteria( ChannelsSearchCriteria channelsSearchCriteria ) {
		// Replaces the criteria object, so a null argument makes the getter return null.
		this.channelsSearchCriteria = channelsSearchCriteria;
	}
}
