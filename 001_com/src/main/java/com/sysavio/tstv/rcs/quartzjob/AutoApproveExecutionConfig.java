package com.sysavio.tstv.rcs.quartzjob;

/**
 * Maintains the whole configuration of Auto Approve Execution job.
 */
public class AutoApproveExecutionConfig {

	/**
	 * Value of whether run always.
	 */
	private boolean runAlways;

	/**
	 * Value of sleep time.
	 */
	private int sleepTime;
	
	/**
	 * Value of threshold time.
	 */
	private int thresholdTime;
	
	/**
	 * @return Returns the runAlways.
	 */
	public boolean isRunAlways() {
		// When true, the job skips the Last_EPG_Completion_Time threshold check entirely.
		return runAlways;
	}
	
	/**
	 * @param runAlways The runAlways to set.
	 */
	public void setRunAlways(final boolean runAlways) {
		this.runAlways = runAlways;
	}
	
	/**
	 * @return Returns the thresholdTime.
	 */
	public int getThresholdTime() {
		// In minutes; the job runs only once the last EPG completion is older than now minus this.
		return thresholdTime;
	}
	
	/**
	 * @param thresholdTime The thresholdTime to set.
	 */
	public void setThresholdTime(final int thresholdTime) {
		this.thresholdTime = thresholdTime;
	}
	
	/**
	 * @return Returns the sleepTime.
	 */
	public int getSleepTime() {
		// In minutes between lock attempts; the job multiplies by 60 * 1000, so 5 gives 300000 ms.
		return sleepTime;
	}

	/**
	 * @param sleepTime The sleepTime to set.
	 */
	public void setSleepTime(final int sleepTime) {
		this.sleepTime = sleepTime;
	}
}
