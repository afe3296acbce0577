package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * Model object for table ERROR_CODE
 */
public class ErrorCode extends BaseAuditableModel {
    // Fields    

	private Integer errorCode;
	private String description;

	/**
	 * Callers refer to these numbers directly. Changing one changes which error code they mean.
	 */
	public static final int EPG_ADAPTER_FAILED = 17;
	public static final int RIGHTS_EXECUTION_FAILED = 18;
	public static final int RULES_EXECUTION_FAILED = 19;
	// Error code for schedule change notification
	public static final int EPG_SCHEDULE_CHANGE_RECORDING_DELETED = 24;

	public ErrorCode() {
	}

	/**
	 * Leaves description null. Use the six-argument constructor when the text is known.
	 */
	public ErrorCode(Integer errorCode, String createdBy,
			String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);

		this.errorCode = errorCode;
	}

	public ErrorCode(Integer errorCode, String description, String createdBy,
			String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.errorCode = errorCode;
		this.description = description;
	}
	
	/**
	 * @return the errorCode
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return description of the error code
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description description of the error code to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
}
