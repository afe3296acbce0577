package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ContractDocSummary;
import com.sysavio.tstv.rcs.form.ContractForm;
import com.sysavio.tstv.rcs.helper.ContractHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Contract;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;

/**
 * Controller class for the Contract maintenance
 *
 */
public class ContractAction extends BaseDispatchAction {
  private static final Log   log                                = LogFactory.getLog(ContractAction.class);

  private static final String SELECTED_COPYRIGHTHOLDER_ID_FOR_LIST = "SELECTED_COPYRIGHTHOLDER_ID_FOR_LIST";

  /**
   * This function will show a contract for updating or creating new contract
   */
  public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                            HttpServletResponse response) {
    log.debug("Start - In the show method of Contract");

    ContractForm selectedForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, selectedForm.getSelectedCopyrightHolderIdForList());

    long copyrightHolderId = selectedForm.getSelectedCopyrightHolderIdForList();
    // A value of 0 means the form carried no holder id, so the one kept in the session is used
    // instead.
    if( copyrightHolderId == 0L /* not set */ ) {
      copyrightHolderId = getSelectedCopyrightHolderIdForListFromSession(request);
    }
    // The holder chosen for the list is the one the contract is saved under by create or update.
    selectedForm.setSelectedCopyrightHolder(copyrightHolderId);

    // Extract the contract which has to be viewed.
    long contractID = selectedForm.getSelectedContractIdForEdit();

    ContractHelper contractHelper = RCSHelperFactory.getHelperFactory().getContractHelper();
    Contract contract = null;
    // Get the contract for the given contractID
    contract = contractHelper.getContract(contractID);
    // if unable to retrieve the contract create a new one
    if (contract == null) {
      contract = new Contract();
    }
    // set the retrieved contract to the actionForm
    ContractForm contractForm = (ContractForm) form;
    contractForm.setContractModel(contract);
    // get all the documents associated with the contract
    List<ContractDocSummary> contractDocList = contractHelper.getAllContractDocsOfContract(contractID);
    contractForm.setContractDocList(contractDocList);
    // set the contract model to form
    contractForm.setFormFromModel();
    form = contractForm;
    // add the contractDocList to the request
    request.setAttribute("contractDocListReqAttribute", contractDocList);

    // set the attribute to session -- for editing the list of contractdocs without updating to the db.
    setContractDocListToSession(request, contractDocList);

    log.debug("End - In the show method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will put the contractDocList from the session into the request
   */
  public ActionForward reload(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) {
    log.debug("Start - In the reload method of Contract");

    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // Renders the session working copy without reading the database, so uploads and removals not
    // yet saved are kept.
    request.setAttribute("contractDocListReqAttribute", getContractDocListFromSession(request));

    log.debug("End - In the reload method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will create the contract into the database and it will also add the contractDoc entry. If the
   * contract is successfully added then it will clear out the contractList from the session, clear the temporary
   * content in the directory and return success. Otherwise it will return failure.
   */
  public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) throws Exception {
    log.debug("Start - In the create method of Contract");

    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // set the Bean from the Form
    contractForm.setModelFromForm();
    // Create builds a new model, while update works on the model already held by the form.
    Contract contract = contractForm.createNewContractModel();

    // get the contractDocList from the session.
    List<ContractDocSummary> contractDocList = (List<ContractDocSummary>) getContractDocListFromSession(request);

    ActionErrors errors = new ActionErrors();
    try {
      // createContract will create the contract and the contractDoc entries.
      RCSHelperFactory.getHelperFactory().getContractHelper().createContract(contract,
          contractForm.getSelectedCopyrightHolder(), contractDocList);
      // add the message to the actionmessage.
      ActionMessages actionMessages = new ActionMessages();
      actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("contract.createSucceededMessage", contract
          .getTitle()));
      saveMessages(request, actionMessages);
      // The success message is saved before the commit. A commit failure goes to the general
      // catch, which rolls back, logs an alarm and rethrows.
      getHelperFactory().getHibernateHelper().commit();
    } catch (RCSException e) {
      getHelperFactory().getHibernateHelper().rollback();
      log.error(e, e);
      ActionMessage rcsError = new ActionMessage(e.getMessageKey(), e.getMessageArguments());
      errors.add( ActionMessages.GLOBAL_MESSAGE, rcsError);
    }catch (Exception ex) {
      getHelperFactory().getHibernateHelper().rollback();
      // The rollback ends the failed transaction, so a fresh one is started for the alarm log
      // entry alone. It is committed before the original exception is rethrown.
      getHelperFactory().getHibernateHelper().getSession().beginTransaction();
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2020,
          RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Contract_CreateFailed_Params",
              contract.getTitle()), RCSConstants.EventNameKey.CONTRACTS);
      getHelperFactory().getHibernateHelper().commit();
      log.error(ex);
      throw ex;
    }finally {
      // Cleanup runs only when no error was collected. After an RCSException the session list and
      // temporary files are kept so the user can retry. A rethrown general exception leaves errors
      // empty, so cleanup still runs on that path.
      if (errors.size() == 0){
      // Delete all the temporary files.
      deleteTemporaryContent(contractDocList);
      // clear out the ContractsList
      setContractDocListToSession(request, null);
      }
    }

    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }

    log.debug("End - In the create method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will update the contract and its contractDoc entries in the database. If the contract is
   * successfully updated then it will clear out the temporary content and the contractDocList from the session and
   * return success. Otherwise it will return failure.
   */
  public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) throws Exception {
    log.debug("Start - In the update method of Contract");
    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // set the Bean from the Form
    contractForm.setModelFromForm();
    // This is the model loaded into the form by show, now carrying the edited values.
    Contract contract = contractForm.getContractModel();

    // get all the documents associated with the updating contract
    List<ContractDocSummary> contractDocList = (List<ContractDocSummary>) getContractDocListFromSession(request);
    ActionErrors errors = new ActionErrors();

    try {
      // update the Contract
      RCSHelperFactory.getHelperFactory().getContractHelper().updateContract(contract,
          contractForm.getSelectedCopyrightHolder(), contractDocList);
      // add a success message to the actionmessage.
      ActionMessages actionMessages = new ActionMessages();
      actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("contract.updateSucceededMessage", contract.getTitle()));
      saveMessages(request, actionMessages);
      getHelperFactory().getHibernateHelper().commit();
    } catch (RCSException e) {
      getHelperFactory().getHibernateHelper().rollback();
      log.error(e, e);
      ActionMessage updateError = new ActionMessage("contract.update.error");
      errors.add(ActionMessages.GLOBAL_MESSAGE, updateError);
      ActionMessage rcsError = new ActionMessage(e.getMessageKey(), e.getMessageArguments());
      errors.add( ActionMessages.GLOBAL_MESSAGE, rcsError);
    }catch (Exception ex) {
      getHelperFactory().getHibernateHelper().rollback();
      getHelperFactory().getHibernateHelper().getSession().beginTransaction();
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(2021,
            RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Contract_UpdateFailed_Params",contract.getTitle()), RCSConstants.EventNameKey.CONTRACTS);
      getHelperFactory().getHibernateHelper().commit();
      log.error(ex);
      throw ex;
    }finally{
      if (errors.size() == 0) {
      // delete the temporary files.
      deleteTemporaryContent(contractDocList);
      // clear out the contractDocList
      setContractDocListToSession(request, null);
      }
    }
    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }
    log.debug("End - In the update method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will delete the contract document entries from the contractDocList avaliable in the session and sets
   * the contractDocList to the <code>ContractForm</code>
   */
  public ActionForward deleteDoc(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) {
    log.debug("Start - In the deleteDoc method of Contract");

    ActionErrors errors = new ActionErrors();
    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // get all the contractdocument ids that need to be deleted
    long[] selectedContractDocs = contractForm.getSelectedContractDocs();
    // With nothing selected the session list is left untouched.
    if ((selectedContractDocs == null) || (selectedContractDocs.length == 0)) {
      return mapping.findForward("success");
    }

    // get all the documents associated with the updating Contract
    List<ContractDocSummary> contractDocList = getContractDocListFromSession(request);
    // The session list is missing when none was loaded or after create, update or cancel cleared
    // it.
    if (contractDocList == null) {
      log.error("Error in deleteDoc method. Unable to get the ContractDocList from Session");
      ActionMessage error = new ActionMessage("contract.deleteDoc.failed");
      errors.add(ActionMessages.GLOBAL_MESSAGE, error);
    } else {
      // convert the <code>List</code> to array.
      ContractDocSummary[] contractDocArray = contractDocList.toArray(new ContractDocSummary[0]);
      for (ContractDocSummary contractDoc : contractDocArray) {
        for (long selectedContractDoc : selectedContractDocs) {
          if (selectedContractDoc == contractDoc.getContractDocumentId()) {
            contractDocList.remove(contractDoc);
          }
        }
      }
      // set the new contractDocList to the form.
      contractForm.setContractDocList(contractDocList);
      // set the new contractDocList to the session
      setContractDocListToSession(request, contractDocList);
    }
    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }

    log.debug("End - In the deleteDoc method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will upload the contract documents to the temporary location and also add an entry for the uploaded
   * doc into the contractDocList. The uploaded file will be added to the <code>contractDocList</code> and set the
   * <code>contractDocList</code> to the form and then it will set the <code>contractDocList</code> to the session.
   */

  public ActionForward uploadDoc(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) {
    log.debug("Start - In the uploadDoc method of Contract");
    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    ActionErrors errors = new ActionErrors();
    FormFile doc = contractForm.getContractDoc();

    String fileName = doc.getFileName();
    // keep only the last path element so the file stays in the temporary directory
    if (fileName != null) {
      fileName = new File(fileName).getName();
    }
    // An empty name is only recorded here; the duplicate check still runs and all errors are
    // returned together below.
    if ((fileName == null) || (fileName.trim().equals(""))) {
      ActionMessage message = new ActionMessage("contractDoc.noDocSelected");
      errors.add(ActionMessages.GLOBAL_MESSAGE, message);
    }

    List<ContractDocSummary> contractDocList = getContractDocListFromSession(request);
    // The first upload without a session list starts a new one, which is stored at the end of this
    // method.
    if (contractDocList == null) {
      contractDocList = new ArrayList<ContractDocSummary>();
    } else {
      for (ContractDocSummary contractDocSummary : contractDocList) {
        // Temporary files are named only by the file name, so a second upload with the same name
        // is rejected. Otherwise it would overwrite the first file.
        if (fileName != null && fileName.equals(contractDocSummary.getContractFileName())) {
          ActionMessage message = new ActionMessage("contract.duplicateContractDoc");
          errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        }
      }
    }

    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }

    FileOutputStream fOut = null;
    InputStream inpStream = null;
    try {
      int bufferLength = 4 * 1024;
      byte[] buffer = new byte[bufferLength];
      inpStream = doc.getInputStream();
      // A null stream ends the upload as a failure without adding an error message.
      if (inpStream == null) {
        return mapping.findForward("failure");
      }
      // The path is the configured temp directory plus the bare file name. deleteTemporaryContent
      // builds the same path, so both must stay identical for cleanup to find the file.
      File file = new File(ConfigReader.getConfigProperty("CONTRACT_DOC_TEMP_DIR") + "/" + fileName);
      // Creates the temp directory if it is missing; the result is not checked.
      file.getParentFile().mkdirs();
      fOut = new FileOutputStream(file);

      int length = 0;
      // read returns -1 at end of stream, and only the bytes actually read are written.
      while ((length = inpStream.read(buffer)) != -1) {
        fOut.write(buffer, 0, length);
      }

    } catch (IOException e) {
      log.error(e);
      ActionMessage message = new ActionMessage("contractDoc.uploadContractFailed");
      errors.add(ActionMessages.GLOBAL_MESSAGE, message);
      // false makes the exception text show as literal text rather than being looked up as a
      // resource key.
      ActionMessage exceptionMessage = new ActionMessage(e.getMessage(), false);
      errors.add(ActionMessages.GLOBAL_MESSAGE, exceptionMessage);
    } finally {
      // Errors while closing are ignored so they do not change the outcome of the upload.
      try {
        if (fOut != null) {
          fOut.close();
        }
        if (inpStream != null) {
          inpStream.close();
        }
      } catch (IOException e) {
      }
    }
    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }

    ContractDocSummary contractDoc = new ContractDocSummary();
    // Every uploaded entry gets id -1. deleteDoc matches on this id, so selecting -1 removes every
    // such entry together.
    contractDoc.setContractDocumentId(-1);
    contractDoc.setContractFileName(fileName);
    // The date is the server's current time in Date.toString format.
    contractDoc.setModifiedDate(new Date().toString());
    contractDocList.add(contractDoc);

    contractForm.setContractDocList(contractDocList);
    setContractDocListToSession(request, contractDocList);

    log.debug("End - In the uploadDoc method of Contract");
    return mapping.findForward("success");
  }

  /**
   * This function will delete the temporary files of the contractDocList in the session and clear it out.
   */
  public ActionForward cancelUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                    HttpServletResponse response) {
    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // get all the documents associated with the updating Contract
    List<ContractDocSummary> contractDocList = getContractDocListFromSession(request);
    // delete the temporary files.
    deleteTemporaryContent(contractDocList);
    // clear out the contractDocList
    setContractDocListToSession(request, null);

    return mapping.findForward("success");
  }

  /**
   * Removes the temporary file of each entry in the list. A null list means nothing was uploaded
   * in this session, so it returns at once.
   */
  private void deleteTemporaryContent(List<ContractDocSummary> contractDocList) {
    if (contractDocList == null) {
      return;
    }
    for (ContractDocSummary contractDoc : contractDocList) {
      String fileName = contractDoc.getContractFileName();
      // Built the same way as the upload path. Entries loaded from the database are also checked
      // here but are deleted only if a file with that name exists in the temp directory. The
      // result of delete is ignored.
      File file = new File(ConfigReader.getConfigProperty("CONTRACT_DOC_TEMP_DIR") + "/" + fileName);
      if (file.exists()) {
        file.delete();
      }
    }
  }

  /**
   * This function will delete the contract and the associated assetRights from the database. If the delete is
   * successful then it will return success. Otherwise it will return failure. Before deleting the contracts then it
   * will check whether the contract is having any associated assets. If yes then it will not delete the contract and
   * will add a error message for the same to the <code>ActionErrors</code> and return failure.
   */
  public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) throws Exception {
    ContractForm contractForm = (ContractForm) form;
    putSelectedCopyrightHolderIdForListToSession(request, contractForm.getSelectedCopyrightHolderIdForList());

    // get all the contract ids that are to be deleted.
    long[] contractIDs = contractForm.getSelectedContractsForDelete();
    ActionErrors errors = new ActionErrors();

    String[] contractTitlesWithRights = new String[0];
    List<Contract> selectedContracts = null;
    try {
      Object[] objects = null;
      // Convert long array to object array.
        if (contractIDs != null && contractIDs.length > 0) {
          objects = new Object[contractIDs.length];
          for (int i = 0; i < contractIDs.length; i++) {
              // The ids are boxed to Long for the parameter query. With no ids the array stays
              // null.
              objects[i] = new Long(contractIDs[i]);
          }
        }
        
        // The contracts are loaded before deleteContracts runs so their titles are still available
        // for the activity log and messages afterwards.
        selectedContracts =RCSHelperFactory.getHelperFactory().getContractHelper().getDaoFactory().getContractDao().
            getObjectsListByParamValues(Contract.class, "contractId", objects);
        // delete the contracts
      contractTitlesWithRights = RCSHelperFactory.getHelperFactory().getContractHelper().deleteContracts(contractIDs);
      boolean deletionPartiallyFailed = false;
      if(contractTitlesWithRights != null && contractTitlesWithRights.length > 0) {
          deletionPartiallyFailed = true;
      }
      // add success message to the ActionMessage
      ActionMessages actionMessages = new ActionMessages();
      // Add this message only if at least one contract was deleted.
      if (contractTitlesWithRights != null && contractTitlesWithRights.length != contractIDs.length) {
          // The boolean true makes Struts resolve the text as a resource key. The title messages
          // below pass false so the title is shown as literal text.
          actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("contract.deleteSucceededMessage", true));
          }
      for (Contract contract : selectedContracts) {
          if (deletionPartiallyFailed) {
            // The returned array holds the titles of contracts that were not deleted, and the
            // match is by title. An index of -1 means this contract was deleted. For example, with
            // 3 ids and 1 returned title, the other 2 contracts get a success log and message.
            int index = ArrayUtils.indexOf(contractTitlesWithRights, contract.getTitle());
            // This will be executed only if the contract was deleted
            if (index == -1) {
              // Add activity log
              RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
              .addActivityLog(CommonUtils.getMessage("Contract_DeleteSucceeded", contract.getTitle()), RCSConstants.EventNameKey.CONTRACTS);
              actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(contract.getTitle(), false));
            }
          } else {
            // Add activity log
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
            .addActivityLog(CommonUtils.getMessage("Contract_DeleteSucceeded", contract.getTitle()), RCSConstants.EventNameKey.CONTRACTS);
            actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(contract.getTitle(), false));
          }
      }
      saveMessages(request, actionMessages);
    } catch (Exception e) {
      // create an alarm when deleting the contracts fails.
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
          2022, RCSConstants.AlarmSeverity.Critical.getCode(),
          CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Contract_DeleteFailed"), RCSConstants.EventNameKey.CONTRACTS);
      log.error("Error while deleting the contracts: " + e);
      ActionMessage message = new ActionMessage("contract.delete.failed");
      errors.add(ActionMessages.GLOBAL_MESSAGE, message);
    }
    // add message for contracts which are not deleted
    if (contractTitlesWithRights.length > 0) {
      ActionMessage msg = new ActionMessage("contract.delete.partly.failed");
      errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
      for (String contractTitle: contractTitlesWithRights){
          //add activity log alarm.
          RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
                .addAlarmActivityLog(2022, RCSConstants.AlarmSeverity.Warning.getCode(), 
                    CommonUtils.getErrorMessage("", "Contract_DeleteFailed_Params",contractTitle), RCSConstants.EventNameKey.CONTRACTS);
      ActionMessage message = new ActionMessage(contractTitle, false);
      errors.add(ActionMessages.GLOBAL_MESSAGE, message);
      }
    }
    if (errors.size() > 0) {
      saveErrors(request, errors);
      return mapping.findForward("failure");
    }

    return mapping.findForward("success");
  }

  /**
   * This function will list all the contracts of the selected copyrightHolder.
   */
  public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                            HttpServletResponse response) {
    ContractForm selectedForm = (ContractForm) form;
    // get the selected copyrightholderId from the form.
    long copyrightHolderId = selectedForm.getSelectedCopyrightHolderIdForList();
    // Here the session value is read without being put first, so an id left by an earlier contract
    // action is picked up and consumed.
    if( copyrightHolderId == 0L /* not set */ ) {
      copyrightHolderId = getSelectedCopyrightHolderIdForListFromSession(request);
      selectedForm.setSelectedCopyrightHolderIdForList( copyrightHolderId );
    }
    List<Contract> contractList = null;
    PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "contractsTable");

    ContractHelper contractHelper = new ContractHelper();
    contractList = contractHelper.getAllContractsOfCopyrightHolder( paginationInfo, copyrightHolderId);
    // The count covers all contracts of the holder while the list holds one page. The adapter
    // needs the total to work out the number of pages, for example 45 contracts at 20 per page
    // gives 3 pages.
    int numOfContracts = contractHelper.getNumOfContracts(copyrightHolderId);

    List<ContractForm> contractFormList = new ArrayList<ContractForm>();

    for (Contract contract : contractList) {
        ContractForm contractForm = new ContractForm();
        contractForm.setContractModel(contract);
        contractForm.setFormFromModel();
        contractFormList.add(contractForm);
    }

    PaginatedListAdapter contractPaginatedList = new PaginatedListAdapter(contractFormList, numOfContracts, paginationInfo);
    request.setAttribute("contractListReqAttribute", contractPaginatedList);
    return mapping.findForward("success");
  }

  /**
   * Private method that retrieves the contract document list from the session object
   * and casts it to a List<ContractDocSummary> object
   * @param request {@link HttpServletRequest} object containing session info
   * @return List<ContractDocSummary> containing contract doc summary objects. Can return a <code>null</code> object if the
   * no contractlist exists in the session.
   */
  @SuppressWarnings("unchecked")
  private List<ContractDocSummary> getContractDocListFromSession(HttpServletRequest request) {
    // Returns null when no working list was stored or after it was cleared by storing null.
    return (List<ContractDocSummary>) request.getSession().getAttribute("contractListSesAttribute");
  }

  /**
   * Private method that takes in a list of contract document summaries and adds it to the session object
   * @param request {@link HttpServletRequest} object containing session info
   * @param contractDocList
   */
  private void setContractDocListToSession(HttpServletRequest request, List<ContractDocSummary> contractDocList) {
    request.getSession().setAttribute("contractListSesAttribute", contractDocList);
  }

  /**
   * Private method that retrieves and removes the selected copyright holder id for list from the session
   *
   * @param request {@link HttpServletRequest} object containing session info
   * @return copyright holder id as a long. Returns 0 if no session attribute is set.
   */
  private long getSelectedCopyrightHolderIdForListFromSession(HttpServletRequest request) {
    Long retVal = new Long(0L);
    Object sessionValue = request.getSession().getAttribute(SELECTED_COPYRIGHTHOLDER_ID_FOR_LIST);
    // Reading the id also removes it from the session, so it is consumed once. A second read
    // returns 0 until the id is put again.
    request.getSession().removeAttribute(SELECTED_COPYRIGHTHOLDER_ID_FOR_LIST);
    if (sessionValue != null) {
      retVal = (Long) sessionValue;
    }

    return retVal;
  }

  /**
   * Private method sets the selected copyright holder id for list session attribute
   *
   * @param request {@link HttpServletRequest} object containing session info
   * @param val     id of copyright holder
   */
  private void putSelectedCopyrightHolderIdForListToSession(HttpServletRequest request, long val) {
    request.getSession().setAttribute(SELECTED_COPYRIGHTHOLDER_ID_FOR_LIST, new Long(val));
  }



}
