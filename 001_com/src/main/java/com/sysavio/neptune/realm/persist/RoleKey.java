package com.sysavio.neptune.realm.persist;

import java.io.Serializable;

/**
 * Identifies a role either by its id or by its external key.
 */
public class RoleKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String externalKey;

	public RoleKey(Long id, String externalKey) {
		this.id = id;
		this.externalKey = externalKey;
	}

	public Long getId() {
		return id;
	}

	public String getExternalKey() {
		return externalKey;
	}
}
