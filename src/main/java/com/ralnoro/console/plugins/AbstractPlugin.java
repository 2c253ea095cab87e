package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This is the base class for plug-ins within the console.
 */
public abstract class AbstractPlugin implements PluginInterface
{

    protected ConsoleInterface m_console;
    protected String m_strName;
    protected String m_strDescription;
    protected ImageIcon m_icon;
    protected AboutInterface m_aboutInfo;

    /**
     * Created on the first add; null means no listener was ever registered.
     */
    protected Vector m_pluginListenerList;


    /**
     * Creates a new abstract plugin.
     *
     * @param console the console to which this plugin belongs
     */
    public AbstractPlugin( ConsoleInterface console )
    {
        m_console = console;

    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#getName()
     */

    public String getName()
    {

        return m_strName;
    }

    /**
     * Sets the name of the plug-in.
     *
     * @param strName name
     */

    public void setName( String strName )
    {

        m_strName = strName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#getDescription()
     */

    public String getDescription()
    {
        return m_strDescription;
    }

    /**
     * Sets the description of the plug-in.
     *
     * @param strDescription description
     */
    public void setDescription( String strDescription )
    {
        m_strDescription = strDescription;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */

    public String toString()
    {
        return getName();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#getIcon(int)
     */

    public Icon getIcon( int iType )
    {
        // Returns the same icon whatever the requested type.
        return m_icon;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#getIcon()
     */

    public Icon getIcon()
    {
        // Always null; only the typed variant returns the stored icon.
        return null;
    }

    /**
     * Sets the icon of the plug-in.
     *
     * @param imageIcon icon
     */

    public void setIcon( ImageIcon imageIcon )
    {
        m_icon = imageIcon;
    }

    /**
     * Returns the about dialog information for the extension category.
     *
     * @return the about dialog info
     */
    public AboutInterface getAbout()
    {
        return m_aboutInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#needsConnection()
     */
    public boolean needsConnection()
    {
        // By default a plug-in requires a connection.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void initPlugin()
    {

    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginInterface#dispose()
     */

    public void dispose()
    {

    }

    /**
     * {@inheritDoc}
     */
    public synchronized void addPluginChangeListener( PluginChangeListener listener )
    {

        // A listener registered twice is kept once, so it gets one call per event.
        if ( m_pluginListenerList == null )
        {
            m_pluginListenerList = new Vector( 1 );
        }
        if ( m_pluginListenerList.contains( listener ) )
        {
            return;
        }
        m_pluginListenerList.addElement( listener );
    }

    /**
     * {@inheritDoc}
     */
    public void removePluginChangeListener( PluginChangeListener listener )
    {
        // This is a no-op when no listener was ever added.
        if ( m_pluginListenerList == null )
        {
            return;
        }
        m_pluginListenerList.remove( listener );
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void firePluginChange( int eventType, NodeInterface parentNode, List pairList )
    {
        // With no parent node, no event is built or delivered.
        if ( parentNode == null )
        {
            return;
        }
        Vector targets;
        synchronized ( this )
        {
            if ( m_pluginListenerList == null )
            {
                return;
            }
            // Delivery works from a snapshot, so listeners added or removed during delivery take
            // effect from the next event. Listeners are called in registration order.
            targets = (Vector) m_pluginListenerList.clone();
        }

        PluginChangeEvent evt = new PluginChangeEvent( this, eventType, parentNode, pairList );

        for ( int i = 0; i < targets.size(); i++ )
        {
            ( (PluginChangeListener) targets.elementAt( i ) ).pluginChange( evt );
        }
    }

    /**
     * Returns the console that this plugin belongs to.
     *
     * @return console
     */
    public ConsoleInterface getConsole()
    {
        return m_console;
    }

}
