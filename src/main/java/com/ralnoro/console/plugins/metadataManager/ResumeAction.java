package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Implementation of an Action class for resuming Metadata servers
 */
public class ResumeAction extends AbstractAction
{
  private final static long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource(ResumeAction.class);

  /**
   *  Nodes being resumed
   */
  protected Vector m_nodes;
  
  /**
   *  Parent node of nodes being resumed.
   *  Note all nodes are expected to have the same parent.
   */
  protected NodeInterface m_parentNode;

  /**
   *   Plugin associated with action
   */
  protected PluginNavigationInterface m_plugin;
  
  /**
   * Array of Items to resume
  */
  protected ElementInterface[] m_items;
  

  /** Constructor for an action to resume a specified metadata server.
   * 
   *  @param  node  Metadata server node to be resumed
   */
  public ResumeAction(MDServerNode node)              
  {
    // Must run first because it allocates m_nodes, which the next line fills.
    _initialize();
    m_nodes.add(node);
    m_parentNode = (NodeInterface) node.getParent();
    m_plugin = node.getPlugin();
  }
  
  /** Constructor for an action to resume list of specified metadata servers.
   * 
   *  @param  elements  Metadata servers to be resumed
   */
  public ResumeAction(ElementInterface[] elements)              
  {
    _initialize();

    for (int i=0; i<elements.length; i++)
    {
      // Get corresponding nodes for items.  Note all items are assumed to have
      // the same parent.
      m_nodes.add(ActionUtil.getCorrespondingNode(elements[i]));
    }
    // The first element supplies the parent for all nodes, so the array needs at least one entry;
    // an empty array throws ArrayIndexOutOfBoundsException here.
    m_parentNode = elements[0].getNode();
    m_plugin = m_parentNode.getPlugin();
  }

  
  /**
   * Perform initial allocations and settings for action.
   */
  protected void _initialize()
  {
    MnemonicModel.setActionTextAndMnemonic(this, 
      bundle.getString("ResumeAction.txt"), null, 
      Images.getIcon(Images.RESUME_ICON));    

    m_nodes = new Vector(1);
  }  	  

  
  /**
   * Resume the selected metadata server.
   */
  public void onResume()
  {
    // Holds (index, node) pairs only for servers whose resume succeeded; disconnected servers and
    // failed resumes add nothing.
    List childList = new Vector(1);
    for (int i=0; i < m_nodes.size(); i++)
    {
      // This cast and the isConnected check sit outside the try, so an exception here ends the
      // whole loop rather than one server.
      MDServerNode node = (MDServerNode)m_nodes.get(i);
      MetadataServer server = node.getServer();
      // Do resume only if server is connected
      if (server.isConnected())
      {
	    // Each server has its own try, so one failed resume still lets the remaining servers be
	    // resumed.
	    try
	    {
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
	
	      // Obtain the metadata connection
	      Workspace.getMdFactory().getConnection();
	      
	      // Resume the server.
	      server.resumeServer();
	
	      // Get index for node
	      int childIndex = m_parentNode.getIndex(node);
	      // Save parent index and reference to node in ordered list.
	      IntObjPair ioPair = new IntObjPair(childIndex, node);
	      childList.add(ioPair);
	      
	      // Only the console's own server raises a console change; other servers are reported
	      // solely through the plugin change after the loop.
	      if (server.isSMCServer())
	      {
	        MainConsole console = (MainConsole)m_plugin.getConsole();
	
	        // Inform console that the server state has changed
	        console.fireConsoleChange(7);
	      }
	
	      // The cursor is restored separately here and in the catch block, so any new exit path
	      // must restore it as well.
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	    catch (java.lang.Exception e)
	    {
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                    
	      
	      // Use the exception message if there is one, otherwise a generic one.
	      if (e.getMessage() != null)
	      {
	        MessageUtil.displayMessage(e.getMessage(), bundle.getString("ResumeAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
	      }
	      else
	      {
	        // Fallback message for exceptions without text, formatted with the server name.
	        MessageUtil.displayMessage(bundle.formatString("ResumeAction.GenericErrorMessage.txt", server.getName()), 
	          bundle.getString("ResumeAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
	      }
	    }
      }	    
    }
    // If resumes occured, there is at least one item in child list
    if (childList.size() > 0)
    {
      // Tell plugin manager that the children have changed.
      m_plugin.firePluginChange(3, m_parentNode, childList);
     
    }
  }
  
  /**
   * Resume the current metadata server selection.   
   */
  public void actionPerformed(ActionEvent event)
  {	
    onResume();
  }
}
