/*
 * Menu action that shows a warning confirmation and, only if the user picks OK, asks the console's
 * connection manager to clear its credentials cache, then reports completion. Its strings come
 * from the resource bundle keyed to ConsoleConnectAction, so its text keys live with that
 * action's.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action clears the credentials cache after prompting for confirmation.
 *
 */

public class ClearCredentialsCacheAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;

    /**
     * Holds the parent frame.
     */
    protected MainConsole m_console;

    /**
     * Holds the resource bundle for localized strings
     */
    protected static WAdminResource bundle = new WAdminResource(
            ConsoleConnectAction.class);

    /**
     * Constructs a new action.
     *
     * @param console The parent frame.
     */
    public ClearCredentialsCacheAction(MainConsole console) {

        // Passes null as the short description and a 16-pixel blank icon.
        MnemonicModel.setActionTextAndMnemonic(this, bundle
            .getString("ClearCredentialsCacheAction.Action.Name.txt"), null,
                                               Resources.getImageIcon(bundle.getString("Common.BlankIcon.image"), 16)
        );

        m_console = console;
    }

    /**
     * Performs the clear credentials cache action. This method prompts for confirmation before clearing the credentials
     * cache.
     */
    public void actionPerformed(ActionEvent ev) {

        // Cancel or closing the dialog gives a value other than OK_OPTION, so nothing is cleared.
        int eAnswer = MessageUtil
            .displayMessage(
                            bundle
                            .getString("ClearCredentialsCacheAction.Message.Confirm.txt"),
                            bundle
                            .getString("ClearCredentialsCacheAction.Message.Confirm.title"),
                            JOptionPane.WARNING_MESSAGE,
                            JOptionPane.OK_CANCEL_OPTION);

        if (eAnswer == JOptionPane.OK_OPTION) {
            try {
                m_console.getConnectionManager()
                    .clearCredentialsCache();
                // The done message appears only if clearCredentialsCache returns without a
                // RemoteException.
                MessageUtil
                    .displayMessage(
                                    bundle
                                    .getString("ClearCredentialsCacheAction.Message.Done.txt"),
                                    bundle
                                    .getString("ClearCredentialsCacheAction.Message.Done.title"));
            }
            catch (RemoteException ex) {
                // Remote failures go to the workspace handler instead of leaving the event
                // handler, and no completion message is shown.
                Workspace.handleRemoteException(ex);
            }
        }
    }
}
