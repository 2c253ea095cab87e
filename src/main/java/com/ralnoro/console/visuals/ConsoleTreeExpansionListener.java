/*
 * Forwards Swing tree expansion and collapse events to the node at the end of the event's path,
 * but only when that node implements NodeExpansionInterface; other nodes are ignored. A single
 * instance can serve as both the will-expand and the expanded listener, as the plugin view
 * registers it.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.NodeExpansionInterface;
import com.ralnoro.console.plugins.NodeInterface;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

public class ConsoleTreeExpansionListener implements TreeWillExpandListener, TreeExpansionListener
{

   public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
   {
      // The last path component is cast to NodeInterface, so every node in a tree using this
      // listener must implement it or a ClassCastException is thrown.
      NodeInterface currentNode = (NodeInterface)event.getPath().getLastPathComponent();
      if(currentNode instanceof NodeExpansionInterface){
         ((NodeExpansionInterface)currentNode).willExpand(event);
      }
   }

   public void treeExpanded(TreeExpansionEvent event)
   {
	   // Only this callback checks for a null path before reading its last component.
	   if(event.getPath() != null){
		   	  NodeInterface currentNode = (NodeInterface)event.getPath().getLastPathComponent();
		   	  if(currentNode instanceof NodeExpansionInterface){
			         ((NodeExpansionInterface)currentNode).expanded(event);
			      }
	   }    
   }

   public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
   {
	   NodeInterface currentNode = (NodeInterface)event.getPath().getLastPathComponent();
      if(currentNode instanceof NodeExpansionInterface){
         ((NodeExpansionInterface)currentNode).willCollapse(event);
      }
   }

   public void treeCollapsed(TreeExpansionEvent event)
   {
	   NodeInterface currentNode = (NodeInterface)event.getPath().getLastPathComponent();
      if(currentNode instanceof NodeExpansionInterface){
         ((NodeExpansionInterface)currentNode).collapsed(event);
      }
   }
}
