package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/*
 * Simple API for removing a user from the user service.
 */
final class RemoveUserAction extends AbstractAction {

	private static final long serialVersionUID = 3257566226187628594L;

	// Static Data Members

	private static String ACTION_NAME = null;

	private static int MNEMONIC = '\u0000';

	static {
		// Set the title and mnemonic for this action.
		String labelWithMnemonic = RB
				.getStringResource("RemoveUserAction.label.txt");
		ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		if (mnemonicIndex > -1) {
			MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
		}
	}

	// Data Members

	// The GUI user panel object.
	private UsersPropertyTab _usersPropertyTab;

	// Constructors

	/**
	 * Create a new instance of this action. This action is responsible for
	 * decoupling (removing) the user from the user service.
	 * 
	 * @param usersPropertyTab
	 */
	RemoveUserAction(UsersPropertyTab usersPropertyTab)
			throws InitializationException {
		super(ACTION_NAME, MNEMONIC, RB
				.getStringResource("RemoveUserAction.labelDescription.txt"));
		setUsersPropertyTab(usersPropertyTab);
	}

	// UsersPropertyTab mutator
	private void setUsersPropertyTab(UsersPropertyTab usersPropertyTab)
			throws InitializationException {
		if (usersPropertyTab == null) {
			throw new InitializationException(
					RB
							.getStringResource("UserView.invalidUsersPropertyTab.ex.txt"));
		}
		_usersPropertyTab = usersPropertyTab;
	}

	// AbstractAction

	// This method is invoked to initiate the removal of a user from the user
	// service.
	public void actionPerformed(ActionEvent actionEvent) {
		try {
			if (_usersPropertyTab != null) {
				String msg = null;
				SimpleUserIdentity[] users = _usersPropertyTab
						.getSelectedUsers();

				// construct a message that will be displayed to the user.
				if (users.length == 1) {
					SimpleUserIdentity user = users[0];
					Object userId = user.getPrincipal();
					msg = (userId instanceof String) ? Message.format(RB
							.getResources(),
							"RemoveUserAction.deleteUserMsg.fmt.txt", userId)
							: Message.format(RB.getResources(),
									"RemoveUserAction.deleteUsersMsg.fmt.txt",
									Integer.valueOf(users.length));
				} else if (users.length > 1) {
					msg = Message.format(RB.getResources(),
							"RemoveUserAction.deleteUsersMsg.fmt.txt",
							Integer.valueOf(users.length));
				}

				if (MessageUtil
						.displayMessage(
								msg,
								RB
										.getStringResource("RemoveUserAction.dialogTitle.txt"),
								JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// remove the user from the service.
					UserServiceInitObject userServiceInitObject = _usersPropertyTab.getUserServiceInitObject();
					userServiceInitObject.removeUsers(users);
					_usersPropertyTab.setDataChanged(true);
					_usersPropertyTab.moveDataToView();
				}
			}
		} catch (IllegalArgumentException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
