package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.user.ProfileDomain;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JOptionPane;

/*
 * Simple API for removing a profile from the user service.
 */
final class RemoveProfileAction extends AbstractAction {

	private static final long serialVersionUID = 3907215940079727667L;

	// Static Data Members

	private static String ACTION_NAME = null;

	private static int MNEMONIC = '\u0000';

	static {
		// Set the title and mnemonic for this action.
		String labelWithMnemonic = RB
				.getStringResource("RemoveProfileAction.label.txt");
		ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		if (mnemonicIndex > -1) {
			MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
		}
	}

	// Data Members

	// The GUI profiles panel object.
	private ProfilesPropertyTab _profilesPropertyTab;

	// Constructors

	/**
	 * Create a new instance of this action. This action is responsible for
	 * removing the selected profiles from the user service.
	 * 
	 * @param profilesPropertyTab
	 */
	RemoveProfileAction(ProfilesPropertyTab profilesPropertyTab)
			throws InitializationException {
		super(ACTION_NAME, MNEMONIC, RB
				.getStringResource("RemoveProfileAction.labelDescription.txt"));
		setProfilesPropertyTab(profilesPropertyTab);
	}

	// ProfilesPropertyTab mutator
	private void setProfilesPropertyTab(ProfilesPropertyTab profilesPropertyTab)
			throws InitializationException {
		if (profilesPropertyTab == null) {
			throw new InitializationException(
					RB
							.getStringResource("ProfileView.invalidProfilesPropertyTab.ex.txt"));
		}
		_profilesPropertyTab = profilesPropertyTab;
	}

	// AbstractAction

	// This method is invoked to initiate the removal of profiles from the user
	// service.
	public void actionPerformed(ActionEvent actionEvent) {
		Exception exception = null;
		try {
			if (_profilesPropertyTab != null) {
				UserServiceInitObject userServiceComponentConfig = _profilesPropertyTab
						.getUserServiceInitObject();
				String msg = null;
				Map<String,ProfileDomain> profileMap = _profilesPropertyTab.getSelectedProfiles();
				int numItems = profileMap.size();

				// construct a message that will be displayed to the user.
				if (numItems == 1) {
					String objApplication = profileMap.keySet().iterator().next();
					msg = (null == objApplication) ? Message.format(
							RB.getResources(),
							"RemoveProfileAction.deleteProfilesMsg.fmt.txt",
							Integer.valueOf(numItems)) : Message.format(
							RB.getResources(),
							"RemoveProfileAction.deleteProfileMsg.fmt.txt",
							objApplication);
				} else if (numItems > 1) {
					msg = Message.format(RB.getResources(),
							"RemoveProfileAction.deleteProfilesMsg.fmt.txt",
							Integer.valueOf(numItems));
				}

				if (MessageUtil
						.displayMessage(
								msg,
								RB
										.getStringResource("RemoveProfileAction.dialogTitle.txt"),
								JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					userServiceComponentConfig.removeApplicationProfiles(profileMap.keySet());
					_profilesPropertyTab.setDataChanged(true);
					_profilesPropertyTab.moveDataToView();
				}
			}
		} catch (ServiceException e) {
			exception = e;
		} catch (IllegalArgumentException e) {
			exception = e;
		} finally {
			if (exception != null) {
				MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
