/*
 * Wraps a metadata tree as a folder node that keeps the tree name as its physical name but shows a
 * display name, swapping "SAS Folders" for a bundle string.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;

public class RootFolderNode extends VirtualNode {
	private static WAdminResource  bundle = new WAdminResource( ScanNode.class);
		
	public RootFolderNode( Plugin plugin, NodeInterface parent, Tree tree) throws RemoteException {
		super( plugin, parent, tree, tree.getName());
		
		String displayName = tree.getName();
		
		// The match is exact and case-sensitive, so any other name is shown unchanged.
		if ( displayName.equals( "SAS Folders")) {
			displayName = bundle.getString( "ScanTreeVirtualFolderName.BIPServiceRoot.txt");
		}
		
		setName( displayName);
	}	
}
