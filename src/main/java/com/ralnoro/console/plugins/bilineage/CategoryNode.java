package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;

/**
 * Used as a virtual scanned folder
 */
public class CategoryNode extends VirtualNode
{
	//-- static members
	private static WAdminResource bundle = new WAdminResource(ScanNode.class);

/**
 * CategoryNode:: Ctor.
 *  @param plugin - the plugin
 *  @param parent - the parent folder
 *  @param tree - the scanned category tree
 * @throws RemoteException 
 * 
 */
	public CategoryNode(Plugin plugin, NodeInterface parent, Tree tree) throws RemoteException {
		// The raw tree name is passed to the superclass first; the label is replaced below.
		super(plugin, parent, tree, tree.getName());
		
		//-- set the string label
		String displayName = tree.getName();
		// Known category tree names get a localized label from ScanNode's bundle, not this
		// class's. Any other name is shown unchanged.
		if (displayName.equals(Constants.CUBE_TREE_NAME)) {
		   displayName = bundle.getString("ScanTreeVirtualFolderName.Cubes.txt");
		} else if (displayName.equals(Constants.INFORMATION_MAP_TREE_NAME)) {
		   displayName = bundle.getString("ScanTreeVirtualFolderName.InformationMaps.txt");
		} else if (displayName.equals(Constants.PHYSICAL_TABLE_TREE_NAME)) {
		   displayName = bundle.getString("ScanTreeVirtualFolderName.PhysicalTables.txt");
		} else if (displayName.equals(Constants.REPORT_TREE_NAME)) {
		   displayName = bundle.getString("ScanTreeVirtualFolderName.Reports.txt");
		} else if (displayName.equals(Constants.STP_TREE_NAME)) {
		   displayName = bundle.getString("ScanTreeVirtualFolderName.StoredProcesses.txt");
		}
		this.setName(displayName);
	}
	


}
