package com.ralnoro.console.plugins;

import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * The base class of a model which provides data for the list view.
 * <p>
 * Subclass this to define different methods of assembling data for the list
 * view. The subclass should "listen" for
 * {@link com.ralnoro.console.plugins.PluginChangeEvent events} and provide an
 * updated list of data whenever necessary.
 *
 */

public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel
implements TableModelInterface
{

    private static final long serialVersionUID = 1L;


    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.TableModelInterface#getToolBarActions(javax.swing.ListSelectionModel)
     */

    public abstract List getToolBarActions( ListSelectionModel selectionModel );

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.TableModelInterface#getContextMenuActions(javax.swing.ListSelectionModel)
     */
    public abstract List getContextMenuActions( ListSelectionModel selectionModel );

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.TableModelInterface#getNode()
     */
    public abstract NodeInterface getNode();

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.TableModelInterface#getSelectedObjects(javax.swing.ListSelectionModel)
     */
    public abstract ElementInterface[] getSelectedObjects( ListSelectionModel selectionModel );

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginChangeListener#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
     */
    public void pluginChange( PluginChangeEvent evt )
    {
        // what kind of event
        int eventType = evt.getEventType();
        // Only the indices drive the row events below; an empty list fires no row event.
        List childList = evt.getPairList();

        Object children[];
        int childIndex[];

        int num = childList.size();
        children = new Object[num];
        childIndex = new int[num];
        IntObjPair ioPair;
        for ( int i = 0; i < num; i++ )
        {
            ioPair = (IntObjPair) childList.get( i );
            childIndex[i] = ioPair.getIndex();

            children[i] = ioPair.getChild();
        }

        // 0 = removed, 1 = inserted, 2 = updated, 3 = structure changed
        if ( eventType == 0 )
        {
            // Indices are used as given, unsorted, with one single-row event each. For example,
            // pairs at 2 and 5 fire row 2 and then row 5.
            for ( int i = 0; i < childIndex.length; i++ )
            {
                fireTableRowsDeleted( childIndex[i], childIndex[i] );
            }
        }
        else if ( eventType == 1 )
        {
            for ( int i = 0; i < childIndex.length; i++ )
            {
                fireTableRowsInserted( childIndex[i], childIndex[i] );
            }
        }
        else if ( eventType == 2 )
        {
            for ( int i = 0; i < childIndex.length; i++ )
            {
                fireTableRowsUpdated( childIndex[i], childIndex[i] );
            }
        }
        else if ( eventType == 3 )
        {
            // The indices are ignored here and the whole table is reported as changed.
            fireTableDataChanged();
        }

    } // end pluginChange
}
