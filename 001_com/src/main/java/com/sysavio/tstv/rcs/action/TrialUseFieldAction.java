/*
 * Struts dispatch handlers that keep a per-session list of trial use fields and, on one path, also
 * save a trial use definition to the database. Each handler casts the form to TrialUseBaseForm and
 * gets the session cache for the form's cache id through TrialUseFieldHelper. It then changes that
 * cache and rebuilds the paginated table adapter before forwarding to "success". Adding a field
 * first runs validate, which checks the form input and description uniqueness in the cache, then
 * copies the form into its model. The save-to-config path then also checks the description against
 * stored definitions and saves to the database before the cache is touched.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.TrialUseBaseForm;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.TrialUseDefinitionHelper;
import com.sysavio.tstv.rcs.helper.TrialUseFieldHelper;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.model.TrialUseDefinition;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseFieldUtils;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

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

public class TrialUseFieldAction extends BaseDispatchAction {

	private static final Log LOG = LogFactory.getLog(ApproveProgramAction.class);

	/**
	 * Runs the steps as a chain where each step runs only if the one before left no errors: form
	 * and cache validation, database description check, database save, then the cache add. A
	 * failed save therefore never reaches the session list.
	 */
	public ActionForward addTrialUseFieldAndSaveToConfig(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseBaseForm trialUseForm = (TrialUseBaseForm) form;
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();
		TrialUseBaseModel trialUseModel = trialUseForm.getTrialUseModel();
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "trialUseConfigTable");

		ActionErrors errors = validate(trialUseForm, mapping, request);
		if (errors.size() == 0) {
			validateDescriptionForAddTrialUseConfig(trialUseModel, errors);
		}

		ActionMessages messages = new ActionMessages();
		if (errors.size() == 0) {
			saveTrialUseDefinition(trialUseModel, messages, errors);
		}

		if (errors.size() == 0) {
			addTrialUseFieldToCache(request, trialUseForm, helper, paginationInfo, messages);
		}

		// Runs whether or not there were errors, so the table is redrawn on every outcome and the
		// handler always forwards to "success".
		helper.setTrialUsePaginatedListAdapter(paginationInfo, trialUseForm, request);
		saveErrors(request, errors);
		saveMessages(request, messages);

		return mapping.findForward("success");

	}

	/**
	 * Looks up a stored definition by the model's description and adds a global error if one
	 * exists. A match means the description is already taken, and the caller then skips the save.
	 */
	private void validateDescriptionForAddTrialUseConfig(TrialUseBaseModel trialUseModel,
			ActionErrors actionErrors) {
		String trialUseDefDesc = trialUseModel.getDescription();

		TrialUseDefinitionHelper helper = getHelperFactory().getTrialUseDefinitionHelper();
		TrialUseDefinition anotherTrialUseDef = helper.getTrialUseDefinition(trialUseDefDesc);
		if (anotherTrialUseDef != null) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE,
							new ActionMessage("trialUseConfig.error.descriptionAlreadyExists", trialUseDefDesc));
		}
	}

	/**
	 * Saves the definition, then writes the activity log entry and the success message before
	 * committing. If any of these steps throws, the catch turns the failure into an error in the
	 * errors list rather than an exception.
	 */
	private void saveTrialUseDefinition(TrialUseBaseModel trialUseModel,
			ActionMessages messages, ActionErrors errors) throws RCSException {

		TrialUseDefinition trialUseDef = new TrialUseDefinition(trialUseModel);
		try {

			TrialUseDefinitionHelper trialUseDefHelper = getHelperFactory().getTrialUseDefinitionHelper();

			trialUseDefHelper.save(trialUseDef);
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
							CommonUtils
									.getMessage("trialUseConfig.addSucceeded", trialUseDef
											.toString()), RCSConstants.EventNameKey.CONFIGURATION);

			messages.add(ActionMessages.GLOBAL_MESSAGE,
							new ActionMessage("trialUseConfig.addSucceeded", trialUseDef.toString()));
			getHelperFactory().getHibernateHelper().commit();
		} catch (Exception e) {
			// The rollback ends the failed transaction. A new one is begun below so the alarm
			// entry can be written and committed on its own.
			getHelperFactory().getHibernateHelper().rollback();
			ActionMessage message = new ActionMessage("trialUseConfig.addFailed_Params", trialUseDef
					.toString(), e.getLocalizedMessage());
			// This error stops the caller from adding the field to the session cache.
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

			getHelperFactory().getHibernateHelper().getSession().beginTransaction();
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
							6023,
							RCSConstants.AlarmSeverity.Critical.getCode(),

							CommonUtils.getMessage("trialUseConfig.addFailed_Params", trialUseDef.toString(),
									e.getLocalizedMessage()),
							RCSConstants.EventNameKey.CONFIGURATION);
			getHelperFactory().getHibernateHelper().commit();
		}
	}

	public ActionForward addTrialUseField(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseBaseForm trialUseForm = (TrialUseBaseForm) form;
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();
		ActionErrors errors = validate(trialUseForm, mapping, request);

		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "trialUseConfigTable");
		ActionMessages messages = new ActionMessages();

		if (errors.size() == 0) {
			addTrialUseFieldToCache(request, trialUseForm, helper, paginationInfo, messages);
		}

		helper.setTrialUsePaginatedListAdapter(paginationInfo, trialUseForm, request);

		saveErrors(request, errors);
		saveMessages(request, messages);

		return mapping.findForward("success");

	}

	/**
	 * Builds a summary from the model and adds it to the session cache, then resets the form
	 * fields for the next entry. It also moves the table back to its first page, sorted by
	 * createDate newest first.
	 */
	private void addTrialUseFieldToCache(HttpServletRequest request, TrialUseBaseForm trialUseForm,
			TrialUseFieldHelper helper, PaginationInfo paginationInfo, ActionMessages messages) {
        
        // Get the model holding the form data
		TrialUseBaseModel trialUseModel = trialUseForm.getTrialUseModel();

		// get the cache id
		String cacheId = trialUseForm.getTrialUseCacheId();

		// construct the summary from the model
		TrialUseFieldSummary summary = new TrialUseFieldSummary(trialUseModel);

		// lookup the trial use cache for the cache id in session
		TrialUseSesionCache sessionCache = helper.getTrialUseSesionCache(cacheId, request);

		// Update the cache with the new trial use field
		sessionCache.addTrialUseField(summary);

		trialUseForm.resetTrialUseFieldValues();

		paginationInfo.setPageNumber(1);
		paginationInfo.setSortCriterion("createDate");
		paginationInfo.setSortOrer(SortOrderEnum.DESCENDING);
		// For generic entity mapping fields, looks up the mapping by the generic value. If the
		// mapping's asset type or generic name differs from the summary, only a warning message is
		// added, and the field stays in the cache.
		if (summary.isGenericEntityMappingTrialUseDef()) {
			EntityMapping entityMapping = getHelperFactory().getEntityMappingHelper()
					.findByNameForGenericField(summary.getGenericValue());
			if(entityMapping != null) {
				if (!(entityMapping.getAssetType().toString().equals(summary.getAssetType()))
						|| !entityMapping.getGenericName().equals(summary.getName()))
				messages.add(ActionMessages.GLOBAL_MESSAGE,
					new ActionMessage("genericTrialUseField.notMatchingWithEntiyMapping", entityMapping.getName(), entityMapping.getGenericName(), TrialUseFieldUtils.getAssetString(entityMapping.getAssetType())));
			}
		}
		// Added on every call, including after the mismatch warning.
		messages.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage("trialUseConfig.addSucceeded", summary.toString()));
	}

	/**
	 * Clears the session cache only when the form's clear flag is set. Returning null means no
	 * forward is used, and the response is left as the handler found it.
	 */
	public ActionForward removeTrialUseCache(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseBaseForm trialUseForm = (TrialUseBaseForm) form;
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();

		if (trialUseForm.isClearTrialuseCache()) {
			helper.clearTrialUseSessionCache(trialUseForm, request);
		}
		return null;

	}

	/**
	 * Uses the overload without PaginationInfo, so the current page and sort are not reset as they
	 * are after an add.
	 */
	public ActionForward updateTrialUsePagination(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseBaseForm trialUseForm = (TrialUseBaseForm) form;
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();
		helper.setTrialUsePaginatedListAdapter(trialUseForm, request);

		return mapping.findForward("success");

	}

	public ActionForward removeTrialUseField(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		TrialUseBaseForm trialUseForm = (TrialUseBaseForm) form;
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();

		String cacheId = trialUseForm.getTrialUseCacheId();
		TrialUseSesionCache sessionCache = helper.getTrialUseSesionCache(cacheId, request);

		// process list of ids of items to be removed from cache

		String idList = trialUseForm.getTrialUseFieldIdList();
		// The id list is comma separated, and blank entries are skipped. For "12, ,7", ids 12 and
		// 7 are deleted from the session cache. A non-numeric entry makes Long.parseLong throw
		// NumberFormatException, which leaves the handler uncaught.
		String[] trialUseConfigIdArray = idList.split(",");
		for (int index = 0; index < trialUseConfigIdArray.length; index++) {
			String trialUseConfigIdString = trialUseConfigIdArray[index].trim();
			if (!StringUtils.isBlank(trialUseConfigIdString)) {
				Long trialUseConfigId = Long.parseLong(trialUseConfigIdString.trim());

				sessionCache.deleteTrialUseField(trialUseConfigId);
			}
		}

		helper.setTrialUsePaginatedListAdapter(trialUseForm, request);

		return mapping.findForward("success");
	}

	/**
	 * Returns a non-null ActionErrors, which may be empty. The model is refreshed from the form
	 * only when that list is empty.
	 */
	private ActionErrors validate(TrialUseBaseForm trialUseForm, final ActionMapping mapping,
			final HttpServletRequest request) {
		TrialUseFieldHelper helper = getHelperFactory().getTrialUseFieldHelper();

		// validate the trial use field inputs
		ActionErrors errors = trialUseForm.validateForTrialUseFields(mapping, request);
		// The form may return null when its input is valid, so an empty list is used in its place
		// to keep the size checks in callers safe.
		if (errors == null) {
			errors = new ActionErrors();
		}

		// The cache duplicate check runs only when the mapping parameter starts with
		// "addTrialUse". It compares the trimmed form description against the summaries already in
		// this session's cache.
		if (mapping.getParameter().startsWith("addTrialUse")) {
			// do validation to see if the trial use desc is unique
			// first get the trial use cache for this cache id
			String cacheId = trialUseForm.getTrialUseCacheId();
			TrialUseSesionCache sessionCache = helper.getTrialUseSesionCache(cacheId, request);
			String trialUseDefDesc = trialUseForm.getTrialUseFieldDesc().trim();

			// now lookup the proposed trial use desc in the cache
			if (sessionCache.getTrialUseFieldSummary(trialUseDefDesc) != null) {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage("trialUseField.error.descriptionAlreadyExists", trialUseDefDesc));
			}
		}

		// The model is left unchanged when validation fails, so the later steps never see rejected
		// input.
		if (errors.size() == 0) {
			trialUseForm.setModelFromForm();
		}

		return errors;

	}

}
