package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Provides the SAS Console table view icon column for each schema within a
 * collection.
 */
public class SchemaIconTableColumn extends SchemaAbstractTableColumn {
    /**
     * Constructs a new icon table column.
     * 
     * @param parentNode
     *                Reference to the <code>PluginNode</code> parent node
     *                of this collection.
     * @param categories
     *                Reference to the <code>List</code> of
     *                <code>Schema</code> objects that backs this node.
     */
    public SchemaIconTableColumn (NodeInterface parentNode, List categories) {
        super (parentNode, categories);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnName()
     */
    public String getColumnName () {
        // A single space, so the header shows no text over the icons.
        return " ";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getColumnType()
     */
    public int getColumnType () {
        // The only column with type 0; the text columns use 1.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getDefaultWidth()
     */
    public int getDefaultWidth () {
        // Narrow enough for the 16-pixel icon in its resource key.
        return 25;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getIndex()
     */
    public int getIndex () {
        // First position, ahead of the name (1) and the description (2).
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.SASLibraries.SchemaAbstractTableColumn#getDisplayValue(int)
     */
    public Object getDisplayValue (int row) {
        // The row is ignored, so every row shows the same icon and no index is checked.
        return bundle.getImageIcon ("Common.SchemaIcon.16.image");
    }
}
