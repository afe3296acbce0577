/*
 * Parses the RM's status answer from XML into an RMStatusResponse. The single instance is created
 * when the class loads, and the private constructor blocks any other. unMarshallResponse delegates
 * to XmlBinder, whose MarshalException or ValidationException propagates to the caller.
 */
package com.sysavio.tstv.rcsrminterface.message.status.helper;

import com.sysavio.tstv.rcsrminterface.message.status.RMStatusResponse;
import com.sysavio.tstv.rcsrminterface.model.util.XmlBinder;

import java.io.Reader;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * XML of the RM status answer (RMStatus).
 */
public class RMStatusResponseHelper {

	private static final RMStatusResponseHelper instance = new RMStatusResponseHelper();

	private RMStatusResponseHelper() {
	}

	public static RMStatusResponseHelper getInstance() {
		return instance;
	}

	/**
	 * Reads the RM's status.
	 */
	public RMStatusResponse unMarshallResponse(Reader reader) throws MarshalException, ValidationException {
		return XmlBinder.unmarshal(reader, RMStatusResponse.class);
	}
}
