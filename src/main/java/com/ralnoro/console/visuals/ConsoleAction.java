/*
 * Wraps a plugin-supplied Action and, when fired, first runs the interaction the wrapped action's
 * type asks for. That can be an input prompt, an OK/Cancel confirmation, a confirmation showing
 * the plugin's own message objects, or a custom view in a dialog. The interface checks run in a
 * fixed order, so an action implementing several gets only the first match. Every other Action
 * method forwards straight to the wrapped action. A PluginActionException caught here is shown to
 * the user as a message.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ConfirmWithInputActionInterface;
import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.PluginActionException;
import com.ralnoro.console.plugins.PromptActionInterface;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p/> ConsoleAction Console actions for plugin manager
 */

public class ConsoleAction implements Action {
    /**
     * Localized strings, used here only for the error dialog title.
     */
    protected static WAdminResource bundle = new WAdminResource(ConsoleAction.class);

    /**
     * Every Action method of this class forwards to this delegate, so it must not be null; the
     * constructor does not check.
     */
    protected Action newConsoleAction = null;

    public ConsoleAction(Action action) {
        newConsoleAction = action;
    }

    public void actionPerformed(ActionEvent event) {

        String title;
        // The dialog title prefers the short description and falls back to NAME. If both are null,
        // toString throws a NullPointerException.
        if (getValue(Action.SHORT_DESCRIPTION) != null) {
            title = getValue(Action.SHORT_DESCRIPTION).toString();
        }
        else {
            title = getValue(Action.NAME).toString();
        }

        Object parent = event.getSource();
        // Expects the event source to be a Component; any other source fails this cast with a
        // ClassCastException.
        Component comp = (Component) parent;
        try {
            if (newConsoleAction instanceof PromptActionInterface) {
                PromptActionInterface promptAction = (PromptActionInterface) newConsoleAction;
                String messageText = promptAction.getInputPrompt();
                int messageType = promptAction.getMessageType();
                // The dialog blocks until the user answers, and the prompt action then runs
                // whether or not the user cancelled.
                String userInput = JOptionPane.showInputDialog(comp,
                                                               messageText, title, messageType);
                // If the input is canceled, get null.
                promptAction.setValue(userInput);
                promptAction.actionPerformed(event);
            }
            else if (newConsoleAction instanceof ConfirmActionInterface) {
                ConfirmActionInterface confirmAction = (ConfirmActionInterface) newConsoleAction;
                String messageText = confirmAction.getConfirmPrompt();
                int messageType = confirmAction.getMessageType();
                // A message type of 0 is treated as unset and replaced with QUESTION_MESSAGE.
                // Since JOptionPane.ERROR_MESSAGE is also 0, an error-styled prompt comes out as a
                // question.
                if (messageType == 0) {
                    messageType = JOptionPane.QUESTION_MESSAGE; //default to question
                }

                int confirmation = MessageUtil
                        .displayMessage(messageText, title, messageType,
                                        JOptionPane.OK_CANCEL_OPTION);
                // Cancel or closing the dialog skips the plugin action entirely.
                if (confirmation == JOptionPane.OK_OPTION) {
                    confirmAction.actionPerformed(event);
                }
            }
            else if (newConsoleAction instanceof ConfirmWithInputActionInterface) {
                // Run the confirmation on the event dispatch thread
                cConfirmWithInputRunnable run = new cConfirmWithInputRunnable(
                        (ConfirmWithInputActionInterface) newConsoleAction,
                        event, comp, title);
                // When already on the event dispatch thread the runnable runs directly, because
                // invokeAndWait throws an Error when called from that thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    run.run();
                }
                else {
                    try {
                        // Blocks the calling thread until the dialog and any plugin action have
                        // finished. An exception raised inside the runnable arrives wrapped and is
                        // only printed.
                        SwingUtilities.invokeAndWait(run);
                    }
                    catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (newConsoleAction instanceof CustomActionInterface) {
                CustomActionInterface customAction = (CustomActionInterface) newConsoleAction;

                Component customObj = customAction.getView();
                // Without a view nothing happens: neither the dialog nor the plugin action runs.
                // With a view, the plugin action runs after ShowComponentInDialog returns.
                if (customObj != null) {
                    WindowUtil.ShowComponentInDialog(customObj, title);
                    customAction.actionPerformed(event);
                }
            }
            else {
                // Actions with none of the special interfaces run at once, with no dialog.
                newConsoleAction.actionPerformed(event);
            }
        }
        catch (PluginActionException exc) {
            // The plugin had an error; show it.
            MessageUtil.displayMessage(exc.getMessage(), bundle
                    .getString("Common.Title.txt"),
                                       JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Registering on the delegate lets buttons and menus bound to this wrapper follow the
     * delegate's enabled state and values.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        newConsoleAction.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        newConsoleAction.removePropertyChangeListener(listener);
    }

    public boolean isEnabled() {
        return newConsoleAction.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        newConsoleAction.setEnabled(enabled);
    }

    public void putValue(String key, Object value) {
        newConsoleAction.putValue(key, value);
    }

    public Object getValue(String key) {
        return newConsoleAction.getValue(key);
    }

    /**
     * Runnable to add invoke event thread to perform modal execution.
     *
     */
    protected static class cConfirmWithInputRunnable implements Runnable {
        /**
         * Holds everything one confirmation needs, so the dialog can run later on the event
         * dispatch thread.
         */
        protected ConfirmWithInputActionInterface m_confirmWithInputAction;

        protected ActionEvent m_event;

        protected Component m_parent;

        protected String m_sTitle;

        public cConfirmWithInputRunnable(
                ConfirmWithInputActionInterface action,
                ActionEvent event, Component parent, String sTitle) {
            m_confirmWithInputAction = action;
            m_event = event;
            m_parent = parent;
            m_sTitle = sTitle;
        }

        /**
         * Shows the plugin's message objects in an OK/Cancel dialog parented to the workspace
         * window, not the event's component.
         */
        public void run() {
            Object[] oaMessage = m_confirmWithInputAction
                    .getConfirmWithInputPrompt();
            int messageType = m_confirmWithInputAction.getMessageType();

            if (messageType == 0) {
                messageType = JOptionPane.QUESTION_MESSAGE; // default to question
            }
            int confirmation = JOptionPane.showConfirmDialog(
                    Workspace.getWorkspace(), oaMessage,
                    m_sTitle, JOptionPane.OK_CANCEL_OPTION, messageType);

            // Only OK runs the plugin action, passing the original event.
            if (confirmation == JOptionPane.OK_OPTION) {
                m_confirmWithInputAction.actionPerformed(m_event);
            }
        }
    }
}
