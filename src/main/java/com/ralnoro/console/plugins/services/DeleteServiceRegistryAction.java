package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This AbstractAction deletes a Service Registry in SAS Metadata.
 * <dl>
 * <dt>Action name</dt>
 * <dd>Delete</dd>
 * <dt>tool tip</dt>
 * <dd>Deletes this Service Registry</dd>
 * </dl>
 */
public class DeleteServiceRegistryAction extends DeleteAction
{

  private static final long serialVersionUID = 3258133544139502392L;

  /**
   * Property name of the event fired after a registry is deleted. The old value is the deleted
   * component and the new value is null.
   */
  public static final String PROPERTYCHANGE_REGISTRY_DELETED = "svc.plugin.DeleteServiceRegistryAction:DELETED";

  private static final String ACTION_SHORT_DESCRIPTION = RB.getStringResource("DeleteServiceRegistryAction.actionTooltip.txt");

  /** The XML to use in a deletion. */
  public final static String METADATA_DELETION_TEMPLATE = "<DeployedComponent>" + "<Properties>" + "<Property><OwningType/><StoredConfiguration><TextStore/></StoredConfiguration></Property>" + "</Properties>" + "<ServiceTypes/>"
      + "<Trees/>" + "<UsedByComponents/>" + "<UsingComponents/>" + "<NamedServices><NamedService></NamedService></NamedServices>" + "</DeployedComponent>";

  /**
   * The deployed component of the Service Registry to delete.
   */
  private transient DeployedComponent _deployedComponent;

  /**
   * A null node leaves the deployed component unset. A node without a deployed component is
   * rejected with IllegalArgumentException.
   */
  public DeleteServiceRegistryAction(NodeServiceRegistry node)
  {
    super(ACTION_SHORT_DESCRIPTION, node);
    setDeployedComponent(node);
  }

  /**
   * The item's deployed component is deleted, and the item's node listens so that it removes
   * itself after the delete.
   */
  public DeleteServiceRegistryAction(ServiceRegistryItem item)
  {
    super(ACTION_SHORT_DESCRIPTION, item);
    _deployedComponent = item.getDeployedComponent();
    addChangeListener((NodeServiceRegistry) item.getNode());
  }

  /**
   * Deletes the selected Service Registry including its Named Services and
   * Logical Services.
   */
  public void run()
  {
    // Kept outside the try so the failure message can include it. It is still null if getName()
    // itself failed.
    String name = null;

    try
    {
      name = _deployedComponent.getName();
      OpRequestUI opRequestUi = new OpRequestUI(Workspace.getWorkspace(), Message.format(RB.getResources(), "DeleteServiceRegistryAction.progressMsg.fmt.txt", name),
          RB.getStringResource("DeleteServiceRegistryAction.progressTitle.txt"));
      // The deleter constructor rejects a null component with IllegalArgumentException, which is
      // handled below.
      Runnable deleter = new ServiceRegistryDeleter(_deployedComponent);
      opRequestUi.execute(deleter, null);
    }
    catch (IllegalArgumentException e)
    {
      String str = e.getLocalizedMessage();
      if (str == null)
      {
        str = "";
      }
      str = Message.format(RB.getResources(), "DeleteServiceRegistryAction.failed.ex.fmt.txt", name, str);
      MessageUtil.displayMessage(str, JOptionPane.ERROR_MESSAGE);
    }
    catch (RemoteException e)
    {
      MessageUtil.displayRemoteExceptionMessage(e);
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
    String prompt = null;
    String itemToDelete = null;

    // The service item's name takes precedence over the node's name.
    ServiceItem serviceItem = getServiceItem();
    AbstractNode node = getNode();
    if (serviceItem != null)
    {
      itemToDelete = serviceItem.getName();
    }
    else if (node != null)
    {
      itemToDelete = node.getName();
    }

    int numNamedServices = 0;
    if (_deployedComponent != null)
    {
      try
      {
        // If the count fails, it stays 0 and the prompt omits the note. The error is logged or
        // handed to the workspace, not thrown.
        numNamedServices = _deployedComponent.getNamedServices().size();
      }
      catch (MdException e)
      {
        Logger.getLogger(DeleteServiceRegistryAction.class).error(RB.getStringResource("DeleteServiceRegistryAction.getNamedServices.ex.txt"), e);
      }
      catch (RemoteException e)
      {
        Workspace.handleRemoteException(e);
      }
    }

    prompt = (itemToDelete == null) ? RB.getStringResource("DeleteServiceRegistryAction.confirmPromptServiceRegistry.txt") : Message.format(RB.getResources(),
        "DeleteServiceRegistryAction.confirmPromptServiceRegistry.fmt.txt", itemToDelete);

    if (numNamedServices > 0)
    {
      // The note is appended after the prompt, separated by a single space.
      prompt = Message.format("{0} {1}", prompt, RB.getStringResource("DeleteServiceRegistryAction.noteServicesNoLongerRemoteAccessible.txt"));
    }

    return prompt;
  }

  /**
   * Deletes the specified Service Registry. If encountered, an error message is
   * displayed to the user.
   * 
   * @param root the Root to delete.
   * @throws ServiceException if an error occurs. The error is also displayed to
   *           the user.
   */
  public static final void delete(Root root) throws ServiceException
  {
    // All three failure types are normalized to ServiceException. The message is shown to the user
    // before the exception is rethrown from finally.
    ServiceException exception = null;
    String name = null;

    try
    {
      name = root.getName();

      // Assumes the root is a DeployedComponent. A ClassCastException is not caught here.
      ServiceDeployments.deleteRegistry((DeployedComponent) root);
    }
    catch (IllegalArgumentException e)
    {
      exception = new ServiceException(e, e.getLocalizedMessage());
    }
    catch (ServiceException e)
    {
      exception = e;
    }
    catch (RemoteException e)
    {
      exception = new ServiceException(e);
    }
    finally
    {
      if (exception != null)
      {
        String str = exception.getLocalizedMessage();
        if (str == null)
        {
          str = "";
        }
        str = Message.format(RB.getResources(), "DeleteServiceRegistryAction.failed.ex.fmt.txt", name, str);
        MessageUtil.displayMessage(str, JOptionPane.ERROR_MESSAGE);

        throw exception;
      }
    }
  }

  /**
   * A null node leaves the field as it was.
   */
  private final void setDeployedComponent(NodeServiceRegistry nodeServiceRegistry) throws IllegalArgumentException
  {
    if (nodeServiceRegistry != null)
    {
      _deployedComponent = nodeServiceRegistry.getDeployedComponent();

      if (_deployedComponent == null)
      {
        throw new IllegalArgumentException(RB.getStringResource("DeleteServiceRegistryAction.nullDeployedComponent.ex.txt"));
      }
    }
  }

  // ///////////////////////////////////////////////////////////
  //
  // private inner classes
  //
  // ///////////////////////////////////////////////////////////

  /**
   * This private inner class encapsulates the Deleter (Runnable) Thread that
   * gets executed when the Service Registry is to be deleted.
   */
  private class ServiceRegistryDeleter implements Runnable
  {
    /**
     * Non-static so that run() can reach the enclosing action's notifyListeners.
     */
    private DeployedComponent _serviceRegistry;

    private ServiceRegistryDeleter(DeployedComponent serviceRegistry) throws IllegalArgumentException
    {
      super();

      setServiceRegistry(serviceRegistry);
    }

    private final void setServiceRegistry(DeployedComponent serviceRegistry)
    {
      if (null == serviceRegistry)
      {
        throw new IllegalArgumentException(RB.getStringResource("DeleteServiceRegistryAction.nullDeployedComponent.ex.txt"));
      }
      _serviceRegistry = serviceRegistry;
    }

    /**
     * Runs the deleter in a separated Thread.
     */
    public void run()
    {
      String name = null;

      try
      {
        name = _serviceRegistry.getName();
        // Listeners are notified only if delete() returns without throwing.
        delete(_serviceRegistry);

        // notify any listeners that this Service Registry was deleted.
        PropertyChangeEvent deleteEvent = new PropertyChangeEvent(this, PROPERTYCHANGE_REGISTRY_DELETED, _serviceRegistry, null);
        // The event source is this deleter, not the action.
        DeleteServiceRegistryAction.this.notifyListeners(deleteEvent);
      }
      catch (ServiceException e)
      {
        // delete() has already displayed the error to the user.
      }
      catch (RemoteException e)
      {
        MessageUtil.displayRemoteExceptionMessage(e);
      }
    }
  }
}
