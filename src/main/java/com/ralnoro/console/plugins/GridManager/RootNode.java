package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GridManager.visual.CategoryAbstractTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryDescTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryHostTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryIconTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryNameTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryPortTableColumn;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

/**
 * GridManager Root Node object.
 * <p>
 * <p>
 * <b>Note:</b> 
 * This class extends an Abstract Node object. 
 */
public class RootNode extends AbstractNode implements MdFactoryListener {

    /**
     * The two vectors run in parallel. populateNode and MdObjectsCreated add one GridServerItem
     * for each GridServerNode, in the same order. Both stay null if the node was built with a null
     * plugin.
     */
    protected java.util.Vector<GridServerNode> m_serverNodesList = null;
    protected java.util.Vector              m_serverItemsList = null;
    protected ElementInterface[]            m_elementList;
    protected com.ralnoro.console.ConsoleInterface   m_console = null;
    protected com.ralnoro.console.plugins.GridManager.visual.RootNodeCustomTableView m_rootNodeTableView = null;
    /**
     * These are rebuilt on every table refresh. disposeColumns casts each entry to
     * CategoryAbstractTableColumn, so only that kind may be stored here.
     */
    protected CustomTableColumnInterface[]       columnModels = null;
    protected static final String PREFERENCE_KEY = "GridManager.RootNodeCustomTableView";   
    // IDs for GRID manager metadata
    protected static final String GRID_MONITOR_CLASSID = "C646B1C6-7994-4379-BC93-7DCB14C9799C";
    
    ImageIcon myIcon;

    /**
     * Resource bundle for the localized strings of this node.
     */
    protected static WAdminResource bundle = new WAdminResource(RootNode.class);

    PluginNavigationInterface m_plugin = null;
    String           name = null;

    // metadata query used to load the grid servers into m_objectStore
    MdObjectStore           m_objectStore = null;
    String strType = "ServerComponent";
    /**
     * For each ServerComponent the metadata server returns its properties and source connections,
     * each connection's domain, and each domain's logins.
     */
    String strTemplate = 
        "<TEMPLATES>" +
            "<ServerComponent><Properties/><SourceConnections/></ServerComponent>" + 
            "<TCPIPConnection><Domain/></TCPIPConnection>" +
            "<AuthenticationDomain><Logins/></AuthenticationDomain>" +
        "</TEMPLATES>";
    /**
     * Only objects whose ClassIdentifier equals GRID_MONITOR_CLASSID are selected.
     * MdObjectsCreated pairs the same template with a per-ID select.
     */
    String strXMLSelect =
        "<XMLSELECT search=\"*[@ClassIdentifier='" + GRID_MONITOR_CLASSID + "']\" />";
    String strOptions = strTemplate + strXMLSelect;
    /**
     * This value is passed unchanged to every getMetadataObjectsSubset call in this class.
     */
    int    flags = 412;
    
    
    /**
     * Creates the root node.
     * 
     * @param plugin Reference to the {@link Plugin}.
     * @param strName Name of the node.
     */
    public RootNode(PluginNavigationInterface plugin, String strName)
    {
        super(plugin, strName);

        // Only a non-null plugin sets up the lists and the console. The other methods use these
        // without null checks.
        if (plugin != null)
        {
            m_plugin = plugin;
            name = strName;
            com.ralnoro.visuals.Resources.getImageIcon("GridManager_plugin", 16);       
            m_serverItemsList = new java.util.Vector();  
            m_serverNodesList = new java.util.Vector();
            m_elementList = new ElementInterface[0];
            m_console = plugin.getConsole();
            // if there is a valid MD Factory, listen for console changes
            // and create an object store for the grid server metadata
            if ( Workspace.getMdFactory() != null ) {
                try {
                    m_console.addConsoleListener(this);
                    m_objectStore = Workspace.getMdFactory().createObjectStore(null, "Grid Manager object store");
                } catch ( java.rmi.RemoteException e ) {
                    m_objectStore = null;
                }
            }
        }
    }
    /**
     * Adds the Server to the Server list.
     * 
     * @param server The server component.
     * @return GridServerNode
     * @see com.ralnoro.console.plugins.GridManager.GridServerNode
     */
    public GridServerNode addGridServerNode(ServerComponent server)
    {
        // The node is parented here. The caller must also call addServerItem so that the item list
        // keeps matching the node list.
        GridServerNode serverNode = new GridServerNode(getPlugin(),server);
        serverNode.setParent(this);
        m_serverNodesList.add(serverNode);
        return serverNode;
    }

    /**
     * Creates and adds ServerItems.
     * GridServerNode 
     * @see com.ralnoro.console.plugins.GridManager.GridServerItem
     */
     public void addServerItem(GridServerNode serverNode)
    {
        GridServerItem gmServerItem = new GridServerItem(this, serverNode);  
        m_serverItemsList.add(gmServerItem);

    }

     /**
      * Provides a reference to custom view content.
      *
      * @return The custom view content, here a list of grid servers.
      */
     public CustomViewInterface getCustomView()
     {
         // When there is no connection, the existing view is returned, which is null if it was
         // never built.
         if (m_console.isConnected()) {
             getChildLists(); // ensure that the child lists are populated
             // The row count of a new view comes from the length of this array snapshot.
             m_elementList = (ElementInterface[]) m_serverItemsList.toArray(new ElementInterface[ 0 ]);
             if (m_rootNodeTableView == null) {
                 columnModels = createRootNodeTableColumn(m_elementList);            
                 m_rootNodeTableView = new com.ralnoro.console.plugins.GridManager.visual.RootNodeCustomTableView(this, columnModels, m_elementList.length, PREFERENCE_KEY);
             } else {
                 refreshRootNodeTableView();
             }
         }
         return m_rootNodeTableView;
     }
     
     protected void getChildLists(){
         // The lists reload when either one is empty, so with no grid servers every call queries
         // the metadata server again. The lists are replaced rather than cleared, so lists
         // returned earlier keep their old contents.
         if (m_serverNodesList.size() == 0 || m_serverItemsList.size() == 0){
             m_serverNodesList = new java.util.Vector();
             m_serverItemsList = new java.util.Vector();

             populateNode();
         }
     }
     
     protected CustomTableColumnInterface[] createRootNodeTableColumn(ElementInterface[] elementList){
     
         // The index passed to each column must equal its array slot. Reorder both together.
         columnModels = new CustomTableColumnInterface[5];
                 
         // column0 - Icon
         columnModels[0] = new CategoryIconTableColumn(this, elementList, 0);
         
         // column1 - Name
         columnModels[1] = new CategoryNameTableColumn(this, elementList, 1);
         
         // column2 - Description
         columnModels[2] = new CategoryDescTableColumn(this, elementList, 2);
         
         // column3 - Host name
         columnModels[3] = new CategoryHostTableColumn(this, elementList, 3);
         
         // column4 - Port
         columnModels[4] = new CategoryPortTableColumn(this, elementList, 4);
         
         return columnModels;
     }

     /**
      * @see NodeInterface
      * @return Always returns null.
      */
     public List getContextMenuActions()
     {
         return null;
     }
     
     /**
      * Provides a reference to model for listview table.
      *
      * @return The table model.
      */
     public TableModelInterface getListViewData()
     {
         return null;
     }
     
     /**
      * Provides a reference to actions for toolbar.
      *
      * @return A list of actions to be added to the button tool bar.
      */
     public List getToolBarActions()
     {
         return null;
     }
     /**
      * Rebuilds the entire Tree.
     */
    public void refresh() {
        // construct a list of the old GridServerNodes just in case someone
        // still has references to them. The nodes can then be disposed of.
        java.util.List tempList = new java.util.Vector(0);
        // The copy is taken before the list is cleared, so the old nodes can still be reported in
        // the change event when nothing new loads.
        tempList.addAll(m_serverNodesList);
        disposeServerNodes();
        m_serverNodesList.removeAllElements();
        m_serverItemsList.removeAllElements();
        // Loading needs both a connection and a default repository. Otherwise the lists stay
        // empty.
        if ( getPlugin().getConsole().isConnected() && getPlugin().getConsole().getDefaultRepository() != null) {
            populateNode();
        }
        // Fire a plugin change so the tree view rebuilds with the new data.
        Vector childList = new Vector(0);
        // Pair each current server node with its index, or the old nodes if there are none.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                IntObjPair childPair = new IntObjPair(i, getChildAt(i));
                childList.add(childPair);
            }
        } else {
            for ( int i = 0; i < tempList.size(); i++ ) {
                IntObjPair childPair = new IntObjPair( i, tempList.get(i));
                childList.add(childPair);
            }
        }
        // The change event is fired only when at least one index/node pair exists.
        if (childList.size() > 0) {
            // update before modifying the view
            m_plugin.firePluginChange(3, this, childList);
        }
        // refresh the table view
        refreshRootNodeTableView();
    }
    
    public void refreshRootNodeTableView(){
        // Refresh RootNodeCustomTableView
        disposeColumns();//call method to dispose of columns
        // The old columns are disposed first, then the array and the columns are rebuilt from the
        // current items.
        m_elementList = (ElementInterface[]) m_serverItemsList.toArray(new ElementInterface[ 0 ]);
        columnModels = createRootNodeTableColumn(m_elementList);
        if (m_rootNodeTableView != null) {
            // The table gets the new columns and row count first, and then the view stores the
            // same column array.
            m_rootNodeTableView.getTable().refresh(columnModels, m_serverItemsList.size());
            m_rootNodeTableView.refresh(columnModels);
        } 
    }

    public Enumeration children()
    {
        return m_serverNodesList.elements();
    }

    public TreeNode getChildAt(int index) {
        return m_serverNodesList.elementAt(index);
    }
    
    /**
     * With no default repository this returns 0 without loading. Otherwise it may trigger a
     * metadata load.
     */
    public int getChildCount() {
        
        if ( getPlugin().getConsole().getDefaultRepository() == null ) {
            return 0;
        }
        getChildLists();
        return m_serverNodesList.size();
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public Icon getIcon(int size)
    {
        return m_plugin.getIcon(size);
    }

    public boolean needsConnection(){
        return true;
    }

    public String getContext(){
        try{
            // The default repository's FQID is the context for every metadata query here. It is
            // null after a RemoteException.
            return getPlugin().getConsole().getDefaultRepository().getFQID();
        } catch (java.rmi.RemoteException exc){
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return null;
        }        
    }
    /**
     * Default context menu actions for this node.
     */     
    public void getDefaultContextMenuActions()
    {
        // No operation actions for this level.
    }
    
    public void consoleChange(ConsoleChangeEvent event)
    {
        // Event types 0 and 3 register for ServerComponent changes and then reload. Types 4 and 9
        // dispose the node. Other types are ignored.
        switch (event.getEventType())
        {
            case 0:
            case 3:
                try{
                    // only register for changes to the meta data server list
                    String [] aryTypes = {"ServerComponent"};
                    Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);
                } catch ( java.rmi.RemoteException e ) {
                    Workspace.handleRemoteException(e);
                }
                refresh();
                break;
            case 4:
            case 9:
                dispose();
                break;
        }
    }     
    
    /**
     * Loads the grid servers from metadata and creates their nodes and items.
     */
     protected void populateNode() {
        // Only MdException and RemoteException are caught, and the default cursor is restored
        // after either one.
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        try{
            List objectList;

            // first dispose of the current list of visible GridServerNodes
            disposeServerNodes();

            // since only interested in Grid server list, just use a new local object store
            // instead of re-using a general object store
            disposeStore();
            // The store is disposed and recreated on each load so that it holds only this query's
            // grid servers.
            m_objectStore = Workspace.getMdFactory().createObjectStore(null, "Grid Manager object store");
            objectList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_objectStore, getContext(), strType, flags, strOptions);

            for ( int i = 0; i < objectList.size(); i++ ) {
                // Each returned object is cast to ServerComponent, matching the type requested in
                // strType.
                ServerComponent serverComponent = (ServerComponent)(objectList.get(i));
                GridServerNode serverNode = addGridServerNode(serverComponent);

                   // create a GridServerItem for each GridServerNode instance.
                addServerItem(serverNode);
            }
        } catch (com.ralnoro.metadata.remote.MdException exc){
            exc.printStackTrace();
        } catch(java.rmi.RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Gets the plugin.
     *
     * @return The plugin.
     */
    public PluginNavigationInterface getPlugin(){
        return m_plugin;
    }
     
    /**
     * Gets the Console instance.
     *
     * @return The Console instance.
     */
    public ConsoleInterface getConsole(){
        return m_console;
    }
    
    /**
     * Gets the list of GridServerNode(s).
     *
     * @return The list of GridServerNode(s).
     */
    public List<GridServerNode> getServerNodesList(){
        return m_serverNodesList;
    }
     
    /**
     * Gets the list of GridServerItem(s).
     *
     * @return The list of GridServerItem(s).
     */
    public java.util.List getServerItemsList(){
        return m_serverItemsList;
    }

    /**
     * Disposes of columns.
     */
    public void disposeColumns(){
        if (columnModels != null){
            for ( int index = 0; index < columnModels.length; index++ ) {
                CategoryAbstractTableColumn column = (CategoryAbstractTableColumn) columnModels[index];
                column.dispose();
            }
            columnModels = null;
        }
    }
    /**
     * Gets GRID Manager custom table view.
     * @return  GRID Manager custom table view
     */
    public com.ralnoro.console.plugins.GridManager.visual.RootNodeCustomTableView getTable(){
        return m_rootNodeTableView;
    }

    /**
     * Do cleanup of RootNode nodes.
     */
    public void dispose() {

        try {
            // The listener is removed only while the store exists and is not disposed.
            if ( Workspace.getMdFactory() != null && m_objectStore != null && !m_objectStore.isDisposed() ) {
                Workspace.getMdFactory().removeMdFactoryListener(this);
            }

            // Nodes are disposed before the lists are cleared because disposeServerNodes walks the
            // node list.
            disposeServerNodes();
            if ( m_serverNodesList != null )
                m_serverNodesList.removeAllElements();
            if ( m_serverItemsList != null )
                m_serverItemsList.removeAllElements();

            disposeStore();
            disposeCustomView();
        } catch (RemoteException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
    }
    
    private void disposeServerNodes(){
        List<GridServerNode> lstServerNodes = getServerNodesList();
        if (lstServerNodes != null) {
            for(int nodeIndex=0;nodeIndex<lstServerNodes.size();nodeIndex++){
                GridServerNode node = lstServerNodes.get(nodeIndex);
                // Each server node must have job, host and queue nodes as children 0, 1 and 2.
                // Their table settings are saved before the node is disposed.
                GridJobNode jNode = (GridJobNode)node.getChildAt(0);
                jNode.saveTableSettings();
                GridHostNode hNode = (GridHostNode)node.getChildAt(1);
                hNode.saveTableSettings();
                GridQueueNode qNode = (GridQueueNode)node.getChildAt(2);
                qNode.saveTableSettings();
                node.dispose();
            }
        }
    }
    
    private void disposeStore(){
        try {
            if ( m_objectStore != null ) {
                m_objectStore.dispose();
            }
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }
    
    private void disposeCustomView(){
        if (m_rootNodeTableView != null) {
            m_rootNodeTableView.dispose();
            m_rootNodeTableView = null;
        }
    }
    
    /******************************************************************************
     * MdFactoryListener Implementations 
     *****************************************************************************/
    public synchronized void MdObjectsCreated( MdFactoryEvent e ) throws RemoteException {
        
        // The map keys are object IDs and the values are class type names.
        Map    mapObject = e.getObjectMap();
        Object [] aryID;
        int        index;
        String     strID;
        String     strType;
        
        if ( mapObject == null ) {
            return;
        }
        
        aryID = mapObject.keySet().toArray();
        // First go through the list of objectID's and classid's
        for ( index=0; index < aryID.length; index++ ) {
            strID = (String)aryID[index];
            // This local strType hides the field, so the fetch below requests the created object's
            // own type.
            strType = (String)mapObject.get(strID);
            
            // The Metadata Event Factory provides the ID and class type
            // of the object which was created, not the object itself.
            // We need to retrieve the object from the metadata server.
            if ( m_objectStore.getObject(strID) == null ) { // no object was retrieved, add it to store and try again
                try {
                    String strXMLSelect =
                        "<XMLSELECT search=\"*[@ID='" + strID + "']\" />";
                    String strOptions = strTemplate + strXMLSelect;
                    Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_objectStore, getContext(),
                        strType, flags, strOptions);
                } catch (MdException exc) {
                    Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                    return;
                }
            }
            
            Root root = (Root)m_objectStore.getObject(strID);
            if ( root instanceof ServerComponent ) {
                ServerComponent serverComponent = (ServerComponent)root;
                // Only grid monitor servers get a node and an item. No change event is fired here.
                if ( serverComponent.getClassIdentifier().equalsIgnoreCase(GRID_MONITOR_CLASSID)) {
                    GridServerNode serverNode= addGridServerNode(serverComponent);
                    addServerItem(serverNode);
                }
            }
        }
    }    
    
    /**
     * These listener methods lock this node, and refresh runs while the lock is held.
     */
    public synchronized void MdObjectsDeleted( MdFactoryEvent e ) throws RemoteException {

        Map    mapObject = e.getObjectMap();
        Object [] aryID;
        int        index;

        if ( mapObject == null ) {
            return;
        }

        aryID = mapObject.keySet().toArray();
        for ( index=0; index < aryID.length; index++ ) {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);

            // Internal SAS object; ignore it.
            if ( strID.indexOf('$') != -1)
                continue;

            // refresh if the object is one of the server nodes
            for( int j=0; j<m_serverNodesList.size(); j++ ) {
                GridServerNode node = m_serverNodesList.get(j);
                // A null type counts as a possible ServerComponent, and IDs are compared ignoring
                // case. The break only leaves the inner loop, so refresh can run once for each
                // matching ID.
                if ( (strType == null || strType.equalsIgnoreCase("ServerComponent"))
                     && node.server.getFQID().equalsIgnoreCase(strID) ) {
                    refresh();
                    break;
                }
            }
        }
    }    
    public synchronized void MdObjectsModified( MdFactoryEvent e ) throws RemoteException {
        
        Map    mapObject = e.getObjectMap();
        Object [] aryID;
        int        index;
        
        if ( mapObject == null ) {
            return;
        }
        
        aryID = mapObject.keySet().toArray();
        for ( index=0; index < aryID.length; index++ ) {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);
            
            // Internal SAS object; ignore it.
            if ( strID.indexOf('$') != -1)
                continue;
            
            // refresh if the object is one of the server nodes
            for( int j=0; j<m_serverNodesList.size(); j++ ) {
                GridServerNode node = m_serverNodesList.get(j);
                // The matching rules are the same as in MdObjectsDeleted, including one refresh
                // for each matching ID.
                if ( (strType == null || strType.equalsIgnoreCase("ServerComponent"))
                     && node.server.getFQID().equalsIgnoreCase(strID) ) {
                    refresh();
                    break;
                }
            }
        }     
    }    
}
