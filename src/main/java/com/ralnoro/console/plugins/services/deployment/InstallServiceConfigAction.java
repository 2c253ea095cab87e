package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * InstallServiceConfigAction brings up the InstallServiceConfigDialog for a
 * ServiceComponent.
 * 
 */
public final class InstallServiceConfigAction extends
	AbstractServiceConfigAction implements Runnable
{
	/** The propertyChange event that is fired when a new config is added. */
	public static final String PROPERTYCHANGE_CONFIGADDED = "sas.svc.config.installed"; //$NON-NLS-1$
	
	// Serial version ID
	private static final long serialVersionUID = 3257564014396387633L;

	/** 
	 * The specified name of the action. This is used as-is when no &,
	 * otherwise stripped of & with mnemonic to be used.
	 */
	private static String ACTION_NAME = null;

	/** Mnemonic for {@link #ACTION_NAME}. */
	private static int ACTION_MNEMONIC = 0;

	/** Extracted static initialization code. */
	static
	{
		// The mnemonic is set only when the label marks one; otherwise ACTION_MNEMONIC stays 0.
		final String labelWithMnemonic = RB.getStringResource("ImportServiceConfigAction.install.action.name.txt"); //$NON-NLS-1$
		ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);

		final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		if ( mnemonicIndex > -1 )
		{
			ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
		}
	}

	/**
	 * Make an InstallServiceConfigAction - provides access to the 
	 * InstallServiceConfigDialog sequence.
	 * 
	 * @param softwareComponent
	 *            represents the software component that references the
	 *            serviceComponent.
	 * @param serviceComponent
	 *            references the service component into which the import is
	 *            performed.
	 */
    public InstallServiceConfigAction(
            final SoftwareComponent softwareComponent,
    		final ServiceComponent serviceComponent,
    		final ServiceProfile serviceProfile) throws IllegalArgumentException
    {
        super(
            ACTION_NAME,
            ACTION_MNEMONIC,
            RB.getStringResource("ImportServiceConfigAction.install.action.tip.txt"), //$NON-NLS-1$
            softwareComponent, serviceComponent, serviceProfile);
    }

	/**
	 * Method defined because this action implements Runnable.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// The checked failures are collected so the finally block logs and reports them once.
		// Other runtime exceptions propagate without a message.
		Exception exception = null;
		try
		{
			ServiceComponent serviceComponent = getServiceComponent();

			InstallServiceConfigDialog dialog = new InstallServiceConfigDialog(
                    Workspace.getWorkspace(), getSoftwareComponent(),
                    serviceComponent, getServiceProfile());

			// Re-fires the dialog's config-added event from this action. A null old value means
			// PropertyChangeSupport always delivers it, whatever the new value.
			dialog.addPropertyChangeListener(PROPERTYCHANGE_CONFIGADDED, new PropertyChangeListener()
			{
				public void propertyChange(final PropertyChangeEvent evt)
				{
					// Fire property change event
					firePropertyChange(PROPERTYCHANGE_CONFIGADDED, null, 
						evt.getNewValue());
				}
			});

			dialog.show();
			
			// Update the service component to reflect the new service configuration 
			// in case the caller wants to access service configurations immediately
            if ( WAStandardDialog.OK == dialog.getReturnValue() )
            {
            	// The refresh happens only when the dialog returns 1.
            	serviceComponent.updateMetadataAll();
            }
		}
		catch (final MdException e)
		{
		    exception = e;
		}
		catch (final IllegalArgumentException e)
		{
		    exception = e;
		}
		catch (final RemoteException e)
		{
		    exception = e;
		}
		finally
		{
		    if ( exception != null )
		    {
    			final String msg = RB.getStringResource("ISCA.install.ex.txt"); //$NON-NLS-1$
    			// The exception and its stack trace go to the log; the user sees only the generic
    			// resource message.
    			Logger.getLogger(InstallServiceConfigAction.class).error(msg, exception);
    			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
		    }
		}
	}
}
