package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

/**
 * The <code>OMIServerPanel</code> class is responsible for displaying the
 * properties of an OMI server definition or allowing a new one to be
 * created.
 * <p>
 */
public final class OMIServerPanel extends WAPanel implements ServerInstancePanelInterface {
    private static final long serialVersionUID = 3257566209158689840L;
    /**
     * This bounds the port document to 1..65535 and sets the field width: "65535" has 5
     * characters, so the field gets 5 columns.
     */
    private static final int MAX_PORT_NUMBER = 65535;

    /**
     * Field initializers run before the constructor body, so these widgets exist when initialize
     * and layoutWidgets are called from the constructor.
     */
    WATextField _hostTextField = new WATextField();
    WAIntTextField _portTextField = new WAIntTextField();
    JTextField _domainTextArea = new JTextField();

    int _viewType = ViewType.TYPE_VIEW;

    transient RepositoryFactories _repositoryFactories;

    /**
     * This stays null until it is set or until getServerDefData creates one.
     */
    ServerDef _serverDef;

    /**
     * The listener is created lazily, once, by addChangeListener.
     */
    private transient DataChangeListener _dataChangeListener;

    /**
     * Creates a new <code>OMIServerPanel</code> object.
     * 
     * @param viewType
     *            viewing style: GeneralPanelInterface.CREATE_NEW_SERVER_VIEW or
     *            GeneralPanelInterface.EDIT_SERVER_VIEW or
     *            GeneralPanelInterface.VIEW_SERVER_VIEW
     */
    private OMIServerPanel(final int viewType) {
        // The view type must be set before initialize, because initialize reads _viewType to
        // decide editability. An invalid value throws before any widget is configured.
        setViewType(viewType);
        initialize();
        layoutWidgets();

        setHelpProduct(HelpKeys.get("p.newservice.help")); //$NON-NLS-1$
        setHelpTopic(HelpKeys.get("t.omiserver.help")); //$NON-NLS-1$
    }

    /**
     * Creates a new <code>OMIServerPanel</code> object and displays the
     * properties of the given server definition.
     * 
     * @param viewType
     *            viewing style: GeneralPanelInterface.CREATE_NEW_SERVER_VIEW or
     *            GeneralPanelInterface.EDIT_SERVER_VIEW or
     *            GeneralPanelInterface.VIEW_SERVER_VIEW
     * @param serverDef
     *            the server definition to which the panel corresponds
     */
    public OMIServerPanel(final int viewType, final ServerDef serverDef) {
        // The widgets are fully built before any text is set. A null definition fails here with a
        // NullPointerException at getDomain.
        this(viewType);
        _serverDef = serverDef;
        _domainTextArea.setText(_serverDef.getDomain());
        _hostTextField.setText(_serverDef.getHost());
        _portTextField.setText(_serverDef.getPort());
    }

    /**
     * Set the viewing style.
     * 
     * @param viewType
     *            viewing style: GeneralPanelInterface.CREATE_NEW_SERVER_VIEW or
     *            GeneralPanelInterface.EDIT_SERVER_VIEW or
     *            GeneralPanelInterface.VIEW_SERVER_VIEW
     */
    private void setViewType(final int viewType) {
        // Only 0 (create), 1 (edit) and 2 (view) are accepted. A value such as 3 throws
        // IllegalArgumentException and _viewType keeps its default of 2.
        boolean isValid = false;
        switch (viewType) {
        case ViewType.TYPE_NEW:
        case ViewType.TYPE_EDIT:
        case ViewType.TYPE_VIEW:
            isValid = true;
            _viewType = viewType;
            break;
        default:
            // Do nothing here. This is an invalid value, so an exception
            // will be thrown below.
            isValid = false;
            break;
        }

        // If the provided viewType is invalid, throw an exception.
        if (!isValid) {
            String msg = Message.format(RB.getResources(), "RepositoryPanel.invalidViewType.ex.fmt.txt", //$NON-NLS-1$
                    Integer.valueOf(viewType));
            throw new IllegalArgumentException(msg);
        }
    }

    /*---------- B E G I N   D A T A   E X C H A N G E ----------*/

    /**
     * Marks the store as populated.
     */
    public void populateStore() {
        // Repeated calls have no further effect; the flag is only ever set to true.
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    /**
     * Move data from/to the doc object to/from each widget in the panel.
     * 
     * @param isExchangeFromViewToModel
     *            true to move data widgets-to-doc object; false to move data
     *            doc object-to-widgets
     * @return boolean true if successful
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) {
        // isOK is never changed, so this always returns true.
        boolean isOK = true;
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        }
        else {
            moveDataToView();
        }
        return isOK;
    }

    /**
     * Get the ServerDef data in this panel.
     * 
     * @return ServerDef.
     */
    @Override
    public ServerDef getServerDefData() {
        // All three values are trimmed, so "  host  " is stored as "host".
        String newDomain = _domainTextArea.getText().trim();
        String newHost = _hostTextField.getText().trim();
        String newPort = _portTextField.getText().trim();
        // With no definition yet, a new one is created with an empty name and protocol "omi", then
        // kept. Later calls update and return that same instance.
        if (_serverDef == null) {
            _serverDef = new ServerDef("", "omi", newHost, newPort);
            // The four-argument constructor takes no domain, so the domain is set separately.
            _serverDef.setDomain(newDomain);
        }
        else {
            _serverDef.setDomain(newDomain);
            _serverDef.setHost(newHost);
            _serverDef.setPort(newPort);
        }

        return _serverDef;
    }

    /**
     * Move data from each widget in the panel to the server definition. The
     * domain, host and port values are trimmed and set on the ServerDef, if
     * there is one.
     */
    @Override
    public void moveDataToStore() {
        // Unlike getServerDefData, this creates nothing: with no definition the widget text is not
        // stored anywhere.
        if (_serverDef != null) {
            String newDomain = _domainTextArea.getText().trim();
            String newHost = _hostTextField.getText().trim();
            String newPort = _portTextField.getText().trim();

            _serverDef.setDomain(newDomain);
            _serverDef.setHost(newHost);
            _serverDef.setPort(newPort);
        }
    }

    /*---------- E N D   D A T A   E X C H A N G E ----------*/

    /**
     * Move the data to the view.
     */
    public void moveDataToView() {
        // Only edit mode reloads the fields from the definition. Create and view modes keep
        // whatever text the fields already hold.
        if ((_viewType == ViewType.TYPE_EDIT)) {
            // the fields are only updated when data changes, so it is
            // necessary to call repositoryDefChanged.
            repositoryDefChanged();
        }
        // On the first call, the fields are loaded before the listener is attached, so that
        // initial load is not reported as a user change.
        addChangeListener();
    }

    /**
     * Add a change listener to monitor when data has changed so that the parent
     * container can know when the data is different from the original data.
     */
    private void addChangeListener() {
        // The listener is attached only once. Its snapshot of _serverDef is taken at this moment,
        // and later edits are compared against it.
        if (_dataChangeListener == null) {
            // create a new change listener
            _dataChangeListener = new DataChangeListener(_serverDef);

            // add that listener to each widget
            if (_hostTextField != null) {
                _hostTextField.getDocument().addDocumentListener(_dataChangeListener);
            }
            if (_portTextField != null) {
                _portTextField.getDocument().addDocumentListener(_dataChangeListener);
            }
            if (_domainTextArea != null) {
                _domainTextArea.getDocument().addDocumentListener(_dataChangeListener);
            }
        }
    }

    /**
     * Convenience method in place of _domainTextArea.getText().
     * 
     * @return String text from the domain component
     */
    String getDomain() {
        // The result is never null; a missing widget or null text gives "".
        String domain = (_domainTextArea == null) ? "" : _domainTextArea.getText(); //$NON-NLS-1$
        if (domain == null) {
            domain = ""; //$NON-NLS-1$
        }
        return domain;
    }

    /**
     * Sets the value for the domain component. If null is sent, then the
     * value of "" (nothing) will be set.
     * 
     * @param domain
     *            String the new value for the domain component
     */
    void setDomain(final String domain) {
        // null is mapped to "" so the field never receives null.
        String value = (domain == null) ? "" : domain; //$NON-NLS-1$
        _domainTextArea.setText(value);
    }

    /**
     * Convenience method in place of _hostTextField.getText().
     * 
     * @return String text from the host component
     */
    String getHost() {
        // The result is never null; a missing widget or null text gives "".
        String host = (_hostTextField == null) ? "" : _hostTextField.getText(); //$NON-NLS-1$
        if (host == null) {
            host = ""; //$NON-NLS-1$
        }
        return host;
    }

    /**
     * Sets the value for the host component. If null is sent, then the
     * value of "" (nothing) will be set.
     * 
     * @param host
     *            String the new value for the host component
     */
    void setHost(final String host) {
        // null is mapped to "" so the field never receives null.
        String value = (host == null) ? "" : host; //$NON-NLS-1$
        _hostTextField.setText(value);
    }

    /**
     * Convenience method in place of _portTextField.getText().
     * 
     * @return String the text of the port component
     */
    String getPort() {
        // The result is never null; a missing widget or null text gives "".
        String port = (_portTextField == null) ? "" : _portTextField.getText(); //$NON-NLS-1$
        if (port == null) {
            port = ""; //$NON-NLS-1$
        }
        return port;
    }

    /**
     * Sets the value for the port component. If null is sent, then the
     * value of "" (nothing) will be set.
     * 
     * @param port
     *            String the new value for the port component
     */
    void setPort(final String port) {
        // null is mapped to "" so the field never receives null.
        String value = (port == null) ? "" : port; //$NON-NLS-1$
        _portTextField.setText(value);
    }

    /**
     * Validate the data in the panel, particularly for required fields.
     * 
     * @return true if data is valid; false otherwise.
     */
    @Override
    public boolean validateData() {
        boolean isValid = true;
        String msg = null;
        Component component = null;

        String host = ""; //$NON-NLS-1$
        String port = ""; //$NON-NLS-1$
        String domain = ""; //$NON-NLS-1$

        domain = getDomain();
        host = getHost();
        port = getPort();

        // Checks run in the order host, port, domain. The first missing value sets both the
        // message and the focus target, and later checks are skipped.
        if (host == null || host.trim().length() == 0) {
            msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefHost.ex.txt"); //$NON-NLS-1$
            component = _hostTextField;
        }

        // A whitespace-only port counts as missing, just like an empty one.
        if (msg == null && (port == null || port.trim().length() == 0)) {
            msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefPort.ex.txt"); //$NON-NLS-1$
            component = _portTextField;
        }

        // The domain is required as well, so all three fields must be filled for the data to be
        // valid.
        if (msg == null && (domain == null || domain.trim().length() == 0)) {
            msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefDomain.ex.txt"); //$NON-NLS-1$
            component = _domainTextArea;
        }

        // At most one message is shown, followed by a focus request on the field it names.
        if (msg != null) {
            isValid = false;
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            if (component != null) {
                new ComponentFocusRequester(component);
            }
        }

        return isValid;
    }

    /**
     * Initialize the widgets' properties.
     */
    @Override
    protected void initialize() {
        String tooltip = null;

        if (_domainTextArea != null) {
            tooltip = RB.getStringResource("RepositoryPanel.authenticationDomainTooltip.txt"); //$NON-NLS-1$
            _domainTextArea.setToolTipText(tooltip);
            // View types 0 and 1 allow editing. View type 2 makes the fields read-only.
            if ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW)) {
                _domainTextArea.setEditable(true);
            }
            else if (_viewType == ViewType.TYPE_VIEW) {
                _domainTextArea.setEditable(false);
            }
        }

        if (_hostTextField != null) {
            tooltip = RB.getStringResource("RepositoryPanel.hostTooltip.txt"); //$NON-NLS-1$
            _hostTextField.setToolTipText(tooltip);
            if ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW)) {
                _hostTextField.setEditable(true);
            }
            else if (_viewType == ViewType.TYPE_VIEW) {
                _hostTextField.setEditable(false);
                // In read-only mode only host and port take the panel background; the domain field
                // keeps its own.
                _hostTextField.setBackground(getBackground());
            }
        }

        if (_portTextField != null) {
            tooltip = RB.getStringResource("RepositoryPanel.portTooltip.txt"); //$NON-NLS-1$
            _portTextField.setToolTipText(tooltip);
            int minPort = 1;
            int maxPort = MAX_PORT_NUMBER;
            // Replacing the document discards earlier text and document listeners. Text and the
            // change listener are attached after this call (constructor, then moveDataToView), so
            // they land on this new document.
            _portTextField.setDocument(new DigitPlainDocument(minPort, maxPort));
            // Integer.toString(65535).length() is 5, so five columns are set.
            _portTextField.setColumns(Integer.toString(MAX_PORT_NUMBER).length());
            // Setting the minimum to the preferred size keeps GridBagLayout from shrinking the
            // field below five columns when space is short.
            _portTextField.setMinimumSize(_portTextField.getPreferredSize());
            if ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW)) {
                _portTextField.setEditable(true);
            }
            else if (_viewType == ViewType.TYPE_VIEW) {
                _portTextField.setEditable(false);
                _portTextField.setBackground(getBackground());
            }
        }
    }

    /**
     * Lay out the widgets that appear in the panel.
     */
    protected void layoutWidgets() {
        setLayout(new GridBagLayout());

        // If the host field is absent, nothing at all is laid out, not even the fill panel.
        if (_hostTextField != null) {
            // Get the constraints to be used in setting up grid bag layout.
            GridBagConstraints labelConstraints = RepositoryPanelConstraints.getLabelConstraints();
            GridBagConstraints textConstraints = RepositoryPanelConstraints.getTextConstraints();
            GridBagConstraints intConstraints = RepositoryPanelConstraints.getIntConstraints();
            GridBagConstraints fillConstraints = RepositoryPanelConstraints.getFillConstraints();

            String label = null;
            String labelWithMnemonic = null;
            int mnemonicIndex = -1;
            int mnemonic = 0;

            // The Host component is the widget that label should be for.
            labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelHost.txt"); //$NON-NLS-1$
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            JLabel jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            // An index of -1 means the resource text carries no mnemonic. In that case setLabelFor
            // is not called either, and the label is not linked to its field.
            if (mnemonicIndex > -1) {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_hostTextField);
            }
            add(jLabel, labelConstraints);

            add(_hostTextField, textConstraints);

            // The Port component is the widget that label should be for.
            labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelPort.txt"); //$NON-NLS-1$
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            // An index of -1 means no mnemonic, and the label is then not linked to the port
            // field.
            if (mnemonicIndex > -1) {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_portTextField);
            }
            add(jLabel, labelConstraints);

            add(_portTextField, intConstraints);

            // The Domain component is the widget that label should be for.
            labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelDomain.txt"); //$NON-NLS-1$
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            jLabel = new JLabel(label);
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            // An index of -1 means no mnemonic, and the label is then not linked to the domain
            // field.
            if (mnemonicIndex > -1) {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_domainTextArea);
            }
            add(jLabel, labelConstraints);

            add(_domainTextArea, textConstraints);

            add(new JPanel(), fillConstraints);
        }
    }

    /**
     * Gets the current server definition.
     * 
     * @return the current server definition
     */
    ServerDef getServerDef() {
        return _serverDef;
    }

    /**
     * Sets the current server definition.
     * 
     * @param serverDef
     *            the new server definition
     */
    void setServerDef(final ServerDef serverDef) {
        // This neither reloads the fields nor refreshes the change listener's snapshot. Call
        // repositoryDefChanged to show the new values.
        _serverDef = serverDef;
    }

    /**
     * Load the fields onto the panel based on the current definition on which
     * this panel is based [in _serverDef].
     */
    void repositoryDefChanged() {
        // local variables to be loaded from the server definition and then
        // set into the text fields
        String domain = ""; //$NON-NLS-1$
        String host = ""; //$NON-NLS-1$
        String port = ""; //$NON-NLS-1$

        // With no definition, all three fields are cleared to "".
        if (_serverDef != null) {
            // read the properties from this server definition
            domain = _serverDef.getDomain();
            host = _serverDef.getHost();
            port = _serverDef.getPort();
        }

        // store those properties onto the panel fields
        setDomain(domain);
        setHost(host);
        setPort(port);
    }

    /**
     * The <code>DataChangeListener</code> class is a listener that is added to
     * each box. When data is changed, it informs the parent panel by calling
     * setDataChanged.
     * <p>
     */
    private class DataChangeListener implements DocumentListener, ItemListener {

        /**
         * This holds a copy, so values written to _serverDef by moveDataToStore do not shift the
         * baseline. It stays null if the listener was built with no definition.
         */
        private ServerDef _origServerDef;

        /**
         * Not to be used; always throws an exception.
         */
        @SuppressWarnings("unused")
        private DataChangeListener() {
            // This always throws, so the only way to build a listener is with a definition.
            throw new IllegalArgumentException();
        }

        /**
         * Creates a new <code>DataChangeListener</code> object. This creates a
         * listener for the ServerDef. If a change is made, it calls
         * setDataChanged for the object that is used in a parent context to
         * determine whether there have been changes in this panel of the child.
         * 
         * @param serverDef
         *            the server definition that was called to create this
         *            object; a copy is made of this object, then used to
         *            compare any changes to occur
         */
        private DataChangeListener(final ServerDef serverDef) {
            // if the definition is null, then do not set a new definition
            if (serverDef != null) {
                // create a copy of the existing server definition
                _origServerDef = new ServerDef(serverDef.getName(), serverDef.getProtocol(), serverDef.getHost(), serverDef
                        .getPort());
                // The four-argument constructor does not take the remaining properties, so they
                // are copied one by one. Only host, port and domain are compared later.
                _origServerDef.setDomain(serverDef.getDomain());
                _origServerDef.setProxy(serverDef.getProxy());
                _origServerDef.setDescription(serverDef.getDescription());
                _origServerDef.setAuto(serverDef.getAuto());
                _origServerDef.setIsSecure(serverDef.getIsSecure());
            }
        }

        /**
         * Invoked when an attribute or set of attributes of the document
         * changes. This corresponds to the DocumentListener interface.
         * 
         * @param documentEvent
         *            the document event
         */
        @Override
        public final void changedUpdate(final DocumentEvent documentEvent) {
            // Every document event recomputes the whole changed state instead of tracking the
            // individual edit.
            checkForChanges();
        }

        /**
         * Invoked when contents are removed from a box. This corresponds to the
         * DocumentListener interface.
         * 
         * @param documentEvent
         *            the document event
         */
        @Override
        public final void removeUpdate(final DocumentEvent documentEvent) {
            checkForChanges();
        }

        /**
         * Invoked when contents are inserted in a box. This corresponds to the
         * DocumentListener interface.
         * 
         * @param documentEvent
         *            the document event
         */
        @Override
        public final void insertUpdate(final DocumentEvent documentEvent) {
            checkForChanges();
        }

        /**
         * Invoked when the contents of a list change.
         * 
         * @param listDataEvent
         *            the list data event
         */
        public final void contentsChanged(final ListDataEvent listDataEvent) {
            // if data in a list box changes, then there could be a change
            checkForChanges();
        }

        /**
         * Invoked when items are added to a list.
         * 
         * @param listDataEvent
         *            the list data event
         */
        public final void intervalAdded(final ListDataEvent listDataEvent) {
            // if data in a list box changes, then there could be a change
            checkForChanges();
        }

        /**
         * Invoked when items are removed from a list.
         * 
         * @param listDataEvent
         *            the list data event
         */
        public final void intervalRemoved(final ListDataEvent listDataEvent) {
            // if data in a list box changes, then there could be a change
            checkForChanges();
        }

        /**
         * Invoked when an item's state changes. This corresponds to the
         * ItemListener interface.
         * 
         * @param itemEvent
         *            the item event
         */
        @Override
        public final void itemStateChanged(final ItemEvent itemEvent) {
            // a button was selected, so check for data changes here
            checkForChanges();
        }

        /**
         * Check for differences between the current fields and the fields as
         * captured from the original server definition.
         */
        private final void checkForChanges() {
            // In view mode (2) nothing is reported.
            try {
                // if we're editing the server data, check the widgets' values
                // against a copy of the original server definition
                if (_viewType == ViewType.TYPE_EDIT) {
                    // isChanged holds whether the values are still equal;
                    // on the first item that is different, stop comparing
                    boolean isChanged = Strings.equal(_origServerDef.getHost(), _hostTextField.getText().trim(), false, false);
                    // Values are compared after trimming, so adding only surrounding spaces, such
                    // as "host " for "host", is not a change.
                    if (isChanged)
                        isChanged = Strings.equal(_origServerDef.getPort(), _portTextField.getText().trim(), false, false);
                    if (isChanged)
                        isChanged = Strings.equal(_origServerDef.getDomain(), _domainTextArea.getText().trim(), false, false);
                    // The flag is recomputed from scratch each time, so editing a field back to
                    // its original value clears it again.
                    setDataChanged(!isChanged);
                }
                else if (_viewType == ViewType.TYPE_NEW) {
                    // if we've created a new server panel, set that the data is
                    // just now changed
                    setDataChanged(true);
                }
            }
            catch (ClassCastException cce) {
                // display the exception to the user
                MessageUtil.displayMessage(cce.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
