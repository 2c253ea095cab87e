// Stand-in for the vendor's wizard dialog: pages (by id) shown one at a time, Back/Next/Finish/Cancel, the next page chosen by a WATransitionWizardModel (the next page added when it defines no transition), and named wizard data shared by the pages.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdObjectStore;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WAWizardDialog extends WAStandardDialog
{
    private static final long serialVersionUID = 1L;

    /** The event of the Next button in a WATransitionWizardModel. */
    public static final String NEXT = "NEXT";

    private WATransitionWizardModel m_model = new WATransitionWizardModel();
    private final Map<String, WAPanel> m_pages = new LinkedHashMap<String, WAPanel>();
    private final Map<String, String> m_titles = new HashMap<String, String>();
    private final Map<String, Icon> m_icons = new HashMap<String, Icon>();
    private final Map<String, Object> m_data = new HashMap<String, Object>();
    private final Deque<String> m_history = new ArrayDeque<String>();
    private final List<String> m_visited = new ArrayList<String>();
    private String m_current;
    private MdObjectStore m_store;

    private final JPanel m_cards = new JPanel( new CardLayout() );
    private final JLabel m_header = new JLabel();
    private final WAPanel m_wizardPanel = new WAPanel();
    /** How the wizard ended: 1 (Finish) or 2 (Cancel, also while open); kept with m_returnValue. */
    protected int m_eReturnValue = CANCEL;
    protected JButton m_backButton = new JButton( "< Back" );
    protected JButton m_nextButton = new JButton( "Next >" );
    protected JButton m_finishButton = new JButton( "Finish" );
    protected JButton m_wizardCancelButton = new JButton( "Cancel" );
    // ---- the same buttons and data under the names 013's ToolsWizard reads
    protected final JButton m_btnBack = m_backButton;
    protected final JButton m_btnNext = m_nextButton;
    protected final JButton m_btnFinish = m_finishButton;
    protected final JButton m_btnCancel = m_wizardCancelButton;
    protected final JButton m_btnHelp = new JButton( "Help" );
    protected final Map<String, Object> m_wizardData = m_data;

    public WAWizardDialog( Frame owner, String title, boolean modal )
    {
        this( owner, title, modal, null );
    }

    public WAWizardDialog( Frame owner, String title, boolean modal, MdObjectStore store )
    {
        super( owner, title, modal );
        init( store );
    }

    public WAWizardDialog( Frame owner, String title, boolean modal, MdObjectStore store, boolean isHelpShown )
    {
        this( owner, title, modal, store );
    }

    public WAWizardDialog( Dialog owner, String title, boolean modal, MdObjectStore store )
    {
        super( owner, title, modal );
        init( store );
    }

    private void init( MdObjectStore store )
    {
        m_store = store;
        m_returnValue = CANCEL;
        m_backButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                back();
            }
        } );
        m_nextButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                next();
            }
        } );
        m_finishButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                finish();
            }
        } );
        m_wizardCancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onCancel();
            }
        } );
        m_wizardPanel.setLayout( new BorderLayout( 5, 5 ) );
        m_wizardPanel.add( m_header, BorderLayout.NORTH );
        m_wizardPanel.add( m_cards, BorderLayout.CENTER );
        // the pages sit in the dialog from the start: they find it as their top-level ancestor
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( m_wizardPanel, BorderLayout.CENTER );
        JPanel buttons = new JPanel( new WsButtonsLayout() );
        buttons.add( m_backButton );
        buttons.add( m_nextButton );
        buttons.add( m_finishButton );
        buttons.add( m_wizardCancelButton );
        getContentPane().add( buttons, BorderLayout.SOUTH );
    }

    public MdObjectStore getMdObjectStore()
    {
        return m_store;
    }

    public void setWizardModel( WATransitionWizardModel model )
    {
        m_model = model;
    }

    public WATransitionWizardModel getWizardModel()
    {
        return m_model;
    }

    /** The panel holding the pages (sized by callers through setPreferredSize). */
    public WAPanel getMainPanel()
    {
        return m_wizardPanel;
    }

    public void addTab( String title, String id, WAPanel page, String imageFileName, Icon icon )
    {
        addTab( title, id, page, imageFileName, icon, true );
    }

    /**
     * Adds a page; the first page added is where the wizard starts.
     */
    public void addTab( String title, String id, WAPanel page, String imageFileName, Icon icon, boolean isShown )
    {
        m_pages.put( id, page );
        m_titles.put( id, title );
        m_icons.put( id, icon );
        m_cards.add( page, id );
    }

    public WAPanel getTab( String id )
    {
        return m_pages.get( id );
    }

    public String getCurrentTabId()
    {
        if ( m_current == null && !m_pages.isEmpty() )
        {
            enter( m_pages.keySet().iterator().next() );
        }
        return m_current;
    }

    public WAPanel getCurrentTab()
    {
        return m_pages.get( getCurrentTabId() );
    }

    // ---------------------------------------------------------------- wizard data

    public void addWizardData( String key, Object value )
    {
        m_data.put( key, value );
    }

    public Object getWizardData( String key )
    {
        return m_data.get( key );
    }

    public void replaceWizardData( String key, Object value )
    {
        m_data.put( key, value );
    }

    public Object removeWizardData( String key )
    {
        return m_data.remove( key );
    }

    // ---------------------------------------------------------------- navigation

    private void enter( String id )
    {
        m_current = id;
        if ( !m_visited.contains( id ) )
        {
            m_visited.add( id );
        }
        WAPanel page = m_pages.get( id );
        String title = m_titles.get( id );
        String prompt = page instanceof WsDescriptionWizardTab ? ( (WsDescriptionWizardTab) page ).getDescription() : null;
        m_header.setText( prompt == null || prompt.length() == 0 ? title : prompt );
        m_header.setIcon( m_icons.get( id ) );
        ( (CardLayout) m_cards.getLayout() ).show( m_cards, id );
        try
        {
            page.doDataExchange( false );
        }
        catch ( Exception ex )
        {
            MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
        }
        updateButtons();
    }

    private void updateButtons()
    {
        m_backButton.setEnabled( !m_history.isEmpty() );
        boolean hasNext = hasNext( m_current );
        m_nextButton.setEnabled( hasNext );
        m_finishButton.setEnabled( !hasNext );
    }

    /** @return true when a page follows the page: by some transition, or, with none defined, one added after it */
    private boolean hasNext( String id )
    {
        List<String> ids = new ArrayList<String>( m_pages.keySet() );
        return m_model.isEmpty() ? ids.indexOf( id ) < ids.size() - 1 : m_model.hasTransitionsFrom( id );
    }

    /**
     * Leaves the current page forward: the page must validate; the page after it is found by the
     * page's condition state (or "NEXT"), or, in a wizard without transitions, is the next page
     * added. False when the page does not validate or no page follows.
     */
    public boolean next()
    {
        String from = getCurrentTabId();
        if ( !hasNext( from ) || !leave( from ) )
        {
            return false;
        }
        String condition = m_pages.get( from ).getConditionState();
        String to = m_model.getTransition( from, condition == null ? NEXT : condition );
        if ( to == null )
        {
            to = m_model.getTransition( from, NEXT );
        }
        if ( to == null && m_model.isEmpty() )
        {
            List<String> ids = new ArrayList<String>( m_pages.keySet() );
            to = ids.get( ids.indexOf( from ) + 1 );
        }
        if ( to == null )
        {
            return false;
        }
        m_history.push( from );
        enter( to );
        return true;
    }

    public boolean back()
    {
        if ( m_history.isEmpty() )
        {
            return false;
        }
        WAPanel page = getCurrentTab();
        if ( page instanceof WsDescriptionWizardTab )
        {
            ( (WsDescriptionWizardTab) page ).onBack();
        }
        enter( m_history.pop() );
        return true;
    }

    /**
     * Leaves a page forward: it must validate; then it saves its data (doDataExchange(true), whose
     * answer the wizard does not use) and its onNext runs.
     */
    private boolean leave( String id )
    {
        WAPanel page = m_pages.get( id );
        if ( !page.validateData() )
        {
            return false;
        }
        // saved without validating the page a second time (011's summary page creates its job in validateData)
        page.m_bValidatedForSave = true;
        try
        {
            WAPanel.exchange( page, true );
        }
        finally
        {
            page.m_bValidatedForSave = false;
        }
        if ( page instanceof WsDescriptionWizardTab )
        {
            ( (WsDescriptionWizardTab) page ).onNext();
        }
        return true;
    }

    /** Finishes: the current page must validate; the wizard then closes with return value 1. */
    public boolean finish()
    {
        if ( !leave( getCurrentTabId() ) )
        {
            return false;
        }
        m_returnValue = OK;
        m_eReturnValue = OK;
        dispose();
        return true;
    }

    public void onOK()
    {
        finish();
    }

    public void onCancel()
    {
        m_returnValue = CANCEL;
        m_eReturnValue = CANCEL;
        dispose();
    }

    protected void layoutWidgets()
    {
        // laid out in the constructor
    }

    public void setVisible( boolean visible )
    {
        if ( visible )
        {
            getCurrentTabId();
        }
        super.setVisible( visible );
    }

    // ---- added for 013 metadataManager (ToolsWizard)

    /** Adds a page (shown, no image); the last flag is not read. @return the page's record */
    public WizardTabInfo addTab( String title, String id, WAPanel page, boolean isLast )
    {
        addTab( title, id, page, null, null, true );
        return new WizardTabInfo( id, page );
    }

    /** Adds a page with an image icon. @return the page's record */
    public WizardTabInfo addTab( String title, String id, WAPanel page, String imageFileName, javax.swing.ImageIcon icon,
                                 boolean isShown )
    {
        addTab( title, id, page, imageFileName, (Icon) icon, isShown );
        return new WizardTabInfo( id, page );
    }
}
