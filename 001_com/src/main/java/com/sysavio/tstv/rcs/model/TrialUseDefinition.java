/*
 * Concrete trial-use definition type that adds no state or behaviour of its own to
 * TrialUseBaseModel; each constructor passes its arguments straight to the matching base
 * constructor.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;

public class TrialUseDefinition extends TrialUseBaseModel {

    public TrialUseDefinition() {
        super();
    }

    /**
     * Goes through the base copy constructor, so the source's id and audit fields are not copied.
     */
    public TrialUseDefinition(TrialUseBaseModel trialUseModel) {
        super(trialUseModel);
    }

    public TrialUseDefinition(Long trialUseFieldId, String name, Integer assetType, Integer valueType, String value,
            String description, EntityMapping entityMapping, String createdBy, String updatedBy, Date createDate,
            Date updateDate) {
        super(trialUseFieldId, name, assetType, valueType, value, description, entityMapping, createdBy, updatedBy,
                createDate, updateDate);
    }

}
