// Stand-in for the vendor's standard dialog: a modal JDialog with OK, Cancel and Help whose
// OK checks and saves its main panel; getReturnValue is 1 after OK, 2 otherwise.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WAStandardDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    public static final int OK = 1;
    public static final int CANCEL = 2;

    protected int m_returnValue = CANCEL;
    protected WAPanel m_mainPanel;
    protected JButton m_okButton = new JButton( "OK" );
    protected JButton m_cancelButton = new JButton( "Cancel" );
    protected JPanel m_buttonPanel = new JPanel( new WsButtonsLayout() );
    protected String m_helpProduct;
    private boolean m_bEditable = true;
    private boolean m_bLaidOut;

    public WAStandardDialog()
    {
        this( (Frame) Workspace.getWorkspace(), "", true );
    }

    public WAStandardDialog( Frame owner, String title )
    {
        this( owner, title, true );
    }

    public WAStandardDialog( Frame owner, String title, boolean modal )
    {
        super( owner, title, modal );
        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onOK();
            }
        } );
        m_cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onCancel();
            }
        } );
        m_buttonPanel.add( m_okButton );
        m_buttonPanel.add( m_cancelButton );
    }

    protected void initialize()
    {
    }

    protected void layoutWidgets()
    {
        // Keeps what a subclass already put in the content pane (its default layout is a BorderLayout).
        if ( !( getContentPane().getLayout() instanceof BorderLayout ) )
        {
            getContentPane().setLayout( new BorderLayout() );
        }
        if ( m_mainPanel != null )
        {
            m_mainPanel.ensureInitialized();
            m_mainPanel.setEditable( isEditable() && m_mainPanel.isEditable() );
            getContentPane().add( m_mainPanel, BorderLayout.CENTER );
        }
        getContentPane().add( m_buttonPanel, BorderLayout.SOUTH );
    }

    /** Sets the main panel; once the dialog is laid out, the new panel takes the old one's place. */
    public void setMainPanel( WAPanel panel )
    {
        if ( m_bLaidOut && m_mainPanel != null )
        {
            getContentPane().remove( m_mainPanel );
        }
        m_mainPanel = panel;
        if ( m_bLaidOut && panel != null )
        {
            panel.ensureInitialized();
            getContentPane().add( panel, BorderLayout.CENTER );
            getContentPane().validate();
            repaint();
        }
    }

    public WAPanel getMainPanel()
    {
        return m_mainPanel;
    }

    public void setHelpProduct( String helpProduct )
    {
        m_helpProduct = helpProduct;
    }

    public void setEditable( boolean editable )
    {
        m_bEditable = editable;
        m_okButton.setEnabled( editable );
    }

    public boolean isEditable()
    {
        return m_bEditable;
    }

    public void setVisible( boolean visible )
    {
        if ( visible && !m_bLaidOut )
        {
            m_bLaidOut = true;
            initialize();
            layoutWidgets();
            doDataExchange( false );
            pack();
            // Its callers centre it after pack, before it is laid out here: it centres at its size.
            setLocationRelativeTo( getOwner() );
        }
        super.setVisible( visible );
    }

    /** Checks and saves the main panel, then closes with the return value OK. */
    public void onOK()
    {
        if ( !validateData() || !doDataExchange( true ) )
        {
            return;
        }
        m_returnValue = OK;
        dispose();
    }

    public void onCancel()
    {
        m_returnValue = CANCEL;
        dispose();
    }

    public int getReturnValue()
    {
        return m_returnValue;
    }

    public void actionPerformed( ActionEvent e )
    {
    }

    // ---- added for 017 services (owner dialogs, main panel given at construction)

    public WAStandardDialog( java.awt.Dialog owner, String title, boolean modal )
    {
        super( owner, title, modal );
        addStandardButtons();
    }

    public WAStandardDialog( Frame owner, String title, boolean modal, WAPanel mainPanel )
    {
        this( owner, title, modal );
        setMainPanel( mainPanel );
    }

    public WAStandardDialog( java.awt.Dialog owner, String title, boolean modal, WAPanel mainPanel )
    {
        this( owner, title, modal );
        setMainPanel( mainPanel );
    }

    private void addStandardButtons()
    {
        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onOK();
            }
        } );
        m_cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onCancel();
            }
        } );
        m_buttonPanel.add( m_okButton );
        m_buttonPanel.add( m_cancelButton );
    }

    /**
     * Checks the dialog's data before OK saves it. The main panel checks its own in WAPanel's
     * doDataExchange; a panel with a doDataExchange of its own is checked here.
     */
    public boolean validateData()
    {
        if ( m_mainPanel == null )
        {
            return true;
        }
        try
        {
            boolean ownExchange = m_mainPanel.getClass().getMethod( "doDataExchange", boolean.class )
                                             .getDeclaringClass() != WAPanel.class;
            return !ownExchange || m_mainPanel.validateData();
        }
        catch ( NoSuchMethodException ex )
        {
            return true;
        }
    }

    /**
     * Moves the data between the main panel and its store (save true on OK, false when shown).
     * @return false when the data is not valid
     */
    public boolean doDataExchange( boolean save )
    {
        return m_mainPanel == null || WAPanel.exchange( m_mainPanel, save );
    }

    public void setCancelButtonVisible( boolean visible )
    {
        m_cancelButton.setVisible( visible );
    }

    public WAStandardDialog( Frame owner )
    {
        this( owner, "", true );
    }

    public void setOKButtonVisible( boolean visible )
    {
        m_okButton.setVisible( visible );
    }

    /** The stand-in dialog has no Apply button: nothing to show or hide. */
    public void setApplyButtonVisible( boolean visible )
    {
    }

    /** The stand-in dialog has no Help button: nothing to show or hide. */
    public void setHelpButtonVisible( boolean visible )
    {
    }

    /** The deprecated show() lays the dialog out first, as setVisible(true) does. */
    public void show()
    {
        if ( !m_bLaidOut )
        {
            setVisible( true );
            return;
        }
        super.show();
    }

    // ---- added for 004 filter dialogs and 020 schmgr (help topic)

    protected String m_helpTopic;

    public void setHelpTopic( String helpTopic )
    {
        m_helpTopic = helpTopic;
    }

    public String getHelpTopic()
    {
        return m_helpTopic;
    }

    /** Marks the dialog's data changed (005 GridManager). */
    public void setDataChanged( boolean changed )
    {
        if ( m_mainPanel != null )
        {
            m_mainPanel.setDataChanged( changed );
        }
    }

    // ---- added for 013 metadataManager (dialogs without a title)

    public WAStandardDialog( Frame owner, boolean modal )
    {
        this( owner, "", modal );
    }

    public WAStandardDialog( java.awt.Dialog owner, boolean modal )
    {
        this( owner, "", modal );
    }
}
