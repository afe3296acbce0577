/*
 * Holds one trial-use field definition: a name, a description, an asset type, and a value type
 * that decides whether the field carries a literal value string or points at an EntityMapping. It
 * can be built directly from audit data, copied from another model, or built from a
 * TrialUseFieldSummary. In that last case the string fields are parsed as integers and mappings
 * are fetched through the EntityMappingHelper from RCSHelperFactory; update applies a summary
 * again to an existing instance. Whenever the value type comes from a summary, a name-value field
 * ends with its value and no mapping, and a dynamic or generic field ends with a null value.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.helper.EntityMappingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TrialUseBaseModel extends BaseAuditableModel {

    /**
     * Database id; it stays null until assigned, and the copy constructor does not carry it over.
     */
    private Long trialUseFieldId;

    private Integer assetType;

    private String name;

    private Integer valueType;

    private String value;

    private String description;

    private EntityMapping entityMapping;

    public TrialUseBaseModel() {
    }

    public TrialUseBaseModel(Long trialUseFieldId, String name, Integer asset, Integer valueType, String value,
            String description, EntityMapping entityMapping, String createdBy, String updatedBy, Date createDate,
            Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.trialUseFieldId = trialUseFieldId;
        this.name = name;
        this.assetType = asset;
        this.valueType = valueType;
        this.value = value;
        this.description = description;
        this.entityMapping = entityMapping;
    }

    /**
     * Copies name, both types, value, description and the mapping reference, but not
     * trialUseFieldId or the audit fields, so the copy starts with no id and shares the same
     * EntityMapping object.
     */
    public TrialUseBaseModel(TrialUseBaseModel trialUseField) {
        this.setName(trialUseField.getName());
        this.setAssetType(trialUseField.getAssetType());
        this.setValueType(trialUseField.getValueType());
        this.setValue(trialUseField.getValue());
        this.setDescription(trialUseField.getDescription());
        EntityMapping entityMapping = trialUseField.getEntityMapping();
        if (entityMapping != null) {
            this.setEntityMapping(entityMapping);
        }
    }

    /**
     * Asset type and value type arrive as strings and go through Integer.parseInt, so a null or
     * non-numeric one throws NumberFormatException before any mapping lookup runs.
     */
    public TrialUseBaseModel(TrialUseFieldSummary trialUseSummary) {
        this.setName(trialUseSummary.getName());
        this.setAssetType(Integer.parseInt(trialUseSummary.getAssetType()));
        this.setValueType(Integer.parseInt(trialUseSummary.getValueType()));
        this.setDescription(trialUseSummary.getDescription());

        EntityMappingHelper helper = RCSHelperFactory.getHelperFactory().getEntityMappingHelper();
        // The parsed value type picks the storage: a name-value field keeps the summary's literal
        // value, a dynamic field loads an existing mapping by its numeric id, and any other type
        // goes down the generic path, keyed by the generic value string.
        if (valueType.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE)) {
            this.setValue(trialUseSummary.getValue());
            this.setEntityMapping(null);
        } else if (valueType.equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE)) {
            this.setValue(null);

            // The mapping id is parsed as a long, so a null or blank id throws
            // NumberFormatException and the mapping is not looked up.
            long mapId = Long.parseLong(trialUseSummary.getEntityMappingId());
            EntityMapping entityMapping = helper.getEntityMapping(mapId);
            this.setEntityMapping(entityMapping);
        } else {
            this.setValue(null);

            // It is a generic field, so check the mapping exists and create it if not
            String genericValue = trialUseSummary.getGenericValue();
            // The generic mapping is found by name, and createEntityMappingForGeneric is called
            // only when no match exists, with the asset type parsed again from the summary.
            EntityMapping entityMapping = helper.findByNameForGenericField(genericValue);
            if (entityMapping == null) {
                helper.createEntityMappingForGeneric(genericValue, Integer.parseInt(trialUseSummary
                        .getAssetType()));
            }

            this.setEntityMapping(entityMapping);
        }

    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityMapping getEntityMapping() {
        return entityMapping;
    }

    public void setEntityMapping(EntityMapping entityMapping) {
        this.entityMapping = entityMapping;
    }

    public Long getTrialUseFieldId() {
        return this.trialUseFieldId;
    }

    public void setTrialUseFieldId(Long trialUseFieldId) {
        this.trialUseFieldId = trialUseFieldId;
    }

    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer asset) {
        this.assetType = asset;
    }

    public Integer getValueType() {
        return this.valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Each of these three checks returns false when the value type is null, so a model with no
     * value type matches none of them.
     */
    public boolean isNameValueTrialUseDef() {
        if (valueType != null) {
            return valueType.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE);
        }
        return false;
    }

    public boolean isDynamicEntityMappingTrialUseDef() {
        if (valueType != null) {
            return valueType.equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE);
        }
        return false;
    }

    public boolean isGenericEntityMappingTrialUseDef() {
        if (valueType != null) {
            return valueType.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE);
        }
        return false;
    }

    /**
     * Prints only id, name and description in short-prefix style under the runtime class's short
     * name, for example TrialUseDefinition[trialUseFieldId=7,name=x,description=y]; value, types
     * and mapping are left out.
     */
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("trialUseFieldId", trialUseFieldId)
                .append("name", name).append("description", description).toString();
    }

    /**
     * Unlike the summary constructor, this method looks nothing up: the caller supplies the
     * mapping, which is kept only for dynamic or generic types and dropped otherwise. Fields are
     * assigned one at a time, so a bad asset type throws before anything changes, while a bad
     * value type throws after asset type and name have already been overwritten.
     */
    public void update(TrialUseFieldSummary summary, EntityMapping mapping) {

        this.assetType = Integer.parseInt(summary.getAssetType());
        this.name = summary.getName();
        this.valueType = Integer.parseInt(summary.getValueType());
        this.description = summary.getDescription();

        if (valueType.equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE)
                || valueType.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE)) {
            this.entityMapping = mapping;
            this.value = null;
        } else {
            this.value = summary.getValue();
            this.entityMapping = null;
        }
    }

}
