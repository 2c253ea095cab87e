package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.OptionGeneralPanel;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Class to represent a server option.
 */
public class OptionItem implements com.ralnoro.console.plugins.ElementInterface
{
   /** Node for this option. */
   private NodeInterface m_node = null;
   
   /** Option. */
   private ServerOptionInterface m_option = null;
   
   /**
    * Creates a new option.
    * 
    * @param node Node.
    * @param option Server option.
    */
   public OptionItem(NodeInterface node, ServerOptionInterface option)
   {
      // The node and option are stored as given. Every name read and write later goes straight to
      // the wrapped option.
      m_node = node;
      m_option = option;
   }

   /**
    * Returns a <code>List</code> of the <code>JPanel</code>s to be shown for this object.
    *
    * @return A <code>List</code> of the <code>JPanel</code>s for this object.
    */
   public List getPropertyTabs()
   {
      ArrayList list = new ArrayList();     
      
      // An option shows one General tab, built from the wrapped option.
      OptionGeneralPanel generalPanel = new OptionGeneralPanel(m_option);    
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
      // The blank icon is the fallback. It stays for options that are not IOM options and for IOM
      // categories matching none of the four names below.
      Icon icon = IconUtil.getBlankIcon(size);
      
      if (m_option instanceof IOMServerOptionInterface)
      {
         IOMServerOptionInterface option = (IOMServerOptionInterface)m_option;
         
         // Category names match regardless of case, so "counters" and "COUNTERS" both get the
         // counters icon. The first matching branch wins.
         if (option.getCategory().equalsIgnoreCase("Counters"))
         {
            icon = IconUtil.getOptionCountersIcon(size);
         }
         else if (option.getCategory().equalsIgnoreCase("Information"))
         {
            icon = IconUtil.getOptionInformationIcon(size);
         }
         else if (option.getCategory().equalsIgnoreCase("Loggers"))
         {
            icon = IconUtil.getOptionLoggersIcon(size);
         }
         else if (option.getCategory().equalsIgnoreCase("Properties"))
         {
            icon = IconUtil.getOptionPropertiesIcon(size);
         }
      } 
      
      return icon;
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
    * Returns name.
    * 
    * @return Name.
    */
   public String getName()
   {
      // This item keeps no name of its own. A name set here is read back from the option.
      return m_option.getName(); 
   }
   
   /**
    * Sets name.
    * 
    * @param name Name.
    */
   public void setName(String name)
   {
      m_option.setName(name);
   }   
   
   /**
    * Does nothing for an option.
    */
   public void delete()
   {
   } 
   
   /**
    * Does nothing for an option.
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
      // Options have no root metadata object, so callers always get null.
      return null;
   }
   
   /**
    * Returns the option.
    * 
    * @return Option.
    */
   public ServerOptionInterface getOption()
   {
      return m_option;
   }
}
