/*
 * Serves as the base for table columns that list category elements by row index from m_categories:
 * metadata server items, resource template categories and metadata utility category nodes.
 * Subclasses supply the column name, type, width, index and display value. This class builds the
 * context menu and toolbar actions for the selected rows. The context menu gets entries only while
 * the console is connected and exactly one row is selected. For a server item it adds repository,
 * stop, pause, resume, reset, analyze, import, export and upgrade actions, enabling each from the
 * server's connection, its status and whether the user is an administrator. For the other element
 * kinds it copies the actions they supply.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUCategoryNodeElement;
import com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ExportAction;
import com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ImportAction;
import com.ralnoro.console.plugins.prototypeManager.ResourceTempCategory;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * Category abstract table column to display a MDS Item in a table column
 */

public abstract class CategoryAbstractTableColumn
        implements
            CustomTableColumnInterface
{

    /**
     * Elements are indexed by table row: each selected row number is used directly as an index
     * here, so the list order must match the table rows.
     */
    List                           m_categories = null;
    /**
     * Used to reach the plugin's console, both for the connection checks and for building actions.
     */
    NodeInterface                  m_node       = null;

    protected static WAdminResource         bundle = new WAdminResource( CategoryAbstractTableColumn.class );

    public CategoryAbstractTableColumn( NodeInterface parentNode,
            List categories )
    {
        m_node = parentNode;
        m_categories = categories;
    }

    public abstract String getColumnName();
    public abstract int getColumnType();
    public abstract int getDefaultWidth();
    public abstract int getIndex();
    public abstract Object getDisplayValue( int row );

    /**
     * Returns an empty list when disconnected, when zero or several rows are selected, or when the
     * single element is of none of the three handled kinds.
     */
    public List getContextMenuActions( int[] selectedRows )
    {

        List contextMenuActionsList = new Vector( 1 );
        // return empty list if not connected
        if ( ! m_node.getPlugin().getConsole().isConnected() ) {
        	return contextMenuActionsList;
        }

        // Built for every selection, although only the server item branch uses it. Each selected
        // index must lie within m_categories.
        ElementInterface[] selectionList = getSelectedElements( selectedRows );


        // The category element exists for server items
        if ( selectedRows.length == 1 )
        {

            Object element = m_categories.get( selectedRows[0] );

            if ( element instanceof MDServerItem )
            {
				MDServerItem mdsi = (MDServerItem) element;
				MetadataServer ms = mdsi.getServer();
				
                /* NEW REPOSITORY CONTEXT ACTION */
				int metadataServerStatus = ms.serverStatus();

            	// The administrator check runs only when the server is neither offline nor
            	// unreachable. Otherwise isAdmin stays false.
            	boolean isAdmin = false;
	            if ( ( metadataServerStatus != MetadataServer.STATUS_OFFLINE ) && 
	                  ( metadataServerStatus != MetadataServer.STATUS_NOCONNECTION ) ) {
	                isAdmin = IdentityUtil.isAdministrator( Workspace.getMdFactory() );
	            }
				

                NewReposAction newRepos = new NewReposAction(m_node.getPlugin().getConsole(), ms, m_node );
                contextMenuActionsList.add( newRepos );
                // Conditionally disable ctx menu options
                if ( ! ms.isConnected() ) {
                	newRepos.setEnabled(false);
                } else {
                    // Admin status enables the action only for administrators. Offline, read-only
                    // and no-connection disable it. Any other status enables it.
                    switch ( metadataServerStatus )
                    {
                    case MetadataServer.STATUS_ADMIN:
                    	if ( isAdmin ) { newRepos.setEnabled( true ); }
                    	else { newRepos.setEnabled( false ); }
                    	break;
                    case MetadataServer.STATUS_OFFLINE :
                    case MetadataServer.STATUS_READONLY :
                    case MetadataServer.STATUS_NOCONNECTION :
                    	newRepos.setEnabled( false );
                    	break;
                    default:
                    	newRepos.setEnabled( true );
                    } // end switch
                } // end else

                 /* NEW REGISTER REPOSITORY CONTEXT ACTION */
                RegisterReposAction regRepos = new RegisterReposAction(m_node.getPlugin().getConsole(), ms, m_node );
                contextMenuActionsList.add( regRepos );
                // Conditionally disable ctx menu options

                if ( !(ms.isConnected()) ) {
                	regRepos.setEnabled(false);
                } else {

                    // Uses the same rules as the new repository action above.
                    switch ( metadataServerStatus )
                    {
                    case MetadataServer.STATUS_ADMIN:
                    	if ( isAdmin ) { regRepos.setEnabled( true ); }
                    	else { regRepos.setEnabled( false ); }
                    	break;
                    case MetadataServer.STATUS_OFFLINE :
                    case MetadataServer.STATUS_READONLY :
                    case MetadataServer.STATUS_NOCONNECTION :
                    	regRepos.setEnabled( false );
                    	break;
                    default:
                    	regRepos.setEnabled( true );
                    } // end switch
                } // end else

                // Add separator
                contextMenuActionsList.add( null );

                /* STOP SERVER CONTEXT ACTION */
                StopAction stopAction = new StopAction( selectionList );
                contextMenuActionsList.add( stopAction );
                // Conditionally disable ctx menu option
                if ( ! ms.isConnected() || metadataServerStatus == MetadataServer.STATUS_NOCONNECTION ) {
                	stopAction.setEnabled(false);
                }

                /* PAUSE SERVER CONTEXT ACTIONS */
                List contextSubmenuActionsList = new Vector();

                PauseAction pauseAdminAction = new PauseAction( selectionList,
                        bundle.getString( "PauseAction.AdminOption.txt" ) );
	            MnemonicModel.setActionTextAndMnemonic( pauseAdminAction, bundle.getString( "PauseAction.AdminOption.txt" ), null, null );
	            // Each pause option is disabled when the server is already in that mode. For
	            // example, in admin status the admin option is off while the offline and read-only
	            // options stay on.
	            pauseAdminAction.setEnabled(  ms.isConnected() && 
	            							metadataServerStatus != MetadataServer.STATUS_ADMIN && 
	            							metadataServerStatus != MetadataServer.STATUS_NOCONNECTION
	            						    );
                contextSubmenuActionsList.add( pauseAdminAction );

                PauseAction pauseOfflineAction = new PauseAction( selectionList,
                        bundle.getString( "PauseAction.OfflineOption.txt" ) );
	            MnemonicModel.setActionTextAndMnemonic( pauseOfflineAction, bundle.getString( "PauseAction.OfflineOption.txt" ), null, null );
	            pauseOfflineAction.setEnabled( ms.isConnected() && 
	            							metadataServerStatus != MetadataServer.STATUS_OFFLINE && 
	            							metadataServerStatus != MetadataServer.STATUS_NOCONNECTION
	            							);
                contextSubmenuActionsList.add( pauseOfflineAction );

                PauseAction pauseReadOnlyAction = new PauseAction( selectionList, 
	    			bundle.getString( "PauseAction.ReadOnlyOption.txt" ) );
				MnemonicModel.setActionTextAndMnemonic( pauseReadOnlyAction, bundle.getString( "PauseAction.ReadOnlyOption.txt" ), null, null );
	            pauseReadOnlyAction.setEnabled( ms.isConnected() && 
	            							metadataServerStatus != MetadataServer.STATUS_READONLY && 
	            							metadataServerStatus != MetadataServer.STATUS_NOCONNECTION
	            						);
                contextSubmenuActionsList.add( pauseReadOnlyAction );

                // Groups the three pause options under one submenu entry with the pause icon.
                SubmenuAction submenuAction = new SubmenuAction(
                        MnemonicModel.getLabelWithoutMnemonic( bundle.getString( "PauseAction.txt" ) ),
                        Images.getIcon( Images.PAUSE_ICON ),
                        contextSubmenuActionsList );

	            MnemonicModel.setActionTextAndMnemonic( submenuAction, bundle.getString( "PauseAction.txt" ), null, Images.getIcon( Images.PAUSE_ICON ) );
                contextMenuActionsList.add( submenuAction );
                // The submenu is enabled whenever the server is connected and reachable, whichever
                // of its options are on.
                boolean pauseActionEnabled = false;
                if ( ms.isConnected() && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION ) {
                	pauseActionEnabled = true;
                }
                submenuAction.setEnabled( pauseActionEnabled );

                /* RESUME */
                ResumeAction resumeAction = new ResumeAction( selectionList );
                contextMenuActionsList.add( resumeAction );
                // Conditionally disable option
                boolean resumeActionOn = false;
                // Resume applies only to a paused server, meaning a status of admin, read-only or
                // offline.
                if ( ms.isConnected() && ( metadataServerStatus == MetadataServer.STATUS_ADMIN || 
                						 metadataServerStatus == MetadataServer.STATUS_READONLY || 
                						 metadataServerStatus == MetadataServer.STATUS_OFFLINE )
                 ) {
                	resumeActionOn = true;
                }
                resumeAction.setEnabled( resumeActionOn );

                /* RESET */
                ResetAction resetAction = new ResetAction( selectionList );
                contextMenuActionsList.add( resetAction );
                // Conditionally disable option
                if ( ! ms.isConnected() || metadataServerStatus == MetadataServer.STATUS_OFFLINE || 
                							 metadataServerStatus == MetadataServer.STATUS_READONLY ) {
             		resetAction.setEnabled(false);
             	}

                // Add separator
                 contextMenuActionsList.add( null );

                // Built without a repository, so the wizard it opens receives a null repository
                // name.
                AnalyzeRepairAction analyzeRepairAction = new AnalyzeRepairAction(
                        m_node.getPlugin().getConsole() );
                contextMenuActionsList.add( analyzeRepairAction );
                // Conditionally disable option
                if ( ! ms.isConnected() ) {
                	analyzeRepairAction.setEnabled(false);
                } else {
                    // Same rules as the repository actions: administrators only in admin status,
                    // off when read-only, unreachable or offline, on otherwise.
                    switch ( metadataServerStatus 
                	) {
                	case MetadataServer.STATUS_ADMIN :
                	    if ( isAdmin ) { analyzeRepairAction.setEnabled( true ); }
                	    else { analyzeRepairAction.setEnabled( false ); }
                	    break;
                	case MetadataServer.STATUS_READONLY :
                	case MetadataServer.STATUS_NOCONNECTION :
                	case MetadataServer.STATUS_OFFLINE :
                		analyzeRepairAction.setEnabled(false);
                		break;
                	default:
                		analyzeRepairAction.setEnabled(true);
                	} // end switch
	            } // end else

	            // Add separator
                contextMenuActionsList.add( null );

                /* IMPORT */
                ImportAction importAction = new ImportAction();
                /* EXPORT */
                ExportAction exportAction = new ExportAction();
                contextMenuActionsList.add( importAction );
                contextMenuActionsList.add( exportAction );
                // Conditionally disable options
                if ( ! ms.isConnected() ) {
                	importAction.setEnabled(false);
                	exportAction.setEnabled(false);
                } else {
                    // Import and export are always enabled or disabled together, under the same
                    // rules as the actions above.
                    switch ( metadataServerStatus ) 
                    {
                    case MetadataServer.STATUS_ADMIN :
                    	if ( isAdmin ) { 
                    		importAction.setEnabled(true);
                    		exportAction.setEnabled(true);
                    	}  else {
                    		importAction.setEnabled(false);
                    		exportAction.setEnabled(false);                    		
                    	}
                    	break;
                	case MetadataServer.STATUS_READONLY :
                	case MetadataServer.STATUS_NOCONNECTION :
                	case MetadataServer.STATUS_OFFLINE :
                		importAction.setEnabled(false);
                		exportAction.setEnabled(false);
                		break;

                	default:
                		importAction.setEnabled(true);
                		exportAction.setEnabled(true);
        	      } // end switch
	            }

	           // Add separator
                contextMenuActionsList.add( null );

                // Receives the server item itself rather than the selection array.
                UpgradeAction upgradeAction = new UpgradeAction( mdsi );
                contextMenuActionsList.add( upgradeAction );
                // Conditionally disable option
                if ( ! ms.isConnected() ) {
                	upgradeAction.setEnabled(false);
                } else {
                    switch ( metadataServerStatus ) {
                	case MetadataServer.STATUS_ADMIN :
                	    if ( isAdmin ) { upgradeAction.setEnabled( true ); }
                	    else { upgradeAction.setEnabled( false ); }
                	    break;
                	case MetadataServer.STATUS_READONLY :
                	case MetadataServer.STATUS_NOCONNECTION :
                	case MetadataServer.STATUS_OFFLINE :
                		upgradeAction.setEnabled(false);
                		break;
                	default:
                		upgradeAction.setEnabled(true);
                	} // end switch
	            } //end else

            }
            else if ( element instanceof ResourceTempCategory )
            {
                // This element kind supplies its own actions. They are copied in order, and a
                // separator follows them.
                ResourceTempCategory resource = (ResourceTempCategory) element;
                List actionsList = resource.getContextMenuActions();
                for ( int i = 0; i < actionsList.size(); i++ ) {
                    // Each supplied entry must be an Action, or the cast throws
                    // ClassCastException.
                    contextMenuActionsList.add( (Action) actionsList.get( i ) );
                }
                
                // Add separator
                contextMenuActionsList.add( null );
            }
            else if ( element instanceof MUCategoryNodeElement )
            {
                // Handled the same way as resource template categories: their own actions, then a
                // separator.
                MUCategoryNodeElement resource = (MUCategoryNodeElement) element;
                List actionsList = resource.getContextMenuActions();
                for ( int i = 0; i < actionsList.size(); i++ ) {
                    contextMenuActionsList.add( (Action) actionsList.get( i ) );
                }

                // Add separator
                contextMenuActionsList.add( null );
            }
        }

        return contextMenuActionsList;
    }

    /**
     * Returns null when disconnected, where the context menu returns an empty list instead. With
     * exactly one row selected it offers an OpenAction for that element; otherwise the list is
     * empty.
     */
    public List getToolbarActions( int[] selectedRows )
    {

        List toolBarActionsList = new Vector( 1 );
        if ( ! m_node.getPlugin().getConsole().isConnected() ) {
        	return null;
        }
        // get the selected element
        if ( selectedRows.length == 1 )
        {
            ElementInterface[] selectionList = getSelectedElements( selectedRows );

            OpenAction openAction = new OpenAction( selectionList[0] );
            toolBarActionsList.add( openAction );
        }

        return toolBarActionsList;
    }

    /**
     * Offers no header actions and returns null.
     */
    public List getHeaderContextMenuActions()
    {
        return null;
    }

    public List getRowHeaderContextMenuActions( int[] selectedRows )
    {
        return null;
    }

    /**
     * Every entry in m_categories must implement ElementInterface for this cast.
     */
    public ElementInterface getElementInterface( int row )
    {
        return (ElementInterface) m_categories.get( row );
    }

    /**
     * Keeps the order of the selection, so rows {3, 1} yield the element at 3, then the element at
     * 1.
     */
    public ElementInterface[] getSelectedElements( int[] selectedRows )
    {
        List selectedItems = new Vector();
        for ( int i = 0; i < selectedRows.length; i++ )
        {
            ElementInterface thisone = (ElementInterface) m_categories
                    .get( selectedRows[i] );
            selectedItems.add( thisone );
        }

        return (ElementInterface[]) selectedItems
                .toArray( new ElementInterface[0] );

    }
    
    /**
     * Supplies no comparator for this column.
     */
    public Comparator getComparator() {
    	return null;
    }

	/**
	 * The column is visible from the start.
	 */
	public boolean isInitiallyHidden() {
		return false;
	}

}
