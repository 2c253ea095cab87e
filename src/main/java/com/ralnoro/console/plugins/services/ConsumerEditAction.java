/*
 * Edits the consumer selected in a ConsumersPropertyTab through a modal dialog, then copies the
 * edited name back to that consumer. The tab is fixed at construction and supplies both the
 * selection and the dialog parent. setServiceConfig must be called before the action runs, because
 * actionPerformed reads the consumer usage from it. Listeners registered under
 * PROPERTYNAME_CONSUMER_EDITED are told which consumer changed. Argument or clone failures are
 * shown in an error message box rather than thrown.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.util.Set;

import javax.swing.JOptionPane;

final class ConsumerEditAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /** the action name */
    private static String ACTION_NAME = null;

    /** the action mnemonic */
    private static int MNEMONIC = 0;

    /** Name of offered PropertyChangeEvent: Consumer edited. */
    public static final String PROPERTYNAME_CONSUMER_EDITED = ConsumerEditAction.class.getName();

    private final ConsumersPropertyTab _consumersPropertyTab;
    private final PropertyChangeSupport _propertyChangeSupport;
    private AbstractServiceComponentConfig _serviceConfig;

    static {
        final String labelString = RB.getStringResource("Consumer.edit.action.label"); //$NON-NLS-1$
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelString);

        final int index = Util.getDisplayedMnemonicIndex(labelString);
        if (index > -1) {
            MNEMONIC = Util.getDisplayedMnemonic(labelString);
        }
    }

    /* Creates the action */
    ConsumerEditAction(final ConsumersPropertyTab panel) throws IllegalArgumentException {
        super(ACTION_NAME, MNEMONIC, RB.getStringResource("Consumer.edit.action.tip")); //$NON-NLS-1$

        // The null check comes after super because a constructor must call super first; without a
        // panel there is no source for the selection or the dialog parent.
        if (panel == null) {
            throw new IllegalArgumentException();
        }

        _consumersPropertyTab = panel;
        _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /** {@inheritDoc} */
    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        // Events from actionPerformed are fired on _propertyChangeSupport, so they reach only
        // listeners added through this method.
        _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /** Overridden from AbstractAction. {@inheritDoc} */
    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        // getPropertyChangeListeners returns named registrations wrapped in
        // PropertyChangeListenerProxy, so the loop finds each property name this listener was
        // added under and removes it. Removing inside the loop is allowed because it walks a
        // returned array.
        super.removePropertyChangeListener(listener);
        _propertyChangeSupport.removePropertyChangeListener(listener);
        for (final PropertyChangeListener registered : _propertyChangeSupport.getPropertyChangeListeners()) {
            if (registered instanceof PropertyChangeListenerProxy && ((PropertyChangeListenerProxy) registered).getListener() == listener) {
                _propertyChangeSupport.removePropertyChangeListener(((PropertyChangeListenerProxy) registered).getPropertyName(), listener);
            }
        }
    }

    public void setServiceConfig(final AbstractServiceComponentConfig serviceConfig) {
        if (serviceConfig == null) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt")); //$NON-NLS-1$
        }
        _serviceConfig = serviceConfig;
    }
    
    /** {@inheritDoc} */
    @Override
    public void actionPerformed(final ActionEvent e) {
        Exception ex = null;
        try {
            // With zero consumers selected, or with two or more, nothing happens and no dialog
            // opens.
            final Set<Consumer> selectedConsumers = _consumersPropertyTab.getSelectedConsumers();
            // only do something when one (and only one) consumer is selected.
            if (selectedConsumers.size() == 1) {
                final Consumer selectedConsumer = selectedConsumers.iterator().next();

                final ConsumerUsage consumerUsage = _serviceConfig.getConsumerUsage();
                
                // the cloned ConsumerUsage has its own Consumer instances, so look up
                // the clone of the selected consumer by its ID
                final String consumerID = selectedConsumer.getID();

                // The dialog edits the copy found in the clone under the selected consumer's ID,
                // so the selected consumer stays untouched until the dialog is accepted.
                final ConsumerUsage consumerUsageClone = (ConsumerUsage) consumerUsage.clone();
                final Consumer clonedConsumer = consumerUsageClone.getConsumerUsingUID(consumerID);

                final Container parent = _consumersPropertyTab.getTopLevelAncestor();
                // When the tab's top-level ancestor is not a Dialog, for example a frame, the
                // dialog is created with a null parent.
                final Dialog parentDialog = parent instanceof Dialog ? (Dialog) parent : null;
                final WAStandardDialog dialog = new WAStandardDialog(parentDialog, RB.getStringResource("Consumer.edit.window.title"), true, new ConsumerPanel(consumerUsageClone, clonedConsumer, ViewType.TYPE_EDIT)); //$NON-NLS-1$      
                dialog.setResizable(true);
                dialog.addComponentListener(new ComponentResizer(dialog));
                dialog.show();

                // On any return value other than CANCEL, only the name is copied from the edited
                // copy to the selected consumer. The event's old value is null, so
                // PropertyChangeSupport always delivers it, with the selected consumer as the new
                // value.
                if (dialog.getReturnValue() != WAStandardDialog.CANCEL) {
                    // sync up the names
                    final String name = clonedConsumer.getName();
                    selectedConsumer.setName(name);
                    // Fire property change
                    _propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, PROPERTYNAME_CONSUMER_EDITED, null, selectedConsumer));
                }
            }
        }

        catch (final IllegalArgumentException iae) {
            ex = iae;
        }

        catch (final CloneNotSupportedException cse) {
            ex = cse;
        }

        finally {
            // A null or empty exception message falls back to the generic edit-failure text.
            if (ex != null) {
                String msg = ex.getLocalizedMessage();
                if (msg == null || msg.length() == 0) {
                    msg = RB.getStringResource("Consumer.edit.ex.txt"); //$NON-NLS-1$
                }
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
