/*
 * Struts dispatch handlers for the EPG source page: showing it, adding one provider and deleting
 * the selected ones. Add and delete change the stored EpgProviderConfig through its helper. They
 * then register or remove the matching download job with the EpgDataDownloadManager singleton, so
 * the stored configs and scheduled jobs are changed in the same request. A failure in the inner
 * block becomes a form error plus a critical alarm entry written in its own transaction. Anything
 * thrown outside that block is logged as fatal and passed to handleUnhandledConfigException.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.ExportXMLTVDao;
import com.sysavio.tstv.rcs.form.EPGSourceForm;
import com.sysavio.tstv.rcs.form.ExportXMLTVForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Dispatch Action for adding and deleting EPG providers
 */
public class EpgProviderConfigAction extends BaseDispatchAction {

    private static final Log Log = LogFactory.getLog(EpgProviderConfigAction.class);

    public ActionForward showEpgProvider(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The view reads an export form from the request, so one with its export button disabled
        // is supplied before forwarding.
        disableExportButton(request);
        return mapping.findForward("success");
    }

    public ActionForward addEpgProvider(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        try {
            ActionErrors errors = new ActionErrors();

            EPGSourceForm epgForm = (EPGSourceForm) form;
            EpgProviderConfig epgConfig = new EpgProviderConfig();

            try {
                epgConfig.setName(epgForm.getName());
                epgConfig.setPath(epgForm.getPath());
                // convert the frequency to seconds
                epgConfig.setEpgReadFrequency(CommonUtils.convertIntoSeconds(epgForm.getEpgReadFrequency()));

                // The config is saved before its job is scheduled. If the scheduling call throws,
                // the catch reports failure even though save has already run for this config.
                RCSHelperFactory.getHelperFactory().getEpgProviderConfigHelper().save(epgConfig);
                // add to the quartz timer after configuring the corresponding download job
                EpgDataDownloadManager.getInstance().add(epgConfig);
            } catch (Exception e) {
                ActionMessage message = new ActionMessage("epg.create.failed");
                errors.add(ActionMessages.GLOBAL_MESSAGE, message);

                // A transaction is opened just for the alarm entry and committed right after, so
                // the alarm is written even though the add failed.
                getHelperFactory().getHibernateHelper().getSession().beginTransaction();
                RCSHelperFactory
                        .getHelperFactory()
                        .getAlarmActivityLogHelper()
                        .addAlarmActivityLog(6005,
                                RCSConstants.AlarmSeverity.Critical.getCode(),
                                CommonUtils.getErrorMessage(e.getLocalizedMessage(), "epg_CreateFailed_Params",
                                        epgForm.getName(), epgForm.getPath()), RCSConstants.EventNameKey.CONFIGURATION);
                getHelperFactory().getHibernateHelper().commit();
            }

            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            } else {
                ActionMessages messages = new ActionMessages();
                messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.rcs.epgCreated"));
                saveMessages(request, messages);

                RCSHelperFactory
                        .getHelperFactory()
                        .getAlarmActivityLogHelper()
                        .addActivityLog(
                                CommonUtils.getMessage("EpgSource_CreateSucceeded", epgForm.getName(),
                                        epgForm.getPath()), RCSConstants.EventNameKey.CONFIGURATION);

                // reset is called only on success, so after a failure the submitted values stay in
                // the form.
                epgForm.reset();
            }
        } catch (Exception e) {
            Log.fatal("Error while adding EPG provider", e);
            // If handleUnhandledConfigException returns normally, the success forward below is
            // still taken.
            handleUnhandledConfigException(e);
        }

        return mapping.findForward("success");
    }

    public ActionForward deleteEPGSource(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        try {
            ActionErrors errors = new ActionErrors();

            EPGSourceForm epgForm = (EPGSourceForm) form;
            long[] epgSourceIds = null;

            List<EpgProviderConfig> epgProviderDeleteList = new ArrayList<EpgProviderConfig>();

            try {

                // A null ID array makes the loop throw inside this try. That gives the failure
                // message with no alarm entry, since the list is still empty.
                epgSourceIds = epgForm.getSelectedEPGSourceIDs();

                // Every config is looked up before any is deleted, so names and paths stay
                // available for the logs afterwards.
                for (long epgProviderId : epgSourceIds) {
                    EpgProviderConfig epgProviderConfig = RCSHelperFactory.getHelperFactory()
                            .getEpgProviderConfigHelper().findById(epgProviderId);
                    epgProviderDeleteList.add(epgProviderConfig);
                }
                if (epgProviderDeleteList.size() > 0) {
                    for (EpgProviderConfig epgProvider : epgProviderDeleteList) {
                        // Each provider is removed from storage and then its download job is
                        // removed, one provider at a time.
                        RCSHelperFactory.getHelperFactory().getEpgProviderConfigHelper()
                                .deleteEpgProviderConfig(epgProvider.getEpgProviderId());

                        // delete from the quartz timer after deconfiguring the corresponding download job
                        EpgDataDownloadManager.getInstance().delete(epgProvider.getEpgProviderId());
                    }
                }
            } catch (Exception e) {
                ActionMessage message = new ActionMessage("epg.delete.failed");
                errors.add(ActionMessages.GLOBAL_MESSAGE, message);

                // An alarm is written for every provider in the list, including any deleted before
                // the exception, each in its own begin/commit pair.
                if (epgProviderDeleteList.size() > 0) {
                    for (EpgProviderConfig epgProvider : epgProviderDeleteList) {
                        getHelperFactory().getHibernateHelper().getSession().beginTransaction();
                        RCSHelperFactory
                                .getHelperFactory()
                                .getAlarmActivityLogHelper()
                                .addAlarmActivityLog(
                                        6006,
                                        RCSConstants.AlarmSeverity.Critical.getCode(),
                                        CommonUtils.getErrorMessage(e.getLocalizedMessage(),
                                                "epg_DeleteFailed_Params", epgProvider.getName(),
                                                epgProvider.getPath()), RCSConstants.EventNameKey.CONFIGURATION);
                        getHelperFactory().getHibernateHelper().commit();
                    }
                }
            }

            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");
            } else {
                ActionMessages messages = new ActionMessages();
                messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.rcs.epgDeleted"));
                saveMessages(request, messages);

                // Success entries are logged per provider using the names and paths captured
                // before deletion.
                if (epgProviderDeleteList.size() > 0) {
                    for (EpgProviderConfig epgProvider : epgProviderDeleteList) {
                        RCSHelperFactory
                                .getHelperFactory()
                                .getAlarmActivityLogHelper()
                                .addActivityLog(
                                        CommonUtils.getMessage("EpgSource_DeleteSucceeded",
                                                epgProvider.getName(), epgProvider.getPath()),
                                        RCSConstants.EventNameKey.CONFIGURATION);
                    }
                }
            }
        } catch (Exception e) {
            Log.fatal("Error while deleting EPG provider", e);
            handleUnhandledConfigException(e);
        }
        return mapping.findForward("success");

    }

    /**
     * Puts an export form with a disabled export button into the request
     * 
     * @param request
     */
    private void disableExportButton(HttpServletRequest request) {

        new ExportXMLTVDao();
        ExportXMLTVForm exportForm = new ExportXMLTVForm();

        exportForm.setDisableExportButton(true);

        // Stored as a request attribute, so the disabled button applies only to this rendering.
        request.setAttribute("exportXMLTVForm", exportForm);
    }
}
