package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;

/**
 * This class provides the base implementation required by the
 * CustomTable class to render the table columns for rendering the
 * RootNodeCategory object.
 *
 */

public abstract class CategoryAbstractTableColumn implements CustomTableColumnInterface {

    /**
     * Default widths returned by subclasses from getDefaultWidth. ICON_WITH is 16, the same size
     * the icon column asks for in getIcon.
     */
    protected final int ICON_WITH = 16;
    protected final int SHORTSTRING_WITH = 60;
    protected final int LONGSTRING_WITH = 200;
    protected final int INT_WITH = 50;

    NodeInterface m_node = null;

    /**
     * Rows map one to one to entries of this array: row n reads element n.
     */
    private ElementInterface[] m_categories = new ElementInterface[0];

    protected static WAdminResource bundle = new WAdminResource(CategoryAbstractTableColumn.class);

    /**
     * The caller's array is kept by reference, not copied, so later changes to its elements show
     * up as row changes.
     */
    public CategoryAbstractTableColumn(NodeInterface parentNode, ElementInterface[] categories) {
        m_node = parentNode;
        m_categories = categories;
    }


    /**
     * The column number of the column to be displayed
     * @return column number
     */
    public abstract int getIndex();


    /**
     * The name of the column
     * @return the name of the column
     */
    public abstract String getColumnName();

    /**
     * The type of column information that gets stored in the column
     * @return column type
     */
    public abstract int getColumnType();

    /**
     * The default width of the column when the column is rendered
     * @return default width
     */
    public abstract int getDefaultWidth();

    /**
     * Returns the value of the cell
     * @param row_nbr
     *          indicates the row number in the view
     * @return value of the cell at the rownumber
     */
    public abstract Object getDisplayValue(int row_nbr);


    /**
     * Returns a list of actions to be added to the context menu
     * for the selected row(s).
     * @param rows An array of integers indicating the selected
     *        rows.
     * @return The context menu actions for the selected row(s).
     */
    public List getContextMenuActions(int[] rows) {
        // null here means this column adds no context menu actions. The other action getters below
        // use null the same way.
        return null;
    }

    /**
     * Returns a list of actions to be added to the toolbar for the
     * selected row(s).
     * @param rows An array of integers indicating the selected rows.
     * @return The toolbar actions for the selected row(s), or null
     *         if there are none.
     */
    public List getToolbarActions(int[] rows) {
        return null;
    }

    /**
     * Returns a list of actions to be added to the table header
     * context menu.
     * @return The context menu actions for the table header,
     *         or null if there are none.
     */
    public List getHeaderContextMenuActions() {
        return null;
    }

    /**
     * Returns a list of actions to be added to the row header
     * context menu.
     * @param rows An array of integers indicating the selected rows.
     * @return The context menu actions for the row header, or null
     *         if there are none.
     */
    public List getRowHeaderContextMenuActions(int[] rows) {
        return null;
    }


    /**
     * @param row_nbr
     *          indicates the row number in the view
     * returns the ElementInterface object that the current row is bound to
     */
    public ElementInterface getElementInterface(int row_nbr) {
        // row_nbr must lie between 0 and length-1 of the current array.
        return m_categories[row_nbr];
    }

    /**
     * @return the Object used to sort the column values
     */
    public Comparator getComparator() {
        // null gives no column-specific comparator.
        return null;
    }

    /**
     * @return If the column should be hidden, return true.
     *    This is only when the column becomes visible the first
     *   time.  Once it's been made visible, the setting is
     *   remembered next time.
     */
    public boolean isInitiallyHidden() {
        return false;
    }

    /**
     * Removes the entry that is the same object as server, compared with != and not equals, and
     * keeps the order of the rest. The array must hold server exactly once, because the new array
     * has room for one fewer entry. For example, [a, b, c] minus b gives [a, c].
     */
    public void removeServer(ElementInterface server) {
        ElementInterface[] serverArray = new ElementInterface[m_categories.length - 1];
        int index = -1;
        for (int serverIndex = 0; serverIndex < m_categories.length; serverIndex++) {
            ElementInterface s = m_categories[serverIndex];
            if (s != server) {
                index++;
                serverArray[index] = s;
            }
        }
        // The array is replaced rather than edited, so the array first passed to the constructor
        // keeps its old contents.
        m_categories = serverArray;
    }

    public void dispose() {
    }


}
