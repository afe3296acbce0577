package com.sysavio.tstv.rcsrminterface.model;

/**
 * Recording status codes the RM reports (Status.status).
 * <ul>
 * <li>Deleted: 0, 300 (delete pending)</li>
 * <li>Scheduled: 200, 201, 206</li>
 * <li>Current (recording): 202, 203, 207 to 210, 212, 214 to 222, 224</li>
 * <li>Success: 204, 211, 301</li>
 * <li>Partial success: 213</li>
 * <li>Failed: 205, 223, 225, 400 to 402, 500 to 511, 599, 600 (RCS timeout)</li>
 * </ul>
 */
public class RCSRMInterfaceConstants {

	/** States a recording ends in, sorted ascending. */
	private static final int[] ENDING_STATES = { 0, 204, 205, 211, 213, 223, 225, 300, 301, 400, 401, 402, 500,
			501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 599, 600 };

	public RCSRMInterfaceConstants() {
	}

	/**
	 * Returns the status codes a recording ends in, sorted ascending.
	 */
	public static int[] getEndingStates() {
		return ENDING_STATES.clone();
	}

	/**
	 * Display label of a recording status code.
	 */
	public class RecordingState {

		public RecordingState() {
		}

		public String getState(Integer code) {
			if (code == null) {
				return "Unknown";
			}
			switch (code.intValue()) {
			case 0:
			case 300:
				return "Deleted";
			case 200:
			case 201:
			case 206:
				return "Scheduled";
			case 202:
			case 203:
			case 207:
			case 208:
			case 209:
			case 210:
			case 212:
			case 214:
			case 215:
			case 216:
			case 217:
			case 218:
			case 219:
			case 220:
			case 221:
			case 222:
			case 224:
				return "Current";
			case 204:
			case 211:
			case 301:
				return "Success";
			case 213:
				return "Partial Success";
			case 205:
			case 223:
			case 225:
			case 400:
			case 401:
			case 402:
			case 599:
			case 600:
				return "Failed";
			default:
				if (code >= 500 && code <= 511) {
					return "Failed";
				}
				return "Unknown";
			}
		}
	}
}
