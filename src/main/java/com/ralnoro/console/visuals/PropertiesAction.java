package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Properties of a tree node or of a list view row: the tabs that the node or element gives,
 * then those of the extension plug-ins, in a property dialog over its metadata object. The tabs
 * are built only when Properties is chosen.
 */
public class PropertiesAction extends AbstractAction
{
    private static final long serialVersionUID = 9200000001L;

    protected static WAdminResource bundle = new WAdminResource( PropertiesAction.class );

    protected String m_name;
    protected List m_tabs;
    protected Root m_object;
    /** the tree node or the list view row whose tabs are built when Properties is chosen */
    protected NodeInterface m_node;
    protected ElementInterface m_element;

    protected PropertiesAction( String name )
    {
        m_name = name;
        MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( "PropertyAction.Name.txt" ),
                bundle.getString( "PropertyAction.Short.txt" ),
                Resources.getImageIcon( bundle.getString( "PropertyAction.Icon.image" ), 16 ) );
    }

    /**
     * @return the Properties action of a tree node
     */
    public static PropertiesAction forNode( MainConsole console, NodeInterface node )
    {
        PropertiesAction action = new PropertiesAction( node.getName() );
        action.m_node = node;
        return action;
    }

    /**
     * @return the Properties action of a list view row
     */
    public static PropertiesAction forElement( MainConsole console, ElementInterface element )
    {
        PropertiesAction action = new PropertiesAction( element.getName() );
        action.m_element = element;
        return action;
    }

    /**
     * @return the tabs the dialog shows: the node's or element's own, then those of the
     *         extension plug-ins; they are built on the first call
     */
    public List getTabs()
    {
        if ( m_tabs == null )
        {
            m_tabs = new ArrayList();
            List own = m_node != null ? m_node.getPropertyTabs() : m_element.getPropertyTabs();
            if ( own != null )
            {
                m_tabs.addAll( own );
            }
            List plugins = MainConsole.getWorkspace().getExtensionPlugins();
            for ( int i = 0; i < plugins.size(); i++ )
            {
                if ( plugins.get( i ) instanceof PluginExtensionInterface )
                {
                    PluginExtensionInterface plugin = (PluginExtensionInterface) plugins.get( i );
                    List more = m_node != null ? plugin.getPropertyTabs( m_node ) : plugin.getPropertyTabs( m_element );
                    if ( more != null )
                    {
                        m_tabs.addAll( more );
                    }
                }
            }
            m_object = m_node != null ? m_node.getMetadataObject() : m_element.getMetadataObject();
        }
        return m_tabs;
    }

    /**
     * Shows the tabs in a property dialog; OK saves them and writes the metadata object.
     */
    public void actionPerformed( ActionEvent e )
    {
        if ( getTabs().isEmpty() )
        {
            MessageUtil.displayMessage( bundle.getString( "PropertyAction.Message.NoProperties.txt" ),
                    bundle.formatString( "PropertyAction.Title.fmt.txt", m_name ) );
            return;
        }
        WAPropertyDialog dialog = new WAPropertyDialog( MainConsole.getWorkspace(),
                bundle.formatString( "PropertyAction.Title.fmt.txt", m_name ), true );
        for ( int i = 0; i < m_tabs.size(); i++ )
        {
            WAPropertyTab tab = (WAPropertyTab) m_tabs.get( i );
            dialog.addTab( tab.getName(), tab );
        }
        dialog.setMetadataObject( m_object );
        dialog.pack();
        WindowUtil.center( dialog );
        dialog.setVisible( true );
    }
}
