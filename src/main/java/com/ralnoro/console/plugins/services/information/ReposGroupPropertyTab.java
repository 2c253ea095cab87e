/*
 * Shows the repository groups held in the repository factories' init object as a list of names;
 * selecting one name fills a read-only description area and a member list from that group. The
 * New, Edit and Delete actions open a modal dialog or a confirmation, change the factories
 * directly, and then update the list, so moveDataToStore has nothing to copy. The constructor runs
 * initialize before layoutWidgets because the buttons are built around the actions that initialize
 * creates. The selection listener and setEditable both tie each action's enabled state to how many
 * names are selected.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Property tab listing repository groups.
 */
final class ReposGroupPropertyTab extends WAPropertyTab {
	private static final long serialVersionUID = 3257850991109222456L;

	/** Number of columns in the description text area. */
   private static final int TEXTAREA_COLS = 40;

   /** Number of rows in the description text area. */
   private static final int TEXTAREA_ROWS = 4;

   /** Repository group list. */
	final JList _groupJList = new JList(new DefaultListModel());
	/**
	 * Holds the description of the selected group; it is filled by the selection listener or after
	 * an edit, and layoutWidgets makes it read-only.
	 */
	final WATextArea _descriptionText = new WATextArea();
    /**
     * Lists the member names of the selected group; it is cleared and refilled each time a group's
     * details are loaded.
     */
    final JList _memberJList = new JList(new DefaultListModel());
   
   
	/** Delete Repository Group action. */
	AbstractAction _deleteAction;
	
	/** Edit Repository Group action. */
	AbstractAction _editAction;

	/** New Repository Group action. */
	AbstractAction _newAction;
   
	/**
	 * Source of all group data and the target of create, delete and rename; it is set once in the
	 * constructor and is never null after that.
	 */
	transient RepositoryFactories _repositoryFactories;
	
	/**
	 * Create an instance of this class
	 * 
	 * @param repositoryFactories repository definition factories providing access
	 *                      to various factories used to create repository variants.
	 */
	ReposGroupPropertyTab(final RepositoryFactories repositoryFactories) {
		// Rejected here because the selection listener and every action use the factories without
		// a null check.
		if (repositoryFactories == null) {
			throw new IllegalArgumentException();
		}

		_repositoryFactories = repositoryFactories;	
		// initialize must come first: layoutWidgets wraps _deleteAction, _editAction and
		// _newAction in buttons, and they would still be null otherwise.
		initialize();
		layoutWidgets();
	}

	/**
	 * Enables this component.
	 * 
	 * @param isEditable true to enable; otherwise, false
	 */
	@Override
	public void setEditable(final boolean isEditable) {
		super.setEditable(isEditable);
		
		// Reads the current selection so the actions match it; for example, with two names
		// selected and isEditable true, Delete is enabled and Edit is disabled.
		final int[] selectedIndices = _groupJList.getSelectedIndices();
      final int numSelections = (selectedIndices == null) ? 0 : selectedIndices.length;
      
		if (_deleteAction != null) {
         _deleteAction.setEnabled(isEditable && (numSelections > 0));
		}
		if (_editAction != null) {
			_editAction.setEnabled(isEditable && (numSelections == 1));
		}
		if (_newAction != null) {
			_newAction.setEnabled(isEditable);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize() {
		// Help settings
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.groups.help"));

		try {
			// Four rows by forty columns sets the preferred size of the description area inside
			// its scroll pane.
			_descriptionText.setRows(TEXTAREA_ROWS);
			_descriptionText.setColumns(TEXTAREA_COLS);

			// Wraps at word boundaries so long descriptions fit the area's width instead of
			// needing horizontal scrolling.
			_descriptionText.setLineWrap(true);
			_descriptionText.setWrapStyleWord(true);

			setName(RB
					.getStringResource("ServiceInitializationDataView.repositoryGroupsBorderTitle.txt"));

			_groupJList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(final ListSelectionEvent event) {
					// Skips the intermediate events fired while a mouse drag is still changing the
					// selection, so the work runs once the selection settles.
					if (!event.getValueIsAdjusting()) {
						final Object source = event.getSource();
						if (source instanceof JList) {
							final JList jList = (JList) source;
							final int[] selIndices = jList.getSelectedIndices();
							final int numSelections = selIndices.length;

                     // Delete works on any number of selected names, Edit needs exactly one, and
                     // New needs none.
                     if (_deleteAction != null) {
                        _deleteAction.setEnabled(numSelections > 0);
							}
							if (_editAction != null) {
								_editAction.setEnabled(numSelections == 1);
							}
							if (_newAction != null) {
								_newAction.setEnabled(true);
							}
                     
                     // getSelectedValue gives the first selected name, so when several are
                     // selected the detail panes show the lowest-indexed one.
                     final String rgName = (String) _groupJList.getSelectedValue();
                     if (rgName != null) {
                        // Looks up the group by its displayed name in the init object's map; if
                        // the name is absent, both panes keep their previous contents.
                        RepositoryGroup rg = _repositoryFactories.
                              getInitObject().repositoryGroups.get(rgName);
                        if (rg != null) {
                           // The description is replaced only when it is non-null, and the member
                           // list is rebuilt only when getGroupNames is non-null.
                           if (rg.getDescription() != null) {
                              _descriptionText.setText(rg.getDescription());
                           }
                           final List<String> members = rg.getGroupNames();
                           if (members != null) {
                              Iterator<String> it = members.iterator();
                              DefaultListModel model = (DefaultListModel) _memberJList.getModel();
                              // Clears the model first so members of the previously selected group
                              // do not pile up under the new ones.
                              model.clear();
                              while (it.hasNext()) {
                                 model.addElement(it.next());
                              }
                           }
                        }
                     }
                  }
               }
            }
         });

         // Util splits each resource text into a display label and a mnemonic; when
         // getDisplayedMnemonicIndex reports -1, the mnemonic stays 0.
         String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.delete.txt");
         String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
         int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
         int mnemonic = 0;

         if (mnemonicIndex > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
         }

         _deleteAction = new DeleteRepositoryGroupAction(label, mnemonic, RB
               .getStringResource("ServiceInitializationDataView.tooltipRepositoryGroupDelete.txt"));

         // Starts disabled because nothing is selected yet; the selection listener enables it
         // later.
         _deleteAction.setEnabled(false);

         labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");
         label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
         mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
         mnemonic = 0;

         if (mnemonicIndex > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
         }

         _editAction = new EditRepositoryGroupAction(label, mnemonic, RB
               .getStringResource("ServiceInitializationDataView.tooltipRepositoryGroupEdit.txt"));

         _editAction.setEnabled(false);

         labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.new.txt");
         label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
         mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
         mnemonic = 0;

         if (mnemonicIndex > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
         }

         // New is left enabled from the start since creating a group needs no selection.
         _newAction = new NewRepositoryGroupAction(label, mnemonic, RB
               .getStringResource("ServiceInitializationDataView.tooltipRepositoryGroupNew.txt"));

      } catch (final IllegalArgumentException e) {
         // If any step above throws, the later actions are never created and stay null, which is
         // why setEditable and the listener check each one for null.
         MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
   }

	/**
	 * Arrange widgets into a panel.
	 */
	public void layoutWidgets() {
		JButton button;
		String label;
		String labelWithMnemonic;
		int mnemonic;
		int mnemonicIndex;

		// A single constraints object is reused for every add below, so any field not reset before
		// an add keeps the value set for an earlier component.
		setLayout(new GridBagLayout());

		// Panel to hold list etc.
		JPanel topPanel = new JPanel(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		
		// Label for the list holding the Repository Groups
      labelWithMnemonic = RB.getStringResource("ReposGroupPropertyTab.groupTitle.txt");
      
      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      
      final JLabel groupLabel = new JLabel(label);

      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;

      // The mnemonic is set only when the label text has a marker; setLabelFor makes that key move
      // focus to the group list.
      if (mnemonicIndex > -1) {
         mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
         groupLabel.setDisplayedMnemonic(mnemonic);
         groupLabel.setLabelFor(_groupJList);
      }
      groupLabel.setHorizontalAlignment(SwingConstants.LEFT);

      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new GridBagLayout());

      // The label row spans the full width with no vertical weight, so extra height goes to the
      // description and member rows.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5, 5, 0, 5);
      labelPanel.add(groupLabel, gbc);
      
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(0, 5, 0, 5);
      add(labelPanel, gbc);

      // RELATIVE puts the list's scroll pane in the next-to-last cell of topPanel's row, leaving
      // the last cell for the buttons; weighty stays 0.0 from the label row.
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;

      final JScrollPane groupPanel = new JScrollPane(_groupJList);
      topPanel.add(groupPanel, gbc);
      
      // Repository Group buttons
      button = new JButton(_deleteAction);
      Util.configureMnemonicForButton(button, RB.getStringResource("ServiceInitializationDataView.delete.txt"));

      final JButton deleteBtn = button;
      
      button = new JButton(_editAction);
      Util.configureMnemonicForButton(button, RB.getStringResource("ServiceInitializationDataView.edit.txt"));
      
      final JButton editBtn = button;

      button = new JButton(_newAction);
      Util.configureMnemonicForButton(button, RB.getStringResource("ServiceInitializationDataView.new.txt"));

      final JButton newBtn = button;

      // The buttons are stacked top to bottom in the order New, Edit, Delete.
      final JPanel repositoriesBtnPnl = getButtonPanel(new Component[] { 
         newBtn, editBtn, deleteBtn, 
      });

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      // NONE with no horizontal weight keeps the buttons at their preferred width beside the list.
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.insets = new Insets(5, 5, 5, 5);

      if (repositoriesBtnPnl != null) {
         topPanel.add(repositoriesBtnPnl, gbc);
      } 
      
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// topPanel fills the width but has no vertical weight, so the group list does not grow
		// taller when the tab is resized.
		gbc.anchor = GridBagConstraints.NORTH;
		add(topPanel, gbc);
		
		// description label and text area
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		
      labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelDescription.txt");
      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      if (mnemonicIndex > -1) {
         mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      }

      final JLabel descriptionLabel = new JLabel(label);
      descriptionLabel.setDisplayedMnemonic(mnemonic);      

		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(descriptionLabel, gbc);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		// The description row has weight 1.0 and the member row below has 2.0, so extra height is
		// split 1:2; for example, 90 extra pixels give about 30 to the description and 60 to the
		// members.
		gbc.weighty = 1.0;
		final JScrollPane jScrollPane = new JScrollPane(_descriptionText);
		add(jScrollPane, gbc);
      
      // Read-only because a group's description is changed only through the Edit dialog.
      _descriptionText.setEditable(false);
	
		// Members label and list
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;

      final JLabel memberLabel = new JLabel(RB.getStringResource("ReposGroupPropertyTab.memberLabel.txt"));
   	add(memberLabel, gbc);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		final JScrollPane memberScrollPane = new JScrollPane(_memberJList);
		add(memberScrollPane, gbc);
	}

	/**
	 * Always returns true; true triggers moveDataToStore, which does nothing, and false rebuilds
	 * the list and panes from the factories.
	 */
	public boolean doDataExchange(final boolean isSaveToModel) {
		if (isSaveToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void populateStore() {
		if (!isStorePopulated()) {
			// Don't do anything here: nothing in this tab is stored in a wizard
			// or model. Any changes will be made to repositoryfactories on an
			// action basis.

			setStorePopulated(true);
		}
	}

	/**
	 * Move data from store to view.
	 */
	public void moveDataToView() {
		populateStore();

		// Clears both detail panes first so they never show a group that has just been deleted;
		// selecting a row refills them.
		_descriptionText.setText("");
      ((DefaultListModel) _memberJList.getModel()).clear();
		
      final InformationServiceInitObject initObject = _repositoryFactories.getInitObject();

      final DefaultListModel listModel = (DefaultListModel) this._groupJList.getModel();
      // The list is rebuilt in the iteration order of the map's values.
      listModel.clear();

      if (initObject != null) {
         final Map<String,RepositoryGroup> groups = initObject.repositoryGroups;

         if (groups != null) {
            for (final RepositoryGroup repositoryGroup : groups.values()) {
               // Shows each group's getName rather than its map key; the selection listener looks
               // the group up by this name, so the two must match for details to appear.
               listModel.addElement(repositoryGroup.getName());
            }
         }
      }

      // Clearing the model removes the selection, so normally the first group is selected here,
      // and that fires the listener that loads its details.
      final int selIndex = this._groupJList.getSelectedIndex();
      if (selIndex == -1 && _groupJList.getModel().getSize() > 0) {
         _groupJList.setSelectedIndex(0);
      }
	}

	/**
	 * Move data from view to model.
	 */
	@Override
	public void moveDataToStore() {
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public void onNext() {
		moveDataToStore();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public void onBack() {
		moveDataToStore();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean validateData() {
		// Nothing typed on this tab needs checking, because every change goes through the action
		// dialogs.
		return true;
	}

	/**
	 * Build a button panel
	 * 
	 * @param buttons buttons to stack
	 * 
	 * @return button panel
	 */
	private static JPanel getButtonPanel(final Component[] buttons) {
		// Putting the grid at NORTH of a BorderLayout keeps the buttons at their preferred height
		// at the top instead of stretching them down the column.
		final JPanel buttonPanel = new JPanel(new java.awt.BorderLayout());
      final int numButtons = buttons.length;
      
      // One column with a row for each entry in the array and 5-pixel gaps; null entries are
      // counted in the row count but not added.
      final JPanel gridPanel = new JPanel(new GridLayout(numButtons, 1, 5, 5));
      Component component = null;

		for (int i = 0; i < numButtons; i++) {
			component = buttons[i];
			if (component != null) {
				gridPanel.add(component);
			}
		}
		buttonPanel.add(gridPanel, java.awt.BorderLayout.NORTH);
		return buttonPanel;
	}
	
   /**
    * Delete Repository Group action.
    */
   private class DeleteRepositoryGroupAction extends AbstractAction {
      private static final long serialVersionUID = 3689069547478988085L;

      private DeleteRepositoryGroupAction(final String name, final int mnemonic, final String shortDescription) {
         super(name, mnemonic, shortDescription);
      }

      @Override
      public final void actionPerformed(final ActionEvent actionEvent) {
         try {
            // Remove selected reposgroups.
            final Object[] repositoryGroupObjs = _groupJList.getSelectedValues();
            final int numReposGroups = repositoryGroupObjs.length;
            // Copies the names into a String array because removeRepositoryGroups takes group
            // names.
            final String[] repositoryGroups = new String[numReposGroups];

            System.arraycopy(repositoryGroupObjs, 0, repositoryGroups, 0, numReposGroups);
            // Does nothing when no group is selected.
            if (numReposGroups > 0) {
               String msg = null;
               String title = null;

               // For several groups a fixed plural message is shown; for one, its name is
               // formatted into the message.
               if (numReposGroups > 1) {
                  msg = RB.getStringResource(
                        "ServiceInitializationDataView.confirmMessageDeleteRepositoryGroups.txt");
                  title = RB
                        .getStringResource("ServiceInitializationDataView.confirmTitleDeleteRepositoryGroups.txt");
               } else {
                  msg = com.ralnoro.text.Message.format(RB.getResources(), 
                  "ServiceInitializationDataView.confirmMessageDeleteRepositoryGroup.fmt.txt", repositoryGroups[0]);
                  title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteRepositoryGroup.txt");
               }

               // Only OK deletes; the view is then rebuilt from the factories, which also selects
               // the first remaining group, and the tab is marked changed.
               if (MessageUtil.displayMessage(msg, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                  _repositoryFactories.removeRepositoryGroups(repositoryGroups);
                  moveDataToView();
                  setDataChanged(true);
               }

            }
         } catch (final ClassCastException e) {
            MessageUtil.displayMessage(com.ralnoro.text.Message.format(RB.getResources(), 
            "ReposGroupPropertyTab.deleteGroup.ex.fmt.txt", e.getLocalizedMessage()), 
            JOptionPane.ERROR_MESSAGE);
         }
      }
   }
   
	/**
	 * New Repository Group action.
	 */
	private class NewRepositoryGroupAction extends AbstractAction {
		private static final long serialVersionUID = 3256444702952798521L;

		private NewRepositoryGroupAction(final String name, final int mnemonic, final String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

        @Override
        public final void actionPerformed(final ActionEvent actionEvent) {
           try {
             
              // An empty listener collection with room for five is passed to the panel.
              final Collection<PropertyChangeListener> repositoryDefPropertyChangeListeners = new ArrayList<PropertyChangeListener>(5);

              final ReposGroupPanel repositoryGroupPanel = new ReposGroupPanel(
                    ViewType.TYPE_NEW, _repositoryFactories, repositoryDefPropertyChangeListeners);

              final String title = RB.getStringResource("ServiceInitializationDataView.titleCreateRepositoryGroup.txt");
              final boolean isModal = true;
              final Container container = getTopLevelAncestor();
              // The dialog's parent is this tab's top-level window only when that window is a
              // Dialog; otherwise it is null.
              final Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;
              final WAStandardDialog dlg = new WAStandardDialog(parentDialog, title, 
                    isModal, repositoryGroupPanel);
              dlg.setResizable(true);
              dlg.addComponentListener(new ComponentResizer(dlg));
              // Because the dialog is modal, show blocks until it closes, so getReturnValue below
              // reads the user's choice.
              dlg.show();

              // Any result other than CANCEL counts as accepted.
              if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
                 RepositoryGroup rg = repositoryGroupPanel.getRepositoryGroup();
                 // The new name is appended and selected with scrolling; that selection fires the
                 // listener, which loads the details by name from the init object's map.
                 if (rg != null) {
                    ((DefaultListModel) _groupJList.getModel()).addElement(rg.getName());
                    _groupJList.setSelectedValue(rg.getName(), true);
                 }
                 
                 // The tab is marked changed even when the panel returned no group.
                 setDataChanged(true);
              }
           } catch (final IllegalArgumentException e) {
              String cause = e.getLocalizedMessage();
              // A missing exception message becomes an empty string before it is formatted into
              // the error text.
              if (cause == null) {
                 cause = "";
              }
              final String msg = com.ralnoro.text.Message.format(RB.getResources(),
                    "ReposGroupPropertyTab.newRepository.ex.fmt.txt", cause);

              MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
           }
        }
	}
	
	/**
    * Edit Repository Group action.
    */
   private class EditRepositoryGroupAction extends AbstractAction {
      private static final long serialVersionUID = 3760560897306932791L;

      private EditRepositoryGroupAction(final String name, final int mnemonic, final String shortDescription) {
         super(name, mnemonic, shortDescription);
      }

      @Override
      public final void actionPerformed(final ActionEvent actionEvent) {
         try {
            // Refetch selected reposgroup and invoke dialog
            final Object[] selected = _groupJList.getSelectedValues();
            // Edit works on exactly one selected group; with zero or several selected, the warning
            // below is shown instead.
            if (selected.length == 1) {
               final String repositoryGroupName = (String) selected[0];
               // The dialog edits this object in place, so after it closes the object's name and
               // members are the updated values.
               final RepositoryGroup repositoryGroup = _repositoryFactories
                     .getRepositoryGroup(repositoryGroupName);

               final Collection<PropertyChangeListener> repositoryDefPropertyChangeListeners = new ArrayList<PropertyChangeListener>(5);
               final ReposGroupPanel repositoryGroupPanel = new ReposGroupPanel(ViewType.TYPE_EDIT,
                     _repositoryFactories, repositoryGroup, repositoryDefPropertyChangeListeners);
               final Container container = getTopLevelAncestor();
               final Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;

               final WAStandardDialog dlg = new WAStandardDialog(parentDialog, RB
                     .getStringResource("ServiceInitializationDataView.titleEditRepositoryGroup.txt"), true,
                     repositoryGroupPanel);

               dlg.setResizable(true);
               dlg.addComponentListener(new ComponentResizer(dlg));
               dlg.show();
               if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
                  final String reposGroupNameNew = repositoryGroup.getName();
                  // The list still shows the name from before the edit; for example, renaming "A"
                  // to "B" renames it in the factories and replaces "A" with "B" in the list.
                  final String reposGroupNameOld = (String) _groupJList.getSelectedValue();

                  if (!reposGroupNameOld.equals(reposGroupNameNew)) {
                     _repositoryFactories.renameRepositoryGroup(reposGroupNameOld, reposGroupNameNew);

                     final int selIndex = _groupJList.getSelectedIndex();
                     final DefaultListModel dlm = (DefaultListModel) _groupJList.getModel();
                     // Removing and re-adding at the same index keeps the row's position, and
                     // setSelectedIndex restores the selection that the removal cleared.
                     dlm.remove(selIndex); 
                     dlm.add(selIndex, reposGroupNameNew);
                     _groupJList.setSelectedIndex(selIndex);
                  }
                  
                  // The details are rebuilt here from the edited object because, when the name did
                  // not change, no selection event fires to refresh them.
                  final DefaultListModel model = (DefaultListModel) _memberJList.getModel();
                  model.clear();
                  for (final String groupName : repositoryGroup.getGroupNames()) {
                     model.addElement(groupName);
                  }
                  
                  _descriptionText.setText(repositoryGroup.getDescription());

                  setDataChanged(true);
               }

            } else {
               MessageUtil.displayMessage(RB.getStringResource(
                     "ReposGroupPropertyTab.editRepositorySelectOne.txt"), JOptionPane.WARNING_MESSAGE);
            }
         } catch (final IllegalArgumentException e) {
            String cause = e.getLocalizedMessage();
            if (cause == null) {
               cause = "";
            }
            MessageUtil.displayMessage(com.ralnoro.text.Message.format(RB.getResources(),
            "ReposGroupPropertyTab.editRepository.ex.fmt.txt", cause), JOptionPane.ERROR_MESSAGE);
         }
      }
   }
}
