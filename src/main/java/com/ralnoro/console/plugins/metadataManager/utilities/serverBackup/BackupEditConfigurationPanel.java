/*
 * Panel for editing the server's backup path and the number of days backups are kept. The
 * constructor fetches the backup and server services and reads the current BackupConfiguration
 * once. It then builds and lays out a text field for the path and a spin box for the days. The
 * caller loads the panel with doDataExchange(false), which also records the loaded path.
 * validateData then copies the widget values into the configuration object, asking for
 * confirmation if the path changed on a clustered server. Finally doDataExchange(true) sends that
 * object to the backup service. Edits reach the server only if validateData returned true before
 * the save call.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.BackupConfiguration;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataMgmtException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.swing.visuals.SpinBox;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BackupEditConfigurationPanel extends WAPanel {
	private static final long serialVersionUID = 9200000001L;
	protected JLabel m_backupLocationHeader = null;
	protected JLabel m_backupLocationLabel = null;
	protected WATextField m_backupLocationField = null;
	protected JLabel m_daysToRetainBackupsHeader = null;
	protected JLabel m_daysToRetainBackupsLabel = null;
	protected WATextField m_daysToRetainBackupsField = null;
	protected String m_type = "";
	protected String m_errorString = "";
	protected String m_backupLocation = "";
	/**
	 * The path as last loaded from the configuration, used by validateData to detect a change; it
	 * is empty until doDataExchange(false) runs.
	 */
	protected String currentBackupLocation = "";
	protected String m_daysToRetainBackupsString = "";
	protected int m_daysToRetainBackups = 0;
	protected boolean browseEnabled = false;
	protected MdFactory m_Factory = null;
	/**
	 * The one configuration object this panel reads from, edits in validateData, and sends back on
	 * save.
	 */
	protected BackupConfiguration backupConfiguration = null;
	protected MetadataBackupService backupService = null;
	protected MetadataServerService serverService = null;
	protected ConsoleInterface m_console = null;
	protected SpinBox m_spinBox = null;
	protected static WAdminResource bundle = new WAdminResource(BackupEditConfigurationPanel.class);

	public BackupEditConfigurationPanel(ConsoleInterface console) {
		m_console = console;
		m_errorString = bundle.getString("Common.BackupError.Title.txt");
		_initialize();
		_layoutWidgets();
		setHelpProduct("serverbackup");
		setHelpTopic("backup_config");
	}

	protected void _initialize() {
		m_Factory = Workspace.getMdFactory();
		backupService = MetadataServiceLoader.getBackupService();
		serverService = MetadataServiceLoader.getServerService();
		// The configuration is fetched once here, so later server-side changes are not seen unless
		// the panel is rebuilt.
		backupConfiguration = backupService.getBackupConfiguration();
		m_backupLocationHeader = new JLabel(
				bundle.getString("BackupEditConfiguration.BackupLocationPath.txt"));
		m_backupLocationLabel = new JLabel(
				bundle.getString("BackupEditConfiguration.EnterBackupLocationPath.txt"));
		m_daysToRetainBackupsHeader = new JLabel(
				bundle.getString("BackupEditConfiguration.DaysToRetainBackups.txt"));
		m_daysToRetainBackupsLabel = new JLabel(
				bundle.getString("BackupEditConfiguration.DaysToRetainBackups.txt"));
		m_backupLocationField = new WATextField(5);
		m_backupLocationField.requestFocus();
		m_backupLocationHeader.setLabelFor(m_backupLocationField);
		m_backupLocationLabel.setLabelFor(m_backupLocationField);
		MnemonicModel
				.setLabelTextAndMnemonic(
						m_backupLocationLabel,
						bundle.getString("BackupEditConfiguration.EnterBackupLocationPath.txt"));
		m_backupLocationField.setEditable(true);
		m_daysToRetainBackupsField = new WATextField(5);
		m_daysToRetainBackupsHeader.setLabelFor(m_daysToRetainBackupsField);
		m_daysToRetainBackupsLabel.setLabelFor(m_daysToRetainBackupsField);
		MnemonicModel
				.setLabelTextAndMnemonic(
						m_daysToRetainBackupsLabel,
						bundle.getString("BackupEditConfiguration.DaysToRetainBackups.txt"));
		m_daysToRetainBackupsField.setEditable(true);
		// The spin box allows 0 to 365 days in steps of 1 and starts at 14 until
		// doDataExchange(false) replaces that with the stored value.
		int initialdays = 14;
		int mindays = 0;
		int maxdays = 365;
		int step =1;
		m_spinBox = new SpinBox();
		m_spinBox.setNumberFormat(NumberFormat.getIntegerInstance());
		m_spinBox.setColumns(2);
		m_spinBox.setMinimum(mindays);
		m_spinBox.setUnitIncrement(step);
		m_spinBox.setMaximum(maxdays);
		m_spinBox.setValue(initialdays);
	}

	public void setBackupLocation(String backuplocation) {
		m_backupLocationField.setText(backuplocation);
	}

	public String getBackupLocation() {
		// Leading and trailing spaces are removed, so padding alone does not make validateData
		// treat the path as changed.
		return m_backupLocationField.getText().trim();
	}

	public void setDaysToRetainBackups(int daystoretainbackups) {
		m_spinBox.setValue(daystoretainbackups);
	}

	public int getDaysToRetainBackups() {

		return m_spinBox.getValue();
	}

	protected void _layoutWidgets() {
		// Create and add a panel layout.
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);

		// Layout the backup location widgets.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_backupLocationLabel, gbc);
		add(m_backupLocationLabel);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		// The path row has vertical weight 1, and so does the filler row below, so extra height is
		// split between those two rows.
		gbc.weighty = 1;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_backupLocationField, gbc);
		add(m_backupLocationField);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_daysToRetainBackupsLabel, gbc);
		add(m_daysToRetainBackupsLabel);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_spinBox, gbc);
		add(m_spinBox);

		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The filler takes all remaining columns and rows, pushing the widgets to the top-left
		// corner.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(eaterPanel, gbc);
		add(eaterPanel);

	}

	public void removeAll() {
		super.removeAll();
	}

	/**
	 * Copies the entered values into the backup configuration; a changed
	 * backup path on a clustered server must be confirmed first.
	 */
	public boolean validateData() {
		m_backupLocation = this.getBackupLocation();
		m_daysToRetainBackups = this.getDaysToRetainBackups();
		// A confirmation is needed only when the path differs from the loaded one. With an
		// unchanged path, the values are copied without any server call.
		if (!m_backupLocation.equals(currentBackupLocation)) {
			try {
				// The cluster check is a server call. If it fails, the error is shown and false is
				// returned with the configuration untouched.
				if (serverService.isClusterConfigured()) {
					int rc = MessageUtil
							.displayMessage(
									bundle
											.getString("BackupEditConfiguration.ChangeClusterBackupPath.warning.txt"),
									JOptionPane.WARNING_MESSAGE,
									JOptionPane.OK_CANCEL_OPTION);
					// Cancel or closing the prompt aborts the edit, leaving the configuration
					// object unchanged.
					if (rc != JOptionPane.OK_OPTION) {
						return false;
					}
				}
			} catch (MetadataMgmtException e) {
				e.printStackTrace();
				MessageUtil
						.displayMessage(
								bundle
										.getString("BackupEditConfiguration.FailedBackupLoc.Message.txt")
										+ e.getMessage(),
								m_errorString,
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// This changes only the local configuration object; nothing reaches the server until
		// doDataExchange(true).
		backupConfiguration.setBackupPath(m_backupLocation);
		backupConfiguration.setDaysToRetain(m_daysToRetainBackups);
		return true;
	}

	public boolean doDataExchange(boolean saveToModel) {
		boolean brc = true;

		if (saveToModel) {
			try {
				// An unchecked failure from the service is reported with its message, and false
				// tells the caller the save did not happen.
				backupService.setBackupConfiguration(backupConfiguration);
			} catch (RuntimeException e) {
				MessageUtil
						.displayMessage(
								bundle
										.getString("BackupEditConfiguration.FailedBackupLoc.Message.txt")
										+ e.getMessage(),
								bundle
										.getString("BackupEditConfiguration.FailedBackupLoc.Title.txt"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else { // dataExchange from model to dialog
			m_backupLocation = backupConfiguration.getBackupPath();
			// Records the loaded path as the baseline that validateData compares against.
			currentBackupLocation = m_backupLocation;
			m_daysToRetainBackups = backupConfiguration.getDaysToRetain();
			this.setBackupLocation(m_backupLocation);
			this.setDaysToRetainBackups(m_daysToRetainBackups);
		}

		return brc;
	}
}
