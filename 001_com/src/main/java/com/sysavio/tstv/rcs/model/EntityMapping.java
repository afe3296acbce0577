/*
 * Maps a name to a table and column, with a numeric type and, optionally, a generic name and an
 * asset type. equals and hashCode look only at mappingId. Sort order instead uses the text that
 * ConfigReader.getResourceProperty returns for each name, compared without regard to case.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.listener.ConfigReader;

public class EntityMapping extends BaseModel implements Comparable<EntityMapping> {
    
    private static final long serialVersionUID = 1935710362559201669L;

    private Long mappingId;
    
    private String name;
    
    private String tableName;
    
    private String columnName;
    
    private Integer type;       
    
    private String genericName;
    
    private Integer assetType; 
    
    public EntityMapping() {
        
    }
    
    public EntityMapping(Long mappingId, String name, String tableName, String columnName, Integer type) {
        this.mappingId = mappingId;
        this.name = name;
        this.tableName = tableName;
        this.columnName = columnName;
        this.type = type;
    }

    /**
     * Constructor that also sets the generic name and the asset type.
     */
    public EntityMapping(Long mappingId, String name,
            String tableName, String columnName, Integer type,
            String genericName, Integer assetType) {
        // Reuses the five-argument constructor for the shared fields, then adds assetType and
        // genericName.
        this(mappingId, name, tableName, columnName, type);
        this.assetType = assetType;
        this.genericName = genericName;
    }
    
    /**
     * Constructor that also sets the asset type.
     */
    public EntityMapping(Long mappingId, String name,
            String tableName, String columnName, Integer type,
            Integer assetType) {
        // Same chaining as above, but genericName stays null.
        this(mappingId, name, tableName, columnName, type);
        this.assetType = assetType;
    }

    public Long getMappingId() {
        return mappingId;
    }

    public void setMappingId(Long mappingId) {
        this.mappingId = mappingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String coulmnName) {
        this.columnName = coulmnName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer assetType) {
        this.assetType = assetType;
    }

    @Override
    public int compareTo(EntityMapping entityMapping) {
        
        // A null argument, or one with no name, gives 1. This check runs first, so if both names
        // are null the result is 1, not -1.
        if (null == entityMapping || null == entityMapping.getName()) {
            return 1;  
        }
        
        // Otherwise a null or empty name on this side gives -1.
        if (null == name || name.isEmpty()) {
            return -1;
        }
        
        // If either name has no resource text, the result is -1 whichever side lacks it. Otherwise
        // this name is looked up as is and its text trimmed, while the other name is trimmed
        // before its lookup. The texts then compare ignoring case, so "Title" against "title"
        // gives 0.
        if (null == ConfigReader.getResourceProperty(name) || 
                null == ConfigReader.getResourceProperty(entityMapping.getName())) {
            return -1;
        }
        
        // Order by the resource text of the names
        return ConfigReader.getResourceProperty(name)
                            .trim()
                            .compareToIgnoreCase(
                                    ConfigReader.getResourceProperty(entityMapping.getName().trim()));
                            
    }

    @Override
    public boolean equals(Object o) {
        
        if (o == null)
            return false;
        
        // Only another EntityMapping whose non-null mappingId equals this one's matches, so a
        // mapping with a null mappingId equals no mapping.
        if (o instanceof EntityMapping) {
            EntityMapping entityMapping = (EntityMapping) o;
            if (entityMapping.getMappingId() == null)
                return false;
            return entityMapping.getMappingId().equals(mappingId);
        }
        
        return false;
        
    }

    @Override
    public int hashCode() {
        // A null mappingId hashes to 0. Mappings that are equal share a non-null id and therefore
        // the same hash.
        return mappingId == null ? 0 : mappingId.hashCode();
    }
}
