package com.sysavio.tstv.rcsrminterface.model;

/**
 * ADI App_Data: name and value for an application.
 */
public class AppData {

	private String app;
	private String name;
	private String value;

	public AppData() {
	}

	public AppData(String app, String name, String value) {
		this.app = app;
		this.name = name;
		this.value = value;
	}
}
