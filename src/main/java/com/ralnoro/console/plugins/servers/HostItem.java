package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.HostGeneralPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An element for a host with no metadata object behind it. delete and persist do nothing, and
 * getMetadataObject always returns null.
 */
public class HostItem 
  implements ElementInterface
{
  private NodeInterface m_node = null;

  private String        m_strHost = null;

  private String        m_strID = null;
  
  /**
   * Constructor for HostItem.
   * 
   * @param node The associated node.
   * @param host The name of the host.
   * @param ID The identifier for the host.
   */
  public HostItem(NodeInterface node, String host, String ID)
  {
    super();
    m_node = node;
    m_strHost = host;
    m_strID = ID;
  }
  
  /* 
   * Gets the property tabs for this instance (the list of supported properties).
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
   */
  public List getPropertyTabs()
  {
    ArrayList list = new ArrayList();
    // A new panel is built on every call from the current host name, so a rename through setName
    // shows up in later tabs.
    HostGeneralPanel generalPanel = new HostGeneralPanel(m_strHost);

    list.add(generalPanel);

    return list;
  }

  /* 
   * Gets the icon for the host item.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
   */
  public Icon getIcon(int size)
  {
    return IconUtil.getHostIcon(size);
  }

  /*
   * Gets the node associated with this element.
   */
  public NodeInterface getNode() 
  { 
    return m_node; 
  }

  /* 
   * Gets the name of the host.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#getName()
   */
  public String getName() 
  { 
    return m_strHost; 
  }

  /* 
   * Sets the host name.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#setName(java.lang.String)
   */
  public void setName(String name)
  { 
    // getName, getHost and toString all read this same field. The ID stays as it was constructed.
    m_strHost = name; 
  }

  /* 
   * Deletes this host item; nothing to do.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#delete()
   */
  public void delete()
  {
  }

  /* 
   * Persists this host item; nothing to do.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#persist()
   */
  public void persist()
  {
  }

  /* 
   * Gets the Metadata object that represents this host item.
   * 
   * @see com.ralnoro.console.plugins.ElementInterface#getMetadataObject()
   */
  public Root getMetadataObject()
  {
    return null;
  }

  /*
   * Gets the name of the host.
   */
  public String getHost()
  {
    return m_strHost;
  }

  /*
   * Gets the identifier for the host.
   */
  public String getID()
  {
    return m_strID;
  }

  /* 
   * @see java.lang.Object#toString()
   */
  public String toString() 
  { 
    // Returns null when the item was constructed with a null host name.
    return getName(); 
  }
}
