package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TCPIPConnection;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jboss.logging.Logger;

/**
 * This utility class represents a Service Registry that is displayed as
 * a child node in the Tree.
 */
public class ServiceRegistryItem 
    extends ServiceItem {
    
    /**
     * Holds the first RMI_REGISTRY connection found by init(). It stays null when there is none;
     * then the getters return "" and 0 and the setters do nothing.
     */
    private TCPIPConnection _tcpipConnection;

    /**
     * Constructor.
     */
	 public ServiceRegistryItem(DeployedComponent deployedComponent, NodeServiceRegistry nodeServiceRegistry)
        throws MdException {
        super(deployedComponent, nodeServiceRegistry);
     		// init() reads the component through getDeployedComponent(), so it must run after the
     		// superclass constructor. Its remote failures are wrapped because this constructor
     		// declares only MdException.
     		try {
     			// Obtain the host and port for the Service's Service Registry
				init();
			}
			catch (RemoteException ex) {
				throw new MdException(ex);
			}
     }

     /* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.services.ServiceItem#getIcon(int)
	 */
	@Override
	public final Icon getIcon(int sizeInPixels) {
		return ServiceRegistry.getIcon(sizeInPixels, false);
	}

    /**
     * Finds the RMI registry TCPIPConnection among the source connections
     * and keeps it for later use.
     * @throws RemoteException
     * @throws MdException
     */
     private final void init() 
        throws MdException, RemoteException {
        
        DeployedComponent deployedComponent = getDeployedComponent();
        
		if (deployedComponent != null) {

	        // Get the SourceConnections, so we can query for the host and port
			Iterator iter = deployedComponent.getSourceConnections().iterator();
            Object object = null;
            TCPIPConnection tcpipConnection = null;
			String host = null;
			int port = 0;

			while (iter.hasNext()) {
                object = iter.next();
                if (object instanceof TCPIPConnection) {
                    tcpipConnection = (TCPIPConnection)object;
                    // Only the first TCPIPConnection whose protocol is exactly RMI_REGISTRY is
                    // used. The comparison is case-sensitive.
                    if (tcpipConnection.getApplicationProtocol().equals 
                        ("RMI_REGISTRY")) {
                        host = tcpipConnection.getHostName();
                        port = tcpipConnection.getPort();
                        
                        // Write out a warning trace message when the host or
                        // port is missing
                        if (null == host || 0 == host.trim().length()) {
                        	String msg =
                        		RB.getStringResource("ServiceRegistryItem.invalidHost.ex.txt");
                        	Logger.getLogger(ServiceRegistryItem.class).warn(msg);                	
                        }
                        if (0 == port) {
                        	String msg =
                        		RB.getStringResource("ServiceRegistryItem.invalidPort.ex.txt");
                        	Logger.getLogger(ServiceRegistryItem.class).warn(msg);        	
                        }
                        
                        // Save the TCPIPConnection metadata for later use
                        _tcpipConnection = tcpipConnection;

                        break;
                    }
                }
            }
        }
    }
     
    public final String getHost() throws MdException {
    	
    	// An empty string is returned when no registry connection was found.
    	String host = "";
    	
    	if (null != _tcpipConnection) {
    		try {
                host = _tcpipConnection.getHostName();
            }
            catch (RemoteException ex) {
            	throw new MdException(ex);
            }
    	}
    	
    	return host;
    }
    
    /**
     * Sets the host name of the registry connection, if there is one.
     * @param host
     * @throws MdException
     */
    public final void setHost(String host)
        throws MdException {
        if (null != _tcpipConnection) {
            try {
                _tcpipConnection.setHostName(host);
            }
            catch (RemoteException ex) {
                throw new MdException(ex);
            }
        }
    }

    /**
     * Returns the port of the registry connection, or 0 if there is none.
     * @throws MdException
     */
    public final int getPort()
        throws MdException {

    	int port = 0;
    	
    	if (null != _tcpipConnection) {
    		try {
                port = _tcpipConnection.getPort();
            }
            catch (RemoteException ex) {
            	throw new MdException(ex);
            }
    	}

    	return port;
    	
     }
    
    /**
     * Sets the port of the registry connection, if there is one.
     * @param port
     * @throws MdException
     */
    public final void setPort(int port)
        throws MdException {
        if (null != _tcpipConnection) {
            try {
                _tcpipConnection.setPort(port);
            }
            catch (RemoteException ex) {
                throw new MdException(ex);
            }
        }
    }
      
	/**
	 * Returns the Actions that can be performed on a Service Registry.
	 * @param isContextMenu <code>true</code> if the context menu
	 * actions are desired, <code>false</code> if the Action Panel actions
	 * are desired.
	 * @return Returns the Actions as a <code>List</code>.
	 */
	protected List getActions(boolean isContextMenu) {
		
		final List actionsList = new ArrayList(5);
		
		// Precede any static actions and place a separator here
		if (!actionsList.isEmpty()) {
			actionsList.add(null);
		}
		
        // Include the action to delete a Service Registry
        DeleteServiceRegistryAction deleteAction   =
            new DeleteServiceRegistryAction(this);
        actionsList.add(deleteAction);
		
		// Append any actions and place a separator here
		if (isContextMenu) {
			// In the context menu a trailing null is appended; null entries stand for separators.
			actionsList.add(null);
		}
		
		return actionsList;
	}
}
