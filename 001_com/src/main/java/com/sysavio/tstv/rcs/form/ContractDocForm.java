/*
 * Form holding a single ContractDocSummary through getDocModel and setDocModel; both
 * model-conversion overrides are empty, so nothing is copied either way.
 */
package com.sysavio.tstv.rcs.form;

public class ContractDocForm extends BaseForm {

	private static final long serialVersionUID = 1L;
	
	private ContractDocSummary docModel = new ContractDocSummary();
	
	public ContractDocSummary getDocModel() {
		return this.docModel;
	}
	
	public void setDocModel(ContractDocSummary docSummary) {
		this.docModel = docSummary;
	}

	@Override
	public void setModelFromForm() {
	}

	@Override
	public void setFormFromModel() {
	}

}
