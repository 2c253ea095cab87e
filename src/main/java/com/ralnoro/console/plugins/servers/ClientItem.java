package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.ClientGeneralPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * This class represents an Item that has a UI and is associated with a server leaf Node
 * but not drawn in the Tree View. The Item is displayed in the right pane of the Servers Plugin
 * node. Specifically, this Item represents server client information.
 *
 */
public class ClientItem implements ElementInterface
{
  /**
   * Both fields are fixed at construction and have no setters.
   */
  private NodeInterface m_node = null;
  private ServerClientInterface m_client = null;

  /**
   * This Constructor accepts the Node that the Item belongs to and the ServerClientInterface
   * object (that represents information about this client).
   *
   * @param node
   * @param client
   */
  public ClientItem(NodeInterface node, ServerClientInterface client)
  {
    m_node = node;
    m_client = client;
  }

  /**
   * This method returns a list of CustomTabInterface objects. These objects will be drawn in
   * the right pane of the Console when the Item is selected in the Plugin Client Area.
   *
   * @return java.util.List - the tabs that are to be viewed for the selected Item.
   */
  public List getPropertyTabs()
  {
    // This will be a list of CustomTabInterface object(s)
    ArrayList list = new ArrayList();

    // Build one tab to show property inspector data for a 'client'
    ClientGeneralPanel generalPanel = new ClientGeneralPanel(m_client);
    // A new panel is built on every call, giving exactly one tab.
    list.add(generalPanel);
    return list;
  }

  /**
   * Return the associated Java Icon for this client Item.
   *
   * @param size
   */
  public Icon getIcon(int size)
  {
    return IconUtil.getClientIcon(size);
  }

  /**
   * Return the associated Node for this Item.
   *
   */
  public NodeInterface getNode()
  {
    return m_node;
  }

  /**
   * Return the login user name of the client.
   *
   */
  public String getName()
  {
    // The name is the client's login user. setName writes through to the same client object that
    // getClient returns.
    return m_client.getUser();
  }


  /**
   * Set the login user name of the client.
   *
   * @param name
   */
  public void setName(String name)
  {
    m_client.setUser(name);
  }

  /**
   * This method does nothing.
   */
  public void delete()
  {
  }

  /**
   * Does nothing, like delete. Changes made through setName are never saved from here.
   */
  public void persist()
  {
  }

  /**
   * Always null. A client entry has no metadata object of its own.
   */
  public Root getMetadataObject()
  {
    return null;
  }

  /**
   * Return the associated ServerClientInterface object.
   *
   */
  public ServerClientInterface getClient()
  {
    return m_client;
  }
} // end of ClientItem class
