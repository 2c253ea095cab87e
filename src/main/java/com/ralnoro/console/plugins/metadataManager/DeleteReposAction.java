package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.ProjectRepository;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An Action which can be plugged into menus or toolbars.
 */
public class DeleteReposAction extends AbstractAction implements ConfirmActionInterface {
  private final static long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource( DeleteReposAction.class );
  protected RepositoryNode    m_reposNode;
  protected NodeInterface     m_parentNode;
  protected Vector            m_reposNodes;
  protected ConsoleInterface  console;
  protected MetadataRepositoryService repositoryService;
  protected CustomTableInterface m_table;
  protected PluginNavigationInterface m_plugin;
  // used to keep track of the folder that'll be deleted in the navtree
  protected String m_repositoryFolderFQID;
  protected boolean foundCheckedOutObjects = false;
  protected boolean foundCustomLockedObjects = false;
  protected static final int messageType = JOptionPane.WARNING_MESSAGE;

  /**
   * If multiple repositories are selected, this constructor is invoked
   * while calling this action.
   *
   * @param console    An instance of the Console.
   * @param table      An instance of the structured parent item custom table.
   * @param reposItems Set of selected repositories.
   */
  public DeleteReposAction( ConsoleInterface console, CustomTableInterface table, ElementInterface[] reposItems ) {

    // determine the corresponding set of selected repository nodes
    m_reposNodes = new Vector( 1 );
    for ( int i = 0; i < reposItems.length; i++ ) m_reposNodes.add( ActionUtil.getCorrespondingNode( reposItems[i] ) );

    m_table = table;
    // The parent node and plugin come from the first selected item, so an empty array throws
    // ArrayIndexOutOfBoundsException.
    m_parentNode = reposItems[0].getNode();
    m_plugin = m_parentNode.getPlugin();

    // A null m_reposNode marks the multi-selection path. getConfirmPrompt and actionPerformed both
    // branch on it.
    m_reposNode = null;
    this.console = console;
    repositoryService = MetadataServiceLoader.getRepositoryService();
    _initialize();
  }


  /**
   * If a single repository is selected, this constructor is invoked
   * while calling this action.
   *
   * @param console    An instance of the Console
   * @param reposNode  A single repository node to be removed.
   */
  public DeleteReposAction( ConsoleInterface console, NodeInterface reposNode ) {
    // The node must be a RepositoryNode. Its parent must be an MDServerNode or ProjectReposNode
    // for actionPerformed to work. This constructor leaves m_table null.
    m_reposNode = (RepositoryNode) reposNode;
    m_parentNode = (NodeInterface)reposNode.getParent();
    m_plugin = reposNode.getPlugin();
    this.console = console;
    repositoryService = MetadataServiceLoader.getRepositoryService();
    _initialize();
  }


  /**
   * Registers all properties to the parent
   */
  protected void _initialize() {

    // set the properties of the more actions
    MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( "Common.DeleteAction.Name.txt" ),
      bundle.getString( "DeleteReposAction.ShortDescripton.txt" ), Images.getIcon( Images.DELETE_ICON ) );
  }


  /**
   * Deletes the selected repository in the repositories table
   *
   * @param repNode - Repository node for the operation to be performed
   * @return true if successfully deleted else false
   */
  public boolean _deleteRepos( RepositoryNode repNode ) {
    try {
      // trying to obtain the repository 
      Repository repos = repNode.getRepository();

      MdFactory factory = Workspace.getMdFactory();

      // if its a custom repository, then try to determine the associated folder in the navtree
      // we need to do this before the actual deletion takes place
      m_repositoryFolderFQID = null;
      if( repos.isCustom() ) {
        // This store is used only for the folder lookup and is disposed of before the repository
        // is deleted.
        MdStore store = factory.createObjectStore( null, "DeleteReposAction:getRepositoryFolder()" );
        try {
         // determine the metadata manager tree folder for custom repositories
        // Note: cleanName is required because OMI util will also clean stringForXML and unclean it.
        String cleanReposName = factory.getOMIUtil().cleanStringForXML( repos.getName() );
        Tree repositoryFolder = RepositoryUtil.getRepositoryFolder(store, cleanReposName, repos.getId());
        if(repositoryFolder != null) {
          m_repositoryFolderFQID = repositoryFolder.getFQID();
        }
        }
        finally {
          store.dispose();
        }
      }

      // calling the repository service that actually performs the deletion
      repositoryService.deleteRepository(repos);

      // if we've determined that this is a custom repository and there is a folder to be deleted, do it now
      if( repos.isCustom() && m_repositoryFolderFQID != null ) {
        try{
          Map folderMap = new HashMap();
          folderMap.put( m_repositoryFolderFQID, "Tree" );

          // This tells listeners that the folder, keyed by its FQID with type "Tree", is gone, so
          // the navtree drops it. A RemoteException here is only logged as a warning, and the
          // deletion still counts as successful.
          factory.fireMdObjectsDeleted( new MdFactoryEvent( factory, folderMap ));
        }
        catch( RemoteException e ) {
          Workspace.getDefaultLogger().warn( "Attempt to update folder view with deleted repository folder failed. Reason: " + e.getLocalizedMessage() );
        }
      }
    }
    catch ( Exception e ) {
      // Any failure, in the lookup or in the deletion itself, is logged, shown to the user and
      // reported as false. The caller then keeps the node and its row.
      String msg = e.getLocalizedMessage();
      Workspace.getDefaultLogger().error(msg);
      MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Retrieves the confirm prompt string
   *
   * @return String containing the warning prompt
   **/
  public String getConfirmPrompt() {
    // This is the default warning. It is replaced by the project warning when a project repository
    // holds checked-out objects.
    String strPrompt = bundle.getString( "DeleteReposAction.Warning.txt" );
    if (m_reposNode != null) {
      Repository repos = m_reposNode.getRepository();

      if (repos.isProject()){
        // checking for checked out content of the project repository
        try {
          // If the check fails, the flag keeps its previous value. A stack trace is printed only
          // when the exception has no message.
          foundCheckedOutObjects = repositoryService.containsCheckedOutObjects((ProjectRepository)repos);
        }
        catch (Exception e) {
          if( e.getLocalizedMessage() == null ) {
              e.printStackTrace();
          }
          else {
              Workspace.getDefaultLogger().error(e.getLocalizedMessage());
          }
        }
        if (foundCheckedOutObjects)
          strPrompt = bundle.getString( "DeleteReposAction.ProjectWarning.txt" );
      }
    }
    else{
      for (int i=0; i<m_reposNodes.size(); i++){
        RepositoryNode node = (RepositoryNode) m_reposNodes.get(i);
        Repository repos = node.getRepository();

        if (repos.isProject()){
          // checking for checked out content of the project repository
          try {
              // The flag is overwritten for each project repository, but once strPrompt switches
              // it never switches back. So any one repository with checked-out objects produces
              // the project warning.
              foundCheckedOutObjects = repositoryService.containsCheckedOutObjects((ProjectRepository)repos);
          }
          catch (Exception e) {
              if( e.getLocalizedMessage() == null ) {
                  e.printStackTrace();
              }
              else {
                  Workspace.getDefaultLogger().error( e.getLocalizedMessage() );
              }
          }
          if (foundCheckedOutObjects){
            strPrompt = bundle.getString( "DeleteReposAction.ProjectWarning.txt" );
          }
        }
      }
    }

    return strPrompt;
  }

  /**
   * Retrieves the message type for the confirm prompt
   *
   * @return int value indicating the message type
   **/
  public int getMessageType(){
    return messageType;
  }

  /**
   * Removes the selected repositories from the tree and the repositories table
   *
   * @param e The Action Event
   */
  public void actionPerformed( ActionEvent e ) {
    java.util.List childList = null; // list containing the child objects to be deleted
    Vector reposItemsList = null; // list containing repository items either in the server or the project node
    Vector reposNodesList = null; // list containing repository nodes either in the server or the project node

    MetadataServer server = null; // the one which contains the repository associated with this action

    childList = new Vector(); // list needs to get renewed, each time the action is performed.
    MainConsole console = (MainConsole)m_plugin.getConsole();

    // The parent must be an MDServerNode or ProjectReposNode. Any other type throws
    // ClassCastException here and in _getCorrespondingElement.
    reposItemsList = ( m_parentNode instanceof MDServerNode )?
      (Vector)((MDServerNode)m_parentNode).getRepositoryItemsList():
      (Vector)((ProjectReposNode)m_parentNode).getRepositoryItemsList();
    reposNodesList = ( m_parentNode instanceof MDServerNode )?
      (Vector)((MDServerNode)m_parentNode).getRepositoryNodesList():
      (Vector)((ProjectReposNode)m_parentNode).getRepositoryNodesList();

    if ( m_reposNode != null  ) {

      // single item delete
      // the server associated with the repository node
      server = m_reposNode.getServer();

      // The index is taken before deletion and is used both for the table row and for the change
      // event.
      int childIndex = m_parentNode.getIndex( m_reposNode );
      IntObjPair ioPair = new IntObjPair( childIndex, m_reposNode );
      childList.add( ioPair );

      if ( _deleteRepos( m_reposNode ) ) {

        // remove the current node from the repositoryNodeList
        reposNodesList.remove( m_reposNode );

        // remove the corresponding element from the repositoryItemsList
        reposItemsList.remove( _getCorrespondingElement( m_reposNode ) );

        try {
          ((OMIServer)console.getUserContext().getAuthServer()).RepositoryDeleted( m_reposNode.getRepository().getName() );
        } catch ( Exception ex ) {
          String msg = ex.getLocalizedMessage();
          Workspace.getDefaultLogger().error(msg);
          MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        }
        // This check is needed because the single-node constructor never sets m_table.
        if ( m_table != null ) m_table.deleteRow( childIndex );
      }
      else {
        // A failed deletion removes its pair, so no change event is fired when nothing was
        // deleted.
        childList.remove( 0 );
      }
    }
    else {
      // Index pairs for all selected nodes are collected before any deletion, so each pair keeps
      // the node's original position.
      for ( int j = 0; j < m_reposNodes.size(); j++ ) {
        RepositoryNode repNode = (RepositoryNode)m_reposNodes.get( j );

        // multiple items delete
        // get hold of the server to be used later
        server = repNode.getServer();

        int childIndex = m_parentNode.getIndex( repNode );
        IntObjPair ioPair = new IntObjPair( childIndex, repNode );
        childList.add( ioPair );
      }
      for ( int i = 0; i < childList.size(); i++ ) {
        IntObjPair ioPair = (IntObjPair)childList.get( i );
        RepositoryNode rNode = (RepositoryNode)ioPair.getChild();
        // The table row is removed at the index read from the parent right now, not at the one
        // stored in the pair.
        int dynamicIndex = m_parentNode.getIndex( rNode );
        if ( _deleteRepos( rNode ) ) {
          // remove the current row from child list
          m_table.deleteRow( dynamicIndex );

          // remove the current node from the repositoryNodesList
          reposNodesList.remove( rNode );

          // remove the corresponding element from the repositoryItemsList
          reposItemsList.remove( _getCorrespondingElement( rNode ) );
          try {
            ((OMIServer)console.getUserContext().getAuthServer()).RepositoryDeleted( rNode.getName() );
          } catch ( Exception ex ) {
            String msg = ex.getLocalizedMessage();
            Workspace.getDefaultLogger().error(msg);
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
          }
        }
        else {
          // step back so the entry shifted into this slot is not skipped
          childList.remove( i-- );
        }
      }
    }
    // childList now holds only successfully deleted nodes. The event fires only when at least one
    // deletion succeeded.
    if ( childList.size() > 0 ) {
      // fires event for the table view and for the node patch
      m_plugin.firePluginChange( 0, m_parentNode, childList );

      // server is non-null here because a non-empty childList means at least one node was
      // processed. In the multi path it is the last node's server.
      if ( server.isSMCServer() ) console.fireConsoleChange( 2 );
    }
  }

  /**
   * Returns the element corresponding to a given node from the repositoryItemsList
   * @param node NodeInterface
   * @return ElementInterface
   */
  protected ElementInterface _getCorrespondingElement(NodeInterface node){
    // The element is matched by name, ignoring case, and the first match wins. It returns null
    // when no name matches.
    Vector reposItemsList = ( m_parentNode instanceof MDServerNode )?
      (Vector)((MDServerNode)m_parentNode).getRepositoryItemsList():
      (Vector)((ProjectReposNode)m_parentNode).getRepositoryItemsList();

    ElementInterface element = null;
    for (int i=0; i<reposItemsList.size(); i++){
        ElementInterface currentElement = (ElementInterface) reposItemsList.get(i);

        if (currentElement.getName().equalsIgnoreCase(node.getName())){
           element = currentElement;
           break;
        }
    }
    return element;
  }
}
