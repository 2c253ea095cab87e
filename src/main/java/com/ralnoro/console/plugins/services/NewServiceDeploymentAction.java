package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.services.util.ServicePrototypes;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Action for creating a new Service Deployment
 */
public class NewServiceDeploymentAction extends AbstractNodeAction {

    /** The serial version UID */
    private static final long serialVersionUID = 3618140030745457457L;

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
        String labelWithMnemonic = RB.getStringResource("NewServiceDeploymentAction.Name.txt"); //$NON-NLS-1$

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
    private ServiceDeploymentWizard _wizard;

    /** The metadata object store at the root level */
    private final transient MdObjectStore _rootMdObjectStore;

    /** The metadata object store */
    private transient MdObjectStore _mdObjectStore;

    /**
     * Creates an action for creating a new Service Deployment.
     * 
     * @param node
     *          The node on which this action operates.
     * @param repositoryId
     *          The repository id.
     * @param rootMdObjectStore
     *          The metadata object store at the root level
     */
    public NewServiceDeploymentAction(NodeRoot node, String repositoryId, MdObjectStore rootMdObjectStore) throws IllegalArgumentException {
        // The tooltip and icon are resolved for each instance, not held in static fields.
        super(node, repositoryId, ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("NewServiceDeploymentAction.actionTooltip.txt"), //$NON-NLS-1$
                SoftwareComponent.getIcon(16, true));
        // getView creates its child store from this root store, so null is rejected here.
        if (rootMdObjectStore == null) {
            throw new IllegalArgumentException();
        }
        _rootMdObjectStore = rootMdObjectStore;
    }

    // ~ Methods
    // ------------------------------------------------------------------------------

    // Javadoc inherited from AbstractNodeAction
    public final void run() {
        // Collects any of the three failures so one message is shown, after the wizard is cleared
        // in finally.
        Exception exception = null;
        try {
            if (_wizard != null && _wizard.getReturnValue() != WAStandardDialog.CANCEL) {

                // Get the software component node
                SoftwareComponent softwareComponentNode = (SoftwareComponent) _wizard.getWizardData("SoftwareComponent"); //$NON-NLS-1$
                AbstractNode node = getNode();
                if (node instanceof NodeRoot) {
                    // Get the software component metadata object
                    com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = softwareComponentNode.getSoftwareComponent();

                    // Saved first. The parent store's copy is fetched only after the save.
                    softwareComponent.updateMetadataAll();
                    // If working in an object store, update the software component to
                    // reflect being added to
                    // the newly updated metadata
                    if (_mdObjectStore != null) {
                        // The owning store is _rootMdObjectStore, the one getView passed to
                        // createObjectStore.
                        MdStore rootStore = _mdObjectStore.getOwningStore();
                        if (rootStore instanceof MdObjectStore) {
                            // Update the software component on the client -- note that
                            // this requires setting the software component to the
                            // updated local software component, which will also set the
                            // software component node's object store with the object
                            // store that owns the software component.
                            softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) rootStore.getObject(softwareComponent.getFQID());
                            // The node is moved to the parent store's object because the child
                            // store is disposed further below.
                            softwareComponentNode.setElement(softwareComponent);
                            softwareComponentNode.setMdObjectStore((MdObjectStore) rootStore);

                            // Update the software component node copy of the object on
                            // the client
                            rootStore.updatedMetadataAll();
                        }
                    }
                    // Only a saved component is added to the tree and triggers the prototype
                    // check.
                    if (!softwareComponent.isNewObject()) {
                        // Add the software component to the deployment tree view
                        NodeRoot nodeRoot = (NodeRoot) node;
                        nodeRoot.addNode(softwareComponent, true);

                        // add the default service prototypes if there are none
                        MdObjectStore mdObjectStore = Workspace.getMdFactory().createObjectStore(_mdObjectStore,
                                ServicePrototypes.class.getName());
                        // The lookup uses a new store created under _mdObjectStore, so it has to
                        // run before that store is disposed below.
                        List<Prototype> prototypes = ServicePrototypes.getPrototypes(getContext(), mdObjectStore);
                        if (prototypes.isEmpty()) {
                            // Default prototypes are imported only when the lookup finds none.
                            ServicePrototypes.importPrototypes(getContext(), null);
                        }
                    }
                }

            }

        } catch (MdException e) {
            exception = e;
        } catch (RemoteException e) {
            exception = e;
        } catch (IllegalArgumentException e) {
            exception = e;
        } finally {
            // The child store is disposed whether or not the save, tree update and prototype
            // steps finish without an exception.
            if (_mdObjectStore != null) {
                try {
                    _mdObjectStore.dispose();
                } catch (Exception e) {
                    if (exception == null) {
                        exception = e;
                    }
                }
                _mdObjectStore = null;
            }
            _wizard = null;
            // The wizard is always cleared before any error is displayed.
            if (exception != null) {
                MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Javadoc inherited from AbstractNodeAction
    public final Component getView() {
        Component view = null;
        JFrame parent = Workspace.getWorkspace();
        try {
            // An existing wizard is reused and still returned as the view.
            if (_wizard == null) {
                // Get the meta data object for the service dep component -- do it
                // through an object store so changes don't propagate until the
                // service dep component is saved
                _mdObjectStore = Workspace.getMdFactory().createObjectStore(_rootMdObjectStore, this.getClass().getName());

                // The wizard gets the child store, so its changes stay there until the component
                // is saved.
                _wizard = new ServiceDeploymentWizard(parent, getContext(), RB.getStringResource("ServiceDeploymentWizard.title.txt"), "ABC1234567890", //$NON-NLS-1$//$NON-NLS-2$
                        _mdObjectStore);
            }
            view = _wizard;
        } catch (MdException mdex) {
            MessageUtil.displayMetadataExceptionMessage(mdex, "Accessing"); //$NON-NLS-1$
        } catch (RemoteException rex) {
            MessageUtil.displayRemoteExceptionMessage(rex);
        } catch (IllegalArgumentException iex) {
            // Display an error message if the wizard cannot be presented
            MessageUtil.displayMessage(RB.getStringResource("NewServiceDeploymentAction.unableToPresentWizardMsg.txt"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        } finally {
            // Dispose of a store whose wizard could not be built
            if (_wizard == null && _mdObjectStore != null) {
                try {
                    _mdObjectStore.dispose();
                } catch (RemoteException rex) {
                    Workspace.handleRemoteException(rex);
                } finally {
                    _mdObjectStore = null;
                }
            }
        }
        // Null only when creating the store or the wizard fails.
        return view;
    }

}
