package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.workspace.WAdminResource;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

/**
 *  This class represents the plugin root node.
 */
public class RootNode
             extends AbstractNode
{
   // Elements shown in the custom table view of RootNode
   protected Vector m_elementList;
   
   // List of node interface of all the children of RootNode  
   protected Vector m_nodeList;
   
   // console object that access this root node
   protected ConsoleInterface m_console;
   
   /*Library category node for the plugin*/
   protected SASLibraryCategory m_libraryCategory;

   /*Generic table view object for the three-column object*/
   protected GenericCustomTableView m_tableView;

   /*PREFERENCE_KEY for the custom table is CategoryCustomTable*/
   protected static final String PREFERENCE_KEY = "DataLibraryManager.CategoryCustomTable";

   protected static WAdminResource bundle = new WAdminResource(RootNode.class);

   /**
    *  Class constructor.
    * @param plugin The plugin interface object
    */   

   public RootNode(PluginNavigationInterface plugin) {
      super(plugin);
   
      //  Set the name and children to empty list. 
      setName(plugin.getName());
      m_elementList = new Vector(1);
      m_nodeList  = new Vector(1);
      m_console = plugin.getConsole();
      // Registering here is what routes console events to consoleChange for the lifetime of the
      // node.
      m_console.addConsoleListener(this);
   }

   /**
    * Return the icon object for this plugin.
    * @param size size is the icon size.
    * @return Icon the Icon object for this plugin
    * @see com.ralnoro.console.plugins.AbstractNode#getIcon(int)
    */   
   public Icon getIcon(int size) {
      return m_plugin.getIcon(size);
   }
   
   /**Refresh the plugin root node
    */   

   public void refresh() { 
      if (!m_elementList.isEmpty()) {
         m_elementList.clear();
      }
      if (!m_nodeList.isEmpty()) {
         m_nodeList.clear();
      }

      if (m_libraryCategory != null) {
         // The old category is disposed before being dropped, so its resources are released before
         // a new one is built.
         m_libraryCategory.dispose();
         m_libraryCategory = null;
      }

      // if there is default repository call _populateNode() to populate the tree under the root node;

      if ( m_console.getDefaultRepository() != null) {

         // Without a default repository, the node is left with no children.
         _populateNode();
      }
   }

   /**
    * Returns the menu bar actions that are to be added to 
    * the console toolbar.
    * @return List     The list of toolbar commands.
    * @see com.ralnoro.console.plugins.AbstractNode#getToolBarActions()
    */   

   public List getToolBarActions() {
      // The toolbar uses the same actions as the context menu, which are null for this node.
      return getContextMenuActions();
   }
   
   /**
    * Returns the data for List View, but plugin have no data for list view
    * @return TableModelInterface
    * @see com.ralnoro.console.plugins.AbstractNode#getListViewData()
    */   
   
   public TableModelInterface getListViewData() {
      return null;
   }

   /**
    *  Returns the data for Custom View.  
    *  This method sets up the table columns, populating the node first if it has no elements.
    *  @return CustomViewInterface A CustomViewInterface object.
    * 
    */   

   public CustomViewInterface getCustomView() {
      // The view is built once and cached until a type 2, 4 or 6 event clears it, after which it
      // is rebuilt here.
      if (m_tableView != null) {
         return m_tableView;
      }

      // The node is filled on the first request, so the view has rows.
      if (m_elementList.size() == 0) {
         // no elements yet, populate the node with children
         refresh();
      }

      setCustomTableView();
      return m_tableView;
   }

   /**
    * Creates a GenericCustomTableView for the table.  
    * This method prepares the models for the columns and then uses them with <code>m_elementList</code> 
    * and <code>PREFERENCE_KEY</code> to instantiate a GenericCustomTableView object.  Auto-resize
    * is turned off.   
    */   
   
   protected void setCustomTableView() {
      CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[3];
      columnModels[0] = new CategoryIconTableColumn(this, m_elementList);
      columnModels[1] = new CategoryNameTableColumn(this, m_elementList);
      columnModels[2] = new CategoryDescTableColumn(this, m_elementList);
      // The row count is taken from the current element list when the view is built.
      m_tableView = new GenericCustomTableView(this, columnModels, m_elementList.size(), PREFERENCE_KEY);
      ((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }
   
   /**
    * Returns the menu actions that are to be added to 
    * the console popup menu.
    * @return List  The list of menu options.
    * @see com.ralnoro.console.plugins.AbstractNode#getContextMenuActions()
    */   
   
   public List getContextMenuActions() {
      return null;
   } 
   
   /**populate the RootNode with only the library category
    */    

   public void _populateNode() {
      // The root node always has exactly one child, the library category. Callers must clear the
      // lists first, as refresh does, or the category is added twice.
      m_libraryCategory = new SASLibraryCategory(m_plugin, this);
      m_nodeList.add(m_libraryCategory);
      m_elementList.add(m_libraryCategory);
   }
   
   /**
    *  This method is called whenever a change occurs within the console.  
    *  @param event  The event registering the change.
    */   

   public void consoleChange(ConsoleChangeEvent event) {
      List childList = new Vector(1);

      switch (event.getEventType()) {
         // If a default repository is still set, nothing happens. Otherwise control falls through
         // to save the table settings.
         case 2 :  //  A new default repository was chosen.
            if (m_console.getDefaultRepository() != null)
               return;

         case 4 :

         case 6 :  //  The session is ending or the user requested a disconnect. 
            //  Save the table settings.

            if (m_tableView != null) {
               ((CustomTableInterface)m_tableView.getComponent()).saveSettings();
               // Clearing the cached view makes the next getCustomView build a fresh one with the
               // current rows.
               m_tableView = null;
            }
               
            return;

         case 1 :  //  The repository list changed. 
            CMetadata[] reposList = m_console.getRepositories();
            // Only exactly one repository continues into the refresh below. Zero or several
            // repositories change nothing.
            if (reposList.length < 1 || reposList.length > 1)
               return;

            //  For a single repository, refresh data. 
            //  Notice that no break statement is issued.  

         case 3 :  //  A repository was connected to. 

            //  Refresh the node's children.
            refresh();
            // getChildCount is 0 without a default repository, so no change is fired in that case.
            for (int i = 0; i < getChildCount(); i++) {
               NodeInterface childNode = (NodeInterface)getChildAt(i);
               IntObjPair childPair = new IntObjPair(i, childNode);
               childList.add(childPair);
            }

            //  Notify the plugin that the node's content changed.
            if (childList.size() > 0)
               m_plugin.firePluginChange(3, this, childList);
            break;

         default :
            return;
      }      
   }
   
   /**
    *  Returns the number of child nodes the specified node contains.
    *  
    *  When there is no default repository, this node returns zero child.
    *  @return                 The number of children associated with the node.
    * @see AbstractNode#getChildCount()
    */   
  
   public int getChildCount() {

      // The count is zero whenever no default repository is set, even if m_nodeList still holds
      // entries.
      if (m_console.getDefaultRepository() == null) {
         return 0;
      } 
      else {
         int count = 0;
         count = m_nodeList.size();

         return count;
      }
   }   

   /**
    *   Returns the child of this mutable tree node at that location in this node's children array.
    *  @param    index        The index into the array of child nodes.
    *  @return TreeNode                The requested child node.
    * @see AbstractNode#getChildAt(int)
    */
     
    public TreeNode getChildAt(int index) {
      // The index must be below the size of m_nodeList, and getChildCount is not consulted here.
      return (NodeInterface)m_nodeList.get(index);
   }  


   /**
    * Returns the enumeration of child nodes  an enumeration is more efficient than getting the entire list of children in an array.
    * @return Enumeration The children of this TreeNode.
    * 
    * @see AbstractNode#children()
    */ 
 
   public Enumeration children() {
      return m_nodeList.elements(); 
   }

   /**
    * Returns boolean, The root is not a leaf node,so.
    * @return boolean   false always
    * @see AbstractNode#isLeaf()
    */   
   
   public boolean isLeaf() {
      return false;
   }
}
