/*
 * Abstract folder node that pairs its metadata tree with a separate physical name, set at
 * construction and changeable later, so a subclass can show a different display name.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

public abstract class VirtualNode extends FolderNode {
	protected String physicalName;
	
	public VirtualNode( Plugin plugin, NodeInterface parent, Tree tree, String physicalName) throws RemoteException {
		super( plugin, parent, tree);
		
		setPhysicalName( physicalName);
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
}
