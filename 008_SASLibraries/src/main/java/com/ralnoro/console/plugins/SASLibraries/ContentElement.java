/*
 * Wraps either one physical table or one SAS catalog, never both, for a console node, and serves
 * its ID, name, description, folder path, icon and property tabs. Every method picks the table
 * case when m_table is non-null and otherwise falls back to the catalog. Property tabs and
 * getMetadataObject work on an editable copy made by Server.createNewEditableObject, which is kept
 * in m_editableTable or m_editableCatalog so both see the same object. Remote failures are passed
 * to Workspace.handleRemoteException, and the getter then returns null.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.TableKeysPropertyTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.wadmin.visuals.WAPhysicalStorageTab;
import com.ralnoro.wadmin.visuals.WATableIndexPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.FolderUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;
import com.ralnoro.workspace.visuals.WsGenericGeneralPropertyTab;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public class ContentElement implements ElementInterface {

	protected NodeInterface m_node;
	protected PhysicalTable m_table;
	/**
	 * Editable copy of m_table, filled by getPropertyTabs or lazily by getMetadataObject; stays
	 * null until one of them runs.
	 */
	protected PhysicalTable m_editableTable;
	protected SASCatalog m_catalog;
	/**
	 * Editable copy of m_catalog, filled the same way as m_editableTable.
	 */
	protected SASCatalog m_editableCatalog;

	protected static final WAdminResource bundle =
			new WAdminResource(ContentElement.class);

	/**
	 * Table constructor; m_catalog is cleared so every branch on m_table != null selects the
	 * table.
	 */
	public ContentElement(NodeInterface node, PhysicalTable table){

		m_node = node;
		m_table = table;
		m_catalog = null;
	}

	/**
	 * Catalog constructor; m_table is cleared so every method falls through to the catalog
	 * branches.
	 */
	public ContentElement(NodeInterface node, SASCatalog catalog){

		m_node = node;
		m_table = null;
		m_catalog = catalog;
	}

	/**
	 * Each call makes a fresh editable copy and overwrites the field, so a later getMetadataObject
	 * returns the copy these tabs edit. Tables get eight tabs in this order (general, columns,
	 * index, keys, physical storage, notes, extended attributes, advanced); catalogs get three.
	 */
	public List getPropertyTabs(){

		List tabList = new Vector(1);

		if (m_table != null){

			m_editableTable = (PhysicalTable)
							Server.createNewEditableObject(m_table);

			// One column model instance is handed to both the index tab and the keys tab, so they
			// share it.
			ColumnsTableModel2 columnModel = new ColumnsTableModel2();

			WAGeneralPropertyTab generalTab =
					new WAGeneralPropertyTab(m_editableTable,
												"",
												false,
												false,
												true,
												true);
			generalTab.setName(bundle.getString("Common.GeneralTab.txt"));
			// The location filter is set from the original table, not from the editable copy the
			// tab edits.
			FolderUtil.setPanelLocationRepositoryFilter(generalTab.getGeneralPanel(),
					m_table);

			tabList.add(generalTab);

			TableColumnsPropertyTab tableColumnsTab =
					new TableColumnsPropertyTab(m_editableTable,
												m_node);
			tableColumnsTab.setName(bundle.getString("Common.TableColumnsTab.txt"));

			tabList.add(tableColumnsTab);


			WATableIndexPropertyTab tableIndexTab =
					new WATableIndexPropertyTab(m_editableTable, columnModel);
			tableIndexTab.setHelpProduct("shared");
			tableIndexTab.setName(bundle.getString("Common.TableIndexTab.txt"));

			tabList.add(tableIndexTab);

			TableKeysPropertyTab keysTab =
					new TableKeysPropertyTab(m_editableTable, columnModel);
			keysTab.setHelpProduct("shared");
			keysTab.setName(bundle.getString("Common.TableKeysTab.txt"));

			tabList.add(keysTab);

			WAPhysicalStorageTab physicalStorTab =
					new WAPhysicalStorageTab(m_editableTable);
			physicalStorTab.setHelpProduct("shared");
			physicalStorTab.setName(bundle.getString("Common.PhysicalStorTab.txt"));

			tabList.add(physicalStorTab);

			JOMANotesTab notesTab = new JOMANotesTab(m_editableTable);
			notesTab.setName(bundle.getString("Common.NotesTab.txt"));

			tabList.add(notesTab);

			WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(m_editableTable);
			eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));

			tabList.add(eaTab);

			WsGenericGeneralPropertyTab advancedTab =
						new WsGenericGeneralPropertyTab(m_editableTable);
			advancedTab.setName(bundle.getString("Common.AdvancedTab.txt"));

			tabList.add(advancedTab);

			return tabList;
		}

		// Reached only when no table is held, so the catalog from the second constructor is used.
		m_editableCatalog = (SASCatalog)
						Server.createNewEditableObject(m_catalog);

		WAGeneralPropertyTab generalTab =
						new WAGeneralPropertyTab(m_editableCatalog);

		generalTab.setName(bundle.getString("Common.GeneralTab.txt"));

		FolderUtil.setPanelLocationRepositoryFilter(generalTab.getGeneralPanel(),
													m_catalog);

		tabList.add(generalTab);

		JOMANotesTab notesTab = new JOMANotesTab(m_editableCatalog);
		notesTab.setName(bundle.getString("Common.NotesTab.txt"));

		tabList.add(notesTab);

		WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(m_editableCatalog);
		eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));

		tabList.add(eaTab);
		return tabList;
	}

	/**
	 * The choice depends only on which object is held; the size argument is not consulted here.
	 */
	public Icon getIcon(int size){

		if (m_table != null){
			return bundle.getImageIcon("ContentElement.Table.image");
		}
		return bundle.getImageIcon("ContentElement.Catalog.image");
	}

	public NodeInterface getNode(){
		return m_node;
	}

	/**
	 * Returns the fully qualified ID of the held object, or null after a RemoteException has been
	 * handled.
	 */
	public java.lang.String getID(){

		try {
			if (m_table != null){
				return m_table.getFQID();
			}
			return m_catalog.getFQID();
		}
		catch (RemoteException exc){

			Workspace.handleRemoteException(exc);
		}
		return null;
	}

	public java.lang.String getName(){

		try {
			if (m_table != null){
				return m_table.getName();
			}
			return m_catalog.getName();
		}
		catch (RemoteException ex){

			Workspace.handleRemoteException(ex);
		}
		return null;
	}

	public java.lang.String getDescription(){

		try {
			if (m_table != null){
				return m_table.getDesc();
			}
			return m_catalog.getDesc();
		}
		catch (RemoteException ex){

			Workspace.handleRemoteException(ex);
		}
		return null;
	}

	public void setName(String name){

	}

	public void delete(){

	}

	public void persist(){

	}

	/**
	 * Takes only the first entry of the object's tree associations. An empty string comes back if
	 * that list is empty, if its first entry is not a Tree, or if an MdException or
	 * RemoteException occurs; those two are only logged.
	 */
	public String getFolder(){

		String path = "";
		try {

			AssociationList treeList = null;
			if (m_table != null){
				treeList = m_table.getTrees();
			}
			else {
				treeList = m_catalog.getTrees();
			}
			if (treeList.size() > 0){
				Object object = treeList.elementAt(0);

                if(object instanceof Tree){
					Tree oTree = (Tree) object;
					path = FolderUtil.getDisplayPathFromTree(oTree);
				}
			}
		}
		catch (MdException mde){
			Workspace.getDefaultLogger().error(mde.getLocalizedMessage());
		}
		catch (RemoteException re){
			Workspace.getDefaultLogger().error(re.getLocalizedMessage());
		}
		return path;
	}

	/**
	 * Reuses the editable copy unless it is null or its object store is null, in which case a new
	 * copy is made. So calling this before getPropertyTabs still yields an editable object, and
	 * the tabs built later replace it.
	 */
	public Root getMetadataObject(){

		try {

			if (m_table != null){
				if (m_editableTable == null ||
						m_editableTable.getObjectStore() == null){
					m_editableTable = (PhysicalTable)
								Server.createNewEditableObject(m_table);
				}
				return m_editableTable;
			}
			else {
				if (m_editableCatalog == null ||
						m_editableCatalog.getObjectStore() == null){
					m_editableCatalog = (SASCatalog)
								Server.createNewEditableObject(m_catalog);
				}
				return m_editableCatalog;
			}
		}
		catch (RemoteException ex){

			Workspace.handleRemoteException(ex);
		}
		return null;
	}
}
