/*
 * Converts each Log4J event into a Log entry and passes it to the asynchronous LogManager's reader
 * through forceLog, which skips the reader's own level filter because Log4J has already applied
 * its own. Event levels map to LogConstants severities.
 */
package com.sysavio.tstv.rcs.log.async;

import com.sysavio.tstv.rcs.model.Log;
import com.sysavio.tstv.rcs.util.RCSConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4J Appender
 * 
 */
public class LogAppender extends AppenderSkeleton {
	
	@Override
	public void activateOptions() {
		super.activateOptions();
	}

	@Override
	protected void append(LoggingEvent event) {
		if (LogManager.getLogger()!=null && event!=null && event.getMessage()!=null) {
			Byte severity = (byte) LogConstants.LOG_LEVEL_TRACE;
			
			// Any level not listed, such as Log4J TRACE or ALL, falls through to TRACE.
			switch (event.getLevel().toInt()) {
			case Level.DEBUG_INT:
				severity = (byte) LogConstants.LOG_LEVEL_DEBUG;
				break;
				
			case Level.INFO_INT:
				severity = (byte) LogConstants.LOG_LEVEL_INFO;
				break;		
				
			case Level.WARN_INT:
				severity = (byte) LogConstants.LOG_LEVEL_WARNING;
				break;
				
			case Level.ERROR_INT:
				severity = (byte) LogConstants.LOG_LEVEL_ERROR;
				break;		
				
			case Level.FATAL_INT:
				severity = (byte) LogConstants.LOG_LEVEL_FATAL;
				break;
				
			default:
				severity = (byte) LogConstants.LOG_LEVEL_TRACE;
			}
			
			// The class names must match exactly, so a subclass of Log is wrapped as text instead.
			// For a wrapped event, the component is the simple class name, so "a.b.Foo" becomes
			// "Foo".
			if (event.getMessage().getClass().getName().equals(Log.class.getName())) {				
				((Log)event.getMessage()).setSeverity(severity);
				((LogReader)LogManager.getLogger()).forceLog((Log)event.getMessage());
			} else {
				((LogReader)LogManager.getLogger()).forceLog(
						new Log(severity,
								event.getLocationInformation().getClassName().substring(
										event.getLocationInformation().getClassName().lastIndexOf('.')+1),
										event.getMessage().toString(), 0,
										RCSConstants.EventNameKey.SYSTEM, "Log4J"));
			}
		} else {
			// Fallback when LogManager was never initialized and getLogger returns null.
			System.out.println(event.getMessage());
		}
	}

	@Override
	public void close() {
		
	}

	@Override
	public boolean requiresLayout() {
		// No layout is needed because entries are stored as Log objects, not formatted text.
		return false;
	}

}
