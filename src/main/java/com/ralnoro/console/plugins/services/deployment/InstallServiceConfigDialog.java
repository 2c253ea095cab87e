/*
 * Lets the user pick a service configuration XML file, loads it through the ServiceProfile into a
 * configuration object, lists the consumers it declares, and on save installs it through a
 * ServiceDeployment built from the given SoftwareComponent. The merge policy is replace or add,
 * chosen by a check box. Typing or dropping a path into the text field fires a document listener
 * that re-parses the file on every edit and refills the consumer list. The browse action only
 * writes the chosen path into that field, so the same loading path applies. validateData checks
 * the path and records _file, and doDataExchange(true) then performs the install, while the last
 * used path is kept in the workspace's app defaults file to seed the file chooser.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.ConsumerAddAction;
import com.ralnoro.console.plugins.services.ConsumerListCellRenderer;
import com.ralnoro.console.plugins.services.ServiceConfigXMLFileFilter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.MergePolicy;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerComparator;
import com.ralnoro.services.deployment.ConsumerResourceAssoc;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.deployment.MergePolicyAdd;
import com.ralnoro.services.deployment.MergePolicyReplace;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.util.XMLUtil;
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
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class controls the GUI and business logic for importing a
 * Service Configuration by deploying it to a selected {@link Consumer}
 * of a {@link SoftwareComponent}.
 *
 */
public class InstallServiceConfigDialog extends WAStandardDialog {
	
	private static final long serialVersionUID = 3906654106666742577L;
	private static final int TEXTFIELD_COLUMNS = 30 ;
    /**
     * Key under which the last processed file path is stored in the app defaults file;
     * setDirectoryPreference writes it and getPreferredFile reads it back.
     */
    static final String IMPORT_DIRECTORY_KEY = "com.ralnoro.console.plugins.services.serviceConfigImportDirectory";
    /**
     * Filled in by the static block, which runs before any BrowseFileAction is constructed.
     */
    static String ACTION_NAME_BROWSE = null;
    static int ACTION_MNEMONIC_BROWSE = 0;

	private ServiceDeployment _serviceDeployment = null;
    private ServiceComponent _serviceComponent = null;
    /**
     * Set by processFile from the file in the text field and reset to null on every edit;
     * moveDataToStore installs nothing while it is null.
     */
    private AbstractServiceComponentConfig _serviceConfig = null;
    private Workspace _workspace = null;
    private final WAPanel _mainPanel = new WAPanel();
    private final WATextField _fileNameTf = new WATextField(TEXTFIELD_COLUMNS);
    private final DefaultListModel _consumerListModel = new DefaultListModel();
    private final JList _consumerJList = new JList(_consumerListModel);
    private final JCheckBox _isReplaceCheckBox = new JCheckBox();
    /**
     * Set by validateData only when the path passes all its checks; moveDataToStore uses its name
     * in error messages.
     */
    private transient File _file;    
    /**
     * Built during field initialization with this dialog as the parent component of its file
     * chooser.
     */
    private final BrowseFileAction _browseAction = new BrowseFileAction(this);
    private ServiceProfile _serviceProfile;
 
    static {
        // The resource text carries a mnemonic marker: the label is stored without it and the
        // mnemonic is taken from the marker position. With no marker the index is -1 and
        // ACTION_MNEMONIC_BROWSE stays 0.
        String s = RB.getStringResource("ISCD.BrowseFile.action.name.txt");
        ACTION_NAME_BROWSE = Util.getLabelWithoutMnemonic(s);
        final int i = Util.getDisplayedMnemonicIndex(s);
        if (i>-1) {
            ACTION_MNEMONIC_BROWSE = Util.getDisplayedMnemonic(s);
        }
    }
    
	/**
	 *  Creates a new instance of the dialog.
	 *
	 * @param workspace The workspace object.
	 * @param serviceDefinition The SoftwareComponent.
	 * @param serviceComponent The ServiceComponent.
	 * @param serviceProfile The ServiceProfile.
	 * @throws IllegalArgumentException
	 * @throws MdException
	 */
	public InstallServiceConfigDialog(final Workspace workspace, 
			                              final SoftwareComponent serviceDefinition, 
			                              final ServiceComponent serviceComponent,
			                              final ServiceProfile serviceProfile)
		                              throws MdException, IllegalArgumentException {
		super(workspace, RB.getStringResource("ISCD.title.install.txt"), true);
		// The setters run before initializeUi because initializeUi hands _serviceProfile to the
		// transfer handler; in the other order the handler would get a null profile. Each setter
		// rejects null with IllegalArgumentException.
		setWorkspace(workspace);
		setSoftwareComponent(serviceDefinition);
		setServiceComponent(serviceComponent);
		setServiceProfile(serviceProfile);
	    initializeUi();
	    layoutUi();
	    setMainPanel(_mainPanel);
	    setResizable(true);
	    addComponentListener(new ComponentResizer(this));
	}

	private void setServiceProfile(ServiceProfile serviceProfile) throws IllegalArgumentException {
    	if (serviceProfile==null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceProfile.ex.txt"));
		}
		_serviceProfile = serviceProfile;
	}

	public void setEditable(final boolean isEditable) {
		_fileNameTf.setBehavior(isEditable?WATextField.EDITABLE:WATextField.READ_ONLY);
		_fileNameTf.setDragEnabled(isEditable);
		_browseAction.setEnabled(isEditable);
		// The consumer list is disabled whatever the flag is.
		_consumerJList.setEnabled(false);
		_isReplaceCheckBox.setEnabled(isEditable);
    }
    
    private final void setServiceComponent(final ServiceComponent serviceComponent) throws IllegalArgumentException {
    	if (serviceComponent==null) {
    		throw new IllegalArgumentException();
    	}
		
		_serviceComponent = serviceComponent;
	}

	/**
	 * Builds a ServiceDeployment from the SoftwareComponent instead of storing it.
	 * ServiceException and RemoteException from that constructor are both wrapped in MdException,
	 * so callers see one checked type.
	 */
	private final void setSoftwareComponent(final SoftwareComponent serviceDefinition) throws MdException {
    	if (serviceDefinition==null) {
    		throw new IllegalArgumentException();
    	}
    	try {
			_serviceDeployment = new ServiceDeployment(serviceDefinition);
		} catch (ServiceException e) {
			throw new MdException(e);
		} catch (RemoteException e) {
			throw new MdException(e);
		}
	}

	private final void setWorkspace(final Workspace workspace) throws IllegalArgumentException {
    	if (workspace==null) {
    		throw new IllegalArgumentException();
    	}
		
		_workspace = workspace;
	}
	
    
    /**
     * true installs the configuration; false loads into the view, which always returns true. A
     * ServiceException on the load path is shown as an error and false is returned.
     */
    public final boolean doDataExchange(final boolean isSaveToModel) {
    	boolean isOK = false;
    	if (isSaveToModel) {
			isOK = moveDataToStore();
    	} else {
    		try {
				isOK = moveDataToView(); 
			} catch (final ServiceException e) {
				MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
    	}
    	return isOK;
    }

	private final boolean moveDataToView() throws ServiceException {
		return true;
	}

	private final boolean moveDataToStore() {
		boolean isOK = false;
		Exception exception = null;
		try {
			// When no configuration has been loaded, for example because the field holds a path
			// that is not a file, nothing is installed and false is returned without a message.
			if (_serviceConfig!=null && _serviceComponent!=null && _serviceProfile!=null) {
				MergePolicy mergePolicy = null;
				// A checked box selects MergePolicyReplace; an unchecked one selects
				// MergePolicyAdd.
				if (_isReplaceCheckBox.isSelected()) {
					mergePolicy = new MergePolicyReplace();
				} else {
					mergePolicy = new MergePolicyAdd();
				}
				
				_serviceDeployment.installServiceConfiguration(_serviceProfile, 
															   _serviceComponent, 
															   _serviceConfig, 
															   mergePolicy);
				
				isOK = true;
			}
		} catch (final ServiceException e) {
			exception = e;
		} catch (IllegalArgumentException e) {
			exception = e;
		} finally {
			// ServiceException and IllegalArgumentException both end here: the failure is logged
			// with its stack trace, shown with the file name, and isOK stays false. Other
			// exceptions propagate.
			if (exception != null) {
				final String msg = Message.format(RB.getResources(), 
						"ISCD.installConfig.ex.fmt.txt",
						_file.getName());
				final Logger logger = Logger.getLogger(InstallServiceConfigDialog.class);
				logger.error(msg, exception);
				MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			}
		}
		return isOK;
	}

	public boolean validateData() {
    	String warningMsg = null;
    	Component focusComponent = null;
    	// Trimmed, so a field holding only spaces counts as empty.
    	final String fileName = _fileNameTf.getText().trim();
    	if (fileName.length()==0) {
    		warningMsg = RB.getStringResource("ISCD.specifyFile.ex.txt");
    		focusComponent = _fileNameTf;
    	} else {
    		final File file = new File(fileName);
    		// Later checks overwrite this message. An existing readable directory keeps the
    		// directory message, an unreadable one ends with the cannot-be-read message, and a
    		// missing path gets the does-not-exist message.
    		if (file.isDirectory()) {
    			warningMsg = Message.format(RB.getResources(), 
    					                    "IllegalArgument.specifyFileNotDirectory.ex.fmt.txt", 
    					                    fileName);
        		focusComponent = _fileNameTf;
    		}
    		if (!file.exists()) {
    			warningMsg = Message.format(RB.getResources(), 
                        					"IllegalArgument.fileDoesNotExist.ex.fmt.txt", 
                        					fileName);
        		focusComponent = _fileNameTf;
    		} else if (!file.canRead()) {
    			warningMsg = Message.format(RB.getResources(), 
						                    "IllegalArgument.fileCanNotBeRead.ex.fmt.txt", 
						                    fileName);
    			focusComponent = _fileNameTf;
    		}
			// _file changes only on success, so a failed validation keeps the previous file.
			if (warningMsg==null) {
				_file = file;
			}
    	}
    	if (warningMsg!=null) {
			MessageUtil.displayMessage(warningMsg, JOptionPane.WARNING_MESSAGE);
			if (focusComponent!=null) {
				// Returns focus to the file field after the warning is shown.
				new ComponentFocusRequester(focusComponent);
			}
		}

		return warningMsg==null;
	}

	protected final void initializeUi() {
    	_mainPanel.setHelpProduct(HelpKeys.get("p.services.help"));
    	_mainPanel.setHelpTopic(HelpKeys.get("t.config.install.help"));
    	
    	_consumerJList.setToolTipText(RB.getStringResource("ISCD.consumers.tip"));
    	_consumerJList.setCellRenderer(new ConsumerListCellRenderer());

        // The handler parses a dropped file as a configuration of this profile before accepting
        // it.
        final ServiceConfigurationFileTransferHandler transferHandler = new ServiceConfigurationFileTransferHandler(_serviceProfile);
        transferHandler.setIsImport(true);
    	_fileNameTf.setTransferHandler(transferHandler);
    	// Makes every insert or removal in the field reload the file through processFile.
    	_fileNameTf.getDocument().addDocumentListener(new MyDocumentListener());
    	_fileNameTf.setToolTipText(RB.getStringResource("ISCD.file.tip.txt"));
    	
    	_isReplaceCheckBox.setToolTipText(RB.getStringResource("ISCD.isReplace.tip"));
	}
	
	protected void layoutUi() {
    	_mainPanel.setLayout(new BorderLayout());
    	_mainPanel.add(createFilePanel(),BorderLayout.CENTER);
    	_mainPanel.add(createMergePolicyPanel(),BorderLayout.SOUTH);
	}
	
    /**
     * Grid layout: row 0 holds the label, the text field that takes spare width, and the browse
     * button; row 1 holds the list label; row 2 holds the scrolling consumer list, which absorbs
     * spare width and height.
     */
    private WAPanel createFilePanel() {
    	final WAPanel panel = new WAPanel();
    	panel.setLayout(new GridBagLayout());
    	panel.setBorder(BorderFactory.createTitledBorder(
    			                       RB.getStringResource("ISCD.file.groupbox.title")));
    	
    	JLabel jLabel = new JLabel();
    	Util.configureMnemonicForLabel(jLabel, RB.getStringResource("ISCD.file.label.txt"));
    	jLabel.setLabelFor(_fileNameTf);
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.NONE;
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.weightx = 0;
    	gbc.insets = new Insets(5, 5, 0, 5);
    	panel.add(jLabel, gbc);
        
    	gbc.fill = GridBagConstraints.HORIZONTAL; 
        gbc.weightx = 1.0;
    	gbc.gridx++;
        panel.add(_fileNameTf, gbc);
        
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        panel.add(new JButton(_browseAction), gbc);
    	
        jLabel = new JLabel();
    	Util.configureMnemonicForLabel(jLabel, RB.getStringResource("ISCD.consumers.control.label"));
    	jLabel.setLabelFor(_consumerJList);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.NONE; 
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets =  new Insets(5, 5, 5, 5);
        panel.add(jLabel, gbc);
        
        gbc.fill = GridBagConstraints.BOTH; 
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridy++;
        // Spans the label, field and button columns.
        gbc.gridwidth = 3;
        final JScrollPane jScrollPane = new JScrollPane(_consumerJList);
        panel.add(jScrollPane, gbc);
        return panel;
    }
    
    private WAPanel createMergePolicyPanel() {
    	final WAPanel panel = new WAPanel();
    	panel.setLayout(new GridBagLayout());
    	panel.setBorder(BorderFactory.createTitledBorder(
    			              RB.getStringResource("ISCD.policy.groupbox.title")));
    	
        Util.configureMnemonicForButton(_isReplaceCheckBox, 
        		                        RB.getStringResource("ISCD.isOKToReplace.label.txt"));
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.NONE;
    	// RELATIVE makes the check box next-to-last in its row, and the REMAINDER filler panel
    	// then takes the remaining width (weightx 1), which keeps the check box at the left.
    	gbc.gridwidth = GridBagConstraints.RELATIVE;
    	gbc.insets = new Insets(5, 5, 5, 0);
    	gbc.weightx = 0;
    	panel.add(_isReplaceCheckBox, gbc);

    	gbc.fill = GridBagConstraints.HORIZONTAL; 
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.insets = new Insets(5, 5, 5, 5);
    	gbc.weightx = 1;
    	panel.add(new WAPanel(), gbc);

    	return panel;
    }
    
    /**
     * Runs on each insert or removal, so typing a path one character at a time re-parses at every
     * step. Attribute-only changes are ignored.
     */
    private class MyDocumentListener implements  DocumentListener {

		public void changedUpdate(final DocumentEvent event) {
		}

		public void insertUpdate(final DocumentEvent event) {
			processNewFile();
		}

		public void removeUpdate(final DocumentEvent event) {
			processNewFile();
		}

		private void processNewFile() {
			// The untrimmed text is used as the path.
			final String fileName = _fileNameTf.getText();
			try {
				processFile(new File(fileName));
			} catch (final ServiceException e) {
				// Any failure is reduced to one generic message; processFile has already cleared
				// the list by then.
				MessageUtil.displayMessage(
						RB.getStringResource("ISCD.chooseFile.ex.txt"), 
						JOptionPane.ERROR_MESSAGE);
			} 
		}

		/**
		 * Given a file this Consumers usages will added to the user interface.
		 * If any error is detected a ServiceException will be thrown. 
		 *  
		 * @param selectedFile The file to be processed.
		 * @throws ServiceException 
		 */
		private final void processFile(final File selectedFile) throws ServiceException {
			// The list and _serviceConfig are cleared before the file check. A path that is not an
			// existing file leaves the list empty.
			if (selectedFile != null ) {
				// Stores the path as the preference whenever it exists, before parsing succeeds;
				// saveExisting writes the defaults file on every call.
				setDirectoryPreference(selectedFile);
				_consumerListModel.clear();
				_serviceConfig = null;
				if (selectedFile.isFile()) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(selectedFile);
						_serviceConfig = _serviceProfile.createConfig("newConfig", 
																	  XMLUtil.convertStreamToDocument(fis));
						final ConsumerUsage consumerUsage = _serviceConfig.getConsumerUsage();
						// When the configuration declares no consumers, the user is asked to
						// create one. The dialog is scheduled with invokeLater, so it opens after
						// this document event has been handled. By then the sorted fill below has
						// run with zero consumers and left the list empty.
						if (consumerUsage.getConsumers().size()==0) {
							//prompt the user to create a Consumer to associate the
							//ConfigurationParameters with...
							final ConsumerAddAction consumerAddAction = new ConsumerAddAction();
							consumerAddAction.setServiceConfig(_serviceConfig);
							consumerAddAction.setComponent(_consumerJList);
	                        consumerAddAction.addPropertyChangeListener(
	                        		ConsumerAddAction.PROPERTYNAME_CONSUMER_ADDED, 
	                        		new PropertyChangeListener() {
										public void propertyChange(final PropertyChangeEvent evt) {
											final Consumer newConsumer = (Consumer)evt.getNewValue();
											//the consumer needs to be associated to all
											//Service Configuration Parameters for this
											//deployment to work
											if (newConsumer!=null) {
												// The new consumer is added to the usage, and every
												// resource association for its ID is marked as a
												// consumer, so it covers all configuration
												// parameters.
												consumerUsage.addConsumer(newConsumer, false);
												List consumerResourceAssocs = 
													consumerUsage.getConsumerResourceAssocsForConsumer(newConsumer.getID());
												//set all associations...
												for(final Iterator it=consumerResourceAssocs.iterator(); it.hasNext();) {
													((ConsumerResourceAssoc)it.next()).setIsConsumer(true);
												}
											}
										}
	                                });
	                        EventQueue.invokeLater(new Runnable() {
	                                public void run() {
	                                	// After showDialog returns, the list is filled from the
	                                	// usage in its own order, unsorted, which includes any
	                                	// consumer added through the listener.
	                                	consumerAddAction.showDialog();
	                                    final List allConsumers = consumerUsage.getConsumers();
	                    				Consumer consumer = null;
	                    				for(final Iterator it=allConsumers.iterator(); it.hasNext();) {
	                    					consumer = (Consumer)it.next();
	                    					_consumerListModel.addElement(consumer);
	                    				}
	                                }
	                        });
						}
						
						// Copied before sorting so the usage's own list keeps its order.
						final List allConsumers = new ArrayList(consumerUsage.getConsumers());
						Collections.sort(allConsumers, new ConsumerComparator());
						Consumer consumer = null;
						for(final Iterator it=allConsumers.iterator(); it.hasNext();) {
							consumer = (Consumer)it.next();
							_consumerListModel.addElement(consumer);
						}
						// A single consumer is selected automatically; with more than one, nothing
						// is selected.
						if (_consumerListModel.size()==1) {
							_consumerJList.setSelectedIndex(0);
						}
					} catch (final IllegalArgumentException e) {
						// Wrapped so that processNewFile handles a single exception type.
						throw new ServiceException(e);
					} catch (final FileNotFoundException e) {
						throw new ServiceException(e);
					} finally {
						if(fis != null) {
							try {
								fis.close();
							} catch (final IOException e) {
								// A close failure is only logged; the loaded configuration stays
								// in place.
								final Logger logger = Logger.getLogger(AbstractServiceComponentConfig.class);
								logger.error(Message.format(RB.getResources(), 
										                    "IO.close.ex.fmt.log",
										                    selectedFile.getAbsolutePath()), 
										     e);
							}
						}
					}
				}
			}
		}
    }
    
    /**
     * Action that prompts the user to browse for the service configuration file to import.
     *
     */
    private class BrowseFileAction extends AbstractAction implements Runnable {
        private static final long serialVersionUID = 4122540994282861625L;
        private final Component _parentComponent;

        BrowseFileAction(Component parentComponent) {
            super(ACTION_NAME_BROWSE, ACTION_MNEMONIC_BROWSE, RB.getStringResource("ISCD.BrowseFile.action.desc.txt"));
            _parentComponent = parentComponent;
        }
        
        /**
         * Perform the action.
         *
         * @param actionEvent the <code>ActionEvent</code> object
         */
        public void actionPerformed(ActionEvent actionEvent) {
            run();
        }     
        
        /**
         *
         * Implementation of <code>Runnable.run</code>
         */
        public void run() {
        	// May be a stored file path, a directory, or null.
        	final File defaultFile = getPreferredFile();
        	
        	// A stored file path such as "/work/cfg/app.xml" opens the chooser in "/work/cfg", and
        	// a stored directory is used as it is. With null, JFileChooser starts in its default
        	// directory.
        	final File defaultDirectory = ((defaultFile!=null) && (!defaultFile.isDirectory())) 
        	                                ?
        	                                defaultFile.getParentFile()
        	                                : 
        	                                defaultFile;
        	
            final JFileChooser jFileChooser = new JFileChooser(defaultDirectory);
            jFileChooser.setCurrentDirectory(defaultDirectory);
            
            // Preselects the profile's default configuration file name if it exists in that
            // directory; with a null directory the name is resolved against the working directory.
            final File configFile = new File(defaultDirectory, _serviceProfile.getDefaultServiceConfigFilename());
            if (configFile.exists()) {
            	jFileChooser.setSelectedFile(configFile);
            }
        	
            jFileChooser.setMultiSelectionEnabled(false);
            // Only files accepted by ServiceConfigXMLFileFilter are offered, since the all-files
            // filter is removed.
            jFileChooser.setAcceptAllFileFilterUsed(false);
            jFileChooser.setFileFilter(new ServiceConfigXMLFileFilter(_serviceProfile));
            jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            final int returnState = jFileChooser.showOpenDialog(_parentComponent);
            jFileChooser.setVisible(false);
            if (returnState == JFileChooser.APPROVE_OPTION) {
                final File selectedFile = jFileChooser.getSelectedFile();
                // Setting the text fires the document listener, which loads the chosen file; there
                // is no direct processFile call here.
                _fileNameTf.setText(selectedFile == null ? "" : selectedFile.getAbsolutePath());
            }
        }
    }


	/**
	 * Obtain the last directory where the file was selected from,
	 * as a preference.
	 * 
	 * @return The preferred directory.  Can be null.
	 */
	final File getPreferredFile() {
    	// Returns null when there is no workspace, no defaults file or no stored key. A stored
    	// path that neither exists nor is a directory is replaced by its parent: a deleted
    	// "/work/cfg/old.xml" yields "/work/cfg", which may itself be missing.
    	File importFile = null;
    	if (_workspace!=null) {
    		final WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
    		if (appDefaultsFile != null) {
    			final String defaultFile = appDefaultsFile.getPropertyString(IMPORT_DIRECTORY_KEY);
    			if (defaultFile != null) {
        			try {
        				importFile = new File(defaultFile);
        				if ((!importFile.exists()) && (!importFile.isDirectory()))
                            //not valid, so fall back to the parent directory...
        					importFile = importFile.getParentFile();
        			} catch (final NullPointerException e) {
					   MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        			}
    			}
    		}
    	}
    	return importFile;
	}

	final void setDirectoryPreference(final File file) {
    	// Only existing paths are stored, so partial paths typed into the field never become the
    	// preference.
    	if (null != file && file.exists() && _workspace != null) {
    		final WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
    		if (appDefaultsFile != null) {
   				appDefaultsFile.setPropertyString(IMPORT_DIRECTORY_KEY, file.getAbsolutePath());
    			appDefaultsFile.saveExisting();
    		}
    	}
	}

}
