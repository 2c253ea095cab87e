package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceConfigurationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPasswordField;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the user panel.
 * 
 */
final class UserView extends WAPanel {
    private static final long serialVersionUID = 3256727273163142453L;

    /** Active view mode of this window (1 or 0). */
    private int _viewMode = ViewType.TYPE_EDIT;

    /**
     * Tab that contains this window.
     */
    private UsersPropertyTab _usersPropertyTab = null;

    /** The user associated with this user view. */
    private SimpleUserIdentity _user = null;

    private final Action _selectLoginAction = new SelectLoginAction();

    /**
     * The originals are captured by moveDataToView and compared by checkForChanges. _origPassword
     * stays null until the first moveDataToView.
     */
    private String _origId = "";
    private char[] _origPassword;
    private String _origDomain = "";

    /**
     * Listener that detects changes made by the user to the text fields.
     */
    private final transient DocumentListener _documentChangeListener = new DocumentChangeListener();
    /**
     * These are filled by the static block. MNEMONIC stays 0 when the label resource marks no
     * mnemonic.
     */
    private static String ACTION_NAME = null;
    private static int MNEMONIC = 0;

    static {
        final String labelWithMnemonic = RB
                .getStringResource("SelectLoginAction.label.txt");

        ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);

        final int mnemonicIndex = Util
                .getDisplayedMnemonicIndex(labelWithMnemonic);

        if (mnemonicIndex > -1) {
            MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
    }

    /**
     * Self-describing properties.
     */
    private final WATextField _idTf = new WATextField();
    private final WAPasswordField _passwordTf = new WAPasswordField();
    private final WAPasswordField _passwordConfirmTf = new WAPasswordField();
    private final WATextField _domainTf = new WATextField();

    /**
     * Number of columns used when constructing text-entry fields.
     */
    private static final int TEXTAREA_COLS = 25;

    /**
     * Constructs and returns an instance of this class. Private constructor
     * used to force non-access to the default constructor.
     */
    private UserView() {
        initialize();
        layoutWidgets();

        setHelpProduct(HelpKeys.get("p.user.help"));
        setHelpTopic(HelpKeys.get("t.user.help"));
    }

    /**
     * Constructs and returns an instance of this UserView class. The default
     * user access mode specified by <code>viewMode</code> argument will change
     * interface accordingly.
     * 
     * @param usersPropertyTab
     *            the <code>UsersPropertyTab</code> to which this UserView
     *            belongs.
     * 
     * @param viewMode
     *            Specifies the user access mode of the <code>UserView</code>.
     * 
     * @throws IllegalArgumentException
     *             Thrown if the <code>usersPropertyTab</code> argument is null
     *             or if <code>viewMode</code> is not a valid value.
     * 
     * @see UsersPropertyTab
     */
    UserView(final UsersPropertyTab usersPropertyTab, final int viewMode) throws IllegalArgumentException {
        // Widgets are built and laid out before the arguments are checked. A rejected argument
        // therefore throws after the panel contents already exist.
        this();

        setUsersPropertyTab(usersPropertyTab);
        // The mode is fixed here. setViewMode is private and has no other caller.
        setViewMode(viewMode);
    }

    /**
     * Initialize widgets.
     */
    @Override
    protected void initialize() {
        _idTf.setColumns(TEXTAREA_COLS);
        _idTf.setToolTipText(RB.getStringResource("UserView.tooltipId.txt"));
        _passwordTf.setToolTipText(RB
                .getStringResource("UserView.tooltipPassword.txt"));
        _passwordConfirmTf.setToolTipText(RB
                .getStringResource("UserView.tooltipPasswordConfirm.txt"));
        _domainTf.setToolTipText(RB
                .getStringResource("UserView.tooltipDomain.txt"));
    }

    /**
     * Arrange widgets.
     */
    protected void layoutWidgets() {
        try {
            final GridBagConstraints gbc = new GridBagConstraints();
            String labelWithMnemonic = null;
            int mnemonicIndex = -1;

            JLabel jLabel = null;

            final JPanel jPanel = new JPanel(new GridBagLayout());

            labelWithMnemonic = RB.getStringResource("UserView.labelId.txt");

            String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            jLabel = new JLabel(label);

            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

            // A mnemonic is set only when the resource marks one. The label is then tied to its
            // field, so the key moves focus there.
            if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util
                        .getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_idTf);
            }

            final Insets insetsColumn1 = new Insets(5, 5, 5, 0);
            final Insets insetsColumn2 = new Insets(5, 5, 5, 5);

            /*
             * Add the user ID label.
             */
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = insetsColumn1;

            jPanel.add(jLabel, gbc);

            /*
             * Add the user ID text field.
             */
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridx++;
            gbc.insets = insetsColumn2;

            jPanel.add(_idTf, gbc);

            /*
             * Add the Select button.
             */
            gbc.gridx++;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 0, 5, 5);

            jPanel.add(new JButton(_selectLoginAction), gbc);

            /*
             * Add the password label.
             */
            labelWithMnemonic = RB
                    .getStringResource("UserView.labelPassword.txt");

            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            jLabel = new JLabel(label);

            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

            if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util
                        .getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_passwordTf);
            }

            gbc.gridx = 0;
            gbc.gridy++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.insets = insetsColumn1;

            jPanel.add(jLabel, gbc);

            /*
             * Add the password text field.
             */
            gbc.gridx++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = insetsColumn2;

            jPanel.add(_passwordTf, gbc);

            /*
             * Add the confirm password label.
             */
            labelWithMnemonic = RB
                    .getStringResource("UserView.labelPasswordConfirm.txt");

            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            jLabel = new JLabel(label);

            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

            if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util
                        .getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_passwordConfirmTf);
            }

            gbc.gridx = 0;
            gbc.gridy++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.insets = insetsColumn1;

            jPanel.add(jLabel, gbc);

            /*
             * Add the confirm password text field.
             */
            gbc.gridx++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = insetsColumn2;

            jPanel.add(_passwordConfirmTf, gbc);

            /*
             * Add the domain label.
             */
            labelWithMnemonic = RB
                    .getStringResource("UserView.labelDomain.txt");

            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            jLabel = new JLabel(label);

            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

            if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util
                        .getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_domainTf);
            }

            gbc.gridx = 0;
            gbc.gridy++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.insets = insetsColumn1;

            jPanel.add(jLabel, gbc);

            /*
             * Add the domain text field.
             */
            gbc.gridx++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = insetsColumn2;

            jPanel.add(_domainTf, gbc);

            new ComponentResizer(jPanel);

            setLayout(new BorderLayout(5, 5));

            add(jPanel, BorderLayout.NORTH);
        } catch (IllegalArgumentException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Moves data between the model and the view.
     * 
     * @param exchangeFromViewToModel
     *            Set to <code>false</code> to move data from the model to the
     *            view. Set to <code>true</code> to move data from the view to
     *            the model.
     * 
     * @return always <code>true</code>.
     */
    public boolean doDataExchange(final boolean exchangeFromViewToModel)
            throws MdException, RemoteException {
        if (exchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }

        // Validation is not done here. Failures arrive only as exceptions.
        return true;
    }

    /**
     * Populates the view from the data store.
     */
    public void moveDataToView() {
        String userID = "";
        String password = "";
        String domain = "";

        if (_usersPropertyTab != null) {
            // In view mode 0 the fields are cleared for a new entry and _user is left untouched.
            if (_viewMode != ViewType.TYPE_NEW) {
                _user = _usersPropertyTab.getSelectedUser();
                if (_user != null) {
                    domain = _user.getDomain();

                    Object principal = _user.getPrincipal();

                    // A principal or credential that is not a String leaves its field empty.
                    if (principal instanceof String) {
                        userID = (String) principal;
                    }

                    principal = _user.getCredential();

                    if (principal instanceof String) {
                        password = (String) principal;
                    }
                }
            }
        }

        _idTf.setText(userID);
        _passwordTf.setText(password);
        // The confirm field receives the same value, so unchanged data passes isValidPassword.
        _passwordConfirmTf.setText(password);
        _domainTf.setText(domain);

        // Store original data to detect data changes
        _origId = userID;
        // The snapshot is taken from the field as a char array because checkForChanges compares
        // passwords as characters.
        _origPassword = _passwordTf.getPassword();
        _origDomain = domain;

        // Finally, add a listener to detect data changes by the user
        _idTf.getDocument().addDocumentListener(_documentChangeListener);
        // The confirm field gets no listener, so editing it alone never marks the data changed.
        _passwordTf.getDocument().addDocumentListener(_documentChangeListener);
        _domainTf.getDocument().addDocumentListener(_documentChangeListener);
    }

    /**
     * Marks the data store as populated.
     */
    public void populateStore() {
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    /**
     * Helper method used to make an OMI "DoRequest" call. The "DoRequest" is
     * expected to return an XML document. This helper method makes the
     * "DoRequest" call, reconstructs the received <b>String</b> object into a
     * DOM <b>Document</b>, and returns the reconstructed <b>Document</b>.
     * 
     * @param iomi
     *            The IOMI pointer. Cannot be null.
     * 
     * @param inXML
     *            The input XML string for the DoRequest. Cannot be null or
     *            empty.
     * 
     * @return The reconstructed <code>Document</code> object.
     */
    private static Document doRequest(final IOMI iomi, final String inXML) throws ServiceException {

        Document document = null;

        try {
            final StringHolder stringHolder = new StringHolder();
            final int requestStatus = iomi.DoRequest(inXML, stringHolder);

            // Any nonzero status becomes a ServiceException that quotes the request XML and the
            // status.
            if (requestStatus != 0)
            {
                throw new ServiceException(Message.format(RB.getResources(),
                        "UserView.doRequestReturnCode.ex.fmt.txt", inXML,
                        Integer.valueOf(requestStatus)));
            }

            document = XMLUtil.convertStringToDocument(stringHolder.value);

            return document;
        } catch (final GenericError e) {
            // A GenericError from the call is wrapped so that callers see only ServiceException.
            throw new ServiceException(
                    e,
                    Message.format(RB.getResources(),
                            "UserView.doRequest.ex.fmt.txt", inXML,
                            e.getMessage()));
        } 
    }

    /**
     * Moves the view data to the user service.
     * 
     * @throws MdException
     *             Thrown if there is a problem while attempting to access the
     *             Metadata Facility interface.
     * @throws RemoteException
     *             Thrown if there is a communication problem.
     */
    @Override
    public void moveDataToStore() throws MdException, RemoteException {
        try {
            if (_usersPropertyTab != null) {
                String domain = _domainTf.getText();
                // Null text is treated as empty, and the ID and domain are stored trimmed.
                domain = domain == null ? "" : domain.trim();

                String userID = _idTf.getText();
                userID = userID == null ? "" : userID.trim();

                /*
                 * Extract and trim the password.
                 */
                final char[] credential = _passwordTf.getPassword();
                String password = new String(credential);

                // Surrounding spaces are dropped before storing, so a password typed as three
                // spaces is stored as an empty string.
                password = password.trim();

                // _user is null in view mode 0, because moveDataToView assigns it only in mode 1.
                // It is also null when no user was selected. In both cases a new user is added.
                // When the init object is null, nothing is stored and no error is raised.
                if (null == _user) {
                    final UserServiceInitObject userServiceInitObject = _usersPropertyTab
                            .getUserServiceInitObject();

                    if (userServiceInitObject != null) {
                        userServiceInitObject.addUser(userID, password, domain);
                    }

                } else {
                    _user.setPrincipal(userID);
                    _user.setDomain(domain);
                    _user.setCredential(password);
                }
            }
        } catch (final ServiceConfigurationException e) {
            // Wrapped so that callers of doDataExchange see only MdException or RemoteException.
            throw new MdException(e);
        }
    }

    /**
     * Validates the view data.
     * 
     * @return <code>true</code> if the data is valid; <code>false</code> if the
     *         data is not valid.
     */
    @Override
    public boolean validateData() {
        // The password is checked only once the ID passes, so at most one warning appears per
        // validation.
        return isValidId() && isValidPassword();
    }

    /**
     * Verifies that the Password and Confirm Password values are the same. A
     * blank Password has to be confirmed by the user. If the passwords do not
     * match or the value is disallowed, the focus will be returned to the
     * Password field for correction.
     * 
     * @return <code>true</code> if the Password and Confirm Password values are
     *         valid; <code>false</code> otherwise.
     */
    private boolean isValidPassword() {
        boolean isValid = false;

        String password1 = null;
        String password2 = null;

        try {
            password1 = new String(_passwordTf.getPassword());
            password2 = new String(_passwordConfirmTf.getPassword());

            // The untrimmed entries are compared here. moveDataToStore trims the password only
            // when storing it.
            isValid = Strings.equal(password1, password2, false, false);

            if (!isValid) {
                MessageUtil.displayMessage(RB.getStringResource(
                        "UserView.passwordsDoNotMatch.ex.txt"),
                        JOptionPane.WARNING_MESSAGE);
            } else if (password1.trim().length() == 0) {
                // A return value of 0 from the yes/no prompt rejects the blank password and sends
                // focus back to the password field. Any other value accepts it. Blank means empty
                // after trimming.
                isValid = (JOptionPane.YES_OPTION != MessageUtil
                        .displayMessage(RB
                                .getStringResource("UserView.specifyPasswordPrompt.txt"),
                                RB.getStringResource("UserView.specifyPasswordTitle.txt"),
                                JOptionPane.WARNING_MESSAGE,
                                JOptionPane.YES_NO_OPTION));
            }
        } finally {
            password1 = password2 = null;

            if (!isValid) {
                // Focus returns to the password field for every failed outcome, including a
                // rejected blank password.
                new ComponentFocusRequester(_passwordTf);
            }
        }

        return isValid;
    }

    /**
     * Verifies that the User ID value is acceptable for the current mode of use
     * (i.e., view-mode). Flags indicating <i>required</i> and <i>uniqueness</i>
     * are enforced.
     * 
     * <p/>
     * If the User ID is not valid for any reason, an appropriate message is
     * displayed notifying the user. The field that needs to be corrected is
     * also given focus when the first invalid condition is encountered.
     * 
     * @return <code>true</code> if the User ID value is valid; <code>false</code>
     *         if any problem is found.
     */
    private boolean isValidId() {
        boolean isValid = false;
        String msg = null;

        String userID = _idTf.getText();

        lblMain: {
            // A null text leaves isValid false without any message or focus change.
            if (userID != null) {
                userID = userID.trim();

                if (userID.length() > 0) {
                    // OK, we'll assume we're valid and check further.
                    isValid = true;

                    // Users that already have this ID.
                    final Set<SimpleUserIdentity> users = _usersPropertyTab
                            .getUserServiceInitObject().getUsers(userID);
                    final int numUsers = users.size();

                    if (_viewMode == ViewType.TYPE_NEW) {
                        // In new-user mode, an ID that any existing user already has is rejected.
                        isValid = (numUsers == 0);

                        if (!isValid) {
                            msg = Message.format(RB.getResources(),
                                    "UserView.invalidDataIdNotUnique.ex.fmt.txt",
                                    userID);
                        }
                    } else {
                        // In mode 1 with no edited user, existing users with the same ID are not
                        // examined and the ID is accepted.
                        if (_user != null) {
                            isValid = true;

                            final Iterator<SimpleUserIdentity> iterator = users.iterator();

                            SimpleUserIdentity user;
                            while (iterator.hasNext()) {
                                user = iterator.next();

                                // Relies on SimpleUserIdentity.equals to recognise the entry being
                                // edited among the users holding this ID.
                                if (_user.equals(user)) {
                                    // Skip the user being edited.
                                    continue;
                                }

                                // This is a different user that has the same ID
                                // as the modified user.
                                isValid = false;
                                msg = Message
                                        .format(RB.getResources(),
                                                "UserView.invalidDataIdNotUnique.ex.fmt.txt",
                                                userID);
                                // Leaves the labelled block at the first other user with this ID,
                                // so only one message is shown.
                                break lblMain;
                            }
                        }
                    }
                } else {
                    // The ID is required.
                    msg = RB.getStringResource("UserView.invalidDataIdRequired.ex.txt");
                }
            }
        } // lblMain

        // Focus moves to the ID field only when a message was produced.
        if (msg != null) {
            MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
            new ComponentFocusRequester(_idTf);
        }

        return isValid;
    }

    /**
     * Sets the <code>UsersPropertyTab</code> to which this UserView
     * belongs.
     * 
     * @param usersPropertyTab
     *            the <code>UsersPropertyTab</code> to which this UserView
     *            belongs.
     * 
     * @throws IllegalArgumentException
     *             Thrown if the <code>usersPropertyTab</code> is null.
     */
    public void setUsersPropertyTab(final UsersPropertyTab usersPropertyTab)
            throws IllegalArgumentException {
        if (usersPropertyTab == null) {
            throw new IllegalArgumentException(
                    RB.getStringResource("UserView.invalidUsersPropertyTab.ex.txt"));
        }

        _usersPropertyTab = usersPropertyTab;
    }

    /**
     * Sets the user access mode for this class.
     * 
     * @param viewMode
     *            either 1 or 0 (0 is the mode in which a new user is
     *            entered).
     * 
     * @throws IllegalArgumentException
     *             Thrown if <code>viewMode</code> is not a valid value.
     */
    private void setViewMode(final int viewMode)
            throws IllegalArgumentException {
        // Only 0 and 1 are accepted, and 0 is the mode for entering a new user.
        if ((viewMode != ViewType.TYPE_EDIT)
                && (viewMode != ViewType.TYPE_NEW)) {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                    "UserView.invalidViewMode.fmt.txt", Integer.valueOf(viewMode)));
        }

        _viewMode = viewMode;
    }

    /**
     * Method added to inspect for changes between the original and the current
     * data.
     * 
     */
    void checkForChanges() {
        if (_domainTf != null) {
            if (_passwordTf != null) {
                // The current ID and domain are trimmed before being compared with the originals.
                // The password below is compared without trimming.
                boolean isChanged = !Strings.equal(_origDomain, _domainTf
                        .getText().trim(), false, false)
                        || !Strings.equal(_origId, _idTf.getText().trim(),
                                false, false);
                boolean isIgnoreCase = false;

                if (!isChanged) {
                    final char[] password = _passwordTf.getPassword();

                    // A null array counts as length 0.
                    final int origLength = _origPassword == null ? 0
                            : _origPassword.length;
                    final int currentLength = password == null ? 0
                            : password.length;

                    isChanged = !Strings.match(_origPassword, 0, origLength,
                            password, 0, currentLength, isIgnoreCase);
                }

                // The flag reflects the current state, so typing the original values back clears
                // it again.
                setDataChanged(isChanged);
            }
        }
    }

    /**
     * This inner-class listens for changes to the text in the content panel's
     * text areas that describe the user.
     * 
     */
    private class DocumentChangeListener implements DocumentListener {
        /**
         * Called anytime an attribute is changed. Invokes checkForChanges().
         */
        @Override
        public final void changedUpdate(final DocumentEvent de) {
            checkForChanges();
        }

        /**
         * Called anytime a character is removed from the document. Invokes
         * checkForChanges() to stipulate whether any changes were made.
         */
        @Override
        public final void removeUpdate(final DocumentEvent de)

        {
            checkForChanges();

        }

        /**
         * Called anytime a character is inserted into the document. Invokes
         * checkForChanges().
         */
        @Override
        public final void insertUpdate(final DocumentEvent de) {
            checkForChanges();
        }
    }

    /**
     * Provides an action that lets the user pick an existing Login and copy
     * its UserID and domain into the view.
     * 
     * @see com.ralnoro.services.smc.util.AbstractAction
     * 
     */
    private final class SelectLoginAction extends AbstractAction {
        private static final long serialVersionUID = 3257288045467021877L;

        /**
         * Map of LoginIDs to Login FQIDs. The FQIDs are used to retrieve the
         * Login object if selected.
         */
        private transient Map<String, String> _loginUserIDToFQIDMap = null;

        /**
         * Constructs a SelectLoginAction object.
         */
        SelectLoginAction() {
            // ACTION_NAME and MNEMONIC come from the static initializer, which runs before this
            // field-initialized action is constructed.
            super(ACTION_NAME, MNEMONIC, // Action Name
                    RB.getStringResource("SelectLoginAction.labelDescription.txt")); // Description
        }

        /**
         * The action invoked when the <code>SelectLoginAction</code> is
         * enacted. When invoked, the method (1) obtains a listing of all the
         * <b>Login</b> objects defined in the default repository, (2) displays
         * their sorted <b>UserIDs</b> for selection and (3) moves the selected
         * Login into the view.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            try {
                final Map<String, String> map = getLoginMap();

                final int numUsers = map.size();

                // An empty map, including one where every Login has a blank UserID, shows a notice
                // instead of an empty chooser.
                if (numUsers > 0) {
                    final List<String> userIds = new ArrayList<String>(map.keySet());
                    Collections.sort(userIds);

                    // The first ID in sorted order is preselected.
                    final Object defaultUserId = userIds.isEmpty() ? null
                            : (Object) userIds.get(0);

                    final Object userID = JOptionPane.showInputDialog(_idTf,
                            RB.getStringResource("SelectLoginAction.message.txt"),
                            RB.getStringResource("SelectLoginAction.title.txt"),
                            JOptionPane.INFORMATION_MESSAGE, null, userIds.toArray(),
                            defaultUserId);

                    // Null means the dialog was cancelled, and the view is left as it was.
                    if (userID != null) {
                        moveDataToViewLogin((String) userID);
                    }
                } else {
                    MessageUtil.displayMessage(RB.getStringResource("UserView.noLogins.txt"));
                }
            } catch (final ServiceException ex) {
                MessageUtil.displayMessage(ex.getLocalizedMessage(),
                        JOptionPane.ERROR_MESSAGE);
            } catch (final ClassCastException ex) {
                MessageUtil.displayMessage(ex.getLocalizedMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }

        }

        /**
         * Given a UserID, the matching <b>Login</b> object is read and its
         * UserID and <i>Domain</i> are populated in the view. The password
         * fields are cleared.
         * 
         * @param userID
         *            The ID associated with a Login object.
         * @throws ServiceException
         *             Thrown if a problem occurs acquiring data from the
         *             source.
         */
        private void moveDataToViewLogin(final String userID) throws ServiceException {
            if (userID == null) {
                throw new IllegalArgumentException();
            }

            Exception exception = null;

            try {
                // Relies on getLoginMap having filled the map, as actionPerformed does before
                // calling this. An ID missing from the map gives a null Id, which the
                // concatenation below writes into the filter as the text "null".
                final String loginFQID = _loginUserIDToFQIDMap.get(userID);

                final Workspace workspace = Workspace.getWorkspace();
                final IOMI iomi = workspace.getCMRHandle();
                // This is the same flags value getLoginMap sends. Keep both in step.
                final int omiFlags = 396;

                // Restricts the result to the Login whose Id equals the mapped value.
                final String searchFilter = "<XMLSelect search=\"*[@Id='"
                        + loginFQID + "']\"/>";
                // Asks for the UserID and for the Name of the Login's AuthenticationDomain, which
                // are read below.
                final String searchTemplate = "<Login UserID=\"\"><Domain><AuthenticationDomain Name=\"\"/></Domain></Login>";

                final String inXML = "<GetMetadataObjects>"
                        + "<Reposid>"
                        + workspace.getDefaultRepository().getFQID()
                        + "</Reposid><Type>"
                        + "Login"
                        + "</Type><Objects/><Ns>SAS</Ns><Flags>"
                        + omiFlags
                        + "</Flags><Options>" + searchFilter + "<Templates>"
                        + searchTemplate + "</Templates></Options></GetMetadataObjects>";

                Document doc = doRequest(iomi, inXML);
                NodeList elements = doc
                        .getElementsByTagName("Login");

                final int numItems = elements.getLength();

                // When no Login comes back, the view is left unchanged and no message is shown.
                if (numItems > 0) {
                    // Only the first match is used.
                    Element loginElement = (Element) elements.item(0);
                    elements = loginElement
                            .getElementsByTagName("AuthenticationDomain");

                    // A Login without an AuthenticationDomain fills the domain field with an empty
                    // string.
                    String domain = "";

                    if (elements.getLength() > 0) {
                        Element domainElement = (Element) elements.item(0);
                        domain = domainElement
                                .getAttribute("Name");
                    }

                    // The selected key is shown, not the UserID attribute returned by the request.
                    _idTf.setText(userID);
                    _domainTf.setText(domain);

                    // Both password fields are cleared because the request does not fetch a
                    // password. Giving them the same value lets isValidPassword treat them as
                    // matching.
                    final String loginPassword = "";

                    _passwordTf.setText(loginPassword);
                    _passwordConfirmTf.setText(loginPassword);
                }
            } catch (final ClassCastException e) {
                exception = e;
            } catch (final RemoteException e) {
                exception = e;
            } finally {
                if (exception != null) {
                    throw new ServiceException(exception);
                }
            }
        }

        /**
         * Returns a Map of the Logins defined in the default repository. The
         * Keys of the map are the non-blank UserIDs defined within the Login
         * objects and the Values are the Login objects' Id values. The map is
         * built on first use and reused afterwards.
         * 
         * @return The Map that contains (Key - LoginID, Value - Login:FQID).
         * 
         * @throws ServiceException
         *             Thrown if a problem occurs acquiring data from the
         *             source.
         */
        private Map<String, String> getLoginMap() throws ServiceException {
            // The map is built once per action and then reused, so Logins added to the repository
            // later do not appear while this action exists. If doRequest fails, the field stays
            // null and the next call tries again. A cast failure inside the loop leaves the field
            // holding the entries read so far, and later calls return that partial map.
            if (this._loginUserIDToFQIDMap == null) {
                Exception exception = null;

                try {
                    final Workspace workspace = Workspace.getWorkspace();
                    final IOMI iomi = workspace.getCMRHandle();
                    final int omiFlags = 396;

                    // The empty filter and template request every Login in the default repository.
                    final String searchFilter = "";
                    final String searchTemplate = "";

                    final String inXML = "<GetMetadataObjects>"
                            + "<Reposid>"
                            + workspace.getDefaultRepository().getFQID()
                            + "</Reposid><Type>"
                            + "Login"
                            + "</Type><Objects/><Ns>SAS</Ns><Flags>"
                            + omiFlags
                            + "</Flags><Options>" + searchFilter + "<Templates>"
                            + searchTemplate + "</Templates></Options></GetMetadataObjects>";

                    final Document doc = doRequest(iomi, inXML);
                    final NodeList elements = doc
                            .getElementsByTagName("Login");
                    final int numItems = elements.getLength();
                    // The field is assigned before the loop, so entries are added directly into
                    // the cached map.
                    _loginUserIDToFQIDMap = new HashMap<String, String>(numItems);

                    Element child = null;
                    String userID = null;

                    for (int i = 0; i < numItems; i++) {
                        child = (Element) elements.item(i);
                        // DOM getAttribute returns an empty string, not null, for an absent
                        // attribute. The blank check below is therefore what drops Logins without
                        // a UserID.
                        userID = child.getAttribute("UserID");

                        if (userID != null) {
                            if (!Strings.equal(userID.trim(), "", false, false)) {
                                // The key keeps its surrounding spaces. When two Logins share a
                                // UserID, the one read last wins and the earlier Id is lost.
                                _loginUserIDToFQIDMap.put(userID, child
                                        .getAttribute("Id"));
                            }
                        }
                    }

                } catch (final ClassCastException e) {
                    exception = e;
                } catch (final RemoteException e) {
                    exception = e;
                } finally {
                    if (exception != null) {
                        throw new ServiceException(exception);
                    }
                }
            }

            // Returns the cached instance, the same field moveDataToViewLogin reads.
            return _loginUserIDToFQIDMap;
        }
    }
}
