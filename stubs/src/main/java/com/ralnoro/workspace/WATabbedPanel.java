// Stand-in for the vendor's tabbed panel: a WAPanel of WAPanel tabs; the data life cycle, editability and "DataChanged" run over every tab.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class WATabbedPanel extends WAPanel
{
    private static final long serialVersionUID = 1L;

    private final JTabbedPane m_tabbedPane = new JTabbedPane();
    private final List<WAPanel> m_tabs = new ArrayList<WAPanel>();

    public WATabbedPanel()
    {
        super();
        setLayout( new BorderLayout() );
        add( m_tabbedPane, BorderLayout.CENTER );
    }

    public void addTab( String title, WAPanel tab )
    {
        m_tabs.add( tab );
        m_tabbedPane.addTab( title, tab );
        tab.addPropertyChangeListener( "DataChanged", new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent e )
            {
                if ( Boolean.TRUE.equals( e.getNewValue() ) )
                {
                    setDataChanged( true );
                }
            }
        } );
    }

    public List<WAPanel> getTabs()
    {
        return m_tabs;
    }

    public JTabbedPane getTabbedPane()
    {
        return m_tabbedPane;
    }

    /** The tabs' populateStore; a failure is shown (the tab stays unpopulated). */
    public void populateStore()
    {
        for ( WAPanel tab : m_tabs )
        {
            try
            {
                if ( !tab.isStorePopulated() )
                {
                    tab.populateStore();
                }
            }
            catch ( Exception ex )
            {
                show( ex );
            }
        }
        setStorePopulated( true );
    }

    public void moveDataToView()
    {
        for ( WAPanel tab : m_tabs )
        {
            try
            {
                tab.moveDataToView();
            }
            catch ( Exception ex )
            {
                show( ex );
            }
        }
    }

    public void moveDataToStore()
    {
        for ( WAPanel tab : m_tabs )
        {
            try
            {
                tab.moveDataToStore();
            }
            catch ( Exception ex )
            {
                show( ex );
            }
        }
    }

    private static void show( Exception ex )
    {
        Workspace.getDefaultLogger().error( "", ex );
        MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
    }

    /** Every tab must validate; the first that does not is selected. */
    public boolean validateData()
    {
        for ( int i = 0; i < m_tabs.size(); i++ )
        {
            if ( !m_tabs.get( i ).validateData() )
            {
                m_tabbedPane.setSelectedIndex( i );
                return false;
            }
        }
        return true;
    }

    public boolean hasDataChanged()
    {
        if ( super.hasDataChanged() )
        {
            return true;
        }
        for ( WAPanel tab : m_tabs )
        {
            if ( tab.hasDataChanged() )
            {
                return true;
            }
        }
        return false;
    }

    public void setEditable( boolean editable )
    {
        super.setEditable( editable );
        for ( WAPanel tab : m_tabs )
        {
            tab.setEditable( editable );
        }
    }

    public void setHelpProduct( String helpProduct )
    {
        super.setHelpProduct( helpProduct );
        for ( WAPanel tab : m_tabs )
        {
            tab.setHelpProduct( helpProduct );
        }
    }

    public int getTabCount()
    {
        return getTabs().size();
    }

    public WAPanel getTabAt( int index )
    {
        return getTabs().get( index );
    }
}
