// Stand-in for the vendor's general panel: name and description fields of an object (the owner of the panel lays them out).
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class WAGeneralPanel extends WAPanel
{
    private static final long serialVersionUID = 1L;

    protected Root m_object;
    protected JLabel m_lblName = new JLabel( "Name:" );
    protected WATextField m_txtName = new WATextField( 30 );
    protected JLabel m_lblDescription = new JLabel( "Description:" );
    protected WATextArea m_txtDescription = new WATextArea( 3, 30 );
    protected JScrollPane m_scrDescription = new JScrollPane( m_txtDescription );

    /**
     * @param object the object whose name and description show (null: the owner fills them in)
     * @param showType, showDates, showKeywords further fields of the vendor's panel (not shown here)
     */
    public WAGeneralPanel( Root object, boolean showType, boolean showDates, boolean showKeywords )
    {
        m_object = object;
        m_lblName.setLabelFor( m_txtName );
        m_lblDescription.setLabelFor( m_txtDescription );
        m_txtDescription.setLineWrap( true );
        m_txtDescription.setWrapStyleWord( true );
        setLayout( new GridBagLayout() );
        add( m_lblName, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        add( m_txtName, new GridBagConstraints( 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
        add( m_lblDescription, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
        add( m_scrDescription, new GridBagConstraints( 1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 0, 0 ), 0, 0 ) );
    }

    public void setEditable( boolean editable )
    {
        super.setEditable( editable );
        m_txtName.setEditable( editable );
        m_txtDescription.setEditable( editable );
    }

    public void moveDataToView() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
        if ( m_object != null )
        {
            m_txtName.setText( m_object.getName() );
            m_txtDescription.setText( m_object.getDesc() );
        }
    }

    public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
        if ( m_object != null && isEditable() )
        {
            m_object.setName( m_txtName.getText().trim() );
            m_object.setDesc( m_txtDescription.getText().trim() );
        }
    }
}
