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
}
