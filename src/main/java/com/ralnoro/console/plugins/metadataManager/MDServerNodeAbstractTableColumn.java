package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Base for the columns of the metadata server node's table. It holds the shared row list and
 * builds the context menu and toolbar actions. Subclasses supply the name, type, width, index and
 * cell value.
 */
public abstract class MDServerNodeAbstractTableColumn implements CustomTableColumnInterface {

	List m_repositoryItems;
	NodeInterface m_node;
	ConsoleInterface console;
	MetadataRepositoryService repositoryService;
	protected int platformVersion;
	protected static WAdminResource bundle = new WAdminResource(MDServerNodeAbstractTableColumn.class);
	
	/**
	 * Row numbers passed to the methods below index the repository items list directly. If reading the
	 * platform version fails, the error is shown (or printed when it has no message) and
	 * platformVersion keeps its default of 0.
	 */
	public MDServerNodeAbstractTableColumn(NodeInterface parentNode, List repositoryItems, 
			MetadataRepositoryService repositoryService) {
		
		m_node = parentNode;
		m_repositoryItems = repositoryItems;
		console = m_node.getPlugin().getConsole();
		this.repositoryService = repositoryService;
		
        try {
            platformVersion = Workspace.getMdFactory().getConnection().getPlatformVersion();
        } catch (MdException e) {
            if (e.getMessage() != null)
                MessageUtil.displayMessage(e.getMessage());
            else
                e.printStackTrace();
        } catch ( RemoteException re ) {
            Workspace.handleRemoteException( re );
        }
	}
	
    abstract public String getColumnName();
    abstract public int getColumnType();
    abstract public int getDefaultWidth();
    abstract public int getIndex();
    abstract public Object getDisplayValue(int row);

    public NodeInterface getNode( ) {
       	return m_node;
    }

   /**
    * Builds the right-click menu. With no rows selected the list comes back empty, and a null
    * entry marks a separator line. If any selection is a project repository item, only Open and
    * New Project Repository are returned.
    */
   public List getContextMenuActions(int[] selectedRows) {

	   boolean enableDeleteUnregister = true;
	   
	   List contextMenuActionsList = new Vector(0);
	   
	   ElementInterface[] selectionList = getSelectedElements(selectedRows);
	   
	   MDServerNode node = (MDServerNode) getNode();
	   
	   MetadataServer ms = node.getServer();
       int metadataServerStatus = ms.serverStatus();
       
       // Administrator rights are queried only while the server is reachable, so isAdmin stays
       // false when it is offline or unconnected.
       boolean isAdmin = false;
       if (metadataServerStatus != MetadataServer.STATUS_OFFLINE &&
			metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) {
    	   isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
       }

	   if( selectedRows.length > 0 ){
	   	   
		   // Determine if one of the selections is a project repository item
		   for (int i =0; i< selectionList.length; i++){
			   ElementInterface element = selectionList[i];
			   if (element instanceof ProjectReposItem) {
				   // A project repos item exists
				   ProjectReposItem pItem = (ProjectReposItem) element;
				   OpenAction openAction = new OpenAction(pItem);
			   	   contextMenuActionsList.add(openAction);
			   	   
			   	   // Add a "New Project Repository" action
		           NewProjectReposAction newProjRepos = new NewProjectReposAction(console, ms, node);
		           contextMenuActionsList.add(newProjRepos);
			   	   
				   // New Project Repository is disabled when there is no connection or the server
				   // is offline or read-only. In admin mode it needs an administrator. Any other
				   // status enables it.
				   if (!ms.isConnected()) {
					   newProjRepos.setEnabled(false);
				   }
				   else {
					   switch (metadataServerStatus) {
					   case MetadataServer.STATUS_NOCONNECTION:
					   case MetadataServer.STATUS_OFFLINE:
					   case MetadataServer.STATUS_READONLY:
						   newProjRepos.setEnabled(false);
						   break;
					   case MetadataServer.STATUS_ADMIN:
						   if (isAdmin) {
							   newProjRepos.setEnabled(true);
						   }
						   else {
							   newProjRepos.setEnabled(false);
						   }
					   	   break;
					   default:
						   newProjRepos.setEnabled(true);
					   }
				   }
				   	   
				   // Returning here drops delete, unregister and analyze for the whole selection,
				   // even if other selected rows are plain repositories.
				   return contextMenuActionsList;
			   }
		   }

	       // Only the first selection decides the foundation check and the offline-access checks
	       // below. The cast assumes that element is a RepositoryItem, since the loop has ruled
	       // out ProjectReposItem.
	       RepositoryItem reposItem = (RepositoryItem) selectionList[0];
           Repository repos = reposItem.getRepository();

    	   // A project repos item does not exist, treat as repository items
		   CustomViewInterface tableView = m_node.getCustomView();
		   CustomTableInterface table = (CustomTableInterface)(tableView.getComponent());
		   
		   // Check if this is the last foundation repository
		   if (repos.isFoundation()) {
			   // Example: a foundation repository plus one custom repository gives a size of 2, so
			   // delete and unregister are disabled. If the list cannot be read, the error is
			   // reported and enableDeleteUnregister stays true.
			   try {
				   List<Repository> repositories = repositoryService.getRepositories();

				   // If there is more than 1 repository, do not allow deletion of the 
				   // foundation repository.
				   enableDeleteUnregister = repositories.size() == 1;
			   }
			   catch( Exception e ) {
				   if ( e.getMessage() != null )
					   MessageUtil.displayMessage( e.getMessage());
				   else
					   e.printStackTrace();
			   }
		   }
	   
		   // Add a separator line
		   contextMenuActionsList.add(null);
		   
		   DeleteReposAction deleteReposAction = new DeleteReposAction(console, table, selectionList);
	   	   contextMenuActionsList.add(deleteReposAction);

           // No connection, offline and read-only disable delete. Admin mode needs an
           // administrator and the foundation check. Other states use the foundation check, and a
           // single repository with offline access is also disabled. Multiple selections skip that
           // offline check.
           if ( !ms.isConnected() ){
        	   deleteReposAction.setEnabled( false );
           }
           else {
        	   switch ( metadataServerStatus ) {
               case MetadataServer.STATUS_NOCONNECTION:
               case MetadataServer.STATUS_OFFLINE:
               case MetadataServer.STATUS_READONLY:
            	   deleteReposAction.setEnabled( false );
            	   break;
               case MetadataServer.STATUS_ADMIN:
            	   if (isAdmin) {
            		   deleteReposAction.setEnabled(enableDeleteUnregister);
            	   }
            	   else {
            		   deleteReposAction.setEnabled(false);
            	   }
            	   break;
         	   default:
	        	   if (selectionList.length > 1 ) {
	        		   // Multiple selections, handle this way
	        		   deleteReposAction.setEnabled(enableDeleteUnregister);
	        	   }
	        	   else {
	        		   // Single selection, handle this way
	        		   if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
	        			   deleteReposAction.setEnabled(false);
	        		   }
	        		   else {
	        			   deleteReposAction.setEnabled(enableDeleteUnregister);
	        		   }
	        	   }
        	   }
           }
           
		   UnregisterReposAction unregisterReposAction = new UnregisterReposAction(console, selectionList);
	   	   contextMenuActionsList.add(unregisterReposAction);

           // Unregister follows exactly the same enablement rules as delete above.
           if ( !ms.isConnected() ){
        	   unregisterReposAction.setEnabled( false );
           }
           else {
        	   switch ( metadataServerStatus ) {
               case MetadataServer.STATUS_NOCONNECTION:
               case MetadataServer.STATUS_OFFLINE:
               case MetadataServer.STATUS_READONLY:
            	   unregisterReposAction.setEnabled( false );
            	   break;
               case MetadataServer.STATUS_ADMIN:
            	   if (isAdmin) {
            		   unregisterReposAction.setEnabled(enableDeleteUnregister);
            	   }
            	   else {
            		   unregisterReposAction.setEnabled(false);
            	   }
            	   break;
         	   default:
	        	   if (selectionList.length > 1 ) {
	        		   // Multiple selections, handle this way
	        		   unregisterReposAction.setEnabled(enableDeleteUnregister);
	        	   }
	        	   else {
	        		   // Single selection, handle this way
	        		   if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
	        			   unregisterReposAction.setEnabled(false);
	        		   }
	        		   else {
	        			   unregisterReposAction.setEnabled(enableDeleteUnregister);
	        		   }
	        	   }
        	   }
           }
		   
		   // Add a separator line
		   contextMenuActionsList.add(null);
		   
		   // Analyze/repair acts on one repository, so it is disabled for multiple selections in
		   // every status. Outside admin mode it is also disabled for a single repository with
		   // offline access. The foundation check does not apply here.
		   AnalyzeRepairAction analyzeRepairAction = new AnalyzeRepairAction(console, reposItem.getRepository());
		   contextMenuActionsList.add(analyzeRepairAction);
		   
		   if ( !ms.isConnected() ){
			   analyzeRepairAction.setEnabled( false );
           }
           else {
        	   switch ( metadataServerStatus ) {
               case MetadataServer.STATUS_NOCONNECTION:
               case MetadataServer.STATUS_OFFLINE:
               case MetadataServer.STATUS_READONLY:
            	   analyzeRepairAction.setEnabled( false );
            	   break;
               case MetadataServer.STATUS_ADMIN:
            	   if (isAdmin) {
	        		   if (selectionList.length > 1) {
	        			   // Multiple selections, handle this way
	        			   analyzeRepairAction.setEnabled(false);
	        		   }
	         		   else {
	         			   // Single selection, handle this way
	        			   analyzeRepairAction.setEnabled(true);
	        		   }
            	   }
            	   else {
            		   analyzeRepairAction.setEnabled(false);
            	   }
            	   break;
         	   default:
        		   if (selectionList.length > 1 ) {
	        		   // Multiple selections, handle this way
        			   analyzeRepairAction.setEnabled(false);
	        	   }
        		   else {
        			   if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
        				   analyzeRepairAction.setEnabled(false);

        			   }
        			   else {
        				   analyzeRepairAction.setEnabled(true);
        			   }
        		   }
        	   }
           }
           
		   // Add a separator line
		   contextMenuActionsList.add(null);
		   
	   }
	   
	   return contextMenuActionsList;   
   }
   
   
   /**
    * Toolbar actions appear only when exactly one row is selected. A project repository item gets
    * Open. Otherwise Delete is added, but is left out entirely when the foundation repository has
    * other repositories. Server status and admin rights are not consulted here.
    */
   public List getToolbarActions(int[] selectedRows){
	   
	   List toolBarActionsList = new Vector();
       
	   CustomViewInterface tableView = m_node.getCustomView();
	   CustomTableInterface table = (CustomTableInterface)(tableView.getComponent());
	   
	   if (selectedRows.length == 1) {
		   
		   ElementInterface[] selectionList = getSelectedElements(selectedRows);

		       ElementInterface element = selectionList[0];
			   if (element instanceof ProjectReposItem) {
				   // A project repos item exists
				   ProjectReposItem pItem = (ProjectReposItem) element;
				   OpenAction openAction = new OpenAction(pItem);
				   toolBarActionsList.add(openAction);
			   }
			   else {
				   boolean enableDeleteUnregister = true;
				   
				   // Check if this is the last foundation repository -- not for project repository
				   MDServerNode node = (MDServerNode) getNode();
				   RepositoryItem reposItem = (RepositoryItem ) element;
                   Repository repos = reposItem.getRepository();
				   if (repos.isFoundation()) {
					   try {
						   List<Repository> repositories = repositoryService.getRepositories();

						   // If there is more than 1 repository, do not allow deletion of the 
						   // foundation repository.
						   enableDeleteUnregister = repositories.size() == 1;
					   }
					   catch( Exception e ) {
						   if ( e.getMessage() != null )
							   MessageUtil.displayMessage( e.getMessage());
						   else
							   e.printStackTrace();
					   }
				   }
   
				   if (enableDeleteUnregister) {
					   DeleteReposAction deleteReposAction = new DeleteReposAction(console, table, selectionList);
					   toolBarActionsList.add(deleteReposAction);
				   }
			   }
	   }
	   
	   return toolBarActionsList;
	   
   }

   public List getHeaderContextMenuActions() {
	   	return null;
   }
   
   public List getRowHeaderContextMenuActions(int[] selectedRows) {
	  return null;
   }
   
   /**
    * row must be a valid index into the repository items list.
    */
   public ElementInterface getElementInterface(int row){
	   return (ElementInterface) m_repositoryItems.get(row);
   }
   
   /**
    * This method returns a list of selected elements that the user
    * selected using the mouse in the table to be used in the
    * methods: getContextMenuActions(), getHeaderContextMenuActions()
    * , getRowHeaderContextMenuActions(), and getToolBarActions().
    */
   public ElementInterface[] getSelectedElements(int [] selectedRows ){
	   List selectedItems = new Vector();
	   for( int i = 0; i < selectedRows.length; i++){
		   ElementInterface thisone = (ElementInterface)m_repositoryItems.get( selectedRows[i] );
		   selectedItems.add(thisone);
	   }

	   return (ElementInterface[]) selectedItems.toArray(new ElementInterface[0]);
   }
   
   /**
    * Given a column, this method returns a Comparator for comparing two 
    * objects in the column. If null is return, then the column does not 
    * support being sorted.  When sorting is enabled and a user clicks on 
    * the column, comparator.compare(a,b) will be used to sort the column.  
    * If a is less than b, then -1 should be returned, if a equals b, 0 
    * should be return.  Otherwise (if a is greater than b), 1 should be 
    * returned.
    */
    public Comparator getComparator(){
	   return null;
   }
   
   /**
    * When a new table is created, this method is used to determine if the
    * column is initially hidden such as a column used only to hold some hidden 
    * data or context.  false indicates that the column will initially be   
    * displayed, true indicates that the column will initially be hidden.  
    * This is only called in the constructor of the new table.  If the column
    * is set to hidden, it will only be hidden on new creation of the table or
    * if the user explicitly chooses to show the column using the 
    * 'Customize Table Column' options(s).
    * 
    * false is returned by default unless overridden by the derived class.
    */
   public boolean isInitiallyHidden(){
	   return false;
   }
   
   
}
