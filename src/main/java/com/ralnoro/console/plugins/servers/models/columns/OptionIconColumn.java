package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * This CustomTableColumn object handles the content for the Icon column.
 * It extends the OptionColumn object, which is a CustomTableColumn that is able
 * to act on a list of OptionItem objects.
 */

public class OptionIconColumn extends OptionColumn
{
	
    /**
     * Creates a new OptionIconColumn object.
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionIconColumn(
    						NodeInterface node, 
							ElementInterface[] options
    					 )
    {
        super(node, options);
    }

    //=========================================================
    // ******************************************************
    // Methods from CustomTableColumnInterface
    // ******************************************************
    //=========================================================

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int)
     */
    public Object getDisplayValue(int row)
    {
        // Works on any ElementInterface, so unlike the other option columns no OptionItem cast is
        // needed. The 16 passed is the same value as this column's default width.
        return getOptions()[row].getIcon(16);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	// A single space gives a blank header.
    	return " ";
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    public int getColumnType()
    {
        // ICON_COLUMN_TYPE is used only by the icon columns; the text columns return
        // STRING_COLUMN_TYPE.
        return ElementInterface.ICON_COLUMN_TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    public int getIndex()
    {
        // Index 0 puts the icon leftmost.
        return 0;
    }
    public int getDefaultWidth()
    {
    	return 16;
    }
}
