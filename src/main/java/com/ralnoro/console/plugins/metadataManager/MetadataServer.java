package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

/**
 * Wraps the console's metadata server connection. Pause, resume, refresh, stop and state queries
 * go through the metadata server service.
 */
public class MetadataServer {

	/**
	 * Codes returned by serverStatus(). No constant uses the value 1.
	 */
	public static final int STATUS_NOCONNECTION	= -1;
	public static final int STATUS_ONLINE 	= 0;
	public static final int STATUS_ADMIN 	= 2;
	public static final int STATUS_OFFLINE 	= 3;
    public static final int STATUS_READONLY 	= 4;
    public static final int STATUS_ADMINRO		= 5;
    public static final int STATUS_RECOVERY		= 6;
    public static final int STATUS_STARTING		= 7;
    public static final int STATUS_NOQUORUM		= 8;


	protected ConsoleInterface m_console;
	
	/**
	 * The m_serverComponent field is here simply to expose the repository id
	 * through <code>getContext</code>.  All other functionality of this class
	 * accesses the server through an IServer connection
	 */
	protected ServerComponent m_serverComponent;
	
	/**
	 * m_serverConnection is the main connection point to the server.
	 */
	protected IServer m_serverConnection;
	
	protected IOMI m_omiConnection;
	
	protected MdOMRConnection m_metaWorkspace;
	
	protected MdFactory m_MdFactory;
	
	/**
	 * Indicates whether this is a SMC SAS Server (as opposed to a real SAS
	 * Server).
	 */
	protected boolean b_isSMCServer;
	
	protected MetadataServerService serverService = null;
	
	protected static WAdminResource bundle = new WAdminResource(MetadataServer.class);
	
	/**
	 * If creating the factory or workspace fails, the error is printed and construction continues.
	 * If the workspace is still null, the IServer call below throws and is caught, and
	 * isConnected() then reports false.
	 */
	public MetadataServer(ConsoleInterface console) {
		
		m_console = console;
		
		// Use the object manager connection provided by the console
		// to get the repository IOMI - then chain off that to get the
		// IServer connection
		IOMI activeServerConnection = m_console.getOMIConnection();
		try {
				m_MdFactory = new MdFactoryImpl(false); 
	        	m_metaWorkspace = m_MdFactory.getConnection();
				m_metaWorkspace.setCMRHandle(activeServerConnection);
		}
		catch ( RemoteException re ) {
			Workspace.handleRemoteException( re );
		} catch (MdException exc){
			exc.printStackTrace();
		}
		
		m_omiConnection = activeServerConnection;
		
		// Always set, so getOMIConnection() always takes the Workspace factory branch.
		b_isSMCServer = true;
		
		try {
			m_serverConnection = 
				m_metaWorkspace.MakeIServerConnection(activeServerConnection);
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
				
        // The service is looked up even when the connections above failed.
        this.serverService = MetadataServiceLoader.getServerService();
	}
	
	/**
	 * Pause the server through the metadata server service.
	 * @param state mode to pause the server.  values can be the
	 * following: "ADMIN", "OFFLINE" or "READONLY"
	 * @param comment comment for the pause
	 */
	public void pauseServer( String state, String comment ) throws Exception {
		if(state.equalsIgnoreCase("ADMIN")) {
			serverService.pauseAdmin(comment);
		}
		else if(state.equalsIgnoreCase("OFFLINE")) {
			serverService.pauseOffline(comment);
		}
		else if(state.equalsIgnoreCase("READONLY")) {
			serverService.pauseReadOnly(comment);
		}
	}

	/**
	 * Refresh the server through the metadata server service
	 */
	public void refreshServer( ) throws Exception {
        serverService.refreshServer();
	}
	
	/**
	 * Resume the server through the metadata server service.
	 */
	public void resumeServer( ) throws Exception {
        serverService.resumeServer();
	}
	
    /**
     * 
     * Method stop.
     * Stops the server
     * @throws Exception
     */
    public void stop( ) throws Exception {
            
        // Once the stop request succeeds, the connection fields are cleared so isConnected()
        // returns false. If it throws, they are kept.
        serverService.stopServer();
        
        m_serverConnection = null;
        m_omiConnection = null;
        m_metaWorkspace = null;

    }
	
	/**
	 * Obtains the access state of the server.
	 * @return <code>int</code> one of the STATUS_ constants; 
	 * STATUS_NOCONNECTION is returned for an unrecognized state.
	 */
	public int serverStatus() {
		
	    ServerState serverState = serverService.getServerState();
	    // Any access value not listed maps to STATUS_NOCONNECTION. The table columns treat that
	    // like offline and disable their actions.
	    switch (serverState.getAccess()) {
		    case ONLINE:
		    	return STATUS_ONLINE;
		    case ADMIN:
		    	return STATUS_ADMIN;
		    case OFFLINE:
		    	return STATUS_OFFLINE;
            case READONLY:
		    	return STATUS_READONLY;
		    case ADMIN_RO:
		    	return STATUS_ADMINRO;
		    case NOQUOROM:
		    	return STATUS_NOQUORUM;
		    case STARTING:
		    	return STATUS_STARTING;
		    case RECOVERY:
		    	return STATUS_RECOVERY;
            default:
                return STATUS_NOCONNECTION;
		    
	    }
	    
	}
	
    /**
     * Returns the display name built from the console's server name and port.
     * @return String
     */
    public String getName() {
    	return bundle.formatString("ConsoleServer.Name.fmt", 
    			m_console.getServerName(),
    			m_console.getServerPort());
    }
    
    public String getDesc() {
        return bundle.getString("ConsoleServer.Desc.txt");
    }
	
	public String getContext() {
		    
		// A remote failure is passed to the workspace handler and yields null.
		try {
			return m_serverComponent.getRepositoryID();    
		}
		catch ( RemoteException re ) {
			Workspace.handleRemoteException( re );
			return null;
		}
	}
	
    public ServerComponent getServerComponent() {
        return m_serverComponent;
    }
    
    /**
     * Connected means an IServer connection is held. Both stop() and disconnect() clear it.
     */
    public boolean isConnected() {
        return (m_serverConnection != null);
    }
    
    /**
     * @return Returns the isSMCServer.
     */
    public boolean isSMCServer() {
        return b_isSMCServer;
    }
    
	/**
	 * This is the mechanism by which one releases all Unmanaged resources
	 * that they explicitly acquired
	 */
	public void disconnect( ) throws Exception {

        // The IServer connection is closed before the OMR connection, then the references are
        // cleared. After stop() the workspace is null, so this does nothing.
        if (m_metaWorkspace != null) {
        	m_metaWorkspace.closeIServerConnection(m_serverConnection);
            m_metaWorkspace.closeOMRConnection();
			m_serverConnection = null;
			m_omiConnection = null;
        }
		
	}
	
	/**
	 * Returns the IServer connection to the target MetadataServer
	 * 
	 * Tip:		Consider testing <code>isConnected()</code> to see if your
	 * 			connection to the server is still active
	 */
	public IServer getServerConnection() {
		return m_serverConnection;
	}

	public IOMI getOMIConnection() {
		// An SMC server returns the handle from the Workspace factory's connection, not the field
		// set by setOMIConnection(). A remote failure returns null.
		if (isSMCServer()) {
			IOMI connectionHandle = null;
			try {
				MdOMRConnection consoleWorkspace = Workspace.getMdFactory().getConnection();
				connectionHandle = consoleWorkspace.getCMRHandle();
			}
			catch ( RemoteException re ) {
				Workspace.handleRemoteException( re );
			}
			return connectionHandle;
		}
		else {
			return m_console.getOMIConnection();
		}
	}
	
	public void setOMIConnection(IOMI connection) {
		m_omiConnection = connection;
	}
	}
