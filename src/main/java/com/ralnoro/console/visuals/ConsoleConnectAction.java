package com.ralnoro.console.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action attempts to connect to the server.
 *
 */

public class ConsoleConnectAction extends AbstractAction {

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
    public ConsoleConnectAction(MainConsole console) {

        MnemonicModel.setActionTextAndMnemonic(this, bundle
            .getString("ConsoleConnectAction.ConnectName.txt"), null,
                                               Resources.getImageIcon(bundle.getString("ConsoleConnectAction.Icon.image"), 16)
        );

        m_console = console;
    }

    /**
     * Attempts to connect to the server.
     */
    public void actionPerformed(ActionEvent e) {

        // When already connected, the user must answer 0 before the disconnect. Any other answer
        // keeps the connection and also skips the reconnect.
        if (m_console.isConnected()) {
            int confirm = MessageUtil
                .displayMessage(
                                bundle
                                .getString("ConsoleDisconnectAction.Prompt.txt"),
                                bundle
                                .getString("ConsoleDisconnectAction.Prompt.title.txt"),
                                JOptionPane.INFORMATION_MESSAGE,
                                JOptionPane.YES_NO_OPTION);
            if (confirm != JOptionPane.YES_OPTION) {
                return;
            }
            // Disconnect
            m_console.disconnect();
        }

        // Listeners are notified only when the connection succeeds and the server is in neither
        // paused state.
        if (m_console.connectToServer(true) && !m_console.m_serverPaused && !m_console.m_serverPausedAdmin) {
            // Notify listeners that the console is connected
            m_console.fireConsoleChange(3);
        }
    }
}
