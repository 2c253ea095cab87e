package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.ProfileDomain;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jboss.logging.Logger;

/*
 * This class displays the application profile information for the
 * User Management service as a property tab.
 */
final class ProfilesPropertyTab extends WAPropertyTab {

	private static final long serialVersionUID = 3256727277391132465L;

	// Component Config Data Models

	private transient UserServiceInitObject _serviceConfig;
	
	// Object used to display all the profiles in this service.
	final JList _profilesJList = new JList();
	
	// used to see if anything changed.
	private final Set<ProfileDomain> _origProfiles = new HashSet<ProfileDomain>(10);
	
	// Actions

	AbstractAction _deleteAction;

	AbstractAction _editAction;

	private AbstractAction _newAction;

	// Constructors

	ProfilesPropertyTab() {
		initialize();
		layoutWidgets();
	}

	ProfilesPropertyTab(UserServiceInitObject serviceConfig) throws IllegalArgumentException {
		this();
		setServiceConfig(serviceConfig);
	}

	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);
		int numSelections = _profilesJList.getSelectedIndices().length;
		_profilesJList.setEnabled(isEditable);
		if (_deleteAction != null) {
			_deleteAction.setEnabled(isEditable && numSelections > 0);
		}
		if (_editAction != null) {
			_editAction.setEnabled(isEditable && numSelections == 1);
		}
		if (_newAction != null) {
			_newAction.setEnabled(isEditable);
		}
	}

	// Initialize

	// Initialize the property tab.
	protected void initialize() {
		// Set the Help Product
		setHelpProduct(HelpKeys.get("p.user.help"));

		// Set the Help Topic
		setHelpTopic(HelpKeys.get("t.profiles.help"));

		// Tool Tips
		_profilesJList.setToolTipText(RB
				.getStringResource("ProfilesPropertyTab.profileListTooltip.txt"));
	}

	// Layout

	// Layout the property tab.
	protected void layoutWidgets() {
		try {
			GridBagConstraints gbc = new GridBagConstraints();

			JPanel jPanel = new JPanel(new GridBagLayout());
			JPanel idPnl = getIdPanel();

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 5, 5, 5);
			jPanel.add(idPnl, gbc);
			new ComponentResizer(jPanel);

			setLayout(new BorderLayout(5, 5));
			add(jPanel, BorderLayout.CENTER);
		} catch (IllegalArgumentException e) {
			// report the error
			Logger.getLogger(ProfilesPropertyTab.class).error(
					"Unable to layout the ProfilesPropertyTab.", e);
		}
	}

	// DataComponent (Model / View)

	// Move view data to or from the data model.
	public boolean doDataExchange(boolean isExchangeFromViewToModel) {
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		return true;
	}

	// Move the service component config data into the view.
	public void moveDataToView() {
		if (_serviceConfig != null) {
			_origProfiles.clear();
			Map<String,ProfileDomain> profiles = _serviceConfig.getProfiles();
			Set<String> applicationNamesSet =  profiles.keySet();
			List<String> applicationNames = new ArrayList<String>(applicationNamesSet);
			Collections.sort(applicationNames);	
			DefaultListModel listModel = new DefaultListModel();
			ProfileDomain profileDomain = null;
			for (String applicationName : applicationNames) {
				if (null != applicationName) {
					profileDomain = profiles.get(applicationName);
					if (null != profileDomain) {
						_origProfiles.add((ProfileDomain) profileDomain.clone());
						listModel.addElement(applicationName);
					}
				}
			}
			_profilesJList.setModel(listModel);
			if (listModel.size() > 0) {
				_profilesJList.setSelectedIndex(0);
			}
		}
	}

	// Move the data in the view to the service component config data.
	public void moveDataToStore() {
		// currently we do not support editing profiles...
	}

	// Validate the view data.
	public boolean validateData() {
		// currently we do not support editing profiles...
		return true;
	}

	// Return whether or not the view data has changed.
	public boolean hasDataChanged() {
		boolean hasDataChanged = super.hasDataChanged();
		if (!hasDataChanged) {
			int numOrigPrifles =  _origProfiles.size();
			ListModel profileListModel = _profilesJList.getModel();
			int numProfiles = profileListModel.getSize();
			hasDataChanged = (numOrigPrifles != numProfiles); 
			if (!hasDataChanged) {
				Object applicationName = null;
				Object profile = null;
				boolean foundMatch = false;
				for (ProfileDomain origProfile : _origProfiles) {
					foundMatch = false;
					if (null != origProfile) {					
						for (int i=0;i < numProfiles;i++) {
							applicationName = profileListModel.getElementAt(i);
							profile = _serviceConfig.getProfileForApplication((String) applicationName);
							if (origProfile.equals(profile)) {
								foundMatch = true;
							}
						}
						if (!foundMatch) {
							hasDataChanged = true;
						}
					}
				}
			}
		}
		return hasDataChanged;
	}

	// Private Methods

	// Return the panel with the profile list and the action buttons.
	private JPanel getIdPanel() {
		JPanel jPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		String labelWithMnemonic = RB
				.getStringResource("ProfilesPropertyTab.labelApplications.txt");
		String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		JLabel jLabel = new JLabel(label);
		int mnemonicIndex = Util
				.getDisplayedMnemonicIndex(labelWithMnemonic);
		int mnemonic = '\u0000';
		if (mnemonicIndex > -1) {
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			jLabel.setDisplayedMnemonic(mnemonic);
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(_profilesJList);
		}
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		jPanel.add(jLabel, gbc);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 0);

		JScrollPane jScrollPane = new JScrollPane(_profilesJList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jPanel.add(jScrollPane, gbc);

		// add the action buttons
		JPanel actionButtonPnl = getActionButtonPanel();

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		jPanel.add(actionButtonPnl, gbc);

		return jPanel;
	}

	// Return the Action panel with new, edit, and delete buttons.
	private JPanel getActionButtonPanel() {
		JPanel jPanel = new JPanel(new BorderLayout());
		try {
			// create the new, edit and delete buttons
			JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 5, 5));

			// new profile action...
			_newAction = new AddProfileAction(this);
			JButton addButton = new JButton(_newAction);
			buttonPanel.add(addButton);
			Util.configureMnemonicForButton(addButton, RB
					.getStringResource("AddProfileAction.label.txt"));

			// edit profile action...
			_editAction = new EditProfileAction(this);
			JButton editButton = new JButton(_editAction);
			buttonPanel.add(editButton);
			_editAction.setEnabled(false);
			Util.configureMnemonicForButton(editButton, RB
					.getStringResource("EditProfileAction.edit.txt"));

			// delete profile action
			_deleteAction = new RemoveProfileAction(this);
			JButton removeButton = new JButton(_deleteAction);
			buttonPanel.add(removeButton);
			_deleteAction.setEnabled(false);
			Util.configureMnemonicForButton(removeButton, RB
					.getStringResource("RemoveProfileAction.label.txt"));

			// add the buttons
			jPanel.add(buttonPanel);

			// capture the selection changed event so we can make sure
			// the edit and delete action is properly disabled
			_profilesJList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					// check to see if the selection is still being adusted...
					if (!event.getValueIsAdjusting()) {
						// Enable the edit button when exactly one profile is
						// selected and the delete button when any profiles
						// are selected in the Profiles list.
						ListModel listModel = _profilesJList.getModel();
						boolean enableEdit = false;
						boolean enableRemove = false;
						boolean isEditable = isEditable();
						if (isEditable && listModel != null) {
							Object[] selValues = _profilesJList
									.getSelectedValues();

							int numSelRows = (selValues == null ? 0
									: selValues.length);

							enableEdit = (numSelRows == 1);
							enableRemove = (numSelRows > 0);
						}

						_editAction.setEnabled(isEditable && enableEdit);
						_deleteAction.setEnabled(isEditable && enableRemove);
					}
				}
			});

		} catch (InitializationException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
		return jPanel;
	}

	ProfileDomain getSelectedProfile() {
		ProfileDomain profileDomain = null;
		Object[] selValues = _profilesJList.getSelectedValues();
		if (selValues.length == 1) {
			Object selItem = selValues[0];
			Map<String,ProfileDomain> profiles = _serviceConfig.getProfiles();
			profileDomain = profiles.get(selItem);
		}
		return profileDomain;
	}
	
	Map<String,ProfileDomain> getSelectedProfiles() {
		Object[] selValues = _profilesJList.getSelectedValues();
		int numSels = (selValues == null ? 0 : selValues.length);
		Map<String,ProfileDomain> profiles = new HashMap<String,ProfileDomain>(numSels);
		Map<String,ProfileDomain> profileMap = _serviceConfig.getProfiles();
		ProfileDomain objProfile = null;
		for (int i = 0; i < numSels; i++) {
			Object selItem  = selValues[i];
			objProfile = profileMap.get(selItem);
			if (null != objProfile) {
				profiles.put((String) selItem, objProfile);
			}
		}
		return profiles;
	}

	UserServiceInitObject getUserServiceInitObject() {
		return _serviceConfig;
	}

	// Set the service component config.
	public void setServiceConfig(UserServiceInitObject serviceConfig)
			throws IllegalArgumentException {
		if (serviceConfig == null) {
			throw new IllegalArgumentException(
					RB
							.getStringResource("ProfilesPropertyTab.invalidDataModel.ex.txt"));
		}
		_serviceConfig = serviceConfig;
	}
}
