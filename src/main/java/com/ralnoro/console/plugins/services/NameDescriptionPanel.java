/*
 * Edits the name and description of a Root through two text fields and can show its identifier in
 * a read-only field. The constructor stores the root and validator, builds fields whose documents
 * are capped at the root's maximum lengths, and lays them out. moveDataToView calls populateStore
 * to record trimmed baseline values and attach a document listener, then fills the fields. From
 * then on each edit compares the trimmed text with the baseline and sets the data-changed flag.
 * moveDataToStore writes back only values that differ from the baseline and fires a property
 * change for each, while validateData requires a non-blank name before consulting the optional
 * validator.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.TextPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class NameDescriptionPanel extends WAPanel {
    private static final long serialVersionUID = 3256724000431356215L;

    private static final int TEXTAREA_ROWS = 4;
    private static final int TEXTAREA_COLS = 25;
    private static final int TEXT_COLS = 40;
    /**
     * Property names carried by the events moveDataToStore fires; listeners must register under
     * these names, since firePropertyChangeEvent looks up listeners by the event's own property.
     */
    public static final String PROPERTYNAME_ROOT_NAME = "Root.Name";
    public static final String PROPERTYNAME_ROOT_DESC = "Root.Desc";
    /**
     * setRoot rejects null, so every method may dereference this without a check.
     */
    private transient Root _root;
    private final JLabel _nameLbl = new JLabel();
    private WATextField _nameText;
    private JLabel _idLbl;
    private final WATextField _idText = new WATextField();
    private final JLabel _descLbl = new JLabel();
    private final WATextArea _descTextArea = new WATextArea(TEXTAREA_ROWS, TEXTAREA_COLS);
    private transient ChangeListener _changeListener;
    /**
     * Trimmed name and description from populateStore, used as the change-detection baseline and
     * as old values in events; while still null, moveDataToStore writes both, since no string
     * equals null.
     */
    private String _origName;
    private String _origDesc;
    /**
     * Optional extra name check for validateData; when null, only the non-blank rule applies.
     */
    private final transient ValidateInterface _validator;

    /**
     * setRoot must come before initialize, which reads the root's maximum lengths to size the
     * documents; a RemoteException there escapes the constructor as IllegalStateException.
     */
    public NameDescriptionPanel(final Root root, final boolean isShowingID, final boolean isBordered, final ValidateInterface validator) {
        super();
        setRoot(root);
        _validator = validator;
        initialize();
        layoutUserInterface(isShowingID, isBordered);
    }

    public void setTooltipForName(final String tooltip) {
        _nameText.setToolTipText(tooltip);
    }

    public void setTooltipForDesc(final String tooltip) {
        _descTextArea.setToolTipText(tooltip);
    }

    /**
     * Returns true on every path that does not throw; true copies fields into the root, false
     * reloads the fields from it.
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException {
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    @Override
    public final void moveDataToStore() throws MdException {
        try {
            // Text is trimmed before comparing, so "  abc " against a baseline of "abc" counts as
            // unchanged and nothing is written or fired.
            final String name = (_nameText.getText() == null) ? "" : _nameText.getText().trim();
            if (!name.equals(_origName)) {
                _root.setName(name);
                firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTYNAME_ROOT_NAME, _origName, name));
            }
            final String desc = (_descTextArea.getText() == null) ? "" : _descTextArea.getText().trim();
            if (!desc.equals(_origDesc)) {
                _root.setDesc(desc);
                firePropertyChangeEvent(new PropertyChangeEvent(this, PROPERTYNAME_ROOT_DESC, _origDesc, desc));
            }
        } catch (final RemoteException e) {
            // The name may already have been written when the description setter fails, since the
            // two updates are separate remote calls.
            throw new MdException(e);
        }
    }

    private void firePropertyChangeEvent(final PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent != null) {
            // Only listeners registered for this property name are notified; a ClassCastException
            // from one is logged and the loop goes on to the rest.
            final PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners(propertyChangeEvent.getPropertyName());
            final int numListeners = propertyChangeListeners.length;
            if (numListeners > 0) {
                for (int i = 0; i < numListeners; i++) {
                    try {
                        propertyChangeListeners[i].propertyChange(propertyChangeEvent);
                    } catch (ClassCastException e) {
                        Logger.getLogger(NameDescriptionPanel.class).error(RB.getStringResource("PropertyChangeEvent.propertyChange.ex.txt"), e);
                    }
                }
            }
        }
    }

    public final void moveDataToView() throws MdException {
        try {
            // Runs first so the baseline and document listener exist before the fields are filled;
            // the setText calls below then fire document events that recompute the changed flag
            // against that baseline.
            populateStore();

            final String name = _root.getName();
            final String desc = _root.getDesc();
            _nameText.setText((name == null) ? "" : name.trim());
            _idText.setText(_root.getFQID());
            _descTextArea.setText((desc == null) ? "" : desc.trim());
        } catch (final RemoteException e) {
            throw new MdException(e);
        }
    }

    public final void populateStore() throws MdException {
        // Guarded so the baseline is captured once; later calls keep the first snapshot even if
        // the root has since changed.
        if (!isStorePopulated()) {
            try {
                final String name = _root.getName();
                final String desc = _root.getDesc();
                
                final String mName = (null == name) ? "" : name.trim();
                final String mDesc = (null == desc) ? "" : desc.trim();

                _origName = mName;
                _origDesc = mDesc;

                // The listener is attached only after the baseline is set, so change checks never
                // run against an unset original.
                addChangeListener();
                setStorePopulated(true);
            } catch (RemoteException e) {
                throw new MdException(e);
            }
        }
    }

    public final void setRoot(final Root root) {
        if (root == null) {
            throw new IllegalArgumentException(RB.getStringResource("NameDescriptionPanel.nonNullRootRequired.ex.txt"));
        }
        _root = root;
    }

    /**
     * Runs on every document edit, so typing a character and deleting it again sets the flag to
     * true and then back to false.
     */
    final void checkForChanges() {
        String name = _nameText.getText();
        if (name != null) {
            name = name.trim();
        }
        final boolean hasChangedName = (!Strings.equal(name, _origName, false, false));

        String desc = _descTextArea.getText();
        if (desc != null) {
            desc = desc.trim();
        }
        final boolean hasChangedDesc = (!Strings.equal(desc, _origDesc, false, false));

        final boolean hasDataChanged = (hasChangedName || hasChangedDesc);
        setDataChanged(hasDataChanged);
    }

    @Override
    public boolean validateData() {
        boolean isValid = true;
        try {
            String name = _nameText.getText();
            // A null, empty or whitespace-only name fails at once; the field is cleared, focus
            // requested, and the validator is not consulted.
            if (name == null || name.trim().length() == 0) {
                isValid = false;
                MessageUtil.displayMessage(RB.getStringResource("NameDescriptionPanel.inputValidationWarningNameMustBeSpecified.txt"), JOptionPane.WARNING_MESSAGE);
                _nameText.setText("");
                new ComponentFocusRequester(_nameText);
            } else {
                if (_validator != null) {
                    // The trimmed name is written into the root before validation, so the root
                    // holds it even when the validator rejects it.
                    _root.setName(_nameText.getText().trim());
                    try {
                        isValid = _validator.validate(_root);
                    } catch (final MdException e) {
                        // A validator that throws counts as a rejection; the error is logged and
                        // the warning below is still shown.
                        isValid = false;
                        Logger.getLogger(NameDescriptionPanel.class).error(RB.getStringResource("Error.validate.ex.txt"), e);
                    }
                    if (!isValid) {
                        String msg = _validator.getMessage();
                        // Falls back to a generic warning when the validator supplies no message.
                        if (msg == null) {
                            msg = RB.getStringResource("NameDescriptionPanel.inputValidationWarningInvalidNameSpecified.txt");
                        }
                        MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
                        new ComponentFocusRequester(_nameText);
                    }
                }
            }
        } catch (final RemoteException e) {
            // A RemoteException from setName goes to the workspace handler and the data is
            // reported invalid.
            isValid = false;
            Workspace.handleRemoteException(e);
        }
        return isValid;
    }

    @Override
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);
        // Only name and description follow the editable state; the ID field keeps the behaviour
        // set in initialize.
        final int behavior = (isEditable) ? WATextField.EDITABLE : WATextField.READ_ONLY;

        _nameText.setBehavior(behavior);
        _descTextArea.setBehavior(behavior);
    }

    @Override
    protected final void initialize() throws IllegalStateException {
        try {
            _nameText = new WATextField(new TextPlainDocument(_root.getNameMaxLength()), "", TEXT_COLS);
            _nameLbl.setLabelFor(_nameText);
            setNameLabel(RB.getStringResource("NameDescriptionPanel.Name.txt"));
            _idText.setBehavior(2);
            final String labelWithMnemonic = RB.getStringResource("NameDescriptionPanel.Id.txt");
            _idLbl = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
            final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            // The mnemonic and label-for link are set only when the label text carries a mnemonic
            // position.
            if (mnemonicIndex > -1) {
                _idLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
                _idLbl.setDisplayedMnemonicIndex(mnemonicIndex);
                _idLbl.setLabelFor(_idText);
            }
            _descTextArea.setBehavior(0);
            _descTextArea.setDocument(new TextPlainDocument(_root.getDescMaxLength()));
            _descTextArea.setLineWrap(true);
            _descTextArea.setWrapStyleWord(true);
            setDescLabel(RB.getStringResource("NameDescriptionPanel.Description.txt"));
            _descLbl.setLabelFor(_descTextArea);
        } catch (RemoteException e) {
            // Wrapped unchecked so initialize can run from the constructor without declaring
            // RemoteException.
            throw new IllegalStateException(e);
        }
    }

    private void addChangeListener() {
        // Guarded so each document gets the listener once, even if populateStore's body runs
        // again.
        if (_changeListener == null) {
            _changeListener = new ChangeListener();

            _nameText.getDocument().addDocumentListener(_changeListener);
            _descTextArea.getDocument().addDocumentListener(_changeListener);
        }
    }

    /**
     * Builds one grid row per field: a label with RELATIVE width, then a field taking the
     * REMAINDER of the row; only the description scroll pane gets vertical weight, so extra height
     * goes to it.
     */
    protected void layoutUserInterface(final boolean isShowingID, final boolean useBorder) {
        setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        if (useBorder) {
            final String borderTitle = RB.getStringResource("NameDescriptionPanel.groupbox.title");
            setBorder(BorderFactory.createTitledBorder(borderTitle));
        }
        // name
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(_nameLbl, gbc);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(_nameText, gbc);
        // optional ID row
        if (isShowingID) {
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 0);
            add(_idLbl, gbc);
            gbc.weightx = 1.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_idText, gbc);
        }
        // description label
        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(_descLbl, gbc);

        // description text
        gbc.weightx = 1.0;
        // The only non-zero weighty; the description label inherits 0.0 from the preceding row
        // because it does not reset it.
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        final JScrollPane scrollPane = new JScrollPane(_descTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Fixing the viewport's preferred size to the 4-row by 25-column area keeps the scroll
        // pane from growing with the wrapped content, while the text area itself can still grow.
        final Dimension viewportSize = _descTextArea.getPreferredScrollableViewportSize();
        scrollPane.getViewport().setPreferredSize(viewportSize);
        add(scrollPane, gbc);
    }

    public void setDescLabel(final String labelWithMnemonic) {
        setTextForLabel(_descLbl, labelWithMnemonic);
    }

    public void setNameLabel(final String labelWithMnemonic) {
        setTextForLabel(_nameLbl, labelWithMnemonic);
    }

    /**
     * Null labels are ignored; the shown text has the mnemonic marker removed, and the mnemonic is
     * applied only when an index above -1 is found.
     */
    private static void setTextForLabel(final JLabel jLabel, final String labelWithMnemonic) {
        if (jLabel != null) {
            jLabel.setText(Util.getLabelWithoutMnemonic(labelWithMnemonic));
            final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            }
        }
    }

    /**
     * Each insert, remove or attribute change on either document reruns the full comparison rather
     * than tracking the edit itself.
     */
    private class ChangeListener implements DocumentListener {
        @Override
        public final void insertUpdate(DocumentEvent event) {
            checkForChanges();
        }

        @Override
        public final void removeUpdate(DocumentEvent event) {
            checkForChanges();
        }

        @Override
        public final void changedUpdate(DocumentEvent event) {
            checkForChanges();
        }
    }
}
