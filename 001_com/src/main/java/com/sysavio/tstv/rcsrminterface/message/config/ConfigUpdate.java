package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * RM configuration to add or update on the RM.
 */
public class ConfigUpdate extends Config {

	public ConfigUpdate() {
	}
}
