// Stand-in for the vendor's General tab: edits a metadata object's name and description.
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class WAGeneralPropertyTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;

    protected Root m_object;
    protected JTextField m_name = new JTextField( 30 );
    protected JTextField m_desc = new JTextField( 30 );

    /** whether the object's folder and its last update are shown (read only) */
    protected boolean m_bShowLocation;
    protected boolean m_bShowDates;
    protected JTextField m_location = new JTextField( 30 );
    protected JTextField m_updated = new JTextField( 30 );
    /** the repository whose folders may hold the object, or null for any */
    protected String m_locationRepository;

    public WAGeneralPropertyTab( Root object )
    {
        m_object = object;
    }

    /**
     * @param object the object
     * @param helpTopic the help topic ("" for the default)
     * @param showKeywords unused (keywords are not shown)
     * @param showResponsibilities unused (responsibilities are not shown)
     * @param showLocation whether the object's folder is shown
     * @param showDates whether the object's last update is shown
     */
    public WAGeneralPropertyTab( Root object, String helpTopic, boolean showKeywords, boolean showResponsibilities,
                                 boolean showLocation, boolean showDates )
    {
        this( object );
        if ( helpTopic != null && helpTopic.length() > 0 )
        {
            setHelpTopic( helpTopic );
        }
        m_bShowLocation = showLocation;
        m_bShowDates = showDates;
    }

    /** @return the panel holding the general fields (this tab) */
    public WAGeneralPropertyTab getGeneralPanel()
    {
        return this;
    }

    public void setLocationRepositoryFilter( String reposId )
    {
        m_locationRepository = reposId;
    }

    public String getLocationRepositoryFilter()
    {
        return m_locationRepository;
    }

    protected void layoutWidgets()
    {
        setLayout( new GridLayout( 0, 1 ) );
        add( new JLabel( "Name:" ) );
        add( m_name );
        add( new JLabel( "Description:" ) );
        add( m_desc );
        if ( m_bShowLocation )
        {
            m_location.setEditable( false );
            add( new JLabel( "Location:" ) );
            add( m_location );
        }
        if ( m_bShowDates )
        {
            m_updated.setEditable( false );
            add( new JLabel( "Last modified:" ) );
            add( m_updated );
        }
    }

    public void setEditable( boolean editable )
    {
        super.setEditable( editable );
        m_name.setEditable( editable );
        m_desc.setEditable( editable );
    }

    public void moveDataToView()
    {
        try
        {
            m_name.setText( m_object.getName() );
            m_desc.setText( m_object.getDesc() );
            if ( m_bShowLocation )
            {
                java.util.List trees = m_object.getTrees();
                m_location.setText( trees.isEmpty() ? ""
                    : com.ralnoro.workspace.mgmt.visuals.FolderUtil.getDisplayPathFromTree(
                        (com.ralnoro.metadata.remote.Tree) trees.get( 0 ) ) );
            }
            if ( m_bShowDates )
            {
                m_updated.setText( m_object.getMetadataUpdated() );
            }
        }
        catch ( java.rmi.RemoteException ex )
        {
            Workspace.handleRemoteException( ex );
        }
        catch ( com.ralnoro.metadata.remote.MdException ex )
        {
            Workspace.getDefaultLogger().error( ex.getLocalizedMessage() );
        }
    }

    /** A name is required: without one the tab says so. */
    public boolean validateData()
    {
        if ( m_name.getText().trim().length() > 0 )
        {
            return true;
        }
        com.ralnoro.workspace.MessageUtil.displayMessage( "Specify a name.", javax.swing.JOptionPane.WARNING_MESSAGE );
        m_name.requestFocusInWindow();
        return false;
    }

    public void moveDataToStore()
    {
        try
        {
            m_object.setName( m_name.getText().trim() );
            m_object.setDesc( m_desc.getText() );
        }
        catch ( java.rmi.RemoteException ex )
        {
            Workspace.handleRemoteException( ex );
        }
    }
}
