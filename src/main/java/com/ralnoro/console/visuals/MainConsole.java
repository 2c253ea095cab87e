/*
 * Builds and runs the console's main window: a split pane with view tabs on the left and a node's
 * list or custom view on the right, plus menus, a tool bar and a status line. The constructor
 * starts the platform services, clears ConsoleViewManager's static state and initialises the root
 * plug-in before it builds the UI. connectToRepositoryServer later adds the folder and search
 * views and loads the connection plug-ins, and closeConnection undoes both. _displayNode swaps the
 * right side for the chosen node, and updateMenuBar rebuilds the Tools and Help menus and the tool
 * bar from the plug-ins, the node and the custom view. Tab index i is looked up as entry i of
 * ConsoleViewManager's view list, so tabs are added only for registered views and removed together
 * with them.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.models.FoundationServices;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.PluginToolInterface;
import com.ralnoro.console.plugins.Root.Plugin;
import com.ralnoro.console.utils.ConnectUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Encryption;
import com.ralnoro.workspace.ConnectionManager;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Repository;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The console's main window: the views on the left, the selected node's list or custom view on
 * the right, the menus, the tool bar and the status line. It logs in to the metadata server and
 * holds the plug-ins that Root.Plugin loads.
 */
public class MainConsole extends Workspace implements ConsoleInterface
{
    private static final long serialVersionUID = 9200000001L;

    protected static WAdminResource bundle = new WAdminResource( MainConsole.class );

    /** set by checkIServerStatus: the server is paused offline */
    public boolean m_serverPaused;
    /** set by checkIServerStatus: the server is paused for administration */
    public boolean m_serverPausedAdmin;
    /** true when the tool bar must be built again for the current node */
    public boolean m_toolBarUpdated;
    /** true while updateMenuBar builds the tool bar */
    protected boolean m_buildingToolBar;

    /**
     * Listeners told by fireConsoleChange; addConsoleListener keeps out duplicates.
     */
    protected Vector m_consoleListeners = new Vector();
    protected Plugin m_rootPlugin;
    protected List m_navigationPlugins = new ArrayList();
    protected List m_toolPlugins = new ArrayList();
    protected List m_extensionPlugins = new ArrayList();

    protected WorkspaceFile m_workspaceFile;
    protected MdOMRConnection m_connection;
    protected SessionContextInterface m_sessionContext;
    protected String m_userId;
    protected CMetadata m_defaultRepository;

    protected NodeInterface m_currentNode;
    protected CustomViewInterface m_customView;
    /**
     * Starts at -1 until setViewLastSelected is called; nothing here reads it besides the getter.
     */
    protected int m_viewLastSelected = -1;
    protected boolean m_treeLastSelected;

    protected JTabbedPane m_viewTabs;
    protected JSplitPane m_splitPane;
    protected ConsoleTable m_table;
    protected JLabel m_statusLine;
    protected JToolBar m_toolBar;
    protected JMenu m_toolsMenu;
    protected JMenu m_helpMenu;
    protected List m_editActions = new ArrayList();
    protected java.awt.event.AWTEventListener m_clickListener;
    /** Builds the tool bar again when a part of the custom view gains the focus. */
    protected java.awt.event.FocusListener m_focusListener = new java.awt.event.FocusAdapter()
    {
        public void focusGained( java.awt.event.FocusEvent e )
        {
            updateMenuBar( true );
        }
    };

    /**
     * Starts the console.
     */
    public static void main( String[] args )
    {
        // The window is created and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                new MainConsole().setVisible( true );
            }
        } );
    }

    /**
     * @return the console window
     */
    public static MainConsole getWorkspace()
    {
        // The cast assumes the running workspace is a MainConsole; any other Workspace subclass
        // would fail here with a ClassCastException.
        return (MainConsole) Workspace.getWorkspace();
    }

    /**
     * Creates the window, starts the platform services and loads the plug-ins that need no
     * connection.
     */
    public MainConsole()
    {
        super( bundle.getString( "MainConsole.Title.txt" ) );
        m_workspaceFile = new WorkspaceFile();
        // The console is handed to the services before they start, so a service that needs the
        // console can already reach it.
        FoundationServices.setConsole( this );
        try
        {
            FoundationServices.startServices();
            FoundationServices.validateServices();
        }
        catch ( ServiceException ex )
        {
            // A service failure is only reported; construction goes on, so the window still opens
            // without those services.
            MessageUtil.displayMessage( ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
        }
        // The view manager's state is static, so it is cleared first; a new console would
        // otherwise inherit views registered by an earlier one.
        ConsoleViewManager.clear();
        ConsoleViewManager.setConsole( this );
        m_rootPlugin = new Plugin( this );
        // Runs before the menus exist, so any updateMenuBar call it causes returns at once on the
        // m_toolsMenu guard.
        m_rootPlugin.initPlugin();

        m_table = new ConsoleTable();
        m_statusLine = new JLabel( bundle.getString( "MainConsole.NotConnected.txt" ) );
        m_toolBar = new JToolBar();
        m_toolBar.setFloatable( false );
        m_viewTabs = new JTabbedPane();
        // Must be registered before buildMenuBar, because UpLevelAction is given getTree(), which
        // looks up the view of type 0.
        registerView( new ConsolePluginView( this ) );
        m_viewTabs.addChangeListener( new javax.swing.event.ChangeListener()
        {
            public void stateChanged( javax.swing.event.ChangeEvent e )
            {
                // The selected index is -1 when no tab is selected, for example while the last tab
                // is removed, so the lookup is skipped.
                int index = m_viewTabs.getSelectedIndex();
                if ( index >= 0 )
                {
                    // Tab index doubles as the index into the manager's list, which relies on
                    // registerView and closeConnection changing both in step.
                    ConsoleViewInterface view = (ConsoleViewInterface) ConsoleViewManager.getViews().get( index );
                    ConsoleViewManager.setCurrentView( view );
                    if ( view instanceof CustomConsoleViewInterface )
                    {
                        showCustomConsoleView( (CustomConsoleViewInterface) view, index );
                    }
                }
            }
        } );
        // The right side starts as the scrolled list table; setRightSide later replaces it with a
        // custom view or a new scroll pane.
        m_splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, m_viewTabs, new JScrollPane( m_table ) );
        // 280 pixels is the starting width of the left side; setRightSide keeps whatever width the
        // divider has by then.
        m_splitPane.setDividerLocation( 280 );

        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( m_toolBar, BorderLayout.NORTH );
        getContentPane().add( m_splitPane, BorderLayout.CENTER );
        getContentPane().add( m_statusLine, BorderLayout.SOUTH );
        buildMenuBar();
        // Closing the window does nothing by itself; windowClosing calls exit, so services,
        // plug-ins and the global click listener are cleaned up before dispose.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter()
        {
            public void windowOpened( WindowEvent e )
            {
                // The Help items are added only while the window is showing, so this first call
                // after opening is what fills the Help menu with them.
                updateMenuBar( true );
            }

            public void windowClosing( WindowEvent e )
            {
                exit();
            }
        } );
        // Copy and Delete act on the tree's node, or on the right side, whichever the user clicked last.
        m_clickListener = new java.awt.event.AWTEventListener()
        {
            public void eventDispatched( java.awt.AWTEvent e )
            {
                Component source = (Component) e.getSource();
                // Only presses count; releases, clicks, entering and leaving would otherwise flip
                // the flag as the pointer moves.
                if ( e.getID() != java.awt.event.MouseEvent.MOUSE_PRESSED )
                {
                    return;
                }
                // A press inside the view tabs marks the tree side as last used.
                if ( SwingUtilities.isDescendingFrom( source, m_viewTabs ) )
                {
                    setTreeLastSelected( true );
                }
                else if ( m_splitPane.getRightComponent() != null
                          && SwingUtilities.isDescendingFrom( source, m_splitPane.getRightComponent() ) )
                {
                    // A press inside whatever is on the right marks the right side; presses
                    // anywhere else, such as on the tool bar or the menus, leave the flag as it
                    // was, so pressing Copy or Delete does not change what they act on.
                    setTreeLastSelected( false );
                }
            }
        };
        // The listener sees mouse events of every component in the application; exit removes it
        // again.
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener( m_clickListener, java.awt.AWTEvent.MOUSE_EVENT_MASK );
        // Sets a size of 1000 by 700 before centring, since centring works from the window's size.
        setSize( 1000, 700 );
        com.ralnoro.console.utils.WindowUtil.center( this );
    }

    /**
     * Adds a tab only when ConsoleViewManager accepts the view, so a view refused by the plug-in
     * security gets no tab and tab indexes stay aligned with the view list.
     */
    private void registerView( ConsoleViewInterface view )
    {
        if ( ConsoleViewManager.registerView( view ) )
        {
            // A custom view (the search) builds its component when its tab is first selected.
            Component component = view.getComponent();
            // A view without a component yet gets an empty JPanel placeholder;
            // showCustomConsoleView later replaces it with a scroll pane once the view has built
            // its component.
            m_viewTabs.addTab( view.getDisplayName(), component == null ? new JPanel() : new JScrollPane( component ) );
        }
    }

    /**
     * Shows a custom view's own left and right sides, building them the first time.
     */
    private void showCustomConsoleView( CustomConsoleViewInterface view, int index )
    {
        // The component is built on the first selection of the tab, through initSearchTab.
        if ( view.getComponent() == null )
        {
            view.initSearchTab();
        }
        // A placeholder JPanel is swapped for the real scrolled component once; later selections
        // find a JScrollPane and leave the tab as it is.
        if ( !( m_viewTabs.getComponentAt( index ) instanceof JScrollPane ) )
        {
            m_viewTabs.setComponentAt( index, new JScrollPane( view.getComponent() ) );
        }
        setRightSide( view.getRightSideComponent() );
    }

    /**
     * A null component is ignored, and passing the component already shown does nothing, so
     * repeated calls cause no relayout.
     */
    private void setRightSide( Component right )
    {
        if ( right != null && right != m_splitPane.getRightComponent() )
        {
            // The divider position is read before the swap and put back after it, so the left side
            // keeps the width the user gave it.
            int divider = m_splitPane.getDividerLocation();
            m_splitPane.setRightComponent( right );
            m_splitPane.setDividerLocation( divider );
        }
    }

    private void buildMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = createMenu( "MainConsole.FileMenu.txt" );
        fileMenu.add( new ConsoleConnectAction( this ) );
        fileMenu.add( new ClearCredentialsCacheAction( this ) );
        fileMenu.addSeparator();
        Action exitAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                exit();
            }
        };
        MnemonicModel.setActionTextAndMnemonic( exitAction, bundle.getString( "MainConsole.Exit.txt" ) );
        fileMenu.add( exitAction );
        menuBar.add( fileMenu );

        JMenu editMenu = createMenu( "MainConsole.EditMenu.txt" );
        // The list is cleared first so that building the menu bar again would not double Copy and
        // Delete; the same action objects are shared with the tool bar, which updateToolBar adds
        // from this list.
        m_editActions.clear();
        m_editActions.add( new CopyAction() );
        m_editActions.add( new DeleteAction( this ) );
        for ( int i = 0; i < m_editActions.size(); i++ )
        {
            editMenu.add( (Action) m_editActions.get( i ) );
        }
        menuBar.add( editMenu );

        JMenu viewMenu = createMenu( "MainConsole.ViewMenu.txt" );
        viewMenu.add( new UpLevelAction( getTree() ) );
        menuBar.add( viewMenu );

        m_toolsMenu = createMenu( "MainConsole.ToolsMenu.txt" );
        menuBar.add( m_toolsMenu );
        m_helpMenu = createMenu( "MainConsole.HelpMenu.txt" );
        menuBar.add( m_helpMenu );
        setJMenuBar( menuBar );
        // Fills the Tools menu and the tool bar now; the Help items wait until the window is
        // showing.
        updateMenuBar( true );
    }

    /**
     * Reads a label from the bundle and splits it into the text shown and a mnemonic position.
     */
    private JMenu createMenu( String key )
    {
        JMenu menu = new JMenu();
        String text = bundle.getString( key );
        menu.setText( MnemonicModel.getLabelWithoutMnemonic( text ) );
        // The index refers to the label with its mnemonic marker removed, so the mnemonic
        // character is read from menu.getText(); a negative index means the label sets no
        // mnemonic.
        int index = MnemonicModel.getMnemonicIndex( text );
        if ( index >= 0 )
        {
            menu.setMnemonic( menu.getText().charAt( index ) );
        }
        return menu;
    }

    /**
     * Builds the Tools and Help menus again from the loaded plug-ins.
     *
     * @param rebuildToolBar true to build the tool bar again for the current node
     */
    public void updateMenuBar( boolean rebuildToolBar )
    {
        // Returns until buildMenuBar has created the menus, so calls that come during construction
        // or plug-in initialisation do nothing.
        if ( m_toolsMenu == null )
        {
            return;
        }
        m_toolsMenu.removeAll();
        for ( int i = 0; i < m_toolPlugins.size(); i++ )
        {
            // Each tool plug-in's actions are wrapped in a new ConsoleAction; a plug-in that
            // returns null adds nothing.
            List actions = ( (PluginToolInterface) m_toolPlugins.get( i ) ).getToolsMenuActions();
            for ( int j = 0; actions != null && j < actions.size(); j++ )
            {
                m_toolsMenu.add( new ConsoleAction( (Action) actions.get( j ) ) );
            }
        }
        m_helpMenu.removeAll();
        // The help actions read the window's place on the screen when they are made.
        if ( isShowing() )
        {
            m_helpMenu.add( new ConsoleHelpAction( this ) );
            m_helpMenu.add( new FolderViewHelpAction( this ) );
            m_helpMenu.add( new PromotionHelpAction( this ) );
            for ( int i = 0; i < m_navigationPlugins.size(); i++ )
            {
                PluginNavigationInterface plugin = (PluginNavigationInterface) m_navigationPlugins.get( i );
                m_helpMenu.add( new PluginHelpAction( this, plugin ) );
            }
            m_helpMenu.addSeparator();
        }
        // The About items for each navigation plug-in and the console are added whether or not the
        // window is showing.
        for ( int i = 0; i < m_navigationPlugins.size(); i++ )
        {
            m_helpMenu.add( new AboutAction( this, (PluginNavigationInterface) m_navigationPlugins.get( i ) ) );
        }
        m_helpMenu.add( new AboutSMCAction( this ) );
        // Reading the actions may show the node again (a 016 server row fires a connection event,
        // whose node change redisplays the shown node): that asks for no second build meanwhile.
        if ( rebuildToolBar && !m_buildingToolBar )
        {
            // The flag is set before any action is read and cleared in finally, so an exception
            // from a plug-in cannot leave tool bar builds blocked for good.
            m_buildingToolBar = true;
            try
            {
                List actions = new ArrayList();
                // The node's actions come first, so they lead on the tool bar.
                if ( m_currentNode != null && m_currentNode.getToolBarActions() != null )
                {
                    actions.addAll( m_currentNode.getToolBarActions() );
                }
                // then what the custom view adds for its focused part (a table's rows, a tab)
                List viewActions = m_customView == null ? null : m_customView.getToolBarActions();
                for ( int i = 0; viewActions != null && i < viewActions.size(); i++ )
                {
                    // A custom view action equal to one already collected is skipped; duplicates
                    // among the node's own actions or the extension actions are kept.
                    if ( !actions.contains( viewActions.get( i ) ) )
                    {
                        actions.add( viewActions.get( i ) );
                    }
                }
                // Extension plug-ins are asked only when a node is current, and only those that
                // implement PluginExtensionInterface; a null answer adds nothing.
                for ( int i = 0; m_currentNode != null && i < m_extensionPlugins.size(); i++ )
                {
                    if ( m_extensionPlugins.get( i ) instanceof PluginExtensionInterface )
                    {
                        List more = ( (PluginExtensionInterface) m_extensionPlugins.get( i ) ).getToolBarActions( m_currentNode );
                        if ( more != null )
                        {
                            actions.addAll( more );
                        }
                    }
                }
                // Null entries in the collected list become separators in updateToolBar.
                updateToolBar( actions );
            }
            finally
            {
                m_buildingToolBar = false;
            }
        }
    }

    /**
     * Shows Up one level, Copy, Delete and the given actions on the tool bar.
     */
    public void updateToolBar( List actions )
    {
        m_toolBar.removeAll();
        // A new connect action is made on each rebuild, while Copy and Delete are the shared
        // objects from m_editActions.
        m_toolBar.add( new ConsoleConnectAction( this ) );
        m_toolBar.addSeparator();
        for ( int i = 0; i < m_editActions.size(); i++ )
        {
            m_toolBar.add( (Action) m_editActions.get( i ) );
        }
        // The separator before the extra actions is added only when there are any, so an empty or
        // null list leaves no trailing separator.
        if ( actions != null && !actions.isEmpty() )
        {
            m_toolBar.addSeparator();
            for ( int i = 0; i < actions.size(); i++ )
            {
                Action action = (Action) actions.get( i );
                if ( action == null )
                {
                    m_toolBar.addSeparator();
                }
                else
                {
                    // Actions already wrapped as ConsoleAction are added as they are; others get
                    // wrapped, so every button goes through ConsoleAction.
                    m_toolBar.add( action instanceof ConsoleAction ? action : new ConsoleAction( action ) );
                }
            }
        }
        // The tool bar is already showing, so after removeAll and the additions it must be laid
        // out and painted again to show the new buttons.
        m_toolBar.revalidate();
        m_toolBar.repaint();
        // Clearing the flag records that the tool bar now matches the current node.
        m_toolBarUpdated = false;
    }

    public boolean getToolBarUpdated()
    {
        return m_toolBarUpdated;
    }

    public void setToolBarUpdated( boolean updated )
    {
        m_toolBarUpdated = updated;
    }

    // ---------------------------------------------------------------- plug-ins

    /**
     * @return the root plug-in, whose nodes the plug-in tree shows
     */
    public Plugin getRootPlugin()
    {
        return m_rootPlugin;
    }

    public List getNavigationPlugins()
    {
        return m_navigationPlugins;
    }

    public List getToolPlugins()
    {
        return m_toolPlugins;
    }

    public List getExtensionPlugins()
    {
        return m_extensionPlugins;
    }

    /**
     * Collects the property tabs of every extension plug-in that implements
     * PluginExtensionInterface, in plug-in order; plug-ins that return null add none, and the
     * result is an empty list rather than null when no plug-in adds any.
     */
    public List getExtendedPropertyTabs( ElementInterface element )
    {
        List tabs = new ArrayList();
        for ( int i = 0; i < m_extensionPlugins.size(); i++ )
        {
            if ( m_extensionPlugins.get( i ) instanceof PluginExtensionInterface )
            {
                List more = ( (PluginExtensionInterface) m_extensionPlugins.get( i ) ).getPropertyTabs( element );
                if ( more != null )
                {
                    tabs.addAll( more );
                }
            }
        }
        return tabs;
    }

    // ---------------------------------------------------------------- events

    public void addConsoleListener( ConsoleChangeListener listener )
    {
        // Adding the same listener twice keeps one entry, so it hears each event only once.
        if ( !m_consoleListeners.contains( listener ) )
        {
            m_consoleListeners.add( listener );
        }
    }

    public void removeConsoleListener( ConsoleChangeListener listener )
    {
        m_consoleListeners.remove( listener );
    }

    /**
     * @return the registered console listeners
     */
    public List getConsoleListeners()
    {
        return m_consoleListeners;
    }

    /**
     * Tells every console listener of an event (codes in ConsoleChangeEvent).
     */
    public void fireConsoleChange( int eventType )
    {
        // Disconnected, or the console's own server stopped (a plug-in tells so): the listeners
        // hear it once the console is in the state that leaves.
        if ( eventType == 4 && isConnected() )
        {
            // Closing before notification means listeners of the disconnect already find
            // isConnected false and the connection views and plug-ins gone.
            closeConnection();
        }
        ConsoleChangeEvent evt = new ConsoleChangeEvent( this, eventType );
        // The listeners are copied before the loop, so a listener may add or remove listeners
        // while it handles the event without disturbing this pass.
        Object[] listeners = m_consoleListeners.toArray();
        for ( int i = 0; i < listeners.length; i++ )
        {
            ( (ConsoleChangeListener) listeners[i] ).consoleChange( evt );
        }
        // Connected: the plug-ins that stayed loaded hold new children, which they may not report
        // (one that had none reports nothing), so the tree reads its nodes again.
        if ( eventType == 3 && getTree() != null )
        {
            ( (javax.swing.tree.DefaultTreeModel) getTree().getModel() ).reload();
        }
        // A search started or finished: the search view shows its results on the right.
        if ( eventType == 15 && ConsoleViewManager.getCurrentView() instanceof CustomConsoleViewInterface )
        {
            // Only when the search view is the one showing; a custom view with no results yet
            // leaves the right side unchanged.
            CustomViewInterface results = ( (CustomConsoleViewInterface) ConsoleViewManager.getCurrentView() ).getCustomView();
            if ( results != null )
            {
                // The results become the current custom view, so tool bar builds ask them for
                // actions.
                m_customView = results;
                setRightSide( results.getComponent() );
            }
        }
    }

    // ---------------------------------------------------------------- connection

    public WorkspaceFile getWorkspaceFile()
    {
        return m_workspaceFile;
    }

    public boolean isSingleSignOn()
    {
        // A missing property compares as not equal, so single sign-on is off unless the profile
        // sets it to true, in any case.
        return "true".equalsIgnoreCase( m_workspaceFile.getPropertyString( "SecurityPackage.sso" ) );
    }

    public boolean isConnected()
    {
        return m_connection != null;
    }

    /**
     * Asks for the user and password when asked to, then logs in.
     *
     * @param prompt true to show the login dialog
     * @return true when the console is connected
     */
    public boolean connectToServer( boolean prompt )
    {
        String user = m_workspaceFile.getPropertyString( "user" );
        // Without the prompt the stored user name and an empty password are passed on.
        String password = "";
        if ( prompt )
        {
            JTextField userField = new JTextField( user == null ? "" : user, 20 );
            JPasswordField passwordField = new JPasswordField( 20 );
            JPanel panel = new JPanel( new GridLayout( 0, 1 ) );
            panel.add( new JLabel( bundle.formatString( "MainConsole.Login.Server.fmt.txt",
                    new Object[] { m_workspaceFile.getPropertyString( "host" ), m_workspaceFile.getPropertyString( "port" ) } ) ) );
            panel.add( new JLabel( MnemonicModel.getLabelWithoutMnemonic( bundle.getString( "MainConsole.Login.User.txt" ) ) ) );
            panel.add( userField );
            panel.add( new JLabel( MnemonicModel.getLabelWithoutMnemonic( bundle.getString( "MainConsole.Login.Password.txt" ) ) ) );
            panel.add( passwordField );
            int answer = MessageUtil.displayMessage( panel, bundle.getString( "MainConsole.Login.title.txt" ),
                    JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION );
            // Cancel or closing the dialog returns false without any login attempt.
            if ( answer != JOptionPane.OK_OPTION )
            {
                return false;
            }
            user = userField.getText();
            // The password field's characters are turned into a String for ConnectUtil.
            password = new String( passwordField.getPassword() );
        }
        ConnectUtil connectUtil = new ConnectUtil();
        connectUtil.setParms( this, user, password );
        connectUtil.run();
        if ( isConnected() )
        {
            // The server's pause state is read only after a successful login, so the flags stay as
            // they were when the login fails.
            checkIServerStatus();
        }
        return isConnected();
    }

    /**
     * Logs in to the metadata server of the connection profile, opens the session, registers
     * the folder and search views and loads the plug-ins that need the connection.
     */
    public void connectToRepositoryServer( String user, String password )
    {
        // The encrypted form goes to the connection call and to the credential cache; the session
        // context below gets the plain password.
        String encrypted = Encryption.encrypt( password );
        m_connection = FoundationServices.connectToOMRServer( m_workspaceFile.getPropertyString( "host" ),
                m_workspaceFile.getPropertyString( "port" ), m_workspaceFile.getPropertyString( "authenticationdomain" ), user,
                encrypted );
        // A failed login leaves the fields of the previous state as they are and only shows the
        // not-connected text.
        if ( m_connection == null )
        {
            setStatusLineText( bundle.getString( "MainConsole.NotConnected.txt" ) );
            return;
        }
        m_userId = user;
        // the credentials of the login, until File > Clear Credentials Cache forgets them
        getConnectionManager().cacheCredentials( getServerName() + ":" + getServerPort(), new String[] { user, encrypted } );
        // The workspace's shared handle is set before getRepositories and
        // Repository.getRepositories, which read through it.
        Workspace.setCMRHandle( getOMIConnection() );
        CMetadata[] repositories = getRepositories();
        // The default repository is the foundation repository.
        m_defaultRepository = null;
        try
        {
            Repository[] list = Repository.getRepositories( getOMIConnection() );
            for ( int i = 0; i < list.length; i++ )
            {
                // Only repositories of type FOUNDATION are compared; when several match, the last
                // one in the list wins.
                for ( int r = 0; "FOUNDATION".equalsIgnoreCase( list[i].getType() ) && r < repositories.length; r++ )
                {
                    if ( repositories[r].getFQID().equals( list[i].getFQID() ) )
                    {
                        m_defaultRepository = repositories[r];
                    }
                }
            }
        }
        catch ( Exception ex )
        {
            // A failed lookup is logged and the login goes on with no default repository.
            Workspace.getDefaultLogger().error( "", ex );
        }
        m_sessionContext = FoundationServices.newSessionContext( user, password );
        setTitle( bundle.formatString( "MainConsole.TitleConnected.fmt.txt", new Object[] { getServerName(), user } ) );
        setStatusLineText( bundle.formatString( "MainConsole.Connected.fmt.txt",
                new Object[] { getServerName(), getServerPort(), user } ) );
        // The folder and search views are added only if missing, so a view already registered is
        // not added a second time.
        if ( ConsoleViewManager.getView( 1 ) == null )
        {
            registerView( new com.ralnoro.console.folderview.visuals.ConsoleFolderView( this ) );
        }
        if ( ConsoleViewManager.getView( 2 ) == null )
        {
            registerView( new com.ralnoro.console.searchview.SearchView( this ) );
        }
        // The plug-ins are loaded after the views exist and the session is open, and the menus are
        // then rebuilt from the newly loaded plug-ins.
        m_rootPlugin.loadPlugins();
        updateMenuBar( true );
    }

    /**
     * Logs off: the listeners hear that the server closes (12), then that the console is
     * disconnected (4).
     */
    public void disconnect()
    {
        fireConsoleChange( 12 );
        fireConsoleChange( 4 );
    }

    /**
     * Drops the views and plug-ins that need the connection and closes it.
     */
    protected void closeConnection()
    {
        // Clearing the right side first removes the focus listener from the current custom view
        // before the plug-ins that own it are unloaded.
        _displayNode( null );
        m_currentNode = null;
        m_rootPlugin.unloadPlugins();
        // Every view after the first is removed from both the manager's list and the tabs, one
        // pair at a time, so tab indexes keep matching list indexes; getViews returns the
        // manager's own list, so removing from it changes the registration.
        while ( ConsoleViewManager.getViews().size() > 1 )
        {
            ConsoleViewManager.getViews().remove( 1 );
            m_viewTabs.removeTabAt( 1 );
        }
        // The first remaining view of type 0 becomes current; if none has that type the current
        // view becomes null.
        ConsoleViewManager.setCurrentView( ConsoleViewManager.getView( 0 ) );
        Workspace.closeOMRConnection();
        m_connection = null;
        m_sessionContext = null;
        m_defaultRepository = null;
        m_userId = null;
        setTitle( bundle.getString( "MainConsole.Title.txt" ) );
        setStatusLineText( bundle.getString( "MainConsole.NotConnected.txt" ) );
        updateMenuBar( true );
    }

    /**
     * Reads the metadata server's state into m_serverPaused and m_serverPausedAdmin.
     */
    public void checkIServerStatus()
    {
        // Without a connection both flags are cleared rather than left from an earlier session.
        if ( !isConnected() )
        {
            m_serverPaused = false;
            m_serverPausedAdmin = false;
            return;
        }
        int status = ServerUtil.serverStatus( Workspace.MakeIServerConnection() );
        // Each flag is true only for its own status value; any other status clears both.
        m_serverPaused = status == ServerUtil.STATUS_PAUSED;
        m_serverPausedAdmin = status == ServerUtil.STATUS_PAUSED_ADMIN;
    }

    public SessionContextInterface getSessionContext()
    {
        return m_sessionContext;
    }

    public UserContextInterface getUserContext()
    {
        return m_sessionContext == null ? null : m_sessionContext.getUserContext();
    }

    public ConnectionManager getConnectionManager()
    {
        // Every console shares the one ConnectionManager instance.
        return ConnectionManager.getInstance();
    }

    /**
     * @return the metadata server connection, which makes the security connections
     */
    public MdOMRConnection getMetaWorkspace()
    {
        return m_connection;
    }

    public IOMI getOMIConnection()
    {
        try
        {
            // Returns null when not connected; a remote failure is passed to
            // Workspace.handleRemoteException and also gives null.
            return m_connection == null ? null : m_connection.getCMRHandle();
        }
        catch ( java.rmi.RemoteException ex )
        {
            Workspace.handleRemoteException( ex );
            return null;
        }
    }

    public String getServerName()
    {
        return m_workspaceFile.getPropertyString( "host" );
    }

    public String getServerPort()
    {
        return m_workspaceFile.getPropertyString( "port" );
    }

    public String getServerUserId()
    {
        return m_userId;
    }

    public CMetadata getDefaultRepository()
    {
        return m_defaultRepository;
    }

    /**
     * @return the default repository's id without its "A0000001." prefix
     */
    public String getDefaultRepositoryId() throws java.rmi.RemoteException
    {
        if ( m_defaultRepository == null )
        {
            return null;
        }
        String id = m_defaultRepository.getFQID();
        // Drops everything up to and including the first dot, so "AB.CD" gives "CD"; an id without
        // a dot comes back whole, because indexOf returns -1 and the substring starts at 0.
        return id.substring( id.indexOf( '.' ) + 1 );
    }

    /**
     * @return the user who logged in
     */
    public String getUsername()
    {
        return getServerUserId();
    }

    public CMetadata[] getRepositories()
    {
        if ( !isConnected() )
        {
            // An empty array, never null, so callers can loop over the result without a check.
            return new CMetadata[0];
        }
        try
        {
            List repositories = Workspace.getMdFactory().getOMIUtil().getRepositories();
            return (CMetadata[]) repositories.toArray( new CMetadata[repositories.size()] );
        }
        catch ( Exception ex )
        {
            // Any failure reading the list is handed to handleRemoteException and gives an empty
            // array.
            Workspace.handleRemoteException( ex );
            return new CMetadata[0];
        }
    }

    // ---------------------------------------------------------------- views and nodes

    public void setStatusLineText( String text )
    {
        // Null or empty text is shown as one space, so the label keeps a line's height instead of
        // collapsing at the bottom of the window.
        m_statusLine.setText( text == null || text.length() == 0 ? " " : text );
    }

    /**
     * @return the text on the status line
     */
    public String getStatusLineText()
    {
        return m_statusLine.getText();
    }

    public ConsoleTree getTree()
    {
        ConsoleViewInterface view = ConsoleViewManager.getView( 0 );
        // Returns null when no view of type 0 is registered; the cast assumes that view's
        // component is a ConsoleTree.
        return view == null ? null : (ConsoleTree) view.getComponent();
    }

    public ConsoleViewInterface getConsoleView( int type )
    {
        return ConsoleViewManager.getView( type );
    }

    public ConsoleTable getTable()
    {
        return m_table;
    }

    public CustomViewInterface getCustomView()
    {
        return m_customView;
    }

    public NodeInterface getCurrentNode()
    {
        return m_currentNode;
    }

    public void setCurrentNode( NodeInterface node )
    {
        m_currentNode = node;
    }

    public int getViewLastSelected()
    {
        return m_viewLastSelected;
    }

    public void setViewLastSelected( int type )
    {
        m_viewLastSelected = type;
    }

    public boolean getTreeLastSelected()
    {
        return m_treeLastSelected;
    }

    public void setTreeLastSelected( boolean treeLastSelected )
    {
        m_treeLastSelected = treeLastSelected;
    }

    /**
     * Shows a node on the right: its custom view, else its list data in the list view.
     *
     * @param node the node, or null for an empty list
     */
    public void _displayNode( NodeInterface node )
    {
        Component right;
        if ( m_customView != null )
        {
            // The old custom view loses the focus listener, so it no longer sets off tool bar
            // rebuilds once it is off screen.
            m_customView.getComponent().removeFocusListener( m_focusListener );
        }
        m_customView = node == null ? null : node.getCustomView();
        if ( m_customView != null )
        {
            // Focus on the custom view rebuilds the tool bar, so actions that depend on its
            // focused part show up.
            m_customView.getComponent().addFocusListener( m_focusListener );
            // Folder nodes have no plug-in: their views follow the changes themselves.
            if ( node.getPlugin() != null )
            {
                node.getPlugin().addPluginChangeListener( m_customView );
            }
            right = m_customView.getComponent();
        }
        else
        {
            javax.swing.table.TableModel model = node == null ? null : node.getListViewData();
            if ( model != null )
            {
                m_table.setModel( model );
                if ( node.getPlugin() != null )
                {
                    // The model is cast to TableModelInterface to register it for the plug-in's
                    // changes; a model of any other type would throw a ClassCastException here.
                    node.getPlugin().addPluginChangeListener( (com.ralnoro.console.plugins.TableModelInterface) model );
                }
            }
            else
            {
                // A null node or a node without list data gets an empty default model, so the
                // table shows nothing from the previous node.
                m_table.setModel( m_table.createDefaultDataModel() );
            }
            // A new scroll pane is a new component each time, so setRightSide always replaces the
            // right side on this branch.
            right = new JScrollPane( m_table );
        }
        setRightSide( right );
        setStatusLineText( node == null ? null : node.getStatusLineText() );
        // The tool bar is rebuilt for the new node; the m_buildingToolBar guard stops a nested
        // rebuild if reading the actions shows a node again.
        updateMenuBar( true );
    }

    /**
     * @return the component now on the right
     */
    public JComponent getRightSideComponent()
    {
        // The cast assumes the right side is a JComponent, which holds for the scroll panes set
        // here and for custom view components that are JComponents.
        return (JComponent) m_splitPane.getRightComponent();
    }

    /**
     * Stops the services, disposes of the plug-ins and closes the window.
     */
    public void exit()
    {
        // Listeners are told of event 13 first, while services and plug-ins are still running.
        fireConsoleChange( 13 );
        try
        {
            FoundationServices.terminateServices();
        }
        catch ( ServiceException ex )
        {
            // A failure to stop the services is only logged, so the plug-ins are still disposed
            // and the window still closes.
            Workspace.getDefaultLogger().error( "", ex );
        }
        m_rootPlugin.dispose();
        // The global click listener is removed so it does not keep this window reachable through
        // the toolkit after it is disposed.
        java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener( m_clickListener );
        dispose();
    }
}
