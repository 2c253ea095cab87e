package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Action for creating a new Service
 */
public class NewServiceAction extends AbstractNodeAction {

    /** The serial version UID */
    private static final long serialVersionUID = 3906931170745726003L;

    /** Fired when a service is added */
    public static final String PROPERTYCHANGE_SERVICE_ADDED = "NewServiceAction.ServiceAdded"; //$NON-NLS-1$

    // ~ Static fields/initializers
    // ---------------------------------------------

    /** The action name */
    private static String ACTION_NAME = null;

    /** The action mnemonic */
    private static int ACTION_MNEMONIC = 0;

    /** The action short description */
    private static final String ACTION_SHORT_DESCRIPTION = RB.getStringResource("NewServiceAction.actionTooltip.txt"); //$NON-NLS-1$

    /** The action icon */
    private static final Icon ACTION_ICON = Service.getIcon(16, true);

    // Initialize the action name and mnemonic
    static {
        // The name and mnemonic come from one label, as in the other actions.
        String labelWithMnemonic = RB.getStringResource("NewServiceAction.Name.txt"); //$NON-NLS-1$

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
    private BIPServiceWizard _wizard;

    /** Determines whether this action dialog was created by aConsole */
    boolean _isPresentedByConsole;

    /** The tree to which the action applies */
    private final transient com.ralnoro.metadata.remote.Tree _tree;

    /** The metadata object store */
    private transient MdObjectStore _mdObjectStore;

    /**
     * Creates an action for creating a new service.
     * 
     * @param tree
     *          The tree at runtime to which this is applied
     * @param repositoryId
     *          The repository id.
     */
    public NewServiceAction(com.ralnoro.metadata.remote.Tree tree, String repositoryId) throws IllegalArgumentException {
        // With a null node, run skips the navigation tree update, but listeners are still
        // notified.
        super(null, repositoryId, ACTION_NAME, ACTION_MNEMONIC, ACTION_SHORT_DESCRIPTION, ACTION_ICON);
        // Checked after super because the super call must come first. getWizard dereferences
        // _tree.
        if (tree == null) {
            throw new IllegalArgumentException();
        }
        _tree = tree;
    }

    /**
     * Creates an action for creating a new service.
     * 
     * @param node
     *          The node on which this action operates.
     * @param repositoryId
     *          The repository id.
     */
    public NewServiceAction(NodeGroup node, String repositoryId) throws IllegalArgumentException {
        super(node, repositoryId, ACTION_NAME, ACTION_MNEMONIC, ACTION_SHORT_DESCRIPTION, ACTION_ICON);
        // The tree is read from the node once, at construction.
        _tree = node.getTree();
    }

    // ~ Methods
    // ------------------------------------------------------------------------------

    // Javadoc inherited from AbstractNodeAction
    public final void run() {
        try {
            // When the console asked for the view, getView has already built the wizard. Otherwise
            // it is built here and shown below.
            BIPServiceWizard wizard = _isPresentedByConsole ? _wizard : getWizard();
            if (_wizard == null) {
                // Display an error message if the wizard is not present
                MessageUtil.displayMessage(RB.getStringResource("NewServiceAction.unableToPresentWizard.ex.txt"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // If aConsole did not create this dialog show it
                if (!_isPresentedByConsole) {
                    wizard.show();
                }
                if (_wizard.getReturnValue() != WAStandardDialog.CANCEL) {
                    Service service = (Service) _wizard.getWizardData("Service"); //$NON-NLS-1$
                    // The tree is updated before listeners fire. If this throws, for example for a
                    // null service, no listener is notified.
                    updateNavigationTreeView(service);
                    PropertyChangeListener[] listeners = getPropertyChangeListeners();
                    // The listeners are read as an array snapshot for this single notification.
                    int numListeners = listeners.length;
                    if (numListeners > 0) {

                        // Fire the property change registered listeners
                        PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, PROPERTYCHANGE_SERVICE_ADDED,
                                null, service);

                        // Notify each listener of the registration
                        for (int i = 0; i < numListeners; i++) {
                            // Each listener gets an old value of null and the new service as the
                            // new value.
                            listeners[i].propertyChange(propertyChangeEvent);
                        }
                    }
                }
            }
        } catch (MdException mdex) {
            MessageUtil.displayMetadataExceptionMessage(mdex, "Reading"); //$NON-NLS-1$
        } finally {
            // Cleanup the wizard
            _wizard = null;
            // The child store is disposed after every run.
            disposeObjectStore();
        }
    }

    /**
     * Updates the service component tree to reflect the addition of the service
     * 
     * @param service
     *          The service added
     * @throws MdException
     *           If an error occurs updating the navigation tree view
     */
    private final void updateNavigationTreeView(Service service) throws MdException {
        // A null service becomes an MdException, which run reports as a "Reading" error.
        if (service == null) {
            throw new MdException(RB.getStringResource("NewServiceRegistryAction.nonNullServiceRegistryRequired.ex.txt")); //$NON-NLS-1$
        }
        try {
            AbstractNode node = getNode();
            if (node instanceof NodeGroup) {
                NodeGroup nodeTree = (NodeGroup) node;
                ServiceComponent deployedComponent = service.getServiceComponent();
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

    // Javadoc inherited from AbstractNodeAction
    public final Component getView() {
        // Set before building, so run does not show the wizard a second time.
        _isPresentedByConsole = true;
        return getWizard();
    }

    private final BIPServiceWizard getWizard() {
        // Built once and reused until run clears it. On any failure it stays null.
        if (_wizard == null) {
            try {

                // Create and return the action wizard
                String repositoryId = getContext();
                JFrame parent = Workspace.getWorkspace();

                // Get the meta data object for the tree -- do it through an
                // object store so changes don't propagate until the
                // service is saved.
                _mdObjectStore = Workspace.getMdFactory().createObjectStore(_tree.getObjectStore(), this.getClass().getName());

                // The wizard gets the tree copy from the child store plus the store itself, so its
                // edits stay in that store until saved.
                _wizard = new BIPServiceWizard(parent, repositoryId, (com.ralnoro.metadata.remote.Tree) _mdObjectStore.getObject(_tree.getFQID()),
                        _mdObjectStore);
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
                MessageUtil
                        .displayMessage(
                                Message.format(RB.getResources(), "NewServiceAction.createWizard.ex.fmt.txt", msg), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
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
