package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.XMLFileFilter;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerComparator;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <code>ExportServiceConfigDialog</code> exports the service configs associated
 * with the parent <code>ServiceComponent</code> to the file specified by the
 * user.
 */
public final class ExportServiceConfigDialog extends WAStandardDialog {

	private static final long serialVersionUID = 3906654106666742577L;

	private static final int TEXTFIELD_COLUMNS = 30;

	// The action name used to browse to the export file's location.
	static String ACTION_NAME_BROWSE = null;

	// The action mnemonic used to browse to the export file's location.
	static int ACTION_MNEMONIC_BROWSE = 0;

	// The reference to the current configuration.
	private ServiceAggregateConfig _serviceAggregateConfig;

	// The reference to the customization details.
	private Workspace _workspace;

	// The options panel.
	private final WAPanel _mainPanel = new WAPanel();

	// A reference to the "Browse..." button.
	private JButton _browseBtn;

	// The text field for the filename.
	private final WATextField _fileNameTf = new WATextField();

	// The list of configurations.
	private final JList _jList = new JList();

	// A reference to the exported configuration file.
	transient File _file;

	// A reference to the default export file.
	transient File _defaultFile;

	// The action that is used for prompting the user to select a file.
	private BrowseFileAction _browseAction;

	// The service profile.
	private ServiceProfile _serviceProfile;

	// Explicitly set up the mnemonic and shortcut keys.
	static {
		// Format the name and mnemonic for the browse action; use the display
		// mnemonic.
		final String LABEL = RB.getStringResource("ESCD.browseFile.action.name.txt");
		// Static initializer runs once per class load, so the browse label and mnemonic are fixed
		// for the session. The mnemonic stays 0, meaning none, when the label carries no mnemonic
		// marker.
		ACTION_NAME_BROWSE = Util.getLabelWithoutMnemonic(LABEL);
		final int INDEX = Util.getDisplayedMnemonicIndex(LABEL);
		if (INDEX > -1) {
			ACTION_MNEMONIC_BROWSE = Util.getDisplayedMnemonic(LABEL);
		}
	}

	/**
	 * Constructor.
	 * <p>
	 * The constructor initializes this dialog to be modal and resizable.
	 * </p>
	 * 
	 * @param workspace
	 *            the console workspace
	 * @param serviceComponent
	 *            an existing SoftwareComponent
	 * @param serviceProfile
	 *            the service profile associated with the profile
	 * @throws ServiceException
	 *             if the necessary configuration information cannot be obtained
	 *             from the metadata repository
	 * @throws IllegalArgumentException
	 *             if <code>workspace</code> is <code>null</code>
	 * @throws IllegalArgumentException
	 *             if <code>serviceComponent</code> does not represent a
	 *             service
	 * @throws IllegalArgumentException
	 *             if <code>serviceProfile</code> is <code>null</code>
	 */
	public ExportServiceConfigDialog(Workspace workspace, ServiceComponent serviceComponent, ServiceProfile serviceProfile)
			throws ServiceException, IllegalArgumentException {

		// The final true makes the dialog modal.
		super(workspace, RB.getStringResource("ESCD.title.txt"), true);

		// Set the parameter.
		setWorkspace(workspace);
		// The component and profile must be set before initializeUi and layoutUi. Those read
		// _serviceProfile for the transfer handler and for supportsAction(4).
		setServiceComponent(serviceComponent);
		setServiceProfile(serviceProfile);

		// Build the user interface.
		initializeUi();
		layoutUi();
		setMainPanel(_mainPanel);

		// Allow resizing from display settings
		setResizable(true);
		addComponentListener(new ComponentResizer(this));
	}

	/**
	 * Sanity check and set up the specified service profile.
	 * 
	 * @param serviceProfile
	 *            the non null service profile
	 * @throws IllegalArgumentException
	 *             if <code>serviceProfile</code> is <code>null</code>
	 */
	private void setServiceProfile(ServiceProfile serviceProfile) throws IllegalArgumentException {
		if (serviceProfile == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceProfile.ex.txt"));
		}
		_serviceProfile = serviceProfile;
	}

	/**
	 * Sanity check and set up the specified service component.
	 * <p>
	 * The <code>ServiceAggregateConfig</code> retrieves the specified service
	 * component's local service configuration; the service configuration is
	 * retained by this dialog and shared as necessary.
	 * </p>
	 * 
	 * @param serviceComponent
	 *            the non null service component
	 * @throws ServiceException
	 *             if the service configuration cannot be obtained
	 * @throws IllegalArgumentException
	 *             if <code>serviceComponent</code> does not represent a service
	 */
	private void setServiceComponent(ServiceComponent serviceComponent) throws ServiceException, IllegalArgumentException {
		// The aggregate config is built before the property check. A missing service config
		// property still fails construction, with an IllegalArgumentException that has no message.
		_serviceAggregateConfig = new ServiceAggregateConfig(serviceComponent);
		final Property property = AbstractServiceComponentConfig.getServiceConfigProperty(serviceComponent);
		if (property == null) {
			throw new IllegalArgumentException();
		}
		_serviceAggregateConfig.setServiceConfigProperty(property);
	}

	/**
	 * Sanity check and set up the specified workspace.
	 * 
	 * @param workspace
	 *            customization details
	 * @throws IllegalArgumentException
	 *             if <code>workspace</code> is <code>null</code>
	 */
	private void setWorkspace(Workspace workspace) throws IllegalArgumentException {
		if (workspace == null) {
			throw new IllegalArgumentException();
		}
		_workspace = workspace;
	}

	/**
	 * This method is designed to be used for saving or loading. Because this
	 * object models the ServiceAggregateConfig associated with the file
	 * (configuration) the dataModel is required.
	 */
	public boolean doDataExchange(boolean isSaveToModel) {

		boolean isOk = false;

		if (isSaveToModel) /* Save data. */{
			// Saving relies on validateData having already set _file; moveDataToStore dereferences
			// it without a null check.
			isOk = moveDataToStore();
		} else /* Load data. */{
			isOk = moveDataToView();
		}

		return isOk;
	}

	/**
	 * Move the data the configuration to the view.
	 * 
	 * @return <code>true</code> if the properties have been moved into the view
	 */
	private boolean moveDataToView() {

		// Obtain the default service configuration filename
		final String filename = _serviceProfile.getDefaultServiceConfigFilename();

		// Obtain the preferred file. This might be null.
		File preferredFile = getPreferredFile();

		// Obtain the directory from the file or filepath
		File defaultDirectory = null;
		// The stored preference is the path of the last chosen file, not a directory. A stored
		// "/x/out/cfg.xml" yields the directory "/x/out".
		if (preferredFile == null) {
			defaultDirectory = null;
		} else {
			if (preferredFile.isDirectory()) {
				defaultDirectory = preferredFile;
			} else {
				defaultDirectory = preferredFile.getParentFile();
			}
		}

		// Create a new default file
		_defaultFile = new File(defaultDirectory, filename);

		// Load the UI.
		_fileNameTf.setText(_defaultFile.getAbsolutePath());

		// Enumerate the local configurations.
		_jList.setModel(createListModel());

		// Select the list value if there is only one.
		final int SIZE = _jList.getModel().getSize();
		// Preselecting a lone entry lets validateData pass without a click. This also happens when
		// the list panel is not shown because action 4 is unsupported.
		if (1 == SIZE) {
			_jList.setSelectedIndex(0);
		}
		return true;
	}

	/**
	 * Create and return a list model containing the names of the local service
	 * configurations.
	 * 
	 * @return a list model containing the names of the local service
	 *         configurations.
	 */
	private DefaultListModel createListModel() {
		final DefaultListModel lm = new DefaultListModel();

		if (_serviceAggregateConfig != null) {
			final AbstractServiceComponentConfig sc = _serviceAggregateConfig.getServiceConfig();
			if (sc != null) {
				// Get consumers and make sure list is sorted
				final List<Consumer> consumers = new ArrayList(sc.getConsumerUsage().getConsumers());
				Collections.sort(consumers, new ConsumerComparator());
				for (final Consumer ca : consumers) {
					lm.addElement(ca.getName());
				}
			}
		}

		return lm;
	}

	/**
	 * Save (export) the data in the view.
	 * 
	 * @return <code>true</code> if an attempt was made to export the current
	 *         information from the view
	 */
	private boolean moveDataToStore() {
		boolean isOk = false;
		Exception exception = null;
		try {
			// Holds the selected names, which are empty when nothing is selected.
			List appConfigNames = Arrays.asList(_jList.getSelectedValues());
			final String extension = XMLFileFilter.getExtension(_file);
			// A name whose extension does not end in "xml" gains ".xml", so "out" becomes
			// "out.xml". The written path can then differ from the text field; validateData applies
			// the same suffix before its overwrite check.
			if (extension == null || !extension.endsWith("xml")) {
				_file = new File(_file.getAbsolutePath() + ".xml");
			}
			_serviceProfile.exportServiceConfig(_file, _serviceAggregateConfig, true, appConfigNames);
			isOk = true;
		} catch (ServiceException e) {
			exception = e;
		} catch (IllegalArgumentException e) {
			exception = e;
		} finally {
			if (exception != null) {
				MessageUtil.displayMessage(exception.getMessage(), JOptionPane.WARNING_MESSAGE);
			}
		}
		// Returns false whenever the export threw, so the caller can keep the dialog open.
		return isOk;
	}

	/**
	 * Return the file with ".xml" appended when its extension does not end in "xml".
	 */
	private static File withXmlExtension(File file) {
		final String extension = XMLFileFilter.getExtension(file);
		if (extension == null || !extension.endsWith("xml")) {
			return new File(file.getAbsolutePath() + ".xml");
		}
		return file;
	}

	/**
	 * Validate the user data.
	 * 
	 * @return <code>true</code> if the data are acceptable and supported by the
	 *         underlying meta data repository; <code>false</code> otherwise
	 */
	public boolean validateData() {
		boolean isOk = true;

		String alertMessage = null;
		Component invalidComponent = null;

		// Determine if there is a configuration selection and if it should be
		// checked (action 4: export of application configurations)
		if (_serviceProfile.supportsAction(ServiceProfile.ACTION_INSTALL)) {

			final int[] selAppConfigs = _jList.getSelectedIndices();
			if (selAppConfigs.length == 0) {
				alertMessage = RB.getStringResource("ESCD.selectConfigToExport.txt");
				invalidComponent = _jList;
			} else {
				final String fileStr = _fileNameTf.getText().trim();
				if (fileStr.length() == 0) {
					alertMessage = RB.getStringResource("ESCD.specifyExportFile.txt");
					invalidComponent = _fileNameTf;
				} else {
					_file = withXmlExtension(new File(fileStr));

					// If the file exists, make sure that the user wants to
					// overwrite it.
					if (_file.exists()) {
						// Cancelling sets isOk to false without an
						// alert, so validation fails silently and the user stays in the dialog.
						isOk = JOptionPane.OK_OPTION == MessageUtil.displayMessage(Message.format(RB.getResources(),
								"ESCD.overwriteFileConfirmMessage.fmt.txt", _file.getName()), RB
								.getStringResource("ESCD.overwriteFileConfirmTitle.txt"), JOptionPane.WARNING_MESSAGE,
								JOptionPane.OK_CANCEL_OPTION);
						// The writability check runs after the overwrite prompt and regardless of
						// its answer. For a read-only file the user confirms first and is then
						// told it is not writable.
						if (!_file.canWrite()) {
							alertMessage = Message
									.format(RB.getResources(), "ESCD.exportFileNotWritable.fmt.txt", fileStr);
							invalidComponent = _fileNameTf;
						}
					}
				}
			}
		} else {
			// Without action 4 there is no list to check, so only the file name is validated.
			final String fileStr = _fileNameTf.getText().trim();
			if (fileStr.length() == 0) {
				alertMessage = RB.getStringResource("ESCD.specifyExportFile.txt");
				invalidComponent = _fileNameTf;
			} else {
				_file = withXmlExtension(new File(fileStr));

				// If the file exists, make sure that the user wants to
				// overwrite it.
				if (_file.exists()) {
					isOk = JOptionPane.OK_OPTION == MessageUtil.displayMessage(Message.format(RB.getResources(),
							"ESCD.overwriteFileConfirmMessage.fmt.txt", _file.getName()), RB
							.getStringResource("ESCD.overwriteFileConfirmTitle.txt"), JOptionPane.WARNING_MESSAGE,
							JOptionPane.OK_CANCEL_OPTION);
					if (!_file.canWrite()) {
						alertMessage = Message.format(RB.getResources(), "ESCD.exportFileNotWritable.fmt.txt", fileStr);
						invalidComponent = _fileNameTf;
					}
				}
			}
		}

		// Any alert forces failure, even if the overwrite prompt was accepted.
		if (alertMessage != null) {
			isOk = false;
			MessageUtil.displayMessage(alertMessage, JOptionPane.WARNING_MESSAGE);
			if (invalidComponent != null) {
				// Returns focus to the field or list that failed, so the user can correct it
				// directly.
				new ComponentFocusRequester(invalidComponent);
			}
		}

		return isOk;
	}

	/**
	 * Initialize the UI elements.
	 */
	protected void initializeUi() {

		// Set help meta data on main panel.
		_mainPanel.setHelpProduct(HelpKeys.get("p.services.help"));
		_mainPanel.setHelpTopic(HelpKeys.get("t.config.export.help"));

		// Set up the file name field with a transfer handler for drag and drop.
		_fileNameTf.setToolTipText(RB.getStringResource("ESCD.file.tip.txt"));
		_fileNameTf.setColumns(TEXTFIELD_COLUMNS);
		final ServiceConfigurationFileTransferHandler th = new ServiceConfigurationFileTransferHandler(_serviceProfile);
		// Export mode for drag and drop. The handler is built from _serviceProfile, which must be
		// set before this method runs.
		th.setIsImport(false);
		_fileNameTf.setTransferHandler(th);

		// Set the other objects.
		_jList.setToolTipText(RB.getStringResource("ESCD.configs.tip.txt")); //$NON-NLS-1$
	}

	/**
	 * Layout the user interface.
	 */
	protected void layoutUi() {

		// Layout the main panel.
		_mainPanel.setLayout(new BorderLayout());
		final Component panelSouth = createFilePanel();

		// Show the configuration list only if exporting configurations is
		// supported (action 4)
		if (_serviceProfile.supportsAction(ServiceProfile.ACTION_INSTALL)) {
			// With the list present, the list takes CENTER and absorbs extra height. Without it,
			// the file panel goes NORTH so it is not stretched vertically.
			final Component panelCenter = createConfigPanel();
			_mainPanel.add(panelCenter, BorderLayout.CENTER);
			_mainPanel.add(panelSouth, BorderLayout.SOUTH);
		} else {
			_mainPanel.add(panelSouth, BorderLayout.NORTH);
		}
	}

	/**
	 * Create and return a panel that is used to select the configuration to be
	 * exported.
	 * 
	 * @return the panel held by the dialog
	 */
	private JPanel createConfigPanel() {
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("ESCD.configs.border.title.txt")));

		// Install the configuration list.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Row 0 stays empty: gridy is incremented before the first add, so the label lands in row
		// 1 and the list in row 2.
		gbc.insets.set(5, 5, 0, 5);
		// Horizontal scrolling is disabled, so long configuration names are clipped at the
		// viewport width.
		final JScrollPane jsp = new JScrollPane(_jList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		final JLabel configLabel = new JLabel();
		Util.configureMnemonicForLabel(configLabel, RB.getStringResource("ESCD.configurations.label.txt"));
		configLabel.setLabelFor(_jList);
		gbc.gridy++;
		panel.add(configLabel, gbc);
		gbc.gridy++;
		// Only the scroll pane carries weight, so it takes all extra space when the dialog is
		// resized.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.set(5, 5, 5, 5);
		panel.add(jsp, gbc);

		return panel;
	}

	/**
	 * Create and return a panel that is used to select the file to which the
	 * configuration will be exported.
	 * 
	 * @return a panel used to choose the file to which the configuration will
	 *         be exported
	 */
	private JPanel createFilePanel() {
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("ESCD.border.title.txt")));

		// Install the export file name text field.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets.set(5, 5, 5, 0);
		// Places the label in row 1 to match the config panel's layout.
		gbc.gridy++;
		final JLabel fileLabel = new JLabel();
		Util.configureMnemonicForLabel(fileLabel, RB.getStringResource("ESCD.file.label.txt"));
		fileLabel.setLabelFor(_fileNameTf);

		panel.add(fileLabel, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx++;
		panel.add(_fileNameTf, gbc);

		// Install the browse button.
		gbc.fill = GridBagConstraints.NONE;
		// Zero weight keeps the button at preferred size, so only the text field widens.
		gbc.weightx = 0;
		gbc.gridx++;
		_browseAction = new BrowseFileAction(this);
		_browseBtn = new JButton(_browseAction);
		gbc.insets.set(5, 5, 5, 5);
		panel.add(_browseBtn, gbc);

		return panel;
	}

	/**
	 * Set to true to enable, false to disable user interactions.
	 */
	public void setEditable(boolean isEditable) {
		/* The above sets the top level components */
		super.setEditable(isEditable);
		/* Set lower level components (behavior 0: editable, 1: read only) */
		_fileNameTf.setBehavior(isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY);
		// Drag is disabled too, so no file can be dropped into the field when it is read only.
		_fileNameTf.setDragEnabled(isEditable);
		_browseAction.setEnabled(isEditable);
		_jList.setEnabled(isEditable);
	}

	/**
	 * The action that is used by the user to browse to the file on the host to
	 * where the service configuration is to be exported.
	 */
	private class BrowseFileAction extends AbstractAction implements Runnable {

		private static final long serialVersionUID = 4122540994282861625L;

		// The parent component of the file chooser.
		private final Component _parentComponent;

		/**
		 * Initialize the browse action.
		 * 
		 * @param parentComponent
		 *            the parent component used for the dialog
		 */
		BrowseFileAction(Component parentComponent) {
			super(ACTION_NAME_BROWSE, ACTION_MNEMONIC_BROWSE, RB.getStringResource("ESCD.browseFile.action.desc.txt"));
			_parentComponent = parentComponent;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ralnoro.services.smc.util.AbstractAction#actionPerformed(java.awt
		 * .event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			run();
		}

		/**
		 * Prompt the user to choose the export file.
		 */
		public void run() {

			// Obtain the preferred directory and file (may be null)
			File preferredDir = (_defaultFile == null || _defaultFile.isDirectory() ? _defaultFile : _defaultFile
					.getParentFile());
			JFileChooser fileChooser = new JFileChooser(preferredDir);
			fileChooser.setCurrentDirectory(preferredDir);

			// Proposes the profile's default file name inside the chosen directory, matching the
			// default shown in the text field.
			final File file = new File(preferredDir, _serviceProfile.getDefaultServiceConfigFilename());
			fileChooser.setSelectedFile(file);

			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setFileFilter(new XMLFileFilter());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// Obtain the response to the file chooser dialog
			int response = fileChooser.showSaveDialog(_parentComponent);
			fileChooser.setVisible(false);
			// Cancelling or closing the chooser leaves _file and the text field unchanged.
			if (response == JFileChooser.APPROVE_OPTION) {
				processFile(fileChooser.getSelectedFile());
			}
		}

		/**
		 * Process the specified file.
		 * 
		 * @param file
		 *            the file to be processed.
		 */
		private final void processFile(File file) {

			// Remember the chosen location
			setDirectoryPreference(file);

			// Save the file descriptor
			_file = file;

			// Update the UI.
			_fileNameTf.setText(file == null ? "" : _file.getAbsolutePath());
		}
	}

	/**
	 * Obtain the preferred file.
	 * 
	 * @return if possible, a pre-existing file; <code>null</code> otherwise
	 */
	File getPreferredFile() {

		File file = null;

		if (_workspace != null) {

			// Get the workspace file
			final WorkspaceFile workspaceFile = _workspace.getAppDefaultsFile();
			if (workspaceFile != null) {

				// This key is the one setDirectoryPreference writes, so the last chosen location
				// is reused next time.
				final String filePath = workspaceFile
						.getPropertyString("com.ralnoro.console.plugins.services.serviceConfigImportDirectory");
				if (filePath != null) {
					try {
						file = new File(filePath);
						// A stored path that no longer exists is dropped, so callers fall back to
						// the working directory.
						if (!file.exists()) {
							file = null;
						}
					} catch (NullPointerException exception) {
						MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		return file;
	}

	/**
	 * Set up the preference to the specified value.
	 * 
	 * @param file
	 *            the file used by the import or export
	 */
	void setDirectoryPreference(File file) {
		if (file != null && _workspace != null) {
			final WorkspaceFile workspaceFile = _workspace.getAppDefaultsFile();
			if (workspaceFile != null) {
				final String filePath = file.getAbsolutePath();
				workspaceFile.setPropertyString("com.ralnoro.console.plugins.services.serviceConfigImportDirectory", filePath);
				// Persists immediately; without this the new location would only live in memory.
				workspaceFile.saveExisting();
			}
		}
	}
}
