// Stand-in for the vendor's JDBC driver over a workspace server's data service: a connection to the tables of the
// session's librefs (the workspace server stand-in's database), taking SAS SQL (see SASSQL).
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;

import java.sql.Connection;
import java.util.Properties;

public class MVAConnection implements Connection {

    private final Connection m_connection;

    /** Opens a connection through the data service of a workspace session; the properties (APPLYFORMATS ...) are not used. */
    public MVAConnection(IDataService dataService, Properties properties) throws java.sql.SQLException {
        m_connection = SASSQL.wrap(dataService.openJDBCConnection());
    }

    public void setReadOnly(boolean a0) throws java.sql.SQLException {
        m_connection.setReadOnly(a0);
    }

    public void close() throws java.sql.SQLException {
        m_connection.close();
    }

    public boolean isReadOnly() throws java.sql.SQLException {
        return m_connection.isReadOnly();
    }

    public void commit() throws java.sql.SQLException {
        m_connection.commit();
    }

    public boolean isValid(int a0) throws java.sql.SQLException {
        return m_connection.isValid(a0);
    }

    public void abort(java.util.concurrent.Executor a0) throws java.sql.SQLException {
        m_connection.abort(a0);
    }

    public java.sql.Statement createStatement() throws java.sql.SQLException {
        return m_connection.createStatement();
    }

    public java.sql.Statement createStatement(int a0, int a1, int a2) throws java.sql.SQLException {
        return m_connection.createStatement(a0, a1, a2);
    }

    public java.sql.Statement createStatement(int a0, int a1) throws java.sql.SQLException {
        return m_connection.createStatement(a0, a1);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, java.lang.String[] a1) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0, a1);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0, a1);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0, a1, a2);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int[] a1) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0, a1);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0);
    }

    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException {
        return m_connection.prepareStatement(a0, a1, a2, a3);
    }

    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2) throws java.sql.SQLException {
        return m_connection.prepareCall(a0, a1, a2);
    }

    public java.sql.CallableStatement prepareCall(java.lang.String a0) throws java.sql.SQLException {
        return m_connection.prepareCall(a0);
    }

    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException {
        return m_connection.prepareCall(a0, a1, a2, a3);
    }

    public java.lang.String nativeSQL(java.lang.String a0) throws java.sql.SQLException {
        return m_connection.nativeSQL(a0);
    }

    public void setAutoCommit(boolean a0) throws java.sql.SQLException {
        m_connection.setAutoCommit(a0);
    }

    public boolean getAutoCommit() throws java.sql.SQLException {
        return m_connection.getAutoCommit();
    }

    public void rollback() throws java.sql.SQLException {
        m_connection.rollback();
    }

    public void rollback(java.sql.Savepoint a0) throws java.sql.SQLException {
        m_connection.rollback(a0);
    }

    public boolean isClosed() throws java.sql.SQLException {
        return m_connection.isClosed();
    }

    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException {
        return m_connection.getMetaData();
    }

    public void setCatalog(java.lang.String a0) throws java.sql.SQLException {
        m_connection.setCatalog(a0);
    }

    public java.lang.String getCatalog() throws java.sql.SQLException {
        return m_connection.getCatalog();
    }

    public void setTransactionIsolation(int a0) throws java.sql.SQLException {
        m_connection.setTransactionIsolation(a0);
    }

    public int getTransactionIsolation() throws java.sql.SQLException {
        return m_connection.getTransactionIsolation();
    }

    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
        return m_connection.getWarnings();
    }

    public void clearWarnings() throws java.sql.SQLException {
        m_connection.clearWarnings();
    }

    public java.util.Map<java.lang.String, java.lang.Class<?>> getTypeMap() throws java.sql.SQLException {
        return m_connection.getTypeMap();
    }

    public void setTypeMap(java.util.Map<java.lang.String, java.lang.Class<?>> a0) throws java.sql.SQLException {
        m_connection.setTypeMap(a0);
    }

    public void setHoldability(int a0) throws java.sql.SQLException {
        m_connection.setHoldability(a0);
    }

    public int getHoldability() throws java.sql.SQLException {
        return m_connection.getHoldability();
    }

    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
        return m_connection.setSavepoint();
    }

    public java.sql.Savepoint setSavepoint(java.lang.String a0) throws java.sql.SQLException {
        return m_connection.setSavepoint(a0);
    }

    public void releaseSavepoint(java.sql.Savepoint a0) throws java.sql.SQLException {
        m_connection.releaseSavepoint(a0);
    }

    public java.sql.Clob createClob() throws java.sql.SQLException {
        return m_connection.createClob();
    }

    public java.sql.Blob createBlob() throws java.sql.SQLException {
        return m_connection.createBlob();
    }

    public java.sql.NClob createNClob() throws java.sql.SQLException {
        return m_connection.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
        return m_connection.createSQLXML();
    }

    public void setClientInfo(java.util.Properties a0) throws java.sql.SQLClientInfoException {
        m_connection.setClientInfo(a0);
    }

    public void setClientInfo(java.lang.String a0, java.lang.String a1) throws java.sql.SQLClientInfoException {
        m_connection.setClientInfo(a0, a1);
    }

    public java.util.Properties getClientInfo() throws java.sql.SQLException {
        return m_connection.getClientInfo();
    }

    public java.lang.String getClientInfo(java.lang.String a0) throws java.sql.SQLException {
        return m_connection.getClientInfo(a0);
    }

    public java.sql.Array createArrayOf(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException {
        return m_connection.createArrayOf(a0, a1);
    }

    public java.sql.Struct createStruct(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException {
        return m_connection.createStruct(a0, a1);
    }

    public void setSchema(java.lang.String a0) throws java.sql.SQLException {
        m_connection.setSchema(a0);
    }

    public java.lang.String getSchema() throws java.sql.SQLException {
        return m_connection.getSchema();
    }

    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws java.sql.SQLException {
        m_connection.setNetworkTimeout(a0, a1);
    }

    public int getNetworkTimeout() throws java.sql.SQLException {
        return m_connection.getNetworkTimeout();
    }

    public <T> T unwrap(java.lang.Class<T> a0) throws java.sql.SQLException {
        return m_connection.unwrap(a0);
    }

    public boolean isWrapperFor(java.lang.Class<?> a0) throws java.sql.SQLException {
        return m_connection.isWrapperFor(a0);
    }
}
