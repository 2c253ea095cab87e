package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the Description column.
 * It extends the OptionColumn object, which is a CustomTableColumn that is able
 * to act on a list of OptionItem objects.
 */

public class OptionDescColumn extends OptionColumn
{
	/**
	 * Used only for the header text.
	 */
	private static WAdminResource m_bundle = new WAdminResource(OptionDescColumn.class);
    /**
     * Creates a new OptionDescColumn object.
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionDescColumn(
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
        // The description is returned as the option reports it, with no localization or
        // substitution. The row must hold an OptionItem.
        return ((OptionItem)getOptions()[row]).getOption().getDesc();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("OptionDescColumn.ColumnName.txt");
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    public int getColumnType()
    {
        return ElementInterface.STRING_COLUMN_TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    public int getIndex()
    {
        // Second option column after the name: icon 0, name 1, description 2, value 3, category 4.
        return 2;
    }

    /**
     * Overrides the default column width.
     * @return preferred width
     */
    public int getDefaultWidth()
    {
    	// Widest of the option columns, at 230 against the 200 default.
    	return 230;
    }
}
