package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Provides the Console table view description column. This column displays the
 * description of each schema within a collection.
 */
public class SchemaDescTableColumn extends SchemaAbstractTableColumn {
    /**
     * Constructs a new description table column.
     * 
     * @param parentNode
     *                Reference to the parent <code>PluginNode</code>.
     * @param schemas
     *                Reference to the <code>List</code> of
     *                <code>Schema</code> objects that back the parent
     *                node.
     */
    public SchemaDescTableColumn (NodeInterface parentNode, List schemas) {
        // Keeps the same backing list as the other schema columns, so all columns show the same
        // rows.
        super (parentNode, schemas);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnName()
     */
    public String getColumnName () {
        return bundle.getString ("Common.Column.Desc.txt");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnType()
     */
    public int getColumnType () {
        // Same type value as the name column; only the icon column uses 0.
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getDefaultWidth()
     */
    public int getDefaultWidth () {
        // The widest column: 325 plus 150 for the name and 25 for the icon gives 500 in all.
        return 325;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getIndex()
     */
    public int getIndex () {
        // Third position, after the icon (0) and the name (1).
        return 2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getDisplayValue(int)
     */
    public Object getDisplayValue (int row) {
        // The row must be a valid index into the shared list of Schema objects.
        Schema schema = ((Schema) m_schemas.get (row));
        return schema.getDescription ();
    }
}
