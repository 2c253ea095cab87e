/*
 * Wraps one remote metadata Connection so a server tree can show and edit it. Name, description,
 * host, port and protocol are read from the remote object on each call. A RemoteException is
 * logged and turned into a null result. The port comes from the connection type, and for some
 * application protocols it is overridden by a named property. Actions are supplied by the Server's
 * handler for a connection. Property tabs are built on an editable copy, and that copy is also
 * cached for getMetadataObject, so the two methods share m_editableConn.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.metadata.remote.COMConnection;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ConnectionPropertyView;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerConnectionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * This class is a wrapper for a Metadata Connection object. It is intended to
 * be used within a tree view.
 *
 */
public class ConnectionItem  implements ElementInterface  {
  //Use the WAdmin resource for text.
  protected final static WAdminResource m_bundle = new WAdminResource( ConnectionItem.class);
  /**
   * Creates a new connection node wrapping the supplied Connection
   * object.
   *
   * @param serverNode   The server node's parent.
   * @param server       A server object.
   * @param connection   A metadata Connection object.
   */
  public ConnectionItem( ServerNode serverNode, Server server, Connection connection) {
    // References are stored as given with no null check; every accessor dereferences m_connection,
    // so a null connection only fails when one of them is called.
    m_serverNode  = serverNode;
    m_server      = server;
    m_connection  = connection;
  }

  /**
   * Gets the connection's name.
   */
  public String
  getName() {
    try {
      // Each call goes to the remote object; on RemoteException the error is logged and null is
      // returned, so callers must accept a null name.
      return m_connection.getName();
    } catch ( RemoteException exc ) {
      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
      return( null );
    }
  }

  /**
	 * Sets the connection's name.
	 */
	public void
	setName( String strName ) {
	    try {
	      // A RemoteException is only logged, so the caller gets no sign that the rename did not
	      // happen.
	      m_connection.setName(strName, 1);
	    } catch ( RemoteException exc ) {
	      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
	    }
	  }

  /**
   * @return  The connection.
   */
  public Connection
  getConnection() {
    return( m_connection );
  }

  /**
   * @return  Icon for the connection.
   */
  public Icon
  getIcon( final int size ) {
    // The icon depends only on the requested size, not on which kind of connection this is.
    return( IconUtil.getConnectionIcon( size ));
  }

  /**
   * @return  The server node's parent.
   */
  public NodeInterface
  getNode() {
    // Returns the ServerNode passed to the constructor.
    return( m_serverNode );
  }

  public Server
  getServer() {
    return( m_server );
  }


  /**
   * Returns an editable copy of the connection, created on first use.
   */
   public Root
   getMetadataObject() {
     // The copy is created once and then reused; getPropertyTabs also assigns this field, after
     // which this method returns the object those tabs edit.
     if ( m_editableConn == null) {
       m_editableConn = Server.createNewEditableObject( m_connection);
     }
     return m_editableConn;
   }
  /**
   * @return  A description of the item.
   */
  public String
  getDesc() {
    try {
      return m_connection.getDesc();
    } catch ( RemoteException exc ) {
      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
      return( null );
    }
  }

  /**
   * @return  The host to which the connection goes.
   */
  public String
  getHost() {
    try {
      String strHost = "";
      // These are separate ifs, not else-ifs, so if an object matched more than one type the last
      // matching check would decide. An empty string means no handled type, while null means a
      // remote failure.
      if ( m_connection instanceof SASClientConnection ) {
        strHost = ((SASClientConnection) m_connection).getRemoteAddress();
      }
      if ( m_connection instanceof TCPIPConnection ) {
        strHost = ((TCPIPConnection) m_connection).getHostName();
      }
      if ( m_connection instanceof COMConnection ) {
        strHost = ((COMConnection) m_connection).getHostName();
      }
      return( strHost );
    } catch ( RemoteException exc ) {
      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
      return( null );
    }
  }

  /**
   * @return  The port over which the connection goes.
   */
  public String
  getPort() {
    try {
      // Stays empty for connections that are neither SASClientConnection nor TCPIPConnection.
      String strPort = "";
      if ( m_connection instanceof SASClientConnection ) {
        // Default port for all connection types
        int nPort =  ((SASClientConnection) m_connection).getPort();
        // For example, getPort returning 8591 gives "8591". That value stands unless a
        // protocol-specific property below replaces it.
        strPort = String.valueOf(nPort);

        // SHARE connection types stores alternate port in Server property
        // Use that instead
        if (m_connection.getApplicationProtocol().equalsIgnoreCase("SHARE")) {
          try {
            String strValue;
            String strNumericValue;
            List propertyList = m_connection.getProperties();
            for ( int propIndex=0 ; propIndex<propertyList.size() ; propIndex++ ) {
              Property property = (Property)propertyList.get(propIndex);
              // Only the first property named Server (any case) is used; the loop breaks whether
              // or not its value parses.
              if ( property.getPropertyName().equalsIgnoreCase( "Server") ) {
                strValue = property.getDefaultValue();
                // Strip the host
                strNumericValue = strValue;
                // Everything after the first "__" is kept, so "alpha__7551" gives "7551"; a value
                // without "__" is used whole.
                if (strValue.indexOf("__") != -1) {
                    strNumericValue = strValue.substring(strValue.indexOf("__")+2);
                }

                // SHARE connection port is a number
                try {
                  // The parse only validates. The original text is returned, so "07551" comes back
                  // unchanged rather than as "7551".
                  Integer.parseInt(strNumericValue);
                  strPort = strNumericValue;
                  break;
                }
                catch (NumberFormatException exc) {
                  // A non-numeric value also discards the default port set above, so the result
                  // becomes an empty string.
                  strPort ="";
                  break;
                }
              }
            }
          }
          catch ( MdException exc ) {
            // On a metadata error the user is shown a message and strPort keeps the value it had
            // before the scan.
            MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
          } catch ( RemoteException exc) {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
          }

        }

        // SAP connection types stores the port directly in a property
        if (m_connection.getApplicationProtocol().equalsIgnoreCase("SAP")) {
          try {
            String strValue;
            String strNumericValue;
            List propertyList = m_connection.getProperties();
            for ( int propIndex=0 ; propIndex<propertyList.size() ; propIndex++ ) {
              Property property = (Property)propertyList.get(propIndex);
              // Same scan as the SHARE case, but the property value is taken as is with no "__"
              // stripping; "3300" gives "3300" and "x" gives "".
              if ( property.getPropertyName().equalsIgnoreCase( "RFC_Server_Port") ) {
                strValue = property.getDefaultValue();
                strNumericValue = strValue;

                // SAP connection port is a number
                try {
                  Integer.parseInt(strNumericValue);
                  strPort = strNumericValue;
                  break;
                }
                catch (NumberFormatException exc) {
                  strPort ="";
                  break;
                }
              }
            }
          }
          catch ( MdException exc ) {
            MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
          } catch ( RemoteException exc) {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
          }
        }

        // SASSPDS connections store port in a property called "Serv"
        if (m_connection.getApplicationProtocol().equalsIgnoreCase("SASSPDSProtocol")) {
          try {
            String strValue;
            String strNumericValue;
            List propertyList = m_connection.getProperties();
            for ( int propIndex=0 ; propIndex<propertyList.size() ; propIndex++ ) {
              Property property = (Property)propertyList.get(propIndex);
              // Same pattern again, using the property named Serv.
              if ( property.getPropertyName().equalsIgnoreCase( "Serv") ) {
                strValue = property.getDefaultValue();
                strNumericValue = strValue;

                // SASSPDS connection port is a number
                try {
                  Integer.parseInt(strNumericValue);
                  strPort = strNumericValue;
                  break;
                }
                catch (NumberFormatException exc) {
                  strPort ="";
                  break;
                }
              }
            }
          }
          catch ( MdException exc ) {
            MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
          } catch ( RemoteException exc) {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
          }
        }
      }
      // This check runs after the SASClientConnection block, so for a TCPIPConnection it
      // overwrites whatever that block set.
      if ( m_connection instanceof TCPIPConnection ) {
        strPort = String.valueOf( ((TCPIPConnection) m_connection).getPort() );
      }
      return( strPort );
    } catch ( RemoteException exc ) {
      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
      return( null );
    }
  }

  /**
   * @return  The protocol over which the connection goes.
   */
  public String
  getProtocol() {
    try {
      return m_connection.getApplicationProtocol();
    } catch ( RemoteException exc ) {
      Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
      return( null );
    }
  }


  /**
   * @return  A (possibly empty) list of context actions available on the connection.
   */
  public List
  getContextMenuActions() {
    // The list is empty when the server has no handler for this connection.
    List actionsList = new Vector();
    ServerConnectionInterface serverConnection = m_server.getServerConnection( m_connection);
    if ( serverConnection != null ) {
      // The handler's parent component is set to the workspace on every call, just before its
      // actions are requested.
      serverConnection.setParentComponent( Workspace.getWorkspace());
      actionsList.addAll( serverConnection.getContextMenuActions(m_connection));
    }
    return( actionsList );
  }

  public List
  getToolbarActions() {
    // Unlike the context menu, this collects toolbar actions for every source connection of the
    // server's deployed component, so each ConnectionItem of one server gets the same list.
    List actionsList = new Vector();
    try {
      List connectionsList = m_server.getDeployedComponent().getSourceConnections();
      for ( int i=0 ; i<connectionsList.size() ; i++ ) {
        Connection connection = (Connection)connectionsList.get(i);
        ServerConnectionInterface serverConnection = m_server.getServerConnection( connection);
        if ( serverConnection != null ) {
          serverConnection.setParentComponent( Workspace.getWorkspace());
          actionsList.addAll( serverConnection.getToolBarActions(connection));
        }
      }
    }
    catch ( MdException exc ) {
      // The stack trace goes to standard error, not the workspace logger; actions gathered before
      // the failure are still returned.
      exc.printStackTrace();
    }
     catch ( RemoteException exc) {
       Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
     }
    return( actionsList );
  }

  /**
   * Connections cannot be persisted.
   */
    public void persist() { }

   /**
    * Does nothing; no deletion is carried out through this item.
    */
   public void
   delete()  {
   }


  public String
  getContext() {
    // The context is taken from the parent server node.
    return( m_serverNode.getContext());
  }

  /**
   * Connections have General, Connection, Notes, and ExtAttrs tabs for property editing.
   * This method gets the connections of an editable copy of the deployed component
   * and uses the one matching this connection.
   */

  public List
  getPropertyTabs() {
     // A fresh editable copy of the whole deployed component is made on every call, and the tabs
     // work on a connection taken from that copy.
     DeployedComponent dc;
     try {
       dc = (DeployedComponent)Server.createNewEditableObject(m_server.getDeployedComponent());
       List connectionsList = null;
        try {
          connectionsList = dc.getSourceConnections();
        } catch ( MdException exc ) {
            MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
            // Both failure paths return null instead of a list, so callers must handle null.
            return( null );
        } catch ( RemoteException exc) {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
            return( null );
        }
       Connection connection = null;
       // The connection is matched by equal FQID to the wrapped one, and the loop stops at the
       // first match.
       for ( int i=0 ; i<connectionsList.size() ; i++ ) {
         connection = (Connection)connectionsList.get(i);
         if ( connection.getFQID().equals(m_connection.getFQID())) {
           break;
         }
       }

       Connection conn = connection;
       // The cached editable copy is replaced, so a later getMetadataObject returns the same
       // connection these tabs edit.
       m_editableConn = conn;
       GeneralPropertyView generalView = new GeneralPropertyView( conn, 1);
       ConnectionPropertyView connectionView = new ConnectionPropertyView( conn, 1);
       JOMANotesTab notesView = new JOMANotesTab(conn);
       WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(conn);
       // Only the Notes and ExtAttrs tabs are named here, from the resource bundle; the General
       // and Connection views are not given a name here.
       notesView.setName(m_bundle.getString("Common.NotesTab.txt"));
       extAttrView.setName(m_bundle.getString("Common.ExtAttrTab.txt"));

       // The tabs are returned in a fixed order: General, Connection, Notes, ExtAttrs.
       ArrayList list = new ArrayList(1);
       list.add(generalView);
       list.add(connectionView);
       list.add( notesView);
       list.add( extAttrView);
       return( list);

     } catch ( RemoteException exc ) {
       Workspace.getDefaultLogger().error( exc.getLocalizedMessage() );
       return( null );
     }
  }

  /**
   * This parent node is returned by getNode and supplies getContext.
   */
  protected ServerNode  m_serverNode;
  /**
   * Provides the deployed component and the per-connection handlers used for actions and tabs.
   */
  protected Server      m_server;
  protected Connection  m_connection;
  /**
   * Null until getMetadataObject or getPropertyTabs runs; both methods read or replace it.
   */
  protected Root        m_editableConn;


}
