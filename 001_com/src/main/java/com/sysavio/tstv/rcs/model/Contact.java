package com.sysavio.tstv.rcs.model;

/**
 * This <code>Contact</code> POJO provides the contact information
 * of a copyright holder.
 *
 * @see {@link CopyrightHolder}
 */
public class Contact extends BaseAuditableModel {

	private long contactId;
	private CopyrightHolder copyrightHolder;
	private String name;
	private String officePhone;
	private String homePhone;
	private String cellPhone;
	private String fax;
	private String email;
	private String notes;
	private Boolean primaryContact;

	/**
	 * Creates a new empty Contact
	 */
	public Contact() {
	}

	/**
	 * @return the contactId
	 */
	public long getContactId() {
		return this.contactId;
	}

	/**
	 * @param contactId the contactId to set
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * @return the copyrightHolder
	 */
	public CopyrightHolder getCopyrightHolder() {
		return this.copyrightHolder;
	}

	/**
	 * @param copyrightHolder the copyrightHolder to set
	 */
	public void setCopyrightHolder(CopyrightHolder copyrightHolder) {
		this.copyrightHolder = copyrightHolder;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the officePhone
	 */
	public String getOfficePhone() {
		return this.officePhone;
	}

	/**
	 * @param officePhone the officePhone to set
	 */
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	/**
	 * @return the homePhone
	 */
	public String getHomePhone() {
		return this.homePhone;
	}

	/**
	 * @param homePhone the homePhone to set
	 */
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	/**
	 * @return the cellPhone
	 */
	public String getCellPhone() {
		return this.cellPhone;
	}

	/**
	 * @param cellPhone the cellPhone to set
	 */
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * @return the fax
	 */
	public String getFax() {
		return this.fax;
	}

	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the primaryContact
	 */
	public Boolean getPrimaryContact() {
		return this.primaryContact;
	}

	/**
	 * @param primaryContact the primaryContact to set
	 */
	public void setPrimaryContact(Boolean primaryContact) {
		this.primaryContact = primaryContact;
	}

}
