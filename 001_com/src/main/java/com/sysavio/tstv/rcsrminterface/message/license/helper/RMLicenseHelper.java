/*
 * Parses the RM's licence answer from XML into RMLicenses through one shared, eagerly created
 * instance. unMarshallResponse hands the reader and target class to XmlBinder and lets its
 * MarshalException or ValidationException reach the caller.
 */
package com.sysavio.tstv.rcsrminterface.message.license.helper;

import com.sysavio.tstv.rcsrminterface.message.license.RMLicenses;
import com.sysavio.tstv.rcsrminterface.model.util.XmlBinder;

import java.io.Reader;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * XML of the RM licence answer (RMLicense).
 */
public class RMLicenseHelper {

	private static final RMLicenseHelper instance = new RMLicenseHelper();

	private RMLicenseHelper() {
	}

	public static RMLicenseHelper getInstance() {
		return instance;
	}

	/**
	 * Reads the RM's licences.
	 */
	public RMLicenses unMarshallResponse(Reader reader) throws MarshalException, ValidationException {
		return XmlBinder.unmarshal(reader, RMLicenses.class);
	}
}
