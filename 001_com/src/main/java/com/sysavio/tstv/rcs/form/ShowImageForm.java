package com.sysavio.tstv.rcs.form;

/**
 * The Class to show Image
 * 
 *
 */
public class ShowImageForm extends BaseForm {
	
	/**
	 * This form holds no fields, so there is nothing to sync.
	 */
	@Override
	public void setFormFromModel() {
		//nothing to do here
	}

	@Override
	public void setModelFromForm() {
		//nothing to do here
	}
}
