package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * RM configuration to delete on the RM: the RM, or the pool parts, channels,
 * RTCs or ADI XML sites it names.
 */
public class ConfigDelete extends Config {

	public ConfigDelete() {
	}
}
