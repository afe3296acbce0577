package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.RecordingRules;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form for managing recordings. It holds Rm option lists, status and priority filters, search
 * criteria, and the ids picked from recordings, rules and rights.
 */
public class ManageRecordingsForm extends RightsRulesParentForm {

    /**
     * Keep this value fixed so serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = -7241198001120147143L;

    private List<OptionItem> approvedRmList = new ArrayList<OptionItem>();
    private List<OptionItem> excludedRmList = new ArrayList<OptionItem>();
    
    /**
     * Both arrays start empty so readers can iterate over them before any binding. The setters
     * accept null, which would undo that.
     */
    private String approvedRm[] = new String[0];
    private String excludedRm[] = new String[0];
    /**
     * Defaults are the ALL constants, narrowed by byteValue and widened back to int. The setters
     * take any int with no range check.
     */
    private int status = RCSConstants.StatusConstant.ALL_STATUS.byteValue(); 
    private int priority = RCSConstants.PriorityConstant.ALL_PRIORITY.byteValue();
    
    /**
     * Criteria stays "GENERAL" until the request sets it.
     */
    private String      criteria                = "GENERAL";
    /**
     * The id arrays start null, not empty. They stay null when the request carries none of their
     * values.
     */
    private long []     selectedRecordings;
    private String      stopOrDelete;
    private List<RecordingRules> recordingRules;
    private long []     selectedRules;
    private List<Right> rights;
    private long []     selectedRights;
    private String      quickSearchSelection;
    
    private boolean manageRecordingPageRequest = false;
    
    private boolean displayStopButton;

    public boolean isDisplayStopButton() {
		return displayStopButton;
	}

	public void setDisplayStopButton(boolean displayStopButton) {
		this.displayStopButton = displayStopButton;
	}

	public void setManageRecordingPageRequest(boolean menuRequest) {
        this.manageRecordingPageRequest = menuRequest;
    }
    
    /**
     * The getter uses the get prefix on a boolean. Bean rules still read it as the property
     * manageRecordingPageRequest, whatever the setter's parameter is called.
     */
    public boolean getManageRecordingPageRequest() {
        return this.manageRecordingPageRequest;
    }
    
    /**
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @param priority the priority to set
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setFormFromModel() {
    }

    public void setModelFromForm() {
    }

    /**
     * @return the approvedRm
     */
    public String[] getApprovedRm() {
        return approvedRm;
    }

    /**
     * @param approvedRm the approvedRm to set
     */
    public void setApprovedRm(String[] approvedRm) {
        this.approvedRm = approvedRm;
    }

    /**
     * @return the excludedRm
     */
    public String[] getExcludedRm() {
        return excludedRm;
    }

    /**
     * @param excludedRm the excludedRm to set
     */
    public void setExcludedRm(String[] excludedRm) {
        this.excludedRm = excludedRm;
    }

    /**
     * @return the approvedRmList
     */
    public List<OptionItem> getApprovedRmList() {
        return approvedRmList;
    }

    /**
     * @param approvedRmList the approvedRmList to set
     */
    public void setApprovedRmList(List<OptionItem> approvedRmList) {
        this.approvedRmList = approvedRmList;
    }

    /**
     * @return the excludedRmList
     */
    public List<OptionItem> getExcludedRmList() {
        return excludedRmList;
    }

    /**
     * @param excludedRmList the excludedRmList to set
     */
    public void setExcludedRmList(List<OptionItem> excludedRmList) {
        this.excludedRmList = excludedRmList;
    }

    /**
     * @return the criteria
     */
    public String getCriteria() {
        return criteria;
    }

    /**
     * @param criteria the criteria to set
     */
    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    /**
     * @return the selectedRecordings
     */
    public long[] getSelectedRecordings() {
        return selectedRecordings;
    }

    /**
     * @param selectedRecordings the selectedRecordings to set
     */
    public void setSelectedRecordings(long[] selectedRecordings) {
        this.selectedRecordings = selectedRecordings;
    }

    /**
     * @return the stopOrDelete
     */
    public String getStopOrDelete() {
        return stopOrDelete;
    }

    /**
     * @param stopOrDelete the stopOrDelete to set
     */
    public void setStopOrDelete(String stopOrDelete) {
        this.stopOrDelete = stopOrDelete;
    }

    /**
     * @return the recordingRules
     */
    public List<RecordingRules> getRecordingRules() {
        return recordingRules;
    }

    /**
     * @param recordingRules the recordingRules to set
     */
    public void setRecordingRules(List<RecordingRules> recordingRules) {
        this.recordingRules = recordingRules;
    }

    /**
     * @return the selectedRules
     */
    public long[] getSelectedRules() {
        return selectedRules;
    }

    /**
     * @param selectedRules the selectedRules to set
     */
    public void setSelectedRules(long[] selectedRules) {
        this.selectedRules = selectedRules;
    }

    /**
     * After the parent reset, only the page-request flag is cleared. Every other field here,
     * displayStopButton included, keeps its last value.
     */
    public void reset(ActionMapping mapping, ServletRequest request) {
        super.reset(mapping, request);
        this.manageRecordingPageRequest = false;
    }

    /**
     * @return the rights
     */
    public List<Right> getRights() {
        return rights;
    }

    /**
     * @param rights the rights to set
     */
    public void setRights(List<Right> rights) {
        this.rights = rights;
    }

    /**
     * @return the selectedRights
     */
    public long[] getSelectedRights() {
        return selectedRights;
    }

    /**
     * @param selectedRights the selectedRights to set
     */
    public void setSelectedRights(long[] selectedRights) {
        this.selectedRights = selectedRights;
    }

    /**
     * @return the quickSearchSelection
     */
    public String getQuickSearchSelection() {
        return quickSearchSelection;
    }

    /**
     * @param quickSearchSelection the quickSearchSelection to set
     */
    public void setQuickSearchSelection(String quickSearchSelection) {
        this.quickSearchSelection = quickSearchSelection;
    }
    /**
     * Always returns an empty ActionErrors, so this form's validation never rejects input.
     */
    public ActionErrors validate(ActionMapping arg0, HttpServletRequest arg1) {
        ActionErrors errors = new ActionErrors();
       return errors;
    }

}
