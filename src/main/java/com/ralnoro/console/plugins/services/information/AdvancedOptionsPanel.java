/*
 * Shows a repository definition's advanced options as "key=value" rows in a list, with add, edit
 * and remove buttons unless the panel is in view mode. Each button's action opens a modal dialog
 * around an AddEditAdvancedOption panel. When the dialog is not cancelled, the action changes the
 * definition's option map directly and then calls moveDataToView, which rebuilds the list model
 * from that map. The selection listener turns edit and remove on or off to match the list
 * selection. The constructor order matters: the view type is set first, then actions and buttons
 * are created, then they are laid out.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel defines advanced options properties of a RepositoryDef.
 *
 */
public class AdvancedOptionsPanel extends WAPanel
{
	/**
	 * Enables the edit and remove actions while an option is selected.
	 */
	private class OptionListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			// The actions exist only outside view mode, so this guard keeps them from being
			// touched when they are null; adjusting events are skipped so buttons update once per
			// finished selection change.
			if (_viewType != ViewType.TYPE_VIEW &&
				!event.getValueIsAdjusting()){
				DefaultComboBoxModel dcbm = (DefaultComboBoxModel)_optionsJList.getModel();
				if (dcbm != null) {
					// A null selected value, as after setModel clears the selection, disables both
					// edit and remove.
					boolean isEnabled = _optionsJList.getSelectedValue() != null;
					_editAction.setEnabled(isEnabled);
					_deleteAction.setEnabled(isEnabled);
				}
			}
		}
	}
	/**
	 * Delete option action.
	 */
	private class DeleteOptionAction extends com.ralnoro.services.smc.util.AbstractAction
	{
		/** serialVersionUID fields */
		private static final long serialVersionUID = 3545240228098226484L;
		/**
		 * Constructor.
		 * 
		 * @param name displayed text
		 * @param mnemonic display text mnemonic
		 * @param shortDescription actual label text
		 */
		private DeleteOptionAction(
				String name,
				int mnemonic,
				String shortDescription)
		{
			super(name, mnemonic, shortDescription);
		}

		/**
		 * Handler for the remove button click.
		 * 
		 * @param actionEvent the original event object
		 */
		public final void actionPerformed(final ActionEvent actionEvent)
		{
			try {
				ListSelectionModel selModel = _optionsJList.getSelectionModel();
				// This action is only enabled while a row is selected, so the lowest selected
				// index is a valid row.
				int index = selModel.getMinSelectionIndex();
				DefaultComboBoxModel dcbm =
					(DefaultComboBoxModel)_optionsJList.getModel();
				String option = (String)dcbm.getElementAt(index);
				// The map key is the text before the first '='; for the row "timeout=30" this
				// yields "timeout".
				String oldkey = option.substring(0, option.indexOf('='));
				// The confirmation dialog shows the selected option in view mode rather than with
				// this panel's own view type.
				AddEditAdvancedOption addEdOptionsPanel = new AddEditAdvancedOption(ViewType.TYPE_VIEW, option);
				final String title =
					RB.getStringResource("AdvancedOptionPanel.removetitle.txt");
				final boolean isModal = true;
				Container container = getTopLevelAncestor();
				// The dialog gets a parent only when this panel sits inside a Dialog; otherwise
				// null is passed.
				final Dialog parentDialog = 
					(container instanceof Dialog) ? (Dialog)container : null;
				WAStandardDialog dlg =
					new WAStandardDialog(
						parentDialog,
						title,
						true,
						addEdOptionsPanel);
				dlg.setResizable(true);
				dlg.addComponentListener(new ComponentResizer(dlg));
				dlg.show();
				// Any return value other than CANCEL counts as confirming the removal.
				if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
					Map optionMap = _repositoryDef.getAdvancedOptions();
					optionMap.remove(oldkey);
					// The list is rebuilt from the map after the removal, so the removed row
					// disappears and the old model is discarded.
					moveDataToView();
					setDataChanged(true);
				}
			} catch (IllegalArgumentException e) {
				// An exception without a message gives an empty cause, so the formatted error text
				// still builds.
				String cause = e.getLocalizedMessage();
				if (cause == null) {
					cause = "";
				}
				final String msg =
					Message.format(RB.getResources(),
					"RepositoryPropertyTab.newRepository.ex.fmt.txt", cause);
				MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * EditOption action.
	 */
	private class EditOptionAction extends com.ralnoro.services.smc.util.AbstractAction
	{
		/** serialVersionUID fields */
		private static final long serialVersionUID = 3545240228098226484L;
		/**
		 * Constructor.
		 * 
		 * @param name displayed text
		 * @param mnemonic display text mnemonic
		 * @param shortDescription actual label text
		 */
		private EditOptionAction(
				String name,
				int mnemonic,
				String shortDescription)
		{
			super(name, mnemonic, shortDescription);
		}

		/**
		 * Handler for the edit button click.
		 * 
		 * @param actionEvent the original event object
		 */
		public final void actionPerformed(final ActionEvent actionEvent)
		{
			try {
				ListSelectionModel selModel = _optionsJList.getSelectionModel();
				int index = selModel.getMinSelectionIndex();
				DefaultComboBoxModel dcbm =
					(DefaultComboBoxModel)_optionsJList.getModel();
				String option = (String)dcbm.getElementAt(index);
				// The old key is kept so the entry can be replaced even if the user renames the
				// key in the dialog.
				String oldkey = option.substring(0, option.indexOf('='));
				AddEditAdvancedOption addEdOptionsPanel = new AddEditAdvancedOption(_viewType, option);
				final String title =
					RB.getStringResource("AdvancedOptionPanel.edittitle.txt");
				final boolean isModal = true;
				Container container = getTopLevelAncestor();
				final Dialog parentDialog = 
					(container instanceof Dialog) ? (Dialog)container : null;
				WAStandardDialog dlg =
					new WAStandardDialog(
						parentDialog,
						title,
						true,
						addEdOptionsPanel);
				dlg.setResizable(true);
				dlg.addComponentListener(new ComponentResizer(dlg));
				dlg.show();
				if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
					Map optionMap = _repositoryDef.getAdvancedOptions();
					option = addEdOptionsPanel.getOptionString();
					String key = option.substring(0, option.indexOf('='));
					String value = option.substring(option.indexOf('=') + 1);
					// The uniqueness check runs only when the key was renamed. Renaming "a=1" to
					// "b=2" while "b" already exists shows an error and leaves the map unchanged.
					if (!oldkey.equals(key) && optionMap.get(key) != null) {
						final String msg =
							Message.format(RB.getResources(),
						"AdvancedOptionPanel.notunique.msg.fmt.txt", key);
						MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
					} else {
						// Removing the old key before putting the new one lets a rename such as
						// "a=1" to "b=2" leave only "b".
						optionMap.remove(oldkey);
						optionMap.put(key, value);
						moveDataToView();
						setDataChanged(true);
						dcbm =
							(DefaultComboBoxModel)_optionsJList.getModel();
						// The map size equals the row count of the rebuilt model, because
						// moveDataToView adds one row per map entry.
						int mapSize = optionMap.size();
						for (int nextIndex = 0; nextIndex < mapSize; nextIndex++) {
							String nextOption = (String)dcbm.getElementAt(nextIndex);
							// The last row that starts with the edited key wins. If no row
							// matches, the originally selected index is reused.
							if (nextOption.startsWith(key)) {
								index = nextIndex;
							}
						}
						// Reselecting the row restores the selection that setModel cleared, which
						// also re-enables edit and remove through the listener.
						selModel.setSelectionInterval(index, index);
					}
				}
			} catch (IllegalArgumentException e) {
				String cause = e.getLocalizedMessage();
				if (cause == null) {
					cause = "";
				}
				final String msg =
					Message.format(RB.getResources(),
					"RepositoryPropertyTab.newRepository.ex.fmt.txt", cause);
				MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
     * AddOption Action.
     */
    private class AddOptionAction extends com.ralnoro.services.smc.util.AbstractAction
    {
		/** serialVersionUID fields */
		private static final long serialVersionUID = 3545240228098226484L;
		/**
         * Constructor.
         * 
         * @param name displayed text
         * @param mnemonic display text mnemonic
         * @param shortDescription actual label text
         */
        private AddOptionAction(
            String  name,
            int     mnemonic,
            String  shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Handler for the add button click.
         * 
         * @param actionEvent the original event object
         */
        public final void actionPerformed(final ActionEvent actionEvent)
        {
			try {
				// A null option asks the dialog panel for an empty form.
				AddEditAdvancedOption addEdOptionsPanel = new AddEditAdvancedOption(_viewType, null);
				final String title =
					RB.getStringResource("AdvancedOptionPanel.newtitle.txt");
				final boolean isModal = true;
				Container container = getTopLevelAncestor();
				final Dialog parentDialog = 
					(container instanceof Dialog) ? (Dialog)container : null;
				WAStandardDialog dlg =
					new WAStandardDialog(
						parentDialog,
						title,
						true,
						addEdOptionsPanel);
				dlg.setResizable(true);
				dlg.addComponentListener(new ComponentResizer(dlg));
				dlg.show();
				if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
					Map optionMap = _repositoryDef.getAdvancedOptions();
					String option = addEdOptionsPanel.getOptionString();
					// Key and value are trimmed here, so " port = 80 " is stored as key "port" and
					// value "80".
					String key = option.substring(0, option.indexOf('=')).trim();
					String value = option.substring(option.indexOf('=') + 1).trim();
					// An existing key is rejected with an error instead of being overwritten.
					if (optionMap.get(key) == null) {
						_repositoryDef.addAdvancedOptions(key, value);
						moveDataToView();
						setDataChanged(true);
					} else {
						final String msg =
							Message.format(RB.getResources(),
						"AdvancedOptionPanel.notunique.msg.fmt.txt", key);
						MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
					}
				}
			} catch (IllegalArgumentException e) {
				String cause = e.getLocalizedMessage();
				if (cause == null) {
					cause = "";
				}
				final String msg =
					Message.format(RB.getResources(),
					"RepositoryPropertyTab.newRepository.ex.fmt.txt", cause);
				MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			}
        }
    }
    /** serialVersionUID fields */
	private static final long serialVersionUID = 7664017713565301830L;

	/**
	 * Preferred size of the scroll pane around the option list, in pixels.
	 */
	private static final int SCROLLPANE_WIDTH  = 300;
    private static final int SCROLLPANE_HEIGHT =100;
    
    /**
     * Left inset that separates the button column from the list.
     */
    private static final int INSET_3X_HGAP = 15;

    /**
     * Defaults to view mode until setViewType replaces it.
     */
    private int _viewType = ViewType.TYPE_VIEW;
    private RepositoryDef _repositoryDef;
    private JButton _addButton;
	private JButton _editButton;
    private JButton _removeButton;
    /**
     * The list is created when the field is initialized, so it already exists when the constructor
     * runs initialize and layoutWidgets.
     */
    private final JList _optionsJList = new JList();
	private JScrollPane _scrollPane;
    private AddOptionAction _addAction;
    private EditOptionAction _editAction;
    private DeleteOptionAction _deleteAction;
 
    /**
     * Constructor.
     */
    private AdvancedOptionsPanel(int viewType)
    {
		// The view type must be set before initialize, which reads it to decide whether to build
		// the actions and buttons. It must also be set before layoutWidgets, which adds those
		// buttons.
		setViewType(viewType);
		setLayout(new GridBagLayout());
		initialize();
		layoutWidgets(); 
		setHelpProduct(HelpKeys.get("p.newservice.help") );
		setHelpTopic( HelpKeys.get("t.repoptions.help"));
	 }   

    /**
     * Constructor.
     */
    public AdvancedOptionsPanel (int viewType, RepositoryDef repositoryDef)
    {
		// The private constructor loads no data because moveDataToView reads _repositoryDef. The
		// list is filled only after the definition is assigned here.
		this(viewType);
		_repositoryDef = repositoryDef;
		moveDataToView();

     }

    /**
     * This method establishes the widgets view type.
     */
    private final void setViewType(int viewType) {
		boolean isValid = false;
		// Only TYPE_NEW, TYPE_EDIT and TYPE_VIEW are accepted; any other value throws
		// IllegalArgumentException with a formatted message.
		switch ( viewType ) {
			case ViewType.TYPE_NEW:
			case ViewType.TYPE_EDIT:
			case ViewType.TYPE_VIEW:
				_viewType = viewType;
				isValid = true;
				break;
			default:
				// Nothing
				break;
		}
		if (!isValid) {
			final String msg =
			Message.format(RB.getResources(),
			"RepositoryPanel.invalidViewType.ex.fmt.txt", Integer.valueOf(viewType));
	       throw new IllegalArgumentException(msg);
		}
    }

    /**
     * Implements the abstract WAPanel method.
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel) {
    boolean isOK = true;
		// A true argument copies view to model through moveDataToStore, and false reloads the list
		// from the definition. Either way the result is true.
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
	return true;
    }

	/**
	 * Implements abstract WAPanel method.
	 */
	public final void moveDataToStore() {
	}

    /**
     * Implements abstract WAPanel method.
     */
	public final void moveDataToView() {
		if (_optionsJList != null) {
		    // Each map entry becomes one "key=value" string in the map's iteration order. A key
		    // "timeout" with value 30 gives "timeout=30", and a null value gives "timeout=null"
		    // through string concatenation.
		    Set entrySet = _repositoryDef.getAdvancedOptions().entrySet();
		    Vector<String> vector = new Vector<String>(entrySet.size());
		    for (Iterator it =  entrySet.iterator(); it.hasNext();) {
	          Map.Entry entry =  (Map.Entry)it.next();
			  String option = entry.getKey() + "=" + entry.getValue();
			  vector.add(option);
		    }
		    // A new model replaces the old one rather than being updated in place, and
		    // JList.setModel clears the current selection.
		    DefaultComboBoxModel dcbm = new DefaultComboBoxModel(vector);
		    _optionsJList.setModel(dcbm);
		}
	}

    /**
     * Implements abstract WAPanel method.
     */
    public final boolean validateData() {
		// Always accepts, so this panel never blocks the surrounding dialog.
		return true;
    }

    /**
     * Implements Initialize WAPanel method.
     */
	protected final void initialize() {
        String tooltip  = null;
        String labelWithMnemonic;
        String label;
        int    mnemonicIndex;
        int    mnemonic;
 
        // The tooltip, border and selection listener are attached in every view type; only the
        // buttons depend on the view type.
        if ( _optionsJList != null ) {
			tooltip = RB.getStringResource("RepositoryPanel.optionsTooltip.txt");
			_optionsJList.setToolTipText( tooltip );
			_optionsJList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			_optionsJList.addListSelectionListener(new OptionListSelectionListener());
		}
		// The add, edit and remove actions and buttons are all built inside this branch, so in
		// view mode all six stay null.
		if ( _viewType != ViewType.TYPE_VIEW ) {
			//
			// Initialize the delete action
			tooltip =
				RB.getStringResource("AdvancedOptionPanel.tooltipremove.txt");
			labelWithMnemonic =
				RB.getStringResource("AdvancedOptionPanel.labelremove.txt");
			// The displayed text has its mnemonic marker removed. The mnemonic stays 0 when
			// getDisplayedMnemonicIndex returns -1, meaning the label has no marker.
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			}
			_deleteAction =
				new DeleteOptionAction(
					label,
					mnemonic,
					RB.getStringResource("AdvancedOptionPanel.labelremove.txt"));
			//
			// Initialize the delete button
			_removeButton = new JButton(_deleteAction );
			_removeButton.setToolTipText(tooltip);
			Util.configureMnemonicForButton(
				_removeButton,
				RB.getStringResource("AdvancedOptionPanel.labelremove.txt"));
			// Remove starts disabled until the selection listener sees a selected row.
			_deleteAction.setEnabled(false);
			//
			// Initialize the add action
			tooltip =
				RB.getStringResource("AdvancedOptionPanel.tooltipadd.txt");
			labelWithMnemonic =
				RB.getStringResource("AdvancedOptionPanel.labeladd.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			}
			_addAction =
				new AddOptionAction(
					label,
					mnemonic,
					RB.getStringResource("AdvancedOptionPanel.labeladd.txt"));
			//
			// Initialize the add button
			_addButton = new JButton(_addAction);
			_addButton.setToolTipText(tooltip);
			Util.configureMnemonicForButton(
				_addButton,
				RB.getStringResource("AdvancedOptionPanel.labeladd.txt"));
			// Add needs no selection, so it is enabled from the start.
			_addAction.setEnabled(true);
 		//
 		// Initialize the edit action
 		tooltip =
 		    RB.getStringResource("AdvancedOptionPanel.tooltipedit.txt");
 		labelWithMnemonic =
 		    RB.getStringResource("AdvancedOptionPanel.labeledit.txt");
 		label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
 		mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
 		mnemonic = 0;
 		if (mnemonicIndex > -1) {
 			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
 		}
 		_editAction =
 			new EditOptionAction(
 				label,
 				mnemonic,
 				RB.getStringResource("AdvancedOptionPanel.labeledit.txt"));
 		//
 		// Initialize the edit button
 		_editButton = new JButton(_editAction);
 		_editButton.setToolTipText(tooltip);
 		Util.configureMnemonicForButton(
 			_editButton,
 			RB.getStringResource("AdvancedOptionPanel.labeledit.txt"));
 		// Edit, like remove, starts disabled until a row is selected.
 		_editAction.setEnabled(false);

		}
	}

    /**
     * Implements layoutWidgets WAPanel method.
     */
	protected final void layoutWidgets() {
		GridBagConstraints gbc = new GridBagConstraints();
		_scrollPane = new JScrollPane(_optionsJList);
		_scrollPane.setPreferredSize(new Dimension(SCROLLPANE_WIDTH, SCROLLPANE_HEIGHT));
		// RELATIVE makes the list the next-to-last cell in its row, leaving the last cell for the
		// button panel. Its weights and BOTH fill give it all extra space.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 0, 5);
		add(_scrollPane, gbc);
		// In view mode the buttons are null, so only the list is laid out.
		if (_viewType != ViewType.TYPE_VIEW) {
			JPanel repositoriesBtnPnl =
				getButtonPanel(new Component[] { _addButton, _editButton, _removeButton });          
			// REMAINDER ends the row, and NONE with zero weight keeps the button panel at its
			// preferred size, centered beside the list.
			gbc.gridwidth    = GridBagConstraints.REMAINDER;
			gbc.fill         = GridBagConstraints.NONE;
			gbc.weightx      = 0.0;
			gbc.anchor       = GridBagConstraints.CENTER;
			gbc.insets       = new Insets(5, INSET_3X_HGAP, 5, 5);
			if (repositoriesBtnPnl != null) {
				add(repositoriesBtnPnl, gbc);
			}
		}
		
	}

    /**
     * Returns a button panel with the given buttons.
     */
    private final static JPanel getButtonPanel(Component[] buttons)
    {
        JPanel jPanel          = new JPanel(new BorderLayout(5, 5));

        // The grid has one row per array slot, null slots included, with a single column and
        // 5-pixel gaps.
        int     numButtons = buttons.length;
        JPanel gridPanel    = new JPanel(
            new GridLayout(numButtons, 1, 5, 5));

        Component component = null;
        for (int i=0; i < numButtons; i++) {
            component = buttons[i];
            // Null buttons are skipped, so passing an array with unset entries does not fail.
            if (component != null) {
                gridPanel.add(component);
            }
        }
        // Placing the grid at NORTH keeps the buttons at their preferred height at the top instead
        // of stretching them to the panel's full height.
        jPanel.add(gridPanel, BorderLayout.NORTH );

        return jPanel;
    }

}
