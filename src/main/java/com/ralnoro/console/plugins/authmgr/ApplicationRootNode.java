/*
 * Top-level navigation node listing the software components of the console's default repository as
 * ApplicationNode children, one table row each. The constructor registers the node with the
 * metadata factory and with the console, so it can receive notices of new objects.
 * _processNewObjId adds a child for each new SoftwareComponent once the node is populated. It then
 * fires a plugin change carrying the new node and its index.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ApplicationRootNode extends GenericParentNode
{
	//$JL-STATIC$

	private static WAdminResource bundle = new WAdminResource(ApplicationRootNode.class);
	
	public ApplicationRootNode(PluginNavigationInterface plugin)
	{
		super(plugin, bundle.getString("ApplicationRootNode.Name.txt"));
		try{
			Workspace.getMdFactory().addMdFactoryListener(this);
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
		}
		plugin.getConsole().addConsoleListener(this);
	}

	public Boolean displaysSASMCProperties(){
		return Boolean.FALSE;
	}
	
	protected void _populateNode()
	{
		// Without a default repository the method returns before marking the node populated.
		if(this.getPlugin().getConsole().getDefaultRepository()==null) return;
		List list;
		try{
			// The object type and template come from the bundle, and the search is limited to the
			// default repository's FQID.
			list = UMMetadataWrapper.retrieve(
					RootNode.getObjectStore(),
					bundle.getString("ApplicationRootNode.Type.notrans"),
					bundle.getString("SoftwareComponent.Template.Simple.notrans"),
					"",
					this.getPlugin().getConsole().getDefaultRepository().getFQID(), false, false); 
		}catch(RemoteException e){
		    // On a RemoteException the node is explicitly marked unpopulated and keeps no
		    // children.
		    Workspace.handleRemoteException(e);
		    list=null;
		    _setPopulated(false);
			return;
		}
		
		// A null or empty result skips setItemList but still marks the node populated.
		if (list != null && list.size() > 0){
			Iterator scIter = list.iterator();
			while(scIter.hasNext()) {
				SoftwareComponent currItem = (SoftwareComponent)scIter.next();					
				// The child node is created first so the row can copy its icon. That icon is
				// either the folder or the application icon, whichever the ApplicationNode
				// constructor chose.
				ApplicationNode node = (ApplicationNode)this.addChildNode(currItem);
				UMMetadataWrapper softWrap = new UMMetadataWrapper(currItem);
				softWrap.setIcon(node.getIcon(16));
				this.m_childItems.add(softWrap);
			}
			m_tableModel.setItemList(m_childItems);
		}
		this._setPopulated( true );
	}	
	
	public NodeInterface addChildNode(Object softComponent)
	{
		ApplicationNode applNode = new ApplicationNode(this.getPlugin(), 
				(SoftwareComponent)softComponent);
		
		m_childNodes.add(applNode);
		applNode.setParent(this);
		
        return applNode;
	}
	
	/**
	 * Unlike _populateNode, rows added here always use the plain application icon, even for a root
	 * folder.
	 */
	public Object addChildItem(Object softComponent) {
		UMMetadataWrapper softItem = new UMMetadataWrapper((Root)softComponent);
		softItem.setIcon(Resources.getImageIcon("Application",16));
		
		m_childItems.add(softItem);
		m_tableModel.getTableData().add(softItem);
		return softItem;
	}
	
	protected void _processNewObjId(String id)
	{
		CMetadata newMeta;
		try{
			newMeta = Workspace.getMdFactory().getObject(id);
			if (newMeta == null) return;
			// Objects of other types, and new objects arriving before population, are ignored
			// here.
			if (newMeta.getCMetadataType().equalsIgnoreCase("SoftwareComponent") && _isPopulated())
			{
				ApplicationNode newNode =(ApplicationNode)this.addChildNode(newMeta);
				addChildItem(newMeta);
				// The index is read after the node is added, so it is the new node's position. The
				// event carries a one-element list with that index and node.
				int indexAdded = this.getIndex(newNode);
				List childList = new Vector();
				IntObjPair ioPair = new IntObjPair(indexAdded,newNode);
				childList.add(ioPair);
				m_plugin.firePluginChange(1,this,childList);
			}			
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
		}
	}
	
}
