/*
 * Builds and runs a Swing property tab that edits a Configuration's server connection (host, port,
 * repository) and its login method, which is either a user ID and password or an SSPI security
 * package list with an SPN. The constructor lays out a server panel and a login panel; in the
 * login panel a combo box switches a CardLayout between two card panels. Each panel is a WAPanel
 * with its own validateData, and validateData checks the server panel first and then only the card
 * chosen in the combo. doDataExchange sends data one way or the other: moveDataToStore writes the
 * fields into the Configuration, while moveDataToView fills the fields only once, from the
 * metadata connection's properties and the software component's repository.
 */
package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPasswordField;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class ServerPropertyTab extends AbstractPropertyTab
{
    /**
     * Instance field initializers have already run once super(...) returns, so the combo, card
     * panel and text fields exist before initialize() and layoutWidgets() use them. The component
     * is stored first because populateStore later reads it to look up the repository name.
     */
    ServerPropertyTab(
        Configuration configuration,
        SoftwareComponent softwareComponent )
    {
        super( configuration, RB.getStringResource( "ServerPropertyTab.prompt.txt" ) ); //$NON-NLS-1$
        setHelpTopic( HelpKeys.get( "t.server.help" ) ); //$NON-NLS-1$
        _softwareComponent = softwareComponent;
        initialize();
        layoutWidgets();
    }

    /**
     * Places the server panel and the login panel in a single full-width column. A final empty
     * panel with fill BOTH and weightx and weighty of 1 takes the spare space, so the two titled
     * panels keep their preferred height.
     */
    protected final void layoutWidgets()
    {
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        Insets insets = new Insets( 5, 5, 0, 5 );
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = insets;
        // Kept in a field because validateData calls it directly; the login panel is not kept,
        // since its checks are reached through _cardMap.
        _serverPanel = createServerPanel();
        add( _serverPanel, gbc );
        add( createLoginPanel(), gbc );
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add( new JPanel(), gbc );
    }

    /**
     * The outer login panel always reports valid because the real checks live on the two card
     * panels. This method also gives _cardPanel its CardLayout and fills _cardMap, so it must run
     * once before validateData or the combo listener are used.
     */
    private WAPanel createLoginPanel()
    {
        WAPanel panel =
            new WAPanel()
            {
                @Override
                public boolean validateData()
                {
                    return true;
                }

                private static final long serialVersionUID = 8364466407874870222L;
            };
        panel.setLayout( new GridBagLayout() );
        panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource( "ServerPropertyTab.loginBorderTitle.txt" ) ) ); //$NON-NLS-1$
        _cardPanel.setLayout( _cardLayout );
        GridBagConstraints gbc = new GridBagConstraints();
        _loginCb.setEditable( false );
        _loginCb.setToolTipText( RB.getStringResource( "ServerPropertyTab.loginModeTip.txt" ) ); //$NON-NLS-1$
        // JComboBox fires DESELECTED for the old item and then SELECTED for the new one. Showing
        // the card for each event's item therefore ends on the newly chosen card.
        _loginCb.addItemListener( new ItemListener()
        {
            public void itemStateChanged(
                ItemEvent event )
            {
                _cardLayout.show( _cardPanel, (String)event.getItem() );
            }
        } );
        String labelWithMnemonic = RB.getStringResource( "ServerPropertyTab.loginModeLabel.txt" ); //$NON-NLS-1$
        JLabel label = new JLabel( Util.getLabelWithoutMnemonic( labelWithMnemonic ) );
        // The mnemonic is set, and the label linked to the combo, only when the index is
        // non-negative; otherwise the label shows as plain text.
        int index = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
        if( index > -1 )
        {
            label.setDisplayedMnemonic( Util.getDisplayedMnemonic( labelWithMnemonic ) );
            label.setDisplayedMnemonicIndex( index );
            label.setLabelFor( _loginCb );
        }
        Insets labelInsets = new Insets( 5, 5, 0, 0 );
        Insets componentInsets = new Insets( 5, 5, 0, 5 );
        gbc.insets = labelInsets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add( label, gbc );
        gbc.insets = componentInsets;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add( _loginCb, gbc );
        WAPanel cardPanel = createLoginCredentialPanel();
        // The card names are the same strings given to _loginCb, so the same value works both as
        // the CardLayout name and as the _cardMap key. If they ever differed, show() and get()
        // would not find the card.
        String cardName = CARD_CREDENTIAL;
        _cardPanel.add( cardPanel, cardName );
        _cardMap.put( cardName, cardPanel );
        cardPanel = createLoginSSPIPanel();
        cardName = CARD_SSPI;
        _cardPanel.add( cardPanel, cardName );
        _cardMap.put( cardName, cardPanel );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets( 5, 5, 5, 5 );
        panel.add( _cardPanel, gbc );
        return panel;
    }

    /**
     * Builds the user ID and password card. Its validateData checks the ID first and then the
     * password, and reports only the first failure, with one warning and a focus request on that
     * field.
     */
    private WAPanel createLoginCredentialPanel()
    {
        WAPanel panel =
            new WAPanel()
            {
                @Override
                public boolean validateData()
                {
                    boolean valid = true;
                    String msg = null;
                    Component comp = null;
                    // The ID is trimmed but the password is not: an ID of "  " fails, while a
                    // password of one space passes because its char array has length 1.
                    if( _userIdTf.getText().trim().length() == 0 )
                    {
                        msg = RB.getStringResource( "ServerPropertyTab.specifyLoginID.ex.txt" ); //$NON-NLS-1$
                        comp = _userIdTf;
                    }
                    else if( _userPasswordTf.getPassword().length == 0 )
                    {
                        msg = RB.getStringResource( "ServerPropertyTab.specifyLoginCredential.ex.txt" ); //$NON-NLS-1$
                        comp = _userPasswordTf;
                    }
                    if( msg != null )
                    {
                        valid = false;
                        MessageUtil.displayMessage( msg, JOptionPane.WARNING_MESSAGE );
                        if( comp != null )
                        {
                            new ComponentFocusRequester( comp );
                        }
                    }
                    return valid;
                }

                private static final long serialVersionUID = -6114008445941150844L;
            };
        panel.setLayout( new GridBagLayout() );
        panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource( "ServerPropertyTab.credential.txt" ) ) ); //$NON-NLS-1$
        GridBagConstraints gbc = new GridBagConstraints();
        Insets labelInsets = new Insets( 5, 5, 0, 0 );
        Insets componentInsets = new Insets( 5, 5, 0, 5 );
        String labelWithMnemonic = RB.getStringResource( "ServerPropertyTab.encodePasswordLabel.txt" ); //$NON-NLS-1$
        // Created selected, so unless the user clears it, moveDataToStore stores the password
        // encoded.
        _encodePasswordCb = new JCheckBox( Util.getLabelWithoutMnemonic( labelWithMnemonic ), true );
        _encodePasswordCb.setToolTipText( RB.getStringResource( "ServerPropertyTab.encodePasswordTip.txt" ) ); //$NON-NLS-1$
        int index = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
        if( index > -1 )
        {
            _encodePasswordCb.setMnemonic( Util.getDisplayedMnemonic( labelWithMnemonic ) );
            _encodePasswordCb.setDisplayedMnemonicIndex( index );
        }
        gbc.fill = GridBagConstraints.NONE;
        // This empty first-column cell puts the checkbox in the same column as the fields below
        // it.
        panel.add( new JPanel(), gbc );
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1;
        panel.add( _encodePasswordCb, gbc );
        _isCurrentUserCb.setToolTipText( RB.getStringResource( "ServerPropertyTab.isCurrentUserTip.txt" ) ); //$NON-NLS-1$
        // Starts unchecked (the JCheckBox default), which matches the editable ID and enabled
        // password field set up below. The listener runs only when the state actually changes, for
        // example when populateStore checks the box.
        _isCurrentUserCb.addItemListener( new ItemListener()
        {
            public void itemStateChanged(
                ItemEvent event )
            {
                // an unchecked box means another user's credentials are entered
                boolean isAlternativeUser = ( ItemEvent.SELECTED != event.getStateChange() );
                // When the current user is chosen, the ID is shown read-only and the password
                // field is disabled; when it is cleared, both become editable again.
                int behavior = ( isAlternativeUser ? WATextField.EDITABLE : WATextField.READ_ONLY );
                _userIdTf.setBehavior( behavior );
                _userPasswordTf.setEnabled( isAlternativeUser );
            }
        } );
        labelWithMnemonic = RB.getStringResource( "ServerPropertyTab.useCurrentUserLabel.txt" ); //$NON-NLS-1$
        _isCurrentUserCb.setText( Util.getLabelWithoutMnemonic( labelWithMnemonic ) );
        index = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
        if( index > -1 )
        {
            _isCurrentUserCb.setMnemonic( Util.getDisplayedMnemonic( labelWithMnemonic ) );
            _isCurrentUserCb.setDisplayedMnemonicIndex( index );
        }
        // A weightless RELATIVE filler followed by a REMAINDER checkbox keeps this row's checkbox
        // in the field column.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 0;
        panel.add( new JPanel(), gbc );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        panel.add( _isCurrentUserCb, gbc );
        // layoutLabelAndField overwrites anchor, fill, gridx, gridwidth, insets and weightx on the
        // shared gbc, so the rows after it rely on those values or reset them.
        layoutLabelAndField(
            panel,
            gbc,
            _userIdTf,
            RB.getStringResource( "ServerPropertyTab.userIdLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.userIdTip.txt" ) ); //$NON-NLS-1$
        _userPasswordTf.setToolTipText( RB.getStringResource( "ServerPropertyTab.userPasswordTip.txt" ) ); //$NON-NLS-1$
        labelWithMnemonic = RB.getStringResource( "ServerPropertyTab.userPasswordLabel.txt" ); //$NON-NLS-1$
        JLabel label = new JLabel( Util.getLabelWithoutMnemonic( labelWithMnemonic ) );
        index = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
        if( index > -1 )
        {
            label.setDisplayedMnemonic( Util.getDisplayedMnemonic( labelWithMnemonic ) );
            label.setLabelFor( _userPasswordTf );
        }
        // Repeats the helper's label-then-field constraints by hand for the password field: the
        // label has weight 0 in a RELATIVE cell, and the field fills the rest of the row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = labelInsets;
        gbc.weightx = 0;
        panel.add( label, gbc );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = componentInsets;
        gbc.weightx = 1;
        panel.add( _userPasswordTf, gbc );
        return panel;
    }

    /**
     * Builds the SSPI card. Its validateData requires a non-blank security package list, while the
     * SPN field may stay empty. A button between the two rows puts the default package list back
     * into the field, and a last filler with weighty 1 pushes the rows to the top.
     */
    private WAPanel createLoginSSPIPanel()
    {
        WAPanel panel =
            new WAPanel()
            {
                @Override
                public boolean validateData()
                {
                    // Trimming means an input of "  " counts as empty and triggers the warning.
                    boolean valid = ( _secpackagelistTf.getText().trim().length() > 0 );
                    if( !valid )
                    {
                        MessageUtil.displayMessage(
                            RB.getStringResource( "ServerPropertyTab.specifySecPackageList.ex.txt" ), //$NON-NLS-1$
                            JOptionPane.WARNING_MESSAGE );
                        new ComponentFocusRequester( _secpackagelistTf );
                    }
                    return valid;
                }

                private static final long serialVersionUID = 3318358709465400079L;
            };
        panel.setLayout( new GridBagLayout() );
        panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource( "ServerPropertyTab.sspi.txt" ) ) ); //$NON-NLS-1$
        GridBagConstraints gbc = new GridBagConstraints();
        layoutLabelAndField(
            panel,
            gbc,
            _secpackagelistTf,
            RB.getStringResource( "ServerPropertyTab.secpackagelistLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.secpackagelistTip.txt" ) ); //$NON-NLS-1$
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 0;
        panel.add( new JPanel(), gbc );
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The button is built from the shared action, so setEnabled on the action also enables or
        // disables the button.
        panel.add( new JButton( _defaultTextAction ), gbc );
        layoutLabelAndField(
            panel,
            gbc,
            _metaspnTf,
            RB.getStringResource( "ServerPropertyTab.metaspnLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.metaspnTip.txt" ) ); //$NON-NLS-1$
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        panel.add( new JPanel(), gbc );
        return panel;
    }

    /**
     * Builds the server card. validateData checks host, port and repository in that order and
     * reports only the first blank one. The port is only checked for being non-blank, so a value
     * like "abc" passes here.
     */
    private WAPanel createServerPanel()
    {
        WAPanel panel =
            new WAPanel()
            {
                @Override
                public boolean validateData()
                {
                    boolean valid = true;
                    String msg = null;
                    Component comp = null;
                    if( _hostTf.getText().trim().length() == 0 )
                    {
                        msg = RB.getStringResource( "ServerPropertyTab.specifyHost.ex.txt" ); //$NON-NLS-1$
                        comp = _hostTf;
                    }
                    else if( _portTf.getText().trim().length() == 0 )
                    {
                        msg = RB.getStringResource( "ServerPropertyTab.specifyPort.ex.txt" ); //$NON-NLS-1$
                        comp = _portTf;
                    }
                    else if( _repositoryTf.getText().trim().length() == 0 )
                    {
                        msg = RB.getStringResource( "ServerPropertyTab.specifyRepository.ex.txt" ); //$NON-NLS-1$
                        comp = _repositoryTf;
                    }
                    if( msg != null )
                    {
                        valid = false;
                        MessageUtil.displayMessage( msg, JOptionPane.WARNING_MESSAGE );
                        if( comp != null )
                        {
                            new ComponentFocusRequester( comp );
                        }
                    }
                    return valid;
                }

                private static final long serialVersionUID = 1L;
            };
        panel.setLayout( new GridBagLayout() );
        panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource( "ServerPropertyTab.serverBorderTitle.txt" ) ) ); //$NON-NLS-1$
        GridBagConstraints gbc = new GridBagConstraints();
        layoutLabelAndField(
            panel,
            gbc,
            _hostTf,
            RB.getStringResource( "ServerPropertyTab.hostLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.hostTip.txt" ) ); //$NON-NLS-1$
        layoutLabelAndField(
            panel,
            gbc,
            _portTf,
            RB.getStringResource( "ServerPropertyTab.portLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.portTip.txt" ) ); //$NON-NLS-1$
        layoutLabelAndField(
            panel,
            gbc,
            _repositoryTf,
            RB.getStringResource( "ServerPropertyTab.repositoryLabel.txt" ), //$NON-NLS-1$
            RB.getStringResource( "ServerPropertyTab.repositoryTip.txt" ) ); //$NON-NLS-1$
        return panel;
    }

    /**
     * Adds one row made of a mnemonic label and an editable field. The label goes in a RELATIVE
     * cell with weight 0, and the field takes the REMAINDER with weightx 1, so the field absorbs
     * the extra width and each call ends its row. The shared gbc is left holding the field's
     * settings.
     */
    private static void layoutLabelAndField(
        WAPanel panel,
        GridBagConstraints gbc,
        WATextField textField,
        String textFieldLabelWithMnemonic,
        String textFieldTip )
    {
        // The field is forced editable here; the current-user listener can later switch the user
        // ID field to read-only.
        textField.setBehavior( WATextField.EDITABLE );
        textField.setToolTipText( textFieldTip );
        JLabel label = new JLabel( Util.getLabelWithoutMnemonic( textFieldLabelWithMnemonic ) );
        int index = Util.getDisplayedMnemonicIndex( textFieldLabelWithMnemonic );
        if( index > -1 )
        {
            label.setDisplayedMnemonic( Util.getDisplayedMnemonic( textFieldLabelWithMnemonic ) );
            label.setLabelFor( textField );
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets( 5, 5, 0, 0 );
        gbc.weightx = 0;
        panel.add( label, gbc );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 5, 5, 0, 5 );
        gbc.weightx = 1;
        panel.add( textField, gbc );
    }

    /**
     * In Swing, enabling or disabling a container does not cascade to its children, so each widget
     * and the default-text action is set explicitly.
     */
    @Override
    public void setEnabled(
        boolean enabled )
    {
        super.setEnabled( enabled );
        _encodePasswordCb.setEnabled( enabled );
        _hostTf.setEnabled( enabled );
        _isCurrentUserCb.setEnabled( enabled );
        _loginCb.setEnabled( enabled );
        _portTf.setEnabled( enabled );
        _repositoryTf.setEnabled( enabled );
        _secpackagelistTf.setEnabled( enabled );
        _metaspnTf.setEnabled( enabled );
        _userIdTf.setEnabled( enabled );
        _userPasswordTf.setEnabled( enabled );
        _defaultTextAction.setEnabled( enabled );
    }

    /**
     * && short-circuits, so the selected card is checked only when the server panel passes, and at
     * most one warning appears per call. The combo's selected item is used as the key into
     * _cardMap.
     */
    public boolean validateData()
    {
        boolean valid = (
            _serverPanel.validateData() &&
            _cardMap.get( _loginCb.getSelectedItem() ).validateData() );
        return valid;
    }

    /**
     * true saves the fields into the Configuration, and false loads the view. It always returns
     * true, so failures reach the caller only as MdException.
     */
    public boolean doDataExchange(
        boolean savingData )
        throws MdException
    {
        if( savingData )
        {
            moveDataToStore();
        }
        else
        {
            moveDataToView();
        }
        return true;
    }

    /**
     * Host, port and repository are copied untrimmed. The login settings follow the selected card,
     * and the settings of the other mode are set to null, so the Configuration holds only one
     * login method. If no item is selected, all four login settings are cleared.
     */
    @Override
    public void moveDataToStore()
        throws MdException
    {
        Configuration config = getConfiguration();
        config.setHost( _hostTf.getText() );
        config.setPort( _portTf.getText() );
        config.setRepository( _repositoryTf.getText() );
        Object selectedCard = _loginCb.getSelectedItem();
        if( CARD_CREDENTIAL.equals( selectedCard ) )
        {
            config.setUserId( _userIdTf.getText() );
            // Trimmed here, although validation did not trim: a password of only spaces passes
            // validateData but is stored as empty.
            String password = new String( _userPasswordTf.getPassword() ).trim();
            if( _encodePasswordCb.isSelected() )
            {
                // encode password only if it is not already encoded
                if( !SasPasswordString.isEncoded( password ) )
                {
                    try
                    {
                        password = SasPasswordString.encode( password );
                    }
                    catch( SasPasswordEncodingException ex )
                    {
                        // Wrapped so that doDataExchange throws only MdException. By this point
                        // host, port, repository and user ID have already been written to the
                        // Configuration.
                        throw new MdException( ex );
                    }
                }
            }
            else
            {
                // With the box cleared, an already encoded value (for example one loaded by
                // populateStore) is decoded, so a plain password is stored.
                if( SasPasswordString.isEncoded( password ) )
                {
                    try
                    {
                        password = SasPasswordString.decode( password );
                    }
                    catch( SasPasswordEncodingException ex )
                    {
                        throw new MdException( ex );
                    }
                }
            }
            config.setUserPassword( password );
            config.setSecuritySPN( null );
            config.setSecurityPackageList( null );
        }
        else if( CARD_SSPI.equals( selectedCard ) )
        {
            // Both SSPI values are trimmed before storing, unlike the server fields above.
            config.setSecuritySPN( _metaspnTf.getText().trim() );
            config.setSecurityPackageList( _secpackagelistTf.getText().trim() );
            config.setUserId( null );
            config.setUserPassword( null );
        }
        else
        {
            config.setUserId( null );
            config.setUserPassword( null );
            config.setSecuritySPN( null );
            config.setSecurityPackageList( null );
        }
    }

    /**
     * Fills the fields only on the first call; later calls leave whatever the user has typed
     * untouched.
     */
    public void moveDataToView()
        throws MdException
    {
        if( !isStorePopulated() )
        {
            populateStore();
        }
    }

    /**
     * Despite its name, this fills the tab's fields rather than the Configuration. The package
     * list gets its default value, host, port and password come from the connection's properties,
     * the user ID comes from the workspace, and the repository comes from the software component.
     * Values that cannot be read stay empty strings.
     */
    public final void populateStore()
        throws MdException
    {
        if( !isStorePopulated() )
        {
            try
            {
                // Set before any lookup, so an exception thrown below still leaves the flag true
                // and the lookups are not retried on a later call.
                setStorePopulated( true );
                // The same default text that the "default" button in the SSPI card writes into
                // this field.
                _secpackagelistTf.setText( "Kerberos,NTLM" ); //$NON-NLS-1$
                String host = ""; //$NON-NLS-1$
                String port = ""; //$NON-NLS-1$
                String userId = ""; //$NON-NLS-1$
                String password = ""; //$NON-NLS-1$
                Workspace workspace = Workspace.getWorkspace();
                MdFactory factory = Workspace.getMdFactory();
                // Without a factory, everything except the repository and the package list stays
                // empty.
                if( null != factory )
                {
                    MdOMRConnection connection;
                    try
                    {
                        connection = factory.getConnection();
                        Properties properties = connection.getCMRProperties();
                        if( properties != null )
                        {
                            host = (String)properties.get( "host" ); //$NON-NLS-1$
                            port = (String)properties.get( "port" ); //$NON-NLS-1$
                            userId = workspace.getUsername();
                            password = (String)properties.get( "password" ); //$NON-NLS-1$
                            // encode password if it is not already encoded
                            if( !SasPasswordString.isEncoded( password ) )
                            {
                                try
                                {
                                    password = SasPasswordString.encode( password );
                                }
                                catch( SasPasswordEncodingException ex )
                                {
                                    Logger.getLogger( ServerPropertyTab.class ).error(
                                        RB.getStringResource( "ServerPropertyTab.encodePassword.ex.txt" ), ex ); //$NON-NLS-1$
                                }
                            }
                            // Checking the box here fires the current-user listener, so a user ID
                            // and password taken from the current connection become read-only or
                            // disabled.
                            _isCurrentUserCb.setSelected( true );
                        }
                    }
                    catch( MdException ex )
                    {
                        Logger logger = Logger.getLogger( ServerPropertyTab.class );
                        if( logger.isDebugEnabled() )
                        {
                            logger.debug(
                                RB.getStringResource( "ServerPropertyTab.cxPropertiesNotAvailable.ex.txt" ), //$NON-NLS-1$
                                ex );
                        }
                    }
                }
                // getRepositoryName throws IllegalArgumentException when the component passed to
                // the constructor is null.
                _repositoryTf.setText( getRepositoryName( _softwareComponent ) );
                _hostTf.setText( host );
                _portTf.setText( port );
                _userIdTf.setText( userId );
                _userPasswordTf.setText( password );
            }
            catch( RemoteException ex )
            {
                throw new MdException( ex );
            }
        }
    }

    /**
     * Goes from the component to its object store and factory, gets the component's repository ID
     * through the OMI utility, and then maps that ID to a name with the repository utility. A
     * RemoteException is rethrown as MdException.
     */
    private String getRepositoryName(
        CMetadata softwareComponent )
        throws MdException
    {
        if( softwareComponent == null )
        {
            throw new IllegalArgumentException();
        }
        String reposName = null;
        try
        {
            MdStore store = softwareComponent.getObjectStore();
            MdFactory mdf = store.getFactory();
            MdOMIUtil util = mdf.getOMIUtil();
            reposName = mdf.getRepositoryUtil().getRepositoryName( util.getReposIdFromMetadataObject( softwareComponent ) );
        }
        catch( RemoteException ex )
        {
            throw new MdException( ex );
        }
        return reposName;
    }

    /**
     * A button action that writes one fixed string into one text field; with a null target it does
     * nothing.
     */
    private static class DefaultTextAction
        extends AbstractAction
    {
        private DefaultTextAction(
            String text,
            int mnemonicKey,
            String shortDescription,
            WATextField target,
            String defaultText )
        {
            super( text, mnemonicKey, shortDescription );
            _textField = target;
            _defaultText = defaultText;
        }

        public void actionPerformed(
            ActionEvent event )
        {
            if( _textField != null )
            {
                _textField.setText( _defaultText );
            }
        }

        private final WATextField _textField;
        private final String _defaultText;
        private static final long serialVersionUID = 3391783080339809452L;
    }

    private static final long serialVersionUID = 7756330304872599862L;
    private WAPanel _serverPanel; // need to save reference for validateData
    private JCheckBox _encodePasswordCb;
    private final CardLayout _cardLayout = new CardLayout();
    private final WAPanel _cardPanel = new WAPanel();
    /**
     * Holds one entry for each login card, keyed by the same strings that _loginCb offers.
     */
    private final Map<String, WAPanel> _cardMap = new HashMap<String, WAPanel>( 2 );
    private final WATextField _hostTf = new WATextField();
    private final WATextField _portTf = new WATextField();
    private final WATextField _repositoryTf = new WATextField();
    /**
     * CARD_CREDENTIAL and CARD_SSPI are declared further down, but static initializers finish
     * before any instance exists, so both strings are set when this runs.
     */
    private final JComboBox _loginCb = new JComboBox( new String[] { CARD_CREDENTIAL, CARD_SSPI } );
    private final WATextField _metaspnTf = new WATextField();
    private final WATextField _secpackagelistTf = new WATextField();
    /**
     * This label is read both without its mnemonic marker (for the button text) and for its
     * mnemonic key.
     */
    private static final String DEFAULT_SECPACKAGELIST_LABEL =
        RB.getStringResource( "ServerPropertyTab.secpackagelistDefault.name.txt" ); //$NON-NLS-1$
    /**
     * Initialized after _secpackagelistTf in field order, so the action receives the live field
     * and not null.
     */
    private final AbstractAction _defaultTextAction =
        new DefaultTextAction(
            Util.getLabelWithoutMnemonic( DEFAULT_SECPACKAGELIST_LABEL ),
            Util.getDisplayedMnemonic( DEFAULT_SECPACKAGELIST_LABEL ),
            RB.getStringResource( "ServerPropertyTab.secpackagelistDefault.desc.txt" ), //$NON-NLS-1$
            _secpackagelistTf,
            "Kerberos,NTLM" ); //$NON-NLS-1$
    private final JCheckBox _isCurrentUserCb = new JCheckBox();
    private final WATextField _userIdTf = new WATextField();
    private final WAPasswordField _userPasswordTf = new WAPasswordField();
    private static final String CARD_CREDENTIAL =
        RB.getStringResource( "ServerPropertyTab.credential.txt" ); //$NON-NLS-1$
    private static final String CARD_SSPI =
        RB.getStringResource( "ServerPropertyTab.sspi.txt" ); //$NON-NLS-1$
    /**
     * Transient, so it is not serialized with the tab; populateStore and getRepositoryName need it
     * to be non-null.
     */
    private final transient SoftwareComponent _softwareComponent;
}
