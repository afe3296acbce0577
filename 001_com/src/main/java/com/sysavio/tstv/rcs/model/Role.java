/*
 * Gives each role a distinct single-bit mask.
 */
package com.sysavio.tstv.rcs.model;

public enum Role {

	ACTIVE(0x00),
	SCHEDULER(0x01),
	ADMIN(0x02),
	REPORTS(0x03),
	RIGHTS_MNGT(0x04);
	
	private final int role;
	
	private Role(int number){
		// Computes 2^(2n): ACTIVE 1, SCHEDULER 4, ADMIN 16, REPORTS 64, RIGHTS_MNGT 256.
		this.role = (int)Math.pow(2,(number*2));
	}
	
	public int role(){
		return role;
	}
}
