package com.ralnoro.console.plugins.Root;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.AbstractPlugin;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.PluginToolInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.PluginViewInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The root of the plug-in tree. It creates the console's plug-ins from its list of class names,
 * lets PluginSecurityManager decide which load, puts the navigation plug-ins' root nodes under
 * their category nodes and hands the others to the console as tool or extension plug-ins. It
 * passes its plug-ins' changes on to the tree.
 */
public class Plugin extends AbstractNavigationPlugin implements PluginChangeListener
{
    protected static WAdminResource bundle = new WAdminResource( Plugin.class );

    /** the plug-ins of the console, in the order they load */
    protected static final String[] PLUGIN_CLASSES = {
        "com.ralnoro.scheduler.schmgr.ScheduleManager",
        "com.ralnoro.console.plugins.GridManager.Plugin",
        "com.ralnoro.console.plugins.pluginManager.Plugin",
        "com.ralnoro.console.plugins.OMITool.Plugin",
        "com.ralnoro.console.plugins.SASLibraries.Plugin",
        "com.ralnoro.console.plugins.services.ServiceManagerPlugin",
        "com.ralnoro.console.plugins.servers.Plugin",
        "com.ralnoro.console.plugins.authmgr.Plugin",
        "com.ralnoro.console.plugins.usermgr.Plugin",
        "com.ralnoro.console.plugins.inheritance.tree.Plugin",
        "com.ralnoro.console.plugins.bilineage.Plugin",
        "com.ralnoro.console.plugins.metadataManager.Plugin",
    };

    protected List m_plugins = new ArrayList();
    protected PluginSecurityManager m_securityManager = new PluginSecurityManager();

    public Plugin( ConsoleInterface console )
    {
        super( console );
        setName( bundle.getString( "Plugin.Name.txt" ) );
        setDescription( bundle.getString( "Plugin.Description.txt" ) );
        setRootNode( new CategoryNode( this, getName() ) );
    }

    /**
     * @return the class names of the console's plug-ins
     */
    public static List getPluginClassNames()
    {
        List names = new ArrayList();
        Collections.addAll( names, PLUGIN_CLASSES );
        return names;
    }

    public boolean needsConnection()
    {
        return false;
    }

    public boolean supportsDropOperations()
    {
        return false;
    }

    /**
     * Loads the plug-ins that may load now (before a login, those that need no connection).
     */
    public void initPlugin()
    {
        loadPlugins();
    }

    /**
     * Creates each listed plug-in that is not loaded yet and that PluginSecurityManager lets
     * load, and joins it to the console.
     */
    public void loadPlugins()
    {
        MainConsole console = (MainConsole) m_console;
        for ( int i = 0; i < PLUGIN_CLASSES.length; i++ )
        {
            if ( findPlugin( PLUGIN_CLASSES[i] ) != null )
            {
                continue;
            }
            PluginInterface plugin;
            try
            {
                plugin = (PluginInterface) Class.forName( PLUGIN_CLASSES[i] ).getConstructor( ConsoleInterface.class )
                        .newInstance( m_console );
            }
            catch ( Throwable ex )
            {
                // Before the login a plug-in that needs the connection may fail to be created: it
                // loads after the login.
                if ( console.isConnected() )
                {
                    Workspace.getDefaultLogger().error( bundle.formatString( "Plugin.LoadFailed.fmt.txt", PLUGIN_CLASSES[i] ), ex );
                }
                continue;
            }
            // A plug-in that does not name itself (the inheritance extension) takes its name here.
            if ( plugin.getName() == null && plugin instanceof AbstractPlugin )
            {
                ( (AbstractPlugin) plugin ).setName( bundle.getString( "Plugin.Name." + PLUGIN_CLASSES[i] + ".txt" ) );
            }
            if ( !m_securityManager.shouldPluginLoad( plugin ) )
            {
                continue;
            }
            try
            {
                plugin.initPlugin();
            }
            catch ( RuntimeException ex )
            {
                Workspace.getDefaultLogger().error( bundle.formatString( "Plugin.LoadFailed.fmt.txt", PLUGIN_CLASSES[i] ), ex );
                continue;
            }
            m_plugins.add( plugin );
            if ( plugin instanceof PluginNavigationInterface )
            {
                console.getNavigationPlugins().add( plugin );
                addNavigationPlugin( (PluginNavigationInterface) plugin );
            }
            if ( plugin instanceof PluginToolInterface )
            {
                console.getToolPlugins().add( plugin );
            }
            if ( plugin instanceof PluginExtensionInterface || plugin instanceof PluginViewInterface )
            {
                console.getExtensionPlugins().add( plugin );
            }
        }
        removeConsoleListeners( null );
    }

    /**
     * Disposes of the plug-ins that need a connection, after a logoff.
     */
    public void unloadPlugins()
    {
        for ( int i = m_plugins.size() - 1; i >= 0; i-- )
        {
            PluginInterface plugin = (PluginInterface) m_plugins.get( i );
            if ( plugin.needsConnection() )
            {
                removePlugin( plugin );
            }
        }
    }

    /**
     * Drops the console listeners of plug-ins that are not loaded (refused, failed while they
     * were created, or leaving): the plug-in itself or its nodes would still hear console events.
     * Those of the leaving plug-in first hear 9 (save the settings, drop the views).
     *
     * @param leaving the plug-in that is unloaded, or null
     */
    private void removeConsoleListeners( PluginInterface leaving )
    {
        MainConsole console = (MainConsole) m_console;
        Object[] listeners = console.getConsoleListeners().toArray();
        for ( int i = 0; i < listeners.length; i++ )
        {
            Object plugin = listeners[i] instanceof NodeInterface ? ( (NodeInterface) listeners[i] ).getPlugin() : listeners[i];
            if ( plugin instanceof PluginInterface && plugin != this && !m_plugins.contains( plugin ) )
            {
                if ( plugin == leaving )
                {
                    ( (ConsoleChangeListener) listeners[i] ).consoleChange( new ConsoleChangeEvent( console, 9 ) );
                }
                console.removeConsoleListener( (ConsoleChangeListener) listeners[i] );
            }
        }
    }

    /**
     * @param className a plug-in's class name
     * @return the loaded plug-in of that class, or null
     */
    public PluginInterface findPlugin( String className )
    {
        for ( int i = 0; i < m_plugins.size(); i++ )
        {
            if ( m_plugins.get( i ).getClass().getName().equals( className ) )
            {
                return (PluginInterface) m_plugins.get( i );
            }
        }
        return null;
    }

    private void addNavigationPlugin( PluginNavigationInterface plugin )
    {
        NodeInterface pluginRoot = plugin.getRootNode();
        if ( pluginRoot == null )
        {
            return;
        }
        CategoryNode category = getCategoryNode( plugin.getCategoryID() );
        pluginRoot.setParent( category );
        category.m_children.add( pluginRoot );
        plugin.addPluginChangeListener( this );
        fireInserted( category, category.m_children.size() - 1, pluginRoot );
    }

    private void removePlugin( PluginInterface plugin )
    {
        MainConsole console = (MainConsole) m_console;
        m_plugins.remove( plugin );
        console.getNavigationPlugins().remove( plugin );
        console.getToolPlugins().remove( plugin );
        console.getExtensionPlugins().remove( plugin );
        if ( plugin instanceof PluginNavigationInterface )
        {
            plugin.removePluginChangeListener( this );
            NodeInterface pluginRoot = ( (PluginNavigationInterface) plugin ).getRootNode();
            CategoryNode category = pluginRoot == null ? null : (CategoryNode) pluginRoot.getParent();
            if ( category != null )
            {
                int index = category.m_children.indexOf( pluginRoot );
                category.m_children.remove( pluginRoot );
                fire( 0, category, index, pluginRoot );
                if ( category.m_children.isEmpty() )
                {
                    CategoryNode root = (CategoryNode) getRootNode();
                    int categoryIndex = root.m_children.indexOf( category );
                    root.m_children.remove( category );
                    fire( 0, root, categoryIndex, category );
                }
            }
        }
        removeConsoleListeners( plugin );
        plugin.dispose();
    }

    private CategoryNode getCategoryNode( String categoryID )
    {
        CategoryNode root = (CategoryNode) getRootNode();
        for ( int i = 0; i < root.m_children.size(); i++ )
        {
            CategoryNode category = (CategoryNode) root.m_children.get( i );
            if ( category.m_categoryID.equals( categoryID ) )
            {
                return category;
            }
        }
        String name = bundle.getRawString( "Plugin.Category." + categoryID + ".txt" );
        CategoryNode category = new CategoryNode( this, name == null ? categoryID : name );
        category.m_categoryID = categoryID;
        category.setParent( root );
        root.m_children.add( category );
        fireInserted( root, root.m_children.size() - 1, category );
        return category;
    }

    private void fireInserted( NodeInterface parent, int index, Object child )
    {
        fire( 1, parent, index, child );
    }

    private void fire( int type, NodeInterface parent, int index, Object child )
    {
        Vector pairs = new Vector();
        pairs.add( new IntObjPair( index, child ) );
        firePluginChange( type, parent, pairs );
    }

    /**
     * Passes a plug-in's change on to the listeners of the tree.
     */
    public void pluginChange( PluginChangeEvent evt )
    {
        // 0 to 3 change the tree, 4 selects a node
        if ( evt.getEventType() <= 4 && evt.getParentNode() != null && evt.getPairList() != null
             && !evt.getPairList().isEmpty() )
        {
            firePluginChange( evt.getEventType(), evt.getParentNode(), evt.getPairList() );
        }
    }

    /**
     * Disposes of every loaded plug-in.
     */
    public void dispose()
    {
        for ( int i = m_plugins.size() - 1; i >= 0; i-- )
        {
            ( (PluginInterface) m_plugins.get( i ) ).dispose();
        }
        m_plugins.clear();
    }

    /**
     * The root node and the category nodes: each holds the nodes under it.
     */
    protected static class CategoryNode extends AbstractNode
    {
        protected List m_children = new ArrayList();
        protected String m_categoryID = "";

        protected CategoryNode( PluginNavigationInterface plugin, String name )
        {
            super( plugin, name );
        }

        public int getChildCount()
        {
            return m_children.size();
        }

        public javax.swing.tree.TreeNode getChildAt( int index )
        {
            return (javax.swing.tree.TreeNode) m_children.get( index );
        }

        public int getIndex( javax.swing.tree.TreeNode node )
        {
            return m_children.indexOf( node );
        }

        public java.util.Enumeration children()
        {
            return Collections.enumeration( m_children );
        }

        public boolean isLeaf()
        {
            return false;
        }

        public List getContextMenuActions()
        {
            return new ArrayList();
        }

        public List getToolBarActions()
        {
            return new ArrayList();
        }

        public TableModelInterface getListViewData()
        {
            return null;
        }

        public void refresh()
        {
        }
    }
}
