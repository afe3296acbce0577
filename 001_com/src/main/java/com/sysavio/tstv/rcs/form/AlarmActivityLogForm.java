/*
 * Carries the filters for an alarm and event search (rm ids, rtc ids, error codes, severity, event
 * and a date-time range) plus the ids of alarms picked for authorization. validate first runs the
 * inherited validator checks. For the "searchStatus" mapping it then requires that some component
 * was chosen. For every mapping it checks the start and end dates of dateTimeRangeModel through
 * the BaseForm helper. Both model-copy hooks do nothing.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.DateTimeRangeModel;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class AlarmActivityLogForm extends BaseForm {
    private static final Log Log = LogFactory.getLog(AlarmActivityLogForm.class);
	private static final long serialVersionUID = 1L;
	/**
	 * These arrays stay null unless the request supplies values, and validate relies on null
	 * meaning "none chosen".
	 */
	private String[] rmId;
	private String[] rtcId;
	private String errorCode[];
    private String severity;
    private String selectedRm;
    private String event;
    private boolean rcsSelected;
    /**
     * Created up front so validate can read its dates even when the request sets none.
     */
    private DateTimeRangeModel dateTimeRangeModel = new DateTimeRangeModel();
        
    public boolean isNeedsAcknowledge() {
		return needsAcknowledge;
	}

	public void setNeedsAcknowledge(boolean needsAcknowledge) {
		this.needsAcknowledge = needsAcknowledge;
	}

	private long [] authorizeAlarmId; 
    private boolean needsAcknowledge;
    
    public long[] getAuthorizeAlarmId() {
		return authorizeAlarmId;
	}

	public void setAuthorizeAlarmId(long[] authorizeAlarmId) {
		this.authorizeAlarmId = authorizeAlarmId;
	}

	public boolean isRcsSelected() {
        return rcsSelected;
    }

    public void setRcsSelected(boolean rcsSelected) {
        this.rcsSelected = rcsSelected;
    }

	public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSelectedRm() {
        return selectedRm;
    }

    public void setSelectedRm(String selectedRm) {
        this.selectedRm = selectedRm;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String[] getErrorCode() {
    	return errorCode;
    }
    
    public void setErrorCode(String errorCode[]) {
    	this.errorCode=errorCode;
    }
    
	public String[] getRmId() {
		return rmId;
	}

	public void setRmId(String[] rmId) {
		this.rmId = rmId;
	}


	public String[] getRtcId() {
		return rtcId;
	}

	public void setRtcId(String[] rtcId) {
		this.rtcId = rtcId;
	}

	
	
	@Override
	public void setFormFromModel() {
		
	}

	@Override
	public void setModelFromForm() {
		
	}
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        Log.debug("Validating the data.......");
        ActionErrors actionErrors = super.validate(mapping, request);
        Log.debug("Parameter:" + mapping.getParameter());
        try {
            if (mapping.getParameter().equalsIgnoreCase("searchStatus")) {
                // The single "event.error.component" message is added only when all four are
                // absent; any one of them satisfies the check.
                if (!isRcsSelected() 
                    && getRmId() == null 
                    && getRtcId() == null 
                    && request.getParameter("6578706f7274") == null) {
                    actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("event.error.component"));
                }
            }
            
            // This runs for every mapping, not only "searchStatus". With both dates empty it flags
            // only start or end time fields that are non-zero.
            actionErrors = super.validateStartAndEndDates(actionErrors,this.getDateTimeRangeModel());
            
        } catch (Exception rex) {
        }
        
        return actionErrors;
        
    }

	public DateTimeRangeModel getDateTimeRangeModel() {
		return dateTimeRangeModel;
	}

	public void setDateTimeRangeModel(DateTimeRangeModel dateTimeRangeModel) {
		this.dateTimeRangeModel = dateTimeRangeModel;
	}

}
