package com.sysavio.tstv.rcs.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.sysavio.tstv.rcs.listener.ConfigReader;

/**
 * Constants of RCS: alarm/activity/log types, system users, severities,
 * priorities, recording statuses and request types, trial use field types,
 * event names, locks and the option lists put in application scope.
 */
public final class RCSConstants {

	private RCSConstants() {
	}

	// ___________________________________________________________________________
	// ALARM_ACTIVITYLOG types

	/** type of an alarm entry */
	public static final Byte TYPE_ALARM = 1;

	/** type of an activity entry */
	public static final Byte TYPE_ACTIVITY = 2;

	/** type of a log entry */
	public static final Byte TYPE_LOG = 3;

	// ___________________________________________________________________________
	// users of the background processes

	/** user of the sessions opened without a logged in user */
	public static final String SYSTEM_USER = "System";

	/** user of the EPG data download */
	public static final String EPG_DOWNLOAD_USER = "EpgDataDownload";

	/** user of the auto approve right execution */
	public static final String AUTO_APPROVE_RIGHT_EXECUTOR = "AutoApproveRightExecutor";

	/** user of the still image RM synchronisation */
	public static final String STILL_IMAGE_RM_SYNC_EXECUTOR = "StillImageRmSync";

	// ___________________________________________________________________________
	// asset id parts

	/** formats the pool id part (characters 5 to 8) of an asset id */
	public static final ZeroPaddedFormatter ASSET_ID_FORMATTER_5TO8 = new ZeroPaddedFormatter(4);

	/** formats the recording id part (characters 9 to 20) of an asset id */
	public static final ZeroPaddedFormatter ASSET_ID_FORMATTER_9TO20 = new ZeroPaddedFormatter(12);

	/** formats the schedule id part (characters 5 to 20) of a movie asset id */
	public static final ZeroPaddedFormatter ASSET_ID_FORMATTER_5TO20 = new ZeroPaddedFormatter(16);

	/**
	 * Formats a number left padded with zeros to a minimum width (thread safe).
	 */
	public static final class ZeroPaddedFormatter {
		private final String pattern;

		private ZeroPaddedFormatter(int width) {
			this.pattern = "%0" + width + "d";
		}

		public String format(long number) {
			return String.format(pattern, number);
		}
	}

	// ___________________________________________________________________________
	// severities

	/**
	 * Severity of an alarm; the code is stored in ALARM_ACTIVITYLOG.SEVERITY.
	 */
	public enum AlarmSeverity {
		Warning((byte) 1, "severity.warning"),
		Minor((byte) 2, "severity.minor"),
		Major((byte) 3, "severity.major"),
		Critical((byte) 4, "severity.critical"),
		Information((byte) 5, "severity.information");

		private final byte code;
		private final String labelKey;

		private AlarmSeverity(byte code, String labelKey) {
			this.code = code;
			this.labelKey = labelKey;
		}

		public byte getCode() {
			return code;
		}

		/** resource key of the severity label */
		public String getLabelKey() {
			return labelKey;
		}

		/** Returns the severity of the given code, null if unknown. */
		public static AlarmSeverity getAlarmSeverity(int code) {
			for (AlarmSeverity severity : values()) {
				if (severity.code == code) {
					return severity;
				}
			}
			return null;
		}
	}

	/**
	 * Severity codes, the same as {@link AlarmSeverity#getCode()}.
	 */
	public static final class SeverityConstant {
		private SeverityConstant() {
		}

		public static final Byte WARNING_SEVERITY = AlarmSeverity.Warning.getCode();
		public static final Byte MINOR_SEVERITY = AlarmSeverity.Minor.getCode();
		public static final Byte MAJOR_SEVERITY = AlarmSeverity.Major.getCode();
		public static final Byte CRITICAL_SEVERITY = AlarmSeverity.Critical.getCode();
		public static final Byte INFORMATION_SEVERITY = AlarmSeverity.Information.getCode();
	}

	// ___________________________________________________________________________
	// recordings

	/**
	 * Recording priorities (sent to the RM as Record_Priority).
	 */
	public static final class PriorityConstant {
		private PriorityConstant() {
		}

		/** search value: any priority */
		public static final Byte ALL_PRIORITY = -1;
		public static final Byte LOW_PRIORITY = 0;
		public static final Byte MEDIUM_PRIORITY = 1;
		public static final Byte HIGH_PRIORITY = 2;
	}

	/**
	 * Recording status search values.
	 */
	public static final class StatusConstant {
		private StatusConstant() {
		}

		/** search value: any status but deleted */
		public static final Byte ALL_STATUS = 0;
	}

	/**
	 * Status of a recording, stored in RECORDING.STATUS.
	 */
	public enum RecordingStatus {
		Deleted(1, "Deleted"),
		Scheduled(2, "Scheduled"),
		Current(3, "Current"),
		Success(4, "Success"),
		Failed(5, "Failed"),
		PartialSuccess(6, "Partial Success");

		private final int intValue;
		private final String label;

		private RecordingStatus(int intValue, String label) {
			this.intValue = intValue;
			this.label = label;
		}

		public int getIntValue() {
			return intValue;
		}

		/** display text of the status */
		public String getLabel() {
			return label;
		}

		/** Returns the status of the given code, null if unknown. */
		public static RecordingStatus getRecordingStatus(int intValue) {
			for (RecordingStatus status : values()) {
				if (status.intValue == intValue) {
					return status;
				}
			}
			return null;
		}
	}

	/**
	 * States of a RECORDING_QUEUE entry.
	 */
	public static final class RecordingQueueState {
		private RecordingQueueState() {
		}

		public static final Byte INITIAL_STATE = 0;
		public static final Byte SELECTED_FOR_SOMD_MESSAGING = 1;
	}

	/**
	 * Request types of a RECORDING_QUEUE entry (same values as RecRequestQueueConstants).
	 */
	public static final class RecordingRequestType {
		private RecordingRequestType() {
		}

		public static final Byte CREATE_REQUEST = 1;
		public static final Byte UPDATE_REQUEST = 2;
		public static final Byte DELETE_REQUEST = 3;
		public static final Byte STOP_REQUEST = 4;
	}

	/**
	 * Database resource locks (PROCESSTSTV.RESOURCELOCK).
	 */
	public enum ResourceLockEnum {
		RECORDINGS_RESOURCE_LOCK
	}

	// ___________________________________________________________________________
	// trial use fields

	/**
	 * Value types of a trial use field (ENTITY_MAPPING.TYPE for the mappings).
	 */
	public static final class TrialUseFieldType {
		private TrialUseFieldType() {
		}

		public static final Integer DYNAMIC_FIELD_VALUE = 1;
		public static final Integer NAME_VALUE_FIELD_VALUE = 2;
		public static final Integer GENERIC_FIELD_VALUE = 3;
	}

	/**
	 * Asset types of a trial use field.
	 */
	public static final class TrialUseFieldAssetType {
		private TrialUseFieldAssetType() {
		}

		public static final Integer PACKAGE_ASSET_VALUE = 0;
		public static final Integer TITLE_ASSET_VALUE = 1;
		public static final Integer MOVIE_ASSET_VALUE = 2;
		public static final Integer POSTER_ASSET_VALUE = 3;
	}

	// ___________________________________________________________________________
	// event names (stored in ALARM_ACTIVITYLOG.EVENT_NAME as display text)

	public static final class EventNameKey {
		private EventNameKey() {
		}

		public static final String CONFIGURATION = "Configuration";
		public static final String CONTRACTS = "Contracts";
		public static final String COPYRIGHT_HOLDER = "Copyright Holder";
		public static final String EPG_ADAPTER = "EPG Adapter";
		public static final String EPG_DOWNLOAD = "EPG Download";
		public static final String IMAGE_REPOSITORY = "Image Repository";
		public static final String RECORDINGS = "Recordings";
		public static final String RECORDINGS_RULES = "Recording Rules";
		public static final String RIGHTS = "Rights";
		public static final String ROLE_TASKS = "Role Tasks";
		public static final String SYSTEM = "System";
		public static final String USER_TASKS = "User Tasks";

		static final String[] ALL = { CONFIGURATION, CONTRACTS, COPYRIGHT_HOLDER, EPG_ADAPTER,
				EPG_DOWNLOAD, IMAGE_REPOSITORY, RECORDINGS, RECORDINGS_RULES, RIGHTS, ROLE_TASKS,
				SYSTEM, USER_TASKS };
	}

	// ___________________________________________________________________________
	// locks serialising "count against the licence, then add"

	/**
	 * JVM wide lock whose unlock() is ignored by a thread not holding it
	 * (callers unlock in finally blocks also reached before lock()).
	 */
	private static final class AddLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;

		@Override
		public void unlock() {
			if (isHeldByCurrentThread()) {
				super.unlock();
			}
		}
	}

	public static final class ChannelConfig {
		private ChannelConfig() {
		}

		public static final Lock ADD_CHANNEL_LOCK = new AddLock();
	}

	public static final class RMConfig {
		private RMConfig() {
		}

		public static final Lock ADD_RM_LOCK = new AddLock();
	}

	public static final class RTCConfig {
		private RTCConfig() {
		}

		public static final Lock ADD_RTC_LOCK = new AddLock();
	}

	public static final class AdiXmlSites {
		private AdiXmlSites() {
		}

		public static final Lock ADD_ADI_XML_SITES_LOCK = new AddLock();
	}

	// ___________________________________________________________________________
	// option lists put in application scope by the context listener

	/**
	 * Option lists of the pages (ids are the values the forms and DAOs expect).
	 * Options with a resource key also get the resolved label.
	 */
	public static final class ContextConstants {
		private ContextConstants() {
		}

		public static final ArrayList<OptionItem> PRIORITY_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> SEVERITY_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> AM_PM_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> HOURS_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> HOURS24_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> MINUTES_SECONDS_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> HOURS24_WITH_EMPTY_OPTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> MINUTES_SECONDS_WITH_EMPTY_OPTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> MINUTES_SECONDS_WITH_EMPTY_NON_ZERO_OPTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> OPERATIONAL_STATE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> RCS_OPERATIONAL_STATE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> REQUESTED_STATE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> RESTRICTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> RECORDING_MODE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> DAY_OF_WEEK_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> STATUS_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> ALL_YES_NO_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> LIVE_YES_NO_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> AUTO_APPROVE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> STATE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> EVENT_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> RM_TYPE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> CHANNEL_LOCATION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> TRIAL_USE_FIELD_TYPE_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> TRIAL_USE_FIELD_TYPE_ASSET_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> PROGRAM_GUIDE_12HOURS_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> PROGRAM_GUIDE_24HOURS_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> PROGRAM_GUIDE_SORY_BY_OPTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> SORT_DIRECTION_OPTION_LIST = new ArrayList<OptionItem>();
		public static final ArrayList<OptionItem> ACCESSIBLE_RM_LIST = new ArrayList<OptionItem>();

		private static final String ALL = "All";

		static {
			PRIORITY_LIST.add(value(String.valueOf(PriorityConstant.LOW_PRIORITY), "Low"));
			PRIORITY_LIST.add(value(String.valueOf(PriorityConstant.MEDIUM_PRIORITY), "Medium"));
			PRIORITY_LIST.add(value(String.valueOf(PriorityConstant.HIGH_PRIORITY), "High"));

			SEVERITY_LIST.add(value("ALL", ALL));
			for (AlarmSeverity severity : AlarmSeverity.values()) {
				SEVERITY_LIST.add(key(String.valueOf(severity.getCode()), severity.getLabelKey()));
			}

			AM_PM_LIST.add(value("AM", "AM"));
			AM_PM_LIST.add(value("PM", "PM"));

			for (int hour = 1; hour <= 12; hour++) {
				HOURS_LIST.add(value(String.valueOf(hour), String.valueOf(hour)));
			}

			HOURS24_WITH_EMPTY_OPTION_LIST.add(value("", ""));
			for (int hour = 0; hour < 24; hour++) {
				OptionItem item = value(String.valueOf(hour), twoDigits(hour));
				HOURS24_LIST.add(item);
				HOURS24_WITH_EMPTY_OPTION_LIST.add(item);
			}

			MINUTES_SECONDS_WITH_EMPTY_OPTION_LIST.add(value("", ""));
			MINUTES_SECONDS_WITH_EMPTY_NON_ZERO_OPTION_LIST.add(value("", ""));
			for (int minute = 0; minute < 60; minute++) {
				OptionItem item = value(String.valueOf(minute), twoDigits(minute));
				MINUTES_SECONDS_LIST.add(item);
				MINUTES_SECONDS_WITH_EMPTY_OPTION_LIST.add(item);
				if (minute > 0) {
					MINUTES_SECONDS_WITH_EMPTY_NON_ZERO_OPTION_LIST.add(item);
				}
			}

			OPERATIONAL_STATE_LIST.add(key("0", "operationalState.offline"));
			OPERATIONAL_STATE_LIST.add(key("1", "operationalState.online"));
			OPERATIONAL_STATE_LIST.add(key("2", "operationalState.downForMaintenance"));
			RCS_OPERATIONAL_STATE_LIST.addAll(OPERATIONAL_STATE_LIST);

			REQUESTED_STATE_LIST.add(key("1", "operationalState.online"));
			REQUESTED_STATE_LIST.add(key("0", "operationalState.offline"));

			RESTRICTION_LIST.add(value("ALL", "ALL"));
			RESTRICTION_LIST.add(value("Fast Forward", "Fast Forward"));
			RESTRICTION_LIST.add(value("Rewind", "Rewind"));
			RESTRICTION_LIST.add(value("Pause", "Pause"));

			RECORDING_MODE_LIST.add(value("RTI", "RTI"));
			RECORDING_MODE_LIST.add(value("VOD", "VOD"));
			RECORDING_MODE_LIST.add(value("RTI & VOD", "RTI & VOD"));
			RECORDING_MODE_LIST.add(value("QC", "QC"));

			String[] days = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
			StringBuilder allDays = new StringBuilder();
			for (String day : days) {
				if (allDays.length() > 0) {
					allDays.append(',');
				}
				allDays.append(day);
			}
			DAY_OF_WEEK_LIST.add(value(allDays.toString(), "All days"));
			for (String day : days) {
				DAY_OF_WEEK_LIST.add(value(day, day.charAt(0) + day.substring(1).toLowerCase()));
			}

			STATUS_LIST.add(value(String.valueOf(StatusConstant.ALL_STATUS), ALL));
			for (RecordingStatus status : RecordingStatus.values()) {
				STATUS_LIST.add(value(String.valueOf(status.getIntValue()), status.getLabel()));
			}

			ALL_YES_NO_LIST.add(value("", ALL));
			ALL_YES_NO_LIST.add(key("Y", "global.yes"));
			ALL_YES_NO_LIST.add(key("N", "global.no"));

			LIVE_YES_NO_LIST.add(value("", ALL));
			LIVE_YES_NO_LIST.add(key("Live", "global.yes"));
			LIVE_YES_NO_LIST.add(key("Tape", "global.no"));

			AUTO_APPROVE_LIST.add(key("0", "global.no"));
			AUTO_APPROVE_LIST.add(key("1", "global.yes"));
			AUTO_APPROVE_LIST.add(key("2", "global.epgDriven"));

			STATE_LIST.add(key("1", "common.state.active"));
			STATE_LIST.add(key("0", "common.state.inActive"));

			EVENT_LIST.add(value("ALL", ALL));
			for (String eventName : EventNameKey.ALL) {
				EVENT_LIST.add(value(eventName, eventName));
			}

			for (String rmType : new String[] { "ETV", "ISA", "L2V", "CMI", "CMI-ABR" }) {
				RM_TYPE_LIST.add(value(rmType, rmType));
			}

			CHANNEL_LOCATION_LIST.add(value("Local", "Local"));
			CHANNEL_LOCATION_LIST.add(value("Remote", "Remote"));

			TRIAL_USE_FIELD_TYPE_LIST.add(value(TrialUseFieldType.NAME_VALUE_FIELD_VALUE.toString(), "Name/Value"));
			TRIAL_USE_FIELD_TYPE_LIST.add(value(TrialUseFieldType.DYNAMIC_FIELD_VALUE.toString(), "Dynamic"));
			TRIAL_USE_FIELD_TYPE_LIST.add(value(TrialUseFieldType.GENERIC_FIELD_VALUE.toString(), "Generic"));

			TRIAL_USE_FIELD_TYPE_ASSET_LIST.add(value(TrialUseFieldAssetType.PACKAGE_ASSET_VALUE.toString(), "Package"));
			TRIAL_USE_FIELD_TYPE_ASSET_LIST.add(value(TrialUseFieldAssetType.TITLE_ASSET_VALUE.toString(), "Title"));
			TRIAL_USE_FIELD_TYPE_ASSET_LIST.add(value(TrialUseFieldAssetType.MOVIE_ASSET_VALUE.toString(), "Movie"));
			TRIAL_USE_FIELD_TYPE_ASSET_LIST.add(value(TrialUseFieldAssetType.POSTER_ASSET_VALUE.toString(), "Poster"));

			// ids are the start times as the program guide formats them
			PROGRAM_GUIDE_12HOURS_LIST.add(value("Now", "Now"));
			PROGRAM_GUIDE_24HOURS_LIST.add(value("Now", "Now"));
			String timezoneId = "GMT";
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
			cal.clear();
			cal.set(2000, Calendar.JANUARY, 1);
			for (int hour = 0; hour < 24; hour++) {
				cal.set(Calendar.HOUR_OF_DAY, hour);
				String id = CommonUtils.formatCalendarTime(cal, timezoneId);
				int hour12 = hour % 12 == 0 ? 12 : hour % 12;
				PROGRAM_GUIDE_12HOURS_LIST.add(value(id, hour12 + ":00 " + (hour < 12 ? "AM" : "PM")));
				PROGRAM_GUIDE_24HOURS_LIST.add(value(id, twoDigits(hour) + ":00"));
			}

			PROGRAM_GUIDE_SORY_BY_OPTION_LIST.add(value("channelNumber", "Channel Number"));
			PROGRAM_GUIDE_SORY_BY_OPTION_LIST.add(value("callSign", "Call Sign"));
			PROGRAM_GUIDE_SORY_BY_OPTION_LIST.add(value("affiliation", "Affiliation"));

			SORT_DIRECTION_OPTION_LIST.add(value("asc", "Ascending"));
			SORT_DIRECTION_OPTION_LIST.add(value("desc", "Descending"));

			ACCESSIBLE_RM_LIST.add(value("true", "All RMs"));
			ACCESSIBLE_RM_LIST.add(value("false", "Selected RMs"));
		}

		private static OptionItem value(String id, String label) {
			return OptionItem.getOptionItemWithValue(id, label);
		}

		/** option labelled by a resource key; the label is the resolved text (the key if missing) */
		private static OptionItem key(String id, String labelKey) {
			OptionItem item = OptionItem.getOptionItemWithKey(id, labelKey);
			try {
				item.setLabel(ConfigReader.getResourceProperty(labelKey));
			} catch (MissingResourceException e) {
				item.setLabel(labelKey);
			}
			return item;
		}

		private static String twoDigits(int number) {
			return number < 10 ? "0" + number : String.valueOf(number);
		}
	}
}
