/*
 * Wraps a rights or rules model and turns its raw codes into display labels read through
 * ConfigReader.getResourceProperty, falling back to an empty string for unknown codes. It also
 * records whether deletion is disabled, which the constructor sets to the inverse of the caller's
 * RM access flag.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.RightsRulesParentModel;

import java.io.Serializable;

public class RightsRulesParentSummary implements Serializable {

	private static final long serialVersionUID = 2631381405919983519L;
	private RightsRulesParentModel model;
	private boolean disableDelete = true; // If user does not have access to rm group on which the rights were recieved,
										// delete operation is not allowed;
	
	public RightsRulesParentSummary(RightsRulesParentModel model, boolean hasAccessToRms) {
		this.model = model;
		this.setDisableDelete(!hasAccessToRms);
	}

	public String getHd() {
		// Matching ignores case, so y and Y both give the yes label; null or any other value gives
		// "".
		if ("Y".equalsIgnoreCase(this.model.getHd()))
			return ConfigReader.getResourceProperty("global.yes");
		if ("N".equalsIgnoreCase(this.model.getHd()))
			return ConfigReader.getResourceProperty("global.no");
		return "";
	}

	public String getLive() {
		// Live maps to the yes label and Tape to the no label, ignoring case.
		if ("Live".equalsIgnoreCase(this.model.getLive()))
			return ConfigReader.getResourceProperty("global.yes");
		if ("Tape".equalsIgnoreCase(this.model.getLive()))
			return ConfigReader.getResourceProperty("global.no");
		return "";
	}

	public String getState() {
		if (1 == this.model.getState())
			return ConfigReader.getResourceProperty("common.state.active");
		if (0 == this.model.getState())
			return ConfigReader.getResourceProperty("common.state.inActive");
		return "";
	}

	public String getAutoApprove() {

		// Auto-approve with a null or blank expression, such as "  ", gives yes; auto-approve with
		// a non-blank expression gives the EPG-driven label; auto-approve off gives no, whatever
		// the expression.
		if (this.model.getAutoApprove()
		   &&
		   (this.model.getDynamicExpression()==null || this.model.getDynamicExpression().trim().isEmpty()) )
			return ConfigReader.getResourceProperty("global.yes");
		else if (this.model.getAutoApprove()
		        &&
		        this.model.getDynamicExpression()!=null && !this.model.getDynamicExpression().trim().isEmpty()) 
		    return ConfigReader.getResourceProperty("global.epgDriven");
		 
		else
			return ConfigReader.getResourceProperty("global.no");
	}

	public RightsRulesParentModel getModel() {
		return model;
	}

	public void setModel(RightsRulesParentModel model) {
		this.model = model;
	}
	
	public void setDisableDelete(boolean disableDelete) {
		this.disableDelete= disableDelete;
	}
	
	public boolean isDisableDelete() {
		return this.disableDelete;
	}
}
