/*
 * Creates a server from a wizard and adds it to the servers tree under the root node. getView
 * builds the ServerWizard and keeps it in m_wizard, so it must run before actionPerformed, which
 * calls onNewServer to read the wizard's result. onNewServer picks the node and item kind from the
 * component's type and adds nodes for related components that are not yet present by name. It
 * collects each new node with its index and reports them all in one plugin change.
 * updateCustomView adds a matching row to the servers table when the custom view is showing.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.plugins.servers.visuals.ServersPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerWizard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Action class used for creating new servers.
 */
public class NewServerAction extends AbstractAction implements CustomActionInterface {
	
	/**
	 * The root node from which this action was executed.
	 */
	protected RootNode m_node;
	
	/**
	 * The user context to make the server contexts in.
	 */
	protected String m_strContext;
	
	/**
	 * The wizard.
	 */
	protected ServerWizard m_wizard;
	
	private static final long serialVersionUID = -2815081007173531466L;
	/**
	 * One resource bundle, keyed by this class, is shared by every instance for its menu text.
	 */
	protected static WAdminResource bundle = new WAdminResource( NewServerAction.class );
	/**
	 * Default constructor.
	 * 
	 * @param node the <code>RootNode</code> sending this request.
	 * @param strContext the user context to make the server in.
	 */
	public NewServerAction( RootNode node, String strContext ) {
		// The context is kept only so getView can pass it to the wizard.
		m_node = node;
		m_strContext = strContext;		
	    // The same resource string serves as both the action text and the mnemonic source, and the
	    // icon is the 16-pixel server icon given the "new" form.
	    MnemonicModel.setActionTextAndMnemonic(
			this, 
			bundle.getString( "NewServerAction.Name.txt" ), 
			bundle.getString( "NewServerAction.Name.txt" ), 
			IconUtil.getNewIcon( IconUtil.getServerIcon( 16 ) ) );
	}
	
	/**
	 * Method called when the wizard completes.
	 */
	public void onNewServer( ) {
		// This catch covers the whole flow, so a remote failure before the node is added leaves
		// the tree unchanged and fires no plugin change.
		try {
			// A wizard return value of CANCELLED leaves the tree unchanged.
			if ( m_wizard.getReturnValue( ) == ServerWizard.CANCELLED )
				return;
			// The wizard stores its created server under the "Server" key.
			Server server = (Server)m_wizard.getWizardData( "Server" );
			/* If the FQID of the deployed component contains a $ sign, it is not
			 * added as a node.  Otherwise we can get the server node
			 * and server item here.
			 */
			if ( server.getDeployedComponent( ).getFQID( ).indexOf( '$' ) != -1 ) {
			    // Returning here skips the node, the custom view row and the plugin change alike.
			    return;
			}
			
			// The component is copied into an editable object and rewrapped with the root node's
			// object store, so the tree node reads from the store the tree uses.
			ServerComponent sc = (ServerComponent)Server.createNewEditableObject( server.getDeployedComponent( ) );			
			server =  new Server( m_node.getObjectStore( ), server.getContext( ), sc );
			ServerNode serverNode = null;
			ServerItem item = null;
			
			if ( sc instanceof ServerContext ) {
				serverNode = m_node.addServerContextNode( server );
			    item = m_node.addServerContextItem( server );
			}
			else if ( sc instanceof LogicalServer ) {
				// For these two class identifiers the tree shows the first using component
				// instead, and sc is reassigned so the custom view row and the related-component
				// lookups below work on that component.
				if ( sc.getClassIdentifier( ).equalsIgnoreCase( "b379c9c1-89e0-4e72-ba43-6a416899b5dd" ) ||
					sc.getClassIdentifier( ).equalsIgnoreCase( "MQPollingServer" )) {
					//redirect to a node for the first using server component
					try {
						ServerComponent scmp = (ServerComponent)sc.getUsingComponents( ).get( 0 );
						sc = scmp;
						server = new Server( m_node.getObjectStore( ), server.getContext( ), scmp );
						serverNode = m_node.addServerNode( server );
			            item = m_node.addServerItem( server );
					} catch (MdException exc) {
						// Nothing has been added yet at this point, so returning keeps the tree as
						// it was.
						MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
						return;
					} catch (RemoteException exc) {
						Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
						return;
					}
				}
				else {
					serverNode = m_node.addLogicalServerNode( server );			
			        item = m_node.addLogicalServerItem( server );
				}
			}
			else {
				serverNode = m_node.addServerNode( server );
			    item = m_node.addServerItem( server );
			}
			
			updateCustomView( sc, item );
			
			// The node's position among the root's children is paired with the node for the change
			// event, and this pair is always the first entry in childList.
			int indexAdded = m_node.getIndex( serverNode );
			
			List childList = new Vector( );
			IntObjPair ioPair = new IntObjPair( indexAdded, serverNode );
			childList.add( ioPair );	
			
			try {
				// Names are gathered after the new node was added, so the new node's own name also
				// blocks a duplicate.
				List nodeNamesList = new Vector( );
				List serverNodesList = m_node.getServerNodesList( );
				for ( int serverNodeIndex = 0; serverNodeIndex < serverNodesList.size( ); serverNodeIndex++ ) {
					ServerNode existingNode = (ServerNode)serverNodesList.get( serverNodeIndex );
					nodeNamesList.add( existingNode.getName( ) );
				}
				 
				List usingComponentsList = sc.getUsingComponents( );
				// The type test sits in the loop condition, so for a ServerContext or
				// LogicalServer the loop runs zero times. Otherwise each using ServerComponent
				// whose name is not yet present gets a node and item. For example, if two
				// components are found and one name already exists, one more pair is added.
				for ( int compIndex = 0; !(sc instanceof ServerContext) && !(sc instanceof LogicalServer) && compIndex < usingComponentsList.size( ); compIndex++ ) {
					DeployedComponent usingDeployedComponent = (DeployedComponent)usingComponentsList.get( compIndex );
					if ( usingDeployedComponent instanceof ServerComponent ) {
						ServerComponent component = (ServerComponent)usingDeployedComponent;
						Server compServer =  new Server( m_node.getObjectStore( ), server.getContext( ), component );
						if ( !nodeNamesList.contains( component.getName( ) ) ) {
							ServerNode compServerNode = m_node.addServerNode( compServer );
							m_node.addServerItem( compServer );
							
							int compIndexAdded = m_node.getIndex( compServerNode );
							
							IntObjPair compIoPair = new IntObjPair( compIndexAdded, compServerNode );
							childList.add( compIoPair );
						}
					}
				}
				
				List usedByComponentsList = sc.getUsedByComponents( );
				// Runs only for the two spawner class identifiers. Each used-by component is
				// followed to its first used-by logical server and then to that server's first
				// used-by context. If either list is empty, the node is made for the component
				// itself.
				for ( int compIndex = 0; (sc.getClassIdentifier( ).equalsIgnoreCase( "IOM Spawner" ) || sc.getClassIdentifier( ).equalsIgnoreCase( "Connect Spawner" ) ) && compIndex < usedByComponentsList.size( ); compIndex++ ) {
					Object usedByObject = (ServerComponent)usedByComponentsList.get( compIndex );
					List compUsedByComponents = ((ServerComponent)usedByObject).getUsedByComponents( );
					if ( compUsedByComponents.size( ) > 0 ) {
						LogicalServer ls = (LogicalServer)compUsedByComponents.get( 0 );
						List lsUsedByComponents = ls.getUsedByComponents( );
						if ( lsUsedByComponents.size( ) > 0 ) {
							usedByObject = (ServerContext)lsUsedByComponents.get( 0 );
						}
					}
					Server compServer =  new Server( m_node.getObjectStore( ), server.getContext( ), (DeployedComponent)usedByObject );
					if ( !nodeNamesList.contains( ((ServerComponent)usedByObject).getName( ) ) ) {
						ServerNode compServerNode = null;
						// A context found this way gets a context node, and any other component
						// gets a plain server node.
						if ( usedByObject instanceof ServerContext ) {
							compServerNode = m_node.addServerContextNode( compServer );
							m_node.addServerContextItem( compServer );
						}
						else {
							compServerNode = m_node.addServerNode( compServer );
							m_node.addServerItem( compServer );
						}
																
						int compIndexAdded = m_node.getIndex( compServerNode );
						
						IntObjPair compIoPair = new IntObjPair( compIndexAdded, compServerNode );
						childList.add( compIoPair );
					}
				}
			} catch ( MdException exc ) {
		    	// A failure while adding related nodes still lets the plugin change below report
		    	// the nodes already collected.
		    	MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
		    } catch ( RemoteException exc ) {
			    Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
			}
			
			PluginInterface plugin = m_node.getPlugin( );
			// Change code 1 is fired with the root as parent and every collected index-and-node
			// pair.
			plugin.firePluginChange(	
				1, m_node, childList );
		}
		catch (RemoteException exc) {
			Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
		}
	}
	
	/**
	 * Action performed handler.
	 * 
	 * @param event the action event.
	 */
	public void actionPerformed( ActionEvent event ) {
		onNewServer( );
	}
	
	/**
	 * Returns a server wizard component.
	 * 
	 * @return a server wizard.
	 */
	public Component getView( ) {
		try {
			// The finally block restores the default cursor even if the wizard constructor throws.
			Workspace.getWorkspace( ).setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			m_wizard = new ServerWizard( Workspace.getWorkspace( ), m_strContext );
			return m_wizard;
		} finally {
			Workspace.getWorkspace( ).setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		}
	}
	
	/**
	 * Updates the listview of custom view, if showing.
	 */
	private void updateCustomView( ServerComponent serverComponent, ServerItem item ) {
		//if not showing, no need to proceed			
		if ( m_node.getCustomView( ) == null )
			return;		
		
		// The custom view is assumed to be a ManagedCategoriesPanel whenever it is set.
		ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)m_node.getCustomView( );
		ServersPanel pnlServers = pnlManagedCategories.getServersPanel( );
		
		//select the first category
		pnlServers.getTable( ).setCurrentColumn( 0 );
		// The count is taken before addServer, and the row goes in at count minus one. With 4
		// servers the new row is inserted at index 3.
		int iRowCount = ((ServerColumn)pnlServers.getTable( ).getCurrentColumn( )).getServers( ).length;
		
		ArrayList list = new ArrayList( );
		try {			
			// Cells follow the table's column order: icon, name, description, machine name or "",
			// and role or "". Only logical server items have a role.
			list.add( item.getIcon( 16 ) );
			list.add( serverComponent.getName( ) );
			list.add( serverComponent.getDesc( ) );
			Machine machine = serverComponent.getAssociatedMachine( );
			if ( machine != null )
				list.add( machine.getName( ) );
			else
				list.add( "" );
			
			if ( item instanceof LogicalServerItem ) {
				list.add( ((LogicalServerItem)item).getRole( ) );
			}
			else {
				list.add( "" );
			}				
			
			// If building the cells throws before this line, neither the server nor its row is
			// added.
			pnlServers.addServer( item );
			pnlServers.getTable( ).insertRow( iRowCount - 1, list );
		} catch ( MdException exc ) {
	    	MessageUtil.displayMetadataExceptionMessage( exc, "Accessing" );
	    } catch ( RemoteException exc ) {
		    Workspace.getDefaultLogger( ).error( exc.getLocalizedMessage( ) );
		}
	}
}
