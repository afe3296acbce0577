package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * Model base class for tables carrying the audit columns
 * CREATED_BY, UPDATED_BY, CREATE_DATE and UPDATE_DATE.
 * The values are filled by the AuditInterceptor on save and flush.
 */
public abstract class BaseAuditableModel extends BaseModel implements IAuditable {

	private String createdBy;
	private String updatedBy;
	private Date createDate;
	private Date updateDate;

	/** default constructor */
	public BaseAuditableModel() {
	}

	/** full constructor */
	public BaseAuditableModel(String createdBy, String updatedBy, Date createDate, Date updateDate) {
		this.createdBy = createdBy;
		this.updatedBy = updatedBy;
		this.createDate = createDate;
		this.updateDate = updateDate;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return this.createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return this.updatedBy;
	}

	/**
	 * @param updatedBy the updatedBy to set
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return this.createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the updateDate
	 */
	public Date getUpdateDate() {
		return this.updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
