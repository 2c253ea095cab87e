/*
 * Provides the Swing action that opens ExportServiceConfigDialog for one service component and
 * profile, and also implements the export itself by writing an aggregate configuration to a file.
 * A static initializer derives the action's label and mnemonic from one resource string. The
 * constructor rejects a null component or profile. actionPerformed delegates to run, which builds
 * and shows the dialog and reports a ServiceException as an error message.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.ExportServiceConfigInterface;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class implements the action for exporting a service configuration.
 */
public class ExportServiceConfigAction extends AbstractAction implements ExportServiceConfigInterface, Runnable {
	
	private static final long serialVersionUID = 3257564014396387633L;
	private static String ACTION_NAME = null;
	private static int ACTION_MNEMONIC = 0;

	static {
		// The resource string carries the mnemonic marker: ACTION_NAME is the label without it,
		// and ACTION_MNEMONIC is set only when a displayed mnemonic index is found, otherwise it
		// stays 0.
		final String name = RB.getStringResource("ESCA.action.name.txt"); //$NON-NLS-1$
		ACTION_NAME = Util.getLabelWithoutMnemonic(name);
		final int index = Util.getDisplayedMnemonicIndex(name);
		if (index > -1) {
			ACTION_MNEMONIC = Util.getDisplayedMnemonic(name);
		}
	}
	
	private ServiceComponent _serviceComponent;
	private ServiceProfile _serviceProfile;

	public ExportServiceConfigAction(final ServiceComponent serviceComponent, final ServiceProfile serviceProfile) throws IllegalArgumentException {
		super(ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("ESCA.action.tip.txt")); //$NON-NLS-1$
		this.putValue(SMALL_ICON, Resources.getImageIcon(RB.getStringResource("Export.image"), 16)); //$NON-NLS-1$
		// Both setters throw IllegalArgumentException on null, so a constructed action always
		// holds a component and a profile.
		this.setServiceComponent(serviceComponent);
		this.setServiceProfile(serviceProfile);
	}

	private void setServiceProfile(final ServiceProfile serviceProfile) throws IllegalArgumentException {
		if (serviceProfile == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceProfile.ex.txt")); //$NON-NLS-1$
		} else {
			_serviceProfile = serviceProfile;
		}
	}

	private void setServiceComponent(final ServiceComponent serviceComponent) throws IllegalArgumentException {
		if (serviceComponent == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt")); //$NON-NLS-1$
		} else {
			_serviceComponent = serviceComponent;
		}
	}
	
	@Override
	public void run() {
		if (_serviceComponent != null) {
			try {
				// A new dialog is built and shown on every run; a ServiceException while building
				// it is displayed as an error message instead of being propagated.
				final ExportServiceConfigDialog dialog = new ExportServiceConfigDialog(Workspace.getWorkspace(), _serviceComponent, _serviceProfile);
				dialog.show();
			} catch (ServiceException e) {
				MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		this.run();
	}

	@Override
	public void exportServiceConfig(
			final File dest,
			final ServiceAggregateConfig serviceAggregateConfig,
			final boolean isBaseConfigActive,
			final List<String> appConfigNames) throws ServiceException {
		// Builds the aggregate from the base-config flag and the chosen application configuration
		// names, then writes it to dest; a ServiceException from either step propagates to the
		// caller.
		final AbstractServiceComponentConfig aggregateConfig = serviceAggregateConfig.createAggregateConfig(isBaseConfigActive, appConfigNames);
		aggregateConfig.writeServiceConfigToFile(dest);
	}

}
