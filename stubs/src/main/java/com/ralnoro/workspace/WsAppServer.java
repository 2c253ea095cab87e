// Stand-in for the vendor's SAS workspace server client: the server's tables are served by an embedded H2 database (one schema per libref) over TCP on this machine.
package com.ralnoro.workspace;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Settings (system properties): {@code workspace.server.host} (default localhost),
 * {@code workspace.server.port} (default: a free port), {@code workspace.server.database}
 * (default mem:sasworkspace), {@code workspace.server.script} (an SQL file or class-path resource,
 * default the resource workspace-server.sql,
 * run once when the server starts, to hold the libraries' tables). A libref is a schema of the
 * database and a SAS table a table of that schema.
 */
public class WsAppServer {

    private static org.h2.tools.Server s_server;
    private static String s_url;

    protected Connection m_sqlConnection;
    protected boolean m_interactive;

    protected WsAppServer(boolean interactive) {
        m_interactive = interactive;
    }

    /** The workspace server of the default application server. */
    public static WsAppServer createDefaultAppServer() throws RemoteException {
        return createDefaultAppServer(true);
    }

    /**
     * @param interactive whether a login may be prompted for
     */
    public static WsAppServer createDefaultAppServer(boolean interactive) throws RemoteException {
        startServer();
        return new WsAppServer(interactive);
    }

    /** Starts the database server once, on this machine, and runs the setup script. */
    protected static synchronized void startServer() throws RemoteException {
        if (s_server != null) {
            return;
        }
        String host = System.getProperty("workspace.server.host", "localhost");
        String database = System.getProperty("workspace.server.database", "mem:sasworkspace");
        try {
            String port = System.getProperty("workspace.server.port");
            if (port == null) {
                ServerSocket socket = new ServerSocket(0);
                port = String.valueOf(socket.getLocalPort());
                socket.close();
            }
            s_server = org.h2.tools.Server.createTcpServer("-tcpPort", port, "-tcpDaemon", "-ifNotExists").start();
            s_url = "jdbc:h2:tcp://" + host + ":" + port + "/" + database + ";DB_CLOSE_DELAY=-1";
            String script = System.getProperty("workspace.server.script", "workspace-server.sql");
            if (script != null) {
                Connection c = DriverManager.getConnection(s_url, "sas", "");
                try {
                    runScript(c, script);
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            s_server = null;
            throw new RemoteException("The workspace server could not be started: " + e.getMessage(), e);
        }
    }

    private static void runScript(Connection c, String script) throws Exception {
        java.io.File file = new java.io.File(script);
        InputStream in = file.exists() ? new java.io.FileInputStream(file)
                : WsAppServer.class.getClassLoader().getResourceAsStream(script);
        if (in == null) {
            throw new java.io.FileNotFoundException(script);
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            org.h2.tools.RunScript.execute(c, reader);
        } finally {
            reader.close();
        }
    }

    public boolean isSQLConnectionOpen() {
        try {
            return m_sqlConnection != null && !m_sqlConnection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public Connection getSQLConnection() {
        return m_sqlConnection;
    }

    /** Opens the SQL connection to the server's tables. */
    public Connection openSQLConnection(Properties properties) throws RemoteException {
        try {
            // The SAS-specific options of the caller mean nothing to the database.
            Properties p = new Properties();
            p.setProperty("user", "sas");
            p.setProperty("password", "");
            m_sqlConnection = com.ralnoro.rio.SASSQL.wrap(DriverManager.getConnection(s_url, p));
            com.ralnoro.rio.SASSQL.newSession(m_sqlConnection);
            return m_sqlConnection;
        } catch (SQLException e) {
            throw new RemoteException("No connection to the workspace server: " + e.getMessage(), e);
        }
    }

    /** Closes the SQL connection. */
    public void close() throws RemoteException {
        try {
            if (m_sqlConnection != null) {
                m_sqlConnection.close();
            }
        } catch (SQLException e) {
            throw new RemoteException(e.getMessage(), e);
        } finally {
            m_sqlConnection = null;
        }
    }

    public void dispose() {
        try {
            close();
        } catch (RemoteException e) {
            // already gone
        }
    }

    // ---- added for 011 bilineage: the server's SQL takes SAS SQL (openSQLConnection wraps it in rio.SASSQL),
    // submitted code runs its LIBNAME statements and PROC SQL steps (rio.SASSQL.runProgram)

    private final java.util.Set m_librefs = new java.util.HashSet();

    /** A new connection to the server's database (starting the server when needed). */
    public static Connection connectDatabase() throws SQLException {
        try {
            startServer();
        } catch (RemoteException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return DriverManager.getConnection(s_url, "sas", "");
    }

    /** Runs SAS code on the server; returns its log. */
    public String submitSASCode(String code) throws RemoteException {
        try {
            Connection c = isSQLConnectionOpen() ? m_sqlConnection : openSQLConnection(new Properties());
            String log = com.ralnoro.rio.SASSQL.runProgram(c, code, m_librefs);
            m_logBuffer.append(log);
            return log;
        } catch (SQLException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** Assigns the libref on the server (its schema). */
    public void assignLibref(String libref) throws RemoteException {
        submitSASCode("libname " + libref + ";");
    }

    // ---- added for 013 metadataManager (the metadata utility jobs)

    protected String m_contextFQID;
    protected StringBuffer m_logBuffer = new StringBuffer();

    /** The workspace server of the application server context (a ServerContext's full id). */
    public static WsAppServer createAppServer(String contextFQID) throws RemoteException {
        if (contextFQID == null) {
            throw new RemoteException("No application server was given.");
        }
        startServer();
        WsAppServer server = new WsAppServer(true);
        server.m_contextFQID = contextFQID;
        return server;
    }

    /** The application server context the server was made for. */
    public com.ralnoro.metadata.remote.ServerContext getServerContext() throws RemoteException {
        return (com.ralnoro.metadata.remote.ServerContext) Workspace.getMdFactory()
            .createSimpleMetadataObject(null, "ServerContext", m_contextFQID);
    }

    /** Opens the connection that code runs on. */
    public void open() throws RemoteException, WsAppServerFailException {
        if (!isSQLConnectionOpen()) {
            openSQLConnection(new Properties());
        }
    }

    /** Opens the session that submitted code runs in. */
    public void openSASCodeSession() throws RemoteException, WsAppServerCodeException {
        if (!isSQLConnectionOpen()) {
            openSQLConnection(new Properties());
        }
    }

    /** The logs of the code submitted so far. */
    public StringBuffer getLogBuffer() throws WsAppServerFailException {
        return m_logBuffer;
    }

    /** Writes the text to a file of this machine. */
    public void writeFile(String text, String path) throws java.io.IOException {
        java.nio.file.Files.write(new java.io.File(path).toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public boolean doesFileExist(String path) throws WsAppServerFailException {
        return new java.io.File(path).exists();
    }

    /**
     * Asks for the name of a file to save (the filters map extensions to descriptions).
     * @return the path chosen, or null when cancelled
     */
    public String promptForFilename(String title, Object initialDirectory, java.util.HashMap filters) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setDialogTitle(title);
        if (filters != null) {
            for (Object extension : filters.keySet()) {
                chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
                    String.valueOf(filters.get(extension)), String.valueOf(extension)));
            }
        }
        return chooser.showSaveDialog(Workspace.getWorkspace()) == javax.swing.JFileChooser.APPROVE_OPTION
            ? chooser.getSelectedFile().getPath() : null;
    }
}
