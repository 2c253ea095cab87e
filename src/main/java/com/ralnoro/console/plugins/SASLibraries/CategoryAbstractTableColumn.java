package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 
 * CategoryAbstractTableColumn is an abstract implementation of the
 * CustomTableColumnInterface interface which is used to define columns in a
 * table. This class contains methods that all the category columns have in
 * common. Subclasses must implement those methods that are specific to that
 * table column.
 * 
 */

public abstract class CategoryAbstractTableColumn implements CustomTableColumnInterface {
    
    /**
     * The list of elements (either SASLibraryCategory or DatabaseSchemaCategory)
     * for the category list
     */
    List m_categories;
    
    /**
     * The node
     */
    NodeInterface m_node;
    
    /**
     * Resource bundle
     */
    protected static WAdminResource bundle = new WAdminResource(CategoryAbstractTableColumn.class);
    
    /**
     * Constructor
     * 
     * @param parentNode -- Parent node
     * @param categories -- List of SASLibraryCategories
     */
    public CategoryAbstractTableColumn(NodeInterface parentNode, List categories) {
        // The list is kept by reference. Row indices from the table are used directly as indices
        // into it, so its order must match the table rows.
        m_node = parentNode;
        m_categories = categories;
    }
    
    /**
     * Return the column name.
     * @return String - The column name.
     */
    public abstract String getColumnName();
    
    /**
     * Returns the column type for rendering the cell. It can return one of the
     * following: ElementInterface.ICON_COLUMN_TYPE (to render table cell as icon)
     * ElementInterface.STRING_COLUMN_TYPE (to render table cell as String)
     * @return int - The column type.
     */
    public abstract int getColumnType();
    
    /**
     * Returns the default width of the column.
     * @return int - The default width of the column.
     */
    public abstract int getDefaultWidth();
    
    /**
     * Returns the column index which will be the sequence in a list of
     * columns from left to right.  The console is responsible for maintaining
     * these indices and using them to determine the order of the columns. 
     * @return int - The column index number.
     */
    public abstract int getIndex();
    
    /**
     * Returns the object to display in the table.It can be
     * an icon or string.  If this table column is of type icon
     * then an image should be returned. Otherwise a String will be handled.
     * @return Object - the object to display. 
     */
    public abstract Object getDisplayValue(int row);

    /**
     * Is called to determine which actions to return for the popup menu. The plugin can 
     * access the metadata for the list of selected indices. The node will call the 
     * linked nodes if there is more than one selection.
     * @param selectedRows
     *                Indices of selected rows in the table
     * @return List  -- List of actions for the popup menu
     */
    public List getContextMenuActions(int[] selectedRows) {
        // This empty Vector is what callers get when zero or several rows are selected.
        List contextMenuActionsList = new Vector(1);
        // Only a single selection produces menu actions; a multi-selection returns an empty list.
        if (selectedRows.length == 1) {
            Object element = m_categories.get(selectedRows[0]);
            if (element instanceof SASLibraryCategory) {
                SASLibraryCategory cat = (SASLibraryCategory)element;
                // The list returned by the category is itself modified: the Open action is
                // inserted at position 0 so it appears first in the menu.
                contextMenuActionsList = cat.getContextMenuActions();
                OpenAction openAction = new OpenAction(cat);
                // Add the Open action to the top of the context menu
                contextMenuActionsList.add(0, openAction);
            }
            
            // Schema categories get only their own actions, with no Open action added.
            if (element instanceof DatabaseSchemaCategory) {
                DatabaseSchemaCategory cat = (DatabaseSchemaCategory)element;
                contextMenuActionsList = cat.getContextMenuActions();
            }
        }
    return contextMenuActionsList;
  }

    /**
     * Is called to determine which actions to return for the tool bar. The plugin can 
     * access the metadata for the list of selected indices. The node will call the 
     * linked nodes if there is more than one selection.
     * @param selectedRows
     *                Indices of selected rows in the table
     * @return List  -- List of actions for the tool bar
     */
    
    public List getToolbarActions(int[] selectedRows) {
        // Zero or several selected rows give an empty toolbar list.
        List toolBarActionsList = new Vector(1);
        // if the user has selected only one item add an Open action
        if (selectedRows.length == 1) {
            // Here the array holds exactly one element, the selected row.
            ElementInterface selectionList[] = getSelectedElements(selectedRows);        
            OpenAction openAction = new OpenAction(selectionList[0]);
            toolBarActionsList.add(openAction);
            
            // If the user selects an element that is a SASLibraryCategory
            // add the New Library action to the toolbar
            Object element = m_categories.get(selectedRows[0]);
            // New Library is offered only for library categories. It needs the FQID of the
            // console's default repository.
            if (element instanceof SASLibraryCategory) {
                
                // If reaching the default repository fails, the error is logged and New Library is
                // left out, but the Open action is still returned.
                try {
                    SASLibraryCategory cat = (SASLibraryCategory)element;
                    NewLibraryAction newLibAction = new NewLibraryAction(cat, 
                    		m_node.getPlugin().getConsole().getDefaultRepository().getFQID());
                    toolBarActionsList.add(newLibAction);
                }
                catch (RemoteException rex) {
                    Workspace.getDefaultLogger().error(rex.getLocalizedMessage());
                }
            }
        }
        return toolBarActionsList;
    }

    /**
     * Is called to determine which actions to return for a header of a table column.
     * The plugin can return null as the toolbar items unless a menu or special action is required for a
     * particular column header.
     * @return List  -- List of actions for the header of a table column
     */
    public List getHeaderContextMenuActions() {
        // Null means the column header has no menu.
        return null;
    }
    
    /**
     * Is called to determine which actions to return for the popup menu of the specified row 
     * header. The plugin can access the metadata for the item of the table.
     * @param selectedRows -- List of selected row header indices
     * @return List  -- List of actions for the popup menu
     */
    
    public List getRowHeaderContextMenuActions(int[] selectedRows) {
        return null;
    }
    
    
    /**
     * Returns the ElementInterface at the specifed row
     * @param row -- current row being processed
     * @return Metadata object
     */
    public ElementInterface getElementInterface(int row) {
        // Every entry in the category list must implement ElementInterface, or this cast throws
        // ClassCastException.
        return (ElementInterface)m_categories.get(row);
    }

 
    /**
     * Get an array of selected elements from the table
     * @param selectedRows
     *                Indices of selected rows in the table
     * @return ElementInterface[] -- Metadata objects for row indices
     */
    public ElementInterface[] getSelectedElements(int[] selectedRows) {
        // The array follows the order of selectedRows. Duplicate indices give duplicate entries.
        List selectedItems = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            ElementInterface thisone = (ElementInterface)m_categories.get(selectedRows[i]);
            selectedItems.add(thisone);
        }
        return (ElementInterface[]) selectedItems
                .toArray(new ElementInterface[0]);
    }
    
    
    /**
     * Returns if the column has any sorting logic associated with it. If there is no sorting
     * needed then simply return null.  The plugin can define how the table is sorted within each 
     * column.
     * @return Comparator  -- The comparator to use for sorting data in the 
     * column
     */
    
    public Comparator getComparator() {
        // No comparator, so the column supplies no sorting of its own.
        return null;
    }
    
    
    /**
     * Returns whether or not this column should be hidden in the table
     * initially.  If it should be hidden, then it will also be disabled so it cannot
     * be enabled like other columns.
     * 
     * @return boolean -- True if the column should be hidden
     */
    public boolean isInitiallyHidden() {
        return false;
    }
    
    }
