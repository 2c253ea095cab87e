/*
 * Navigation node for a deployed component whose children are its data packages, skipping any
 * DatabaseSchema package. Each remaining package becomes a DeployedDataPackageNode child and a
 * table row whose icon is copied from that child. The constructor sets the deployed-component icon
 * and registers the node as a metadata factory listener.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.DeployedDataPackage;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class DeployedComponentNode extends GenericParentNode{
	
	//$JL-STATIC$
	private static WAdminResource bundle = new WAdminResource(DeployedComponentNode.class);

	
	public DeployedComponentNode(PluginNavigationInterface plugin, DeployedComponent dc){
		super(plugin, dc);
		Icon nodeIcon = bundle.getImageIcon("DeployedComponent.Icon.16.image");
		this.setIcon(nodeIcon);
		this.setCollapsedIcon(nodeIcon);
		this.setExpandedIcon(nodeIcon);
		try{
			Workspace.getMdFactory().addMdFactoryListener(this);
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
		}
	}
	
	protected void _populateNode(){
		List dataPackages =null;
		m_editableMdObj=null;
		DeployedComponent dc = (DeployedComponent)this.getMetadataObject();
		try {
			// An MdException yields an empty list and a RemoteException leaves it null; both end
			// with a populated node and no packages.
			dataPackages = dc.getDataPackages(true);
		}catch(MdException exc){
			dataPackages = new ArrayList();
			exc.printStackTrace();
		}catch(RemoteException re){
			Workspace.getDefaultLogger().error("",re);
		}		
		
		if(dataPackages != null) {
			for(Iterator pckgIter = dataPackages.iterator(); pckgIter.hasNext();) {
				DeployedDataPackage currPckg = (DeployedDataPackage)pckgIter.next();
				// Database schemas get neither a child node nor a table row.
				if(currPckg instanceof DatabaseSchema){
					continue;
				}else{
					// The child is built first because the row takes its 16-pixel icon from it.
					NodeInterface node = this.addChildNode(currPckg);
					UMMetadataWrapper pckgWrap = new UMMetadataWrapper((Root)currPckg);
					pckgWrap.setIcon(node.getIcon(16));
					m_childItems.add(pckgWrap);
				}
			}
		}
		
		m_tableModel.setItemList(m_childItems);
		this._setPopulated( true );
		
	}
	
	
	public NodeInterface addChildNode(Object ddpObj){
		NodeInterface ddpNode = new DeployedDataPackageNode(getPlugin(), (DeployedDataPackage)ddpObj);
		
		m_childNodes.add(ddpNode);
		ddpNode.setParent(this);
		return ddpNode;
	}
	
	/**
	 * Adds a row with no icon set and without the DatabaseSchema check that _populateNode applies.
	 */
	public Object addChildItem(Object ddp){
		UMMetadataWrapper metaItem = new UMMetadataWrapper((Root)ddp);
		
		m_childItems.add(metaItem);
		m_tableModel.getTableData().add(metaItem);
		return metaItem;
	}
}
