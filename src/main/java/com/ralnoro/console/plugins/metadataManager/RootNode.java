package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUCategoryNodeElement;
import com.ralnoro.console.plugins.prototypeManager.ResourceTempCategory;
import com.ralnoro.workspace.WAdminResource;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

/**
 * Root node for Metadata server plugin.
 */
public class RootNode extends AbstractNode
{
  /**
   * List of nodes under the root plugin node
   */
  protected Vector m_nodeList;

  /**
   * List of elements under the root plugin node
   */
  protected Vector m_elementList;

  /**
   * CustomTableView for plugin 
   */
  protected RootNodeCustomTableView m_tableView;

  /**
   * Key used for storing preferences.
   */
  protected final static String PREFERENCE_KEY = "MetadataManager.CategoryCustomTable";

  /**
   * Main console object that plugin belongs to
   */
  protected ConsoleInterface m_console;

  /**
   * Reference to WAdminResource to access NLS values
   */
  protected static WAdminResource bundle = new WAdminResource(RootNode.class);

  /**
   * Constructor to create root plugin node. 
   * This serves as the container for other nodes in the tree.
   * 
   * @param plugin		Reference to metadata manager plugin
   */
  public RootNode(PluginNavigationInterface plugin)
  {
    // m_plugin is assigned again after the super call, and m_console must be set before this node
    // registers itself as a console listener.
    super(plugin);

    m_plugin = plugin;
    m_console = m_plugin.getConsole();

    // The label for the root node is the localized name of the plugin.
    setName(plugin.getName());

    // Initialize collections
    m_elementList = new Vector(1);
    // Both lists are kept parallel: every add pairs a node with its element at the same index, so
    // index i in one matches index i in the other.
    m_nodeList = new Vector(1);

    // Register node to be listener so it can respond to 
    // console state changes.
    m_console.addConsoleListener(this);
  }

  /**
   * Return true if node has no children.
   * 
   * @return	false if node has at least one child node, otherwise true.
   */
  public boolean isLeaf()
  {
    if (m_nodeList.size() > 0)
    {
      return(false);
    }
    else
    {
      return(true);
    }
  }



  /*------------------------------------------------------------
   * Implementation of NodeInterface
   *------------------------------------------------------------*/

  /**
   * Return icon to be used for root tree node.
   * 
   * @return	Icon to be used for node.
   */
  public Icon getIcon(int iconSize)
  {
    return(Images.getIcon(Images.METADATAMGR_ICON));
  }

  /**
   * Return CustomViewInterface associated with plugin. 
   * It can be used to create user defined custom tables.
   * 
   * @return	CustomViewInterface for node
   */
  public CustomViewInterface getCustomView()
  {
    // The view is cached until event type 4 or 9 sets it to null, which makes the next call build
    // a new one.
    if (m_tableView != null)	// If view is created, just return it
    {
      return (m_tableView);
    }

    // Make sure list is up-to-date before adding to it.  List may be 
    // empty if node is collapsed in tree.  If the elements have not been
    // added then refresh the node to add them.
    if (m_elementList.size() == 0)
    {
      // refresh only fills the lists while connected, so the list can stay empty here.
      refresh();
    }

    // The table view is only created while connected.
    if (m_console.isConnected())
    {
      // When disconnected and no view is cached, null is returned.
      setCustomTableView();
    }

    return (m_tableView);
  }

  /**
   * Create custom table view for plugin.
   */
  protected void setCustomTableView()
  {
    // All three columns read the same m_elementList, so row i in each column describes element i.
    CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[3];
    columnModels[0] = new CategoryIconTableColumn(this, m_elementList);
    columnModels[1] = new CategoryNameTableColumn(this, m_elementList);
    columnModels[2] = new CategoryDescTableColumn(this, m_elementList);

    // The row count is the element count at the moment the view is created.
    m_tableView = new RootNodeCustomTableView(
      this, columnModels, m_elementList.size(),
      PREFERENCE_KEY);
    // Turn off automatic column resizing.
    ((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * Return data model for ListView
   * 
   * No list view data is provided for this node.
   * @return	null
   */
  public TableModelInterface getListViewData()
  {
    return (null);
  }

  /**
   * Helper method to populate node list with any subnodes. 
   */
  protected void _populateNode()
  {
    // The console server goes in first so it ends up ahead of the two categories.
    if (m_console.isConnected())
    {
      _addConsoleServer();
    }

    // Add category for temp repository of prototypes.
    ResourceTempCategory resourceCategory = new ResourceTempCategory(m_plugin, this);
    // Node and element are added as a pair to keep the two lists aligned.
    m_nodeList.add(resourceCategory);
    m_elementList.add(resourceCategory);	

    // Add category for metadata utilities.
    MUCategoryNodeElement muCategory = new MUCategoryNodeElement(m_plugin, this);
    m_nodeList.add(muCategory);
    m_elementList.add(muCategory);	
  }

  /**
   * Helper method to add Metadata server associated with console 
   */
  protected void _addConsoleServer()
  {
    // Create pseudo server that is associated with console information
    MetadataServer consoleServer = new MetadataServer(m_console);
    // Create appropriate node for server
    MDServerNode serverNode = new MDServerNode(getPlugin(), consoleServer);
    // The parent is set explicitly because the stop and resume actions read it through getParent.
    serverNode.setParent(this);

    // The name is formatted from the console's server name and port.
    serverNode.setName(bundle.formatString("ConsoleServer.Name.fmt",
      m_console.getServerName(), m_console.getServerPort()));

    // Add server to first slot.  There should only ever be one.
    m_nodeList.add(0, serverNode);
    // Create item to be associated with node
    MDServerItem item = new MDServerItem(this, consoleServer);
    // Inserted at index 0 to match the server node's slot in m_nodeList.
    m_elementList.add(0, item);
  }

  /*------------------------------------------------------------
   * Implementation of DefaultMutableTreeNode 
   *------------------------------------------------------------*/

  /**
   * Returns an enumeration of subnodes of the node.
   * This enumeration should contain only those nodes whose parent is set 
   * to current node.  If there are no subnodes, then empty enumeration 
   * should be returned instead of null.
   * 
   * @return	Enumeration of child nodes
   */
  public Enumeration children()
  {
    return (m_nodeList.elements());
  }

  /**
   * Return the number of children for this node.
   * 
   * @return	Number of children nodes attached to node, 0 if not connected.
   */
  public int getChildCount()
  {
    // Reports no children while disconnected, even if m_nodeList still holds entries.
    if (!m_console.isConnected())
    {
      return 0;
    }
    return (m_nodeList.size());
  }

  /**
   * Return child element at a specified index.
   * 
   * @param index	Index of child element to be returned.
   * @return		Node specified by index parameter.
   */
  public TreeNode getChildAt(int index)
  {
    // Vector.get throws ArrayIndexOutOfBoundsException for an index outside m_nodeList.
    return ((NodeInterface) m_nodeList.get(index));
  }

  /**
   * Return the index of the node specified in the parameter.
   * If node is not attached to node, then return -1.
   * 
   * @param treeNode	Node to return index for.
   * @return		Index of specified node, -1 if element is not added.
   */
  public int getIndex(TreeNode treeNode)
  {
    // Returns -1 when the node is not in m_nodeList.
    return (m_nodeList.indexOf(treeNode));
  }


  /*------------------------------------------------------------
   * Implementation of NodeElementInterface
   *------------------------------------------------------------*/ 

  /**
   * Get context menu for root node.
   *
   */
  public List getContextMenuActions()
  {
    return null;	// Use default context menu
  }

  /**
   * Get action list for specific tool button.
   *
   */
  public List getToolBarActions()
  {
    return null;	// Use default action
  }

  /**
   * Return string to be used in plugin status line.
   *
   */
  public String getStatusLineText()
  {
    return null;	// Use empty status line string
  }

  /* Override parent class implementation to rebuild the lists of
   * child nodes and elements.
   */
  public void refresh()
  {
    // Set all nodes so they no longer listen to console events.
    if (m_nodeList != null)
    {
      // m_nodeList is null only before the constructor allocates it; listeners are removed before
      // the lists are cleared so old nodes stop receiving events.
      for (int i=0; i < m_nodeList.size(); i++)
      {
        NodeInterface node = (NodeInterface) m_nodeList.get(i);
        m_console.removeConsoleListener(node);
      }
      m_elementList.removeAllElements();
      m_nodeList.removeAllElements();
    }		
    // While disconnected, both lists are left empty.
    if (m_console.isConnected())
    {
      _populateNode();
    }	
  }

  /**
   * Refresh view so that model reflects latest model data.
   */
  public void refreshView()
  {
    // The lists are rebuilt first so the table model reads the current elements.
    refresh();

    if (m_tableView != null)
    {
      m_tableView.refreshModel();
    }
  }
  
  
  /* Update the node in response to ConsoleChangeEvent notifications.
   */
  public void consoleChange(ConsoleChangeEvent event)
  {
  	List childList;
    switch (event.getEventType())
    {
      // Refreshes only when exactly one repository exists, that is, when the first one appears.
      case 1:
      // If this is the first repository, then add console's 
      // Metadata server connection to plugin.
      if (m_console.getRepositories().length == 1)
      {
        refreshView();
      }
      break;	

      case 3:
      // Attempt to get link to service loader.
      MetadataServiceLoader.connect();
      
      // Collapse subnodes as the state of the server items
      // and everything below might change.
      // Save reference to any nodes that have been added 
      // so they can be returned.
	  childList = new Vector(0);
	  // The old children and their indexes are captured before refresh replaces them;
	  // getChildCount is 0 while disconnected, so the snapshot may be empty.
	  for (int i=0; i<getChildCount(); i++)
	  {
	    NodeInterface childNode = (NodeInterface) getChildAt(i);
	    IntObjPair childPair = new IntObjPair(i, childNode);
	    childList.add(childPair);
	  }
	  // Regenerate list of elements
      refresh();
	  
      // Only add list if it contains child NodeData objects.
      if (childList.size() > 0)
      {
        m_plugin.firePluginChange(3, this, 
          childList);
      }
      break;	

      // Event types 4 and 9 share the settings save, the snapshot and the loader disconnect, and
      // differ only afterwards.
      case 4:
      // Fall through to get same behavior
      case 9:	
      // If there previously was a custom table view then 
      // save settings.
      if (m_tableView != null)
      {
        ((CustomTableInterface)m_tableView.getComponent()).saveSettings();
        // Clearing the cache makes getCustomView build a fresh view on its next call.
        m_tableView = null;
      }

      // Save the current children so the change can be reported.
	  childList = new Vector(0);
	  // This uses m_nodeList.size rather than getChildCount, so nodes are captured even when the
	  // console already reports itself disconnected.
	  for (int i=0; i<m_nodeList.size(); i++)
	  {
	    NodeInterface childNode = (NodeInterface) getChildAt(i);
	    IntObjPair childPair = new IntObjPair(i, childNode);
	    childList.add(childPair);
	  }

      MetadataServiceLoader.disconnect();
      
      // Update the state of the children
      if (event.getEventType() == 4)
      {
        // Regenerate elements.
        refresh();

        // Tell plugin manager that the children have changed.
        if (childList.size() > 0)
        {
          m_plugin.firePluginChange(3, this, childList);
        }
      }
      else
      {
    	// Just get rid of the nodes
        if (m_nodeList != null)
        {
          // For event type 9 the lists are emptied without being repopulated, and no plugin change
          // is fired.
          for (int i=0; i < m_nodeList.size(); i++)
          {
            NodeInterface node = (NodeInterface) m_nodeList.get(i);
            m_console.removeConsoleListener(node);
          }
          m_elementList.removeAllElements();
          m_nodeList.removeAllElements();
        }		
      }	
      break;

      // These event types rebuild both the lists and the table model; the resume action fires type
      // 7 for the console server.
      case 6:
      case 7:
      case 14:
        refreshView();
      break;	
    }
  }


}
