/*
 * Pairs the RM's answer to the update part of a Configuration message with its answer to the
 * delete part. Each field stays null until set, so a reader must check both before use.
 */
package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * Answer of the RM to a Configuration message.
 */
public class ConfigurationResponse {

	private ConfigResponse configUpdateResponse;
	private ConfigResponse configDeleteResponse;

	public ConfigurationResponse() {
	}

	public ConfigResponse getConfigUpdateResponse() {
		return configUpdateResponse;
	}

	public void setConfigUpdateResponse(ConfigResponse configUpdateResponse) {
		this.configUpdateResponse = configUpdateResponse;
	}

	public ConfigResponse getConfigDeleteResponse() {
		return configDeleteResponse;
	}

	public void setConfigDeleteResponse(ConfigResponse configDeleteResponse) {
		this.configDeleteResponse = configDeleteResponse;
	}
}
