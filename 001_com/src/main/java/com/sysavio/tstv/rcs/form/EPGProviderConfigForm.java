/*
 * Carries an EPG provider's id, name, path, read frequency and a selection of source ids between
 * request and page, with no model conversion: both sync methods do nothing.
 */
package com.sysavio.tstv.rcs.form;

import javax.servlet.ServletRequest;

import org.apache.struts.action.ActionMapping;

public class EPGProviderConfigForm extends BaseForm {

	private Long epgProviderId;
	private String name;
	private String path;
	private String epgReadFrequency;
	private long selectedEPGSourceIDs[];
		
	public long[] getSelectedEPGSourceIDs() {
		return selectedEPGSourceIDs;
	}
	public void setSelectedEPGSourceIDs(long[] selectedEPGSourceIDs) {
		this.selectedEPGSourceIDs = selectedEPGSourceIDs;
	}
	public Long getEpgProviderId() {
		return epgProviderId;
	}
	public void setEpgProviderId(Long epgProviderId) {
		this.epgProviderId = epgProviderId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getEpgReadFrequency() {
		return epgReadFrequency;
	}
	public void setEpgReadFrequency(String epgReadFrequency) {
		this.epgReadFrequency = epgReadFrequency;
	}

    public void setFormFromModel() {}
    public void setModelFromForm() {}

    /**
     * Blanks the three text fields to empty strings rather than null; the provider id and the
     * selected source ids keep their values.
     */
    public void reset(ActionMapping mapping, ServletRequest request) {
        this.name = "";
        this.path = "";
        this.epgReadFrequency = "";
    }
}
