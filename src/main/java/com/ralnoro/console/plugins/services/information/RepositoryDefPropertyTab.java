/*
 * Provides an editing tab for a repository definition's name, description and autoconnect flag,
 * plus a subclass-supplied panel for connection details and a button that opens a modal advanced
 * options dialog. The constructor checks the view type and arguments, then initialize builds the
 * widgets and obtains the subclass panel through getRepositoryPanel, and layoutWidgets places
 * them. Data moves between the widgets and the shared RepositoryDef through doDataExchange. The
 * first move to the view also attaches one change listener, which compares the widgets against a
 * snapshot of the definition taken at that moment and sets the tab's data-changed flag. In edit
 * mode a rename is passed to the factories' init object under the old name.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

abstract class RepositoryDefPropertyTab extends WAPropertyTab {
	private static final long serialVersionUID = 3257566209158689840L;
	/**
	 * Width and height used as both the preferred and the minimum size of the description scroll
	 * pane.
	 */
	private static final int SCROLLPANE_WIDTH = 200;
	private static final int SCROLLPANE_HEIGHT = 40;
	private static final int TEXTAREA_COLS = 40;

	final WATextField _nameTextField = new WATextField();
	final WATextArea _descriptionTextArea = new WATextArea();
	private AbstractAction _advancedOptionsAction;

	private final JCheckBox _autoConnectCheckBox = new JCheckBox();

	/**
	 * Starts as TYPE_VIEW, but the constructor overwrites it through setViewType, which accepts
	 * only new, edit or view.
	 */
	int _viewType = ViewType.TYPE_VIEW;

	private transient final RepositoryFactories _repositoryFactories;
	/**
	 * Created by getRepositoryPanel during initialize; most methods check it for null before
	 * delegating to it.
	 */
	private AbstractRepositoryDefPanel _baseRepositoryPanel;
	RepositoryDef _repositoryDef;
	/**
	 * Created on the first moveDataToView and then kept, so the widgets get at most one listener.
	 */
	private transient DataChangeListener _dataChangeListener;

	/**
	 * Constructs a new instance.
	 * 
	 * @param viewType
	 *            The view type of Edit or Properties.
	 * @param repositoryFactories
	 *            The repository factories.
	 * @param repositoryDef
	 *            The repository to use.
	 * 
	 * @exception IllegalArgumentException
	 *                If any of <code>repositoryDef</code> or
	 *                <code>repositoryFactories</code> are <code>null</code>.
	 */
	public RepositoryDefPropertyTab(final int viewType,
			final RepositoryFactories repositoryFactories,
			final RepositoryDef repositoryDef) {
		super();
		// The view type is set before initialize runs because initialize chooses widget behavior
		// from it; an invalid type throws before the null checks.
		setViewType(viewType);
		if (repositoryDef == null)
			throw new IllegalArgumentException();
		if (repositoryFactories == null)
			throw new IllegalArgumentException();
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.repository.help"));
		_repositoryFactories = repositoryFactories;
		_repositoryDef = repositoryDef;

		// Must precede layoutWidgets, which adds the subclass panel and the advanced options
		// action that initialize creates.
		initialize();
		layoutWidgets();
	}

	public String getHelpTopic() {
		// A topic from the subclass panel wins; the tab's own topic set in the constructor is the
		// fallback.
		String helpTopic = (_baseRepositoryPanel == null ? null
				: _baseRepositoryPanel.getHelpTopic());
		if (helpTopic == null)
			helpTopic = super.getHelpTopic();

		return helpTopic;
	}

	/**
	 * Validates and sets the view type.
	 * 
	 * @param viewType
	 *            The view type.
	 */
	private void setViewType(final int viewType) {
		boolean isValid = false;
		// The three accepted types share one branch through fall-through; any other value leaves
		// isValid false and leads to the exception below.
		switch (viewType) {
		case ViewType.TYPE_NEW:
		case ViewType.TYPE_EDIT:
		case ViewType.TYPE_VIEW:
			_viewType = viewType;
			isValid = true;
			break;
		}

		if (isValid == false) {
			throw new IllegalArgumentException(Message.format(
					RB.getResources(),
					"RepositoryPanel.invalidViewType.ex.fmt.txt",
					Integer.valueOf(viewType)));
		}
	}

	/**
	 * Populates this editor.
	 * 
	 * @see WAPropertyTab#populateStore()
	 */
	public void populateStore() {

		// There is nothing to load, so the first call only marks the store as populated and later
		// calls do nothing.
		if (!isStorePopulated()) {
			// nothing to do
			setStorePopulated(true);
		}
	}

	/**
	 * Does the data exchange between view and the model.
	 * 
	 * @param isExchangeFromViewToModel
	 *            <code>true</code> to exchange data from the view to the
	 *            model, <code>false</code> to exchange data from the model to
	 *            the view.
	 * 
	 * @return <code>true</code> if the data exchange was successful, false
	 *         otherwise.
	 */
	public boolean doDataExchange(final boolean isExchangeFromViewToModel)
			throws MdException, RemoteException {
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		// Always reports success; failures surface only as a thrown MdException or
		// RemoteException.
		return true;
	} // end doDataExchange(boolean)

	/**
	 * Synchronizes the store with the view and populates the repositoryDef
	 * object.
	 */
	public void moveDataToStore() throws MdException {
		// Only new and edit views write to the definition; in view mode nothing is stored.
		if (_repositoryDef != null) {
			if (_viewType == ViewType.TYPE_NEW) {
				_repositoryDef.setDescription(_descriptionTextArea.getText()
						.trim());
				_repositoryDef.setName(_nameTextField.getText().trim());
				_repositoryDef.setAuto(_autoConnectCheckBox.isSelected());

				if (_baseRepositoryPanel != null)
					_baseRepositoryPanel.moveDataToStore();
			} else if (_viewType == ViewType.TYPE_EDIT) {
				// The old name is read before setName below, so replaceReposDef can still locate
				// the entry under its previous name.
				final String oldName = _repositoryDef.getName();
				final String newName = _nameTextField.getText().trim();

				// update the repository instance with the current fields values
				_repositoryDef.setDescription(_descriptionTextArea.getText()
						.trim());
				_repositoryDef.setName(newName);
				_repositoryDef.setAuto(_autoConnectCheckBox.isSelected());

				// Only an actual rename reaches the factories, for example renaming "A" to "B"
				// calls replaceReposDef("A", def).
				if (Strings.equal(oldName, newName, false, false) == false) {
					_repositoryFactories.getInitObject().replaceReposDef(
							oldName, _repositoryDef);
				}

				if (_baseRepositoryPanel != null)
					_baseRepositoryPanel.moveDataToStore();
			}
		}
	}

	/**
	 * Synchronizes the view with the store.
	 */
	public void moveDataToView() {
		// Reads _repositoryDef without a null check, so a definition must be set before this runs.
		_nameTextField.setText(_repositoryDef.getName());
		_descriptionTextArea.setText(_repositoryDef.getDescription());
		_autoConnectCheckBox.setSelected(_repositoryDef.getAuto());

		if (_baseRepositoryPanel != null) {
			_baseRepositoryPanel.moveDataToView();
		}

		// On the first call the listener is attached only after the widgets are filled, so that
		// filling does not trigger a change check; on later calls the existing listener does fire.
		addChangeListener();
	}

	/**
	 * Adds change listeners to the widgets that control the repositorydef.
	 */
	private void addChangeListener() {
		if (_dataChangeListener == null) {
			// The snapshot that checkForChanges compares against is taken from the definition as
			// it is at this moment.
			_dataChangeListener = new DataChangeListener(_repositoryDef);
			_nameTextField.getDocument().addDocumentListener(
					_dataChangeListener);
			_descriptionTextArea.getDocument().addDocumentListener(
					_dataChangeListener);
			_autoConnectCheckBox.addItemListener(_dataChangeListener);
		}
	}

	/**
	 * Gets the repository definition name
	 * 
	 * @return The repository definition name.
	 */
	String getRepositoryDefName() {
		String name = "";
		// Only new and edit views report the typed name; view mode always returns an empty string.
		if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT)
			name = _nameTextField.getText().trim();
		if (name == null)
			name = "";

		return name;
	}

	/**
	 * Sets the repository definition name.
	 * 
	 * @param name
	 *            The name to set.
	 */
	void setRepositoryDefName(final String name) {
		// A null name clears the field instead of being passed to setText.
		_nameTextField.setText((name == null ? "" : name));
	}

	/**
	 * Gets the repository definition description.
	 * 
	 * @return The description.
	 */
	String getDescription() {
		return _descriptionTextArea.getText().trim();
	}

	/**
	 * Sets the repository definition description.
	 * 
	 * @param description
	 *            The description to set.
	 */
	void setDescription(final String description) {
		// A null description clears the area; otherwise the text is trimmed before it is shown.
		_descriptionTextArea.setText((description == null ? "" : description
				.trim()));
	}

	/**
	 * Gets the autoconnect setting.
	 * 
	 * @return The autoconnect setting.
	 */
	boolean isAutoConnect() {
		return _autoConnectCheckBox.isSelected();
	}

	/**
	 * Sets the autoconnect setting.
	 * 
	 * @param isAutoConnect
	 *            <code>true</code> if the repository definition should
	 *            autoconnect, <code>false</code> if it should not.
	 */
	void setAutoConnect(final boolean isAutoConnect) {
		_autoConnectCheckBox.setSelected(isAutoConnect);

	}

	/**
	 * Validates the data on the form.
	 * 
	 * @return The validate status.
	 */
	public boolean validateData() {
		boolean isValid = true;
		String msg = null;
		Component component = null;

		final String name = _nameTextField.getText().trim();
		// A blank or whitespace-only name is rejected before the uniqueness check runs.
		if (name == null || name.trim().length() == 0) {
			msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefName.ex.txt");
			component = _nameTextField;
		} else {
			// Don't allow two repository definitions with the same name.
			if (_repositoryFactories != null) {
				final RepositoryDef repositoryDef = _repositoryFactories
						.getInitObject().getReposDef(name);
				// A stored definition with the same name conflicts only when its resource ID
				// differs from the one being edited, so keeping the current name while editing
				// passes.
				if (repositoryDef != null
						&& Strings.equal(repositoryDef.getResourceID(),
								_repositoryDef.getResourceID(), false, true) == false) {
					msg = RB.getStringResource("RepositoryDef.specifyUniqueName.ex.txt");
					component = _nameTextField;
				}
			}
		}

		// The subclass panel is validated only when the name checks pass, so the user sees at most
		// one error from this method.
		if (msg == null && _baseRepositoryPanel != null) {
			isValid = _baseRepositoryPanel.validateData();
		}

		if (msg != null) {
			isValid = false;
			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);

			// Focus is moved to the offending field so the user can correct it right away.
			if (component != null)
				new ComponentFocusRequester(component);
		}
		return isValid;
	}

	/**
	 * Granularly sets the editable state of this dialog.
	 * 
	 * @param isEditable
	 *            <code>true</code> if this page should be editable,
	 *            <code>false</code> if it should be read-only.
	 * 
	 * @see WAPropertyTab#setEditable(boolean)
	 */
	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);

		// Fields become editable only when the flag is true and the view is new or edit; for
		// example, setEditable(true) in TYPE_VIEW leaves them read-only.
		final boolean isViewEditable = (isEditable
				&& (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW));
		final int textFieldBehavior = (isEditable && isViewEditable ? WATextField.EDITABLE : WATextField.READ_ONLY);

		_descriptionTextArea.setBehavior(textFieldBehavior);
		_autoConnectCheckBox.setEnabled(isViewEditable);

		_nameTextField.setBehavior(textFieldBehavior);

		// The subclass panel receives the raw flag rather than the view-adjusted one and applies
		// its own rules.
		if (_baseRepositoryPanel != null)
			_baseRepositoryPanel.setEditable(isEditable);
	}

	/**
	 * Initializes all variable form elements.
	 */
	final protected void initialize() {
		_descriptionTextArea
				.setToolTipText(RB.getStringResource("RepositoryPanel.descriptionTooltip.txt"));
		_descriptionTextArea.setRows(4);
		_descriptionTextArea.setColumns(TEXTAREA_COLS);
		_descriptionTextArea.setLineWrap(true);
		_descriptionTextArea.setWrapStyleWord(true);
		_descriptionTextArea.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
		if (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW) {
			_descriptionTextArea.setBehavior(0);
		} else if (_viewType == ViewType.TYPE_VIEW) {
			_descriptionTextArea.setBehavior(1);
		}

		_autoConnectCheckBox
				.setToolTipText(RB.getStringResource("RepositoryPanel.autoConnectTooltip.txt"));
		final String labelWithMnemonic = RB
				.getStringResource("RepositoryPanel.labelAdvanced.txt");
		final int mnemonicIndex = Util
				.getDisplayedMnemonicIndex(labelWithMnemonic);
		int mnemonic = 0;
		// When the label has no mnemonic marker, the index is -1 and the mnemonic stays 0.
		if (mnemonicIndex > -1)
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

		_advancedOptionsAction = new AdvancedOptionAction(
				Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, RB
						.getStringResource("RepositoryPanel.advancedTooltip.txt"));

		_nameTextField.setToolTipText(RB
				.getStringResource("RepositoryPanel.nameTooltip.txt"));
		if (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW) {
			_nameTextField.setBehavior(WATextField.EDITABLE);
		} else if (_viewType == ViewType.TYPE_VIEW) {
			_nameTextField.setBehavior(WATextField.READ_ONLY);
		}

		// Runs while the superclass constructor is still executing, so an override must not depend
		// on fields that its own subclass initializes.
		_baseRepositoryPanel = getRepositoryPanel(_viewType, _repositoryDef);
	}

	/**
	 * Layout the gui.
	 */
	final protected void layoutWidgets() {
		// Four full-width rows: name and description, the subclass panel, the advanced options
		// button, and a padding panel.
		setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;

		gbc.gridx = 0;
		gbc.gridy = 0;
		add(createNameDescPanel(), gbc);


		gbc.gridy++;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_baseRepositoryPanel, gbc);

		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		add(createAdvancedOptionsPanel(), gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		// Only this last padding row has vertical weight, so it takes up the extra height and
		// keeps the other rows at the top.
		gbc.weighty = 1;
		gbc.gridy++;
		add(new JPanel(), gbc); // padding
	}
		
	/**
	 * @return Creates the advanced options panel.
	 */
	private WAPanel createAdvancedOptionsPanel() {
		final WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The empty panel takes all horizontal weight, which pushes the button into the right-hand
		// column.
		panel.add(new JPanel(), gbc);

		gbc.anchor = GridBagConstraints.LAST_LINE_END;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 0;
		panel.add(new JButton(_advancedOptionsAction), gbc);
		return panel;
	}	

	/**
	 * @return The name/description panel.
	 */
	private WAPanel createNameDescPanel() {
		final WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());

		// Labels get no right inset, while fields get a right margin of 5 so they do not touch the
		// panel edge.
		final Insets insetsLabel = new Insets(5, 5, 0, 0);
		final Insets insetsTf = new Insets(5, 5, 0, 5);
		final GridBagConstraints gbc = new GridBagConstraints();
		JLabel jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, RB
				.getStringResource("RepositoryPanel.labelName.txt"));
		jLabel.setLabelFor(_nameTextField);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsLabel;
		panel.add(jLabel, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx++;
		gbc.weightx = 1;
		gbc.insets = insetsTf;
		panel.add(_nameTextField, gbc);
		jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, RB
				.getStringResource("RepositoryPanel.labelDescription.txt"));
		jLabel.setLabelFor(_descriptionTextArea);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = insetsLabel;
		panel.add(jLabel, gbc);

		// No horizontal scrollbar is shown, because the area wraps lines at word boundaries, as
		// set in initialize.
		final JScrollPane jScrollPane = new JScrollPane(_descriptionTextArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		final Dimension dimension = new Dimension(SCROLLPANE_WIDTH,
				SCROLLPANE_HEIGHT);
		jScrollPane.setPreferredSize(dimension);
		jScrollPane.setMinimumSize(dimension);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx++;
		gbc.weightx = 1;
		// The description row is the only one with vertical weight, so it grows when the panel is
		// taller than needed.
		gbc.weighty = 1;
		panel.add(jScrollPane, gbc);
		jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, RB
				.getStringResource("RepositoryPanel.labelAutoConnect.txt"));
		jLabel.setLabelFor(_autoConnectCheckBox);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = insetsLabel;
		panel.add(jLabel, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 0, 5, 0);
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(_autoConnectCheckBox, gbc);
		return panel;
	}

	/**
	 * Gets the repository definition to use.
	 * 
	 * @return The repository definition to use.
	 */
	RepositoryDef getRepositoryDef() {
		return _repositoryDef;
	}

	/**
	 * Sets the repository definition to use.
	 * 
	 * @param repositoryDef
	 *            The repository definition to use.
	 */
	void setRepositoryDef(final RepositoryDef repositoryDef) {
		// Only replaces the reference; the widgets and the listener's snapshot keep their values
		// until repositoryDefChanged or moveDataToView runs.
		_repositoryDef = repositoryDef;
	}

	/**
	 * Called when a (new) repository definition is selected.
	 */
	void repositoryDefChanged() {
		// With no definition, the widgets are reset to empty text and an unchecked autoconnect
		// box.
		String description = "";
		String name = "";
		boolean isAutoConnect = false;

		if (_repositoryDef != null) {
			description = _repositoryDef.getDescription();
			name = _repositoryDef.getName();
			isAutoConnect = _repositoryDef.getAuto();
		}

		setDescription(description);
		setRepositoryDefName(name);
		setAutoConnect(isAutoConnect);
	}

	/**
	 * @param viewType the view type.
	 * @param repositoryDef the repository def
	 * 
	 * @return the repository panel
	 */
	protected abstract AbstractRepositoryDefPanel getRepositoryPanel(
			final int viewType, final RepositoryDef repositoryDef);	

	/**
	 * Listens for changes to fields on the repository definition and sets the
	 * data changed flag on the tab, if necessary.
	 */
	private class DataChangeListener implements DocumentListener, ItemListener {
		/**
		 * Snapshot of the definition taken when the listener is created; checkForChanges compares
		 * the edited values against it.
		 */
		private RepositoryDef _origRepositoryDef;

		private DataChangeListener(final RepositoryDef repositoryDef) {
			super();
			// Copies the connection fields, proxy, description, autoconnect and secure flag;
			// advanced options are left out.
			if (repositoryDef != null) {
				// note: we don't care about changes to advanced options
				_origRepositoryDef = new RepositoryDef(repositoryDef.getHost(),
						repositoryDef.getPort(), repositoryDef.getDomain(),
						repositoryDef.getBase(), repositoryDef.getProtocol(),
						repositoryDef.getName());
				_origRepositoryDef.setProxy(repositoryDef.getProxy());
				_origRepositoryDef.setDescription(repositoryDef
						.getDescription());
				_origRepositoryDef.setAuto(repositoryDef.getAuto());
				_origRepositoryDef.setIsSecure(repositoryDef.getIsSecure());
			}
		}

		public final void changedUpdate(final DocumentEvent documentEvent) {
			checkForChanges();
		}

		public final void removeUpdate(final DocumentEvent documentEvent) {
			checkForChanges();
		}

		public final void insertUpdate(final DocumentEvent documentEvent) {
			checkForChanges();
		}

		public final void contentsChanged(final ListDataEvent listDataEvent) {
			checkForChanges();
		}

		public final void intervalAdded(final ListDataEvent listDataEvent) {
			checkForChanges();
		}

		public final void intervalRemoved(final ListDataEvent listDataEvent) {
			checkForChanges();
		}

		public final void itemStateChanged(final ItemEvent itemEvent) {
			// A toggle of the autoconnect box is written straight into the live definition, before
			// any moveDataToStore call.
			if (_repositoryDef != null) {
				if (itemEvent.getSource() == _autoConnectCheckBox)
					_repositoryDef
							.setAuto(itemEvent.getStateChange() == ItemEvent.SELECTED);
			}

			checkForChanges();
		}

		private final void checkForChanges() {
			try {
				// In edit view the flag reflects real differences from the snapshot; in new view
				// every event marks the tab as changed; in view mode nothing is flagged.
				if (_viewType == ViewType.TYPE_EDIT) {
					boolean isChanged = _origRepositoryDef.getAuto() != _autoConnectCheckBox
							.isSelected()
							|| !Strings.equal(_origRepositoryDef.getName(),
									_nameTextField.getText().trim(), false,
									false)
							|| !Strings.equal(_origRepositoryDef
									.getDescription(),
									_descriptionTextArea.getText().trim(),
									false, false);

					if (_baseRepositoryPanel != null) {
						// Host, port, proxy and base are read from the live definition, so edits
						// there count only after they have been written into it.
						RepositoryDef newdef = getRepositoryDef();

						isChanged = isChanged
								|| !Strings.equal(_origRepositoryDef.getHost(),
										newdef.getHost(), false, false)
								|| !Strings.equal(_origRepositoryDef.getPort(),
										newdef.getPort(), false, false)
								|| !Strings.equal(
										_origRepositoryDef.getProxy(), newdef
												.getProxy(), false, false)
								|| !Strings.equal(_origRepositoryDef.getBase(),
										newdef.getBase(), false, false);
					}
					setDataChanged(isChanged);
				} else if (_viewType == ViewType.TYPE_NEW)
					setDataChanged(true);
			} catch (ClassCastException ex) {
				// A ClassCastException during the comparison is shown to the user as an error
				// instead of propagating out of the listener.
				MessageUtil.displayMessage(ex.getLocalizedMessage(),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Provides an action for setting advanced properties.
	 */
	private class AdvancedOptionAction extends AbstractAction {
		private static final long serialVersionUID = 3545240228098226484L;

		private AdvancedOptionAction(final String name, final int mnemonic,
				final String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

		public final void actionPerformed(final ActionEvent actionEvent) {
			// Without a definition the dialog is not opened; a warning is shown instead.
			if (_repositoryDef == null) {
				MessageUtil.displayMessage(RB.getStringResource("RepositoryPanel.selectReposDef.txt"),
						JOptionPane.WARNING_MESSAGE);
			} else {
				try {
					// The dialog edits a separate RepositoryDef built from the current one, and
					// its options are written back only after a non-cancelled close in an editable
					// view.
					final RepositoryDef mydef = new RepositoryDef(
							_repositoryDef.getHost(), _repositoryDef.getPort(),
							_repositoryDef.getDomain(),
							_repositoryDef.getBase(),
							_repositoryDef.getProtocol(),
							_repositoryDef.getName());
					mydef.setAuto(_repositoryDef.getAuto());
					mydef.setDescription(_repositoryDef.getDescription());

					Map mymap = _repositoryDef.getAdvancedOptions();
					mydef.setAdvancedOptions(mymap);

					final AdvancedOptionsPanel advancedOptionsPanel = new AdvancedOptionsPanel(
							_viewType, mydef);
					final String title = RB.getStringResource("RepositoryPanel.advancedoptiontitle.txt");
					final boolean isModal = true;
					final Container container = getTopLevelAncestor();
					// The dialog gets a parent only when this tab is hosted inside a Dialog;
					// otherwise it is created without one.
					final Dialog parentDialog = (container instanceof Dialog ? (Dialog) container
							: null);
					final WAStandardDialog dlg = new WAStandardDialog(
							parentDialog, title, isModal, advancedOptionsPanel);

					if (_viewType == ViewType.TYPE_VIEW) {
						// In view mode nothing can be saved, so only the confirming button is
						// offered.
						dlg.setCancelButtonVisible(false);
					}

					dlg.setResizable(true);
					dlg.doLayout();
					dlg.addComponentListener(new ComponentResizer(dlg));
					// The dialog is modal, so this call blocks until it closes and the return
					// value read below is already final.
					dlg.show();

					if (_viewType != ViewType.TYPE_VIEW) {
						if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
							advancedOptionsPanel.moveDataToStore();
							mymap = mydef.getAdvancedOptions();
							_repositoryDef.setAdvancedOptions(mymap);
						}
					}
				} catch (IllegalArgumentException e) {
					String cause = e.getLocalizedMessage();
					// An exception without a message still produces an error text, with an empty
					// cause inserted into the format.
					if (cause == null)
						cause = "";
					MessageUtil
							.displayMessage(
									Message
											.format(
													RB
															.getResources(),
													"RepositoryPropertyTab.newRepository.ex.fmt.txt",
													cause),
									JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
