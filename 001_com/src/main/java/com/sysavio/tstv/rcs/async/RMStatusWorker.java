package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.dao.AlarmActivityLogDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RmDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Rtc;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.message.status.RMStatusResponse;
import com.sysavio.tstv.rcsrminterface.message.status.helper.RMStatusResponseHelper;
import com.sysavio.tstv.rcsrminterface.model.Pool;
import com.sysavio.tstv.rcsrminterface.model.RM;
import com.sysavio.tstv.rcsrminterface.model.RMStatus;
import com.sysavio.tstv.rcsrminterface.model.RTC;
import com.sysavio.tstv.rcsrminterface.model.RTCStatus;
import com.sysavio.tstv.rcsrminterface.model.util.TSTVSSLSocketFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Processes RM status request.
 */
public class RMStatusWorker implements Runnable {

    private static final Log log = LogFactory.getLog(RMStatusWorker.class);
    private static final String RM_NOT_REACHABLE = "RM_Not_Reachable";
    private static final String RM_SERVICE_ONLINE = "RM_Service_Online";
    private static final String RM_SERVICE_OFFLINE = "RM_Service_Offline";
    private static final String RM_SERVICE_DOWN_FOR_MAINTENANCE = "RM_Service_Down_For_Maintenance";
    private static final String RTC_SERVICE_ONLINE = "RTC_Service_Online";
    private static final String RTC_SERVICE_OFFLINE = "RTC_Service_Offline";
    private Long rmId;
    private String rmStatusRelativePath;

    public RMStatusWorker(Long rmId, String rmStatusRelativePath) {
        this.rmId = rmId;
        this.rmStatusRelativePath = rmStatusRelativePath;

    }

    /**
     * Runs status request.
     */
    @Override
    public void run() {
        Session session = null;
        Transaction tx = null;
        try {
            session = getNewSession("RMStatusThread");
            tx = session.beginTransaction();

            RmDao rmDao = getDaoFactory().getRmDao();
            Rm rm = rmDao.findById(rmId);
            RMStatusResponse response = requestRmStatus(rm);

            // Only an unmarshalled 200 reply can carry 2000. Non-200 HTTP replies carry the HTTP
            // status code, and exceptions carry 500, so both take the offline path.
            if (response.getCode() == 2000) {
                updateResponse(response, rm);
            } else {

                //add alarm log for request not being able to send

                String errorDescription = CommonUtils.getErrorMessage(response.getDescription(),
                        "RM_Status_Servlet_Request_Failed", rmId.toString(), rm.getName());

                // For example, a 1500-character description is cut to its first 1023 characters
                // before being stored.
                if (errorDescription.length() > 1024)
                    errorDescription = errorDescription.substring(0, 1023);

                addAlarm(1504, errorDescription, rmId.toString());

                //publish reason for change to offline as a trap
                String reason = CommonUtils.getMessage(RM_SERVICE_OFFLINE, rmId.toString(), rm.getName());
                // 500 is set only when sending or reading the request threw, so that case is
                // reported as unreachable rather than offline.
                if (response.getCode() == 500)
                    reason = CommonUtils.getMessage(RM_NOT_REACHABLE, rmId.toString(), rm.getName());

                setRmToOffline(rm, reason);
            }

            // This saves the entity loaded in this session, so all state changes made above are
            // written in the same transaction as the alarms and activities.
            rmDao.save(rm); // use attached object
            tx.commit();
        } catch (Exception ex) {
            // Any failure, including a missing RM (rm is null), undoes every alarm, activity and
            // state change from this run. The exception is logged and not rethrown, so the worker
            // thread ends normally.
            rollback();
            log.fatal("Error while updating RM status", ex);
        } finally {
            // This closes the session held by the hibernate helper rather than the local variable.
            // Both this call and rollback swallow every Throwable, so run() never throws.
            closeSession();
        }
    }

    /**
     * Sets RM status to offline if it is online or down for maintenance, and sets all online RTCs to offline.
     *
     * @param rm the RM to update
     * @param reason reason for the change, published with the trap
     * @throws RCSException
     */
    private void setRmToOffline(Rm rm, String reason) throws RCSException {
        int currentRmState = rm.getOperationalState();
        int reqState = rm.getRequestedState();
        //If rm state is online or down for maintenance (Maintenance)
        if ((1 == currentRmState) || (2 == currentRmState)) {
            String trapId = ".1.3.6.1.4.1.11021.87.1.0.12";
            //Change state of Rm to be "offline" regardless of req state.
            if (1 == reqState) {

                addAlarm(1501, CommonUtils.getMessage(
                                "RM_Status_Changed_To_Offline_When_Req_Online", rmId.toString(), rm.getName()),
                        rmId.toString());

                SNMPAgentLogger.getInstance().logTrap(
                        trapId,
                        rm.getName(),
                        CommonUtils.getMessage("RM_Status_Changed_To_Offline_When_Req_Online",
                                                                rmId.toString(), rm.getName()) + " " + reason,
                        rm.getIpAddress());
            } else {
                addActivityForRmStateChange(0, rm.getName());
                SNMPAgentLogger.getInstance().logTrap(trapId, rm.getName(), reason, rm.getIpAddress());
            }
            rm.setOperationalState(0);
        }
        //Change state of online Rtcs to "offline".
        setRtcOperationalStateToOffline(rm, false, reason);
    }

    /**
     * Set Rtc status to offline if current Rtc status is online.
     *
     * @param rm the RM whose RTCs are updated
     * @param userRequestedOffline whether this results from a user request to set the RM offline
     * @param reason reason for the change, published with the trap
     * @throws RCSException
     */
    @SuppressWarnings({"unchecked"})
    private void setRtcOperationalStateToOffline(Rm rm, boolean userRequestedOffline, String reason)
            throws RCSException {
        //Iterate through existing rm's and rtc's to set rtc state to offline.
        for (Iterator<RtcPool> iterRtcpool = rm.getRtcPools().iterator(); iterRtcpool.hasNext(); ) {
            RtcPool rtcPool = iterRtcpool.next();

            for (Iterator<Rtc> iterRtc = rtcPool.getRtcs().iterator(); iterRtc.hasNext(); ) {
                Rtc rtc = iterRtc.next();
                int icurrentRtcState = rtc.getOperationalState();
                int irtcReqState = rtc.getRequestedState();
                // Only an operational state of exactly 1 counts as online, and only RTCs in that
                // state are changed.
                boolean currentRtcState = (icurrentRtcState == 1);
                boolean rtcReqState = (irtcReqState == 1);
                //Change state of Rtc to be "offline" if current state of RTC is online.
                String trapId = ".1.3.6.1.4.1.11021.87.1.0.14";
                if (currentRtcState) {

                    // Raise an alarm only if the rtc was requested online and this is not
                    // the result of a user request to change RM status to offline.
                    if (rtcReqState && !userRequestedOffline) {
                        addAlarm(1502, CommonUtils.getMessage(
                                        "RTC_Status_Changed_To_Offline_When_Req_Online", rtc.getRtcId().toString(),
                                        rtc.getName()),
                                rmId.toString() + "-" + rtc.getRtcId().toString());

                        SNMPAgentLogger.getInstance().logTrap(
                                trapId,
                                rtc.getName(),
                                CommonUtils.getMessage("RTC_Status_Changed_To_Offline_When_Req_Online",
                                        rtc.getRtcId().toString(), rtc.getName()) + " " + reason,
                                rtc.getHostIpAddress());
                    } else {
                        addActivityForRtcStateChange(false, rtc.getRtcId(), rtc.getName());
                        SNMPAgentLogger.getInstance().logTrap(
                                trapId,
                                rtc.getName(),
                                CommonUtils.getMessage("RTC_Service_Offline_For", rtc.getRtcId().toString(), rtc.getName()) + reason,
                                rtc.getHostIpAddress());
                    }
                    rtc.setOperationalState(0);
                }
            }
        }
    }

    /**
     * Updates RM offline/"online" & Down for maintenance state based on status request response.
     *
     * @param response the status response from the RM
     * @param rm the RM to update
     * @throws RCSException
     */
    private void updateResponse(RMStatusResponse response, Rm rm) throws RCSException {
        RM rmStatusObject = response.getRm();
        long rmStatusObjectId = rmStatusObject.getId();
        //Verify whether rmId sent in request and response is same.
        if (rmId != rmStatusObjectId) {
            //Change state of Rm to be "offline" since rmId is not matching.
            addAlarm(1501, CommonUtils.getMessage(
                    "RM_Id_Not_Matching_With_RM_Status_Response", rmId.toString(), rm.getName(), rmStatusObject.getId().toString()), rmId.toString());
            setRmToOffline(rm, CommonUtils.getMessage("RM_Id_Not_Matching_With_RM_Status_Response", rmId.toString(), rm.getName(),
                    rmStatusObject.getId().toString()));
            return;
        }
        int currentRmState = rm.getOperationalState();
        int currentRmReqState = rm.getRequestedState();
        int rmState;

        //set the rm state from the status response.
        if (rmStatusObject.getOperationalState().rmStatus() == RMStatus.Up.rmStatus()) {
            rmState = 1;
        } else if (rmStatusObject.getOperationalState().rmStatus() == RMStatus.DownForMaintenance.rmStatus()) {
            rmState = 2;
        } else {
            rmState = 0;
        }

        // The version is taken from every matching response, even when the state is unchanged.
        rm.setVersion(rmStatusObject.getVersion());

        //Check if any change in rm status.
        if (currentRmState != rmState) {
            //Determine whether rm state is online.
            boolean rmOperStateOnline = (rmState == 1);
            String trapId = (rmOperStateOnline) ? ".1.3.6.1.4.1.11021.87.1.0.11" : ".1.3.6.1.4.1.11021.87.1.0.12";
            // This holds a message key, which is resolved with the RM id and name when the trap is
            // sent.
            String reason = RM_SERVICE_OFFLINE;

            if (1 == rmState)
                reason = RM_SERVICE_ONLINE;
            else
                if (2 == rmState)
                    reason = RM_SERVICE_DOWN_FOR_MAINTENANCE;

            //if requested state is ON and operational state is OFFLINE
            if (currentRmReqState == 1 && rmState == 0) {
                addAlarm(1501, CommonUtils.getMessage(
                        "RM_Status_Changed_To_Offline_When_Req_Online", rmId.toString(), rm.getName()),
                        rmId.toString());

                SNMPAgentLogger.getInstance().logTrap(
                        trapId,
                        rm.getName(),
                        CommonUtils.getMessage("RM_Status_Changed_To_Offline_When_Req_Online",
                                rmId.toString(), rm.getName()), rm.getIpAddress());
            }
            else {
                addActivityForRmStateChange(rmState, rm.getName());
                SNMPAgentLogger.getInstance().logTrap(trapId, rm.getName(), CommonUtils.getMessage(reason, rmId.toString(), rm.getName()), rm.getIpAddress());
            }
            rm.setOperationalState(rmState);
        }

        //If "online" update RTC status based on status response else update Rtc status to offline.
        if (rmState == 1) {
            updateRtcState(rmStatusObject, rm);
        } else {
            // This runs on every poll that does not report Up, even if the RM state did not
            // change. RTCs already offline are skipped, so repeats raise nothing. Passing true
            // means no RTC alarms are raised, only activities.
            setRtcOperationalStateToOffline(rm, true, CommonUtils.getMessage(
                    "RM_Service_Offline", rmId.toString(), rm.getName()));
        }
    }

    /**
     * Updates Rtc "online"/offline state based on rtc status from status response.
     *
     * @param rmStatusObject the RM from the status response
     * @param rm the RM to update
     * @throws RCSException
     */
    private void updateRtcState(RM rmStatusObject, Rm rm) throws RCSException {

        Set poolSet = rmStatusObject.getPoolSet();
        if (poolSet != null) {

            // Pools and RTCs in the response with no local match are skipped. Local RTCs absent
            // from the response keep their current state.
            for (Iterator iterPool = poolSet.iterator(); iterPool.hasNext(); ) {
                Pool pool = (Pool) iterPool.next();
                RtcPool rtcPool = rm.getRtcPool(pool.getId());

                if (rtcPool == null) {
                    continue;
                }

                Set rtcSet = pool.getRtcSet();

                for (Iterator iterRtc = rtcSet.iterator(); iterRtc.hasNext(); ) {
                    RTC rtcStatusObject = (RTC) iterRtc.next();
                    Rtc rtc = rtcPool.getRtc(rtcStatusObject.getId());
                    if (rtc == null) {
                        continue;
                    }

                    //get current state & update Rtc to "online" state from status response and is not same as current state.
                    int icurrentRtcState = rtc.getOperationalState();
                    int icurrentRtcReqState = rtc.getRequestedState();

                    // The address is updated before the traps below, so they carry the new
                    // address.
                    if (!StringUtils.equals(rtc.getHostIpAddress(), rtcStatusObject.getHostIpAddress())) {
                        if (!"null".equalsIgnoreCase(rtcStatusObject.getHostIpAddress()) && rtcStatusObject.getHostIpAddress() != null || rtc.getHostIpAddress() == null) {
                            rtc.setHostIpAddress(rtcStatusObject.getHostIpAddress());
                        } else {
                            rtc.setHostIpAddress(null);
                        }
                    }

                    // Any RTC status other than Up counts as offline.
                    boolean rtcState = (rtcStatusObject.getOperationalState().rtcStatus() == RTCStatus.Up.rtcStatus());
                    boolean currentRtcState = (icurrentRtcState == 1);
                    boolean currentRtcReqState = (icurrentRtcReqState == 1);

                    rtc.setVersion(rtcStatusObject.getVersion());

                    if (currentRtcState != rtcState) {
                        String trapId = (rtcState) ? ".1.3.6.1.4.1.11021.87.1.0.13"
                                : ".1.3.6.1.4.1.11021.87.1.0.14";
                        String reason = rtcState ? RTC_SERVICE_ONLINE : RTC_SERVICE_OFFLINE;

                        //if requested state is ON and operational state is OFFLINE
                        if (currentRtcReqState && !rtcState) {
                            addAlarm(1502,
                                    CommonUtils.getMessage(
                                            "RTC_Status_Changed_To_Offline_When_Req_Online",
                                            rtc.getRtcId().toString(), rtc.getName()),
                                    rmId.toString() + "-" + rtc.getRtcId().toString());

                            SNMPAgentLogger.getInstance().logTrap(
                                    trapId,
                                    rtc.getName(),
                                    CommonUtils.getMessage("RTC_Status_Changed_To_Offline_When_Req_Online",
                                            rtc.getRtcId().toString(), rtc.getName()), rtc.getHostIpAddress());
                        } else {
                            addActivityForRtcStateChange(rtcState, rtc.getRtcId(), rtc.getName());
                            SNMPAgentLogger.getInstance().logTrap(trapId, rtc.getName(), CommonUtils.getMessage(reason, rtc.getRtcId().toString(), rtc.getName()), rtc.getHostIpAddress());
                        }
                        // The boolean state is stored back as 1 (online) or 0 (offline).
                        int irtcState = (rtcState) ? 1 : 0;
                        rtc.setOperationalState(irtcState);
                    }
                }
            }
        }
    }

    /**
     * Executes HTTP op for status update, and obtains RMStatusResponse.
     * <p/>
     * This method basically prepares the POST to send to RM to provide status information for itself, all of it's pools
     * and all of each pool's rtc's.
     *
     * @param rm the RM to query
     * @return the status response, or a response carrying the error code and description on failure
     */
    private RMStatusResponse requestRmStatus(Rm rm) {
        HttpClient client = new HttpClient();
        int returnCode = 503;
        // Set connection timeout for 15 seconds
        client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
        PostMethod method = null;
        BufferedReader br = null;
        RMStatusResponse responseInstance = null;
        try {
            String protocol = ConfigReader.getConfigProperty("COMMUNICATION_PROTOCOL");
            // For https, a protocol bound to the RM's port and keystore is registered on the host
            // configuration, so the POST goes through it. Otherwise the URL from the RM decides
            // the connection.
            if ("https".equalsIgnoreCase(protocol)) {
                // Create protocol that uses port specific to RM
                Protocol https = new Protocol(protocol, new TSTVSSLSocketFactory(
                        ConfigReader.getConfigProperty("KEYSTORE_PATH"),
                        ConfigReader.getConfigProperty("KEYSTORE_PASS")), rm.getPort()
                        .intValue());
                // set host name, port number and protocol
                client.getHostConfiguration().setHost(rm.getIpAddress(), rm.getPort().intValue(), https);
            }
            method = new PostMethod(rm.getAbsoluteURL(rmStatusRelativePath));

            returnCode = client.executeMethod(method);
            // A non-200 body is read line by line with the line breaks dropped, and becomes the
            // error description.
            if (returnCode != 200) {
                br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
                StringBuilder desc = new StringBuilder();
                String readLine;
                while ((readLine = br.readLine()) != null) {
                    desc.append(readLine);
                }
                responseInstance = new RMStatusResponse();
                responseInstance.setCode(returnCode);
                responseInstance.setDescription(desc.toString());
            }
            else {
                responseInstance = RMStatusResponseHelper.getInstance().unMarshallResponse(
                        new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream())));
            }
        } catch (Exception e) {
            // Any failure, such as a timeout, refused connection, SSL error or unmarshal error,
            // becomes code 500 with the full stack trace as its description.
            log.debug("Error while sending RM status message to RM", e);
            returnCode = 500;
            responseInstance = new RMStatusResponse();
            responseInstance.setCode(returnCode);
            responseInstance.setDescription(ExceptionUtils.getFullStackTrace(e));
        } finally {
            // The connection is released on every path so the client's connection is not left
            // open.
            if (method != null) method.releaseConnection();
            // Close the reader as well
            if (br != null) {
                try {
                    br.close();
                } catch (Exception fe) {
                    // An error while closing the reader is ignored so it cannot replace the
                    // response already built.
                    ;
                }
            }
        }
        return responseInstance;
    }

    /**
     * Log activity for rm status change.
     *
     * @param rmState the new RM state
     * @param rmName the RM name
     * @throws RCSException
     */
    private void addActivityForRmStateChange(int rmState, String rmName) throws RCSException {
        String description;

        // Any state other than 1 or 2 is described as offline.
        if (1 == rmState)
            description = CommonUtils.getMessage("RM_Status_Changed_To_Online", rmId.toString(), rmName);
        else
            if (2 == rmState)
                description = CommonUtils.getMessage("RM_Status_Changed_To_DownForMaintenance", rmId.toString(), rmName);
            else
                description = CommonUtils.getMessage("RM_Status_Changed_To_Offline", rmId.toString(), rmName);

        addActivity(description, rmId.toString());
        log.debug(description);
    }

    /**
     * Log activity for Rtc status change.
     *
     * @param rtcState whether the rtc is now online
     * @param rtcId the rtc id
     * @param rtcName the rtc name
     * @throws RCSException
     */
    private void addActivityForRtcStateChange(boolean rtcState, Long rtcId, String rtcName) throws RCSException {
        String description;
        if (rtcState)
            description = CommonUtils.getMessage("RTC_Status_Changed_To_Online",
                    rtcId.toString(), rtcName);
        else
            description = CommonUtils.getMessage("RTC_Status_Changed_To_Offline",
                    rtcId.toString(), rtcName);

        // The component key is "rmId-rtcId", matching the RTC alarm component.
        addActivity(description, rmId.toString() + "-" + rtcId.toString());
        log.debug(description);
    }

    /**
     * Saves an activity log entry.
     *
     * @param description activity description
     * @param component component the activity refers to
     * @throws RCSException
     */
    private void addActivity(String description, String component) throws RCSException {
        // Activities are always stored with information severity and the SYSTEM event name.
        AlarmActivityLog activity = new Activity();
        activity.setDescription(description);
        activity.setSeverity(RCSConstants.AlarmSeverity.Information.getCode());
        activity.setComponent(component);
        activity.setEventName(RCSConstants.EventNameKey.SYSTEM);

        AlarmActivityLogDao alarmActivityLogDAO = getDaoFactory().getAlarmActivityLogDao();
        alarmActivityLogDAO.save(activity);
    }

    private void addAlarm(int errorCode, String description, String component) throws RCSException {
        AlarmActivityLog alarm = new Alarm();
        // The error code row is looked up by its numeric id, for example 1501, and is attached to
        // a critical-severity alarm.
        ErrorCode code = (ErrorCode) getDaoFactory().getAlarmActivityLogDao().getOne(ErrorCode.class, errorCode);
        alarm.setErrorCode(code);
        alarm.setDescription(description);
        alarm.setSeverity(RCSConstants.AlarmSeverity.Critical.getCode());
        alarm.setEventName(RCSConstants.EventNameKey.SYSTEM);
        alarm.setComponent(component);

        AlarmActivityLogDao alarmActivityLogDAO = getDaoFactory().getAlarmActivityLogDao();
        alarmActivityLogDAO.save(alarm);
    }

    /**
     * Returns a new hibernate session after opening it.
     *
     * @param userName named identifier for the session
     * @return a brand new session
     */
    private Session getNewSession(String userName) {
        return getHelperFactory().getHibernateHelper().openNewSession(userName);
    }

    public void closeSession() {
        try {
            getHelperFactory().getHibernateHelper().closeSession();
        } catch (Throwable t) {
            log.fatal("Error while closing session", t);
        }
    }

    public void rollback() {
        try {
            getHelperFactory().getHibernateHelper().rollback();
        } catch (Throwable t) {
            log.fatal("Error while rollback", t);
        }
    }

    public void commit() {
        try {
            getHelperFactory().getHibernateHelper().commit();
        } catch (Throwable t) {
            log.fatal("Error while commit", t);
        }
    }

    public RCSHelperFactory getHelperFactory() {
        return RCSHelperFactory.getHelperFactory();
    }

    public RCSDaoFactory getDaoFactory() {
        return RCSDaoFactory.getDaoFactory();
    }

}
