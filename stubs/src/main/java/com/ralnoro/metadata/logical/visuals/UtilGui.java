// Stand-in for the vendor's GUI utilities: shows errors through MessageUtil.
package com.ralnoro.metadata.logical.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * Shows errors in a message dialog through MessageUtil, using toString when a general exception
 * has no localized message.
 */
public class UtilGui {

    private UtilGui() {
    }

    public static void displayExceptionError(Exception e) {
        MessageUtil.displayMessage(e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage(),
                                   JOptionPane.ERROR_MESSAGE);
    }

    public static void displayRemoteException(RemoteException e) {
        MessageUtil.displayRemoteExceptionMessage(e);
    }

    public static void displayMdException(MdException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    }

    /** Sets the action's name; an ampersand marks the mnemonic letter. */
    public static void setLabelAndMnemonicOnAction(javax.swing.Action action, String label) {
        int amp = label.indexOf('&');
        action.putValue(javax.swing.Action.NAME, amp < 0 ? label : label.substring(0, amp) + label.substring(amp + 1));
        if (amp >= 0 && amp + 1 < label.length()) {
            action.putValue(javax.swing.Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(label.charAt(amp + 1))));
        }
    }
}
