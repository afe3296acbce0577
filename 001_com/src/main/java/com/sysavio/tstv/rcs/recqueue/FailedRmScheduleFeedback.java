/*
 * Supplies the failed RM ids and recording-lock failed schedules.
 */
package com.sysavio.tstv.rcs.recqueue;

import java.util.HashSet;

public interface FailedRmScheduleFeedback {
	HashSet<Long> getCommunicationFailureRMIdSet();
	HashSet<FailedRMSchedule> getRecordingLockFailureRMSchedule();
}
