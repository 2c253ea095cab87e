package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.actions.ValidateAction;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerFactoryEvent;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerPropertyView;
import com.ralnoro.workspace.mgmt.visuals.TransformPropertyView;
import com.ralnoro.workspace.mgmt.visuals.TreePropertyView;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A logical server node in the plugin tree.
 * 
 */
public class LogicalServerNode extends ServerNode {

    /**
     * m_addServerAction and m_delAction are replaced on every call to getContextMenuActions;
     * m_convertAction and m_validationAction are replaced only when their branch runs, so
     * otherwise they keep the previous value.
     */
    private AddServerAction m_addServerAction;	//Add Server Action for context menu
    private SubmenuAction m_convertAction;		//Convert Action for context menu
    private ValidateAction m_validationAction;	//The validation action for logical server
    private DeleteAction m_delAction;			//Delete action for context menu
    
	/**
	 * Constructs a new <code>LogicalServerNode<code> object for the given server.
	 * 
	 * @param plugin the plugin owning this node
	 * @param server the server backing this node
	 */
	public LogicalServerNode ( PluginNavigationInterface plugin, Server server ) {
		super( plugin, server, CHILD_SERVER );
	}	

	/**
	 * Returns the logical server icon.
	 * 
	 * @return the logical server icon
	 */
    public Icon getIcon( int size ) {
        return IconUtil.getLogicalServerIcon(size);
    }
    
    
    /** 
     * Called when a server is modified.
     * 
     * @param evt server factory event representing the modified server.
     */
    public void serverModified( ServerFactoryEvent evt ) {
    	
    	/* If the modified server is the same server as the one backing this node,
    	 * and old server does not equal new server, 
    	 * remove the log handlers of the old server and manage the new server
    	 */
    	if ( getManagedServer( ) != null &&  getManagedServer( ).getID( ).equalsIgnoreCase(evt.getServerID( )) && 
    			evt.getOldServer( ) != evt.getNewServer( ) ) {    		
    	
    		// This is reached only when the IDs match ignoring case and the event carries a
    		// different instance. Both casts assume the old and new servers implement
    		// LogicalServerInterface; any other type throws ClassCastException.
    		LogicalServerInterface svrOld = (LogicalServerInterface)evt.getOldServer( );
	    	LogicalServerInterface svrNew = (LogicalServerInterface)evt.getNewServer( );
	    	
	    	// The old server's handlers are removed before the switch so they are not left on a
	    	// server this node no longer manages.
	    	ServerLogUtil.removeHandlers( svrOld.getLogger( ) );
	        setManagedServer( svrNew );
	        try {
	        	if (svrNew instanceof CredentialsInterface) {
	        		CredentialsInterface credServer = (CredentialsInterface)svrNew;
	        		UserContextInterface user = credServer.getUserContext( );
	        		if ( user.getChallengeCallbackHandler( ) instanceof LoginCallbackHandler ) {
	        			//reset the host name to this node's name
	        			LoginCallbackHandler handler = (LoginCallbackHandler)user.getChallengeCallbackHandler( ) ;
	        			// The challenge handler takes this node's name as its host name for the
	        			// new server.
	        			handler.setHostName( getName( ));
	        		}
	        	}
	        } catch ( RemoteException exc ) {
	        	Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
	        }
	        
	        //set the new server on the validation action
	        List actionsList = getContextMenuActions( );
	        
	        // setManagedServer has already run, so the freshly built list targets svrNew. The null
	        // check covers getContextMenuActions returning null after a RemoteException.
	        if ( actionsList != null) {
		        for ( int actionIndex = 0; actionIndex < actionsList.size( ); actionIndex++ ) {
		        	AbstractAction action = (AbstractAction)actionsList.get( actionIndex );
		        	if ( action instanceof ValidateAction) {
		        		ValidateAction validateAction = (ValidateAction)action;
		        		validateAction.setServer( svrNew );
		        	}
		        }
	        }
    	}
    }
    
    /**
     * Returns a list of actions representing the pulldown and popup menu
     * actions.
     * 
     * @return the actions
     */
    public List getContextMenuActions( ) {
        try {
            List contextMenuActionsList = new Vector( );
	        
	        // The cast assumes the deployed component of a logical server node is a LogicalServer.
	        LogicalServer logicalServer = (LogicalServer)m_server.getDeployedComponent( );	        
	        /* 
	         * Setup the actions:
	         * Add Server, Convert To >, Validate, Delete
	         */
	        
	        // Add Server action
	        m_addServerAction = new AddServerAction( this, m_server.getContext( ) );
	        
	        // Delete Server action
	        m_delAction = new DeleteAction( this, m_server.getContext( ) );
	        
	        // Add Server action is listed first
	        contextMenuActionsList.add( m_addServerAction );
	        
        	// Class identifiers are compared ignoring case throughout, so upper and lower case
        	// forms both match.
        	boolean bIsWorkspace = logicalServer.getClassIdentifier( ).equalsIgnoreCase( "440196d4-90f0-11d0-9f41-00a024bb830c" );
        	boolean bIsOLAP = logicalServer.getClassIdentifier( ).equalsIgnoreCase( "f3f46472-1e31-11d5-87c2-00c04f38f9f6" );
        	
        	// Only the Load Balancing scan below sets this. It decides whether the identifier
        	// tested as bIsOLAP still keeps Add Server.
        	boolean bIsLoadBalanced = false;
        	
        	/* Only Workspace and OLAP allow conversion.*/ 
        	if ( bIsWorkspace || bIsOLAP ) {
        		 // Add Convert Server action
		        
        		List convertActionsList = new Vector( );
        		
        		// All three conversion actions are created. Pooling is added to the submenu only
        		// when not bIsOLAP, and the setEnabled calls below still run on it when it is
        		// unlisted.
        		StandardAction standardAction = new StandardAction( this );
        		LoadBalancingAction lbAction = new LoadBalancingAction( this, m_server.getContext( ) );
	        	PoolingAction poolAction = new PoolingAction( this, m_server.getContext( ) );      
	        	
	        	convertActionsList.add( standardAction );
	        	convertActionsList.add( lbAction );
	        	/*OLAP does not have pooling.*/
	        	if ( !bIsOLAP ) {
	        		convertActionsList.add( poolAction );
	        	}
	        	
		        m_convertAction = new SubmenuAction( m_bundle.getString( "Common.ConvertTo.txt" ), IconUtil.getServerConvertIcon(16), convertActionsList );
		        
		        /* Disable the standard action, converting to standard is only possible
		         * from either a load balancing server or a pooling server
		         */
		        standardAction.setEnabled( false );
		        // Default state: converting to standard is off, and both other conversions are on.
		        lbAction.setEnabled( true );
		        poolAction.setEnabled( true );
		        
		        try {
			        List initProcessesList = logicalServer.getInitProcesses( );
			        for(int ipIndex=0; ipIndex<initProcessesList.size( ); ipIndex++ ) {
			        	Transformation trans = (Transformation)initProcessesList.get( ipIndex );
				        // The role comparison is exact and case-sensitive, unlike the class
				        // identifier checks.
				        if ( trans.getTransformRole( ).equals( "Load Balancing" ) ) {
				        	standardAction.setEnabled( true );
				    		lbAction.setEnabled( false );      	
				    		poolAction.setEnabled( true );
				    		bIsLoadBalanced = true;
				        }				        
			        }
			        
			        List softwareTreesList = logicalServer.getSoftwareTrees( );
			        for(int stIndex=0; stIndex<softwareTreesList.size( ); stIndex++ ) {
			        	Tree tree = (Tree)softwareTreesList.get( stIndex );
			        	// The pooling scan runs after the load balancing scan, so a server with
			        	// both ends with pooling's state. Load balancing only gives standard on,
			        	// load balancing off, pooling on. Both give standard on, load balancing
			        	// on, pooling off, and bIsLoadBalanced stays true.
			        	if ( tree.getTreeType( ).equals( "Pooling" )  ) {
			        		standardAction.setEnabled( true );
			        		lbAction.setEnabled( true );      	
			        		poolAction.setEnabled( false );
			        	}
			        }
		        } catch ( MdException exc ) {
			    	// On failure the defaults set above remain, and the submenu is still added.
			    	MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
			    } catch ( RemoteException exc ) {
			    	Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
			    }
		        
			    
		        // When present, the Convert To submenu always follows Add Server.
		        contextMenuActionsList.add( m_convertAction );
	        }
	        
	        
	        // remove the Add Server action if there is at least one using server component
	        if ( logicalServer.getClassIdentifier( ).equalsIgnoreCase( "f3f46472-1e31-11d5-87c2-00c04f38f9f6" ) && !bIsLoadBalanced  ||
	        	logicalServer.getClassIdentifier( ).equalsIgnoreCase( "0217e202-b560-11db-ad91-001083ff6836" )	||
	        	logicalServer.getClassIdentifier( ).equalsIgnoreCase( "e803e04b-aaf0-4c74-86a6-f7008aa702dc" ) ||
	        	logicalServer.getClassIdentifier( ).equalsIgnoreCase( "D7E796B4-654C-4ab3-B690-657EE79309FB" ) ) {
	        	// && binds tighter than ||, so only the bIsOLAP identifier depends on
	        	// bIsLoadBalanced. The other three drop Add Server whenever they have any using
	        	// component. If the lookup fails, Add Server stays.
	        	try {
					List serverList = logicalServer.getUsingComponents( );
					if ( serverList.size( ) > 0 ) {
						contextMenuActionsList.remove( m_addServerAction );
					}
				} catch (MdException exc) {
					MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
				} catch (RemoteException exc) {
					Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
				}
	        }
            
            /*
            * Test to see if this service supports validation. If so add the
            * appropriate action to the context menu.
            */
            String strClassID = getServer().getDeployedComponent().getClassIdentifier();
            if (strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") ||
                strClassID.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") ||
                strClassID.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") ||
                strClassID.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") ||
                strClassID.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6")) {
                m_validationAction = new ValidateAction((LogicalServerInterface)getManagedServer());
                
                // A null entry separates the earlier actions from Validate and is added only when
                // something precedes it. getToolBarActions strips these nulls.
                if ( contextMenuActionsList.size( ) > 0 )
                	contextMenuActionsList.add( null );
                
            	contextMenuActionsList.add( m_validationAction );
            }
            
	        // Delete action is always listed
	        contextMenuActionsList.add( m_delAction );
	        	        
            // Resulting order: Add Server (unless removed), Convert To, null, Validate, Delete.
            // Each call returns new action objects.
            return contextMenuActionsList;
        }
        catch (RemoteException exc) {
            // Callers receive null rather than a list, so serverModified and getToolBarActions
            // both test for it.
            Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
            return null;
        }
    }
    
    
    /**
     * Returns a List of actions as a ServersTab tool bar
     * 
     * @return the actions
     */    
    public List getToolBarActions() {
		List list = getContextMenuActions();
		// List.remove(Object) removes one occurrence per call, hence the loop until no null is
		// left.
		while( list != null && list.contains(null) ) {
			list.remove( null );
		}
		
		return list;
    }
    
    /**
     * Returns null. 
     * @return TableModelInterface
     */
    public TableModelInterface getListViewData() {return null;}
    
    /**
     * Adds a server component node to this server, using the specified server instance.
     * 
     * @param server the server instance to set on this server component node.
     * @return the server component node.
     */
    public ServerComponentNode addServerComponentNode( Server server ) {
        ServerComponentNode serverNode = new ServerComponentNode( getPlugin( ), server );
    	m_serverNodesList.add( serverNode );
    	
    	// The tree position matches the node's position in m_serverNodesList. This assumes the
    	// children are inserted only here, in list order.
    	insert( serverNode, m_serverNodesList.size( ) - 1 );
        serverNode.setParent( this );
    	return serverNode;
    }    
    /**
     * Adds a server component item to this server, using the specified server instance.
     * 
     * @param server the server instance to set on this server component item.
     * @return the server component item.
     */
    public ServerComponentItem addServerComponentItem( Server server ) {
        // The item is kept only in m_serverItemsList. Unlike the node, it is not inserted into the
        // tree.
        ServerComponentItem serverItem = new ServerComponentItem( this, server );
    	m_serverItemsList.add( serverItem );
    	return serverItem;
    }
    
    
    /**
     * Returns the property view tabs for this node.
     * 
     * @return a list of property tab objects.
     */
    public List getPropertyTabs( ) {
        try {
	        // The tabs work on the object returned by createNewEditableObject, not on m_server's
	        // component. That object is kept in m_editableDC.
	        DeployedComponent dc = (DeployedComponent)Server.createNewEditableObject( m_server.getDeployedComponent( ) );
	        m_editableDC = dc;
	        Server server = new Server( (MdObjectStore)dc.getObjectStore( ),m_server.getContext( ) , dc );

	        // General view
	        GeneralPropertyView generalView = new GeneralPropertyView( server, 1 );
	        // The notes and extended attribute tabs are built before the inner try, so they are
	        // still added when the prototype or metadata lookups fail.
	        JOMANotesTab notesView = new JOMANotesTab(dc);
	        WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(dc);
	        notesView.setName ( m_bundle.getString( "Common.NotesTab.txt" ) );
	        extAttrView.setName ( m_bundle.getString( "Common.ExtAttrTab.txt" ) );

	        //Server's ArrayList
	        ArrayList list = new ArrayList( );
	        list.add( generalView );
	        
	        try {
		        Prototype dcPrototype = server.getDeployedComponentPrototype( Workspace.getWorkspace( ) );
		        
		        List propertiesList = PrototypeUtil.getAllPropertiesRecursive( dcPrototype.getPrimaryPropertyGroup( ) );
		        
		        boolean bContainsVisibleProperty = false;
		        
		        for (int propIndex = 0; propIndex < propertiesList.size(); propIndex++ ) {
		        	AbstractProperty ap = (AbstractProperty)propertiesList.get( propIndex );
		        	// The visibility flag is an int, and only 1 counts as visible. One visible
		        	// property is enough to add the server view.
		        	if ( ap.getIsVisible( ) ==  1 ) {
		        		bContainsVisibleProperty = true;
		        		break;
		        	}
		        }
		        
		        // Attach a ServerView instance, if there are any visible properties
		        if ( bContainsVisibleProperty ) {
	                ServerPropertyView serverView = new ServerPropertyView( server, 1 );				            	
	                list.add( serverView );
		        }
		        
		        List initProcessesList = dc.getInitProcesses( );
		        
		        for(int ipIndex=0; ipIndex<initProcessesList.size( ); ipIndex++ ) {
		        	Transformation transformation = (Transformation)initProcessesList.get( ipIndex );
			        // Only the first Load Balancing init process produces a tab. The break
			        // prevents duplicate tabs.
			        if ( transformation.getTransformRole( ).equals( "Load Balancing" ) ) {
			            TransformPropertyView transformView = new TransformPropertyView( server, 1 );
			            transformView.setName( m_bundle.getString( "Common.LoadBalancingTabName.txt" ) );
			            list.add( transformView );
			            break;
			        }				        
		        }
		        
		        List softwareTreesList = dc.getSoftwareTrees( );
		        for(int stIndex=0; stIndex<softwareTreesList.size( ); stIndex++ ) {
		        	Tree sTree = (Tree)softwareTreesList.get( stIndex );
		        	// Likewise, only the first Pooling tree adds a pooling tab.
		        	if ( sTree.getTreeType( ).equals( "Pooling" )  ) {
		        		TreePropertyView treeView = new TreePropertyView( server, 1 );
		        		treeView.setName( m_bundle.getString( "Common.PoolingTabName.txt" ) );
		        		list.add( treeView );
		        		break;
		        	}
		        }
	        } catch ( MdException exc ) {
		    	MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
		    } catch ( RemoteException exc ) {
			    Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
			}
	        // Notes and extended attributes are always the last two tabs.
	        list.add( notesView );
	        list.add( extAttrView );
	        
	        return list;
        }
        catch (RemoteException exc) {
            Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
            // Returns null when the editable object or its store cannot be obtained.
            return null;
        }
    }

    /**
     * Populates this node
     */
	protected void _populateNode() {
		//Because it could invoke getUsingComponents request, set cursor to wait
		Workspace.getWorkspace( ).setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        
        try {
            // Each using component gets both a tree node and a list item built from the same
            // Server instance.
            List serverComponentsList = getServer()
            	.getDeployedComponent().getUsingComponents(true);
	
            for (int i=0; i<serverComponentsList.size(); i++) {
                ServerComponent serverComponent = (ServerComponent)serverComponentsList.get(i);
                Server server = new Server((MdObjectStore)serverComponent.getObjectStore(),
                    getContext(), serverComponent);
    
                addServerComponentNode(server);
                addServerComponentItem(server);
            }
        }
        catch (MdException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        
    	//Restore cursor
    	Workspace.getWorkspace( ).setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }
    
    
    //================ Support Node life cycle ================
    
	/**
	 * Dispose.
     */
    public void dispose() {
        // The base class is disposed first, then each child server node once, in list order.
        super.dispose();
        disposeServerNodes();
    }

    /**
     * Dispose ServerNodes
     */
    private void disposeServerNodes() {        
    	List lstServerNodes = getServerNodesList( );
        // There is nothing to dispose when the list is null.
        if ( lstServerNodes != null ) {
        	for ( int nodeIndex = 0; nodeIndex < lstServerNodes.size( ); nodeIndex++ ) {
        		ServerNode node = (ServerNode)lstServerNodes.get( nodeIndex );
        		node.dispose( );
        	}
        }
    }
}
