package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * The DeployedComponentTransferable class represents a Transferable object
 * used for Services Plugin drag and drop operations.
 */
final class DeployedComponentTransferable implements ClipboardOwner, Serializable, Transferable
{
  private static final long serialVersionUID = -8829609427498233705L;

  /**
   * For this flavor, getTransferData returns the transferable itself, not the wrapped
   * DeployedComponent.
   */
  static final DataFlavor DATA_FLAVOR_SERVICE = new DataFlavor(DeployedComponent.class, DeployedComponent.class.getName());

  /** the deployedComponent to be transferred */
  private DeployedComponent _service = null;

  /** the group to which the deployedComponent belongs */
  private Tree _group = null;

  /** transient to allow for Transferable implementation to be Serializable */
  private transient NodeDeployedComponent _nodeDeployedComponent;

  /**
   * The only supported flavor. getTransferDataFlavors returns this array.
   */
  private final DataFlavor[] _dataFlavors = { DeployedComponentTransferable.DATA_FLAVOR_SERVICE };

  /**
   * Stays NONE until the constructor accepts MOVE.
   */
  private int _transferHandlerActionType = TransferHandler.NONE;

  /**
   * Set only after a move has fully completed, so a cancelled rename or a rejected destination
   * leaves it false.
   */
  private boolean _isTransferred = false;

  /**
   * Creates a DeployedComponentTransferable object that encapsulates the
   * specified deployedComponent and group.
   * 
   * @param deployedComponent the deployed component to wrap.
   * @param transferHandlerActionType the action type; only MOVE is supported.
   * @param group the group to whom the deployedComponent belongs.
   * @throws IllegalArgumentException if deployedComponent or group is null,
   *           or the action type is not MOVE.
   */
  DeployedComponentTransferable(DeployedComponent deployedComponent, int transferHandlerActionType, Tree group)
  {
    this(deployedComponent, transferHandlerActionType, group, null);
  }

  /**
   * Creates a DeployedComponentTransferable object that encapsulates the
   * specified deployedComponent and group.
   * 
   * @param service the deployed component to wrap.
   * @param transferHandlerActionType the action type; only MOVE is supported.
   * @param group the group to whom the deployedComponent belongs.
   * @param nodeDeployedComponent - the node to be updated.
   * @throws IllegalArgumentException if service or group is null, or the
   *           action type is not MOVE.
   */
  DeployedComponentTransferable(DeployedComponent service, int transferHandlerActionType, Tree group, NodeDeployedComponent nodeDeployedComponent)
  {
    super();

    if (service == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("AbstractServiceConfigurationAction.nonNullServiceRequired.ex.txt"));
    }

    if (group == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("Group.required.ex.txt"));
    }

    // Group and node are stored before the action type is checked. The service is stored only for
    // MOVE; any other type throws.
    _group = group;
    _nodeDeployedComponent = nodeDeployedComponent;

    switch (transferHandlerActionType)
    {
      case TransferHandler.MOVE:
        _transferHandlerActionType = transferHandlerActionType;
        _service = service;
        break;

      default:
        String msg = Message.format(RB.getResources(), "ServiceTransferable.invalidActionType.ex.fmt.txt", Integer.valueOf(transferHandlerActionType), Integer.valueOf(TransferHandler.MOVE));
        throw new IllegalArgumentException(msg);
    }
  }

  /**
   * Retrieves the deployedComponent represented by this
   * DeployedComponentTransferable.
   * 
   * @return the encapsulated DeployedComponent, or null if none.
   */
  public DeployedComponent getDeployedComponent()
  {
    return _service;
  }

  boolean isService()
  {
    // False once lostOwnership has cleared the service.
    return (_service instanceof ServiceComponent);
  }

  /**
   * Retrieves the group represented by this DeployedComponentTransferable.
   * 
   * @return the encapsulated group, or null if none.
   */
  public Tree getTree()
  {
    return _group;
  }

  public NodeDeployedComponent getServiceNode()
  {
    return _nodeDeployedComponent;
  }

  public int getTransferHandlerActionType()
  {
    return _transferHandlerActionType;
  }

  /**
   * Determines whether this instance of DeployedComponentTransferable supports
   * the specified dataFlavor.
   * 
   * @param dataFlavor
   * @return true if this instance of ServiceTranferable supports the specified
   *         dataFlavor, false otherwise.
   */
  public boolean isDataFlavorSupported(DataFlavor dataFlavor)
  {
    boolean isSupported = false;

    int numFlavors = _dataFlavors.length;
    for (int i = 0; i < numFlavors; i++)
    {
      if (dataFlavor.equals(_dataFlavors[i]))
      {
        isSupported = true;
        break;
      }
    }

    return isSupported;
  }

  // ///////////////////////////////////////////////////////////
  //
  // Transferable Interface implementation
  // (Serializable)
  //
  // ///////////////////////////////////////////////////////////

  public Object getTransferData(DataFlavor dataFlavor)
  {
    // Returns null for an unsupported flavor instead of throwing.
    return isDataFlavorSupported(dataFlavor) ? this : null;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return _dataFlavors;
  }

  private void setIsTransferred(boolean isTransferred)
  {
    _isTransferred = isTransferred;
  }

  boolean isTransferred()
  {
    return _isTransferred;
  }

  // ///////////////////////////////////////////////////////////
  //
  // ClipboardOwner Interface implementation
  // (Serializable)
  //
  // ///////////////////////////////////////////////////////////

  /**
   * Clears the values of the fields that can be null.
   */
  public void lostOwnership(java.awt.datatransfer.Clipboard clipboard, Transferable transferable)
  {
    // After this, the getters return null, and transfer() rejects the transferable for lacking a
    // component.
    _group = null;
    _service = null;
    _nodeDeployedComponent = null;
  }

  // ///////////////////////////////////////////////////////////
  //
  // private helper methods
  //
  // ///////////////////////////////////////////////////////////

  static void transfer(DeployedComponentTransferable serviceTransferable, NodeGroup nodeGroup) throws MdException
  {
    if (nodeGroup == null)
    {
      // A null group is rejected before its tree is read.
      throw new IllegalArgumentException();
    }

    Tree tree = nodeGroup.getTree();
    transfer(serviceTransferable, tree, nodeGroup);
  }

  /**
   * Determines whether the fromGroup and toGroup represent a valid pair of
   * Groups to transfer between. Specifically, the groups must belong to the
   * same SoftwareComponent. If true is passed as the isWarningPresented
   * argument, an error message describing the problem is displayed to the user.
   * Accordingly, this method can return false if the software component
   * metadata cannot be retrieved or specifies no SoftwareComponent for the
   * specified Tree.
   * 
   * @param fromTree
   * @param toTree
   * @param isWarningPresented toggles whether a warning message should be
   *          presented.
   * @return true if the specified fromTree and toTree are valid destinations and
   *         false if not or the software components could not be determined or
   *         do not match.
   * @throws MdException if an error occurs accessing SAS Metadata.
   * @throws IllegalArgumentException if fromTree or toTree is null.
   */
  static boolean isValidDestination(Tree fromTree, Tree toTree, boolean isWarningPresented) throws MdException
  {
    if (fromTree == null)
    {
      throw new IllegalArgumentException("A source Tree must be specified.");
    }

    if (toTree == null)
    {
      throw new IllegalArgumentException("A destination Tree must be specified.");
    }

    boolean isValid = true;
    try
    {
      // Moving into the group it came from is invalid. The warning is shown only when requested.
      isValid = !Strings.equal(fromTree.getFQID(), toTree.getFQID(), false, false);

      if (!isValid && isWarningPresented)
      {
        MessageUtil.displayMessage(Message.format(RB.getResources(), "ServiceTransferable.sourceAndDestGroupsSame.ex.fmt.txt", toTree.getName()), JOptionPane.WARNING_MESSAGE);
      }

      if (isValid)
      {
        // Both groups must resolve to the same SoftwareComponent. A null result on either side
        // makes the destination invalid.
        SoftwareComponent fromSoftwareComponent = ServiceDeployments.getSoftwareComponentForGroup(fromTree);
        SoftwareComponent toSoftwareComponent = ServiceDeployments.getSoftwareComponentForGroup(toTree);

        isValid = ((fromSoftwareComponent != null) && (toSoftwareComponent != null) && Strings.equal(fromSoftwareComponent.getFQID(), toSoftwareComponent.getFQID(), false, false));
      }
    }
    catch (RemoteException e)
    {
      // Remote failures surface to callers as MdException.
      throw new MdException(e);
    }
    return isValid;
  }

  private static void transfer(DeployedComponentTransferable serviceTransferable, Tree toTree, NodeGroup toNodeGroup) throws IllegalArgumentException, MdException
  {
    Exception exception = null;

    if (serviceTransferable == null)
    {
      // These two checks run before the try, so their IllegalArgumentException is thrown directly
      // rather than wrapped.
      throw new IllegalArgumentException(RB.getStringResource("ServiceTransferable.transferableRequired.ex.txt"));
    }

    if (toTree == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("ServiceTransferable.groupRequired.ex.txt"));
    }

    MdObjectStore mdObjectStore = null;
    boolean isService = false;

    try
    {
      // getTransferData returns this same object for DATA_FLAVOR_SERVICE, so dct is
      // serviceTransferable.
      DeployedComponentTransferable dct = (DeployedComponentTransferable) serviceTransferable.getTransferData(DATA_FLAVOR_SERVICE);
      DeployedComponent deployedComponent = dct.getDeployedComponent();

      // Evaluated before the null check; instanceof on null gives false.
      isService = (deployedComponent instanceof ServiceComponent);

      if (deployedComponent == null)
      {
        throw new IllegalArgumentException(RB.getStringResource("AbstractServiceConfigurationAction.nonNullServiceRequired.ex.txt"));
      }

      Tree fromTree = serviceTransferable.getTree();
      if (fromTree == null)
      {
        throw new IllegalArgumentException(RB.getStringResource("ServiceTransferable.fromGroupRequired.ex.txt"));
      }

      // An invalid destination ends the transfer without a message because warnings are off.
      boolean isDestinationValid = isValidDestination(fromTree, toTree, false);
      if (isDestinationValid)
      {
        int transferHandlerActionType = serviceTransferable.getTransferHandlerActionType();

        switch (transferHandlerActionType)
        {
          case TransferHandler.MOVE:
            String name = deployedComponent.getName();
            String fqid = deployedComponent.getFQID();
            MdStore mdStore = deployedComponent.getObjectStore();
            // A separate object store is used for validation. The finally block disposes of it on
            // every path.
            mdObjectStore = Workspace.getMdFactory().createObjectStore(mdStore, DeployedComponentTransferable.class.getName());

            // The validator works on the destination tree as loaded into that store.
            ValidateService validator = new ValidateService((Tree) mdObjectStore.getObject(toTree.getFQID()));

            boolean isValid = false;
            boolean isRenamed = false;
            String newName = null;

            // Prompts until the name is valid in the destination or the user cancels. Input is
            // trimmed, and an empty entry is simply validated again. Cancel (null) leaves isValid
            // false, so nothing moves.
            while (!isValid)
            {
              isValid = validator.isValid(fqid, name);
              if (!isValid)
              {
                // gather a new name
                newName = JOptionPane.showInputDialog((isService ? RB.getStringResource("Service.rename.msg.txt") : RB.getStringResource("ServiceRegistry.rename.msg.txt")), name);
                if (newName != null)
                {
                  newName = newName.trim();
                  name = newName;
                  isRenamed = true;
                }
                else
                {
                  break;
                }
              }
            }

            if (isValid)
            {
              // add to the destination group before removing from the source
              if (!toTree.getMembers().add(deployedComponent))
              {
                throw new MdException(Message.format(RB.getResources(), "DeployedComponentTransferable.add.ex.fmt.txt", name));
              }

              if (!fromTree.getMembers().remove(deployedComponent))
              {
                throw new MdException(Message.format(RB.getResources(), "DeployedComponentTransferable.remove.ex.fmt.txt", name));
              }

              // The rename is applied only after both membership changes succeed.
              if (isRenamed)
              {
                deployedComponent.setName(name);
              }

              mdStore.updatedMetadataAll();
              // Tree nodes are updated only when a destination node group was supplied. The old
              // node is removed first, then a node for the component is added to the destination.
              if (toNodeGroup != null)
              {
                NodeDeployedComponent nodeDeployedComponent = serviceTransferable.getServiceNode();
                if (nodeDeployedComponent != null)
                {
                  nodeDeployedComponent.removeNode();
                }

                toNodeGroup.addNode(deployedComponent);
              }

              // mark the transfer as done for interested clients
              serviceTransferable.setIsTransferred(true);
            }
            break;

          // Not reached in practice, because the constructor accepts only MOVE.
          default:
            // do nothing
            break;
        }
      }
    }
    catch (RemoteException e)
    {
      // Remote, cast and argument failures are collected and rethrown as MdException after
      // disposal. An MdException thrown in the try propagates as is.
      exception = e;
    }
    catch (ClassCastException e)
    {
      exception = e;
    }
    catch (IllegalArgumentException e)
    {
      exception = e;
    }
    finally
    {
      if (mdObjectStore != null)
      {
        try
        {
          // A dispose failure goes to the workspace handler and does not replace the pending
          // exception.
          mdObjectStore.dispose();
        }
        catch (RemoteException e)
        {
          Workspace.handleRemoteException(e);
        }
      }

      if (exception != null)
      {
        throw new MdException(exception);
      }
    }
  }
}
