package com.sysavio.neptune.realm.persist;

import java.io.Serializable;

/**
 * Identifies a user either by its id or by its external key.
 */
public class UserKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String externalKey;

	public UserKey(Long id, String externalKey) {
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
