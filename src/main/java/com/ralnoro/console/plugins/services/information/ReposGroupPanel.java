/*
 * Swing panel for creating, editing or viewing a repository group, built from a name field, a
 * wrapping description area and a dual list selector that moves repository definition names from a
 * sorted source list into a target list of members. The view type is fixed at construction and
 * controls which widgets are editable and what each data exchange does. moveDataToView fills the
 * widgets and then attaches a listener that compares the widgets with the group's original values
 * to raise the inherited data-changed flag. validateData checks the name and membership and, in
 * create mode only, builds the new group. moveDataToStore then registers that group and announces
 * it to the stored listeners, or rewrites an edited group in place.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 *  Panel for creating, editing or displaying a repository group.
 */
public class ReposGroupPanel extends WAPanel {
	private static final long serialVersionUID = 3256438105916518962L;
	/**
	 * Preferred size of the description area, applied in initialize.
	 */
	private static final int TEXTAREA_COLS = 40;
	private static final int TEXTAREA_ROWS = 4;

	/**
	 * Field initializers run before the constructor body, so this stays in view mode until
	 * setViewType runs or throws.
	 */
	int _viewType = ViewType.TYPE_VIEW;
	/**
	 * Source of the init object whose reposDefs and repositoryGroups maps feed the source list and
	 * the uniqueness check; validateData skips that check when this is null.
	 */
	private transient RepositoryFactories _repositoryFactories;
	/**
	 * Group being edited or viewed; in create mode it stays null until validateData succeeds and
	 * builds one.
	 */
	private RepositoryGroup _repositoryGroup;
	/**
	 * Listeners notified only when a newly created group is stored.
	 */
	private final List<PropertyChangeListener> _repositoryGroupPropertyChangeListeners = new ArrayList<PropertyChangeListener>(5);
	private final WATextField _nameTextField = new WATextField();
	private final WATextArea _descriptionTextArea = new WATextArea();
	private DualListSelector _dualListSelector;
	/**
	 * Both models are handed to the dual selector in initialize, so user moves change them
	 * directly; the target model is what validation, storing and change tracking read as the
	 * member list.
	 */
	private final DefaultListModel _sourceListModel = new DefaultListModel();
	private final DefaultListModel _targetListModel = new DefaultListModel();
	/**
	 * Created at most once, on the first moveDataToView, and attached to both text documents and
	 * the target model.
	 */
	private transient DataChangeListener _dataChangeListener;

	/**
	 * setViewType must run before initialize, because initialize reads the view type to enable or
	 * lock the widgets; an invalid type throws before any widget is configured.
	 */
	private ReposGroupPanel(int viewType) throws IllegalArgumentException {
		setViewType(viewType);
		initialize();
		layoutWidgets();
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.group.help"));
	}

	/**
	 *  Constructor
	 *
	 *  @param viewType integer view type: 0 (create), 1 (edit) or 2 (view)
     */
	ReposGroupPanel(int viewType, RepositoryFactories repositoryFactories, Collection<PropertyChangeListener> repositoryDefPropertyChangeListeners) throws IllegalArgumentException {
		this(viewType);
		_repositoryFactories = repositoryFactories;
		if (repositoryDefPropertyChangeListeners != null) {
			addRepositoryGroupPropertyChangeListeners(repositoryDefPropertyChangeListeners);
		}
	}

	/**
	 *  Constructor. Supplies repository group.
	 *
	 *  @param viewType integer view type: 0 (create), 1 (edit) or 2 (view)
	 *  @param repositoryGroup repository group
     */
	ReposGroupPanel(int viewType, RepositoryFactories repositoryFactories, RepositoryGroup repositoryGroup, Collection<PropertyChangeListener> repositoryGroupPropertyChangeListeners) throws IllegalArgumentException {
		// The group is assigned only after the chained constructors ran, so the widgets get its
		// values later, when moveDataToView runs in edit mode.
		this(viewType, repositoryFactories, repositoryGroupPropertyChangeListeners);
		_repositoryGroup = repositoryGroup;
	}

	/**
	 * @return List of PropertyChangeListeners
     */
	final List<PropertyChangeListener> getRepositoryGroupPropertyChangeListeners() {
		// Returns the panel's own list object, so changes made through it alter who is notified
		// when a new group is stored.
		return _repositoryGroupPropertyChangeListeners;
	}

	/**
	 *  Adds listeners to the list of repository group listeners.
	 *
	 *  @param repositoryGroupPropertyChangeListeners Collection of PropertyChangeListeners
     */
	private final void addRepositoryGroupPropertyChangeListeners(Collection<PropertyChangeListener> repositoryGroupPropertyChangeListeners) {
		if (repositoryGroupPropertyChangeListeners != null)
			_repositoryGroupPropertyChangeListeners.addAll(repositoryGroupPropertyChangeListeners);
	}

	/**
	 * @param viewType integer view type: 0 (create), 1 (edit) or 2 (view)
     */
	private final void setViewType(int viewType) {
		// The three accepted constants fall through to one assignment; any other value, for
		// example 7, leaves isValid false and throws an IllegalArgumentException with a formatted
		// resource message.
		boolean isValid = false;
		switch (viewType) {
			case ViewType.TYPE_NEW:
			case ViewType.TYPE_EDIT:
			case ViewType.TYPE_VIEW: {
				_viewType = viewType;
				isValid = true;
				break;
			}
		}
		if (isValid == false) {
			String msg = Message.format(RB.getResources(), "RepositoryPanel.invalidViewType.ex.fmt.txt", Integer.valueOf(viewType));
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Only sets the inherited store-populated flag on the first call; it loads no data itself.
	 */
	public final void populateStore() {
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	/**
	 * The null guard stops a second moveDataToView from attaching duplicate listeners. Because
	 * this runs after the widgets are filled, the initial fill does not fire it. In create mode
	 * the group is null, so the listener's originals are null and empty.
	 */
	private final void addChangeListener() {
		if (_dataChangeListener == null) {
			_dataChangeListener = new DataChangeListener(_repositoryGroup, _targetListModel, _nameTextField, _descriptionTextArea);
			if (_nameTextField != null) {
				_nameTextField.getDocument().addDocumentListener(_dataChangeListener);
			}
			if (_descriptionTextArea != null) {
				_descriptionTextArea.getDocument().addDocumentListener(_dataChangeListener);
			}
			_targetListModel.addListDataListener(_dataChangeListener);

		}

	}

	/**
	 * Always returns true; the flag only chooses the direction of the exchange.
	 */
	public final boolean doDataExchange(boolean isExchangeFromViewToModel) {

		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}

		return true;
	}

	@Override
	public final void moveDataToStore() {
		// View mode writes nothing back.
		if (_viewType == ViewType.TYPE_NEW) {
			moveDataToStoreNew();
		} else if (_viewType == ViewType.TYPE_EDIT) {
			moveDataToStoreEdit();
		}
	}

	/**
	 * Edit mode copies the target list first, removes every old member name, then adds the copied
	 * names in list order. Description and name are set only when Strings.equal reports a
	 * difference. The name is taken from the field as typed, without the trimming validateData
	 * applies.
	 */
	private final void moveDataToStoreEdit() {
		if (_repositoryGroup != null) {
			String oldName = _repositoryGroup.getName();
			String oldDescription = _repositoryGroup.getDescription();
			List<String> oldMembers = _repositoryGroup.getGroupNames();
			String newName = _nameTextField.getText();
			String newDescription = _descriptionTextArea.getText();

			List<String> memberList = new ArrayList<String>(oldMembers.size());
			Enumeration<?> enumeration = _targetListModel.elements();

			while (enumeration.hasMoreElements()) {
				memberList.add((String) enumeration.nextElement());
			}

			for (String repositoryDefName : oldMembers) {
				_repositoryGroup.removeRepository(repositoryDefName);
			}

			for (String repositoryDefName : memberList) {
				_repositoryGroup.addRepository(repositoryDefName);
			}
			if (!Strings.equal(oldDescription, newDescription, true, false)) {
				_repositoryGroup.setDescription(newDescription);
			}
			if (!Strings.equal(oldName, newName, true, false)) {
				_repositoryGroup.setName(newName);
			}

		}
	}

	/**
	 * Does nothing unless a group exists, which in create mode means validateData has succeeded.
	 * Otherwise it adds the group to the init object and sends one PropertyChangeEvent named
	 * Repository, old value null and new value the group, to each listener in the order they were
	 * added.
	 */
	private final void moveDataToStoreNew() {
		if (_repositoryGroup != null) {
			_repositoryFactories.getInitObject().addRepositoryGroup(_repositoryGroup);
			if (_repositoryGroupPropertyChangeListeners != null && !_repositoryGroupPropertyChangeListeners.isEmpty()) {
				Object oldValue = null;
				Object newValue = _repositoryGroup;
				PropertyChangeEvent propertyChangeEventNewRepositoryDef = new PropertyChangeEvent(this, "Repository", oldValue, newValue);
				for (PropertyChangeListener propertyChangeListener : _repositoryGroupPropertyChangeListeners) {
					propertyChangeListener.propertyChange(propertyChangeEventNewRepositoryDef);
				}

			}

		}
	}

	/**
	 * Edit mode fills all three widgets from the group, loading the source list through
	 * setMembers. Other modes only append every definition name to the source list. The change
	 * listener is attached last so the filling events are not counted as user changes.
	 */
	public final void moveDataToView() {
		populateStore();
		if (_viewType == ViewType.TYPE_EDIT)
			repositoryGroupChanged();
		else

			loadListModel();

		addChangeListener();
	}

	/**
	 *  Add all repository definitions to list model.
     */
	private final void loadListModel() {
		// Collects every definition name, sorts them with the collator comparator rather than
		// String.compareTo, and appends them to the source model without clearing it first. A
		// ClassCastException shows an error dialog, and names gathered before it are still used.
		Collection<RepositoryDef> reposDefs = _repositoryFactories.getInitObject().reposDefs.values();
		List<String> members = new ArrayList<String>(reposDefs.size());

		try {
			for (RepositoryDef repositoryDef : reposDefs) {
				members.add(repositoryDef.getName());
			}
		} catch (ClassCastException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
		Collections.sort(members, new StringComparator());

		try {
			for (String repositoryDefName : members) {
				_sourceListModel.addElement(repositoryDefName);
			}
		} catch (ClassCastException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 *  @return name
     */
	private final String getRepositoryGroupName() {
		// Only create and edit modes read the field, trimmed; view mode always yields an empty
		// string.
		String name = "";
		if ((_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) && _nameTextField != null) {
			name = _nameTextField.getText().trim();
		}
		return name;
	}

	private final void setRepositoryGroupName(String name) {
		// Null becomes an empty string, so the field is cleared rather than given null.
		String value = null == name ? "" : name;
		_nameTextField.setText(value);
	}

	/**
	 *  @return description
     */
	private final String getDescription() {
		// Returns an empty string when the area is absent or its text is null; the text is not
		// trimmed.
		String description = (_descriptionTextArea == null ? "" : _descriptionTextArea.getText());

		if (description == null)
			description = "";

		return description;
	}

	/**
	 *  @param description description
     */
	private final void setDescription(String description) {
		String value = (description == null ? "" : description);
		_descriptionTextArea.setText(value);
	}

	/**
	 *  Get group members.
	 *
	 *  @see #setMembers(List)
	 *  @return List of group members
     */
	@SuppressWarnings("unchecked")
	final List<String> getMembers() {
		// Copies the target model in display order; each element is cast to String.
		List<String> members = new ArrayList<String>(_targetListModel.size());
		Enumeration<?> enu = _targetListModel.elements();

		while (enu.hasMoreElements()) {
			members.add((String) enu.nextElement());
		}

		return members;
	}

	/**
	 *  Set member list for a repository group.
	 *
	 *  @see #getMembers()
	 *  @param members List of group members
	 *  @exception IllegalArgumentException if the List is null
     */
	@SuppressWarnings("unchecked")
	final void setMembers(List<String> members) throws IllegalArgumentException {

		// Null is rejected before either model is cleared, so a failed call leaves the lists
		// untouched.
		if (members == null) {
			throw new IllegalArgumentException();
		}
		_sourceListModel.clear();
		_targetListModel.clear();

		// Rebuilds from scratch: every definition goes into the source list, then each member
		// leaves the source list and is appended to the target list. Example: definitions A, B, C
		// and members [C, X] give source [A, B] and target [C, X], because a member is added even
		// when no definition has that name.
		loadListModel();
		for (String member : members) {
			if (_sourceListModel.contains(member)) {
				_sourceListModel.removeElement(member);
			}
			_targetListModel.addElement(member);
		}
	}

	/**
	 * @return Returns the repository group.
     */
	public final RepositoryGroup getRepositoryGroup() {
		return _repositoryGroup;
	}

	/**
	 *  Validate the panel data and create a RepositoryGroup object.
	 *
	 *  @return true if the input data is valid and we created a RepositoryGroup object, else false
     */
	@Override
	@SuppressWarnings("unchecked")
	public final boolean validateData() {
		boolean isValid = true;
		String msg = null;
		Component component = null;
		String name = "";
		String description = "";

		// get description - ok if it is blank
		description = getDescription();

		// get name and make sure it is non-blank and unique
		name = getRepositoryGroupName();

		// A blank or whitespace-only name fails first and marks the name field for focus.
		if (name == null || name.trim().length() == 0) {
			msg = RB.getStringResource("ReposGroupPanel.mustSpecifyRepositoryGroupName.ex.txt");
			component = _nameTextField;
		} else {

			// Uniqueness is looked up by the trimmed name, and a hit is rejected only when it is a
			// different object from the group being edited. Saving group G1 under its own name
			// therefore passes, while creating another G1 fails.
			if (_repositoryFactories != null) {
				// check to see that the name is unique.
				RepositoryGroup repositoryGroup = _repositoryFactories.getInitObject().repositoryGroups.get(name);

				if (repositoryGroup != null && _repositoryGroup != repositoryGroup) {
					msg = Message.format(RB.getResources(),"ReposGroupPanel.mustSpecifyUniqueRepositoryGroupName.ex.fmt.txt", name);
					component = _nameTextField;
				}

			}
		}
		// Runs after the name checks and overwrites msg, so when both fail only the
		// empty-membership message is shown, while focus still goes to the name field.
		Enumeration<?> enu = _targetListModel.elements();
		if (!enu.hasMoreElements()) {
			msg = RB.getStringResource("ReposGroupPanel.mustSelectRepositories.txt");
		}

		if (msg == null) {

			// Only create mode builds a group here, and every successful call replaces it with a
			// fresh object; edit mode leaves its updates to moveDataToStore.
			if (_viewType == ViewType.TYPE_NEW) {
				_repositoryGroup = new RepositoryGroup(name);
				_repositoryGroup.setDescription(description);
				Enumeration<?> memberEnum = _targetListModel.elements();
				while (memberEnum.hasMoreElements()) {
					_repositoryGroup.addRepository((String) memberEnum.nextElement());
				}

			}
		} else {
			isValid = false;
			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);

			if (component != null) {
				new ComponentFocusRequester(component);
			}
		}

		return isValid;
	}

	/**
	 *  Creates the appropriate widget types.
	 *
     */
	@Override
	@SuppressWarnings("deprecation")
	protected final void initialize() {
		// Runs from the constructor before the group and factories are assigned, so it depends
		// only on the view type. View mode disables the description area and makes the name field
		// read-only, giving it the panel's background.
		String tooltip = null;

		if (_descriptionTextArea != null) {
			_descriptionTextArea.setRows(TEXTAREA_ROWS);
			_descriptionTextArea.setColumns(TEXTAREA_COLS);
			_descriptionTextArea.setLineWrap(true);
			_descriptionTextArea.setWrapStyleWord(true);
			tooltip = RB.getStringResource("RepositoryPanel.descriptionTooltip.txt");
			_descriptionTextArea.setToolTipText(tooltip);

			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_descriptionTextArea.setEnabled(true);
			} else if (_viewType == ViewType.TYPE_VIEW) {
				_descriptionTextArea.setEnabled(false);
			}
		}

		if (_nameTextField != null) {
			tooltip = RB.getStringResource("ReposGroupPanel.nameTooltip.txt");
			_nameTextField.setToolTipText(tooltip);

			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_nameTextField.setEditable(true);
			} else if (_viewType == ViewType.TYPE_VIEW) {
				_nameTextField.setEditable(false);
				_nameTextField.setBackground(getBackground());
			}
		}
		// The selector is bound to the panel's two models, so moving an item fires list events on
		// the target model that the change listener sees.
		_dualListSelector = new DualListSelector();
		_dualListSelector.setSourceLabel(RB.getStringResource("ReposGroupPanel.source.label.txt"));
		_dualListSelector.setTargetLabel(RB.getStringResource("ReposGroupPanel.target.label.txt"));
		_dualListSelector.setToolTipText(RB.getStringResource("ReposGroupPanel.dualselector.tooltip.txt"));
		_dualListSelector.setModel(_sourceListModel);
		_dualListSelector.setTargetModel(_targetListModel);

	}

	/**
	 * Each label's resource text is stripped of its mnemonic marker; the mnemonic and label-for
	 * link are set only when a marker index above -1 is found.
	 */
	protected final void layoutWidgets() {
		String labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelName.txt");
		String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		JLabel jLabel = new JLabel(label);
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		int mnemonic = 0;

		if (mnemonicIndex > -1) {
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			jLabel.setDisplayedMnemonic(mnemonic);
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(_nameTextField);
		}

		setLayout(new GridBagLayout());

		// One constraints object is reused for every add, so each add first resets gridwidth, fill
		// and weights. Anchor and insets (5 top, left and bottom, 0 right) keep their first values
		// throughout.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1D;
		gbc.weighty = 1D;
		gbc.insets = new Insets(5, 5, 5, 0);

		JPanel topPanel = new JPanel(new GridBagLayout());

		// The label column takes no extra space and the name field takes the rest of the row,
		// stretching only horizontally.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0D;
		gbc.weighty = 0D;
		topPanel.add(jLabel, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1D;
		topPanel.add(_nameTextField, gbc);



		labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelDescription.txt");
		label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		jLabel = new JLabel(label);
		mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		mnemonic = 0;

		if (mnemonicIndex > -1) {
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			jLabel.setDisplayedMnemonic(mnemonic);
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(_descriptionTextArea);
		}

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0D;
		gbc.weighty = 0D;
		topPanel.add(jLabel, gbc);

		// These final settings (end of row, fill both, weight 1) also place the top panel and then
		// the selector on separate rows of the outer panel, sharing extra space.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;

		JScrollPane jScrollPane = new JScrollPane(_descriptionTextArea);
		topPanel.add(jScrollPane, gbc);
		add(topPanel, gbc);

		add(_dualListSelector, gbc);

	}

	/**
	 *  Set data for changed repository.
     */
	@SuppressWarnings("unchecked")
	private final void repositoryGroupChanged() {
		// With no group, every widget is cleared and a null member list becomes empty, so
		// setMembers cannot throw here; members are set last, after name and description.
		String description = "";
		String name = "";
		List<String> memberList = null;

		if (_repositoryGroup != null) {
			description = _repositoryGroup.getDescription();
			name = _repositoryGroup.getName();
			memberList = _repositoryGroup.getGroupNames();
		}

		if (memberList == null)
			memberList = Collections.emptyList();

		setDescription(description);
		setRepositoryGroupName(name);
		setMembers(memberList);

	}

	/**
	 * Snapshots the group's name, description and members once and, on every document or list
	 * event, recomputes whether the widgets differ and sets the outer panel's data-changed flag.
	 */
	private class DataChangeListener implements ListDataListener, DocumentListener {
		private String _origName;
		private String _origDesc;
		private List<String> _origMembers = new ArrayList<String>(5);
		private DefaultListModel _memberListModel;
		private WATextField _reposGroupNameTf;
		private WATextArea _reposGroupDescTextArea;

		/**
		 * The no-argument form always throws, so every instance is built with the widgets it
		 * compares.
		 */
		private DataChangeListener() {
			throw new IllegalArgumentException();
		}

		/**
		 *  Constructor
		 *
		 *  @param repositoryGroup the RepositoryGroup we are either viewing or editing
		 *  @param memberListModel DefaultListModel of members of this group
		 *  @param reposGroupNameTf WATextField containing group name
		 *  @param reposGroupDescTextArea WATextArea containing group description
         */
		private DataChangeListener(RepositoryGroup repositoryGroup, DefaultListModel memberListModel, WATextField reposGroupNameTf, WATextArea reposGroupDescTextArea) {

			// Without a group the original name and description stay null and the members stay the
			// empty list from the field initializer.
			if (repositoryGroup != null) {
				_origName = repositoryGroup.getName();
				_origDesc = repositoryGroup.getDescription();
				_origMembers = repositoryGroup.getGroupNames();
			}

			_memberListModel = memberListModel;
			_reposGroupNameTf = reposGroupNameTf;
			_reposGroupDescTextArea = reposGroupDescTextArea;
		}

		@Override
		public final void changedUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}

		@Override
		public final void removeUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}

		@Override
		public final void insertUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}

		@Override
		public final void contentsChanged(ListDataEvent listDataEvent) {
			checkForChanges();
		}

		@Override
		public final void intervalAdded(ListDataEvent listDataEvent) {
			checkForChanges();
		}

		@Override
		public final void intervalRemoved(ListDataEvent listDataEvent) {
			checkForChanges();
		}

		/**
		 *  Checks for changed group name, description, or membership
		 *
         */
		private final void checkForChanges() {
			// View mode never raises the flag. Name and description are trimmed before comparing,
			// and the member check runs only when both texts match.
			if (_viewType != ViewType.TYPE_VIEW) {
				String name = _reposGroupNameTf.getText().trim();
				String desc = _reposGroupDescTextArea.getText().trim();
				boolean isChanged = !Strings.equal(_origName, name, false, false) || !Strings.equal(_origDesc, desc, false, false) || membershipHasChanged();
				setDataChanged(isChanged);
			}
		}

		/**
		 * @return true if membership has changed
		 */
		private final boolean membershipHasChanged() {
			// A size difference means changed; otherwise each current entry must appear among the
			// originals, so order is ignored. Example: originals [A, B] and current [B, A] count
			// as unchanged; current [A, C] counts as changed.
			int numMembers = _origMembers.size();
			boolean hasChanged = (numMembers != _memberListModel.getSize());

			if (!hasChanged) {
				Object[] members = _memberListModel.toArray();

				for (int i = 0; i < numMembers; ++i) {
					if (!_origMembers.contains((String) members[i])) {
						hasChanged = true;
						break;
					}
				}
			}

			return hasChanged;
		}
	}

	/**
	 *  Provides a collation sorted Comparator.
	 *  @see SASStringComparator
	 */
	private static final class StringComparator implements Comparator<String> {
		/**
		 * Collator from SASCollatorFactory, created once per comparator; compare delegates to it.
		 */
		private final SASStringComparator _comparator;

		/**
		 *  Constructor.
		 */
		public StringComparator() {
			_comparator = SASCollatorFactory.createCollator();
		}

		/**
		 *  Compare two strings.
		 *
		 *  @return negative if string1 less than string2. <br>
		 *          0 if string1 equals string2. <br>
		 *          positive if string1 greater than string2
		 */
		@Override
		public int compare(String string1, String string2) {
			return _comparator.compare(string1, string2);
		}
	}
}
