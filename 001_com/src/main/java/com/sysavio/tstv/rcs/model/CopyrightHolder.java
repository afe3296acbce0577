package com.sysavio.tstv.rcs.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This <code>CopyrightHolder</code> POJO provides all copyright holder
 * information and its contacts to other logical components.
 * A deleted copyright holder keeps its row with status 2.
 *
 * @see {@link Contact}
 * @see {@link Contract}
 */
public class CopyrightHolder extends BaseAuditableModel {

	private long copyrightHolderId;
	private String companyName;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zipcode;
	private String country;
	private int status = 1;
	private Set<Contact> contacts = new HashSet<Contact>(0);

	/**
	 * Creates a new empty CopyrightHolder
	 */
	public CopyrightHolder() {
	}

	/**
	 * Creates a new CopyrightHolder initialized with the provided values
	 */
	public CopyrightHolder(long copyrightHolderId, String companyName, String name,
			String address, String city, String state, String zipcode, String country,
			String createdBy, String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.copyrightHolderId = copyrightHolderId;
		this.companyName = companyName;
		this.name = name;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zipcode = zipcode;
		this.country = country;
	}

	/**
	 * @return the copyrightHolderId
	 */
	public long getCopyrightHolderId() {
		return this.copyrightHolderId;
	}

	/**
	 * @param copyrightHolderId the copyrightHolderId to set
	 */
	public void setCopyrightHolderId(long copyrightHolderId) {
		this.copyrightHolderId = copyrightHolderId;
	}

	/**
	 * @return the companyName
	 */
	public String getCompanyName() {
		return this.companyName;
	}

	/**
	 * @param companyName the companyName to set
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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
	 * @return the address
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return this.city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return this.zipcode;
	}

	/**
	 * @param zipcode the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return this.country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the contacts
	 */
	public Set<Contact> getContacts() {
		return this.contacts;
	}

	/**
	 * @param contacts the contacts to set
	 */
	public void setContacts(Set<Contact> contacts) {
		this.contacts = contacts;
	}

}
