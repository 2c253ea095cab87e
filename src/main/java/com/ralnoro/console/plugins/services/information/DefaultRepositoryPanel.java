package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.text.Document;

/**
 * Repository panel that adds a proxy URL field and a secure checkbox to the base fields, and
 * tracks edits to those two fields.
 */
final class DefaultRepositoryPanel extends AbstractRepositoryDefPanel {

    private static final long serialVersionUID = 3257566209158689840L;

    final private WATextField _proxyTextField = new WATextField();

    final private JCheckBox _secureCheckBox = new JCheckBox();

    /**
     * Transient, so it is null after deserialization. The next addChangeListener call then builds
     * and registers a new listener.
     */
    transient private DataChangeListener _dataChangeListener;

    // Inner class: Data Change Listener
    private class DataChangeListener implements DocumentListener, ItemListener {

        private RepositoryDef _origRepositoryDef;

        @SuppressWarnings("unused")
		private DataChangeListener() {
            super();
            // Refuses construction without a definition, because the change check needs a
            // baseline.
            throw new IllegalArgumentException();

        }

        private DataChangeListener(RepositoryDef repositoryDef) {
            super();
            if (repositoryDef != null) {
                // This is a separate copy, so later writes by moveDataToStore to the live
                // definition do not move the baseline that edits are compared with. When the
                // definition is null, no baseline is kept.
                _origRepositoryDef = new RepositoryDef(repositoryDef.getHost(), repositoryDef.getPort(),
                        repositoryDef.getDomain(), repositoryDef.getBase(), repositoryDef.getProtocol(),
                        repositoryDef.getName());
                _origRepositoryDef.setProxy(repositoryDef.getProxy());
                _origRepositoryDef.setDescription(repositoryDef.getDescription());
                _origRepositoryDef.setAuto(repositoryDef.getAuto());
                _origRepositoryDef.setIsSecure(repositoryDef.getIsSecure());
            }
        }

        /**
         * Sent when the document's style changes.
         * 
         * @param e
         *            the document event
         * @see DocumentListener#changedUpdate
         */
        public final void changedUpdate(DocumentEvent e) {
            checkForChanges();
        }

        /**
         * Sent when a portion of the document has been removed.
         * 
         * @param e
         *            the document event
         * @see DocumentListener#removeUpdate
         */
        public final void removeUpdate(DocumentEvent e) {
            checkForChanges();
        }

        /**
         * Sent when a new portion of the document has been inserted.
         * 
         * @param e
         *            the document event
         * @see DocumentListener#insertUpdate
         */
        public final void insertUpdate(DocumentEvent e) {
            checkForChanges();
        }

        /**
         * Sent when the contents of a cell has changed.
         * 
         * @param e
         *            a list data event
         */
        public final void contentsChanged(ListDataEvent e) {
            checkForChanges();
        }

        /**
         * Sent after the indices in the index0, index1 interval have been inserted in the data model. The new interval
         * includes both index0 and index1.
         * 
         * @param e
         *            a list data event
         */
        public final void intervalAdded(ListDataEvent e) {
            checkForChanges();
        }

        /**
         * Sent after the indices in the index0, index1 interval have been removed from the data model. The interval
         * includes both index0 and index1.
         * 
         * @param e
         *            a list data event
         */
        public final void intervalRemoved(ListDataEvent e) {
            checkForChanges();
        }

        /**
         * Invoked when an item's state changes.
         * 
         * @param e
         *            the item event.
         * @see ItemListener#itemStateChanged
         */
        public final void itemStateChanged(ItemEvent e) {
            checkForChanges();
        }

        private final void checkForChanges() {
            // View type 1 compares against the baseline and marks the panel changed only when the
            // proxy or secure value differs from it. View type 0 marks every event as a change.
            // Any other view type leaves the flag alone.
            if (_viewType == ViewType.TYPE_EDIT) {
                boolean isChanged = true;
                // Compare the current widget values with the original definition
                if (_origRepositoryDef.getIsSecure() == _secureCheckBox.isSelected()
                        && Strings.equal(_origRepositoryDef.getProxy(), _proxyTextField.getText().trim(), false, false)) {
                    isChanged = false;
                }
                if (isChanged) {
                    setDataChanged(true);
                }
            } else if (_viewType == ViewType.TYPE_NEW) {
                setDataChanged(true);
            }
        }

    }

    DefaultRepositoryPanel(int type, RepositoryDef repositoryDef) {
        super(type, repositoryDef);

        // Order matters here. layoutWidgets adds nothing when the host or base field is still
        // null, so initialize must run first.
        initialize();
        layoutWidgets();

        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.repository.help"));

        // The definition is dereferenced directly, so this constructor needs a non-null
        // definition.
        _hostTextField.setText(repositoryDef.getHost());
        _portTextField.setText(repositoryDef.getPort());
        _domainTextField.setText(repositoryDef.getDomain());
        _baseTextField.setText(repositoryDef.getBase());

        _proxyTextField.setText(repositoryDef.getProxy());
        _secureCheckBox.setSelected(repositoryDef.getIsSecure());

        // The listener is attached only after the fields are filled, so the setText and
        // setSelected calls above do not raise change events or mark the panel as changed.
        addChangeListener();
    }

    /**
     * Marks the store as populated if it has not been populated yet.
     */
    public void populateStore() {
        // Only ever sets the flag to true. Nothing here clears it.
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }

    }

    /**
     * Always reports success. The direction flag only chooses between the two move methods.
     */
    public boolean doDataExchange(boolean exportData) {

        if (exportData) {
            moveDataToStore();
        } else {
            moveDataToView();
        }

        return true;
    }

    // Direction: view --> store
    /**
     * Initiate data exchange from panel to model (store)
     */
    public void moveDataToStore() {

        super.moveDataToStore();

        RepositoryDef repositoryDef = getRepositoryDef();

        if (repositoryDef != null) {
            // Stored trimmed, matching the comparison in checkForChanges.
            repositoryDef.setProxy(_proxyTextField.getText().trim());
            repositoryDef.setIsSecure(_secureCheckBox.isSelected());
        }

    }

    /**
     * Initiate data exchange from model (store) to panel.
     * 
     * Direction: store --> view
     */
    public void moveDataToView() {
        super.moveDataToView();

        RepositoryDef repositoryDef = getRepositoryDef();
        if (_dataChangeListener != null) {
            _proxyTextField.getDocument().removeDocumentListener(_dataChangeListener);
            _secureCheckBox.removeItemListener(_dataChangeListener);
            _dataChangeListener = null;
        }
        if (repositoryDef != null) {
            setProxy(repositoryDef.getProxy());
            _secureCheckBox.setSelected(repositoryDef.getIsSecure());
        }

        // Adjust the data changed listener
        addChangeListener();
    }

    /**
     * Update the UI for the supplied edit state.
     * 
     * @param isEdittable
     *            boolean
     */
    public void setEditable(boolean isEdittable) {
        super.setEditable(isEdittable);
        _proxyTextField.setBehavior(isEdittable ? 2 : 1);
    }

    private void addChangeListener() {
        // Listen for key changes to control state

        if (_dataChangeListener == null) {
            _dataChangeListener = new DataChangeListener(getRepositoryDef());

            if (_proxyTextField != null) {
                // Add Change Listener for the document
                Document doc = _proxyTextField.getDocument();
                doc.addDocumentListener(_dataChangeListener);
            }

            _secureCheckBox.addItemListener(_dataChangeListener);
        }

    }

    /**
     * Getter for _proxyTextField
     * 
     * @return
     */
    String getProxy() {
        // Never returns null. A missing field or null text both give an empty string.
        String proxy = _proxyTextField == null ? "" : _proxyTextField.getText(); //$NON-NLS-1$
        if (proxy == null) {
            proxy = ""; //$NON-NLS-1$

        }
        return proxy;
    }

    /**
     * Setter for _proxyTextField
     * 
     * @param proxy
     */
    void setProxy(String proxy) {
        String value = "";
        // A null proxy clears the field instead of passing null to setText.
        if (proxy == null) {
            proxy = ""; //$NON-NLS-1$

        }
        value = proxy;

        _proxyTextField.setText(value);
    }

    /**
     * Getter for _secureCheckBox
     * 
     * @return
     */
    boolean isSecure() {
        return _secureCheckBox.isSelected();
    }

    /**
     * Setter for _secureCheckBox
     * 
     * @param secure
     */
    void setSecure(boolean secure) {
        _secureCheckBox.setSelected(secure);
    }

    public boolean validateData() {

        // Call default validation
        boolean isValid = super.validateData();

        // Add additional validation

        String msg = null;
        Component errorComponent = null;

        // Validate proxy string
        String proxyURL = this.getProxy();
        // An empty proxy is allowed. Otherwise the text must parse as a URL, and this checks only
        // the syntax.
        if (proxyURL != null && proxyURL.length() > 0) {

            try {
                new URL(proxyURL);
            } catch (MalformedURLException mre) {

                msg = RB.getStringResource("RepositoryPanel.badProxyURL.ex.txt"); //$NON-NLS-1$

                errorComponent = _proxyTextField;
            }

        }

        // Report the error message
        if (msg != null) {
            // A proxy error overrides the result of the base validation. With no proxy error, the
            // base result is returned unchanged.
            isValid = false;

            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);

            // Set focus to error component
            if (errorComponent != null) {
                new ComponentFocusRequester(errorComponent);
            }

        }

        return isValid;
    }

    /**
     * Initialize the UI.
     */
    protected void initialize() {
        super.initialize();

        // Set tooltips for the order dependent widgets
        if (_proxyTextField != null) {
            String toolTip = RB.getStringResource("RepositoryPanel.proxyTooltip.txt"); //$NON-NLS-1$

            _proxyTextField.setToolTipText(toolTip);

            // Set edit behavior based on view type
            if (_viewType == ViewType.TYPE_EDIT
                    || _viewType == ViewType.TYPE_NEW) {
                _proxyTextField.setEditable(true);
            } else if (_viewType == ViewType.TYPE_VIEW) {
                _proxyTextField.setEditable(false);
            }

        }
        _secureCheckBox.setToolTipText(RB.getStringResource("RepositoryPanel.secureTooltip.txt")); //$NON-NLS-1$

        // Uses the same rule as the proxy field above: view types 1 and 0 are editable. Every
        // other view type disables the checkbox, while the proxy field changes only for type 2.
        boolean isEditable = (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW) ? true
                : false;
        _secureCheckBox.setEnabled(isEditable);
    }

    /**
     * Layout the widgets in the panel.
     * 
     */
    protected void layoutWidgets() {

        // Use a GBC layout
        setLayout(new GridBagLayout());

        if (_hostTextField == null || _baseTextField == null) {
            // Returns with the layout set but no components added.
            return; // Panel hasn't been initialized
        }

        // Declare constraint objects for component alignment
        GridBagConstraints labelConstraints;
        GridBagConstraints textConstraints;
        GridBagConstraints intConstraints;
        GridBagConstraints fillConstraints;
        GridBagConstraints checkBoxConstraints;

        // Assign and configure gbc's
        labelConstraints = RepositoryPanelConstraints.getLabelConstraints();
        textConstraints = RepositoryPanelConstraints.getTextConstraints();
        intConstraints = RepositoryPanelConstraints.getIntConstraints();

        fillConstraints = RepositoryPanelConstraints.getFillConstraints();
        checkBoxConstraints = RepositoryPanelConstraints.getCheckboxConstraints();

        // REMAINDER ends the row after the checkbox, so the filler panel added next starts on its
        // own row.
        checkBoxConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Layout the components
        String labelText = null;
        String titleText = null;
        JLabel label = null;
        int index = -1;
        int mnemonic = 0;

        labelText = RB.getStringResource("RepositoryPanel.labelHost.txt"); //$NON-NLS-1$
        titleText = Util.getLabelWithoutMnemonic(labelText);
        label = new JLabel(titleText);
        index = Util.getDisplayedMnemonicIndex(labelText);
        // The mnemonic and the label-for link are set only when the resource text marks a
        // mnemonic. Otherwise the label shows the plain text.
        if (index > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelText);
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
            label.setLabelFor(_hostTextField);
        }

        // Add it to the panel
        add(label, labelConstraints);

        add(_hostTextField, textConstraints);

        labelText = RB.getStringResource("RepositoryPanel.labelPort.txt"); //$NON-NLS-1$
        titleText = Util.getLabelWithoutMnemonic(labelText);
        label = new JLabel(titleText);
        index = Util.getDisplayedMnemonicIndex(labelText);
        if (index > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelText);
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
            label.setLabelFor(_portTextField);
        }

        // Add it to the panel
        add(label, labelConstraints);

        add(_portTextField, intConstraints);

        labelText = RB.getStringResource("RepositoryPanel.labelDomain.txt"); //$NON-NLS-1$
        titleText = Util.getLabelWithoutMnemonic(labelText);
        label = new JLabel(titleText);
        index = Util.getDisplayedMnemonicIndex(labelText);
        if (index > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelText);
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
            label.setLabelFor(_domainTextField);
        }

        // Add it to the panel
        add(label, labelConstraints);
        add(_domainTextField, textConstraints);

        labelText = RB.getStringResource("RepositoryPanel.labelBase.txt"); //$NON-NLS-1$
        titleText = Util.getLabelWithoutMnemonic(labelText);
        label = new JLabel(titleText);
        index = Util.getDisplayedMnemonicIndex(labelText);
        if (index > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelText);
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
            label.setLabelFor(_baseTextField);
        }

        // Add it to the panel
        add(label, labelConstraints);
        add(_baseTextField, textConstraints);

        label = new JLabel();
        label.setLabelFor(_proxyTextField);
        // The proxy label links to its field before configureMnemonicForLabel is called, unlike
        // the host to base labels, which link only when a mnemonic is found.
        Util.configureMnemonicForLabel(label, RB.getStringResource("RepositoryPanel.labelProxy.txt")); //$NON-NLS-1$

        // Add proxy label to panel
        add(label, labelConstraints);

        // Add the proxy text field to panel
        add(_proxyTextField, textConstraints);

        labelText = RB.getStringResource("RepositoryPanel.labelSecure.txt"); //$NON-NLS-1$
        label = new JLabel();
        Util.configureMnemonicForLabel(label, labelText);
        label.setLabelFor(_secureCheckBox);

        // Add it to the panel

        add(label, labelConstraints);
        add(_secureCheckBox, checkBoxConstraints);

        // Create an empty panel with no width or height and add with fill
        // constraint
        add(new JPanel(), fillConstraints);

    }

}
