package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.visuals.ConsoleTreeExpansionListener;
import com.ralnoro.console.visuals.ConsoleTreeSelectionListener;
import com.ralnoro.console.visuals.ConsoleViewInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.ContainerNodeInterface;
import com.ralnoro.services.information.sasfolders.FolderNodeInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;
import com.ralnoro.services.information.sasfolders.SASFoldersModel;
import com.ralnoro.services.information.sasfolders.SASFoldersModelInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The folder view (view 1): the tree of the SAS folders on the metadata server, with the
 * contents of the selected folder on the right. The tree is read after the console connects and
 * follows metadata created, changed or deleted elsewhere through a
 * {@link FolderviewMetadataFactoryListener}.
 */
public class ConsoleFolderView implements ConsoleViewInterface, ConsoleChangeListener
{
   /** Index of this view in the ConsoleViewManager */
   protected int                          m_index;

   /** Reference to the console window */
   protected ConsoleInterface             m_console;

   /** View name */
   protected String                       m_name;

   /** Localized view name */
   protected String                       m_displayName;

   /** The folder tree */
   protected ConsoleFolderTree            m_folderTree;

   /** The SAS folders model read from the server; null while not connected */
   protected SASFoldersModelInterface     m_foldersModel;

   /** The listeners to folder view changes */
   protected Vector                       m_folderViewListeners = new Vector();

   /** The listener to metadata changes; null while not connected */
   protected FolderviewMetadataFactoryListener m_metadataListener;

   /** Shortcut to resource bundle for this class */
   protected static WAdminResource        bundle       = new WAdminResource( ConsoleFolderView.class );

   /**
    * Class Constructor.
    */
   public ConsoleFolderView( ConsoleInterface console )
   {
      m_console = console;
      m_index   = 1;
      initialize();
      m_console.addConsoleListener( this );
      // The console creates its folder view after the login, so the folders are read at once.
      if ( m_console.isConnected() )
      {
         connect();
      }
   }

   /**
    * Initializes the view: names and an empty tree that is filled once connected.
    */
   public void initialize()
   {
      setName( bundle.getString( "Common.FolderView.txt" ) );
      setDisplayName( bundle.getString( "Common.Folders.txt" ) );
      m_folderTree = new ConsoleFolderTree( this );
      addFolderViewListener( (FolderTreeModel)m_folderTree.getModel() );
      addFolderViewListener( (ConsoleFolderTree.FolderTreeSelectionModel)m_folderTree.getSelectionModel() );
      m_folderTree.addTreeSelectionListener( new ConsoleTreeSelectionListener( m_console, m_folderTree ) );
      ConsoleTreeExpansionListener expansionListener = new ConsoleTreeExpansionListener();
      m_folderTree.addTreeExpansionListener( expansionListener );
      m_folderTree.addTreeWillExpandListener( expansionListener );
   }

   /**
    * Reads the folders from the server and starts listening to metadata changes.
    */
   protected void connect()
   {
      try
      {
         m_foldersModel = new SASFoldersModel( FolderViewUtil.getServerInterface() );
         PublicObjectNodeInterface home = m_foldersModel.getObjectByPath( getUserHomeFolderPath() );
         RootNode root = new RootNode( m_foldersModel.getRootNode(),
                                       home instanceof FolderNodeInterface ? (FolderNodeInterface)home : null,
                                       Workspace.getMdFactory().createObjectStore() );
         ((FolderTreeModel)m_folderTree.getModel()).setRoot( root );
         m_metadataListener = new FolderviewMetadataFactoryListener();
         // the view may not be registered with the ConsoleViewManager yet
         m_metadataListener.m_folderView = this;
         Workspace.getMdFactory().addMdFactoryListener( m_metadataListener );
      }
      catch ( ServiceException e )
      {
         Workspace.getDefaultLogger().error( bundle.formatString( "ConsoleFolderView.ReadFailed.fmt.txt", e.getLocalizedMessage() ) );
      }
      catch ( RemoteException e )
      {
         Workspace.getDefaultLogger().error( bundle.formatString( "ConsoleFolderView.ReadFailed.fmt.txt", e.getLocalizedMessage() ) );
      }
   }

   /**
    * Drops the folders and stops listening to metadata changes.
    */
   protected void disconnect()
   {
      if ( m_metadataListener != null )
      {
         try
         {
            Workspace.getMdFactory().removeMdFactoryListener( m_metadataListener );
         }
         catch ( RemoteException e )
         {
            Workspace.getDefaultLogger().warn( e.getLocalizedMessage() );
         }
         m_metadataListener = null;
      }
      ((FolderTreeModel)m_folderTree.getModel()).setRoot( null );
      RootNode.clearPrimaryObjectStore();
      m_foldersModel = null;
   }

   /**
    * Reads the folders again when the console reconnects (3) and drops them when it
    * disconnects (4); when the server stops or the console closes (12) the view also stops
    * listening to the console, which makes a new folder view at its next login.
    */
   public void consoleChange( ConsoleChangeEvent event )
   {
      switch ( event.getEventType() )
      {
      case 3:
         disconnect();
         connect();
         break;
      case 4:
         disconnect();
         break;
      case 12:
         disconnect();
         m_console.removeConsoleListener( this );
         break;
      default:
         break;
      }
   }

   /** Returns the SAS folders model, or null while not connected. */
   public SASFoldersModelInterface getSASFoldersModel()
   {
      return m_foldersModel;
   }

   /** Returns the display path of the user's home folder. */
   public String getUserHomeFolderPath()
   {
      return bundle.formatString( "ConsoleFolderView.UserHomeFolderPath.fmt.notrans", m_console.getServerUserId() );
   }

   /** Adds a listener to folder view changes, once. */
   public void addFolderViewListener( PluginChangeListener listener )
   {
      if ( !m_folderViewListeners.contains( listener ) )
      {
         m_folderViewListeners.add( listener );
      }
   }

   /** Removes a listener to folder view changes. */
   public void removeFolderViewListener( PluginChangeListener listener )
   {
      m_folderViewListeners.remove( listener );
   }

   /**
    * Tells the listeners of a change below a node: 0 removed, 1 inserted, 2 changed,
    * 3 structure changed, 16 select the node (up one level).
    */
   public void fireFolderViewChange( int eventType, NodeInterface parentNode, List pairList )
   {
      PluginChangeEvent event = new PluginChangeEvent( this, eventType, parentNode, pairList );
      Object[] listeners = m_folderViewListeners.toArray();
      for ( int i = 0; i < listeners.length; i++ )
      {
         ((PluginChangeListener)listeners[i]).pluginChange( event );
      }
   }

   /**
    * Shows one batch of metadata changes. For created and modified objects the map's keys are
    * the parent containers (Root) and its values the lists of objects (Root); for deleted
    * objects the keys are the tree nodes and the values the lists of their table items.
    */
   public void processMdFactoryEvents( Map treeToMembersMap, int eventType )
   {
      BIAbstractNode root = (BIAbstractNode)m_folderTree.getModel().getRoot();
      if ( root == null )
      {
         return;
      }
      for ( Iterator it = treeToMembersMap.keySet().iterator(); it.hasNext(); )
      {
         Object key = it.next();
         List members = (List)treeToMembersMap.get( key );
         try
         {
            switch ( eventType )
            {
            case FolderviewMetadataFactoryListener.CREATED_EVENT:
               addCreated( root, ((Root)key).getFQID(), members );
               break;
            case FolderviewMetadataFactoryListener.MODIFIED_EVENT:
               updateModified( root, members );
               break;
            case FolderviewMetadataFactoryListener.DELETED_EVENT:
               ((BIAbstractNode)key).removeItemsFromVisual( members );
               break;
            default:
               break;
            }
         }
         catch ( RemoteException e )
         {
            Workspace.getDefaultLogger().error( e.getLocalizedMessage() );
         }
         catch ( MdException e )
         {
            Workspace.getDefaultLogger().error( e.getLocalizedMessage() );
         }
         catch ( ServiceException e )
         {
            Workspace.getDefaultLogger().error( e.getLocalizedMessage() );
         }
      }
   }

   /** Adds created objects to every node that shows their parent (the home folder shows twice). */
   private void addCreated( BIAbstractNode root, String parentId, List members )
      throws RemoteException, MdException
   {
      List parentNodes = new ArrayList();
      BIAbstractNode parentNode = m_folderTree.findNodeById( root, parentId );
      // a repository's root folder (in no folder; its parent is its repository's BIP Service) shows at the top level
      if ( parentNode == null && !members.isEmpty()
           && LogicalTypesAndServicesAdapter.getInstance().convertToPublicObject( (Root)members.get( 0 ) ).getContainer() == null )
      {
         parentNode = root;
      }
      if ( parentNode != null )
      {
         parentNodes.add( parentNode );
      }
      BIAbstractNode homeNode = m_folderTree.findNodeById( m_folderTree.getHomeFolderNode(), parentId );
      if ( homeNode != null && homeNode != parentNode )
      {
         parentNodes.add( homeNode );
      }
      for ( Iterator nodes = parentNodes.iterator(); nodes.hasNext(); )
      {
         BIAbstractNode node = (BIAbstractNode)nodes.next();
         for ( Iterator it = members.iterator(); it.hasNext(); )
         {
            PublicObjectInterface po = LogicalTypesAndServicesAdapter.getInstance().convertToPublicObject( (Root)it.next() );
            PublicObjectNodeInterface member = m_foldersModel.getObject( po );
            if ( member instanceof ContainerNodeInterface )
            {
               try
               {
                  node.addContainer( po );
               }
               catch ( LogicalTypeException e )
               {
                  Workspace.getDefaultLogger().warn( e.getLocalizedMessage() );
               }
            }
            else if ( member != null )
            {
               node.addMemberToVisual( member );
            }
         }
      }
   }

   /** Refreshes the rows of changed objects wherever they are shown. */
   private void updateModified( BIAbstractNode root, List members ) throws RemoteException
   {
      for ( Iterator it = members.iterator(); it.hasNext(); )
      {
         String id = ((Root)it.next()).getFQID();
         ElementInterface item = m_folderTree.findMemberById( root, id );
         if ( item instanceof TableItem )
         {
            ((TableItem)item).refreshObjectFromServerAndUpdateTable();
         }
         ElementInterface homeItem = m_folderTree.findMemberById( m_folderTree.getHomeFolderNode(), id );
         if ( homeItem instanceof TableItem && homeItem != item )
         {
            ((TableItem)homeItem).refreshObjectFromServerAndUpdateTable();
         }
      }
   }

   public String getName()
   {
      return m_name;
   }

   public void setName( String newName )
   {
      m_name = newName;
   }

   public String getDisplayName()
   {
      return m_displayName;
   }

   public void setDisplayName( String displayName )
   {
      m_displayName = displayName;
   }

   /** Returns the folder tree; ConsoleTreeSelectionListener casts it to ConsoleTree. */
   public JComponent getComponent()
   {
      return m_folderTree;
   }

   public void setComponent( JComponent component )
   {
   }

   public int getIndex()
   {
      return m_index;
   }

   public void setIndex( int index )
   {
      m_index = index;
   }

   public ConsoleInterface getConsole()
   {
      return m_console;
   }

   /** The folder view's type is 1. */
   public int getType()
   {
      return 1;
   }

   /**
    * The tree model and selection model stay registered while the view lives (registration
    * happens once), so nothing is removed when another node is selected.
    */
   public void cleanupChangeListeners( NodeInterface node )
   {
   }
}
