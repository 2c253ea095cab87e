package com.ralnoro.console.plugins.services.security;

import com.ralnoro.services.security.AuthenticationServiceInitObject;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The general property tab for the authentication service.
 * 
 * 
 */
final class GeneralPropertyTab extends WAPropertyTab {
    private static final long serialVersionUID = 1L;

    /**
     * The service configuration used to create this property tab.
     */
    private transient AuthenticationServiceInitObject _serviceConfig;

    /**
     * Number of text columns to make input text fields.
     */
    private static final int TEXT_COLS = 25;

    /**
     * Text field used to edit the login configuration name.
     */
    private final WATextField _loginConfigAppNameTf = new WATextField();

    /**
     * Button for putting in the default value.
     */
    private final JButton _defaultBtn = new JButton();

    /**
     * The original app name value.
     */
    private String _origAppName;

    /**
     * The document listener for change events.
     */
    private transient DocumentListener _documentChangeListener;

    /**
     * Creates a new property tab.
     */
    GeneralPropertyTab() {
        // This constructor leaves _serviceConfig null. populateStore, moveDataToView and
        // moveDataToStore need a configuration set first.
        initialize();
        layoutWidgets();
    }

    /**
     * Creates a new property tab for the given service configuration.
     * 
     * @param serviceConfig
     *            A non-null service configuration object.
     * @throws IllegalArgumentException
     *             If the service configuration object is <code>null</code>.
     */
    GeneralPropertyTab(final AuthenticationServiceInitObject serviceConfig) throws IllegalArgumentException {
        // this() builds the widgets before the configuration is checked, so a null argument throws
        // after that work is done.
        this();
        setServiceConfig(serviceConfig);
    }

    @Override
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);
        // When editable set the behaviour to zero so the caret is visible, if not editable then
        // set it to 1 so the caret is not visible.
        _loginConfigAppNameTf.setBehavior(isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY);

        // The default button follows editability, so a read-only tab cannot change the value.
        _defaultBtn.setEnabled(isEditable);
    }

    /**
     * Initializes the controls for use.
     */
    @Override
    protected void initialize() {
        // Both help keys come from this package's HelpKeys table.
        setHelpProduct(HelpKeys.get("p.authentication.help"));
        setHelpTopic(HelpKeys.get("t.config.help"));

        _loginConfigAppNameTf.setColumns(TEXT_COLS);
        _loginConfigAppNameTf.setToolTipText(RB.getStringResource("SCV.loginConfigAppName.tip.txt"));

        // Initialize button.
        final String labelWithMnemonic = RB.getStringResource("SVC.useDefaultAppName.action.txt");
        // The button text has the mnemonic marker stripped; the mnemonic is set separately on the
        // next line but one.
        _defaultBtn.setText(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        _defaultBtn.setToolTipText(RB.getStringResource("SVC.useDefaultAppName.action.tip.txt"));
        Util.configureMnemonicForButton(_defaultBtn, labelWithMnemonic);

        _defaultBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The text change fires the document listener, so the default is validated and
                // flagged as changed, the same as typing.
                _loginConfigAppNameTf.setText("PFS");
            }
        });
    }

    /**
     * Lays out the panel.
     */
    protected void layoutWidgets() {
        final JPanel appNamePanel = new JPanel(new GridBagLayout());
        appNamePanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("GPT.JAAS.groupbox.title")));

        final GridBagConstraints gridBag = new GridBagConstraints();

        // Layout the text field and its label.
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        // A right inset of 0 keeps the label close to its field.
        gridBag.insets = new Insets(5, 5, 5, 0);
        appNamePanel.add(createJLabel(_loginConfigAppNameTf), gridBag);

        gridBag.fill = GridBagConstraints.HORIZONTAL;
        // The field takes all extra width, while the button keeps its preferred size.
        gridBag.weightx = 1.0;
        gridBag.weighty = 0.0;
        gridBag.insets = new Insets(5, 5, 5, 5);
        appNamePanel.add(_loginConfigAppNameTf, gridBag);

        // Layout the default button.
        gridBag.fill = GridBagConstraints.NONE;
        // REMAINDER ends the row with the button.
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.weightx = 0.0;
        appNamePanel.add(_defaultBtn, gridBag);

        // Setup the panel.
        setLayout(new BorderLayout(5, 5));

        // NORTH keeps the group at the top instead of stretching it vertically.
        add(appNamePanel, BorderLayout.NORTH);

        // Created for its effect on appNamePanel; no reference is kept.
        new ComponentResizer(appNamePanel);
    }

    /**
     * Creates a new label with the specified input component. This will create a label from the resource bundle string
     * SCV.loginConfigAppName.label.txt to associate with the passed in component.
     * 
     * @param comp
     *            The component to add to a label.
     * @return A label with the text associated with the SCV.loginConfigAppName.label.txt property.
     */
    private static JLabel createJLabel(final Component comp) {
        final JLabel lbl = new JLabel();
        Util.configureMnemonicForLabel(lbl, RB.getStringResource("SCV.loginConfigAppName.label.txt"));
        // Links the label's mnemonic to this component so the mnemonic moves focus to it.
        lbl.setLabelFor(comp);
        return lbl;
    }

    /**
     * Moves the data between the view and the model.
     * 
     * @param moveFromViewToStore
     *            If <code>true</code> move the data from the view to the model, otherwise move the data from the model to
     *            the view.
     */
    public boolean doDataExchange(final boolean moveFromViewToStore) {
        if (moveFromViewToStore) {
            moveDataToStore();
        } else {
            moveDataToView();
        }

        // Always reports success.
        return true;
    }

    /**
     * Stores the original data for data changed detection.
     */
    public void populateStore() {
        if (!isStorePopulated()) {
            // The original name is captured once. Later calls keep the first snapshot, so change
            // detection compares against the value first shown.
            setStorePopulated(true);
            _origAppName = _serviceConfig.getLoginConfigAppName();
        }
    }

    /**
     * Move data from model to view.
     * 
     */
    public void moveDataToView() {
        populateStore();

        // On the first call the text is set before the listener exists, so loading the model does
        // not mark data as changed. On later calls the listener is attached, and this setText runs
        // checkForChanges.
        _loginConfigAppNameTf.setText(_serviceConfig.getLoginConfigAppName());

        // Attached only once, so repeated calls do not stack listeners.
        if (_documentChangeListener == null) {
            _documentChangeListener = new ChangeDocumentListener();

            // Add the document listener for the data changed detection.
            _loginConfigAppNameTf.getDocument().addDocumentListener(_documentChangeListener);
        }
    }

    /**
     * For the insert, remove, changed update document change events in the main text editor.
     * 
     */
    private class ChangeDocumentListener implements DocumentListener {
        /**
         * Each kind of document event runs the same check.
         */
        @Override
        public final void changedUpdate(final DocumentEvent e) {
            checkForChanges();
        }

        @Override
        public final void removeUpdate(final DocumentEvent e) {
            checkForChanges();
        }

        @Override
        public final void insertUpdate(final DocumentEvent e) {
            checkForChanges();
        }
    }

    /**
     * Move data from view to the model.
     * 
     */
    @Override
    public void moveDataToStore() {
        // Trimmed the same way as in checkForChanges, so stored and compared values match.
        _serviceConfig.setLoginConfigAppName(_loginConfigAppNameTf.getText().trim());
    }

    @Override
    public boolean validateData() {
        return true;
    }

    /**
     * Sets the service configuration for this property tab.
     * 
     * @param serviceConfig
     *            The new, non-null service configuration.
     * @throws IllegalArgumentException
     *             If the service configuration object is <code>null</code>.
     */
    public void setServiceConfig(final AuthenticationServiceInitObject serviceConfig) throws IllegalArgumentException {
        // Rejected with a localized message before the field is replaced.
        if (serviceConfig == null)
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt"));

        _serviceConfig = serviceConfig;
    }

    /**
     * This method checks for the data changed flag.
     */
    void checkForChanges() {
        // Trimmed, so changes only in surrounding whitespace do not count.
        final String loginConfigName = _loginConfigAppNameTf.getText().trim();

        if (_serviceConfig != null) {
            // The prior model value is kept so the field can be restored if the new one is
            // rejected.
            final String origValue = _serviceConfig.getLoginConfigAppName();
            try {
                // The model is updated on every edit, not only in moveDataToStore.
                _serviceConfig.setLoginConfigAppName(loginConfigName);
            } catch (final IllegalArgumentException iae) {
                MessageUtil.displayMessage(iae.getLocalizedMessage(), JOptionPane.WARNING_MESSAGE);

                // Deferred because Swing does not allow a document to be changed while it is
                // notifying its listeners. Setting the text here would throw
                // IllegalStateException.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        _loginConfigAppNameTf.setText(origValue);
                    }
                });
            }
        }

        // Compares against the snapshot taken in populateStore, not against the current model
        // value.
        final boolean hasChanged = !Strings.equal(loginConfigName, _origAppName, false, false);

        // Only ever sets the flag. Typing the original value back does not clear it.
        if (hasChanged) {
            setDataChanged(hasChanged);
        }
    }
}
