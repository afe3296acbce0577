/*
 * Wraps JDBC work for data-access classes. Connections come from RcsDbUtils and are returned
 * through releaseConnection. Statements are prepared with positional parameters, and SQLExceptions
 * in the helpers are rethrown as DAOException carrying only the message. The methods that return a
 * statement leave closing it and releasing the connection to the caller. executeUpdate and
 * executeBatchUpdate instead open, use and release their own connection within one call.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ericsson.snmputils.RcsDbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class BaseDAO {

    public Connection getConnection() throws DAOException{
        Connection conn = null;
        try {
            conn = RcsDbUtils.getConnection();
        }
        catch (Exception ex) {
            // Any failure, checked or runtime, becomes a DAOException that keeps only the message.
            // The original exception is not attached as a cause.
            throw new DAOException(ex.getMessage());
        }
        return conn;
    }

    public void releaseConnection(Connection conn){
        // Only the connection is handed to RcsDbUtils.close, so the caller must close any
        // statement first.
        RcsDbUtils.close(conn, null, null);
    }
    public void rollbackConnection(Connection conn){
        try {
            // Rollback errors are printed and swallowed, so they never replace the failure that
            // led to the rollback. A null conn also lands here, as a printed NullPointerException.
            conn.rollback();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PreparedStatement createPreparedStmt(Connection conn, String query, Object[] inputs)
            throws DAOException{
        PreparedStatement prepstmt = null;
        try {
            prepstmt = conn.prepareStatement(query);
            // A null inputs array prepares the query with no bound parameters. JDBC parameter
            // positions start at 1, hence i + 1.
            if (inputs != null) {
                int size = inputs.length;
                for (int i = 0; i < size; i++) {
                    prepstmt.setObject(i + 1, inputs[i]);
                }
            }
        }
        catch (SQLException ex) {
            throw new DAOException(ex.getMessage());
        }
        return prepstmt;
    }

    public PreparedStatement createPreparedStmt(Connection conn,
                                                String query,
                                                Object[] inputs,
                                                int resultSetType,
                                                int resultSetConcurrency)
            throws DAOException{
        PreparedStatement prepstmt = null;
        try {
            // This overload is the same as the one above, except that it also passes the
            // result-set type and concurrency to prepareStatement.
            prepstmt = conn.prepareStatement(query, resultSetType, resultSetConcurrency);
            if (inputs != null) {
                int size = inputs.length;
                for (int i = 0; i < size; i++) {
                    prepstmt.setObject(i + 1, inputs[i]);
                }
            }
        }
        catch (SQLException ex) {
            throw new DAOException(ex.getMessage());
        }
        return prepstmt;
    }

    public PreparedStatement setObjectValues(PreparedStatement prepstmt, int startCount,
            Object[] inputs) throws DAOException{
        try {
            if (inputs != null) {
                int size = inputs.length;
                // j starts at startCount, so a statement can be bound in parts. For example,
                // startCount 3 with two inputs sets positions 3 and 4.
                for (int i = 0, j = startCount; i < size; i++, j++) {
                    prepstmt.setObject(j, inputs[i]);
                }
            }
        }
        catch (SQLException ex) {
            throw new DAOException(ex.getMessage());
        }
        return prepstmt;
    }

    public Statement createStatement(Connection conn) throws DAOException{
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
        }
        catch (SQLException e) {
            throw new DAOException(e.getMessage());
        }
        return stmt;
    }

    public Statement createStatement(Connection conn, int resultSetType, int resultSetConcurrency)
            throws DAOException{
        Statement stmt = null;
        try {
            stmt = conn.createStatement(resultSetType, resultSetConcurrency);
        }
        catch (SQLException e) {
            throw new DAOException(e.getMessage());
        }
        return stmt;
    }

    public int executeUpdate(String query, Object[] inputs) throws DAOException{
        Connection conn = null;
        PreparedStatement prepstmt = null;
        try {
            conn = getConnection();
            
            prepstmt = conn.prepareStatement(query);
            // inputs must be non-null here. An empty array runs the query with no parameters.
            int size = inputs.length;
            for (int i = 0; i < size; i++) {
                prepstmt.setObject(i + 1, inputs[i]);
            }
            // The return is inside try, so the finally block closes the statement and releases the
            // connection after the count is read.
            return prepstmt.executeUpdate();
        }
        catch (SQLException ex) {
            throw new DAOException(ex.getMessage());
        }
        finally {
            try {
                // The statement is closed before the connection is released. If closing throws,
                // the error is only printed and releaseConnection is not reached.
                if (prepstmt != null) {prepstmt.close();}
                if (conn != null) { releaseConnection(conn); }                
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int[] executeBatchUpdate(String query, Object[][] inputs) throws DAOException{
        Connection conn = null;
        PreparedStatement prepstmt = null;
        try {
            conn = getConnection();
            
            prepstmt = conn.prepareStatement(query);
            int size = inputs.length;
            for (int i = 0; i < size; i++) {
                // Each row binds its values from position 1 and is then queued by addBatch. Each
                // row should therefore supply one value for every placeholder in the query.
                int length = inputs[i].length;
                for (int j = 0; j < length; j++) {
                    prepstmt.setObject(j + 1, inputs[i][j]);
                }
                prepstmt.addBatch();
            }
            // The result holds one update count per queued row, in row order.
            return prepstmt.executeBatch();
        }
        catch (SQLException ex) {
            throw new DAOException(ex.getMessage());
        }
        finally {
            try {
                if (prepstmt != null) {prepstmt.close();}
                if (conn != null) { releaseConnection(conn); }
                
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a parenthesised list of size placeholders for use with an IN clause. A size of zero
     * or less is rejected.
     */
    public String constructQuery(int size)
            throws DAOException{
        if (size <= 0) throw new DAOException("Invalid inputs for the dynamic query");
        StringBuffer strbuff = new StringBuffer();
        strbuff.append("( ");
        for (int counter = 0; counter < size; counter++) {
            // The last placeholder closes the parentheses. For example, size 3 appends "( ", "?,",
            // "?," and "? )", giving "( ?,?,? )".
            if (counter == size - 1)
                strbuff.append("? )");
            else
                strbuff.append("?,");
        }
        return strbuff.toString();
    }
}
