/*
 * Wraps the DAO for trial-use fields attached to recording rules. Each method fetches the DAO from
 * the DAO factory on every call and passes its arguments straight through. getTrialUseFieldSummary
 * turns one page of fields into summary rows numbered from zero in list order.
 * getTrialUseFieldCount returns the DAO's count for the same recordingId, which the pagination
 * interface uses next to the page.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RecRulesTrialUseFieldsDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.model.RecRulesTrialUseFields;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecRulesTrialUseFieldHelper extends BaseHelper implements
  ITrialUsePaginationHelper {

  private static final Log log = LogFactory
    .getLog(TrialUseDefinitionHelper.class);

  /**
   * Looks a field up by its description within one recordingId; what happens when there is no
   * match depends on the DAO.
   */
  public RecRulesTrialUseFields getTrialUseDefinition(String description,
    Long recordingId) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    return trialUseDefDao.getTrialUseDefinitionByDesc(description, recordingId);
  }

  public RecRulesTrialUseFields getTrialUseField(Long trialUseDefId) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    return trialUseDefDao.findById(trialUseDefId);
  }

  /**
   * The sort order is each row's position within the returned page, as a string. It restarts at
   * "0" on every call, so the rows of any page are numbered "0", "1", "2" and so on, not by their
   * overall position. An empty page gives an empty list.
   */
  @Override
  public List<TrialUseFieldSummary> getTrialUseFieldSummary(
    PaginationInfo paginationInfo, Long recordingId) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    List<RecRulesTrialUseFields> trialUseDefinitionList =
      trialUseDefDao.getTrialUseDefinitionList(paginationInfo, recordingId);
    List<TrialUseFieldSummary> trialUseFieldSummary =
      new ArrayList<TrialUseFieldSummary>();
    int sortOrder = 0;
    Iterator<RecRulesTrialUseFields> trialUseIterator =
      trialUseDefinitionList.iterator();
    while (trialUseIterator.hasNext()) {
      RecRulesTrialUseFields trialUseField = trialUseIterator.next();
      TrialUseFieldSummary summary =
        new TrialUseFieldSummary(trialUseField, Integer.toString(sortOrder));
      trialUseFieldSummary.add(summary);
      sortOrder++;

    }
    return trialUseFieldSummary;
  }

  /**
   * Removes a field by its key alone, whereas delete below takes the entity object itself.
   */
  public void deleteById(Long trialUseFieldId) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    trialUseDefDao.deleteById(trialUseFieldId);
  }

  public void delete(RecRulesTrialUseFields trialUseField) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    trialUseDefDao.delete(trialUseField);
  }

  /**
   * Hands the field to the DAO's saveOrUpdate for both new and existing fields.
   */
  public void save(RecRulesTrialUseFields trialUseField) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    trialUseDefDao.saveOrUpdate(trialUseField);
  }

  @Override
  public int getTrialUseFieldCount(Long recordingId) {
    RecRulesTrialUseFieldsDao trialUseDefDao =
      this.getDaoFactory().getRecRulesTrialUseFieldsDao();
    return trialUseDefDao.getTrialUseFieldCount(recordingId);
  }
}
