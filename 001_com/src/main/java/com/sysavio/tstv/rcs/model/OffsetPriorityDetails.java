/*
 * Holds a start and end offset, each kept as minute text, second text and a sign, together with a
 * byte priority. It converts between that form, signed totals in seconds and a string-keyed map. A
 * map fills the text fields and signs directly, with the text trimmed. The getters combine the
 * parts into seconds, and the BigDecimal setters split a second count back into sign, minutes and
 * seconds. The static validate checks the same four map fields and records one error message when
 * any of them is non-numeric.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.RCSConstants;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public class OffsetPriorityDetails extends BaseModel {

	private static final long serialVersionUID = -8875936169312904031L;
	private String offsetStartTimeMinutes = "";
	private String offsetStartTimeSeconds = "";
	private String offsetEndTimeMinutes = "";
	private String offsetEndTimeSeconds = "";
	/**
	 * Medium priority is the default both here and when a map's priority value is missing or
	 * non-numeric.
	 */
	private byte priority = RCSConstants.PriorityConstant.MEDIUM_PRIORITY;
	/**
	 * The getters return a negative total for any sign other than "+", including null.
	 */
	private String offsetStartSign = "+";
	private String offsetEndSign = "+";
	
	
	public OffsetPriorityDetails() {
	}
	
	public OffsetPriorityDetails(Map<String,Object> input) {
		this.populateOffsetPriorityDetailsFromMap(input);
	}
	
	/**
	 * @return Returns the offsetStartTime.
	 */
	public Integer getOffsetStartTime() {
		// Returns null only when both parts are blank; otherwise each part parses leniently. For
		// example, minutes "2" with blank seconds gives 120, or -120 when the sign is not "+".
		if (StringUtils.isBlank(offsetStartTimeMinutes) && StringUtils.isBlank(offsetStartTimeSeconds)) {
			return null;
		}
		
		int minutes = parseIntValue((Object)offsetStartTimeMinutes);
		int seconds = parseIntValue((Object)offsetStartTimeSeconds);
		
		if ("+".equals(getOffsetStartSign())) {
			return minutes * 60 + seconds;
		} else {
			return -1 * (minutes * 60 + seconds);
		}
	}
	
	/**
	 * @param offsetStartTime The offsetStartTime to set.
	 */
	public void setOffsetStartTime(BigDecimal offsetStartTime) {
		// Splits a second count into whole minutes and leftover seconds, dropping any fraction
		// through intValue. For example, -90 gives sign "-", minutes "1" and seconds "30", which
		// getOffsetStartTime turns back into -90. A null argument changes nothing.
		if (offsetStartTime != null) {
			int offsetStart = offsetStartTime.intValue();

			if (offsetStart < 0) {
				offsetStartSign = "-";
			}
			this.offsetStartTimeMinutes = Integer.toString( (offsetStart >= 0) ? (offsetStart / 60) : (-1 * offsetStart / 60 ));
			this.offsetStartTimeSeconds = Integer.toString( (offsetStart >= 0) ? (offsetStart % 60) : (-1 * offsetStart % 60)); 
		}
	}
	/**
	 * @return Returns the offsetEndTime.
	 */
	public Integer getOffsetEndTime() {
		// Follows the same rules as getOffsetStartTime, using the end fields and the end sign.
		if (StringUtils.isBlank(offsetEndTimeMinutes) && StringUtils.isBlank(offsetEndTimeSeconds)) {
			return null;
		}
		
		int minutes = parseIntValue((Object)offsetEndTimeMinutes);
		int seconds = parseIntValue((Object)offsetEndTimeSeconds);
		
		if ("+".equals(getOffsetEndSign())) {
			return minutes * 60 + seconds;
		} else {
			return -1 * (minutes * 60 + seconds);
		}
	}
	/**
	 * @param offsetEndTime The offsetEndTime to set.
	 */
	public void setOffsetEndTime(BigDecimal offsetEndTime) {
		// Mirrors setOffsetStartTime for the end offset; for example, 75 gives minutes "1" and
		// seconds "15".
		if (offsetEndTime != null) {
			int offsetEnd = offsetEndTime.intValue();

			if (offsetEnd < 0) {
				offsetEndSign = "-";
			}
			this.offsetEndTimeMinutes = Integer.toString( (offsetEnd >= 0) ? (offsetEnd / 60) : (-1 * offsetEnd / 60 ));
			this.offsetEndTimeSeconds = Integer.toString( (offsetEnd >= 0) ? (offsetEnd % 60) : (-1 * offsetEnd % 60)); 		
		}
	}
	
	/**
	 * @return Returns the priority.
	 */
	public byte getPriority() {
		return priority;
	}
	/**
	 * @param priority The priority to set.
	 */
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	
	public void populateOffsetPriorityDetailsFromMap(Map<String,Object> input) {
		// Minute and second text is trimmed but not checked here; a missing key stores null, which
		// the getters treat as blank.
		this.offsetStartTimeMinutes = (String) input.get("offsetStartMinute");
		if (this.offsetStartTimeMinutes != null) {
			this.offsetStartTimeMinutes = this.offsetStartTimeMinutes.trim(); 
		}
		this.offsetStartTimeSeconds = (String) input.get("offsetStartSecond");
		if (this.offsetStartTimeSeconds != null) {
			this.offsetStartTimeSeconds = this.offsetStartTimeSeconds.trim(); 
		}
		this.offsetEndTimeMinutes = (String) input.get("offsetEndMinute");
		if (this.offsetEndTimeMinutes != null) {
			this.offsetEndTimeMinutes = this.offsetEndTimeMinutes.trim(); 
		}
		this.offsetEndTimeSeconds = (String) input.get("offsetEndSecond");
		if (this.offsetEndTimeSeconds != null) {
			this.offsetEndTimeSeconds = this.offsetEndTimeSeconds.trim(); 
		}
		// Parses the priority text and narrows it to byte, so values outside -128 to 127 wrap
		// around; missing or non-numeric text falls back to medium.
		this.priority = (byte) parsePriorityValue(input.get("priority"));
		// Signs are copied without checking; a missing key leaves null, which the getters treat as
		// negative.
		this.offsetStartSign = (String) input.get("offsetStartSign");
		this.offsetEndSign = (String) input.get("offsetEndSign");
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both give
	 * 0. Untrimmed text stored through the plain setters also gives 0.
	 */
	private int parseIntValue(Object input) {
		int i = 0;
		try {
			i =  Integer.parseInt((String)input);
		} catch(NumberFormatException nfe) {
			//swallow it
		}
		return i;
	}

	private int parsePriorityValue(Object input) {
		int i = RCSConstants.PriorityConstant.MEDIUM_PRIORITY.byteValue();
		try {
			i =  Integer.parseInt((String)input);
		} catch(NumberFormatException nfe) {
			//swallow it
		}
		return i;
	}
	
	/**
	 * Writes the text fields as they are and the priority as decimal text. Each sign is then
	 * derived from the computed total rather than the stored sign. So a "-" sign with a zero
	 * total, such as "0" and "0", is written as "+", and blank parts also give "+".
	 */
	public void populateMapFromOffsetPriorityDetails(Map<String,Object> input){
		input.put("offsetStartMinute", this.offsetStartTimeMinutes);
		input.put("offsetStartSecond", this.offsetStartTimeSeconds); 
		input.put("offsetEndMinute", this.offsetEndTimeMinutes);
		input.put("offsetEndSecond", this.offsetEndTimeSeconds);
		input.put("priority", String.valueOf(this.priority));
		Integer start = this.getOffsetStartTime();
		Integer end = this.getOffsetEndTime();
		if (start != null && start < 0) {
			input.put("offsetStartSign", "-");
		} else {
			input.put("offsetStartSign", "+");
		}
		if (end != null && end < 0) {
			input.put("offsetEndSign", "-");
		} else {
			input.put("offsetEndSign", "+");
		}
	}

	/**
	 * @return the offsetStartTimeMinutes
	 */
	public String getOffsetStartTimeMinutes() {
		return offsetStartTimeMinutes;
	}

	/**
	 * @param offsetStartTimeMinutes the offsetStartTimeMinutes to set
	 */
	public void setOffsetStartTimeMinutes(String offsetStartTimeMinutes) {
		this.offsetStartTimeMinutes = offsetStartTimeMinutes;
	}

	/**
	 * @return the offsetStartTimeSeconds
	 */
	public String getOffsetStartTimeSeconds() {
		return offsetStartTimeSeconds;
	}

	/**
	 * @param offsetStartTimeSeconds the offsetStartTimeSeconds to set
	 */
	public void setOffsetStartTimeSeconds(String offsetStartTimeSeconds) {
		this.offsetStartTimeSeconds = offsetStartTimeSeconds;
	}

	/**
	 * @return the offsetEndTimeMinutes
	 */
	public String getOffsetEndTimeMinutes() {
		return offsetEndTimeMinutes;
	}

	/**
	 * @param offsetEndTimeMinutes the offsetEndTimeMinutes to set
	 */
	public void setOffsetEndTimeMinutes(String offsetEndTimeMinutes) {
		this.offsetEndTimeMinutes = offsetEndTimeMinutes;
	}

	/**
	 * @return the offsetEndTimeSeconds
	 */
	public String getOffsetEndTimeSeconds() {
		return offsetEndTimeSeconds;
	}

	/**
	 * @param offsetEndTimeSeconds the offsetEndTimeSeconds to set
	 */
	public void setOffsetEndTimeSeconds(String offsetEndTimeSeconds) {
		this.offsetEndTimeSeconds = offsetEndTimeSeconds;
	}

	/**
	 * @return the offsetStartSign
	 */
	public String getOffsetStartSign() {
		return offsetStartSign;
	}

	/**
	 * @param offsetStartSign the offsetStartSign to set
	 */
	public void setOffsetStartSign(String offsetStartSign) {
		this.offsetStartSign = offsetStartSign;
	}

	/**
	 * @return the offsetEndSign
	 */
	public String getOffsetEndSign() {
		return offsetEndSign;
	}

	/**
	 * @param offsetEndSign the offsetEndSign to set
	 */
	public void setOffsetEndSign(String offsetEndSign) {
		this.offsetEndSign = offsetEndSign;
	}
	
	/**
	 * Checks the four offset fields of a request map, letting blank or missing values pass. The
	 * first non-numeric value stops the checks and adds one global common.offsetTimeInvalid
	 * message, so several bad fields still produce a single error.
	 */
	public static void validate(Map<String,Object> input, ActionErrors errors) {
		try {
			validateIntValue((String)input.get("offsetStartMinute"));
			validateIntValue((String)input.get("offsetStartSecond"));
			validateIntValue((String)input.get("offsetEndMinute"));
			validateIntValue((String)input.get("offsetEndSecond"));
		} catch (NumberFormatException e) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("common.offsetTimeInvalid"));
		}
	}
	
	/**
	 * Trims before parsing, in the same way populateOffsetPriorityDetailsFromMap does, so " 5 "
	 * passes. The parsed value is discarded; only the exception matters.
	 */
	private static void validateIntValue(String input) throws NumberFormatException {
		if (input != null) {
			input = input.trim();
			if (StringUtils.isNotBlank(input)) {
				Integer.parseInt(input);
			}
		}
	}
}
