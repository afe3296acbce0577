/*
 * Struts form holding the shared editing state of a rights or rules record: id lists kept as
 * comma-separated strings, times of day as separate hour and minute strings, and offset, priority
 * and metadata values kept in the map inherited from the parent form. loadValuesIntoModel and
 * loadValuesFromModel convert between these fields and a RightsRulesParentModel, translating the
 * auto-approve code, the "0 H:M:0" time-of-day text, offsets and categories in each direction.
 * validate chains the parent's checks with date, time-of-day, offset/priority, billing id,
 * per-station RM coverage and category checks, adding every failure to one ActionErrors. The
 * time-of-day comparison runs only when no earlier error was recorded, so the order of checks in
 * validate changes which messages appear. Two static sets are shared by every instance of the
 * class.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.model.MetadataModel;
import com.sysavio.tstv.rcs.model.OffsetPriorityDetails;
import com.sysavio.tstv.rcs.model.RightsRulesParentModel;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * RightsRulesParentForm is the common parent form for rights and rules forms.
 */
public class RightsRulesParentForm extends StillImageBaseForm {
	private static final Log LOG = LogFactory.getLog(RightsRulesParentForm.class);
	private static final long serialVersionUID = 1L;
	private String name = "";
	private int state = 1;
	private int autoApprove; //0= no autoapprove, 1 and 2= autoapprove (2 when a dynamic expression is set)
	private String channelIdsCommaSeparated = "";
	private String programIdsCommaSeparated = "";
	private String seriesIdsCommaSeparated = "";
	/**
	 * Backing store for RM ids; both setRmIds overloads write it and getRmIds parses it back, so
	 * it is the only place the selected RMs are kept.
	 */
	private String rmIdsCommaSeparated = "";
	private String excludedRmIdsCommaSeparated = "";
	private String excludedNARmIdsCommaSeparated = "";
	
	private String[] approvedRm = new String[0];
	private String[] excludedRm = new String[0];

	private String repeat = "";
	private String hd = "";
	private String live = "";

	private boolean rmsMoveFlag = false;

	/**
	 * Converted to and from the model as one comma-joined string.
	 */
	private String[] dayOfWeek = new String[0];
	/**
	 * Converted to and from the model's metadata category as one colon-joined string.
	 */
	private String[] categories = new String[0];

	private DateTimeRangeModel dateTimeRangeModel = new DateTimeRangeModel();

	private long[] selectedIds = new long[0];
	
	private String returnActionUrl = "";
	
	/**
	 * Hours and minutes are kept apart as raw text; the model receives them combined only when
	 * both halves are non-blank.
	 */
	private String startTimeOfDayHours = "";
	private String startTimeOfDayMinutes = "";
	
	private String endTimeOfDayHours = "";
	private String endTimeOfDayMinutes = "";
	
	private boolean hasDeleteOption = true;
	
	private PaginationInfo trialUsePaginationInfo;
	
	public PaginationInfo getTrialUsePaginationInfo() {
		return trialUsePaginationInfo;
	}
	public void setTrialUsePaginationInfo(PaginationInfo trialUsePaginationInfo) {
		this.trialUsePaginationInfo = trialUsePaginationInfo;
	}
	public String getReturnActionUrl() {
		return returnActionUrl;
	}
	public void setReturnActionUrl(String returnActionUrl) {
		this.returnActionUrl = returnActionUrl;
	}
	
	public String getStartTimeOfDayHours() {
		return startTimeOfDayHours;
	}
	public void setStartTimeOfDayHours(String startTimeOfDayHours) {
		this.startTimeOfDayHours = startTimeOfDayHours;
	}
	public String getStartTimeOfDayMinutes() {
		return startTimeOfDayMinutes;
	}
	public void setStartTimeOfDayMinutes(String startTimeOfDayMinutes) {
		this.startTimeOfDayMinutes = startTimeOfDayMinutes;
	}
	
	public String getEndTimeOfDayHours() {
		return endTimeOfDayHours;
	}
	public void setEndTimeOfDayHours(String endTimeOfDayHours) {
		this.endTimeOfDayHours = endTimeOfDayHours;
	}
	public String getEndTimeOfDayMinutes() {
		return endTimeOfDayMinutes;
	}
	public void setEndTimeOfDayMinutes(String endTimeOfDayMinutes) {
		this.endTimeOfDayMinutes = endTimeOfDayMinutes;
	}
	@Override
	public void setFormFromModel() {
		super.setFormFromModel();
	}
	@Override
	public void setModelFromForm() {
		super.setModelFromForm();
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getAutoApprove() {
		return autoApprove;
	}
	public void setAutoApprove(int autoApprove) {
		this.autoApprove = autoApprove;
	}
	public String getRepeat() {
		return repeat;
	}
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}
	public String getHd() {
		return hd;
	}
	public void setHd(String hd) {
		this.hd = hd;
	}
	public String getLive() {
		return live;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public String[] getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String[] dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	
	public DateTimeRangeModel getDateTimeRangeModel() {
		return dateTimeRangeModel;
	}
	public void setDateTimeRangeModel(DateTimeRangeModel model) {
		this.dateTimeRangeModel = model;
	}
	
	public void setRmIds(List<RmSummary> rmSummary) {
		// Appends "id," for each entry, then cuts at the last comma; ids 4 and 7 give "4,7," and
		// then "4,7". An empty list stores "".
		StringBuilder rmsList = new StringBuilder();
		for(RmSummary rm : rmSummary){
			rmsList.append(rm.getRmId()).append(",");
		}
		if(null==rmSummary || rmSummary.size()<=0){
			this.rmIdsCommaSeparated = "";
		}else{
			this.rmIdsCommaSeparated = rmsList.substring(0,rmsList.lastIndexOf(","));
		}
	}
	public String getChannelIdsCommaSeparated() {
		return channelIdsCommaSeparated;
	}
	public void setChannelIdsCommaSeparated(String channelIdsCommaSeparated) {
		this.channelIdsCommaSeparated = channelIdsCommaSeparated;
	}
	public String getProgramIdsCommaSeparated() {
		return programIdsCommaSeparated;
	}
	public void setProgramIdsCommaSeparated(String programIdsCommaSeparated) {
		this.programIdsCommaSeparated = programIdsCommaSeparated;
	}
	public String getSeriesIdsCommaSeparated() {
		return seriesIdsCommaSeparated;
	}
	public void setSeriesIdsCommaSeparated(String seriesIdsCommaSeparated) {
		this.seriesIdsCommaSeparated = seriesIdsCommaSeparated;
	}
	public String getRmIdsCommaSeparated() {
		return rmIdsCommaSeparated;
	}
	public void setRmIdsCommaSeparated(String rmIdsCommaSeparated) {
		this.rmIdsCommaSeparated = rmIdsCommaSeparated ;
	}
	
	public void setRmsMoveFlag (boolean temp) {
		
		this.rmsMoveFlag = temp;
	}
	
	public boolean getRmsMoveFlag() {
		
		return this.rmsMoveFlag;
	}
	
	public String[] getApprovedRm() {
		return approvedRm;
	}
	public void setApprovedRm(String[] approvedRm) {
		
		
		
		this.approvedRm = approvedRm;
		
	}
	public String[] getExcludedRm() {
		return excludedRm;
	}
	public void setExcludedRm(String[] excludedRm) {
		
		this.excludedRm = excludedRm;
	
	}
	public void setChannelIds(String[] channelIds) {
		// When the helper returns null the previous value is kept rather than cleared; the same
		// holds for the program, series and RM id setters below.
		String value = CommonUtils.getCommaSeparatedStringValues(channelIds);
		if(value != null ) {
		    this.channelIdsCommaSeparated = value;
		}
	}
	public String[] getChannelIds() {
		return CommonUtils.getStringArrayFromCommaSeparatedValues(channelIdsCommaSeparated);
	}
	public void setProgramIds(String[] programIds) {
		String value = CommonUtils.getCommaSeparatedStringValues(programIds);
		if ( value != null) {
		   this.programIdsCommaSeparated = value;
		}
	}
	public String[] getProgramIds() {
		return CommonUtils.getStringArrayFromCommaSeparatedValues(programIdsCommaSeparated);
	}
	public void setSeriesIds(String[] seriesIds) {
		String value =  CommonUtils.getCommaSeparatedStringValues(seriesIds);
		if ( value != null) {
		  this.seriesIdsCommaSeparated = value;
		}
	}
	public String[] getSeriesIds() {
		return CommonUtils.getStringArrayFromCommaSeparatedValues(seriesIdsCommaSeparated);
	}
	
	public void setRmIds(Long[] rmIds) {
		String value = CommonUtils.getCommaSeparatedStringValues(rmIds);
		if ( value != null ) {
			this.rmIdsCommaSeparated = value;
		}
	}
	
	public Long[] getRmIds() {
		// Re-parsed from the string on each call, so callers get a fresh array rather than a
		// shared one.
		return CommonUtils.getLongArrayFromCommaSeparatedValues(rmIdsCommaSeparated);
		
	}
	public String getName() {
		// Trims surrounding blanks when not null; a null name is returned as is.
		return name == null ? name:name.trim();
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getExcludedRmIdsCommaSeparated() {
		return excludedRmIdsCommaSeparated;
	}
	public void setExcludedRmIdsCommaSeparated(String excludedRmIdsCommaSeparated) {
		this.excludedRmIdsCommaSeparated = excludedRmIdsCommaSeparated;
	}
	public void setExcludedRmIds(List<RmSummary> rmSummary) {
		// Same building rule as setRmIds(List), writing the excluded-RM string instead.
		StringBuilder rmsList = new StringBuilder();
		for(RmSummary rm : rmSummary){
			rmsList.append(rm.getRmId()).append(",");
		}
		if(null==rmSummary || rmSummary.size()<=0){
			this.excludedRmIdsCommaSeparated = "";
		}else{
			this.excludedRmIdsCommaSeparated = rmsList.substring(0,rmsList.lastIndexOf(","));
		}
	}
	
	public Long[] getExcludedRmIds()
	{
		// Passes the stored string when it has content and an empty string otherwise, so the
		// parser always sees "" for an empty field.
		String excludedRmIds="";
		if(excludedRmIdsCommaSeparated.length()>0)
		{
			excludedRmIds=excludedRmIdsCommaSeparated;
		}
		return CommonUtils.getLongArrayFromCommaSeparatedValues(excludedRmIds);
		
	}
	public String getExcludedNARmIdsCommaSeparated() {
		return excludedNARmIdsCommaSeparated;
	}
	public void setExcludedNARmIdsCommaSeparated(
			String excludedNARmIdsCommaSeparated) {
		this.excludedNARmIdsCommaSeparated = excludedNARmIdsCommaSeparated;
	}
	
	
	/**
	 * Copies form fields into the model; offsets, priority and metadata are read from the
	 * inherited map, so that map must already hold the submitted values.
	 */
	protected void loadValuesIntoModel(RightsRulesParentModel model) {
		model.setName(this.getName());
		model.setState(this.getState());
		
		// Codes 1 and 2 both mean auto-approve; the model keeps only a boolean, so the distinction
		// between them is not written here.
		if((this.getAutoApprove() == 1) || (this.getAutoApprove() == 2)) {
			model.setAutoApprove(Boolean.TRUE);
		}
		else {
			model.setAutoApprove(Boolean.FALSE);

		}
		model.setStartDate(this.getDateTimeRangeModel().getStartDateTime());
		model.setEndDate(this.getDateTimeRangeModel().getEndDateTime());
		
		if(StringUtils.isNotBlank(this.startTimeOfDayHours) && StringUtils.isNotBlank(this.startTimeOfDayMinutes)) {
			// Hours "9" and minutes "30" become "0 9:30:0"; loadValuesFromModel reads this layout
			// back by splitting on the space and then on colons.
			model.setStartTime( new StringBuilder("0 ").append(this.getStartTimeOfDayHours()).append(":").append(this.getStartTimeOfDayMinutes()).append(":0").toString());
		}
		else {
			// A partly filled time is stored as null here; validateStartAndEndTimeOfDay reports
			// that case separately.
			model.setStartTime(null);
		}
		if(StringUtils.isNotBlank(this.endTimeOfDayHours) && StringUtils.isNotBlank(this.endTimeOfDayMinutes)) {
			model.setEndTime(new StringBuilder("0 ").append(this.getEndTimeOfDayHours()).append(":").append(this.getEndTimeOfDayMinutes()).append(":0").toString());
		}
		else {
			model.setEndTime(null);
		}
		model.setDayOfWeek(CommonUtils.getCommaSeparatedStringValues(this.getDayOfWeek()));
		model.setRepeat(this.getRepeat());
		model.setHd(this.getHd());
		model.setLive(this.getLive());
		
		OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails(this.getMap());
		
		Integer offsetstartTime= offsetPriorityDetails.getOffsetStartTime();
		Integer offsetendTime= offsetPriorityDetails.getOffsetEndTime();
		
		// Integer offsets become BigDecimal for the model; a missing offset stays null instead of
		// turning into zero.
		if (offsetstartTime==null) {
			model.setOffsetStartTime(null);
			}
		else {
			model.setOffsetStartTime(BigDecimal.valueOf(offsetstartTime.longValue()));
			}
		if (offsetendTime==null) {
			model.setOffsetEndTime(null);
			}
		else {
			 model.setOffsetEndTime(BigDecimal.valueOf(offsetendTime.longValue()));
			}
		model.setPriority(offsetPriorityDetails.getPriority());
		
		MetadataModel metadataModel = new MetadataModel(this.getMap());
		// Categories are joined with colons into the metadata built from the map, replacing any
		// category value that map produced.
		metadataModel.setCategory(CommonUtils.getColonSeparatedStringValues(this.getCategories()));
		model.setMetadataModel(metadataModel);
	}
	
	private String buildDynamicExpression(){
		return null;
	}
	
	/**
	 * Fills the form from a model; the reverse of loadValuesIntoModel, also writing offsets,
	 * priority and metadata back into the inherited map for display.
	 */
	protected void loadValuesFromModel(RightsRulesParentModel model) {
		this.setName(model.getName());
		this.setState(model.getState());
		
		// Auto-approve code: false gives 0, true with a non-empty dynamic expression gives 2, true
		// otherwise gives 1.
		if(model.getAutoApprove() == false) {
			this.setAutoApprove(0);
		}
		else if(model.getAutoApprove() == true && (model.getDynamicExpression()!=null) && !model.getDynamicExpression().isEmpty()) {
			this.setAutoApprove(2);		
		}
		else {
			this.setAutoApprove(1);	
		}
		this.getDateTimeRangeModel().setStartDateTime(model.getStartDate());
		this.getDateTimeRangeModel().setEndDateTime(model.getEndDate());
		
		if(StringUtils.isNotBlank(model.getStartTime())) {
			// Expects the "0 H:M:0" layout; "0 9:30:0" splits into "0" and "9:30:0", then into
			// "9", "30" and "0". A non-blank value lacking the space or colon would throw
			// ArrayIndexOutOfBoundsException.
			String[] startTimesplit = model.getStartTime().split(" ");
			String[] startHoursAndMinutesSplit = startTimesplit[1].split(":");
			this.setStartTimeOfDayHours(startHoursAndMinutesSplit[0]);
			this.setStartTimeOfDayMinutes(startHoursAndMinutesSplit[1]);
		}
		if(StringUtils.isNotBlank(model.getEndTime())) {
			String[] endTimesplit = model.getEndTime().split(" ");
			String[] endHoursAndMinutesSplit = endTimesplit[1].split(":");
			this.setEndTimeOfDayHours(endHoursAndMinutesSplit[0]);
			this.setEndTimeOfDayMinutes(endHoursAndMinutesSplit[1]);
		}
		this.setDayOfWeek(CommonUtils.getStringArrayFromCommaSeparatedValues(model.getDayOfWeek()));
		this.setRepeat(model.getRepeat());
		this.setHd(model.getHd());
		this.setLive(model.getLive());
		// A fresh details object carries only the three model values before they are written into
		// the map.
		OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails();
		offsetPriorityDetails.setOffsetStartTime(model.getOffsetStartTime());
		offsetPriorityDetails.setOffsetEndTime(model.getOffsetEndTime());
		offsetPriorityDetails.setPriority(model.getPriority());
		offsetPriorityDetails.populateMapFromOffsetPriorityDetails(this.getMap());
		MetadataModel metadataModel = model.getMetadataModel(); 
		metadataModel.populateMetadataModelMap(this.getMap());
		
		// Categories come from the same metadata object just written to the map, split on colons.
		this.setCategories(CommonUtils.getStringArrayFromColonSeparatedValues(metadataModel.getCategory()));
	}
	
	/**
	 * Refreshes only metadata, categories and offset/priority entries in the map, leaving the
	 * other form fields untouched.
	 */
	public void populateMetadataAndOffsetPriorityIntoMap(RightsRulesParentModel model) {
		MetadataModel metadataModel = model.getMetadataModel(); 
		metadataModel.populateMetadataModelMap(this.getMap());
		
		this.setCategories(CommonUtils.getStringArrayFromColonSeparatedValues(metadataModel.getCategory()));
		
		OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails();
		offsetPriorityDetails.populateMapFromOffsetPriorityDetails(this.getMap());
	}

	public long[] getSelectedIds() {
		return selectedIds;
	}
	public void setSelectedIds(long[] selectedIds) {
		this.selectedIds = selectedIds;
	}
	
	@Override
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		
		// Every check below adds to this one collection, so its size at any point counts errors
		// from the parent and from earlier steps.
		ActionErrors errors = super.validate(mapping, request);
		validateStartAndEndDates(errors);

		validateStartAndEndTimeOfDay(errors);
		
		OffsetPriorityDetails.validate(getMap(), errors);
		
		MetadataModel metadataModel = new MetadataModel(getMap());
		// Billing id is optional; when present it must be letters and digits only and at most 5
		// characters. "AB-123" fails both and yields two messages.
		if ( null != metadataModel.getBillingId() && !metadataModel.getBillingId().isEmpty() ) {
			if (!Pattern.matches("[0-9A-Za-z]+",metadataModel.getBillingId())) {
		    	errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.billingIdOnlyAlphaNumeric"));
			}
			if ( metadataModel.getBillingId().length() > 5 ) {
		    	errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.billingIdLengthMaximum"));
			}
		}
		
		
		String[] channelIds = this.getChannelIds();
		
		// Scratch values reused for each station; they are reset at the top of each iteration.
		boolean rmFound = false;
		int cnt = 0;
		int rmIndex = 0;
		StringBuilder rmNames = null;
		List<RmSummary> rmSummaryList = null;
		// Holds a single station id for the lookup and is cleared after each use.
		List<String> stationIdList = new ArrayList<String>(1);
		String stationName = null;
		
		if ( null != channelIds && channelIds.length > 0 ) {
		
			for ( String stationId : channelIds ) {
				try {
					// Fetches the RMs linked to this station, limited to the user's RM list; any
					// failure is treated as an empty list, which then reports the station as
					// having no approved RM.
					rmSummaryList = RCSHelperFactory.getHelperFactory().getRmHelper().getRmSummaryList(new String[] { stationId }, getUserRmIdList(request));
				} catch (Exception ex) {
					//ignore
					rmSummaryList = new ArrayList<RmSummary>(0);
				} 
				
				rmFound = false;
				cnt = 0;
				rmNames = new StringBuilder();
				
				// Stops at the first RM of the station that appears among the selected ids; until
				// then the names of unmatched RMs are joined with ", " for the message.
				for ( RmSummary rmSummary : rmSummaryList ) {
					rmIndex = ArrayUtils.indexOf(this.getRmIds(), rmSummary.getRmId());
					
					if ( rmIndex != -1) {
						rmFound = true;
						break;
					} else {
						if ( cnt++ != 0) {
							rmNames.append(", ");
						}
						rmNames.append(rmSummary.getName());
					}
				}
				
				// Reached when none of the station's RMs was selected, including when the station
				// has none; the message shows the station call sign and the unmatched RM names.
				if ( !rmFound) {
					
					stationIdList.add(stationId);
					List<StationSummary> stationSummaryList = null;
					
					// A failed station lookup is logged and the message falls back to an empty
					// call sign, so validation still completes.
					try {
						stationSummaryList = RCSHelperFactory.getHelperFactory().getStationHelper().getStationsByIds(stationIdList);
					} catch (RCSException e) {
						LOG.error("Exception occured during the validation", e);
					}
					if(stationSummaryList != null && !stationSummaryList.isEmpty()) {
						stationName = stationSummaryList.get(0).getCallSign();
					} else {
						stationName = "";
					}
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.stationsRMNotInApprovals", new Object[] {stationName,  rmNames.toString()} ));
					stationIdList.clear();
				}
				
				
			}
		}
		// Categories are read from the request parameters, not from the form field; a missing or
		// empty first value gives the required-category error, and a colon-joined text over 2000
		// characters gives the size error.
		if ((null != request.getParameter("categories") && !request.getParameter("categories").isEmpty())) {
			String[] category = request.getParameterValues("categories");
			String actualCategory = CommonUtils.getColonSeparatedStringValues(category);
			if ( actualCategory.length() > 2000) {
		    	errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.categoryjoinedsize"));
				
			}
				
		} else {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.category"));
		}
		return errors;
	}
	
	/**
	 * Hours and minutes must be given together; then start and end are compared as HHMM numbers,
	 * but only when no error at all has been recorded so far.
	 */
	public void validateStartAndEndTimeOfDay(ActionErrors errors) {
		
		if    ( (StringUtils.isNotBlank(this.startTimeOfDayHours) || StringUtils.isNotBlank(this.startTimeOfDayMinutes))
				&& 
				!(StringUtils.isNotBlank(this.startTimeOfDayHours) && StringUtils.isNotBlank(this.startTimeOfDayMinutes)) ) {
			
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startTimeOfDayHoursAndMinutesEmpty"));
			
		}
				
		if ((StringUtils.isNotBlank(this.endTimeOfDayHours) || StringUtils.isNotBlank(this.endTimeOfDayMinutes))
				&& 
				!(StringUtils.isNotBlank(this.endTimeOfDayHours) && StringUtils.isNotBlank(this.endTimeOfDayMinutes))) {
			
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.endTimeOfDayHoursAndMinutesEmpty"));	
			
		}
		
		// You should not get multiple errors when startTimeOfDay definition is incorrect
		if (errors.size() == 0) {
			// Start time of day is not defined (defaults to 00:00), so an end time of day of 0:0
			// would equal the default start and must not pass this validation
			if (!StringUtils.isNotBlank(this.startTimeOfDayHours) && !StringUtils.isNotBlank(this.startTimeOfDayMinutes) &&
				( StringUtils.isNotBlank(this.endTimeOfDayHours) && StringUtils.isNotBlank(this.endTimeOfDayMinutes) &&
				( this.endTimeOfDayHours.trim().equals("0") && this.endTimeOfDayMinutes.trim().equals("0")) ) ) {

				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.defaultStartTimeOfDayEqualsToEndTimeOfDay"));
				
			} else if (StringUtils.isNotBlank(this.startTimeOfDayHours) && StringUtils.isNotBlank(this.startTimeOfDayMinutes) &&
					StringUtils.isNotBlank(this.endTimeOfDayHours) && StringUtils.isNotBlank(this.endTimeOfDayMinutes) &&
					this.startTimeOfDayHours.equals(this.endTimeOfDayHours) && this.startTimeOfDayMinutes.equals(this.endTimeOfDayMinutes)) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startTimeOfDayEqualsToEndTimeOfDay"));
			}else  {
				
				
				// Defaults used when a side is blank: start 0000 and end 2359. Parts of one
				// character get a leading zero, so "9" and "5" give "0905", which parses to 905.
				int startTimeOfDayInt = 0;
				int endTimeOfDayInt = 2359;
				StringBuilder s = new StringBuilder();
				StringBuilder e = new StringBuilder();
				if (this.startTimeOfDayHours.trim().length() == 1) {
					s.append("0").append(this.startTimeOfDayHours);
				} else {
					s.append(this.startTimeOfDayHours);
				}
				if (this.startTimeOfDayMinutes.trim().length() == 1) {
					s.append("0").append(this.startTimeOfDayMinutes);
				} else {
					s.append(this.startTimeOfDayMinutes);
				}

				if (this.endTimeOfDayHours.trim().length() == 1) {
					e.append("0").append(this.endTimeOfDayHours);
				} else {
					e.append(this.endTimeOfDayHours);
				}
				if (this.endTimeOfDayMinutes.trim().length() == 1) {
					e.append("0").append(this.endTimeOfDayMinutes);
				} else {
					e.append(this.endTimeOfDayMinutes);
				}

				// Parsing happens only for a side whose hours are filled; the earlier pair checks
				// guarantee its minutes are filled too.
				if (StringUtils.isNotBlank(this.startTimeOfDayHours)) { // Predefining start time of day to 00 00
					startTimeOfDayInt = Integer.parseInt(s.toString());
				}
				if (StringUtils.isNotBlank(this.endTimeOfDayHours)) {   // Predefining end time of day to 23 59
					endTimeOfDayInt = Integer.parseInt(e.toString());
				}
				
				
			
				// Start 9:05 (905) and end 17:30 (1730) pass. Start "9":"5" and end "09":"05" are
				// not equal as strings, so they reach here, where 905 is not below 905 and this
				// error is added.
				if (endTimeOfDayInt <= startTimeOfDayInt) {
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startTimeOfDayBeforeEndTimeOfDay"));
					
				}
			
			}		
		}
		
		
		return;
	}

	/**
	 * Dates must come as a pair; with no dates at all, any non-zero hour, minute or second part on
	 * either side is reported as a missing date.
	 */
	private void validateStartAndEndDates(ActionErrors errors) {
		DateTimeRangeModel date = this.getDateTimeRangeModel();
		
		String strStartDate = this.getDateTimeRangeModel().getStartDate();
		String strEndDate = this.getDateTimeRangeModel().getEndDate();
		
		
		// When either date string is present, a missing partner is reported and the parent's range
		// check still runs; any exception from these checks is logged and adds no error.
		if ( (null != strStartDate && !strStartDate.isEmpty()) || (null != strEndDate && !strEndDate.isEmpty()) ) {
			try {
				
				if( ((null == strStartDate || strStartDate.isEmpty()) && (null != strEndDate && !strEndDate.isEmpty())) || 
				    ((null != strStartDate && !strStartDate.isEmpty())  && (null == strEndDate || strEndDate.isEmpty())) ) {
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.bothDatesRequired"));
				} 
				
				super.validateStartAndEndDates(errors, this.getDateTimeRangeModel());	
			} catch (Exception e) {
				LOG.error("Error while validating the form fields", e);
			}
		}
		else if((null == strStartDate || strStartDate.isEmpty()) && (null == strEndDate || strEndDate.isEmpty())) {
			if (date.getStartHours() != 0 || date.getStartMinutes() != 0 || date.getStartSeconds() != 0) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startDateEmpty"));
				}
			if (date.getEndHours() != 0 || date.getEndMinutes() != 0 || date.getEndSeconds() != 0) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.endDateEmpty"));
				}
		}
		return;	
	}

	public void setHasDeleteOption(boolean hasDeleteOption) {
		this.hasDeleteOption = hasDeleteOption;
	}
	public boolean isHasDeleteOption() {
		return hasDeleteOption;
	}
	
	
	/**
	 * Static and shared by every form instance; synchronizedSet makes single add, remove and
	 * contains calls atomic, while iterating the set needs an explicit lock on it.
	 */
	public static final Set<String> beingProcessedRights = Collections.synchronizedSet(new HashSet<String>(2));
	public static final Set<String> beingProcessedRules  = Collections.synchronizedSet(new HashSet<String>(2));

	public String[] getCategories() {
		return categories;
	}
	public void setCategories(String[] categories) {
		this.categories = categories;
	}
	public String getCategoriesWithNewLines() {
		// Joins categories with "\n" and no trailing newline; ["News", "Sport"] gives
		// "News\nSport", and an empty array gives "".
		StringBuilder multipleCategories = new StringBuilder();
		int totalNum =categories.length;
		for (int i=0; i< totalNum; i++) { 
			multipleCategories.append(categories[i]);
			if (i<(totalNum-1)) {
				multipleCategories.append("\n");
			}
		}
		return multipleCategories.toString();
	}
}
