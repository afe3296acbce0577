package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

/**
 * This class holds the map - which is used to hold 'dynamic' form fields of a given
 * JSP page
 */
public abstract class BaseForm extends ValidatorForm {
	
	private static final long serialVersionUID = -1587177788734235831L;
    private static final Log LOG = LogFactory.getLog(BaseForm.class);
	/**
	 * Holds dynamic fields by name; getMap hands out this same map, so subclasses fill it
	 * directly.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>(5);
	
	public abstract void setFormFromModel();
	public abstract void setModelFromForm();
	
	/**
	 * Utility method to construct Date from String date values
	 */
	public Date getDate(String date, String month, String year) {
		
		// Month follows Calendar numbering from zero, so month "0" is January. clear() drops the
		// current time, giving midnight in the default time zone. Non-numeric or null parts throw
		// NumberFormatException; the lenient calendar rolls overflow, so month "12" becomes
		// January of the next year.
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));

		return calendar.getTime();
	}

	public int getDate(Date date) {
		return getDateField(date, Calendar.DATE);
	}

	/**
	 * Zero-based like Calendar.MONTH: January returns 0.
	 */
	public int getMonth(Date date) {
		return getDateField(date, Calendar.MONTH);
	}

	public int getYear(Date date) {
		return getDateField(date, Calendar.YEAR);
	}
	
	/**
	 * This is a utility method to pick off the desired field from a given Date type
	 * @param date - is the Date to be examined
	 * @param field - is the desired field of Date to be calcualted (eg as defined by Calendar.Date, Calendar.MONTH etc)
	 * @return an int which is the field value
	 */
	public int getDateField(Date date, int field) {
		
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.clear();
		calendar.setTime(date);

		return calendar.get(field);
	}

	/**
	 * This is utility method to return day, month and year values from a given date
	 * into an int[] (in that order). 
	 * @param date - the given date
	 * @return an int[] indexed with day, month and year (in that order)
	 */
	public int[] getDateFields(Date date) {
		
		// Index 1 holds the zero-based month, matching getMonth and the month argument of getDate.
		int[] dateFields = new int[3];
		
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.clear();
		calendar.setTime(date);

		dateFields[0] = calendar.get(Calendar.DATE);
		dateFields[1] = calendar.get(Calendar.MONTH);
		dateFields[2] = calendar.get(Calendar.YEAR);
		
		return dateFields;
	}
	
	/**
	 * Utility method to set the key/value pair in the 'map'
	 */
	public void setValue(String key, Object value) {
		map.put(key, value);
	}
	
	/**
	 * Utility method to retrieve the value of the 'key' if it exists
	 */
	public Object getValue(String key) {
		// A null value fails instanceof and comes back through the else branch; only String values
		// are trimmed.
		if(map.get(key) instanceof String)
			return (map.get(key)==null)?null:map.get(key).toString().trim();
		else
			return map.get(key);
	}

	public void setMap(HashMap<String, Object> hashMap) {
		map = hashMap;
	}
	
	public HashMap<String,Object> getMap() {
		return map;
	}

	public RCSHelperFactory getHelperFactory() {
		return RCSHelperFactory.getHelperFactory();
	}
	
	protected Long getUserId(HttpServletRequest request) throws Exception {
		// Expects the session to hold the id as a String; a missing or non-numeric value throws
		// NumberFormatException, any other type ClassCastException.
		String userid = (String)request.getSession().getAttribute("userid");
		return Long.parseLong(userid);
	}	
	
    protected List<Long> getUserRmIdList(HttpServletRequest request) throws Exception {
    	Long userid = Long.parseLong((String)request.getSession().getAttribute("userid"));
		return UserArmPlugIn.getRmIds(userid);
	}
	
	/**
	 * This is utility method to validate start and end date fields entered in the form fields
	 * @param actionErrors - Action errors object which will contain the error message
	 * @param dateTimeRangeModel - the value object containing the start and end date fields
	 */
	public ActionErrors validateStartAndEndDates(ActionErrors actionErrors,DateTimeRangeModel dateTimeRangeModel) {
		
		// Adds to and returns the same actionErrors object that was passed in.
		String strStartDate=dateTimeRangeModel.getStartDate();
		String strEndDate=dateTimeRangeModel.getEndDate();
		
		//Since Start Date and End Date is empty, if any values present in the start time, then display error message	
		if((strStartDate == null || strStartDate.isEmpty()) && (strEndDate == null || strEndDate.isEmpty())) {
			if(dateTimeRangeModel.getStartHours()!=0||dateTimeRangeModel.getStartMinutes()!=0||dateTimeRangeModel.getStartSeconds()!=0) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startDateEmpty"));
			}
			
			//Since Start Date and End Date is empty, if any values present in the end time, then display error message	
			if(dateTimeRangeModel.getEndHours()!=0||dateTimeRangeModel.getEndMinutes()!=0||dateTimeRangeModel.getEndSeconds()!=0) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.endDateEmpty"));
			}
			
			return actionErrors;
		}
		
		try {
			Date startDate = null;
			if(strStartDate!=null && !strStartDate.isEmpty()) {
				startDate=CommonUtils.convertToDate(strStartDate);
				if(startDate == null) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startDateFormatInvalid"));
				} else {
									
					// The third dash-separated part must be exactly four characters, so a year
					// written "20" fails even if convertToDate accepted it. With fewer than three
					// parts the index throws; the catch logs it and the ordering check is skipped.
					String dateArr[]=strStartDate.split("-");
					
					if(dateArr[2]!=null&&dateArr[2].trim().length()!=4){
						actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startDateFormatInvalid"));
					}
				}
			}
			
			Date endDate=null;
			if(strEndDate!=null && !strEndDate.isEmpty()) {
				endDate=CommonUtils.convertToDate(strEndDate);
				if(endDate == null) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.endDateFormatInvalid"));
				} else {
	
					String dateArr[]=strEndDate.split("-");
					
					if(dateArr[2]!=null&&dateArr[2].trim().length()!=4){
						actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.endDateFormatInvalid"));
					}
				}
			}
			
			// Ordering is checked only when both dates parsed; equal start and end values also
			// fail, since a result of 0 counts.
			if(startDate!=null&&endDate!=null){	
				int result=dateTimeRangeModel.getStartDateTime().compareTo(dateTimeRangeModel.getEndDateTime());		
				if(result >=  0) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("common.startDateShouldNotExceedEndDate"));
				}		
			}
		}
		catch(Exception exec) {
			LOG.error("Error while validating the form start and end date fields", exec);
		}
		
		return actionErrors;
	}	
}
