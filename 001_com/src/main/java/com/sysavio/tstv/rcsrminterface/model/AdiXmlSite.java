/*
 * One entry of an RM's set of ADI XML sites, tied back to its RM by rmId and identified by id.
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * Site the RM publishes ADI XML to.
 */
public class AdiXmlSite {

	private Long id;
	private Long rmId;
	private String name;
	private String url;

	public AdiXmlSite() {
	}

	public AdiXmlSite(Long id, Long rmId, String name, String url) {
		this.id = id;
		this.rmId = rmId;
		this.name = name;
		this.url = url;
	}

	public Long getId() {
		return id;
	}
}
