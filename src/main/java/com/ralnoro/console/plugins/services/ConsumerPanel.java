/*
 * Lets a user view and edit the name of one consumer inside a consumer usage. The constructor
 * requires a usage and a consumer and fixes the view mode, which is either new or edit.
 * doDataExchange sends data either way: moveDataToView fills the text field from the consumer, and
 * moveDataToStore writes the trimmed name back. In new mode, moveDataToStore also registers the
 * consumer with the usage. validateData rejects a blank name or one already held by a different
 * consumer, shows a warning and moves focus to the field.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ConsumerPanel extends WAPanel {
    private static final long serialVersionUID = 1;
    /**
     * Stays in edit mode until setViewMode runs; only TYPE_NEW and TYPE_EDIT are ever stored here.
     */
    private int _viewMode = ViewType.TYPE_EDIT;
    private ConsumerUsage _consumerUsage;
    private Consumer _consumer;
    /**
     * Created lazily in moveDataToView so that only one listener is ever registered on the field's
     * document.
     */
    private transient DocumentListener _documentChangeListener;
    private final WATextField _nameTf = new WATextField();

    /**
     * Runs through this() before the argument checks, so the widgets and help keys are already set
     * up even when the public constructor then throws.
     */
    private ConsumerPanel() {
        initialize();
        layoutWidgets();
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.consumer.help"));
    }

    /**
     * Rejects a null usage, a null consumer or an unknown mode with IllegalArgumentException; the
     * fields are assigned before setViewMode so a valid panel always has both.
     */
    ConsumerPanel(ConsumerUsage consumerUsage, Consumer consumer, int mode) throws IllegalArgumentException {
        this();
        if (consumerUsage == null) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyConsumerUsage.ex.txt"));
        }
        if (consumer == null) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyConsumer.ex.txt"));
        }
        this._consumer = consumer;
        this._consumerUsage = consumerUsage;
        setViewMode(mode);
    }

    @Override
    protected void initialize() {
        this._nameTf.setColumns(40);
        this._nameTf.setToolTipText(RB.getStringResource("ConsumerPanel.name.tip"));
    }

    protected void layoutWidgets() {
        GridBagConstraints gc = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel nameLabel = new JLabel();
        Util.configureMnemonicForLabel(nameLabel, RB.getStringResource("ConsumerPanel.name.control.label"));
        nameLabel.setLabelFor(this._nameTf);
        // A gridwidth of -1 is GridBagConstraints.RELATIVE, so the label is next-to-last in its
        // row and keeps its natural size.
        gc.gridwidth = -1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0d;
        gc.weighty = 0.0d;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(5, 5, 5, 0);
        panel.add(nameLabel, gc);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field ends the row, and weightx
        // 1 lets it take all spare width.
        gc.gridwidth = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0d;
        gc.weighty = 0.0d;
        gc.insets = new Insets(5, 5, 5, 5);
        panel.add(this._nameTf, gc);
        new ComponentResizer(panel);
        setLayout(new BorderLayout(5, 5));
        // Placing the form at North keeps it at its preferred height instead of stretching it down
        // the panel.
        add(panel, "North");
    }

    /**
     * Only sets the populated flag; no data is loaded here.
     */
    public void populateStore() {
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    /**
     * Always returns true; failures surface as MdException from moveDataToStore instead.
     */
    public boolean doDataExchange(boolean bView2Model) throws MdException {
        if (bView2Model) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    public void moveDataToView() {
        this._nameTf.setText(this._consumer.getName());
        // The listener is attached after setText, so the initial fill does not mark the panel as
        // changed, while every later edit does.
        if (this._documentChangeListener == null) {
            this._documentChangeListener = new DocumentChangeListener();
            this._nameTf.getDocument().addDocumentListener(this._documentChangeListener);
        }
    }

    @Override
    public void moveDataToStore() throws MdException {
        // An IllegalArgumentException from setName or addConsumer is held and rethrown after the
        // try as an MdException; any other throwable propagates unchanged.
        IllegalArgumentException theException = null;
        try {
            this._consumer.setName(this._nameTf.getText().trim());
            // Only a new consumer is added to the usage; in edit mode the rename alone updates the
            // existing consumer.
            if (ViewType.TYPE_NEW == this._viewMode) {
                this._consumerUsage.addConsumer(this._consumer, false);
            }
        } catch (IllegalArgumentException ex) {
            theException = ex;
        } catch (Throwable th) {
            if (theException != null) {
                throw new MdException(theException);
            }
            throw th;
        }
        if (theException != null) {
            throw new MdException(theException);
        }
    }

    @Override
    public boolean validateData() {
        boolean ok = true;
        IllegalArgumentException theException = null;
        Component focusComponent = null;
        try {
            // Trimming makes a whitespace-only name count as empty.
            String name = this._nameTf.getText().trim();
            if (name.length() == 0) {
                MessageUtil.displayMessage(RB.getStringResource("ConsumerPanel.specifyName.ex.txt"), JOptionPane.WARNING_MESSAGE);
                focusComponent = this._nameTf;
            } else {
                Consumer consumer = this._consumerUsage.getConsumerUsingName(name);
                // A name match on the consumer being edited is allowed. For example, keeping
                // "Orders" on the consumer whose ID is 7 finds ID 7 and passes, while any other ID
                // holding that name is a duplicate.
                if (!(consumer == null || consumer.getID().equals(this._consumer.getID()))) {
                    MessageUtil.displayMessage(Message.format(RB.getResources(), "ConsumerPanel.specifyUniqueName.ex.fmt.txt", name), JOptionPane.WARNING_MESSAGE);
                    focusComponent = this._nameTf;
                }
            }
        } catch (IllegalArgumentException ex) {
            theException = ex;
        } catch (Throwable th) {
            if (theException != null) {
                ok = false;
                MessageUtil.displayMessage(theException.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            if (focusComponent != null) {
                ok = false;
                new ComponentFocusRequester(focusComponent);
            }
            throw th;
        }
        // Validation fails if the lookup threw or a warning was shown; in the second case focus is
        // also sent back to the name field.
        if (theException != null) {
            ok = false;
            MessageUtil.displayMessage(theException.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        if (focusComponent != null) {
            ok = false;
            new ComponentFocusRequester(focusComponent);
        }
        return ok;
    }

    private void setViewMode(int mode) throws IllegalArgumentException {
        String errMsg = null;
        switch (mode) {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
                this._viewMode = mode;
                break;
            default:
                // The message carries the rejected mode and both accepted values.
                errMsg = Message.format(RB.getResources(), "ConsumerPanel.invalidViewType.ex.fmt.txt", Integer.valueOf(mode), ViewType.TYPE_EDIT, ViewType.TYPE_NEW);
                break;
        }
        if (errMsg != null) {
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * All three callbacks set the panel's changed flag, so typing, deleting and attribute changes
     * are all tracked.
     */
    private class DocumentChangeListener implements DocumentListener {
        private DocumentChangeListener() {
        }

        @Override
        public final void changedUpdate(DocumentEvent evt) {
            ConsumerPanel.this.setDataChanged(true);
        }

        @Override
        public final void removeUpdate(DocumentEvent evt) {
            ConsumerPanel.this.setDataChanged(true);
        }

        @Override
        public final void insertUpdate(DocumentEvent evt) {
            ConsumerPanel.this.setDataChanged(true);
        }
    }
}
