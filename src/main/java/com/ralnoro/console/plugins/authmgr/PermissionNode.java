/*
 * Represents one named permission in the tree and table as a pair of Permission objects, one grant
 * and one deny, with the deny permission serving as the node's own metadata object and FQID
 * source. The display name comes from a resource lookup keyed on the permission name and falls
 * back to that raw name. Editing works on copies: _buildNewEditableObject creates both copies in a
 * fresh object store and loads them in depth, and _buildPropertyTabs and delete then work on those
 * copies. Store modification events that name the deny permission's FQID reload the node and fire
 * a change event.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.console.plugins.authmgr.visuals.GDPermissionEditorPanel;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Permission;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.GeneralTableItemInterface;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class PermissionNode extends GenericMetaNode implements GeneralTableItemInterface
{
	/**
	 * The pair shown by this node; the constructor expects it to already hold a deny permission,
	 * because the superclass is built from it.
	 */
	protected GrantDenyPair m_gdp = null;
	/**
	 * Editable copies made by _buildNewEditableObject; both stay null until that method runs.
	 */
	protected Permission m_mutableDeny = null;
	protected Permission m_mutableGrant = null;
	
	private static WAdminResource bundle = new WAdminResource(PermissionNode.class);
	
	public PermissionNode(PluginNavigationInterface plugin, GrantDenyPair gdp)
	{
		super(plugin, gdp.getDenyPerm());
		
		m_plugin = plugin;
		m_gdp = gdp;
		setIcon(bundle.getImageIcon("PermissionNode.Icon.image"));
	}
	
	public void setMetadataObject(CMetadata metaobj)
	{
		if( metaobj==null )
			return;
		
		m_metaobj = metaobj;
		
		String translatedName = null;
		try {
			// The lookup key embeds the raw name, so a permission named Read looks up
			// "Common.Permission.Read.txt"; when the lookup yields null, the raw name is shown
			// instead.
			translatedName = bundle.getRawString("Common.Permission."+metaobj.getName()+".txt");
		
			if( translatedName != null )
			{
				setName(translatedName);
			}
			else
			{
				setName(metaobj.getName());
			}
			// This sits inside the try, so a remote failure while reading the name also leaves the
			// FQID unset.
			_setFQID(metaobj.getFQID());
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}
	}
	
	public void refresh()
	{
	}
	
	public String getDesc()
	{
		try {
			// The description is taken from the deny half only; on a remote failure an empty
			// string is returned after the exception is handled.
			return m_gdp.getDenyPerm().getDesc();
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}
		return "";
	}
	
	public GrantDenyPair getGrantDenyPair()
	{
		return m_gdp;
	}
	
	
	public Root getMetadataObject() 
	{
		return null;
	}
	
	protected void _buildNewEditableObject()
	{
		try {
			// A new object store per call keeps the two copies apart from the objects held by the
			// pair, so edits do not touch them until they are saved.
			MdObjectStore store = Workspace.getMdFactory().createObjectStore();
			m_mutableDeny = (Permission)Workspace.getMdFactory().createComplexMetadataObject(store, m_gdp.getDenyPerm().getName(),"Permission",m_gdp.getDenyPerm().getFQID());
			m_mutableGrant = (Permission)Workspace.getMdFactory().createComplexMetadataObject(store, m_gdp.getGrantPerm().getName(),"Permission",m_gdp.getGrantPerm().getFQID());
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}		
		// The deny copy becomes the object the base class treats as editable.
		m_editableMdObj = m_mutableDeny;
		
			Root retval = null;
			Root retval2 = null;
			try {
				// Each copy is swapped for the fully loaded object returned here; a failure leaves
				// the unloaded copies from above in place.
				retval = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(m_mutableDeny, null, null, "", 8);
				m_mutableDeny = (Permission)retval;
				retval2 = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(m_mutableGrant, null, null, "", 8);
				m_mutableGrant = (Permission)retval2;
			} catch (MdException exc) {
				exc.printStackTrace();
			} catch (RemoteException re) {
				Workspace.getDefaultLogger().error("", re);
			}
	}
	
	protected void _buildPropertyTabs()
	{
		m_propertyTabs.clear();
		// A new pair is built from the editable copies rather than from m_gdp, so the editor panel
		// changes the copies; _buildNewEditableObject must have run first, or both halves are
		// null.
		GrantDenyPair gdp = new GrantDenyPair(m_mutableGrant, m_mutableDeny);
		WAPropertyTab propTab = new GDPermissionEditorPanel(gdp);
		propTab.setName(bundle.getString("Permission.Property.Tab.Title.txt"));
		m_propertyTabs.add(propTab);
	}
	
	// right-click menus
	public List getContextMenuActions()
	{
		if( getPlugin().getConsole() == null ||
			getPlugin().getConsole().isConnected() == false )
			return null;
		
		if( getPlugin().getConsole().getDefaultRepository() == null )
			return null;
		
		return null;
	}

	public List getToolBarActions() {
		return getContextMenuActions();
	}

	public NodeInterface getNode() {
		return (NodeInterface)getParent();
	}
	
	public void delete()
	{
		try
		{
			// Either copy missing triggers a rebuild so that both the grant and the deny
			// permission are deleted together.
			if( m_mutableDeny == null || m_mutableGrant == null )
				_buildNewEditableObject();
			Workspace.getMdFactory().deleteMetadataObject(m_mutableDeny);
			Workspace.getMdFactory().deleteMetadataObject(m_mutableGrant);
		} catch( MdException exc ){
			exc.printStackTrace();
		} catch( RemoteException re ) {
			Workspace.getDefaultLogger().error("", re);;
		}
	}

	public void persist()
	{
		;
	}
	
	public void MdObjectsModified(MdEvent e, ArrayList items) {
		try {
			// Only events from the factory's main store are handled; the changed FQIDs are scanned
			// for the deny permission's FQID, and the node is reloaded from that store and the
			// loop stops at the first match. A change to the grant half alone does not match.
			if( e.getSource() == Workspace.getMdFactory().getStore() )
			{
				for(int i = 0; i<items.size(); i++)
				{
					String fqid = (String) items.get(i); 
					if( m_gdp.getDenyPerm().getFQID().compareTo(fqid) == 0 )
					{
						setMetadataObject(Workspace.getMdFactory().getStore().getObject(fqid));
						fireNodeChangeEvent(2);
						return;
					}
				}
			}
		} catch (RemoteException e1) {
			Workspace.handleRemoteException(e1);
		}
	}
}
