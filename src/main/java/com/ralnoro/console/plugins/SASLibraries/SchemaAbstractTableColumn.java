/*
 * Base class for the columns of a table that lists Schema objects. Every column shares one node
 * and one backing List, and subclasses supply only the header, type, width, position and per-row
 * value. Row numbers passed in by the table are used directly as indexes into that list, so the
 * table's rows must stay in the list's order. The selection methods turn row numbers into Schema
 * elements through getSelectedElements and wrap them in delete and rename actions, which act on
 * the table component taken from the node's custom view.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract superclass for the table columns programmatically displayed on the
 * table representation table view of a collection.
 */
public abstract class SchemaAbstractTableColumn implements CustomTableColumnInterface {

    // Internal instance variables.
    List m_schemas;
    /**
     * Supplies the custom view whose component is cast to CustomTableInterface for the delete
     * action.
     */
    NodeInterface m_node;

    /**
     * This field is static, so every subclass shares this bundle, and strings and icons are looked
     * up relative to SchemaIconTableColumn whichever column uses them.
     */
    protected static WAdminResource bundle = new WAdminResource (SchemaIconTableColumn.class);

    /**
     * Creates a new instance of this class.
     * 
     * @param parentNode
     *                Reference to the parent PluginNode of this collection.
     * @param schemas
     *                Reference to the schemas collection that backs this
     *                node.
     */
    public SchemaAbstractTableColumn (NodeInterface parentNode, List schemas) {
        m_node = parentNode;
        m_schemas = schemas;
    }

    public abstract String getColumnName ();

    public abstract int getColumnType ();

    public abstract int getDefaultWidth ();

    public abstract int getIndex ();

    public abstract Object getDisplayValue (int row);

    public List getContextMenuActions (int[] selectedRows) {
        List contextMenuActionsList = new Vector ();

        // With no selected rows or an empty list, the method returns an empty list rather than
        // null; otherwise it offers delete, then rename, in that order.
        if (selectedRows.length > 0 && m_schemas.size() > 0) {
            ElementInterface[] selectionList = getSelectedElements (selectedRows);
            CustomViewInterface tableView = m_node.getCustomView ();
            CustomTableInterface table = (CustomTableInterface) tableView.getComponent ();
            DeleteSchemaAction deleteAction = new DeleteSchemaAction (table, selectionList);
            contextMenuActionsList.add (deleteAction);

            RenameAction renameAction = new RenameAction (selectionList);
            contextMenuActionsList.add (renameAction);
        }

        return contextMenuActionsList;
    }

    public List getToolbarActions (int[] selectedRows) {
        List actionsList = new Vector ();

        // The view and table are fetched even when nothing is selected, so on every call the node
        // must have a custom view whose component is a CustomTableInterface.
        CustomViewInterface tableView = m_node.getCustomView ();
        CustomTableInterface table = (CustomTableInterface) tableView.getComponent ();

        if (selectedRows.length > 0 && m_schemas.size() > 0) {
            ElementInterface[] selectionList = getSelectedElements (selectedRows);
            DeleteSchemaAction deleteAction = new DeleteSchemaAction (table, selectionList);
            actionsList.add (deleteAction);
        }

        return actionsList;
    }

    public List getHeaderContextMenuActions () {
        return null;
    }

    public List getRowHeaderContextMenuActions (int[] selectedRows) {
        return null;
    }

    /**
     * A row outside the list throws IndexOutOfBoundsException, and an element that is not a Schema
     * throws ClassCastException.
     */
    public ElementInterface getElementInterface (int row) {
        return (Schema) m_schemas.get (row);
    }

    /**
     * Keeps the order of selectedRows, and a row listed twice yields the same Schema twice; for
     * rows {2, 0} the result is [schema 2, schema 0].
     */
    public ElementInterface[] getSelectedElements (int[] selectedRows) {
        List selectedItems = new Vector ();
        for (int i = 0; i < selectedRows.length; i++) {
            Schema thisone = (Schema) m_schemas.get (selectedRows[i]);
            selectedItems.add (thisone);
        }
        return (ElementInterface[]) selectedItems.toArray (new ElementInterface[0]);
    }

    public Comparator getComparator () {
        return null;
    }

    public boolean isInitiallyHidden () {
        return false;
    }
}
