package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.CopyrightHolder;

import java.util.ArrayList;
import java.util.List;

public class CopyrightHolderListForm extends BaseForm {
	List<CopyrightHolder> copyrightHolderList = new ArrayList<CopyrightHolder>();
	List<CopyrightHolderForm> copyrightHolderListForms = new ArrayList<CopyrightHolderForm>();
	/**
	 * Starts as an empty array, so readers get a length of 0 rather than null until a selection is
	 * set.
	 */
	long[] selectedCopyrightHolders = new long[0];

	public long[] getSelectedCopyrightHolders() {
		return selectedCopyrightHolders;
	}

	public void setSelectedCopyrightHolders(long[] selectedCopyrightHolders) {
		this.selectedCopyrightHolders = selectedCopyrightHolders;
	}

	public List<CopyrightHolder> getCopyrightHolderList() {
		return copyrightHolderList;
	}

	public void setCopyrightHolderList(List<CopyrightHolder> copyrightHolderList) {
		this.copyrightHolderList = copyrightHolderList;
	}

	public List<CopyrightHolderForm> getCopyrightHolderListForms() {
		return copyrightHolderListForms;
	}

	public void setCopyrightHolderListForms(List<CopyrightHolderForm> copyrightHolderListForms) {
		this.copyrightHolderListForms = copyrightHolderListForms;
	}
	
	public void setFormFromModel() {
		// The list is replaced rather than appended to, so each call leaves exactly one child form
		// per holder.
		copyrightHolderListForms = new ArrayList<CopyrightHolderForm>();
		for (CopyrightHolder copyrightHolder : this.copyrightHolderList) {
			CopyrightHolderForm copyrightHolderForm = new CopyrightHolderForm();
			copyrightHolderForm.setCopyrightHolderModel(copyrightHolder);
			copyrightHolderForm.setFormFromModel();
			copyrightHolderListForms.add(copyrightHolderForm);
		}
	}
	
	public void setModelFromForm() {
		// Rebuilt only from the child forms, so a holder that has no child form is dropped from
		// the list.
		copyrightHolderList = new ArrayList<CopyrightHolder>();
		for (CopyrightHolderForm copyrightHolderForm : copyrightHolderListForms) {
			copyrightHolderForm.setModelFromForm();
			copyrightHolderList.add(copyrightHolderForm.getCopyrightHolderModel());
		}
	}
}
