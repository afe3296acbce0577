package com.sysavio.tstv.rcs.form;

/**
 * Class used to store each Rtc option information(id and name).
 * 
 *
 */
public class RtcOptionItemVO {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	
	/**
	 * The fields have no setters, so only this constructor assigns them.
	 */
	public RtcOptionItemVO(long id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public RtcOptionItemVO() {
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	

}
