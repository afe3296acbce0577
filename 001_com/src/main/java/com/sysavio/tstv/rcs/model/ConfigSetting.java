package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * Model object for table CONFIG_SETTING (key/value settings of RCS).
 */
public class ConfigSetting extends BaseAuditableModel {
    // Fields    

	private String key;
	private String value;

	public ConfigSetting() {
	}

	public ConfigSetting(String key, String value, String createdBy,
			String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the key of the setting
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the value of the setting
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
