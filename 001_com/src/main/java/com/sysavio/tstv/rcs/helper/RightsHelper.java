/*
 * Manages rights (Right entities) for the service layer: most methods pass straight through to the
 * right DAO from RCSDaoFactory, while the rest edit a right's mapping sets and playback-window
 * restrictions inside the current Hibernate session. A typical edit starts from
 * createRightWithInitialData, reshapes restrictions through updatePlayBackWindowRestrictions,
 * which picks a private setter by recording mode, and then calls updateRightMappingsData. That
 * method reconciles station, program, series, RM and excluded-RM mappings against submitted id
 * arrays, flushes, and may roll back the session's transaction. Writes reach the database through
 * saveOrUpdate followed by flush, so they depend on the session and transaction shared with the
 * base helper. deleteRights instead runs one transaction per id and reports the ids it could not
 * delete.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.ContractSummary;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RightsForm;
import com.sysavio.tstv.rcs.model.MetadataModel;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.RightExcludedRmMap;
import com.sysavio.tstv.rcs.model.RightProgramMap;
import com.sysavio.tstv.rcs.model.RightProgramMapId;
import com.sysavio.tstv.rcs.model.RightRmMap;
import com.sysavio.tstv.rcs.model.RightRmMapId;
import com.sysavio.tstv.rcs.model.RightSeriesMap;
import com.sysavio.tstv.rcs.model.RightSeriesMapId;
import com.sysavio.tstv.rcs.model.RightStationMap;
import com.sysavio.tstv.rcs.model.RightStationMapId;
import com.sysavio.tstv.rcs.model.RightTrialUseFields;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.model.Series;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

/**
 * @see com.sysavio.tstv.rcs.helper.IRightsHelper
 * 
 */

public class RightsHelper extends BaseHelper implements IRightsHelper {

	/**
	 * Used by deleteRights to trace each deletion at debug level and to log the error that ends a
	 * batch.
	 */
	private static final Log LOG = LogFactory.getLog(RightsHelper.class);

	/** 
	 * @see com.sysavio.tstv.rcs.helper.IRightsHelper#createRight(com.sysavio.tstv.rcs.model.Right)
	 */
	@Override
	public void createRight(Right right) throws RCSException {
		// The flush right after saveOrUpdate sends the SQL at once, so constraint or database
		// errors surface inside this call rather than at a later commit; updateRight works the
		// same way.
		RCSDaoFactory.getDaoFactory().getRightDao().saveOrUpdate( right );
        RCSDaoFactory.getDaoFactory().getRightDao().flush();
	}

	@Override
	public Right getRight(Long rightId) throws RCSException {
		// Uses Hibernate's Session.load, which may hand back an uninitialised proxy without
		// hitting the database; an id with no row fails only when the proxy is first accessed. The
		// private map updaters rely on this to get the session's persistent instance for an id.
		return (Right) RCSDaoFactory.getDaoFactory().getRightDao().getSession().load( Right.class, rightId );
	}

	@Override
	public boolean isRightExists(long rightId, String name) throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().isRightExists(rightId, name);
	}

	@Override
	public boolean isRightExists(String stationId, long rmId) throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().isRightExists(stationId, rmId);
	}

	/**
	 * Same lookup as the overload below, keyed by the schedule's id; the schedule must not be
	 * null.
	 */
	public Right getOldestRight( Schedule schedule, Long poolId ) {
		return getDaoFactory().getRightDao().getOldestRight( schedule.getScheduleId(), poolId );
	}

	public Right getOldestRight( Long scheduleId, Long poolId ) {
		return getDaoFactory().getRightDao().getOldestRight( scheduleId, poolId );
	}

	/**
	 * Instantiates new Right object and fires the initial setters to get the ball rolling
	 * @return a new Right object
	 * @throws RCSException
	 */ 
	@Override
	public Right createRightWithInitialData() throws RCSException{
		// The recording mode comes from the cached config setting, not from any caller input, so a
		// new right always starts in the configured default mode.
		Right right = new Right();
		String recordingMode = ConfigSettingCache.getConfigSettingCache().getValue("recordingMode");
		right.setRecordingMode(recordingMode);
		
		// All three restriction types (VOD, RTI and QC) are attached regardless of the recording
		// mode; updatePlayBackWindowRestrictions later prunes the ones that do not match the
		// chosen mode. Each one gets its defaults from the config settings, and its restriction
		// string comes from its own config key.
		PlaybackWindowRestrictions vodRestriction = new PlaybackWindowRestrictions();
		vodRestriction.setType("VOD");
		vodRestriction.populateVODRestrictionFromRCSConfigSettings();
		vodRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("vodRestriction"));
		right.getPlaybackWindowRestrictionses().add(vodRestriction);
		
		PlaybackWindowRestrictions rtiRestriction = new PlaybackWindowRestrictions();
		rtiRestriction.setType("RTI");
		rtiRestriction.populateRTIRestrictionFromRCSConfigSettings();
		rtiRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("rtiRestriction"));
		right.getPlaybackWindowRestrictionses().add(rtiRestriction);
		
		PlaybackWindowRestrictions qcRestriction = new PlaybackWindowRestrictions();
		qcRestriction.setType("QC");
		qcRestriction.populateQCRestrictionFromRCSConfigSettings();
		qcRestriction.setRestrictions(ConfigSettingCache.getConfigSettingCache().getValue("qcRestriction"));
		right.getPlaybackWindowRestrictionses().add(qcRestriction);
		
		// The metadata model is likewise seeded from config settings before the right is returned,
		// still unsaved.
		MetadataModel metadataModel = new MetadataModel();
		metadataModel.populateMetadataModelFromRCSConfigSettings();
		right.setMetadataModel(metadataModel);
		
		return right;
	}
	
	@Override
	public void updateRight(Right right) throws RCSException{
		RCSDaoFactory.getDaoFactory().getRightDao().saveOrUpdate( right );
        RCSDaoFactory.getDaoFactory().getRightDao().flush();
	}

	@Override
	public List<ContractSummary> getActiveContractSummaryListByCopyrightHolder(long copyrightHolderId)
	throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getActiveContractSummaryListByCopyrightHolder(copyrightHolderId);
	}

	@Override
	public List<ContractSummary> getNonDeletedContractSummaryListByCopyrightHolder(long copyrightHolderId)
			throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getNonDeletedContractSummaryListByCopyrightHolder(copyrightHolderId);
	}

	@Override
	public List<Right> searchRights(long copyrightHolderId, long contractId, PaginationInfo paginationInfo, List<Long> rmIds)
		throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().searchRights(copyrightHolderId, contractId, paginationInfo, rmIds);
	}
	
	@Override
	public long searchRightsCount(long copyrightHolderId, long contractId, PaginationInfo paginationInfo, List<Long> rmIds )
			throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().searchRightsCount(copyrightHolderId, contractId, paginationInfo, rmIds);
	}

	@Override
	public List<Right> getAllRights(PaginationInfo paginationInfo)
		throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getAllRights(paginationInfo);
	}
	
	@Override
	public long getAllRightsCount(PaginationInfo paginationInfo)
			throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getAllRightsCount(paginationInfo);
	}
	
	@Override
	public List<Right> getRightsByContract(long contractId, PaginationInfo paginationInfo)
		throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getRightsByContract(contractId, paginationInfo);
	}
	
	@Override
	public long getRightsByContractCount(long contractId, PaginationInfo paginationInfo)
			throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().getRightsByContractCount(contractId, paginationInfo);
	}

	@Override
	public List<Right> getRightsByCopyrightHolder(long copyrightHolderId, PaginationInfo paginationInfo) throws RCSException {
		return null;
	}

	@Override
	public long getRightsByCopyrightHolderCount(long copyrightHolderId, PaginationInfo paginationInfo) throws RCSException {
		return 0;
	}
	
	public List<Right> getAllActiveNonAutoApproveRights(List<Long> rmIds) {
		return getDaoFactory().getRightDao().getAllActiveNonAutoApproveRights(rmIds);
	}
	
	public int getAutoApproveRightCount(){
		return getDaoFactory().getRightDao().getAutoApproveRightCount();
	}
	
	public int getRightCount(){
		return getDaoFactory().getRightDao().getRightCount();
	}
	
	/*
	 * @see com.sysavio.tstv.rcs.helper.IRightsHelper#updateRightMappingsData(com.sysavio.tstv.rcs.model.Right, java.lang.String[], java.lang.String[], java.lang.String[], java.lang.Long[], java.lang.Long[], boolean)
	 */
	@Override
	public boolean updateRightMappingsData(Right right, String[] channelIds, 
			String[] programIds, String[] seriesIds, Long[] rmIds, Long[] excludedRmIds, boolean isUpdatingRight) throws RCSException {
		// Stays false unless the update check below is run for an existing right.
		boolean isRightUpdateAllowed = false;
        // The station, program and series updaters each reload the right by id and change the
        // session's persistent sets. Nothing is written until the flush that follows.
        updateRightStationMap(right, channelIds);
		updateRightProgramMap(right, programIds);
		updateRightSeriesMap(right, seriesIds);
		// Flushing here pushes the first three mapping changes before the RM check, so the DAO
		// queries in updateRightRmMap see the current state.
		getSession().flush();
		// Returns false when the DAO refuses to drop the RMs that are no longer selected; in that
		// case the RM set is left unchanged.
		boolean isUpdated = updateRightRmMap(right, rmIds);
		// Only an update of an existing right is aborted on that refusal: the whole session
		// transaction is rolled back, undoing the flushed station, program and series changes too.
		// For a new right the call goes on with the RM mappings unchanged.
		if (isUpdatingRight && !isUpdated) {
			getSession().getTransaction().rollback();
			return false;
		}
		// Excluded RMs are reconciled after the RM check, so a refused update never touches them.
		updateRightExcludedRmMap(right, excludedRmIds);
		getSession().flush();
        
		// The DAO's permission check runs after the mapping changes are flushed, so it judges the
		// right with its new mappings; a refusal rolls everything back and returns false.
		if(isUpdatingRight){			
            isRightUpdateAllowed = RCSDaoFactory.getDaoFactory().getRightDao().isRightAllowedToUpdate( right.getRightId() );
            if( !isRightUpdateAllowed ){
            	getSession().getTransaction().rollback();
            	return false;
            }
		}		     		
		
        // The right passed in is saved and flushed last, and the DAO then processes rights with
        // this right's auto-approve flag; true means every step went through.
        getDaoFactory().getRightDao().saveOrUpdate(right);
        getSession().flush();
        RCSDaoFactory.getDaoFactory().getRightDao().processRights( right.getAutoApprove() );
        return true;
	}

	/**
	 * Sets the VOD, RTI and QC restrictions according to the recording mode
	 * @param right
	 * @param map
	 * @param vodRestriction
	 * @param rtiRestriction
	 * @param qcRestriction
	 * @throws RCSException
	 */
	@Override
	public void updatePlayBackWindowRestrictions(Right right, HashMap<String, Object> map, String[] vodRestriction, 
			String[] rtiRestriction, String[] qcRestriction)throws RCSException {
		// The map must hold a String under "recordingMode"; a missing key makes the equals calls
		// throw. A mode other than the four listed leaves the restrictions untouched.
		String recordingMode = (String)map.get("recordingMode");
		if(recordingMode.equals("VOD")){
			setVODRestriction(right, map, vodRestriction);
		}else if(recordingMode.equals("RTI")){
			setRTIRestriction(right, map, rtiRestriction);
		}else if(recordingMode.equals("QC")){
			setQCRestriction(right, map, qcRestriction);
		}else if(recordingMode.equals("RTI & VOD")){
			setRTIAndVodRestriction(right, map, vodRestriction, rtiRestriction);
		}
	}

	/**
	 * Set VOD restriction to right.
	 * @param right
	 * @param map
	 * @param vodRestriction
	 * @throws RCSException 
	 */
	private void setVODRestriction(Right right,	HashMap<String, Object> map, String[] vodRestriction) throws RCSException {
		// Scans the right's restriction set, dropping every RTI and QC entry in place through the
		// iterator. The last remaining entry of any other type is kept to be reused as the VOD
		// restriction.
		PlaybackWindowRestrictions restriction=null;
		Set<PlaybackWindowRestrictions> restrictions = right.getPlaybackWindowRestrictionses();
		Iterator itr = restrictions.iterator();
		while(itr.hasNext()){
			PlaybackWindowRestrictions restrictionForTest = ((PlaybackWindowRestrictions)itr.next());
			if(restrictionForTest.getType().equals("RTI")){
				itr.remove();
			}else if(restrictionForTest.getType().equals("QC")){
				itr.remove();
			}else {
				restriction = restrictionForTest;
			}
		}
		// With no reusable entry, a fresh restriction is created; it is attached to the right only
		// when added below.
		if(restriction == null){
			restriction = new PlaybackWindowRestrictions();
		}
		restriction.setType("VOD");
		restriction.populateVODRestriction((HashMap<String, Object>)map);
		// populateVODRestriction must leave start time and duration non-null, because they are
		// unboxed here. Example: a start of 0 and a duration of 48 become the right's license
		// relative start 0 and duration 48.
		right.setLicenseRelativeStart(restriction.getStartTime().longValue());
		right.setLicenseRelativeDuration(restriction.getDuration().longValue());
		restriction.setRight(right);
		// The selected restriction values are joined by CommonUtils.getCommaSeparatedStringValues
		// into the single string the restriction stores.
		restriction.setRestrictions(CommonUtils.getCommaSeparatedStringValues(vodRestriction));
		right.getPlaybackWindowRestrictionses().add(restriction);
		// Re-adding the reused entry to the set and saving through updateRight persists the type,
		// values and removals together, with a flush.
		updateRight(right);
	}

	/**
	 * Set QC restriction to right.
	 * @param right
	 * @param map
	 * @param qcRestriction
	 * @throws RCSException 
	 */
	private void setQCRestriction(Right right, HashMap<String, Object> map, String[] qcRestriction) throws RCSException {
		// Same scheme as the VOD setter with the roles swapped: RTI and VOD entries are removed,
		// and the last other entry is reused as the QC restriction.
		PlaybackWindowRestrictions restriction=null;
		Set<PlaybackWindowRestrictions> restrictions = right.getPlaybackWindowRestrictionses();
		Iterator itr = restrictions.iterator();
		while(itr.hasNext()){
			PlaybackWindowRestrictions restrictionForTest = ((PlaybackWindowRestrictions)itr.next());
			if(restrictionForTest.getType().equals("RTI")){
				itr.remove();
			}else if(restrictionForTest.getType().equals("VOD")){
				itr.remove();
			}else{
				restriction = restrictionForTest;
			}
		}
		
		if(restriction == null){
			restriction = new PlaybackWindowRestrictions();
		}
		restriction.setType("QC");
		restriction.populateQCRestriction((HashMap<String, Object>)map);
		right.setLicenseRelativeStart(restriction.getStartTime().longValue());
		right.setLicenseRelativeDuration(restriction.getDuration().longValue());
		restriction.setRight(right);
		restriction.setRestrictions(CommonUtils.getCommaSeparatedStringValues(qcRestriction));
		right.getPlaybackWindowRestrictionses().add(restriction);
		updateRight(right);
	}
	
	/**
	 * Set RTI restriction to right.
	 * @param right
	 * @param map
	 * @param rtiRestriction
	 * @throws RCSException 
	 */
	private void setRTIRestriction(Right right,	HashMap<String, Object> map, String[] rtiRestriction) throws RCSException {
		// Same scheme again: VOD and QC entries are removed, and the last other entry is reused as
		// the RTI restriction.
		PlaybackWindowRestrictions restriction=null;
		Set<PlaybackWindowRestrictions> restrictions = right.getPlaybackWindowRestrictionses();
		Iterator itr = restrictions.iterator();
		while(itr.hasNext()){
			PlaybackWindowRestrictions restrictionForTest = ((PlaybackWindowRestrictions)itr.next());
			if(restrictionForTest.getType().equals("VOD")){
				itr.remove();
			}else if(restrictionForTest.getType().equals("QC")){
				itr.remove();
			}else{
				restriction = restrictionForTest;
			}
		}
		
		if(restriction == null){
			restriction = new PlaybackWindowRestrictions();
		}
		restriction.setType("RTI");
		restriction.populateRTIRestriction((HashMap<String, Object>)map);
		right.setLicenseRelativeStart(restriction.getStartTime().longValue());
		right.setLicenseRelativeDuration(restriction.getDuration().longValue());
		restriction.setRestrictions(CommonUtils.getCommaSeparatedStringValues(rtiRestriction));
		restriction.setRight(right);
		right.getPlaybackWindowRestrictionses().add(restriction);
		updateRight(right);
	}
	
	/**
	 * Keeps one VOD and one RTI entry (the last of each found) and removes QC entries. The right's
	 * license window is then set to cover both.
	 */
	private void setRTIAndVodRestriction(Right right,	HashMap<String, Object> map, String[] vodRestriction, String[] rtiRestriction) throws RCSException {
		PlaybackWindowRestrictions vodPlaybackWindowRestrictions =null;
		PlaybackWindowRestrictions rtiPlaybackWindowRestrictions =null;
		Set<PlaybackWindowRestrictions> restrictions = right.getPlaybackWindowRestrictionses();
		Iterator itr = restrictions.iterator();
		while(itr.hasNext()){
			PlaybackWindowRestrictions restrictionForTest = ((PlaybackWindowRestrictions)itr.next());
			if(restrictionForTest.getType().equals("VOD")){
				vodPlaybackWindowRestrictions = restrictionForTest;
			}else if(restrictionForTest.getType().equals("RTI")){
				rtiPlaybackWindowRestrictions = restrictionForTest;
			}else if(restrictionForTest.getType().equals("QC")){
				itr.remove();
			}
		}
		
		// Each missing type gets a new restriction, which populateVODRestriction or
		// populateRTIRestriction then fills from the same form map.
		if(vodPlaybackWindowRestrictions == null){
			vodPlaybackWindowRestrictions = new PlaybackWindowRestrictions();
		}
		vodPlaybackWindowRestrictions.setType("VOD");
		vodPlaybackWindowRestrictions.populateVODRestriction((HashMap<String, Object>)map);
		// Start and duration of both restrictions must be non-null after population, since all
		// four are unboxed.
		long vodRelativeStart = vodPlaybackWindowRestrictions.getStartTime().longValue();
		long vodRelativeDuration = vodPlaybackWindowRestrictions.getDuration().longValue();
		
		
		if(rtiPlaybackWindowRestrictions == null){
			rtiPlaybackWindowRestrictions = new PlaybackWindowRestrictions();
		}
		rtiPlaybackWindowRestrictions.setType("RTI");
		rtiPlaybackWindowRestrictions.populateRTIRestriction((HashMap<String, Object>)map);
		// Worked example for the two choices below: VOD start 2 and RTI start 5 give a license
		// relative start of 2. VOD duration 10 and RTI duration 24 give a duration of 24. On equal
		// values the two branches yield the same number.
		long rtiRelativeStart = rtiPlaybackWindowRestrictions.getStartTime().longValue();
		long rtiRelativeDuration = rtiPlaybackWindowRestrictions.getDuration().longValue();
		
		//setting right startTime
		//choose smaller of the two relative values
		if(vodRelativeStart < rtiRelativeStart)
			right.setLicenseRelativeStart(vodRelativeStart);
		else
			right.setLicenseRelativeStart(rtiRelativeStart);
		
		//choose larger of the two relative values
		if(vodRelativeDuration < rtiRelativeDuration)
			right.setLicenseRelativeDuration(rtiRelativeDuration);
		else
			right.setLicenseRelativeDuration(vodRelativeDuration);
		
		//setting right restriction also.
		vodPlaybackWindowRestrictions.setRight(right);
		// Each restriction string is built from its own form array, so the VOD and RTI selections
		// stay separate.
		vodPlaybackWindowRestrictions.setRestrictions(CommonUtils.getCommaSeparatedStringValues(vodRestriction));
		rtiPlaybackWindowRestrictions.setRight(right);
		rtiPlaybackWindowRestrictions.setRestrictions(CommonUtils.getCommaSeparatedStringValues(rtiRestriction));
		
		//Finally adding these restriction to right
		right.getPlaybackWindowRestrictionses().add(vodPlaybackWindowRestrictions);
		right.getPlaybackWindowRestrictionses().add(rtiPlaybackWindowRestrictions);
		// A single updateRight call saves and flushes both restrictions, the QC removals and the
		// new license window.
		updateRight(right);
	}
	
	/** 
	 * @see com.sysavio.tstv.rcs.helper.IRightsHelper#deleteRight(long rightId)
	 */
	@Override
	public void deleteRight(long rightId) throws RCSException {
	}
	
	/** 
	 * @see com.sysavio.tstv.rcs.helper.IRightsHelper#deleteRights(long[])
	 * @see com.sysavio.tstv.rcs.dao.IRightDao#deleteRight(long)
	 */
	@Override
	public List<Long> deleteRights(long[] rightIds) throws RCSException{
		
		// Collects the ids whose deletion failed; an empty list means every id was deleted, and a
		// null array also yields an empty list.
		List<Long> deletionFailedRights = new ArrayList<Long>(3);
		int i=0;
		try{
			// Commits whatever the session already holds before the loop, so earlier pending work
			// is not bound up with the per-right transactions below.
			if( rightIds != null ){
				//to commit all pending transaction
				getHelperFactory().getHibernateHelper().commit();
				int length = rightIds.length;
				for(i=0; i<length; i++){
					// Each id gets its own transaction, so one failing deletion is rolled back
					// alone while earlier deletions stay committed.
					Transaction tx = getHelperFactory().getHibernateHelper().getSession().beginTransaction();
					try{
						LOG.debug("Deleting Right:"+rightIds[i] + " Started");
						tx.begin();
						RCSDaoFactory.getDaoFactory().getRightDao().deleteRight(rightIds[i]);
						tx.commit();
						LOG.debug("Deleting Right:"+rightIds[i] + " Completed");
					}catch(RuntimeException re){
						re.printStackTrace();
						tx.rollback();
						deletionFailedRights.add(rightIds[i]);
						LOG.debug("Deleting Right:"+rightIds[i] + " Failed.  Reason is -->" + re);
					}
				}
			}
		}catch(RuntimeException re){
			// Reached when something outside the per-id try fails, such as the initial commit or
			// starting a transaction.
			LOG.error("Error while deleting Rights", re);
			// Marks the id at the current loop index and every later one as failed, skipping any
			// already listed. Example: for ids [5, 7, 9], a failure while starting the transaction
			// for 7 adds 7 and 9.
			for(int j=i; j<rightIds.length; j++){
				if(!deletionFailedRights.contains(rightIds[j])){
					deletionFailedRights.add(rightIds[j]);
				}
			}
		}
		return deletionFailedRights;

	}

	
	/**
	 * Update the channel RightStationMappings
	 * @param right
	 * @param channelIds
	 * @throws RCSException 
	 */
	private void updateRightStationMap(Right right, String[] channelIds) throws RCSException {

		//get the latest copy of right from the database.
		right = getRight(right.getRightId());
		
		//first update the stations it has.
		Set<RightStationMap> rightStationMapSet = right.getRightStationMappings();
		// Reconciles stored station mappings with the submitted ids. Example: stored {S1, S2} and
		// channelIds [S2, S3] drop S1, strip S2 from the array, and leave [S3] to be added. The
		// right is reloaded by id above, so the changes go to the session's persistent instance
		// rather than to the argument object.
		Iterator<RightStationMap> rightStationMapIterator = rightStationMapSet.iterator();
		while(rightStationMapIterator.hasNext()){
			RightStationMap rightStationMap = rightStationMapIterator.next();
			String stationId = rightStationMap.getId().getStationId();
			// ArrayUtils.indexOf returns -1 for a null array, so null channelIds removes every
			// stored mapping.
			int index = ArrayUtils.indexOf(channelIds, stationId);
			//if record is not found remove it.
			if( index == -1 ){
				// Removing through the iterator is required here; removing from the set directly
				// while iterating would throw ConcurrentModificationException.
				rightStationMapIterator.remove();
			} else {
				//everything is fine remove it from the array, so that later on it doesn't get inserted.
				channelIds = (String[]) ArrayUtils.remove(channelIds, index);
			}
		}

		//now add new stations to it.
		List<Station> stationList = RCSDaoFactory.getDaoFactory().getRightDao().getObjectsListByParamValues(Station.class, "stationId", channelIds);
		// Only ids that match an existing Station row become new mappings; the others are silently
		// dropped. The mapping id pairs the right id with the station id.
		for (Station station : stationList) {
			RightStationMapId mapId = new RightStationMapId();
			mapId.setRightId(right.getRightId());
			mapId.setStationId(station.getStationId());
			RightStationMap rsMap = new RightStationMap(mapId, right, station);
			rightStationMapSet.add(rsMap);
		}
	}

	private void updateRightProgramMap(Right right, String[] programIds) throws RCSException {

		//get the latest copy of right from the database.
		right = getRight(right.getRightId());
		
		//first update the programs it has.
		Set<RightProgramMap> rightProgramMapSet = right.getRightProgramMappings();
		// Same reconcile-then-add scheme as the station mappings, applied to program ids; only ids
		// found as Program rows are added.
		Iterator<RightProgramMap> rightProgramMapIterator = rightProgramMapSet.iterator();
		while(rightProgramMapIterator.hasNext()){
			RightProgramMap rightProgramMap = rightProgramMapIterator.next();
			String programId = rightProgramMap.getId().getProgramId();
			int index = ArrayUtils.indexOf(programIds, programId);
			//if record is not found remove it.
			if( index == -1 ){
				rightProgramMapIterator.remove();
			} else {
				//everything is fine remove it from the array, so that later on it doesn't get inserted.
				programIds = (String[]) ArrayUtils.remove(programIds, index);
			}
		}

		//now add new programs to it.
		List<Program> programList = RCSDaoFactory.getDaoFactory().getRightDao().getObjectsListByParamValues(Program.class, "programId", programIds);
		for (Program program : programList) {
			RightProgramMapId mapId = new RightProgramMapId();
			mapId.setRightId(right.getRightId());
			mapId.setProgramId(program.getProgramId());
			RightProgramMap rpMap = new RightProgramMap(mapId, right, program);
			rightProgramMapSet.add(rpMap);
		}
		
	}

	private void updateRightSeriesMap(Right right, String[] seriesIds) throws RCSException {

		//get the latest copy of right from the database.
		right = getRight(right.getRightId());
		
		//first update the series it has.
		Set<RightSeriesMap> rightSeriesMapSet = right.getRightSeriesMappings();
		// Same reconcile-then-add scheme, applied to series ids; only ids found as Series rows are
		// added.
		Iterator<RightSeriesMap> rightSeriesMapIterator = rightSeriesMapSet.iterator();
		while(rightSeriesMapIterator.hasNext()){
			RightSeriesMap rightSeriesMap = rightSeriesMapIterator.next();
			String seriesId = rightSeriesMap.getId().getSeriesId();
			int index = ArrayUtils.indexOf(seriesIds, seriesId);
			//if record is not found remove it.
			if( index == -1 ){
				rightSeriesMapIterator.remove();
			} else {
				//everything is fine remove it from the array, so that later on it doesn't get inserted.
				seriesIds = (String[]) ArrayUtils.remove(seriesIds, index);
			}
		}

		//now add new series to it.
		List<Series> seriesList = RCSDaoFactory.getDaoFactory().getRightDao().getObjectsListByParamValues(Series.class, "seriesId", seriesIds);
		for (Series series : seriesList) {
			RightSeriesMapId mapId = new RightSeriesMapId();
			mapId.setRightId(right.getRightId());
			mapId.setSeriesId(series.getSeriesId());
			RightSeriesMap rsMap = new RightSeriesMap(mapId, right, series);
			rightSeriesMapSet.add(rsMap);
		}
	}

	/**
	 * Updates right rm
	 * @param right
	 * @param rmIds
	 * @return false if the unselected rms could not be removed from the right
	 * @throws RCSException
	 */
	private boolean updateRightRmMap(Right right, Long[] rmIds) throws RCSException {
		//get the latest copy of right from the database.
		right = getRight(right.getRightId());
		
		//first update the rms it has.
		Set<RightRmMap> rightRmMapSet = right.getRightRmMappings();

		//collect the rm ids that are no longer selected.
		List<Long> removedRMIds = new ArrayList<Long>(5);
		
		// First pass only records RMs that are no longer selected; nothing is removed until the
		// DAO agrees below.
		Iterator<RightRmMap> rightRmMapIterator = rightRmMapSet.iterator();
		while(rightRmMapIterator.hasNext()){
			RightRmMap rightRmMap = rightRmMapIterator.next();
			Long rmId = rightRmMap.getId().getRmId();
			int index = ArrayUtils.indexOf(rmIds, rmId);
			//if record is not found remember it.
			if( index == -1 ){
				removedRMIds.add(rmId);
			
			} 
		}
		
		// verify whether we can delete RMs
		if(removedRMIds != null && removedRMIds.size() > 0){
			// Joins the unselected ids with commas for the DAO. Example: [3, 8] becomes "3,8".
			int i=0;
			StringBuilder rmIdsBuilder = new StringBuilder();
			for(long rmId:removedRMIds){
				if(i!=0){
					rmIdsBuilder.append(",");
				}
				
				rmIdsBuilder.append(rmId);
				i++;
			}
			// The DAO decides whether these RMs may leave this right; a refusal returns false
			// before the mapping set is touched.
			boolean isRemoved = RCSDaoFactory.getDaoFactory().getRightDao().removeRmsFromRight(rmIdsBuilder.toString(), right.getRightId());
			if(!isRemoved){
				return false;
			}
		}
			
		//Proceed to delete from db
		Iterator<RightRmMap> rightRmMapIterator1 = rightRmMapSet.iterator();
		// Second pass does the real reconciliation: it drops the unselected mappings and strips
		// the kept ids from rmIds, so only new ids remain for the lookup below.
		while(rightRmMapIterator1.hasNext()){
			RightRmMap rightRmMap = rightRmMapIterator1.next();
			Long rmId = rightRmMap.getId().getRmId();
			int index = ArrayUtils.indexOf(rmIds, rmId);

			//if record is not found remove it.
			if( index == -1 ){
				rightRmMapIterator1.remove();
			} else {
				//everything is fine remove it from the array, so that later on it doesn't get inserted.
				rmIds = (Long[]) ArrayUtils.remove(rmIds, index);
			}
		}

		//now add new rms to it.
		List<Rm> rmList = RCSDaoFactory.getDaoFactory().getRightDao().getObjectsListByParamValues(Rm.class, "rmId", rmIds);
		// New RM mappings are created only for ids found as Rm rows; returning true tells
		// updateRightMappingsData the RM update went through.
		for (Rm rm : rmList) {
			RightRmMapId mapId = new RightRmMapId();
			mapId.setRightId(right.getRightId());
			mapId.setRmId(rm.getRmId());
			RightRmMap rightRmMap = new RightRmMap(mapId, right, rm);
			rightRmMapSet.add(rightRmMap);
		}
		return true;
	}

	private void updateRightExcludedRmMap(Right right, Long[] excludedRmIds)
			throws RCSException {
		//get the latest copy of right from the database.
		right = getRight(right.getRightId());
		
		//first update the ex rms it has.
		Set<RightExcludedRmMap> rightExRmMapSet = right.getRightExcludedRmMappings();
		// Reconciles excluded RMs with the same scheme as the station mappings, with no DAO check
		// before removal.
		Iterator<RightExcludedRmMap> rightExRmMapIterator = rightExRmMapSet.iterator();
		while(rightExRmMapIterator.hasNext()){
			RightExcludedRmMap rightExcludedRmMap = rightExRmMapIterator.next();
			Long rmId = rightExcludedRmMap.getId().getRmId();
			int index = ArrayUtils.indexOf(excludedRmIds, rmId);
			//if record is not found remove it.
			if( index == -1 ){
				rightExRmMapIterator.remove();
			} else {
				//everything is fine remove it from the array, so that later on it doesn't get inserted.
				excludedRmIds = (Long[]) ArrayUtils.remove(excludedRmIds, index);
			}
		}

		//now add new ex rm to it.
		List<Rm> rmList = RCSDaoFactory.getDaoFactory().getRightDao().getObjectsListByParamValues(Rm.class, "rmId", excludedRmIds);
		// Excluded mappings reuse RightRmMapId as their key type, pairing the right id with the RM
		// id.
		for (Rm rm : rmList) {
			RightRmMapId mapId = new RightRmMapId();
			mapId.setRightId(right.getRightId());
			mapId.setRmId(rm.getRmId());
			RightExcludedRmMap rightExRmMap = new RightExcludedRmMap(mapId, right, rm);
			rightExRmMapSet.add(rightExRmMap);
		}
		
	}
	
	/**
	 * @see com.sysavio.tstv.rcs.dao.IRightDao#processRightsAndRules(boolean)
	 */
	@Override
	public void processRightsAndRules() throws RCSException{
		// Always passes true to the DAO; the flag's meaning is defined there.
		RCSDaoFactory.getDaoFactory().getRightDao().processRightsAndRules(true);
	}
	
	
	/** 
	 * @see com.sysavio.tstv.rcs.dao.IRightDao#deleteExcludedRM
	 */
	@Override
	public void deleteExcludedRM(long rmId) throws RCSException {
		RCSDaoFactory.getDaoFactory().getRightDao().deleteExcludedRM(rmId);
	}

	@Override
	public Map<Long, String> getRightNames(long[] rightIds) throws RCSException {
		// Returns the DAO's mapping from right id to right name for the given ids.
		return RCSDaoFactory.getDaoFactory().getRightDao().getRightIdNames(rightIds);
	}
	
	@Override
	public boolean areCurrentOrFutureRecordingsExist(long rightId) throws RCSException{
		return RCSDaoFactory.getDaoFactory().getRightDao().areCurrentOrFutureRecordingsExist(rightId);
	}
	
	@Override
	public void updateTrialUseFieldsInRight(HttpServletRequest request, Right right, RightsForm rightsForm){
		// The trial-use form fields are first written into the session cache, which is found by
		// the cache id the form carries.
		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		trialUseHelper.updateTrialUseFieldsInCache(rightsForm, request);
		String cacheId = rightsForm.getTrialUseCacheId();
		TrialUseSesionCache trialUseCache = trialUseHelper.getTrialUseSesionCache(cacheId, request);
		Set<RightTrialUseFields> recTrialUseFieldSet = right.getTrialUseFields();
		// The right's stored trial-use fields are handed to the cache's merge before the cache's
		// list is read back.
		trialUseCache.mergeTrialUseFields(recTrialUseFieldSet);
		List<TrialUseFieldSummary> trialUseSummaryList = trialUseCache.getTrialUseList();
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseSummaryList.iterator();
		// Each summary in the cache becomes a new RightTrialUseFields for this right and is added
		// to the right's set; what counts as a duplicate depends on that class's equality.
		while(trialUseIterator.hasNext()){
			TrialUseFieldSummary trialUseFieldSummary = (TrialUseFieldSummary)trialUseIterator.next();
			RightTrialUseFields recTrialUseField = new RightTrialUseFields(trialUseFieldSummary, right);
			recTrialUseFieldSet.add(recTrialUseField);
		}
	}

	/**
	 * Returns the schedules count
	 *   
	 * @param ssc series search criteria 
	 * @return series schedules count
	 */
	public int getSchedulesCount(SeriesSearchCriteria ssc) {
		// Uses the schedule DAO, not the right DAO, to count schedules matching the series
		// criteria.
		return RCSDaoFactory.getDaoFactory().getScheduleDao().getSchedulesCount(ssc);
	}
}
