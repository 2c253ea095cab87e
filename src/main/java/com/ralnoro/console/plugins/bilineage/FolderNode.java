package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.bilineage.visuals.DeleteAction;
import com.ralnoro.console.plugins.bilineage.visuals.FolderContentsView;
import com.ralnoro.console.plugins.bilineage.visuals.ScanElement;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Node in the lineage admin tree backed by a metadata Tree. Its child folders and member objects
 * are loaded from the server on first access and cached until refresh.
 */
public class FolderNode extends AbstractNode {
    private static final WAdminResource bundle = new WAdminResource(FolderNode.class);
    
    /**
     * Flags for the member query in populateNode. The subfolder query passes 9 instead.
     */
    private static final int _flags = 2056;

    /**
     * Built once in the static block and shared by every node. Each names the single association
     * that getMetadataAllDepths follows.
     */
    private static final List _subTreesList= new ArrayList(1);
    private static final List _membersList= new ArrayList(1);

    private boolean isPopulated = false;
    private FolderContentsView view = null;
    private Plugin plugin;

    private Vector folderNodesList= new Vector();
    private String type = "";
    private Vector reportNodesList= new Vector();
    
    private String path = "";
   
    public String getPath() { return path; } 

    public Boolean displaysSASMCProperties()
    {
       return Boolean.FALSE;
    }
    
    static {
        _subTreesList.add("SubTrees");
        _membersList.add("Members");
    }

    private Tree tree= null;
    
    //User has rightsToDelete
    private boolean deleteAllowed = false;
    
    /**
     * Until this is called, the node offers no context menu actions and no property tabs.
     */
    public void allowDelete(){
    	deleteAllowed = true;
    }
    
    public List getContextMenuActions() {
	    List actions = new ArrayList();
    	if (deleteAllowed){
    		SearchAction sa = new SearchAction(Workspace.getWorkspace(),this);
    		actions.add(sa);
		    ExportAction ea = new ExportAction(this);
		    boolean isUnrestricted = IdentityUtil.isUnrestricted(Workspace.getMdFactory());
		    if (!isUnrestricted) // If the user is not a superuser, do not let them export the scan history.
	        {
		    	ea.setEnabled(false);
	        }
		    actions.add(ea);
	    	// When deletion is allowed, the parent must be a RootNode or this cast throws
	    	// ClassCastException.
	    	DeleteAction da = new DeleteAction((RootNode)getParent(),this);
	    	if (!isUnrestricted) // If the user is not a superuser, do not let them delete the scan.
	        {
	    		da.setEnabled(false);
	        }

	    	actions.add(da);
    	}
        return actions;
	}
	
	/**
	 * 
	 * Gets the PropertyTabs for this node, or null if deletion is not allowed
	 * @return List
	 */
	public List getPropertyTabs() {
	    if ( deleteAllowed )
        {
            return new ScanElement( this, 0 ).getPropertyTabs();
        }

        return null;
	}

    public FolderNode( Plugin _plugin, NodeInterface _parent, Tree _tree ) throws RemoteException {
        super(_plugin, _tree.getName());

        plugin = _plugin;
        tree = _tree;

        // The description serves as the node's path. The tree type selects the icon.
        path = tree.getDesc();
        type = tree.getTreeType();
    }
    
    /**
     * 
     * Retrieves a node by name
     * @param name
     * @return com.ralnoro.console.plugins.bilineage.FolderNode
     */
    public FolderNode getNodeByName(String name){
		// Returns the first child folder whose name matches exactly, or null if none does.
		FolderNode result = null;
		if (isPopulated == false){ //If not populate, populate
			populateNode(true, true);
			isPopulated = true;
		}
		
		for (int i=0;i<folderNodesList.size();i++){
			if ( ((FolderNode)folderNodesList.get( i )).getName().equals( name ))
				return ((FolderNode)folderNodesList.get( i ));
		}
		
		return result;
	}
    
    /**
     * 
     * Gets the name that can be used to identify this this folder node
     * @return String
     * @throws RemoteException 
     * 
     */
    public String getId() throws RemoteException {
	   return tree.getFQID();
	}
    
    public Tree getTree(){
	    return tree;
	}
    
    /**
     * 
     * Used by AdvancedListPlugin to display items in a listview
     * returns null since this isn't used by the AdminTreePlugin
     * @return com.ralnoro.console.plugins.TableModelInterface
     */
    public TableModelInterface getListViewData(){
	    return null;
	}
    
    /**
     * 
     * Used by AdvancedListPlugin to display custom view
     * @return com.ralnoro.console.plugins.CustomViewInterface
     */
    public CustomViewInterface getCustomView(){
	    if (isPopulated == false){ //If not populate, populate
			populateNode(true, true);
			isPopulated = true;
		}
	    // The view receives the same vectors that refresh empties and refills. If construction
	    // throws, view stays null and the next call tries again.
	    if(view == null){
	        try {
	            view = new FolderContentsView(this, folderNodesList, reportNodesList);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    }
	    return view;
	}
    
    /**
     * 
     * To get the text to display in the status line
     * @return String
     */
    public String getStatusLineText(){
	    // Counts subfolders and member objects together. For example, 3 folders and 5 members give
	    // 8.
	    return bundle.formatString("StatusLine.Default.txt", new Integer(folderNodesList.size()+ reportNodesList.size()));
	}
    
    public java.util.List getToolBarActions() {
	    java.util.List toolBarActionsList = getContextMenuActions();
	    // The list is newly built on each call, so removing one null entry, if any, leaves the
	    // context menu unchanged.
	    toolBarActionsList.remove(null);
	    return toolBarActionsList;
	}
    
    /**
     * 
     * Populates the tree
     * @param populateFolders
     * @param populateMembers
     */

    protected void populateNode( boolean populateFolders, boolean populateMembers )
    {
        // The catch below absorbs every Exception, so the default cursor comes back even after a
        // failed load. Children added before the failure stay.
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try {
            if (populateFolders) {
                // Empties the locally cached subtree list before it is read again from the server.
                tree.getSubTrees(false).clear();
                
                Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(tree, null, _subTreesList, "", 9, false);

                List trees = tree.getSubTrees(false);
                List treeItems = new ArrayList();
                for (int i = 0; i < trees.size(); i++) {
                    treeItems.add(new TreeItem((Tree) trees.get(i)));
                }
                // Sorted with TreeItem.compareTo, so child folders appear in case-sensitive name
                // order.
                Collections.sort(treeItems);
                Iterator it = treeItems.iterator();
                
                while (it.hasNext())
                {
                    TreeItem t = (TreeItem) it.next();
                    FolderNode fn = null;
                    // A scan node holds the category nodes.
                    if( (this instanceof ScanNode) ){
                        fn = new CategoryNode(plugin, this, t.getTree()); // Then add the Plugin/Category Node (Report, LDAP, etc)
                    }else if(this instanceof CategoryNode){
                        String physicalName = ((CategoryNode)this).getPhysicalName();
                        //Reports, information maps and stored processes get root folder nodes.
                        if(physicalName.equals("Reports") || 
                        		physicalName.equals("Information Maps") || physicalName.equals("Stored Processes")){
                            fn = new RootFolderNode(plugin, this, t.getTree());
                        }else{
                            fn = new FolderNode(plugin, this, t.getTree());
                        }
                    }else{
                        fn = new FolderNode(plugin, this, t.getTree());
                    }
                    // This only appends. Running populateNode again without clearing the lists
                    // first would duplicate every child.
                    folderNodesList.add(fn);
                    fn.setParent(this);
                }
            }
            if (populateMembers) { //We want to populate
                tree.getMembers(false).clear();
                Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(tree, null, _membersList, "", _flags, false);
                Iterator it = tree.getMembers(false).iterator();

                while (it.hasNext()) {
                    Root root = (Root) it.next();
                    // Members are kept as raw Root objects rather than nodes, so they never appear
                    // as tree children.
                    reportNodesList.add(root);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * 
     * Refreshes the tree
     */
    public void refresh(){
	    // Both lists are emptied first because populateNode only appends.
	    reportNodesList.removeAllElements();
	    folderNodesList.removeAllElements();
	    populateNode(true, true);
	}
    
    /**
     * 
     * Gets the Icon for this node
     * @param size
     * @return Icon
     */
    public Icon getIcon( int size ){
        // The type is compared with resource strings. Any unmatched type gets the plain folder
        // icon.
        if (type.equals( bundle.getString( "FolderType.Server.notrans" ) ))
            return bundle.getImageIcon( "Common.Server.image" );
        if (type.equals( bundle.getString( "FolderType.OLAPSchema.notrans" ) ))
            return bundle.getImageIcon( "Common.OLAPSchema.image" );
        if (type.equals( bundle.getString( "FolderType.Repository.txt" ) ))
            return bundle.getImageIcon( "Common.Repository.image" );
        if (type.equals( bundle.getString( "FolderType.Library.notrans" ) ))
            return bundle.getImageIcon( "Common.Library.image" );

        return bundle.getImageIcon( "Common.Folder.16.image" );
    }

    
    /**
     * 
     * @return boolean
     */
    public boolean getAllowsChildren() {
        // Even this query triggers the server load. A folder holding only members and no
        // subfolders reports false.
        if (isPopulated == false){ //If not populate, populate
            populateNode(true, true);
            isPopulated = true;
        }
        
        return folderNodesList.size() > 0;
    }

    /**
     * 
     * @return java.util.Enumeration
     */
    public Enumeration children() {
        // Does not populate. Until another accessor has loaded the node, this enumeration is
        // empty.
        return folderNodesList.elements();
    }

    /**
     * 
     * @param index
     * @return javax.swing.tree.TreeNode
     */
    public TreeNode getChildAt(int index) {
        //If we haven't populated, do so, populate immediately
        if (isPopulated == false) {
            populateNode(true, true);
            isPopulated = true;
        }
        // Vector.get throws for an index outside 0..size-1.
        return ((FolderNode)folderNodesList.get(index));
    }
    /**
     * 
     * @return int
     */
    public int getChildCount() {
        //If we haven't populated, do so,
        if (isPopulated == false) {
            populateNode(true, true); //Populate immediately
            isPopulated = true;
        }
        return folderNodesList.size();
    }

    /**
     * 
     * @param treeNode
     * @return int
     */
    public int getIndex(javax.swing.tree.TreeNode treeNode) {
        if (isPopulated == false) {
            populateNode(true, true);
            isPopulated = true;
        }
        // Returns -1 when the node is not a child folder.
        return folderNodesList.indexOf(treeNode);
    }

    /**
     * Wraps a Tree so that trees can be sorted by name
     */
    private class TreeItem implements Comparable {
        private Tree tree = null;

        public TreeItem(Tree _tree) {
            tree = _tree;
        }

        public String toString() {
            try {                
                return tree.getName();
            } catch (RemoteException e) {
                e.printStackTrace();
                // A null name here makes compareTo throw NullPointerException during the sort. The
                // catch in populateNode absorbs it, and no folders are added.
                return null;
            }
        }
        
        public Tree getTree() {
            return tree;
        }
        
        public int compareTo(Object o) {
            return toString().compareTo(((TreeItem)o).toString());
        }
    }
}
