package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;

public class ContractForm extends BaseForm {
	
	private static final long serialVersionUID = 5378972397142449992L;
	
	private long[] selectedContractsForDelete;
	private long selectedCopyrightHolderIdForList;
	private long selectedContractIdForEdit;
	
	
	/**
	 * Created eagerly so the sync methods, createNewContractModel and getStatusDisplayKey can
	 * dereference it on a fresh form; passing null to setContractModel removes that guarantee.
	 */
	private Contract contractModel = new Contract();
	/**
	 * Holds the effective date as its start and the expiry date as its end; validation reads its
	 * string forms, while the model sync uses its Calendar forms.
	 */
	private DateTimeRangeModel effectiveAndExpiryDate = new DateTimeRangeModel();
	
	private long selectedContractDocs[];
	private int selectedState;
	private long selectedCopyrightHolder;
	
	private List<ContractDocSummary> contractDocList = new ArrayList<ContractDocSummary>();
	private FormFile contractDoc;
	
	public long[] getSelectedContractsForDelete() {
		return selectedContractsForDelete;
	}
	public void setSelectedContractsForDelete(long[] selectedContractsForDelete) {
		this.selectedContractsForDelete = selectedContractsForDelete;
	}
	public long getSelectedCopyrightHolderIdForList() {
		return selectedCopyrightHolderIdForList;
	}
	public void setSelectedCopyrightHolderIdForList(long selectedCopyrightHolderIdForList) {
		this.selectedCopyrightHolderIdForList = selectedCopyrightHolderIdForList;
	}
	public long getSelectedContractIdForEdit() {
		return selectedContractIdForEdit;
	}
	public void setSelectedContractIdForEdit(long selectedContractIdForEdit) {
		this.selectedContractIdForEdit = selectedContractIdForEdit;
	}
	public long[] getSelectedContractDocs() {
		return selectedContractDocs;
	}
	public void setSelectedContractDocs(long[] selectedContractDocs) {
		this.selectedContractDocs = selectedContractDocs;
	}
	public List<ContractDocSummary> getContractDocList() {
		return contractDocList;
	}
	public void setContractDocList(List<ContractDocSummary> contractDocList) {
		this.contractDocList = contractDocList;
	}
	
	public int getSelectedState() {
		return selectedState;
	}
	public void setSelectedState(int selectedState) {
		this.selectedState = selectedState;
	}
	
	public Contract getContractModel() {
		return contractModel;
	}
	public void setContractModel(Contract contractModel) {
		this.contractModel = contractModel;
	}
	
	public long getSelectedCopyrightHolder() {
		return selectedCopyrightHolder;
	}
	public void setSelectedCopyrightHolder(long selectedCopyrightHolder) {
		this.selectedCopyrightHolder = selectedCopyrightHolder;
	}
	public DateTimeRangeModel getEffectiveAndExpiryDate() {
		return effectiveAndExpiryDate;
	}
	public void setEffectiveAndExpiryDate(DateTimeRangeModel effectiveAndExpiryDate) {
		this.effectiveAndExpiryDate = effectiveAndExpiryDate;
	}
	
	public void setContractDoc(FormFile contractDoc) {
		this.contractDoc = contractDoc;
	}
	public FormFile getContractDoc() {
		return contractDoc;
	}

	public Contract createNewContractModel(){
		Contract contract = new Contract(contractModel.getContractId(),contractModel.getTitle(),
				contractModel.getStatus(), contractModel.getEffectiveDate(), contractModel.getExpiryDate(), contractModel.getNotes(), 
				contractModel.getCreatedBy(), contractModel.getUpdatedBy(),contractModel.getCreateDate(), contractModel.getUpdateDate());
		return contract;
	}
	
	public void setFormFromModel() {
		this.selectedState = contractModel.getStatus();
		// A null date in the model leaves the matching end of the range untouched, so a value set
		// earlier on this form stays in place.
		if(contractModel.getEffectiveDate() != null) {
			Calendar effectDate = contractModel.getEffectiveDate();
			effectiveAndExpiryDate.setStartDateTime(effectDate);
		}
		if(contractModel.getExpiryDate() != null) {
			Calendar expiryDate = contractModel.getExpiryDate();
			effectiveAndExpiryDate.setEndDateTime(expiryDate);
		}
		if(contractModel.getCopyrightHolder() != null ) {
			this.selectedCopyrightHolder = contractModel.getCopyrightHolder().getCopyrightHolderId();
		}
	}
	/**
	 * Unlike setFormFromModel, both dates are written without a null check, and
	 * selectedCopyrightHolder is not written to the model here.
	 */
	public void setModelFromForm() {
		contractModel.setStatus(selectedState);
		contractModel.setEffectiveDate(effectiveAndExpiryDate.getStartDateTime());
		contractModel.setExpiryDate(effectiveAndExpiryDate.getEndDateTime());
	}
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		ActionErrors actionErrors = super.validate(mapping, request);
		validateStartAndEndDates(actionErrors);
		return actionErrors;
	}
	
	/**
	 * If both strings are blank (null or empty), no error is added. Otherwise each supplied string
	 * is parsed with CommonUtils.convertToDate, and a null result adds that side's format message.
	 * The order check runs only when both sides parsed, and it uses a strict after, so equal
	 * effective and expiry dates pass. For example, an expiry given alone is only checked for
	 * format.
	 */
	public void validateStartAndEndDates(ActionErrors actionErrors){
		String strStartDate = effectiveAndExpiryDate.getStartDate();
		String strEndDate = effectiveAndExpiryDate.getEndDate();
		if ((strStartDate ==  null || strStartDate.isEmpty()) && 
				(strEndDate == null || strEndDate.isEmpty())){
			return;
		}
		try {
			Date startDate = null;
			if(strStartDate != null && !strStartDate.isEmpty()){
				startDate = CommonUtils.convertToDate(strStartDate);
				if(startDate == null){
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("contract.effectiveDateFormatInvalid"));
				}
			}
			Date endDate = null;
			if(strEndDate != null && !strEndDate.isEmpty()){
				endDate = CommonUtils.convertToDate(strEndDate);
				if(endDate == null){
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("contract.expiryDateFormatInvalid"));
				}
			}
			// Reached when a side is missing or did not parse, so there is no pair to compare.
			if(startDate == null || endDate == null){
				return;
			}
			if(startDate.after(endDate)){
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("contract.effectiveDateShouldNotExceedExpiryDate"));
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Maps the model status to a message key: 1 gives active, 0 gives inactive, and any other
	 * value, such as 2 or -1, falls through to deleted.
	 */
	public String getStatusDisplayKey() {
		int status = contractModel.getStatus();
		if(status == 1) {
			return "common.state.active"; 
		} else if (status == 0) {
			return "common.state.inActive";
		} else {
			return "common.state.deleted";
		}
	}
}
