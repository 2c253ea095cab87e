/*
 * Lets the user define a new consumer for a service configuration in a modal dialog, and adds it
 * to that configuration's consumer usage unless the dialog is cancelled. Both setServiceConfig and
 * setComponent must be called before the action runs, because showDialog reads the consumer usage
 * from the config and the dialog parent from the component. Listeners registered under
 * PROPERTYNAME_CONSUMER_ADDED receive an event carrying the new consumer. Argument or clone
 * failures are shown in an error message box instead of being thrown.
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

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class ConsumerAddAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Event name for an added consumer, taken from this class's fully qualified name.
     */
    public static final String PROPERTYNAME_CONSUMER_ADDED = ConsumerAddAction.class.getName();

    /** the action name */
    private static String      ACTION_NAME = null;

    /** the action mnemonic */
    private static int         MNEMONIC    = 0;

    private JComponent _component;
    private AbstractServiceComponentConfig _serviceConfig;
    private final PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    static {
        String labelString = RB.getStringResource("Consumer.add.action.label"); //$NON-NLS-1$
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelString);

        // The mnemonic is read only when the label marks one; when the index is -1, MNEMONIC keeps
        // its default of 0.
        int index = Util.getDisplayedMnemonicIndex(labelString);
        if (index > -1) {
            MNEMONIC = Util.getDisplayedMnemonic(labelString);
        }
    }

    /** Creates the action */
    public ConsumerAddAction() {
        super(ACTION_NAME, MNEMONIC, RB.getStringResource("Consumer.add.action.tip")); //$NON-NLS-1$
    }

    public void setComponent(final JComponent component) {
        _component = component;
    }

    public void addPropertyChangeListener(final String name, final PropertyChangeListener pcl) {
        _propertyChangeSupport.addPropertyChangeListener(name, pcl);
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener pcl) {
        // PropertyChangeSupport keeps named registrations apart from unnamed ones, so the listener
        // is removed from the superclass, from the unnamed list and from the
        // PROPERTYNAME_CONSUMER_ADDED list.
        super.removePropertyChangeListener(pcl);
        _propertyChangeSupport.removePropertyChangeListener(pcl);
        _propertyChangeSupport.removePropertyChangeListener(PROPERTYNAME_CONSUMER_ADDED, pcl);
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
        showDialog();
    }

    public void showDialog() {
        Exception ex = null;
        try {
            // get the ConsumerUsage of the service config and edit a clone of it
            final ConsumerUsage consumerUsage = _serviceConfig.getConsumerUsage();
            // The panel works on a clone of the consumer usage; only the new consumer is carried
            // back to the original usage, never the clone itself.
            final ConsumerUsage consumerUsageClone = (ConsumerUsage) consumerUsage.clone();
            // create a new Consumer
            final Consumer consumer = new Consumer(""); //$NON-NLS-1$
            // create the panel to view
            final Dialog parent = (Dialog) _component.getTopLevelAncestor();
            // The dialog parent is the component's top-level ancestor cast to Dialog, so the
            // component must sit inside a dialog.
            final WAStandardDialog dialog = new WAStandardDialog(parent, RB.getStringResource("Consumer.add.window.title"), true, new ConsumerPanel(consumerUsageClone, consumer, ViewType.TYPE_NEW)); //$NON-NLS-1$
            dialog.setResizable(true);
            dialog.addComponentListener(new ComponentResizer(dialog));
            dialog.show();
            // Any return value other than CANCEL counts as acceptance. The consumer is added with
            // hostExists false, and the event has a null old value, so PropertyChangeSupport
            // always delivers it.
            if (dialog.getReturnValue() != WAStandardDialog.CANCEL) {
                boolean hostExists = false;
                consumerUsage.addConsumer(consumer, hostExists); 
                // Notifies listeners that a consumer has been added.
                _propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, PROPERTYNAME_CONSUMER_ADDED, null, consumer));
            }

        }

        catch (final IllegalArgumentException iae) {
            ex = iae;
        }

        catch (final CloneNotSupportedException cse) {
            ex = cse;
        }
        finally {
            // Only the two caught exception types reach this point; a null or empty message is
            // replaced by the generic add-failure text.
            if (ex != null) {
                String msg = ex.getLocalizedMessage();
                if (msg == null || msg.length() == 0) {
                    msg = RB.getStringResource("Consumer.add.ex.txt"); //$NON-NLS-1$
                }
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
