package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.IRecordingRulesHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.RecRulesAutoApproveField;
import com.sysavio.tstv.rcs.model.RecordingRules;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Struts add/edit form for recording rules. It adds the auto approve EPG field inputs, which
 * become a dynamic expression in mode 2, and the poster settings.
 */
public class RecordingRulesForm extends RightsRulesParentForm {

    private static final long serialVersionUID = 6765232976191317045L;

    /**
     * Operators allowed for numeric (asset type 5) comparisons. LIKE is not among them; it applies
     * only to text.
     */
    private static final List<String> COMPARISON_OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=");

    private long ruleId;
    private String autoApproveFieldId;
    private String autoApproveFieldOperator;
    private String autoApproveFieldSelectTextFieldValue;
    /**
     * Starts as an empty array so no selection reads as zero values rather than null.
     */
    private String[] autoApproveFieldSelectValues = new String[0];
    private String autoApproveFieldDropdownValue;
    private String autoApproveFieldValue;

    public long getRuleId() {

        return ruleId;
    }

    public void setRuleId(long ruleId) {

        this.ruleId = ruleId;
    }

    /**
     * Populates the model with the values from this form.
     * @param rule - the recording rule to load with the form values.
     */
    public void loadValuesIntoRule(RecordingRules rule) {

        rule.setRuleId(getRuleId());
        loadValuesIntoModel(rule);

        // EPG driven rules
        if (getAutoApprove() == 2)
            rule.setDynamicExpression(getEPGDrivenDynamicExpression());
        else
            // set to null. Possible that a change on the fields/values was done
            // and now the same dynamic expression would not match any assets any more
            rule.setDynamicExpression(null);

        if (isPosterAttached()) {
            rule.setAttachPoster(true);
            rule.setPosterDescription(getPosterDescription());
            rule.setPosterImageName(getSelectedImage());
        } else {
            rule.setAttachPoster(false);
            rule.setPosterDescription(null);
            rule.setPosterImageName(null);
        }
    }

    /**
     * Builds the dynamic expression for the values selected by the user.
     * There will be one comparison per value; comparisons are joined with 'AND'
     * when the operator is '!=' and with 'OR' otherwise.<br>
     * <b>Asset type 5:</b> the column, with nulls replaced by a random number, is compared
     * with the values as they are.<br>
     * <b>Asset type 4:</b> the upper-cased column, with nulls replaced by ' ', is compared
     * with the escaped, upper-cased values using '=', '!=' or 'LIKE'.
     *
     * @return generated expression, or null if no EPG field is selected.
     */
    private String getEPGDrivenDynamicExpression() {

        // Long.parseLong throws NumberFormatException if the field id is not numeric. Without a
        // field id, no expression is built.
        if (StringUtils.isNotBlank(getAutoApproveFieldId())) {
            EntityMapping entityMapping = getHelperFactory().getEntityMappingHelper().getEntityMapping(Long.parseLong(getAutoApproveFieldId()));
            List<String> valuesList = getEPGFieldValues(entityMapping);
            String columnName = entityMapping.getColumnName();

            StringBuilder deBuilder = new StringBuilder();
            
            // asset type 5: numeric comparison
            if (entityMapping.getAssetType().intValue() == 5) {
                deBuilder.append(" ( ");
                
                // allows multiple columns, comma separated
                if (columnName.indexOf(",") >= 0) {
                    String[] columns = entityMapping.getColumnName().split(",");
                    for (int i = 0; i < columns.length; i++) {
                        deBuilder.append(" ( ");
                        // continue building expression for the values selected
                        for (int j = 0; j < valuesList.size(); j++) {
                            // Each null column is replaced by a new random long, so a null column
                            // will almost never equal a selected value. With '!=' a null column
                            // therefore counts as different from every value. Each comparison gets
                            // its own random number.
                            deBuilder.append(" nvl ( ").append(entityMapping.getTableName()).append(".").append(columns[i]).append(", ").append(new Random().nextLong()).
                                    append(" )").append(numericComparison(getAutoApproveFieldOperator(), valuesList.get(j)));
                            // Values are joined with AND for '!=' (the column must differ from all
                            // of them) and with OR otherwise (any value matches). For example,
                            // table T, column C, operator '=' and values 1 and 2 give roughly "nvl
                            // ( T.C, r1 )=1 OR nvl ( T.C, r2 )=2".
                            if (j != valuesList.size() - 1) {
                                if (getAutoApproveFieldOperator().equals("!="))
                                    deBuilder.append(" AND ");
                                else
                                    deBuilder.append(" OR ");
                            }
                        }
                        deBuilder.append(" ) ");
                        // there are more fields
                        if (i != columns.length - 1) {
                            if (getAutoApproveFieldOperator().equals("!="))
                                deBuilder.append(" AND ");
                            else
                                deBuilder.append(" OR ");
                        }
                    }
                } else {
                    // continue building expression for the values selected
                    for (int j = 0; j < valuesList.size(); j++) {
                        deBuilder.append(" nvl ( ").append(entityMapping.getTableName()).append(".").append(entityMapping.getColumnName()).append(", ").
                                append(new Random().nextLong()).append(" )").append(numericComparison(getAutoApproveFieldOperator(), valuesList.get(j)));
                        if (j != valuesList.size() - 1) {
                            if (getAutoApproveFieldOperator().equals("!="))
                                deBuilder.append(" AND ");
                            else
                                deBuilder.append(" OR ");
                        }
                    }
                }
                deBuilder.append(" ) ");
                
            // asset type 4: case-insensitive text comparison
            } else if (entityMapping.getAssetType().intValue() == 4) {
                deBuilder.append(" ( ");
                
                // allows multiple columns, comma separated
                if (columnName.indexOf(",") >= 0) {
                    String[] columns = entityMapping.getColumnName().split(",");
                    for (int i = 0; i < columns.length; i++) {
                        deBuilder.append(" ( ");
                        // continue building expression for the values selected
                        for (int j = 0; j < valuesList.size(); j++) {
                            // Nulls become ' ' so they can still be compared. Both sides are
                            // upper-cased, so the match ignores case. escapeSql doubles single
                            // quotes inside the value.
                            deBuilder.append(" UPPER (").append(" nvl( ").append(entityMapping.getTableName()).append(".").append(columns[i]).append(", ' ') ) ");
                            if ("=".equals(getAutoApproveFieldOperator()) || "!=".equals(getAutoApproveFieldOperator()))
                                deBuilder.append(getAutoApproveFieldOperator()).append(" '").append(StringEscapeUtils.escapeSql(valuesList.get(j).toUpperCase())).append("' ");
                            else if ("LIKE".equals(getAutoApproveFieldOperator()))
                                deBuilder.append(getAutoApproveFieldOperator()).append(" '%").append(StringEscapeUtils.escapeSql(valuesList.get(j).toUpperCase())).append("%' ");

                            if (j != valuesList.size() - 1) {
                                if (getAutoApproveFieldOperator().equals("!="))
                                    deBuilder.append(" AND ");
                                else
                                    deBuilder.append(" OR ");
                            }
                        }
                        deBuilder.append(" ) ");
                        // there are more fields
                        if (i != columns.length - 1) {
                            if (getAutoApproveFieldOperator().equals("!="))
                                deBuilder.append(" AND ");
                            else
                                deBuilder.append(" OR ");
                        }
                    }
                } else {
                    // continue building expression for the values selected
                    for (int j = 0; j < valuesList.size(); j++) {
                        deBuilder.append(" UPPER (").append(" nvl( ").append(entityMapping.getTableName()).append(".").append(entityMapping.getColumnName()).append(" ,' ' ) ) ");
                        if ("=".equals(getAutoApproveFieldOperator()) || "!=".equals(getAutoApproveFieldOperator()))
                            deBuilder.append(getAutoApproveFieldOperator()).append(" '").append(StringEscapeUtils.escapeSql(valuesList.get(j).toUpperCase())).append("' ");
                        else if ("LIKE".equals(getAutoApproveFieldOperator()))
                            deBuilder.append(getAutoApproveFieldOperator()).append(" '%").append(StringEscapeUtils.escapeSql(valuesList.get(j).toUpperCase())).append("%' ");

                        if (j != valuesList.size() - 1) {
                            if (getAutoApproveFieldOperator().equals("!="))
                                deBuilder.append(" AND ");
                            else
                                deBuilder.append(" OR ");
                        }
                    }
                }
                deBuilder.append(" ) ");
            }

            // An asset type other than 4 or 5 returns an empty string, not null. With no values,
            // the result holds only empty parentheses.
            return deBuilder.toString();
        }
        return null;
    }

    /**
     * Builds the operator and numeric literal part of a numeric comparison.
     */
    private static String numericComparison(String operator, String value) {
        if (operator == null || !COMPARISON_OPERATORS.contains(operator.trim()))
            throw new IllegalArgumentException("Unsupported comparison operator: " + operator);
        // BigDecimal turns the literal into plain digits, so " 1e2 " with ">=" yields ">=100". A
        // value that is not a number throws NumberFormatException. An operator outside
        // COMPARISON_OPERATORS throws before anything is appended.
        return operator + new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Populates this form with the values from the model.
     * @param rule - the recording rule from where the values will be loaded.
     */
    public void loadValuesFromRule(RecordingRules rule) {

        setRuleId(rule.getRuleId());
        loadValuesFromModel(rule);
        loadAutoApproveEPGFieldsInfo(rule);

        setPosterAttached(rule.isAttachPoster());
        setPosterDescription(rule.getPosterDescription());
        // The selected image is only overwritten when the rule has one, so otherwise the form
        // keeps its current selection.
        if (rule.getPosterImageName() != null)
            setSelectedImage(rule.getPosterImageName());
    }

    /**
     * Looks for all the Auto Approve EPG fields that are part of the recording rule and form the information
     * to be displayed in the form.
     *
     * @param rule
     */
    private void loadAutoApproveEPGFieldsInfo(RecordingRules rule) {
        Set<RecRulesAutoApproveField> autoApproveFieldsSet = rule.getAutoApproveFields();
        EntityMapping entityMapping = null;
        List<String> valuesList = new ArrayList<String>(3);

        for (Iterator i = autoApproveFieldsSet.iterator(); i.hasNext(); ) {
            RecRulesAutoApproveField recRulesAutoApproveField = (RecRulesAutoApproveField) i.next();
            // the entity mapping of the first field is used for the whole group
            if (entityMapping == null)
                entityMapping = recRulesAutoApproveField.getEntityMapping();

            // all the values for the autoApprove EPG field in the group will be in this list
            valuesList.add(recRulesAutoApproveField.getValue());
            setAutoApproveFieldOperator(recRulesAutoApproveField.getCompareOperator());
        }

        // entityMapping is non-null only when at least one field was iterated, so
        // valuesList.get(0) below always has an element.
        if (entityMapping != null) {
            setAutoApproveFieldId(String.valueOf(entityMapping.getMappingId()));

            List<OptionItem> optionItems = getHelperFactory().getEntityMappingHelper().getAutoApproveEPGFieldValues(entityMapping);

            // for the TEXTFIELD there will be only one value
            if (entityMapping.getGenericName().equals("TEXTFIELD")) {
                setAutoApproveFieldValue(valuesList.get(0));
            }
            // for SELECT_TEXTFIELD there will be a list of values and each one might be in the list of values loaded from DB or could be a text value
            else if (entityMapping.getGenericName().equals("SELECT_TEXTFIELD")) {
                boolean found = false;
                for (Iterator i = valuesList.iterator(); i.hasNext(); ) {
                    String value = (String) i.next();
                    found = false;
                    // checks if the value is in the values loaded on the form
                    for (OptionItem optionItem : optionItems) {
                        if (optionItem.getId().equals(value)) {
                            found = true;
                            break;
                        }
                    }
                    // the value is not in the values loaded from DB, so it is supposed to be a new string the user added
                    if (!found) {
                        setAutoApproveFieldSelectTextFieldValue(value);
                        i.remove();
                    }
                }
                // copy the values into a array
                setAutoApproveFieldSelectValues(valuesList.toArray(new String[0]));
            }
            // for the DROPDOWN_YN or DROPDOWN_Y there will be one value
            else if (entityMapping.getGenericName().equals("DROPDOWN_YN") || entityMapping.getGenericName().equals("DROPDOWN_Y")) {
                setAutoApproveFieldDropdownValue(valuesList.get(0));
            }
        }
    }

    /**
     * Validates the add/edit form.
     * If there are errors, the trial use configuration list is put in the request for redisplay.
     *
     * @param mapping
     * @param request
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors actionErrors = super.validate(mapping, request);

        try {

            // A blank name skips the duplicate check.
            if (getName() != null && !getName().isEmpty()) {
                // verifies the name does not exist already
                IRecordingRulesHelper rightsHelper = RCSHelperFactory.getHelperFactory().getRecordingRulesHelper();
                if (rightsHelper.isRuleExists(getRuleId(), getName()))
                    actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("recordingRules.duplicateRuleName"));
            }

            // EPG driven rules
            if (getAutoApprove() == 2) {
                validateEPGFieldValues(actionErrors);
            }

            if (StringUtils.isNotBlank(getChannelIdsCommaSeparated())) {
                final RmHelper rmHelper = RCSHelperFactory.getHelperFactory().getRmHelper();
                final List<RmSummary> rms = rmHelper.getRmsNotCoveredByStations(Arrays.asList(getRmIds()), Arrays.asList(getChannelIds()));
                if (rms != null && !rms.isEmpty()) {
                    final StringBuilder sbRms = new StringBuilder();
                    for (RmSummary rmSummary : rms) {
                        sbRms.append(rmSummary.getName()).append(" \n");
                    }
                    actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rights.noChannelsForRms", sbRms.toString()));
                }
            }
            
        } catch (RCSException rex) {

        }
        
        // The trial use list goes into the request only when there are errors, so the page can be
        // shown again.
        if (actionErrors.size() != 0)
            request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", getTrialUseSummaryList());

        
        return actionErrors;
    }

    /**
     * Returns the list of values depending on the generic type of the field.
     *
     * @param entityMapping EPG field.
     * @return always different than null, empty if no values
     */
    public List<String> getEPGFieldValues(EntityMapping entityMapping) {
        // Values are trimmed and blank ones dropped; duplicates are kept. For SELECT_TEXTFIELD the
        // selected options come first and the free-text value last. An unknown generic name gives
        // an empty list.
        List<String> valuesList = new ArrayList<String>(3);

        // for the TEXTFIELD there will be only one value
        if (entityMapping.getGenericName().equals("TEXTFIELD")) {
            String textFieldValue = getAutoApproveFieldValue();
            if (StringUtils.isNotBlank(textFieldValue))
                valuesList.add(textFieldValue.trim());
        }
        // for SELECT_TEXTFIELD there could be a list of values selected and each one might be in the list of values loaded from DB or could be a text value
        else if (entityMapping.getGenericName().equals("SELECT_TEXTFIELD")) {
            String listTextFieldValue = getAutoApproveFieldSelectTextFieldValue();
            String[] listDropdownValues = getAutoApproveFieldSelectValues();
            
            if (listDropdownValues != null && listDropdownValues.length > 0) {
                for (String value : listDropdownValues) {
                    if (StringUtils.isNotBlank(value))
                        valuesList.add(value.trim());
                }
            }
            
            if (StringUtils.isNotBlank(listTextFieldValue))
                valuesList.add(listTextFieldValue.trim());
        }
        // for the DROPDOWN_YN or DROPDOWN_Y there will be one value
        else if (entityMapping.getGenericName().equals("DROPDOWN_YN") || entityMapping.getGenericName().equals("DROPDOWN_Y")) {
            String dropdownValue = getAutoApproveFieldDropdownValue();
            if (StringUtils.isNotBlank(dropdownValue))
                valuesList.add(dropdownValue.trim());
        }

        return valuesList;
    }

    /**
     * Validates the selected auto approve EPG field and its values.<br>
     * An error is added if no field is selected or no value is given.
     * For a <b>TEXTFIELD</b> of asset type 5 the value must be a valid number.
     *
     * @param actionErrors
     */
    private void validateEPGFieldValues(ActionErrors actionErrors) {
        if (StringUtils.isNotBlank(getAutoApproveFieldId())) {
            EntityMapping entityMapping = getHelperFactory().getEntityMappingHelper().getEntityMapping(Long.parseLong(getAutoApproveFieldId()));

            // An empty value list stops validation here, so getEPGDrivenDynamicExpression is not
            // asked to build comparisons from nothing.
            if (getEPGFieldValues(entityMapping).isEmpty()) {
                actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.epgFieldValueRequired"));
                // if there are no selected values, no need to continue validating
                return;
            }

            // for the TEXTFIELD
            if (entityMapping.getGenericName().equals("TEXTFIELD")) {
                String textFieldValue = getAutoApproveFieldValue();

                if (StringUtils.isNotBlank(textFieldValue)) {
                    // A TEXTFIELD value must fit a long, so "12.5" is rejected. SELECT_TEXTFIELD
                    // values below only need to parse as BigDecimal, matching what
                    // numericComparison accepts.
                    if (entityMapping.getAssetType().intValue() == 5) {
                        try {
                            Long.parseLong(textFieldValue.trim());
                        } catch (NumberFormatException nfe) {
                            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.validNumberRequired"));
                        }
                    }
                }
            }

            // asset type 5 is compared numerically
            if (entityMapping.getAssetType().intValue() == 5) {
                String operator = getAutoApproveFieldOperator();
                // Operators are trimmed before the check, as in numericComparison, so both accept
                // the same set.
                if (operator == null || !COMPARISON_OPERATORS.contains(operator.trim()))
                    actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.invalidEPGField"));
                if (entityMapping.getGenericName().equals("SELECT_TEXTFIELD")) {
                    for (String value : getEPGFieldValues(entityMapping)) {
                        try {
                            new BigDecimal(value);
                        } catch (NumberFormatException nfe) {
                            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.validNumberRequired"));
                            // Only the first bad value is reported, so the message appears once.
                            break;
                        }
                    }
                }
            }
        } else
            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("recordingRules.invalidEPGField"));
    }

    public String getAutoApproveFieldId() {

        return autoApproveFieldId;
    }

    public void setAutoApproveFieldId(String autoApproveFieldId) {

        this.autoApproveFieldId = autoApproveFieldId;
    }

    public String getAutoApproveFieldOperator() {

        return autoApproveFieldOperator;
    }

    public void setAutoApproveFieldOperator(String autoApproveFieldOperator) {

        this.autoApproveFieldOperator = autoApproveFieldOperator;
    }

    public String getAutoApproveFieldSelectTextFieldValue() {

        return autoApproveFieldSelectTextFieldValue;
    }

    public void setAutoApproveFieldSelectTextFieldValue(String autoApproveFieldSelectTextFieldValue) {

        this.autoApproveFieldSelectTextFieldValue = autoApproveFieldSelectTextFieldValue;
    }

    public String[] getAutoApproveFieldSelectValues() {

        return autoApproveFieldSelectValues;
    }

    public void setAutoApproveFieldSelectValues(String[] autoApproveFieldSelectValues) {

        this.autoApproveFieldSelectValues = autoApproveFieldSelectValues;
    }

    public String getAutoApproveFieldDropdownValue() {

        return autoApproveFieldDropdownValue;
    }

    public void setAutoApproveFieldDropdownValue(String autoApproveFieldDropdownValue) {

        this.autoApproveFieldDropdownValue = autoApproveFieldDropdownValue;
    }

    public String getAutoApproveFieldValue() {

        return autoApproveFieldValue;
    }

    public void setAutoApproveFieldValue(String autoApproveFieldValue) {

        this.autoApproveFieldValue = autoApproveFieldValue;
    }
}
