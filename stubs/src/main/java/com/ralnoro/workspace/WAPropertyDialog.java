// Stand-in for the vendor's property dialog: tabs of WAPropertyTab over one metadata object;
// OK asks every tab to check its data, saves every tab, then writes the object to the metadata server.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.Root;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class WAPropertyDialog extends WAStandardDialog
{
    private static final long serialVersionUID = 1L;

    protected JTabbedPane m_tabs = new JTabbedPane();
    protected List m_tabList = new ArrayList();
    protected Root m_metadataObject;
    protected Object m_metadataServiceObject;

    public WAPropertyDialog( Frame owner, String title )
    {
        this( owner, title, true );
    }

    public WAPropertyDialog( java.awt.Dialog owner, String title, boolean modal )
    {
        super( owner, title, modal );
    }

    public WAPropertyDialog( Frame owner, String title, boolean modal )
    {
        super( owner, title, modal );
    }

    public void addTab( String name, WAPropertyTab tab )
    {
        m_tabList.add( tab );
        m_tabs.addTab( name, tab );
    }

    /** @return the tabs in their order */
    public List getTabs()
    {
        return m_tabList;
    }

    public void setMetadataObject( Root object )
    {
        m_metadataObject = object;
    }

    public Root getMetadataObject()
    {
        return m_metadataObject;
    }

    public void setMetadataServiceObject( Object object )
    {
        m_metadataServiceObject = object;
    }

    protected void layoutWidgets()
    {
        getContentPane().setLayout( new BorderLayout() );
        for ( int i = 0; i < m_tabList.size(); i++ )
        {
            WAPropertyTab tab = (WAPropertyTab) m_tabList.get( i );
            tab.setEditable( isEditable() && tab.isEditable() );
            WAPanel.exchange( tab, false );
        }
        // a dialog given only a main panel (setMainPanel) shows that panel instead of tabs
        getContentPane().add( m_tabList.isEmpty() && m_mainPanel != null ? (java.awt.Component) m_mainPanel : m_tabs,
                              BorderLayout.CENTER );
        getContentPane().add( m_buttonPanel, BorderLayout.SOUTH );
    }

    /**
     * Asks every tab's validateData (a tab shows its own message), saves every tab, writes the
     * object, and closes with the return value OK; the first tab that fails is shown.
     */
    public void onOK()
    {
        for ( int i = 0; i < m_tabList.size(); i++ )
        {
            if ( !( (WAPropertyTab) m_tabList.get( i ) ).validateData() )
            {
                m_tabs.setSelectedIndex( i );
                return;
            }
        }
        for ( int i = 0; i < m_tabList.size(); i++ )
        {
            WAPropertyTab tab = (WAPropertyTab) m_tabList.get( i );
            // checked above: saved without asking it a second time
            tab.m_bValidatedForSave = true;
            boolean saved = WAPanel.exchange( tab, true );
            tab.m_bValidatedForSave = false;
            if ( !saved )
            {
                m_tabs.setSelectedIndex( i );
                return;
            }
        }
        if ( m_tabList.isEmpty() && m_mainPanel != null && !WAPanel.exchange( m_mainPanel, true ) )
        {
            return;
        }
        for ( int i = 0; i < m_tabList.size(); i++ )
        {
            ( (WAPanel) m_tabList.get( i ) ).onParentOK();
        }
        try
        {
            if ( m_metadataObject != null )
            {
                m_metadataObject.updateMetadataAll();
            }
        }
        catch ( Exception ex )
        {
            MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
            return;
        }
        super.onOK();
    }

    public WAPropertyDialog( Frame owner )
    {
        this( owner, "", true );
    }

    /** Tells every tab the dialog was cancelled, then closes it. */
    public void onCancel()
    {
        for ( int i = 0; i < m_tabList.size(); i++ )
        {
            ( (WAPanel) m_tabList.get( i ) ).onParentCancel();
        }
        super.onCancel();
    }
}
