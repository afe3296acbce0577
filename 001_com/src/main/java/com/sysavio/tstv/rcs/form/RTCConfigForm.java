/*
 * Backs the RTC configuration pages: it holds one RTC being entered, the list of existing RTCs for
 * bulk editing, and the checks run before either is saved. Struts fills the fields through the
 * setters, most of which trim text. It then calls validate, which picks one validator by action
 * and linked RM type. The validators gather ActionErrors and ask the RTC helper about duplicates.
 * setFormFromModel spreads rtcList into map entries keyed "field_id", which the edit page posts
 * back as "value(field_id)" parameters, and setModelFromForm copies the single-RTC fields into
 * rtcModel.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.Rtc;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RTCConfigForm extends BaseForm {
	private static final Log Log = LogFactory.getLog(RTCConfigForm.class);
	/**
	 * Rows shown for bulk editing; setFormFromModel turns each element into map entries keyed by a
	 * field name plus that RTC's id.
	 */
	List<Rtc> rtcList = new ArrayList<Rtc>();
	/**
	 * Filled by setModelFromForm, which sets its fields one by one rather than replacing the
	 * object.
	 */
	private Rtc rtcModel = new Rtc();
	private Long rmId;
	private Long rtcId;
	private RtcPool rtcPool;
	private String name;
	private String port;
	private String ipAddress;
	private int operationalState;
	private int requestedState;
	private String serviceName;
	private long[] selectedRtcIDs;
	/**
	 * Prior states, copied into the model's old-state fields by setModelFromForm, kept apart from
	 * operationalState and requestedState, which carry the new values.
	 */
	private int operational;
	private int requested;
	private String userId;
	private String password;
	private String rePassword;
	private String domain;
	private String rmType;
	private boolean disableAddButton;
	
	public  boolean isDisableAddButton() {
		return disableAddButton;
	}
	public  void setDisableAddButton(boolean disableAddButton) {
		this.disableAddButton = disableAddButton;
	}
	
	public List<Rtc> getRtcList() {
		return rtcList;
	}

	public void setRtcList(List<Rtc> rtcList) {
		this.rtcList = rtcList;
	}

	public Rtc getRtcModel() {
		return rtcModel;
	}

	public void setRtcModel(Rtc rtcModel) {
		this.rtcModel = rtcModel;
	}

	public int getOperational() {
		return operational;
	}

	public void setOperational(int operational) {
		this.operational = operational;
	}

	public int getRequested() {
		return requested;
	}

	public void setRequested(int requested) {
		this.requested = requested;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public Long getRtcId() {
		return rtcId;
	}

	public void setRtcId(Long rtcId) {
		this.rtcId = rtcId;
	}

	public RtcPool getRtcPool() {
		return rtcPool;
	}

	public void setRtcPool(RtcPool rtcPool) {
		this.rtcPool = rtcPool;
	}

	public String getName() {
		return name;
	}

	/**
	 * Trimming here makes the validators' emptiness checks treat an all-blank name as empty; null
	 * is stored unchanged.
	 */
	public void setName(String name) {
		this.name = name;
		if (this.name != null) {
			this.name = this.name.trim();
		}
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
		if (this.port != null)
			this.port = this.port.trim();
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		if (ipAddress != null) {
			ipAddress = ipAddress.trim();
		}
		this.ipAddress = ipAddress;
	}

	public int getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(int operationalState) {
		this.operationalState = operationalState;
	}

	public int getRequestedState() {
		return requestedState;
	}

	public void setRequestedState(int requestedState) {
		this.requestedState = requestedState;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
		if (this.serviceName != null) {
			this.serviceName = this.serviceName.trim();
		}
	}

	public long[] getSelectedRtcIDs() {
		return selectedRtcIDs;
	}

	public void setSelectedRtcIDs(long[] selectedRtcIDs) {
		this.selectedRtcIDs = selectedRtcIDs;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Starts from the base form's errors and adds those of exactly one validator, chosen by
		// the mapping parameter "addRtc" or "saveRtc" (case-insensitive); any other parameter adds
		// nothing here. Within each, a linkedRmType of L2V, CMI or CMI-ABR picks the variant that
		// also checks credentials.
		Log.debug("Validating the data.......");
		ActionErrors actionErrors = super.validate(mapping, request);
		String linkedRmType=request.getParameter("linkedRmType");
		Log.debug("Parameter:" + mapping.getParameter());
		Log.debug("RMID:" + request.getParameter("rmId"));
		Log.debug("Linked RM Type:"+linkedRmType);
		try {
			if (mapping.getParameter().equalsIgnoreCase("addRtc")
			 ) {
				if("L2V".equalsIgnoreCase(linkedRmType)||"CMI".equalsIgnoreCase(linkedRmType)||"CMI-ABR".equalsIgnoreCase(linkedRmType)){
					actionErrors.add(validateL2VAddFields(request));
				}else{
				actionErrors.add(validateAddFields(request));
				}
			} else if (mapping.getParameter().equalsIgnoreCase("saveRtc")) {
				if("L2V".equalsIgnoreCase(linkedRmType)||"CMI".equalsIgnoreCase(linkedRmType)||"CMI-ABR".equalsIgnoreCase(linkedRmType)){
					actionErrors.add(validateL2VUpdatedFields(request));
				}else{
					actionErrors.add(validateUpdatedFields(request));	
				}

			}
		} catch (Exception  rex) {
			// Any exception from a validator, such as an RCSException from the helper or a
			// NumberFormatException from parsing an id, drops the errors gathered so far and
			// replaces them with one global message; the false flag makes Struts show the text as
			// written instead of looking it up as a resource key.
			Log.error("Error validating the RTC data", rex);
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("The RTC data could not be validated.", false));
		}
		return actionErrors;
	}

	/**
	 * Validates adding one L2V, CMI or CMI-ABR RTC. Unlike validateAddFields, the port may be 0 to
	 * 65536 inclusive and the service name is optional. When a user id is given, the password pair
	 * is checked, and the domain too for L2V only.
	 */
	private ActionMessages validateL2VAddFields(HttpServletRequest request) throws RCSException{
		ActionErrors actionErrors = new ActionErrors();
		boolean isValidIP = true;
		boolean isValidPort = true;
		if (getName() == null ||getName().isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.emptyname"));
		} else {
			// Name uniqueness is checked within a resource manager, so a missing or non-positive
			// rmId reports an unknown RM instead.
			if(rmId!=null && rmId>0 ){
				if (RCSHelperFactory.getHelperFactory().getRtcHelper().isRtcExists(rmId.longValue(),name)) {
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rtc.name.duplicate"));
				}
			}else{
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.rm.unknown"));
			}
		}
		if (getIpAddress() == null || getIpAddress().isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("l2vrtc.error.webip"));
			isValidIP = false;
		} else {
			if (!CommonUtils.isValidIPAddress(getIpAddress())) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.error.webip.format"));
				isValidIP = false;
			}
		}

		try {
			// A null or non-numeric port throws here and gets the same range message as an
			// out-of-range one.
			int portValue=Integer.parseInt(getPort());
			if (portValue < 0 || portValue > 65536) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.error.webport.range"));
				isValidPort = false;
			} 
		} catch (Exception e) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("l2vrtc.error.webport.range"));
			isValidPort = false;
		}

		// Parsing the port again cannot fail because isValidPort stays true only when the parse
		// above succeeded; the helper then checks whether the IP, port and service name
		// combination is already in use.
		if (isValidIP && isValidPort) {
			if (RCSHelperFactory.getHelperFactory().getRtcHelper().isDuplicateRTC(Long.parseLong(getPort()),getIpAddress(), getServiceName())) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("rtc.port.ip.servicename.duplicate"));
			} 
		}
		// Credentials are optional as a group: with no user id, the domain and password fields are
		// not examined.
		if (getUserId() == null || getUserId().isEmpty()) {
			Log.debug("User Id was not provided. Skipping domain and password validation.");
		}else {
			if("L2V".equalsIgnoreCase(request.getParameter("linkedRmType"))){
				if (getDomain() == null || getDomain().isEmpty() ) {
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("l2vrtc.error.domain"));
				}
			}
			if (getPassword() == null || getPassword().isEmpty() ||getRePassword()==null || getRePassword().isEmpty() ) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.password.blank"));
			}
			// Runs after the blank check, so two empty strings give only the blank message, while
			// one empty and one filled field give both messages.
			if(!getPassword().equals(getRePassword())){
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.passwords.donotmatch"));
			}
				
		}
		return actionErrors;
	}

	/**
	 * Validates the bulk edit of L2V, CMI and CMI-ABR RTCs, where each row's fields arrive as
	 * separate request parameters.
	 */
	private ActionMessages validateL2VUpdatedFields(HttpServletRequest request) throws RCSException{
		ActionErrors actionErrors = new ActionErrors();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// Collect "value(field_rtcId)" parameters keyed by "field_rtcId"
		Enumeration e = request.getParameterNames();
		// Example: the parameter "value(rtcport_42)" is stored under "rtcport_42"; parameters not
		// starting with "value" are ignored.
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Log.debug("key: " + key);
			String value = request.getParameter(key);
			// Password values are masked in the debug log when the key contains "password" in any
			// case.
			Log.debug("Value: " + (key.toLowerCase().contains("password") ? "****" : value));
			if (key.startsWith("value")) {
				int idx1 = key.indexOf("(");
				int idx2 = key.indexOf(")");
				key = key.substring(idx1 + 1, idx2);
				Log.debug("Key after substring:" + key);
				map.put(key, value);
			} 
		}
		Set keys = map.keySet();
		String rtcId=null;
		String userIdStr=null;
		String domainStr=null;
		String passwordStr=null;
		String rePasswordStr=null;
		
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = (String) map.get(key);
			// Splits at the first underscore, so "rtcname_42" gives the field "rtcname" and the id
			// "42". rtcId carries over between iterations, so a key with no underscore reuses the
			// last id seen.
			if (key.indexOf("_") != -1) {
				int idx = key.indexOf("_");
				rtcId = key.substring(idx + 1);
				key = key.substring(0, idx);
			}
			Log.debug("Key Values Pair from MAP: "+key +" = "+(key.toLowerCase().contains("password") ? "****" : value));
			if (key.trim().equalsIgnoreCase("rtcname")) {
				actionErrors.add(validateRtcName(Long.valueOf(Long.parseLong(rtcId)),value));
				}
			if (key.trim().equalsIgnoreCase("rtcipaddress")) {
					actionErrors.add(validateIP(value));
				}
			if (key.trim().equalsIgnoreCase("rtcport")) {
				try{
					// Edit rows accept 0 to 65536 inclusive; a non-numeric value gets the separate
					// webport message rather than the range one.
					if(Integer.parseInt(value)<0 || Integer.parseInt(value)>65536){
						actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
								new ActionMessage("l2vrtc.error.webport.range"));
				
					}
				}catch(NumberFormatException ne){
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("l2vrtc.error.webport"));
				}	
			}
			// Credential fields are matched without regard to the row id, so with several rows the
			// one visited last wins, and HashMap iteration order decides which that is.
			if (key.trim().equalsIgnoreCase("domain")) {
				domainStr=(value!=null)?value.trim():value;
				}
			if (key.trim().equalsIgnoreCase("userId")) {
				userIdStr=(value!=null)?value.trim():value;
			}
			if (key.trim().equalsIgnoreCase("password")) {
				passwordStr=value;
			}
			if (key.trim().equalsIgnoreCase("rePassword")) {
				rePasswordStr=value;
			}
		}
		
		if (userIdStr == null || userIdStr.isEmpty()) {
			Log.debug("User Id was not provided. Skipping password validation.");
		}else {
			if("L2V".equalsIgnoreCase(request.getParameter("linkedRmType"))){
				if (domainStr == null || domainStr.isEmpty() ) {
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("l2vrtc.error.domain"));
				}
			}
		
			if (passwordStr == null || passwordStr.isEmpty() || rePasswordStr==null || rePasswordStr.isEmpty() ) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.password.blank"));
			}
			if(!passwordStr.equals(rePasswordStr)){
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("l2vrtc.passwords.donotmatch"));
			}
				
		}
		
		// The service name is not required for these rows, but the combination check only fires
		// for a row that has IP, port and service name keys all present.
		actionErrors.add(validateUniqueIPPortServiceNameCombination(map));
		return actionErrors;
	}
	
	/**
	 * Validates adding one standard RTC: the port must be 1024 to 65536 inclusive and the service
	 * name is required; no credential checks apply.
	 */
	private ActionMessages validateAddFields(HttpServletRequest request) throws RCSException {
		ActionErrors actionErrors = new ActionErrors();
		boolean isValidIP = true;
		boolean isValidPort = true;
		boolean isValidServiceName = true;
		if (getName() == null ||getName().isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.emptyname"));
		} else {
			if(rmId!=null && rmId>0 ){
				if (RCSHelperFactory.getHelperFactory().getRtcHelper().isRtcExists(rmId.longValue(),name)) {
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rtc.name.duplicate"));
				}
			}else{
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.rm.unknown"));
			}
		}
		
		if (getIpAddress() == null || getIpAddress().isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.ip"));
			isValidIP = false;
		} else {
			if (!CommonUtils.isValidIPAddress(getIpAddress())) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.error.ip.format"));
				isValidIP = false;
			}
		}

		try {
			int portValue=Integer.parseInt(getPort());
			if (portValue < 1024 || portValue > 65536) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.error.port.range"));
				isValidPort = false;
			} 
		} catch (Exception e) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.port.range"));
			isValidPort = false;
		}

		if (getServiceName() == null ||getServiceName().isEmpty()) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.servicename"));
			isValidServiceName = false;
		}
		
		// The helper's duplicate lookup runs only when all three parts passed their own checks, so
		// a bad port never reaches Long.parseLong here.
		if (isValidIP && isValidPort && isValidServiceName) {
			if (RCSHelperFactory.getHelperFactory().getRtcHelper().isDuplicateRTC(Long.parseLong(getPort()),getIpAddress(), getServiceName())) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("rtc.port.ip.servicename.duplicate"));
			} 
		}
	
		return actionErrors;
	}

	
	/**
	 * Validates the bulk edit of standard RTCs. Each row field goes through the single-value
	 * helpers below, then the cross-row combination check runs once over the whole map.
	 */
	private ActionMessages validateUpdatedFields(HttpServletRequest request) throws RCSException {
		ActionErrors actionErrors = new ActionErrors();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// Collect "value(field_rtcId)" parameters keyed by "field_rtcId"
		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Log.debug("key: " + key);
			String value = request.getParameter(key);
			Log.debug("Value: " + value);
			if (key.startsWith("value")) {
				int idx1 = key.indexOf("(");
				int idx2 = key.indexOf(")");
				key = key.substring(idx1 + 1, idx2);
				Log.debug("Key after substring:" + key);
				map.put(key, value);
			} 
		}
		Set keys = map.keySet();
		String rtcId=null;
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = (String) map.get(key);
			// Same split as in the L2V edit path: the text before the first underscore is the
			// field name and the rest is the row id.
			if (key.indexOf("_") != -1) {
				int idx = key.indexOf("_");
				rtcId = key.substring(idx + 1);
				key = key.substring(0, idx);
			}
			Log.debug("Key Values Pair from MAP: "+key +" = "+value);
			if (key.trim().equalsIgnoreCase("rtcname")) {
				actionErrors.add(validateRtcName(Long.valueOf(Long.parseLong(rtcId)),value));
			}
			if (key.trim().equalsIgnoreCase("rtcipaddress")) {
				actionErrors.add(validateIP(value));
			}
			if (key.trim().equalsIgnoreCase("rtcport")) {
				actionErrors.add(validatePort(value));
			}
			if (key.trim().equalsIgnoreCase("rtcservicename")) {
				actionErrors.add(validateServiceName(value));
			}
		}
		
		actionErrors.add(validateUniqueIPPortServiceNameCombination(map));
		
		return actionErrors;
	}
	
	/**
	 * Reports at most one duplicate message for the whole table. For each key with an id, the
	 * inner loop gathers that row's IP, port and service name from the full map. Once all three
	 * are set, it asks the helper whether the combination is in use, passing the row id along.
	 * Example: the keys rtcipaddress_7, rtcport_7 and rtcservicename_7 lead to a lookup with the
	 * id 7.
	 */
	private ActionMessages validateUniqueIPPortServiceNameCombination(Map<String, Object> map){
		ActionErrors actionErrors = new ActionErrors();
		boolean isDuplicate=false;
		Set keys = map.keySet();
		String rtcId=null;
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			
			
			// Reset for each outer key, so one row's values are gathered from scratch on every
			// pass.
			String port=null;
			String ip=null;
			String serviceName=null;
			String key = (String) i.next();
			// After the first duplicate, the remaining keys are skipped without further lookups.
			if(!isDuplicate){
				if (key.indexOf("_") != -1) {
					int idx = key.indexOf("_");
					rtcId = key.substring(idx + 1);
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						String ikey = (String) iter.next();
						String value1 = (String) map.get(ikey);
						String irtcId = null;
						if (ikey.indexOf("_") != -1) {
							int iidx = ikey.indexOf("_");
							irtcId = ikey.substring(iidx + 1);
							ikey = ikey.substring(0, iidx);
							if(irtcId.equalsIgnoreCase(rtcId)){
								if(ikey.trim().equalsIgnoreCase("rtcipaddress") || ikey.trim().equalsIgnoreCase("rtcport") || ikey.trim().equalsIgnoreCase("rtcservicename")){
									if (ikey.trim().equalsIgnoreCase("rtcipaddress")) {
										ip=value1;
									}
									if (ikey.trim().equalsIgnoreCase("rtcport")) {
										port=value1;
									}
									if (ikey.trim().equalsIgnoreCase("rtcservicename")) {
										serviceName=value1;
									}
									
									// The outer loop visits every key of a row, so a row with five
									// fields is looked up five times unless a duplicate stops the
									// scan.
									if(ip!=null && port!=null && serviceName!=null){
										if( RCSHelperFactory.getHelperFactory().getRtcHelper().isDuplicateRTC(Long.parseLong(port),ip,serviceName,Long.valueOf(Long.parseLong(rtcId)))){
											isDuplicate=true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if(isDuplicate){
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("rtc.port.ip.servicename.duplicate"));
		}
		
		return actionErrors;
	}

	private ActionMessages validateServiceName(String value){
		ActionErrors actionErrors = new ActionErrors();
		if (value==null || value.isEmpty()) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.servicename"));
		} 
		return actionErrors;
	}
	/**
	 * Requires 1024 to 65536 inclusive; an empty value gets rtc.error.port, while non-numeric and
	 * out-of-range values share the range message.
	 */
	private ActionMessages validatePort(String value) {
		ActionErrors actionErrors = new ActionErrors();
		if (value == null || value.isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.port"));
		} else {
			try{
				String port=value;
				Integer.parseInt(port);
			if (Integer.parseInt(port) < 1024 || Integer.parseInt(port) > 65536) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.error.port.range"));
			}}catch(Exception e){
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.error.port.range"));
			}	
		}
		return actionErrors;
	}
	
	/**
	 * Blank and malformed addresses get different message keys; the format rule is
	 * CommonUtils.isValidIPAddress.
	 */
	private ActionMessages validateIP(String value){
		ActionErrors actionErrors = new ActionErrors();
		if (value == null ||value.isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("rtc.error.ip"));
		} else {
			if (!CommonUtils.isValidIPAddress(value)) {
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.error.ip.format"));
			}
		}	return actionErrors;
	}
	
	/**
	 * Edit-time name check: it passes the row's id along with rmId and the name to the helper's
	 * three-argument isRtcExists, and falls back to the unknown-RM message like the add path.
	 */
	private ActionMessages validateRtcName(Long rtcId, String rtcName)  throws RCSException{
		ActionErrors actionErrors = new ActionErrors();
		if (rtcName == null ||rtcName.isEmpty() ) {
			actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rtc.error.emptyname"));
		} else {
			if(rmId!=null && rmId>0 ){
				if (RCSHelperFactory.getHelperFactory().getRtcHelper().isRtcExists(rmId,rtcId,rtcName)) {
					actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
							new ActionMessage("rtc.name.duplicate"));
				}
			}else{
				actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("rtc.rm.unknown"));
			}
		}
		return actionErrors;
	}
	
	@Override
	public void setFormFromModel() {
		// Writes into the base form's map under keys such as "rtcport_42", the same field_id form
		// the edit validators read back from "value(...)" parameters. IP addresses are trimmed;
		// other values are stored as the model returns them.
		HashMap<String, Object> rtcFormMap = getMap();
		Iterator<Rtc> iter = rtcList.iterator();
		while (iter.hasNext()) {
			Rtc rtc = iter.next();
			String rtcName = "rtcname" + "_" + rtc.getRtcId();
			String rtcIP = "rtcipaddress" + "_" + rtc.getRtcId();
			String rtcPort = "rtcport" + "_" + rtc.getRtcId();
			String rtcServiceName = "rtcservicename" + "_" + rtc.getRtcId();
			String rtcRequestedState = "requestedstate" + "_" + rtc.getRtcId();
			rtcFormMap.put(rtcName, rtc.getName());
			rtcFormMap.put(rtcIP, rtc.getIpAddress().trim());
			rtcFormMap.put(rtcPort, rtc.getPort());
			rtcFormMap.put(rtcServiceName, rtc.getServiceName());
			rtcFormMap.put(rtcRequestedState, rtc.getRequestedState());
		}
	}

	@Override
	public void setModelFromForm() {
		// Precondition: name and ipAddress are non-null and port parses as a long, otherwise this
		// throws. A null service name becomes an empty string, and rePassword is not copied.
		this.rtcModel.setRmId(rmId);
		this.rtcModel.setRtcId(rtcId);
		this.rtcModel.setRtcPool(rtcPool);
		this.rtcModel.setName(name.trim());
		this.rtcModel.setPort(Long.parseLong(port));
		this.rtcModel.setIpAddress(ipAddress.trim());
		this.rtcModel.setOperationalState(operationalState);
		this.rtcModel.setRequestedState(requestedState);
		this.rtcModel.setServiceName((serviceName==null?"":serviceName.trim()));
		// The prior states held in operational and requested become the model's old states, next
		// to the new states set above.
		this.rtcModel.setOldOperationalState(operational);
		this.rtcModel.setOldRequestedState(requested);
		this.rtcModel.setUserId(userId);
		this.rtcModel.setPassword(password);
		this.rtcModel.setDomain(domain);
	}

	/**
	 * Clears the entry fields to empty strings and zero states; the ids, pool, rtcList and
	 * selected ids keep their values.
	 */
	public void resetRTCValues() {
		name = "";
		port = "";
		ipAddress = "";
		serviceName = "";
		requestedState = 0;
		requested = 0;
		operational = 0;
		operationalState = 0;
		userId="";
		password="";
		rePassword="";
		domain="";
	}
	
	public String getRmType() {
		return rmType;
	}

	public void setRmType(String rmType) {
		this.rmType = rmType;
	}
	
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		// Unlike the name or port setters, this one needs a non-null argument because it trims
		// unconditionally.
		this.domain = domain.trim();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		// Passwords are stored untrimmed, so leading or trailing spaces count in the match check.
		this.password =  password;
	}
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		// Trims unconditionally, so a null argument throws; a blank id becomes empty and skips the
		// credential checks in validation.
		this.userId = userId.trim();
	}

	public String getRePassword() {
		return rePassword;
	}

	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}


}
