/*
 * Keeps a tree node whose children are the database schemas of the console's default repository,
 * and shows them as rows of a three-column custom table. refresh empties the list and then calls
 * _populateNode, which queries a fresh metadata object store, sorts the result and wraps each
 * schema in a Schema child. Console change events trigger a reload or a teardown. Metadata factory
 * callbacks for created, deleted and modified objects update m_schemas, the matching table rows
 * and the tables inside each Schema, then tell the plugin which children changed. m_schemas is
 * shared by the tree, the column models and every index-based row operation, so list positions and
 * table rows must stay in step.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.SortUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * Receives console events through consoleChange, because the constructor registers it as a console
 * listener, and factory events once _populateNode has registered it.
 */
public class DatabaseSchemaCategory extends AbstractNode implements ElementInterface, MdFactoryListener {
	/**
	 * Ordered Schema children. A position in this vector is both the tree child index and the
	 * table row index.
	 */
	protected Vector			m_schemas;
	protected ConsoleInterface	m_console;
	protected MdObjectStore		m_objectStore;
	protected Icon				m_icon;
	/**
	 * Built lazily and cached by getCustomView. consoleChange sets it back to null so that the
	 * next call builds a new view.
	 */
	protected GenericCustomTableView	m_tableView;
	
	/**
	 * Set only after addMdFactoryListener succeeds, so repeated refreshes never register twice.
	 * removeFactoryListener clears it.
	 */
	private boolean			m_bListeningToFactory = false;
	
	protected static final String PREFERENCE_KEY = "DataLibraryManager.SchemaCustomTable";

	protected static WAdminResource bundle = new WAdminResource(com.ralnoro.console.plugins.SASLibraries.DatabaseSchemaCategory.class);

	/**
	 * Template passed to getMetadataObjectsSubset for DatabaseSchema queries, both in
	 * _populateNode and when a created schema must be fetched.
	 */
	protected final static 
	String DATABASESCHEMA_TEMPLATE = 
		"<TEMPLATES>" +
		"<DatabaseSchema><UsingPrototype/><DeployedComponent/></DatabaseSchema>" +
		"<DeployedComponent/>" +
		"</TEMPLATES>";

	/**
	 * Used to fetch a created PhysicalTable. Its TablePackage entry matches the getTablePackage
	 * call that MdObjectsCreated uses to find the owning schema.
	 */
	protected final static String PHYSICALTABLE_TEMPLATE = "<TEMPLATES>" +
	"<PhysicalTable><Trees/><TablePackage/></PhysicalTable><DatabaseSchema><UsedByPackages/></DatabaseSchema>"
	+ "</TEMPLATES>";

	/**
	 * Loading is deferred, so m_schemas starts empty and the node reports itself as a leaf until
	 * the first refresh.
	 */
	public DatabaseSchemaCategory(PluginNavigationInterface plugin, NodeInterface parent) {
		super(plugin, bundle.getString("DatabaseSchemaCategory.Name.txt"));
		setParent(parent);
		m_console = m_plugin.getConsole();
		m_console.addConsoleListener(this);

		m_schemas = new Vector(1);
		setIcon(bundle.getImageIcon("Common.Folder.Icon.image"));
	}

	public String getDescription() {
		return bundle.getString("DatabaseSchemaCategory.Desc.txt");
	}

	public boolean isLeaf() {
		if (m_schemas.size() > 0)
			return false;
		return true;
	}

	public Icon getIcon(int size) {
		return m_icon;
	}

	public void setIcon(Icon icon) {
		m_icon = icon;
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * Returns the cached view when one exists. Factory callbacks call this method too, so an event
	 * can be the thing that builds the view.
	 */
	public CustomViewInterface getCustomView() {
		if (m_tableView != null) {
			return m_tableView;
		}
		// Loads first so that the row count passed to the view matches the schemas. An empty
		// repository is queried again each time a view is built.
		if (m_schemas.size() == 0) {
			refresh();
		}

		CustomTableColumnInterface[] columnModels = createColumnModels();
		m_tableView = new GenericCustomTableView(this, columnModels, m_schemas.size(), PREFERENCE_KEY);
		((CustomTableInterface) m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return m_tableView;
	}

	/**
	 * Each column reads the live m_schemas vector. MdObjectsCreated inserts row data in the same
	 * order: icon, name, description.
	 */
	protected CustomTableColumnInterface[] createColumnModels() {
		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[3];
		columnModels[0] = new SchemaIconTableColumn(this, m_schemas);
		columnModels[1] = new SchemaNameTableColumn(this, m_schemas);
		columnModels[2] = new SchemaDescTableColumn(this, m_schemas);
		return columnModels;
	}

	public Vector getSchemas() {
		return m_schemas;
	}

	/**
	 * Does not clear m_schemas itself, because refresh calls deleteAllSchemas first. Calling it
	 * directly would append duplicates.
	 */
	protected void _populateNode() {
		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int flags = 268;
			// The old store is disposed before it is replaced. MdObjectsCreated and
			// removeFactoryListener then work against this new store.
			if (m_objectStore != null)
				m_objectStore.dispose();
			m_objectStore = Workspace.getMdFactory().createObjectStore();
			List sasSchemaList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_objectStore,
					getPlugin().getConsole().getDefaultRepository().getFQID(), "DatabaseSchema", flags,
					DATABASESCHEMA_TEMPLATE);

			// Sorts only when there are results. If sortAccending returns null, the unsorted list
			// is kept.
			List sortedList = null;
			if (sasSchemaList.size() > 0)
				sortedList = SortUtil.sortAccending(sasSchemaList);
			if (sortedList != null)
				sasSchemaList = sortedList;

			for (int i = 0; i < sasSchemaList.size(); i++) {
				addSchema((DatabaseSchema) sasSchemaList.get(i));
			}
			// Registers for both handled types after the first population. On a RemoteException
			// the flag stays false, so the next populate tries again.
			if (!m_bListeningToFactory) {
				try {
					String[] aryTypes = { "DatabaseSchema", "PhysicalTable" };
					Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);
					m_bListeningToFactory = true;
				} catch (RemoteException exc) {
					Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
				}
			}
		} catch (Exception e) {
			// Schemas added before the failure stay in the list.
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Appends at the end rather than at the sorted position. The element is returned so the caller
	 * can look up its index.
	 */
	public Schema addSchema(DatabaseSchema schema) {
		Schema element = new Schema(this, schema);
		m_schemas.add(element);
		return element;
	}

	/**
	 * Removes the element from the list only. Callers with a built view must delete its table row
	 * themselves, as MdObjectsDeleted does.
	 */
	public void deleteSchema(Schema element) {
		getPlugin().getConsole().removeConsoleListener(element);
		m_schemas.remove(element);
	}

	public Enumeration children() {
		return m_schemas.elements();
	}

	/**
	 * Reports zero children when there is no default repository, even if m_schemas still holds
	 * entries.
	 */
	public int getChildCount() {
		if (m_console.getDefaultRepository() == null)
			return 0;
		return m_schemas.size();
	}

	public TreeNode getChildAt(int index) {
		return (TreeNode) m_schemas.get(index);
	}

	public int getIndex(TreeNode treeNode) {
		return m_schemas.indexOf(treeNode);
	}

	/**
	 * Offers its single action only when a default repository exists. A RemoteException is handled
	 * and an empty list is returned.
	 */
	public List getContextMenuActions() {
		Vector actions = new Vector(1);
		try {
			if (m_console.getDefaultRepository() != null)
				actions.add(new NewSchemaAction(this, m_console.getDefaultRepository().getFQID()));
		} catch (RemoteException ex) {
			Workspace.handleRemoteException(ex);
		}
		return actions;
	}

	public List getToolBarActions() {
		return getContextMenuActions();
	}

	public String getStatusLineText() {
		return null;
	}

	/**
	 * The order matters: clear, reload, then rebuild the table with the new row count. Without a
	 * repository the table ends up with zero rows.
	 */
	public void refresh() {
		deleteAllSchemas();
		if (m_console.getDefaultRepository() != null) {
			_populateNode();
		}
		if (m_tableView != null) {
			CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
			CustomTableColumnInterface[] columnModels = createColumnModels();
			customTable.refresh(columnModels, m_schemas.size());
		}
	}

	public void consoleChange(ConsoleChangeEvent event) {

		// For type 0 it reloads and reports index/child pairs. If the reload leaves no children,
		// the pre-refresh snapshot is reported instead. Example: schemas A, B and C, then the
		// repository disappears; getChildCount returns 0, so (0,A), (1,B) and (2,C) are sent.
		if (event.getEventType() == 0) {
			// The snapshot must come before refresh, because deleteAllSchemas empties m_schemas.
			List tempList = new Vector(1);
			tempList.addAll(m_schemas);
			refresh();
			Vector childList = new Vector(1);
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					IntObjPair childPair = new IntObjPair(i, (NodeInterface) this.getChildAt(i));
					childList.add(childPair);
				}
			} else {
				for (int i = 0; i < tempList.size(); i++) {
					IntObjPair childPair = new IntObjPair(i, (NodeInterface) tempList.get(i));
					childList.add(childPair);
				}
			}
			if (childList.size() > 0) {
				m_plugin.firePluginChange(3, this, childList);
			}
		}

		// Types 12, 6 and 9 save the column layout, drop the view and clear the schemas. Only 12
		// and 9 also detach from the factory.
		if (event.getEventType() == 12
				|| event.getEventType() == 6
				|| event.getEventType() == 9) {
			//Save the column layout of the custom view
			if (m_tableView != null){
				((CustomTableInterface)m_tableView.getComponent()).saveSettings();
				m_tableView = null;
			}
			deleteAllSchemas();
		}
		if (event.getEventType() == 12
				|| event.getEventType() == 9) {
			try {
				removeFactoryListener();
			} catch (RemoteException exc) {
				Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			}
		}
	}

	protected void deleteAllSchemas() {
		// Walks backwards so each removal leaves the remaining lower indices unchanged. Example:
		// with size 3 it removes indices 2, then 1, then 0.
		for (int i = m_schemas.size(); i > 0; i--) {
			Schema s = (Schema) m_schemas.get(i - 1);
			deleteSchema(s);
		}
	}

	public MdObjectStore getObjectStore() {
		return m_objectStore;
	}

	public void setObjectStore(MdObjectStore store) {
		m_objectStore = store;
	}

	public int getIndex(Schema element) {
		return m_schemas.indexOf(element);
	}

	public NodeInterface getNode() {
		return (NodeInterface) getParent();
	}

	public void delete() {
	}

	public void persist() {
	}

	/**
	 * Loads on expansion whenever the list is empty.
	 */
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {

		if (m_schemas.size() == 0)
			refresh();
	}

	/**
	 * Handles only DatabaseSchema and PhysicalTable IDs. Each missing object is fetched into the
	 * object store and then looked up by ID. New schemas are appended and get a table row and a
	 * change pair. New tables go to the Schema node they belong to.
	 */
	public void MdObjectsCreated(MdFactoryEvent evt) throws RemoteException {
		Map			mapObject = null;
		Object[]	aryID = null;
		String		strID = null;
		String		strType = null;
		String 		strTemplate = null;
		Root		root = null;

		mapObject = evt.getObjectMap();
		if (mapObject == null)
			return;

		List childList	= new Vector();

		aryID = mapObject.keySet().toArray();

		for (int index = 0; index < aryID.length; index++) {
			strID = (String) aryID[index];
			strType = (String) mapObject.get(strID);
			strTemplate = null;

			if (strType.equalsIgnoreCase("DatabaseSchema"))
				strTemplate = DATABASESCHEMA_TEMPLATE;
			else if (strType.equalsIgnoreCase("PhysicalTable"))
				strTemplate = PHYSICALTABLE_TEMPLATE;
			else
				continue;
	
			// The query fetches every object of that type with the same flags as _populateNode.
			// The lookup by strID follows afterwards.
			if (getObjectStore().getObject(strID) == null) {
				try {
					int flags = 268;
					
					Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(getObjectStore(),
							getPlugin().getConsole().getDefaultRepository().getFQID(), strType, flags,
							strTemplate);
				} catch (MdException exc) {
					Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
					// An MdException ends the loop. The remaining IDs are skipped, and schemas
					// already added are still reported.
					break;
				}	
			}

			// If the lookup still returns null, neither branch runs and the ID adds nothing.
			root = (Root) getObjectStore().getObject(strID);
			if (root instanceof DatabaseSchema) {
				DatabaseSchema schema	= (DatabaseSchema) root;
				// Makes sure the view exists before a row is inserted into it.
				CustomViewInterface customView = getCustomView();
				Schema element	= addSchema(schema);
				int indexAdded	= getIndex(element);
				IntObjPair ioPair = new IntObjPair(indexAdded, element);
				childList.add(ioPair);
				CustomTableInterface table = (CustomTableInterface)customView.getComponent();

				ArrayList lstData = new ArrayList();
				lstData.add(bundle.getImageIcon("Common.SchemaIcon.16.image"));
				lstData.add(element.getName());
				lstData.add(element.getDescription());

				table.insertRow(indexAdded -1, lstData);
			}
			else if (root instanceof PhysicalTable) {
				PhysicalTable table = (PhysicalTable)root;
				try {
					Schema		node			= null;
					DatabaseSchema	schema	= null;
					RelationalSchema rs	= table.getTablePackage();
					if (rs instanceof DatabaseSchema)
						schema	= (DatabaseSchema) rs;
					if (schema != null) {
						for (int nodeIndex = 0; nodeIndex < m_schemas.size(); nodeIndex++) {
							node = (Schema)m_schemas.get(nodeIndex);
							// Matches the table's package FQID against node IDs without regard to
							// case. The first match ends the search.
							if (node.getID().equalsIgnoreCase(schema.getFQID())) {
								// Only a view that already existed gets a new ContentElement and
								// an inserted row. When the node had no view, this method adds
								// nothing.
								boolean bTableAddedOnRefresh = (node.m_tableView == null);
								
								CustomViewInterface customView = node.getCustomView();
								ContentElement elmContent = null;
								int rowIndex = node.getElements().size() -1;
								
								if (!bTableAddedOnRefresh) {
									elmContent = new ContentElement(node, table);
									node.addElement(elmContent);
									CustomTableInterface tbl = (CustomTableInterface)customView.getComponent();
									ArrayList lstData = new ArrayList();
									lstData.add(elmContent.getIcon(16));
									lstData.add(elmContent.getName());
									lstData.add(elmContent.getDescription());
									tbl.insertRow(rowIndex, lstData);
								}
								break;
							}
						}
					}					
				} catch (MdException exc) {
					Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
				}
			}
		}
		// Only created schemas are reported to the plugin. Created tables change only their
		// schema's own table.
		if (childList.size() > 0) {
			PluginInterface plugin = getPlugin();
			plugin.firePluginChange(1, this, childList);
		}
	}

	public void MdObjectsDeleted(MdFactoryEvent evt) {
		Map			mapObject = null;
		Object[]	aryID = null;
		String		strID = null;
		String		strType = null;

		mapObject = evt.getObjectMap();
		if (mapObject == null)
			return;

		List childList	= new Vector();

		// Records each schema's index before any removal, so reported pairs carry the positions as
		// they were before this event. Example: with A, B and C where A and C are deleted, C is
		// reported at 2, but its row is deleted at its current index 1.
		Map			mapSchemas	= new HashMap();
		Schema		schema		= null;
		for (int schIndex = 0; schIndex < m_schemas.size(); schIndex++) {
			schema = (Schema)m_schemas.get(schIndex);
			mapSchemas.put(schema, new Integer(schIndex));
		}

		aryID = mapObject.keySet().toArray();

		for (int index = 0; index < aryID.length; index++) {
			strID = (String) aryID[index];
			strType = (String) mapObject.get(strID);
			// IDs containing '$' are skipped.
			if (strID.indexOf('$') != -1)
				continue;

			for (int schIndex = 0; schIndex < m_schemas.size(); ) {
				schema = (Schema)m_schemas.get(schIndex);
				// A null type is first tried as a schema ID, then as a table ID inside each
				// schema.
				if ((strType == null || strType.equalsIgnoreCase("DatabaseSchema")) &&
					 schema.getID().equalsIgnoreCase(strID)) {
					IntObjPair ioPair = new IntObjPair(((Integer)mapSchemas.get(schema)).intValue(), schema);
					childList.add(ioPair);			
					CustomViewInterface customView = getCustomView();
					CustomTableInterface table = (CustomTableInterface)customView.getComponent();
					table.deleteRow(schIndex);
					deleteSchema(schema);
					break;
				}
				else if (strType == null || strType.equalsIgnoreCase("PhysicalTable")) {
					ContentElement element = null;
					boolean bDeleted = false;
					List lstElements = schema.getElements();
					for(int elmIndex =0; elmIndex < lstElements.size(); ) {
						element = (ContentElement)lstElements.get(elmIndex);
						if (element.getID().equalsIgnoreCase(strID)) {
							CustomViewInterface customView = schema.getCustomView();
							CustomTableInterface table = (CustomTableInterface)customView.getComponent();
							// The row index is the element's index in the schema's list. The row
							// is deleted before the element, so both refer to the same position.
							table.deleteRow(elmIndex);
							schema.deleteElement(element);
							bDeleted = true;
							break;
						}
						elmIndex++;
					}
					if (bDeleted)
						break;
				}
				schIndex++;
			}
		}
		if (childList.size() > 0) {
			PluginInterface plugin = getPlugin();
			plugin.firePluginChange(0, this, childList);				
		}
	}

	/**
	 * Refreshes rows at their current index. Only schema changes are reported to the plugin, while
	 * a table change refreshes one row in its schema's view. Other types are ignored.
	 */
	public void MdObjectsModified(MdFactoryEvent evt) {
		Map			mapObject = null;
		Object[]	aryID = null;
		String		strID = null;
		String		strType = null;

		mapObject = evt.getObjectMap();
		if (mapObject == null)
			return;

		List childList	= new Vector();

		aryID = mapObject.keySet().toArray();

		for (int index = 0; index < aryID.length; index++) {
			strID = (String) aryID[index];
			strType = (String) mapObject.get(strID);

			if (strType.equalsIgnoreCase("DatabaseSchema")) {
				for (int schIndex = 0; schIndex < m_schemas.size(); ) {
					Schema schema = (Schema)m_schemas.get(schIndex);
					if (schema.getID().equalsIgnoreCase(strID)) {
						IntObjPair ioPair = new IntObjPair(schIndex, schema);
						childList.add(ioPair);			
						CustomViewInterface customView = getCustomView();
						CustomTableInterface table = (CustomTableInterface)customView.getComponent();
						table.refreshRow(schIndex);
						break;
					}
					schIndex++;
				}
			}
			else if (strType.equalsIgnoreCase("PhysicalTable")) {
				for (int schIndex = 0; schIndex < m_schemas.size(); ) {
					Schema schema = (Schema)m_schemas.get(schIndex);
					ContentElement element = null;
					boolean bRefreshed = false;
					List lstElements = schema.getElements();
					for(int elmIndex =0; elmIndex < lstElements.size(); ) {
						element = (ContentElement)lstElements.get(elmIndex);
						if (element.getID().equalsIgnoreCase(strID)) {
							CustomViewInterface customView = schema.getCustomView();
							CustomTableInterface table = (CustomTableInterface)customView.getComponent();
							table.refreshRow(elmIndex);
							bRefreshed = true;
							break;
						}
						elmIndex++;
					}
					if (bRefreshed)
						break;
					schIndex++;
				}
			}
		}
		if (childList.size() > 0) {
			PluginInterface plugin = getPlugin();
			plugin.firePluginChange(2, this, childList);				
		}
	}

	public void dispose() {
		try {
			// Must run before the store is disposed, because removeFactoryListener unregisters
			// only while the store is still alive.
			removeFactoryListener();
			m_console.removeConsoleListener(this);
			if (getObjectStore() != null) {
				getObjectStore().dispose();
				setObjectStore(null);
			}
		} catch (RemoteException exc) {
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
	}

	/**
	 * The flag is cleared even when the store is gone or already disposed, so a later populate
	 * registers again.
	 */
	private void removeFactoryListener() throws RemoteException {
		if (m_bListeningToFactory) {
			MdObjectStore oStore = getObjectStore();
			//Check to see if object store is still alive
			if (oStore != null && !oStore.isDisposed()) {
				Workspace.getMdFactory().removeMdFactoryListener(this);
			}
			m_bListeningToFactory = false;
		}
	}

}
