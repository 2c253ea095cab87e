package com.ralnoro.console.plugins;

import javax.swing.Action;

/**
 * An action that asks the user to confirm before it runs.
 */
public interface ConfirmActionInterface extends Action
{
    public String getConfirmPrompt();

    public int getMessageType();
}
