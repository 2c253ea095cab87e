// Stand-in for the vendor's application frame: the one main window of the program, its
// loggers (java.util.logging) and the handle to the metadata server connection.
package com.ralnoro.workspace;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Workspace extends JFrame
{
    private static final long serialVersionUID = 1L;

    private static Workspace s_workspace;

    private WorkspaceFile m_appDefaults;

    public Workspace( String title )
    {
        super( title );
        s_workspace = this;
    }

    /** @return the program's main window, or null before it is created */
    public static Workspace getWorkspace()
    {
        return s_workspace;
    }

    /** @return the folder the program was started from */
    public String getInstallDir()
    {
        return System.getProperty( "user.dir" );
    }

    public static String getMainLoggingContext()
    {
        return "console";
    }

    public static boolean isDebug()
    {
        return getDefaultLogger().isDebugEnabled();
    }

    public static ILogger getDefaultLogger()
    {
        return getLogger( getMainLoggingContext() );
    }

    public static ILogger getLogger( String context )
    {
        return new JdkLogger( Logger.getLogger( context ) );
    }

    /** Shows a server error to the user. */
    public static void handleRemoteException( Exception ex )
    {
        getDefaultLogger().error( "", ex );
        MessageUtil.displayMessage( ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
    }

    /** @return the user's application settings, kept while the program runs */
    public WorkspaceFile getAppDefaultsFile()
    {
        if ( m_appDefaults == null )
        {
            m_appDefaults = new WorkspaceFile();
        }
        return m_appDefaults;
    }

    /** @return the console's default repository (the console overrides this); null here */
    public com.ralnoro.metadata.remote.CMetadata getDefaultRepository()
    {
        return null;
    }

    private String m_username;

    /** @return the user id of the login (the console overrides this, or sets it with setUsername) */
    public String getUsername()
    {
        return m_username;
    }

    public void setUsername( String username )
    {
        m_username = username;
    }

    public void setStatusText( String text )
    {
    }

    // ------------------------------------------------------------- metadata server connection

    private static com.ralnoro.meta.SASOMI.IOMI s_cmrHandle;

    /** @return the factory of the metadata server connection, or null before the login */
    public static com.ralnoro.metadata.remote.MdFactory getMdFactory()
    {
        return com.ralnoro.metadata.remote.MdFactoryImpl.getCurrent();
    }

    public static com.ralnoro.metadata.remote.MdFactory getMdObjectFactory()
    {
        return getMdFactory();
    }

    /** @return the handle set by setCMRHandle, else the OMI handle of the current login, or null */
    public static com.ralnoro.meta.SASOMI.IOMI getCMRHandle()
    {
        try
        {
            return s_cmrHandle != null || getMdFactory() == null ? s_cmrHandle
                : getMdFactory().getConnection().getCMRHandle();
        }
        catch ( java.rmi.RemoteException ex )
        {
            return null;
        }
    }

    public static void setCMRHandle( com.ralnoro.meta.SASOMI.IOMI handle )
    {
        s_cmrHandle = handle;
    }

    /** Logs off from the metadata server. */
    public static void closeOMRConnection()
    {
        try
        {
            if ( getMdFactory() != null )
            {
                getMdFactory().getConnection().closeOMRConnection();
            }
        }
        catch ( java.rmi.RemoteException ex )
        {
            getDefaultLogger().error( "", ex );
        }
        s_cmrHandle = null;
    }

    /** @return the server interface of the connected metadata server, or null */
    public static com.ralnoro.meta.SASOMI.IServer MakeIServerConnection()
    {
        try
        {
            return getMdFactory() == null ? null : getMdFactory().getConnection().MakeIServerConnection( s_cmrHandle );
        }
        catch ( java.rmi.RemoteException ex )
        {
            getDefaultLogger().error( "", ex );
            return null;
        }
    }

    /** An ILogger over a java.util.logging logger. */
    private static class JdkLogger implements ILogger
    {
        private Logger m_logger;

        JdkLogger( Logger logger )
        {
            m_logger = logger;
        }

        public boolean isDebugEnabled()
        {
            return m_logger.isLoggable( Level.FINE );
        }

        public void debug( Object message )
        {
            m_logger.fine( String.valueOf( message ) );
        }

        public void info( Object message )
        {
            m_logger.info( String.valueOf( message ) );
        }

        public void warn( Object message )
        {
            m_logger.warning( String.valueOf( message ) );
        }

        public void error( Object message )
        {
            m_logger.severe( String.valueOf( message ) );
        }

        public void error( Object message, Throwable t )
        {
            m_logger.log( Level.SEVERE, String.valueOf( message ), t );
        }
    }

    /** The information-services view of the metadata server the console is connected to. */
    public com.ralnoro.services.information.OMIServer getMetadataServer()
    {
        return com.ralnoro.services.information.OMIServer.getServer();
    }

    private com.ralnoro.editor.CodeEditorDefaults m_codeEditorDefaults;

    /** @return the font and colours code and log viewers use */
    public com.ralnoro.editor.CodeEditorDefaults getCodeEditorDefaults()
    {
        if ( m_codeEditorDefaults == null )
        {
            m_codeEditorDefaults = new com.ralnoro.editor.CodeEditorDefaults();
        }
        return m_codeEditorDefaults;
    }

    /** @return true when the connected user may change the object (has WriteMetadata on it) */
    public boolean isObjectEditable( com.ralnoro.metadata.remote.Root object )
    {
        if ( object == null )
        {
            return false;
        }
        try
        {
            com.ralnoro.meta.SASOMI.IOMI handle = getCMRHandle();
            return handle instanceof com.ralnoro.metadata.remote.MdOMIHandle
                && ( (com.ralnoro.metadata.remote.MdOMIHandle) handle ).isAuthorized( object.getFQID(), "WriteMetadata" );
        }
        catch ( Exception ex )
        {
            getDefaultLogger().error( ex.getLocalizedMessage() );
            return false;
        }
    }

    /** The platform session of the login; the console's main window gives its own (020 schmgr). */
    public com.ralnoro.services.session.SessionContextInterface getSessionContext()
    {
        return null;
    }

    // ---- added for 011 bilineage

    /** The user of the console's session, or null when not connected. */
    public com.ralnoro.services.user.UserContextInterface getUserContext()
    {
        com.ralnoro.services.session.SessionContextInterface session = getSessionContext();
        return session == null ? null : session.getUserContext();
    }

    /** The platform's information service. */
    public com.ralnoro.services.information.InformationServiceInterface getInformationService()
    {
        try
        {
            return (com.ralnoro.services.information.InformationServiceInterface) com.ralnoro.services.deployment.PlatformServices
                .findService( new com.ralnoro.services.discovery.ServiceTemplate(
                    new Class[] { com.ralnoro.services.information.InformationServiceInterface.class } ) );
        }
        catch ( com.ralnoro.services.ServiceException e )
        {
            return null;
        }
    }

    /** Shows a help topic of a product; no help system is installed, so the topic is reported in the status line. */
    public void showHelp( String product, String topic, java.awt.Component parent, ClassLoader loader )
    {
        setStatusText( "Help: " + product + " - " + topic );
    }

    // ---- added for 011 bilineage (the job-editor desktop of the vendor's workspace; the console has none)

    private final javax.swing.JDesktopPane m_desktop = new javax.swing.JDesktopPane();
    private Object m_treeObject;

    /** The desktop of object editor frames (empty: the console opens no editors in it). */
    public javax.swing.JDesktopPane getDesktopWindowHandle()
    {
        return m_desktop;
    }

    /** The loader of the workspace's extension plug-ins. */
    public PluginLoader getPluginLoader()
    {
        return new PluginLoader();
    }

    /** The plug-ins of an interface, found with java.util.ServiceLoader. */
    public static class PluginLoader
    {
        public java.util.ArrayList getPlugins( String interfaceName )
        {
            java.util.ArrayList list = new java.util.ArrayList();
            try
            {
                for ( Object o : java.util.ServiceLoader.load( Class.forName( interfaceName ) ) )
                    list.add( o );
            }
            catch ( ClassNotFoundException e )
            {
                // no such interface, no plug-ins
            }
            return list;
        }
    }

    /** The object the workspace's object tree shows. */
    public void setTreeObject( Object treeObject )
    {
        m_treeObject = treeObject;
    }

    public Object getTreeObject()
    {
        return m_treeObject;
    }

    // ---- added for 013 metadataManager

    /** The host of the metadata server the user logged in to (null here; the console's own method answers). */
    public String getServerName()
    {
        return null;
    }

    /** The port of the metadata server the user logged in to (null here; the console's own method answers). */
    public String getServerPort()
    {
        return null;
    }

    /** The file where the program writes its error log (in the temporary directory). */
    public static String getDefaultErrorLogFileName()
    {
        return new java.io.File( System.getProperty( "java.io.tmpdir" ), getMainLoggingContext() + "_error.log" ).getPath();
    }
}
