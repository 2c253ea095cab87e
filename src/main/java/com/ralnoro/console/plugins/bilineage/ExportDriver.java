/*
 * Runs as a command-line batch job that exports one metadata library's data into a lineage scan
 * that already exists. main checks the arguments, sends stdout and stderr to a log file in the
 * user's home directory, and installs a metadata factory. It then opens a session and finds or
 * creates the ImpactRoot tree, the named scan tree and the library. Next it opens a workspace on
 * the library's first deployed server, assigns a libref, wraps the data service in a JDBC
 * connection and passes these to ExportData. Static fields share the arguments, session,
 * connection-factory configuration and connection between main, getWorkspace and closeWorkspace. A
 * failure ends the process through exit1 with status 1, and success exits with 0.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.management.util.Util;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.AppServerException;
import com.ralnoro.workspace.LibraryUtil;
import com.ralnoro.workspace.Repository;
import com.ralnoro.workspace.WAdminResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;

//===============================================================================================================================

/**
* Implementation of the ExportDriver class
* used to export a library's data into an existing lineage scan
* 
* Usage:
*  java ExportDriver <args>
*  Available arguments are:
*     -host <SCE (Metadata Server) hostname>
*     -port <SCE (Metadata Server) port>
*     -userName <user ID>
*     -password <password>
*     -domain <authentication domain>
*     -scanName <scan name>
*     -libraryName <library name>
*     -libraryLocation <library location>
*     -log <location of logfile>
*/
public class ExportDriver
{
    /**
     * Main method for the ExportDriver class
     * @param args the command line arguments listed in the class description
     */
    public static void main(String[] args)
    {
        // The checks below look up each option by its name without the leading dash, so the keys
        // are "host", "port" and so on.
        Properties argProperties = Util.tokenize(args);

        // Each required argument either fills its static field or ends the run through exit1.
        // System.exit stops the process at once, so only the first missing argument is reported.
        if (argProperties.containsKey("host"))
            m_host = argProperties.getProperty("host");
        else
            exit1("-host argument not provided!");

        if (argProperties.containsKey("port"))
            m_port = argProperties.getProperty("port");
        else
            exit1("-port argument not provided!");

        if (argProperties.containsKey("userName"))
            m_user = argProperties.getProperty("userName");
        else
            exit1("-userName argument not provided!");

        // The password is only checked for presence here and is kept in no field. It is read from
        // argProperties again when the session is created.
        if (!argProperties.containsKey("password"))
            exit1("-password argument not provided!");

        if (argProperties.containsKey("domain"))
            m_domain = argProperties.getProperty("domain");
        else
            exit1("-domain argument not provided!");

        if (argProperties.containsKey("scanName"))
            m_scanName = argProperties.getProperty("scanName");
        else
            exit1("-scanName argument not provided!");

        if (argProperties.containsKey("libraryName"))
            m_libraryName = argProperties.getProperty("libraryName");
        else
            exit1("-libraryName argument not provided!");

        if (argProperties.containsKey("libraryLocation"))
            m_libraryLoc = argProperties.getProperty("libraryLocation");
        else
            exit1("-libraryLocation argument not provided!");

        // The separator is the platform's own, so only paths written with that separator have
        // their directory part removed.
        String strSeparator = File.separator;
        if (argProperties.containsKey("log"))
        {
            String strLogFile = argProperties.getProperty("log");
            // Only the file name part of -log is kept and the file always goes in user.home. For
            // example, "-log /tmp/run.log" with a "/" separator becomes "<home>/run.log".
            if (strLogFile.lastIndexOf(strSeparator) != -1)
            {
                strLogFile = strLogFile.substring(strLogFile.lastIndexOf(strSeparator)+1);
            }
            // Output is redirected only after the argument checks, so messages about missing
            // arguments still go to the original console.
            setLog(System.getProperty("user.home") + strSeparator + strLogFile);
        }
        else
        {
            // With no -log option, the log is written to bilineagejob.log in the user's home
            // directory.
            String strDefaultLogFile = System.getProperty("user.home") + strSeparator + "bilineagejob" + ".log";
            setLog(strDefaultLogFile);
        }

        // The scan name is checked before any connection is opened, and it is later placed
        // unchanged inside an XMLSELECT search string.
        if (!com.ralnoro.services.util.Names.validateOMRObjectName(m_scanName, false))
            exit1(bundle.getString("Common.InvalidName.txt"));

        try
        {
            // From here on, every FactoryUtility.getMdFactory() call in this run returns this
            // factory instead of the workspace default.
            FactoryUtility.setMdFactory(new MdFactoryImpl());
        }
        catch(MdException exc)
        {
            exit1(exc.getLocalizedMessage());
        }
        catch (RemoteException exc)
        {
            exit1(exc.getLocalizedMessage());
        }

        try
        {
            m_MdObjectFactory = FactoryUtility.getMdFactory().getInstance();
            m_MdObjectFactory.setDebug(false);
            m_MdObjectFactory.setLoggingEnabled(false);
        }
        catch(RemoteException exc)
        {
            exit1(exc.getLocalizedMessage());
        }

        //Attempt to connect to the server
        try
        {
            // A null session context means the connection failed, which the else branch at the end
            // reports.
            m_sessionContext = ConnectionUtility.createSessionContext(m_domain, m_user, (argProperties.containsKey("password"))?argProperties.getProperty("password"):"", m_host, m_port);
            if (m_sessionContext != null)
            {
                //Get the ImpactRoot object
                Tree _tree = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(), "<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
                if (_tree == null)
                {
                    _tree = (Tree)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getPrimaryObjectStore(), (MdStore)null, "ImpactRoot", "Tree", Constants.getBILineageRepositoryID(), (String)null);
                    if (_tree == null)
                        exit1(bundle.getString("Common.RootTreeFailure.txt"));
                    _tree.setTreeType("ImpactRoot");
                    // updateMetadataAll saves the new tree and its tree type, so later runs find
                    // it in the search above.
                    _tree.updateMetadataAll();
                }

                //Locate the Scan root object
                Tree scanTree = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(),
                                                           "<XMLSELECT search=\"@Name='" + m_scanName + "' and @TreeType='" + "ScanRoot" + "'\"/>");
                // The scan must already exist, because this job never creates a ScanRoot tree.
                if (scanTree == null)
                    exit1(bundle.getString("Common.ScanNotFound.txt"));

                //Perform the export.
                System.out.println(bundle.getString("Common.Exporting.txt"));

                //Locate the library
                Repository[] reposList = null;
                reposList = Repository.getRepositories(FactoryUtility.getMdFactory());

                SASLibrary library = null;
                Root temp = null;
                // Each repository is searched in turn for a SASLibrary with the given name that is
                // a member of the folder at the library location. The first match ends the loop.
                // With no repositories the loop does not run, library stays null, and the run ends
                // as not found.
                for (int i = 0; i < reposList.length; i++)
                {
                    // The folder path is resolved for the session user. If it does not resolve,
                    // the run ends inside the loop, before any repository is searched.
                    Tree fldLibrary = MetadataUtility.getFolder(m_sessionContext.getUserContext(),  m_libraryLoc);
                    if (fldLibrary != null)
                    {
                        temp = MetadataUtility.locateMetadataObject(reposList[i].getFQID().substring(9), ImpactDriver.getPrimaryObjectStore(),
                                                                    "<XMLSELECT search=\"*[@Name='" + m_libraryName + "'][Trees/Tree[@Id='" + fldLibrary.getFQID() + "']]\" />",
                                                                    "SASLibrary");
                        if (temp != null)
                        {
                            library = (SASLibrary)temp;
                            break;
                        }
                    }
                    else
                    {
                        exit1(bundle.getString("ExportDriver.LibraryLocation.txt"));
                    }
                }

                if (library == null)
                    exit1(bundle.getString("ExportData.LibraryNotFound.txt"));

                //Construct the exporter class
                ExportData exporter = new ExportData();

                //Make a workspace call
                List components = library.getDeployedComponents();
                // Only the first deployed server context is used. The library is replaced by the
                // client copy for that server before the workspace and SQL connection use it.
                if (components.size() > 0)
                {
                    library = LibraryUtil.getClientLibrary(library, (ServerContext)components.get(0));
                    IWorkspace workspace = getWorkspace((ServerContext)components.get(0));
                    // If no workspace could be opened, export is not called and finishedCorrectly
                    // alone decides the outcome.
                    if (workspace != null)
                    {
                        exporter.setIWorkspace(workspace);
                        // makeSQLConnection returns null when any of its steps fails, and that
                        // value is passed to export unchanged.
                        Connection sqlConnection = ExportDriver.makeSQLConnection(ConnectionUtility.getIOMI(), workspace, library);
                        //Peform the export.
                        exporter.export(library, scanTree, sqlConnection);
                    }
                }
                else
                {
                    exit1(bundle.getString("ExportDriver.LibraryHasNoServer.txt"));
                }


                // Success is judged by ExportData's own status rather than by exceptions, because
                // export itself may not throw.
                if (exporter.finishedCorrectly() == true)
                {
                    System.out.println(bundle.getString("Common.Complete.txt"));
                }
                else
                {
                    exit1(bundle.getString("ExportDriver.FailureMsg.txt"));
                }
            }
            else
            {
                exit1(bundle.getString("BatchDriver.ConnectionFailed.txt"));
            }
        }
        catch (Exception exc)
        {
            exit1(exc.getLocalizedMessage());
        }
        finally
        {
            //Disconnect from the server
            closeWorkspace();
            // exit1 ends the JVM immediately, so this finally block runs only on the success path
            // or after an exception is caught. Paths that call exit1 skip it; exit1 disconnects itself.
            ConnectionUtility.disconnect();
        }
        // Status 0 is reached only after the finally block has closed the workspace and
        // disconnected.
        System.exit(0);
    }
    // make sql connection to the library through the workspace
    private static Connection makeSQLConnection(IOMI iOMI, IWorkspace m_sasWorkspace, SASLibrary lib)
    {
        // The libref is assigned first so the data service can see the library's tables. The
        // connection is then built over that data service. On any exception the stack trace is
        // printed, a connection that was already created is closed, and null is returned.
        Connection  m_sqlConnection = null;
        try {
            IDataService m_rio = m_sasWorkspace.DataService();

            assignLibref(lib, m_rio, m_sasWorkspace);

            lib.getProperties();
            Properties   JDBCProperties   = new Properties();

            // use IDataService for driver construction
            JDBCProperties.put("APPLYFORMATS", Boolean.toString(true));
            // The JDBC properties ask the connection to apply formats when it returns values.
            m_sqlConnection = new MVAConnection(m_rio,JDBCProperties);
        }
        catch (Exception ge) {
            ge.printStackTrace();
            if (m_sqlConnection != null) {
                try {
                    m_sqlConnection.close();
                }
                catch (Exception e1) {
                }
            }
            m_sqlConnection = null;
        }
        return m_sqlConnection;
    }

    /**
     * When the library is not preassigned, candidate librefs are tried until one is free.
     * UseLibref succeeds while a name is in use and throws once a name is free, which ends the
     * loop. Candidates are the base name plus a counter, cut so the total stays within 8
     * characters. For example, if "SALESDAT" is in use, the next try is "SALESDA0", then
     * "SALESDA1"; at a counter of 10 the base is cut to "SALESD" to give "SALESD10". Errors after
     * the probing only print a stack trace, and the chosen libref is still returned.
     */
    public static String assignLibref(SASLibrary iLib, IDataService m_rio, IWorkspace m_sasWorkspace) throws AppServerException, RemoteException{

        int numtmplib = 0;
        String strLibref = iLib.getLibref();
        String strLibref0 = iLib.getLibref();
        boolean fLibRef = false;

        // A preassigned library skips the probing and keeps its own libref.
        if (iLib.getIsPreassigned()== 0){
            while (!fLibRef){
                try{

                    // Succeeds while the libref is already in use
                    m_rio.UseLibref(strLibref);

                    // keep the numbered libref within 8 characters
                    String suffix = String.valueOf(numtmplib);
                    int suffixLen = suffix.length();
                    if (strLibref0.length() + suffixLen > 8) {
                        strLibref0 = strLibref0.substring(0,8-suffixLen);
                    }
                    strLibref = strLibref0+String.valueOf(numtmplib);

                    numtmplib ++;
                }
                catch (Exception ge){ fLibRef = true;}
            }
        }
        String tempLibRef = "";
        try{
            // the temp libref is different from original libref
            if (strLibref.compareToIgnoreCase(iLib.getLibref()) !=0 ) {

                tempLibRef =MdModelUtil.accessPath(iLib, strLibref, true);
            }
            else {
                tempLibRef =MdModelUtil.accessPath(iLib, true);
            }
            ILanguageService sasLanguage = m_sasWorkspace.LanguageService();
            // The access statement is submitted through the language service, and the libref is
            // then selected on the data service so the connection reads through it.
            sasLanguage.Submit(tempLibRef);
            m_rio.UseLibref(strLibref);
        }
        catch (Exception ge){
            ge.printStackTrace();
        }

        return strLibref;
    }

    /**
     * The logical server is found through the auth server, a connection factory is built from it,
     * and a connection is taken for the session user. Its CORBA object is narrowed to IWorkspace.
     * cxfConfig and cx are kept in static fields so closeWorkspace can release them. For the four
     * caught exception types the stack trace is printed and null returned, while other exceptions
     * reach main's catch.
     */
    private static IWorkspace getWorkspace(ServerContext server)
    {
        IWorkspace iWorkspace = null;
        try
        {
            LogicalServerInterface logicalServer = getInfoLogicalServer(server);
            cxfConfig = new PlatformConnectionFactoryConfiguration(logicalServer);
            ConnectionFactoryInterface cxf = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cxfConfig);
            cx = ((PlatformConnectionFactoryInterface)cxf).getConnection(m_sessionContext.getUserContext());
            org.omg.CORBA.Object obj = cx.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);
        }
        catch (MdException exc)
        {
            exc.printStackTrace();
        }
        catch (ConnectionFactoryException exc)
        {
            exc.printStackTrace();
        }
        catch (ServiceException exc)
        {
            exc.printStackTrace();
        }
        catch (RemoteException exc)
        {
            exc.printStackTrace();
        }
        return iWorkspace;
    }

    /**
     * The factory is looked up again from the stored configuration to reach its admin interface.
     * The finally block closes the connection and shuts the admin down even when that lookup
     * fails. main calls this from its own finally block.
     */
    private static void closeWorkspace()
    {
        ConnectionFactoryAdminInterface admin = null;
        try
        {
            ConnectionFactoryInterface cxf = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cxfConfig);
            admin = cxf.getAdminInterface();
        }
        catch (ConnectionFactoryException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (cx != null)
                cx.close();
            if (admin != null)
                admin.shutdown();
        }
    }

    /**
     * The name of the first using component whose class identifier matches is searched on the auth
     * server. The first result is returned, or null when the search finds nothing.
     */
    private static LogicalServerInterface getInfoLogicalServer(ServerContext server) throws MdException, ServiceException, RemoteException
    {
        String strLogicalServerName = new String();

        List lstLogicalServers = server.getUsingComponents();

        for (int lsIndex = 0; lsIndex < lstLogicalServers.size(); lsIndex++)
        {
            LogicalServer ls = (LogicalServer)lstLogicalServers.get(lsIndex);

            // The class identifier is compared without regard to case.
            if (ls.getClassIdentifier().equalsIgnoreCase("440196D4-90F0-11D0-9F41-00A024BB830C"))
            {
                strLogicalServerName = ls.getName();
                break;
            }
        }

        LogicalServerInterface logicalServer = null;

        ServerInterface authServer = m_sessionContext.getUserContext().getAuthServer();

        FilterInterface filter = new LogicalServerFilter();
        filter.setName(strLogicalServerName);

        List serverList = authServer.search(filter);
        if (serverList.size() > 0)
        {
            logicalServer = (LogicalServerInterface)serverList.get(0);
        }
        return logicalServer;
    }

    /**
     * Redirects the stdout to the passed log file
     * @param filename the log file to write to
     */
    private static void setLog(String filename)
    {
        // A PrintStream on a File truncates an existing file, so each run starts a fresh log. Both
        // stdout and stderr go there, including exit1 messages and stack traces.
        try
        {
            File file = new File(filename);
            PrintStream stream = new PrintStream(file);
            System.setOut(stream);
            System.setErr(stream);
        }
        catch (FileNotFoundException exc)
        {
            // When the file cannot be opened, the streams are left as they were and output stays
            // on the console.
            System.setOut(System.out);
            System.setErr(System.err);
        }
    }

    /**
     * Exit with the specified message and an error code of 1
     * @param message the message to print to the user
     */
    private static void exit1(String message)
    {
        // The message goes to the current stdout, which is the log file once setLog has succeeded.
        // System.exit ends the JVM, so no finally block runs afterwards, and the disconnect here
        // takes their place.
        System.out.println(message);
        ConnectionUtility.disconnect();
        System.exit(1);
    }

    /** the hostname **/
    private static String m_host    = "";
    /** the port **/
    private static String m_port    = "";
    /** the domain **/
    private static String m_domain  = "";
    /** the user ID **/
    private static String m_user    = "";
    /** the scan name **/
    private static String m_scanName = "";
    /** the library name **/
    private static String m_libraryName = "";
    /** the library location **/
    private static String m_libraryLoc = "";

    /** the session context **/
    private static SessionContextInterface m_sessionContext = null;

    /** the factory object used to get and create metadata objects **/
    private static MdFactory m_MdObjectFactory;
    /** resource bundle for localization **/
    private static WAdminResource bundle = new WAdminResource(ExportDriver.class);

    /**
     * cxfConfig is set by getWorkspace and read by closeWorkspace, and it stays null until a
     * workspace has been requested.
     */
    private static ConnectionFactoryConfiguration cxfConfig = null;
    /**
     * cx holds the workspace connection that closeWorkspace closes. The null check there covers
     * runs where no connection was made.
     */
    private static ConnectionInterface cx = null;
}
//===============================================================================================================================
