/*
 * Holds one trial-use field definition as trimmed strings for display and editing, copied from a
 * TrialUseBaseModel. The one-argument constructor picks which of the entity mapping id, generic
 * value or plain value to fill, based on the model's value type. The two-argument form adds a sort
 * order and the model's create date on top of that. The three type checks test the stored value
 * type string, and compareTo orders summaries by their numeric sort order.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TrialUseFieldSummary implements Comparable<TrialUseFieldSummary>, Cloneable {
	
	private String trialUseFieldId;		//	mapping record id when the record is created for reference purposes
	private String entityMappingId;
	private String assetType;
	private String name;
	private String valueType;
	private String value;				//	value must be blank when valueType is dynamicFieldValue
	private String genericValue;
	private String description;
	private Date createDate;
	private String sortOrder;
	/**
	 * Set only through its setter, which stores the value untrimmed, unlike the other string
	 * setters.
	 */
	private String trialUseFieldDBId = null;
	
	public TrialUseFieldSummary () {
		// Defaults to the construction time; the two-argument constructor replaces it with the
		// model's date when that is non-null.
		createDate = new Date();
	}

	
//	constructor for framework default trialUse fields
	public TrialUseFieldSummary(final TrialUseBaseModel trialUseField) {
		// Runs the no-argument constructor first, so createDate is set before any copying.
		this();
		if (trialUseField.getTrialUseFieldId() != null) {
			setTrialUseFieldId(trialUseField.getTrialUseFieldId().toString());
		}
		if (trialUseField.getEntityMapping() != null) {
			// A generic-value mapping is stored by the mapping's name in genericValue; any other
			// value type keeps the mapping's id in entityMappingId, so at most one of the two is
			// filled here.
			if (trialUseField.getValueType().equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE)) {
				setGenericValue(trialUseField.getEntityMapping().getName());
			} else {
				setEntityMappingId(trialUseField.getEntityMapping().getMappingId().toString());
			}
		}
		
		// Asset type and value type are stored through toString, so the model must supply non-null
		// ones or this line throws.
		setAssetType(trialUseField.getAssetType().toString());
		setName(trialUseField.getName());
		setValueType(trialUseField.getValueType().toString());
		if (trialUseField.getValue() != null) {
			// Only name-value fields carry a plain value; for other types value stays null even
			// when the model has one.
			if (trialUseField.getValueType().equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE)) {
				setValue(trialUseField.getValue());
			}
		}
		setDescription(trialUseField.getDescription());

	}
	
	//	constructor for administrator defined trialUse fields
	public TrialUseFieldSummary(TrialUseBaseModel trialUseField, String sortOrder) {
		this(trialUseField);		
		this.sortOrder = sortOrder;
		// A null model date keeps the creation-time default set by the no-argument constructor.
		if (trialUseField.getCreateDate() != null) {
			this.createDate = trialUseField.getCreateDate();
		}
	}
	
	public String getTrialUseFieldId() {
		return trialUseFieldId;
	}


	public void setTrialUseFieldId(final String trialUseFieldId) {
		if (trialUseFieldId != null) {
			this.trialUseFieldId = trialUseFieldId.trim();			
		} else {
			this.trialUseFieldId = null;
		}
	}


	public String getEntityMappingId() {
		return entityMappingId;
	}


	public void setEntityMappingId(final String entityMappingId) {
		if (entityMappingId != null) {
			this.entityMappingId = entityMappingId.trim();			
		} else {
			this.entityMappingId = null;
		}
	}

	
	public String getAssetType() {
		return assetType;
	}


	public void setAssetType(final String assetType) {
		if (assetType != null) {
			this.assetType = assetType.trim();			
		} else {
			this.assetType = null;
		}
	}


	//	utility method to convenience
	public boolean isNameValueTrialUseDef () {
		// Compares against the constant's string form because valueType holds the text set in the
		// constructor; a null type gives false.
		if (this.valueType != null) {
			return this.valueType.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE.toString());
		}
		return false;
	}
	
	//	utility method to convenience
	public boolean isDynamicEntityMappingTrialUseDef () {
		if (this.valueType != null) {
			return this.valueType.equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE.toString());
		}
		return false;
	}
	
	//	utility method to convenience
	public boolean isGenericEntityMappingTrialUseDef () {
		if (this.valueType != null) {
			return this.valueType.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE.toString());
		}
		return false;
	}
	
	public String getName() {
		return name;
	}


	public void setName(final String name) {
		if (name != null) {
			this.name = name.trim();			
		} else {
			this.name = null;
		}
	}


	public String getValueType() {
		return valueType;
	}


	public void setValueType(final String valueType) {
		if (valueType != null) {
			this.valueType = valueType.trim();			
		} else {
			this.valueType = null;
		}
	}


	public String getValue() {
		return value;
	}


	public void setValue(final String value) {
		if (value != null) {
			this.value = value.trim();			
		} else {
			this.value = null;
		}
	}

	public String getGenericValue() {
		return genericValue;
	}

	public void setGenericValue(final String genericValue) {
		if (genericValue != null) {
			this.genericValue = genericValue.trim();			
		} else {
			this.genericValue = null;
		}
	}

	public String getDescription() {
		return description;
	}


	public void setDescription(final String description) {
		if (description != null) {
			this.description = description.trim();			
		} else {
			this.description = null;
		}
	}

	public String getSortOrder() {
		return sortOrder;
	}


	public void setSortOrder(final String sortOrder) {
		this.sortOrder = sortOrder;
	}


	public Date getCreateDate() {
		return createDate;
	}


	public void setCreateDate(final Date createDate) {
		this.createDate = createDate;
	}


	/**
	 * Object.clone gives a shallow copy, so the copy shares the same Date instance for createDate.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public String getTrialUseFieldDBId() {
		return trialUseFieldDBId;
	}


	public void setTrialUseFieldDBId(String trialUseFieldDBId) {
		if (trialUseFieldDBId != null) {
			this.trialUseFieldDBId = trialUseFieldDBId;			
		} else {
			this.trialUseFieldDBId = null;
		}
	}


	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only name and description are printed, in the commons-lang short-prefix style.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
		  .append("name", name)
		  .append("description", description)
		  .toString();
	}


	@Override
	public int compareTo(final TrialUseFieldSummary summary) {
		// Summaries without a sort order sort before those with one, and two without are equal;
		// summary itself must be non-null.
		if(null == sortOrder && null == summary.getSortOrder()) {
			return 0;
		}//if
		if(null == sortOrder) {
			return -1;
		}
		if(null == summary.getSortOrder()) {
			return 1;
		}
		// Sort orders are compared as trimmed integers, not as text: "2" against " 10 " gives 2 <
		// 10, so -1, where a string compare would put "2" after "10". A non-numeric value makes
		// parseInt throw NumberFormatException.
		int anotherSortOrder = Integer.parseInt(summary.getSortOrder().trim());
		int sortOrderValue = Integer.parseInt(sortOrder.trim());
		if(sortOrderValue < anotherSortOrder) {
			return -1;
		}
		if(sortOrderValue == anotherSortOrder) {
			return 0;
		}
		return 1;
	}	
	

	
}
