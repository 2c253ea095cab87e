package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 *  This action tells the plugin to set the content view to 
 *  the children of the passed-in node.
 */
public class OpenAction
           extends AbstractAction
{
   private static final long serialVersionUID = 9200000001L;
   
   //  The selected node.
   protected ElementInterface m_element;   
      
   /**
    * Strings come from MainConsole's resource bundle, which holds the shared Common.OpenAction
    * keys.
    */
   protected static WAdminResource bundle = new WAdminResource(MainConsole.class);
   
   /**
    *  Class constructor
    *  @param    element      The activated element.
         */
   public OpenAction(ElementInterface element) {
      m_element = element;
            
      MnemonicModel.setActionTextAndMnemonic(this,
                       bundle.getString("Common.OpenAction.Name.txt"),
                       null,
                       Resources.getImageIcon(bundle.getString("Common.OpenAction.Icon.image"), 16));
   }
      
   /**
    *  When executed, this action tells the plugin to set the content
    *  view to the children of the passed-in node.
    */
   public void onOpen() {
	  NodeInterface childNode = null;
	  // The element's node is the parent, and its children are searched for the entry that matches
	  // the element.
	  NodeInterface parentNode = m_element.getNode();  
			  
      //  Set the view to the children of the passed-in node.
      Enumeration childEnum = parentNode.children();
      // Matching is by exact, case-sensitive name, and the first child whose name equals the
      // element's name ends the search.
      while (childEnum.hasMoreElements()) {
         childNode = (NodeInterface)childEnum.nextElement();
         if (childNode.getName().equals(m_element.getName())) { 
           break;
         }                 
      }
      
      int nodeIndex = parentNode.getIndex(childNode);
      
      List childList = new Vector();
      // The plugin receives the opened child together with its index in the parent as a one-entry
      // list.
      IntObjPair ioPair = new IntObjPair(nodeIndex, childNode);
      childList.add(ioPair);
      
      PluginNavigationInterface plugin = parentNode.getPlugin();          
      // Fires event type 4 with the opened child as the source.
      plugin.firePluginChange(4, childNode, childList);
   }
   
   /**
    * Execute the OnOpen method.
    * @param event The action event.
    */
   public void actionPerformed(ActionEvent event)  {
   	  onOpen();
   }
}
