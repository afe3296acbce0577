package com.sysavio.tstv.rcs.form;

/**
 * Form of the metadata configuration page: one metadata value (id, name) of a
 * type (Provider, Product, Category, AudioType, MPAARating, TVRating).
 */
public class MetadataConfigForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;

	@Override
	public void setFormFromModel() {
	}

	@Override
	public void setModelFromForm() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
