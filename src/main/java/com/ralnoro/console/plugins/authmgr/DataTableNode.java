/*
 * Navigation node for a data table whose children are its columns. Each column becomes a table row
 * and a GenericMetaNode child, both with the same column icon from the bundle. The constructor
 * registers the node as a metadata factory listener. addChildItem later appends single rows
 * directly to the table model.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class DataTableNode extends GenericParentNode{
	
	//$JL-STATIC$
	protected static WAdminResource bundle = new WAdminResource(DataTableNode.class);
	
	public DataTableNode(PluginNavigationInterface plugin, DataTable dt){
		super(plugin, dt);
		Icon nodeIcon = Resources.getImageIcon("Table_metadata", 16);
		this.setIcon(nodeIcon);
		this.setCollapsedIcon(nodeIcon);
		this.setExpandedIcon(nodeIcon);
		try{
			Workspace.getMdFactory().addMdFactoryListener(this);
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
		}
	}
	
	protected void _populateNode()
	{
		List columns = null;
		m_editableMdObj=null;
		DataTable dt = (DataTable)this.getMetadataObject();
		try {
			// An MdException yields an empty list. A RemoteException leaves the list null, which
			// skips the loop. Either way the node ends populated with no columns.
			columns = dt.getColumns(true);
		}catch(MdException exc){
			columns = new ArrayList();
			exc.printStackTrace();
		}catch(RemoteException re){
			Workspace.getDefaultLogger().error("",re);
		}		
		
		if(columns != null) {
			for(Iterator colIter = columns.iterator(); colIter.hasNext();) {
				Column currCol = (Column)colIter.next();
				// For each column the row is added before the child node, so the table and
				// navigation children keep the same order.
				UMMetadataWrapper columnWrap = new UMMetadataWrapper((Root)currCol);
				columnWrap.setIcon(bundle.getImageIcon("Column.Icon.16.image"));
				m_childItems.add(columnWrap);
				
				// add children
				this.addChildNode(currCol);
			}
		}
		
		m_tableModel.setItemList(m_childItems);
		this._setPopulated( true );
		
	}
	
	/**
	 * The column is treated only as generic metadata. The icon is set here because GenericMetaNode
	 * is not given one otherwise.
	 */
	public NodeInterface addChildNode(Object columnObj)
	{
		GenericMetaNode metaNode = new GenericMetaNode(getPlugin(), (CMetadata)columnObj);
		metaNode.setIcon(bundle.getImageIcon("Column.Icon.16.image"));
		
		m_childNodes.add(metaNode);
		metaNode.setParent(this);
		return metaNode;
	}
	
	/**
	 * Appends to both m_childItems and the table model's data so a column added after population
	 * appears immediately.
	 */
	public Object addChildItem(Object column){
		UMMetadataWrapper metaItem = new UMMetadataWrapper((Root)column);
		metaItem.setIcon(bundle.getImageIcon("Column.Icon.16.image"));
		
		m_childItems.add(metaItem);
		m_tableModel.getTableData().add(metaItem);
		return metaItem;
	}
	
}
