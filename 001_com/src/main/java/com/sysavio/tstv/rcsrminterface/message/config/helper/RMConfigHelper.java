/*
 * Converts RM configuration messages between objects and XML through one shared instance. marshal
 * writes an outgoing Configuration to the given writer, and unMarshallResponse reads the RM's
 * reply into a ConfigurationResponse. Both delegate to XmlBinder and pass its MarshalException or
 * ValidationException to the caller unchanged.
 */
package com.sysavio.tstv.rcsrminterface.message.config.helper;

import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigurationResponse;
import com.sysavio.tstv.rcsrminterface.model.util.XmlBinder;

import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * XML of the RM configuration messages (RMConfig).
 */
public class RMConfigHelper {

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final RMConfigHelper instance = new RMConfigHelper();

	private RMConfigHelper() {
	}

	public static RMConfigHelper getInstance() {
		return instance;
	}

	/**
	 * Writes the configuration message.
	 */
	public void marshal(Writer writer, Configuration configuration) throws MarshalException, ValidationException {
		XmlBinder.marshal(writer, configuration);
	}

	/**
	 * Reads the RM's answer to a configuration message.
	 */
	public ConfigurationResponse unMarshallResponse(Reader reader) throws MarshalException, ValidationException {
		return XmlBinder.unmarshal(reader, ConfigurationResponse.class);
	}
}
