package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Date;

/**
 * Model object for table EPG_PROVIDER_CONFIG
 *
 */
public class EpgProviderConfig extends BaseAuditableModel {

    // Fields    
    private Long epgProviderId;
    /**
     * The constructors set the four fields below; epgReadFrequencyUI is filled in only by its
     * getter.
     */
    private String name;
    private String path;
    private Integer epgReadFrequency;
    /**
     * Display form of epgReadFrequency. It is not a source of truth: every read through the getter
     * recomputes it.
     */
    private String epgReadFrequencyUI;

    /**
     * Default Constructor
     */
    public EpgProviderConfig() {
    }

    /**
     * UI dependent Constructor
     * @param epgProviderId
     * @param name
     * @param path
     * @param epgReadFrequency
     * @param createdBy
     * @param updatedBy
     * @param createDate
     * @param updateDate
     */
    public EpgProviderConfig(Long epgProviderId, String name, String path,
            Integer epgReadFrequency, String createdBy, String updatedBy,
            Date createDate, Date updateDate) {
        // epgReadFrequencyUI is not set here. It is derived on first read.
        super(createdBy, updatedBy, createDate, updateDate);
        this.epgProviderId = epgProviderId;
        this.name = name;
        this.path = path;
        this.epgReadFrequency = epgReadFrequency;
    }

    /**
     * @return the epgProviderId
     */
    public Long getEpgProviderId() {
        return epgProviderId;
    }

    /**
     * @param epgProviderId the epgProviderId to set
     */
    public void setEpgProviderId(Long epgProviderId) {
        this.epgProviderId = epgProviderId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the epgReadFrequency
     */
    public Integer getEpgReadFrequency() {
        return epgReadFrequency;
    }

    /**
     * @param epgReadFrequency the epgReadFrequency to set
     */
    public void setEpgReadFrequency(Integer epgReadFrequency) {
        this.epgReadFrequency = epgReadFrequency;
    }

    /**
     * A value stored here lasts only until the next getEpgReadFrequencyUI call, which overwrites
     * it.
     */
    public void setEpgReadFrequencyUI(String epgReadFrequencyUI) {
        this.epgReadFrequencyUI = epgReadFrequencyUI;
    }

    public String getEpgReadFrequencyUI() {
        // Always rebuilt from epgReadFrequency, so the returned text follows the current frequency
        // even if the setter was used.
        this.epgReadFrequencyUI = CommonUtils.convertIntoHHMM(epgReadFrequency);
        return epgReadFrequencyUI;
    }


}
