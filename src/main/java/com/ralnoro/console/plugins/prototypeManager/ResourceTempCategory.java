package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsRepositoryUtil;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

/**
 * This is the default category grouping for all Resource Templates that don't
 * belong to a role.
 *
 */

public class ResourceTempCategory extends AbstractNode implements ElementInterface {

    protected boolean m_isExpanded = false;
    protected Icon m_collapsedIcon;
    protected Icon m_expandedIcon;
    protected Vector m_prototypeItemsList; // some children are PrototypeItems

    protected ConsoleInterface m_console;
    protected MdObjectStore m_objectStore;
    protected Icon m_icon; // needed in case anyone asks "getIcon"
    protected GenericCustomTableView m_tableView; // non-null if viewing this
    // node...
    protected static final String PREFERENCE_KEY = "MetadataManager.ResourceTempCategoryCustomTable";

	protected static WAdminResource bundle = new WAdminResource(ResourceTempCategory.class);

    /**
     * Creates a new ResourceTempCategory object
     */
    public ResourceTempCategory(PluginNavigationInterface plugin, NodeInterface parent) {
        // always call super class constructor FIRST
        super(plugin);
        setName(bundle.getString("ResourceTempCategory.Name.txt"));
        setParent(parent);
        m_console = plugin.getConsole();
        m_prototypeItemsList = new Vector(1);

        // Always load a closed icon (For leaf nodes)
        setCollapsedIcon(bundle.getImageIcon("Common.Folder.Closed.image"));
        setExpandedIcon(bundle.getImageIcon("Common.Folder.Open.image"));

        // register to get important console events (ie create, modify, delete,
        // etc.)
        m_console.addConsoleListener(this);
    }

    public void setCollapsedIcon(Icon icon) {
        m_collapsedIcon = icon;
    }

    public void setExpandedIcon(Icon icon) {
        m_expandedIcon = icon;
    }

    /**
     * Sets the icon attribute of the ResourceTempCategory object
     *
     * @param icon
     *            The new icon value
     */
    public void setIcon(Icon icon) {
        m_icon = icon;
    }

    public Icon getIcon(int size) {
		// An explicit icon wins. Before any expand or collapse, the collapsed icon is shown.
		return m_icon != null ? m_icon : m_collapsedIcon;
	}

    /**
     * Gets the description attribute of the ResourceTempCategory object
     *
     * @return The description value
     */
    public String getDescription() {
        return bundle.getString("ResourceTempCategory.Desc.txt");
    }

    /**
     * Gets vector of PrototypeItem nodes
     *
     * @return The Vector value
     */
    public List getPrototypeItemsList() {
        return m_prototypeItemsList;
    }

    /**
     * From the TreeNode (interface javax.swing.tree.TreeNode)
     */
    public boolean isLeaf() {
        // The tree never expands this node, although children() still enumerates the items. The
        // items appear in the custom table view.
        return true;
    }

    /**
     * From the TreeNode (interface javax.swing.tree.TreeNode)
     */
    public boolean getAllowsChildren() {
        return false;
    }

    /**
     * From ElemInterface(interface com.ralnoro.console.plugins.ElementInterface).
     * Here is where most of the work is done
     */
    public void refresh() {
        // The list is cleared first so that repeated refreshes don't pile up duplicates. Without a
        // default repository, the list stays empty.
        deleteAllPrototypes();
        if (m_console.getDefaultRepository() != null) {
            _populateNode();
        }

        // The view exists only after getCustomView. The columns are rebuilt and given the new row
        // count because the number of items may have changed.
        if (m_tableView != null) {
            CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();
            customTable.refresh(columnModels, m_prototypeItemsList.size());
        }
    }

    /**
     * From ElemInterface(interface com.ralnoro.console.plugins.ElementInterface).
     */
    public Boolean displaysSASMCProperties() {
        return Boolean.FALSE;
    }

    /**
     * Removes all items from the vector, iterating backwards from the last
     * one.
     */
    protected void deleteAllPrototypes() {
        PrototypeItem proto;

        // Walks from the end so that get(i - 1) stays in range while the list shrinks. For
        // example, a size of 3 removes indexes 2, 1 and then 0.
        for (int i = m_prototypeItemsList.size(); i > 0; i--) {
            proto = (PrototypeItem) m_prototypeItemsList.get(i - 1);
            deletePrototype(proto);
        }
    }

    /**
     * From ElemInterface(interface com.ralnoro.console.plugins.ElementInterface)
     */
    public void consoleChange(ConsoleChangeEvent event) {
        // Event type 0 reloads the list from the server.
        if (event.getEventType() == 0 && m_prototypeItemsList != null) {
            refresh();
        }

        // if this node is closing de-reference the customTable so they can be
        // GCed
        if ((event.getEventType() == 12 || event.getEventType() == 9) && m_tableView != null) {
            ((CustomTableInterface) m_tableView.getComponent()).saveSettings();
            // Settings are saved first so they persist. Once the view is dropped, the next
            // getCustomView builds a fresh table.
            m_tableView = null;
        }
    }

    /**
     * Gets the prototype objects from the metadata server and adds them as
     * PrototypeItems.
     */
    protected void _populateNode()
    {

		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String strType = bundle.getString("RootNode.Type.notrans");
		String strTemplate = bundle.getString("RootNode.Template.notrans");
		String strSelect = bundle.getString("RootNode.Select.notrans");

		// The options string is the template text followed directly by the select text, with no
		// separator.
		String strOptions = strTemplate + strSelect;
		// metadata query flags passed to getMetadataObjectsSubset
		int flags = 8588;
		try
		{
			// getContext returns null after a remote error. Every returned object is cast to
			// Prototype, so any other type throws ClassCastException.
			// The store from the previous load holds only items already removed from the list.
			if (m_objectStore != null) {
				m_objectStore.dispose();
			}
			m_objectStore = Workspace.getMdFactory().createObjectStore();
			List objectList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_objectStore,
					getContext(), strType, flags, strOptions);
			for(int i = 0; i < objectList.size(); i++)
			{
				Prototype prototype = (Prototype) objectList.get(i);
				addPrototypeItem(prototype);
			}
		} catch(MdException exc)
		{
			// Query failures are only reported. Items added before the failure stay in the list.
			exc.printStackTrace();
		} catch(RemoteException re) {
            // Client Log
            Workspace.getDefaultLogger().error("", re);
        }
		// This is reached after either caught exception, so the wait cursor is reset even when the
		// query fails.
		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * adds a item into the PrototypeItems vector (from metadata server)
     */
    public PrototypeItem addPrototypeItem(Prototype prototype) {
        PrototypeItem prototypeItem = new PrototypeItem(this, prototype);

        // There is no duplicate check. Adding the same prototype twice yields two rows.
        m_prototypeItemsList.add(prototypeItem);

        return prototypeItem;
    }

    /**
     * Removes a item from the PrototypeItems vector
     */
    public void deletePrototype(PrototypeItem prototype) {
        // Removes the first equal element only. Nothing happens if the item is absent.
        m_prototypeItemsList.remove(prototype);
    }

    /**
     * corresponds to the "Enumerable" inteface
     */
    public Enumeration children() {
        return m_prototypeItemsList.elements();
    }

    /**
     * corresponds to the "getChildCount" inteface
     */
    public int getChildCount() {
        // no number if there is no default repository
        if (m_console.getDefaultRepository() == null) {
            // Reports 0 even if the list still holds items. The status line shows this count.
            return 0;
        }

        return m_prototypeItemsList.size();
    }

    public int getIndex(TreeNode treeNode) {
        return m_prototypeItemsList.indexOf(treeNode);
    }

    public int getIndex(PrototypeItem prototype) {
        return m_prototypeItemsList.indexOf(prototype);
    }

    /**
     * Build and return the list of actions that belongs to the selected node of
     * the ResourceTempCategory category node. The only action is ADD Prototype.
     *
     * @return The ContextMenuActions value
     */
    public List getContextMenuActions() {
        // A new list is built on every call, so getToolBarActions can remove entries from it
        // without side effects.
        List contextMenuActionsList = new Vector(1);
        CMetadata repos = m_console.getDefaultRepository();
        String reposType = null;

        // We should check for repository to be non-null to avoid an NPE
        // below.
        if(repos != null)
		{
			try
			{
				reposType = WsRepositoryUtil.getRepositoryType(Workspace.getMdFactory(), repos.getFQID());
			}
			catch(RemoteException re)
			{
				// After a remote error, reposType stays null, so no add action is offered.
				Workspace.handleRemoteException(re);
			}

			// Checks to ensure that we are connected to a Foundation Repository
			if(reposType != null && reposType.equalsIgnoreCase("Foundation"))
			{
				// Offered only when the repository type equals "Foundation", ignoring case.
				AddPrototypeAction action = new AddPrototypeAction(this, getContext());
				contextMenuActionsList.add(action);

			}
		}
		return contextMenuActionsList;
    }

    /**
     * Get the toolbar actions for this node: the context menu actions without
     * null entries.
     */
    public List getToolBarActions() {
        List list = getContextMenuActions();

        // Now purposefully pick out a null
        while (list.contains(null)) {
            // remove(null) drops one null per call, so the loop repeats until none remain.
            list.remove(null);
        }

        return list;
    }

    /**
     * Attribute for the status bar.
     *
     * @return The StatusLineText value
     */
    public String getStatusLineText() {
        // Uses getChildCount, so the status line shows 0 when there is no default repository.
        return bundle.formatString("ResourceTempCategory.StatusLine.Default.txt", new Integer(getChildCount()));
    }


    // Enables the "CustomView"
    public CustomViewInterface getCustomView() {
        // One view is cached per node until a closing console event clears it.
        if (m_tableView != null) {
            return m_tableView;
        }

        // If there are no entries yet, load them.
        if (m_prototypeItemsList.size() == 0) {
            // An empty list triggers a reload. A category with no templates therefore queries the
            // server each time a view is built.
            refresh();
        }

        CustomTableColumnInterface[] columnModels = createColumnModels();
        m_tableView = new GenericCustomTableView(this, columnModels, m_prototypeItemsList.size(), PREFERENCE_KEY);
        ((CustomTableInterface) m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        return m_tableView;

    }

    protected CustomTableColumnInterface[] createColumnModels() {

        // The column order is icon, name, description, type, locale. Every column shares the same
        // list object, so later adds and removes are visible to the columns.
        CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[5];

        columnModels[0] = new RTCategoryIconTableColumn(this, m_prototypeItemsList);
        columnModels[1] = new RTCategoryNameTableColumn(this, m_prototypeItemsList);
        columnModels[2] = new RTCategoryDescTableColumn(this, m_prototypeItemsList);
        columnModels[3] = new RTCategoryTypeTableColumn(this, m_prototypeItemsList);
        columnModels[4] = new RTCategoryLocaleTableColumn(this, m_prototypeItemsList);

        return columnModels;
    }

    /**
     * The "ListView" is not supported for this node.
     *
     * @return null
     */
    public TableModelInterface getListViewData() {
        return null;
    }

    /**
     * @return The FQID of the default repository, or null on a remote error
     */
    public String getContext() {
        try {
            // Only RemoteException is caught, and in that case null is returned.
            return getPlugin().getConsole().getDefaultRepository().getFQID();
        } catch (RemoteException ex) {
            Workspace.handleRemoteException(ex);
        }
        return null;
    }

    /**
     * ElementInterface requirements....
     *
     * @return The Node value
     */
    public NodeInterface getNode() {
        return (NodeInterface) getParent();
    }

    /**
     * This is called during save() if the node had been deleted. Nothing to do.
     */
    public void delete() {
    }

    /**
     * This is called during save() if the node had been modified. Nothing to do.
     */
    public void persist() {
    }

    /**
     * When a category is collapsed its icon is changed to the collapsed icon
     */
    public void collapsed(TreeExpansionEvent event) {
        super.collapsed(event);
        setIcon(m_collapsedIcon);
        m_isExpanded = false;
    }

    /**
     * When a category is expanded its icon is changed to the expanded icon
     */
    public void expanded(TreeExpansionEvent event) {
        super.expanded(event);
        setIcon(m_expandedIcon);
        m_isExpanded = true;
    }

    public boolean isExpanded() {
        return m_isExpanded;
    }

}
