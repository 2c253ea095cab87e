package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.bilineage.visuals.DeployedJobWizard;
import com.ralnoro.console.plugins.bilineage.visuals.NoBILineageCustomView;
import com.ralnoro.console.plugins.bilineage.visuals.ScanElement;
import com.ralnoro.console.plugins.bilineage.visuals.ScanTableModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Root of the plugin tree. typeNodesList and typeElementsList are parallel: the scan node at index
 * i and its table element are at the same index.
 */
public class RootNode extends AbstractNode implements PluginChangeListener {
	private Vector			typeNodesList;		
	private Vector			typeElementsList;
	private static final int flags = 2056;
	/**
	 * Only the SubTrees association is requested when loading the root tree.
	 */
	private static final List subTreesList	= new ArrayList(1);
	
	private static final List membersList	= new ArrayList(1);
	static {
		subTreesList.add("SubTrees");
	
		membersList.add("Members");			
	}

	private ScanTableModel tableModel = null;
	
	private static final WAdminResource bundle = new WAdminResource(RootNode.class);
	private static final WAdminResource  deployedJobBundle = new WAdminResource( DeployedJobWizard.class);
	private Plugin plugin;
	
   /**
    *  Creates the root node of the plugin.
    *
    *@param  nodeName  the display name of the node
    */
   public RootNode( Plugin plugin, String nodeName) 
   {
      super( plugin, nodeName);
      
      this.plugin = plugin;
      
      typeNodesList   = new Vector();	
      typeElementsList = new Vector();
      
      // listen for console and plugin changes
      plugin.getConsole().addConsoleListener( this);      
      plugin.addPluginChangeListener( this);
   }
   
   /**
    * Errors are only logged, so consoleChange still goes on to refresh.
    */
   private void clearRepositoryAndOStoreCaches() {
	   try {
		   MetadataUtility.clearBILineageRepository();
		   ImpactDriver.clearPrimaryStore();
		   ImpactDriver.clearScanStore();
	   } catch ( Exception e) {
		   e.printStackTrace();
	   }
   }
	
   private void populateNode() {
	  // The early returns below restore the default cursor themselves.
	  Workspace.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
	  		  	  
	  try {
		  // A workspace that is not a MainConsole throws here. That is caught and treated like no
		  // connection, leaving the lists empty.
		  if ( !((MainConsole) Workspace.getWorkspace()).isConnected() || Constants.getBILineageRepositoryID() == null) {
			  Workspace.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
			  return;
		  }  
	  } catch ( Exception e) {
		  e.printStackTrace();
		  Workspace.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
		  return;
	  }
	  
	  MetadataUtility.initBILRepositoryRootTree();
	  
	  // Finds the ImpactRoot tree in the lineage repository. Returns null when it is absent.
	  Tree tree =   
	      MetadataUtility.locateTree( Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(), 
	                                  "<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
		  		  
	  if ( tree == null) {
		  // Only a message is printed. Restricted users get the no-write-access text, and
		  // unrestricted users get the generic failure.
		  if ( !IdentityUtil.isUnrestricted( FactoryUtility.getMdFactory())) {
			  System.out.println( deployedJobBundle.formatString( "DeployedJobWizard.NoWriteAccessToLocationError.fmt", "BILineage"));
		  } else {
			  System.out.println( bundle.getString( "Common.RootTreeFailure.txt"));
		  }
		  
		  Workspace.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
		  return;
	  }
	    		 
	  try {		   		    		  			  
		  // Loads the SubTrees of the root so that getSubTrees returns the scans.
		  Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths( tree, null, subTreesList, "", flags, false);
			
	  	  Tree t;
	  	  Iterator iterator = tree.getSubTrees().iterator();	  	 
	  	  
	  	  // If one scan fails, the scans already added are kept.
	  	  while (iterator.hasNext()) {
	  		  t = (Tree) iterator.next();		  		  				  		  
	  		  addScan( t);
	  	  }
	  } catch ( Exception ex) {
		  ex.printStackTrace();
	  }	  		
	  
      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
   
   public FolderNode addScan ( Tree newScan) throws RemoteException
   {
      FolderNode fn = null;
      
	  // Incomplete scans are shown only to unrestricted users. Otherwise nothing is added and null
	  // is returned.
	  if ( !MetadataUtility.isIncomplete( newScan) || IdentityUtil.isUnrestricted(FactoryUtility.getMdFactory())) {
	  	 fn = new ScanNode( plugin, this, newScan);
	  	 fn.allowDelete();
	  	 typeNodesList.add( fn);
		 typeElementsList.add( new ScanElement( fn, 0));
		 // The node is appended to both lists, so its tree index equals its table row. For
		 // example, a third scan gets index 2.
		 int index = typeNodesList.size() - 1;
		 
		 insert(fn, index);
		 fn.setParent(this);
	  }
	  	 
	  return fn;
   }
   
   /**
    * The lists are emptied in place rather than replaced, because tableModel was built on
    * typeElementsList.
    */
   public void refresh() {
	   if ( typeNodesList == null) {
		   typeNodesList   = new Vector();
		   typeElementsList = new Vector();
	   }
	   
	   typeNodesList.removeAllElements();
	   typeElementsList.removeAllElements();

	   try {
		   ImpactDriver.clearPrimaryStore();
	   } catch ( RemoteException e) {
		   e.printStackTrace();
	   }
	   
	   populateNode();

	   // On first use no model exists yet, so one is created instead of notified.
	   if ( tableModel != null) {
		   tableModel.fireTableDataChanged();
	   } else {
		   getListViewData();
	   }
   }
   
   /**
    * Returns <code>NodeInterface</code> children of this object.
    *
    * @return an enumeration of NodeInterface.
    */
   public Enumeration children()
   {
      return typeNodesList.elements();
   }

   
   /**
    * Returns the number of NodeInterface nodes which this node contains.
    * @return the number of FolderNode nodes in the panel.
    */
   public int getChildCount()
   {
      _getChildLists();
      return typeNodesList.size();
   }
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.console.plugins.NodeInterface#getChildAt(int)
    */
   public TreeNode getChildAt(int index) {	   
	   return (TreeNode) typeNodesList.get(index);
   }
   
   /**
    * Matches by display name, and the first match wins. Returns 0 when the node is not a
    * FolderNode or no name matches.
    */
   public int getIndex( TreeNode node) {
	   for ( int i = 0; i < typeNodesList.size(); i++) {
		   if ( node instanceof FolderNode) {
			   if ( ((FolderNode) node).getName().equals( ((FolderNode) typeNodesList.get( i)).getName())) {
				   return i;
			   }
		   }
	   }
	   
	   return 0;
   }
   
   /**
    * Returns the list of context menu actions for this instance.
    *
    *@return    a list of the context menu actions
    */
   public List getContextMenuActions() {
	  List actions = new ArrayList();
	  NewScanAction	nsa = new NewScanAction( Workspace.getWorkspace(), this);
	  
	  boolean isUnrestricted = false;
	  
	  try {
		  // A NullPointerException here leaves isUnrestricted false. Both actions are then listed
		  // but disabled.
		  isUnrestricted = IdentityUtil.isUnrestricted( Workspace.getMdFactory());
	  } catch ( NullPointerException e) {
		  // treated as restricted access
	  }
	  
	  if ( !isUnrestricted) {
		  nsa.setEnabled( false);
	  }
	  
	  actions.add( nsa);
	  
	  CreateDeployedJobAction cdja = new CreateDeployedJobAction( Workspace.getWorkspace(), this);
	  
	  if ( !isUnrestricted) {
		  cdja.setEnabled( false);
	  }
	  
	  actions.add( cdja);
	  
	  return actions;
   }


   public TableModelInterface getListViewData() {   
	   try {
		   // With no repository ID, or if reading it fails, there is no table.
		   if ( Constants.getBILineageRepositoryID() == null) {
			   return null;
		   }
	   } catch ( Exception e) {
		   e.printStackTrace();
		   return null;
	   }   
	   
	  // create the table model on first use
	  if ( tableModel == null) {		  
		  tableModel = new ScanTableModel( this, typeElementsList);
	  }
	   
	  return ( TableModelInterface)( tableModel);
   }

   /* (non-Javadoc)
    * @see com.ralnoro.console.plugins.NodeInterface#getCustomView()
    */
   public CustomViewInterface getCustomView() {
	   try {
		   // The reverse of getListViewData: the custom view is given only when no repository ID
		   // exists.
		   if ( Constants.getBILineageRepositoryID() != null) {
			   return null;
		   } else {
			   return new NoBILineageCustomView( this);
		   }  
	   } catch ( Exception e) {
		   e.printStackTrace();
		   return null;
	   }	   
   }		
   
   /* (non-Javadoc)
    * @see com.ralnoro.console.plugins.NodeInterface#getIcon(int)
    */
   public Icon getIcon(int size) {
	   return m_plugin.getIcon( size);
   }

   /**
    * Returns an iterable list of 'tree navigation menu' and 'table list' actions
    * that are applicable in the context of this object.
    * 
    * @return List object containing actions applicable in the context of this object        
    */
   public List getToolBarActions() {
       List toolBarActionsList = getContextMenuActions();
                         
       // List.remove(Object) drops only the first null entry.
       toolBarActionsList.remove( null);
       
       return toolBarActionsList;
   }

   public String getStatusLineText()  {
       return null;
   }
   
   /**
    * Private method to lazy information - instantiates only if user requests info,
    * to save time and resources.
    */
   private void _getChildLists()
   {
      if ( typeNodesList == null)
      {
    	 // lazy population of child nodes
    	 typeNodesList   = new Vector();
         typeElementsList = new Vector();
    	 populateNode();
      }
   }
   
	/**
	 * Implements <code>ConsoleChangeListener</code> interface. On the handled event types the
	 * caches are cleared and the scan list is rebuilt.
	 * 
	 * @param event the <code>ConsoleChangeEvent</code>
	 */
	public void consoleChange(ConsoleChangeEvent event) {
		// Only event types 0, 3 and 4 rebuild the list. All other types are ignored.
		if ( event.getEventType() == 0
				|| event.getEventType() == 4
				|| event.getEventType() == 3) {
			// detect if something has changed
			List tempList = new Vector(1);
			// The old children are copied before refresh empties the list. They can then be
			// reported when the rebuild finds none.
			tempList.addAll(typeNodesList);
			
			// Caches and the session context are cleared before refresh, so populateNode reads
			// fresh data.
			clearRepositoryAndOStoreCaches();
			
			// clear the session context object
			Plugin.onConsoleChange();
			refresh();

			Vector childList = new Vector(1);
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					IntObjPair childPair = new IntObjPair(i, getChildAt(i));
					childList.add(childPair);
				}
			} else {
				for (int i = 0; i < tempList.size(); i++) {
					IntObjPair childPair = new IntObjPair(i, tempList.get(i));
					childList.add(childPair);
				}
			}
			// only if there are visible children
			if (childList.size() > 0
					&& event.getEventType() != 4) {
				m_plugin.firePluginChange(3, this,
						childList);
			}
		}
	}
   
   /**
	 * Implements <code>PluginChangeListener</code> interface. Removes the
	 * deleted scans from the node and element lists.
	 * 
	 * @param evt -
	 *            the <code>PluginChangeEvent</code>
	 */
	public void pluginChange(PluginChangeEvent evt) {
		// handle delete
		if (evt.getEventType() == 0) {
			// Delete handling. Pairs are expected in ascending index order, and tableModel must
			// already exist.
			List objPairs = evt.getPairList();
			int[] indices = new int[objPairs.size()];
			int offset = 0;
			// capture the indices array
			Iterator it = objPairs.iterator();
			while (it.hasNext()) {
				indices[offset] = ((IntObjPair) it.next()).getIndex();
				offset++;
			}

			// Removing from the highest index first keeps the lower indices valid. For indices [1,
			// 3], removing 1 first would shift old index 3 to 2.
			for (int index = indices.length - 1; index >= 0; index--) {
				typeElementsList.remove(indices[index]);
				typeNodesList.remove( indices[index]);
				tableModel.fireTableRowsDeleted(indices[index], indices[index]);
			}
		}
	}

}
