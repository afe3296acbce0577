package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.SchedulingProgramGuide;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Struts ActionForm for the Program Guide 
 */
public class ProgramGuideViewForm extends BaseForm {

	//the model
	private SchedulingProgramGuide schedulingProgramGuide = new SchedulingProgramGuide(); 
	
	//the search criteria
	private PGSearchCriteria searchCriteria = new PGSearchCriteria();
	
	//the list of RMs in the system
	private List<OptionItem> RMItems = new ArrayList<OptionItem>();
	
	//list of time selections
	private List<OptionItem> timeItems = new ArrayList<OptionItem>();
	
	//the tstv refresh rate
	private String refreshRate = "0";
	
	//do we asynch refresh the guide?
	private boolean guideStatus = false;
	
	//dynamic refresh control if select RM
	private boolean dynamicRefresh = false;
	
	//the pager instructions
	private int currentPage=1;
	/**
	 * A fresh form reads page 1 of 0 until the pager values are set.
	 */
	private int totalPages=0;
	//the program guide time display format
	private int timeDisplayFormat = -1;
	
	// Used for pvs user login without assign any rm
	private boolean invalidUser = false;
    
	// User has no assigned RMs, even there is configured RMs in the system.
	private boolean noAccessibleRMs = false;
	// Configured RMs not exist in the system
	private boolean noconfiguredRMs = false;
	
	/**
	 * Null until a caller sets it.
	 */
	private Rm selectedRm;
	
    public SchedulingProgramGuide getSchedulingProgramGuide() {
		return schedulingProgramGuide;
	}

	public void setSchedulingProgramGuide(
			SchedulingProgramGuide schedulingProgramGuide) {
		this.schedulingProgramGuide = schedulingProgramGuide;
	}
	
    public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	public boolean getDynamicRefresh() {
		return dynamicRefresh;
	}

	public void setDynamicRefresh(boolean dynamicRefresh) {
		this.dynamicRefresh = dynamicRefresh;
	}
	
	public boolean isInvalidUser() {
		return invalidUser;
	}

	public void setInvalidUser(boolean invalidUser) {
		this.invalidUser = invalidUser;
	}

	public boolean isNoAccessibleRMs() {
		return noAccessibleRMs;
	}

	public void setNoAccessibleRMs(boolean noAccessibleRMs) {
		this.noAccessibleRMs = noAccessibleRMs;
	}

	public boolean isNoconfiguredRMs() {
		return noconfiguredRMs;
	}

	public void setNoconfiguredRMs(boolean noconfiguredRMs) {
		this.noconfiguredRMs = noconfiguredRMs;
	}
		
	public Rm getSelectedRm() {
		return selectedRm;
	}

	public void setSelectedRm(Rm selectedRm) {
		this.selectedRm = selectedRm;
	}

	/**
	 * @return the searchCriteria
	 */
	public PGSearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * @param searchCriteria the searchCriteria to set
	 */
	public void setSearchCriteria(PGSearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public List<OptionItem> getTimeItems() {
		return timeItems;
	}

	public void setTimeItems(List<OptionItem> timeItems) {
		this.timeItems = timeItems;
	}

	public String getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(String refreshRate) {
		this.refreshRate = refreshRate;
	}

	public boolean isGuideStatus() {
		return guideStatus;
	}

	public void setGuideStatus(boolean guideStatus) {
		this.guideStatus = guideStatus;
	}
	
	public int getTimeDisplayFormat() {
		return timeDisplayFormat;
	}

	public void setTimeDisplayFormat(int timeDisplayFormat) {
		this.timeDisplayFormat = timeDisplayFormat;
	}

	public ProgramGuideViewForm() {
		
	}

	public void setFormFromModel() {
		
		
	}

	public void setModelFromForm() {
		
		
	}
	
	/**
	 * Empty and does not call super, so this reset clears nothing and any parent reset with this
	 * signature is skipped.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		
    }
	
    /**
     * Always returns an empty ActionErrors, so this form never rejects input.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
		ActionErrors errors = new ActionErrors();

		return errors;
        
	}

	/**
	 * Restores only the guide, RM list, refresh rate and guide status; searchCriteria, timeItems,
	 * paging and the other flags keep their values. Afterwards the guide getter returns null, not
	 * the fresh object the field starts with.
	 */
	public void clean() {
		schedulingProgramGuide = null;
		// clear() empties the list object itself, so a list passed to setRMItems is emptied for
		// every holder. A null list there makes this throw.
		RMItems.clear();
		refreshRate = "0";
		guideStatus = false;		
	}

	/**
	 * @param items the RMItems to set
	 */
	public void setRMItems(List<OptionItem> items) {
		// Stores the given reference without copying.
		RMItems = items;
	}

	/**
	 * @return the RMItems
	 */
	public List<OptionItem> getRMItems() {
		return RMItems;
	}

}
