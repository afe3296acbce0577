/*
 * Adds description uniqueness checks against stored trial use definitions on top of
 * TrialUseBaseForm's validation. validate first runs the parent's validate, which rebuilds the row
 * list and applies the parent's checks. For addTrialUseDefinition it then looks up the single
 * description, and for updateTrialUseDefinition, only when there are no errors yet, it looks up
 * each row's description through TrialUseDefinitionHelper. Clashes are reported as
 * descriptionAlreadyExists, and any error puts the row list on the request.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.helper.TrialUseDefinitionHelper;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.model.TrialUseDefinition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Form class used to capture the Trial Use Field Configuration details.
 */
public class TrialUseFieldsConfigForm extends TrialUseBaseForm {
	
	private static final Log Log = LogFactory.getLog(TrialUseFieldsConfigForm.class);
	
	/**
	 * Perform Validation on the form values This will cover
	 * all the business vaidation rules specified on the form
	 * 
	 * @param mapping the struts actionMapping for this action.
	 * @param request the servlet rquest.
	 * @return ActionErrors
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		Log.debug("Validating the data.......");
		ActionErrors actionErrors = super.validate(mapping, request);
		//form validation.
		try {
			String parameterName = mapping.getParameter();
			// The parameter is matched ignoring case here, while the parent's dispatch is
			// case-sensitive.
			if(parameterName.equalsIgnoreCase("addTrialUseDefinition")) {
				validateDescriptionForAddTrialUseConfig(actionErrors);
			} else if (parameterName.equalsIgnoreCase("updateTrialUseDefinition") && actionErrors.size() == 0) {
				//check trialUseDef description to make sure it is unique
				Set<String>  descriptionSet = new HashSet<String>();
				// Reaching here means the parent's checks already passed, including uniqueness
				// among the submitted rows; this adds the check against stored definitions, with
				// descriptionSet removing duplicates.
				TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();
				Iterator<TrialUseFieldSummary> trialUseSummaryIterator = getTrialUseSummaryList().iterator();
				while (trialUseSummaryIterator.hasNext()) {
					TrialUseFieldSummary summary = (TrialUseFieldSummary) trialUseSummaryIterator.next();
					String description = summary.getDescription().trim();
					TrialUseDefinition trialUseDef = helper.getTrialUseDefinition(description);
					// A clash needs a stored definition with this description under a different
					// id, so a row's own stored definition is not a clash. Ids are compared as
					// strings, so the row id must equal the stored id's toString form exactly.
					if (trialUseDef != null && !trialUseDef.getTrialUseFieldId().toString().equals(summary.getTrialUseFieldId())) {
						descriptionSet.add(description);
					}
				}
				Iterator<String> descriptionIterator = descriptionSet.iterator();
		  		while (descriptionIterator.hasNext()) {
		  			String description = (String) descriptionIterator.next();
		  			actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.descriptionAlreadyExists", description.trim() ) );
		        }
			}
		} catch (Exception rex) {
			// Any exception, such as a null description reaching trim, is logged and swallowed,
			// and the errors already added are kept.
			Log.fatal("Validation failed", rex);
		}
		
		// The parent may already have set this attribute; setting it again covers errors added
		// here.
		if( actionErrors.size() != 0  ) {
			request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", getTrialUseSummaryList());
		}
		return actionErrors;
	}
	
	private void validateDescriptionForAddTrialUseConfig(ActionErrors actionErrors) {
		//check trialUseDef description to make sure it is unique
		String trialUseDefDesc = getTrialUseFieldDesc();
		// This runs even when the parent has already reported a blank description. The lookup uses
		// the trimmed text, but the message shows it untrimmed.
		TrialUseDefinition anotherTrialUseDef = getHelperFactory().getTrialUseDefinitionHelper().getTrialUseDefinition(trialUseDefDesc.trim());
		if (anotherTrialUseDef != null) {
			 actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.descriptionAlreadyExists", trialUseDefDesc ) );
        }
	}
	
	protected TrialUseBaseModel getTrialUseFieldByDescription(String description) {
	 // Returns the stored definition found for the exact description given, typed as the base
	 // model.
	 return getHelperFactory().getTrialUseDefinitionHelper().getTrialUseDefinition(description);
	}
}
