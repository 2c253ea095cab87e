package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.console.plugins.services.NodeRoot;
import com.ralnoro.console.plugins.services.ServiceDeploymentXMLFileFilter;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.services.deployment.ServiceDeploymentImportException;
import com.ralnoro.services.deployment.ServiceDeploymentImportFile;
import com.ralnoro.services.deployment.ServiceDeploymentImporter;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ImportServiceDeploymentDialog is the dialog for importing the definition of a
 * service deployment from an external file.
 */
public final class ImportServiceDeploymentDialog extends WAStandardDialog
{
	// Serial version ID
	private static final long serialVersionUID = 3906654106666742577L;

	// Number of columns in the file name text field
	private static final int NUMBER_COLUMNS = 40;

	// Preference key for Services import directory
	private static final String IMPORT_DIRECTORY_KEY = "com.ralnoro.console.plugins.services.serviceImportDirectory"; //$NON-NLS-1$

	/** 
	 * Name to display for the browse action, stripped of its mnemonic.
	 * Used by BrowseFileAction.
	 */
	static String ACTION_NAME_BROWSE = null;

	/** Mnemonic for {@link #ACTION_NAME_BROWSE}. */
	static int ACTION_MNEMONIC_BROWSE = 0;

	/** Extracted static initialization code. */
	static
	{
		// The mnemonic is set only when the label marks one; otherwise ACTION_MNEMONIC_BROWSE
		// stays 0 and the label text is used unchanged.
		final String labelWithMnemonic = RB.getStringResource("ImportServiceDeploymentDialog.BrowseFileAction.actionName.txt"); //$NON-NLS-1$
		ACTION_NAME_BROWSE = Util.getLabelWithoutMnemonic(labelWithMnemonic);

		final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		if ( mnemonicIndex > -1 )
		{
			ImportServiceDeploymentDialog.ACTION_MNEMONIC_BROWSE = Util.getDisplayedMnemonic(labelWithMnemonic);
		}
	}

	// Metadata repository identifier
	private String _repositoryId;

	// MdStore that is local to this service
	private final MdStore _mdStore;

	// Workspace
	private Workspace _workspace;

	// Main panel for this dialog
	private final WAPanel _mainPanel = new WAPanel();

	// Browse button
	private JButton _browseBtn;

	// TextField for import file name
	final WATextField _fileNameTf = new WATextField();

	// TextField for service deployment name
	final WATextField _serviceDeploymentNameTf = new WATextField();

	// Root node
	private final transient NodeRoot _nodeRoot;

	/**
	 * The file holding the service deployment to import. This is updated by
	 * the browse action, by checkForChanges() and by validateData().
	 */
	transient ServiceDeploymentImportFile _importFile;

	// Action used to browse for the import file
	private BrowseFileAction _browseAction;

	/**
	 * Make a ImportServiceDeploymentDialog. This dialog is used to import an existing
	 * service deployment from an external file.
	 * 
	 * @param workspace
	 * @param repositoryId
	 * @param mdStore
	 *            is for the metadata repository that is local to this service.
	 * @param nodeRoot
	 * @throws InitializationException
	 * @throws IllegalArgumentException
	 */
	public ImportServiceDeploymentDialog(final Workspace workspace, final String repositoryId, 
			final MdStore mdStore, final NodeRoot nodeRoot) throws 
			InitializationException, IllegalArgumentException
	{
		// Call parent constructor
		super(workspace,
			RB.getStringResource("ImportServiceDeploymentDialog.title.txt"), true); //$NON-NLS-1$

		// Checked before anything else is set, because _mdStore is final and validateData passes
		// it to the importability check.
		if (mdStore == null)
		{
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyObjectStore.ex.txt")); //$NON-NLS-1$
		}

		_mdStore = mdStore;

		setResizable(true);
		// setWorkspace and setRepositoryID throw IllegalArgumentException on null, so a dialog is
		// never built without a workspace or repository id.
		setWorkspace(workspace);

		// Set repository id
		setRepositoryID(repositoryId);

		_nodeRoot = nodeRoot;

		// set help keys
		_mainPanel.setHelpProduct(HelpKeys.get("p.services.help")); //$NON-NLS-1$
		_mainPanel.setHelpTopic(HelpKeys.get("t.importdeployment.help")); //$NON-NLS-1$

		// do other UI setup
		initializeUi();
		// layoutUi creates _browseAction and _browseBtn, which moveDataToView and validateData
		// use, so it must run before the dialog exchanges or validates data.
		layoutUi();

		// The main panel is installed only after its contents are laid out.
		setMainPanel(_mainPanel);

		setResizable(true);

		addComponentListener(new ComponentResizer(this));
	}

	private void setRepositoryID(final String repositoryId) throws IllegalArgumentException 
	{
		if ( repositoryId == null)
		{
			throw new IllegalArgumentException();
		}

		_repositoryId = repositoryId;
	}

	private void setWorkspace(final Workspace workspace) throws IllegalArgumentException 
	{
		if ( workspace == null )
		{
			throw new IllegalArgumentException();
		}

		_workspace = workspace;	
	}

	/**
	 * @see com.ralnoro.workspace.WADialog#doDataExchange(boolean)
	 */
	@Override
	public boolean doDataExchange(final boolean isSaveToModel)
	{
		// true runs the import (the close path); false opens the file chooser when no file has
		// been chosen yet.
		return ( isSaveToModel ? moveDataToStore() : moveDataToView());
	}

	/**
	 * Copy data from the store to the view--perform a browse.
	 */
	private boolean moveDataToView()
	{
		// Prompts only while no import file is held, so reopening the view after a file is chosen
		// does not ask again.
		if ( _importFile == null )
		{
			// User must specify a file to import
			_browseAction.run();
		}

		return( true  );
	}

	/**
	 * @return boolean true to allow the dialog to begin closing, false otherwise
	 */
	private boolean moveDataToStore()
	{
		// Move data
		boolean isOK = false;

		try
		{
			// A null _importFile makes this a no-op that still reports success; validateData is
			// what sets the field before this runs.
			importServiceDeployment(_importFile, _nodeRoot);

			_mainPanel.setDataChanged(false);
			isOK = true;
		}
		catch (ServiceDeploymentImportException e)
		{
			// The root exception's message is shown because it is more specific; the wrapper is
			// used when there is no root.
			Throwable cause = e.getRootException();
			
			if ( cause == null )
			{
				cause = e;
			}

			// isOK stays false, so the dialog stays open after a failed import.
			MessageUtil.displayMessage(cause.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}

		// Return the status
		return( isOK  );
	}

	/**
	 * 
	 * @param importFile
	 *            may be null indicating no existing service deployment is to be
	 *            imported.
	 * @param nodeRoot
	 *            provides information about the current node selection.
	 * @throws ServiceDeploymentImportException
	 *             if anything goes wrong.
	 */
	private void importServiceDeployment(final ServiceDeploymentImportFile importFile, final NodeRoot nodeRoot) throws ServiceDeploymentImportException
	{
		try
		{
			if (importFile != null)
			{
				// Import the deployment from the file
				OpRequestUI opRequestUi = new OpRequestUI(_workspace,
					RB.getStringResource("ImportServiceDeploymentDialog.importingDeploymentFromFile.txt"), //$NON-NLS-1$
					RB.getStringResource("ImportServiceDeploymentDialog.importingTitle.txt")); //$NON-NLS-1$

				ServiceDeploymentImporter serviceDeploymentImporter = 
						new ServiceDeploymentImporter(_repositoryId, importFile,
						new ServiceDeploymentImportMonitor(nodeRoot), Workspace.getMdFactory());

				// The importer runs under OpRequestUI, which shows the "importing" message and
				// title while it works.
				opRequestUi.execute(serviceDeploymentImporter, null);
			}
		}
		catch (IllegalArgumentException e)
		{
			// Wrapping lets moveDataToStore handle every failure through one exception type.
			throw new ServiceDeploymentImportException(e, 
				RB.getStringResource("ImportServiceDeploymentDialog.unableToImportServiceDeployment.ex.fmt.txt")); //$NON-NLS-1$
		}
	}

	/**
	 * validateData() has the side effect of updating the _importFile field.
	 * This needs to be done in preparation for the import which occurs when
	 * doDataExchange(true) is called.
	 * 
	 */
	public boolean validateData()
	{
		// Valid means a file is held, the trimmed name is not blank, and the deployment can be
		// imported under that name in _repositoryId. On failure, focus moves to the control at
		// fault.
		boolean isValid = false;
		Component focusComponent = null;

		try
		{
			// Initialize import file if needed
			ServiceDeploymentImportFile importFile = getImportFile();

			// A data file is required
			if (importFile == null)
			{
				MessageUtil.displayMessage(RB.getStringResource("ImportServiceDeploymentDialog.mustSpecifyFile.ex.txt"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
				focusComponent = _browseBtn;
			}
			else
			{
				// Get working name
				String serviceDeploymentName = _serviceDeploymentNameTf.getText().trim();
				if (serviceDeploymentName != null)
				{
					// Get service deployment name and trim
					serviceDeploymentName = serviceDeploymentName.trim();

					// The name is valid if it is specified and the service
					// deployment can be imported under it
					if (serviceDeploymentName.trim().length() > 0)
					{
						try
						{
							// Throws when the deployment cannot be imported under this name; the
							// message shown asks for a unique name.
							ServiceDeploymentImporter.verifyDeploymentIsImportable(_repositoryId, 
								serviceDeploymentName, _mdStore);
							// Save service deployment name
							_importFile.setServiceDeploymentName(serviceDeploymentName);
							isValid = true;
						}
						catch (ServiceDeploymentImportException e)
						{
							MessageUtil.displayMessage(Message.format(RB.getResources(),
								"ImportServiceDeploymentDialog.mustSpecifyUniqueDeploymentName.ex.fmt.txt", //$NON-NLS-1$
								serviceDeploymentName), JOptionPane.WARNING_MESSAGE);
							focusComponent = _serviceDeploymentNameTf;
						}
					}
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			// Any IllegalArgumentException from the import file or the check fails validation and
			// sends focus to the name field.
			isValid = false;
			focusComponent = _serviceDeploymentNameTf;
		}

		if (!isValid && (focusComponent != null))
		{
			new ComponentFocusRequester(focusComponent);
		}

		return( isValid  );
	}
	
	/**
	 * Returns the import file held before this call and, if there was none,
	 * tries to create one from the file name text field.
	 * 
	 * @return ServiceDeploymentImportFile
	 */
	private ServiceDeploymentImportFile getImportFile()
	{
		ServiceDeploymentImportFile importFile = _importFile;

		// Get the service deployment
		if (importFile == null)
		{
			try
			{
				_importFile = new ServiceDeploymentImportFile(new File(_fileNameTf.getText()));
			}
			catch(IllegalArgumentException e)
			{
				// A path that ServiceDeploymentImportFile rejects leaves the field null.
				_importFile = null;
			}
		}

		return importFile;
	}

	/**
	 * Do UI initialization. All UI component initialization should be done in
	 * this method.
	 */
	protected void initializeUi()
	{
		// Starts with behavior 1, the same value checkForChanges sets while the file name is
		// blank.
		_serviceDeploymentNameTf.setBehavior(WATextField.READ_ONLY);
		String tooltip = RB.getStringResource("ImportServiceDeploymentDialog.tooltipDeploymentName.txt"); //$NON-NLS-1$
		_serviceDeploymentNameTf.setToolTipText(tooltip);

		_fileNameTf.setBehavior(WATextField.READ_ONLY);
		_fileNameTf.setColumns(NUMBER_COLUMNS);
		// Dropped data goes through ServiceDeploymentFileTransferHandler in import mode, validated
		// by ServiceDeploymentImportTransferValidator.
		_fileNameTf.setDragEnabled(true);

		ServiceDeploymentFileTransferHandler transferHandler = 
				new ServiceDeploymentFileTransferHandler(new ServiceDeploymentImportTransferValidator());
		transferHandler.setIsImport(true);
		_fileNameTf.setTransferHandler(transferHandler);
		
		tooltip = RB.getStringResource("ImportServiceDeploymentDialog.tooltipFile.txt"); //$NON-NLS-1$
		_fileNameTf.setToolTipText(tooltip);

		// Update the import file and deployment name whenever the file name changes.
		_fileNameTf.getDocument().addDocumentListener(new DocumentListener()
		{
			// All three events go to checkForChanges, so typing, deleting, drops and setText calls
			// all re-derive the import file and deployment name.
			public void changedUpdate(final DocumentEvent documentEvent)
			{
				checkForChanges();
			}

			public void removeUpdate(final DocumentEvent documentEvent)
			{
				checkForChanges();
			}

			public void insertUpdate(final DocumentEvent documentEvent)
			{
				checkForChanges();
			}
		});
	}

	/**
	 * Do UI layout. This method should be called before showing the dialog. If a
	 * subclass changes a layout property this method should be called again to
	 * do the layout.
	 */
	protected void layoutUi()
	{
		// A two-row grid: label, text field and browse button in row 0; label, name field and a
		// filler in row 1.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();


		// Service Deployments
		String borderTitle = RB.getStringResource("ImportServiceDeploymentDialog.borderTitleServiceDeployments.txt"); //$NON-NLS-1$
		panel.setBorder(BorderFactory.createTitledBorder(borderTitle));

		// File name
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 0, 0);

		String label = RB.getStringResource("ImportServiceDeploymentDialog.fileLabel.txt"); //$NON-NLS-1$
		JLabel jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, label);
		
		panel.add(jLabel, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		// Column 1 is the only one with weight, so it takes all extra width.
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(_fileNameTf, gbc);
		
		// Browse button
		gbc.fill = GridBagConstraints.NONE;
		// The button keeps its preferred width. weightx stays 0 for row 1, but column 1 still
		// stretches because a column takes its largest row weight.
		gbc.weightx = 0.0;
		gbc.gridx++;
		
		// Built here rather than in initializeUi; moveDataToView depends on it existing.
		_browseAction = new BrowseFileAction(this);
		_browseBtn = new JButton(_browseAction);
		
		// Only the last column gets a right inset.
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(_browseBtn, gbc);

		// Service deployment name
		gbc.gridy++;
		gbc.gridx = 0;
		// The bottom inset on the last row keeps the fields off the titled border.
		gbc.insets = new Insets(5, 5, 5, 0);
		label = RB.getStringResource("ImportServiceDeploymentDialog.nameLabel.txt"); //$NON-NLS-1$
		jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, label);
		gbc.anchor = GridBagConstraints.EAST;
		
		panel.add(jLabel, gbc);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx++;
		
		panel.add(_serviceDeploymentNameTf, gbc);
		
		// Fill browse button space (to keep things even)
		gbc.gridx++;
		// The empty panel fills column 2 so both rows span the same columns.
		panel.add(new JPanel(), gbc);

		// Layout main panel
		_mainPanel.setLayout(new BorderLayout());
		
		_mainPanel.add(panel, BorderLayout.NORTH);
	}

	/**
	 * Collect a new import file chosen by the user.
	 * 
	 */
	private class BrowseFileAction extends AbstractAction implements Runnable
	{
		// Serial version ID
		private static final long serialVersionUID = 4122540994282861625L;

		// component to be the parent of the FileDialog window.
		private final Component _parentComponent;

		/**
		 * Make a new BrowseFileAction.
		 */
		BrowseFileAction(final Component parentComponent)
		{
			// Name and mnemonic come from the static initializer above.
			super(ImportServiceDeploymentDialog.ACTION_NAME_BROWSE, 
				ImportServiceDeploymentDialog.ACTION_MNEMONIC_BROWSE, 
				RB.getStringResource("ImportServiceDeploymentDialog.BrowseFileAction.actionDesc.txt")); //$NON-NLS-1$
			_parentComponent = parentComponent;
		}

		/**
		 * Use the FileDialog to ask the user for a file to be imported and set
		 * the _importFile field accordingly.
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			this.run();
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			// Get the initial directory to use
			File defaultDirectory = getDefaultImportFile(); // null means use O/S default.

			// Create a swing file chooser,
			JFileChooser jFileChooser = new JFileChooser(defaultDirectory);

			// One file only, filtered by ServiceDeploymentXMLFileFilter, with no "All files"
			// choice.
			jFileChooser.setMultiSelectionEnabled(false);
			jFileChooser.setAcceptAllFileFilterUsed(false);
			jFileChooser.setFileFilter(new ServiceDeploymentXMLFileFilter());
			// Allow only files to be selected!
			jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// Show the dialog
			int returnState = jFileChooser.showOpenDialog(_parentComponent);
			jFileChooser.setVisible(false);

			// Determine what to do
			if (returnState == JFileChooser.APPROVE_OPTION)
			{
				// Process user's selection
				this.processFile(jFileChooser.getSelectedFile());
			}
		}
		
		/**
		 * Process the selected file.
		 * 
		 * @param selectedFile -- the selected File. May be null.
		 */
		private final void processFile(File selectedFile)
		{
			// Save user's preference
			setDirectoryPreference(selectedFile);

			// If file is null, do nothing
			if (selectedFile != null)
			{
				try
				{
					// If the constructor throws, the previous _importFile is kept.
					ServiceDeploymentImportFile importFile = new ServiceDeploymentImportFile(selectedFile);
					String name = importFile.getServiceDeploymentName();
					// _importFile is replaced only when the name is known, together with the text
					// fields.
					if (null == name)
					{
						MessageUtil.displayMessage(Message.format(RB.getResources(),
							"ImportServiceDeploymentDialog.importFileNameIsNull.ex.fmt.txt", //$NON-NLS-1$
							selectedFile.getAbsolutePath()), JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						// Setting the path fires checkForChanges first. Setting the name
						// afterwards makes this file's deployment name the one shown.
						_importFile = importFile;
						_fileNameTf.setText(selectedFile.getAbsolutePath());
						_serviceDeploymentNameTf.setText(name);
					}
				}
				catch (IllegalArgumentException e)
				{
					MessageUtil.displayMessage(e.getLocalizedMessage());
				}
			}
		}
	}
	
	/**
	 * getDefaultImportFile() gets the path that was saved as the user's
	 * preferred import location, i.e. the file that was selected last.
	 * 
	 * @return File -- path name to use for the initial import directory.
	 * May be null if no saved path exists.
	 */
	File getDefaultImportFile()
	{
		// The stored value is the last chosen file's full path. JFileChooser opens in that file's
		// parent folder when it is given a non-directory.
		File importFile = null;

		if (_workspace != null)
		{
			WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
			if (appDefaultsFile != null)
			{
				// Get the saved import location preference
				String defaultFile = appDefaultsFile.getPropertyString(IMPORT_DIRECTORY_KEY);

				// If there is something to work with
				if (defaultFile != null)
				{
					try
					{
						importFile = new File(defaultFile);

						// A path that no longer exists is dropped, so the chooser falls back to
						// its default folder.
						if ( !importFile.exists() )
						{
							importFile = null;
						}
					}
					catch (NullPointerException e)
					{
						MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		return importFile;
	}

	/**
	 * setDirectoryPreference() saves the path of the current file as the
	 * user's preferred import location in the application defaults file.
	 * 
	 */
	void setDirectoryPreference(final File file)
	{
		// Nothing is saved without a file, a workspace and an application defaults file. Each save
		// writes the defaults file back to disk.
		if (file != null && _workspace != null)
		{
			// Get the appDefaultsFile
			WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
			if (appDefaultsFile != null)
			{
				// Get the file path
				String filePath = file.getAbsolutePath();

				// Save file path
				appDefaultsFile.setPropertyString(IMPORT_DIRECTORY_KEY, filePath);

				// Save the file back to disk.
				appDefaultsFile.saveExisting();
			}
		}
	}

	/**
	 * checkForChanges() is called whenever there is a change to the import file
	 * name.
	 */
	void checkForChanges()
	{
		// The behavior of the service deployment name depends on whether
		// a file name is specified
		int behavior = (_fileNameTf.getText().trim().length() > 0) ? WATextField.EDITABLE
			: WATextField.READ_ONLY;

		// Set the service deployment name text field behavior
		_serviceDeploymentNameTf.setBehavior(behavior);

		// With no file held, a non-blank path builds one, and its deployment name replaces the
		// name field text when they differ.
		if (_importFile == null)
		{
			// Creating the import file from the file name
			String filePath = _fileNameTf.getText();
			if (filePath.trim().length() > 0)
			{
				_importFile = new ServiceDeploymentImportFile(new File(filePath));
			}

			if (_importFile != null)
			{
				String serviceDeploymentName = _importFile.getServiceDeploymentName();
				// Update service deployment name
				if (!Strings.equal(serviceDeploymentName, _serviceDeploymentNameTf.getText(), false, false))
				{
					_serviceDeploymentNameTf.setText(serviceDeploymentName);
				}
			}
		}
		else
		{
			// Replacing an existing import file
			String serviceDeploymentNameOld = _importFile.getServiceDeploymentName();
			String filePath = _fileNameTf.getText();
			// A blank path leaves the held file and the name field unchanged.
			if (filePath.trim().length() > 0)
			{
				File file = new File(filePath);
				try
				{
					ServiceDeploymentImportFile importFile = new ServiceDeploymentImportFile(file);
					String serviceDeploymentNameNew = importFile.getServiceDeploymentName();

					// The held file is always replaced; the name field is updated only when the
					// new file's deployment name differs.
					if (!Strings.equal(serviceDeploymentNameOld, serviceDeploymentNameNew, false, false))
					{
						_serviceDeploymentNameTf.setText(serviceDeploymentNameNew);
					}
					_importFile = importFile;
				}
				catch (IllegalArgumentException e)
				{
					MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}
}
