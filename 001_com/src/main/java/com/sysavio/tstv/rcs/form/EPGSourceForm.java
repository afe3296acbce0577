/*
 * Holds the fields for adding an EPG source (name, path and read frequency) and validates them.
 * validate runs the base checks. When the mapping parameter equals addEpgProvider, ignoring case,
 * it returns the result of validateEPGSourceFields, which adds at most one message per field. The
 * model sync methods are empty.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.CommonUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class EPGSourceForm extends BaseForm {

	private static final Log Log = LogFactory.getLog(RcsConfigForm.class);

	private static final long serialVersionUID = 1L;
	
	private Long epgProviderId;
	private String name;
	private String path;
	private String epgReadFrequency;
	private long selectedEPGSourceIDs[];
	
	public Long getEpgProviderId() {
		return epgProviderId;
	}

	public void setEpgProviderId(Long epgProviderId) {
		this.epgProviderId = epgProviderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEpgReadFrequency() {
		return epgReadFrequency;
	}

	public void setEpgReadFrequency(String epgReadFrequency) {
		this.epgReadFrequency = epgReadFrequency;
	}
	public long[] getSelectedEPGSourceIDs() {
		return selectedEPGSourceIDs;
	}
	public void setSelectedEPGSourceIDs(long[] selectedEPGSourceIDs) {
		this.selectedEPGSourceIDs = selectedEPGSourceIDs;
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors actionErrors = super.validate(mapping, request);
		// If the mapping has no parameter, the comparison throws, the exception is logged, and the
		// errors from the base validation are returned.
		try{
			Log.debug("Parameter:"+mapping.getParameter());
			if (mapping.getParameter().equalsIgnoreCase("addEpgProvider")) {
				actionErrors = validateEPGSourceFields();
			}
		}catch(Exception rex){
			Log.fatal("Error while validating EPG Source Fields",rex);
		}
		return actionErrors;
	}

	public ActionErrors validateEPGSourceFields(){
		ActionErrors actionErrors = new ActionErrors();

		// An empty name gives the required-name message; otherwise a name the EPG provider config
		// helper reports as existing gives the duplicate message. A name made only of spaces
		// counts as filled.
		if (this.getName() == null || this.getName().isEmpty()) {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.epgname") );
		}else{
			if(RCSHelperFactory.getHelperFactory().getEpgProviderConfigHelper().isEpgExists(this.getName())){
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.duplicateepgname") );
			}
		}
		
		
		// CommonUtils.isValidPath runs only on a non-empty path, so this field, like the others,
		// yields at most one message.
		if (this.getPath() == null || this.getPath().isEmpty()) {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.epgpath") );
		}else{
			if(!CommonUtils.isValidPath(this.getPath())){
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.epgpath.invalid") );
			}
		}
		
		if (this.getEpgReadFrequency() == null || this.getEpgReadFrequency().isEmpty()) {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.epgfrequency") );
		}else{
			try{
				// expects "hours:minutes"; only checks that both parts parse
				String[] timeArray=this.getEpgReadFrequency().split(":");
				// A value with no colon, such as 90, makes the second index throw and gives the
				// format message, just as a non-number does; extra parts, as in 1:30:00, and
				// negative numbers pass.
				Integer.parseInt(timeArray[0]);
				Integer.parseInt(timeArray[1]);
			}catch(Exception e){
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.epgfrequencyformat") );
			}
		}
		
		return actionErrors;
	}

	public void setFormFromModel() {
		
	}

	public void setModelFromForm() {
		
	}
	
	/**
	 * Sets the id to 0 rather than null and clears the text fields to null; the selected source
	 * ids keep their values.
	 */
	public void reset(){
		this.epgProviderId=0L;
		this.name = null;
		this.path = null;
		this.epgReadFrequency = null;
	}
}
