package com.sysavio.tstv.rcsrminterface.message.config;

import com.sysavio.tstv.rcsrminterface.model.RM;

/**
 * RM configuration carried by a Configuration message.
 */
public class Config {

	private RM rm;

	public Config() {
	}

	public RM getRm() {
		return rm;
	}

	public void setRm(RM rm) {
		this.rm = rm;
	}
}
