/*
 * Backs the user manager's navigation node. It builds and caches an identity search panel as its
 * custom view, and it keeps that view, a shared metadata object store and two create permissions
 * current as console events arrive. The store is a static field shared by every instance:
 * consoleChange creates, replaces or disposes it by event type, and getCustomView gives the panel
 * whatever store exists at that moment. getToolBarActions reads the server platform version into a
 * static field that consoleChange compares with 9200 to choose how the create flags are set.
 */
package com.ralnoro.console.plugins.usermgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.plugins.common.IdentityGroupNewAction;
import com.ralnoro.plugins.common.PersonNewAction;
import com.ralnoro.plugins.common.RoleNewAction;
import com.ralnoro.plugins.common.search.FindIdentitiesPanel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ManageAuthDomainsAction;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Icon;

public class RootNode extends AbstractNode
{
	protected static final WAdminResource bundle = new WAdminResource(RootNode.class);

	/**
	 * Static and public, so the last value read by any instance is seen by all. It stays 0 until
	 * it is first read.
	 */
	public static int m_serverVersion;
	/**
	 * This flag and the next are set only in consoleChange event types 0 and 4; users can be
	 * created only when groups and roles can.
	 */
	protected boolean m_allowCreateUsers = false;
	protected boolean m_allowCreateGroupsAndRoles = false;

	protected IdentityGroupNewAction m_newGroupAction_tb = null;	// Create Group action for toolbars
	protected PersonNewAction        m_newPersonAction_tb = null;	// Create User action for toolbars

	protected IdentityGroupNewAction m_newGroupAction = null;
	protected RoleNewAction m_newRoleAction = null;
	protected PersonNewAction m_newPersonAction = null;

	protected ModifyUMOptionsAction m_modOptionsAction = null;

	protected FindIdentitiesPanel m_customView = null;

	/**
	 * Shared by every RootNode. It is null until event type 3 creates it, and null again after it
	 * is disposed.
	 */
	static MdObjectStore userMgrStore;

	protected Icon m_icon = null;

	protected ManageAuthDomainsAction m_manageAuthDomainsAction;

	public RootNode(PluginNavigationInterface plugin)
	{
		super(plugin, plugin.getName());

		// Handle configuration changes made by other plugins
		plugin.getConsole().addConsoleListener(this);
		setIcon(Resources.getImageIcon("UserManager_plugin", 16));

		// The cast requires the plugin to be a Plugin, because the options action reads its option
		// tabs.
		m_modOptionsAction = new ModifyUMOptionsAction((Plugin)getPlugin());
	}

	/**
	 * Private method to create a new object store for user related actions.
	 * 
	 * @return A new object store instance, or null if it could not be created
	 */
	private static MdObjectStore createObjectStore()
	{
		try
		{
			// On RemoteException the error is logged and null is returned, so callers must handle
			// a missing store.
			return Workspace.getMdFactory().createObjectStore(null, "***UserManager Store***");
		}
		catch (RemoteException e)
		{
			Workspace.getDefaultLogger().error("", e);
		}
		return null;
	}

	/**
	 * Returns the current object store.
	 * 
	 * @return The current object store instance, or null if there is none.
	 */
	public static MdObjectStore getObjectStore()
	{
		return userMgrStore;
	}

	public boolean isLeaf()
	{
		return true;
	}

	public boolean getAllowsChildren()
	{
		return false;
	}

	public void setIcon(Icon icon)
	{
		m_icon = icon;
	}

	/**
	 * The size argument is ignored; the same icon is returned for every size.
	 */
	public Icon getIcon(int size)
	{
		return m_icon;
	}

	public void refresh()
	{
		// Refreshes only when the cached panel is the one the main console is currently showing.
		if (m_customView != null && m_customView == ((MainConsole)m_plugin.getConsole()).getCustomView())
			m_customView.refresh();
	}

	public CustomViewInterface getCustomView()
	{
		// The panel is built once and reused until consoleChange clears m_customView.
		if (m_customView != null)
			return m_customView;

		// Receives the static store as it is at this moment, which may be null.
		m_customView = new FindIdentitiesPanel(this, userMgrStore, m_plugin.getConsole(), 2)
		{
			private static final long serialVersionUID = 1L;

			public List getContextMenuActions()
			{
				// Adds to the panel's own menu a null entry, then the options action, then the
				// domain action if the current user may manage domains.
				List actions = super.getContextMenuActions();
				actions.add(null);
				actions.add(RootNode.this.m_modOptionsAction);
				if (ManageAuthDomainsAction.isCurrentUserALlowedToManageDomains())
				{
					// Creates the domain action here if consoleChange has not already done so. On
					// RemoteException it stays null and is left out of the menu.
					if (RootNode.this.m_manageAuthDomainsAction == null)
					{
						MainConsole mc = (MainConsole)RootNode.this.m_plugin.getConsole();
						try
						{
							String reposFQID = "A0000001." + mc.getDefaultRepositoryId();
							RootNode.this.m_manageAuthDomainsAction = new ManageAuthDomainsAction(reposFQID);
						}
						catch (RemoteException e)
						{
							Workspace.handleRemoteException(e);
						}
					}
					if (RootNode.this.m_manageAuthDomainsAction != null)
						actions.add(RootNode.this.m_manageAuthDomainsAction);
				}

				return actions;
			}
		};

		m_customView.refresh();

		return m_customView;
	}

	public TableModelInterface getListViewData()
	{
		// Trivial data
		return null;
	}

	public List getContextMenuActions()
	{
		// Context menu should be disabled in case of unconnected/invalid repository
		if (getPlugin().getConsole() != null && getPlugin().getConsole().isConnected()
				&& getPlugin().getConsole().getDefaultRepository() != null)
			return getCustomView().getContextMenuActions();
		else
			return null;
	}

	public List getToolBarActions()
	{
		try
		{
			// Re-reads the version on every call. An MdException resets it to 0, while a
			// RemoteException is only logged and leaves the previous value.
			m_serverVersion = Workspace.getMdFactory().getConnection().getPlatformVersion();
		}
		catch (MdException e)
		{
			m_serverVersion = 0;
		}
		catch (RemoteException re)
		{
			Workspace.getDefaultLogger().error("", re);
		}
		return getCustomView().getToolBarActions();
	}

	public void consoleChange(ConsoleChangeEvent event)
	{
		final MainConsole mc;
		switch (event.getEventType())
		{
			case 0:
				// A visible view is refreshed in place. A hidden one is dropped so the next
				// getCustomView call builds a new panel.
				if ((m_customView != null) && (m_customView.isShowing()))
					m_customView.refresh();
				else
					m_customView = null;
				//
				mc = (MainConsole)m_plugin.getConsole();
				try
				{
					if (mc != null &&
							mc.getDefaultRepository() != null &&
							mc.getDefaultRepositoryId() != null)
					{
						String reposFQID = "A0000001." + mc.getDefaultRepositoryId();
						m_manageAuthDomainsAction = new ManageAuthDomainsAction(reposFQID);
					}
				}
				catch (RemoteException e)
				{
					Workspace.handleRemoteException(e);
				}

				// Below 9200, including 0 when the version could not be read, both flags are
				// granted. Otherwise groups and roles follow the user's right, and users also need
				// a repository that allows user creation.
				if (m_serverVersion < 9200)
				{
					m_allowCreateGroupsAndRoles = true;
					m_allowCreateUsers = true;
				}
				else
				{
					// In case there is no repository connected, items must be disabled
					m_allowCreateGroupsAndRoles = FindIdentitiesPanel.canCurrentUserCreateIdentities();
					m_allowCreateUsers = m_allowCreateGroupsAndRoles && canCurrentRepositoryStoreUsers(); 
				}
				break;
			case 1:
				try
				{
					// Replaces the store only when it exists but has lost its factory. A
					// RemoteException leaves no store.
					if (userMgrStore != null && userMgrStore.getFactory() == null)
					{
						userMgrStore.dispose();
						userMgrStore = createObjectStore();
					}
				}
				catch (RemoteException e)
				{
					userMgrStore = null;
				}
				break;

			case 2:
				// Without a default repository, the store is disposed, ignoring failures, and
				// cleared.
				if (MainConsole.getWorkspace().getDefaultRepository() == null)
				{
					if (userMgrStore != null)
					{
						try
						{
							userMgrStore.dispose();
						}
						catch (RemoteException e)
						{
						}
						userMgrStore = null;
					}
				}
				break;

			case 3:
				try
				{
					// Any exception here resets the version to 0, which grants both flags at the
					// next type 0 or 4 event.
					m_serverVersion = Workspace.getMdFactory().getConnection().getPlatformVersion();
				}
				catch (Exception e)
				{
					m_serverVersion = 0;
				}

				try
				{
					// Creates a store when there is none or the current one has no factory. On
					// failure the stack trace is printed and the old value is kept.
					if (userMgrStore == null || userMgrStore.getFactory() == null)
						userMgrStore = createObjectStore();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}

				mc = (MainConsole)m_plugin.getConsole();
				try
				{
					if (mc != null &&
							mc.getDefaultRepository() != null &&
							mc.getDefaultRepositoryId() != null)
					{
						String reposFQID = "A0000001." + mc.getDefaultRepositoryId();
						m_manageAuthDomainsAction = new ManageAuthDomainsAction(reposFQID);
					}
				}
				catch (RemoteException e)
				{
					Workspace.handleRemoteException(e);
				}

				break;

			case 4:
				if ((m_customView != null) && (m_customView.isShowing()))
					m_customView.refresh();
				else
					m_customView = null;

				if (m_serverVersion < 9200)
				{
					m_allowCreateGroupsAndRoles = true;
					m_allowCreateUsers = true;
				}
				else
				{
					m_allowCreateGroupsAndRoles = FindIdentitiesPanel.canCurrentUserCreateIdentities();
					m_allowCreateUsers = m_allowCreateGroupsAndRoles && canCurrentRepositoryStoreUsers(); 
				}

				// Any store is disposed and cleared after the flags are updated, so a later type 3
				// event must create a new one.
				if (userMgrStore != null)
				{
					try
					{
						userMgrStore.dispose();
					}
					catch (RemoteException e)
					{
					}
					userMgrStore = null;
				}
				break;
		}
	}
	
	private boolean canCurrentRepositoryStoreUsers()
	{
		final MainConsole mc;
		CMetadata repos;
		mc = (MainConsole)m_plugin.getConsole();
		
		repos = mc.getDefaultRepository();

		// Returns false when the console has no default repository. The console is used without a
		// null check, so one must exist.
		if( repos == null )
			return false;
		
		return FindIdentitiesPanel.isRepositotyAllowUserCreation(repos);
	}
}
