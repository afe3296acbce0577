package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * Answer of the RM to a configuration update or delete.
 */
public class ConfigResponse {

	private RmConfigStatus rm;

	public ConfigResponse() {
	}

	public RmConfigStatus getRm() {
		return rm;
	}

	public void setRm(RmConfigStatus rm) {
		this.rm = rm;
	}
}
