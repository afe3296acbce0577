package com.sysavio.neptune.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when a user, role or password does not pass the validation rules;
 * carries one message per failed rule.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private List<String> validationMessages;

	public ValidationException(List<String> validationMessages) {
		super(join(validationMessages));
		this.validationMessages = new ArrayList<String>(validationMessages);
	}

	/**
	 * @return the messages of the failed rules
	 */
	public List<String> getValidationMessages() {
		return validationMessages;
	}

	private static String join(List<String> messages) {
		StringBuilder sb = new StringBuilder();
		for (String message : messages) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(message);
		}
		return sb.toString();
	}
}
