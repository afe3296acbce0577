package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.Contact;
import com.sysavio.tstv.rcs.model.CopyrightHolder;

public class CopyrightHolderForm extends BaseForm {
	
	private static final long serialVersionUID = -7871654142902994739L;
	/**
	 * Created eagerly so both sync methods can read its contacts on a fresh form.
	 */
	private CopyrightHolder copyrightHolderModel = new CopyrightHolder();
	private String officePhone;
	private String homePhone;
	private String cellPhone;
	private String fax;
	private String email;
	private long contactId;
	private String contactName;
	private String notes;
	/**
	 * A Boolean rather than a boolean, so it stays null until the model or a setter supplies a
	 * value.
	 */
	private Boolean primaryContact;
	private long[] selectedCopyrightHolders;

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Trimming happens only on read, so the stored field, and what the model methods copy from it,
	 * keeps any surrounding whitespace; the other string getters follow the same rule.
	 */
	public String getContactName() {
		return contactName == null? null:contactName.trim();
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getNotes() {
		return notes == null ? null: notes.trim();
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Boolean getPrimaryContact() {
		return primaryContact;
	}

	public void setPrimaryContact(Boolean primaryContact) {
		this.primaryContact = primaryContact;
	}

	public String getOfficePhone() {
		return officePhone == null? null: officePhone.trim();
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getHomePhone() {
		return homePhone == null? null: homePhone.trim();
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getCellPhone() {
		return cellPhone == null? null:cellPhone.trim();
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getFax() {
		return fax == null? null:fax.trim();
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email == null? null: email.trim();
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public CopyrightHolder getCopyrightHolderModel() {
		return copyrightHolderModel;
	}
	
	/**
	 * The holder's scalar values go to the constructor, but its existing contacts do not. The
	 * result's only contact is a new Contact filled from the form fields and linked back to the
	 * new holder in both directions.
	 */
	public CopyrightHolder getNewCopyrightHolder(){
		CopyrightHolder newCPHolder = new CopyrightHolder(copyrightHolderModel.getCopyrightHolderId(),
				copyrightHolderModel.getCompanyName(), copyrightHolderModel.getName(), copyrightHolderModel.getAddress(),
				copyrightHolderModel.getCity(), copyrightHolderModel.getState(),copyrightHolderModel.getZipcode(),
				copyrightHolderModel.getCountry(),copyrightHolderModel.getCreatedBy(),copyrightHolderModel.getUpdatedBy(),
				copyrightHolderModel.getCreateDate(),copyrightHolderModel.getUpdateDate());
		Contact contact = new Contact();
		contact.setOfficePhone(officePhone);
		contact.setHomePhone(homePhone);
		contact.setCellPhone(cellPhone);
		contact.setFax(fax);
		contact.setEmail(email);
		contact.setContactId(contactId);
		contact.setName(contactName);
		contact.setNotes(notes);
		contact.setPrimaryContact(primaryContact);
		contact.setCopyrightHolder(newCPHolder);
		newCPHolder.getContacts().add(contact);
		return newCPHolder;
	}

	public void setCopyrightHolderModel(CopyrightHolder copyrightHolderModel) {
		this.copyrightHolderModel = copyrightHolderModel;
	}

	public long[] getSelectedCopyrightHolders() {
		return selectedCopyrightHolders;
	}

	public void setSelectedCopyrightHolders(long[] selectedCopyrightHolders) {
		this.selectedCopyrightHolders = selectedCopyrightHolders;
	}
	
	/**
	 * Takes the first element in the contacts collection's iteration order; if the holder has no
	 * contacts, the contact fields keep their current values.
	 */
	public void setFormFromModel() {
		Contact[] contacts = copyrightHolderModel.getContacts().toArray(new Contact[0]);
		if(contacts.length > 0) {
			Contact contact = contacts[0];
			this.officePhone = contact.getOfficePhone();
			this.homePhone = contact.getHomePhone();
			this.cellPhone = contact.getCellPhone();
			this.fax = contact.getFax();
			this.email = contact.getEmail();
			this.contactId = contact.getContactId();
			this.contactName = contact.getName();
			this.notes = contact.getNotes();
			this.primaryContact = contact.getPrimaryContact();
		}
	}
	
	public void setModelFromForm() {
		Contact[] contacts = copyrightHolderModel.getContacts().toArray(new Contact[0]);
		Contact contact = null;
		// An existing first contact is updated in place, keeping its identity in the collection;
		// only a holder with no contacts gets a new contact.
		if(contacts.length == 0) {
			contact = new Contact();
		} else {
			contact = contacts[0];
		}
		contact.setOfficePhone(officePhone);
		contact.setHomePhone(homePhone);
		contact.setCellPhone(cellPhone);
		contact.setFax(fax);
		contact.setEmail(email);
		contact.setContactId(contactId);
		contact.setName(contactName);
		contact.setNotes(notes);
		contact.setPrimaryContact(primaryContact);
		contact.setCopyrightHolder(copyrightHolderModel);
		
		// The new contact is added only after its fields and back reference are set; re-testing
		// the original array length keeps an existing contact from being added a second time.
		if(contacts.length == 0) {
			copyrightHolderModel.getContacts().add(contact);
		}
	}
}
