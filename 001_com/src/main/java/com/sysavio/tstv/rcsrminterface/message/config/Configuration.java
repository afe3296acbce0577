package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * Configuration message from RCS to the RM: an update or a delete.
 */
public class Configuration {

	private Config configUpdate;
	private Config configDelete;

	public Configuration() {
	}

	public Config getConfigUpdate() {
		return configUpdate;
	}

	public void setConfigUpdate(Config configUpdate) {
		this.configUpdate = configUpdate;
	}

	public Config getConfigDelete() {
		return configDelete;
	}

	public void setConfigDelete(Config configDelete) {
		this.configDelete = configDelete;
	}
}
