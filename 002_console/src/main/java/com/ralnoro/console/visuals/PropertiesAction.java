package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Properties of a tree node or of a list view row: the tabs that the node or element gives,
 * then those of the extension plug-ins, in a property dialog over its metadata object.
 */
public class PropertiesAction extends AbstractAction
{
    private static final long serialVersionUID = 9200000001L;

    protected static WAdminResource bundle = new WAdminResource( PropertiesAction.class );

    protected String m_name;
    protected List m_tabs;
    protected Root m_object;

    protected PropertiesAction( String name, List tabs, Root object )
    {
        m_name = name;
        m_tabs = tabs;
        m_object = object;
        MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( "PropertyAction.Name.txt" ),
                bundle.getString( "PropertyAction.Short.txt" ),
                Resources.getImageIcon( bundle.getString( "PropertyAction.Icon.image" ), 16 ) );
    }

    /**
     * @return the Properties action of a tree node, or null when it has no tabs
     */
    public static PropertiesAction forNode( MainConsole console, NodeInterface node )
    {
        List tabs = new ArrayList();
        if ( node.getPropertyTabs() != null )
        {
            tabs.addAll( node.getPropertyTabs() );
        }
        List plugins = console.getExtensionPlugins();
        for ( int i = 0; i < plugins.size(); i++ )
        {
            if ( plugins.get( i ) instanceof PluginExtensionInterface )
            {
                List more = ( (PluginExtensionInterface) plugins.get( i ) ).getPropertyTabs( node );
                if ( more != null )
                {
                    tabs.addAll( more );
                }
            }
        }
        return tabs.isEmpty() ? null : new PropertiesAction( node.getName(), tabs, node.getMetadataObject() );
    }

    /**
     * @return the Properties action of a list view row, or null when it has no tabs
     */
    public static PropertiesAction forElement( MainConsole console, ElementInterface element )
    {
        List tabs = new ArrayList();
        if ( element.getPropertyTabs() != null )
        {
            tabs.addAll( element.getPropertyTabs() );
        }
        tabs.addAll( console.getExtendedPropertyTabs( element ) );
        return tabs.isEmpty() ? null : new PropertiesAction( element.getName(), tabs, element.getMetadataObject() );
    }

    /**
     * @return the tabs the dialog shows
     */
    public List getTabs()
    {
        return m_tabs;
    }

    /**
     * Shows the tabs in a property dialog; OK saves them and writes the metadata object.
     */
    public void actionPerformed( ActionEvent e )
    {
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
