/*
 * Shows the server definitions in a ServerPanel, beside a column of New, Edit and Delete buttons,
 * and keeps those buttons enabled or disabled to match the list selection and the tab's
 * editability. Each button runs an inner action. New and Edit open a modal WAStandardDialog that
 * holds a second ServerPanel and then refresh the list. Delete asks for confirmation, then removes
 * the selected definitions from the init object of RepositoryFactories and from the panel. Data
 * exchange is passed on to the main ServerPanel. The constructor runs initialize before
 * layoutWidgets because the layout wraps the actions that initialize creates.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ServerPropertyTab extends WAPropertyTab {

	private static final long serialVersionUID = 3257288045534457913L;

	/**
	 * Created in initialize in view mode. It holds the list, the selection and all data moved by
	 * this tab.
	 */
	ServerPanel _serverPanel;

	/**
	 * The actions are created in initialize. They stay null if a resource lookup throws there,
	 * which is why each use checks for null.
	 */
	AbstractAction _deleteAction;

	AbstractAction _editAction;

	AbstractAction _newAction;

	transient RepositoryFactories _repositoryFactories;

	/**
	 * A null factory is rejected at once, because the server panel and every action depend on it.
	 */
	ServerPropertyTab(RepositoryFactories repositoryFactories) {
		if (repositoryFactories == null) {
			throw new IllegalArgumentException();
		}
		_repositoryFactories = repositoryFactories;
		initialize();
		layoutWidgets();
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.servers.help"));
	}

	/**
	 * Delete needs at least one selected item, Edit exactly one, and New none. For example,
	 * editable with two items selected gives Delete on, Edit off and New on.
	 */
	@Override
	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);
		_serverPanel.setEditable(isEditable);
		int numSelections = _serverPanel.getSelectedServerDefIndices().length;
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

	@Override
	protected void initialize() {
		try {
			setName(RB.getStringResource("ServiceInitializationDataView.serverDefsBorderTitle.txt"));

			// Create the server panel.
			_serverPanel = new ServerPanel(ViewType.TYPE_VIEW, _repositoryFactories);

			// Acts only once the selection has settled. Besides the selection count, it requires a
			// protocol to be selected in the factories' shared combo model, and it does not
			// consult editability.
			_serverPanel.addServerDefListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent listSelectionEvent) {
					if (!listSelectionEvent.getValueIsAdjusting()) {
						Object source = listSelectionEvent.getSource();
						if (source instanceof JList) {
							JList jList = (JList) source;
							int[] selIndices = jList.getSelectedIndices();
							int numSelections = selIndices.length;

							RepositoryProtocol repository = (RepositoryProtocol) _repositoryFactories
									.getRepositoryComboBoxModel().getSelectedItem();
							if (_deleteAction != null) {
								_deleteAction.setEnabled(numSelections > 0 && repository != null);
							}
							if (_editAction != null) {
								_editAction.setEnabled(numSelections == 1 && repository != null);
							}
							if (_newAction != null) {
								_newAction.setEnabled(repository != null);
							}
						}
					}
				}
			});

			// "Delete"
			String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.delete.txt");
			// A label without a mnemonic marker gets mnemonic 0. The marker is removed from the
			// name the button shows.
			int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			int mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			}
			_deleteAction = new DeleteServerDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic,
					RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryDelete.txt"));
			// Delete, and Edit below, start disabled until the selection listener or setEditable
			// finds a selection. New keeps its default state.
			_deleteAction.setEnabled(false);

			// "Edit..."
			labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			}
			_editAction = new EditServerDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic,
					RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryEdit.txt"));
			_editAction.setEnabled(false);

			// "New"
			labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.new.txt");
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			}
			_newAction = new NewServerDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic,
					RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryNew.txt"));
		} catch (IllegalArgumentException illegalArgumentException) {
			// The problem is shown to the user instead of leaving the constructor. Any actions not
			// yet created stay null.
			MessageUtil.displayMessage(illegalArgumentException.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void layoutWidgets() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// The server panel takes the cells up to the last one in the row. Its weights of 1 give it
		// all the spare space in both directions.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 0);

		if (_serverPanel != null) {
			add(_serverPanel, gbc);
		}

		// The buttons run from top to bottom as New, Edit, Delete, and each shares its action's
		// enabled state, label and tooltip.
		JPanel repositoriesBtnPnl = getButtonPanel(new Component[] { 
				new JButton(_newAction),
	            new JButton(_editAction),
	            new JButton(_deleteAction)
				});

		// Add the "New", "Edit" and "Delete" buttons.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The button column uses no fill and weight 0, so it keeps its preferred width and ends
		// the row.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 5, 5, 5);
		if (repositoriesBtnPnl != null) {
			add(repositoriesBtnPnl, gbc);
		}
	}

	/**
	 * Always returns true. The flag only picks the direction of the copy.
	 */
	public boolean doDataExchange(boolean isSaveToModel) throws MdException, RemoteException {
		if (isSaveToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		return true;
	}

	/**
	 * The flag is set only after the panel has loaded, and it makes repeated moveDataToView calls
	 * skip reloading.
	 */
	public void populateStore() {
		if (!isStorePopulated()) {
			_serverPanel.populateStore();
			setStorePopulated(true);
		}
	}

	/**
	 * Loads first, so the first refresh has data to show.
	 */
	public void moveDataToView() {
		populateStore();

		_serverPanel.moveDataToView();
	}

	public void moveDataToStore() throws MdException, RemoteException {
		_serverPanel.moveDataToStore();
	}

	/**
	 * These callbacks declare no checked exceptions, so write failures are reported to the user
	 * here and not rethrown. onBack below does the same.
	 */
	public void onNext() {
		try {
			moveDataToStore();
		} catch (MdException ex) {
			MessageUtil.displayMetadataExceptionMessage(ex, "Writing");
		} catch (RemoteException ex) {
			MessageUtil.displayRemoteExceptionMessage(ex);
		}
	}

	public void onBack() {
		try {
			moveDataToStore();
		} catch (MdException ex) {
			MessageUtil.displayMetadataExceptionMessage(ex, "Writing");
		} catch (RemoteException ex) {
			MessageUtil.displayRemoteExceptionMessage(ex);
		}
	}

	@Override
	public boolean validateData() {
		// This tab sets no conditions of its own, so it always passes.
		return true;
	}

	/*
	 * Creates the buttons panel with a grid layout.
	 * 
	 * @return the buttons panel.
	 */
	private static JPanel getButtonPanel(Component[] buttons) {
		// GridLayout gives every button an equal cell in a single column, with 5-pixel gaps.
		// Placing the grid at NORTH keeps the buttons at their preferred height at the top instead
		// of stretching to fill the panel.
		JPanel jPanel = new JPanel(new BorderLayout());
		int numButtons = buttons.length;
		JPanel gridPanel = new JPanel(new GridLayout(numButtons, 1, 5, 5));
		Component component = null;
		for (int i = 0; i < numButtons; i++) {
			component = buttons[i];
			// Null entries are skipped, but the grid still reserves one row for each array slot.
			if (component != null) {
				gridPanel.add(component);
			}
		}
		jPanel.add(gridPanel, BorderLayout.NORTH);
		return jPanel;
	}

	/***********************************************************************
	 * ACTION CLASSES ***********************************************************************
	 */

	/**
	 * Deletes a server definition.
	 */
	private class DeleteServerDefAction extends AbstractAction {

		private static final long serialVersionUID = 3257007648560919344L;

		private DeleteServerDefAction(String name, int mnemonic, String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

		/**
		 * The confirmation text depends on the count: a plural message for several items, or a
		 * message naming the single item. After OK, each definition is removed from the init
		 * object. A null return counts as a failure, and that definition is reported and kept in
		 * the list. For example, if one of three removals fails, two are removed, one error is
		 * shown, and the data is marked changed.
		 */
		public final void actionPerformed(ActionEvent actionEvent) {
			ServerDef[] serverDefs = _serverPanel.getSelectedServerDefs();
			int numReposDefs = serverDefs.length;
			if (numReposDefs > 0) {
				String msg = null;
				String title = null;
				if (numReposDefs > 1) {
					msg = RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteServerDefs.txt");
					title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteServerDefs.txt");
				} else {
					// With exactly one item selected, the name is taken from the panel's current
					// definition.
					String name = _serverPanel.getServerDefName();
					msg = Message.format(RB.getResources(),
							"ServiceInitializationDataView.confirmMessageDeleteServerDef.fmt.txt", name);
					title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteServerDef.txt");
				}
				int retVal = MessageUtil.displayMessage(msg, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
				if (retVal == JOptionPane.OK_OPTION) {
					InformationServiceInitObject config = _repositoryFactories.getInitObject();
					int numRemoved = 0;
					ServerDef serverDef = null;
					String serverDefName = null;
					for (int i = 0; i < numReposDefs; i++) {
						serverDef = serverDefs[i];
						serverDefName = serverDef.getName();
						if (config.removeServerDefinition(serverDef) == null) {
							MessageUtil.displayMessage(
									Message.format(RB.getResources(), "ServerPropertyTab.delete.ex.fmt.txt",
											serverDefName), JOptionPane.ERROR_MESSAGE);
						} else {
							_serverPanel.removeServerDef(serverDef);
							numRemoved++;
						}
					}
					if (numRemoved > 0) {
						setDataChanged(true);
					}
				}
			}
		}
	}

	/**
	 * Handles the creation of a new server def.
	 */
	private class NewServerDefAction extends AbstractAction {

		private static final long serialVersionUID = 3545240228098226484L;

		private NewServerDefAction(String name, int mnemonic, String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

		public final void actionPerformed(ActionEvent actionEvent) {
			try {
				ServerPanel repositoryDefPanel = new ServerPanel(ViewType.TYPE_NEW, _repositoryFactories);
				Container container = getTopLevelAncestor();
				// The dialog is parented only when the tab sits inside a Dialog. Otherwise the
				// parent is null.
				Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;
				WAStandardDialog dlg = new WAStandardDialog(parentDialog, RB
						.getStringResource("ServiceInitializationDataView.titleCreateRepositoryServerDef.txt"), true,
						repositoryDefPanel);
				dlg.setResizable(true);
				dlg.addComponentListener(new ComponentResizer(dlg));
				// The dialog is modal, so show() blocks until it closes. Any return value other
				// than CANCEL counts as accepted.
				dlg.show();
				if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {

					// Refresh the view, then select the new server definition.
					moveDataToView();

					_serverPanel.setServerDef(repositoryDefPanel.getServerDef());

					setDataChanged(true);
				}
			} catch (IllegalArgumentException ex) {
				String cause = ex.getLocalizedMessage();
				// A null message is replaced with an empty string, so the formatted error still
				// gets its argument.
				if (cause == null) {
					cause = "";
				}
				MessageUtil.displayMessage(Message.format(RB.getResources(),
						"RepositoryPropertyTab.newRepository.ex.fmt.txt", cause), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Edits a server definition.
	 */
	private class EditServerDefAction extends AbstractAction {

		private static final long serialVersionUID = 3257852069179176502L;

		private EditServerDefAction(String name, int mnemonic, String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

		/**
		 * Opens the selected server definition in a dialog for editing.
		 * 
		 * @param actionEvent
		 */
		public final void actionPerformed(ActionEvent actionEvent) {
			try {
				ServerDef[] serverDefs = _serverPanel.getSelectedServerDefs();
				// Only a single selection can be edited. Anything else brings up a warning instead
				// of a dialog.
				if (serverDefs.length == 1) {
					ServerDef serverDef = serverDefs[0];
					// The existing definition is passed to the panel in edit mode, so the dialog
					// works on that same object.
					ServerPanel repositoryDefPanel = new ServerPanel(ViewType.TYPE_EDIT,
							_repositoryFactories, serverDef);
					Container container = getTopLevelAncestor();
					Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;
					WAStandardDialog dlg = new WAStandardDialog(parentDialog, RB
							.getStringResource("ServiceInitializationDataView.titleEditServerDefinition.txt"), true,
							repositoryDefPanel);
					dlg.setResizable(true);
					dlg.addComponentListener(new ComponentResizer(dlg));
					dlg.show();
					// Whatever the dialog did, any close other than cancel refreshes the list and
					// marks the data changed, with no further checks.
					if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {

						// Refresh the view with the edited data.
						moveDataToView();

						setDataChanged(true);
					}
				} else {
					MessageUtil
							.displayMessage(
									RB
											.getStringResource("RepositoryPropertyTab.editRepositorySelectOne.txt"),
									JOptionPane.WARNING_MESSAGE);
				}
			} catch (IllegalArgumentException ex) {
				String cause = ex.getLocalizedMessage();
				if (cause == null) {
					cause = "";
				}
				MessageUtil.displayMessage(Message.format(RB.getResources(),
						"RepositoryPropertyTab.editRepository.ex.fmt.txt", cause), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
