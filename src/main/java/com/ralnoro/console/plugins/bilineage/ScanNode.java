package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.bilineage.visuals.DeleteAction;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.swing.visuals.CompoundIcon;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A scan under the root node. An incomplete scan gets an attention overlay, a menu with only
 * delete, no children and no properties.
 */
public class ScanNode extends FolderNode {
	private static WAdminResource  bundle = new WAdminResource( ScanNode.class);

	public ScanNode( Plugin plugin, NodeInterface parent, Tree tree) throws RemoteException {
		super( plugin, parent, tree);
	}

 	public Boolean displaysSASMCProperties() {
  		// Properties are shown only for complete scans.
  		return Boolean.valueOf( !MetadataUtility.isIncomplete( getTree()));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getIcon(int)
	 */
	public Icon getIcon(int size) {
		Object imageIcon = bundle.getImageIcon( "Plugin.ScanIcon.image");
		
		if ( MetadataUtility.isIncomplete( getTree())) {
			CompoundIcon compoundIcon = new CompoundIcon();
			compoundIcon.addIcon((Icon) imageIcon);			 			
			// The negative gap makes the overlay overlap the scan icon rather than sit beside it.
			compoundIcon.setIconGap(-16);
			compoundIcon.addIcon( bundle.getImageIcon( "Common.IconAttentionOverlay.image"));
			
			imageIcon = compoundIcon;
		}
		
		return (Icon) imageIcon;
	}
	
   /**
    * Returns the list of context menu actions for this instance; an incomplete
    * scan only offers the delete action.
    *
    *@return    a list of the context menu actions
    */
   public List getContextMenuActions()
   {
   	  List actions = new ArrayList();
   	  
	  if ( MetadataUtility.isIncomplete( getTree())) {
		  // The parent must be a RootNode. addScan always sets it to one.
		  actions.add( new DeleteAction( ( RootNode)( getParent()), this));
	  } else {
		  actions.addAll( super.getContextMenuActions());
	  }
	  
	  return actions;
   }	
   
	/**
	 * Populates the node only if the scan is complete.
	 */
	protected void populateNode(boolean populateFolders, boolean populateMembers) {		
		// An incomplete scan stays empty, whatever flags are given.
		if ( !MetadataUtility.isIncomplete( getTree())) {
			super.populateNode( populateFolders, populateMembers);
		}
	}		
}
