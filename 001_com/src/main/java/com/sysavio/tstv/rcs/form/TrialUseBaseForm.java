/*
 * Parses the trial use field pages of a Struts form. Request parameters named
 * value(TrialUse<field>_<id>) become a sorted list of TrialUseFieldSummary rows, while
 * single-field properties hold one field being added. validate rebuilds that list first, then
 * picks checks from the action mapping's parameter: none for cache removal and pagination,
 * single-field checks for add actions, and per-row checks plus a description uniqueness test for
 * update, create and approve actions. On any error the row list is put on the request under
 * REQUEST_TRIAL_USE_CONFIG_LIST. setFormFromModel writes the rows back into the form map under the
 * same key names, and setModelFromForm copies the single field into a TrialUseBaseModel, resolving
 * its entity mapping by value type.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.helper.EntityMappingHelper;
import com.sysavio.tstv.rcs.helper.TrialUseFieldHelper;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseFieldUtils;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Base class used for Trial Use Fields access from the UI.
 */
public class TrialUseBaseForm extends BaseForm {
	
	private static final Log Log = LogFactory.getLog(TrialUseBaseForm.class);
	
	/**
	 * Rows parsed from the request. constructTrialUseFieldSummaryList clears and refills this list
	 * in place on every validate, and the update checks, the uniqueness check and setFormFromModel
	 * all read it.
	 */
	private List<TrialUseFieldSummary> trialUseSummaryList = new ArrayList<TrialUseFieldSummary>();
	
	/**
	 * Target of setModelFromForm; it starts as an empty model, so that method can run without a
	 * prior setter call.
	 */
	private TrialUseBaseModel trialUseModel = new TrialUseBaseModel();
	/**
	 * The properties from here down to genericValue describe the single field handled by add
	 * actions; validateForAddTrialUseField and setModelFromForm read them, and
	 * resetTrialUseFieldValues restores them.
	 */
	private Long  trialUseFieldId;         
	/**
	 * Defaults to the title asset type; it is also the asset type used for the reserved-name check
	 * on every row in update actions.
	 */
	private Integer assetType = RCSConstants.TrialUseFieldAssetType.TITLE_ASSET_VALUE;
	private String trialUseFieldName;
	/**
	 * Defaults to the name-value type, so validateValue requires trialUseValue unless another type
	 * is submitted; setModelFromForm needs it non-null.
	 */
	private Integer valueType = RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE;
	private String trialUseValue;
	private String trialUseFieldDesc;
	private Long entityMappingId;
	private String genericValue;
  private String trialUseFieldIdList;
	
  private boolean disable = false;
  
  /**
   * Session cache key; when it is set and the helper finds that cache, descriptions are also
   * compared against the cached rows.
   */
  private String trialUseCacheId;
  
  private boolean clearTrialuseCache;
  
  
  /**
   * @return the clearTrialuseCache
   */
  public boolean isClearTrialuseCache() {
  	return clearTrialuseCache;
  }

  /**
   * @param clearTrialuseCache the clearTrialuseCache to set
   */
  public void setClearTrialuseCache(boolean clearTrialuseCache) {
  	this.clearTrialuseCache = clearTrialuseCache;
  }

  /**
   * @return the trialUseCacheId
   */
  public String getTrialUseCacheId() {
  	return trialUseCacheId;
  }

  /**
   * @param trialUseCacheId the trialUseCacheId to set
   */
  public void setTrialUseCacheId(String trialUseCacheId) {
  	this.trialUseCacheId = trialUseCacheId;
  }

	/**
   * @return the trialUseFieldIdList
   */
  public String getTrialUseFieldIdList() {
  	return trialUseFieldIdList;
  }

	/**
   * @param trialUseFiledIdList the trialUseFieldIdList to set
   */
  public void setTrialUseFieldIdList(String trialUseFiledIdList) {
  	this.trialUseFieldIdList = trialUseFiledIdList;
  }

	/**
	 * @return the trialUseFieldId
	 */
	public Long getTrialUseFieldId() {
		return trialUseFieldId;
	}

	/**
	 * @param trialUseFieldId the trialUseFieldId to set
	 */
	public void setTrialUseFieldId(Long trialUseFieldId) {
		this.trialUseFieldId = trialUseFieldId;
	}

	/**
	 * @return the assetType
	 */
	public Integer getAssetType() {
		return assetType;
	}

	/**
	 * @param asset the assetType to set
	 */
	public void setAssetType(Integer asset) {
		this.assetType = asset;
	}

	/**
	 * @return the trialUseFieldName
	 */
	public String getTrialUseFieldName() {
		return trialUseFieldName;
	}

	/**
	 * @param name the trialUseFieldName to set
	 */
	public void setTrialUseFieldName(String name) {
		this.trialUseFieldName = name;
	}

	/**
	 * @return the valueType
	 */
	public Integer getValueType() {
		return valueType;
	}

	/**
	 * @param valueType the valueType to set
	 */
	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	/**
	 * @return the trialUseValue
	 */
	public String getTrialUseValue() {
		return trialUseValue;
	}

	/**
	 * @param value the trialUseValue to set
	 */
	public void setTrialUseValue(String value) {
		this.trialUseValue = value;
	}

	/**
	 * @return the trialUseFieldDesc
	 */
	public String getTrialUseFieldDesc() {
		return trialUseFieldDesc;
	}

	/**
	 * @param description the trialUseFieldDesc to set
	 */
	public void setTrialUseFieldDesc(String description) {
		this.trialUseFieldDesc = description;
	}

	/**
	 * @return the entityMappingId
	 */
	public Long getEntityMappingId() {
		return entityMappingId;
	}

	/**
	 * @param entityMappingId the entityMappingId to set
	 */
	public void setEntityMappingId(Long entityMappingId) {
		this.entityMappingId = entityMappingId;
	}

	/**
	 * @return the genericValue
	 */
	public String getGenericValue() {
		return genericValue;
	}

	/**
	 * @param genericValue the genericValue to set
	 */
	public void setGenericValue(String genericValue) {
		this.genericValue = genericValue;
	}
	
	/**
	 * @return the disable
	 */
	public boolean isDisable() {
		return disable;
	}
	
	/**
	 * @param disable the disable to set
	 */
	public void setDisable(boolean disable) {
		this.disable = disable;
	}
	
	/**
	 * @return the trialUseSummaryList
	 */
	public List<TrialUseFieldSummary> getTrialUseSummaryList() {
	  return trialUseSummaryList;
  }
	
	/**
	 * @param trialUseDefinitionList the trialUseSummaryList to set
	 */
	public void setTrialUseSummaryList(List<TrialUseFieldSummary> trialUseDefinitionList) {
	  // Replaces the list reference; the next validate clears and refills whatever list was set
	  // here, in place.
	  this.trialUseSummaryList = trialUseDefinitionList;
  }
	
	/**
	 * @return the trialUseModel
	 */
	public TrialUseBaseModel getTrialUseModel() {
		return trialUseModel;
	}
	
	/**
	 * @param trialUseDefinitionModel the trialUseModel to set
	 */
	public void setTrialUseModel(TrialUseBaseModel trialUseDefinitionModel) {
		this.trialUseModel = trialUseDefinitionModel;
	}
	
	/**
   * Validates the Trial Use fields and collects the errors in a new ActionErrors.
   */
	
	public ActionErrors validateForTrialUseFields(ActionMapping mapping, HttpServletRequest request) {
	  // Starts from an empty ActionErrors, so only the trial use checks are reported, without
	  // BaseForm's own validation.
	  ActionErrors actionErrors = new ActionErrors();
	  return validateForTrialUseFields(mapping, request,actionErrors);
	}
	
	/**
	 * Chooses the checks from mapping.getParameter(), appends their errors to actionErrors and
	 * returns that same object. The exact matches are tested before the prefix tests, so
	 * updateTrialUsePagination is skipped even though it starts with update. A parameter matching
	 * no case adds nothing. Any exception, including one from a null parameter, is logged as fatal
	 * and swallowed, leaving the errors collected so far.
	 */
	public ActionErrors validateForTrialUseFields(ActionMapping mapping, HttpServletRequest request, ActionErrors  actionErrors) {
    Log.debug("Validating the data.......");
    //form validation.
    try {
      String parameter = mapping.getParameter();
      if (parameter.equals("removeTrialUseCache") || parameter.equals("updateTrialUsePagination") || 
          	parameter.equals("removeTrialUseField")) {
        return actionErrors;
      } else if (parameter.startsWith("addTrialUse")) {
        validateForAddTrialUseField(actionErrors);
      }  else if (parameter.startsWith("update") || parameter.startsWith("createRight") || 
      		parameter.startsWith("createRecordingRule") || parameter.startsWith("approve")){
        validateForUpdateTrialUseFields(request, actionErrors);
      }
    } catch (Exception rex) {
      Log.fatal("Validation failed", rex);
    }
    // The list goes to the page only when there are errors, including errors passed in by the
    // caller, so the submitted rows can be shown again.
    if( actionErrors.size() != 0  ) {
      request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", getTrialUseSummaryList());
    }
    return actionErrors;
  }
	
	/**
	 * Perform Validation on the form values This will cover
	 * all the business vaidation rules specified on the form
	 * 
	 * @param mapping the struts actionMapping for this action.
	 * @param request the servlet rquest.
	 * @return ActionErrors
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		Log.debug("Validating the data.......");
		ActionErrors actionErrors = super.validate(mapping,	request);
		// The row list must be rebuilt before the dispatch, because the update and uniqueness
		// checks read it.
		constructTrialUseFieldSummaryList(request);
		validateForTrialUseFields(mapping, request, actionErrors);
		return actionErrors;
	}
	
	/**
	 * Checks the single field being added. Name, description and value each add their own
	 * messages, so one submission can yield several errors.
	 */
	protected void validateForAddTrialUseField(ActionErrors actionErrors) {
		
		validateName(actionErrors, trialUseFieldName, assetType);
		// A null id is passed on as an empty string rather than null.
		String trialUseFieldIdString  = "";
		if (trialUseFieldId != null) {
			trialUseFieldIdString = trialUseFieldId.toString();
		} 
		validateDescription(actionErrors, trialUseFieldDesc, trialUseFieldIdString);
		// valueType is turned into text because validateValue compares it against the constants'
		// string forms.
		validateValue(actionErrors, trialUseValue, genericValue, valueType.toString() );
	}
	
	/**
	 * The blank and reserved checks are independent, so one name can get both messages; the
	 * reserved test is made for the given asset type.
	 */
	private void validateName(ActionErrors actionErrors, String name, int assetType) {
		  if( StringUtils.isBlank(name)) {
		    actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.emptyname" ) );
	    }
			if (TrialUseFieldUtils.isReservedTrialUseFieldName(name, assetType)) {
			  actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.reservedname", name ) );
			}
	}
	
	private void validateDescription(ActionErrors actionErrors, String trialUseDefDesc, String trialUseFieldId) {
		if (StringUtils.isBlank(trialUseDefDesc)) {
		  actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.emptydescription" ) );
	    }
	}
	
	/**
	 * Only the name-value and generic types are checked, so any other type or a null type passes.
	 * A name-value field needs a non-blank value. A generic field needs a non-blank value that,
	 * ignoring case, starts with PROGRAM. or SCHEDULE. and has non-blank text after the first dot.
	 * Program.title passes, Schedule. fails with genericNameMissing, and Title.x fails with
	 * valueStartsWithScheduleOrProgram.
	 */
	private void validateValue(ActionErrors actionErrors, String value, String genericValue, String valueType) {
		if (valueType != null) {
	    if (valueType.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE.toString()) && StringUtils.isBlank(value)) {
	      actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.emptyvalue" ) );
	    } else if (valueType.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE.toString())) {
	      if (StringUtils.isBlank(genericValue)) {
	        actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.emptyvalue" ) );
	            
	      } else if (!genericValue.toUpperCase().startsWith("PROGRAM.") 
					&& !genericValue.toUpperCase().startsWith("SCHEDULE.") ) {
	          actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.valueStartsWithScheduleOrProgram" ) );
	      } else {
	        // indexOf finds the first dot, which the prefix check above guarantees is present.
	        String genericName = genericValue.substring(genericValue.indexOf('.') + 1);
	        if (StringUtils.isBlank(genericName)) {
	          actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.genericNameMissing" ) );
	        } 
	      }
	          
	    }
	  }
	}
	
	/**
	 * Builds one summary per field id from the request parameters. For value(TrialUsename_12), the
	 * text between the first ( and the first ) is TrialUsename_12; splitting at the first
	 * underscore gives the field TrialUsename and the id 12. The value then goes on the row with
	 * id 12, which is created if missing. A key without an underscore gets a null id, which never
	 * matches an existing row, so each such key makes its own row. Field names match ignoring
	 * case, and an unknown field still creates a row but sets nothing.
	 */
	private void constructTrialUseFieldSummaryList(HttpServletRequest request) {
		String trialUseFieldStartPrefix = "value(TrialUse";
		Map<String, Object> map = new HashMap<String, Object>();
  	// request.getParameter gives only the first value of a repeated parameter, so each bracketed
  	// key keeps one value.
  	for (Enumeration<String> parameterNameEnum = request.getParameterNames(); parameterNameEnum.hasMoreElements();) {
	    String key = (String) parameterNameEnum.nextElement();
	    Log.debug("key: " + key);
	    String value = (String) request.getParameter(key);
	    Log.debug("Value: " + value);
	    if (key.startsWith(trialUseFieldStartPrefix)) {
	    	int idx1 = key.indexOf("(");
				int idx2 = key.indexOf(")");
				key = key.substring(idx1 + 1, idx2);
				Log.debug("Key after substring:" + key);
				map.put(key, value);	
			} 
    }
			
		Set<String> keys = map.keySet();
		// The list is cleared only after the map is built, so rows from an earlier request never
		// mix with these.
		trialUseSummaryList.clear();
		for (Iterator<String> keyIterator = keys.iterator(); keyIterator.hasNext();) {
			String key = (String) keyIterator.next();
			String value = (String) map.get(key);
			TrialUseFieldSummary trialUseDef;
			String trialUseDefIdString = null;
			if (key.indexOf("_") != -1) {
				int idx = key.indexOf("_");
				trialUseDefIdString = key.substring(idx + 1);
				key = key.substring(0, idx).trim();						
			} 
				
			Log.debug("Key Values Pair from MAP: " + key + " = " + value);
				
			trialUseDef = getTrialUseDefinition(trialUseDefIdString);
				
			if (trialUseDef == null) {
				trialUseDef = new TrialUseFieldSummary();
				trialUseDef.setTrialUseFieldId(trialUseDefIdString);
				trialUseSummaryList.add(trialUseDef);
			} 
				
			if (key.equalsIgnoreCase("TrialUsename")) {
				trialUseDef.setName(value);
			} else if (key.equalsIgnoreCase("TrialUsedescription")) {
				trialUseDef.setDescription(value);
			} else if (key.equalsIgnoreCase("TrialUseasset")) {
				// Every value except name and description is trimmed before it is stored.
				trialUseDef.setAssetType(value.trim());
			} else if (key.equalsIgnoreCase("TrialUsevalueType")) {
				trialUseDef.setValueType(value.trim());
			} else if (key.equalsIgnoreCase("TrialUseentityMapping")) {
				trialUseDef.setEntityMappingId(value.trim());
			} else if (key.equalsIgnoreCase("TrialUsevalue")) {
				trialUseDef.setValue(value.trim());
			} else if (key.equalsIgnoreCase("TrialUsegenericMapping")) {
				trialUseDef.setGenericValue(value.trim());
			} else if (key.equalsIgnoreCase("TrialUsesortOrder")) { 
				trialUseDef.setSortOrder(value.trim());
			}
		}
		// Sorted by TrialUseFieldSummary's natural ordering, so row order follows its compareTo
		// rather than the order of the request parameters.
		Collections.sort(trialUseSummaryList);
	}

	
	/**
	 * Runs the name, description and value checks for every row, then the description uniqueness
	 * check, which runs even if earlier checks failed. The name check uses the form's assetType
	 * for all rows rather than each row's own asset type. Returns the same actionErrors it was
	 * given.
	 */
	protected ActionMessages validateForUpdateTrialUseFields(HttpServletRequest request,ActionErrors  actionErrors) {
  		Iterator<TrialUseFieldSummary> trialUseSummaryIterator = trialUseSummaryList.iterator();
  		while(trialUseSummaryIterator.hasNext()) {
  			TrialUseFieldSummary summary = trialUseSummaryIterator.next();
  			validateName(actionErrors, summary.getName(), assetType);
  			validateDescription(actionErrors, summary.getDescription(), summary.getTrialUseFieldId());
  			validateValue(actionErrors, summary.getValue(), summary.getGenericValue(), summary.getValueType());	
  		}
  		checkForUniqueDescription(request, actionErrors);
  		return  actionErrors;
	}
	
	
	/**
	 * Gathers duplicate descriptions in a set, so each one is reported once however many rows
	 * share it.
	 */
	private void checkForUniqueDescription(HttpServletRequest request, ActionErrors actionErrors) {
		//check trialUseDef description to make sure it is unique
  		Set<String> descriptionSet = new HashSet<String>();
  		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
  		// check the session cache first
  		boolean exists = false;
  		// With no cache id the session lookup is skipped and only the submitted rows are compared.
  		if(trialUseCacheId!=null) {
  			exists	= trialUseHelper.existTrialUseCache(request, trialUseCacheId);
  		} 
  		
  		if(exists) {
  			TrialUseSesionCache sessionCache = getHelperFactory().getTrialUseFieldHelper().getTrialUseSesionCache(trialUseCacheId, request);
  			List<TrialUseFieldSummary> cacheSummaryList = sessionCache.getTrialUseList();
  			Iterator<TrialUseFieldSummary> trialUseIterator = trialUseSummaryList.iterator();
  			while (trialUseIterator.hasNext()) {
  				TrialUseFieldSummary updatedTrialUseSummary = trialUseIterator.next();
  				String description = updatedTrialUseSummary.getDescription().trim();
  				String trialUseFieldId = updatedTrialUseSummary.getTrialUseFieldId();
  				// A row's trimmed description is a duplicate if either helper call returns false:
  				// one compares it against the cached and submitted rows together, the other
  				// against the submitted rows alone. Both calls are given the row's own id.
  				if (! trialUseHelper.isTrialUseDescriptionUnique(description, trialUseFieldId, cacheSummaryList, trialUseSummaryList)
  						|| ! trialUseHelper.isTrialUseDescriptionUnique(description, trialUseFieldId, trialUseSummaryList)
  				) {
  					 descriptionSet.add(description);
  				}
  			}
  			
  		} else {
  			Iterator<TrialUseFieldSummary> trialUseIterator = trialUseSummaryList.iterator();
  			while (trialUseIterator.hasNext()) {
  				TrialUseFieldSummary updatedTrialUseSummary = trialUseIterator.next();
  				String description = updatedTrialUseSummary.getDescription().trim();
  				String trialUseFieldId = updatedTrialUseSummary.getTrialUseFieldId();
  				if (! trialUseHelper.isTrialUseDescriptionUnique(description, trialUseFieldId, trialUseSummaryList)) {
  					 descriptionSet.add(description);
  				}
  			}
  		}
  		Iterator<String> descriptionIterator = descriptionSet.iterator();
  		while (descriptionIterator.hasNext()) {
  			String description = (String) descriptionIterator.next();
  			actionErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "trialUseField.error.descriptionAlreadyExists", description.trim() ) );
        }
		
	}
	/**
	 * Linear search of the current rows by id. Rows with a null id never match and a null argument
	 * matches nothing, so in both cases the caller creates a new row.
	 */
	private TrialUseFieldSummary getTrialUseDefinition(String id) {
		Iterator<TrialUseFieldSummary> trialUseDefIterator = trialUseSummaryList.iterator();
		while(trialUseDefIterator.hasNext()) {
			TrialUseFieldSummary trialUseDef = trialUseDefIterator.next();
			String trialUseDefId = trialUseDef.getTrialUseFieldId();
			if (trialUseDefId != null && trialUseDefId.equals(id)) {
				return trialUseDef;
			}
		}
		return null;
	}
	/**
	* setFormFromModel sets all the values of the form from the model object.
	*/
	public void setFormFromModel() {
    
	  // For each row, puts seven entries into the map from getMap. Each key is the field name, an
	  // underscore and the row id, for example TrialUsename_12, which are the names
	  // constructTrialUseFieldSummaryList parses from value(...) parameters. Sort order is not
	  // written into the map.
	  HashMap<String,Object> trialUseDefinitionFormMap = getMap();
	  Iterator<TrialUseFieldSummary> iter = trialUseSummaryList.iterator();
	  while(iter.hasNext()) {
	  	TrialUseFieldSummary trialUseDefinition = iter.next();
	  	String trialUseDefinitionId = trialUseDefinition.getTrialUseFieldId();
	  	String trialUseDefName = "TrialUsename_" + trialUseDefinitionId;
			String trialUseDefDescription = "TrialUsedescription_" + trialUseDefinitionId;
			String trialUseDefAssetType = "TrialUseasset_" + trialUseDefinitionId;
			String trialUseDefValueType = "TrialUsevalueType_" + trialUseDefinitionId;
			String trialUseDefValue = "TrialUsevalue_" + trialUseDefinitionId;
			String trialUseDefEntityMapping = "TrialUseentityMapping_" + trialUseDefinitionId;
			String trialUseDefGenericValue = "TrialUsegenericMapping_" + trialUseDefinitionId;
			
			trialUseDefinitionFormMap.put(trialUseDefName, trialUseDefinition.getName());
			trialUseDefinitionFormMap.put(trialUseDefDescription, trialUseDefinition.getDescription());
			trialUseDefinitionFormMap.put(trialUseDefAssetType, trialUseDefinition.getAssetType());
			trialUseDefinitionFormMap.put(trialUseDefValueType, trialUseDefinition.getValueType());
			String valueString = trialUseDefinition.getValue();
			// A null value, generic value or mapping id becomes an empty string. Name,
			// description, asset type and value type are put as they are, even when null.
			if (valueString == null) {
			  valueString = "";
			}
			trialUseDefinitionFormMap.put(trialUseDefValue, valueString);
			
			String genericValueString = trialUseDefinition.getGenericValue();
			if (genericValueString == null) {
			  genericValueString = "";
			}
			trialUseDefinitionFormMap.put(trialUseDefGenericValue, genericValueString);
			String mappingId = trialUseDefinition.getEntityMappingId();
			if (mappingId == null) {
			  mappingId = "";
			}
			trialUseDefinitionFormMap.put(trialUseDefEntityMapping, mappingId);
			
	  }	
	  
	}
	
	/**
	 * Copies the single-field properties into trialUseModel; valueType must be non-null. A
	 * name-value field keeps its value and drops any entity mapping. A dynamic field drops the
	 * value and loads the mapping by entityMappingId. A generic field drops the value and reuses
	 * the mapping found for genericValue, creating one for assetType if none exists. For any other
	 * value type the model's value and mapping are left unchanged.
	 */
	public void setModelFromForm() {
    
    // set values of the Model object from this form
	  
	  trialUseModel.setName(trialUseFieldName);
	  trialUseModel.setAssetType(assetType);
	  trialUseModel.setDescription(trialUseFieldDesc);
	  trialUseModel.setValueType(valueType);
	  trialUseModel.setTrialUseFieldId(trialUseFieldId);
	 
	  EntityMappingHelper helper = getHelperFactory().getEntityMappingHelper();
	  
	  if (valueType.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE)){
	  	trialUseModel.setValue(trialUseValue);
	  	trialUseModel.setEntityMapping(null);
	  } else if (valueType.equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE)) {
	  	trialUseModel.setValue(null);
	  	EntityMapping entityMapping = helper.getEntityMapping(entityMappingId); 
	  	trialUseModel.setEntityMapping(entityMapping);
	  } else if (valueType.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE)) {
      trialUseModel.setValue(null);
      EntityMapping entityMapping = helper.findByNameForGenericField(genericValue);
      // Because a missing mapping is created here, building the model for a generic field can add
      // an entity mapping as a side effect.
      if (entityMapping == null) {
        entityMapping = helper.createEntityMappingForGeneric(genericValue, assetType);
      }
      trialUseModel.setEntityMapping(entityMapping);
	  }
  }	
	
	/**
	 * Resets the single Trial Use field values to their defaults.
	 */
	public void resetTrialUseFieldValues() {
	  // Strings become empty and both ids become 0 rather than the null they start as. Asset and
	  // value types go back to the same defaults as the field initializers.
	  this.trialUseFieldName = "";
    this.assetType = RCSConstants.TrialUseFieldAssetType.TITLE_ASSET_VALUE;
    this.trialUseFieldDesc = "";
    this.entityMappingId = 0L;
    this.trialUseFieldId = 0L;
    this.genericValue = "";
    this.trialUseValue = "";
    this.valueType = RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE;
	}
}
