/*
 * Ingests EPG guide XML files that arrive in each provider's configured directory, running as a
 * Quartz job that is given its provider config through the trigger's data map. Each run first
 * imports adapter log XML files found under that directory. It stops early if the system is in
 * maintenance mode or offline. It then takes the .xml files oldest first, and each file must pass
 * a tail check for the closing tags, schema validation and an FTP upload before the database
 * download, rights and rules procedures run on it. One Hibernate session is opened per run and
 * passed to every step, and each step begins and commits its own transactions on it. The fileName
 * and startTime fields carry the current file's name and start time from execute to the ingest
 * summary messages written by the later steps.
 */
package com.sysavio.tstv.rcs.quartzjob;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.RecordingScheduleSummary;
import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.FtpUtil;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This is the job for EPG Data download from the file system to the database.
 */
public class EpgDataDownloadJob extends AbstractRCSJob {

	private static final Log logger = LogFactory
			.getLog(EpgDataDownloadJob.class);

	/**
	 * Used only inside the synchronized block in getSchema, because a SchemaFactory instance is
	 * not meant for concurrent use.
	 */
	private static final SchemaFactory factory = SchemaFactory
			.newInstance("http://www.w3.org/2001/XMLSchema");

	/**
	 * Compiled on the first validation and then reused; each file gets a fresh Validator from it,
	 * since a Validator holds per-document state.
	 */
	private static Schema schema = null;
	/**
	 * Set by execute for each file that passes the tail check, and read by the ingest summary
	 * messages in validateEPGFileSchema, doFtp and runEPGStoredProcAndMoveFile.
	 */
	private String fileName ="";
	/**
	 * Formatted in the database server's time zone; each summary pairs it with a finish time that
	 * is computed when the summary is written.
	 */
	private String startTime="";
	/**
	 * Builds the schema path from the two config properties, for example EPG_ORACLE_DIR "/epg" and
	 * EPG_XML_SCHEMA_DOC_NAME "guide.xsd" give "/epg/guide.xsd". A SAXException from a missing or
	 * invalid schema propagates to validateEPGFileSchema, which treats it as a failed validation
	 * of the file.
	 */
	private static Schema getSchema() throws SAXException {

		if (schema != null) {
			return schema;
		}
		synchronized (EpgDataDownloadJob.class) {
			// Checked again under the lock so that two threads that both saw null on the fast path
			// do not each compile the schema.
			if (schema == null) {
				schema = factory.newSchema(new File(ConfigReader
						.getConfigProperty("EPG_ORACLE_DIR")
						+ File.separatorChar
						+ ConfigReader
								.getConfigProperty("EPG_XML_SCHEMA_DOC_NAME")));
			}

			return schema;
		}

	}

	/**
	 * Runs one ingest pass for the provider named in the trigger's data map. The manager's
	 * job-running flag is true for the whole call, because the finally block clears it on every
	 * exit path, including the early returns.
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {

		HibernateHelper helper = RCSHelperFactory.getHelperFactory()
				.getHibernateHelper();
		Session hibernateSession = null;

		try {
			EpgDataDownloadManager.getInstance().setJobRunning(true);
			// Each trigger carries its own provider config under the "EpgProviderConfig" key, so
			// one job class serves every provider; the entry must be an EpgProviderConfig for the
			// cast to succeed.
			EpgProviderConfig epgConfig = (EpgProviderConfig) context
					.getTrigger().getJobDataMap().get("EpgProviderConfig");

			logger.info("Job started for epg config : " + epgConfig.getName()
					+ " interval : " + epgConfig.getEpgReadFrequency());

			String dirString = epgConfig.getPath();

			// These three directory checks return before any session is opened, so a misconfigured
			// provider only writes an error to the log.
			if (dirString == null || dirString.isEmpty()) {
				logger.error("Directory cannot be null or empty for Epg provider config : "
						+ epgConfig.getName());
				return;
			}

			File dir = new File(dirString);

			if (!dir.exists()) {
				logger.error(dir.toString() + " does not exist for Epg provider config : "
						+ epgConfig.getName());
				return;
			}

			if (!dir.isDirectory()) {
				logger.error(dir.toString() + " is not a directory - for Epg provider config : "
						+ epgConfig.getName());
				return;
			}

			// The session is opened under the EPG download user and shared by every step below; it
			// is closed only in the finally block.
			hibernateSession = helper
					.openNewSession(RCSConstants.EPG_DOWNLOAD_USER);
			
			// Adapter logs are imported before the maintenance and online checks, so they are
			// still recorded on runs that skip the EPG files.
			processEPGAdapterLogs(dirString,hibernateSession);

			// Get only .xml valid EPG Files from configured directory
			File[] files = dir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {

					// The match ignores case and surrounding whitespace, so "Guide.XML" is
					// accepted and "guide.xml.tmp" is not.
					if (name == null || name.trim().toLowerCase().endsWith(".xml") == false) {
						return false;
					} else {
						return true;
					}

				}
			});

			// Do not process any EPG files if RCS is in maintenance mode.
			if (!validateRCSMaintenanceMode(hibernateSession, files)) {
				return;
			}
			// Do not process any EPG files if RCS is offline.
			if (!validateRCSOnline(hibernateSession, files)) {
				return;
			}

			if (files.length > 0) {
				boolean isIngestSucceeded = false;
				// Sort by last modified date
				Arrays.sort(files, new ModifiedDateComparator());
				for (int count = 0, length = files.length; count < length; count++) {
					// The listing is a snapshot, so any entry that has since disappeared or become
					// a directory is skipped.
					if (files[count] == null || !files[count].exists() || files[count].isDirectory()) {
					    	continue;
					}
					// Checked again before each file, so a mode change during a long run stops the
					// remaining files and leaves them in place for a later run; this variant
					// always raises the alarm.
					if (!validateRCSMaintenanceMode(hibernateSession)) {
						return;
					}

					if (!validateRCSOnline(hibernateSession)) {
						return;
					}
					// Check if complete EPG file record is available in the file.
					if (validateEPGFile(hibernateSession, files[count])) {
						// log ingest activity
						startTime = CommonUtils.formatCalendarDateTimeInDBServerTimeZone(Calendar.getInstance());
						fileName = files[count].getName();

						// Validate the EPG file Schema.
						if (validateEPGFileSchema(files[count],
								hibernateSession)) {
							// FTP the EPG file to external system.
							if (doFtp(files[count], hibernateSession)) {
								// Run the EPG Stored Procedures.
								runEPGStoredProcAndMoveFile(files[count],
										hibernateSession);
								isIngestSucceeded = true;
							}
						}
					}
				}
			}

		} finally {

			// Runs after the early returns as well, so the session is always handed back and the
			// running flag is always cleared.
			helper.closeSession(hibernateSession);
			EpgDataDownloadManager.getInstance().setJobRunning(false);

		}

	}
	
	/**
	 * Returns false whenever maintenance mode is set. When files is non-empty it also logs a
	 * warning and records a warning alarm in a transaction of its own on the shared session.
	 */
	private boolean validateRCSMaintenanceMode(Session hibernateSession, File[] files){
		// Do not process any EPG files if RCS is in maintenance mode.
		if (EpgDataDownloadManager.getInstance().isMaintenaceMode() == true) {

			if (files.length > 0) {
				String errorMessage = CommonUtils
						.getMessage("EPG_INGEST_SKIPPED_FOR_MAINTENANCE_MODE");
				logger.warn(errorMessage);
				hibernateSession.beginTransaction();
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(
								22,
								RCSConstants.AlarmSeverity.Warning.getCode(),
								errorMessage, RCSConstants.EventNameKey.EPG_DOWNLOAD);
				hibernateSession.getTransaction().commit();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Per-file form of the maintenance check; unlike the array form it records the warning alarm
	 * every time the mode is set.
	 */
	private boolean validateRCSMaintenanceMode(Session hibernateSession){
		// Do not process any EPG files if RCS is in maintenance mode.
		if (EpgDataDownloadManager.getInstance().isMaintenaceMode() == true) {

			String errorMessage = CommonUtils
				.getMessage("EPG_INGEST_SKIPPED_FOR_MAINTENANCE_MODE");
			logger.warn(errorMessage);
			hibernateSession.beginTransaction();
			RCSHelperFactory
				.getHelperFactory()
				.getAlarmActivityLogHelper()
				.addAlarmActivityLog(
						22,
						RCSConstants.AlarmSeverity.Warning.getCode(),
						errorMessage, RCSConstants.EventNameKey.EPG_DOWNLOAD);
			hibernateSession.getTransaction().commit();

			return false;
		}
		return true;
	}
	
	/**
	 * Online state comes from isRCSOnline in AbstractRCSJob. This form records the offline warning
	 * alarm only when files is non-empty, and returns false either way.
	 */
	private boolean validateRCSOnline(Session hibernateSession, File[] files) {
		if (!isRCSOnline(hibernateSession)) {
			if (files.length > 0) {
				String errorMessage = CommonUtils.getMessage("EPG_INGEST_SKIPPED_FOR_RCS_OFFLINE");
				logger.warn(errorMessage);
				hibernateSession.beginTransaction();
				RCSHelperFactory.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addAlarmActivityLog(21,
							RCSConstants.AlarmSeverity.Warning.getCode(), errorMessage,
							RCSConstants.EventNameKey.EPG_DOWNLOAD);
				hibernateSession.getTransaction().commit();
			}
			return false;
		}
		return true;
	}
			
	/**
	 * Per-file form of the online check; it records the offline alarm on every refusal.
	 */
	private boolean validateRCSOnline(Session hibernateSession) {
		if (!isRCSOnline(hibernateSession)) {
			String errorMessage = CommonUtils.getMessage("EPG_INGEST_SKIPPED_FOR_RCS_OFFLINE");
			logger.warn(errorMessage);
			hibernateSession.beginTransaction();
			RCSHelperFactory.getHelperFactory()
				.getAlarmActivityLogHelper()
				.addAlarmActivityLog(21,
						RCSConstants.AlarmSeverity.Warning.getCode(), errorMessage,
						RCSConstants.EventNameKey.EPG_DOWNLOAD);
			hibernateSession.getTransaction().commit();
			return false;
		}
		return true;
	}

	/*
	 * This method is to check whether the EPG file is complete and closing
	 * tags are available
	 */
	public boolean validateEPGFile(Session hibernateSession, File file) {
		// Stays false for files of 128 bytes or fewer, for I/O errors and for files without the
		// closing tags; only the missing-tag case raises an alarm.
		boolean retVal = false;
		RandomAccessFile rafile = null;
		FileChannel fc = null;

		try {
			// Read the file
			rafile = new RandomAccessFile(file, "r");
			fc = rafile.getChannel();
			long length = fc.size();

			if (length > 128) {
				// Position at the tail of the file
				fc.position(length - 1 - 128);
				ByteBuffer dst = ByteBuffer.allocate(132);
				fc.read(dst);

				byte[] bytes = dst.array();
				// Decoded with the platform default charset; the tags being looked for are plain
				// ASCII.
				String taildata = new String(bytes);
				// Remove whitespaces
				taildata = taildata.replaceAll("\\s", "");

				/*
				 * A complete EPG xml file ends with one closing SlicerGuideData
				 * tag followed by one closing GuideData tag:
				 *
				 * <GUIDEDATA><STATIONSET>...
				 * </STATIONSET><STATIONMAP>...</STATIONMAP
				 * ><SLICERGUIDEDATA>...
				 * </SLICERGUIDEDATA></GUIDEDATA>
				 */

				// Check whether last few characters contains closing
				// </GUIDEDATA>
				if (taildata.trim().toUpperCase()
						.endsWith("</SLICERGUIDEDATA></GUIDEDATA>")) {
					// if complete file
					retVal = true;
				} else {
					// The incomplete file is reported with a warning alarm in a transaction of its
					// own and is not moved, so it is checked again on the next run.
					String errorMessage = CommonUtils.getMessage(
							"EPG_INGEST_SKIPPED_FOR_INCOMPLETE_FILE",
							file.getPath());
					logger.warn(errorMessage);
					hibernateSession.beginTransaction();
					RCSHelperFactory
							.getHelperFactory()
							.getAlarmActivityLogHelper()
							.addAlarmActivityLog(
									21,
									RCSConstants.AlarmSeverity.Warning.getCode(),
									errorMessage,
									RCSConstants.EventNameKey.EPG_DOWNLOAD);
					hibernateSession.getTransaction().commit();
				}

			}

		} catch (IOException e) {
			// An I/O error is only logged and the method returns false, so the file stays in place
			// with no alarm.
			logger.error("Error while validating EPG file", e);
		} finally {

			// Each close has its own try, so a failure closing the channel does not stop the file
			// from being closed.
			if (fc != null)
				try {
					fc.close();
				} catch (IOException e) {
					logger.error("Error while closing EPG file channel", e);
				}

			if (rafile != null)
				try {
					rafile.close();
				} catch (IOException e) {
					logger.error("Error while closing EPG file", e);
				}
		}
		return retVal;
	}

	/*
	 * This method to validate file against valid EPG Schema xml
	 */
	private boolean validateEPGFileSchema(File file, Session hibernateSession) {

		boolean result = false;
		BufferedInputStream bis = null;
		logger.debug("Started schema validation for the file" + file);
		HibernateHelper helper = RCSHelperFactory.getHelperFactory()
				.getHibernateHelper();
		// This transaction holds only the "validation started" activity and is committed on its
		// own at the next commit, so that record is kept even if validation fails.
		hibernateSession.beginTransaction();
		try {

			// Added to have alarm activity for XML schema validation started
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage(
									"epg_xml_validation_started", file.getName()),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);

			helper.commit();
			hibernateSession.beginTransaction();
			// Schema loading sits inside the try, so a missing or broken schema file takes the
			// same failure path as an invalid document, and the file is moved away.
			Validator validator = getSchema().newValidator();
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			bis = new BufferedInputStream(new FileInputStream(file));
			// Throws on the first fatal error, so result becomes true only when the whole document
			// validates.
			validator.validate(new StreamSource(bis));
			result = true;
			// Added to have alarm activity for XML schema validation completed
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage(
									"epg_xml_validation_completed",
									file.getName()),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);
			logger.debug("Schema validation is successfully completed for the file"
					+ file);
		} catch (Exception se) {
			// Every exception counts as a validation failure, including I/O errors while reading
			// the file.
			result = false;
			logger.error("XML Schema validation failed and invalid XML document -->" + file, se);
			// Records a critical alarm with the parser's message, a failed ingest summary with
			// empty schedule times and an SNMP trap, then moves the file so that an invalid file
			// is not validated again.
			try {
				// error msg
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(
								10,
								RCSConstants.AlarmSeverity.Critical.getCode(),
								CommonUtils.getMessage(
										"epg_xml_validation_failed",
										file.getName(), se
												.getLocalizedMessage()),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);

				// activity msg
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addActivityLog(
								CommonUtils
										.getMessage(
												"epg.ingest_summary",
												fileName,
												startTime,
												CommonUtils.formatCalendarDateTimeInDBServerTimeZone(Calendar.getInstance()),
												CommonUtils
														.getMessage("status.failed"),"",""),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);
				
				SNMPAgentLogger.getInstance().logTrap(
						".1.3.6.1.4.1.11021.87.1.0.10",
						10,
						CommonUtils.getMessage("EPG_XMLSCHEMA_VALIDATE_FAILED"),
						CommonUtils.getMessage("epg_xml_validation_failed",
								file.getName(), se.getLocalizedMessage()));

				// move file because validation failed.
				moveProcessedEPGFile(file);
			} catch (Throwable th) {
				// If recording the failure throws, the file is still moved, so an invalid file
				// never stays in the input directory.
				logger.error(th);
				// Move file..
				moveProcessedEPGFile(file);
			}
		} finally {
			try {
				// Commits whichever records the second transaction holds: the completed activity
				// on success, or the failure records.
				helper.commit();
				if (bis != null) {
					bis.close();
				}
			} catch (IOException ioe) {
				logger.error(ioe);
			}
		}
		return result;
	}

	/*
	 * This method to execute stored procs to download EPG to oracle DB and then
	 * move the EPG file to the configured directory.
	 */
	public void runEPGStoredProcAndMoveFile(File file, Session hibernateSession) {
		// The first transaction holds the data download, the rights process and the
		// deleted-recording traps, and is committed as one unit below.
		if (file == null) {
			return;
		}

		HibernateHelper helper = RCSHelperFactory.getHelperFactory()
				.getHibernateHelper();
		RCSHelperFactory helperFactory = RCSHelperFactory.getHelperFactory();

		try {
			hibernateSession.beginTransaction();
			// Call EPG stored proc
			RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
					.downloadEPGData(file.getName());

			// Each procedure step records a critical alarm and an SNMP trap on failure and then
			// rethrows. The message is the cause's text, or the fixed message when there is no
			// cause. The rethrow skips all later steps and reaches the outer catch.
			try {
				// Run the rights process
				RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
						.runRightsProcess(file.getName());
			} catch (Exception ex) {
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(18,
								RCSConstants.AlarmSeverity.Critical.getCode(),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);

				SNMPAgentLogger
						.getInstance()
						.logTrap(
								".1.3.6.1.4.1.11021.87.1.0.5",
								18,
								CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"));
				throw ex;
			}

			// Runs before the commit, in the same transaction as the procedures, so the query sees
			// the schedule merge that this file produced.
			logDeletedRecordingsTraps();

			helper.commit();
			// The second transaction holds the auto-approve steps, the success summary and the
			// completion-time update, and is committed in the finally block.
			hibernateSession.beginTransaction();

			try {
				// Auto approve rights
				RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
						.runAutoApproveRightsProcess(file.getName());
			} catch (Exception ex) {

				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(18,
								RCSConstants.AlarmSeverity.Critical.getCode(),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);

				SNMPAgentLogger
						.getInstance()
						.logTrap(
								".1.3.6.1.4.1.11021.87.1.0.5",
								18,
								CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RIGHTS_EXECUTION_FAILED"));
				throw ex;

			}

			try {
				// Auto approve rules
				RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
						.runAutoApproveRulesProcess(file.getName());
			} catch (Exception ex) {

				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(19,
								RCSConstants.AlarmSeverity.Critical.getCode(),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RULES_EXECUTION_FAILED"),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);

				SNMPAgentLogger
						.getInstance()
						.logTrap(
								".1.3.6.1.4.1.11021.87.1.0.6",
								19,
								CommonUtils
										.getMessage("RULES_EXECUTION_FAILED"),
								(ex.getCause() != null) ? ex.getCause()
										.getLocalizedMessage() : CommonUtils
										.getMessage("RULES_EXECUTION_FAILED"));
				throw ex;
			}

			//added to log first and last schedule time information in EPG activity Log
			String[] scheduleTimes = RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
					.getFirstAndLastScheduleTimes();
			// alarm activity note
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils
									.getMessage(
											"epg.ingest_summary",
											fileName,
											startTime,
											CommonUtils.formatCalendarDateTimeInDBServerTimeZone(Calendar.getInstance()),
											CommonUtils
													.getMessage("status.succeeded"),
											scheduleTimes[0] == null ? "" : scheduleTimes[0],
														scheduleTimes[1] == null ? "" : scheduleTimes[1]),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);
			// Last_EPG_Completion_Time is updated only after every procedure has succeeded.
			ConfigSetting epgCompletionSetting = helperFactory
					.getConfigSettingHelper().getConfigSetting(
							"Last_EPG_Completion_Time");
			epgCompletionSetting.setValue(
					CommonUtils.getEPGCompletionDateTimeFormatter().format(
							new Date()));
			epgCompletionSetting.setUpdateDate(new Date());
			helperFactory.getConfigSettingHelper().saveOrUpdateConfigSetting(
					epgCompletionSetting);

		} catch (Throwable exp) {
			// Any failure, including a rethrow from the steps above, logs a fatal error, sends an
			// SNMP trap and records a failed ingest summary. The finally block below still runs.
			logger.fatal("Error while committing transaction", exp);
			SNMPAgentLogger
					.getInstance()
					.logTrap(
							".1.3.6.1.4.1.11021.87.1.0.10",
							11,
							CommonUtils
									.getMessage("EPG_DOWNLOAD_ABNORMAL_ERROR"),
							(exp.getCause() != null) ? exp.getCause()
									.getLocalizedMessage() : CommonUtils
									.getMessage("EPG_DOWNLOAD_ABNORMAL_ERROR"));

			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils.getMessage("epg.ingest_summary",
									fileName,
									startTime,
									CommonUtils.formatCalendarDateTimeInDBServerTimeZone(Calendar.getInstance()),
									CommonUtils.getMessage("status.failed"), "", ""),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);

		} finally {

			// Commits whatever the open transaction holds, success or failure records, and then
			// moves the file in every case, so a file that reached the procedures is never
			// ingested twice.
			helper.commit();
			// Move the EPG file to configured directory.
			moveProcessedEPGFile(file);
		}

		// Schema statistics run after the file has been moved, whether or not the ingest
		// succeeded. The started activity is committed first so that it survives a failure, and a
		// failure here is only logged.
		try {
			hibernateSession.beginTransaction();
			// Run database schema statistics.
			// Added to have alarm activity for schema statistics started
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils
									.getMessage("db_rcs_schema_statistics_started"),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);

			helper.commit();
			hibernateSession.beginTransaction();
			
			RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao()
					.runSchemaStatistics();

			// Added to have alarm activity for schema statistics completed
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils
									.getMessage("db_rcs_schema_statistics_completed"),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);

		} catch (Throwable exp) {
			logger.fatal("Error while running Database schema statistics", exp);
		} finally {
			helper.commit();
		}
	}

	/*
	 * Move the processed EPG file to the configured directory
	 * "EPG_AFTER_PROCESS_DIR".
	 */
	private void moveProcessedEPGFile(File file) {
		// Empties the after-process directory before each move, so it holds only the most recently
		// handled EPG file.
		String afterProcessDirString = ConfigReader
				.getConfigProperty("EPG_AFTER_PROCESS_DIR");
		/*
		 * Delete all files from the AFTER_PROCESS_DIR so that only the latest
		 * processed EPG file is kept.
		 */
		deleteFiles(afterProcessDirString);
		// move the latest EPG file
		moveFile(file, afterProcessDirString);

	}

	/*
	 * Delete all the files from the input directory.
	 */
	private void deleteFiles(String destinationDir) {
		File afterProcessDir = new File(destinationDir);
		// listFiles returns null when the path is missing or is not a directory, which is why null
		// is treated as "nothing to delete".
		File[] existingFiles = afterProcessDir.listFiles();
		// The directory may not exist yet
		if (existingFiles == null) {
			return;
		}
		for (File anyFile : existingFiles) {
			try {
				// Subdirectories are left alone. A file that cannot be deleted is logged and the
				// loop goes on to the rest.
				if (anyFile != null && !anyFile.isDirectory()) {
					// Delete the file
					FileUtils.forceDelete(anyFile);
				}
			} catch (IOException iex) {
				logger.error("Could not delete the file : " + anyFile);
			}
		}
	}

	/*
	 * Uploading processed EPG file to the FTP server for external system usage
	 */
	private boolean doFtp(File file, Session hibernateSession) {

		// Stays true unless the upload or its records throw.
		boolean result = true;

		HibernateHelper helper = RCSHelperFactory.getHelperFactory()
				.getHibernateHelper();

		// The "push started" activity gets a transaction of its own, committed before the upload,
		// so it is kept if the upload fails.
		hibernateSession.beginTransaction();

		try {
			logger.debug("Started FTP of the file:" + file);
			// Added alarm activity for FTP push started
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils
									.getMessage("epg_file_ftp_push_started",
											file.getName()),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);
			helper.commit();
			hibernateSession.beginTransaction();

			// Upload to the configured FTP folder
			FtpUtil.upload(file,
					ConfigReader.getConfigProperty("EPG_FTP_HOST"),
					ConfigReader.getConfigProperty("EPG_FTP_PORT"),
					ConfigReader.getConfigProperty("EPG_FTP_USER_ID"),
					ConfigReader.getConfigProperty("EPG_FTP_PASSWORD"),
					ConfigReader.getConfigProperty("EPG_FTP_FOLDER"));

			// Added alarm activity for FTP push succeeded
			RCSHelperFactory
					.getHelperFactory()
					.getAlarmActivityLogHelper()
					.addActivityLog(
							CommonUtils
									.getMessage("epg_file_ftp_push_completed",
											file.getName()),
							RCSConstants.EventNameKey.EPG_DOWNLOAD);

			logger.debug("FTP is successfully completed  for the file:" + file);

		} catch (Exception e) {
			// On failure the method records a critical alarm, an SNMP trap and a failed ingest
			// summary. It does not move the file, so the file is tried again on the next run.
			result = false;
			logger.error(
					"FTP push is failed  during EPG download for the file: "
							+ file, e);
			try {
				// Added error msg for FTP push failed issue
				RCSHelperFactory
						.getHelperFactory()
						.getAlarmActivityLogHelper()
						.addAlarmActivityLog(16,
								RCSConstants.AlarmSeverity.Critical.getCode(),
								CommonUtils.getMessage(
										"epg_file_ftp_push_failed",
										file.getName()),
								RCSConstants.EventNameKey.EPG_DOWNLOAD);
				SNMPAgentLogger.getInstance().logTrap(
						".1.3.6.1.4.1.11021.87.1.0.10",
						16,
						CommonUtils.getMessage("EPG_DOWNLOAD_FTP_PUSH_FAILED"),
						CommonUtils.getMessage("epg_file_ftp_push_failed",
								file.getName()));
				
				RCSHelperFactory
				.getHelperFactory()
				.getAlarmActivityLogHelper()
				.addActivityLog(
						CommonUtils
							.getMessage("epg.ingest_summary",
								fileName,
								startTime,
								CommonUtils.formatCalendarDateTimeInDBServerTimeZone(Calendar.getInstance()),
								CommonUtils.getMessage("status.failed"),"",""),
						RCSConstants.EventNameKey.EPG_DOWNLOAD);

			} catch (Throwable re) {
				// A failure while recording the FTP failure is logged without its stack trace, and
				// the method still returns false.
				logger.error("FTP push is failed  during EPG download for the file: "
						+ file + " Please check the FTP server settings.");
			}
		} finally {
			helper.commit();
		}

		return result;

	}

	/**
	 * Move a file the specified destination directory
	 * 
	 * 
	 * @param file
	 *            Which file to move
	 * @param destDirString
	 *            Destination Directory
	 */
	private static boolean moveFile(File file, String destDirString) {
		// Neither caller uses the result, so any failure here shows only in the log and the file
		// stays where it was.
		if (file == null) {
			logger.error("Could not move because File is null");
			return false;
		}

		if (!file.exists()) {
			logger.error("Could not move because File : " + file
					+ " does not exist");
			return false;
		}

		if (destDirString == null) {
			logger.error("Could not move because Destination directory is null");
			return false;
		}

		File destDir = new File(destDirString);
		if (!destDir.exists()) {
			// Creates the destination, including missing parents, on first use.
			if (!destDir.mkdirs()) {
				logger.error("Destination directory : " + destDir
						+ " does not exist and failed to create");
				return false;
			}
		}

		try {
			// Copies the file and then deletes the source. A failed copy leaves the original in
			// place. A failed delete after a successful copy leaves the file in both places and
			// returns false.
			FileUtils.copyFileToDirectory(file, destDir);
			// Delete the file
			FileUtils.forceDelete(file);
		} catch (IOException e) {
			logger.error("Could not copy file " + file.toString()
					+ " to directory " + destDir, e);
			return false;
		}

		return true;

	}

	/**
	 * Orders files by last-modified time, oldest first.
	 */
	private static class ModifiedDateComparator implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {

			// The difference is kept as a long and reduced to its sign instead of being cast to
			// int, which could overflow. For example, 5000 minus 2000 gives 3000, which returns 1.
			// A file that no longer exists reports 0 and sorts first.
			long result = file1.lastModified() - file2.lastModified();
			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Turns each adapter log file into Activity or Alarm records under the adapter event name,
	 * optionally sends SNMP traps, and moves every file it handled to the adapter after-process
	 * directory. Errors are logged and never stop the EPG ingest that follows.
	 */
	private void processEPGAdapterLogs(String dirString,Session hibernateSession) {
		
		try {
			
			// The log directory is relative to the provider directory, for example "/data/epg"
			// with "adapterlogs" gives "/data/epg/adapterlogs".
			String logFilesDir = dirString+File.separator+ConfigReader.getConfigProperty("EPG_ADAPTER_LOGS_DIR");

			if (logFilesDir == null || logFilesDir.isEmpty()) {
				return;
			}

			File dir = new File(logFilesDir);

			if (!dir.exists()) {
				return;
			}

			if (!dir.isDirectory()) {
				return;
			}
			
			// Get only .xml adapter log files from configured directory
			File[] files = dir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {

					if (name == null || name.trim().toLowerCase().endsWith(".xml") == false) {
						return false;
					} else {
						return true;
					}

				}
			});
			
			String afterProcessDirString = ConfigReader.getConfigProperty("EPG_ADAPTER_LOG_AFTER_PROCESS_DIR");
			
			// Earlier processed logs are deleted only when new ones exist, and only once per run,
			// so the after-process directory keeps every log from the latest non-empty run.
			if(files.length > 0) {// Delete the previous epg adapter log files
				deleteFiles(afterProcessDirString);
				
				DocumentBuilderFactory dbf = null;
				dbf = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities or DTDs
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				
				Node node = null ; 
				String trap = "";
				// Sort by last modified date
				Arrays.sort(files, new ModifiedDateComparator());
				Document doc;
				HibernateHelper helper = RCSHelperFactory.getHelperFactory()
						.getHibernateHelper();
				try {
				// All adapter log files share this one transaction, which is committed once in the
				// finally block below.
				hibernateSession.beginTransaction();
				for (int fileCount = 0, length = files.length; fileCount < length; fileCount++) {			
				
					try {
						if(files[fileCount]  != null && files[fileCount] .exists() && !files[fileCount] .isDirectory()) {

							// A failure in one file is caught per file. The file is still moved in
							// the finally block, so a malformed log is not read again.
							doc = db.parse(files[fileCount] );
						
							XPath xpath = XPathFactory.newInstance().newXPath();
							
							String type = "";
								
					    	// Counts session elements anywhere in the document, and then addresses
					    	// each one as /log/session[n], using XPath's 1-based index.
					    	int sessionsLength = doc.getElementsByTagName("session").getLength();
					  	    
					  	    int childNodesLength = 0 ;
					  	    int k = 0 ;
					  	   
					  	    int count = 0 ;
					  	    
					  	    
					      	for(int sessionNum = 1; sessionNum <= sessionsLength;sessionNum++){
					        
					      		Node sessionNode = (Node) xpath.evaluate("/log/session[" + sessionNum + "]", doc, XPathConstants.NODE);
					      		
					      		childNodesLength = sessionNode != null ? sessionNode.getChildNodes().getLength() : 0;
					 	  	    count = 0;
					 	   
					    		for(k = 0 ; k < childNodesLength  ;k++) {
					    		
					    			// count tracks the position among element children named
					    			// event, so event[count] addresses the same node as item(k).
					    			// For example, children text, event, text, event give count 1
					    			// at k=1 and count 2 at k=3.
					    			if(sessionNode.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE && 
					    					"event".equalsIgnoreCase(sessionNode.getChildNodes().item(k).getNodeName())) {
					    			
					    				count++;   
					    				type = ((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/@type", doc, XPathConstants.NODE)).getNodeValue();
						 
					    				type = ((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/@type", doc, XPathConstants.NODE)).getNodeValue();
										
										AlarmActivityLog alarmActivityLog  = null;
										// The type attribute is parsed as a byte. Activity and log
										// types become an Activity, the alarm type becomes an
										// Alarm with error code 17, and any other value leaves the
										// record null. A missing type attribute ends processing of
										// that file at the per-file catch.
										if(RCSConstants.TYPE_ACTIVITY.byteValue() == Byte.parseByte(type) ||
												RCSConstants.TYPE_LOG.byteValue() == Byte.parseByte(type)){
											alarmActivityLog = new Activity();
										} else if(RCSConstants.TYPE_ALARM.byteValue() == Byte.parseByte(type)){
												alarmActivityLog = new Alarm();
												ErrorCode code = (ErrorCode) RCSHelperFactory.getHelperFactory()
														.getErrorCodeHelper()
														.getDaoFactory()
														.getAlarmActivityLogDao()
														.getOne(ErrorCode.class, 17);
												alarmActivityLog.setErrorCode(code);
										}

										if(alarmActivityLog != null){

											alarmActivityLog.setDescription(((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/text()", doc, XPathConstants.NODE)).getNodeValue());
											
											// Severity must parse as a byte, from -128 to 127, or
											// a NumberFormatException ends that file's processing.
											alarmActivityLog.setSeverity(Byte.parseByte(((Node) 
											xpath.evaluate("/log/session[" + sessionNum + "]/event["+(count)+"]/@severity", doc, XPathConstants.NODE)).getNodeValue()));
											
											alarmActivityLog.setComponent(((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+(count)+"]/@component", doc, XPathConstants.NODE)).getNodeValue()); 
											
											alarmActivityLog.setEventName(RCSConstants.EventNameKey.EPG_ADAPTER);
											
											try {
												String datetime = ((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/@time", doc, XPathConstants.NODE)).getNodeValue() ;
												if(datetime != null && !datetime.isEmpty()){
													// Drops everything from the first '.' and splits on
													// 'T', then on '-' and ':'. So a value shaped like
													// YYYY-MM-DDThh:mm:ss.fff sets year, month, day,
													// hour, minute and second; the month has one
													// subtracted because Calendar months start at zero.
													// A value with no '.' throws
													// StringIndexOutOfBoundsException, which this catch
													// does not handle.
													String[] dateTimeParts = (datetime.substring(0, datetime.indexOf("."))).split("T");
													if( dateTimeParts != null && dateTimeParts.length == 2){
														String[] dateParts = dateTimeParts[0].split("-") ;
														String[] timeParts = dateTimeParts[1].split(":") ;
														// The fields are set in the database server's time
														// zone, and the milliseconds are not reset, so they
														// keep the calendar's current value.
														Calendar createDateTime = CommonUtils.getCaledarForDBServerTimeZone();
														createDateTime.set(Integer.parseInt(dateParts[0]),
																Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]),
																Integer.parseInt(timeParts[0]),Integer.parseInt(timeParts[1]),Integer.parseInt(timeParts[2]));
														alarmActivityLog.setCreateDate(createDateTime);
														alarmActivityLog.setUpdateDate(createDateTime);
													}
												}

											} catch(NumberFormatException nfe){
												logger.error("Time format is invalid",nfe);
											}
										} // if alarmActivityLog not null
										
										// Added to the shared transaction, so the record is
										// written only when the final commit runs.
										RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(alarmActivityLog);

										node = (Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/@trap", doc, XPathConstants.NODE);
										trap = node == null ? null : node.getNodeValue();

										// The trap attribute is optional. Only a value that
										// Boolean.parseBoolean reads as true, ignoring case, sends
										// an SNMP trap carrying the event's text.
										if(trap != null && Boolean.TRUE.booleanValue() == Boolean.parseBoolean(trap)){
											
											SNMPAgentLogger.getInstance().logTrap(
													".1.3.6.1.4.1.11021.87.1.0.9",
													17,
													CommonUtils.getMessage("EPG_ADAPTER_FAILED"),
													((Node) xpath.evaluate("/log/session[" + sessionNum + "]/event["+count+"]/text()", doc, XPathConstants.NODE)).getNodeValue());
										}
					    				
					    			}
					    			
					    		}

					      	   }
						} //if files ends.
			}  catch(Exception ex) {
				logger.error("Adding EPG Adapter logs failed", ex);
			} finally{
				// Every listed file is moved, whether it parsed or not; for a null entry moveFile
				// only logs the problem.
				moveFile(files[fileCount], afterProcessDirString);
			}
			} //files for ends.
					
			}
			finally {
				helper.commit();
			}

		} 
	}  catch(Exception ex) {
			// Catches setup failures such as parser configuration, so the EPG file ingest still
			// goes ahead.
			logger.error("Adding EPG Adapter logs failed", ex);
		}
		
	}

	/**
	 * Sends one SNMP trap for each recording that the EPG schedule merge deleted, with its RM name
	 * and id, start time, title and station call sign. It runs inside the first procedure
	 * transaction, before that transaction is committed.
	 */
	private void logDeletedRecordingsTraps(){
		List<RecordingScheduleSummary> lsDeletedRecordings= RCSDaoFactory.getDaoFactory().getEpgDataDownloadDao().getDeletedRecordingsFromEPGScheduleMerge();
		if ((lsDeletedRecordings!=null) && (lsDeletedRecordings.size()> 0)) {
			for(Iterator itDeletedRecordings = lsDeletedRecordings.iterator(); itDeletedRecordings.hasNext();){
				RecordingScheduleSummary rsSummary=(RecordingScheduleSummary)itDeletedRecordings.next();
				SNMPAgentLogger.getInstance().logTrap(					
						".1.3.6.1.4.1.11021.87.1.0.15",
												24,
												CommonUtils.getMessage("EPG_SCHEDULE_CHANGE_RECORDING_DELETED"),
												CommonUtils.getMessage("Recording_DeleteSucceeded_For_RM", rsSummary.getRmName(), rsSummary.getRmId(), rsSummary.getScheduleStartTime(), rsSummary.getProgramTitle(), rsSummary.getStationCallSign()));
				
			} //end of for loop.
		}
	}
}
