package com.sysavio.tstv.rcsrminterface.message.recordingrequest.helper;

import com.sysavio.tstv.rcsrminterface.model.RecordingResponse;
import com.sysavio.tstv.rcsrminterface.model.util.XmlBinder;

import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * XML of the recording messages: schedule, delete and stop requests from RCS
 * to the RM and their answers, status reports from the RM to RCS.
 */
public class RecordingRequestHelper {

	private static final String MODEL_PACKAGE = RecordingResponse.class.getPackage().getName();

	private static final RecordingRequestHelper instance = new RecordingRequestHelper();

	private RecordingRequestHelper() {
	}

	public static RecordingRequestHelper getInstance() {
		return instance;
	}

	/**
	 * Writes a recording message (ScheduleRequest, DeleteRequest, StopRequest,
	 * RecordingRequest or RecordingResponse).
	 */
	public void marshal(Writer writer, Object message) throws MarshalException, ValidationException {
		XmlBinder.marshal(writer, message);
	}

	/**
	 * Reads the RM's answer to a recording request.
	 */
	public RecordingResponse unMarshallResponse(Reader reader) throws MarshalException, ValidationException {
		return XmlBinder.unmarshal(reader, RecordingResponse.class);
	}

	/**
	 * Reads a recording message; its root element names its class (e.g. a
	 * RecordingRequest status report).
	 */
	public Object unMarshallRequest(Reader reader) throws MarshalException, ValidationException {
		return XmlBinder.unmarshal(reader, MODEL_PACKAGE);
	}
}
