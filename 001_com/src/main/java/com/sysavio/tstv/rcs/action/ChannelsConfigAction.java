/*
 * Struts dispatch action that manages the channels (RmLineup rows) configured on one RM, whose id
 * comes from ChannelsConfigForm. Each request handler loads the RM, copies its type onto the form
 * through setRMType, then reads, adds, updates or deletes rows through the RmLineupHelper. Adding
 * is checked against the RM's licensed channel count while a shared lock is held. Any failure
 * rolls back the Hibernate transaction and then logs a critical alarm in a fresh one. Successful
 * writes trigger rights-and-rules processing and per-channel activity-log entries.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.RMLineupSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ChannelsConfigForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RmLineupHelper;
import com.sysavio.tstv.rcs.model.Lineup;
import com.sysavio.tstv.rcs.model.LineupId;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.RmLineupId;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Each public method takes the Struts mapping, form, request and response and returns the
 * "success" or "failure" forward; the form is always cast to ChannelsConfigForm.
 */
public class ChannelsConfigAction extends BaseDispatchAction {

    /**
     * Shared by all handlers; because the field has the same name as the commons-logging type,
     * calls such as Log.debug resolve to this instance.
     */
    private static final Log Log = LogFactory.getLog(ChannelsConfigAction.class);

    /**
     * Passing null makes setRMType load the RM itself from the form's rmId, so the view gets the
     * RM type without any other lookup.
     */
    public ActionForward showChannels(final ActionMapping mapping, final ActionForm form, 
                                            final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        Log.debug("Show Channels....");
        setRMType((ChannelsConfigForm) form, null);
        return mapping.findForward("success");
    }

    /**
     * Saves the submitted channel rows for the form's RM, updating rows that already exist and
     * creating the rest, without letting the number of rows pass the licensed maximum. The cap
     * check and the bulk writes run while ADD_CHANNEL_LOCK is held. On a cap breach or a failure,
     * the work is rolled back, an alarm is logged and the submitted rows go back to the view
     * through the "failure" forward.
     */
    public ActionForward addChannels(final ActionMapping mapping, final ActionForm form,
    		final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        try
        {
            Log.debug("Save Channels....");
            final ActionErrors errors = new ActionErrors();
            final ActionMessages messages = new ActionMessages();
            Rm rm = null;
            final ChannelsConfigForm channelForm = (ChannelsConfigForm) form;
            // The submitted rows are read before the inner try so that every error path can put
            // them back on the request for redisplay.
            final List<RMLineupSummary> lineupSummaryList = channelForm.getRmLineupSummaryListFormMap();
            try
            {
                Long rmId = channelForm.getRmId();
                rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
                channelForm.setRmName(rm.getName());
                setRMType(channelForm, rm);

                //Get the maximum number of channel or lineup count allowed for this RM, by its provisioned license
                int maxLineupCount = getHelperFactory().getLicenseHelper().getMaxChannelCountLicense(rm);
                // In addChannels this helper serves only the count below; the loop gets its own
                // reference.
                final RmLineupHelper helper = RCSHelperFactory.getHelperFactory().getRmLineupHelper();

                // Taken before the count is read and released in the finally below, so reading the
                // count, checking the cap and saving happen under one shared lock.
                RCSConstants.ChannelConfig.ADD_CHANNEL_LOCK.lock();

                //Get the lineups/channels configured on the RM, so far
                int lineupCount = helper.getRmLineupCountByRmId(rm.getRmId());
                
                //Check whether the channel limit has reached for the rm
                if (lineupCount == maxLineupCount) {
                    // Reached only when the count equals the cap exactly, e.g. max 10 with 10
                    // rows; a count already above the cap skips this block and is caught instead
                    // at the first new channel in the loop.
                    channelForm.setDisableChannelSelectButton(true);
                    Log.info("Max channel limit " + maxLineupCount + " is reached for RM:" + rm.getName());
                    final ActionMessage message = new ActionMessage("channel.rmLineupLimitReached", maxLineupCount);
                    // The exception thrown next has no message, so the generic catch adds the
                    // create-failed error with no detail line and logs a 6019 alarm; the user sees
                    // both that error and this limit message.
                    errors.add(ActionMessages.GLOBAL_MESSAGE, message);
                    throw new Exception();//This is to handle the common exception catch, so that lock would be unlocked in finally
                }
                
                //Setting for bulk updating operations
                final RmLineupHelper lineupHelper = RCSHelperFactory.getHelperFactory().getRmLineupHelper();
                // New and existing rows are collected separately and written only after the loop,
                // so a cap breach found midway returns before anything from this request is
                // written.
                final List<RmLineup> addLineupList = new ArrayList<RmLineup>();
                final List<RmLineup> updateLineupList = new ArrayList<RmLineup>();
                RMLineupSummary rmLineupSummary = null;
                for (final Iterator<RMLineupSummary> summaryListIterator = lineupSummaryList.iterator(); summaryListIterator.hasNext();) {
                    rmLineupSummary = summaryListIterator.next();
                    // The headend is the RM's own and is the same on every pass; the channel is
                    // identified by station id plus this headend.
                    final String headendId = rm.getHeadend().getHeadendId();
                    final String stationId = rmLineupSummary.getStationId();
                    final Lineup lineup = getHelperFactory().getLineupHelper().findLineupByStationIdHeadendId(stationId, headendId);
                    final RmLineupId rmlineId = new RmLineupId(channelForm.getRmId(), stationId, headendId, lineup.getId().getLineupId());
                    // Whether the RM already has a row for this station decides the branch: an
                    // existing row is updated in place, a missing one is created.
                    RmLineup rmlineupObj = lineupHelper.getRmLineup(channelForm.getRmId(), stationId, headendId);
                    if (rmlineupObj != null) {
                        updateRmLineupInfo(rm, rmlineupObj, rmLineupSummary);
                        updateLineupList.add(rmlineupObj);
                    } else {
                        /*
                         * If lineup does not exist; Check for just before adding; if possible
                         */
                        if (++lineupCount > maxLineupCount)
                        {
                            // lineupCount grows by one per new channel only; with max 10 and 8
                            // existing rows, the third new channel makes it 11 and ends the
                            // request, while rows matched for update never count.
                            channelForm.setDisableChannelSelectButton(true);
                            final String errorMessage = "Max channel limit " + maxLineupCount + " is reached for RM:" + rm.getName();
                            Log.info(errorMessage);
                            // Rolls back and logs the alarm with the create-failed code and key,
                            // the same ones the generic add failure uses.
                            rollbackAndLogErrorForAddChannels(rm, errorMessage, 6019, "channel_CreateFailed_Params");
                            final ActionMessage message = new ActionMessage("channel.rmLineupLimitReached", maxLineupCount);
                            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
                            request.setAttribute("SESSION_CHANNELS_LIST", lineupSummaryList);
                            saveErrors(request, errors);
                            // This return skips the errors check below because the errors are
                            // saved just above; the finally block still runs and releases the
                            // lock.
                            return mapping.findForward("failure");
                        }
                        // Numeric fields are parsed here, so a blank or non-numeric port, offset
                        // or bitrate throws NumberFormatException and ends in the generic catch.
                        rmlineupObj = createRmLineup(rm, lineup, rmlineId, headendId, stationId, rmLineupSummary);
                        addLineupList.add(rmlineupObj);
                    }
                }
                // Updates are written before inserts; each helper call also adds one activity-log
                // entry per row.
                if (updateLineupList.size() > 0) {
                    updateChannels(rm, updateLineupList);
                }
                if (addLineupList.size() > 0) {
                    saveRmLineup(rm, addLineupList);
                }
            } catch (RCSException e) {
                // An RCSException selects the remote failure codes (6017 for add); any other
                // exception selects the local ones (6019).
                handleExceptionForAddChannels(errors, rm, e.getLocalizedMessage(), true, false, true);
                request.setAttribute("SESSION_CHANNELS_LIST", lineupSummaryList);
            } catch (Exception e) {
                handleExceptionForAddChannels(errors, rm, e.getLocalizedMessage(), true, false, false);
                request.setAttribute("SESSION_CHANNELS_LIST", lineupSummaryList);
            } finally {
                RCSConstants.ChannelConfig.ADD_CHANNEL_LOCK.unlock();
            }
            // Errors are present only after one of the catch blocks, which have already rolled
            // back and logged the alarm.
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
            // Rights and rules are reprocessed only after the channel writes succeed.
            RCSHelperFactory.getHelperFactory().getRightsHelper().processRightsAndRules();
            // Only add=true is passed, so the "created" message is shown whether the rows were
            // added, updated or both.
            addSuccessMessageForAddChannels(request, true, false, messages);
            if (messages.size() > 0) {
                saveMessages(request, messages);
            }
        } catch (Exception e) {
            // If handleUnhandledConfigException returns instead of throwing, the method falls
            // through to the success forward.
            Log.fatal("Error while adding channels", e);
            handleUnhandledConfigException(e);
        }
		return mapping.findForward("success");
    }

    /**
     * Updates only rows that already exist for the RM, so this path has no lock and no cap check
     * because the row count does not change. A row whose station has no stored RmLineup hands null
     * to updateRmLineupInfo, which fails and ends in the update-failed path (6020). RCSException
     * failures use the remote update code, 6018.
     */
    public ActionForward saveChannels(final ActionMapping mapping, final ActionForm form, 
                                            final HttpServletRequest request, final HttpServletResponse response) throws Exception  {
        try {
            Log.debug("Save Channels....");
            final ActionErrors errors = new ActionErrors();
            final ActionMessages messages = new ActionMessages();
            Rm rm = null;
            final ChannelsConfigForm channelForm = (ChannelsConfigForm) form;
            try {
                Long rmId = channelForm.getRmId();
                rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
                channelForm.setRmName(rm.getName());
                setRMType(channelForm, rm);
                final List<RMLineupSummary> lineupSummaryList = channelForm.getRmLineupSummaryListFormMap();
                final RmLineupHelper lineupHelper = RCSHelperFactory.getHelperFactory().getRmLineupHelper();
                final List<RmLineup> lineupList = new ArrayList<RmLineup>();
                RMLineupSummary rmLineupSummary = null;
                for (final Iterator<RMLineupSummary> summaryListIterator = lineupSummaryList.iterator(); summaryListIterator.hasNext();) {
                    rmLineupSummary = summaryListIterator.next();
                    final String headendId = rm.getHeadend().getHeadendId();
                    final String stationId = rmLineupSummary.getStationId();
                    final RmLineup rmlineupObj = lineupHelper.getRmLineup(channelForm.getRmId(), stationId, headendId);
                    updateRmLineupInfo(rm, rmlineupObj, rmLineupSummary);
                    lineupList.add(rmlineupObj);
                }
                // All rows go to the helper in one call, followed by one activity-log entry per
                // row.
                updateChannels(rm, lineupList);
            } catch (RCSException e) {
                // Flags add=false and update=true pick the update codes and keys in
                // handleExceptionForAddChannels.
                handleExceptionForAddChannels(errors, rm, e.getLocalizedMessage(), false, true, true);
            } catch (Exception e) {
                handleExceptionForAddChannels(errors, rm, e.getLocalizedMessage(), false, true, false);
            }
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
            RCSHelperFactory.getHelperFactory().getRightsHelper().processRightsAndRules();
            // Shows only the "updated" message.
            addSuccessMessageForAddChannels(request, false, true, messages);
            if (messages.size() > 0) {
                saveMessages(request, messages);
            }
        } catch (Exception e) {
            Log.fatal("Error while saving channels", e);
            handleUnhandledConfigException(e);
        }
        return mapping.findForward("success");
    }

    /**
     * Builds unsaved channel rows for the stations picked in the UI so the user can fill in
     * multicast and bitrate settings before addChannels stores them. Station ids come as one
     * comma-separated request parameter, and each row's channel number is taken from the lineup's
     * TMS channel when it is numeric.
     */
    public ActionForward addSelectedChannels(final ActionMapping mapping, final ActionForm form, 
                                                   final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        try {
            Log.debug("Inside addSelectedChannels");
            final ChannelsConfigForm configForm = (ChannelsConfigForm) form;
            setRMType(configForm, null);
            final String selectId = request.getParameter("selectedIds");
            // String.split drops trailing empty pieces, so "A,B," yields two ids, but "A,,B" keeps
            // an empty id in the middle; a missing parameter throws here and ends in the outer
            // catch.
            final String[] selectedStationIds = selectId.split(",");
            final List<String> existingStationIds = Arrays.asList(selectedStationIds);
            final List<StationSummary> stationSummaryList = getHelperFactory().getStationHelper().getStationsByIds(existingStationIds);
            final List<RMLineupSummary> lineupSummaryList = new ArrayList<RMLineupSummary>();
            StationSummary station = null;
            for (final Iterator<StationSummary> iter = stationSummaryList.iterator(); iter.hasNext();) {
                station = iter.next();
                // The RM is looked up again for every station by the form's id; only its headend
                // is used, to find the lineup.
                final Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(configForm.getRmId());
                final RMLineupSummary lineupSummary = new RMLineupSummary();
                lineupSummary.setCallSign(station.getCallSign());
                lineupSummary.setStationName(station.getStationName());
                final String stationId = station.getStationId();
                lineupSummary.setStationId(stationId);
                final Lineup lineup = getHelperFactory().getLineupHelper().
                            findLineupByStationIdHeadendId(stationId, rm.getHeadend().getHeadendId());
                // Blank is the default, e.g. a TMS channel of "12" is kept, while "12-1" or null
                // fails parseLong and leaves it blank.
                String channelNumberString = "";
                try     {
                    //Only a numeric TMS channel is taken as the channel number
                    Long.parseLong(lineup.getTmsChannel());
                    channelNumberString = lineup.getTmsChannel();
                }catch (Exception ex){
                    //Not numeric: the channel number stays blank
                }
                lineupSummary.setChannelNumber(channelNumberString);
                // Every row built here is marked delete-safe, since none of them is stored yet.
                lineupSummary.setDeleteSafe(true);
                lineupSummaryList.add(lineupSummary);
            }
            // Nothing is stored; the rows only go to the view through the request.
            request.setAttribute("SESSION_CHANNELS_LIST", lineupSummaryList);
        } catch (Exception e) {
            Log.fatal("Error while adding selected channels", e);
            handleUnhandledConfigException(e);
        }
        return mapping.findForward("success");
    }

    /**
     * To save the lineup list [create]
     * @param rm
     * @param rmLineupList
     * @throws Exception
     */
    private void saveRmLineup(final Rm rm, final List<RmLineup> rmLineupList) throws Exception {
        // The helper stores the whole batch first; the activity entries follow, one per created
        // channel, naming the station and the RM.
        RCSHelperFactory.getHelperFactory().getRmLineupHelper().saveRmLineup(rm, rmLineupList);

        //Log the success activity for each created channel
        for (final Iterator<RmLineup> iterator = rmLineupList.iterator(); iterator.hasNext();) {
            final RmLineup rmLineup = iterator.next();
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                        addActivityLog(CommonUtils.getMessage("Channel_CreateSucceeded", rmLineup.getLineup().getStation().getStationName(), rm.getName()),
                                       RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString());
        }

    }

    /**
     * Builds a new RmLineup from the stored Lineup and the submitted row. The Lineup passed in is
     * changed in place: it gets the RM's headend and a new LineupId made of the same lineup id,
     * the headend and the station id. Field parsing must stay in step with updateRmLineupInfo,
     * since both map the same form fields.
     */
    private RmLineup createRmLineup(final Rm rm, final Lineup lineup, final RmLineupId rmlineId, final String headendId, final String stationId,
                                    final RMLineupSummary lineupSummary) throws Exception {
        final RmLineup rmLineup = new RmLineup();
        rmLineup.setLineup(lineup);
        rmLineup.setRm(rm);
        rmLineup.getRm().setHeadend(rm.getHeadend());
        rmLineup.getLineup().setHeadend(rm.getHeadend());
        rmLineup.setId(rmlineId);
        final LineupId lineupId = new LineupId(lineup.getId().getLineupId(), headendId, stationId);
        rmLineup.getLineup().setId(lineupId);
        rmLineup.setMulticastIpAddress(lineupSummary.getMulticastIpAddress());
        // Integer.parseInt and Long.parseLong reject blank, null or non-numeric text, so every
        // numeric field must be filled in for the row to be created.
        rmLineup.setMulticastPort(Integer.parseInt(lineupSummary.getMulticastPort()));
        rmLineup.setOffset(Long.parseLong(lineupSummary.getOffset()));
        rmLineup.setSdMinBitrate(Long.parseLong(lineupSummary.getSdMinBitrate()));
        rmLineup.setSdMaxBitrate(Long.parseLong(lineupSummary.getSdMaxBitrate()));
        rmLineup.setHdMinBitrate(Long.parseLong(lineupSummary.getHdMinBitrate()));
        rmLineup.setHdMaxBitrate(Long.parseLong(lineupSummary.getHdMaxBitrate()));
        //if channel number is blank, then set null, without any default
        if (StringUtils.isNotBlank(lineupSummary.getChannelNumber())) {
            rmLineup.setChannelNumber(Long.parseLong(lineupSummary.getChannelNumber()));
        } else {
            rmLineup.setChannelNumber(null);
        }
        // Only null becomes "Local"; an empty location string is stored as given.
        rmLineup.setLocation(lineupSummary.getLocation() == null ? "Local" : lineupSummary.getLocation());
        return rmLineup;
    }

    /**
     * Writes the whole list through the helper in one call, then adds a "Channel_UpdateSucceeded"
     * activity entry per row with the station name and RM name.
     */
    private void updateChannels(final Rm rm, final List<RmLineup> rmlineupList) throws Exception {
        RCSHelperFactory.getHelperFactory().getRmLineupHelper().updateRmLineup(rm, rmlineupList);
        for (final Iterator<RmLineup> lineupIterator = rmlineupList.iterator(); lineupIterator.hasNext();) {
            final RmLineup rmLineup = lineupIterator.next();
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                        addActivityLog(CommonUtils.getMessage("Channel_UpdateSucceeded", rmLineup.getLineup().getStation().getStationName(), rm.getName()),
                                       RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString());
        }
    }

    /**
     * Copies the editable fields from a submitted row onto an existing RmLineup, using the same
     * parsing and defaults as createRmLineup: blank channel number becomes null and a null
     * location becomes "Local".
     */
    private void updateRmLineupInfo(final Rm rm, final RmLineup rmlineup, final RMLineupSummary lineupSummary) throws Exception {
        rmlineup.setMulticastIpAddress(lineupSummary.getMulticastIpAddress());
        rmlineup.setMulticastPort(Integer.parseInt(lineupSummary.getMulticastPort()));
        rmlineup.setOffset(Long.parseLong(lineupSummary.getOffset()));
        rmlineup.setSdMinBitrate(Long.parseLong(lineupSummary.getSdMinBitrate()));
        rmlineup.setSdMaxBitrate(Long.parseLong(lineupSummary.getSdMaxBitrate()));
        rmlineup.setHdMinBitrate(Long.parseLong(lineupSummary.getHdMinBitrate()));
        rmlineup.setHdMaxBitrate(Long.parseLong(lineupSummary.getHdMaxBitrate()));
        //if channel number is blank, then set null, without any default
        if (StringUtils.isNotBlank(lineupSummary.getChannelNumber())) {
            rmlineup.setChannelNumber(Long.parseLong(lineupSummary.getChannelNumber()));
        } else {
            rmlineup.setChannelNumber(null);
        }
        rmlineup.setLocation(lineupSummary.getLocation() == null ? "Local" : lineupSummary.getLocation());
    }

    /**
     * Maps the failure kind to a code and message keys: remote add 6017, remote update 6018, local
     * add 6019, local update 6020. If neither add nor update is set, the code stays 0 and the keys
     * stay empty. Then it adds a general error, adds the exception text when it is not blank, and
     * rolls back and logs the alarm.
     */
    private void handleExceptionForAddChannels(final ActionErrors errors, final Rm rm, final String errorMessage,
                                               final boolean add, final boolean update, final boolean remoteException)
                throws Exception  {
        int errorCode = 0;
        String actionMessageKey = StringUtils.EMPTY;
        String alarmMessageKey = StringUtils.EMPTY;
        if (remoteException) {
            if (add) {
                errorCode = 6017;
                actionMessageKey = "channel.create.failed.remote";
                alarmMessageKey = "channelRemote_CreateFailed_Params";
            } else if (update) {
                errorCode = 6018;
                actionMessageKey = "channel.update.failed.remote";
                alarmMessageKey = "channelRemote_UpdateFailed_Params";
            }   //Exception is not from add or update. So, do nothing.
        } else {
            if (add) {
                errorCode = 6019;
                actionMessageKey = "channel.create.failed";
                alarmMessageKey = "channel_CreateFailed_Params";
            } else if (update) {
                errorCode = 6020;
                actionMessageKey = "channel.update.failed";
                alarmMessageKey = "channel_UpdateFailed_Params";
            }   //Exception is not from add or update. So, do nothing.
        }
        final ActionMessage message = new ActionMessage(actionMessageKey);
        errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        if (org.apache.commons.lang.StringUtils.isNotBlank(errorMessage)) {
            // The false argument makes Struts show errorMessage as literal text rather than look
            // it up as a resource key.
            final ActionMessage detailMessage = new ActionMessage(errorMessage, false);
            errors.add(ActionMessages.GLOBAL_MESSAGE, detailMessage);
        }
        // rm is dereferenced in the alarm text, so it must already be loaded when this is reached.
        rollbackAndLogErrorForAddChannels(rm, errorMessage, errorCode, alarmMessageKey);

    }

    /**
     * When any exception occurs; This function would roll back and start a new transaction to log the error alarm
     * @param rm
     * @param errorMessage
     * @param errorCode
     * @param alarmMessageKey
     */
    private void rollbackAndLogErrorForAddChannels(final Rm rm, final String errorMessage, final int errorCode, final String alarmMessageKey) {
        //If any error occurs, roll back all the channel operations
        getHelperFactory().getHibernateHelper().rollback();

        //To set the Failure alarm/event
        getHelperFactory().getHibernateHelper().getSession().beginTransaction();
        // The alarm is always Critical and is raised under the CONFIGURATION event, keyed by the
        // RM id; the text combines the exception text with the alarm key, the RM id and the RM
        // name.
        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(errorCode, RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(errorMessage, alarmMessageKey, rm.getRmId().toString(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString());
        // This commit stores only the alarm, because the channel changes were rolled back before
        // the new transaction began.
        getHelperFactory().getHibernateHelper().commit();
    }

    /**
     * Either flag adds its own message and both may be set; the callers pass exactly one of them.
     */
    private void addSuccessMessageForAddChannels(final HttpServletRequest request, final boolean add, final boolean update, final ActionMessages messages) {
        if (add) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.channel.channelCreated"));
        }
        if (update) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.channel.channelUpdated"));
        }
    }

    /**
     * Shows one page of the RM's stored channels for editing. The page comes from the
     * "channelTable" pagination settings, while the total row count is given to the adapter so the
     * table can page through all rows. The select button is disabled once the count is at or above
     * the licensed maximum, using >= here where addChannels blocks only on equality.
     */
    public ActionForward editChannels(final ActionMapping mapping, final ActionForm form, 
                                            final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        try {
            Log.debug("Edit Channels");
            final ChannelsConfigForm channelConfigForm = (ChannelsConfigForm) form;
            final PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "channelTable");
            Long rmId = channelConfigForm.getRmId();
            final Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().getRm(rmId);
            channelConfigForm.setRmName(rm.getName());
            setRMType(channelConfigForm, rm);
            final RmLineupHelper helper = RCSHelperFactory.getHelperFactory().getRmLineupHelper();

            //Disable channel selection once the licensed maximum channel count for this RM is reached
            if (helper.getRmLineupCountByRmId(rm.getRmId()) >= (getHelperFactory().getLicenseHelper().getMaxChannelCountLicense(rm)).intValue()) {
                channelConfigForm.setDisableChannelSelectButton(true);
            }
            // Only the current page of rows is loaded here; the count on the next line covers all
            // rows for the RM.
            final List<RmLineup> rmLineupList = helper.findByRmId(rmId, paginationInfo);
            int lineupCount = helper.getRmLineupCountByRmId(rmId);
            channelConfigForm.setRmLineupList(rmLineupList);
            channelConfigForm.setFormFromModel();
            final List<RMLineupSummary> rmLineupSummaryList = new ArrayList<RMLineupSummary>();
            for (final Iterator<RmLineup> iter = rmLineupList.iterator(); iter.hasNext();) {
                final RmLineup rmLineup = iter.next();
                final RMLineupSummary rmLineupSummary = new RMLineupSummary();
                final String stationId = rmLineup.getLineup().getStation().getStationId();
                final String headendId = rmLineup.getLineup().getHeadend().getHeadendId();
                final Long lineupId = rmLineup.getLineup().getId().getLineupId();
                rmLineupSummary.setId(new RmLineupId(channelConfigForm.getRmId(), stationId, headendId, lineupId));
                rmLineupSummary.setLineup(rmLineup.getLineup());
                rmLineupSummary.setRm(rmLineup.getRm());
                // A null channel number shows as blank, matching createRmLineup and
                // updateRmLineupInfo, which store a blank number as null.
                String channelNumberText = "";
                if (rmLineup.getChannelNumber() != null) {
                    channelNumberText = rmLineup.getChannelNumber().toString();
                }
                rmLineupSummary.setChannelNumber(channelNumberText);
                rmLineupSummary.setCallSign(rmLineup.getLineup().getStation().getCallSign());
                rmLineupSummary.setStationName(rmLineup.getLineup().getStation().getStationName());
                rmLineupSummary.setStationId(rmLineup.getLineup().getStation().getStationId());
                // As when saving, a null location is shown as "Local".
                rmLineupSummary.setLocation(rmLineup.getLocation() == null ? "Local" : rmLineup.getLocation());
                rmLineupSummaryList.add(rmLineupSummary);
            }
            final PaginatedListAdapter rmlineupPagenatedList;
            // An empty page sets the attribute to null rather than to an empty adapter.
            if (rmLineupSummaryList.size() == 0) {
                rmlineupPagenatedList = null;
            } else    {
                rmlineupPagenatedList = new PaginatedListAdapter(rmLineupSummaryList, lineupCount, paginationInfo);
            }
            request.setAttribute("SESSION_CHANNELS_LIST", rmlineupPagenatedList);
        } catch (Exception e) {
            Log.fatal("Error while editing channels", e);
            handleUnhandledConfigException(e);
        }
        return mapping.findForward("success");
    }

    /**
     * Deletes the RM's channels whose station ids are listed, comma-separated, in the form's
     * channelIds. Each id is matched against all of the RM's rows by RM id, by trimmed station id
     * ignoring case, and by headend ignoring case. Ids with no match are skipped without an error.
     * The matches are deleted in one helper call, and failures use delete codes 6022 (remote) and
     * 6021 (local).
     */
    public ActionForward deleteChannels(final ActionMapping mapping, final ActionForm form, 
                                              final HttpServletRequest request, final HttpServletResponse response) throws Exception  {
        try {
            final ActionErrors errors = new ActionErrors();
            final ChannelsConfigForm channelConfigForm = (ChannelsConfigForm) form;
            Rm rm = null;
            // Declared outside the inner try so the failure handler can log one alarm per row
            // collected before the error; it is still null if the failure happens before the set
            // is built.
            Set<RmLineup> rmLineupDeleteSet = null;
            try {
                final Long rmId = channelConfigForm.getRmId();
                final String channelIds = channelConfigForm.getChannelIds();
                rm = RCSHelperFactory.getHelperFactory().getRmHelper().getRm(rmId);
                channelConfigForm.setRmName(rm.getName());
                setRMType(channelConfigForm, rm);
                final String headendId = rm.getHeadend().getHeadendId();
                final List<RmLineup> rmLineupList = RCSHelperFactory.getHelperFactory().getRmLineupHelper().findByRmId(rmId);
                rmLineupDeleteSet = new HashSet<RmLineup>();
                final String[] channelIdsArr = channelIds.split(",");
                for (int index = 0; index < channelIdsArr.length; index++) {
                    // Blank pieces, such as those from ", ," or a leading comma, are skipped.
                    if (StringUtils.isEmpty(channelIdsArr[index].trim())) {
                        continue;
                    }
                    final String channelId = channelIdsArr[index];
                    RmLineup rmLineup = new RmLineup();
                    for (final Iterator<RmLineup> iter = rmLineupList.iterator(); iter.hasNext();) {
                        rmLineup = iter.next();
                        if (Objects.equals(rmId, rmLineup.getRm().getRmId()) && channelId.trim().equalsIgnoreCase(rmLineup.getId().getStationId().trim()) 
                             && headendId.equalsIgnoreCase(rmLineup.getId().getHeadendId())) {
                            // The first matching row wins; listing the same id twice finds the
                            // same object, which the set holds only once.
                            rmLineupDeleteSet.add(rmLineup);
                            break;
                        }
                    }
                }
                // The set may be empty if no id matched; it is still passed to the helper.
                RCSHelperFactory.getHelperFactory().getRmLineupHelper().deleteRmLineup(rm, rmLineupDeleteSet);
            } catch (final RCSException e) {
                handleExceptionForDeleteChannels(errors, rm, rmLineupDeleteSet, e.getLocalizedMessage(), true);
            } catch (final Exception e) {
                handleExceptionForDeleteChannels(errors, rm, rmLineupDeleteSet, e.getLocalizedMessage(), false);
            }
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
            // Reached only without errors, so rm and the set are both assigned here.
            addSuccessMessageForDeleteChannels(request, rmLineupDeleteSet, rm);
        } catch (Exception e) {
            Log.fatal("Error while deleting channels", e);
            handleUnhandledConfigException(e);
        }
        return mapping.findForward("success");
    }

    /**
     * The "deleted" message is saved even when the set is empty; activity entries are written one
     * per deleted row, with the station name and RM name.
     */
    private void addSuccessMessageForDeleteChannels(final HttpServletRequest request, final Set<RmLineup> rmLineupDeleteSet, final Rm rm) throws Exception    {
        final ActionMessages messages = new ActionMessages();
        messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.channel.channelDeleted"));
        saveMessages(request, messages);
        if (rmLineupDeleteSet.size() > 0) {
            for (final RmLineup rmlineup : rmLineupDeleteSet) {
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                            addActivityLog(CommonUtils.getMessage("Channel_DeleteSucceeded", rmlineup.getLineup().getStation().getStationName(), rm.getName()),
                                           RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString());
            }
        }
    }

    /**
     * Unlike the add path, the detail message is added whatever the exception text is. After the
     * rollback, a new transaction holds one Critical alarm per row that was collected for
     * deletion. If the failure came before any row was collected, nothing is logged, but the empty
     * transaction is still committed.
     */
    private void handleExceptionForDeleteChannels(final ActionErrors errors, final Rm rm, final Set<RmLineup> rmLineupDeleteSet,
                                                  final String errorMessage, final boolean remoteException) throws Exception {
        int errorCode = 0;
        String actionMessageKey = StringUtils.EMPTY;
        String alarmMessageKey = StringUtils.EMPTY;
        if (remoteException) {
            errorCode = 6022;
            actionMessageKey = "channel.delete.failed.remote";
            alarmMessageKey = "channelRemote_DeleteFailed_Params";
        } else    {
            errorCode = 6021;
            actionMessageKey = "channel.delete.failed";
            alarmMessageKey = "channel_DeleteFailed_Params";
        }
        final ActionMessage message = new ActionMessage(actionMessageKey);
        errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        final ActionMessage detailMessage = new ActionMessage(errorMessage, false);
        errors.add(ActionMessages.GLOBAL_MESSAGE, detailMessage);

        getHelperFactory().getHibernateHelper().rollback();

        getHelperFactory().getHibernateHelper().getSession().beginTransaction();

        if (rmLineupDeleteSet != null && rmLineupDeleteSet.size() > 0) {
            for (RmLineup rmlineup : rmLineupDeleteSet) {
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                            addAlarmActivityLog(errorCode, RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(errorMessage, alarmMessageKey, rmlineup.getLineup().getStation().getStationName(), rm.getRmId().toString(), rm.getName()),
                                                RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString());
            }
        }
        getHelperFactory().getHibernateHelper().commit();
    }

    /**
     * Each public handler calls this; a null rm is loaded from the form's rmId, otherwise the
     * already loaded RM is reused so no second lookup happens.
     */
    private void setRMType(final ChannelsConfigForm channelsConfigForm, Rm rm) {
        if (rm == null) {
            rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(channelsConfigForm.getRmId());
        }
        channelsConfigForm.setRmType(rm.getRmType());
    }

}
