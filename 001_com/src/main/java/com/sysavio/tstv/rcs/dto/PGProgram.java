/*
 * Bean for one guide slot's program: an id, a title and an episode text. The no-argument
 * constructor plus setters let callers fill it field by field; id and title can be read back.
 */
package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;

/**
 * Program shown in a program guide time slot.
 */
public class PGProgram implements Serializable {
	private String programId;
	private String title;
	private String episode;

	public PGProgram() {
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(final String programId) {
		this.programId = programId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setEpisode(final String episode) {
		this.episode = episode;
	}
}
