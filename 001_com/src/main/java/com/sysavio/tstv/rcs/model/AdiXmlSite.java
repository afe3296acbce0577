package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * A named URL tied to an Rm, with a flag recording whether it has been sent.
 */
public class AdiXmlSite extends BaseAuditableModel {
    private static final long serialVersionUID = 1L;
    private Long adiXmlSiteId;
    private Rm rm;
    private String name;
    private String url;
    private boolean sentToRm;
    
    /**
     * Creates a new instance of AdiXmlSite. 
     */
    public AdiXmlSite() {
        // A new site always starts as not yet sent.
        this.sentToRm = false;
    }

    /**
     * Creates a new instance with <code>AdiXmlSite</code> attributes.
     * 
     * @param adiXmlSiteId -  the unique identifier for <code>this</code>
     * @param rm - the RM for <code>this</code>
     * @param name - the name for <code>this</code>
     * @param url - the URL for <code>this</code>
     * 
     */
    public AdiXmlSite(Long adiXmlSiteId, Rm rm, String name, String url, String createdBy, 
        String updatedBy, Date createDate, Date updateDate) {
            // The audit arguments (createdBy, updatedBy and the dates) are accepted but not stored
            // by this constructor.
            this.adiXmlSiteId = adiXmlSiteId;
            this.rm = rm;
            this.name = name;
            this.url = url;
            // sentToRm starts false here too, so both constructors begin unsent.
            this.sentToRm = false;
    }
    
    public boolean isSentToRm() {
        return sentToRm;
    }


    public void setSentToRm(boolean sentToRm) {
        this.sentToRm = sentToRm;
    }


    /**
     * @return the adiXmlSiteId
     */
    public Long getAdiXmlSiteId() {
        return adiXmlSiteId;
    }

    /**
     * @param adiXmlSiteId the adiXmlSiteId to set
     */
    public void setAdiXmlSiteId(Long adiXmlSiteId) {
        this.adiXmlSiteId = adiXmlSiteId;
    }

    /**
     * @return the rm
     */
    public Rm getRm() {
        return rm;
    }

    /**
     * @param rm the rm to set
     */
    public void setRm(Rm rm) {
        this.rm = rm;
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
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
