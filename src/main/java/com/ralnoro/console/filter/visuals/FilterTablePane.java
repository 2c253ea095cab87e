package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.CustomTableSorter;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoManager;

/**
 * A component that displays a table and provides the ability for the model to customize its context menu.
 * It also sets up and restores user settings and handles the display of context menus.
 */
public class FilterTablePane extends JScrollPane
{

    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FilterTablePane.class);
    private int m_rowCount;
    private String m_settingsPrefix;
    private WsTable m_table;
    private NeoTableModelInterface m_tableModel;

    /**
     * Constructor
     * @param tableModel	The table model which is derived from the NeoTableModelInterface interface.
     * @param settingsPrefix	The prefix under which the table settings are stored.
     */
    public FilterTablePane(NeoTableModelInterface tableModel, String settingsPrefix)
    {
        // initialize
        super();
        // Cached row count. refresh compares against it, and deleteRow and insertRow keep it in
        // step with the table.
        m_rowCount = tableModel.getRowCount();
        m_settingsPrefix = settingsPrefix;
        m_tableModel = tableModel;

        m_table = new WsTable(m_tableModel.getModel())
        {
            private static final long serialVersionUID = 1L;
            public String getToolTipText(MouseEvent e)
            {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                Object tip = null;

                if (rowIndex >= 0 && colIndex >= 0)
                {
                    try
                    {
                        tip = getValueAt(rowIndex, colIndex);
                    }
                    catch (RuntimeException ex)
                    {
                        // A failing getValueAt shows its message as the tip instead of propagating
                        // out of tooltip handling.
                        tip = ex.getLocalizedMessage();
                    }
                }
                // Outside any cell, or for a null value, the tip is an empty string.
                return tip != null ? tip.toString() : "";
            }
        };

        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_table.setUndoManager(new UndoManager());
        // Restores saved widths and similar settings under the prefix before columns are hidden
        // and listeners attached.
        m_table.restoreSettings(m_settingsPrefix);

        //Make the table read only
        m_table.setEditable(false);

        int numCols = m_table.getColumnCount();
        // Walks from the last column down. If hiding a column shifts the indexes of later columns,
        // the indexes still to be checked are unaffected.
        for (int index = numCols - 1; index >= 0; index--)
        {
            if (m_tableModel.isHidden(index))
            {
                m_table.hideColumn(index);
            }
        }

        m_table.setDeleteKeyAction(new cCustomTableDeleteAction());
        m_table.addKeyListener(new cCustomTableKeyListener(this));
        // The console's tool bar shows the selected rows' actions (getToolBarActions), so it is
        // built again when another row is chosen while the table is shown.
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting() && isShowing() && Workspace.getWorkspace() instanceof MainConsole)
                {
                    MainConsole.getWorkspace().updateMenuBar(true);
                }
            }
        });

        //Setup up popup menu for cell
        m_table.setTablePopupMenuRequestListener(new cCellPopupMenuRequestListener(this));
        //Setup up popup menu for column
        m_table.setColumnHeaderPopupMenuRequestListener(new cColumnPopupMenuRequestListener());
        //Setup up popup menu for row
        m_table.setRowHeaderPopupMenuRequestListener(new cRowPopupMenuRequestListener());

        setViewportView(m_table);
    }

    /**
     * @return Returns a Vector of Integers containing the selected columns.
     */
    public Vector<Integer> getSelectedColumns()
    {
        int[][] cells = m_table.getSelectedCells();
        int numOuter = cells.length;
        Vector<Integer> columns = new Vector<Integer>();
        for (int i = 0; i < numOuter; i++)
        {
            int[] cell = cells[i];
            // Each selected cell is {row, column}. A column is listed once, in the order it is
            // first met. Vector.contains compares with equals, so boxed values still match.
            Integer col = cell[1];
            if (!columns.contains(col))
            {
                columns.add(col);
            }
        }
        return columns;
    }

    /**
     * Saves the user's table settings to preferences.
     */
    public void saveSettings()
    {
        // Save the users column widths, etc:
        m_table.saveSettings(m_settingsPrefix);
    }

    /**
     * Restores the user's table settings from preferences.
     */
    public void restoreSettings()
    {
        // Restore the users column widths, etc:
        m_table.restoreSettings(m_settingsPrefix);
    }

    /**
     * Allow users to change auto resize mode
     *
     * @param mode
     */
    public void setAutoResizeMode(int mode)
    {
        m_table.setAutoResizeMode(mode);
    }

    /**
     * Return auto resize mode
     *
     */
    public int getAutoResizeMode()
    {
        return m_table.getAutoResizeMode();
    }

    /**
     * Get the context menu actions
     *
     * @return the List of actions
     */
    public List<?> getContextMenuActions()
    {
        int[] selectedRows = m_table.getSelectedRowsFromSelectedCells();
        // The return value is not used; the array is converted in place. This lets the model
        // receive model row indexes, which differ from view indexes once the table is sorted.
        m_table.convertRowIndexesToModel(selectedRows);
        return m_tableModel.getContextMenuActions(selectedRows);
    }

    /**
     * Get the toolbar actions
     *
     * @return the List of actions
     */
    public List<?> getToolBarActions()
    {
        int[] selectedRows = m_table.getSelectedRowsFromSelectedCells();
        m_table.convertRowIndexesToModel(selectedRows);
        return m_tableModel.getContextMenuActions(selectedRows);
    }

    /**
     * Implement the addMouseListener to add the mouse liseners onto the table
     * This usually used by the parent's view
     *
     * @param  mouse  the mouse listeners
     */
    public synchronized void addMouseListener(MouseListener mouse)
    {
        m_table.addMouseListener(mouse);
    }

    /**
     * Remove the mouse listerners
     *
     */
    public synchronized void removeMouseListener(MouseListener mouse)
    {
        m_table.removeMouseListener(mouse);
    }

    /**
     * Add FocusListerner to the table
     *
     */
    public synchronized void addFocusListener(FocusListener focus)
    {
        // m_table is still null while the superclass constructor runs, so a listener added during
        // that call is not forwarded.
        if (m_table != null)
            m_table.addFocusListener(focus);
    }

    /**
     * Remove the focusListener to the table
     *
     */
    public synchronized void removeFocusListener(FocusListener focus)
    {
        m_table.removeFocusListener(focus);
    }

    /**
     * Delete a row from a position
     *
     * @param row the position of the row to be deleted from the table
     */
    public void deleteRow(int row)
    {
        m_table.undoableDeleteRow(row);
        m_rowCount--;
    }

    /**
     * Insert a row at a position
     *
     * @param afterRow the row after which the new row is inserted
     * @param rowData the values of the new row
     */
    public void insertRow(int afterRow, ArrayList<Object> rowData)
    {
        m_table.undoableInsertRow(afterRow, rowData);
        m_rowCount++;
    }

    /**
     * Refresh a row at a position
     *
     * @param row The row to be refreshed
     */
    public void refreshRow(int row)
    {
        m_tableModel.refreshRowData(row);
    }

    /**
     * Refresh the entire table
     * 	- Deleting Rows if necessary
     *  - Inserting Rows if necessary
     *  - Rerun the refresh row data on all rows
     *
     * @param newRowCount The new row count
     */
    public void refresh(int newRowCount)
    {
        if (newRowCount <= m_rowCount)
        {
            for (int i = 0; i < newRowCount; i++)
            {
                m_tableModel.refreshRowData(i);
            }
            // Deletes from the last row downward so the indexes of rows still to be deleted do not
            // shift. Example: going from 5 rows to 3 refreshes rows 0-2, then deletes rows 4 and
            // then 3.
            for (int j = m_rowCount - 1; j >= newRowCount; j--)
            {
                deleteRow(j);
            }
        }
        else
        {
            for (int i = 0; i < m_rowCount; i++)
            {
                m_tableModel.refreshRowData(i);
            }
            for (int j = m_rowCount; j < newRowCount; j++)
            {
                ArrayList<Object> rowData = new ArrayList<Object>();
                for (int c = 0; c < m_tableModel.getColumnCount(); c++)
                {
                    // Reads the new rows from the model, so the model must already hold
                    // newRowCount rows when refresh is called.
                    rowData.add(m_tableModel.getValueAt(j, c));
                }
                // Inserting after row j - 1 places the new row at index j. Example: going from 3
                // rows to 5 refreshes rows 0-2, then inserts model rows 3 and 4 after rows 2 and
                // 3.
                insertRow(j - 1, rowData);
            }
        }
        // The loop bounds were fixed on entry, so the counter changes made by deleteRow and
        // insertRow during the loops do not alter them. The counter is set to the final count
        // here.
        m_rowCount = newRowCount;

        // clear the selection since rows may have been deleted or inserted
        m_table.clearSelection();
    }

    /**
     * Converts the row index in the view to that in the model.
     */
    public int convertRowIndexToModel(int viewIndex)
    {
        return m_table.convertRowIndexToModel(viewIndex);
    }

    /**
     * Converts the row index in the model to that in the view.
     */
    public int convertRowIndexToView(int modelIndex)
    {
        return m_table.convertRowIndexToView(modelIndex);
    }

    /**
     * Converts the column index in the view to that in the model.
     */
    public int convertColIndexToModel(int viewIndex)
    {
        return m_table.convertColumnIndexToModel(viewIndex);
    }

    /**
     * Converts the column index in the model to that in the view.
     */
    public int convertColIndexToView(int modelIndex)
    {
        return m_table.convertColumnIndexToView(modelIndex);
    }
    /**
     * Gets the Column name from a view column index
     */
    public String getColNameFromView(int modelIndex)
    {
        // The index is a view column index, which is what JTable.getColumnName expects.
        return m_table.getColumnName(modelIndex);
    }

    /**
     * @param visible		Set the row header visible or not
     */
    public void setRowHeaderVisible(boolean visible)
    {
        m_table.setRowHeaderVisible(visible);
    }

    /**
     * Get the current column of the table
     *
     * @return the current column
     */
    public WsAbstractTableColumn getCurrentColumn()
    {
        int index = m_table.getCurrentColumn();
        // -1 means the table has no current column.
        if (index == -1)
            return null;
        return m_tableModel.getColumn(index);
    }

    /**
     * Set the current Column of the table
     *
     * @param index the column index
     */
    public void setCurrentColumn(int index)
    {
        m_table.setCurrentColumn(index);
    }

    /**
     * Sort the table by the column
     *
     * @param columnIndex the column index
     */
    public void sort(int columnIndex)
    {
        m_table.sort(columnIndex);
    }

    /**
     * sort the table by the multi columns
     *
     * @param columnIndexes  the columnIndex
     * @param directions  the directions (ascending  or descending)
     */
    public void sort(int[] columnIndexes, int[] directions)
    {
        m_table.sort(columnIndexes, directions);
    }

    /**
     * sort the table by the columnIndex
     *
     * @param columnIndex the column index
     * @param direction  the direction (ascending  or descending)
     */
    public void sort(int columnIndex, int direction)
    {
        m_table.sort(columnIndex, direction);
    }

    /**
     * Set the customed sorter
     *
     * @param sorter the CustomTableSorter
     */
    public void setSorter(CustomTableSorter sorter)
    {
        m_table.setSorter(sorter);
    }

    /**
     * Creates and adds popup menu items.
     * @param   mnuPopup            	The JPopupMenu to customize.
     * @param   addSeparator			Specifies to add a separator
     * @return  boolean                 True if menu has been created.
     */
    private boolean addPopupMenuItems(JPopupMenu mnuPopup, boolean addSeparator)
    {
        int[] selectedRows = m_table.getSelectedRowsFromSelectedCells();
        m_table.convertRowIndexesToModel(selectedRows);

        // The model is responsible for providing actions:
        List<?> actions = m_tableModel.getContextMenuActions(selectedRows);

        if (actions != null)
        {
            // The leading separator is added only when the model supplies actions.
            if (addSeparator)
                mnuPopup.add(new JSeparator());
            for (int j = 0; j < actions.size(); j++)
            {
                Action action = (Action) actions.get(j);

                // A null entry in the model's list stands for a separator. A SubmenuAction becomes
                // a nested menu, and any other action is wrapped in a ConsoleAction.
                if (action == null)
                {
                    mnuPopup.add(new JSeparator());
                }
                else if (action instanceof SubmenuAction)
                {
                    mnuPopup.add(SubmenuAction.generateSubmenu((SubmenuAction) action));
                }
                else
                {
                    mnuPopup.add(new ConsoleAction(action));
                }
            }
        }

        // Returns true even when the model supplies no actions.
        return true;
    }

    /**
     * Cell operation popup menu request listener class
     */
    private class cCellPopupMenuRequestListener implements WsPopupMenuRequestListener
    {
        protected FilterTablePane m_pane;

        public cCellPopupMenuRequestListener(FilterTablePane pane)
        {
            m_pane = pane;
        }

        /**
         * @param e The mouse event.
         */
        public void popupMenuRequested(MouseEvent e)
        {
            JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
            addPopupMenuItems(mnuPopup, false);
            mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * Column header popup menu request listener class
     */
    private class cColumnPopupMenuRequestListener implements WsPopupMenuRequestListener
    {
        /**
         * @param e The mouse event.
         */
        public void popupMenuRequested(MouseEvent e)
        {
            JPopupMenu mnuPopup = m_table.createColumnHeaderPopupMenu();
            // The separator divides the header menu's own items from the model's actions.
            addPopupMenuItems(mnuPopup, true);
            mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * Row header popup menu request listener class
     */
    private class cRowPopupMenuRequestListener implements WsPopupMenuRequestListener
    {
        /**
         * @param e The mouse event.
         */
        public void popupMenuRequested(MouseEvent e)
        {
            JPopupMenu mnuPopup = m_table.createRowHeaderPopupMenu();
            // The row header menu shows only the table's own items; model actions are not added.
            mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * Delete cell action
     */
    private class cCustomTableDeleteAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Invokes the delete action of the model.
         *
         * @param event The action event.
         */
        public void actionPerformed(ActionEvent event)
        {
            // The Delete key runs the model's action named by this bundle text, against the
            // current selection.
            executeAction(m_bundle.getString("Common.DeleteAction.Name.txt"), event);
        }
    }

    /**
     * Custom table key listener
     */
    private class cCustomTableKeyListener extends KeyAdapter
    {
        private FilterTablePane mc_pane;

        /**
         * Constructor
         *
         * @param pane The FilterTablePane
         */
        public cCustomTableKeyListener(FilterTablePane pane)
        {
            this.mc_pane = pane;
        }

        /**
         * Shows the context menu when Shift+F10 or the
         * context menu keyboard button is pressed.
         *
         * @param e The key event.
         */
        public void keyPressed(KeyEvent e)
        {
            JPopupMenu mnuPopup = null;
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_CONTEXT_MENU: 		//Popup menu.
                case KeyEvent.VK_F10: 	//F10
                    if (e.getKeyCode() == KeyEvent.VK_F10)
                    {
                        if (!e.isShiftDown())
                            break;		//Only consume the event if Shift is down,
                    }
                    e.consume();	//otherwise it will highlight the container.

                    // With a selection, the model's menu opens at the table's origin. Without one,
                    // the table shows its own popup for the selected row, which is -1 when none is
                    // selected, in column 0.
                    int[] selectedRows = m_table.getSelectedRowsFromSelectedCells();
                    if (selectedRows.length > 0)
                    {
                        mnuPopup = new ToolTipStrippingJPopupMenu();
                        addPopupMenuItems(mnuPopup, false);
                        mnuPopup.show((Component) e.getSource(), mc_pane.m_table.getX(), mc_pane.m_table.getY());
                    }
                    else
                    {
                        mc_pane.m_table.showPopup(mc_pane.m_table.getSelectedRow(), 0);
                    }
                    break;
            }
        }
    }

    /**
     * Searches through the list of context menu actions of this view,
     * and executes the one whose name matches the given name.
     *
     * @param name  The action name
     * @param event The action event
     */
    private void executeAction(String name, ActionEvent event)
    {
        List<?> actions = getContextMenuActions();
        if (actions == null)
            return;
        for (int i = 0; i < actions.size(); i++)
        {
            AbstractAction action = (AbstractAction) actions.get(i);
            // Null entries are separators and are skipped. Only the first action whose name equals
            // the given name runs; if none matches, nothing happens.
            if (action != null)
            {
                if (action.getValue(Action.NAME).equals(name))
                {
                    new ConsoleAction(action).actionPerformed(event);
                    break;
                }
            }
        }
    }
}
