package com.ralnoro.console.plugins;

import javax.swing.Action;

/**
 * An action that asks for confirmation with extra input components.
 */
public interface ConfirmWithInputActionInterface extends Action
{
    public Object[] getConfirmWithInputPrompt();

    public int getMessageType();
}
