/*
 * Shows column models as a scrolling, read-only table whose cells, menus and keyboard and mouse
 * actions all come from those models. ColumnTableModel stores no data: it asks the model for each
 * cell by model column index, and the row count lives in m_rowCount. refresh, deleteRow and
 * insertRow change m_rowCount, then fire the matching model event. Menu, tool bar, Delete key and
 * Enter actions all come from the column getCurrentColumn picks, while dragging and dropping
 * always use column 0's elements. refresh saves the column settings under the settings prefix
 * before swapping the columns, and setupColumns restores them afterwards.
 */
package com.ralnoro.console.plugins;

import com.ralnoro.console.utils.CustomTableUtil;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The console's custom table: a scrolling table whose cells, actions and elements come from its
 * column models (CustomTableColumnInterface).
 */
public class CustomTablePane extends JScrollPane implements CustomTableInterface
{
    private static final long serialVersionUID = 9200000001L;

    /**
     * Read on every model call and by getColumn, so replacing the array (as refresh does) changes
     * what the table shows once the structure event fires.
     */
    protected CustomTableColumnInterface[] m_columns;
    /**
     * The model's only source of a row count; rows from 0 to m_rowCount - 1 are passed straight to
     * the column models' getDisplayValue, so the columns must be able to answer for each of them.
     */
    protected int m_rowCount;
    protected String m_settingsPrefix;
    protected WsTable m_table;
    protected ColumnTableModel m_model;
    /**
     * Read by the selection listener; true by default.
     */
    protected boolean m_bPingServer = true;
    /** The model index of the column setCurrentColumn chose, which may be hidden; -1 for none. */
    protected int m_iCurrentColumn = -1;

    /**
     * @param columns the column models
     * @param rowCount the number of rows
     * @param settingsPrefix the prefix under which the column settings are kept
     */
    public CustomTablePane( CustomTableColumnInterface[] columns, int rowCount, String settingsPrefix )
    {
        // These fields must be set before the model and table are built, because the WsTable reads
        // m_columns and m_rowCount through m_model.
        m_columns = columns;
        m_rowCount = rowCount;
        m_settingsPrefix = settingsPrefix;
        m_model = new ColumnTableModel();
        m_table = new WsTable( m_model );
        m_table.setEditable( false );
        // AbstractTableModel reports Object.class for every column, so every cell goes through
        // CellRenderer unless setupColumns gives a column its own renderer.
        m_table.setDefaultRenderer( Object.class, new CellRenderer() );
        m_table.setTablePopupMenuRequestListener( new WsPopupMenuRequestListener()
        {
            public void popupMenuRequested( MouseEvent e )
            {
                showPopup( e, getContextMenuActions() );
            }
        } );
        m_table.setColumnHeaderPopupMenuRequestListener( new WsPopupMenuRequestListener()
        {
            public void popupMenuRequested( MouseEvent e )
            {
                // The header menu belongs to the column under the mouse, not the current column;
                // columnAtPoint returns -1 outside any column, and then no menu appears.
                int column = m_table.columnAtPoint( e.getPoint() );
                if ( column >= 0 )
                {
                    showPopup( e, getColumn( m_table.convertColumnIndexToModel( column ) ).getHeaderContextMenuActions() );
                }
            }
        } );
        m_table.setDeleteKeyAction( new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Runs the first enabled context-menu action whose name, with '&' removed, starts
                // with "Delete"; if there is none, nothing happens.
                runNamedAction( "Delete", e );
            }
        } );
        // Enter with no modifiers, bound in the table's focused input map, so it acts only while
        // the table has the focus.
        m_table.getInputMap().put( javax.swing.KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ENTER, 0 ), "CustomTablePane.default" );
        m_table.getActionMap().put( "CustomTablePane.default", new CustomTableDefaultAction( this ) );
        m_table.addMouseListener( new java.awt.event.MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                // Only a left-button double-click with at least one row selected runs the default
                // action; a new action object is made each time, with the table as the event
                // source.
                if ( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && getSelectedRows().length > 0 )
                {
                    new CustomTableDefaultAction( CustomTablePane.this ).actionPerformed( new ActionEvent( m_table, ActionEvent.ACTION_PERFORMED, "" ) );
                }
            }
        } );
        m_table.getSelectionModel().addListSelectionListener( new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged( javax.swing.event.ListSelectionEvent e )
            {
                // Skipping adjusting events means only the settled selection is handled; the
                // MainConsole check guards the cast below.
                if ( e.getValueIsAdjusting() || !( com.ralnoro.workspace.Workspace.getWorkspace() instanceof com.ralnoro.console.visuals.MainConsole ) )
                {
                    return;
                }
                com.ralnoro.console.visuals.MainConsole console = (com.ralnoro.console.visuals.MainConsole) com.ralnoro.workspace.Workspace.getWorkspace();
                // a selected row's actions depend on the metadata server's state: re-read it
                if ( m_bPingServer )
                {
                    console.checkIServerStatus();
                }
                // the tool bar shows the actions of the shown custom view's selected rows
                if ( console.getCustomView() != null
                     && javax.swing.SwingUtilities.isDescendingFrom( CustomTablePane.this, console.getCustomView().getComponent() ) )
                {
                    // A pane outside the console's current custom view leaves the menu bar
                    // untouched.
                    console.updateMenuBar( true );
                }
            }
        } );
        // rows' elements are dragged onto rows (or the table) of nodes whose plug-in takes drops
        m_table.setDragEnabled( true );
        // ON drops land on a row rather than between rows; filling the viewport height lets the
        // empty area below the last row take drops too.
        m_table.setDropMode( javax.swing.DropMode.ON );
        m_table.setFillsViewportHeight( true );
        m_table.setTransferHandler( new com.ralnoro.console.visuals.NodeTransferHandler()
        {
            protected java.util.Vector getDragItems( javax.swing.JComponent c )
            {
                // The dragged elements always come from column 0's model, whichever column is
                // current, for the selected rows as model indexes.
                return new java.util.Vector( java.util.Arrays.asList( m_columns[0].getSelectedElements( getSelectedRows() ) ) );
            }

            protected NodeInterface getDropNode( TransferSupport support )
            {
                // A paste rather than a drop gives row -1; a row below the last one (also -1) or
                // at or beyond m_rowCount gives no element, so the drop goes to the console's
                // current node.
                int row = support.isDrop() ? ( (JTable.DropLocation) support.getDropLocation() ).getRow() : -1;
                ElementInterface element = row < 0 || row >= m_rowCount ? null
                    : m_columns[0].getElementInterface( convertRowIndexToModel( row ) );
                // The console's current node is also the target when the row's element has no
                // node; this branch casts the workspace to MainConsole.
                return element != null && element.getNode() != null ? element.getNode()
                    : ( (com.ralnoro.console.visuals.MainConsole) com.ralnoro.workspace.Workspace.getWorkspace() ).getCurrentNode();
            }
        } );
        setupColumns();
        setViewportView( m_table );
    }

    /** The table takes the focus for the pane: the pane's focus listeners hear it. */
    public void addFocusListener( java.awt.event.FocusListener listener )
    {
        // Until the constructor has built m_table, a listener reaches only the pane.
        super.addFocusListener( listener );
        if ( m_table != null )
        {
            m_table.addFocusListener( listener );
        }
    }

    public void removeFocusListener( java.awt.event.FocusListener listener )
    {
        super.removeFocusListener( listener );
        if ( m_table != null )
        {
            m_table.removeFocusListener( listener );
        }
    }

    private void setupColumns()
    {
        // Columns are visited from the last view position down, so hiding the column at i can only
        // shift positions already visited.
        for ( int i = m_table.getColumnCount() - 1; i >= 0; i-- )
        {
            TableColumn column = m_table.getColumnModel().getColumn( i );
            CustomTableColumnInterface model = getColumn( column.getModelIndex() );
            column.setPreferredWidth( model.getDefaultWidth() );
            // A column model that is itself a TableColumn may supply its own renderer; otherwise
            // the default CellRenderer stays.
            if ( model instanceof TableColumn && ( (TableColumn) model ).getCellRenderer() != null )
            {
                column.setCellRenderer( ( (TableColumn) model ).getCellRenderer() );
            }
            if ( model.getComparator() != null )
            {
                // Comparators are keyed by model index, so they survive the user reordering the
                // columns.
                m_table.setComparator( column.getModelIndex(), model.getComparator() );
            }
            if ( model.isInitiallyHidden() )
            {
                m_table.hideColumn( i );
            }
        }
        // Runs last, after the defaults from the column models are applied.
        m_table.restoreSettings( m_settingsPrefix );
    }

    /**
     * @param modelIndex a model column index
     * @return the column model whose index it is, else the one at that position
     */
    protected CustomTableColumnInterface getColumn( int modelIndex )
    {
        // Matches on each model's getIndex first and falls back to the array slot. For example, if
        // no model reports index 2, m_columns[2] is returned, and an index at or beyond the array
        // length throws ArrayIndexOutOfBoundsException.
        for ( int i = 0; i < m_columns.length; i++ )
        {
            if ( m_columns[i].getIndex() == modelIndex )
            {
                return m_columns[i];
            }
        }
        return m_columns[modelIndex];
    }

    private void showPopup( MouseEvent e, List actions )
    {
        // A null or empty action list shows no menu at all.
        if ( actions == null || actions.isEmpty() )
        {
            return;
        }
        JPopupMenu menu = new ToolTipStrippingJPopupMenu();
        SubmenuAction.addActions( menu, actions );
        // nor at its end
        if ( menu.getComponentCount() > 0 && menu.getComponent( menu.getComponentCount() - 1 ) instanceof JPopupMenu.Separator )
        {
            menu.remove( menu.getComponentCount() - 1 );
        }
        // Shown at the mouse point, relative to whichever component raised the event (the table or
        // its header).
        menu.show( (Component) e.getSource(), e.getX(), e.getY() );
    }

    private void runNamedAction( String name, ActionEvent event )
    {
        List actions = getContextMenuActions();
        for ( int i = 0; actions != null && i < actions.size(); i++ )
        {
            // Names are compared by prefix, so "&Delete" matches and so would "Delete All"; only
            // the first match runs, wrapped in a ConsoleAction unless it already is one.
            Action action = (Action) actions.get( i );
            if ( action != null && action.isEnabled()
                 && String.valueOf( action.getValue( Action.NAME ) ).replace( "&", "" ).startsWith( name ) )
            {
                ( action instanceof ConsoleAction ? action : new ConsoleAction( action ) ).actionPerformed( event );
                return;
            }
        }
    }

    /** @return the table inside the pane */
    public JTable getTable()
    {
        return m_table;
    }

    public void setAutoResizeMode( int mode )
    {
        m_table.setAutoResizeMode( mode );
    }

    public void refresh( CustomTableColumnInterface[] columnModels, int rowCount )
    {
        // The old columns' settings are saved before they are replaced; setupColumns then restores
        // settings for the new ones.
        m_table.saveSettings( m_settingsPrefix );
        m_columns = columnModels;
        m_rowCount = rowCount;
        // Clearing first keeps old selected row indexes from pointing past the new row count.
        m_table.clearSelection();
        // With JTable's default autoCreateColumnsFromModel this recreates every TableColumn, which
        // is why setupColumns must run again.
        m_model.fireTableStructureChanged();
        setupColumns();
    }

    public void refreshRow( int row )
    {
        // Rows outside 0 to m_rowCount - 1 are ignored.
        if ( row >= 0 && row < m_rowCount )
        {
            m_model.fireTableRowsUpdated( row, row );
        }
    }

    public void deleteRow( int row )
    {
        // The count drops before the event so listeners already see the smaller model; row is a
        // model index, and the column models must already have dropped that row.
        m_rowCount--;
        m_table.clearSelection();
        m_model.fireTableRowsDeleted( row, row );
    }

    public void insertRow( int afterRow, List rowData )
    {
        // The new row is model index afterRow + 1, so afterRow -1 inserts at the top; the column
        // models must already answer for it.
        m_rowCount++;
        m_model.fireTableRowsInserted( afterRow + 1, afterRow + 1 );
    }

    public int[] getSelectedRows()
    {
        // getSelectedRows gives view indexes; this array is passed to convertRowIndexesToModel and
        // returned itself, and the interface promises model indexes.
        int[] rows = m_table.getSelectedRows();
        m_table.convertRowIndexesToModel( rows );
        return rows;
    }

    public CustomTableColumnInterface getCurrentColumn()
    {
        // Priority: the table's current column, then the index from setCurrentColumn, then, if
        // rows are selected, the first shown column. For example, if nothing is current and view
        // column 0 shows model column 2, column 2's actions are offered.
        int column = m_table.getCurrentColumn();
        if ( column < 0 )
        {
            column = m_iCurrentColumn;
        }
        if ( column < 0 && m_table.getSelectedRowCount() > 0 && m_table.getColumnCount() > 0 )
        {
            column = m_table.convertColumnIndexToModel( 0 );
        }
        return column < 0 ? null : getColumn( column );
    }

    public void setCurrentColumn( int index )
    {
        // Kept separately so getCurrentColumn can fall back to it when the table reports no
        // current column, for example when that column is hidden.
        m_iCurrentColumn = index;
        m_table.setCurrentColumn( index );
    }

    /** @return the number of rows */
    public int getRowCount()
    {
        return m_rowCount;
    }

    /** Selects the row of this model index. */
    public void selectRow( int row )
    {
        // Takes a model index and converts it to a view index; the new interval replaces the
        // earlier selection.
        int view = convertRowIndexToView( row );
        m_table.setRowSelectionInterval( view, view );
    }

    /** @return the header of the table's columns */
    public java.awt.Component getTableColumnHeader()
    {
        return m_table.getTableHeader();
    }

    /**
     * Whether a change of the selected row asks the selected element's server for fresh state; the
     * table's owner switches it off while it rebuilds the rows.
     */
    public void setPingServerOnSelectionChange( boolean ping )
    {
        m_bPingServer = ping;
    }

    public List getToolBarActions()
    {
        CustomTableColumnInterface column = getCurrentColumn();
        // Returns an empty list, never null, when no column applies, so callers can iterate
        // without a check.
        return column == null ? new ArrayList() : column.getToolbarActions( getSelectedRows() );
    }

    public List getContextMenuActions()
    {
        CustomTableColumnInterface column = getCurrentColumn();
        return column == null ? new ArrayList() : column.getContextMenuActions( getSelectedRows() );
    }

    public void setTableProperties( Map properties )
    {
        // A null map changes nothing, and keys whose values have the wrong type are skipped one by
        // one.
        if ( properties == null )
        {
            return;
        }
        Object rowHeaders = properties.get( ROW_HEADERS_VISIBLE );
        if ( rowHeaders instanceof Boolean )
        {
            setRowHeaderVisible( ( (Boolean) rowHeaders ).booleanValue() );
        }
        Object grid = properties.get( GRID_VISIBLE );
        if ( grid instanceof Boolean )
        {
            m_table.setShowGrid( ( (Boolean) grid ).booleanValue() );
        }
        // This key is not one of the interface's constants; only a Color value under it is
        // applied.
        Object foreground = properties.get( "FOREGROUND_COLOR" );
        if ( foreground instanceof java.awt.Color )
        {
            m_table.setForeground( (java.awt.Color) foreground );
        }
    }

    public void setRowHeaderVisible( boolean visible )
    {
        m_table.setRowHeaderVisible( visible );
    }

    public void saveSettings()
    {
        m_table.saveSettings( m_settingsPrefix );
    }

    public void restoreSettings()
    {
        m_table.restoreSettings( m_settingsPrefix );
    }

    public void setSorter( CustomTableSorter sorter )
    {
        m_table.setSorter( sorter );
    }

    public int convertRowIndexToView( int modelIndex )
    {
        return m_table.convertRowIndexToView( modelIndex );
    }

    public int convertRowIndexToModel( int viewIndex )
    {
        return m_table.convertRowIndexToModel( viewIndex );
    }

    /**
     * @param name the value a column shows as the name
     * @param type the value a column shows as the type
     * @return the view row that shows both, or -1
     */
    public int getRow( String name, String type )
    {
        // Scans model rows in order and returns the first match as a view index. Name and type may
        // appear in different columns, matched by display text. For example, if a row shows "Main"
        // in one column and "Grid" in another, getRow("Main", "Grid") finds it; if no row matches,
        // the result is -1.
        for ( int row = 0; row < m_rowCount; row++ )
        {
            boolean hasName = false;
            boolean hasType = false;
            for ( int c = 0; c < m_columns.length; c++ )
            {
                Object value = m_columns[c].getDisplayValue( row );
                String text = value == null ? null : value.toString();
                hasName |= name != null && name.equals( text );
                hasType |= type != null && type.equals( text );
            }
            if ( hasName && hasType )
            {
                return convertRowIndexToView( row );
            }
        }
        return -1;
    }

    /**
     * @param element a row's element
     * @return true when the element has a property dialog
     */
    public boolean displaysProperties( ElementInterface element )
    {
        // A null element gives false; otherwise true if the element has at least one property tab
        // or a metadata object.
        if ( element == null )
        {
            return false;
        }
        List tabs = element.getPropertyTabs();
        return ( tabs != null && !tabs.isEmpty() ) || element.getMetadataObject() != null;
    }

    /**
     * The rows of the columns' display values.
     */
    protected class ColumnTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 9200000001L;

        public int getRowCount()
        {
            return m_rowCount;
        }

        public int getColumnCount()
        {
            // A null column array gives a table with no columns.
            return m_columns == null ? 0 : m_columns.length;
        }

        public String getColumnName( int column )
        {
            // The column argument is a model index, resolved through getColumn as for the cells
            // below.
            return getColumn( column ).getColumnName();
        }

        public Object getValueAt( int row, int column )
        {
            return getColumn( column ).getDisplayValue( row );
        }
    }

    /**
     * Shows icons as icons, labels as their text and icon, the blank date as nothing, dates (and
     * the milliseconds of a date column, type 6) as date and time, and other values as their text.
     */
    public static class CellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 9200000001L;

        /** the format of the Backup and Recovery dates */
        protected DateFormat m_df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );

        public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean focus,
                                                        int row, int column )
        {
            // The superclass is passed null so it sets no text from the value, but it still
            // applies the selection and focus colors; this method sets the icon and text itself.
            JLabel label = (JLabel) super.getTableCellRendererComponent( table, null, selected, focus, row, column );
            if ( value instanceof Icon )
            {
                label.setIcon( (Icon) value );
                label.setText( "" );
            }
            else if ( value instanceof JLabel )
            {
                label.setIcon( ( (JLabel) value ).getIcon() );
                label.setText( ( (JLabel) value ).getText() );
            }
            else
            {
                // The renderer label is reused from cell to cell, so an icon from an earlier cell
                // must be cleared.
                label.setIcon( null );
                // Found by walking up from the table; null when the table is not inside a
                // CustomTablePane, and then numbers stay numbers.
                CustomTablePane pane = (CustomTablePane) javax.swing.SwingUtilities.getAncestorOfClass( CustomTablePane.class, table );
                // A Number in a type-6 column is taken as milliseconds; for example, 0 becomes the
                // epoch date and is then formatted like any Date.
                if ( value instanceof Number && pane != null && pane.getColumn( table.convertColumnIndexToModel( column ) ).getColumnType() == 6 )
                {
                    value = new Date( ( (Number) value ).longValue() );
                }
                // A null value or a value equal to CustomTableUtil.getBlankDate() shows as empty
                // text.
                label.setText( value == null || CustomTableUtil.getBlankDate().equals( value ) ? ""
                    : value instanceof Date ? m_df.format( (Date) value ) : value.toString() );
            }
            return label;
        }
    }
}
