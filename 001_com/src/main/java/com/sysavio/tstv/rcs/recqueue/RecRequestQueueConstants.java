/*
 * Holds the settings and SQL text for the recording request queue. Tuning values, connection
 * settings and log message texts are read from RecRequestQueueMessages once, when the class is
 * first initialised. Fixed strings and query fragments are declared alongside them. Static fields
 * are set in source order, so the config-backed finals are read before the static block decodes
 * the user name, password and keystore password, and a failure in that block aborts class
 * initialisation. Other code joins the SQL fragments: a base recording select, wrappers that
 * filter on its computed RM/schedule key or cap the row count, and prefix/suffix pairs placed
 * around comma-joined ID lists.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.ericsson.resource.security.SecurityAgent;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * RecRequestQueueConstants class contains constants related to Reocrding Request Queuing System described below 
 */
public class RecRequestQueueConstants {
	/**
	 * Property for minimum number of threads that shall be in thread pool for sending the reocrding information to RM through xmltv messages
	 */
	public static final int PROCESSOR_CORE_THREAD_POOL_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.processorCoreThreadPoolSize");

	/**
	 * Property for maximum number of threads that shall be in thread pool for sending the reocrding information to RM through xmltv messages
	 */
	public static final int PROCESSOR_MAX_THREAD_POOL_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.processorMaxThreadPoolSize");

	/**
	 * Property for maximum time of a thread to wait for a sending the reocrding information to RM through xmltv messages
	 */
	public static final long PROCESSOR_KEEP_ALIVE_TIME = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.idleProcessorThreadKeepAliveTime");

	/**
	 * Property for the size of the blocking queue capacity to hold all the recording message which are not yet sent to RM
	 */
	public static final int SOMD_WORKER_QUEUE_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.recReqWorkerQueueSize");

	/**
	 * Property for minimum number of threads that shall be in thread pool for cleaning the recording request queue
	 */
	public static final int CLEANER_CORE_THREAD_POOL_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerCoreThreadPoolSize");

	/**
	 * Property for maximum number of threads that shall be in thread pool for cleaning the recording request queue
	 */
	public static final int CLEANER_MAX_THREAD_POOL_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerMaxThreadPoolSize");

	/**
	 * Property for maximum time of a thread to wait for cleaning the recording request queue
	 */
	public static final long CLEANER_KEEP_ALIVE_TIME = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.idleCleanerThreadKeepAliveTime");

	/**
	 * Property for the size of the blocking queue capacity to hold all the recording message which are not yet completed
	 */
	public static final int CLEANER_WORKER_QUEUE_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerWorkerQueueSize");

	/**
	 * Property for how many times system will try to cleaning the recording request queue
	 */
	public static final int CLEANER_RETRY_COUNT = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerRetryCount");

	/**
	 * Property for how ofthen system will try to cleaning the recording request from the queue
	 */
	public static final int CLEANER_RETRY_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerRetryInterval");
	/**
	 * Property for class name for the driver. For e.g. "oracle.jdbc.driver.OracleDriver". Driver must exist in the class path
	 */
	public static final String DRIVER_NAME = RecRequestQueueMessages.getProperty("RecReqQueueSystem.ConnectionPool.driverName");

	/**
	 * Property for DB Server name
	 */
	public static final String SERVER_NAME = RecRequestQueueMessages.getProperty("RecReqQueueSystem.ConnectionPool.serverName");

	/**
	 * Property for Database name e.g. rcs
	 */
	public static final String DB_NAME = RecRequestQueueMessages.getProperty("RecReqQueueSystem.ConnectionPool.dbName");

	/**
	 * Property for port number of the database connection
	 */
	public static final int PORT_NUMBER = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.ConnectionPool.portNumber");

	/**
	 * Property for user name of the database connection
	 */
	public static String USER_NAME;

	/**
	 * Property for password of the database connection
	 */
	public static String PASSWORD;

	/**
	 * Property which holds number of database connection to be pooled and reused. This property is configurable.
	 */
	public static final int POOL_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.ConnectionPool.poolSize");

	/**
	 * Kept as the raw configured text, with no splitting, trimming or validation at this point.
	 */
	public static final String RTM_ID_LIST = RecRequestQueueMessages.getProperty("RecReqQueueSystem.rtmIdList");

	/**
	 * The retry limit and the interval below are read as plain ints, and their unit is set by
	 * whatever code counts or sleeps on them.
	 */
	public static final int FAILED_RTM_RETRY_COUNT_LIMIT = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.failedRTMRetryCount");

	public static final int FAILED_RTM_RETRY_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.failedRTMRetryInterval");

	/**
	 * This is a queue capacity read from configuration; nothing here checks that it is positive.
	 */
	public static final int RECORDING_QUEUE_SIZE =  RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.recordingQueueSize");

	/**
	 * This is a row count read as an int, kept apart from the SQL text, which only supplies the
	 * ROWNUM prefix and suffix.
	 */
	public static final int RECORDING_QUERY_RESULT_SIZE = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.recordingQueryResultSize");

	/**
	 * The producer, consumer and cleaner-manager sleep intervals are separate keys, so each loop
	 * can be tuned on its own.
	 */
	public static final int PRODUCER_SLEEP_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.producerSleepInterval");

	public static final int CONSUMER_SLEEP_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.consumerSleepInterval");

	public static final int CLEANER_MANAGER_SLEEP_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.cleanerManagerSleepInterval");

	/**
	 * The path is stored as configured, while the matching password below is decoded in the static
	 * block.
	 */
	public static final String KEYSTORE_PATH = RecRequestQueueMessages.getProperty("KEYSTORE_PATH");

	/**
	 * This is not final because it is assigned in the static block, after every field declared
	 * above it has been initialised.
	 */
	public static String KEYSTORE_PASS;

	/**
	 * A missing key yields an empty string instead of null, and a present value has its
	 * surrounding whitespace stripped; the property is looked up twice, once for the null test and
	 * once for the value.
	 */
	public static final String COMMUNICATION_PROTOCOL = RecRequestQueueMessages.getProperty("COMMUNICATION_PROTOCOL") != null
			? RecRequestQueueMessages.getProperty("COMMUNICATION_PROTOCOL").trim() : "";

	/**
	 * All message and path texts from here down are read once at class load and stay fixed while
	 * the class is loaded.
	 */
	public static final String RECORDING_REQUEST_RELATIVE_PATH = RecRequestQueueMessages.getProperty("RecReqQueueSystem.recordingRequestRelativePath");

	public static final String REC_REQ_FOR_RECORDING = RecRequestQueueMessages.getProperty("Rec_req_for_recording");

	public static final String DUE_TO_RCS_RM_Comm_FAILURE = RecRequestQueueMessages.getProperty("Due_To_RCS_RM_Comm_Failure");

	public static final String DUE_TO_RM_SERVICES_OFFLINE = RecRequestQueueMessages.getProperty("Due_To_RM_Services_Offline");

	public static final String FAILED_WITH_STATUS_CODE = RecRequestQueueMessages.getProperty("Failed_with_status_code");

	public static final String AND_ERROR = RecRequestQueueMessages.getProperty("And_error");

	public static final String RCS_RM_COMMUNICATION_SUCCEEDED = RecRequestQueueMessages.getProperty("RCS_RM_Communication_Succeeded");

	public static final String STOP_SYSTEM_XML_MESSAGE_ERROR = RecRequestQueueMessages.getProperty("Stop_system_XML_message_error");

	public static final String STOP_SYSTEM_CLEANER_FAILED = RecRequestQueueMessages.getProperty("Stop_system_cleaner_failed");

	public static final String APP = RecRequestQueueMessages.getProperty("Adi.App");

	public static final String REC_SELECTED_FOR_MESSAGING = RecRequestQueueMessages.getProperty("RecReqQueueSystem.recSelectedForMessage");

	public static final String REC_SENT_TO_RM = RecRequestQueueMessages.getProperty("RecReqQueueSystem.recSentToRM");

	public static final String REC_SENDING_TO_RM_FAILED = RecRequestQueueMessages.getProperty("RecReqQueueSystem.recSendingFailed");

	public static final String REC_QUEUE_SYSTEM_FAILED = RecRequestQueueMessages.getProperty("RecReqQueueSystem.recQueueSystemFailed");

	public static final String RETRYING_SENDING_TO_RM = RecRequestQueueMessages.getProperty("RecReqQueueSystem.retryingSendingToRm");

	/**
	 * This code and the one below are fixed numbers, not configuration; they only need to stay
	 * distinct from each other.
	 */
	public static final int RM_COMMUNICATION_FAILURE = 1;

	public static final int RM_RECORDING_LOCKED_FAILURE = 2;

	/**
	 * The unprocessed-record cleaner has its own interval and threshold keys, which are separate
	 * from the CLEANER_* pool settings above.
	 */
	public static final int UNPROCESSED_REC_CLEANER_SLEEP_INTERVAL = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.unprocessedRecCleanerSleepInterval");

	public static final int UNPROCESSED_REC_CLEANER_THRESHOLD = RecRequestQueueMessages.getPropertyAsInt("RecReqQueueSystem.unprocessedRecCleanerThreshold");

	static {
		// This block runs after every static field above it is set and before the prefixes and
		// queries below, because Java initialises static members in textual order.
		try {
			// The configured value goes through SecurityAgent.decode, and the result is wrapped in
			// a new String before it is stored.
			USER_NAME = new String(SecurityAgent.decode(RecRequestQueueMessages.getProperty("RecReqQueueSystem.ConnectionPool.userName")));
			PASSWORD = new String(SecurityAgent.decode(RecRequestQueueMessages.getProperty("RecReqQueueSystem.ConnectionPool.password")));
			// The keystore password follows the same decode path as the database credentials, so
			// all three need the same encoded form in the properties.
			KEYSTORE_PASS = new String(SecurityAgent.decode(RecRequestQueueMessages.getProperty("KEYSTORE_PASS")));
		} catch (Exception e) {
			// Any exception here becomes an unchecked exception thrown out of the initialiser. The
			// class then fails to load, and later uses of it fail instead of running with null
			// credentials.
			throw new RuntimeException(e);
		}
	}

	// Constants used for filtering the recordings based on RM_SCHEDULE restriction type
	public static final String RM_ID_PREFIX = "RM:";
	/**
	 * These two prefixes must match the 'RM:' and 'SCH:' literals in SELECT_UNPROCESSED_RECORDING.
	 * For RM_ID 7 and SCHEDULE_ID 42 that query yields the key RM:7SCH:42, with no separator
	 * between the RM id and the schedule prefix.
	 */
	public static final String SCHEDULE_ID_PREFIX = "SCH:";

	/*
	 * Database queries used to fetch the available recordings from the recording queue
	 */
	public static final String SELECT_UNPROCESSED_RECORDING =
			"SELECT 'RM:'||REC.RM_ID||'SCH:'||REC.SCHEDULE_ID AS VIRTUAL_RM_SCH_ID, "
					+ " REC.RECORDING_QUEUE_ID, REC.RECORDING_ID, REC.SCHEDULE_ID, REC.OFFSET_START_TIME, REC.OFFSET_END_TIME, REC.RECORDING_MODE, REC.PRIORITY, REC.PROVIDER_QA_CONTACT, "
					+ " REC.CATALOG_ENTRY, REC.BILLING_ID, REC.MPAA_RATING, REC.TV_RATING, REC.PROVIDER_ID, REC.PROVIDER_NAME, REC.PRODUCT, REC.CATEGORY, REC.AUDIO_TYPE, "
					+ " REC.MAX_COPIES, REC.PREVIEW_PERIOD, REC.REDUNDANCY_COUNT, REC.LICENCE_START_DATE, REC.LICENSE_END_DATE, REC.POOL_ID, REC.ASSET_ID, REC.TITLE_ASSET_ID, REC.MOVIE_ASSET_ID, "
					+ " REC.RM_ID, REC.PROGRAM_TITLE, REC.PROGRAM_DESCRIPTION, REC.VOD_START_TIME, REC.VOD_DURATION, REC.VOD_RESTRICTIONS, REC.RTI_START_TIME, REC.RTI_DURATION, "
					+ " REC.RTI_RESTRICTIONS, REC.QC_START_TIME, REC.QC_DURATION, REC.QC_RESTRICTIONS, REC.REQUEST_TYPE, REC.SCHEDULE_START_TIME, REC.SCHEDULE_END_TIME, "
					+ " REC.SCHEDULE_DURATION, REC.STATION_ID, REC.PROGRAM_ID, REC.HD_TV, REC.CC, REC.REPEAT, REC.RM_NAME, REC.RM_IP_ADDRESS, REC.RM_PORT, REC.EPISODE_TITLE, "
					+ " REC.STATION_OFFSET, REC.HEADEND_NAME, REC.CONTRACT_ID, REC.YEAR_PROGRAM, REC.ADVISORIES, "
					+ " REC.POSTER_ASSET_ID, REC.POSTER_IMAGE_NAME, REC.POSTER_DESCRIPTION, "
					+ " SCH.SCHEDULE_LANGUAGE, SCH.START_TIME, SCH.END_TIME, SCH.DURATION, SCH.PART_NUMBER, SCH.NO_OF_PARTS, SCH.STEREO, SCH.LIVE_TAPE_DELAY, SCH.SUBTITLED, "
					+ " SCH.PREMIERE_FINALE, SCH.JOINED_IN_PROGRESS, SCH.CABLE_IN_CLASSROOM, SCH.SAP, SCH.SEX_RATING, SCH.VIOLENCE_RATING, SCH.LANGUAGE_RATING, SCH.DIALOG_RATING, "
					+ " SCH.FV_RATING, SCH.ENHANCED, SCH.THREE_D, SCH.LETTERBOX, SCH.DVS, SCH.BLACKOUT, SCH.DOLBY, SCH.REQUEST_RECORD, "
					+ " SCH.USER_DATA1 SCH_USER_DATA1, SCH.USER_DATA2 SCH_USER_DATA2, SCH.USER_DATA3 SCH_USER_DATA3, SCH.USER_DATA4 SCH_USER_DATA4, "
					+ " SCH.USER_DATA5  SCH_USER_DATA5, SCH.USER_DATA6 SCH_USER_DATA6, SCH.USER_DATA7 SCH_USER_DATA7, "
					+ " SCH.USER_DATA8 SCH_USER_DATA8, SCH.USER_DATA9 SCH_USER_DATA9, SCH.USER_DATA10 SCH_USER_DATA10, SCH.USER_DATA11 SCH_USER_DATA11, "
					+ " PRG.LANGUAGE, PRG.TITLE, PRG.REDUCED_TITLE1, PRG.REDUCED_TITLE2, PRG.REDUCED_TITLE3, PRG.REDUCED_TITLE4, PRG.ALT_TITLE, PRG.REDUCED_DESCRIPTION1, "
					+ " PRG.REDUCED_DESCRIPTION2, PRG.REDUCED_DESCRIPTION3, PRG.REDUCED_DESCRIPTION4, PRG.ADVISORY_DESC1, PRG.ADVISORY_DESC2, PRG.ADVISORY_DESC3, PRG.ADVISORY_DESC4, "
					+ " PRG.ADVISORY_DESC5, PRG.ADVISORY_DESC6, PRG.GENRE_DESC1, PRG.GENRE_DESC2, PRG.GENRE_DESC3, PRG.GENRE_DESC4, PRG.GENRE_DESC5, PRG.GENRE_DESC6, PRG.DESCRIPTION1, "
					+ " PRG.DESCRIPTION2, PRG.STAR_RATING, PRG.RUN_TIME, PRG.COLOR_CODE, PRG.PROGRAM_LANGUAGE, PRG.COUNTRY_OF_ORIGIN, PRG.MADE_FOR_TV, PRG.SOURCE_TYPE, "
					+ " PRG.SHOW_TYPE, PRG.HOLIDAY, PRG.SYNDICATE_EPISODE_NUM, PRG.ALT_SYNDICATE_EPI_NUM, PRG.NET_SYN_SOURCE, PRG.NET_SYN_TYPE, PRG.ORG_STUDIO, PRG.GAME_DATETIME, "
					+ " PRG.GAME_TIMEZONE, PRG.ORG_AIR_DATE, PRG.UNIQUE_ID, PRG.USER_DATA1 PRG_USER_DATA1, PRG.USER_DATA2 PRG_USER_DATA2, PRG.USER_DATA3 PRG_USER_DATA3, PRG.USER_DATA4 PRG_USER_DATA4, "
					+ " PRG.USER_DATA5 PRG_USER_DATA5, PRG.USER_DATA6 PRG_USER_DATA6, PRG.USER_DATA7 PRG_USER_DATA7, PRG.USER_DATA8 PRG_USER_DATA8, PRG.USER_DATA9 PRG_USER_DATA9, PRG.USER_DATA10 PRG_USER_DATA10, "
					+ " PRG.USER_DATA11 PRG_USER_DATA11, PRG.USER_DATA12 PRG_USER_DATA12, PRG.USER_DATA13 PRG_USER_DATA13, "
					+ " STAT.STATION_NAME, STAT.TIME_ZONE, STAT.CALL_SIGN, STAT.CITY, STAT.STATE, STAT.ZIPCODE, STAT.COUNTRY, STAT.DMA_NAME, "
					+ " STAT.DMA_NUMBER, STAT.FCC_CHANNEL_NUM, STAT.AFFILIATION, STAT.USER_DATA1 STAT_USER_DATA1, STAT.USER_DATA2 STAT_USER_DATA2, STAT.USER_DATA3 STAT_USER_DATA3, "
					+ " STAT.USER_DATA4 STAT_USER_DATA4, STAT.USER_DATA5 STAT_USER_DATA5, STAT.USER_DATA6 STAT_USER_DATA6, STAT.USER_DATA7 STAT_USER_DATA7, "
					+ " STAT.USER_DATA8 STAT_USER_DATA8, STAT.USER_DATA9 STAT_USER_DATA9, STAT.USER_DATA10  STAT_USER_DATA10, "
					+ "SER.SERIES_ID SERIES_ID, "
					+ "HE.HEADEND_ID HE_HEADEND_ID, HE.COMMUNITY_NAME HE_COMMUNITY_NAME, HE.COUNTY_NAME HE_COUNTY_NAME, HE.COUNTY_SIZE HE_COUNTY_SIZE, "
					+ " HE.ST_COUNTY_CODE HE_ST_COUNTY_CODE, HE.STATE HE_STATE, HE.ZIPCODE  HE_ZIPCODE , HE.DMA_CODE HE_DMA_CODE, HE.DMA_NAME HE_DMA_NAME, "
					+ " HE.MSO_CODE HE_MSO_CODE, HE.DMA_RANK HE_DMA_RANK, HE.HEADEND_NAME HE_HEADEND_NAME, HE.HEADEND_LOCATION HE_HEADEND_LOCATION, "
					+ " HE.MSO_NAME  HE_MSO_NAME , HE.TIME_ZONE HE_TIME_ZONE" + " FROM " + " RECORDING_QUEUE REC JOIN RM ON REC.RM_ID = RM.RM_ID "
					+ " JOIN HEADEND HE ON RM.HEADEND_ID = HE.HEADEND_ID " + " LEFT OUTER JOIN SCHEDULE SCH ON SCH.SCHEDULE_ID = REC.SCHEDULE_ID "
					+ " LEFT OUTER JOIN PROGRAM PRG ON PRG.PROGRAM_ID = REC.PROGRAM_ID "
					+ " LEFT OUTER JOIN STATION STAT ON STAT.STATION_ID = REC.STATION_ID "
					+ " LEFT OUTER JOIN SERIES_PROGRAM_MAP SER ON PRG.PROGRAM_ID = SER.PROGRAM_ID" + " WHERE "
					+ " RM.OPERATIONAL_STATE = 1 AND RM.REQUESTED_STATE = 1 AND REC.STATE <> "
					+ RCSConstants.RecordingQueueState.SELECTED_FOR_SOMD_MESSAGING;

	/**
	 * This wraps the base select as a subquery, so the outer WHERE can test the VIRTUAL_RM_SCH_ID
	 * alias. In SQL a column alias cannot be referenced in the WHERE clause of the same query
	 * level.
	 */
	public static final String APPLY_FAILED_RM_SCHEDULE_RESTRICTION_PREFIX = "SELECT * FROM (";
	/**
	 * This ends in a bare WHERE, so it is meant to be followed directly by
	 * RM_SCH_COMBINATION_RESTR_PREFIX and its list.
	 */
	public static final String APPLY_FAILED_RM_SCHEDULE_RESTRICTION_SUFFIX = " ) WHERE ";
	/**
	 * A second wrapper caps the row count. When the inner query already ends in
	 * SELECT_RECORDING_ORDERBY, the cap keeps the first rows in that order, because Oracle assigns
	 * ROWNUM before an ORDER BY at the same level.
	 */
	public static final String APPLY_ROWNUM_RESTRICTION_PREFIX = "SELECT * FROM (";
	/**
	 * The limit number is appended after this suffix, so ROWNUM <= 50 keeps at most 50 rows.
	 */
	public static final String APPLY_ROWNUM_RESTRICTION_SUFFIX = " ) WHERE ROWNUM <= ";
	/**
	 * This wraps an already assembled recording query as REC_QUEUE_DETAIL, and REC_QUEUE_DETAIL.*
	 * keeps all of its columns, including aliases such as VIRTUAL_RM_SCH_ID.
	 */
	public static final String SELECT_CAST_PREFIX =
			"SELECT  REC_QUEUE_DETAIL.*, CC.FIRST_NAME, CC.LAST_NAME FROM (";
	/**
	 * Because this is a left join on cast credits, a queue row with three CAST entries comes back
	 * as three rows that differ only in FIRST_NAME and LAST_NAME, and a row with no cast appears
	 * once with null names.
	 */
	public static final String SELECT_CAST_SUFFIX =
			") REC_QUEUE_DETAIL LEFT OUTER JOIN CAST_CREDITS CC ON REC_QUEUE_DETAIL.PROGRAM_ID = CC.PROGRAM_ID "
					+ "AND CC.TYPE = 'CAST' ";

	/** Query for fetching the trial use fields */
	public static final String SELECT_TRIAL_USE_FIELDS_PREFIX =
			"SELECT QUEUE.RECORDING_QUEUE_ID, TUF.RECORDING_ID, TUF.ASSET_TYPE, TUF.NAME, TUF.VALUE_TYPE, TUF.VALUE, MAP.TABLE_NAME, MAP.COLUMN_NAME, MAP.MAPPING_ID "
					+ "FROM RECORDING_QUEUE QUEUE, REC_TRIAL_USE_FIELDS TUF "
					+ "LEFT OUTER JOIN ENTITY_MAPPING MAP ON TUF.MAPPING_ID = MAP.MAPPING_ID "
					+ "WHERE QUEUE.RECORDING_ID = TUF.RECORDING_ID AND QUEUE.RECORDING_QUEUE_ID IN (";
	/**
	 * The caller puts comma-separated RECORDING_QUEUE_ID values between prefix and suffix, giving
	 * for example IN (11,12). The ordering groups each queue entry's trial-use rows together.
	 */
	public static final String SELECT_TRIAL_USE_FIELDS_SUFFIX = ") ORDER BY QUEUE.RECORDING_QUEUE_ID";

	/**
	 * This joins the queue to PROGRAM_GENERIC values. Only rows whose mapping is also named in
	 * REC_TRIAL_USE_FIELDS with the generic value type for that recording are kept, and the
	 * mapping's table name is compared in upper case against PROGRAM.
	 */
	public static final String SELECT_PROGRAM_GENERIC_PREFIX =
			"SELECT QUEUE.RECORDING_QUEUE_ID, GEN.PROGRAM_ID, GEN.VALUE, GEN.MAPPING_ID, " + " MAP.ASSET_TYPE, MAP.TABLE_NAME, MAP.COLUMN_NAME, MAP.GENERIC_NAME, MAP.NAME FROM "
					+ " PROGRAM_GENERIC GEN, RECORDING_QUEUE QUEUE, ENTITY_MAPPING MAP, REC_TRIAL_USE_FIELDS TR WHERE "
					+ " QUEUE.PROGRAM_ID = GEN.PROGRAM_ID AND MAP.MAPPING_ID = GEN.MAPPING_ID AND MAP.TYPE = 3"
					+ " AND TR.RECORDING_ID = QUEUE.RECORDING_ID "
					+ "AND TR.VALUE_TYPE = " + RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE
					+ " AND UPPER(MAP.TABLE_NAME) = 'PROGRAM' AND " + " TR.MAPPING_ID = GEN.MAPPING_ID AND QUEUE.RECORDING_QUEUE_ID IN (";
	/**
	 * As with the trial-use query, the ID list goes between prefix and suffix, and the results
	 * come back ordered by queue ID.
	 */
	public static final String SELECT_PROGRAM_GENERIC_SUFFIX = ") ORDER BY QUEUE.RECORDING_QUEUE_ID";

	/**
	 * This mirrors the program generic query but joins SCHEDULE_GENERIC on the queue's SCHEDULE_ID
	 * and keeps only mappings whose table name is SCHEDULE.
	 */
	public static final String SELECT_SCHEDULE_GENERIC_PREFIX = "SELECT QUEUE.RECORDING_QUEUE_ID, GEN.SCHEDULE_ID, GEN.VALUE, GEN.MAPPING_ID, "
			+ " MAP.ASSET_TYPE, MAP.TABLE_NAME, MAP.COLUMN_NAME, MAP.GENERIC_NAME, MAP.NAME FROM "
			+ " SCHEDULE_GENERIC GEN, RECORDING_QUEUE QUEUE, ENTITY_MAPPING MAP, REC_TRIAL_USE_FIELDS TR WHERE "
			+ " QUEUE.SCHEDULE_ID = GEN.SCHEDULE_ID AND MAP.MAPPING_ID = GEN.MAPPING_ID AND MAP.TYPE = 3"
			+ " AND TR.RECORDING_ID = QUEUE.RECORDING_ID " + "AND TR.VALUE_TYPE = " + RCSConstants.TrialUseFieldType.GENERIC_FIELD_VALUE
			+ " AND UPPER(MAP.TABLE_NAME) = 'SCHEDULE' AND " + " TR.MAPPING_ID = GEN.MAPPING_ID AND QUEUE.RECORDING_QUEUE_ID IN (";
	/**
	 * The suffix closes the IN list and orders by queue ID, so results can be matched to queue
	 * entries in one pass.
	 */
	public static final String SELECT_SCHEDULE_GENERIC_SUFFIX = ") ORDER BY QUEUE.RECORDING_QUEUE_ID";
	/*
	 * Database queries used to filter restriction applied on RTM
	 */
	public static final String RM_IN_CONDITION_PREFIX = " AND REC.RM_ID IN ( ";
	/**
	 * Both RM conditions start with AND, so they attach directly to the base select's WHERE, which
	 * ends with the state test; the RM IDs are placed between prefix and suffix.
	 */
	public static final String RM_NOT_IN_CONDITION_PREFIX = " AND REC.RM_ID NOT IN ( ";
	/**
	 * This closing fragment is shared by the IN and NOT IN forms.
	 */
	public static final String RM_CONDITION_SUFFIX = " ) ";

	/*
	 * Database queries used to filter restriction applied on RTM+SCHEDULE combination
	 */
	public static final String RM_SCH_COMBINATION_RESTR_PREFIX = " VIRTUAL_RM_SCH_ID" + " NOT IN (";
	/**
	 * The key is a string, and these fragments add no quotes, so each item must be quoted by the
	 * caller, as in VIRTUAL_RM_SCH_ID NOT IN ('RM:7SCH:42') with the surrounding spaces. This
	 * fragment is valid only inside the APPLY_FAILED_RM_SCHEDULE_RESTRICTION wrapper.
	 */
	public static final String RM_SCH_COMBINATION_RESTR_SUFFIX = " ) ";

	/*
	 * Database queries used to filter restriction applied on Schedule
	 */
	public static final String SCHEDULE_NOT_IN_CONDITION_PREFIX = " AND REC.SCHEDULE_ID NOT IN ( ";
	/**
	 * The schedule exclusion also starts with AND and filters on REC.SCHEDULE_ID, so it goes at
	 * the base query level, not in the wrapper.
	 */
	public static final String SCHEDULE_CONDITION_SUFFIX = " ) ";
	/**
	 * These bracket strings allow grouped conditions to be built without literal parentheses
	 * scattered through caller code.
	 */
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";
	/**
	 * The column names are unqualified, so this works on the base select or on any wrapper whose
	 * column list still exposes SCHEDULE_START_TIME and RECORDING_QUEUE_ID.
	 */
	public static final String SELECT_RECORDING_ORDERBY = " ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID";

	/** Query for updating the rtm status */
	public static final String UPADTE_RTM_STATUS = "UPDATE RM SET OPERATIONAL_STATE = ? WHERE RM_ID = ?";

	/*
	 * Database queries used to to fetch the recording from the queue table
	 */
	/** Query for selecting the RTM which is in current online state */
	public static final String SELECT_ONLINE_RM = "SELECT RM_ID FROM RM WHERE OPERATIONAL_STATE = ? "
			+ " AND REQUESTED_STATE = ?";

	/** Query for updating the recording queue states */
	public static final String SET_STATE_IN_RECORDING_QUEUE =
			"UPDATE RECORDING_QUEUE SET STATE = ? " + "WHERE RECORDING_QUEUE_ID = ?";

	/**
	 * This prefix has no WHERE clause and would reset every queue row on its own. It is meant to
	 * be followed by WHERE_RM_ID_IN_CONDITION, the RM IDs and the suffix, for example ... WHERE
	 * REC.RM_ID IN (3,5).
	 */
	public static final String RESET_RECORDING_QUEUE_STATE_FOR_ALL_RTM_IDS_PREFIX = "UPDATE RECORDING_QUEUE REC "
			+ "SET REC.STATE = " + RCSConstants.RecordingQueueState.INITIAL_STATE;
	/**
	 * Here the RM IDs are numeric list items, not the quoted VIRTUAL_RM_SCH_ID keys.
	 */
	public static final String WHERE_RM_ID_IN_CONDITION = " WHERE REC.RM_ID IN (";
	/**
	 * The suffix only closes the IN list and adds no ordering or further filter.
	 */
	public static final String RESET_RECORDING_QUEUE_STATE_FOR_ALL_RTM_IDS_SUFFIX = ")";

	/** Query for deleting the recordings from the queue table, once processing is done */
	public static final String DELETE_FROM_RECORDING_QUEUE = "DELETE FROM RECORDING_QUEUE WHERE RECORDING_QUEUE_ID = ?";

	/** Query for inserting a log into the RECORDING_LOG table */
	public static final String INSERT_INTO_RECORDING_LOG = "INSERT INTO RECORDING_LOG "
			+ "(RECORDING_LOG_ID, RECORDING_ID, LOG_MESSAGE, CREATED_BY, UPDATED_BY, CREATE_DATE, UPDATE_DATE) "
			+ "(SELECT RECORDING_LOG_SEQ.NEXTVAL, ?, ?, ?, ?, "
			+ "CURRENT_TIMESTAMP, "
			+ "CURRENT_TIMESTAMP "
			+ "FROM  RECORDING REC WHERE REC.RECORDING_ID = ? ) ";

	/**
	 * This component name and the creator label below are plain literals, not values loaded from
	 * configuration.
	 */
	public static final String RCS_COMPONENT_NAME = "RCS";

	/**
	 * This is the fixed label for rows the queue system writes, suited to the CREATED_BY and
	 * UPDATED_BY parameters of INSERT_INTO_RECORDING_LOG.
	 */
	public static final String REC_QUEUE_SYSTEM_CREATED_BY = "Recording Request Queuing System";
	/**
	 * This is the separator for the ID lists placed inside the IN (...) fragments above.
	 */
	public static final String COMMA = ",";
	/**
	 * This is a fixed marker string compared as written; it does not come from configuration.
	 */
	public static final String STOP = "STOP";

	/**
	 * This is a literal token compared as written; it does not come from configuration.
	 */
	public static final String ALL = "ALL";

	/**
	 * The date-only pattern gives a four-digit year, then the month and day, each two digits and
	 * joined by hyphens.
	 */
	public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * The date-time pattern adds a literal T and a 24-hour time with seconds, with no zone or
	 * fraction.
	 */
	public static final SimpleDateFormat DATE_TIME_FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * The three request type codes are distinct small integers, so any comparison must use these
	 * constants instead of spelling out the numbers.
	 */
	public static final int CREATE_REQUEST_TYPE = 1;
	public static final int UPDATE_REQUEST_TYPE = 2;
	public static final int DELETE_REQUEST_TYPE = 3;


	/** Default asset names for the dummy asset to be used in recording request */
	public static final String PACKAGE_ASSET_NAME = "package";
	/**
	 * Each asset name equals its class string, so the four dummy assets are told apart by both
	 * fields taking the same value.
	 */
	public static final String PACKAGE_ASSET_CLASS = "package";
	public static final String TITLE_ASSET_NAME = "title";
	public static final String TITLE_ASSET_CLASS = "title";
	public static final String MOVIE_ASSET_NAME = "movie";
	public static final String MOVIE_ASSET_CLASS = "movie";
	public static final String POSTER_ASSET_NAME = "poster";
	public static final String POSTER_ASSET_CLASS = "poster";

	/**
	 * This name and value are fixed literals, so every request built with them declares the same
	 * metadata specification value.
	 */
	public static final String META_DATA_SPEC_VERSION_NAME = "Metadata_Spec_Version";
	public static final String META_DATA_SPEC_VERSION_VALUE = "CableLabsVOD1.1";
	/**
	 * These are attribute name strings, spelled with the capitalisation and underscores used in
	 * the request message, so they must match the receiving side exactly.
	 */
	public static final String CONTENT_TYPE_NAME = "Content_Type";
	public static final String RTI_CONTENT_TYPE = "RealTime";
	public static final String TYPE_NAME = "Type";
	public static final String TITLE_NAME = "Title";
	public static final String TITLE_BRIEF_NAME = "Title_Brief";
	public static final String EPISODE_NAME = "Episode_Name";
	public static final String EPISODE_ID = "Episode_ID";
	public static final String SUMMARY_SHORT = "Summary_Short";
	public static final String SUMMARY_MEDIUM = "Summary_Medium";
	public static final String SUMMARY_LONG = "Summary_Long";
	public static final String RATING = "Rating";
	public static final String ADVISORIES = "Advisories";
	public static final String RUN_TIME = "Run_Time";
	public static final String DISPLAY_RUN_TIME = "Display_Run_Time";
	public static final String YEAR = "Year";
	public static final String ACTORS = "Actors";
	public static final String CATEGORY = "Category";
	public static final String BILLING_ID = "Billing_ID";
	public static final String LICENSING_WINDOW = "Licensing_Window";
	public static final String PREVIEW_PERIOD = "Preview_Period";
	public static final String PROVIDER_QA_CONTACT = "Provider_QA_Contact";
	public static final String START_TIME = "Start_Time";
	public static final String END_TIME = "End_Time";
	public static final String CHANNEL_ID = "Channel_ID";
	public static final String PROGRAM_ID = "Program_ID";
	public static final String PROGRAM_NAME = "Program_Name";
	public static final String REPEAT = "Repeat";
	public static final String CONTRACT_ID = "Contract_ID";
	public static final String RECORDING_REGIONS = "Recording_Regions";
	public static final String PLAY_BACK_WINDOWS = "Play_Back_Windows";

	/**
	 * These attribute names cover copy, retention and priority settings, which line up with queue
	 * columns such as MAX_COPIES, REDUNDANCY_COUNT and PRIORITY in the base select.
	 */
	public static final String MAX_COPIES = "Max_Copies";
	public static final String REDUNDANCY_COUNT = "Redundancy_Count";
	public static final String DELETE_TIME = "Delete_Time";
	public static final String REF_COUNT = "Ref_Count";
	public static final String RECORD_PRIORITY = "Record_Priority";
	public static final String CATALOG_ENTRY = "Catalog_Entry";
	public static final String PURGE_TIME = "Purge_Time";

	/**
	 * The HDContent spelling has no underscore, unlike most names in this group.
	 */
	public static final String AUDIO_TYPE = "Audio_Type";
	public static final String HD_CONTENT = "HDContent";

	/**
	 * SUGGESTED_PRICE_VALUE gives a fixed zero price string instead of a value read from the
	 * queue.
	 */
	public static final String CONTENT_FILE_SIZE = "Content_FileSize";
	public static final String CONTENT_CHECK_SUM = "Content_CheckSum";
	public static final String SUGGESTED_PRICE = "Suggested_Price";
	public static final String SUGGESTED_PRICE_VALUE = "0.00";

	/**
	 * This is a single attribute name with no companion value constant here.
	 */
	public static final String VERB = "Verb";

	/**
	 * The spelled-out value contains a space, unlike the attribute names around it.
	 */
	public static final String DOLBY_DIGITAL = "Dolby Digital";
	public static final String CLOSED_CAPTIONING = "Closed_Captioning";

	/**
	 * The major and minor versions are strings, so they are used as text and not parsed as
	 * numbers.
	 */
	public static final String MAJOR_VERSION = "1";
	public static final String MINOR_VERSION = "0";

	/**
	 * These names sit next to the POSTER_IMAGE_NAME and POSTER_DESCRIPTION queue columns selected
	 * in the base query.
	 */
	public static final String POSTER_IMAGE_NAME = "Poster_ImageName";
	public static final String POSTER_DESCRIPTION = "Poster_Description";

	/**
	 * These upper-case table names match the UPPER(MAP.TABLE_NAME) comparisons in the generic
	 * queries.
	 */
	public static final String SCHEDULE_TABLE = "SCHEDULE";
	public static final String PROGRAM_TABLE = "PROGRAM";
	public static final String STATION_TABLE = "STATION";
	public static final String HEADEND_TABLE = "HEADEND";
	/** Start RECORDING_QUEUE Table column names */
	public static final String SCHEDULE_ID = "Schedule_ID";
	/** End RECORDING_QUEUE Table column names */
	/** Start SCHEDULE Table column names */
	public static final String SCHEDULE_LANGUAGE_COLUMN = "SCHEDULE_LANGUAGE";
	/**
	 * Most schedule names here are unaliased SCH columns in the base select, so they can be read
	 * from its result directly. TV_RATING, HD_TV, CC and REPEAT are the exceptions, since those
	 * are selected from REC.
	 */
	public static final String START_TIME_COLUMN = "START_TIME";
	public static final String END_TIME_COLUMN = "END_TIME";
	public static final String DURATION_COLUMN = "DURATION";
	public static final String TV_RATING_COLUMN = "TV_RATING";
	public static final String HD_TV_COLUMN = "HD_TV";
	public static final String PART_NUMBER_COLUMN = "PART_NUMBER";
	public static final String NO_OF_PARTS_COLUMN = "NO_OF_PARTS";
	public static final String CC_COLUMN = "CC";
	public static final String STEREO_COLUMN = "STEREO";
	public static final String LIVE_TAPE_DELAY_COLUMN = "LIVE_TAPE_DELAY";
	public static final String SUBTITLED_COLUMN = "SUBTITLED";
	public static final String PREMIERE_FINALE_COLUMN = "PREMIERE_FINALE";
	public static final String JOINED_IN_PROGRESS_COLUMN = "JOINED_IN_PROGRESS";
	public static final String CABLE_IN_CLASSROOM_COLUMN = "CABLE_IN_CLASSROOM";
	public static final String SAP_COLUMN = "SAP";
	public static final String SEX_RATING_COLUMN = "SEX_RATING";
	public static final String VIOLENCE_RATING_COLUMN = "VIOLENCE_RATING";
	public static final String LANGUAGE_RATING_COLUMN = "LANGUAGE_RATING";
	public static final String DIALOG_RATING_COLUMN = "DIALOG_RATING";
	public static final String FV_RATING_COLUMN = "FV_RATING";
	public static final String ENHANCED_COLUMN = "ENHANCED";
	public static final String THREE_D_COLUMN = "THREE_D";
	public static final String LETTERBOX_COLUMN = "LETTERBOX";
	public static final String DVS_COLUMN = "DVS";
	public static final String REPEAT_COLUMN = "REPEAT";
	public static final String BLACKOUT_COLUMN = "BLACKOUT";
	public static final String DOLBY_COLUMN = "DOLBY";
	public static final String REQUEST_RECORD_COLUMN = "REQUEST_RECORD";
	/** End SCHEDULE Table column names */
	/** START PROGRAM Table column names */
	public static final String PROGRAM_ID_COLUMN = "PROGRAM_ID";
	/**
	 * These program names are unaliased PRG columns in the base select. PROGRAM_ID, EPISODE_TITLE,
	 * YEAR_PROGRAM and MPAA_RATING are selected from REC instead.
	 */
	public static final String LANGUAGE_COLUMN = "LANGUAGE";
	public static final String TITLE_COLUMN = "TITLE";
	public static final String REDUCED_TITLE1_COLUMN = "REDUCED_TITLE1";
	public static final String REDUCED_TITLE2_COLUMN = "REDUCED_TITLE2";
	public static final String REDUCED_TITLE3_COLUMN = "REDUCED_TITLE3";
	public static final String REDUCED_TITLE4_COLUMN = "REDUCED_TITLE4";
	public static final String ALT_TITLE_COLUMN = "ALT_TITLE";
	public static final String REDUCED_DESCRIPTION1_COLUMN = "REDUCED_DESCRIPTION1";
	public static final String REDUCED_DESCRIPTION2_COLUMN = "REDUCED_DESCRIPTION2";
	public static final String REDUCED_DESCRIPTION3_COLUMN = "REDUCED_DESCRIPTION3";
	public static final String REDUCED_DESCRIPTION4_COLUMN = "REDUCED_DESCRIPTION4";
	public static final String ADVISORY_DESC1_COLUMN = "ADVISORY_DESC1";
	public static final String ADVISORY_DESC2_COLUMN = "ADVISORY_DESC2";
	public static final String ADVISORY_DESC3_COLUMN = "ADVISORY_DESC3";
	public static final String ADVISORY_DESC4_COLUMN = "ADVISORY_DESC4";
	public static final String ADVISORY_DESC5_COLUMN = "ADVISORY_DESC5";
	public static final String ADVISORY_DESC6_COLUMN = "ADVISORY_DESC6";
	public static final String GENRE_DESC1_COLUMN = "GENRE_DESC1";
	public static final String GENRE_DESC2_COLUMN = "GENRE_DESC2";
	public static final String GENRE_DESC3_COLUMN = "GENRE_DESC3";
	public static final String GENRE_DESC4_COLUMN = "GENRE_DESC4";
	public static final String GENRE_DESC5_COLUMN = "GENRE_DESC5";
	public static final String GENRE_DESC6_COLUMN = "GENRE_DESC6";
	public static final String DESCRIPTION1_COLUMN = "DESCRIPTION1";
	public static final String DESCRIPTION2_COLUMN = "DESCRIPTION2";
	public static final String YEAR_PROGRAM_COLUMN = "YEAR_PROGRAM";
	public static final String MPAA_RATING_COLUMN = "MPAA_RATING";
	public static final String STAR_RATING_COLUMN = "STAR_RATING";
	public static final String RUN_TIME_COLUMN = "RUN_TIME";
	public static final String COLOR_CODE_COLUMN = "COLOR_CODE";
	public static final String PROGRAM_LANGUAGE_COLUMN = "PROGRAM_LANGUAGE";
	public static final String COUNTRY_OF_ORIGIN_COLUMN = "COUNTRY_OF_ORIGIN";
	public static final String MADE_FOR_TV_COLUMN = "MADE_FOR_TV";
	public static final String SOURCE_TYPE_COLUMN = "SOURCE_TYPE";
	public static final String SHOW_TYPE_COLUMN = "SHOW_TYPE";
	public static final String HOLIDAY_COLUMN = "HOLIDAY";
	public static final String SYNDICATE_EPISODE_NUM_COLUMN = "SYNDICATE_EPISODE_NUM";
	public static final String ALT_SYNDICATE_EPI_NUM_COLUMN = "ALT_SYNDICATE_EPI_NUM";
	public static final String EPISODE_TITLE_COLUMN = "EPISODE_TITLE";
	public static final String NET_SYN_SOURCE_COLUMN = "NET_SYN_SOURCE";
	public static final String NET_SYN_TYPE_COLUMN = "NET_SYN_TYPE";
	public static final String ORG_STUDIO_COLUMN = "ORG_STUDIO";
	public static final String GAME_DATETIME_COLUMN = "GAME_DATETIME";
	public static final String GAME_TIMEZONE_COLUMN = "GAME_TIMEZONE";
	public static final String ORG_AIR_DATE_COLUMN = "ORG_AIR_DATE";
	public static final String UNIQUE_ID_COLUMN = "UNIQUE_ID";
	/** END PROGRAM Table column names */
	/** START STATION Table column names */
	public static final String STATION_ID_COLUMN = "STATION_ID";
	/**
	 * In the base result, unaliased STATE, ZIPCODE, DMA_NAME and TIME_ZONE belong to the station.
	 * The headend copies of those columns are renamed with an HE_ prefix, and STATION_ID is
	 * selected from REC.
	 */
	public static final String STATION_NAME_COLUMN = "STATION_NAME";
	public static final String TIME_ZONE_COLUMN = "TIME_ZONE";
	public static final String CALL_SIGN_COLUMN = "CALL_SIGN";
	public static final String CITY_COLUMN = "CITY";
	public static final String STATE_COLUMN = "STATE";
	public static final String ZIPCODE_COLUMN = "ZIPCODE";
	public static final String COUNTRY_COLUMN = "COUNTRY";
	public static final String DMA_NAME_COLUMN = "DMA_NAME";
	public static final String DMA_NUMBER_COLUMN = "DMA_NUMBER";
	public static final String SERIES_ID_COLUMN = "SERIES_LINK";
	public static final String FCC_CHANNEL_NUM_COLUMN = "FCC_CHANNEL_NUM";
	public static final String AFFILIATION_COLUMN = "AFFILIATION";
	/** END STATION Table column names */

	public static final String PROGRAM_USER_DATA1 = "USER_DATA1";
	/**
	 * The program, schedule and station groups all hold the same bare USER_DATAn strings, so a
	 * value alone does not identify its table. The base select exposes these columns as PRG_, SCH_
	 * and STAT_ aliases.
	 */
	public static final String PROGRAM_USER_DATA2 = "USER_DATA2";
	public static final String PROGRAM_USER_DATA3 = "USER_DATA3";
	public static final String PROGRAM_USER_DATA4 = "USER_DATA4";
	public static final String PROGRAM_USER_DATA5 = "USER_DATA5";
	public static final String PROGRAM_USER_DATA6 = "USER_DATA6";
	public static final String PROGRAM_USER_DATA7 = "USER_DATA7";
	public static final String PROGRAM_USER_DATA8 = "USER_DATA8";
	public static final String PROGRAM_USER_DATA9 = "USER_DATA9";
	public static final String PROGRAM_USER_DATA10 = "USER_DATA10";
	public static final String PROGRAM_USER_DATA11 = "USER_DATA11";
	public static final String PROGRAM_USER_DATA12 = "USER_DATA12";
	public static final String PROGRAM_USER_DATA13 = "USER_DATA13";
	public static final String SCHEDULE_USER_DATA1 = "USER_DATA1";
	public static final String SCHEDULE_USER_DATA2 = "USER_DATA2";
	public static final String SCHEDULE_USER_DATA3 = "USER_DATA3";
	public static final String SCHEDULE_USER_DATA4 = "USER_DATA4";
	public static final String SCHEDULE_USER_DATA5 = "USER_DATA5";
	public static final String SCHEDULE_USER_DATA6 = "USER_DATA6";
	public static final String SCHEDULE_USER_DATA7 = "USER_DATA7";
	public static final String SCHEDULE_USER_DATA8 = "USER_DATA8";
	public static final String SCHEDULE_USER_DATA9 = "USER_DATA9";
	public static final String SCHEDULE_USER_DATA10 = "USER_DATA10";
	public static final String SCHEDULE_USER_DATA11 = "USER_DATA11";
	public static final String STATION_USER_DATA1 = "USER_DATA1";
	public static final String STATION_USER_DATA2 = "USER_DATA2";
	public static final String STATION_USER_DATA3 = "USER_DATA3";
	public static final String STATION_USER_DATA4 = "USER_DATA4";
	public static final String STATION_USER_DATA5 = "USER_DATA5";
	public static final String STATION_USER_DATA6 = "USER_DATA6";
	public static final String STATION_USER_DATA7 = "USER_DATA7";
	public static final String STATION_USER_DATA8 = "USER_DATA8";
	public static final String STATION_USER_DATA9 = "USER_DATA9";
	public static final String STATION_USER_DATA10 = "USER_DATA10";


	/** START HEADEND Table column names */
	public static final String HE_HEADEND_ID = "HEADEND_ID";
	/**
	 * These hold bare HEADEND column names. The base select exposes the same columns under
	 * HE_-prefixed aliases, such as HE_COMMUNITY_NAME, and unaliased HEADEND_NAME in that result
	 * comes from REC.
	 */
	public static final String HE_COMMUNITY_NAME = "COMMUNITY_NAME";
	public static final String HE_COUNTY_NAME = "COUNTY_NAME";
	public static final String HE_COUNTY_SIZE = "COUNTY_SIZE";
	public static final String HE_ST_COUNTY_CODE = "ST_COUNTY_CODE";
	public static final String HE_STATE = "STATE";
	public static final String HE_ZIPCODE = "ZIPCODE";
	public static final String HE_DMA_CODE = "DMA_CODE";
	public static final String HE_DMA_NAME = "DMA_NAME";
	public static final String HE_MSO_CODE = "MSO_CODE";
	public static final String HE_DMA_RANK = "DMA_RANK";
	public static final String HEADEND_NAME = "HEADEND_NAME";
	public static final String HEADEND_LOCATION = "HEADEND_LOCATION";
	public static final String HE_MSO_NAME = "MSO_NAME";
	public static final String HE_TIME_ZONE = "TIME_ZONE";
	/** END HEADEND Table column names */
}
