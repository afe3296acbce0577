/*
 * Keeps one editing session's trial-use field summaries in an in-memory list and gives each added
 * summary a session-local numeric id, keeping its incoming id as a DB id. Callers add, edit,
 * delete and look up entries by session id or description. mergeTrialUseFields then copies the
 * edited values onto persistent models matched by DB id and drops each merged summary from the
 * list. getPaginatedListAdapter sorts the shared list in place and returns clones of one page, so
 * its order changes between calls.
 */
package com.sysavio.tstv.rcs.util;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.helper.EntityMappingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TrialUseSesionCache {

	private String cacheId;

	private List<TrialUseFieldSummary> trialUseList;

	/**
	 * Next session id to hand out; it starts at 1 and only grows, because clearCache does not
	 * reset it.
	 */
	private int idIndex = 1;

	public TrialUseSesionCache(String cacheId) {
		super();
		this.cacheId = cacheId;
		trialUseList = new ArrayList<TrialUseFieldSummary>();
	}

	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	public List<TrialUseFieldSummary> getTrialUseList() {
		return trialUseList;
	}

	/**
	 * The object passed in is stored as is, so the caller sees both changes. Its old id moves to
	 * the DB id before the new one is written; e.g. a summary with id "42" added while idIndex is
	 * 3 ends with DB id "42" and id "3".
	 */
	public void addTrialUseField(TrialUseFieldSummary newField) {
		trialUseList.add(newField);
		newField.setTrialUseFieldDBId(newField.getTrialUseFieldId());
		newField.setTrialUseFieldId(Integer.toString(idIndex++));
	}

	/**
	 * Matches by session id, not by identity, and removes only the first entry whose id equals the
	 * given summary's id.
	 */
	public void deleteTrialUseField(TrialUseFieldSummary newField) {
		TrialUseSesionCache.this.removeTrialUseSummaryFromList(newField,
				trialUseList);
	}
	
	/**
	 * Compares the id's decimal text with each session id, so 3L removes the entry with id "3";
	 * nothing happens if none matches.
	 */
	public void deleteTrialUseField(Long trialUseConfigId) {
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseModel = trialUseIterator
					.next();
			if (trialUseConfigId.toString().equals(trialUseModel.getTrialUseFieldId())) {
				trialUseIterator.remove();
				break;
			}
		}
	}

	/**
	 * Returns the first entry whose description equals the argument, or null; each entry must have
	 * a non-null description for the comparison.
	 */
	public TrialUseFieldSummary getTrialUseFieldSummary(String description) {
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseModel = trialUseIterator
					.next();
			if (trialUseModel.getDescription().equals(description)) {
				return trialUseModel;
			}
		}
		return null;
	}

	/**
	 * Linear search on the session id given by addTrialUseField; returns null when absent.
	 */
	public TrialUseFieldSummary getTrialUseFieldSummaryById(
			String trialUseFieldId) {
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseModel = trialUseIterator
					.next();
			if (trialUseModel.getTrialUseFieldId().equals(trialUseFieldId)) {
				return trialUseModel;
			}
		}
		return null;
	}

	/**
	 * Copies the editable fields from each incoming summary onto the cached entry with the same
	 * session id, skipping unknown ids. DB id, create date and sort order are left untouched.
	 */
	public void updateTrialUseFieldSummary(
			List<TrialUseFieldSummary> summaryList) {
		Iterator<TrialUseFieldSummary> trialUseIterator = summaryList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary updatedTrialUseSummary = trialUseIterator
					.next();
			TrialUseFieldSummary trialUseSummary = getTrialUseFieldSummaryById(updatedTrialUseSummary
					.getTrialUseFieldId());
			if (trialUseSummary == null)
				continue;

			trialUseSummary.setAssetType(updatedTrialUseSummary.getAssetType());
			trialUseSummary.setDescription(updatedTrialUseSummary
					.getDescription());

			trialUseSummary
					.setValueType(updatedTrialUseSummary.getValueType());
			trialUseSummary.setName(updatedTrialUseSummary.getName());
			trialUseSummary.setValue(updatedTrialUseSummary.getValue());
			trialUseSummary.setEntityMappingId(updatedTrialUseSummary
					.getEntityMappingId());
			trialUseSummary.setGenericValue(updatedTrialUseSummary.getGenericValue());
		}
	}

	/**
	 * Pairs each persistent model with the cached summary whose DB id equals the model's id text.
	 * Models with no pending summary are removed from the caller's collection, so it must support
	 * iterator removal. Asset and value types are parsed from strings and must be numeric.
	 */
	public void mergeTrialUseFields(
			Collection<? extends TrialUseBaseModel> trialUseModelList) {
		
		Iterator trialUseIterator = trialUseModelList.iterator();
		while (trialUseIterator.hasNext()) 
		{
			TrialUseBaseModel trialUseModel = (TrialUseBaseModel)trialUseIterator.next();
			
			TrialUseFieldSummary updatedTrialUseModel = getTrialUseSummaryByDBId(trialUseModel
					.getTrialUseFieldId().toString());
			if (updatedTrialUseModel == null){
				trialUseIterator.remove();
				continue;
			}

			trialUseModel.setAssetType(Integer.parseInt(updatedTrialUseModel.getAssetType()));
			trialUseModel.setDescription(updatedTrialUseModel.getDescription());

			// update value type
			Integer valueType = Integer
					.parseInt(updatedTrialUseModel.getValueType());

			trialUseModel.setValueType(valueType);
			trialUseModel.setName(updatedTrialUseModel.getName());
			// update value or entity mapping
			EntityMappingHelper helper = RCSHelperFactory.getHelperFactory()
					.getEntityMappingHelper();
			// Name/value fields carry a plain value, so any entity mapping is cleared.
			if (valueType
					.equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE)){
				trialUseModel.setValue(updatedTrialUseModel.getValue());
				trialUseModel.setEntityMapping(null);
			}
			else if(valueType
					.equals(RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE)){
				//For generic fields, reuse the matching EntityMapping or create one.
				
				String genericValue = updatedTrialUseModel.getGenericValue();
				// The created mapping takes the asset type already copied onto the model above.
				EntityMapping mapping = helper.findByNameForGenericField(updatedTrialUseModel.getGenericValue());
				if (mapping == null){
					mapping = helper.createEntityMappingForGeneric(genericValue,  trialUseModel.getAssetType());
				}
				trialUseModel.update(updatedTrialUseModel,mapping);
			}
			else {
				// Any other value type is treated as an entity-mapping field: the plain value is
				// cleared and the mapping is loaded by its parsed id.
				trialUseModel.setValue(null);

				long mapId = Long.parseLong(updatedTrialUseModel
						.getEntityMappingId());
				EntityMapping entityMapping = RCSHelperFactory
						.getHelperFactory().getEntityMappingHelper()
						.getEntityMapping(mapId);
				trialUseModel.setEntityMapping(entityMapping);
			}
			
			//Remove the merged summary from the cache list.
			trialUseList.remove(updatedTrialUseModel);
		}
	}

	public PaginatedListAdapter getPaginatedListAdapter(
			PaginationInfo paginationInfo) {
		int resultPerPage = paginationInfo.getResultsPerPage();
		int resultStartIndex = paginationInfo.getResultStartingIndex();
		// A start of 0 is never adjusted. With 25 entries, 10 per page and start 30, the start
		// becomes 15 and the page shows entries 15 to 24, which is not aligned to a page boundary.
		if (resultStartIndex != 0 && resultStartIndex >= trialUseList.size()) {
			// starting index is past the end of the list, reset it to the
			// last page
			resultStartIndex = trialUseList.size() - resultPerPage;
			if (resultStartIndex < 0)
				resultStartIndex = 0;
		}
		int resultEndIndex = resultStartIndex + resultPerPage;
		// Sorting falls back to description when no criterion is given.
		final String sortCriteria = paginationInfo.getSortCriterion() == null ? "description"
				: paginationInfo.getSortCriterion();
		final SortOrderEnum paginationSortOrder = paginationInfo.getSortOrer();
		Comparator<TrialUseFieldSummary> trialUseFieldComparator = new Comparator<TrialUseFieldSummary>() {

			private int compareNumber(int num1, int num2) {
				int compareResult = 0;
				if (num1 < num2)
					compareResult = -1;
				else if (num1 == num2)
					compareResult = 0;
				else
					compareResult = 1;
				return compareResult;
			}

			@Override
			public int compare(TrialUseFieldSummary summary1,
					TrialUseFieldSummary summary2) {
				int compareResult = 0;
				// An unrecognised criterion leaves compareResult at 0; since Collections.sort is
				// stable, the current order is kept.
				if (sortCriteria.equals("name")) {
					compareResult = summary1.getName().compareToIgnoreCase(
							summary2.getName());
				} else if (sortCriteria.equals("description")) {
					compareResult = summary1.getDescription()
							.compareToIgnoreCase(summary2.getDescription());
				} else if (sortCriteria.equals("assetType")) {
					// Asset and value types are stored as text, so they are parsed and compared
					// numerically: "10" sorts after "9".
					compareResult = compareNumber(Integer.parseInt(summary1
							.getAssetType()), Integer.parseInt(summary2
							.getAssetType()));
				} else if (sortCriteria.equals("valueType")) {
					compareResult = compareNumber(Integer.parseInt(summary1
							.getValueType()), Integer.parseInt(summary2
							.getValueType()));
				} else if (sortCriteria.equals("createDate")) {
					compareResult = summary1.getCreateDate().compareTo(
							summary2.getCreateDate());
				}
				// Descending order only flips the sign of the ascending result, so equal entries
				// stay equal.
				if (paginationSortOrder.equals(SortOrderEnum.DESCENDING)) {
					if (compareResult < 0)
						compareResult = 1;
					else if (compareResult > 0)
						compareResult = -1;
				}
				return compareResult;
			}
		};

		// Sorts the cache list itself, not a copy; lookups by id are unaffected, but list
		// positions change.
		Collections.sort(trialUseList, trialUseFieldComparator);
		List<TrialUseFieldSummary> paginatedTrialUseList = new ArrayList<TrialUseFieldSummary>();

		int sortOrder = 0;
		for (int index = resultStartIndex; index < resultEndIndex
				&& index < trialUseList.size(); index++) {
			// Clones keep page edits away from the cached entries. sortOrder is the position
			// within this page, counting from 0; an entry that fails to clone is left out and does
			// not use up a position.
			try {
				TrialUseFieldSummary summary = (TrialUseFieldSummary) trialUseList
						.get(index).clone();
				paginatedTrialUseList.add(summary);
				summary.setSortOrder(Integer.toString(sortOrder));
				sortOrder++;
			} catch (CloneNotSupportedException e) {
			}
		}
		// The total passed is the full list size, not the page size, so the adapter can count
		// pages.
		PaginatedListAdapter adapter = new PaginatedListAdapter(
				paginatedTrialUseList, trialUseList.size(), paginationInfo);
		return adapter;
	}

	/**
	 * Used only by mergeTrialUseFields; entries whose DB id is null never match.
	 */
	private TrialUseFieldSummary getTrialUseSummaryByDBId(String dbId) {
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseModel = trialUseIterator
					.next();
			if (dbId.equals(trialUseModel.getTrialUseFieldDBId())) {
				return trialUseModel;
			}
		}
		return null;
	}

	private void removeTrialUseSummaryFromList(TrialUseFieldSummary newField,
			List<TrialUseFieldSummary> summaryList) {
		Iterator<TrialUseFieldSummary> trialUseIterator = summaryList
				.iterator();
		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseModel = trialUseIterator
					.next();
			if (trialUseModel.getTrialUseFieldId().equals(
					newField.getTrialUseFieldId())) {
				trialUseIterator.remove();
				break;
			}
		}
	}

	/**
	 * Empties the list but keeps idIndex, so ids handed out after clearing continue from the last
	 * value.
	 */
	public void clearCache() {
		trialUseList.clear();
	}

}
