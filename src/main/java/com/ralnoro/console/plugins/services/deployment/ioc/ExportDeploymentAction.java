package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Represents an action that displays the wizard used to export the
 * deployment configuration of a software component.
 */

public class ExportDeploymentAction extends AbstractAction
    implements Runnable
{
    /**
     * NOTE: Increment the serial version UID every time you change any member
     * of this class or any of its base classes.
     */
	private static final long serialVersionUID = 3616731582119885105L;
    /**
     * Represents the name of the action.
     */

	private static String ACTION_NAME = null;
    /**
     * Represents the mnemonic associated with the action.
     */
    private static int ACTION_MNEMONIC = 0;
    /**
     * The metadata object store used while the wizard is displayed.
     */
	private transient MdObjectStore _mdObjectStore;
	private SoftwareComponent _softwareComponent;

	/**
	 * This runs once when the class loads. ACTION_MNEMONIC stays 0 when the resource string marks
	 * no mnemonic.
	 */
	static
	{
	    /* Determine the action name and associated mnemonic.
	     */
	    String actionName = RB.getStringResource(
	            "ExportDeploymentAction.actionName.txt"
	    );
	    ACTION_NAME = Util.getLabelWithoutMnemonic(actionName);

	    int mnemonicIndex = Util.getDisplayedMnemonicIndex(actionName);
	    if (mnemonicIndex > -1) {
	        ACTION_MNEMONIC = Util.getDisplayedMnemonic(actionName);
	    }
	}

    /**
     * Creates a new object of this type and assigns the specified properties.
     * @param softwareComponent The software component whose deployment is exported;
     * must not be <code>null</code>. 
     * @throws IllegalArgumentException If the software component is
     * <code>null</code>.
     */
    public ExportDeploymentAction(SoftwareComponent softwareComponent)
                                  throws IllegalArgumentException
    {
        // this() must come first to set the name, mnemonic and tooltip. The null check follows,
        // and the exception is thrown only after that setup.
        this();
        setSoftwareComponent(softwareComponent);
    }

    /**
     * Creates a new object of this type.
     */
    private ExportDeploymentAction() {
        super(
                ACTION_NAME, 
                ACTION_MNEMONIC, 
                RB.getStringResource(
                "ExportDeploymentAction.actionTooltip.txt")
        );
    }
    
    /**
     * @param softwareComponent The software component whose deployment is exported.
     * 
     * @throws IllegalArgumentException An error occurred because the softwareComponent parameter was 
     * <code>null</code>.
     */
    private void setSoftwareComponent(SoftwareComponent softwareComponent)
                 throws IllegalArgumentException
    {
        // The no-argument constructor is private, so every instance passes through this check and
        // holds a non-null component.
        if (softwareComponent == null) {
            throw new IllegalArgumentException(
                    RB.getStringResource(
            "ExportDeploymentAction.specifySoftwareComponent.ex.txt"));
        }

        _softwareComponent = softwareComponent;
    }

   /**
    * Runs this action: displays the deployment file wizard for the software
    * component, using a separate object store that is disposed afterwards.
    */
    @Override
    public void run() {
        // This is always true for instances built through the public constructor.
        if (_softwareComponent != null) {
            try {
                /* Create and display the deployment file wizard dialog.
                 */
                JFrame workspaceFrame = Workspace.getWorkspace();
                
                // A separate object store is created from the component's store and named after
                // this class. The wizard then works on the component as loaded into that store by
                // its FQID.
                _mdObjectStore = 
                    Workspace.getMdFactory().createObjectStore(
                            _softwareComponent.getObjectStore(),
                            ExportDeploymentAction.class.getName()
                    );
                
                DeploymentFileWizard mcFileWizard =
                    new DeploymentFileWizard(
                            workspaceFrame,
                            (SoftwareComponent)_mdObjectStore.getObject(
                                    _softwareComponent.getFQID()
                            )
                    );
                // The finally block disposes the store as soon as show returns.
                mcFileWizard.show();
            }
            catch (MdException mde) {
                /* Display an error and exit.
                 */
                MessageUtil.displayMetadataExceptionMessage(
                    mde, "Accessing"
                );
            }
            catch (RemoteException re) {
                /* Display an error and exit.
                 */
                MessageUtil.displayRemoteExceptionMessage(re);
            }
            catch (ServiceException se) {
                /* Display an error and exit.
                 */
                MessageUtil.displayMessage(
                    RB.getStringResource(
                    "ExportDeploymentAction.showWizard.ex.txt"), 
                    JOptionPane.ERROR_MESSAGE
                );
            }
            finally {
                // Dispose the object store and set to null
                if (_mdObjectStore != null) {
                    // A failure to dispose is passed to the workspace handler. The field is still
                    // cleared, so each run creates a fresh store.
                    try {
                        _mdObjectStore.dispose();
                    }
                    catch (RemoteException re) {
                        Workspace.handleRemoteException(re);
                    }
                    _mdObjectStore = null;
                }
            }
        }
    }

    /**
     * Performs this action.
     * 
     * @param event The event that invoked this action, or <code>null</code>.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The action runs on the calling thread, usually the event dispatch thread.
        run();
    }

}
