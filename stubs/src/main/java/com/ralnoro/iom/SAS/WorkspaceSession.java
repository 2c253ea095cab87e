// Stand-in for a session on the SAS workspace server: its tables are those of the workspace server stand-in's
// embedded database (WsAppServer), a libref a schema; submitted code runs as SASSQL.runProgram runs it.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.rio.SASSQL;
import com.ralnoro.workspace.WsAppServer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class WorkspaceSession implements IWorkspace {

    private final Set m_librefs = new HashSet();
    private final StringBuilder m_log = new StringBuilder();
    private Connection m_connection;

    public WorkspaceSession() {
        m_librefs.add("WORK");
    }

    private synchronized Connection connection() throws SQLException {
        if (m_connection == null) {
            m_connection = WsAppServer.connectDatabase();
            SASSQL.newSession(m_connection);
        }
        return m_connection;
    }

    public IDataService DataService() {
        return new IDataService() {
            public void UseLibref(String libref) throws GenericError {
                if (libref == null || !m_librefs.contains(libref.toUpperCase())) {
                    throw new GenericError("ERROR: Libref " + libref + " is not assigned.");
                }
            }

            public Connection openJDBCConnection() throws SQLException {
                return WsAppServer.connectDatabase();
            }
        };
    }

    public ILanguageService LanguageService() {
        return new ILanguageService() {
            public void Submit(String code) throws GenericError {
                try {
                    m_log.append(SASSQL.runProgram(connection(), code, m_librefs));
                } catch (SQLException e) {
                    m_log.append(e.getMessage());
                    throw new GenericError(e.getMessage());
                }
            }

            // The max argument is ignored here: the whole log gathered since the last flush is
            // returned and then cleared, unlike the vendor's FlushLog, which returns at most max
            // characters of the log.
            public String FlushLog(int max) {
                String log = m_log.toString();
                m_log.setLength(0);
                return log;
            }
        };
    }

    public synchronized void Close() {
        try {
            if (m_connection != null) {
                m_connection.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        m_connection = null;
    }
}
