package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Action for creating a new Service Deployment group
 */
public class NewGroupAction extends AbstractNodeAction {

    /** The serial version UID */
    private static final long serialVersionUID = 3258125864738043442L;

    // ~ Static fields/initializers
    // ---------------------------------------------

    /** The action name */
    private static String ACTION_NAME = null;

    /** The action mnemonic */
    private static int ACTION_MNEMONIC = 0;

    /** The action short description */
    private static final String ACTION_SHORT_DESCRIPTION = RB.getStringResource("NewGroupAction.actionTooltip.txt"); //$NON-NLS-1$

    /** The action icon */
    private static final Icon ACTION_ICON = Tree.getIcon(16, true);

    // Initialize the action name and mnemonic
    static {
        // The resource label carries a mnemonic marker. The name is the label with the marker
        // removed, and the mnemonic is taken from the same label.
        String labelWithMnemonic = RB.getStringResource("NewGroupAction.Name.txt"); //$NON-NLS-1$

        // Set the action name
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);

        // Set the action mnemonic (if present)
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        // An index of -1 means the label has no mnemonic, so ACTION_MNEMONIC keeps its default of
        // 0.
        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

    }

    // ~ Fields
    // --------------------------------------------------------------------------

    /** The action wizard */
    private GroupWizard _wizard;

    /** The software component to which the action applies */
    private final transient com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;

    /** The metadata object store */
    private transient MdObjectStore _mdObjectStore;

    /**
     * Creates an action for creating a new Service Deployment group.
     * 
     * @param node
     *          The node on which this action operates.
     * @param repositoryId
     *          The repository id.
     * @param softwareComponent
     *          The software component to which this action applies.
     */
    public NewGroupAction(NodeGroup node, String repositoryId, com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) throws IllegalArgumentException {
        // Both constructors pass the same static name, mnemonic, tooltip and icon. The static
        // block has already set these by the time any instance is built.
        super(node, repositoryId, ACTION_NAME, ACTION_MNEMONIC, ACTION_SHORT_DESCRIPTION, ACTION_ICON);
        // getView uses this component's FQID to fetch the component the wizard edits from the new
        // object store.
        _softwareComponent = softwareComponent;
    }

    /**
     * Creates a new Service Deployment group version of this action.
     * 
     * @param node
     *          The node on which this action operates.
     * @param repositoryId
     *          The repository id.
     * @param softwareComponent
     *          The software component to which this action applies.
     */
    public NewGroupAction(NodeServiceDeployment node, String repositoryId, com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) throws IllegalArgumentException {
        super(node, repositoryId, ACTION_NAME, ACTION_MNEMONIC, ACTION_SHORT_DESCRIPTION, ACTION_ICON);
        _softwareComponent = softwareComponent;
    }

    // ~ Methods
    // ------------------------------------------------------------------------------

    // Javadoc inherited from AbstractNodeAction
    public final void run() {
        // Declared outside the try so every error message can include it. It is still null if a
        // failure happens before the group name is read.
        String groupName = null;
        try {
            if (_wizard.getReturnValue() != WAStandardDialog.CANCEL) {

                // Get the group node containing the group
                Tree groupNode = (Tree) _wizard.getWizardData("Tree"); //$NON-NLS-1$
                // Only nodes that can add child nodes are handled. Any other node finishes without
                // saving the group.
                AbstractNode node = getNode();
                if (node instanceof AddTreeNodeInterface) {
                    AddTreeNodeInterface addTreeNodeIf = (AddTreeNodeInterface) node;

                    // Get the group
                    com.ralnoro.metadata.remote.Tree group = groupNode.getTree();
                    groupName = groupNode.getName();
                    // The group is saved only under a service deployment node. Under a NodeGroup
                    // node, nothing is saved or added here.
                    if (node instanceof NodeServiceDeployment) {
                        // Get the software component and group list from the service
                        // deployment node
                        NodeServiceDeployment nodeSoftwareComponent = (NodeServiceDeployment) node;
                        // By default the component comes from the node. When an object store
                        // exists, the store's copy is used, so the link is made to the same store
                        // the group lives in.
                        com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = nodeSoftwareComponent.getSoftwareComponent();
                        if (_mdObjectStore != null) {
                            softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) _mdObjectStore.getObject(softwareComponent.getFQID());
                        }
                        // The returned list is changed in place. Adding to it is what links the
                        // component to the group before updateMetadataAll saves it.
                        List softwareComponents = group.getSoftwareComponents(false);
                        softwareComponents.add(softwareComponent);

                        // Save the group
                        group.updateMetadataAll();
                        // If working in an object store, update the group to
                        // reflect the addition of the software component.
                        if (_mdObjectStore != null) {
                            // The owning store is the one passed to createObjectStore in getView.
                            // The group is re-fetched only when that parent is itself an object
                            // store.
                            MdStore rootStore = _mdObjectStore.getOwningStore();
                            if (rootStore instanceof MdObjectStore) {
                                // Update the group on the client -- note
                                // that this requires setting the group to
                                // the updated local group, which will also
                                // set the group node's object store with
                                // the object store that owns the group
                                group = (com.ralnoro.metadata.remote.Tree) rootStore.getObject(group.getFQID());
                                // The node is moved to the parent store's object because the child
                                // store is disposed in the finally block below.
                                groupNode.setElement(group);
                                groupNode.setMdObjectStore((MdObjectStore) rootStore);

                                // Update the group node copy of the object on the
                                // client
                                rootStore.updatedMetadataAll();
                            }
                        }

                        // Disregard new group objects in the deployment tree
                        if (!group.isNewObject()) {
                            // Add the group to the deployment tree view
                            addTreeNodeIf.addNode(group);
                        }
                    }
                }
            }
        } catch (MdException mdex) {
            // get the root cause
            Throwable t = mdex.getCause();
            // The cause's message is preferred. The exception's own message is used when there is
            // no cause or the cause has no message.
            String t_msg = t == null ? null : t.getLocalizedMessage();
            String msg = null;
            if (null == t_msg) {
                msg = Message.format(RB.getResources(), "NewGroupAction.run.ex.fmt.txt", groupName, mdex.getLocalizedMessage()); //$NON-NLS-1$
            } else {
                msg = Message.format(RB.getResources(), "NewGroupAction.run.ex.fmt.txt", groupName, t_msg); //$NON-NLS-1$
            }
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException rex) {
            // Remote failures go to the shared remote handler, without the group name.
            MessageUtil.displayRemoteExceptionMessage(rex);
        } catch (InitializationException mdex) {
            // get the root cause
            Throwable t = mdex.getCause();
            String t_msg = t == null ? null : t.getLocalizedMessage();
            String msg = null;
            if (null == t_msg) {
                msg = Message.format(RB.getResources(), "NewGroupAction.run.ex.fmt.txt", groupName, mdex.getLocalizedMessage()); //$NON-NLS-1$
            } else {
                msg = Message.format(RB.getResources(), "NewGroupAction.run.ex.fmt.txt", groupName, t_msg); //$NON-NLS-1$
            }
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        } finally {
            // Cleanup the wizard
            // The store is disposed on every path, including cancel and errors.
            disposeObjectStore();
            // Clearing the wizard makes the next getView build a new wizard and a new object
            // store.
            _wizard = null;
        }
    }

    // Javadoc inherited from AbstractNodeAction
    public final Component getView() {
        // Create and return the wizard view
        Component view = null;
        // Returns null unless a new wizard is built for a service deployment node.
        JFrame parent = Workspace.getWorkspace();
        try {
            // When a wizard already exists, no new one is built and view stays null.
            if (_wizard == null) {
                AbstractNode abstractNode = getNode();

                // For any other node type, no store or wizard is created and null is returned.
                if (abstractNode instanceof NodeServiceDeployment) {
                    NodeServiceDeployment node = (NodeServiceDeployment) abstractNode;
                    com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = node.getSoftwareComponent();

                    // Get the metadata object for the software component. do it
                    // through an object store so changes don't propagate
                    // until the
                    // group is saved.
                    _mdObjectStore = Workspace.getMdFactory().createObjectStore(softwareComponent.getObjectStore(), this.getClass().getName());
                    // The store is made from the node's component, but the object fetched is the
                    // constructor's _softwareComponent, looked up by FQID.
                    _wizard = new GroupWizard(parent, (com.ralnoro.metadata.remote.SoftwareComponent) _mdObjectStore.getObject(_softwareComponent.getFQID()));

                    view = _wizard;
                }
            }
        } catch (IllegalArgumentException e) {
            // Display an error message if the wizard cannot be presented
            MessageUtil.displayMessage(RB.getStringResource("NewGroupAction.unableToPresentWizardMsg.txt"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        } catch (MdException mdex) {
            // "Accessing" names the operation in the displayed metadata error.
            MessageUtil.displayMetadataExceptionMessage(mdex, "Accessing"); //$NON-NLS-1$
        } catch (RemoteException rex) {
            MessageUtil.displayRemoteExceptionMessage(rex);
        } finally {
            // Dispose of a store whose wizard could not be built
            if (_wizard == null) {
                disposeObjectStore();
            }
        }
        return view;
    }

    /**
     * Disposes of the child object store, if there is one. The field is cleared even if dispose
     * throws.
     */
    private void disposeObjectStore() {
        if (_mdObjectStore != null) {
            try {
                _mdObjectStore.dispose();
            } catch (RemoteException rex) {
                Workspace.handleRemoteException(rex);
            } finally {
                _mdObjectStore = null;
            }
        }
    }

}
