package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/*
 * Table model used to build the list of Factory actions 
 * for the select Factory object.
 */
final class FactoryActionsTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 3256437023601735474L;
    
    /**
     * Not part of COLUMNS and not counted by getColumnCount; getValueAt uses it to return the
     * whole FactoryAction for a row.
     */
    static final int COLUMN_ACTION = -1;
    
    static final int COLUMN_CLASS = 0;
    
    static final int COLUMN_FILTER = 1;
    
    private static final int[] COLUMNS = {
                    COLUMN_CLASS, 
                    COLUMN_FILTER
    };
        
    private static final List<String> COLUMN_NAMES = 
                                    new ArrayList<String>( COLUMNS.length );
    
    static {
            // add(index, value) needs the index to be no larger than the current size, so names
            // must be added in column order, starting from COLUMN_CLASS = 0.
            COLUMN_NAMES.add( COLUMN_CLASS, 
                            RB.getStringResource(
                                            "FactoryActionsTableModel.columnClass.txt" ) );
            COLUMN_NAMES.add( COLUMN_FILTER, 
                            RB.getStringResource(
                                            "FactoryActionsTableModel.columnFilter.txt" ) );
    }
    
    private final List<FactoryAction> _factoryActionsList = 
                                    new ArrayList<FactoryAction>( 5 );

    /**
     * Create the table model with the actions of the factory type passed
     * in.  If the action set is <code>null</code> the table model will be
     * initialized with an empty list.
     * 
     * @param factoryType
     * @throws IllegalArgumentException if factoryActions are not valid actions.
     */
    FactoryActionsTableModel( FactoryType factoryType ) {
        // factoryType must not be null; a null action set gives an empty table.
        setFactoryActions( factoryType.getFactoryActionSet( ) );
    }

    /*
     * Helper method to set the list of model objects
     */
    private void setFactoryActions( final Set<FactoryAction> factoryActions ) {
        // Clear the table.
        _factoryActionsList.clear( );
        if ( factoryActions != null ) {
            try 
            {
                // Insure that we have clones of the factory actions passed 
                // into the table model.
                for ( FactoryAction aFactoryAction : factoryActions ) {
                    // The rows hold clones, so editing cells does not change the actions in the
                    // set that was passed in. Row order follows the set's iteration order.
                    _factoryActionsList.add( 
                                    (FactoryAction)aFactoryAction.clone( ) );
                }
            } catch ( CloneNotSupportedException e ) {
                throw new IllegalArgumentException( e.getLocalizedMessage( ) );
            } catch ( ClassCastException e ) {
                throw new IllegalArgumentException( e.getLocalizedMessage( ) );
            }
        }
    }
    
    /**
     * This method is used add a new row to the table for the factory action
     * passed in.  It will be added to the end of the existing listing.
     * @param factoryAction Required FactoryAction
     */
    void addFactoryAction( final FactoryAction factoryAction ) {
        if (factoryAction != null ) {
            // Added as given, without a clone; a null action is ignored.
            _factoryActionsList.add( factoryAction );
            int rowIndex = _factoryActionsList.size( ) - 1;
            fireTableRowsInserted( rowIndex, rowIndex );
        }
    }
    
    /**
     * This method is used to remove the specified rows of the table.
     * 
     * @param selRows an <code>int[]</code> that contains the index(ices) of 
     * the row(s) to remove.
     */
    void removeFactoryActions( final int[] selRows ) {
        if ( selRows != null && selRows.length > 0 ) {
            int indexDelRow = -1;
            int maxIndex = selRows.length - 1;
            // Going from the last entry down keeps smaller indices valid, which assumes selRows is
            // in ascending order.
            for ( int i = maxIndex; i > -1; i-- ) {
                // Remove the rows in reverse order so that the remaining 
                // indices stay valid.
                indexDelRow = selRows[ i ];
                // Only fire the event if the list was actually changed.
                if ( _factoryActionsList.remove( getValueAt( indexDelRow, COLUMN_ACTION ) ) ) {
                    fireTableRowsDeleted( indexDelRow, indexDelRow );
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable( final int rowIndex, final int colIndex ) {
        return true;
    }
    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt( final int rowIndex, final int colIndex ) {
        // Unknown column indices return "".
        Object object = "";
        Object factoryActionObj = _factoryActionsList.get( rowIndex );

        try {
            FactoryAction factoryAction = (FactoryAction)factoryActionObj;
            switch (colIndex) {
                case COLUMN_ACTION:
                    object = factoryAction;
                    break;
                case COLUMN_CLASS:
                    object = factoryAction.getActionClassName( );
                    break;
                case COLUMN_FILTER:
                    object = factoryAction.getFilter( );
                    break;
                default:
                    break;
            }
        } catch ( ClassCastException e ) {
            object = "";
        }
        
        return object;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt( final Object object, 
                    final int rowIndex, 
                    final int colIndex ) {
        FactoryAction factoryAction = _factoryActionsList.get( rowIndex );
        switch ( colIndex ) {
            case COLUMN_CLASS:
                try {
                    // The value must be a String and is trimmed. When it is rejected, a message is
                    // shown and no update event is fired.
                    factoryAction.setActionClassName( ( (String)object ).trim( ) );
                    fireTableCellUpdated( rowIndex, COLUMN_CLASS );
                } catch ( IllegalArgumentException e ) {
                    MessageUtil.displayMessage( e.getLocalizedMessage( ),
                                                        RB.getStringResource( 
                                                        "FactoryActionsTableModel.titleInvalidData.txt" ),
                                    JOptionPane.WARNING_MESSAGE );
                }
                break;
            case COLUMN_FILTER:
                try {
                    factoryAction.setFilter( ( (String)object ).trim( ), true );
                    fireTableCellUpdated( rowIndex, COLUMN_FILTER );
                } catch ( ServiceException e ) {
                    MessageUtil.displayMessage( e.getLocalizedMessage( ),
                                                        RB.getStringResource( 
                                                        "FactoryActionsTableModel.titleInvalidData.txt" ),
                                    JOptionPane.WARNING_MESSAGE );
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return _factoryActionsList.size( );
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Counts only the visible columns; COLUMN_ACTION is not included.
        return COLUMN_NAMES.size( );
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName( final int colIndex ) {
        String columnName = "";
        int numColumns = COLUMN_NAMES.size( );
        // Out-of-range indices, COLUMN_ACTION included, get an empty name.
        if ( colIndex >= 0 && colIndex < numColumns ) {
            try {
                columnName = COLUMN_NAMES.get( colIndex );
            } catch ( ClassCastException e ) {
                columnName = "";
            }
        }
        
        return columnName;
    }
    
    /**
     * Get the list of the actions currently defined in this factory type.
     * 
     * @return a <code>List</code> of 0 or more factory actions.  The list
     * is created in the same order as the set that was sent in
     * 
     * @see FactoryType
     */
    List<FactoryAction> getFactoryActionsList() {
        // Returns the live list; changes made through it fire no table events.
        return _factoryActionsList;
    }
}
