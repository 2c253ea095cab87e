// Stand-in for the vendor's dual list selector: an "available" list and a "selected" list with buttons that move the chosen items between the two list models.
package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.workspace.WAdminResource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class DualListSelector extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final WAdminResource s_bundle = new WAdminResource( DualListSelector.class );

    private final JList m_sourceList = new JList( new DefaultListModel() );
    private final JList m_targetList = new JList( new DefaultListModel() );
    /** the lists' own labels, which a caller's setSourceLabel / setTargetLabel replace */
    private final JLabel m_sourceLabel = new JLabel( s_bundle.getString( "DualListSelector.Available.txt" ) );
    private final JLabel m_targetLabel = new JLabel( s_bundle.getString( "DualListSelector.Selected.txt" ) );
    private final JButton m_addButton = new JButton( ">" );
    private final JButton m_addAllButton = new JButton( ">>" );
    private final JButton m_removeButton = new JButton( "<" );
    private final JButton m_removeAllButton = new JButton( "<<" );
    private boolean m_bDuplicatesAllowed;

    public DualListSelector()
    {
        super( new GridBagLayout() );
        m_sourceLabel.setLabelFor( m_sourceList );
        m_targetLabel.setLabelFor( m_targetList );
        m_addButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                moveSelected( m_sourceList, m_targetList, true );
            }
        } );
        m_addAllButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                m_sourceList.setSelectionInterval( 0, m_sourceList.getModel().getSize() - 1 );
                moveSelected( m_sourceList, m_targetList, true );
            }
        } );
        m_removeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                moveSelected( m_targetList, m_sourceList, false );
            }
        } );
        m_removeAllButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                m_targetList.setSelectionInterval( 0, m_targetList.getModel().getSize() - 1 );
                moveSelected( m_targetList, m_sourceList, false );
            }
        } );
        JPanel buttons = new JPanel( new GridLayout( 4, 1, 0, 5 ) );
        buttons.add( m_addButton );
        buttons.add( m_addAllButton );
        buttons.add( m_removeButton );
        buttons.add( m_removeAllButton );
        JPanel source = new JPanel( new BorderLayout() );
        source.add( m_sourceLabel, BorderLayout.NORTH );
        source.add( new JScrollPane( m_sourceList ), BorderLayout.CENTER );
        JPanel target = new JPanel( new BorderLayout() );
        target.add( m_targetLabel, BorderLayout.NORTH );
        target.add( new JScrollPane( m_targetList ), BorderLayout.CENTER );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 2, 2, 2, 2 );
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add( source, gbc );
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        add( buttons, gbc );
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        add( target, gbc );
    }

    /** Moves the chosen items; into the target they are copied only once unless duplicates are allowed. */
    private void moveSelected( JList from, JList to, boolean isAdding )
    {
        Object[] values = from.getSelectedValues();
        DefaultListModel fromModel = (DefaultListModel) from.getModel();
        DefaultListModel toModel = (DefaultListModel) to.getModel();
        for ( int i = 0; i < values.length; i++ )
        {
            fromModel.removeElement( values[i] );
            if ( m_bDuplicatesAllowed || !toModel.contains( values[i] ) )
            {
                toModel.addElement( values[i] );
            }
        }
    }

    /** Moves the items (of the source model) to the target model, as the ">" button does. */
    public void addToTarget( Object[] values )
    {
        m_sourceList.clearSelection();
        DefaultListModel model = (DefaultListModel) m_sourceList.getModel();
        for ( int i = 0; i < values.length; i++ )
        {
            int index = model.indexOf( values[i] );
            if ( index >= 0 )
            {
                m_sourceList.addSelectionInterval( index, index );
            }
        }
        moveSelected( m_sourceList, m_targetList, true );
    }

    /** Moves the items of the target model back to the source model, as the "<" button does. */
    public void removeFromTarget( Object[] values )
    {
        m_targetList.clearSelection();
        DefaultListModel model = (DefaultListModel) m_targetList.getModel();
        for ( int i = 0; i < values.length; i++ )
        {
            int index = model.indexOf( values[i] );
            if ( index >= 0 )
            {
                m_targetList.addSelectionInterval( index, index );
            }
        }
        moveSelected( m_targetList, m_sourceList, false );
    }

    public void setModel( ListModel model )
    {
        m_sourceList.setModel( model );
    }

    public ListModel getModel()
    {
        return m_sourceList.getModel();
    }

    public void setTargetModel( ListModel model )
    {
        m_targetList.setModel( model );
    }

    public ListModel getTargetModel()
    {
        return m_targetList.getModel();
    }

    public void setDefaultTargetModel( ListModel model )
    {
        setTargetModel( model );
    }

    public void setCopyModeDuplicatesAllowed( boolean allowed )
    {
        m_bDuplicatesAllowed = allowed;
    }

    public void setSourceLabel( String text )
    {
        m_sourceLabel.setText( text );
    }

    public void setTargetLabel( String text )
    {
        m_targetLabel.setText( text );
    }

    public JComponent getSourceLabelComponent()
    {
        return m_sourceLabel;
    }

    public JComponent getTargetLabelComponent()
    {
        return m_targetLabel;
    }

    public JComponent getSourceComponent()
    {
        return m_sourceList;
    }

    public JComponent getTargetComponent()
    {
        return m_targetList;
    }

    public void setSourceCellRenderer( ListCellRenderer renderer )
    {
        m_sourceList.setCellRenderer( renderer );
    }

    public void setTargetCellRenderer( ListCellRenderer renderer )
    {
        m_targetList.setCellRenderer( renderer );
    }

    public void setToolTipText( String text )
    {
        super.setToolTipText( text );
        m_sourceList.setToolTipText( text );
        m_targetList.setToolTipText( text );
    }

    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        m_sourceList.setEnabled( enabled );
        m_targetList.setEnabled( enabled );
        m_addButton.setEnabled( enabled );
        m_addAllButton.setEnabled( enabled );
        m_removeButton.setEnabled( enabled );
        m_removeAllButton.setEnabled( enabled );
    }

    // ---- added for 011 bilineage
    private int m_targetMaximumCount = Integer.MAX_VALUE;

    /** How many values the target list may hold. */
    public void setTargetMaximumCount( int count )
    {
        m_targetMaximumCount = count;
    }

    public int getTargetMaximumCount()
    {
        return m_targetMaximumCount;
    }
}
