package com.ralnoro.console.plugins;

import java.awt.Component;

import javax.swing.Action;

/**
 * An action that shows its own component in a dialog before it runs.
 */
public interface CustomActionInterface extends Action
{
    public Component getView();
}
