package com.sysavio.tstv.rcs.model;

import java.util.Set;

/**
 * Helper Interface for models to access the trial use fields via trial use token.
 */
public interface ITrialUseBaseModel {

    /**
     * Utility method to permit direct access to a model's trial use field objects.
     * @return the trial use base fields for this model
     */
    public Set<? extends TrialUseBaseModel> getTrialUseFields();

}
