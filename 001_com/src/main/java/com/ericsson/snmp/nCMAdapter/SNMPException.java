package com.ericsson.snmp.nCMAdapter;

/**
 * Class SNMPException extends Exception and provides an interface for handling the
 * generation of SNMP specific exception or transfers.
 * 
 */
public class SNMPException extends Exception {

	/**
	 * The error code is independent of the message and cause. It stays 0 unless a code-taking
	 * constructor or setErrorCode assigns it.
	 */
	private static final long serialVersionUID = 1004775817478814674L;
	private int errorCode;

	/**
	 * Constructs an SNMPException object.
	 * 
	 * @param message
	 *            the detailed message.
	 */
	public SNMPException(String message) {
		super(message);
	}

	/**
	 * Constructs an SNMPException object with the indicated error code.
	 * 
	 * @param code
	 *            the error code.
	 */
	public SNMPException(int code) {
		// No message is passed to the superclass, so getMessage() returns null for exceptions
		// built this way.
		this.errorCode = code;
	}

	/**
	 * Constructs an SNMPException object with the associated message and
	 * indicated error code.
	 * 
	 * @param message
	 *            the detailed message.
	 * @param code
	 *            the error code.
	 */
	public SNMPException(String message, int code) {
		super(message);
		this.errorCode = code;
	}

	/**
	 * Constructs an SNMPException object.
	 */
	public SNMPException() {
		super();
	}

	/**
	 * Constructs an SNMPException with the specified detailed message and associated
	 * exception object.
	 * 
	 * @param message
	 *            the detailed message.
	 * @param value
	 *            the associated exception object.
	 */
	public SNMPException(String message, Throwable value) {
		super(message, value);
	}

	/**
	 * Constructs an SNMPException with the specified exception object.
	 * 
	 * @param value
	 *            the associated exception object.
	 */
	public SNMPException(Throwable value) {
		super(value);
	}

	/**
	 * Returns the error code contained within the exception object.
	 * 
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the errorCode of the SNMPException object.
	 * 
	 * @param code
	 *            the integer value to assign.
	 */
	public void setErrorCode(int code) {
		// Lets a code be attached after construction, for example to an exception built only from
		// a message or a cause.
		this.errorCode = code;
	}

}
