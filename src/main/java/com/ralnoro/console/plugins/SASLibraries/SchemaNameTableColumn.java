package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Provides the Name column for each schema displayed on the table view of the
 * console.
 */
public class SchemaNameTableColumn extends SchemaAbstractTableColumn {
    /**
     * Constructs a new name column for the table view of the console.
     * 
     * @param parentNode
     *                Reference to the <code>PluginNode</code> parent node
     *                of this column.
     * @param schemas
     *                Reference to the <code>List</code> of
     *                <code>Schema</code> objects that back the table view
     *                of this collection.
     */
    public SchemaNameTableColumn (NodeInterface parentNode, List schemas) {
        super (parentNode, schemas);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnName()
     */
    public String getColumnName () {
        // Header text comes from the shared bundle keyed on SchemaIconTableColumn.
        return bundle.getString ("Common.Column.Name.txt");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnType()
     */
    public int getColumnType () {
        return 1;
    }

    /**
     * Middle width, between the icon (25) and the description (325).
     */
    public int getDefaultWidth () {
        return 150;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getIndex()
     */
    public int getIndex () {
        // Second position, between the icon (0) and the description (2).
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getDisplayValue(int)
     */
    public Object getDisplayValue (int row) {
        Schema schema = (Schema) m_schemas.get (row);
        return schema.getName ();
    }
}
