package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.authmgr.visuals.MdAuthorizationTabFactory;
import com.ralnoro.console.plugins.authmgr.visuals.MdISecAdminPermissionsTab;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.Hierarchy;
import com.ralnoro.metadata.remote.Level;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SharedDimension;
import com.ralnoro.plugins.common.PermissionConditionHandler;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * This class contains data for the Authorization Manager plugin.
 */
public class Plugin extends AbstractNavigationPlugin implements PluginExtensionInterface
{
	private static WAdminResource bundle = new WAdminResource(Plugin.class);

	
	/**
	 * Creates the plugin for the given console.
	 */
	public Plugin(ConsoleInterface console)
	{
		super(console);
		// set icon, description, name
		// setup about box for plugin
		setIcon(bundle.getImageIcon("Plugin.Icon.image"));
		// setAbout must run before setName and setDescription, which read their values from
		// m_aboutInfo.
		setAbout(new AboutAuthorizationMgr());

		setName(m_aboutInfo.getFormalName());
		setDescription(m_aboutInfo.getDescription());
		_setCategoryID("Environment");
		setRootNode(new RootNode(this));
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#setAbout(AboutInterface)
	 */
	public void setAbout(AboutInterface aboutInfo)
	{
		m_aboutInfo = aboutInfo;
	}

	// Methods implementing PluginExtensionInterface
	public String[] getContextGUIDs()
	{
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getContextXML()
	 */
	public String getContextXML()
	{
		return null;
	}

	/**
	 * Returns the description from the about information as the tooltip.
	 */
	public String getTooltip()
	{
		return getAbout().getDescription();
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getContextMenuActions(NodeInterface)
	 */
	public List getContextMenuActions(NodeInterface node)
	{
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getToolBarActions(NodeInterface)
	 */
	public List getToolBarActions(NodeInterface node)
	{
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getPropertyTabs(NodeInterface)
	 */
	public List getPropertyTabs(NodeInterface node)
	{
              // No property tabs are supplied for nodes owned by the Table Server manager plugin.
              PluginNavigationInterface plugin = node.getPlugin();
              
              // The owning plugin is matched by class name as a string, so this class needs no
              // compile-time link to that plugin. Such nodes get an empty list, not null.
              if (plugin != null) {
                      String TSMPluginClassName = plugin.getClass().getName();
                      if (TSMPluginClassName.equals("com.ralnoro.storage.tableserver.plugins.tsmanager.Plugin")) {
                        return new ArrayList(0);
                      }
              }
              ArrayList returnList = new ArrayList(1);
              Root resource = null;
              // The metadata object must be a Root or this cast throws. A node with no metadata
              // object gets an empty list.
              resource = node.getMetadataObject();

              if (resource != null) {
                      try {
                              WAPropertyTab newtab = null;
                              // Dimensions use the OLAP member authorization handler when it is available.
                              if ( resource instanceof Dimension){
                                     try {
                                      // The OLAP handler is loaded by reflection so its classes
                                      // are optional. If the class is absent or cannot be
                                      // instantiated, the plain authorization tab is used instead.
                                      // A loaded class that is not a PermissionConditionHandler
                                      // fails the cast, and none of these catches handles that.
                                      Class handlerClass = Class
                                        .forName("com.ralnoro.olapadmin.security.OLAPMemberAuthorizationImpl");

                                      PermissionConditionHandler handler = (PermissionConditionHandler) handlerClass
                                        .newInstance();

                                      newtab = (MdAuthorizationTabFactory.getAuthorizationTab(resource, handler));

                                    } catch (ClassNotFoundException e1) {
                                      // OK to ignore, assume no OLAP server metadata
                                      newtab = (MdAuthorizationTabFactory.getAuthorizationTab(resource));
                                    } catch (InstantiationException e) {
                                      newtab = (MdAuthorizationTabFactory.getAuthorizationTab(resource));
                                    } catch (IllegalAccessException e) {
                                      newtab = (MdAuthorizationTabFactory.getAuthorizationTab(resource));
                                    }
                              }
                              else {
								  newtab = MdAuthorizationTabFactory.getAuthorizationTab(resource);
                              }
                              // The factory may return null, and then the list stays empty.
                              if (newtab != null)
                              {
                                      // The tab is added first and only then locked. disableEdit
                                      // applies only to MdISecAdminPermissionsTab tabs on nodes
                                      // that isEditable rejects.
                                      returnList.add(newtab);
                                      // check if the metadata object is editable
                                      // the first condition checks if the current node represents a shared dimension, 
                                      // in which case, it could still be editable if is in the repository metadata tree
                                      if (!isEditable(node) && newtab instanceof MdISecAdminPermissionsTab) { 
                                              ((MdISecAdminPermissionsTab)newtab).disableEdit();
                                      }
                              }
                              
                      } catch (MdException e) {
                              // Metadata and remote failures are only logged, and the list built
                              // so far (possibly empty) is still returned.
                              Workspace.getDefaultLogger().error(e.getMessage());
                      } catch (RemoteException re) {
                              Workspace.getDefaultLogger().error("",re);
                      }

              }


              return returnList;
      }


      /**
       * This method checks if the current node represents a shared dimension, in which 
       * case the shared dimension might still be editable if is in the repository metadata 
       * tree. It returns true if the current node is editable, false otherwise.
       */
      private boolean isEditable(NodeInterface node) {
              // Rules: a SharedDimension whose parent is an OLAPDimensionsNode is read-only. A
              // Hierarchy or Level under an OLAPHierarchiesNode or OLAPLevelsNode takes its answer
              // from the grandparent dimension node. Anything else is editable. For example, a
              // Level under an OLAPLevelsNode, under a SharedDimension node, under an
              // OLAPDimensionsNode, gives false.
              Root resource = null;
              resource = node.getMetadataObject();

              // if the resource is a shared dimension, check its parent
              if (resource instanceof SharedDimension) {
				// a shared dimension under an OLAP dimensions node is not editable
				if (node.getParent() != null && node.getParent() instanceof OLAPDimensionsNode) {
						return false;
				}
              } else if (resource instanceof Hierarchy || resource instanceof Level ) {
					if (node.getParent() != null && (node.getParent() instanceof OLAPHierarchiesNode ||
												  node.getParent() instanceof OLAPLevelsNode) ) {
						if (node.getParent().getParent() != null) {
							// The grandparent is cast to NodeInterface, so it must implement it.
							NodeInterface dimensionNode = (NodeInterface)node.getParent().getParent();
							return isEditable(dimensionNode);
						}
					}
              
              }
				// This also covers a Hierarchy or Level whose chain stops early, and a null
				// metadata object.
				return true;

      }

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getPropertyTabs(ElementInterface)
	 */
	public List getPropertyTabs(ElementInterface element)
	{
              // No property tabs are supplied for elements owned by the Table Server manager plugin.
              if (element.getNode() != null){
                // An element with no node skips the owner check and goes straight to tab lookup.
                PluginNavigationInterface plugin = element.getNode().getPlugin();
                if (plugin != null) {
                            String TSMPluginClassName = plugin.getClass().getName();
                            if (TSMPluginClassName.equals("com.ralnoro.storage.tableserver.plugins.tsmanager.Plugin")) {
                              return new ArrayList(0);
                            }
                }
            }

            ArrayList returnList = new ArrayList(1);
            Root resource = null;
            resource = element.getMetadataObject();

            if (resource != null) {
              try {
                          WAPropertyTab newtab = null;
                          // Dimensions use the OLAP member authorization handler when it is available.
                              if ( resource instanceof Dimension){
                                          try {
                                      Class handlerClass = Class
                                        .forName("com.ralnoro.olapadmin.security.OLAPMemberAuthorizationImpl");

                                      PermissionConditionHandler handler = (PermissionConditionHandler) handlerClass
                                        .newInstance();

                                      newtab = (MdAuthorizationTabFactory.getAuthorizationTab(resource, handler));

                                    } catch (ClassNotFoundException e1) {
                                      // OK to ignore, assume no OLAP server metadata
                                      newtab = MdAuthorizationTabFactory.getAuthorizationTab(resource);
                                    } catch (InstantiationException e) {
                                      newtab = MdAuthorizationTabFactory.getAuthorizationTab(resource);
                                    } catch (IllegalAccessException e) {
                                      newtab = MdAuthorizationTabFactory.getAuthorizationTab(resource);
                                    }
                              }
                              else {
                                    newtab = MdAuthorizationTabFactory.getAuthorizationTab(resource);
                              }
                          // Unlike the node variant, no editability check is made here, so the tab
                          // is returned as the factory built it.
                          if (newtab != null)
                              returnList.add(newtab);
              } catch (MdException e) {
                      Workspace.getDefaultLogger().error(e.getMessage());
          } catch (RemoteException re) {
              Workspace.getDefaultLogger().error("",re);
          }
          }
          return returnList;
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#getContextMenuActions(com.ralnoro.console.plugins.TableModelInterface,
	 *      javax.swing.ListSelectionModel)
	 */
	public List getContextMenuActions(TableModelInterface table, ListSelectionModel selectionModel)
	{
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.PluginExtensionInterface#supportsDropOperations()
	 */
	public boolean supportsDropOperations()
	{
		return false;
	}

}
