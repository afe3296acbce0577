/*
 * Value object for one licensed limit, read from the RM's licence answer.
 */
package com.sysavio.tstv.rcsrminterface.message.license;

/**
 * A licensed maximum count.
 */
public class License {

	private Integer maxCount;

	public License() {
	}

	public Integer getMaxCount() {
		return maxCount;
	}
}
