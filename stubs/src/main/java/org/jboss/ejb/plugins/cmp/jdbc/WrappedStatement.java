package org.jboss.ejb.plugins.cmp.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stands in for the JBoss application server's interface of the same name
 * (jboss.jar, not served): org.jboss.resource.adapter.jdbc.WrappedStatement of
 * jboss-common-jdbc-wrapper implements it, so hibernatetype/DateTimeZoneType
 * needs it to compile its cast to WrappedPreparedStatement.
 */
public interface WrappedStatement {

	/** The statement of the JDBC driver under the wrapper. */
	Statement getUnderlyingStatement() throws SQLException;
}
