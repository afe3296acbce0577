/*
 * Looks up, creates and serialises EntityMapping records, each holding a name, table, column,
 * type, generic name and asset type, through the entity mapping DAO from the inherited
 * getDaoFactory(). Generic-field mappings use a "PREFIX.name" form, where the prefix PROGRAM or
 * SCHEDULE, matched case-insensitively, picks the table and generic column. Two methods build XML
 * strings by hand with the same element layout: text fields are escaped, while ids, types and
 * asset types are written as plain strings. The auto-approve variant wraps several mappings and
 * resolves each name through ConfigReader. The other methods pass straight through to the DAO.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * The Class EntityMappingHelper.
 */
public class EntityMappingHelper extends BaseHelper
{
    
    /** The Constant log. */
    private static final Log log = LogFactory.getLog( EntityMappingHelper.class );
    
    /**
     * Gets the dynamic trial use entity mapping summary.
     * 
     * @param hibSession the hib session
     * 
     * @return the dynamic trial use entity mapping summary
     */
    public List<OptionItem> getDynamicTrialUseEntityMappingSummary( Session hibSession )
    {
        // The caller's Hibernate session is handed to the DAO; the generic variant below takes no
        // session.
        return getDaoFactory().getEntityMappingDao().getDynamicTrialUseEntityMappingSummary( hibSession );
    }
    
    /**
     * Gets the generic trial use entity mapping summary.
     * 
     * @return the generic trial use entity mapping summary
     */
    public List<OptionItem> getGenericTrialUseEntityMappingSummary()
    {
        return getDaoFactory().getEntityMappingDao().getGenericTrialUseEntityMappingSummary();
    }
    
    /**
     * Gets the entity mapping.
     * 
     * @param id the id
     * 
     * @return the entity mapping
     */
    public EntityMapping getEntityMapping( Long id )
    {
        return getDaoFactory().getEntityMappingDao().findById( id );
    }
    
    /**
     * Creates the entity mapping for generic.
     * 
     * @param genericValue the generic value
     * @param assetType the asset type
     * 
     * @return the entity mapping
     */
    public EntityMapping createEntityMappingForGeneric( String genericValue, int assetType )
    {
        // The type is always GENERIC_FIELD_VALUE here; the asset type is stored as given.
        EntityMapping mapping = new EntityMapping();
        mapping.setAssetType( assetType );
        mapping.setType( RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE );
        // Everything after the first '.' becomes the generic name; with no dot, indexOf gives -1
        // and the whole value is used. For example, "Program.Genre" gives "Genre".
        String genericName = genericValue.substring( genericValue.indexOf( '.' ) + 1 );
        mapping.setGenericName( genericName );
        // The prefix test ignores case, but the stored name always uses the upper-case prefix:
        // "Program.Genre" is stored as name "PROGRAM.Genre" with table PROGRAM and column
        // PROGRAM_GENERIC.
        if( genericValue.toUpperCase().startsWith( "PROGRAM" ) )
        {
            mapping.setName( "PROGRAM" + '.' + genericName );
            mapping.setTableName( "PROGRAM" );
            mapping.setColumnName( "PROGRAM_GENERIC" );
        }
        else if( genericValue.toUpperCase().startsWith( "SCHEDULE" ) )
        {
            // Likewise, "schedule.Rating" becomes "SCHEDULE.Rating" with table SCHEDULE and column
            // SCHEDULE_GENERIC.
            mapping.setName( "SCHEDULE" + '.' + genericName );
            mapping.setTableName( "SCHEDULE" );
            mapping.setColumnName( "SCHEDULE_GENERIC" );
        }
        // A value with neither prefix is still saved, with only asset type, type and generic name
        // set.
        saveEntityMapping( mapping );
        return mapping;
    }
    
    /**
     * Save entity mapping.
     * 
     * @param entityMapping the entity mapping
     */
    public void saveEntityMapping( EntityMapping entityMapping )
    {
        getDaoFactory().getEntityMappingDao().saveOrUpdate( entityMapping );
    }
    
    /**
     * Find by name for generic field.
     * 
     * @param name the name
     * 
     * @return the entity mapping
     */
    public EntityMapping findByNameForGenericField( String name )
    {
        // Unlike createEntityMappingForGeneric, the kept suffix includes the dot, so
        // "program.Genre" is normalised to "PROGRAM.Genre" and matches the name that method
        // stores. A name with no dot makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String genericName = name.substring( name.indexOf( '.' ) );
        if( name.toUpperCase().startsWith( "PROGRAM" ) )
        {
            name = "PROGRAM" + genericName;
        }
        else if( name.toUpperCase().startsWith( "SCHEDULE" ) )
        {
            name = "SCHEDULE" + genericName;
        }
        // A name with neither prefix is looked up unchanged.
        return getDaoFactory().getEntityMappingDao().findByName( name );
    }
    
    /**
     * Find by name.
     * 
     * @param name the name
     * 
     * @return the entity mapping
     */
    public EntityMapping findByName( String name )
    {
        return getDaoFactory().getEntityMappingDao().findByName( name );
    }
    
    /**
     * Gets the entity mapping as xml.
     * 
     * @param entityMappingName the entity mapping name
     * 
     * @return the entity mapping as xml
     */
    public String getEntityMappingAsXml( String entityMappingName )
    {
        // An unknown name yields an empty string rather than an empty element.
        EntityMapping entityMapping = findByName( entityMappingName );
        StringBuilder xmlBuilder = new StringBuilder();
        if( entityMapping != null )
        {
            // There is no XML declaration or whitespace; the elements follow a fixed order: id,
            // name, table, column, type, generic name, asset type.
            xmlBuilder.append( "<" ).append( "EntityMapping" ).append( ">" );
            
            xmlBuilder.append( "<" )
                .append( "EntityMappingId" )
                .append( ">" ).append( entityMapping.getMappingId() ).append( "</" )
                .append( "EntityMappingId" )
                .append( ">" );
            
            // Text fields go through StringEscapeUtils.escapeXml so characters such as & and < in
            // a value cannot break the markup; id, type and asset type are written through their
            // string forms without escaping.
            xmlBuilder.append( "<" )
                .append( "EntityMappingName" )
                .append( ">" )
                .append( StringEscapeUtils.escapeXml( entityMapping.getName() ) )
                .append( "</" )
                .append( "EntityMappingName" )
                .append( ">" );
            
            xmlBuilder.append( "<" )
                .append( "EntityMappingTableName" )
                .append( ">" )
                .append( StringEscapeUtils.escapeXml( entityMapping.getTableName() ) )
                .append( "</" )
                .append( "EntityMappingTableName" )
                .append( ">" );
            
            xmlBuilder.append( "<" )
                .append( "EntityMappingColumnName" )
                .append( ">" )
                .append( StringEscapeUtils.escapeXml( entityMapping.getColumnName() ) )
                .append( "</" )
                .append( "EntityMappingColumnName" )
                .append( ">" );
            
            xmlBuilder.append( "<" )
                .append( "EntityMappingType" )
                .append( ">" )
                .append( entityMapping.getType().toString() )
                .append( "</" )
                .append( "EntityMappingType" )
                .append( ">" );
            
            xmlBuilder.append( "<" )
                .append( "EntityMappingGenericName" )
                .append( ">" )
                .append( StringEscapeUtils.escapeXml( entityMapping.getGenericName() ) )
                .append( "</" )
                .append( "EntityMappingGenericName" )
                .append( ">" );
            xmlBuilder.append( "<" )
                .append( "EntityMappingAssetType" )
                .append( ">" )
                .append( entityMapping.getAssetType().toString() )
                .append( "</" )
                .append( "EntityMappingAssetType" )
                .append( ">" );
            // The closing tag follows the asset type, the same per-entry layout that
            // getAutoApproveEpgFieldEntityMappingsAsXml produces.
            xmlBuilder.append( "</" ).append( "EntityMapping" ).append( ">" );
        }
        return xmlBuilder.toString();
    }
    
    /**
     * Gets the auto approve epg field entity mappings as xml.
     * 
     * @return the auto approve epg field entity mappings as xml
     */
    public String getAutoApproveEpgFieldEntityMappingsAsXml()
    {
        StringBuilder xmlBuilder = new StringBuilder();
        // Collections.sort reorders the DAO's list in place by EntityMapping's natural ordering,
        // and the output follows that order.
        List<EntityMapping> entityMappingsList = getDaoFactory().getEntityMappingDao().getAutoApproveEPGFields();
        Collections.sort( entityMappingsList );
        // The wrapper element is always written, so an empty list yields just the opening and
        // closing EntityMappings tags.
        xmlBuilder.append( "<" ).append( "EntityMappings" ).append( ">" );
        for( EntityMapping entityMapping : entityMappingsList )
        {
            // Null entries are skipped rather than failing the whole document.
            if( entityMapping != null )
            {
                xmlBuilder.append( "<" ).append( "EntityMapping" ).append( ">" );
                
                xmlBuilder.append( "<" )
                    .append( "EntityMappingId" )
                    .append( ">" )
                    .append( entityMapping.getMappingId() )
                    .append( "</" )
                    .append( "EntityMappingId" )
                    .append( ">" );
                
                // Unlike getEntityMappingAsXml, this element holds the resource property looked up
                // with the mapping's name as key, not the raw name, escaped the same way.
                xmlBuilder.append( "<" )
                    .append( "EntityMappingName" )
                    .append( ">" )
                    .append( StringEscapeUtils.escapeXml( ConfigReader.getResourceProperty( entityMapping.getName() ) ) )
                    .append( "</" )
                    .append( "EntityMappingName" )
                    .append( ">" );
                
                xmlBuilder.append( "<" )
                    .append( "EntityMappingTableName" )
                    .append( ">" )
                    .append( StringEscapeUtils.escapeXml( entityMapping.getTableName() ) )
                    .append( "</" )
                    .append( "EntityMappingTableName" )
                    .append( ">" );
                
                xmlBuilder.append( "<" )
                    .append( "EntityMappingColumnName" )
                    .append( ">" )
                    .append( StringEscapeUtils.escapeXml( entityMapping.getColumnName() ) )
                    .append( "</" )
                    .append( "EntityMappingColumnName" )
                    .append( ">" );
                
                xmlBuilder.append( "<" )
                    .append( "EntityMappingType" )
                    .append( ">" )
                    .append( entityMapping.getType().toString() )
                    .append( "</" )
                    .append( "EntityMappingType" )
                    .append( ">" );
                
                xmlBuilder.append( "<" )
                    .append( "EntityMappingGenericName" )
                    .append( ">" )
                    .append( StringEscapeUtils.escapeXml( entityMapping.getGenericName() ) )
                    .append( "</" )
                    .append( "EntityMappingGenericName" )
                    .append( ">" );
                xmlBuilder.append( "<" )
                    .append( "EntityMappingAssetType" )
                    .append( ">" )
                    .append( entityMapping.getAssetType().toString() )
                    .append( "</" )
                    .append( "EntityMappingAssetType" )
                    .append( ">" );
                xmlBuilder.append( "</" ).append( "EntityMapping" ).append( ">" );
            }
        }
        xmlBuilder.append( "</" ).append( "EntityMappings" ).append( ">" );
        return xmlBuilder.toString();
    }
    
    /**
     * Gets the auto approve epg field values.
     * 
     * @param entityMapping the entity mapping
     * 
     * @return the auto approve epg field values
     */
    public List<OptionItem> getAutoApproveEPGFieldValues( EntityMapping entityMapping )
    {
        // The values for the given mapping come straight from the DAO.
        return getDaoFactory().getEntityMappingDao().getAutoApproveEPGFieldValues( entityMapping );
    }
}
