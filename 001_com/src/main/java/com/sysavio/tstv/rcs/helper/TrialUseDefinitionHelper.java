/*
 * Provides trial use definition operations on top of TrialUseDefinitionDao, which each method
 * fetches anew from getDaoFactory(), so the class holds no state beyond its logger. Lookups, the
 * count, the lists, saving and deleting pass straight to the DAO. Other methods reshape
 * definitions: an XML fragment for one definition, TrialUseFieldSummary rows numbered by position
 * within a page, and OptionItem pairs built from the full list. update runs the reverse path: it
 * reloads the stored definition for a summary, resolves the EntityMapping that the summary's value
 * type needs, applies the summary and saves the result. The two overloads that take an extra id
 * ignore it and delegate to the versions without one.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.EntityMappingDao;
import com.sysavio.tstv.rcs.dao.TrialUseDefinitionDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.TrialUseDefinition;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is helper class for background processing of Trial Use Definition.
 */
public class TrialUseDefinitionHelper extends BaseHelper implements ITrialUsePaginationHelper
{
    /**
     * Used only by update, to log each definition before it is saved.
     */
    private static final Log log = LogFactory.getLog(TrialUseDefinitionHelper.class);

    public TrialUseDefinitionHelper()
    {
    }


    /**
     * Retrieve a Trial Use Definition by description.
     *
     * @param description description.
     * @return Object will be returned if found, otherwise null.
     */
    public TrialUseDefinition getTrialUseDefinition(String description)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        // The match rule on description belongs to the DAO, and per the javadoc a miss yields
        // null.
        return trialUseDefDao.getTrialUseDefinitionByDesc(description);
    }

    /**
     * Retrieve a Trial Use Definition by ID.
     *
     * @param trialUseDefId Trial Use definition Id
     * @return Object if found, otherwise null.
     */
    public TrialUseDefinition getTrialUseDefinition(Long trialUseDefId)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        return trialUseDefDao.findById(trialUseDefId);
    }

    /**
     * Retrieve Trial Use Defition object and return in XML format as string.
     *
     * @param trialUseDefId Object ID.
     * @return XML format object of TrialUseDef.
     */
    public String getTrialUseDefinitionAsXml(Long trialUseDefId)
    {

        // When no definition has this id, nothing is appended and the method returns an empty
        // string rather than an empty element.
        TrialUseDefinition trialUseDef = getTrialUseDefinition(trialUseDefId);
        StringBuilder xmlBuilder = new StringBuilder();
        if (trialUseDef != null)
        {
            xmlBuilder.append("<").append("TrialUseField")
                      .append(">");
            xmlBuilder.append("<").append("TrialUseFieldId")
                      .append(">").append(trialUseDef.getTrialUseFieldId())
                      .append("</")
                      .append("TrialUseFieldId").append(">");
            // Name, description, plain value and generic mapping name go through escapeXml because
            // they are free text; the id, asset type and value type are appended unescaped through
            // StringBuilder's toString conversion.
            xmlBuilder.append("<").append("TrialUseFieldName")
                      .append(">")
                      .append(StringEscapeUtils.escapeXml(trialUseDef.getName()))
                      .append("</").append("TrialUseFieldName")
                      .append(">");
            xmlBuilder.append("<").append("TrialUseFieldDesc")
                      .append(">")
                      .append(StringEscapeUtils
                              .escapeXml(trialUseDef.getDescription()))
                      .append("</")
                      .append("TrialUseFieldDesc").append(">");
            xmlBuilder.append("<").append("AssetType")
                      .append(">")
                      .append(trialUseDef.getAssetType()).append("</")
                      .append("AssetType").append(">");
            xmlBuilder.append("<").append("ValueType")
                      .append(">")
                      .append(trialUseDef.getValueType()).append("</")
                      .append("ValueType").append(">");
            // At most one value element is written, checked in this order; a definition matching
            // none of the three kinds ends with no value element. For example, a dynamic
            // definition whose mapping id is 7 gets EntityMappingId 7 just before the closing
            // TrialUseField tag.
            if (trialUseDef.isNameValueTrialUseDef())
            {
                xmlBuilder.append("<").append("Value")
                          .append(">")
                          .append(StringEscapeUtils.escapeXml(trialUseDef.getValue()))
                          .append("</")
                          .append("Value").append(">");
            }
            else if (trialUseDef.isDynamicEntityMappingTrialUseDef())
            {
                // Dynamic definitions are identified by their mapping's id, while generic ones
                // below are identified by the mapping's escaped name inside the GenericMappingId
                // element.
                xmlBuilder.append("<").append("EntityMappingId")
                          .append(">")
                          .append(trialUseDef.getEntityMapping().getMappingId())
                          .append("</")
                          .append("EntityMappingId").append(">");
            }
            else if (trialUseDef.isGenericEntityMappingTrialUseDef())
            {
                xmlBuilder
                        .append("<")
                        .append("GenericMappingId")
                        .append(">")
                        .append(StringEscapeUtils
                                .escapeXml(trialUseDef.getEntityMapping()
                                                      .getName())).append("</")
                        .append("GenericMappingId")
                        .append(">");
            }

            xmlBuilder.append("</").append("TrialUseField")
                      .append(">");
        }
        return xmlBuilder.toString();
    }

    /**
     * Returns the number of Trial Use Fields in the system.
     *
     * @return Count of Trial Use Fields.
     */
    public int getTrialUseFieldCount()
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        return trialUseDefDao.getTrialUseDefinitionCount();

    }

    /**
     * Retrieve Summary of all the trial use definitions.
     *
     * @param paginationInfo. Pagination info
     * @return List of Trial Use Definitions as Summary objects.
     */
    public List<TrialUseFieldSummary> getTrialUseFieldSummary(PaginationInfo paginationInfo)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        List<TrialUseDefinition> trialUseDefinitionList = trialUseDefDao
                .getTrialUseDefinitionList(paginationInfo);
        List<TrialUseFieldSummary> trialUseFieldSummary = new ArrayList<TrialUseFieldSummary>();
        // sortOrder numbers rows from 0 within the page the DAO returned, not across the whole
        // table, so the first row of any page gets "0".
        int sortOrder = 0;
        for (Iterator<TrialUseDefinition> trialUseIterator = trialUseDefinitionList
                .iterator(); trialUseIterator.hasNext(); )
        {
            TrialUseDefinition trialUseDefinition = trialUseIterator.next();
            TrialUseFieldSummary summary = new TrialUseFieldSummary(trialUseDefinition, Integer.toString(sortOrder));
            trialUseFieldSummary.add(summary);
            sortOrder++;
        }
        return trialUseFieldSummary;
    }

    /**
     * Deletes the Trial use fields by Id.
     *
     * @param trialUseFieldId Id of the Trial use field.
     */
    public void deleteById(Long trialUseFieldId)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        trialUseDefDao.deleteById(trialUseFieldId);
    }

    /**
     * Deleted the Trial use field.
     *
     * @param trialUseDefinition Trial Use Field to be deleted.
     */
    public void delete(TrialUseDefinition trialUseDefinition)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        trialUseDefDao.delete(trialUseDefinition);
    }

    /**
     * Save the Trial use field
     *
     * @param trialUseDefinition field.
     */
    public void save(TrialUseDefinition trialUseDefinition)
    {

        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        // saveOrUpdate lets this one method serve both new and already stored definitions.
        trialUseDefDao.saveOrUpdate(trialUseDefinition);

    }

    /**
     * The id is ignored; the count always covers every definition, to match the paging contract of
     * ITrialUsePaginationHelper.
     */
    @Override
    public int getTrialUseFieldCount(Long id)
    {
        return getTrialUseFieldCount();
    }

    public void update(TrialUseFieldSummary summary)
    {
        // Summary fields arrive as strings, so a non-numeric id or value type makes parseLong or
        // parseInt throw NumberFormatException out of this method.
        Long trialUseDefId = Long.parseLong(summary.getTrialUseFieldId());
        TrialUseDefinition trialUseDef = getTrialUseDefinition(trialUseDefId);
        // A summary whose id has no stored definition is dropped silently, with nothing saved and
        // no error.
        if (trialUseDef == null)
        {
            return;
        }
        EntityMapping mapping = null;
        // Only the dynamic and generic value types resolve a mapping; for any other type, mapping
        // stays null when it is passed to trialUseDef.update.
        int valueType = Integer.parseInt(summary.getValueType());

        EntityMappingDao entityMappingDao = getDaoFactory().getEntityMappingDao();
        EntityMappingHelper entityMappingHelper = getHelperFactory().getEntityMappingHelper();
        if (valueType == RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE.intValue())
        {
            // A dynamic value carries the numeric id of an existing EntityMapping, which is looked
            // up directly.
            long entityMappingId = Long.parseLong(summary.getEntityMappingId());
            mapping = entityMappingDao.findById(entityMappingId);
        }
        else if (valueType == RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE.intValue())
        {
            String genericValue = summary.getGenericValue();
            // A generic value is matched by mapping name, and a new mapping is created under the
            // definition's asset type only when no mapping has that name, so definitions sharing a
            // generic value share one mapping.
            mapping = getDaoFactory().getEntityMappingDao().findByName(summary.getGenericValue());
            if (mapping == null)
            {
                mapping = entityMappingHelper.createEntityMappingForGeneric(genericValue, trialUseDef.getAssetType());
            }

        }
        // The summary's values and the resolved mapping are applied to the reloaded definition,
        // which is then stored through save.
        trialUseDef.update(summary, mapping);
        log.debug("Saving trial use definition :" + trialUseDef);
        save(trialUseDef);
    }

    /**
     * The id is ignored for the same reason as in getTrialUseFieldCount(Long): every caller gets
     * the same page.
     */
    @Override
    public List<TrialUseFieldSummary> getTrialUseFieldSummary(PaginationInfo paginationInfo, Long id)
    {
        return getTrialUseFieldSummary(paginationInfo);
    }

    public List<TrialUseDefinition> getTrialUseDefinitionList()
    {
        TrialUseDefinitionDao trialUseDefDao = getDaoFactory().getTrialUseDefinitionDao();
        // Unlike getTrialUseFieldSummary, this asks for the whole list with no pagination.
        return trialUseDefDao.getTrialUseDefinitionList();
    }

    public List<OptionItem> getTrialUseFieldOptionItem()
    {
        List<OptionItem> trialUseOptionItemList = new ArrayList<OptionItem>();
        List<TrialUseDefinition> trialUseDefList = getTrialUseDefinitionList();
        for (Iterator<TrialUseDefinition> trialUseDefIterator = trialUseDefList.iterator(); trialUseDefIterator.hasNext(); )
        {
            TrialUseDefinition trialUseDefinition = trialUseDefIterator.next();
            // Each option uses the definition id as its value and the description, passed through
            // CommonUtils.stringToHTMLString, as its label; a definition with a null id would
            // throw NullPointerException at toString.
            trialUseOptionItemList.add(OptionItem.getOptionItemWithValue(trialUseDefinition.getTrialUseFieldId()
                                                                                           .toString(), CommonUtils.stringToHTMLString(trialUseDefinition.getDescription())));
        }
        return trialUseOptionItemList;
    }
}
