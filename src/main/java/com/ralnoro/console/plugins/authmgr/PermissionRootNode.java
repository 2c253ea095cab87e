/*
 * Parent node that lists the repository's permissions, one child per name, each pairing a grant
 * and a deny Permission. On first population it fetches every permission of the default repository
 * and groups them by name in a table, placing the first of each name by its type and refreshing
 * the second into the first one's store. It then adds pairs in a fixed order of standard names,
 * then any others, and only pairs with both halves become PermissionNode children, which are also
 * kept in m_childItems and in the table model. As a factory listener it drops the child whose
 * grant or deny FQID is reported deleted, along with the table row at the same index.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.MdStoreUtil;
import com.ralnoro.metadata.remote.Permission;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.tree.MutableTreeNode;

public class PermissionRootNode extends GenericParentNode 
{
	/**
	 * Created lazily by getContextMenuActions and reused on every later call.
	 */
	protected PermissionNewAction m_newPermissionAction = null;
	protected ArrayList m_contextMenuActions = null;
	
	private static WAdminResource bundle = new WAdminResource(PermissionRootNode.class);
	
	public PermissionRootNode(PluginNavigationInterface plugin)
	{
		super(plugin, bundle.getString("PermissionRootNode.Name.txt"));
		
		setIcon(bundle.getImageIcon("PermissionRootNode.TreeIcon.image"));	
		plugin.getConsole().addConsoleListener(this);
		try {
			Workspace.getMdFactory().addMdFactoryListener(this);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Table rows offer no actions; the toolbar reuses the same empty list.
		m_tableModel = new GenericMetaTableModel(this)
		{
			private static final long serialVersionUID = 1L;
			
			public java.util.List getToolBarActions(ListSelectionModel lsm) {
				return getContextMenuActions(lsm);
			}
			public java.util.List getContextMenuActions(ListSelectionModel lsm) {
				return new ArrayList(0);	// return list of appropriate actions for selected row 
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
	 */
	public List getContextMenuActions()
	{
		// No actions while no console is present, it is disconnected, or no default repository is
		// set.
		if( getPlugin().getConsole() == null ||
			getPlugin().getConsole().isConnected() == false )
			return null;
		
		if( getPlugin().getConsole().getDefaultRepository() == null )
			return null;
		
		if( m_contextMenuActions == null )
		{
			// Built once, holding only the action that creates a new permission.
			m_contextMenuActions = new ArrayList(1);
			m_contextMenuActions.add(new PermissionNewAction(getPlugin(),this));		
		}
		return m_contextMenuActions;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
	 */
	public List getToolBarActions()
	{
		return getContextMenuActions();
	}

	public void remove(int index) {
		removeChildNode(index);
	}
	
	public void remove(MutableTreeNode node) {
		removeChildNode((NodeInterface) node);
	}
	
	/**
	 * Method to populate the node with child nodes.
	 */
	protected void _populateNode()
	{
		// Returning before _setPopulated leaves the node unpopulated, so it can be filled once a
		// repository exists.
		if( getPlugin().getConsole().getDefaultRepository() == null )
			return;

		List perms = null;
		
		String strType = bundle.getString("PermissionRootNode.Type.notrans");
		String strTemplate = bundle.getString("PermissionRootNode.Template.notrans");
		String strSelect = "";
		
		try {
			// On a remote failure perms stays null, the grouping is skipped and the node is still
			// marked populated with no children.
			perms = UMMetadataWrapper.retrieve(RootNode.getObjectStore(), strType, strTemplate, strSelect, getPlugin().getConsole().getDefaultRepository().getFQID(),false,false);
		} catch (RemoteException e1) {
			Workspace.handleRemoteException(e1);
		}
		
		if( perms != null && perms.size() > 0 )
		{
			Iterator permIter = perms.iterator();
		
			// Pair up the two perms of every pair, combine into grant-deny-pair objects
			// and then we can add to tree and display.
			Hashtable gdp_tbl = new Hashtable(perms.size()/2);
			
			while(permIter.hasNext())
			{
				Permission perm = (Permission)permIter.next();

				try {
					if( gdp_tbl.containsKey(perm.getName()) == false )
					{
						GrantDenyPair gdp = new GrantDenyPair();
					
						// The type is upper-cased before comparing, so "Grant" and "grant" both
						// fill the grant slot; every other type fills the deny slot.
						if(perm.getType().toUpperCase().compareTo("GRANT")==0)
							gdp.setGrantPerm(perm);
						else
							gdp.setDenyPerm(perm);
						
						gdp_tbl.put(perm.getName(), gdp);
					}
					else
					{				
						// For a later permission of the same name, it is refreshed into the store
						// of the half already held and read back from there, so both halves of a
						// pair come from one store. A null read-back falls to the deny slot, and
						// any further permission of that name overwrites whichever slot its type
						// selects.
						GrantDenyPair gdp = (GrantDenyPair)gdp_tbl.get(perm.getName());
					
						if( gdp.getDenyPerm()!=null || gdp.getGrantPerm()!=null )
						{
							Permission scndPairObj = null;
							MdStore gdpStore = gdp.getDenyPerm()!=null?gdp.getDenyPerm().getObjectStore():gdp.getGrantPerm().getObjectStore();
							MdStoreUtil.refreshMetaObject(perm.getObjectStore(), gdpStore, perm.getFQID());
							scndPairObj = (Permission)(gdpStore.getObject(perm.getFQID()));
							if(scndPairObj!=null && scndPairObj.getType().toUpperCase().compareTo("GRANT")==0)
								gdp.setGrantPerm(scndPairObj);
							else
								gdp.setDenyPerm(scndPairObj);
						}
					}
				} catch (RemoteException e) {
					Workspace.handleRemoteException(e);;
				}
			}
				
			// Standard permissions first, in a fixed order
			GrantDenyPair stdGdp = (GrantDenyPair)gdp_tbl.remove("ReadMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("WriteMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("WriteMemberMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("ManageMemberMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("ManageCredentialsMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("CheckInMetadata");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Read");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Write");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Create");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Delete");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Insert");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Update");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Select");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Create Table");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Drop Table");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Alter Table");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Administer");
			addGrantDenyPairToItemList(stdGdp);
			stdGdp = (GrantDenyPair)gdp_tbl.remove("Execute");
			addGrantDenyPairToItemList(stdGdp);
				
			// Any extras that don't match, add them anyway
			Enumeration gdps = gdp_tbl.elements();
			while(gdps.hasMoreElements())
			{
				GrantDenyPair gdPair = (GrantDenyPair)gdps.nextElement();
				addGrantDenyPairToItemList(gdPair);
			}
				
			// The table shows the same list of child nodes as the tree.
			m_tableModel.setItemList(m_childItems);
		}
		
		_setPopulated(true);
	}

	private void addGrantDenyPairToItemList(GrantDenyPair stdGdp) {
		// Half-pairs are dropped: a name for which only a GRANT permission was found gets no node.
		if(stdGdp!=null && stdGdp.getDenyPerm()!=null && stdGdp.getGrantPerm()!=null )
		{
			PermissionNode permNode = new PermissionNode(getPlugin(),stdGdp);
			PermissionNode node = (PermissionNode)addChildNode(permNode);
			m_childItems.add(node);
		}
	}

	public NodeInterface addChildNode(Object object) {
		
		// Replaces the inherited behaviour and only accepts PermissionNode; anything else fails
		// the cast.
		PermissionNode permissionNode = (PermissionNode)object;
		m_childNodes.add(permissionNode);
		permissionNode.setParent(this);
		return permissionNode;
	}
	
	public Object addChildItem(Object object)
	{
		// Only PermissionNode objects go into the table data, but the argument is returned either
		// way.
		if(object instanceof PermissionNode)
		{
			m_tableModel.getTableData().add(object);
		}
		return object;
	}
	
	public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException {
		String [] ids = e.getObjectIDs();
		
		// Each deleted id is handled on its own, so one event can remove several permission nodes.
		for( int i=0; i<ids.length; i++ )
		{
			objectDeleted(ids[i]);
		}
	}

	private void objectDeleted(String id)
	{
		List childNodes = getChildNodes();
		// The scan runs from the last child backwards and stops at the first pair whose grant or
		// deny FQID matches.
		for( int i=childNodes.size()-1; i>=0; i--)
		{
			PermissionNode childNode = (PermissionNode)childNodes.get(i);
			try {
				String denyId = childNode.getGrantDenyPair().getDenyPerm().getFQID();
				String grantId = childNode.getGrantDenyPair().getGrantPerm().getFQID();
				if(denyId.compareTo(id)==0 || grantId.compareTo(id)==0)
				{
					childNode.removeFromParent();
					if( m_tableModel != null )
					{
						if( m_tableModel.getTableData()!=null )
						{
							// The table row at the child's index is removed, which relies on the
							// table rows being in the same order as the children; the bound check
							// keeps a shorter table from throwing.
							if( i<m_tableModel.getTableData().size() )
								m_tableModel.getTableData().remove(i);
						}
					}
					return;
				}
			} catch (RemoteException e1) {
				Workspace.handleRemoteException(e1);
			}
		}
	}
}
