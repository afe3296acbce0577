/*
 * Holds an asset's provider, rating, product and copy settings and converts them to and from
 * string-keyed maps. Values come in from an asset map or from the shared ConfigSettingCache, with
 * numeric text parsed leniently so that unparseable text becomes 0 and the catalog flag is true
 * only for text that parses to 1. populateMetadataModelMap writes the fields back under the same
 * keys, plus a combined provider key. isMetadataModelChanged checks the current fields against an
 * asset map with the same parsing and defaults, returning true at the first field that differs.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MetadataModel extends BaseModel implements Cloneable  {

    private static final long serialVersionUID = 1724155820125136981L;

    private String providerQaContact;
    /**
     * Starts false; both populate methods always assign true or false here, never null.
     */
    private Boolean catalogEntry = Boolean.FALSE;
    private String billingId;
    private String mpaaRating;
    private String tvRating;
    private String providerId;
    private String providerName;
    private String product;
    private String category;
    private String audioType;
    /**
     * These three defaults (0, 0 and 1) stay in place when a source has no value for them, and
     * isMetadataModelChanged treats a missing value as equal to these same defaults.
     */
    private Integer maxCopies = 0;
    private Integer previewPeriod = 0;
    private Integer redundancyCount = 1;

    public MetadataModel(){}
    
    /**
     * Builds the model straight from an asset map; populateMetadataModel describes how absent or
     * malformed entries are handled.
     */
    public MetadataModel(Map<String,Object> asset) {
    	this.populateMetadataModel(asset);
    }
	/**
     * @return Returns the providerQaContact.
     */
    public String getProviderQaContact() {
        return providerQaContact;
    }
    /**
     * @param providerQaContact The providerQaContact to set.
     */
    public void setProviderQaContact(String providerQaContact) {
        this.providerQaContact = providerQaContact;
    }
    /**
     * @return Returns the catalogEntry.
     */
    public Boolean getCatalogEntry() {
        return catalogEntry;
    }
    /**
     * @param catalogEntry The catalogEntry to set.
     */
    public void setCatalogEntry(Boolean catalogEntry) {
        this.catalogEntry = catalogEntry;
    }
    /**
     * @return Returns the billingId.
     */
    public String getBillingId() {
        return billingId;
    }
    /**
     * @param billingId The billingId to set.
     */
    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }
    /**
     * @return Returns the mpaaRating.
     */
    public String getMpaaRating() {
        return mpaaRating;
    }
    /**
     * @param mpaaRating The mpaaRating to set.
     */
    public void setMpaaRating(String mpaaRating) {
        this.mpaaRating = mpaaRating;
    }
    /**
     * @return Returns the tvRating.
     */
    public String getTvRating() {
        return tvRating;
    }
    /**
     * @param tvRating The tvRating to set.
     */
    public void setTvRating(String tvRating) {
        this.tvRating = tvRating;
    }
    /**
     * @return Returns the providerId.
     */
    public String getProviderId() {
        return providerId;
    }
    /**
     * @param providerId The providerId to set.
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
    /**
     * @return Returns the providerName.
     */
    public String getProviderName() {
        return providerName;
    }
    /**
     * @param providerName The providerName to set.
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    /**
     * @return Returns the product.
     */
    public String getProduct() {
        return product;
    }
    /**
     * @param product The product to set.
     */
    public void setProduct(String product) {
        this.product = product;
    }
    /**
     * @return Returns the category.
     */
    public String getCategory() {
        return category;
    }
    /**
     * @param category The category to set.
     */
    public void setCategory(String category) {
        this.category = category;
    }
    /**
     * @return Returns the audioType.
     */
    public String getAudioType() {
        return audioType;
    }
    /**
     * @param audioType The audioType to set.
     */
    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }
    /**
     * @return Returns the maxCopies.
     */
    public Integer getMaxCopies() {
        return maxCopies;
    }
    /**
     * @param maxCopies The maxCopies to set.
     */
    public void setMaxCopies(Integer maxCopies) {
        this.maxCopies = maxCopies;
    }
    /**
     * @return Returns the previewPeriod.
     */
    public Integer getPreviewPeriod() {
        return previewPeriod;
    }
    /**
     * @param previewPeriod The previewPeriod to set.
     */
    public void setPreviewPeriod(Integer previewPeriod) {
        this.previewPeriod = previewPeriod;
    }
    /**
     * @return Returns the redundancyCount.
     */
    public Integer getRedundancyCount() {
        return redundancyCount;
    }
    /**
     * @param redundancyCount The redundancyCount to set.
     */
    public void setRedundancyCount(Integer redundancyCount) {
        this.redundancyCount = redundancyCount;
    }
    
    /**
     * Reads each field from the asset map by key, taking the provider id from the key "provider".
     * Text fields are copied as they are, including null for missing keys. The three counts are
     * replaced only when their key is present, so a missing key keeps the current value.
     */
    public void populateMetadataModel(Map<String,Object> asset) {
        this.billingId = (String) asset.get("billingId");
        this.providerQaContact = (String) asset.get("providerQaContact");
        // Map values are cast to String, so this entry must hold text. "1" gives true, while "0",
        // "2", non-numeric text such as "yes", an empty value or a missing value all give false.
        String catalogEntry = (String) asset.get("catalogEntry");
        if (catalogEntry != null && !catalogEntry.isEmpty()) {
        	this.catalogEntry = (getNumber(catalogEntry) == 1);
        } else {
        	this.catalogEntry = false;
        }
        
        this.mpaaRating = (String) asset.get("mpaaRating");
        this.tvRating = (String) asset.get("tvRating");
        this.providerId = (String) asset.get("provider");
        this.providerName = (String) asset.get("providerName");
        this.product = (String) asset.get("product");
        this.audioType = (String) asset.get("audioType");
        // A count whose key is present but whose text is non-numeric, such as "abc", is set to 0
        // rather than keeping its old value.
        if (asset.get("maxCopies") != null) {
        	this.maxCopies = getNumber((String) asset.get("maxCopies"));
        }
        if (asset.get("previewPeriod") != null) {
        	this.previewPeriod = getNumber((String) asset.get("previewPeriod"));
        }
        if (asset.get("redundancyCount") != null) {
        	this.redundancyCount = getNumber((String) asset.get("redundancyCount"));
        }
    }
    
    /**
     * Puts every written field into the caller's map and overwrites any existing entries with the
     * same keys. catalogEntry goes in as the Integer 1 or 0, and the counts go in as Integers, not
     * text.
     */
    public void populateMetadataModelMap(Map<String,Object> metadata) {
        metadata.put("billingId", this.billingId);
        metadata.put("providerQaContact", this.providerQaContact);
        metadata.put("catalogEntry", this.catalogEntry ? 1 : 0);
        metadata.put("mpaaRating", this.mpaaRating);
        metadata.put("tvRating", this.tvRating);
        metadata.put("provider", this.providerId);
        metadata.put("providerName", this.providerName);
        // Joins id and name with a colon, so "P12" and "News" give "P12:News"; a null part appears
        // as the text "null".
        metadata.put("providerIdAndName", this.providerId + ":" + this.providerName);
        metadata.put("product", this.product);
        metadata.put("audioType", this.audioType);
        metadata.put("maxCopies", this.maxCopies);
        metadata.put("previewPeriod", this.previewPeriod);
        metadata.put("redundancyCount", this.redundancyCount);
    }

    /**
     * Returns the superclass copy, cast to MetadataModel.
     */
    public MetadataModel clone() throws CloneNotSupportedException {
        return (MetadataModel)super.clone();
    }
    
    /**
     * Fills the model from the shared ConfigSettingCache using the same keys as the asset map, and
     * also reads category. Text fields are overwritten with whatever the cache returns. The three
     * counts change only when the cache returns a non-null value, and each of those keys is looked
     * up twice: once for the check and once to parse.
     */
    public void populateMetadataModelFromRCSConfigSettings() {
    	billingId = ConfigSettingCache.getConfigSettingCache().getValue("billingId");
        providerQaContact = ConfigSettingCache.getConfigSettingCache().getValue("providerQaContact");
        // Same rule as for an asset map: only text that parses to 1 makes the flag true.
        String catalogEntry = ConfigSettingCache.getConfigSettingCache().getValue("catalogEntry");
        if (catalogEntry != null && !catalogEntry.isEmpty()) {
        	this.catalogEntry = (getNumber(catalogEntry) == 1);
        } else {
        	this.catalogEntry = false;
        }
        mpaaRating = ConfigSettingCache.getConfigSettingCache().getValue("mpaaRating");
        tvRating = ConfigSettingCache.getConfigSettingCache().getValue("tvRating");
        providerId = ConfigSettingCache.getConfigSettingCache().getValue("provider");
        providerName = ConfigSettingCache.getConfigSettingCache().getValue("providerName");
        product = ConfigSettingCache.getConfigSettingCache().getValue("product");
        category = ConfigSettingCache.getConfigSettingCache().getValue("category");
        audioType = ConfigSettingCache.getConfigSettingCache().getValue("audioType");
        if (ConfigSettingCache.getConfigSettingCache().getValue("maxCopies") != null) {
        	maxCopies = getNumber(ConfigSettingCache.getConfigSettingCache().getValue("maxCopies"));
        }
        if (ConfigSettingCache.getConfigSettingCache().getValue("previewPeriod") != null) {
	        previewPeriod = getNumber(ConfigSettingCache.getConfigSettingCache().getValue("previewPeriod"));
        }
        if (ConfigSettingCache.getConfigSettingCache().getValue("redundancyCount") != null) {
	        redundancyCount = getNumber(ConfigSettingCache.getConfigSettingCache().getValue("redundancyCount"));
        }
    }
    
    /**
     * Lenient parse shared by every reader. Integer.parseInt throws NumberFormatException for
     * null, empty, space-padded or non-numeric text, and each of those cases yields 0 here
     * instead.
     */
    private int getNumber(String number) {
    	int num = 0;
    	try {
    		num =  Integer.parseInt(number);
    	} catch(NumberFormatException nfe) {
    		//swallow it
    	}
		return num;
    }
    
    /**
     * Compares the model with an asset map field by field and returns false only when every field
     * matches. Text fields use null-safe equality, so null on both sides counts as equal, but null
     * against an empty string does not.
     */
    public boolean isMetadataModelChanged(Map<String, Object> asset) {
        // billing id
        if (!StringUtils.equals(billingId, (String) asset.get("billingId"))) {
        	return true;
        }
        
        // provider qa contact
        if (!StringUtils.equals(providerQaContact, (String) asset.get("providerQaContact"))) {
        	return true;
        }

        // mpaa rating
        if (!StringUtils.equals(mpaaRating, (String) asset.get("mpaaRating"))) {
        	return true;
        }
        
        // tvrating
        if (!StringUtils.equals(tvRating, (String) asset.get("tvRating"))) {
        	return true;
        }
        
        // provider
        if (!StringUtils.equals(providerId, (String) asset.get("provider"))) {
        	return true;
        }

        // provider name
        if (!StringUtils.equals(providerName, (String) asset.get("providerName"))) {
        	return true;
        }

        // product
        if (!StringUtils.equals(product, (String) asset.get("product"))) {
        	return true;
        }
        
        // category
        if (!StringUtils.equals(category, (String) asset.get("category"))) {
        	return true;
        }

        // audio type
        if (!StringUtils.equals(audioType, (String) asset.get("audioType"))) {
        	return true;
        }

        // catalog entry
        String catalogEntry = (String) asset.get("catalogEntry");
        // Reads the map's flag exactly as populateMetadataModel does, so a missing or empty value
        // matches a false flag.
        if (catalogEntry != null && !catalogEntry.isEmpty()) {
        	if (this.catalogEntry != (getNumber(catalogEntry) == 1)) {
            	return true;
            }
        } else {
        	if (this.catalogEntry) {
        		return true;
        	}
        }
        
        // number of max copies
        if (asset.get("maxCopies") != null) {
        	// Unboxes the stored count and compares it with the parsed text; because unparseable
        	// text parses to 0, a stored 0 matches "abc".
        	if (this.maxCopies != getNumber((String)asset.get("maxCopies"))) {
            	return true;
            }
        } else {
        	// An absent key is compared with the default of 0.
        	if (this.maxCopies != 0) {
        		return true;
        	}
        }

        // preview period
        if (asset.get("previewPeriod") != null) {
        	if (this.previewPeriod != getNumber((String) asset.get("previewPeriod"))) {
            	return true;
            }
        } else {
        	if (this.previewPeriod != 0) {
        		return true;
        	}
        }

        // redundancy count
        if (asset.get("redundancyCount") != null) {
        	if (this.redundancyCount != getNumber((String) asset.get("redundancyCount"))) {
            	return true;
            }
        } else {
        	// An absent key is compared with the default of 1, so a fresh model reports no change
        	// against a map without this key, while a stored 3 reports a change.
        	if (this.redundancyCount != 1) {
        		return true;
        	}
        }
        return false;
    }
}
