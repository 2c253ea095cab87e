package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This AbstractAction deletes a Service Deployment in SAS Metadata.
 * <dl>
 * <dt>Action name</dt>
 * <dd>Delete</dd>
 * <dt>tool tip</dt>
 * <dd>Deletes this Service Deployment</dd>
 * </dl>
 */
public class DeleteServiceDeploymentAction extends DeleteAction
{
  private static final long serialVersionUID = 3257004371501068601L;

  /**
   * Shared by all instances of this action. The deleter sets it to the parent of each node it
   * removes, and run() refreshes it afterwards.
   */
  private static NodeRoot nodeRoot = null;

  /**
   * Creates a new instance of this class.
   * 
   * @param serviceDeployments an <strong>immutable</strong> List of
   *          ServiceDeploymentItems.
   * @throws IllegalArgumentException if the serviceDeployments argument is
   *           null.
   */
  public DeleteServiceDeploymentAction(List<ServiceDeploymentItem> serviceDeployments) throws IllegalArgumentException
  {
    // The super call has to come first, so the description is built before the null check.
    // getShortDescription treats a null list as zero items.
    super(getShortDescription(serviceDeployments), serviceDeployments);
    if (serviceDeployments == null)
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Deletes the selected Service Deployments.
   */
  public void run()
  {
    try
    {
      // Only ServiceDeploymentItem elements are passed to the deleter; any other element is
      // dropped.
      List<? extends ElementInterface> list = this.getElements();
      List<ServiceDeploymentItem> serviceDeployments = new ArrayList<ServiceDeploymentItem>(list.size());
      for (ElementInterface element : list)
      {
        if (element instanceof ServiceDeploymentItem)
        {
          serviceDeployments.add((ServiceDeploymentItem) element);
        }
      }

      // This counts all elements, not just the ones kept above. If none of them are
      // ServiceDeploymentItems, the deleter constructor rejects the empty list, and the catch
      // below shows the message.
      int numItems = list.size();
      if (numItems > 0)
      {
        OpRequestUI opRequestUi = new OpRequestUI(Workspace.getWorkspace(), RB.getStringResource("DeleteServiceDeploymentAction.progressMsg.txt"), RB.getStringResource("DeleteServiceDeploymentAction.progressTitle.txt"));
        Runnable deleter = new ServiceDeploymentDeleterRunnable(serviceDeployments);
        opRequestUi.execute(deleter, null);
      }

      // Refreshes whichever root the deleter assigned last.
      if (nodeRoot != null)
      {
        nodeRoot.refresh();
      }
    }
    catch (IllegalArgumentException e)
    {
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The message to display when prompting the user to confirm the delete
   * action.
   * 
   * @return the confirmation prompt.
   */
  public String getConfirmPrompt()
  {
    // Returned unchanged when there are no elements.
    String prompt = "";
    List<? extends ElementInterface> elements = this.getElements();
    int numItems = elements.size();
    if (numItems == 1)
    {
      // Assumes the only element is a ServiceDeploymentItem.
      ServiceDeploymentItem element = (ServiceDeploymentItem) elements.get(0);
      AbstractNode node = (AbstractNode) element.getNode();

      String name = element.getName();

      // Both branches of the child test give the same result: the unnamed-deployment text when the
      // name is null, otherwise the formatted text with the name.
      prompt = (node).children().hasMoreElements() ? ((null == name) ? RB.getStringResource("DeleteServiceDeploymentAction.ConfirmPrompt.unnamedServiceDeployment.txt") : Message.format(RB.getResources(),
          "DeleteServiceDeploymentAction.ConfirmPrompt.serviceDeployment.fmt.txt", name)) : (null == name) ? RB.getStringResource("DeleteServiceDeploymentAction.ConfirmPrompt.unnamedServiceDeployment.txt") : Message.format(
          RB.getResources(), "DeleteServiceDeploymentAction.ConfirmPrompt.serviceDeployment.fmt.txt", element.getName());
    }
    else if (numItems > 1)
    {
      prompt = RB.getStringResource("DeleteServiceDeploymentAction.confirmMultiple.txt");
    }

    return prompt;
  }

  /**
   * Computes the short description based on the number of deployments.
   * 
   * @param serviceDeployments a List of ServiceDeploymentItems.
   * @return the short description or tool tip text.
   */
  private static final String getShortDescription(List<ServiceDeploymentItem> serviceDeployments)
  {
    // A null list counts as zero. For example, three items give the tooltip format filled with 3.
    int numItems = ((null == serviceDeployments) ? 0 : serviceDeployments.size());
    return Message.format(RB.getResources(), "DeleteServiceDeploymentAction.actionTooltip.fmt.txt", Integer.valueOf(numItems));
  }

  // ///////////////////////////////////////////////////////////
  //
  // private inner classes
  //
  // ///////////////////////////////////////////////////////////

  /**
   * This private inner class encapsulates the Deleter (Runnable) Thread that
   * gets executed when the SAS Services are to be deleted.
   */
  private static final class ServiceDeploymentDeleterRunnable implements Runnable
  {
    /**
     * Never null or empty; the constructor rejects both.
     */
    private final List<ServiceDeploymentItem> _deployments;

    private ServiceDeploymentDeleterRunnable(List<ServiceDeploymentItem> deployments)
    {
      super();

      if ((null == deployments) || (deployments.isEmpty()))
      {
        throw new IllegalArgumentException();
      }
      _deployments = deployments;
    }

    /**
     * Runs the deleter in a separated Thread.
     */
    public void run()
    {
      // Declared outside the try so the catch can name the deployment whose delete failed.
      // Deployments deleted before it stay deleted, and the loop stops.
      ServiceDeploymentItem deployment = null;

      try
      {
        int numItems = _deployments.size();
        List<IntObjPair> childList = new ArrayList<IntObjPair>(numItems);

        // The metadata deletes come first, on this worker. The tree nodes are touched only after
        // they all return, so when one throws, the nodes stay in the tree.
        for (int i = 0; i < numItems; i++)
        {
          deployment = _deployments.get(i);

          if (deployment != null)
          {
            ServiceDeployments.deleteDeployment(deployment.getSoftwareComponent());
          }
        }
        // The nodes change on the event dispatch thread, which this worker waits for.
        invokeAndWait(new Runnable() { public void run() {
        int index = -1;

        for (int i = 0; i < numItems; i++)
        {
          ServiceDeploymentItem deployment = _deployments.get(i);

          if (deployment != null)
          {
            NodeServiceDeployment nodeServiceDeployment = (NodeServiceDeployment) deployment.getNode();
            if (nodeServiceDeployment != null)
            {
              // Assumes the parent is a NodeRoot. When several nodes are removed, the last parent
              // wins.
              nodeRoot = (NodeRoot)nodeServiceDeployment.getParent();

              // The index is read before remove() because the node can no longer be found once it
              // is detached. The event needs its old position.
              index = nodeRoot.getIndex(nodeServiceDeployment);
              nodeRoot.remove(nodeServiceDeployment);

              // Keep track of the removed node (and its index) so that the
              // plugin can fire property change events that ultimately cause
              // the UI to update (remove the node(s)).
              childList.add(new IntObjPair(index, nodeServiceDeployment));
            }
          }
        }

        // Fired only when at least one node was removed.
        if (!childList.isEmpty())
        {
          nodeRoot.getPlugin().firePluginChange(0, nodeRoot, childList);
        }
        } });
      }
      catch (ServiceException e)
      {
        String msg = e.getLocalizedMessage();
        if (msg == null)
        {
          msg = "";
        }
        // Here deployment is the item being processed when the exception was thrown.
        msg = Message.format(RB.getResources(), "DeleteServiceDeploymentAction.delete.ex.fmt.txt", deployment.getName(), msg);
        MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
