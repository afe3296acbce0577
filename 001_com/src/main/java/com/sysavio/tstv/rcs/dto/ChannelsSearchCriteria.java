package com.sysavio.tstv.rcs.dto;

import com.sysavio.displaytag.pagination.PaginationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the search criteria for Channels Tab
 *
 */
public class ChannelsSearchCriteria extends SearchCriteria {
	
	/** List of Rm Ids in Approvals section */
	private List<Long> rmsInApprovals = new ArrayList<Long> (5);
	/** List of selected channel Id in Approvals section */
	private List<String> selectedChannels = new ArrayList<String> (5);
	/** Search text to append */
	private String searchText;
    /**
     * These four strings start empty rather than null and are set independently of the lists
     * above; nothing in this class keeps the two forms in step.
     */
    private String rmIdsCommaSeparated = "";
    /**
     * The field name starts with a capital letter, so its setter assigns without "this."; renaming
     * the field to match the parameter would turn that line into a self-assignment.
     */
    private String ChannelIdsCommaSeparated = "";
    private String ChannelCallSignsCommaSeparated = "";
    private String rmNamesCommaSeparated = "";

	private static final long serialVersionUID = 187519320631621428L;
	
	/**
	 * Constructor
	 */
	public ChannelsSearchCriteria() {
		super();
	}
	
	/**
	 * Constructor
	 * @param paginationInfo
	 */
	public ChannelsSearchCriteria(PaginationInfo paginationInfo) {
		super(paginationInfo);
	}

    /**
     * Returns rmsInApprovals
     *
     * @return rmsInApprovals
     */
	public List<Long> getRmsInApprovals() {
		// Returns the stored list itself, so changes made by the caller show up in these criteria.
		return rmsInApprovals;
	}

    /**
     * Sets the rmsInApprovals
     *
     * @param rmsInApprovals sets the rmsInApprovals
     */
	public void setRmsInApprovals(List<Long> rmsInApprovals) {
		// Replaces the list reference; after a null argument, addToRmsInApprovals throws
		// NullPointerException.
		this.rmsInApprovals = rmsInApprovals;
	}
	
	/**
	 * Adds to RmsInApprovals
	 * 
	 * @param rmId
	 */
	public void addToRmsInApprovals(Long rmId) {
		rmsInApprovals.add(rmId);
	}

    /**
     * Returns list of selectedChannels.
     *
     * @return A list of selected channel Ids in Approvals section
     */
	public List<String> getSelectedChannels() {
		return selectedChannels;
	}

    /**
     * Sets list of selectedChannels
     *
     * @param selectedChannels A list of selected channel Ids in Approvals section
     */
	public void setSelectedChannels(List<String> selectedChannels) {
		// Same as setRmsInApprovals: a null list makes addToSelectedChannels throw.
		this.selectedChannels = selectedChannels;
	}
	
	
	/**
	 * Adds to selectedChannels list
	 * 
	 * @param channelId
	 */
	public void addToSelectedChannels(String channelId) {
		this.selectedChannels.add(channelId);
	}

    /**
     * Returns the search text to append.
     *
     * @return A String of search text to append
     */
	public String getSearchText() {
		return searchText;
	}

    /**
     * Sets the search text to append.
     *
     * @param searchText the search text to append
     */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

    public String getRmIdsCommaSeparated() {
        return rmIdsCommaSeparated;
    }

    public void setRmIdsCommaSeparated(String rmIdsCommaSeparated) {
        this.rmIdsCommaSeparated = rmIdsCommaSeparated;
    }

    public String getChannelIdsCommaSeparated() {
        return ChannelIdsCommaSeparated;
    }

    public void setChannelIdsCommaSeparated(String channelIdsCommaSeparated) {
        ChannelIdsCommaSeparated = channelIdsCommaSeparated;
    }

    public String getRmNamesCommaSeparated() {
        return rmNamesCommaSeparated;
    }

    public void setRmNamesCommaSeparated(String rmNamesCommaSeparated) {
        this.rmNamesCommaSeparated = rmNamesCommaSeparated;
    }

	public String getChannelCallSignsCommaSeparated() {
		return ChannelCallSignsCommaSeparated;
	}

	public void setChannelCallSignsCommaSeparated(
			String channelCallSignsCommaSeparated) {
		ChannelCallSignsCommaSeparated = channelCallSignsCommaSeparated;
	}
}
