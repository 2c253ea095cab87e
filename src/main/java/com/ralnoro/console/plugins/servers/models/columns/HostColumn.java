/*
 * Supplies the shared behaviour of host table columns: subclasses give the name, type, index and
 * cell value, while this class holds the node, the row array of host elements and the server model
 * last resolved for a selected host. With exactly one row selected, getContextMenuActions first
 * calls initializeModel. That method finds the host's server model in the ServerFactory map, or
 * builds one, and stores it in m_server. getContextMenuActions then reads that field to decide
 * whether to offer a validate action. getToolbarActions reuses the same list with nulls removed,
 * and addHost and removeHost swap in a new row array.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.HostItem;
import com.ralnoro.console.plugins.servers.ServerNode;
import com.ralnoro.console.plugins.servers.actions.ValidateAction;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract class <code>HostColumn</code> represents the 
 * host column that can be added to the table and further 
 * customized.
 *
*/
public abstract class HostColumn implements CustomTableColumnInterface {
    

    /**
     * Holds the model set by the latest initializeModel call, or null; getContextMenuActions reads
     * it straight after that call.
     */
    private ServerInterface m_server;
    private NodeInterface m_node = null;
    /**
     * Row i of the table is element i of this array; the constructor keeps the caller's array
     * itself, and a row outside its bounds throws ArrayIndexOutOfBoundsException.
     */
    private ElementInterface[] m_hostArray = new ElementInterface[0]; 

    public HostColumn(NodeInterface node, ElementInterface[] hosts) {
        m_node = node;
        m_hostArray = hosts;
    }

    public abstract String getColumnName();
    public abstract int getColumnType();
    public int getDefaultWidth() { return 200; }
    public abstract int getIndex();
    public abstract Object getDisplayValue(final int row);
    
    private void initializeModel(HostItem item) {
        
        try {
            
            // Cleared first so a failed lookup never leaves the model of a host selected earlier.
            setServer(null);
            NodeInterface node = item.getNode();
            // The item's own node must be a ServerNode; its deployed component's FQID together
            // with the host ID forms the key into the factory's server map.
            Server server = ((ServerNode)node).getServer();
            String strServerID = server.getDeployedComponent().getFQID();
            String strHostID = item.getID();
            ServerInterface svr = (ServerInterface) ServerFactory.getServers().get(
                    ServerUtil.getServerMapKey(strServerID, strHostID));
            // No model in the map, so one is built from the console's metadata connection, the
            // server's class identifier and the session's user context.
            if (svr == null) {
                try {
                    MetaServerConnection metaConn = new MetaServerConnection(m_node.getPlugin()
                            .getConsole().getOMIConnection());
                    
                    String strServerType = server.getDeployedComponent().getClassIdentifier();
                    String strReposID = metaConn.getReposId();
                    // A connection without a repository ID gets one looked up from the server ID
                    // and stored on it before the model is built.
                    if (strReposID == null) {
                        strReposID = ServerUtil.getReposID(strServerID);
                        metaConn.setReposId(strReposID);
                    }
                    
                    // The handler carries this host's name and is installed on the session's user
                    // context before newServer receives that context.
                    LoginCallbackHandler lcbHandler = new LoginCallbackHandler();
                    lcbHandler.setHostName(item.getName());
                    com.ralnoro.console.ConsoleInterface console = getNode().getPlugin().getConsole();
                    SessionContextInterface session = console.getSessionContext();
                    UserContextInterface userContext = session.getUserContext();
                    userContext.setChallengeCallbackHandler(lcbHandler);
                    svr = ServerFactory.newServer(metaConn,strServerID, strHostID, strServerType, null, userContext);
                    
                } catch (java.rmi.RemoteException exc) {
                    // A remote failure here leaves svr null, so m_server stays null and no
                    // validate action is offered.
                    Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                }
            } 
            
            if (svr != null) {
                // A model from the map may hold a login handler naming another host; when the
                // model exposes credentials and its handler is a LoginCallbackHandler, the name is
                // reset to this item's.
                if (svr instanceof CredentialsInterface) {
                    CredentialsInterface credServer = (CredentialsInterface)svr;
                    UserContextInterface user = credServer.getUserContext();
                    if (user.getChallengeCallbackHandler() instanceof LoginCallbackHandler) {
                        LoginCallbackHandler handler = (LoginCallbackHandler) user.getChallengeCallbackHandler();
                        handler.setHostName(item.getName());
                    }
                }
                // If no model was found or built, m_server stays null.
                setServer(svr);
            }
        } catch (java.rmi.RemoteException exc) {
            // Remote failures while reading the server's IDs are logged, and m_server keeps the
            // null set at the start.
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }
    
    public List getContextMenuActions(int[] selectedRows) { 
        List contextMenuActionsList = new Vector();
        
        // Only a single selection resolves a model; with zero or several rows the list stays
        // empty.
        if (selectedRows.length == 1) {
            ElementInterface host = m_hostArray[selectedRows[0]];
            
            HostItem item = (HostItem) host;
            // initialize the server model
            initializeModel(item);
            // Reads the model initializeModel set for this host, or null if none could be found
            // or built.
            ServerInterface server = getServer();
            
            try {
                // The class identifier comes from the column's own node, which must be a
                // ServerNode, not from the selected item's node.
                String strClassIdentifier = ((ServerNode)m_node).getServer().getDeployedComponent().getClassIdentifier();
                // Validate is offered only with a server model and for these class identifiers,
                // compared ignoring case.
                if (server != null && (strClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") ||
                        strClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") ||
                        strClassIdentifier.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c")
                        )) {
                    ValidateAction validateAction = new ValidateAction(server);
                    
                    if (contextMenuActionsList.size() > 0) {
                        contextMenuActionsList.add(null);
                    }
                    contextMenuActionsList.add(validateAction); // added to ContextMenu and ToolBar automatically
                }
                
            } catch (java.rmi.RemoteException ex) { 
                com.ralnoro.workspace.Workspace.handleRemoteException(ex);
                // On a remote failure this returns the empty list, after passing the exception
                // to the workspace handler.
                return contextMenuActionsList;
            }
        }
        
        return contextMenuActionsList;
    }

    /**
     * Calls getContextMenuActions again, so initializeModel runs once more, then removes each null
     * one at a time.
     */
    public List getToolbarActions(int[] selectedRows) {
        List toolBarActionsList = new Vector();
        toolBarActionsList.addAll(getContextMenuActions(selectedRows));
        while (toolBarActionsList.contains(null)) {
            toolBarActionsList.remove(null);
        }
        return(toolBarActionsList);
    }

    public List getHeaderContextMenuActions() { return null; }
    public List getRowHeaderContextMenuActions(int[] selectedRows) { return null; }
    public ElementInterface getElementInterface(final int row) {
        return m_hostArray[row];
    }
    public Comparator getComparator() {
        return null;
    }
    public boolean isInitiallyHidden() { return false; }

    protected NodeInterface getNode() { return m_node; }
    public ElementInterface[] getHosts() { return m_hostArray; }
    public void addHost(final ElementInterface host) {
        // Copies each host to the same index of an array one slot longer and appends the new host
        // last; with three hosts it lands at index 3.
        ElementInterface[] hostArray = new ElementInterface[m_hostArray.length + 1];
        int index = -1;
        for (int hostIndex = 0;
            hostIndex < m_hostArray.length;
            hostIndex++) {
            ElementInterface h = m_hostArray[hostIndex];
                index++;
                hostArray[index] = h;
        }
        hostArray[hostArray.length - 1] = host;
        m_hostArray = hostArray;
    }
    public void removeHost(final ElementInterface host) {
        // Expects the host, compared by reference, to appear exactly once: the result is one
        // shorter and keeps the others in order, so a, b, c minus b gives a, c.
        ElementInterface[] hostArray = new ElementInterface[m_hostArray.length - 1];
        int index = -1;
        for (int hostIndex = 0;
            hostIndex < m_hostArray.length;
            hostIndex++) {
            ElementInterface h = m_hostArray[hostIndex];
            if (h != host) {
                index++;
                hostArray[index] = h;
            }
        }
        m_hostArray = hostArray;
    }
    private ServerInterface getServer() { return m_server; }
    private void setServer(final ServerInterface server) { m_server = server; }
 }
