/*
 * Handles RM configuration requests as a Struts dispatch action. Each mutating handler copies the
 * submitted RMConfigForm into an Rm model, calls RmHelper inside the current Hibernate
 * transaction, and refreshes the form from the stored model. On failure, a private handler adds a
 * generic and a literal detail message, rolls back, opens a new transaction, records a critical
 * alarm and commits it. Any leftover errors send the user to the "failure" forward; otherwise a
 * success message goes with "success". Saving is serialized by the shared ADD_RM_LOCK together
 * with a license check, and the RM list is served as raw XML.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.exceptions.RMForceOfflineException;
import com.sysavio.tstv.rcs.form.RMConfigForm;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>
 * RMConfigAction class is used for configuring the RMs:
 * adding, saving, editing, updating and deleting them.
 * </p>
 */
public class RMConfigAction extends BaseDispatchAction{

    /** Logger. */
    private static final Log Log = LogFactory.getLog(RMConfigAction.class);

    /**
     * <p>
     * This method is used to save a new RM.
     * </p>
     *
     * @param mapping represents Struts Action Mapping
     * @param form Struts ActionForm which contains this action's RM data
     * @param request represents HttpServletRequest which will contain the user id of current session
     * @param response represents HttpServletResponse
     * @return Struts ActionForward which will represent logical name of next action to be executed
     * @throws Exception if there is any error while adding RM
     */
    public ActionForward saveRM(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
            {
        try {
            ActionErrors errors = new ActionErrors();
            RmHelper helper = RCSHelperFactory.getHelperFactory().getRmHelper();
            // Placeholder only; after a successful save it is replaced by the RM re-read from
            // storage.
            Rm rm = new Rm();

            Log.debug("Saving Rm");
            RMConfigForm rmConfigForm = (RMConfigForm) form;


            // Builds the Rm model from the form fields, so it must run before getRmModel.
            rmConfigForm.setModelFromForm();

            Rm rmObj = rmConfigForm.getRmModel();
            // The maintenance window is applied to the model before the lock is taken, so saveRm
            // stores it with the rest of the RM.
            helper.updateMaintenaceWindow(rmObj, rmConfigForm.getMaintenanceWindow());


            try{
                // The lock covers the license count check and the insert together, so two saves
                // that both take this lock cannot both pass the count check before either one
                // inserts; the finally block releases it on every path.
                RCSConstants.RMConfig.ADD_RM_LOCK.lock();
                // When the license check fails, errors already holds its message and nothing is
                // saved; control falls through to the errors check and the "failure" forward.
                if(validateLicense(mapping, request, errors)){
                    // The user id is kept in the session as a String; if it is missing or not
                    // numeric, parseLong throws, and the generic Exception handler below treats
                    // that as a non-remote create failure.
                    Long userId = Long.parseLong((String)request.getSession().getAttribute("userid"));
                    String userName = (String)request.getSession().getAttribute("username");


                    helper.saveRm(userId, userName,rmObj,rmConfigForm);

                    // Reading the RM back by name gives the form a model with the id assigned
                    // during the save.
                    rm = helper.findByName(rmObj.getName());
                    rmConfigForm.setRmModel(rm);
                    //for displaying the id without refreshing the page
                    rmConfigForm.setFormFromModel();
                    // Clears any force-reset request left over from an earlier failed attempt.
                    rmConfigForm.setForceReset(false);
                    RCSHelperFactory.getHelperFactory()
                    .getAlarmActivityLogHelper().addActivityLog(
                            CommonUtils.getMessage(
                                    "Rm_CreateSucceeded",
                                    rm.getName()),
                                    RCSConstants.EventNameKey.CONFIGURATION);
                    // Commits only on the success path, so the RM and its activity log entry are
                    // committed together.
                    getHelperFactory().getHibernateHelper().commit();
                }
            } catch(RCSException rcse) {
                // Each RCSException goes through the remote path (flag true), which selects the
                // "remote" message keys and alarm code 6014.
                handleRMSaveException(errors, rcse.getLocalizedMessage(), rmConfigForm, true);
                // Error code 106 leaves the form's force-reset flag set, so the form shown on the
                // failure page carries it.
                if( rcse.getErrorCode() == 106 ) {
                    rmConfigForm.setForceReset(true);
                }
            }
            catch(Exception e){
                handleRMSaveException(errors, e.getLocalizedMessage(), rmConfigForm, false);
            } finally {
                RCSConstants.RMConfig.ADD_RM_LOCK.unlock();
            }

            // Errors from the license check or either handler send the user to "failure" without
            // the success message.
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.rm.rmCreated"));
            saveMessages(request, messages);

        }catch (Exception e) {
            Log.fatal("Error while saving RM", e);
            // Runs only for failures outside the inner handlers, such as a bad form cast or a
            // failing lock or error handler; if it returns normally, the "success" forward below
            // is still returned.
            handleUnhandledConfigException(e);
        }

        return mapping.findForward("success");
            }

    /**
     * Selects message keys and alarm code by the flag: true gives "rm.create.failed.remote" and
     * 6014, false gives "rm.create.failed" and 6001. The caught text is added after the generic
     * message, then the work is rolled back, and the alarm is written in a fresh transaction and
     * committed on its own.
     */
    private void handleRMSaveException (ActionErrors errors,
            String errorMsg, RMConfigForm rmConfigForm, boolean remoteRMCommFailure) throws RCSException {
        String errMsgKey;
        String alarmMsgKey;
        int errorCode;

        if( remoteRMCommFailure ) {
            errMsgKey = "rm.create.failed.remote";
            alarmMsgKey = "rmRemote_CreateFailed_Params";
            errorCode = 6014;
        } else {
            errMsgKey = "rm.create.failed";
            alarmMsgKey = "rm_CreateFailed_Params";
            errorCode = 6001;
        }

        ActionMessage msg = new ActionMessage(errMsgKey);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
        // The false argument makes Struts show errorMsg as literal text rather than look it up as
        // a resource key.
        ActionMessage msgDetail = new ActionMessage(errorMsg,false);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msgDetail);

        /* Rollback the transaction */
        getHelperFactory().getHibernateHelper().rollback();
        // After the rollback a new transaction is begun so the alarm below has one to be written
        // and committed in.
        getHelperFactory().getHibernateHelper().getSession().beginTransaction();

        /* Add alarm */
        String AlarmMsg = CommonUtils.getErrorMessage(errorMsg, alarmMsgKey, rmConfigForm.getRmName() );
        // Log alarm
        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog( errorCode, RCSConstants.AlarmSeverity.Critical.getCode(),
                AlarmMsg, RCSConstants.EventNameKey.CONFIGURATION );

        getHelperFactory().getHibernateHelper().commit();

    }

    public ActionForward updateRM(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception
                    {
        try {
            ActionErrors errors = new ActionErrors();
            Log.debug("Updating Rm");

            RmHelper helper = RCSHelperFactory.getHelperFactory().getRmHelper();
            RMConfigForm rmConfigForm = (RMConfigForm) form;
            rmConfigForm.setModelFromForm();
            // This is the model built from the form; the stored entity is loaded separately below
            // and receives its values.
            Rm rm = rmConfigForm.getRmModel();

            // Get our Rm object and update.
            Rm rmObj = null;

            try{
                boolean propagateReqStateToDownstream = false;
                // If this load throws, rmObj stays null and the update handler falls back to the
                // form model for the alarm.
                rmObj = RCSHelperFactory.getHelperFactory().getRmHelper().getRm(rm.getRmId());
                boolean isRmNameChanged = false; //flag to notify if the rm name has changed
                // The name comparison is taken before the copy so the cached RM name is refreshed
                // only when it actually changed.
                if(!rmObj.getName().equals(rm.getName())){
                    isRmNameChanged = true;
                }
                // Fields are copied one by one onto the loaded entity; a field of Rm not listed
                // here keeps its stored value.
                rmObj.setName(rm.getName());
                rmObj.setIpAddress(rm.getIpAddress());
                rmObj.setPort(rm.getPort());
                // The requested state is passed downstream only when it differs; for example,
                // stored 1 and submitted 1 leaves the flag false.
                if(!rmObj.getRequestedState().equals(rm.getRequestedState())){
                    propagateReqStateToDownstream = true;
                }
                rmObj.setRequestedState(rm.getRequestedState());
                rmObj.setBackOfficeIpAddress(rm.getBackOfficeIpAddress());
                rmObj.setBackOfficePort(rm.getBackOfficePort());
                rmObj.setExportAttempts(rm.getExportAttempts());
                rmObj.setExportAttemptsInterval(rm.getExportAttemptsInterval());
                rmObj.setPackagerUrl(rm.getPackagerUrl());

                rmObj.setRmType(rm.getRmType());
                rmObj.setPreProvisioningInterval(rm.getPreProvisioningInterval());
                rmObj.setStartBlackout(rm.getStartBlackout());
                rmObj.setStopBlackout(rm.getStopBlackout());
                rmObj.setStopSupported(rm.getStopSupported());

                rmObj.setForceReset(rm.getForceReset());



                // The headend is looked up again only when the submitted headend id differs from
                // the stored one.
                if(!rm.getHeadend().getHeadendId().equals(rmObj.getHeadend().getHeadendId())){
                    Headend headend=RCSHelperFactory.getHelperFactory().getHeadendHelper().findById(rm.getHeadend().getHeadendId());
                    rmObj.setHeadend(headend);
                }

                helper.updateMaintenaceWindow(rmObj, rmConfigForm.getMaintenanceWindow());

                // Takes the propagate flag computed above, together with the form for any values
                // it needs.
                helper.updateRm(rmObj,rmConfigForm, propagateReqStateToDownstream);

                //Update the cached RM name if it has changed
                if (isRmNameChanged) {
                    // The cached name is updated only after updateRm returns, so a failed update
                    // leaves the cache as it was.
                    UserArmPlugIn.updateRmName(rm.getRmId(), rm.getName());
                }

                rmConfigForm.setRmModel(rmObj);
                //for displaying the id without refreshing the page
                rmConfigForm.setFormFromModel();
                rmConfigForm.setForceReset(false);
            }catch(RMForceOfflineException rmForceEx) {
                // This exception is caught ahead of the RCSException handler and only adds its
                // text as a literal message, with no rollback and no alarm.
                ActionMessage msg = new ActionMessage(rmForceEx.getLocalizedMessage(), false);
                errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
            }
            catch(RCSException rcse) {
                handleUpdateRMException(errors, rcse.getLocalizedMessage(), rmObj, rmConfigForm, rm, true);
                // As in saveRM, error code 106 leaves the form's force-reset flag set for the
                // failure page.
                if( rcse.getErrorCode() == 106 ) {
                    rmConfigForm.setForceReset(true);
                }
            }
            catch(Exception e){
                handleUpdateRMException(errors, e.getLocalizedMessage(), rmObj, rmConfigForm, rm, false);
            }

            // If there is an error return.
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }

            // Forward on success
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.rm.rmUpdated"));
            saveMessages(request, messages);

            // Log activity/message
            RCSHelperFactory.getHelperFactory ().getAlarmActivityLogHelper ().addActivityLog
            (CommonUtils.getMessage ("Rm_UpdateSucceeded", rmObj.getName()),
                                    RCSConstants.EventNameKey.CONFIGURATION, rmObj.getRmId ().toString ());
        } catch (Exception e) {
            Log.fatal("Error while updating RM", e);
            handleUnhandledConfigException(e);
        }

        return mapping.findForward("success");
                    }

    /**
     * The flag selects "rm.update.failed.remote" with code 6015, or "rm.update.failed" with 6002;
     * the alarm text and the alarm both carry the RM id and name.
     */
    private void handleUpdateRMException (ActionErrors errors,
            String errorMsg, Rm rmObj, RMConfigForm rmConfigForm, Rm rm, boolean remoteRMCommFailure )
    throws RCSException {
        String errMsgKey;
        String alarmMsgKey;
        int errorCode;

        if( remoteRMCommFailure ) {
            errMsgKey = "rm.update.failed.remote";
            alarmMsgKey = "rmRemote_UpdateFailed_Params";
            errorCode = 6015;
        } else {
            errMsgKey = "rm.update.failed";
            alarmMsgKey = "rm_UpdateFailed_Params";
            errorCode = 6002;
        }

        ActionMessage msg = new ActionMessage(errMsgKey);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
        ActionMessage msgDetail = new ActionMessage(errorMsg,false);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msgDetail);

        /* Rollback the transaction */
        getHelperFactory ().getHibernateHelper ().rollback ();

        // When the stored RM could not be loaded, the form model supplies the id and name for the
        // alarm.
        if (rmObj == null) {
            rmObj = rm;
        }

        // Restore request status
        rm.setRequestedState(rmObj.getRequestedState());
        rmConfigForm.setReqState(rmObj.getRequestedState());
        rmConfigForm.setReqState(0);

        // Begun after the rollback so the alarm is written and committed in its own transaction.
        getHelperFactory ().getHibernateHelper ().getSession ().beginTransaction ();

        // String.valueOf turns a null id into the text "null" instead of throwing.
        String alarmMsg = CommonUtils.getErrorMessage(errorMsg, alarmMsgKey, String.valueOf(rmObj.getRmId()), rmObj.getName());
        // Log alarm
        RCSHelperFactory.getHelperFactory ().getAlarmActivityLogHelper ().addAlarmActivityLog
        (errorCode, RCSConstants.AlarmSeverity.Critical.getCode(), alarmMsg, RCSConstants.EventNameKey.CONFIGURATION,
                String.valueOf(rmObj.getRmId()));

        getHelperFactory ().getHibernateHelper ().commit ();
    }

    /**
     * <p>
     * This method is used to add new RM.
     * </p>
     *
     * @param mapping represents Struts Action Mapping
     * @param form Struts ActionForm which contains this action's RM data
     * @param request represents HttpServletRequest which will contain the user id of current session
     * @param response represents HttpServletResponse
     * @return Struts ActionForward which will represent logical name of next action to be executed
     * @throws Exception if there is any error while adding RM
     */
    public ActionForward addRM(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
            {
            // Only checks the license; a user under the limit gets the "success" forward to enter
            // a new RM, otherwise the limit message and "failure".
            Log.debug("Add new Rm");
            ActionErrors errors = new ActionErrors();

            if(validateLicense(mapping,request,errors)){
                return mapping.findForward("success");
            }else{
                saveErrors(request, errors);
            return mapping.findForward("failure");
        }

            }


    /**
     * This Method is used to check if we have reached the licensed MAX RM count.
     * @param mapping represents Struts Action Mapping
     * @param req request whose servlet context holds the license
     * @param errors error list to which license problems are added
     * @return false if the max RM count is reached, true otherwise
     */
    private boolean validateLicense(ActionMapping mapping,
            HttpServletRequest req,ActionErrors errors) {
        // Returns false only when the current count equals the licensed maximum; for example, a
        // maximum of 10 with 10 RMs adds "rm.limitReached" with argument 10.
        Log.debug("Validating Rm count");
        RmHelper helper = RCSHelperFactory.getHelperFactory().getRmHelper();
        try {
            // Get the max number of RMs from the license
            int maxRmCount = getHelperFactory().getLicenseHelper().getMaxRMCountLicense(req.getSession().getServletContext());

            int rmCount =  helper.getRmCount();
            // Any exception, whether reading the license or counting RMs, is caught below and also
            // yields false.
            if(rmCount ==  maxRmCount ){
                //we have reached the Max RM count
                Log.info("Max RM limit is reached");
                ActionMessage msg = new ActionMessage("rm.limitReached", Integer.valueOf(maxRmCount));
                errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
                return false;
            }else{
                 return true;
            }
        } catch (Exception ex) {
            // Error occurred which needs to be added to the error list
            ActionMessage msg = new ActionMessage("error.unableToLicenseFile", ex.getLocalizedMessage());
            errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
           return false;
        }

    }

    public ActionForward editRM(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
            {
        try {
            Log.debug("Edit Rm");

            // A missing or non-numeric rmId parameter makes parseLong throw, which the outer
            // handler logs.
            String rmId = request.getParameter("rmId");
            Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(Long.parseLong(rmId));

            RMConfigForm rmConfigForm = (RMConfigForm) form;
            // The loaded RM becomes the form's model, and the form fields are then filled from it.
            rmConfigForm.setRmModel(rm);
            //for displaying the id without refreshing the page
            rmConfigForm.setFormFromModel();
        }catch (Exception e) {
            Log.fatal("Error while editing RM", e);
            handleUnhandledConfigException(e);
        }

        return mapping.findForward("success");
            }

    public ActionForward deleteRM(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res)
            throws Exception
            {

        try {
            RMConfigForm configForm = (RMConfigForm) form;

            ActionErrors errors = new ActionErrors();
            Rm rm = null;
            try {
                Log.debug("Delete Rm");

                // If the form has no id, this throws and reaches the generic handler with rm still
                // null.
                String rmId = configForm.getRmId().toString();

                RmHelper rmHelper = RCSHelperFactory.getHelperFactory().getRmHelper();
                rm = rmHelper.findById(Long.parseLong(rmId));
                // The form's force-delete flag chooses forceDeleteRm over deleteRm.
                if (configForm.getForceDelete()) {
                    rmHelper.forceDeleteRm(rm);
                } else {
                    rmHelper.deleteRm(rm);
                }
            } catch(RCSException rcse) {
                handleDeleteRMException(errors, rcse.getLocalizedMessage(), configForm, rm, true);
                // After an RCSException the form is switched to force-delete mode, so the failure
                // page offers a forced delete.
                configForm.setForceDelete(true);
            }
            catch(Exception e){
                handleDeleteRMException(errors, e.getLocalizedMessage(), configForm, rm, false);
            }

            // If there is an error return.
            if (errors.size() > 0) {
                saveErrors(req, errors);
                return mapping.findForward("failure");
            }

            // Forward on success
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.rm.rmDeleted"));
            saveMessages(req, messages);


            // The success activity entry is added before the RM's alarms and activity logs are
            // removed by its id.
            RCSHelperFactory.getHelperFactory()
            .getAlarmActivityLogHelper().addActivityLog(
                    CommonUtils.getMessage("Rm_DeleteSucceeded", rm.getName()),RCSConstants.EventNameKey.CONFIGURATION);

            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().deleteRmAlarmAndActivityLog(rm.getRmId().toString());

            // Removal from the user maps has its own try, so a failure there is only logged and
            // the delete still reports success.
            try{
                RCSHelperFactory.getHelperFactory().getUserRmMapHelper().removeRmFromMaps(rm.getRmId());

                // we should refresh the list in the UserArmPlugIn dealing with rm's
                UserArmPlugIn.removeRmFromMaps(rm.getRmId());
            }catch(Exception re){
                Log.error("Error removing rm from user rm maps.");
            }

        } catch (Exception e) {
            Log.fatal("Error while deleting RM", e);
            handleUnhandledConfigException(e);
        }

        return mapping.findForward("success");
            }

    /**
     * The flag selects "rm.delete.failed.remote" with code 6016, or "rm.delete.failed" with 6003.
     */
    private void handleDeleteRMException(ActionErrors errors, String errorMsg, RMConfigForm configForm,
            Rm rm, boolean remoteRMCommFailure) throws RCSException {
        String errMsgKey;
        String alarmMsgKey;
        int errorCode;

        if( remoteRMCommFailure ) {
            errMsgKey = "rm.delete.failed.remote";
            alarmMsgKey = "rmRemote_DeleteFailed_Params";
            errorCode = 6016;
        } else {
            errMsgKey = "rm.delete.failed";
            alarmMsgKey = "rm_DeleteFailed_Params";
            errorCode = 6003;
        }

        ActionMessage msg = new ActionMessage(errMsgKey);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
        ActionMessage msgDetail = new ActionMessage(errorMsg,false);
        errors.add(ActionMessages.GLOBAL_MESSAGE, msgDetail);

        /* Rollback the transaction */
        getHelperFactory().getHibernateHelper().rollback();
        getHelperFactory().getHibernateHelper().getSession().beginTransaction();

        // When the lookup never produced an RM, the id and name come from the form instead, so the
        // alarm can still name the target.
        String rmIdStr = rm != null ? rm.getRmId().toString() : String.valueOf(configForm.getRmId());
        String rmName = rm != null ? rm.getName() : configForm.getRmName();
        String AlarmMsg = CommonUtils.getErrorMessage(errorMsg, alarmMsgKey, rmIdStr, rmName);
        // Log alarm
        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog( errorCode, RCSConstants.AlarmSeverity.Critical.getCode(),
                            AlarmMsg, RCSConstants.EventNameKey.CONFIGURATION, rmIdStr );
        getHelperFactory().getHibernateHelper().commit();
    }

    public ActionForward getRmOptionItemsList(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The list is scoped to the session user, read from the String "userid" attribute.
        List<RmOptionItemVO> list = UserArmPlugIn.getRmOptionItemList(Long.parseLong(
                (String) request.getSession().getAttribute("userid")));

        StringBuilder xmlData = new StringBuilder();
        String rmsNode = "rms";
        String rmNode  = "rm";
        String idNode  = "id";
        String nameNode= "name";

        // Produces, for example, one item with id 5 and name "A&B" as
        // <rms><rm><id>5</id><name>A&amp;B</name></rm></rms>; an empty list gives <rms></rms>.
        xmlData.append("<").append(rmsNode).append(">");
        for(RmOptionItemVO vo:list){
            xmlData.append("<").append(rmNode).append(">");
            xmlData.append("<").append(idNode).append(">").append(vo.getId()).append("</").append(idNode).append(">");
            // Names are XML-escaped and ids are appended as they are.
            xmlData.append("<").append(nameNode).append(">").append(StringEscapeUtils.escapeXml(vo.getName()))
            .append("</").append(nameNode).append(">");
            xmlData.append("</").append(rmNode).append(">");
        }

        xmlData.append("</").append(rmsNode).append(">");
        // The content type is set before the writer is obtained so it applies to the written body.
        response.setContentType("text/xml");
        response.getWriter().print(xmlData.toString());
        // The response is written directly, so there is no forward
        return null;
    }
}
