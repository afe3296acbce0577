package com.sysavio.neptune.realm.persist;

import java.io.Serializable;

/**
 * A permission (View, Create, Modify) of one module; checked as
 * <code>&lt;module name&gt;_&lt;permission name&gt;</code>. Table NEPTUNE_PERMISSION.
 */
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private Module module;

	public Permission() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}
}
