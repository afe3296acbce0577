/*
 * Holds a new password and its repeated entry, and checks them in a chain where each step runs
 * only if the one before passed. The password must be non-empty, then equal to the re-entered
 * value, then meet the length and character rules in CommonUtils. The last step tests length and
 * characters separately, so one password can produce both messages.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.util.CommonUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class ChangePasswordForm extends ValidatorForm{
	
	private static final long serialVersionUID = -7871654142902994739L;

	private String password;
	
	private String reEnterPassword;

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the reEnterPassword
	 */
	public String getReEnterPassword() {
		return reEnterPassword;
	}

	/**
	 * @param reEnterPassword the reEnterPassword to set
	 */
	public void setReEnterPassword(String reEnterPassword) {
		this.reEnterPassword = reEnterPassword;
	}
	
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors actionErrors = super.validate(mapping, request);
		 
		// An empty password yields only the "required" message, with no mismatch or format
		// messages.
		if(validatePasswordEntered(actionErrors)) {
			validatePassword(actionErrors);
		}
		
		return actionErrors;
	}
	
	private boolean validatePasswordEntered(ActionErrors actionErrors) {
		
		String pwd = this.getPassword();
		if(pwd == null || pwd.isEmpty()) {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, 
	    			new ActionMessage("user.password.required"));
			return false;
		}
		
		return true;
	}
	
	private void validatePassword(ActionErrors actionErrors) {
		String pwd = this.getPassword();
		String reEnterPwd = this.getReEnterPassword();
		
		// equals is called on pwd, so a null re-entry counts as a mismatch. For example, "abc"
		// against "abd" gives only the match error, and the format rules are not checked.
		if(pwd == null || !pwd.equals(reEnterPwd)) {			
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, 
	    			new ActionMessage("user.password.match.error"));
		} else {
			validatePasswordFormat(actionErrors);
		}
	}
	
	private void validatePasswordFormat(ActionErrors actionErrors) {
		
		String pwd = this.getPassword();
		
	    if(!CommonUtils.validatePasswordLength(pwd)) {
	    	actionErrors.add(ActionErrors.GLOBAL_MESSAGE, 
	    			new ActionMessage("user.password.length.error"));
		}
	    
	    if(!CommonUtils.validatePasswordFormat(pwd)) {
	    	actionErrors.add(ActionErrors.GLOBAL_MESSAGE, 
	    			new ActionMessage("user.password.character.error"));
		}
	    
	}
}
