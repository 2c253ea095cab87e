package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ProcessGeneralPanel;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Class to represent a server process.
 */
public class ProcessItem implements ElementInterface
{
   /** Node for this process. */
   private NodeInterface m_node = null;
   
   /** Server Process ID. */
   private String m_strID = null;
   
   /** Server Process UUID. */
   private String m_strUUID = null;
   
   /** Server Process Owner. */
   private String m_strOwner = null;
   
   /** Server Process Port. */
   private int m_iPort = -1;
   
   /**
    * Creates a new instance.
    * 
    * @param node Node.
    * @param ID ID.
    * @param uuid UUID.
    * @param owner Owner.
    */
   public ProcessItem(NodeInterface node, String ID, String uuid, String owner)
   {
      // The port is not a constructor argument and stays -1 until setPort is called.
      m_node = node;
      m_strID = ID;
      m_strUUID = uuid;
      m_strOwner = owner;
   }

   /**
    * Returns a <code>List</code> of the <code>JPanel</code>s to be shown for this object.
    *
    * @return A <code>List</code> of the <code>JPanel</code>s for this object.
    */
   public List getPropertyTabs()
   {
      ArrayList list = new ArrayList();     
      
      // ID, owner and port are read when the panel is built. If setPort was never called, the
      // panel receives -1.
      ProcessGeneralPanel generalPanel = new ProcessGeneralPanel(getID(), getOwner(), getPort());
      list.add(generalPanel);
      
      return list;
   }
   
   /**
    * Retrieves the icon that represents this object.
    *
    * @param size Size of the icon.
    *
    * @return The icon that repesents this object.
    */
   public javax.swing.Icon getIcon(int size)
   {
      // Every process gets the same icon at the requested size.
      return IconUtil.getProcessIcon(size);
   }

   /**
    * Returns the node that corresponds to this element.
    * 
    * @return Node that corresponds to this element.
    */
   public NodeInterface getNode()
   {
      return m_node;
   }
   
   /**
    * Returns ID.
    * 
    * @return ID.
    */
   public String getName()
   {
      // The process ID doubles as the name. setName overwrites the ID, so getID returns the new
      // name afterwards.
      return m_strID; 
   }
   
   /**
    * Sets name.
    * 
    * @param name Name.
    */
   public void setName(String name)
   {
      m_strID = name;
   }
   
   /**
    * Returns ID.
    * 
    * @return ID.
    */
   public String getID()
   {
      return m_strID; 
   }
   
   /**
    * Returns UUID.
    * 
    * @return UUID.
    */
   public String getUUID()
   {
      // The UUID is set only in the constructor and has no setter.
      return m_strUUID; 
   }   
   
   /**
    * Returns Owner.
    * 
    * @return Owner.
    */
   public String getOwner()
   {
      return m_strOwner; 
   }   
   
   /**
    * Returns port.
    * 
    * @return Port.
    */
   public int getPort()
   {
      return m_iPort; 
   }   
   
   /**
    * Sets port.
    * 
    * @param port Port.
    */
   public void setPort(int port)
   {
      m_iPort = port;
   }   
      
   /**
    * Does nothing for a process.
    */
   public void delete()
   {
   } 
   
   /**
    * Does nothing for a process.
    */
   public void persist()
   {
   } 
   
   /**
    * Returns the <code>root</code> metadata object of this item.
    * 
    * @return The metadata <code>root</code> metadata object.
    */
   public Root getMetadataObject()
   {
      // Processes have no root metadata object, so callers always get null.
      return null;
   }
}
