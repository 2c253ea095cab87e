/*
 * Property tab that edits the name and description of one service configuration and, for an
 * existing configuration, shows its last-updated time read-only. The constructor reads the
 * configuration's TextStore and then builds the widgets. doDataExchange moves data in either
 * direction. moveDataToView fills the fields only on its first call and then attaches a listener
 * that flags edits, while moveDataToStore writes back the trimmed name (not for the base
 * configuration) and the trimmed description. validateData requires a non-empty name that is
 * unique, checked first by a repository query and then by scanning the component's INIT_DATA
 * properties.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class GeneralPropertyTab extends WAPropertyTab {
	private static final long serialVersionUID = -1L;
	private static final int TEXTAREA_COLUMNS = 25;
	private static final int TEXTAREA_ROWS = 8;
	private final ServiceAggregateConfig _serviceAggregateConfig;
	private TextStore _textStore;
	private final WATextField _nameTf = new WATextField();
	private final WATextArea _descTextArea = new WATextArea(TEXTAREA_ROWS, TEXTAREA_COLUMNS);
	private final WATextField _lastUpdatedTf = new WATextField();
	/**
	 * Filled once by populateStore; it stays empty for a TextStore that is not yet saved.
	 */
	private String _metadataUpdated;
	/**
	 * Ensures the fields are filled and the listener attached only once, so later view refreshes
	 * neither overwrite user edits nor register the listener twice.
	 */
	private boolean _isInitialized;
	private final DocumentListener _documentListener = new MyDocumentListener(); 
	
	GeneralPropertyTab(ServiceAggregateConfig serviceConfig) throws ServiceException {
		super();
		if(serviceConfig==null) {
			throw new IllegalArgumentException();
		}
		_serviceAggregateConfig = serviceConfig;
		// Either checked failure is recorded and then rethrown from the finally block as a
		// ServiceException with a localized message; the cast assumes the stored configuration is
		// a TextStore.
		Exception exception = null;
		try {
			_textStore = (TextStore)serviceConfig
					.getServiceConfigProperty()
					.getStoredConfiguration();
		} catch (MdException ex) {
			exception = ex;
		} catch (RemoteException ex) {
				exception = ex;
		} finally {
			if(exception!=null) {
				throw new ServiceException(exception, RB.getStringResource("BSIDV.getTextStore.ex.txt"));
			}
		}
		// Widget settings are applied before layout, and both run after _textStore is set.
		initialize();
		layoutWidgets();
	}

	protected void initialize() {
		setHelpProduct(HelpKeys.get("p.services.help"));
		setHelpTopic(HelpKeys.get("t.config_general.help"));
		_descTextArea.setLineWrap(true);
		_descTextArea.setWrapStyleWord(true);
		_lastUpdatedTf.setBehavior(WATextField.READ_ONLY);
	}

	protected void layoutWidgets() {
		try {
		setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		addLabeledTextField(RB.getStringResource("BSIDV.configNameLabel.txt"), _nameTf, gbc);
		final Property property = _serviceAggregateConfig.getServiceConfigProperty(); 
		// The last-updated row is added only for a property that already exists, since a new one
		// has no timestamp to show.
		if(null!=property && !property.isNewObject()) {
			addLabeledTextField(RB.getStringResource("BSIDV.lastUpdated.txt"), _lastUpdatedTf, gbc);
		}
		
		final JScrollPane jScrollPane = new JScrollPane(_descTextArea);
		addLabeledTextField(RB.getStringResource("BSIDV.desc.txt"), jScrollPane, gbc);
		
		// An empty panel with weight 1 in both directions absorbs the spare space, so the labeled
		// rows stay packed at the top left.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(new JPanel(),gbc);
		} catch (RemoteException e) {
			// The layout method declares no checked exceptions, so a remote failure is rethrown
			// unchecked.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Adds a label and the given component on one row. 
	 * @param labelWithMnemonic
	 * @param textField
	 * @param gbc
	 */
	private void addLabeledTextField(String labelWithMnemonic, Component textField,
			GridBagConstraints gbc) {
		final JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
		// An index of -1 means the label text carries no mnemonic, so the label is not linked to
		// the component.
		final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic); 
		if(mnemonicIndex>-1) {
			jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(textField);
		}
		
		// The shared constraints are changed in place. The label cell is next-to-last in its row
		// and does not stretch, while the component cell ends the row and stretches horizontally
		// with weight 1.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;

		gbc.insets = new java.awt.Insets (5,5,5,0);
		gbc.weightx = 0.0;
		add(jLabel, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		gbc.insets = new java.awt.Insets (5,5,5,5);
		gbc.weightx = 1.0;
		add(textField, gbc);
	}
	
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		_nameTf.setEnabled(editable);
	}
	
	public void moveDataToStore() throws MdException, RemoteException {
		Property property = _serviceAggregateConfig.getServiceConfigProperty();
		// The base configuration's name is shown as a fixed localized label, so it is never
		// written back.
		if (!_serviceAggregateConfig.isBaseConfig()) {
			_serviceAggregateConfig.setConfigName(_nameTf.getText().trim());
		}
		property.setDesc(_descTextArea.getText().trim());
	}
	
	public void moveDataToView() throws MdException, RemoteException {
		// The timestamp must be loaded before the fields are filled, because _lastUpdatedTf takes
		// its text from it.
		populateStore();
		if (!_isInitialized) {  
			_isInitialized = true;
			Property property = _serviceAggregateConfig.getServiceConfigProperty();
			String configName = property.getName().trim();
			if (_serviceAggregateConfig.isBaseConfig()) {
				// The base configuration is shown under a localized name instead of its stored
				// one, and that name cannot be edited.
				configName = RB.getStringResource("BSIDV.baseConfigName.txt");	
				_nameTf.setBehavior(WATextField.READ_ONLY);
			}
			_nameTf.setText(configName);
			_descTextArea.setText(property.getDesc());
			_lastUpdatedTf.setText(_metadataUpdated);
			// The listeners are attached only after setText, so filling the fields does not mark
			// the tab as changed.
			_nameTf.getDocument().addDocumentListener(_documentListener);
			_descTextArea.getDocument().addDocumentListener(_documentListener);
		}
	}
	

	public void populateStore() throws MdException, RemoteException {
		// The store-populated flag limits the remote timestamp query to one run per tab.
		if (!isStorePopulated()) {
			_metadataUpdated = getMetadataUpdated(_textStore);
			setStorePopulated(true);
		}
	}
	
	public boolean doDataExchange(boolean isExhangeFromViewToModel) 
						throws MdException, RemoteException {
		if (isExhangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		return true;
	}

	
	/**
	 * 	Perform validation of the data entered in the property tab and display
	 * 	an appropriate message when the data is invalid.
	 */
	public boolean validateData() { 
		// The base configuration skips validation because its name cannot be edited.
		boolean isValid = true;
		String msg = null;
		try {
			if (!_serviceAggregateConfig.isBaseConfig()) {
				String name = _nameTf.getText().trim();
				// Trimming first means a name of only spaces, such as "   ", counts as empty.
				if (name.length()==0) {
					msg = RB.getStringResource("BSIDV.specifyConfigName.txt");
					
				} else if (!isConfigNameUnique(
						_serviceAggregateConfig.getServiceComponent(),
						_serviceAggregateConfig.getServiceConfigProperty(), 
						name)) {
					
					msg = Message.format(RB.getResources(), 
						    "BSIDV.configNameNotUnique.fmt.txt", name);
					
				}
				// On either failure the user sees a warning and focus goes back to the name field.
				if (msg!=null){
					isValid = false;
					MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
					// return the focus to the name field
					new ComponentFocusRequester(_nameTf);
				}
			}
		} catch (ServiceException e) {
			// A lookup failure during the uniqueness scan also makes the tab invalid, reported as
			// an error.
			isValid = false;
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
		return isValid;
	}
	
	/**
	 * Checks the name of every configuration property to determine if the specified 
	 * config name is unique.
	 * 
	 * @param serviceComponent The component whose properties are scanned.
	 * @param property The INIT_DATA property that will be further scanned below
	 * the specified parent component.
	 * @param configName
	 * @return true if the name is unique
	 * @throws ServiceException  
	 */
	public boolean isConfigNameUnique(ServiceComponent serviceComponent, 
			                          Property property, 
			                          String configName) throws ServiceException {
		// The repository query runs first; the component's own property list is scanned only if
		// that query finds the name unique.
		boolean isUnique = isConfigNameUniqueInRepository(serviceComponent, property, configName);
		if (isUnique) {
			Exception exception = null;
			try {
				final String propertyID = property.getFQID();
				Property nextProperty = null;
				// The first INIT_DATA property in the list is skipped and only later ones are
				// compared. For example, with INIT_DATA entries base, "A" and "B", validating "A"
				// for the property with B's FQID finds "A" with a different FQID and returns
				// false.
				boolean isBaseConfig = true;
				final  Iterator<Property> iter =  serviceComponent.getProperties().iterator();
				while(iter.hasNext()) {
					nextProperty = iter.next();
					if ("INIT_DATA".equals(nextProperty.getPropertyName())) {
						if (isBaseConfig) {
							isBaseConfig = false;
							continue;
						} else {
							if (configName.equals(nextProperty.getName())){
								// A match with the same FQID is the property being edited, so it
								// is not a conflict.
								if (!propertyID.equals(nextProperty.getFQID())) {
									isUnique = false;
									break;
								} 
							}
						}
					}
				}						
			} catch (com.ralnoro.metadata.remote.MdException e) {
				exception = e;
			} catch (RemoteException e) {
				exception = e;
			} finally {
				// Failures from the scan surface as a ServiceException whose message names the
				// configuration.
				if (exception!=null) {
					throw new ServiceException(exception,
							Message.format(RB.getResources(), "GeneralPropertyTab.isConfigNameUnique.ex.fmt.txt", configName));
				}
			}
		}
		return isUnique;
	}
	
	private boolean isConfigNameUniqueInRepository(ServiceComponent serviceComponent, 
            Property property,
            String configName) {
		// The result starts as false, so any failure below, once shown to the user, counts as not
		// unique.
		boolean isUnique = false;
		String propertyID = null;
		MdObjectStore mdObjectStore = null;
		Exception exception = null;
		try {
			propertyID = property.getFQID();
			// the name is placed inside an XML attribute
			String escapedName = configName.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			// a name containing an apostrophe is enclosed in double quotes instead
			String quote = configName.indexOf('\'') < 0 ? "'" : "&quot;";
			// The search selects objects whose Name equals the escaped name and that are
			// associated with this component's FQID; for example, "A&B" is written as A&amp;B.
			String xmlSelect  = "<XMLSelect search=\""
					+ "*[@Name=" + quote
					+ escapedName
					+ quote + "][AssociatedObject/*[@Id='"
					+  serviceComponent.getFQID() + "']]\"/>";
			// The template asks for each matching Property's Id, Name, PropertyRole and its
			// TextStore attributes.
			String options = xmlSelect
					+ "<Templates><Property Id=\"\" Name=\"\" PropertyRole=\"\"><StoredConfiguration><TextStore MetadataUpdated=\"\" StoredText=\"\"/></StoredConfiguration></Property></Templates>";
	        int flags = 2444;
	        MdFactory mdFactory = Workspace.getMdFactory();
	        // A separate object store is created for this query, and the finally block disposes of
	        // it whatever the outcome.
	        mdObjectStore = mdFactory.createObjectStore(serviceComponent.getObjectStore(), GeneralPropertyTab.class.getName());
	        MdOMIUtil mdOMIUtil = mdFactory.getOMIUtil();
	        List<Property> propertyList = mdOMIUtil.getMetadataObjectsSubset(mdObjectStore, mdOMIUtil.getReposIdFromMetadataObject(property), "Property", flags, options);
	        // Zero hits means unique, and so does exactly one hit that is the edited property
	        // itself. Two or more hits, or one hit that is another property, means not unique.
	        if (propertyList.size()==0) {
	        	isUnique = true;
	        } else if (propertyList.size()==1 && 
	        		  propertyID.equals(propertyList.get(0).getFQID())) {
	        	isUnique = true;
	        } 
		 } catch (com.ralnoro.metadata.remote.MdException e) {
			 exception = e;
		 } catch (RemoteException e) {
			 exception = e;
		 } finally {
			 if (exception!=null) {
				 // Errors are displayed here instead of thrown, and false is returned.
				 MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			 }
			 if (mdObjectStore!=null) {
				 try {
					 mdObjectStore.dispose();
				} catch (RemoteException e) {
					Workspace.handleRemoteException(e);
				}
			 }
		 }
		 return isUnique;
	 }
      
	
	private String getMetadataUpdated(CMetadata cMetadata)  
	throws MdException, RemoteException {
		String metadataUpdated = "";
		// An object that has not been saved yet has no MetadataUpdated value, so "" is returned.
		if(!cMetadata.isNewObject()) {
			List<String> attrs = new ArrayList<String>(1);
			attrs.add("MetadataUpdated");
			// Re-reads only the MetadataUpdated attribute from the repository, so the displayed
			// time is current rather than whatever the local object holds.
			CMetadata cMetadata2 = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(cMetadata, attrs, null, "", 0);
			metadataUpdated = cMetadata2.getMetadataUpdated();
		}
		return metadataUpdated;
	}		

	
	/**
	 * Any insert, removal or attribute change in the name or description marks the tab as changed.
	 */
	private class MyDocumentListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			handleChange();
		}

		public void insertUpdate(DocumentEvent e) {
			handleChange();
		}

		public void removeUpdate(DocumentEvent e) {
			handleChange();
		}
		private void handleChange() {
			setDataChanged(true);
		}
	}
}
