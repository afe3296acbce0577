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

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
