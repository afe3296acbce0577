/*
 * Wraps the recordings to delete in one list. The list is created empty, so getDeletes returns an
 * empty list rather than null until setDeletes replaces it.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the RM to delete recordings.
 */
public class DeleteRequest {

	private List<Delete> deletes = new ArrayList<Delete>();

	public DeleteRequest() {
	}

	public List<Delete> getDeletes() {
		return deletes;
	}

	public void setDeletes(List<Delete> deletes) {
		this.deletes = deletes;
	}
}
