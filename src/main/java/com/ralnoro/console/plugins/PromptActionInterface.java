package com.ralnoro.console.plugins;

import javax.swing.Action;

/**
 * An action that asks the user for a value before it runs.
 */
public interface PromptActionInterface extends Action
{
    public String getInputPrompt();

    public int getMessageType();

    public void setValue( String value );
}
