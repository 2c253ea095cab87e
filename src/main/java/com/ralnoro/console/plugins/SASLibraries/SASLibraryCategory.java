/*
 * Keeps a tree node that lists the SAS libraries of the console's default repository, and mirrors
 * metadata changes into the tree and into a table view that is built on first request. refresh
 * loads the libraries through _populateNode, which fills a fresh object store, sorts the results
 * and wraps each one in a Library child. Loading happens on expansion, on the first request for
 * the table view, or on a console event. After the first load the node listens to the metadata
 * factory, and the created, deleted and modified callbacks update m_libraries, the content
 * elements of each library and the table rows in place, then report the affected libraries through
 * firePluginChange. Console events can drop the table view, clear the children and stop the
 * factory listening, and dispose undoes every registration.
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
import com.ralnoro.console.utils.FolderUtil;
import com.ralnoro.console.utils.SortUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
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
 * Acts at once as the tree node, the source of its table view and the metadata factory listener.
 * The console registration in the constructor and the factory registration in _populateNode are
 * both undone in dispose.
 */
public class SASLibraryCategory extends AbstractNode implements ElementInterface, MdFactoryListener {

    /**
     * Loaded Library children in display order. The tree methods and the table columns read this
     * vector, and the factory callbacks use a library's position here as its table row index.
     */
    protected Vector m_libraries;
    protected ConsoleInterface m_console;
    /**
     * Holds the metadata objects fetched for this node. It is null until the first load, is
     * replaced on every load, and the callbacks look objects up in it by ID.
     */
    protected MdObjectStore m_objectStore;
    protected Icon m_icon;
    /**
     * Built on demand by getCustomView and set back to null by some console events. Callers that
     * need it while it is null get a new one, and possibly a load, through getCustomView.
     */
    protected GenericCustomTableView m_tableView;
    // PREFERENCE_KEY contains the user preferences for the column widths for the library table
    private boolean m_bListeningToFactory = false;
    protected static final String PREFERENCE_KEY = "DataLibraryManager.LibraryCustomTable";
    protected static WAdminResource bundle = new WAdminResource(SASLibraryCategory.class);
    /**
     * Templates are passed as the options of getMetadataObjectsSubset, one per fetched type. The
     * PhysicalTable template also lists DatabaseSchema UsedByPackages, which MdObjectsCreated
     * reads when a table's package is a DatabaseSchema.
     */
    protected static final String SASLIBRARY_TEMPLATE =
    "<TEMPLATES>" +
        "<SASLibrary>" +
            "<Trees/>" +
        "</SASLibrary>" +
    "</TEMPLATES>";
    protected static final String PHYSICALTABLE_TEMPLATE =
    "<TEMPLATES>" +
        "<PhysicalTable>" +
            "<Trees/>" +
            "<TablePackage/>" +
        "</PhysicalTable>" +
        "<DatabaseSchema>" +
            "<UsedByPackages/>" +
        "</DatabaseSchema>" +
    "</TEMPLATES>";
    protected static final String SASCATALOG_TEMPLATE =
    "<TEMPLATES>" +
        "<SASCatalog>" +
            "<Trees/>" +
            "<Libraries/>" +
        "</SASCatalog>" +
    "</TEMPLATES>";

    /**
     * Used only to fetch a modified Tree, whose members are then walked by
     * FolderUtil.getMembersRecursive.
     */
    protected static final String TREE_TEMPLATE =
    "<TEMPLATES>" +
        "<Tree>" +
            "<Members/>" +
        "</Tree>" +
    "</TEMPLATES>";
    // IDs of newly created objects are kept here so that the attribute change events
    // that immediately follow their creation are swallowed.
    protected static ArrayList m_createdItemsList = new ArrayList(0);


    /**
     * Registers as a console listener straight away, so consoleChange can run before any load. The
     * library list stays empty until refresh is called.
     */
    public SASLibraryCategory(PluginNavigationInterface plugin, NodeInterface parent) {
        super(plugin, bundle.getString("SASLibraryCategory.Name.txt"));
        setParent(parent);
        m_console = m_plugin.getConsole();
        m_console.addConsoleListener(this);
        m_libraries = new Vector(1);
        setIcon(bundle.getImageIcon("Common.Folder.Icon.image"));
    }

    /**
     * Returns a description of this object.  The description text can be
     * used when showing an object on a properties page.
     *
     * @return The description of this object.
     */
    public String getDescription() {
        return bundle.getString("SASLibraryCategory.Desc.txt");
    }


    /**
     * Determines whether or not this object should display Metacomponent properties.
     * <p>
     * Note:  This should be false (default) unless this object is from the Metacomponent
     * namespace.
     *
     * @return True if this object should have Metacomponent properties (default = false).
     */
    public Boolean displaysSASMCProperties() {
        return Boolean.FALSE;
    }

    /**
     * Returns whether or not this node is a leaf node.
     *
     * @return True if the node is a leaf node.
     */
    @Override
    public boolean isLeaf() {
      // Depends only on the loaded list, so the node reads as a leaf until a load has added
      // libraries.
      if (m_libraries.size() > 0)
          return false;
      else
          return true;
    }

    /**
     * The size argument is ignored, and the folder icon set in the constructor is returned for
     * every size.
     */
    public Icon getIcon(int size) {
        return m_icon;
    }

    public void setIcon(Icon icon) {
        m_icon = icon;
    }

    @Override
    public CustomViewInterface getCustomView() {
      // The view is built once and reused until a console event clears m_tableView.
      if(m_tableView != null)
         return m_tableView;

      // An empty list triggers a load first, so the table is created with the real row count. With
      // no default repository the load is skipped and the table starts with zero rows.
      if(m_libraries.size() == 0)
         refresh();

      CustomTableColumnInterface[] columnModels = createColumnModels();

      m_tableView = new GenericCustomTableView(this, columnModels,
                                               m_libraries.size(), PREFERENCE_KEY);

      CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();
      // Auto resize is turned off, so columns keep their own widths instead of being stretched to
      // the table's width.
      customTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      return m_tableView;
    }

    protected CustomTableColumnInterface[] createColumnModels() {
      // The column order here fixes the order of row values that MdObjectsCreated inserts: icon,
      // name, engine, description, folder. Every column is given the same m_libraries vector.
      CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[5];
      columnModels[0] = new LibraryIconTableColumn(this, m_libraries);
      columnModels[1] = new LibraryNameTableColumn(this, m_libraries);
      columnModels[2] = new LibraryEngineTableColumn(this, m_libraries);
      columnModels[3] = new LibraryDescTableColumn(this, m_libraries);
      columnModels[4] = new LibraryFolderTableColumn(this, m_libraries);

      return columnModels;
    }

    public TableModelInterface getListViewData() {
        return null;
    }


    public Vector getLibraries() {
        // Returns the vector itself, so a caller that changes it changes this node's children.
        return m_libraries;
    }

    /**
     * This replaces the object store, disposing the previous one, so objects from an earlier load
     * should not be used afterwards. The libraries are expected to be cleared already, as refresh
     * does. The cursor is reset on both the success and the exception paths. Any exception is
     * logged and ends the load with whatever libraries were added so far.
     */
    protected void _populateNode() {
        // add libraries
    	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // The callbacks pass a different flag value when they fetch single objects by ID.
            int flags = 268;
            if(m_objectStore!=null)
                m_objectStore.dispose();
            m_objectStore = Workspace.getMdFactory().createObjectStore();
        
            // Fetches every SASLibrary of the default repository into the new store in one call.
            List sasLibraryList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
               m_objectStore,
               getPlugin().getConsole().getDefaultRepository().getFQID(),
               "SASLibrary",
               flags,
               SASLIBRARY_TEMPLATE);
        
            List sortedList = null;
            // Sorting is skipped for an empty list, and a null result from SortUtil leaves the
            // fetched order in place.
            if(sasLibraryList.size()>0){
                sortedList = SortUtil.sortAccending(sasLibraryList);
            }
            if(sortedList!=null){sasLibraryList = sortedList;}
        
            // Each library becomes a Library child appended in sorted order, so its index in
            // m_libraries is its display position.
            for(int i=0;i<sasLibraryList.size();i++)
            {
                addLibrary((SASLibrary)sasLibraryList.get(i));
            }
            
            // Registration happens once, after the first successful fetch, and not again on later
            // reloads. If it throws, the flag stays false and the next load tries again. The four
            // types listed are the ones the factory callbacks handle.
            if(!m_bListeningToFactory)
            {
               try
               {
                  String[] aryTypes = {"SASLibrary", "PhysicalTable", "SASCatalog", "Tree"};
                  
                  Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);
                  m_bListeningToFactory = true;
               }
               catch(RemoteException exc)
               {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
               }
            }
        }
        catch(Exception e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
            MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public Library addLibrary(SASLibrary library) {
        // Appends without a duplicate check, so calling it twice with one SASLibrary gives two
        // children.
        Library newlibrary = new Library(this, library);
        m_libraries.add(newlibrary);
        return newlibrary;
    }

    public void deleteLibrary(Library library) {
        // Each Library is registered as a console listener of its own, and unregistering it here
        // keeps a removed child from receiving console events.
        getPlugin().getConsole().removeConsoleListener(library);
        m_libraries.remove(library);
    }

    // ------------------------- TreeNode Interface -------------------------

    @Override
    public Enumeration children() {
        // Enumerates the loaded list directly. Unlike getChildCount, it does not check for a
        // default repository.
        return m_libraries.elements();
    }

    @Override
    public int getChildCount() {
        // With no default repository the node reports no children, even while m_libraries still
        // holds entries. consoleChange relies on this count to choose which children to report.
        if(m_console.getDefaultRepository() == null)
            return 0;
        else
            return m_libraries.size();
    }

    @Override
    public TreeNode getChildAt(int index) {
        return (TreeNode)m_libraries.get(index);
    }

    @Override
    public int getIndex(TreeNode treeNode) {
        // Gives -1 for a node that is not among the loaded libraries.
        return m_libraries.indexOf(treeNode);
    }

    // ------------------------- Plugin Interface -------------------------

    public List getContextMenuActions() {
        try {
            Vector actions = new Vector(1);
            // The new-library action is offered only when a default repository is set, and it is
            // bound to that repository's FQID as it is when the menu is built.
            if(m_console.getDefaultRepository()!=null){
                actions.add(new NewLibraryAction(this, getPlugin().getConsole().getDefaultRepository().getFQID()));
            }
            return actions;
        } catch (RemoteException ex) {
            // A remote failure goes to the workspace handler and an empty action list is returned,
            // so the menu can still be built.
            Workspace.handleRemoteException(ex);
            return new Vector(0);
        }
    }


    public List getToolBarActions() {
        // The toolbar shows the same actions, built afresh on each call.
        return getContextMenuActions();
    }

    public String getStatusLineText() {
        return null;
    }

    public void refresh() {
       // Clearing first means a skipped or failed load leaves the node empty rather than stale.
       deleteAllLibraries();
       // only populate when a default repository is set
       if(m_console.getDefaultRepository()!=null)
         _populateNode();

       // An existing table is given new column models over the reloaded list, together with the
       // new row count.
       if (m_tableView != null)
       {
          CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();

          CustomTableColumnInterface[] columnModels = createColumnModels();

          customTable.refresh(columnModels, m_libraries.size());
       }
    }
        
    public void consoleChange(ConsoleChangeEvent event) {
        // reload the libraries and notify console to redraw node
        if (event.getEventType() == 0) {

            // Preserve the original children
            List tempList = new Vector(1);
            // The children are copied before refresh clears them, because refresh removes every
            // entry from m_libraries.
            tempList.addAll(m_libraries);
          
            refresh();
            
            // If we have children already, make sure they get refreshed.  Otherwise, render the
            // original children.
            Vector childList = new Vector(1);
            // If the reload produced visible children, each is reported at its new index. If none
            // are visible, for example with no default repository, the copied children are
            // reported at their old indices: three old libraries a, b, c give the pairs (0,a),
            // (1,b), (2,c).
            if(getChildCount() > 0) 
            {
               for(int i=0; i<getChildCount(); i++)
               {
                  IntObjPair childPair = new IntObjPair(i, getChildAt(i));
                  childList.add(childPair);
               }
            }
            else
            {
               for(int i=0; i<tempList.size(); i++)
               {
                  IntObjPair childPair = new IntObjPair(i, tempList.get(i));
                  childList.add(childPair);
               }
            }
            
            // Nothing is fired when both the new and the old child lists are empty.
            if(childList.size() > 0)
               m_plugin.firePluginChange(3,
                   this, childList);
        }
        // For these event types the table's settings are saved before the view is dropped, and the
        // children are cleared without a reload. A later getCustomView or expansion rebuilds both.
        if(event.getEventType() == 12 ||
           event.getEventType() == 6 ||
           event.getEventType() == 9)
        {
            if (m_tableView != null)
            {
               ((CustomTableInterface)m_tableView.getComponent()).saveSettings();
                m_tableView = null;
            }

            deleteAllLibraries();
        }

        // Only two of the three types also stop the factory listening. A failed unregister is
        // logged and the listening flag keeps its value.
        if(event.getEventType() == 12 ||
          event.getEventType() == 9)
        {
            try
            {
                removeFactoryListener();
            }
            catch(RemoteException exc)
            {
               Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
        }
    }

    protected void deleteAllLibraries() {
       // Walks from the end so each removal does not shift the entries still to be visited. With
       // three libraries it removes index 2, then 1, then 0.
       for(int i=m_libraries.size();i>0;i--)
        {
            Library lib = (Library)m_libraries.get(i-1);
            deleteLibrary(lib);
        }
    }

    // ------------------------- SASLibraryCategory Interface -------------------------

    public MdObjectStore getObjectStore() {
        return m_objectStore;
    }

    public void setObjectStore(MdObjectStore store) {
        // Does not dispose the store it replaces. dispose does that step itself before it sets
        // null.
        m_objectStore = store;
    }

    /**
     * Overload that takes a Library. MdObjectsCreated uses it to find the position of a library it
     * has just added.
     */
    public int getIndex(Library library) {
        return m_libraries.indexOf(library);
    }

    // ------------------------- SASLibraryCategory Implementaion -------------------------

    @Override
    public NodeInterface getNode() {
        // The parent set in the constructor is returned as this element's node.
        return (NodeInterface)getParent();
    }

    /**
     * Delete is not allowed for this node.
     */
    public void delete() {
    }

    /**
     * Persist is not allowed for this node.
     */
    public void persist() {
    }

    /**
     * Loading depends on the list being empty, not on a first-expansion flag, so a node left empty
     * by a skipped or failed load tries again on each expansion.
     */
    public void willExpand(TreeExpansionEvent event)
                                           throws ExpandVetoException {
        // load the libraries when the node is expanded for the first time
        if (m_libraries.size() == 0)
            refresh();
    }

    /**
     * Handles created objects for the registered types. Each ID is fetched into this node's store
     * if it is missing there, then handled by type. A new library from the default repository is
     * appended and inserted into the table. A new table or catalog is added as a content element
     * to the loaded library it belongs to. Only new libraries are reported, through
     * firePluginChange with the value 1.
     */
    public void MdObjectsCreated(MdFactoryEvent evt) throws RemoteException
    {
       
       Map mapObject = evt.getObjectMap();
       String strID, strType;
       // A null map ends the call before any ID is recorded.
       if(mapObject == null)
           return;

       List childList = new Vector();
       Object[] aryID = mapObject.keySet().toArray();
       
       for(int index = 0; index < aryID.length; index++)
       {
           strID = (String)aryID[index];
           strType = (String)mapObject.get(strID);
           // Every created ID is recorded here, whatever its type, in the static list shared by
           // all instances. MdObjectsModified then skips the first modified event for that ID, and
           // that event is what removes it.
           m_createdItemsList.add(strID);
       
           String strTemplate = null;
       
            // Type names are compared ignoring case. Any other type, Tree included, is only
            // recorded and then skipped.
            if(strType.equalsIgnoreCase("SASLibrary"))
            {
                strTemplate = SASLIBRARY_TEMPLATE;
            }
            else if(strType.equalsIgnoreCase("PhysicalTable"))
            {
                strTemplate = PHYSICALTABLE_TEMPLATE;
            }
            else if(strType.equalsIgnoreCase("SASCatalog"))
            {
                strTemplate = SASCATALOG_TEMPLATE;
            }
            else
        	{
            	continue;
        	}
        
            // Objects already in the store are not fetched again. Otherwise the single object is
            // selected by its ID, together with the template for its type, into the same store
            // that the lookup below reads.
            if(getObjectStore().getObject(strID) == null)
            {
               try
               {
                  String strXMLSelect = "<XMLSELECT search=\"*[@ID='" + strID + "']\" />";
                  String strOptions = strTemplate + strXMLSelect;
        
                  int flags = 67133836;
                  Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                  getObjectStore(),
                  getPlugin().getConsole().getDefaultRepository().getFQID(),
                  strType,
                  flags,
                  strOptions);
               }
               catch(MdException exc)
               {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                  // A failed fetch ends the loop. The remaining IDs are skipped, and libraries
                  // already added are still reported.
                  break;
               }
            }
       
            // If nothing was fetched, root is null, no instanceof branch matches, and the ID is
            // passed over.
            Root root = (Root)getObjectStore().getObject(strID);
        
            // A library is taken only if the repository derived from it matches the default
            // repository, compared ignoring case.
            if(root instanceof SASLibrary)
            {
        
               SASLibrary sasLibrary = (SASLibrary)root;
        
               // Check to see that the library comes from the default repository
               if(UtilMetadata.makeRepositoryFQIDFromRoot(sasLibrary).equalsIgnoreCase(m_console.getDefaultRepository().getFQID()))
               {
                  // A dropped list is read again from the server by getCustomView, new library included.
                  boolean bLibraryAddedOnRefresh = m_tableView == null && m_libraries.size() == 0;
                  // getCustomView is called before the add so that the table exists. If that call
                  // has to load, the new library is already in the loaded list.
                  CustomViewInterface customView = getCustomView();
                  if(bLibraryAddedOnRefresh)
                     continue;
        
                  // Appended at the end, so the new library is last in m_libraries, not in sorted
                  // position, until the next refresh.
                  Library element = addLibrary(sasLibrary);
        
                  // The index reported to the plugin is the library's position in m_libraries.
                  // With four loaded libraries, the new one is reported at 4.
                  int indexAdded = getIndex(element);
                  IntObjPair ioPair = new IntObjPair(indexAdded, element);
                  childList.add(ioPair);
        
                  CustomTableInterface table = (CustomTableInterface)customView.getComponent();
        
                  // Row values follow the column order from createColumnModels: icon, name,
                  // engine, description, folder.
                  ArrayList lstData = new ArrayList();
        
                  lstData.add(bundle.getImageIcon("Common.LibraryIcon.16.image"));
                  lstData.add(element.getName());
                  lstData.add(element.getEngine());
                  lstData.add(element.getDescription());
                  lstData.add(element.getFolder());
        
                    table.insertRow(indexAdded -1, lstData);
               }
        
            }
            else
            if(root instanceof PhysicalTable)
            {
               // A table belongs to the library that is its package. When the package is a
               // DatabaseSchema, it belongs to every library listed as using that schema. Any
               // other package type adds no library.
               PhysicalTable table = (PhysicalTable)root;
        
                try
                {
                    List lstLibrary = new Vector(1);
                    RelationalSchema rs = table.getTablePackage();
        
                    if(rs instanceof SASLibrary)
                    {
                        SASLibrary library = (SASLibrary)rs;
                        lstLibrary.add(library);
                    }
                    else
                    if(rs instanceof DatabaseSchema)
                    {
                        DatabaseSchema schema = (DatabaseSchema)rs;
                        List lstUsedbyPackages = schema.getUsedByPackages();
                        lstLibrary.addAll(lstUsedbyPackages);
                    }
        
                    // For each owning library, only the first loaded node with a matching ID,
                    // compared ignoring case, receives the element.
                    for(int libIndex=0; libIndex<lstLibrary.size(); libIndex++)
                    {
                        SASLibrary library = (SASLibrary)lstLibrary.get(libIndex);
            
                        for(int nodeIndex=0; nodeIndex<m_libraries.size(); nodeIndex++)
                        {
                           Library node = (Library)m_libraries.get(nodeIndex);
                           
                           if(node.getID().equalsIgnoreCase(library.getFQID()))
                           {
                              // Read before getCustomView is called, so it reflects whether the
                              // node had a table view before this event.
                              boolean bTableAddedOnRefresh = node.m_tableView == null;
                              CustomViewInterface customView = node.getCustomView();
                              // Computed before addElement, so it is the old last index. With
                              // three elements it is 2.
                              int rowIndex = node.getElements().size()-1;

                              // A node that had no view before this event gets no element and no
                              // row here.
                              if(!bTableAddedOnRefresh)
                              {
                                 // The row holds four values (icon, name, description, folder),
                                 // with no engine value as in library rows.
                                 ContentElement elmContent = new ContentElement(node, table);
                                 node.addElement(elmContent);
         
                                 CustomTableInterface tbl = (CustomTableInterface)customView.getComponent();
         
                                 ArrayList lstData = new ArrayList();
         
                                 lstData.add(elmContent.getIcon(16));
                                 lstData.add(elmContent.getName());
                                 lstData.add(elmContent.getDescription());
                                 lstData.add(elmContent.getFolder());
         
                                 tbl.insertRow(rowIndex, lstData);
                              }
                              // Stops at the first match, so a second node with the same ID is not
                              // updated.
                              break;
                           }
                        }
                    }
                }
                catch(MdException exc)
                {
                   // A metadata failure while reading the package or its schema is logged, and the
                   // remaining IDs are still handled.
                   Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                }
            }
            else
            if(root instanceof SASCatalog)
            {
               SASCatalog catalog = (SASCatalog)root;
           
               try
               {
                   // A catalog can list several libraries, and each matching loaded library gets
                   // the same handling as for a new table.
                   List lstLibrary = catalog.getLibraries();
        
                    for(int libIndex=0; libIndex<lstLibrary.size(); libIndex++)
                    {
                        SASLibrary library = (SASLibrary)lstLibrary.get(libIndex);
            
                        for(int nodeIndex=0; nodeIndex<m_libraries.size(); nodeIndex++)
                        {
                           Library node = (Library)m_libraries.get(nodeIndex);
                           
                           if(node.getID().equalsIgnoreCase(library.getFQID()))
                           {
                              boolean bCatalogAddedOnRefresh = node.m_tableView == null;
                              CustomViewInterface customView = node.getCustomView();
                              int rowIndex = node.getElements().size()-1;

                              if(!bCatalogAddedOnRefresh)
                              {
                                 ContentElement elmContent = new ContentElement(node, catalog);
                                 node.addElement(elmContent);
         
                                 CustomTableInterface tbl = (CustomTableInterface)customView.getComponent();
         
                                 ArrayList lstData = new ArrayList();
         
                                 lstData.add(elmContent.getIcon(16));
                                 lstData.add(elmContent.getName());
                                 lstData.add(elmContent.getDescription());
                                 lstData.add(elmContent.getFolder());
         
                                 tbl.insertRow(rowIndex, lstData);
                              }
                              break;
                           }
                        }
                    }
                }
                catch(MdException exc)
                {
                   Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                }
            }
        
       }
        
        // Only libraries go into childList, so new tables and catalogs change table rows without a
        // plugin event.
        if(childList.size() > 0)
        {
           PluginInterface plugin = getPlugin();
           plugin.firePluginChange(1, this, childList);
        }
    }

    /**
     * Handles deletions by ID. It removes matching libraries from the node and its table, and
     * matching content elements from the table of each library. Removed libraries are reported
     * through firePluginChange with the value 0, at the indices they had before this call.
     */
    public void MdObjectsDeleted(MdFactoryEvent evt)
    {
        String strID, strType;
        Map mapObject = evt.getObjectMap();
        if(mapObject == null)
            return;

       List childList = new Vector();

        // Positions are recorded before anything is removed, so a library is reported at its
        // original index even after earlier deletions in this event shift the vector. Deleting A
        // and C from A, B, C reports 0 and 2, though C sits at 1 when it is removed.
        Map mapLibraries = new HashMap();

       for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
       {
          Library library = (Library)m_libraries.get(libIndex);
          mapLibraries.put(library, new Integer(libIndex));
       }

        Object[] aryID = mapObject.keySet().toArray();
        for(int index = 0; index < aryID.length; index++)
        {
            strID = (String)aryID[index];
            strType = (String)mapObject.get(strID);
        
           // IDs that contain a dollar sign are ignored entirely.
           if(strID.indexOf('$') == -1)
            {
                for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                {
                    Library library = (Library)m_libraries.get(libIndex);
                    // A null type matches all three checks, so the ID is tried both as a library
                    // and as an element of every library.
                    if(strType == null || strType.equalsIgnoreCase("SASLibrary"))
                    {
                        if(library.getID().equalsIgnoreCase(strID))
                        {
                            IntObjPair ioPair = new IntObjPair((Integer)mapLibraries.get(library), library);
                            childList.add(ioPair);

                           // getCustomView may build the view, or load the node, first. The row
                           // removed is the library's current index, not the recorded one.
                           CustomViewInterface customView = getCustomView();
                           CustomTableInterface table = (CustomTableInterface)customView.getComponent();

                           table.deleteRow(libIndex);

                           // deleteLibrary also unregisters the library as a console listener. The
                           // break leaves the loop over libraries, so this ID is not then looked
                           // for among elements.
                           deleteLibrary(library);
                           break;
                        }
                    }
                
                    if(strType == null || strType.equalsIgnoreCase("PhysicalTable"))
                    {
                        // Row index equals element index, and the row is deleted before the
                        // element, so the two stay aligned for later matches.
                        List lstElements = library.getElements();
                    
                        for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                        {
                            ContentElement element = (ContentElement)lstElements.get(elmIndex);

                           if(element.getID().equalsIgnoreCase(strID))
                           {
                              CustomViewInterface customView = library.getCustomView();
                              CustomTableInterface table = (CustomTableInterface)customView.getComponent();

                              table.deleteRow(elmIndex);
                              library.deleteElement(element);
                              break;
                            }
                        }
                    }
                
                    // Same handling as for a PhysicalTable, searching the same element lists.
                    if(strType == null || strType.equalsIgnoreCase("SASCatalog"))
                    {
                        List lstElements = library.getElements();

                        for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                        {
                            ContentElement element = (ContentElement)lstElements.get(elmIndex);

                           if(element.getID().equalsIgnoreCase(strID))
                           {
                              CustomViewInterface customView = library.getCustomView();
                              CustomTableInterface table = (CustomTableInterface)customView.getComponent();
  
                                table.deleteRow(elmIndex);
                              library.deleteElement(element);
                              break;
                            }
                        }
                    }
                }
            }
        }
        
        // Only deleted libraries are reported; deleted elements only remove table rows.
        if(childList.size() > 0)
        {
           PluginInterface plugin = getPlugin();
            plugin.firePluginChange(0, this, childList);
        }
    }

    /**
     * Refreshes table rows for modified libraries, tables and catalogs. For a modified Tree it
     * refreshes the row of each such object found anywhere beneath it. The first event for an ID
     * recorded by MdObjectsCreated is consumed instead. Only directly modified libraries are
     * reported, through firePluginChange with the value 2.
     */
    public void MdObjectsModified(MdFactoryEvent evt) throws RemoteException
    {
        String strID, strType;
        Map mapObject = evt.getObjectMap();
        if(mapObject == null)
            return;
        
        List childList = new Vector();
        Object[] aryID = mapObject.keySet().toArray();
        for(int index = 0; index < aryID.length; index++)
        {
            strID = (String)aryID[index];
            strType = (String)mapObject.get(strID);


            // If we find the created item in this list, just remove the entry and carry on -- we can get attribute chanes for objects we just created.
            if(m_createdItemsList.contains(strID))
            {
               // Removes only the first occurrence, so an ID recorded twice skips two modified
               // events.
               m_createdItemsList.remove(strID);
            }
            else
            {
                if(strType.equalsIgnoreCase("SASLibrary"))
                {
                    for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                    {
                        Library library = (Library)m_libraries.get(libIndex);
                        if(library.getID().equalsIgnoreCase(strID))
                        {
                           IntObjPair ioPair = new IntObjPair(libIndex, library);
                           childList.add(ioPair);

                           // The library's row is redrawn in place, and its position in
                           // m_libraries is the row index.
                           CustomViewInterface customView = getCustomView();
                           CustomTableInterface table = (CustomTableInterface)customView.getComponent();

                           table.refreshRow(libIndex);
                           break;
                        }
                    }
                }
                else
                if(strType.equalsIgnoreCase("PhysicalTable"))
                {
                    // Every library's elements are searched, and the break ends only the element
                    // loop, so the same ID is refreshed in each library that holds it.
                    for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                    {
                        Library library = (Library)m_libraries.get(libIndex);
                        List lstElements = library.getElements();
                    
                        for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                        {
                            ContentElement element = (ContentElement)lstElements.get(elmIndex);

                           if(element.getID().equalsIgnoreCase(strID))
                           {
                              CustomViewInterface customView = library.getCustomView();
                              CustomTableInterface table = (CustomTableInterface)customView.getComponent();

                                table.refreshRow(elmIndex);
                              break;
                            }
                        }
                    }
                }
                else
                if(strType.equalsIgnoreCase("SASCatalog"))
                {
                    for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                    {
                        Library library = (Library)m_libraries.get(libIndex);
                        List lstElements = library.getElements();

                        for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                        {
                            ContentElement element = (ContentElement)lstElements.get(elmIndex);

                           if(element.getID().equalsIgnoreCase(strID))
                           {
                              CustomViewInterface customView = library.getCustomView();
                              CustomTableInterface table = (CustomTableInterface)customView.getComponent();
  
                                table.refreshRow(elmIndex);
                              break;
                            }
                        }
                    }
                }
                else
                if(strType.equalsIgnoreCase("Tree"))
                {
                   // A Tree missing from the store is fetched by ID from the repository derived
                   // from that ID, not from the default repository.
                   if(getObjectStore().getObject(strID) == null)
                   {
                       try
                       {
                            int flags = 67133836;
                            String strXMLSelect = "<XMLSELECT search=\"*[@ID='" + strID + "']\" />";
                            String strOptions = TREE_TEMPLATE + strXMLSelect;
    
                            Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                               getObjectStore(),
                               UtilMetadata.makeRepositoryFQIDFromRoot(strID),
                               strType,
                               flags,
                               strOptions);
                       }
                       catch(MdException exc)
                       {
                          Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                          // A failed fetch ends the loop. The remaining IDs are skipped, and
                          // libraries already refreshed are still reported.
                          break;
                       }
                   }
                
                   Tree folder = (Tree)getObjectStore().getObject(strID); 
                    try
                    {
                        List lstLibrary = new Vector(1);
                        List lstTables = new Vector(1);
                        List lstCatalogs = new Vector(1);
                        // Members are collected recursively and split by type. Members of any
                        // other type are ignored.
                        List lstMembers = FolderUtil.getMembersRecursive(folder);
            
                        for(int memberIndex=0; memberIndex<lstMembers.size(); memberIndex++)
                        {
                            Root member = (Root)lstMembers.get(memberIndex);
                            
                            if(member instanceof SASLibrary)
                            {
                                lstLibrary.add(member);
                            }
                            else
                            if(member instanceof PhysicalTable)
                            {
                                lstTables.add(member);
                            }
                            else
                            if(member instanceof SASCatalog)
                            {
                                lstCatalogs.add(member);
                            }
                        }
                    
                        // Library rows are refreshed in this node's table, while table and catalog
                        // rows are refreshed in the owning library's table.
                        for(int libIndex=0; libIndex<lstLibrary.size(); libIndex++)
                        {
                            SASLibrary library = (SASLibrary)lstLibrary.get(libIndex);
            
                            for(int elmIndex=0; elmIndex<m_libraries.size(); elmIndex++)
                            {
                                Library element = (Library)m_libraries.get(elmIndex);
                                
                                if(element.getID().equalsIgnoreCase(library.getFQID()))
                                {
                                   CustomViewInterface customView = getCustomView();
                                   CustomTableInterface table = (CustomTableInterface)customView.getComponent();

                                   table.refreshRow(elmIndex);
                                    break;
                                }
                            }
                        }
                    
                        for(int tblIndex=0; tblIndex<lstTables.size(); tblIndex++)
                        {
                            PhysicalTable pTable = (PhysicalTable)lstTables.get(tblIndex);
                        
                            for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                            {
                                Library library = (Library)m_libraries.get(libIndex);
                                List lstElements = library.getElements();
                        
                                for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                                {
                                    ContentElement element = (ContentElement)lstElements.get(elmIndex);
                            
                                    if(element.getID().equalsIgnoreCase(pTable.getFQID()))
                                    {
                                       CustomViewInterface customView = library.getCustomView();
                                       CustomTableInterface table = (CustomTableInterface)customView.getComponent();
      
                                         table.refreshRow(elmIndex);
                                        break;
                                    }
                                }
                            }
                        }
                    
                        for(int ctgIndex=0; ctgIndex<lstCatalogs.size(); ctgIndex++)
                        {
                            SASCatalog catalog = (SASCatalog)lstCatalogs.get(ctgIndex);
                        
                            for(int libIndex=0; libIndex<m_libraries.size(); libIndex++)
                            {
                                Library library = (Library)m_libraries.get(libIndex);
                                List lstElements = library.getElements();
                        
                                for(int elmIndex=0; elmIndex<lstElements.size(); elmIndex++)
                                {
                                    ContentElement element = (ContentElement)lstElements.get(elmIndex);
                            
                                    if(element.getID().equalsIgnoreCase(catalog.getFQID()))
                                    {
                                       CustomViewInterface customView = library.getCustomView();
                                       CustomTableInterface table = (CustomTableInterface)customView.getComponent();
  
                                        table.refreshRow(elmIndex);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch(MdException exc)
                    {
                       Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                    }
                }
            }
        }
    
        // Tree, table and catalog changes only refresh rows and add nothing to childList.
        if(childList.size() > 0)
        {
           PluginInterface plugin = getPlugin();
           plugin.firePluginChange(2, this, childList);
        }
    }

    /**
     * Order matters: removeFactoryListener skips the factory call once the store is disposed, so
     * it runs before the store is disposed. A RemoteException stops the remaining steps and is
     * only logged.
     */
    public void dispose()
    {
        try
        {
            removeFactoryListener();

            m_console.removeConsoleListener(this);

            if(getObjectStore()!=null)
            {
              getObjectStore().dispose();
              setObjectStore(null);
            }
        }
        catch(RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * Unregisters from the factory only while listening, and only if the object store exists and
     * is not disposed. The flag is cleared in both of those cases, but a removal that throws
     * leaves it set.
     */
    private void removeFactoryListener() throws RemoteException
    {
        if(m_bListeningToFactory)
        {
            MdObjectStore oStore = getObjectStore();

            if(oStore != null && !oStore.isDisposed())
            {
                Workspace.getMdFactory().removeMdFactoryListener(this);
            }

            m_bListeningToFactory = false;
        }
    }
}
