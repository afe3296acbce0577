package com.sysavio.tstv.rcs.form;

/**
 * Class used to store each Rm option information(id and name).
 * 
 *
 */
public class RmOptionItemVO {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	
	/**
	 * The fields have no setters, so only this constructor assigns them.
	 */
	public RmOptionItemVO(long id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public RmOptionItemVO() {
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	

}
