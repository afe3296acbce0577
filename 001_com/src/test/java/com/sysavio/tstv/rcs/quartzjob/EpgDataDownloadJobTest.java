package com.sysavio.tstv.rcs.quartzjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysavio.tstv.rcs.async.JobsTestSupport;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.TriggerFiredBundle;

import stubs.ftp.EpgFtpServer;

/**
 * EPG file checks of EpgDataDownloadJob, run as Quartz fires it for one
 * provider: a valid file is validated against the shipped schema, sent by
 * FTP and ingested; a malformed one raises its alarm; an incomplete one
 * waits with its alarm. EpgDataDownloadManager fires the job at the
 * provider's read frequency.
 */
public class EpgDataDownloadJobTest {

	/**
	 * Shared by all tests: the job reads files from here, and a file left behind would be picked
	 * up by the next run.
	 */
	private static File providerDir;
	private static File ftpHome;
	/**
	 * The directory the job moves handled files into, taken from EPG_AFTER_PROCESS_DIR.
	 */
	private static File afterProcessDir;

	@BeforeClass
	public static void startRcs() throws Exception {
		// A new temporary directory per run, so files from earlier runs are not seen.
		File work = Files.createTempDirectory("rcs-epg").toFile();
		providerDir = new File(work, "provider");
		providerDir.mkdirs();
		ftpHome = new File(work, "ftp");
		afterProcessDir = new File(work, "processed");
		int ftpPort = JobsTestSupport.freePort();
		// Both properties are set before EpgFtpServer.main is called, and the same port goes into
		// EPG_FTP_PORT below.
		System.setProperty("ftp.stub.port", String.valueOf(ftpPort));
		System.setProperty("ftp.stub.home", ftpHome.getPath());
		EpgFtpServer.main(new String[0]);

		// Config.properties as shipped, with this test's directories and FTP port
		Properties config = new Properties();
		InputStream in = EpgDataDownloadJobTest.class.getResourceAsStream("/rcs/properties/Config.properties");
		try {
			config.load(in);
		} finally {
			in.close();
		}
		config.setProperty("EPG_AFTER_PROCESS_DIR", afterProcessDir.getPath());
		config.setProperty("EPG_ADAPTER_LOG_AFTER_PROCESS_DIR", new File(work, "adapterlogs").getPath());
		config.setProperty("EPG_FTP_HOST", "localhost");
		config.setProperty("EPG_FTP_PORT", String.valueOf(ftpPort));
		// Written at rcs/properties/Config.properties under conf, the same relative path the
		// shipped file is read from on the classpath, with conf given as rcs.config.dir.
		File configFile = new File(work, "conf/rcs/properties/Config.properties");
		configFile.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(configFile);
		try {
			config.store(out, null);
		} finally {
			out.close();
		}
		System.setProperty("rcs.config.dir", new File(work, "conf").getPath());
		// The property is cleared in finally, whether or not start throws, so it holds only while
		// the jobs support starts.
		try {
			JobsTestSupport.start("epg");
		} finally {
			System.clearProperty("rcs.config.dir");
		}
	}

	/** A provider read every 1:30, as the EPG source page sends it, is downloaded every 90 minutes. */
	@Test
	public void readFrequencyIsTheTimeBetweenDownloads() throws Exception {
		// A new factory, so this test's scheduler is created by init rather than reused.
		AbstractRCSJob.setSchedulerFactory(new StdSchedulerFactory());
		EpgDataDownloadManager.getInstance().init();
		Scheduler scheduler = AbstractRCSJob.getSchedulerFactory().getScheduler();
		try {
			EpgProviderConfig provider = new EpgProviderConfig();
			provider.setEpgProviderId(Long.valueOf(2));
			provider.setName("Hourly and a half");
			// The "h:mm" text as the source page sends it; the assertion below expects it to come
			// out as 90 minutes between fires.
			provider.setEpgReadFrequency(CommonUtils.convertIntoSeconds("1:30"));
			assertTrue(EpgDataDownloadManager.getInstance().add(provider));

			// The manager names the trigger by the provider id, here "2", in the default group.
			Trigger trigger = scheduler.getTrigger("2", Scheduler.DEFAULT_GROUP);
			Date next = trigger.getFireTimeAfter(new Date());
			// Two fire times in a row after now, so their difference is the repeat interval: 90 *
			// 60 * 1000 = 5,400,000 ms.
			assertEquals(90 * 60 * 1000L, trigger.getFireTimeAfter(next).getTime() - next.getTime());
		} finally {
			// Shut down in finally, so the scheduler's threads stop even when an assertion fails.
			scheduler.shutdown();
		}
	}

	/** Runs the job once for a provider reading providerDir. */
	private static void runJob() throws Exception {
		EpgProviderConfig provider = new EpgProviderConfig();
		provider.setEpgProviderId(Long.valueOf(1));
		provider.setName("Test provider");
		provider.setPath(providerDir.getPath());
		provider.setEpgReadFrequency(60);
		// The provider goes into the trigger's JobDataMap under "EpgProviderConfig", where the job
		// looks it up, as when Quartz fires a trigger made by the manager.
		SimpleTrigger trigger = new SimpleTrigger("1", Scheduler.DEFAULT_GROUP);
		trigger.getJobDataMap().put("EpgProviderConfig", provider);
		JobDetail detail = new JobDetail("EpgDataDownload", null, EpgDataDownloadJob.class);
		EpgDataDownloadJob job = new EpgDataDownloadJob();
		Date now = new Date();
		// The context is built by hand with no scheduler or calendar, and execute runs in this
		// thread, so the job has finished when runJob returns.
		job.execute(new JobExecutionContext(null, new TriggerFiredBundle(detail, trigger, null, false, now, now,
				null, null), job));
	}

	/**
	 * Puts the caller's station elements between the XML header and one SLICERGUIDEDATA schedule
	 * for station 10001. Whether the file is valid or malformed therefore depends only on the
	 * stations text.
	 */
	private static File writeEpgFile(String name, String stations) throws Exception {
		File file = new File(providerDir, name);
		FileUtils.writeStringToFile(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GUIDEDATA>\n" + stations
				+ "\t<SLICERGUIDEDATA><SCHEDULE STATIONID=\"10001\" PROGRAMID=\"EP0001\" "
				+ "START=\"2026-12-11T20:00:00Z\" DURATION=\"3600\"/></SLICERGUIDEDATA>\n</GUIDEDATA>\n", "UTF-8");
		return file;
	}

	/** The RCS alarms or activities whose description starts with the given text. */
	private static List<AlarmActivityLog> logsStartingWith(Byte type, String text) {
		List<AlarmActivityLog> found = new ArrayList<AlarmActivityLog>();
		// Only rows with source "RCS" are kept, then filtered by description prefix.
		for (AlarmActivityLog log : JobsTestSupport.logs(type, "RCS")) {
			if (log.getDescription().startsWith(text)) {
				found.add(log);
			}
		}
		return found;
	}

	@Test
	public void validFileIsValidatedSentAndIngested() throws Exception {
		// STATIONSET before STATIONMAP, both before the schedule, is the order the valid case
		// uses.
		writeEpgFile("valid.xml", "\t<STATIONSET><STATION ID=\"10001\" CALLSIGN=\"WABC\"/></STATIONSET>\n"
				+ "\t<STATIONMAP><MAP STATIONID=\"10001\" CHANNEL=\"7\"/></STATIONMAP>\n");

		runJob();

		// Exactly one row is expected, since the message names this test's own file.
		assertEquals(1, logsStartingWith(RCSConstants.TYPE_ACTIVITY,
				CommonUtils.getMessage("epg_xml_validation_completed", "valid.xml")).size());
		assertTrue(new File(ftpHome, "valid.xml").isFile());
		assertTrue(new File(afterProcessDir, "valid.xml").isFile());
		// After a send the file is moved out: it is on the FTP home and in the processed
		// directory, and gone from the provider directory.
		assertFalse(new File(providerDir, "valid.xml").exists());
		List<AlarmActivityLog> summaries = logsStartingWith(RCSConstants.TYPE_ACTIVITY, "EPG Ingest Summary|valid.xml;");
		assertEquals(1, summaries.size());
		assertTrue(summaries.get(0).getDescription().contains(
				"Status|" + CommonUtils.getMessage("status.succeeded") + ";"));
	}

	@Test
	public void malformedFileRaisesItsAlarm() throws Exception {
		// STATIONMAP before STATIONSET, and STATION left open
		writeEpgFile("malformed.xml", "\t<STATIONMAP><MAP STATIONID=\"10001\" CHANNEL=\"7\"/></STATIONMAP>\n"
				+ "\t<STATIONSET><STATION ID=\"10001\" CALLSIGN=\"WABC\"></STATIONSET>\n");

		runJob();

		// alarm 10
		assertEquals(1, logsStartingWith(RCSConstants.TYPE_ALARM,
				CommonUtils.getMessage("epg_xml_validation_failed", "malformed.xml", "")).size());
		// A file failing validation is not sent but is still moved out of the provider directory.
		assertFalse(new File(ftpHome, "malformed.xml").exists());
		assertTrue(new File(afterProcessDir, "malformed.xml").isFile());
		assertFalse(new File(providerDir, "malformed.xml").exists());
	}

	@Test
	public void incompleteFileWaitsWithItsAlarm() throws Exception {
		File file = new File(providerDir, "incomplete.xml");
		// SLICERGUIDEDATA is opened and GUIDEDATA is never closed, so the file ends mid-document.
		FileUtils.writeStringToFile(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GUIDEDATA>\n"
				+ "\t<STATIONSET><STATION ID=\"10001\" CALLSIGN=\"WABC\"/></STATIONSET>\n"
				+ "\t<STATIONMAP><MAP STATIONID=\"10001\" CHANNEL=\"7\"/></STATIONMAP>\n\t<SLICERGUIDEDATA>\n", "UTF-8");

		runJob();

		// alarm 21; the file stays for the next run
		assertEquals(1, logsStartingWith(RCSConstants.TYPE_ALARM,
				CommonUtils.getMessage("EPG_INGEST_SKIPPED_FOR_INCOMPLETE_FILE", file.getPath())).size());
		assertTrue(file.isFile());
		assertFalse(new File(ftpHome, "incomplete.xml").exists());
		// Removed so that later runJob calls in other tests do not handle it again.
		file.delete();
	}
}
