package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.IContractHelper;
import com.sysavio.tstv.rcs.helper.IRightsHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Form holding the fields of a right.
 */
public class RightsForm extends RightsRulesParentForm 
{
    private static final Log LOG = LogFactory.getLog(RightsForm.class);
    private static final long serialVersionUID = 501790189549429824L;

	/**
	 * A value of 0 marks a right that is being created; validate loads the stored right only when
	 * this is greater than 0.
	 */
	private long rightId;
	private long contractId;
	private long copyrightHolderId;
	/**
	 * Filled only by loadValuesFromRight, already formatted in the UI display time zone.
	 */
	private String createDateString;

	//recording restrictions	
	private String[] rtiRestriction = {""};
	/**
	 * Each restriction array starts as a one-element array holding an empty string rather than
	 * null. validate reads the restrictions from the parent's map, not from these arrays.
	 */
	private String[] vodRestriction = {""};
	private String[] qcRestriction = {""};

	/**
	 * Does not set ContractId and CopyrightHolderId
	 * @param right
	 */
	public void loadValuesIntoRight( final Right right ) 
	{
		right.setRightId( getRightId() );	
		this.loadValuesIntoModel( right );
		// An autoApprove value of 2 stores a fixed expression on the schedule's request-record
		// flag. Any other value, for example 1, clears the expression to null.
		if (getAutoApprove() == 2) 
			right.setDynamicExpression( "UPPER(SCHEDULE.REQUEST_RECORD) = 'Y'" );
		else right.setDynamicExpression( null );		
	}
	
	/**
	 * Loads the form fields from the given right.
	 * @param right
	 */
	public void loadValuesFromRight( final Right right ) 
	{
		this.setRightId( right.getRightId() );
		this.contractId = right.getContract().getContractId();
		this.copyrightHolderId = right.getContract().getCopyrightHolder().getCopyrightHolderId();

		/*
		 * get rights createDate first, convert it to string and format according to UI display time zone
		 */
		Date createDate = right.getCreateDate();
		// The creation date is moved into a Calendar so it can be formatted for display; a right
		// with no creation date would throw here.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( createDate.getTime() );
		this.createDateString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone( cal );

		this.loadValuesFromModel( right );
	}

	public String getCreateDateString() {
		return createDateString;
	}

	public void setCreateDateString(String createDateString) {
		this.createDateString = createDateString;
	}

	public long getContractId() {
		return contractId;
	}

	public void setContractId(long contractId) {
		this.contractId = contractId;
	}

	public long getCopyrightHolderId() {
		return copyrightHolderId;
	}

	public void setCopyrightHolderId(long copyrightHolderId) {
		this.copyrightHolderId = copyrightHolderId;
	}

	public String[] getRtiRestriction() {
		return rtiRestriction;
	}

	public void setRtiRestriction(String[] rtiRestriction) {
		this.rtiRestriction = rtiRestriction;
	}

	public String[] getVodRestriction() {
		return vodRestriction;
	}

	public void setVodRestriction(String[] vodRestriction) {
		this.vodRestriction = vodRestriction;
	}

	public String[] getQcRestriction() {
		return qcRestriction;
	}

	public void setQcRestriction(String[] qcRestriction) {
		this.qcRestriction = qcRestriction;
	}

	public long getRightId() {
		return rightId;
	}

	public void setRightId(long rightId) {
		this.rightId = rightId;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) 
	{
		// Messages from the parent's validation come first. Every check below adds to the same
		// list, so several errors can be reported at once.
		ActionErrors actionErrors = super.validate(mapping, request);
		try
		{
			// The name check runs only when a name is given; the current rightId is passed to the
			// helper together with the name.
			if( getName() != null && !getName().isEmpty() )
			{
				IRightsHelper rightsHelper = RCSHelperFactory.getHelperFactory().getRightsHelper();
				if (rightsHelper.isRightExists(getRightId(), getName())){
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage(
							"rights.duplicateRightTitle")); 
				}
			}	
			// A new right with no contract chosen gets an error. The lookup below still runs with
			// contractId 0.
			if( getRightId() == 0 && getContractId() == 0 ) //creating Rights and contract is not defined
			{
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.contractTitleIsRequired"));
			}
			IContractHelper contractHelper = RCSHelperFactory.getHelperFactory().getContractHelper();
			Contract contract = null;
			Right right = null;		
			// For an existing right, the contract comes from the stored right and replaces
			// whatever ids the request carried. For a new right, the contract is looked up by the
			// submitted contractId.
			if( getRightId() > 0 ) 
			{
				right = RCSHelperFactory.getHelperFactory().getRightsHelper().getRight(getRightId());
				contract = right.getContract();
				contractId = contract.getContractId();
				copyrightHolderId = contract.getCopyrightHolder().getCopyrightHolderId();
			} else
			{
				contract = contractHelper.getContract( getContractId() );
			}
			
			// A right cannot have state 1 while its contract has status 0. The null check skips
			// this rule when no contract was found.
			if( getState() == 1 && contract != null && contract.getStatus() == 0 )
			{
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rights.canNotBeActive"));
			}
			
			// Runs only when channels are chosen. It reports every selected RM that none of the
			// chosen channels covers, all in one message. For RMs named A and B, the message
			// argument is "\n A\n B".
			if (StringUtils.isNotBlank(getChannelIdsCommaSeparated())) 
			{
				RmHelper rmHelper = RCSHelperFactory.getHelperFactory().getRmHelper();
				List<RmSummary> rms = rmHelper.getRmsNotCoveredByStations( Arrays.asList( getRmIds() ), Arrays.asList( getChannelIds() ) );
				if( rms != null && !rms.isEmpty() )
				{
					StringBuilder sbRms = new StringBuilder();				
					for (Iterator iterator = rms.iterator(); iterator.hasNext();) 
					{
						RmSummary rmSummary = (RmSummary) iterator.next();
						sbRms.append("\n ").append(rmSummary.getName());				
					}
					
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("rights.noChannelsForRms", 
							sbRms.toString()));
				}
			}
			
			if (right != null ) 
			{
				String recordingMode = (String) this.getMap().get("recordingMode");
				// A missing recording mode, or one whose trimmed value differs from the stored
				// mode, counts as a change. A change is refused while the right has current or
				// future recordings.
				if( recordingMode == null || !recordingMode.trim().equals(right.getRecordingMode()) ) 
				{
					if( RCSHelperFactory.getHelperFactory().getRightsHelper().
							areCurrentOrFutureRecordingsExist( right.getRightId() ) ) 
					{
						actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("rights.recordingModeChangeNotAllowed"));
					}
				}
			}
			
			//Start Date and End Date should be in Contract Effective date and expiry date
			validateStartAndEndDates(actionErrors, contract);
			
			//validating recording restrictions
			String recordingMode = (String) this.getMap().get("recordingMode");
			
			// All three restriction objects are created, but only those that match the submitted
			// mode are filled from the map and checked.
			PlaybackWindowRestrictions vodRestrictions = new PlaybackWindowRestrictions();
			PlaybackWindowRestrictions rtiRestrictions  = new PlaybackWindowRestrictions();
			PlaybackWindowRestrictions qcRestrictions = new PlaybackWindowRestrictions();
			// The first chain handles "VOD" and "RTI"; the second handles "QC" and "RTI & VOD",
			// where both durations are checked. For example, "RTI & VOD" with a VOD duration of 0
			// and an RTI duration of 5 adds only the VOD error.
			if("VOD".equals(recordingMode)){
				vodRestrictions.populateVODRestriction(this.getMap());
				if(vodRestrictions.getDuration().longValue() <= 0)
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.vodDurationGreaterThanZero"));
			}else if ("RTI".equals(recordingMode)){
				rtiRestrictions.populateRTIRestriction(this.getMap());
				if(rtiRestrictions.getDuration().longValue() <= 0)
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.rtiDurationGreaterThanZero"));
			}
			if("QC".equals(recordingMode)){
				qcRestrictions.populateQCRestriction(this.getMap());
				if(qcRestrictions.getDuration().longValue() <= 0)
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.qcDurationGreaterThanZero"));
			}else if("RTI & VOD".equals(recordingMode)){
				vodRestrictions.populateVODRestriction(this.getMap());
				if(vodRestrictions.getDuration().longValue() <= 0)
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.vodDurationGreaterThanZero"));
				rtiRestrictions.populateRTIRestriction(this.getMap());
				if(rtiRestrictions.getDuration().longValue() <= 0)
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.rtiDurationGreaterThanZero"));
			}
		}catch( RCSException rex )
		{
			// The exception is only logged, not reported to the user. Checks after the failing
			// call are skipped, and the errors gathered so far are still returned.
			LOG.error("Exception occured during the validation", rex);
		}
		// The trial use list is put back only when there are errors, so the rights page can show
		// it again.
		if (actionErrors.size() != 0) {
			//in case there's errors, set trial use config list back into request and let it 
			//be displayed on rights page
			request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", this.getTrialUseSummaryList());
		}
		return actionErrors;
	}

	/**
	 * Runs only when a start or end date string is present. A start date before the contract's
	 * effective date, or an end date after its expiry date, adds one message and returns, so at
	 * most one date message is added. Any exception, including one from a missing contract, is
	 * logged and adds no message.
	 */
	private void validateStartAndEndDates(ActionErrors actionErrors, Contract contract) 
	{
		String strStartDate = getDateTimeRangeModel().getStartDate();
		String strEndDate = getDateTimeRangeModel().getEndDate();
		if( ( strStartDate != null && !strStartDate.isEmpty() ) || ( strEndDate != null && !strEndDate.isEmpty() ) )
		{
			try                       
			{
				Calendar contractEffectiveDate = contract.getEffectiveDate();
				Calendar contractExpiryDate = contract.getExpiryDate();
				Calendar rightStartDate = this.getDateTimeRangeModel().getStartDateTime();
				Calendar rightEndDate = this.getDateTimeRangeModel().getEndDateTime();
				// A positive compareTo means the contract starts later than the right. For
				// example, a contract effective on day 10 and a right starting on day 5 fail this
				// check.
				if (rightStartDate != null && contractEffectiveDate.compareTo(rightStartDate) > 0) 
				{
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.startDateAndEndDatesShouldBeInContractWindow"));
					return;
				}
				if (rightEndDate != null && contractExpiryDate.compareTo(rightEndDate) < 0) 
				{
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rights.startDateAndEndDatesShouldBeInContractWindow"));
					return;
				}
			}
			catch( Exception e )
			{
				LOG.error( "Error while validating the form fields", e );
			}
		}
	}
	
	
	
}
