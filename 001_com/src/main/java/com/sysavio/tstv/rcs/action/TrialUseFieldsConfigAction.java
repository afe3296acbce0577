package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.form.TrialUseBaseForm;
import com.sysavio.tstv.rcs.form.TrialUseFieldsConfigForm;
import com.sysavio.tstv.rcs.helper.ITrialUsePaginationHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.TrialUseDefinitionHelper;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.model.TrialUseDefinition;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseFieldUtils;

import java.util.Iterator;
import java.util.List;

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

public class TrialUseFieldsConfigAction extends BaseDispatchAction {

	private static final Log log = LogFactory.getLog(TrialUseFieldsConfigAction.class);

	/**
	 * Action to add new trial use definition
	 * 
	 * @param mapping
	 *            a <code>ActionMapping</code> sent by struts-config.xml
	 * @param form
	 *            a <code>ActionForm</code> sent by struts-config.xml
	 * @param request
	 *            a <code>HttpServletRequest</code> sent by the request
	 * @param response
	 *            a <code>HttpServletResponse</code> of the request
	 * @return ActionForward the mapped forward to "success" or "failure"
	 * @throws Exception
	 */
	public ActionForward addTrialUseDefinition(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		// The outer catch only logs and hands the exception on, after which the method still
		// forwards to "success". Only failures caught by the inner block lead to "failure".
		try {
			TrialUseFieldsConfigForm trialUseConfigForm = (TrialUseFieldsConfigForm) form;
			TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();
			ActionErrors errors = new ActionErrors();

			// No form validation runs here; the model is filled straight from the submitted form.
			trialUseConfigForm.setModelFromForm();
			TrialUseBaseModel trialUseModel = trialUseConfigForm.getTrialUseModel();
			TrialUseDefinition trialUseDef = new TrialUseDefinition(trialUseModel);
			ActionMessages messages = new ActionMessages();

			try {
				log.debug("Saving trial use definition :" + trialUseDef);
				helper.save(trialUseDef);
				// The entity mapping check runs after the save. A mismatch produces only a warning
				// message, and the saved definition is kept.
				if(trialUseDef.isGenericEntityMappingTrialUseDef()) {
					EntityMapping entityMapping = trialUseDef.getEntityMapping();
					if(entityMapping != null) {
						if(!(entityMapping.getAssetType().equals(trialUseDef.getAssetType())) 
								|| !entityMapping.getGenericName().equals(trialUseDef.getName()))
							{
							 messages.add(ActionMessages.GLOBAL_MESSAGE,
										new ActionMessage("genericTrialUseField.notMatchingWithEntiyMapping", entityMapping.getName(), entityMapping.getGenericName(), TrialUseFieldUtils.getAssetString(entityMapping.getAssetType())));
							}
					}
				}
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
								CommonUtils.getMessage("trialUseConfig.addSucceeded", trialUseDef.toString()),
								RCSConstants.EventNameKey.CONFIGURATION);
				messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("trialUseConfig.addSucceeded",
						trialUseDef.toString()));
				saveMessages(request, messages);
				trialUseConfigForm.resetTrialUseFieldValues();
			} catch (Exception e) {
				getHelperFactory().getHibernateHelper().rollback();
				ActionMessage message = new ActionMessage("trialUseConfig.addFailed_Params", trialUseDef.toString(),
						e.getLocalizedMessage());
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);

				getHelperFactory().getHibernateHelper().getSession().beginTransaction();
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
								6023,
								RCSConstants.AlarmSeverity.Critical.getCode(),

								CommonUtils.getMessage("trialUseConfig.addFailed_Params", trialUseDef.toString(),
										e.getLocalizedMessage()), RCSConstants.EventNameKey.CONFIGURATION);
				getHelperFactory().getHibernateHelper().commit();
			}

			// The "failure" forward skips the table refresh, so the paginated list is not rebound
			// on this path.
			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			}

			// true resets the pagination for an add. Unlike the update and delete actions, this
			// call receives that flag.
			setPaginatedList(request, trialUseConfigForm, helper, true, null, "trialUseConfigTable",
					"REQUEST_TRIAL_USE_CONFIG_LIST");

		} catch (Exception e) {
			log.fatal("Error while adding trial use definiation", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");
	}

	/**
	 * Action to show list of trial use definition
	 * 
	 * @param mapping
	 *            a <code>ActionMapping</code> sent by struts-config.xml
	 * @param form
	 *            a <code>ActionForm</code> sent by struts-config.xml
	 * @param request
	 *            a <code>HttpServletRequest</code> sent by the request
	 * @param response
	 *            a <code>HttpServletResponse</code> of the request
	 * @return ActionForward the mapped forward to "success"
	 * @throws Exception
	 */
	public ActionForward showTrialUseDefinition(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		try {
			TrialUseFieldsConfigForm trialUseConfigForm = (TrialUseFieldsConfigForm) form;
			TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();

			log.debug("Showing trial use definition configuration");
			setPaginatedList(request, trialUseConfigForm, helper, false, null, "trialUseConfigTable",
					"REQUEST_TRIAL_USE_CONFIG_LIST");

		} catch (Exception e) {
			log.fatal("Error while showing trial use definiation", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");
	}

	/**
	 * Action to update list of trial use definition
	 * 
	 * @param mapping
	 *            a <code>ActionMapping</code> sent by struts-config.xml
	 * @param form
	 *            a <code>ActionForm</code> sent by struts-config.xml
	 * @param request
	 *            a <code>HttpServletRequest</code> sent by the request
	 * @param response
	 *            a <code>HttpServletResponse</code> of the request
	 * @return ActionForward the mapped forward to "success" or "failure"
	 * @throws Exception
	 */
	public ActionForward updateTrialUseDefinition(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		try {
			TrialUseFieldsConfigForm trialUseConfigForm = (TrialUseFieldsConfigForm) form;
			TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();
			ActionErrors errors = new ActionErrors();

			List<TrialUseFieldSummary> summaryList = trialUseConfigForm.getTrialUseSummaryList();

			TrialUseDefinition trialUseDef = null;

			try {

				// All summaries are updated in one pass. An exception from any of them, including
				// a null summary list, ends the loop. The current transaction is then rolled back
				// and a single "updateFailed" error is reported.
				Iterator<TrialUseFieldSummary> summaryIterator = summaryList.iterator();
				while (summaryIterator.hasNext()) {
					TrialUseFieldSummary summary = summaryIterator.next();
					helper.update(summary);
				}
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
								CommonUtils.getMessage("trialUseConfig.updateSucceeded"),
								RCSConstants.EventNameKey.CONFIGURATION);

				ActionMessages msgs = new ActionMessages();
				msgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("trialUseConfig.updateSucceeded"));
				saveMessages(request, msgs);

			} catch (Exception e) {
				getHelperFactory().getHibernateHelper().rollback();

				ActionMessage message;
				String errorMessage;
				// trialUseDef is never assigned in this method, so the else branch is the one that
				// builds the message here.
				if (trialUseDef != null) {
					message = new ActionMessage("trialUseConfig.updateFailed_Params", trialUseDef.toString(), e
							.getLocalizedMessage());
					errorMessage = CommonUtils.getMessage("trialUseConfig.updateFailed_Params", trialUseDef.toString(),
							e.getLocalizedMessage());
				} else {
					message = new ActionMessage("trialUseConfig.updateFailed");
					errorMessage = CommonUtils.getErrorMessage(e.getLocalizedMessage(), "trialUseConfig.updateFailed");
				}
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);

				getHelperFactory().getHibernateHelper().getSession().beginTransaction();
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
								6025,
								RCSConstants.AlarmSeverity.Critical.getCode(), errorMessage,
								RCSConstants.EventNameKey.CONFIGURATION);
				getHelperFactory().getHibernateHelper().commit();
			}

			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			}

			setPaginatedList(request, trialUseConfigForm, helper, false, null, "trialUseConfigTable",
					"REQUEST_TRIAL_USE_CONFIG_LIST");

		} catch (Exception e) {
			log.fatal("Error while updating trial use definiation", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");
	}

	/**
	 * Action to delete trial use definition
	 * 
	 * @param mapping
	 *            a <code>ActionMapping</code> sent by struts-config.xml
	 * @param form
	 *            a <code>ActionForm</code> sent by struts-config.xml
	 * @param request
	 *            a <code>HttpServletRequest</code> sent by the request
	 * @param response
	 *            a <code>HttpServletResponse</code> of the request
	 * @return ActionForward the mapped forward to "success" or "failure"
	 * @throws Exception
	 */
	public ActionForward deleteTrialUseDefinition(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		try {
			TrialUseFieldsConfigForm trialUseConfigForm = (TrialUseFieldsConfigForm) form;

			log.debug("Deleting trial use definitions");

			String idList = trialUseConfigForm.getTrialUseFieldIdList();
			// The id list must not be null. Blank entries are skipped, so "4,,9" deletes 4 and 9.
			// A non-numeric entry lands in the catch below and rolls back the deletes already made
			// in this transaction.
			String[] trialUseConfigIdArray = idList.split(",");
			TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();
			ActionErrors errors = new ActionErrors();

			TrialUseDefinition trialUseDef = null;
			try {
				for (int index = 0; index < trialUseConfigIdArray.length; index++) {
					String trialUseConfigIdString = trialUseConfigIdArray[index].trim();
					if (!StringUtils.isBlank(trialUseConfigIdString)) {
						Long trialUseConfigId = Long.parseLong(trialUseConfigIdString.trim());
						log.debug("Deleting trial use definition:" + trialUseConfigId);
						helper.deleteById(trialUseConfigId);
					}
				}
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
								CommonUtils.getMessage("trialUseConfig.deleteSucceeded"),
								RCSConstants.EventNameKey.CONFIGURATION);

				ActionMessages messages = new ActionMessages();

				messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("trialUseConfig.deleteSucceeded"));
				saveMessages(request, messages);

			} catch (Exception e) {
				getHelperFactory().getHibernateHelper().rollback();

				ActionMessage message;
				String errorMessage;
				if (trialUseDef != null) {
					message = new ActionMessage("trialUseConfig.deleteFailed_Params", trialUseDef.toString(), e
							.getLocalizedMessage());
					errorMessage = CommonUtils.getMessage("trialUseConfig.deleteFailed_Params", trialUseDef.toString(),
							e.getLocalizedMessage());
				} else {
					message = new ActionMessage("trialUseConfig.deleteFailed");
					errorMessage = CommonUtils.getErrorMessage(e.getLocalizedMessage(), "trialUseConfig.deleteFailed");
				}
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);

				getHelperFactory().getHibernateHelper().getSession().beginTransaction();
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
								6024,
								RCSConstants.AlarmSeverity.Critical.getCode(), errorMessage,
								RCSConstants.EventNameKey.CONFIGURATION);
				getHelperFactory().getHibernateHelper().commit();
			}

			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			}
			setPaginatedList(request, trialUseConfigForm, helper, false, null, "trialUseConfigTable",
					"REQUEST_TRIAL_USE_CONFIG_LIST");

		} catch (Exception e) {
			log.fatal("Error while deleting trial use definiation", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");
	}

	/**
	 * The definition's XML is written directly to the response as text/xml. A null forward tells
	 * the framework that the response is already complete.
	 */
	public ActionForward getTrialUseDefinitionAsXml(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseFieldsConfigForm trialUseConfigForm = (TrialUseFieldsConfigForm) form;
		String trialUseDefXml = getHelperFactory().getTrialUseDefinitionHelper()
				.getTrialUseDefinitionAsXml(trialUseConfigForm.getTrialUseFieldId());
		response.setContentType("text/xml");
		response.getWriter().print(trialUseDefXml);

		return null;
	}

	/**
	 * bind paginated list to table
	 * 
	 * @param request
	 *            a <code>HttpServletRequest</code> sent by the request
	 * @param trialUseForm
	 *            a <code>TrialUseBaseForm</code> holding the trial use data
	 * @param helper
	 *            a <code>ITrialUsePaginationHelper</code> to be used to fetch
	 *            trial use paginated list
	 * @param resetPaginationForAdd
	 *            a <code>boolean</code> true if the pagination is to be reset
	 *            after an add, false otherwise
	 * @param id
	 *            a <code>Long</code> id passed on to the pagination utility
	 * @param trialUseTableId
	 *            a <code>String</code> id of the table on frontend
	 * @param trialUseReqAttrName
	 *            <code>String</code> name of the request attribute
	 */
	private void setPaginatedList(final HttpServletRequest request, final TrialUseBaseForm trialUseForm,
			final ITrialUsePaginationHelper helper, final boolean resetPaginationForAdd, final Long id,
			final String trialUseTableId, final String trialUseReqAttrName) {
		// The form is refreshed from the model after the list is bound to the request. Each caller
		// passes a null id and the same table id and request attribute name.
		TrialUseFieldUtils.setPaginatedList(request, trialUseForm, helper, resetPaginationForAdd, id, trialUseTableId,
				trialUseReqAttrName);
		trialUseForm.setFormFromModel();
	}

}
