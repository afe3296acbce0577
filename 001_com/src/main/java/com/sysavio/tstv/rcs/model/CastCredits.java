package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;

/**
 * Cast and credits of a program, loaded from the EPG.
 */
public class CastCredits extends BaseAuditableModel {

	// Fields

	private BigDecimal castCreditsId;
	private Program program;
	private String type;
	private String firstName;
	private String lastName;

	// Constructors

	/** default constructor */
	public CastCredits() {
	}

	// Property accessors

	/**
	 * @return the castCreditsId
	 */
	public BigDecimal getCastCreditsId() {
		return this.castCreditsId;
	}

	/**
	 * @param castCreditsId the castCreditsId to set
	 */
	public void setCastCreditsId(BigDecimal castCreditsId) {
		this.castCreditsId = castCreditsId;
	}

	/**
	 * @return the program
	 */
	public Program getProgram() {
		return this.program;
	}

	/**
	 * @param program the program to set
	 */
	public void setProgram(Program program) {
		this.program = program;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
