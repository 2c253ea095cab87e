package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.SortUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.AssignLibraryView;
import com.ralnoro.workspace.mgmt.visuals.DBMSLibnamePropertyView;
import com.ralnoro.workspace.mgmt.visuals.FolderUtil;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.LibraryPropertyView;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * The Library class is used as a node and an element. It represents a SAS
 * library and its context menu contains actions specific to working with a SAS
 * library.
 */
public class Library extends AbstractNode implements ElementInterface
{
	/**
	 * The parent node.
	 */
	protected NodeInterface m_parentNode;
	
	/**
	 * The SAS library metadata object.
	 */
	protected SASLibrary m_library;

	/**
     * The library's contents tables.
     */
	protected Vector m_contents;
	
	/**
	 * The editable library.
	 */
    protected Root m_editableLibrary;
	
    /**
     * The custom view for the custom table.
     */
    protected GenericCustomTableView m_tableView;
    
    /**
     * The preference key for the custom table.
     */
    protected static final String PREFERENCE_KEY = "DataLibraryManager.ContentCustomTable";
    
	/**
	 * The resources bundle.
	 */
	protected static final WAdminResource bundle = new WAdminResource(Library.class);

	/**
	 * Creates a new Library.
	 *
	 * @param node the parent node.
	 * @param library the SAS library metadata object.
	 */
	public Library(NodeInterface node, SASLibrary library)
	{
		super(node.getPlugin());

		setParent(node);
		m_parentNode = node;
		m_library = library;
		m_contents = new Vector(1);
		// Registering here lets consoleChange save the table settings and drop the cached view for
		// the whole life of this node.
		node.getPlugin().getConsole().addConsoleListener(this);
	}

	/**
	 * Returns true to signify that this object is a leaf.
	 *
	 * @return true.
	 */
	public boolean isLeaf()
	{
		return true;
	}

	/**
	 * Returns false to signify that a library object cannot have any children.
	 *
	 * @return false.
	 */
	public boolean getAllowsChildren()
	{
		return false;
	}

	/**
	 * Refresh the custom table view for this library.
	 */
	public void refresh()
	{
	    // Contents are cleared first so reloading from metadata never duplicates entries; the open
	    // table then gets new column models sized to the new count.
	    m_contents.clear();
	    _populateNode();
	    
	    if (m_tableView != null)
	    {
			CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
	        CustomTableColumnInterface[] columnModels = createColumnModels();
	        customTable.refresh(columnModels, m_contents.size());
	    }
	}
	
	/**
     * Populate the SAS library with the tables.
     */
    protected void _populateNode()
    {        
    	// The wait cursor is reset both after normal completion and after any exception. An
    	// exception stops population, and the elements added up to that point stay.
    	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try
        { 
            // The library's own tables come first, then the tables of each DatabaseSchema among
            // the using packages; other using package types are ignored.
            List contentsList = m_library.getTables(true);
            List usingList = m_library.getUsingPackages(true);
            
            for (int counter = 0; counter < usingList.size(); counter++)
            {
                Object using = usingList.get(counter);
                if (using instanceof DatabaseSchema)
                {
                	DatabaseSchema s = (DatabaseSchema) using;
                	contentsList.addAll(s.getTables(true));
                }
            }            
            
            List sortedList = null;

            //Call the SortUtil class to sort the list in ascending order.
            if (contentsList.size() > 0) {
            	sortedList = SortUtil.sortAccending( contentsList );
            }
            if (sortedList != null) {
            	contentsList = sortedList;
            }
            
            for (int counter = 0; counter < contentsList.size(); counter++)
            {
            	Object content = contentsList.get(counter);
            	// Every entry is cast to PhysicalTable; a failing cast ends population through the
            	// catch below.
            	addElement(new ContentElement(this, (PhysicalTable) content));
            }
            
            contentsList.clear();
            
            contentsList = m_library.getSASCatalogs(true);
            
            for (int counter = 0; counter < contentsList.size(); counter++)
            {
            	Object content = contentsList.get(counter);
            	addElement(new ContentElement(this, (SASCatalog) content));
            }
        }
        catch (Exception e)
        {
        	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	if (e instanceof RemoteException)
        	{
        		Workspace.handleRemoteException((RemoteException) e);
        	}
        	else
        	{
        		Workspace.getDefaultLogger().error(e.toString());
        	}
        }
        
        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
	
	/**
	 * Gets all children (elements) of this node.
	 *
	 * @return the list of children.
	 */
	public List getElements()
	{
		return m_contents;
	}

	/**
	 * Add a new content element to this library.
	 */
	public void addElement(ContentElement element)
	{
		m_contents.add(element);
	}

	/**
	 * Remove the specified content element from this library.
	 */
	public void deleteElement(ContentElement element)
	{
		m_contents.remove(element);
	}
	
	/**
	 * Returns a list of the actions that apply to this node. The given
	 * <strong>null</strong> element in the list is a separator between actions.
	 *
	 * @return the list of actions.
	 */
	public List getContextMenuActions()
	{
		Vector actions = new Vector();
		String platform = System.getProperty("os.name");
		// The Designer action is offered only when os.name starts with "Win" or equals "Linux",
		// ignoring case.
		if (platform.startsWith("Win") || platform.equalsIgnoreCase("Linux"))
		{
			actions.add(new DesignerAction(this));
		}
		actions.add(new DisplayLibnameAction(m_library, m_parentNode.getPlugin().getConsole()));
		// Edit Assignments gets the editable copy from getMetadataObject, while Display Libname
		// gets the original m_library.
		actions.add(new EditAssignmentsAction((SASLibrary) getMetadataObject(),
				m_parentNode.getPlugin().getConsole()));
		// Null entries are the menu separators: one after the library actions, one after Rename.
		actions.add(null);
		actions.add(new DeleteAction(this));
		// RenameAction takes an array; this node is its only entry.
		Library[] library = new Library[1];
		library[0] = this;
		actions.add(new RenameAction(library));
		actions.add(null);

		return actions;
	}

	/**
	 * Returns a list of the actions that apply to this node.
	 *
	 * @return the list of actions.
	 */
	public List getToolBarActions()
	{
		Vector actions = new Vector();
		actions.add(new DeleteAction(this));

		return actions;
	}

	/**
	 * This object is not a container for elements in list view, therefore no
	 * list view data is provided.
	 *
	 * @return null.
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}

	/**
     * Return the custom view for this library containing the library's contents.
     *
     * @return the custom table view.
     */
	public CustomViewInterface getCustomView()
	{
	    // The view is built once and cached until consoleChange drops it. Contents load only when
	    // empty, so a library with no contents is reloaded each time the view is built.
	    if (m_tableView != null)
	    {
	        return m_tableView;
	    }
	    
	    if (m_contents.size() == 0)
	    {
	        refresh();
	    }
	        
	    setCustomTableView();
	    return m_tableView;
	}
	
	/**
     * Initialize the GenericCustomTableView with this library's contents, columns in the table and the 
     * persisting preference key.
     */
    protected void setCustomTableView()
    {
    	CustomTableColumnInterface[] columnModels = createColumnModels();
        // Every library uses the same preference key, and the row count is the current number of
        // contents.
        m_tableView = new GenericCustomTableView(this, columnModels, m_contents.size(), PREFERENCE_KEY);
        ((CustomTableInterface) m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Creates the icon, name, description and folder columns of the contents table.
     */
    protected CustomTableColumnInterface[] createColumnModels()
    {
        // Column order is icon, name, description, folder. All columns share m_contents, so they
        // see what refresh puts into it.
        CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[4];
        columnModels[0] = new ContentIconTableColumn(this, m_contents);
        columnModels[1] = new ContentNameTableColumn(this, m_contents);
        columnModels[2] = new ContentDescTableColumn(this, m_contents);
        columnModels[3] = new ContentFolderTableColumn(this, m_contents);
        return columnModels;
    }
    
	/**
     * Returns the property tabs for the library object: General, Assignments, Options,
     * the libname tab for DBMS libraries, Notes and Extended Attributes.
     */
    public List getPropertyTabs()
    {
    	try 
        {
    		// The tabs edit a fresh editable copy. It also replaces m_editableLibrary, so
    		// getMetadataObject returns the same copy the tabs change.
    		SASLibrary library = (SASLibrary)Server.createNewEditableObject( m_library );
    		m_editableLibrary = library;
            com.ralnoro.workspace.mgmt.visuals.Library lib = new com.ralnoro.workspace.mgmt.visuals.Library(m_parentNode.getPlugin().getConsole().getDefaultRepository().getFQID(),
                  (SASLibrary)m_editableLibrary,
                                   (MdObjectStore)m_editableLibrary.getObjectStore() );                       
            
            ArrayList list = new ArrayList();   
            GeneralPropertyView generalView = new GeneralPropertyView(lib, 1);
            generalView.setHelpProduct("saslibraries");
            generalView.setHelpTopic("general_tab");
            list.add( generalView );
            AssignLibraryView assignTab = new AssignLibraryView(lib, 1);
            assignTab.setHelpTopic("assign_tab");
            list.add( assignTab );
                 
            lib.setParentComponent(MainConsole.getWorkspace());
            LibraryPropertyView optionsTab = new LibraryPropertyView(lib, 1);
            list.add( optionsTab );  
            
            DBMSLibnamePropertyView libnameTab;             
            // Only DBMS libraries get a libname tab: engines starting with "REMOTE" get the share
            // server tab name, and any other engine except SASIOIME (ignoring case) gets the
            // standard name. SASIOIME gets none.
            if (((SASLibrary)lib.getDeployedDataPackage()).getIsDBMSLibname() == 1)
            {
	            if (((SASLibrary)lib.getDeployedDataPackage()).getEngine().startsWith("REMOTE")){
	            	libnameTab = new DBMSLibnamePropertyView(lib, 1);
	            	libnameTab.setName(bundle.getString("Library.ShareServerTabName.txt"));
	            	list.add(libnameTab);
	            }
	            else if ( !((SASLibrary)lib.getDeployedDataPackage()).getEngine().equalsIgnoreCase("SASIOIME")) {
	            	libnameTab = new DBMSLibnamePropertyView(lib, 1);
	            	libnameTab.setName(bundle.getString("Library.TabName.txt"));
	            	list.add(libnameTab);
	            }
            }
            
           
            // Add the notes tab
            JOMANotesTab notesTab = new JOMANotesTab(library);
            notesTab.setName(bundle.getString("Common.NotesTab.txt"));
            list.add(notesTab);
            
            // Add the extended attribute tab
            WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(library);
            eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));
            list.add(eaTab);
            
            return list;
		}
		catch (RemoteException ex)
		{
            Workspace.handleRemoteException(ex);
		}
		
		// After a remote failure no tabs are shown; the empty list has capacity 0.
		return new ArrayList(0);
    }
	
	/**
	 * Returns the icon for this element.
	 *
	 * @param i ignore.
	 */
	public Icon getIcon(int i)
	{
		return bundle.getImageIcon("Common.LibraryIcon.16.image");
	}

	/**
	 * Returns the parent node of this node.
	 *
	 * @return the parent node.
	 */
	public NodeInterface getNode()
	{
		return m_parentNode;
	}

	/**
	 * Returns the SAS library ID.
	 *
	 * @return the library ID.
	 */
	public String getID()
	{
	    try {
            return m_library.getFQID();
        }
	    catch (RemoteException exc)
        {
	        Workspace.handleRemoteException(exc);
        }
		// Like getName, getDescription and getEngine, this returns null when the remote call
		// fails, after the exception is handled.
		return null;
	}

	/**
	 * Returns the name of the SAS library.
	 *
	 * @return the name of the library.
	 */
	public String getName()
	{
		try
		{
			return m_library.getName();
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException(ex);
		}

		return null;
	}

	/**
	 * Returns the description of the SAS library.
	 *
	 * @return the description of the library.
	 */
	public String getDescription()
	{
		try
		{
			return m_library.getDesc();
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException(ex);
		}

		return null;
	}

	/**
     * Returns the engine used to access a SAS library
     * @return the engine name
     */
	public String getEngine()
	{
		try
		{
			return m_library.getEngine();
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException(ex);
		}
		return null;
	}
	
	/**
     * Returns the SAS Library folder name 
     * 
     * @return the path name of a library
     */
	public String getFolder()
	{
        // Only the first tree is used. The result stays "" when there are no trees, when the first
        // entry is not a Tree, or when the lookup fails.
        String path = "";
        
    	try
        {
        	AssociationList treeList = m_library.getTrees();
            if(treeList.size() > 0)
            {
            	Object object = treeList.elementAt(0);
            	if (object instanceof Tree)
            	{
            		Tree oTree = (Tree)object;        
                    path = FolderUtil.getDisplayPathFromTree(oTree);
            	}
            } 
        }
    	catch (MdException mde) 
     	{
    		Workspace.getDefaultLogger().error(mde.getLocalizedMessage());
     	}
    	catch(RemoteException re) 
    	{
    		Workspace.getDefaultLogger().error(re.getLocalizedMessage());  		
    	}
        
        return path;
	}
	
	/**
	 * Does nothing; required by the interface.
	 */
	public void setName(String strName)
	{
	}

	/**
	 * Does nothing; required by the interface.
	 */
	public void delete()
	{
	}    
	
	/**
	 * Does nothing; required by the interface.
	 */
	public void persist()
	{
	}
	
	/**
	 * Returns the metadata object associated with this element which is the
	 * library.
	 *
	 * @return the library.
	 */
	public Root getMetadataObject()
	{
	    try {
	        // One editable copy is reused until it has lost its object store; then a new one is
	        // made from m_library. Returns null when that fails.
	        if(m_editableLibrary == null || m_editableLibrary.getObjectStore() == null)
            {
                m_editableLibrary = Server.createNewEditableObject(m_library);
            }
            return m_editableLibrary;
        }
        catch(RemoteException re) 
        {
            Workspace.handleRemoteException(re);
        }
        
        return null; 
	}
	
	/**
	 * Saves the table settings and drops the custom table view on the handled console events.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
	    switch (event.getEventType())
	    {
	    	// For event types 6, 9 and 12 the table settings are saved and the cached view is
	    	// dropped, so the next getCustomView builds a new one.
	    	case 6:
			case 9:
			case 12:
				if (m_tableView != null)
				{
					// Save the settings to md folder.
					((CustomTableInterface) m_tableView.getComponent()).saveSettings();
					m_tableView = null;
				}
				break;
	    	default:
	    		break;
	    }
	}
}
