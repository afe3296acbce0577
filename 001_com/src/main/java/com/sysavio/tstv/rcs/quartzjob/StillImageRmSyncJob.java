package com.sysavio.tstv.rcs.quartzjob;

import com.ericsson.resource.security.SecurityAgent;
import com.sysavio.tstv.rcs.dao.AlarmActivityLogDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RmDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.StillImageRepositoryHelper;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.RCSConstants.AlarmSeverity;
import com.sysavio.tstv.rcs.util.RCSConstants.EventNameKey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.jdbc.Work;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job used for replicating the images stored in Still Image repository to the RM environment
 * <p>
 * Exclusively used by scheduler implementation
 */
public class StillImageRmSyncJob extends AbstractRCSJob {
  
  private static final Log LOGGER = LogFactory.getLog(StillImageRmSyncJob.class);

  /**
   * This prefix is shared by the tns alias and the database link name, so both must be built from
   * it the same way.
   */
  private static final String RM_DB_LINK_PREPEND = "RMLNK_";

  /**
   * The helper's session runs the JDBC Work, while the session passed in is used only for activity
   * and alarm logging.
   */
  private StillImageRepositoryHelper helper = RCSHelperFactory.getHelperFactory().getStillImageRepositoryHelper();

  /**
   * Execute the job of replication images stored in SI repository.
   * 
   * @see com.sysavio.tstv.rcs.quartzjob.AbstractRCSJob#execute(org.quartz.JobExecutionContext)
   */
  public void execute(JobExecutionContext context) throws JobExecutionException {
    HibernateHelper hHelper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
    org.hibernate.Session hibernateSession = null;
    try {
      // The running flag is set before any work and cleared in the finally block, even when the
      // sync fails.
      StillImageRMSyncManager.getInstance().setJobRunning(true);
      hibernateSession = hHelper.openNewSession(RCSConstants.STILL_IMAGE_RM_SYNC_EXECUTOR);
      syncStillImagesDownStream(hibernateSession);
    } catch (Throwable t) {
      LOGGER.error("Error while execting still image Rm sync execution job", t);
      // Error code 25 marks an interrupted run, while per-RM failures use 26.
      logException(hibernateSession, 25, AlarmSeverity.Critical, "still_image_rm_sync_interrupted");
    } finally {
      hHelper.closeSession(hibernateSession);
      StillImageRMSyncManager.getInstance().setJobRunning(false);
    }
  }

  private String replaceWhiteSpaces(String rmName) {
    // Whitespace runs become "_" first, then any other run of non-alphanumeric characters does.
    // For example, "Hub 2/East" becomes "Hub_2_East".
    return rmName.replaceAll("\\s+", "_").replaceAll("[^_a-zA-Z0-9]+", "_");
  }
  
  /**
   * Create an Activity entity
   * 
   * @param hibernateSession
   */
  private void addActivityLog(org.hibernate.Session hibernateSession, String description, String eventName) {
    try {
      AlarmActivityLog activityLog = new Activity();
      activityLog.setDescription(description);
      activityLog.setSeverity(AlarmSeverity.Information.getCode());
      activityLog.setComponent("RCS");
      activityLog.setEventName(eventName);
      AlarmActivityLogDao alarmActivityLogDAO = RCSDaoFactory.getDaoFactory().getAlarmActivityLogDao();
      // Any transaction left active by an earlier failure is rolled back, so this entry commits on
      // its own.
      if (hibernateSession.getTransaction().isActive()) {
        hibernateSession.getTransaction().rollback();
      }
      org.hibernate.Transaction tx = hibernateSession.beginTransaction();
      alarmActivityLogDAO.save(activityLog);
      tx.commit();
    } catch (Throwable t) {
      LOGGER.fatal("Error encountered while creating a Activity Log entry in DB. Original error: [" + eventName + "] "
          + description);
    }
  }
  
  /**
   * Create an alarm entity
   * 
   * @param hibernateSession
   */
  public void addAlarmActivityLog(org.hibernate.Session hibernateSession, int errorCode, byte severity, String description, String eventName) {
    try {
      AlarmActivityLog alarm = new Alarm();
      ErrorCode code = (ErrorCode) RCSDaoFactory.getDaoFactory().getAlarmActivityLogDao().getOne(ErrorCode.class, errorCode);
      alarm.setErrorCode(code);
      alarm.setDescription(description);
      alarm.setSeverity(severity);
      alarm.setEventName(eventName);
      alarm.setComponent("RCS");
      AlarmActivityLogDao alarmActivityLogDAO = RCSDaoFactory.getDaoFactory().getAlarmActivityLogDao();
      // Any transaction still active is rolled back first, so the alarm commits on its own.
      if (hibernateSession.getTransaction().isActive()) {
        hibernateSession.getTransaction().rollback();
      }
      org.hibernate.Transaction tx = hibernateSession.beginTransaction();
      alarmActivityLogDAO.save(alarm);
      tx.commit();
    } catch (Throwable t) {
      LOGGER.fatal("Error encountered while creating a Activity Log entry in DB. Original error: [" + errorCode + ", " + severity + ", " + eventName + "] "
          + description);
    }
  }

  /**
   * Log exception to DB
   * 
   * @param hibernateSession
   * @param errorCode
   * @param severity
   * @param messageKey
   * @param params
   */
  private void logException(org.hibernate.Session hibernateSession, int errorCode, AlarmSeverity severity, String messageKey, String... params) {
    if (hibernateSession.getTransaction().isActive()) {
      hibernateSession.getTransaction().rollback();
    }
    addAlarmActivityLog(hibernateSession, errorCode, severity.getCode(), CommonUtils.getMessage(messageKey, params), EventNameKey.IMAGE_REPOSITORY);
  }
  
  /**
   * Setup DB link between RCS and Remote RM
   * 
   * @param rm
   * @param hibernateSession
   * @throws Exception
   */
  private void setupRemoteRmDBLinks(Rm rm, org.hibernate.Session hibernateSession) throws Exception {
    String rmUserName = null;
    String rmPassword = null;

    // First get the username /password and decrypt them.
    try {
      rmUserName = ConfigReader.getConfigProperty("REMOTE_RM_USER_NAME");
      rmPassword = ConfigReader.getConfigProperty("REMOTE_RM_PASSWORD");
      // Blank values fail before decoding. This RCSException is not caught by the handler below
      // and goes straight to the caller.
      if (StringUtils.isEmpty(rmUserName) || StringUtils.isEmpty(rmPassword) ) {
        throw new RCSException("User name and/or password for remote RMs is blank");
      }
      // The decoded bytes are turned into a String using the platform default charset.
      rmUserName = new String(SecurityAgent.decode(rmUserName));
      rmPassword = new String(SecurityAgent.decode(rmPassword));
    } catch (GeneralSecurityException gse) {
      LOGGER.error("Could not decrypt username and password for remote RM[" + rm.getName() + "]", gse);
      throw gse;
    }
    
    RemoteRmDBLinkConfigurator rmDBConfigurator;
    try {
      rmDBConfigurator = new RemoteRmDBLinkConfigurator(rmUserName, rmPassword, RM_DB_LINK_PREPEND + replaceWhiteSpaces(rm.getName()), rm.getName());
      helper.getSession().doWork(rmDBConfigurator);
      
      // The Work records its failure instead of throwing, so it is turned into an exception here
      // to reach the alarm below.
      if (!rmDBConfigurator.isSuccessful()) {
        throw new RCSException("RemoteRmDBLinkConfigurator failed to establish a link for RM[" + rm.getName() + "]", rmDBConfigurator.getThrownException());
      }
    } catch (Exception e) {
      logException(hibernateSession, 26, AlarmSeverity.Critical, "still_image_rm_sync_failed", rm.getName());
      throw e;
    }
  }
  
  /**
   * Creates the tns file at the configured location if it does not exist yet,
   * then tries to make it readable for everyone and writable by its owner only.
   * 
   * @param tnsFileLocation
   * @throws IOException
   */
  private void checkFileExistance(String tnsFileLocation) throws IOException{
    File f = new File(tnsFileLocation);
    if(!f.exists()){
      // createNewFile throws IOException if the parent directory does not exist.
      f.createNewFile();
    }
    
    try{
      // Clearing write for everyone and then granting it to the owner only leaves the file
      // readable by all and writable by its owner. The boolean results are not checked.
      f.setReadable(true, false);
      f.setWritable(false, false);
      f.setWritable(true, true);
      f.setExecutable(false, false);
    }catch(Exception e){
      LOGGER.warn("Failed while setting permissions on file. Seems like tstv user does not have adequate permissions on tns file.");
    }
  }
  
  /**
   * Builds tns entries using a set of Remote RM's. These entries are written between tns markers in the file set
   * in the <b><i>ORACLE_TNS_FILE</i></b> property; if no markers exist yet, the section is inserted at the
   * beginning of the file.
   * <br/><br/>
   * <i>Precautions Taken:</i>
   * If any existing tns entries are found within already generated tns markers, any entries not resolvable
   * from remote RM are removed. The tns markers are always written back.
   *  
   * @param rmList
   */
  private void buildTnsEntries(List<Rm> rmList) throws Exception{
    
    
    final String comment_begin = "# -- Beginning of TSTV Image Repository TNS Entries. PLEASE DO NOT DELETE THIS SECTION. --";
    final String comment_end = "# -- End of TSTV Image Repository TNS Entries. --";
    
    BufferedReader reader = null;
    BufferedWriter writer = null;
    try{
      /**
       * Read the tns file into a list
       */
      String tnsFileLocation = ConfigReader.getConfigProperty("ORACLE_TNS_FILE");
      checkFileExistance(tnsFileLocation);
      reader = new BufferedReader(new FileReader(tnsFileLocation));
      List<String> filelines = new ArrayList<String>();
      String fileline;
      while((fileline = reader.readLine()) != null){
        filelines.add(fileline);
      }
      reader.close();
      // Nulling the reader keeps the finally block from closing it a second time.
      reader = null;
      
      // We traverse the list to identify any Image repository entries provided, if any.
      int si_line_start = 0, si_line_end = 0;
      for(int idx=0; idx < filelines.size(); idx++){
        if(filelines.get(idx).startsWith(comment_begin)){
          si_line_start = idx;
        }else if(filelines.get(idx).startsWith(comment_end)){
          si_line_end = idx;
        }
      }
      
      // If only one of the markers is present, or end is less than start, then something not right.
      if((si_line_start != 0 && si_line_end <= si_line_start) || (si_line_end != 0 && !filelines.get(si_line_start).startsWith(comment_begin))){
        throw new Exception("tns file seems to have been tampered with");
      }
      
      Map<String, String> tnsEntries = new HashMap<String, String>();
      Set<String> entriesToRemove = new HashSet<String>();

      if(si_line_start != 0 || si_line_end != 0){
        /*
         * The file contains existing tns entries. Lets pull it out and determine if they can be removed.
         * They are removed if they cannot be found in the remote RM list.
         */
        List<String> workingLines = new ArrayList<String>();
        workingLines.add(filelines.get(si_line_start));
        for(int idx= si_line_start + 1; idx < si_line_end; idx++){
          String ln = filelines.get(idx);
          workingLines.add(ln);
          // Every line between the markers must contain '='. Otherwise indexOf returns -1 and
          // substring throws, which aborts the rewrite.
          String key = ln.substring(0, ln.indexOf('='));
          String value = ln.substring(ln.indexOf('=')+1);
          tnsEntries.put(key, value);
          entriesToRemove.add(key);
        }
        workingLines.add(filelines.get(si_line_end));
        
        // remove the working lines
        filelines.removeAll(workingLines);
      }
      
      /*
       * Traverse rmList and generate new tns entries (or overwrite existing)
       */
      for(Rm rm : rmList){
        // The key is built as the upper-cased name plus the prefix, matching the link name that
        // RemoteRmDBLinkConfigurator upper-cases. For "north hub" both give "RMLNK_NORTH_HUB"
        // (same result for ASCII names).
        String key = RM_DB_LINK_PREPEND + replaceWhiteSpaces(rm.getName().toUpperCase());
        String value = "(DESCRIPTION = " +
            "(ADDRESS_LIST = " +
              "(ADDRESS = (PROTOCOL = TCP)(HOST = " + rm.getIpAddress() + ")(PORT = 1521)) ) " +
              "(CONNECT_DATA = " +
                 "(SERVICE_NAME = TTV) " +
            ") )";
        tnsEntries.put(key, value);
        // Only aliases read from the file that match no current RM stay in this set, so entries
        // for deleted RMs are dropped.
        entriesToRemove.remove(key);
      }
      
      /*
       * Delete any tnsentries which are present in entriesToRemove above
       */
      for(String key: entriesToRemove){
        tnsEntries.remove(key);
      }
      
      /*
       * Now that we have all of the required tns entries. Lets write it out to the tns file.
       */
      int idx = si_line_start;
      if(si_line_start == 0 && si_line_end == 0){
        // The separator element plus the writer's own separator produce blank lines, padding a
        // newly created section from the rest of the file.
        filelines.add(idx++, System.getProperty("line.separator"));
      }
      filelines.add(idx++, comment_begin);
      // HashMap order is unspecified, so the entries may appear in a different order on each
      // rewrite.
      Iterator<String> tnsItr = tnsEntries.keySet().iterator();
      while(tnsItr.hasNext()){
        String key = tnsItr.next();
        String value = tnsEntries.get(key);
        filelines.add(idx++, key + "=" + value);
      }
      filelines.add(idx++, comment_end);
      if(si_line_start == 0 && si_line_end == 0){
        filelines.add(idx++, System.getProperty("line.separator"));
      }

      // Passing false truncates the file, so the whole content is rewritten from filelines.
      writer = new BufferedWriter(new FileWriter(tnsFileLocation, false));
      for(String ln: filelines){
        writer.write(ln);
        writer.write(System.getProperty("line.separator"));
      }
      writer.flush();
      writer.close();
      // Nulling the writer keeps the finally block from closing it a second time.
      writer = null;
      
    }catch(Exception e){
      LOGGER.error("Encountered errors while updating tns file", e);
      throw e;
    }finally{
      if(reader !=null){
        try{
          reader.close();
        }catch(IOException e){}
      }
      if(writer !=null){
        try{
          writer.close();
        }catch(IOException e){}
      }
    }
  }

  /**
   * Here is where the actual execution of replication takes place.
   * <p>
   * Logic:
   * <li> add current status of this sync to activity log.
   * <li> Identify a list of all remote thumbnail managers and write their tns entries
   * <li> For each online remote thumbnail manager, create a DB link
   * <li> Now that we have DB links, insert the missing rows into the synchronized image sentinel table.
   * <li> Delete remote images which no longer match the local repository, then insert all rows which are missing in rm (remote)
   * <li> add completion of this sync to activity log.
   * 
   * @param hibernateSession
   * @throws Exception
   */
  private void syncStillImagesDownStream(org.hibernate.Session hibernateSession) throws Exception {
    
    // First create an entry into activity log
    addActivityLog(hibernateSession, CommonUtils.getMessage("still_image_rm_sync_started"), EventNameKey.IMAGE_REPOSITORY);
    
    // Lets get the list of Rm's
    RmDao rmDAO = RCSDaoFactory.getDaoFactory().getRmDao();
    List<Rm> rmList = rmDAO.getAllRm();
    
    // Aliases are written for every RM, not only online ones, so an offline RM keeps its entry. An
    // exception here ends the whole sync before any link is created.
    buildTnsEntries(rmList);
    
    for(Rm rm: rmList){
      // Only RMs that are both operationally and requested online are synced. A failure for one RM
      // raises an alarm and the loop continues with the next.
      if(rm.isOperationalStateOnline() && rm.isRequestedStateOnline()){
        try {
          // Lets begin the replication
          // The first step in that is to create a DB link
          setupRemoteRmDBLinks(rm, hibernateSession);
          
          StillImageRmSynchronizer rmSynchronizer = new StillImageRmSynchronizer(rm, RM_DB_LINK_PREPEND + replaceWhiteSpaces(rm.getName()));
          helper.getSession().doWork(rmSynchronizer);
          
          if (!rmSynchronizer.isSuccessful()) {
            throw new RCSException("StillImageRmSynchronizer failed to synchronize the images", rmSynchronizer.getThrownException());
          }
        } catch (Throwable t) {
          logException(hibernateSession, 26, AlarmSeverity.Critical, "still_image_rm_sync_failed", rm.getName());
        }
      }
    }
    
    // Finally, add notification of completion of synchronization
    addActivityLog(hibernateSession, CommonUtils.getMessage("still_image_rm_sync_ended"), EventNameKey.IMAGE_REPOSITORY);
  }

  /**
   * Execute a query to add rows to still_image_rm_sync table, which are present on the local RC but not present on the
   * remote RM.
   * 
   * 
   */
  private class StillImageRmSynchronizer implements Work {

    Rm rm;
    String rmLinkName;
    /**
     * The flag starts true and is cleared only when an SQLException is caught. Other exceptions
     * propagate out of doWork.
     */
    boolean successful = true;
    Throwable thrownException = null;
    
    public StillImageRmSynchronizer(Rm rm, String rmLinkName) {
      this.rm = rm;
      this.rmLinkName = rmLinkName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.hibernate.jdbc.Work#execute(java.sql.Connection)
     */
    public void execute(Connection conn) throws SQLException {
      Statement statement1 = null;
      Statement statement2 = null;
      Statement statement3 = null;
      Statement statement4 = null;
      try {
        // With auto-commit off, all four statements commit or roll back together. The table lock
        // lasts until that commit or rollback.
        conn.setAutoCommit(false);
        // First locks the tables still_image_repository and still_image_rm_sync on local DB in an exclusive mode, so that no others can modify for the time being
        StringBuilder sql = new StringBuilder();
        sql.append("lock table STILL_IMAGE_REPOSITORY,STILL_IMAGE_RM_SYNC in exclusive mode");
        statement1 = conn.createStatement();
        statement1.executeUpdate(sql.toString());
        
        // Next execute a query to insert records into the sync status table which are absent but present in image repo, for the specific rm
        sql = new StringBuilder();
        sql.append("INSERT INTO STILL_IMAGE_RM_SYNC(IMAGE_NAME,RM_ID,CREATED_BY,UPDATED_BY,CREATE_DATE,UPDATE_DATE) ");
        sql.append(" SELECT SIR.IMAGE_NAME, ").append(rm.getRmId()).append(", '").append(RCSConstants.STILL_IMAGE_RM_SYNC_EXECUTOR);
        sql.append("', '").append(RCSConstants.STILL_IMAGE_RM_SYNC_EXECUTOR).append("', current_timestamp, current_timestamp ");
        sql.append(" FROM STILL_IMAGE_REPOSITORY SIR, (select * from STILL_IMAGE_RM_SYNC where rm_id= ").append(rm.getRmId()).append(") SIRS ");
        // The (+) outer join keeps repository rows with no sync row for this RM, and the IS NULL
        // test keeps only those. A second run therefore inserts nothing new.
        sql.append(" WHERE SIR.IMAGE_NAME  = SIRS.IMAGE_NAME(+) AND SIRS.IMAGE_NAME IS NULL ");
        statement2 = conn.createStatement();
        statement2.executeUpdate(sql.toString());
        
        // Now delete from the remote rms still image repository those images, for which the images (image name and check sum) is not present in the local
        sql = new StringBuilder();
        sql.append("DELETE FROM STILL_IMAGE_REPOSITORY@").append(rmLinkName);
        // Rows are matched on the name and checksum pair, so an image whose content changed
        // locally is deleted remotely here and re-inserted by the MERGE below. The MERGE matches
        // on name only, so it must run after this delete or changed images would never reach the
        // RM.
        sql.append(" where (image_name, check_sum) not in (select image_name, check_sum from STILL_IMAGE_REPOSITORY)");
        statement3 = conn.createStatement();
        statement3.executeUpdate(sql.toString());
        
        // Now finally insert the missing rows.
        sql = new StringBuilder();
        sql.append("MERGE INTO STILL_IMAGE_REPOSITORY@").append(rmLinkName).append(" RSIR ");
        sql.append(" USING (SELECT image_name,file_name,aspect_ratio,file_size,CHECK_SUM,IMAGE FROM STILL_IMAGE_REPOSITORY) SIR ");
        sql.append(" ON (SIR.IMAGE_NAME = RSIR.IMAGE_NAME) ");
        sql.append(" WHEN NOT MATCHED THEN INSERT (IMAGE_NAME ,FILE_NAME,ASPECT_RATIO,FILE_SIZE,CHECK_SUM,IMAGE,CREATE_DATE,UPDATE_DATE) ");
        sql.append(" VALUES (SIR.IMAGE_NAME ,SIR.FILE_NAME,SIR.ASPECT_RATIO,SIR.FILE_SIZE,SIR.CHECK_SUM,SIR.IMAGE,current_timestamp,current_timestamp) ");
        statement4 = conn.createStatement();
        statement4.executeUpdate(sql.toString());
        
        // We are done here.. lets commit.
        conn.commit();
      } catch (SQLException e) {
        // The rollback discards the sync-table inserts and the remote delete alike, so a failed RM
        // is left as it was before this run.
        conn.rollback();
        thrownException = e;
        successful = false;
        LOGGER.error("Fialed execution of image sync to RM[" + rm.getName() + "]", e);
      } finally {
          DBUtils.close(statement1);
          DBUtils.close(statement2);
          DBUtils.close(statement3);
          DBUtils.close(statement4);
      }
    }

    /**
     * @return the successful
     */
    public boolean isSuccessful() {
      return successful;
    }

    public Throwable getThrownException() {
      return thrownException;
    }
  }

  /**
   * Establishes database link between local RC DB and remote RM DB
   * 
   * 
   */
  private class RemoteRmDBLinkConfigurator implements Work {

    String rmUserName;
    String rmPassword;
    String rmLinkName;
    String rmName;
    /**
     * The flag starts true and is cleared only when an SQLException is caught.
     */
    boolean successful = true;
    Throwable thrownException = null;    
    
    public RemoteRmDBLinkConfigurator(String rmUserName, String rmPassword, String rmLinkName, String rmName) {
      this.rmUserName = rmUserName;
      this.rmPassword = rmPassword;
      // The link name is upper-cased here, which the tns alias key relies on.
      this.rmLinkName = rmLinkName.toUpperCase();
      this.rmName = rmName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.hibernate.jdbc.Work#execute(java.sql.Connection)
     */
    public void execute(Connection conn) throws SQLException {
      Statement statement1 = null;
      Statement statement2 = null;
      Statement statement3 = null;
      ResultSet rs = null;
      try {
        String sql = "select db_link from user_db_links where db_link = '" + rmLinkName +"'";
        statement1 = conn.createStatement();
        rs = statement1.executeQuery(sql);
        String dbLink = null;
        // Only the last row is kept. The filter on the link name yields at most one row.
        while (rs.next()) {
          dbLink = rs.getString("db_link");
        }
        
        if(dbLink != null){
          // Drop the existing link so that it is recreated below.
          // -- TODO -- the outcome of the drop is not checked.
          sql = "drop database link " + rmLinkName;
          statement2 = conn.createStatement();
          statement2.executeUpdate(sql);
        }
        
        // The USING clause names the tns alias written by buildTnsEntries, so this link resolves
        // only after that file has been rewritten with the same upper-cased key.
        sql = "create database link " + rmLinkName +" connect to "+ rmUserName +" identified by "+ rmPassword +" using '" + rmLinkName +"'";
        
        statement3 = conn.createStatement();
        statement3.executeUpdate(sql);
      } catch (SQLException e) {
        thrownException = e;
        successful = false;
        LOGGER.error("Fialed execution of image sync to RM[" + rmName + "]", e);
      } finally {
        DBUtils.close(rs, statement1);
        DBUtils.close(statement2);
        DBUtils.close(statement3);
      }
    }

    /**
     * @return the successful
     */
    public boolean isSuccessful() {
      return successful;
    }

    public Throwable getThrownException() {
      return thrownException;
    }
  }
}
