package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Action for creating a new Service Registry
 */
public class NewServiceRegistryAction extends AbstractNodeAction {

    /** The serial version UID */
    private static final long serialVersionUID = 3258134673833015600L;

    /** Fired when a service registry is added */
    public static final String PROPERTYCHANGE_REGISTRY_ADDED = "NewServiceRegistryAction.RegistryAdded"; //$NON-NLS-1$

    // ~ Static fields/initializers
    // ---------------------------------------------

    /** The action name */
    private static String ACTION_NAME = null;

    /** The action mnemonic */
    private static int ACTION_MNEMONIC = 0;

    // Initialize the action name and mnemonic
    static {
        // The name and mnemonic come from one label. The mnemonic stays 0 when the label has no
        // marker.
        String labelWithMnemonic = RB.getStringResource("NewServiceRegistryAction.Name.txt"); //$NON-NLS-1$

        // Set the action name
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);

        // Set the action mnemonic (if present)
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

    }

    // ~ Fields
    // --------------------------------------------------------------------------

    /** The action wizard */
    private ServiceRegistryWizard _wizard;

    /** Determines whether this action dialog was created by aConsole */
    boolean _isPresentedByConsole;

    /** The metadata object store */
    private transient MdObjectStore _mdObjectStore;

    /**
     * Creates an action for creating a new service registry.
     * 
     * @param node
     *          The node on which this action operates.
     * @param repositoryId
     *          The repository id.
     */
    public NewServiceRegistryAction(NodeGroup node, String repositoryId) throws IllegalArgumentException {
        // No extra checks are made. getWizard builds a wizard only when the node is a NodeGroup.
        super(node, repositoryId, ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("NewServiceRegistryAction.actionTooltip.txt"), //$NON-NLS-1$
                ServiceRegistry.getIcon(16, true));
    }

    // ~ Methods
    // ------------------------------------------------------------------------------

    // Javadoc inherited from AbstractNodeAction
    public final void run() {
        try {
            // When the console asked for the view, getView has already built the wizard. Otherwise
            // it is built here.
            ServiceRegistryWizard wizard = _isPresentedByConsole ? _wizard : getWizard();

            // If aConsole did not create this dialog show it
            if (!_isPresentedByConsole && wizard != null) {
                wizard.show();
            }
            if (wizard != null && wizard.getReturnValue() != WAStandardDialog.CANCEL) {
                // The wizard stores its result under the ServiceRegistry class name.
                ServiceRegistry serviceRegistry = (ServiceRegistry) wizard.getWizardData(ServiceRegistry.class.getName());
                // The tree is updated before listeners fire. A failure here skips notification.
                updateNavigationTreeView(serviceRegistry);
                PropertyChangeListener[] listeners = getPropertyChangeListeners();
                int numListeners = listeners.length;
                if (numListeners > 0) {

                    // Fire the property change registered listeners
                    PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, PROPERTYCHANGE_REGISTRY_ADDED, null,
                            serviceRegistry);

                    // Notify each listener of the registration
                    for (int i = 0; i < numListeners; i++) {
                        // Each listener gets an old value of null and the new registry as the new
                        // value.
                        listeners[i].propertyChange(propertyChangeEvent);
                    }
                }
            }
        } catch (MdException mdex) {
            MessageUtil.displayMetadataExceptionMessage(mdex, "Accessing"); //$NON-NLS-1$
        } finally {
            // Cleanup the wizard
            // The child store is disposed on every path.
            disposeObjectStore();
            // Clearing both fields means the next run outside the console builds and shows a fresh
            // wizard.
            _wizard = null;
            _isPresentedByConsole = false;
        }
    }

    // Javadoc inherited from AbstractNodeAction
    public final Component getView() {
        _isPresentedByConsole = true;
        return getWizard();
    }

    /**
     * Returns null when the node is not a NodeGroup or when creation fails.
     */
    private final ServiceRegistryWizard getWizard() {
        if (_wizard == null) {
            try {

                // Create and return the action wizard
                String repositoryId = getContext();
                AbstractNode node = getNode();

                if (node instanceof NodeGroup) {
                    JFrame parent = Workspace.getWorkspace();
                    NodeGroup nodeTree = (NodeGroup) node;
                    com.ralnoro.metadata.remote.Tree tree = nodeTree.getTree();

                    // Get the meta data object for the tree -- do it through an
                    // object store so changes don't propagate until the
                    // registry is saved.
                    _mdObjectStore = Workspace.getMdFactory().createObjectStore(tree.getObjectStore(), this.getClass().getName());

                    // The wizard gets the tree copy from the child store plus the store itself, so
                    // nothing reaches the tree until the registry is saved.
                    _wizard = new ServiceRegistryWizard(parent, repositoryId, (com.ralnoro.metadata.remote.Tree) _mdObjectStore.getObject(tree.getFQID()),
                            _mdObjectStore);

                }
            } catch (MdException mdex) {
                MessageUtil.displayMetadataExceptionMessage(mdex, "Accessing"); //$NON-NLS-1$
            } catch (RemoteException rex) {
                MessageUtil.displayRemoteExceptionMessage(rex);
            } catch (IllegalArgumentException iex) {
                // A null message is replaced with an empty string so the format always gets an
                // argument.
                String msg = iex.getLocalizedMessage();

                if (msg == null) {
                    msg = ""; //$NON-NLS-1$
                }
                MessageUtil.displayMessage(
                        Message.format(RB.getResources(), "NewServiceRegistryAction.createWizard.ex.fmt.txt", msg), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
            } finally {
                // Dispose of a store whose wizard could not be built
                if (_wizard == null) {
                    disposeObjectStore();
                }
            }
        }
        return _wizard;
    }

    /**
     * Updates the service component tree to reflect the addition of the service registry
     * 
     * @param serviceRegistry
     *          The service registry added
     * @throws MdException
     *           If an error occurs updating the navigation tree view
     */
    private final void updateNavigationTreeView(ServiceRegistry serviceRegistry) throws MdException {
        // A null registry becomes an MdException, which run reports as an "Accessing" error.
        if (serviceRegistry == null) {
            throw new MdException(RB.getStringResource("NewServiceRegistryAction.nonNullServiceRegistryRequired.ex.txt")); //$NON-NLS-1$
        }
        try {
            AbstractNode node = getNode();
            if (node instanceof NodeGroup) {
                NodeGroup nodeTree = (NodeGroup) node;
                // Only a saved deployed component is added. New objects are left out of the tree.
                DeployedComponent deployedComponent = serviceRegistry.getDeployedComponent();
                // Disregard new deployed component objects in the deployment tree
                if (!deployedComponent.isNewObject()) {
                    // Add the node to the deployment tree view
                    nodeTree.addNode(deployedComponent);
                }
            }
        } catch (RemoteException e) {
            // Wrapped so run's single MdException handler reports remote failures too.
            throw new MdException(e);
        }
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
