/*
 * Builds a node action with a bundle label, mnemonic and 16-pixel scheduler icon. On each
 * invocation it fetches the workspace metadata factory, asks BackupUtilities for backup
 * permission, and creates a BackupEditSchedulerPanel only on a true answer. The flow matches the
 * configuration action step for step. Here the constructor takes no type string, the dialog title
 * reuses the short-description text, and the dialog can be resized.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Opens a modal, resizable scheduler dialog, only after the same backup permission check used for
 * editing the configuration.
 */
public class BackupEditSchedulerAction extends AbstractAction {
	private static final long serialVersionUID = 9200000001L;
	protected static WAdminResource bundle = new WAdminResource(
			BackupEditSchedulerAction.class);
	protected ConsoleInterface m_console;
	protected PluginNavigationInterface m_plugin;
	protected NodeInterface m_node;
	protected MdFactory m_Factory = null;

	/**
	 * Stores the console for the permission check and for the panel built in onEdit.
	 */
	public BackupEditSchedulerAction(NodeInterface node,
			ConsoleInterface console) {
		m_node = node;
		m_console = console;
		// node must not be null; its plugin is read once, here.
		m_plugin = m_node.getPlugin();
		_initialize();
	}

	/**
	 * Runs once from the constructor; the short-description key set here is reused as the dialog
	 * title.
	 */
	private void _initialize() {
		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("BackupEditSchedulerPanel.Name.txt"), bundle
				.getString("BackupEditSchedulerPanel.ShortDescription.txt"),
				Resources.getImageIcon("Scheduler", 16));
	}

	/**
	 * Panel and dialog live only in locals, so each call builds fresh ones.
	 */
	public void onEdit() {

		BackupEditSchedulerPanel backupschedule = new BackupEditSchedulerPanel(
				m_console);
		WAStandardDialog dialog = new WAStandardDialog(Workspace.getWorkspace(),
				bundle.getString("BackupEditSchedulerPanel.ShortDescription.txt"),
				true, backupschedule);
		// Must come before setVisible, because a modal setVisible(true) returns only after the
		// dialog closes.
		dialog.setResizable(true);
		dialog.setVisible(true);
	}

	/**
	 * Permission is checked on every invocation, before the panel is built.
	 */
	public void actionPerformed(ActionEvent event) {

		// Fetched on each invocation rather than cached.
		MdFactory m_Factory = Workspace.getMdFactory();
		boolean isAllowed = false;
		try {
			isAllowed = BackupUtilities.isAuthorizedForBackupActions(m_console,
					m_Factory);
		} catch (Exception e) {
			MessageUtil
					.displayMessage(
							bundle
									.getString("Common.UnableToDetermineAdminPermission.Error.txt"),
							bundle
									.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A false answer gets its own message under the same window title.
		if (!isAllowed) {
			MessageUtil.displayMessage(bundle
					.getString("Common.UserNotAuthorized.Error.txt"),
					bundle
							.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		onEdit();
	}
}
