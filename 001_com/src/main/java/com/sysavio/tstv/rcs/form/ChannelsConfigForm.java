/*
 * Holds the channel rows of one RM as a flat map whose keys are a field name, an underscore and a
 * station id, fills that map from rmLineupList, and validates what the page posts back.
 * setFormFromModel must run on a populated rmLineupList before the page renders. On submit,
 * validate picks a path from the mapping parameter: save and add check each field's format and
 * then channel-number clashes, while delete checks rights and recordings for each id in
 * channelIds. getRmLineupSummaryListFormMap turns the map back into RMLineupSummary rows sorted by
 * call sign, both for the duplicate check and for redisplay after a failed save.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.RMLineupSummary;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

/**
 * 
 * ChannelsConfigForm class is used to display Channels Configuration inside a
 * RM detail view
 * 
 * 
 */
public class ChannelsConfigForm extends BaseForm {

	private static final Log							Log									= LogFactory.getLog(ChannelsConfigForm.class);

	// List for holding all the RMLineup objects which will be retrieved using
	// backend methods
	private List<RmLineup>				rmLineupList						= new ArrayList<RmLineup>();

	// This is used to hold the ids of all the channels that is to be deleted
	private String										channelIds							= "";

	/**
	 * Scopes the rights, recordings and channel-number checks to one RM; it stays 0 until set.
	 */
	private Long											rmId										= 0L;

	private String										rmName;
	private boolean disableChannelSelectButton = false; 
	private String rmType;
	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public String getRmName() {
		return rmName;
	}

	public void setRmName(String rmName) {
		this.rmName = rmName;
	}

	public List<RmLineup> getRmLineupList() {
		return rmLineupList;
	}

	public void setRmLineupList(List<RmLineup> rmLineupList) {
		this.rmLineupList = rmLineupList;
	}

	public String getChannelIds() {
		return channelIds;
	}

	public void setChannelIds(String channelIds) {
		this.channelIds = channelIds;
	}

	
	public boolean getDisableChannelSelectButton() {
		return disableChannelSelectButton;
	}

	public void setDisableChannelSelectButton(boolean disableChannelSelectButton) {
		this.disableChannelSelectButton = disableChannelSelectButton;
	}

	@Override
	public void setFormFromModel() {

		// The map is cleared first so that keys of stations no longer in rmLineupList do not reach
		// the page or later validation.
		Map<String, Object> channelFormMap = getMap();
		channelFormMap.clear();

		for (Iterator<RmLineup> iter = rmLineupList.iterator(); iter.hasNext();) {

			RmLineup rmLineup = iter.next();
			String stationId = rmLineup.getLineup().getStation().getStationId();

			// Each key is a field prefix, '_' and the station id; for example, station 12 gives
			// offset_12. getRmLineupSummaryListFormMap and validateForSaveChannels depend on these
			// exact prefixes.
			String stationName = "stationname_" + stationId;
			String callsign = "callletters_" + stationId;
			String channelNumber = "channelNumber_" + stationId;
			String multicastIp = "multicastip_" + stationId;
			String multicastPort = "multicastport_" + stationId;
			String offset = "offset_" + stationId;
			String minSd = "sdminbitrate_" + stationId;
			String maxSd = "sdmaxbitrate_" + stationId;
			String minHd = "hdminbitrate_" + stationId;
			String maxHd = "hdmaxbitrate_" + stationId;
			String location = "location_" + stationId;

			channelFormMap.put(stationName, rmLineup.getLineup().getStation().getStationName());
			channelFormMap.put(callsign, rmLineup.getLineup().getStation().getCallSign());
			channelFormMap.put(multicastIp, rmLineup.getMulticastIpAddress());
			channelFormMap.put(multicastPort, rmLineup.getMulticastPort());
			channelFormMap.put(offset, rmLineup.getOffset());
			channelFormMap.put(minSd, rmLineup.getSdMinBitrate());
			channelFormMap.put(maxSd, rmLineup.getSdMaxBitrate());
			channelFormMap.put(minHd, rmLineup.getHdMinBitrate());
			channelFormMap.put(maxHd, rmLineup.getHdMaxBitrate());
			channelFormMap.put(channelNumber, rmLineup.getChannelNumber());
			// A null location is shown as Local.
			channelFormMap.put(location, (rmLineup.getLocation() == null) ? "Local" : rmLineup.getLocation());
		}

	}

	/**
	 * Leaves the model untouched; the entered values stay in the map, and
	 * getRmLineupSummaryListFormMap builds summaries from it.
	 */
	@Override
	public void setModelFromForm() {

	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		Log.debug("Validating the data.......");

		// Errors from the base validation are kept, so they also block the duplicate-number check
		// that validateForSaveChannels runs last.
		ActionErrors actionErrors = super.validate(mapping, request);

		Log.debug("Parameter:" + mapping.getParameter());

		try {

			// A null mapping parameter throws here, and the catch below reports it as the generic
			// validation error.
			if (mapping.getParameter().equalsIgnoreCase("saveChannels") || mapping.getParameter().equalsIgnoreCase("addChannels")) {

				// Add and save share the same format checks; this flag only changes how the helper
				// runs the stored-lineup duplicate check.
				boolean saveChannels = mapping.getParameter().equalsIgnoreCase("saveChannels");

				// Check for Validations
				validateForSaveChannels(actionErrors, saveChannels);

				// In case of validation errors, add the modified data into
				// request
				if (actionErrors.size() != 0) {
					// On failure, the posted values rather than the stored lineups go back on the
					// request, so the page shows what the user typed.
					List<RMLineupSummary> lineupSummaryList = getRmLineupSummaryListFormMap();
					request.setAttribute("SESSION_CHANNELS_LIST", lineupSummaryList);
				}
			}
			else if (mapping.getParameter().equalsIgnoreCase("deleteChannels")) {

				validateForDeleteChannels(actionErrors);
			}

		}
		catch (Exception rex) {
			// Any exception from the checks or their lookups becomes one global message with
			// literal text; false marks it as not a resource key.
			Log.error("Error during validation", rex);
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("Error during validation", false));
		}
		return actionErrors;
	}

	/**
	 * This method will perform the validation to not allow to delete the
	 * channel which is associated with rights or recordings
	 * 
	 * @param actionErrors
	 */
	private void validateForDeleteChannels(ActionErrors actionErrors) throws Exception {

		// Example: "12,,34" splits into "12", "" and "34". The empty entry is skipped and the
		// other two are checked after trimming.
		String[] channelIdsArr = channelIds.split(",");
		boolean flag = false;
		StringBuilder msgBuilder = new StringBuilder();
		boolean rightsExistStatus = false;
		boolean recordingsStatus = false;

		if (channelIdsArr != null && channelIdsArr.length > 0) {
			boolean appendComma = false;
			for (String channelId : channelIdsArr) {
				// Reset for each id; recordingsStatus needs no reset because it is reassigned
				// before each use.
				rightsExistStatus = false;
				if (!channelId.trim().equalsIgnoreCase("")) {

					rightsExistStatus = RCSHelperFactory.getHelperFactory().getRightsHelper().isRightExists(channelId.trim(), rmId);
					recordingsStatus = RCSHelperFactory.getHelperFactory().getManageRecordingHelper().isRecordingExists(channelId.trim(), rmId);

					if (rightsExistStatus || recordingsStatus) {
						flag = true;
						// The station is loaded only for a blocked id, so that the message can
						// name it by call sign.
						Station station = (Station) RCSHelperFactory.getHelperFactory().getStationHelper().getSession().load(Station.class, channelId.trim());
						// appendComma puts commas only between names, giving for example ABC,XYZ.
						if (appendComma)
						{
							msgBuilder.append(",");
						}
						msgBuilder.append(station.getCallSign());
						appendComma = true;
					}
				}
			}

			if (flag) {
				// Two messages are added: the keyed text, then the joined call signs as a literal
				// string.
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.canNotDeleteChannel"));
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(msgBuilder.toString(), false));

			}
		}
	}

	/**
	 * Routes each map entry to a check by key prefix. The stationname, callletters and location
	 * keys match no prefix and are not checked. Each bad field adds its own global message.
	 */
	private void validateForSaveChannels(ActionErrors actionErrors, boolean saveChannels) {
		Log.debug("Saving Channels:");
		String key;
		String value;
		Map<String, Object> parameterMap = getMap();
		Set<String> keys = parameterMap.keySet();
		
		Iterator<String> index = keys.iterator();

		while (index.hasNext()) {
			key = index.next();
			value = (String) parameterMap.get(key);

			Log.debug("Key Values Pair from MAP: " + key + " = " + value);

			if (key.startsWith("multicastip")) {
				validateIP(actionErrors, value);
			}
			else if (key.startsWith("multicastport")) {
				validatePort(actionErrors, value);
			}
			else if (key.startsWith("offset")) {
				validateOffset(actionErrors, value);
			}
			else if (key.startsWith("hdmaxbitrate")) {
				validateBitRate(actionErrors, value, "channel.error.hd.maxbitrate");
			}
			else if (key.startsWith("hdminbitrate")) {
				validateBitRate(actionErrors, value, "channel.error.hd.minbitrate");
			}
			else if (key.startsWith("sdmaxbitrate")) {
				validateBitRate(actionErrors, value, "channel.error.sd.maxbitrate");
			}
			else if (key.startsWith("sdminbitrate")) {
				validateBitRate(actionErrors, value, "channel.error.sd.minbitrate");
			}else if (key.startsWith("channelNumber")) {
				validateChannelNumber(actionErrors, value);
			}
		}
		// The duplicate check runs only when no error has been recorded so far, including errors
		// from the base validation.
		if (actionErrors.size() == 0)
		{
			validateForChannelNumberDuplicate(actionErrors, saveChannels);
		}

	}
	
	/**
	 * Channel number is optional: a blank value passes, and otherwise the trimmed text must parse
	 * as a long. For example, 007 passes and 7a fails.
	 */
	private void validateChannelNumber(ActionErrors actionErrors, String channelNumber) {
		try {
			
			if(StringUtils.isNotBlank(channelNumber)){
				Long.parseLong(channelNumber.trim());
			}
			
		}

		catch (Exception e) {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.channelNumber"));
		}
		
	}
	
	private void validateForChannelNumberDuplicate(ActionErrors actionErrors, boolean saveChannels) {
		// Collects each clashing number once, so one message is shown per number however many rows
		// share it.
		HashSet<String> duplicateChanneNumberSet = new HashSet<String>();
		//Compare the entries on the page form first
		
		List<RMLineupSummary> rmlineupSummary = getRmLineupSummaryListFormMap();
		for (Iterator<RMLineupSummary> lineupSummaryIterator = rmlineupSummary.iterator(); lineupSummaryIterator.hasNext();) {
			RMLineupSummary summary = lineupSummaryIterator.next();
			String summaryChannelNumber = summary.getChannelNumber();
			// Blank numbers never clash, and a number already found is not searched again.
			if(StringUtils.isBlank(summaryChannelNumber) || duplicateChanneNumberSet.contains(summary.getChannelNumber())){
				continue;
			}
			for (Iterator<RMLineupSummary> anotherLineupIterator = rmlineupSummary.iterator(); anotherLineupIterator.hasNext();) {
				RMLineupSummary anotherSummary = anotherLineupIterator.next();
				// Skips the row itself, as judged by RMLineupSummary.equals.
				if(summary.equals(anotherSummary))
					continue;
				if(StringUtils.isBlank(anotherSummary.getChannelNumber()))
					continue;
				// Numbers are compared as trimmed text, so 7 and 07 do not count as the same
				// number in this pass.
				if(summaryChannelNumber.equals(anotherSummary.getChannelNumber())){
					duplicateChanneNumberSet.add(summary.getChannelNumber());
				}
			}
			
		}
		
		
		//Now compare channel numbers against the RM lineups known to the helper
		List<Long> channelNumberList = getHelperFactory().getRmLineupHelper().validateForChannelNumberDuplicate(rmId, rmlineupSummary, saveChannels);
		// A null list or a null entry adds nothing. The other entries join the set as decimal
		// text, so a stored 7 merges with an on-page "7".
		if(channelNumberList != null){
			for (Iterator<Long> channelNumberIterator = channelNumberList.iterator(); channelNumberIterator.hasNext();) {
				Long channelNumberValue = (Long) channelNumberIterator.next();
				if(channelNumberValue != null)
					duplicateChanneNumberSet.add(channelNumberValue.toString());
			}
		}
		
		for (Iterator<String> channelNumberIterator = duplicateChanneNumberSet.iterator(); channelNumberIterator.hasNext();) {
			
			String channelNumber =  channelNumberIterator.next();
			// The clashing number is passed as the message argument.
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.duplicateChannelNumber", channelNumber));
		}
		
	}

	/**
	 * Validates the sdMaxBirate,sdMinBirate,hdMaxBirate and hdMinBirate
	 * 
	 * @param actionErrors
	 * @param bitRate
	 * @param messageKey
	 */
	private void validateBitRate(ActionErrors actionErrors, String bitRate, String messageKey) {

		// Bit rates are required and must parse as a long from 1 to 9999999999 inclusive: 0 and
		// abc fail, and 5000000 passes. Empty, out-of-range and unparsable values all give the one
		// messageKey passed in.
		if (bitRate != null && !bitRate.trim().isEmpty()) {
			try {
				long longRate = Long.parseLong(bitRate.trim());
				if (longRate < 1 || longRate > 9999999999L)
				{
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(messageKey));
				}
			}

			catch (Exception e) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(messageKey));
			}
		}
		else {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(messageKey));
		}

	}

	/**
	 * 
	 * This will validate offset
	 * 
	 * @param actionErrors
	 * @param channelOffset
	 */
	private void validateOffset(ActionErrors actionErrors, String channelOffset) {

		// Offset is required and may be any int, negative included: -30 passes and 1.5 fails.
		if (channelOffset != null && !channelOffset.trim().isEmpty()) {
			try {
				Integer.parseInt(channelOffset.trim());
			}

			catch (Exception e) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.offset"));
			}
		}
		else {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.offset"));
		}
	}

	/**
	 * This will validate the port range
	 * 
	 * 
	 * @param actionErrors
	 * @param multicastPort
	 */
	private void validatePort(ActionErrors actionErrors, String multicastPort) {

		// An empty port gets channel.error.port. Anything non-numeric or outside 1 to 65535 gets
		// channel.error.port.range; for example, 0 and 70000 fail and 65535 passes.
		if (multicastPort != null && !multicastPort.trim().isEmpty()) {
			try {
				int mcastPort = Integer.parseInt(multicastPort.trim());
				if (mcastPort < 1 || mcastPort > 65535) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.port.range"));
				}
			}

			catch (Exception e) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.port.range"));
			}
		}
		else {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.port"));
		}
	}

	/**
	 * This will validate the IP
	 * 
	 * 
	 * @param actionErrors
	 * @param multicastIp
	 */
	private void validateIP(ActionErrors actionErrors, String multicastIp) {

		// Emptiness and bad format are reported with different keys; the format decision is left
		// to CommonUtils.isValidIPAddress on the trimmed text.
		if (multicastIp != null && !multicastIp.trim().isEmpty()) {
			if (!CommonUtils.isValidIPAddress(multicastIp.trim())) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.ip.format"));
			}
		}
		else {
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("channel.error.ip"));
		}

	}

	/**
	 * Rebuilds one RMLineupSummary per station id found in the map keys, filling one field per
	 * key, then sorts by call sign. Example: keys offset_12, multicastip_12 and offset_34 give two
	 * rows, for stations 12 and 34.
	 */
	public List<RMLineupSummary> getRmLineupSummaryListFormMap() {

		ArrayList<RMLineupSummary> rmLineupSummaryList = new ArrayList<RMLineupSummary>();
		HashMap<String, Object> channelFormMap = getMap();

		for (java.util.Iterator<String> channelMapIterator = channelFormMap.keySet().iterator(); channelMapIterator.hasNext();) {

			String key = channelMapIterator.next();
			// The text before the first underscore is the field name, and only the text between
			// the first and second underscores is the station id. A key with no underscore throws,
			// and validate reports that as a generic error.
			String lineupInfo[] = key.split("_");
			String fieldNameFromMap = lineupInfo[0];
			String stationId = lineupInfo[1];
			String value = (String) channelFormMap.get(key);

			RMLineupSummary lineupSummary = getRMLineupSummary(rmLineupSummaryList, stationId);

			if (lineupSummary == null) {
				lineupSummary = new RMLineupSummary();
				lineupSummary.setStationId(stationId);
				// Name and call sign come from the stored station, not from the map, so the
				// stationname and callletters keys only cause the row to exist.
				Station station = RCSDaoFactory.getDaoFactory().getStationDao().findById(stationId);
				lineupSummary.setStationName(station.getStationName());
				lineupSummary.setCallSign(station.getCallSign());
				rmLineupSummaryList.add(lineupSummary);
			}

			if (fieldNameFromMap != null) {

				if (fieldNameFromMap.equalsIgnoreCase("multicastip")) {
					lineupSummary.setMulticastIpAddress(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("multicastport")) {
					lineupSummary.setMulticastPort(value.trim());
				}else if (fieldNameFromMap.equalsIgnoreCase("channelNumber")) {
					lineupSummary.setChannelNumber(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("offset")) {
					lineupSummary.setOffset(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("sdminbitrate")) {
					lineupSummary.setSdMinBitrate(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("sdmaxbitrate")) {
					lineupSummary.setSdMaxBitrate(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("hdminbitrate")) {
					lineupSummary.setHdMinBitrate(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("hdmaxbitrate")) {
					lineupSummary.setHdMaxBitrate(value.trim());
				}
				else if (fieldNameFromMap.equalsIgnoreCase("location")) {
					lineupSummary.setLocation((value == null) ? "Local" : value.trim());
				}

			}
		}
		
		// Case-sensitive ordering by call sign; a row whose station has no call sign would throw
		// here.
		Collections.sort(rmLineupSummaryList, new Comparator<RMLineupSummary>() {
			@Override
			public int compare(RMLineupSummary lineup1, RMLineupSummary lineup2) {
				return lineup1.getCallSign().compareTo(lineup2.getCallSign());
			}
		});

		return rmLineupSummaryList;
	}

	/**
	 * Linear search by station id that returns null when the id is absent. It is called once per
	 * key, so the cost grows with keys times stations.
	 */
	private RMLineupSummary getRMLineupSummary(ArrayList<RMLineupSummary> rmLineupSummary, String stationId) {

		RMLineupSummary lineupSummary;

		for (Iterator<RMLineupSummary> lineupSummaryIterator = rmLineupSummary.iterator(); lineupSummaryIterator.hasNext();) {
			lineupSummary = lineupSummaryIterator.next();

			if (stationId.equals(lineupSummary.getStationId())) {

				return lineupSummary;
			}
		}

		return null;

	}
	
	public String getRmType() {
		return rmType;
	}

	public void setRmType(String rmType) {
		this.rmType = rmType;
	}
}
