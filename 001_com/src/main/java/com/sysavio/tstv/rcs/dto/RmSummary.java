package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;

/**
 * The RmSummary class holds the id and name of an RM for presentation on the UI.
 *
 */
public class RmSummary implements Serializable, Comparable<RmSummary> {

	private static final long serialVersionUID = 1L;

	/** holds the unique id of the RM. */
	private long rmId;

	/** holds the RM's name. */
	private String name;

	/**
	 * Constructor initializes with id and name.
	 * @param rmId id of the RM.
	 * @param name name of the RM.
	 */
	public RmSummary(final long rmId, final String name) {
		this.rmId = rmId;
		this.name = name;
	}

	public long getRmId() {
		return rmId;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Compares the RM names, ignoring case; a missing name sorts last.
	 */
	public int compareTo(final RmSummary o) {
		int returnValue = -1;

		if (null != this.name) {
			if (null != o && null != o.getName()) {
				returnValue = this.name.compareToIgnoreCase(o.getName());
			}
		} else {
			returnValue = (null != o && null == o.getName()) ? 0 : 1;
		}
		return returnValue;
	}

	/**
	 * Two summaries are equal when they hold the same RM id.
	 */
	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RmSummary && ((RmSummary) obj).getRmId() == this.rmId;
	}

	@Override
	public int hashCode() {
		return (int) (rmId ^ (rmId >>> 32));
	}
}
