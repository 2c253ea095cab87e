/*
 * Parent node for the repository's server components and for SASLibrary objects with no deployed
 * component in the repository. Population retrieves the ServerComponent objects of the default
 * repository, adds each server context and each component that no other component uses, and then
 * appends the qualifying libraries. The icon for each child is passed through the
 * _currentChildIcon field: addServerComponent sets it before calling addChildItem and
 * addChildNode, which both read it. New object ids add a component only after the node has been
 * populated, and the plugin is told the new child's index.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public class PhysLocaleRootNode extends GenericParentNode {

	private static WAdminResource bundle = new WAdminResource(PhysLocaleRootNode.class);

	private Icon m_iconServerComponent = null;
	private Icon m_iconServerContext = null;
	private Icon m_iconLogicalServer = null;

	private Icon _currentChildIcon = null;

	/**
	 * Listens for factory events and console events; the three component icons are loaded once at
	 * size 16.
	 */
	public PhysLocaleRootNode(PluginNavigationInterface plugin) {
		super (	plugin, bundle.getString("PhysLocaleRootNode.Name.txt"));
		try {
			Workspace.getMdFactory().addMdFactoryListener(this);
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}
		// Register for workspace events
		plugin.getConsole().addConsoleListener(this);
		m_iconServerComponent = Resources.getImageIcon("Server",
				16);
		m_iconServerContext = Resources.getImageIcon("ApplicationServer",
				16);
		m_iconLogicalServer = Resources.getImageIcon("LogicalServer",
				16);
	}

	public Boolean displaysSASMCProperties() {
		return Boolean.FALSE;
	}

	protected void _populateNode() {
		List scs = null;
		
		// Without a default repository the node stays unpopulated, as it does after a failed
		// retrieval below.
		if( getPlugin().getConsole().getDefaultRepository() == null )
			return;
		
		try {
			scs = UMMetadataWrapper.retrieve(RootNode.getObjectStore(), "ServerComponent", 
							"<TEMPLATES><ServerComponent Id=\"\" Name=\"\" Desc=\"\"/></TEMPLATES>", 
							"", getPlugin().getConsole().getDefaultRepository().getFQID(),	true, false);
		} catch (RemoteException e) {
			// On a retrieval failure the node is left unpopulated so it can be loaded again.
			Workspace.handleRemoteException(e);
			return;
		}
	
		if (scs != null && scs.size() > 0) {
			Iterator scIter = scs.iterator();
			while (scIter.hasNext()) {
				ServerComponent currSc = (ServerComponent) scIter.next();
				addServerComponent(currSc);

			}
		}
		
		// Libraries are always added after the server components; a failure inside this call is
		// logged and the node is still marked populated.
		populateRootSASLibraries();
		
		_setPopulated(true);
	}

	
	/**
	 * Adds the SAS libraries that have no deployed component in this repository.
	 */
	private void populateRootSASLibraries() {
		try {
			String reposID = getPlugin().getConsole().getDefaultRepository().getFQID();
			// The template asks for each library's deployed components, which
			// hasDeployedComponentInRepository reads.
			List sasLibs = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
							RootNode.getObjectStore(), 
							reposID, 
							"SASLibrary",
							268,
							"<TEMPLATES><SASLibrary Id=\"\" Name=\"\" Desc=\"\"><DeployedComponents/>" +
							"</SASLibrary><DeployedComponents Id=\"\" Name=\"\" Desc=\"\"></DeployedComponents></TEMPLATES>");

			Iterator iter = sasLibs.iterator();
			while( iter.hasNext() )
			{
				SASLibrary sasLib = (SASLibrary)iter.next();
				if( hasDeployedComponentInRepository(sasLib) )
				{
					continue;
				}
				else
				{
					DeployedDataPackageNode dpNode = new DeployedDataPackageNode(getPlugin(), sasLib);
					// The node is added directly to m_childNodes because addChildNode would cast
					// the library to DeployedComponent; addChildItem gives the table row whichever
					// icon _currentChildIcon last held.
					m_childNodes.add(dpNode);
					addChildItem(sasLib);
					dpNode.setParent(this);
				}
			}
		} catch (MdException e) {
			e.printStackTrace();
		} catch (RemoteException re) {
			Workspace.getDefaultLogger().error("", re);
		}
		
	}

	public void addServerComponent(ServerComponent sc) {
		// Server contexts are always listed at this level.
		if (sc instanceof ServerContext) {
			_setCurrentChildIcon(m_iconServerContext);
			addChildItem(sc);
			addChildNode(sc);
		} else {
			try {
				AssociationList ubcs = sc.getUsedByComponents();
				// Other components appear only when their used-by list is empty; a component that
				// another component uses is left out here.
				if (ubcs.size() == 0) {
					if (sc instanceof LogicalServer)
						_setCurrentChildIcon(m_iconLogicalServer);
					else if (sc instanceof ServerComponent)
						_setCurrentChildIcon(m_iconServerComponent);
					addChildItem(sc);
					addChildNode(sc);
				}
			} catch (MdException exc) {
				exc.printStackTrace();
			} catch (RemoteException re) {
				Workspace.getDefaultLogger().error("", re);
			}
		}
	}

	private void _setCurrentChildIcon(Icon icon) {
		_currentChildIcon = icon;
	}

	private Icon _getCurrentChildIcon() {
		return _currentChildIcon;
	}

	public NodeInterface addChildNode(Object dc) {
		DeployedComponentNode dcNode = new DeployedComponentNode(getPlugin(),
				(DeployedComponent) dc);
		// The same icon serves for the normal, collapsed and expanded states, taken from whatever
		// addServerComponent set just before.
		dcNode.setIcon(_getCurrentChildIcon());
		dcNode.setCollapsedIcon(_getCurrentChildIcon());
		dcNode.setExpandedIcon(_getCurrentChildIcon());
		m_childNodes.add(dcNode);
		dcNode.setParent(this);
		return dcNode;
	}

	public Object addChildItem(Object dc) {
		// Both the child item list and the table receive the same wrapper.
		UMMetadataWrapper dcItem = new UMMetadataWrapper((Root) dc);
		dcItem.setIcon(_getCurrentChildIcon());
		m_childItems.add(dcItem);
		m_tableModel.getTableData().add(dcItem);
		return dcItem;
	}

	// Adds a newly created server component and notifies the plugin
	protected void _processNewObjId(String id) {
		CMetadata newMeta = null;
		
		try {
			// A remote failure leaves newMeta null, so nothing is added.
			newMeta = Workspace.getMdFactory().getObject(id);
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}
		
		if (newMeta == null)
			// object not found...
			return;
		if ((newMeta instanceof com.ralnoro.metadata.remote.ServerComponent)
				&& _isPopulated() ){
			// The child count before the add is the new child's index: with four children, a new
			// one is at index 4. If addServerComponent skipped the component, the count is
			// unchanged and no event is fired.
			int indexAdded = m_childNodes.size();
			addServerComponent((ServerComponent) newMeta);
			if (m_childNodes.size() == indexAdded)
				return;
			// fire an event
			List childList = new Vector();
			IntObjPair ioPair = new IntObjPair(indexAdded, m_childNodes
					.lastElement());
			childList.add(ioPair);
			m_plugin.firePluginChange(1, this,
					childList); 
		}
	}

	/**
	 * checks to see if the dep component lib exists and is in this repository
	 * if not, dont display it
	 * 
	 * @see SASLibrary#getDeployedComponents(boolean) 
	 */
	private boolean hasDeployedComponentInRepository(SASLibrary lib) {
		AssociationList dcs = null;

		try {
			// A failed lookup returns false, so the library is then listed at this level.
			dcs = lib.getDeployedComponents(false);
		} catch (MdException e) {	
			return false;
		} catch (RemoteException re) {
			Workspace.getDefaultLogger().error("", re);
			return false;
		}
		Iterator iter = dcs.iterator();

		while ( iter.hasNext() ) {
			DeployedComponent component = (DeployedComponent) iter.next();
			try {
				// A component counts as being in the library's repository when the first eight
				// characters of the two FQIDs match; one match is enough.
				if ( component.getFQID().substring(0, 8).equals(lib.getFQID().substring(0, 8)) ){				
					return true;	
				}
			} catch (RemoteException e) {
				// A remote failure on one component is handled, and the scan goes on to the next.
				Workspace.handleRemoteException(e);
			}
		}
		return false;
	}

}
