/*
 * Builds a small form with one labeled, editable text field for an alert email test value, and
 * sends that value to the server. The constructor stores the console and the initial text, creates
 * the widgets, then lays them out. doDataExchange copies the trimmed field text into
 * alertEmailTestText and sets the run flag, which callers read through getRunFlag. testAlertEmail
 * reads the field directly. It escapes the text into an OMA element with an ALERTEMAILTEST
 * attribute, opens a server connection through the metadata factory, and passes that element to
 * the server's Refresh call.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 *  This panel is used to send a test email in the Active Server Node
 */

public class ActiveServerTestEmailPanel
        extends WAPanel
{
    private static final long serialVersionUID = 9200000001L;

    /**
     * Supplies the OMI connection that testAlertEmail hands to MakeIServerConnection.
     */
    protected ConsoleInterface               m_console        = null;

    /**
     * Holds the constructor's initial text, and after doDataExchange(true) the trimmed field text.
     * testAlertEmail reads the field, not this value.
     */
    protected String                         alertEmailTestText  = null;
    protected JLabel                         alertEmailTestLabel = null;
    protected WATextField                    alertEmailTestField = null;
    /**
     * Starts false and becomes true only when doDataExchange is called with saveToModel true;
     * nothing in this class sets it back.
     */
    protected boolean                        m_runFlag           = false;

    /**
     * Shared by all instances; supplies the label text and the format for the failure message.
     */
    protected static WAdminResource          bundle           = new WAdminResource( ActiveServerTestEmailPanel.class );

    public ActiveServerTestEmailPanel( ConsoleInterface console, String currentText )
    {
        m_console = console;
        alertEmailTestText = currentText;
        // _initialize must run first because _layoutWidgets adds the label and field that it
        // creates.
        _initialize();
        _layoutWidgets();
    }

    protected void _initialize()
    {
        alertEmailTestLabel = new JLabel( bundle.getString( "ActiveServerProperties.GeneralTab.AlertEmailTest.txt" ) );
        alertEmailTestField = new WATextField( 80 );
        // Linking the label to the field lets the label's mnemonic move focus to the field.
        alertEmailTestLabel.setLabelFor( alertEmailTestField );
        // Passes the same resource string through MnemonicModel so the label's mnemonic is taken
        // from it.
        MnemonicModel.setLabelTextAndMnemonic( alertEmailTestLabel, bundle.getString( "ActiveServerProperties.GeneralTab.AlertEmailTest.txt" ) );
        alertEmailTestField.setEditable( true );

        setAlertEmailText( alertEmailTestText );
        alertEmailTestField.requestFocusInWindow();
    }

    public void setAlertEmailText( String newText )
    {
        alertEmailTestField.setText( newText );
    }

    public String getAlertEmailText()
    {
        // Strips surrounding whitespace, so a field holding "  ops  " returns "ops".
        return (alertEmailTestField.getText()).trim();
    }

    public boolean getRunFlag()
    {
        return (m_runFlag);
    }

    protected void _layoutWidgets()
    {
        // Asks for a 500 by 150 pixel panel, with the filler panel below absorbing any extra
        // space.
        setPreferredSize( new Dimension( 500, 150 ) );

        GridBagLayout gbl = new GridBagLayout();
        setLayout( gbl );
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 holds the label, pinned to the top left with a 5 pixel top gap.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 5, 0, 0, 0 );
        gbl.setConstraints( alertEmailTestLabel, gbc );
        add( alertEmailTestLabel );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 1 holds the field, spanning two columns and stretched horizontally to the cell
        // width.
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 1; // expand vertically
        gbc.gridwidth = 2;
        gbc.insets = new Insets( 5, 0, 0, 0 );
        gbl.setConstraints( alertEmailTestField, gbc );
        add( alertEmailTestField );

        // Filler in row 3 with weight 1 on both axes takes the leftover space, which keeps the
        // label and field packed at the top left.
        JPanel eaterPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0; // This widget should be expanded.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // A gridwidth or gridheight of 0 equals GridBagConstraints.REMAINDER, so the filler spans
        // the rest of its row and column.
        gbc.gridwidth = 0;
        gbc.gridheight = 0;
        gbc.insets = new Insets( 12, 12, 12, 12 );
        gbl.setConstraints( eaterPanel, gbc );
        add( eaterPanel );

    }

    public void removeAll()
    {
        super.removeAll();

    }

    /**
     * Always returns true. With saveToModel false it changes nothing.
     */
    public boolean doDataExchange( boolean saveToModel )
    {
        boolean brc = true;

        if ( saveToModel )
        {
            alertEmailTestText = getAlertEmailText();
            m_runFlag = true;
        }

        return (brc);
    }

    /**
     * Sends the field text to the server as an alert email test through a server Refresh. It
     * returns false if any step fails, and reports the failure when the server connection or the
     * refresh fails.
     */
    public boolean testAlertEmail()
    {
        boolean brc = true;


        // Uses the raw field text without trimming, unlike getAlertEmailText.
        String alertEmailTest = alertEmailTestField.getText();

        if ( alertEmailTest != null )
        {

            String serverRefreshOptions = null;

            IOMI connection = m_console.getOMIConnection();

            MdOMRConnection omrConnection = null;
            MdFactory factory = null;
            MdOMIUtil util = null;

            try
            {

                factory = Workspace.getMdFactory();
                util = factory.getOMIUtil();
                omrConnection = factory.getConnection();

                // cleanStringForXML escapes the text before it goes inside the attribute quotes.
                // For a field holding ops, the options become <OMA ALERTEMAILTEST="ops"/>.
                serverRefreshOptions = "<OMA ALERTEMAILTEST=\""
                                        + util.cleanStringForXML( alertEmailTest )
                                        + "\"/>";

            }
            catch ( RemoteException re )
            {

                // handleRemoteException reports the error. Setting brc to false skips both the
                // connection step and the Refresh step.
                Workspace.handleRemoteException( re );
                brc = false;

            }

            if ( brc )
            {

                IServer iserver = null;

                try
                {

                    iserver = omrConnection.MakeIServerConnection( connection );

                }
                catch ( Exception e )
                {

                    // This failure is shown as the failure message. iserver stays null, so the
                    // Refresh call below is skipped.
                    brc = false;
                    e.printStackTrace();
                    MessageUtil.displayMessage( bundle.formatString( "ActiveServerProperties.GeneralTab.AlertEmailTest.Failed.fmt", e.getLocalizedMessage() ),
                                                JOptionPane.ERROR_MESSAGE );

                }

                // Runs in its own try block, so a Refresh failure gets its own message, separate
                // from a connection failure.
                try
                {

                    if ( iserver != null )
                    {
                        iserver.Refresh( serverRefreshOptions );
                    }

                }
                catch ( Exception e )
                {

                    brc = false;
                    MessageUtil.displayMessage( bundle.formatString( "ActiveServerProperties.GeneralTab.AlertEmailTest.Failed.fmt", e.getLocalizedMessage() ),
                                                JOptionPane.ERROR_MESSAGE );

                }

            }
        }
        // Stays true only when no step threw.
        return (brc);
    }

}
