/*
 * Shows the selected node's list data in a table whose cells can't be edited, and builds a context
 * menu from the model's actions. The constructor installs the cell renderer and a mouse listener
 * that sends both press and release to showPopup. showPopup works only while the model is a
 * TableModelInterface. It fixes the row selection first, then asks the model for actions and
 * selected objects, and adds a properties item for a single selection. createDefaultDataModel
 * gives an empty model with no rows, columns, actions or node.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The list view: the selected node's list data, with its context menu and drag and drop.
 */
public class ConsoleTable extends ConsoleDNDTable
{
    private static final long serialVersionUID = 9200000001L;

    /** the context menu now showing, or the last one shown */
    public ToolTipStrippingJPopupMenu m_popMenu = new ToolTipStrippingJPopupMenu();

    public ConsoleTable()
    {
        super();
        setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        setFillsViewportHeight( true );
        setDefaultRenderer( Object.class, new CustomTablePane.CellRenderer() );
        // Press and release both go to showPopup because the popup trigger comes on press on some
        // platforms and on release on others; showPopup returns at once for the event that is not
        // the trigger.
        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                showPopup( e );
            }

            public void mouseReleased( MouseEvent e )
            {
                showPopup( e );
            }
        } );
    }

    /**
     * @return the empty list of a node without list data: the list view's model is a
     *         TableModelInterface at all times
     */
    protected TableModel createDefaultDataModel()
    {
        return new AbstractTableModel()
        {
            private static final long serialVersionUID = 9200000001L;

            public int getRowCount()
            {
                return 0;
            }

            public int getColumnCount()
            {
                return 0;
            }

            public Object getValueAt( int row, int column )
            {
                return null;
            }

            public Object getObjectAt( int row )
            {
                return null;
            }

            public List getToolBarActions( ListSelectionModel selectionModel )
            {
                return null;
            }

            public List getContextMenuActions( ListSelectionModel selectionModel )
            {
                return null;
            }

            public NodeInterface getNode()
            {
                return null;
            }

            public ElementInterface[] getSelectedObjects( ListSelectionModel selectionModel )
            {
                return null;
            }
        };
    }

    public boolean isCellEditable( int row, int column )
    {
        return false;
    }

    private void showPopup( MouseEvent e )
    {
        if ( !e.isPopupTrigger() || !( getModel() instanceof TableModelInterface ) )
        {
            return;
        }
        int row = rowAtPoint( e.getPoint() );
        // A right click on a row outside the selection selects only that row, so the menu acts on
        // it. A click on a row already selected keeps a multi-row selection. A click below the
        // rows gives -1 and leaves the selection as it is.
        if ( row >= 0 && !isRowSelected( row ) )
        {
            setRowSelectionInterval( row, row );
        }
        // A new menu is built for each trigger, so the actions and selected objects are read after
        // the selection change above.
        m_popMenu = new ToolTipStrippingJPopupMenu();
        SubmenuAction.addActions( m_popMenu, ( (TableModelInterface) getModel() ).getContextMenuActions( getSelectionModel() ) );
        ElementInterface[] selected = ( (TableModelInterface) getModel() ).getSelectedObjects( getSelectionModel() );
        // The properties item, after a separator, comes only for exactly one selected object; for
        // none or several (or a null array) it is left out.
        if ( selected != null && selected.length == 1 )
        {
            SubmenuAction.addSeparator( m_popMenu );
            m_popMenu.add( PropertiesAction.forElement( MainConsole.getWorkspace(), selected[0] ) );
        }
        // A menu to which nothing was added is not shown.
        if ( m_popMenu.getComponentCount() > 0 )
        {
            m_popMenu.show( this, e.getX(), e.getY() );
        }
    }
}
