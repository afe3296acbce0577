package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.CopyrightHolderForm;
import com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO;
import com.sysavio.tstv.rcs.helper.CopyrightHolderHelper;
import com.sysavio.tstv.rcs.helper.ICopyrightHolderHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.CopyrightHolder;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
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
 * Action class for CopyrightHolder
 */
public class CopyrightHolderAction extends BaseDispatchAction {

	/**
	 * Logger instance
	 */
	private static final Log log = LogFactory.getLog(CopyrightHolderAction.class);

	/**
	 * Shows a CopyrightHolder
	 * 
	 * @return ActionForward
	 */
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		CopyrightHolderForm copyrightHolderForm1 = (CopyrightHolderForm) form;
		// The ID comes from the model already bound to the incoming form; the loaded entity then
		// replaces that model on the form.
		Long copyrightHolderID = copyrightHolderForm1.getCopyrightHolderModel().getCopyrightHolderId();

		CopyrightHolder copyrightHolder = null;
		copyrightHolder = RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper()
				.getCopyrightHolder(copyrightHolderID);

		if (copyrightHolder == null) {
			copyrightHolder = new CopyrightHolder();
		}

		CopyrightHolderForm copyrightHolderForm = (CopyrightHolderForm) form;
		copyrightHolderForm.setCopyrightHolderModel(copyrightHolder);
		copyrightHolderForm.setFormFromModel();
		form = copyrightHolderForm;
		return mapping.findForward("success");
	}

	/**
	 * Creates a Copyright Holder
	 * 
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CopyrightHolderForm copyrightHolderForm = (CopyrightHolderForm) form;
		// Called first so the submitted fields are in the model before the entity to persist is
		// taken from the form.
		copyrightHolderForm.setModelFromForm();

		CopyrightHolder copyrightHolder = copyrightHolderForm.getNewCopyrightHolder();

		ActionErrors errors = new ActionErrors();

		try {

			// Perform the creation
			RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper().createCopyrightHolder(copyrightHolder);

			ActionMessages actionMessages = new ActionMessages();

			actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"copyrightHolder.createSucceededMessage", copyrightHolder.getName()));

			saveMessages(request, actionMessages);
			// The commit runs only after the create call and the message both succeed. A
			// non-RCSException thrown by the commit itself goes through the alarm-log branch and
			// is rethrown.
			getHelperFactory().getHibernateHelper().commit();
		} catch (RCSException e) {
			log.error("Error while creating the contract: " + e);
			// An RCSException is handled, not rethrown, and nothing is committed. A generic
			// failure line is followed by one built from the exception's own message key and
			// arguments.
			ActionMessage message = new ActionMessage("copyrightHolder.create.failed");

			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			message = new ActionMessage(e.getMessageKey(), e.getMessageArguments());
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

		} catch (Exception ex) {
			// generate new entry in alarm log activity table
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							2000,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(ex.getLocalizedMessage(),
									"CopyrightHolder_CreateFailed_Params",
									copyrightHolder.getName()), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
			// Any other exception is logged as critical under code 2000 with the holder's name,
			// then rethrown so no forward is returned from here.
			throw ex;
		}

		// errors is only filled in the RCSException branch, so a non-empty list means a handled
		// failure.
		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			return mapping.findForward("success");
		}
	}

	/**
	 * Updates a Copyright Holder
	 * 
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CopyrightHolderForm copyrightHolderForm = (CopyrightHolderForm) form;
		// Unlike create, the form's existing model is passed to the helper after the submitted
		// fields are copied into it.
		copyrightHolderForm.setModelFromForm();

		CopyrightHolder copyrightHolder = copyrightHolderForm.getCopyrightHolderModel();

		ActionErrors errors = new ActionErrors();

		try {

			// Perform the update
			RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper().updateCopyrightHolder(copyrightHolder);

			ActionMessages actionMessages = new ActionMessages();

			actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"copyrightHolder.updateSucceededMessage", copyrightHolder.getName()));

			saveMessages(request, actionMessages);
			getHelperFactory().getHibernateHelper().commit();
		} catch (RCSException e) {
			log.error("Error while updating the contract: " + e);
			// Same handling as create: a generic update failure line, then the exception's own key
			// and arguments, with no commit.
			ActionMessage message = new ActionMessage("copyrightHolder.update.failed");

			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			message = new ActionMessage(e.getMessageKey(), e.getMessageArguments());
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

		} catch (Exception ex) {
			// generate new entry in alarm log activity table
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
					.addAlarmActivityLog(
							2001,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(ex.getLocalizedMessage(),
									"CopyrightHolder_UpdateFailed_Params",
									copyrightHolder.getName()), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
			// Logged as critical under code 2001 with the holder's name, then rethrown.
			throw ex;
		}

		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			return mapping.findForward("success");
		}
	}

	/**
	 * Deletes selected Copyright Holders
	 * 
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CopyrightHolderForm copyrightHolderForm = (CopyrightHolderForm) form;
		// IDs of the rows ticked in the list. Null or empty means nothing is deleted and, with no
		// errors, the success forward is taken.
		long[] copyrightHolders = copyrightHolderForm.getSelectedCopyrightHolders();
		CopyrightHolderHelper copyrightHolderHelper = RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper();
		ActionErrors errors = new ActionErrors();
		// Starts as an empty array so the reporting block after the try is skipped when nothing
		// was selected or an exception occurred before the helper returned.
		String[] copyrightHoldersWithContracts = new String[0];
		List<CopyrightHolder> selectedCopyrightHolders = null;

		try {

			Object[] objects = null;

			if ((copyrightHolders != null) && (copyrightHolders.length > 0)) {
                // Since the copyrightHolders variable only contains IDs and we might need some values after deleting
                // from database, get the name for each IDs as this will be used for logging/notifying only
                objects = new Object[copyrightHolders.length];
                for (int i = 0; i < copyrightHolders.length; i++) {
                    objects[i] = copyrightHolders[i];
                }
                selectedCopyrightHolders = copyrightHolderHelper.getDaoFactory().getCopyrightHolderDao()
                        .getObjectsListByParamValues(CopyrightHolder.class, "copyrightHolderId", objects);
				// Perform the deletion (it will fail for the
				// copyrightholders having attached contracts)
				copyrightHoldersWithContracts = copyrightHolderHelper.deleteCopyrightHolders(copyrightHolders);

                boolean deletionPartiallyFailed = false;
				// The helper returns the names of holders it could not delete, so any entry means
				// at least one selected holder remains.
				if (copyrightHoldersWithContracts != null && copyrightHoldersWithContracts.length > 0) {
                    deletionPartiallyFailed = true;
                } 

				ActionMessages actionMessages = new ActionMessages();

				// No success message if all the copyrightholders deletion were
				// failed
				if ((copyrightHoldersWithContracts != null)
						&& (copyrightHoldersWithContracts.length != copyrightHolders.length)) {
					// The headline success line appears when the result length differs from the
					// number of selected IDs. For example, 3 selected with 1 remaining gives 1 vs
					// 3, so it is shown, while 3 of 3 remaining suppresses it.
					actionMessages
							.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
									"copyrightHolder.deleteSucceededMessage", true));
				}

                //if deletion has partially failed/succeeded, check if current copyright holder has been deleted
                int index = 0;
                for (CopyrightHolder cp : selectedCopyrightHolders) {
                    if (deletionPartiallyFailed) {
                        // Matching is by name, not ID: a loaded holder counts as deleted only when
                        // indexOf finds its name nowhere in the helper's result and returns -1.
                        index = ArrayUtils.indexOf(copyrightHoldersWithContracts, cp.getName());
                        if (index == -1) {
                            //copyright holder has been deleted
                            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
                                    CommonUtils.getMessage("CopyrightHolder_DeleteSucceeded",
                                            cp.getName()), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
                            // The false flag makes Struts treat the holder name as literal text
                            // instead of a resource key.
                            actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(cp.getName(), false));
                        }
                    } else {
                        //all copyright holders have been deleted
                        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
                                CommonUtils.getMessage("CopyrightHolder_DeleteSucceeded",
                                        cp.getName()), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
                        // Add success message for copyright holders being deleted
                        actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(cp.getName(), false));
                    }
                }

                // Messages are saved even when errors follow, so a partial deletion shows the
                // deleted names alongside the remaining ones saved by saveErrors.
                saveMessages(request, actionMessages);
			}

		} catch (Exception e) {
			// generate new entry in alarm log activity table
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
					.addAlarmActivityLog(2002,
							RCSConstants.AlarmSeverity.Critical.getCode(),
							CommonUtils.getErrorMessage(e.getLocalizedMessage(),
									"CopyrightHolder_DeleteFailed"),
							RCSConstants.EventNameKey.COPYRIGHT_HOLDER);

			// The exception is not rethrown. It becomes one error line, which leads to the failure
			// forward.
			log.error("Error while deleting the contracts: " + e);
			ActionMessage message = new ActionMessage("copyrightHolder.delete.failed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);

		}

		// Add failure message for copyright holders that has attached Contracts
		if (copyrightHoldersWithContracts.length > 0) {
			ActionMessage msg = new ActionMessage("copyrightHolder.delete.partly.failed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
			for (String copyrightHolderName : copyrightHoldersWithContracts) {
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(
								2002,
								RCSConstants.AlarmSeverity.Warning.getCode(),
								CommonUtils.getErrorMessage("",
										"CopyrightHolder_DeleteFailed_Params",
										copyrightHolderName), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
				ActionMessage message = new ActionMessage(copyrightHolderName, false);
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		}

		// Any remaining holder or caught exception sends the request to failure, even when some
		// holders were deleted.
		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		} else {
			return mapping.findForward("success");
		}
	}

	/**
	 * Shows list of CopyrightHolders
	 * 
	 * @return ActionForward
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request,
				"copyrightTable");

		List<CopyrightHolder> copyrightHolderList = null;
		copyrightHolderList = RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper()
				.getAllCopyrightHolders(paginationInfo);
		// The total is fetched separately so the adapter knows the full size while holding only
		// the current page of entities.
		int numOfCopyrightHolders = RCSHelperFactory.getHelperFactory().getCoyprightHolderHelper()
				.getNumOfCopyrightHolders();

		List<CopyrightHolderForm> copyrightHolderFormList = new ArrayList<CopyrightHolderForm>();
		for (CopyrightHolder copyrightHolder : copyrightHolderList) {
			CopyrightHolderForm copyrightHolderForm = new CopyrightHolderForm();
			// Each entity gets its own form filled by setFormFromModel, the same conversion show
			// uses.
			copyrightHolderForm.setCopyrightHolderModel(copyrightHolder);
			copyrightHolderForm.setFormFromModel();
			copyrightHolderFormList.add(copyrightHolderForm);
		}

		// Make the list paginated
		PaginatedListAdapter copyrightPaginatedList = new PaginatedListAdapter(copyrightHolderFormList,
				numOfCopyrightHolders, paginationInfo);
		request.setAttribute("copyrightHolderListForm", copyrightPaginatedList);

		return mapping.findForward("success");
	}

	/**
	 * Returns an XML representation of a CopyrightHolder option items list
	 * 
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward getCopyrightHolderOptionItemsList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A new helper instance is created here instead of being taken from RCSHelperFactory as in
		// the other handlers.
		ICopyrightHolderHelper helper = new CopyrightHolderHelper();

		List<CopyrightHolderOptionItemVO> options = helper.getCopyrightHolderOptionItemsList();

		// Build the options
		StringBuilder optionListXML = new StringBuilder();
		optionListXML.append("<").append("cphs").append(">");

		for (CopyrightHolderOptionItemVO vo : options) {
			optionListXML.append("<").append("cph").append(">");

			// The id is appended as-is while the name is XML-escaped. For example, id 5 named A &
			// B yields <cph><id>5</id><name>A &amp; B</name></cph>, and an empty list gives
			// <cphs></cphs>.
			optionListXML.append("<").append("id").append(">").append(vo.getId()).append("</").append("id")
					.append(">");
			optionListXML.append("<").append("name").append(">").append(StringEscapeUtils.escapeXml(vo.getName()))
					.append("</").append("name").append(">");

			optionListXML.append("</").append("cph").append(">");
		}

		optionListXML.append("</").append("cphs").append(">");

		// Build the XML and send as the response
		response.setContentType("text/xml");
		response.getWriter().print(optionListXML.toString());

		// Returning null tells Struts the response is already written, so no view is forwarded to.
		return null;
	}

}
