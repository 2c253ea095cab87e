package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

/**
 * This class represents a the root node of the Authorization Manager plugin navigation tree.
 */
public class RootNode extends AbstractNode
{
	private static WAdminResource bundle = new WAdminResource(RootNode.class);

	/** The icon used to represent this node */
	protected ImageIcon m_icon = null;
	/**
	 * These children are static: each RootNode constructed (one per login) creates them again and
	 * adds them to its m_children.
	 */
	protected static ACTRootNode m_actRoot = null;
	protected static RsrcRootNode m_resourceMgrRoot = null;
	
	/** Object store to access metadata */
	private static MdObjectStore authMgrStore;
	/**
	 * Returns null after handleRemoteException when the factory call fails. Every user of
	 * authMgrStore must allow for null.
	 */
	private static MdObjectStore createObjectStore() {
      try {
          return Workspace.getMdFactory().createObjectStore();
      }
      catch (RemoteException e) {
      		Workspace.handleRemoteException(e);
      		return null;
      }
    }
	
	/** Member vector to hold the child nodes for this node */
	protected Vector m_children = new Vector(2);

	public RootNode(PluginNavigationInterface plugin)
	{
		super(plugin);

		setName(plugin.getName());
		// Registering as a listener lets consoleChange replace or release the shared static store.
		plugin.getConsole().addConsoleListener(this);

		m_icon = Resources.getImageIcon("AuthorizationManager_plugin", 16);

		m_actRoot = new ACTRootNode(plugin);
		m_actRoot.setParent(this);
		m_children.add(m_actRoot);
		m_resourceMgrRoot = new RsrcRootNode(plugin);
		m_resourceMgrRoot.setParent(this);
		m_children.add(m_resourceMgrRoot);
	}
	
	public static MdObjectStore getObjectStore()
	{
		// The store is created lazily. If creation returned null, the next call tries again.
		if (authMgrStore == null) {
			authMgrStore = createObjectStore();
		}
		
		return authMgrStore;
	}
	
	   /**
     * Responds to changes in ConsoleEvent.
     * 
     * @see com.ralnoro.console.ConsoleListener#consoleChange(ConsoleChangeEvent)
     */
    public void consoleChange(ConsoleChangeEvent event) {

        switch (event.getEventType()) {
        case 1:
        		try {
		        	if (authMgrStore != null) {
		        		// An existing store is replaced only when it has lost its factory. Both
		        		// subtrees are then refreshed so they pick up the new store. This relies
		        		// on the constructor having already set both static children.
		        		if (authMgrStore.getFactory() == null) {
		        			authMgrStore.dispose();
		        			authMgrStore = createObjectStore();	        			
		        			m_actRoot.refresh();
		        			m_resourceMgrRoot.refresh();
		        		}
		        	} else {
		        		authMgrStore = createObjectStore();
		        		m_actRoot.refresh();
		        		m_resourceMgrRoot.refresh();
		        	}
        		}
        		catch (RemoteException e) {
        			// Clearing the store here lets the next getObjectStore call recreate it.
        			authMgrStore = null;
        		}
        		break;
        // There is no break, so after disposing, control continues into case 2. That check finds
        // the store already null.
        case 4:
                    if (authMgrStore != null) {
                          try {
                                authMgrStore.dispose();
                          } catch (RemoteException e) {
                                e.printStackTrace();
                          }
                          authMgrStore = null;
                    }
        // The store is released only when the workspace has no default repository.
        case 2:
                  // Release the object store when there is no default repository
                  if (MainConsole.getWorkspace().getDefaultRepository() == null)
                  {
                        if (authMgrStore != null)
                        {
				try {
	                                authMgrStore.dispose();
				} catch (RemoteException e) {
				}
                                authMgrStore = null;
                        }
                    }
                    break;
        // The store is always replaced here. A failed dispose is printed but does not stop the new
        // store being created.
        case 3:
               //dispose previous om
               if (authMgrStore != null) {

                try {
                        authMgrStore.dispose();
                } catch (RemoteException e) {
				e.printStackTrace();
                }
               }

               //create a new om...
               authMgrStore = createObjectStore();
               break;
        default:
               break;
        }

        // The superclass sees the event only after the store has been updated.
        super.consoleChange(event);
    }


	/** @see com.ralnoro.console.plugins.NodeInterface#isLeaf() */
	public boolean isLeaf()
	{
		return false;
	}

	/** @see com.ralnoro.console.plugins.NodeInterface#getStatusLineText() */
	public String getStatusLineText()
	{
		return bundle.formatString("NodeStatusLine.fmt.txt", new Integer(getChildCount()));
	}

	/** @see com.ralnoro.console.plugins.NodeInterface#getIcon(int) */
	public Icon getIcon(int size)
	{
		return m_icon;
	}

	/** @see javax.swing.tree.TreeNode#children() */
	public Enumeration children()
	{
		return m_children.elements();
	}

	/** @see javax.swing.tree.TreeNode#getChildCount() */
	public int getChildCount()
	{
		return m_children.size();
	}

	/** @see javax.swing.tree.TreeNode#getChildAt(int) */
	public TreeNode getChildAt(int index)
	{
		return (TreeNode) m_children.elementAt(index);
	}

	/** @see com.ralnoro.console.plugins.NodeInterface#getListViewData() */
	public TableModelInterface getListViewData()
	{
		return null;
	}

	/**
	 * The RootNode provides no context menu actions of its own.
	 * 
	 * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
	 */
	public List getContextMenuActions()
	{
		return new ArrayList();
	}

	/**
	 * The RootNode provides no toolbar actions of its own.
	 * 
	 * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
	 */
	public List getToolBarActions()
	{
		return new ArrayList(0);
	}

	/** Refreshes the children for this node */
	public void refresh()
	{
		return;
	}
	
	public ACTRootNode getACTRootNode() {
		return m_actRoot;
	}

	public RsrcRootNode getRsrcRootNode()
	{
		return m_resourceMgrRoot;
	}

}
