package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the Name column.
 * It extends the OptionColumn object, which is a CustomTableColumn that is able
 * to act on a list of OptionItem objects.
 * 
 */

public class OptionNameColumn extends OptionColumn
{
	private static WAdminResource m_bundle = new WAdminResource(OptionNameColumn.class);
    /**
     * Creates a new OptionNameColumn object.
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionNameColumn(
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
        // Names pass through unchanged except in the one case below. The three tests short-circuit
        // in order, so the cast to IOMServerOptionInterface runs only after the instanceof check
        // has passed.
        String strDisplayValue = getOptions()[row].getName();
        // a logger with an empty name is the root logger
    	if(( ((OptionItem)getOptions()[row]).getOption() instanceof IOMServerOptionInterface	) &&
    			(((IOMServerOptionInterface)((OptionItem)getOptions()[row]).getOption()).getCategory().equals("Loggers"))&&
			(strDisplayValue.length() == 0)	)
    			strDisplayValue = m_bundle.getString("OptionNameColumn.Root.txt");
        return strDisplayValue;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("OptionNameColumn.ColumnName.txt");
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
        // The name sits right of the icon column.
        return 1;
    }
    
    /**
     * 190, just under the 200 default.
     */
    public int getDefaultWidth()
    {
    	return 190;
    }
}
