/*
 * Edits the person, group and credential base values of a UserServiceInitObject through three text
 * fields. Construction sets field columns and tooltips, lays the fields out in a titled grid panel
 * and sets help keys. The config-taking constructor then stores the config, which must be present
 * before moveDataToView or moveDataToStore runs, since both read it without a null check.
 * doDataExchange routes either to moveDataToView (config into fields) or to moveDataToStore
 * (trimmed field text into config). The first moveDataToView attaches one shared listener to all
 * three fields, so later edits mark the tab's data as changed.
 */
package com.ralnoro.console.plugins.services.user;

import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * User LDAP General Properties Panel
 */
final class LDAPPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 3690760604834935092L;
    /**
     * Stays null after the no-arg constructor until setServiceConfig supplies a non-null value.
     */
    private transient UserServiceInitObject _serviceConfig;
    /**
     * Created lazily in moveDataToView; the null test there keeps one listener per field even when
     * the view is refreshed repeatedly.
     */
    private transient DocumentListener _documentChangeListener;
    private final WATextField _personBaseTf = new WATextField();
    private final WATextField _groupBaseTf = new WATextField();
    private final WATextField _credentialBaseTf = new WATextField();

    /**
     * Only the person field is given this column count in initialize.
     */
    private final static int TEXTAREA_COLS = 25;

    /**
     * Leaves _serviceConfig null, so setServiceConfig must be called before any data exchange.
     */
    LDAPPropertyTab() {

        super();
        initialize();
        layoutWidgets();
        setHelpProduct(HelpKeys.get("p.user.help"));
        setHelpTopic(HelpKeys.get("t.ldap.help"));
    }

    /**
     * Initializes this object, acquires resources and brings
     * object to a fully operational state
     */
    LDAPPropertyTab(UserServiceInitObject serviceConfig)
            throws IllegalArgumentException {

        // The widgets are fully built by this() before the null check in setServiceConfig can
        // throw.
        this();
        setServiceConfig(serviceConfig);
    }

    /**
     * See parent.
     */
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);

        // One behavior value is applied to all three fields so they follow the tab's editable
        // state together.
        int behavior = isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY;
        _credentialBaseTf.setBehavior(behavior);
        _groupBaseTf.setBehavior(behavior);
        _personBaseTf.setBehavior(behavior);
    }

    /**
     * See parent.
     */
    protected void initialize() {
        _personBaseTf.setColumns(TEXTAREA_COLS);
        _personBaseTf.setToolTipText
                (RB.getStringResource("GeneralPropertyTab.tooltipBasePeople.txt"));

        _credentialBaseTf.setToolTipText
                (RB.getStringResource("GeneralPropertyTab.tooltipBaseCredential.txt"));
        _groupBaseTf.setToolTipText
                (RB.getStringResource("GeneralPropertyTab.tooltipBaseGroups.txt"));
    }

    /**
     * See parent.
     */
    protected void layoutWidgets() {

        GridBagConstraints gbc = new GridBagConstraints();
        // Outer panel holding the base-directories panel as a single full-width row.
        JPanel panel_ = new JPanel(new GridBagLayout());

        // Row 0
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel_.add(getBaseDirectoriesPanel(), gbc);
        new ComponentResizer(panel_);
        setLayout(new BorderLayout(5, 5));
        // NORTH gives the panel its preferred height at the top instead of stretching it
        // vertically with the tab.
        add(panel_, BorderLayout.NORTH);
    }

    /**
     * See parent.
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel) {

        // true means fields to config; false means config to fields.
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        // Reports success in both directions; no validation happens here.
        return true;
    }

    /**
     * See parent.
     */
    public void populateStore() {

        // Makes this a one-time step; apart from raising the flag nothing is loaded into the store
        // here.
        if (isStorePopulated()) {
            return;
        }
        // At end of method need to let system know that data in store has been set
        setStorePopulated(true);
    }

    /**
     * See parent.
     */
    public void moveDataToView() {

        // Runs first so the store is marked populated before the config is read into the fields.
        populateStore();

        String value = _serviceConfig.getCredentialBase();
        // setText runs only when the config value differs from the field, so a refresh with equal
        // values fires no document events. For example, a field already holding "ou=People" with
        // the config also "ou=People" is left untouched.
        if (!Strings.equal(_credentialBaseTf.getText(), value, false, false)) {
            _credentialBaseTf.setText(value);
        }

        value = _serviceConfig.getPersonBase();
        if (!Strings.equal(_personBaseTf.getText(), value, false, false)) {
            _personBaseTf.setText(value);
        }

        value = _serviceConfig.getGroupBase();
        if (!Strings.equal(_groupBaseTf.getText(), value, false, false)) {
            _groupBaseTf.setText(_serviceConfig.getGroupBase());
        }

        // Attached only after the first fill, so the initial setText calls do not flag the data as
        // changed. Later refreshes that do change text will fire the listener.
        if (_documentChangeListener == null) {
            _documentChangeListener = new DocumentChangeListener();
            _personBaseTf.getDocument().addDocumentListener(_documentChangeListener);
            _credentialBaseTf.getDocument().addDocumentListener(_documentChangeListener);
            _groupBaseTf.getDocument().addDocumentListener(_documentChangeListener);
        }
    }

    /**
     * Sync information in GUI to _serviceConfig object
     */
    public void moveDataToStore() {
       // Surrounding blanks are dropped, so "  ou=Groups " is stored as "ou=Groups"; an all-blank
       // field is stored as an empty string.
       _serviceConfig.setPersonBase(_personBaseTf.getText().trim());
       _serviceConfig.setGroupBase(_groupBaseTf.getText().trim());
       _serviceConfig.setCredentialBase(_credentialBaseTf.getText().trim());
    }

    /**
     * See parent.
     */
    public boolean validateData() {
        // No checks are made, so any text, including empty, is accepted.
        return true;
    }

    /**
     * @return Returns JPanel.
     */
    private JPanel getBaseDirectoriesPanel() {

        // Builds three label-and-field rows; the same constraints object is reused and reset for
        // each row.
        JPanel baseDirectoriesPanel_ = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        String labelWithMnemonic = RB.getStringResource("GeneralPropertyTab.labelPersonBase.txt");
        JLabel label = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        // The mnemonic, and the label's link to its field, are set only when the resource text
        // marks a mnemonic character.
        if (mnemonicIndex > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            label.setDisplayedMnemonicIndex(mnemonicIndex);
            label.setLabelFor(_personBaseTf);
        }

        // RELATIVE places the label next to last in its row, and REMAINDER on the field ends the
        // row, giving a two-column grid.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 0);
        baseDirectoriesPanel_.add(label, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column takes weight, so extra width widens the field rather than the
        // label.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        gbc.insets = new Insets(5, 5, 5, 5);
        baseDirectoriesPanel_.add(_personBaseTf, gbc);

        labelWithMnemonic = RB.getStringResource("GeneralPropertyTab.labelGroupBase.txt");
        label = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        if (mnemonicIndex > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            label.setDisplayedMnemonicIndex(mnemonicIndex);
            label.setLabelFor(_groupBaseTf);
        }

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        // Reset to 0.0 because the previous field row left weightx at 1.0; without this the label
        // would also take a share of the extra width.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 0);
        baseDirectoriesPanel_.add(label, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        gbc.insets = new Insets(5, 5, 5, 5);
        baseDirectoriesPanel_.add(_groupBaseTf, gbc);

        labelWithMnemonic = RB.getStringResource("GeneralPropertyTab.labelCredentialBase.txt");
        label = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        if (mnemonicIndex > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            label.setDisplayedMnemonicIndex(mnemonicIndex);
            label.setLabelFor(_credentialBaseTf);
        }

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 0);
        baseDirectoriesPanel_.add(label, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        gbc.insets = new Insets(5, 5, 5, 5);
        baseDirectoriesPanel_.add(_credentialBaseTf, gbc);

        // The titled border visually groups the three rows under one heading.
        baseDirectoriesPanel_.setBorder(BorderFactory.createTitledBorder
                (RB.getStringResource("GeneralPropertyTab.borderTitleBaseDirectories.txt")));

        return baseDirectoriesPanel_;
    }

    /**
     * Sets the service configuration edited by this tab; it must not be null.
     */
    public void setServiceConfig(UserServiceInitObject serviceConfig)
            throws IllegalArgumentException {

        // A null config is rejected here, so a null is never stored by this method.
        if (serviceConfig == null) {
            throw new IllegalArgumentException(
                    RB.getStringResource("GeneralPropertyTab.invalidDataModel.ex.txt"));
        }
        _serviceConfig = serviceConfig;
    }

    /**
     * Handles control event notification for any of the text fields located in this tab.
     */
    private class DocumentChangeListener implements DocumentListener {

        /**
         * Invoked to indicate a set of changes.
         */
        public final void changedUpdate(DocumentEvent documentEvent) {
            // All three callbacks set the same flag, so any kind of text change in any of the
            // fields marks the tab as modified.
            setDataChanged(true);
        }

        /**
         * Invoked when text is removed from a field.
         *
         * @param documentEvent       event meta-information.
         */
        public final void removeUpdate(DocumentEvent documentEvent) {
            setDataChanged(true);
        }

        /**
         * Invoked when text is inserted into a field.
         */
        public final void insertUpdate(DocumentEvent documentEvent) {
            setDataChanged(true);
        }
    }
}
