/*
 * Builds a removal action tied to one consumers tab, software component and service component,
 * with its label and mnemonic parsed once from a resource string when the class loads.
 * setServiceConfig has to be called before the action fires, because actionPerformed hands
 * getServiceConfig to the uninstall dialog. When it fires, the tab's current selection is copied
 * into the dialog. After confirmation, listeners registered under PROPERTYNAME_CONSUMER_REMOVED
 * receive the uninstalled configuration names. MdException and IllegalArgumentException end as a
 * logged and displayed error, not a thrown one.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.deployment.UninstallServiceConfigDialog;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Opens the uninstall dialog for the consumers selected in the tab. It notifies listeners with the
 * names of the configurations that were uninstalled.
 */
final class ConsumerRemoveAction extends AbstractAction {
    private static final long serialVersionUID = 1;
    private static String ACTION_NAME = null;
    private static int MNEMONIC = 0;
    /**
     * The property key is the fully qualified class name, so listeners must register with exactly
     * this string to receive removal events.
     */
    public static final String PROPERTYNAME_CONSUMER_REMOVED = ConsumerRemoveAction.class.getName();
    private final ConsumersPropertyTab _consumersPropertyTab;
    /**
     * A private support object kept apart from the superclass's own listener list; only
     * registrations made through addPropertyChangeListener(String, listener) land here.
     */
    private final PropertyChangeSupport _propertyChangeSupport;
    private final ServiceComponent _serviceComponent;
    private final com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
    private AbstractServiceComponentConfig _serviceConfig;

    static {
        ACTION_NAME = null;
        MNEMONIC = 0;
        String actionName = RB.getStringResource("Consumer.remove.action.label");
        // The visible label is the resource string with its mnemonic marker removed.
        ACTION_NAME = Util.getLabelWithoutMnemonic(actionName);
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(actionName);
        // A mnemonic is taken only when the index is 0 or higher; otherwise MNEMONIC keeps the
        // value 0.
        if (mnemonicIndex > -1) {
            MNEMONIC = Util.getDisplayedMnemonic(actionName);
        }
    }

    /**
     * All three arguments are required; any null throws IllegalArgumentException.
     */
    ConsumerRemoveAction(ConsumersPropertyTab panel, com.ralnoro.metadata.remote.SoftwareComponent softwareComponent, ServiceComponent serviceComponent) throws IllegalArgumentException {
        super(ACTION_NAME, MNEMONIC, RB.getStringResource("Consumer.remove.action.tip"));
        if (panel == null) {
            throw new IllegalArgumentException();
        } else if (serviceComponent == null) {
            throw new IllegalArgumentException();
        } else if (softwareComponent == null) {
            throw new IllegalArgumentException();
        } else {
            this._serviceComponent = serviceComponent;
            this._softwareComponent = softwareComponent;
            this._consumersPropertyTab = panel;
            // Events fired through this support carry the action itself as their source.
            this._propertyChangeSupport = new PropertyChangeSupport(this);
        }
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this._propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // The listener is passed to both the superclass list and the private support, so one call
        // covers both places a listener may have been added.
        super.removePropertyChangeListener(listener);
        this._propertyChangeSupport.removePropertyChangeListener(listener);
    }

    void setServiceConfig(AbstractServiceComponentConfig serviceConfig) {
        // Null is rejected here, so the IllegalStateException in getServiceConfig can only occur
        // before the first successful call.
        if (serviceConfig == null) {
            throw new IllegalArgumentException();
        }
        this._serviceConfig = serviceConfig;
    }

    /**
     * setServiceConfig must run before the action fires. Otherwise this throws
     * IllegalStateException, which actionPerformed does not catch.
     */
    AbstractServiceComponentConfig getServiceConfig() {
        if (this._serviceConfig == null) {
            throw new IllegalStateException();
        }
        return this._serviceConfig;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Exception theException = null;
        try {
            // The selection arrives as a Set, so each consumer appears at most once in the list
            // built below.
            Set<Consumer> selectedConsumers = this._consumersPropertyTab.getSelectedConsumers();
            int selectedCount = selectedConsumers.size();
            // With nothing selected, only a warning is shown and no dialog opens.
            if (selectedCount < 1) {
                MessageUtil.displayMessage(RB.getStringResource("Consumer.remove.selectConsumer.ex.txt"), JOptionPane.WARNING_MESSAGE);
            } else if (selectedCount > 0) {
                // Sized to the selection count; both branches below end with the list holding
                // every selected consumer.
                List<Consumer> selectedConsumersToRemove = new ArrayList<>(selectedCount);
                if (selectedCount == 1) {
                    Consumer selectedConsumer = selectedConsumers.iterator().next();
                    selectedConsumersToRemove.add(selectedConsumer);
                } else {
                    selectedConsumersToRemove.addAll(selectedConsumers);
                }
                // The dialog opens with the selected consumers preselected.
                UninstallServiceConfigDialog dialog = new UninstallServiceConfigDialog(Workspace.getWorkspace(), this._softwareComponent, this._serviceComponent, getServiceConfig());
                if (!selectedConsumersToRemove.isEmpty()) {
                    // A fresh HashSet is passed, so the dialog gets its own set rather than the
                    // list used here.
                    dialog.setSelectedConsumers(new HashSet<>(selectedConsumersToRemove));
                }
                dialog.show();
                // A return value of 1 is treated as confirmation. The event fires only when at
                // least one configuration was uninstalled. The old value is the set of names and
                // the new value is null, so the two always differ and the event is delivered.
                if (WAStandardDialog.OK == dialog.getReturnValue()) {
                    // These are configuration names taken from the dialog, not consumer names, and
                    // they become the event's old value.
                    Set<String> uninstalledConfigNames = dialog.getUninstalledConfigurations();
                    if (!uninstalledConfigNames.isEmpty()) {
                        this._propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, PROPERTYNAME_CONSUMER_REMOVED, uninstalledConfigNames, (Object) null));
                    }
                }
            }
        } catch (MdException mdex) {
            theException = mdex;
        } catch (IllegalArgumentException iaex) {
            theException = iaex;
        }
        // The same resource message is both logged with the exception and shown to the user; the
        // exception's own text is written only to the log.
        if (theException != null) {
            String message = RB.getStringResource("Consumer.remove.ex.txt");
            Logger.getLogger(ConsumerRemoveAction.class).error(message, theException);
            MessageUtil.displayMessage(message, JOptionPane.ERROR_MESSAGE);
        }
    }
}
