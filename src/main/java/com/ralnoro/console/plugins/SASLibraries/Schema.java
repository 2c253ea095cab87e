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
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.wadmin.visuals.WANotesPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.DBSchema;
import com.ralnoro.workspace.mgmt.visuals.SchemaPropertyView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * The schema node is responsible for managing and rendering a schema node and its contents.
 *
 * @see     com.ralnoro.console.plugins.NodeInterface
 * @see     com.ralnoro.console.plugins.CustomViewInterface
 * @see     com.ralnoro.console.plugins.ElementInterface 
 */
public class Schema extends AbstractNode implements ElementInterface 
{
    protected NodeInterface   m_parentNode;
    protected DatabaseSchema  m_schema;
    protected Vector          m_contents;  
    protected Root            m_editableSchema; 
    protected GenericCustomTableView m_tableView;  
    protected static final String PREFERENCE_KEY = "DataLibraryManager.ContentCustomTable";
    
    protected final static WAdminResource bundle = new WAdminResource(Schema.class);
    
    /** 
    * Constructs a schema node.
    *
    * @param     node is the parent node.
    * @param     schema is the schema metadata object.
    */
    public Schema(NodeInterface node, DatabaseSchema schema)
    {
    	super(node.getPlugin());
        setParent(node);
        m_parentNode = node;
        m_schema  = schema;
        m_contents      = new Vector(1);
        // Registering with the console lets consoleChange save and drop the cached table view when
        // the console reports certain events.
        m_parentNode.getPlugin().getConsole().addConsoleListener(this);
    }
    
    /** 
    * @return True if the node is a leaf node on the left side of the console tree view. 
    */
	public boolean isLeaf() {return true;}
    
    /** 
    * @return True if the schema node may have children in the console tree view.
    * Always returns false.
    */
	public boolean getAllowsChildren() {return false;}
    
    /**
    * Refresh the node to get changes in metadata server.
    */
	public void refresh()
	{
		// Contents are cleared before reloading so repeated refreshes do not duplicate elements.
		// The open table is then refreshed with fresh column models and the new row count.
		m_contents.clear();
		_populateNode();
		if(m_tableView != null)
		{
		    CustomTableInterface table = (CustomTableInterface)m_tableView.getComponent();
	        CustomTableColumnInterface[] models = createdColumnModels();
            table.refresh(models,m_contents.size());
		}
	}	
    
	/**
	 * This protected method connects to the metadata server and gets the schema's tables,
	 * adding each one as a content element of this schema.
	 * 
	 */
	protected void _populateNode()  
    {
       	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       	
        try 
        {
            // This is a remote call to the metadata server. Any exception from here on is caught
            // below, so a failure leaves whatever elements were already added in place.
            List list = m_schema.getTables(); 
            List subList = null;
        	// Sorting is attempted only for a non-empty list. The sorted copy replaces the
        	// original only when it is non-null, so an empty schema keeps the list returned by the
        	// server.
        	if(list.size() > 0)
        	{
        		subList = SortUtil.sortAccending(list);	        	
        	}
        	
            if(subList != null)
               list = subList;
            PhysicalTable pt = null;
            for (int i = 0; i < list.size(); i++) 
            {
                pt = (PhysicalTable)list.get(i);                    
                // Elements are added in sorted order, which is the row order the table columns
                // read from m_contents.
                addElement(new ContentElement(this, pt));
            }
        } 
        catch (Exception e) 
        {
        	// The cursor is restored on failure as well, so an error never leaves the workspace
        	// showing the wait cursor.
        	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	if (e instanceof RemoteException)
        		Workspace.handleRemoteException((RemoteException)e);
        	else
        		Workspace.getDefaultLogger().error(e.toString());
        }
    
        // Turn cursor back to normal.
        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }	
    
    /**
     * Implement the ElementInterface
     * @return child elements under this schema
     */
	public List getElements()
	{
		return m_contents;
	}
    
	/**
	 * Add a child element
	 * @param child element object
	 */
    public void addElement(ContentElement child)
    {
    	m_contents.add(child);
    }
    
    /**
     * Delete a child element.
     * @param child element object
     */
    public void deleteElement(ContentElement child)
    {
    	m_contents.remove(child);
    }

   /** 
    * The context menu action is displayed when the right mouse button is clicked.
    */   
    public List getContextMenuActions() 
    {
        // The trailing null entry is passed to the caller along with the two actions.
        Vector vec = new Vector(1);
        vec.add(new DeleteSchemaAction(this));
        vec.add(new RenameAction(new Schema[]{this}));
        vec.add(null);
        return vec;
    }
    
  
   /** 
    * The tool bar action is displayed when the schema node is selected. 
    */
    public List getToolBarActions() 
    {
        Vector vec = new Vector(1);
        vec.add(new DeleteSchemaAction(this));
        return vec;
    }

   /** 
    * The list view menu action is invoked when the list view is constructed.
    */
    public TableModelInterface getListViewData() {return null;}
    
    /** 
     * Customview is invoked when you click on the schema's node in a tree view. 
     * If the table view is invoked the first time then we create a model for the 
     * table and set the appropriate column width for all the columns. Otherwise
     * we return a previously created table .
     */
    public CustomViewInterface getCustomView() 
    {
        // The view is built once and cached. consoleChange clears it, and the next call rebuilds
        // it.
        if(m_tableView != null)
        	return m_tableView;
        
        // If the library content nodes are not created yet, create the node first!  
    	if (m_contents.size() == 0)
    		refresh();
        CustomTableColumnInterface[] columns = null;
        
        columns = createdColumnModels();
        // Every schema node uses the same preference key, so saved column settings are shared by
        // all schema content tables.
        m_tableView = new GenericCustomTableView(this, columns, m_contents.size(), PREFERENCE_KEY);
    	((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        return m_tableView;
    }
    
    /**
     * Create custom table columns model for content addon of library.
     * @return custom table column model array
     */
    protected CustomTableColumnInterface[] createdColumnModels()
    {
    	CustomTableColumnInterface[] columns = new CustomTableColumnInterface[3];
        // All three columns hold the live m_contents vector rather than a snapshot, so they see
        // elements added or removed later.
        columns[0] = new ContentIconTableColumn(this,m_contents);
        columns[1] = new ContentNameTableColumn(this,m_contents);
        columns[2] = new ContentDescTableColumn(this,m_contents);
        return columns;
    }
    
    /** 
    * Define the tabs that appear on the properties page.
    *
    * @return tabs the tabs that appear on the properties page.
    */
    public List getPropertyTabs() 
    {
        try 
        {
            // Each call replaces m_editableSchema with a new editable copy, discarding any earlier
            // one. The property tabs all edit this one copy.
            m_editableSchema = (DatabaseSchema)Server.createNewEditableObject(m_schema);
            DBSchema dbSchema = new DBSchema(m_parentNode.getPlugin().getConsole().getDefaultRepository().getFQID(), (DatabaseSchema)m_editableSchema, 
            		(MdObjectStore)m_editableSchema.getObjectStore());
            ArrayList propertyPages = new ArrayList();
            WAGeneralPropertyTab generalPage = new WAGeneralPropertyTab(m_editableSchema);
            generalPage.setName(bundle.getString("Common.GeneralTab.txt"));
    		generalPage.setHelpProduct("saslibraries");	
    		generalPage.setHelpTopic("dbprop");
            propertyPages.add(generalPage);
            
            //Define Options tab from Admin tool: SchemaPropertyView since they share the options property
    		dbSchema.setParentComponent(MainConsole.getWorkspace());
    		SchemaPropertyView view = new SchemaPropertyView(dbSchema, 1);
    		view.setHelpTopic("dbprop");
            propertyPages.add(view);   
            
            WANotesPropertyTab notes = new WANotesPropertyTab(m_editableSchema);
            notes.setName(bundle.getString("Common.NotesTab.txt"));
            propertyPages.add(notes);
            
            WAExtAttrPropertyTab eaTab = new WAExtAttrPropertyTab(m_editableSchema);
            eaTab.setName(bundle.getString("Common.ExtAttrTab.txt"));
            propertyPages.add(eaTab);
            return propertyPages;
        } 
        catch (RemoteException ex) 
        {
            Workspace.handleRemoteException(ex);
            // On a remote failure the properties page receives an empty tab list instead of an
            // exception.
            return new ArrayList(0);
        }
    }
    
    /** 
    * Create a schema icon.
    *
    * @return the schema icon. 
    */
    public Icon getIcon(int direction) 
    {
        return bundle.getImageIcon("Common.SchemaIcon.16.image");
    }
    
  
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Implementing NodeInterface Methods.
    ///////////////////////////////////////////////////////////////////////////////////////
    /**
    * Return the parent node associated with this schema.
    * 
    * @return the parent Node of this schema node.
    */
    public NodeInterface getNode() 
    {
        return m_parentNode;
    }

   /**
    * Get the schema's id.
    *
    * @return the schema's object id.
    */
    public String getID() 
    {
	    try 
	    {
	        // Like getName and getDescription, this returns null after a remote failure has been
	        // handled, so callers must allow for null.
	        return m_schema.getFQID();
	    } 
	    catch (RemoteException exc) 
	    {
	    	Workspace.handleRemoteException(exc);
	        return null;
	    }
    }

   /**
    * Get the schema's name.
    *
    * @return the schema's name.
    */
    public String getName() 
    {
	    try 
	    {
	        return m_schema.getName();
	    } 
	    catch (RemoteException ex) 
	    {
	    	Workspace.handleRemoteException(ex);
	        return null;
	    }
    }
    
    /**
    * Get the schema's description.
    *
    * @return the schema's description.
    */
    public String getDescription() 
    {
	    try 
	    {
	        return m_schema.getDesc();
	    } 
	    catch (RemoteException ex) 
	    {
	    	Workspace.handleRemoteException(ex);
	        return null;
	    }
    }    

   /** 
    * This method is not implemented.
    */
    public void setName(String strName) {}
    
   /** 
    * This method is not implemented.
    */    
    public void delete() {}
    
   /** 
    * This method is not implemented.
    */
    public void persist() {}
    
   /** 
    * Returns the metadata object.
    */
    @Override
    public Root getMetadataObject() 
    {
        try 
        {
            // The editable copy is reused unless none exists yet or it no longer has an object
            // store, in which case a new one is made from m_schema.
            if(m_editableSchema == null || m_editableSchema.getObjectStore() == null)
            	m_editableSchema = Server.createNewEditableObject(m_schema);
            
             return m_editableSchema;
        } 
        catch (RemoteException ex) 
        {
        	Workspace.handleRemoteException(ex);
            return null;
        }
    }
    
	public void consoleChange(ConsoleChangeEvent event)
	{
		// For these event types, save the table settings and drop the cached table view.
		switch(event.getEventType())
		{
		  case 6:
		  case 9:
		  case 12:
			  // The settings are saved before the view is dropped so column layout survives the
			  // rebuild. Contents are kept, so the rebuild does not query the server again.
			  if(m_tableView != null)
			  {
				  CustomTableInterface table = (CustomTableInterface)m_tableView.getComponent();
			      table.saveSettings();
			      m_tableView = null;
			  }
			  break;
		  default:
			  break;
		}
	}
    
}
