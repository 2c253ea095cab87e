package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.IdentityUtil;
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
 * Implementation of an Action class for stopping Metadata servers
 */
public class StopAction extends AbstractAction 
  implements ConfirmActionInterface
{
  private final static long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource(StopAction.class);

  /**
   *  Nodes being stopped   
   */
  protected Vector m_nodes;
  
  /**
   *  Parent node of nodes being stopped.
   *  Note all nodes are expected to have the same parent.
   */
  protected NodeInterface m_parentNode;

  /**
   *   Plugin associated with action
   */
  protected PluginNavigationInterface m_plugin;
  
  /**
   * Array of Items to stop
  */
  protected ElementInterface[] m_items;
  

  /** Constructor for an action to stop a specified metadata server.
   * 
   *  @param  node  Metadata server node to be stopped
   */
  public StopAction(MDServerNode node)              
  {
    _initialize();
    m_nodes.add(node);
    m_parentNode = (NodeInterface) node.getParent();
    m_plugin = node.getPlugin();
  }
  
  /** Constructor for an action to stop list of specified metadata servers.
   * 
   *  @param  elements  Metadata servers to be stopped
   */
  public StopAction(ElementInterface[] elements)              
  {
    _initialize();

    for (int i=0; i<elements.length; i++)
    {
      // Get corresponding nodes for items.  Note all items are assumed to have
      // the same parent.
      m_nodes.add(ActionUtil.getCorrespondingNode(elements[i]));
    }
    // The first element supplies the parent for all nodes, so an empty array throws
    // ArrayIndexOutOfBoundsException here.
    m_parentNode = elements[0].getNode();
    m_plugin = m_parentNode.getPlugin();
  }

  
  /**
   * Perform initial allocations and settings for action.
   */
  protected void _initialize()
  {
    // Unlike resume, this action also sets a short description.
    MnemonicModel.setActionTextAndMnemonic(this, 
      bundle.getString("StopAction.txt"), 
      bundle.getString("StopAction.ShortDescription.txt"), 
      Images.getIcon(Images.STOP_ICON));    

    m_nodes = new Vector(1);
  }  	  

  
  /**
   * Stop the selected metadata server.
   */
  public void onStop()
  {
    List childList=new Vector(1);
    // Check that user has admin rights
    boolean isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());	      
    // The administrator check runs before anything else; non-administrators get one message, and
    // nothing is stopped or reported.
    if (!isAdmin)
    {
      String msgString = bundle.getString("StopAction.UserNotAuthorized.Error.txt");
      MessageUtil.displayMessage(msgString, bundle.getString("StopAction.Error.txt"), 
        JOptionPane.ERROR_MESSAGE);
      return;
    }

    for (int i=0; i < m_nodes.size(); i++)
    {
      MDServerNode node = (MDServerNode)m_nodes.get(i);
      MetadataServer server = node.getServer();
      // Do stop only if server is connected
      if (server.isConnected())
      {
	    // The console is fetched outside the try so the catch block can still notify it.
	    MainConsole console = (MainConsole)m_plugin.getConsole();
	    try
	    {
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
	
	      // Event type 12 is raised before the stop, and only for the console's own server.
	      if (server.isSMCServer())
	      {
	        // Tell console we are stopping server
	        console.fireConsoleChange(12);
	      }
	
	      // Stop the server.
	      server.stop();
	
	      // Get index for node
	      int childIndex = m_parentNode.getIndex(node);
	      // Save parent index and reference to node in ordered list.
	      IntObjPair ioPair = new IntObjPair(childIndex, node);
	      // Only stops that succeeded are recorded for the plugin change.
	      childList.add(ioPair);
	      
	      // On success event type 4 is raised, which RootNode handles by saving table settings,
	      // disconnecting the service loader and rebuilding its children.
	      if (server.isSMCServer())
	      {
	        // Tell console we are done
	        console.fireConsoleChange(4);
	      }
	
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	    catch (java.lang.Exception e)
	    {
	      // On failure event type 3 is raised instead, which RootNode handles by reconnecting the
	      // service loader and refreshing, so the console does not stay in the stopping state.
	      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                    
	      // Need to tell console we are done even though there may be an error.
	      if (server.isSMCServer())
	      {
	        // Tell console we are done
	        console.fireConsoleChange(3);
	      }
	      
	      // Use the exception message if there is one, otherwise a generic one.
	      if (e.getMessage() != null)
	      {
	        MessageUtil.displayMessage(e.getMessage(), bundle.getString("StopAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
	      }
	      else
	      {
	        MessageUtil.displayMessage(bundle.formatString("StopAction.GenericErrorMessage.txt", server.getName()), 
	          bundle.getString("StopAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
	      }
	    }
      }	    
    }
    // If stops occurred, there is at least one item in child list
    if (childList.size() > 0)
    {
      // Tell plugin manager that the children have changed.
      m_plugin.firePluginChange(3, m_parentNode, childList);
     
    }
  }
  
  /**
   * Stop the current metadata server selection.   
   */
  public void actionPerformed(ActionEvent event)
  {	
    onStop();
  }
  
  /**
   * Return prompt associated with stop action.
   * 
   * @return  String to show in confirmation dialog prompt.
   */
  public String getConfirmPrompt()
  {
    // Returns a new String holding the bundle text.
    return(new String(bundle.getString("StopAction.ConfirmPrompt.txt")));
  }
  
  /**
   * Return integer type for confirmation dialog.
   */
  public int getMessageType() 
  {
    return(JOptionPane.WARNING_MESSAGE);
  }
  
}
