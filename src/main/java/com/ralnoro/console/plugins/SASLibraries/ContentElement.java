/*
 * Presents either a physical table or a catalog as a console element, depending on which
 * constructor was used. Every method branches on whether m_table is non-null and otherwise works
 * on the catalog. getPropertyTabs makes a fresh editable copy on each call and binds all tabs to
 * it. A table gets general, columns, index, keys, physical storage, notes, extended attribute and
 * advanced tabs, while a catalog gets only general, notes and extended attribute tabs.
 * getMetadataObject hands back that editable copy, building one when needed, while name, ID,
 * description and folder are read from the original; rename, delete and persist do nothing.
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

public class ContentElement implements ElementInterface
{
    /**
     * Node that owns this element, returned by getNode and passed to the table columns tab.
     */
    protected NodeInterface m_node;
    /**
     * Original table; when it is non-null, every method uses the table branch.
     */
    protected PhysicalTable m_table;
    /**
     * Editable copy of m_table shared by the property tabs and returned by getMetadataObject;
     * replaced on every getPropertyTabs call.
     */
    protected PhysicalTable m_editableTable;
    /**
     * Original catalog, used only when m_table is null.
     */
    protected SASCatalog m_catalog;
    /**
     * Editable copy of m_catalog, handled in the same way as m_editableTable.
     */
    protected SASCatalog m_editableCatalog;
    protected static final WAdminResource bundle = 
            new WAdminResource(ContentElement.class);
    
    /**
     * Table constructor; the catalog stays null, so every method follows the table branch.
     */
    public ContentElement(NodeInterface node, PhysicalTable table)
    {
        m_node = node;
        m_table = table;
        m_catalog = null;
    }

    /**
     * Catalog constructor; the table stays null, so every method falls through to the catalog
     * code.
     */
    public ContentElement(NodeInterface node, SASCatalog catalog)
    {
        m_node = node;
        m_table = null;
        m_catalog = catalog;
    }
    
    public List getPropertyTabs()
    {
        List tabList = new Vector(1);
        
        if (m_table != null)
         {
             // A new editable copy is made on each call and replaces the previous one, so
             // getMetadataObject afterwards returns the object these tabs edit.
             this.m_editableTable = (PhysicalTable)Server.createNewEditableObject(this.m_table);
             // The same ColumnsTableModel2 instance is passed to both the index tab and the keys
             // tab.
             ColumnsTableModel2 columnModel = new ColumnsTableModel2();
             // Setup the general tab
             WAGeneralPropertyTab generalTab = new WAGeneralPropertyTab(this.m_editableTable,"",false, false, true, true);
             generalTab.setName(bundle.getString("Common.GeneralTab.txt"));
             // The folder filter is set from the original table rather than from the copy.
             FolderUtil.setPanelLocationRepositoryFilter(generalTab.getGeneralPanel(), m_table);
             tabList.add(generalTab);
     
             // Setup table columns tab
             TableColumnsPropertyTab tableColumnsTab = new TableColumnsPropertyTab(m_editableTable, m_node);
             tableColumnsTab.setName(bundle.getString("Common.TableColumnsTab.txt"));
             tabList.add(tableColumnsTab);
     
             // Index tab
             WATableIndexPropertyTab tableIndexTab = new WATableIndexPropertyTab(this.m_editableTable, columnModel);
             tableIndexTab.setHelpProduct("shared");
             tableIndexTab.setName(bundle.getString("Common.TableIndexTab.txt"));
             tabList.add(tableIndexTab);
     
             // Add keys tab
             TableKeysPropertyTab keysTab = new TableKeysPropertyTab(this.m_editableTable, columnModel);
             keysTab.setHelpProduct("shared");
             keysTab.setName(bundle.getString("Common.TableKeysTab.txt"));
             tabList.add(keysTab);
             
             // Add physical storage
             WAPhysicalStorageTab physicalStorTab = new WAPhysicalStorageTab(this.m_editableTable);
             physicalStorTab.setHelpProduct("shared");
             physicalStorTab.setName(bundle.getString("Common.PhysicalStorTab.txt"));
             tabList.add(physicalStorTab);
     
             // Setup the notes tab
             JOMANotesTab notesTab = new JOMANotesTab(this.m_editableTable);
             notesTab.setName(bundle.getString("Common.NotesTab.txt"));
             tabList.add(notesTab);
     
             // Add the extended attribute
             WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(this.m_editableTable);
             eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));
             tabList.add(eaTab);
     
           
             // Add advanced properties
             WsGenericGeneralPropertyTab advancedTab = new WsGenericGeneralPropertyTab(this.m_editableTable);
             advancedTab.setName(bundle.getString("Common.AdvancedTab.txt"));
             tabList.add(advancedTab);
     
             // Returning here means the catalog code below runs only when m_table is null.
             return tabList;
         }
        // Dealing with a Catalog
		this.m_editableCatalog = (SASCatalog) Server
				.createNewEditableObject(this.m_catalog);
		// Setup the general tab
		  WAGeneralPropertyTab generalTab = new WAGeneralPropertyTab(this.m_editableCatalog);
		generalTab.setName(bundle.getString("Common.GeneralTab.txt"));
		FolderUtil.setPanelLocationRepositoryFilter(
		     generalTab.getGeneralPanel(), m_catalog);
		tabList.add(generalTab);

		// Setup the notes tab
	    JOMANotesTab notesTab = new JOMANotesTab(this.m_editableCatalog);
		notesTab.setName(bundle.getString("Common.NotesTab.txt"));
		tabList.add(notesTab);

		// Add the extended attribute
		WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(this.m_editableCatalog);
		eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));
		tabList.add(eaTab);

		return tabList;

    }

    public Icon getIcon(int size)
    {
        // Chooses the icon by the object type; the size argument is not used.
        if (this.m_table != null) {
            return bundle.getImageIcon("ContentElement.Table.image");
        }
        return bundle.getImageIcon("ContentElement.Catalog.image");
    }
        
    public NodeInterface getNode()
    {
        return m_node;
    }
    
    /**
     * Returns the original object's fully qualified ID; on a remote failure the handler is called
     * and null is returned.
     */
    public String getID()
    {
        try
        {
            if (m_table != null)
                return m_table.getFQID();
            return m_catalog.getFQID();
        }
        catch (RemoteException exc)
        {
            Workspace.handleRemoteException(exc);
            return null;
        }
    }
    
    public String getName()
    {
        try
        {
            if (m_table != null)
                return m_table.getName();
            return m_catalog.getName();
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return null;
        }    
    }

    /**
     * Same pattern as getID and getName: the original object's description, or null after a remote
     * failure.
     */
    public String getDescription()
    {
        try
        {
            if (m_table != null)
                return m_table.getDesc();
            return m_catalog.getDesc();
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return null;
        }    
    }

    /**
     * Renaming, deleting and persisting are not supported from this element, so these calls have
     * no effect.
     */
    public void setName(String name)
    {
        // do nothing
    }
    
    public void delete()
    {
        // do nothing
    }
    
    public void persist()
    {
        // do nothing
    }

    /**
     * @return  Returns the folder location or "" if it has none
     */
    public String getFolder()
    {
        String path = ""; //$NON-NLS-1$

        try
        {
            // Only the first tree association is used. The result stays "" if the list is empty or
            // its first entry is not a Tree, and metadata or remote errors are logged while "" is
            // still returned.
            AssociationList treeList = null;
            if (m_table != null)
                treeList = m_table.getTrees();
            else
                treeList = m_catalog.getTrees();
            
            if (treeList.size() > 0)
            {
                Object object = treeList.elementAt(0);
                if (object instanceof Tree)
                {
                    Tree oTree = (Tree) object;
                    path = FolderUtil.getDisplayPathFromTree(oTree);
                }
            }
        }
        catch (MdException mde)
        {
            Workspace.getDefaultLogger().error( mde.getLocalizedMessage() );
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error( re.getLocalizedMessage() );
        }
        return path;
    } 
    
    public Root getMetadataObject() {
      try {
        if (this.m_table != null) {
          // The copy is rebuilt when it was never created or when its getObjectStore() returns
          // null, so callers always get a copy attached to a store.
          if ((this.m_editableTable == null) || 
            (this.m_editableTable.getObjectStore() == null)) {
            this.m_editableTable = 
              ((PhysicalTable)Server.createNewEditableObject(
            		  this.m_table));
          }
          return this.m_editableTable;
        }
        if ((this.m_editableCatalog == null) || 
          (this.m_editableCatalog.getObjectStore() == null)) {
          this.m_editableCatalog = 
            ((SASCatalog)Server.createNewEditableObject(
            		this.m_catalog));
        }
        return this.m_editableCatalog;
      }
      catch (RemoteException ex) {
        // On a remote failure the handler is invoked and null is returned instead of a copy.
        Workspace.handleRemoteException(ex);
        return null;
      }
    }
}
