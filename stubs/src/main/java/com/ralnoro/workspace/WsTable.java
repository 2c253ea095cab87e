// Stand-in for the vendor's table widget: a JTable whose columns draw and edit as a
// WsAbstractTableModel's columns say, with sorting by column (or by a WsAbstractSorter), hidden
// columns, row insert/delete through the model, column widths kept under a settings prefix, and
// popup-menu and delete-key hooks.
package com.ralnoro.workspace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.undo.UndoManager;

public class WsTable extends JTable
{
    private static final long serialVersionUID = 1L;

    /** column widths by settings prefix, for the life of the program */
    private static final Map s_settings = new HashMap();

    private UndoManager m_undoManager;
    private boolean m_bEditable = true;
    private boolean m_bRowHeaderVisible;
    private List m_hiddenColumns = new ArrayList();
    private WsPopupMenuRequestListener m_tablePopupListener;
    private WsPopupMenuRequestListener m_columnPopupListener;
    private WsPopupMenuRequestListener m_rowPopupListener;
    private Object m_sorter;
    private Map m_comparators = new HashMap();
    private OrderRowSorter m_rowSorter;

    public WsTable()
    {
        this( null );
    }

    public WsTable( TableModel model )
    {
        // the table starts with its own model (a subclass's setModel may expect only its model type: 011 CustomTable)
        super( model == null ? new javax.swing.table.DefaultTableModel() : model );
        setAutoCreateRowSorter( false );
        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                popup( e, m_tablePopupListener, true );
            }

            public void mouseReleased( MouseEvent e )
            {
                popup( e, m_tablePopupListener, true );
            }
        } );
        getTableHeader().addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                // the first click sorts; once the row sorter exists the header's own handler toggles it
                if ( !e.isPopupTrigger() && e.getButton() == MouseEvent.BUTTON1 && getRowSorter() == null )
                {
                    int column = columnAtPoint( e.getPoint() );
                    if ( column >= 0 )
                    {
                        sort( convertColumnIndexToModel( column ), 1 );
                    }
                }
            }

            public void mousePressed( MouseEvent e )
            {
                popup( e, m_columnPopupListener, false );
            }

            public void mouseReleased( MouseEvent e )
            {
                popup( e, m_columnPopupListener, false );
            }
        } );
    }

    /** Builds the columns from the model's: each takes its column's name, renderer, editor and width. */
    public void createDefaultColumnsFromModel()
    {
        super.createDefaultColumnsFromModel();
        WsAbstractTableColumn[] columns = getModel() instanceof WsAbstractTableModel ? ( (WsAbstractTableModel) getModel() ).m_aColumns : null;
        for ( int i = 0; columns != null && i < Math.min( columns.length, getColumnCount() ); i++ )
        {
            if ( columns[i] != null )
            {
                TableColumn column = getColumnModel().getColumn( i );
                column.setCellRenderer( columns[i].getCellRenderer() );
                column.setCellEditor( columns[i].getCellEditor() );
                column.setPreferredWidth( columns[i].getPreferredWidth() );
            }
        }
    }

    private void popup( MouseEvent e, WsPopupMenuRequestListener listener, boolean selectRow )
    {
        if ( !e.isPopupTrigger() || listener == null )
        {
            return;
        }
        if ( selectRow )
        {
            int row = rowAtPoint( e.getPoint() );
            if ( row >= 0 && !isRowSelected( row ) )
            {
                setRowSelectionInterval( row, row );
            }
            int column = columnAtPoint( e.getPoint() );
            if ( column >= 0 )
            {
                setCurrentColumn( convertColumnIndexToModel( column ) );
            }
        }
        listener.popupMenuRequested( e );
    }

    public void setUndoManager( UndoManager undoManager )
    {
        m_undoManager = undoManager;
    }

    public UndoManager getUndoManager()
    {
        return m_undoManager;
    }

    public void setEditable( boolean editable )
    {
        m_bEditable = editable;
    }

    public boolean isEditable()
    {
        return m_bEditable;
    }

    public boolean isCellEditable( int row, int column )
    {
        return m_bEditable && super.isCellEditable( row, column );
    }

    /** Turns the selection of single cells on or off; off leaves whole rows selectable as they were. */
    public void setCellSelectionEnabled( boolean enabled )
    {
        boolean rows = getRowSelectionAllowed();
        super.setCellSelectionEnabled( enabled );
        setRowSelectionAllowed( enabled || rows );
    }

    public void setRowHeaderVisible( boolean visible )
    {
        m_bRowHeaderVisible = visible;
    }

    public boolean isRowHeaderVisible()
    {
        return m_bRowHeaderVisible;
    }

    /** Removes a view column from the display; it comes back with the next model change. */
    public void hideColumn( int index )
    {
        TableColumn column = getColumnModel().getColumn( index );
        m_hiddenColumns.add( column );
        getColumnModel().removeColumn( column );
    }

    public void setDeleteKeyAction( Action action )
    {
        getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), "WsTable.delete" );
        getActionMap().put( "WsTable.delete", action );
    }

    public void setTablePopupMenuRequestListener( WsPopupMenuRequestListener listener )
    {
        m_tablePopupListener = listener;
    }

    public void setColumnHeaderPopupMenuRequestListener( WsPopupMenuRequestListener listener )
    {
        m_columnPopupListener = listener;
    }

    public void setRowHeaderPopupMenuRequestListener( WsPopupMenuRequestListener listener )
    {
        m_rowPopupListener = listener;
    }

    /** @return a menu that sorts by the current column, ascending or descending */
    public JPopupMenu createColumnHeaderPopupMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        final int column = getCurrentColumn() < 0 ? 0 : getCurrentColumn();
        menu.add( new JMenuItem( new AbstractAction( "Sort Ascending" )
        {
            public void actionPerformed( ActionEvent e )
            {
                sort( column, 1 );
            }
        } ) );
        menu.add( new JMenuItem( new AbstractAction( "Sort Descending" )
        {
            public void actionPerformed( ActionEvent e )
            {
                sort( column, -1 );
            }
        } ) );
        return menu;
    }

    /** @return a menu that selects all rows */
    public JPopupMenu createRowHeaderPopupMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        menu.add( new JMenuItem( new AbstractAction( "Select All" )
        {
            public void actionPerformed( ActionEvent e )
            {
                selectAll();
            }
        } ) );
        return menu;
    }

    /** Shows the row header menu at a cell. */
    public void showPopup( int row, int column )
    {
        if ( row < 0 || !isShowing() )
        {
            return;
        }
        java.awt.Rectangle cell = getCellRect( row, column, true );
        createRowHeaderPopupMenu().show( this, cell.x, cell.y );
    }

    /** @return {row, column} view pairs of the selected cells */
    public int[][] getSelectedCells()
    {
        int[] rows = getSelectedRows();
        int[] columns = getColumnSelectionAllowed() ? getSelectedColumns() : null;
        List cells = new ArrayList();
        for ( int r = 0; r < rows.length; r++ )
        {
            if ( columns == null || columns.length == 0 )
            {
                cells.add( new int[] { rows[r], Math.max( getCurrentViewColumn(), 0 ) } );
            }
            else
            {
                for ( int c = 0; c < columns.length; c++ )
                {
                    cells.add( new int[] { rows[r], columns[c] } );
                }
            }
        }
        return (int[][]) cells.toArray( new int[cells.size()][] );
    }

    /**
     * Commits the cell being edited, if any.
     *
     * @return false when the editor refuses its value (the edit stays open)
     */
    public boolean stopCellEditing()
    {
        return !isEditing() || getCellEditor().stopCellEditing();
    }

    /** @return the view rows that hold a selected cell */
    public int[] getSelectedRowsFromSelectedCells()
    {
        return getSelectedRows();
    }

    /** Turns view row indexes into model row indexes, in place. */
    public void convertRowIndexesToModel( int[] rows )
    {
        for ( int i = 0; i < rows.length; i++ )
        {
            rows[i] = convertRowIndexToModel( rows[i] );
        }
    }

    public void undoableDeleteRow( int row )
    {
        if ( getModel() instanceof WsAbstractTableModel )
        {
            ( (WsAbstractTableModel) getModel() ).deleteRow( row );
        }
        resort();
    }

    public void undoableInsertRow( int afterRow, List rowData )
    {
        if ( getModel() instanceof WsAbstractTableModel )
        {
            ( (WsAbstractTableModel) getModel() ).insertRow( afterRow + 1, rowData );
        }
        resort();
    }

    private int getCurrentViewColumn()
    {
        return getColumnModel().getSelectionModel().getLeadSelectionIndex();
    }

    /** @return the model index of the current column, or -1 */
    public int getCurrentColumn()
    {
        int column = getCurrentViewColumn();
        if ( column < 0 || column >= getColumnCount() )
        {
            return -1;
        }
        return convertColumnIndexToModel( column );
    }

    public void setCurrentColumn( int index )
    {
        int column = convertColumnIndexToView( index );
        if ( column >= 0 )
        {
            getColumnModel().getSelectionModel().setLeadSelectionIndex( column );
            getColumnModel().getSelectionModel().setAnchorSelectionIndex( column );
        }
    }

    /**
     * Keeps the column widths under a prefix: the preferred ones, which a user's resize sets too,
     * as a column rebuilt by a model change has its width only after the next layout.
     */
    public void saveSettings( String prefix )
    {
        if ( prefix == null )
        {
            return;
        }
        Map widths = new HashMap();
        for ( int i = 0; i < getColumnCount(); i++ )
        {
            TableColumn column = getColumnModel().getColumn( i );
            widths.put( Integer.valueOf( column.getModelIndex() ), Integer.valueOf( column.getPreferredWidth() ) );
        }
        s_settings.put( prefix, widths );
    }

    /** Gives the columns the widths kept under a prefix. */
    public void restoreSettings( String prefix )
    {
        Map widths = prefix == null ? null : (Map) s_settings.get( prefix );
        if ( widths == null )
        {
            return;
        }
        for ( int i = 0; i < getColumnCount(); i++ )
        {
            TableColumn column = getColumnModel().getColumn( i );
            Integer width = (Integer) widths.get( Integer.valueOf( column.getModelIndex() ) );
            if ( width != null )
            {
                column.setPreferredWidth( width.intValue() );
            }
        }
    }

    /** @param sorter a WsAbstractSorter that orders the rows instead of the column comparators */
    public void setSorter( Object sorter )
    {
        m_sorter = sorter;
    }

    /** Sets the comparator of a model column's values. */
    public void setComparator( int modelColumn, Comparator comparator )
    {
        m_comparators.put( Integer.valueOf( modelColumn ), comparator );
    }

    public void sort( int columnIndex )
    {
        sort( columnIndex, 1 );
    }

    public void sort( int columnIndex, int direction )
    {
        sort( new int[] { columnIndex }, new int[] { direction } );
    }

    /**
     * Sorts the rows.
     *
     * @param columnIndexes model columns, the first sorting first
     * @param directions 1 ascending, -1 (or 0) descending, one per column
     */
    public void sort( int[] columnIndexes, int[] directions )
    {
        if ( m_rowSorter == null )
        {
            m_rowSorter = new OrderRowSorter();
            setRowSorter( m_rowSorter );
        }
        m_rowSorter.m_columns = columnIndexes;
        m_rowSorter.m_directions = directions;
        m_rowSorter.allRowsChanged();
    }

    /** @return the sort columns, or null when the rows are not sorted */
    public int[] getSortColumns()
    {
        return m_rowSorter == null || m_rowSorter.m_columns.length == 0 ? null : m_rowSorter.m_columns;
    }

    /** @return the sort directions, or null when the rows are not sorted */
    public int[] getSortDirections()
    {
        return m_rowSorter == null || m_rowSorter.m_directions.length == 0 ? null : m_rowSorter.m_directions;
    }

    private void resort()
    {
        if ( m_rowSorter != null )
        {
            m_rowSorter.allRowsChanged();
        }
    }

    /**
     * Orders the view rows by the sort columns, through the WsAbstractSorter when one is set.
     */
    private class OrderRowSorter extends RowSorter
    {
        int[] m_columns = new int[0];
        int[] m_directions = new int[0];
        private int[] m_viewToModel = new int[0];
        private int[] m_modelToView = new int[0];

        public Object getModel()
        {
            return WsTable.this.getModel();
        }

        /**
         * A header click sorts by that column alone. It sorts ascending unless that column is
         * already the first sort column in ascending order, in which case it sorts descending.
         * Swing's DefaultRowSorter moves the clicked column to the front and keeps the earlier
         * sort columns as secondary keys; this sorter drops them.
         */
        public void toggleSortOrder( int column )
        {
            sort( column, ( m_columns.length > 0 && m_columns[0] == column && m_directions[0] == 1 ) ? -1 : 1 );
        }

        public int convertRowIndexToModel( int index )
        {
            return index < 0 || index >= m_viewToModel.length ? index : m_viewToModel[index];
        }

        public int convertRowIndexToView( int index )
        {
            return index < 0 || index >= m_modelToView.length ? index : m_modelToView[index];
        }

        /**
         * This sorter ignores any sort keys handed in here, whereas Swing's TableRowSorter applies
         * them. Only the sort methods and clearSortMemory change the order, so getSortKeys keeps
         * reporting the columns those methods set.
         */
        public void setSortKeys( List keys )
        {
        }

        public List getSortKeys()
        {
            List keys = new ArrayList();
            for ( int i = 0; i < m_columns.length; i++ )
            {
                keys.add( new RowSorter.SortKey( m_columns[i], m_directions[i] == 1 ? SortOrder.ASCENDING : SortOrder.DESCENDING ) );
            }
            return keys;
        }

        public int getViewRowCount()
        {
            return WsTable.this.getModel().getRowCount();
        }

        public int getModelRowCount()
        {
            return WsTable.this.getModel().getRowCount();
        }

        public void modelStructureChanged()
        {
            allRowsChanged();
        }

        public void allRowsChanged()
        {
            final TableModel model = WsTable.this.getModel();
            int count = model.getRowCount();
            final Object[][] values = new Object[count][m_columns.length];
            for ( int r = 0; r < count; r++ )
            {
                for ( int c = 0; c < m_columns.length; c++ )
                {
                    values[r][c] = m_columns[c] < model.getColumnCount() ? model.getValueAt( r, m_columns[c] ) : null;
                }
            }
            int[] order;
            if ( m_sorter instanceof WsAbstractSorter && m_columns.length > 0 )
            {
                ( (WsAbstractSorter) m_sorter ).setSortOrder( m_columns, m_directions );
                Comparator[] comparators = new Comparator[m_columns.length];
                for ( int c = 0; c < m_columns.length; c++ )
                {
                    final int column = m_columns[c];
                    comparators[c] = new Comparator()
                    {
                        public int compare( Object a, Object b )
                        {
                            return compareValues( column, a, b );
                        }
                    };
                }
                ( (WsAbstractSorter) m_sorter ).setComparators( comparators );
                order = ( (WsAbstractSorter) m_sorter ).sort( values );
            }
            else
            {
                Integer[] rows = new Integer[count];
                for ( int r = 0; r < count; r++ )
                {
                    rows[r] = Integer.valueOf( r );
                }
                Arrays.sort( rows, new Comparator()
                {
                    public int compare( Object a, Object b )
                    {
                        Object[] left = values[( (Integer) a ).intValue()];
                        Object[] right = values[( (Integer) b ).intValue()];
                        for ( int c = 0; c < m_columns.length; c++ )
                        {
                            int result = compareValues( m_columns[c], left[c], right[c] );
                            if ( result != 0 )
                            {
                                return m_directions[c] == 1 ? result : -result;
                            }
                        }
                        return 0;
                    }
                } );
                order = new int[count];
                for ( int r = 0; r < count; r++ )
                {
                    order[r] = rows[r].intValue();
                }
            }
            m_viewToModel = order;
            m_modelToView = new int[count];
            for ( int v = 0; v < order.length; v++ )
            {
                m_modelToView[order[v]] = v;
            }
            fireSortOrderChanged();
            fireRowSorterChanged( null );
        }

        private int compareValues( int column, Object left, Object right )
        {
            Comparator comparator = (Comparator) m_comparators.get( Integer.valueOf( column ) );
            if ( comparator != null )
            {
                return comparator.compare( left, right );
            }
            if ( left == null || right == null )
            {
                return left == null ? ( right == null ? 0 : -1 ) : 1;
            }
            if ( left instanceof Comparable && left.getClass().isInstance( right ) && !( left instanceof String ) )
            {
                return ( (Comparable) left ).compareTo( right );
            }
            return Collator.getInstance().compare( left.toString(), right.toString() );
        }

        public void rowsInserted( int firstRow, int endRow )
        {
            allRowsChanged();
        }

        public void rowsDeleted( int firstRow, int endRow )
        {
            allRowsChanged();
        }

        public void rowsUpdated( int firstRow, int endRow )
        {
            allRowsChanged();
        }

        public void rowsUpdated( int firstRow, int endRow, int column )
        {
            allRowsChanged();
        }
    }

    // ---- added for 017 services (row model, reordering, undoable row edits)

    private final WsDefaultTableRowModel m_rowModel = new WsDefaultTableRowModel( this );
    {
        m_rowModel.setTable( this );
    }
    private WsPopupMenuRequestListener m_viewportPopupListener;
    private boolean m_bRowsReorderable;
    private boolean m_bSortingEnabled = true;

    public WsDefaultTableRowModel getRowModel()
    {
        return m_rowModel;
    }

    public void setViewportPopupMenuRequestListener( WsPopupMenuRequestListener listener )
    {
        m_viewportPopupListener = listener;
    }

    public WsPopupMenuRequestListener getViewportPopupMenuRequestListener()
    {
        return m_viewportPopupListener;
    }

    public void setRowsReorderable( boolean reorderable )
    {
        m_bRowsReorderable = reorderable;
    }

    public boolean areRowsReorderable()
    {
        return m_bRowsReorderable;
    }

    public void setSortingEnabled( boolean enabled )
    {
        m_bSortingEnabled = enabled;
    }

    public boolean isSortingEnabled()
    {
        return m_bSortingEnabled;
    }

    /** Inserts a row of default values after the row (-1: at the top) and selects it. */
    public void undoableInsertNewRow( int afterRow )
    {
        undoableInsertRow( afterRow, null );
        int row = Math.min( afterRow + 1, getRowCount() - 1 );
        if ( row >= 0 )
        {
            getSelectionModel().setSelectionInterval( row, row );
        }
    }

    /** Deletes the selected rows. */
    public void undoableDeleteSelectedRows()
    {
        int[] rows = getSelectedRows();
        convertRowIndexesToModel( rows );
        Arrays.sort( rows );
        for ( int i = rows.length - 1; i >= 0; i-- )
        {
            undoableDeleteRow( rows[i] );
        }
    }

    /** Moves the selected row by delta places (-1 up, 1 down) in the model and keeps it selected. */
    public void undoableMoveSelectedRows( int delta )
    {
        int row = getSelectedRow();
        if ( row < 0 || !( getModel() instanceof WsAbstractTableModel ) )
        {
            return;
        }
        WsAbstractTableModel model = (WsAbstractTableModel) getModel();
        int from = convertRowIndexToModel( row );
        int to = from + delta;
        if ( to < 0 || to >= model.getRowCount() )
        {
            return;
        }
        Object values = model.m_rows.remove( from );
        model.m_rows.add( to, values );
        model.fireTableDataChanged();
        getSelectionModel().setSelectionInterval( to, to );
        m_rowModel.fireRowDragged( from, to );
    }

    private boolean m_bPopupMenuEnabled = true;

    public void setPopupMenuEnabled( boolean enabled )
    {
        m_bPopupMenuEnabled = enabled;
    }

    public boolean isPopupMenuEnabled()
    {
        return m_bPopupMenuEnabled;
    }

    // ---- added for 005 GridManager

    /** Forgets the sort order: the rows show in model order again. */
    public void clearSortMemory()
    {
        if ( m_rowSorter != null )
        {
            m_rowSorter.m_columns = new int[0];
            m_rowSorter.m_directions = new int[0];
            m_rowSorter.allRowsChanged();
        }
    }

    /** Adds the column header menu's items (sorting by the current column) to a menu. */
    public void addColumnHeaderMenuItems( JPopupMenu menu )
    {
        JPopupMenu standard = createColumnHeaderMenuItemsSource();
        while ( standard.getComponentCount() > 0 )
        {
            menu.add( standard.getComponent( 0 ) );
        }
    }

    private JPopupMenu createColumnHeaderMenuItemsSource()
    {
        JPopupMenu menu = new JPopupMenu();
        final int column = getCurrentColumn() < 0 ? 0 : getCurrentColumn();
        menu.add( new JMenuItem( new AbstractAction( "Sort Ascending" )
        {
            public void actionPerformed( ActionEvent e )
            {
                sort( column, 1 );
            }
        } ) );
        menu.add( new JMenuItem( new AbstractAction( "Sort Descending" )
        {
            public void actionPerformed( ActionEvent e )
            {
                sort( column, -1 );
            }
        } ) );
        return menu;
    }

    /** Adds the row header menu's items (select all) to a menu. */
    public void addRowHeaderMenuItems( JPopupMenu menu )
    {
        menu.add( new JMenuItem( new AbstractAction( "Select All" )
        {
            public void actionPerformed( ActionEvent e )
            {
                selectAll();
            }
        } ) );
    }

    // ---- added for 011 bilineage

    private boolean m_bTablePopupMenuEnabled = true;
    private boolean m_bViewportPopupMenuEnabled = true;
    private boolean m_bColumnHidingEnabled = true;
    private boolean m_bColumnHoldingEnabled = true;

    public void setTablePopupMenuEnabled( boolean enabled )
    {
        m_bTablePopupMenuEnabled = enabled;
    }

    public boolean isTablePopupMenuEnabled()
    {
        return m_bTablePopupMenuEnabled;
    }

    public void setViewportPopupMenuEnabled( boolean enabled )
    {
        m_bViewportPopupMenuEnabled = enabled;
    }

    public boolean isViewportPopupMenuEnabled()
    {
        return m_bViewportPopupMenuEnabled;
    }

    /** Whether the user may hide columns (from the header's menu). */
    public void setColumnHidingEnabled( boolean enabled )
    {
        m_bColumnHidingEnabled = enabled;
    }

    /** Whether the user may hold (freeze) columns. */
    public void setColumnHoldingEnabled( boolean enabled )
    {
        m_bColumnHoldingEnabled = enabled;
    }

    // ---- added for 013 metadataManager (backup schedule and repository order tables)

    private boolean m_bRowHoldingEnabled = true;
    /** True until a row is moved (dragged or moved up/down). */
    private boolean m_bOriginalOrder = true;

    {
        m_rowModel.addRowModelListener( new WsTableRowModelListener()
        {
            public void rowDragged( com.ralnoro.swing.visuals.tableview.TableRowModelEvent e )
            {
                m_bOriginalOrder = false;
            }

            public void rowsHidden( WsTableRowModelEvent e )
            {
            }

            public void rowsShown( WsTableRowModelEvent e )
            {
            }

            public void rowsRemapped( javax.swing.event.ChangeEvent e )
            {
            }
        } );
    }

    public void setColumnsReorderable( boolean reorderable )
    {
        getTableHeader().setReorderingAllowed( reorderable );
    }

    public void setRowHoldingEnabled( boolean enabled )
    {
        m_bRowHoldingEnabled = enabled;
    }

    public boolean isRowHoldingEnabled()
    {
        return m_bRowHoldingEnabled;
    }

    /** Selects one cell. */
    public void selectCell( int row, int column )
    {
        changeSelection( row, column, false, false );
    }

    /** Inserts a row of default values after the last selected row (at the end when none is selected). */
    public void undoableInsertNewRowAfterLastSelectedRow()
    {
        int[] rows = getSelectedRows();
        undoableInsertNewRow( rows.length == 0 ? getRowCount() - 1 : rows[rows.length - 1] );
    }

    /** True while no row has been moved. */
    public boolean isOriginalOrder()
    {
        return m_bOriginalOrder;
    }
}
