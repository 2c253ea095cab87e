package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the Category column.
 * It extends the OptionColumn object, which is a CustomTableColumn that is able
 * to act on a list of OptionItem objects.
 * 
 */

public class OptionCategoryColumn extends OptionColumn
{
	/**
	 * Shared by all instances; it supplies the localized column header and the four category
	 * labels.
	 */
	private static WAdminResource m_bundle = new WAdminResource(OptionCategoryColumn.class);
    /**
     * Creates a new OptionCategoryColumn object.
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionCategoryColumn(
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
    	// Stays empty for any category other than the four matched below, so an unknown category
    	// shows a blank cell.
    	String strDisplayValue = "";
    	String strCategory = ((IOMServerOptionInterface)((OptionItem)getOptions()[row]).getOption()).getCategory();
    	// Matching ignores case, so a server value such as "loggers" still gets the localized
    	// label. The four tests never overlap, so at most one assignment applies.
    	if (strCategory.equalsIgnoreCase("Counters"))
    		strDisplayValue = m_bundle.getString("OptionCategoryColumn.Counters.txt");
    	if (strCategory.equalsIgnoreCase("Information"))
    		strDisplayValue = m_bundle.getString("OptionCategoryColumn.Information.txt");
    	if (strCategory.equalsIgnoreCase("Loggers"))
    		strDisplayValue = m_bundle.getString("OptionCategoryColumn.Loggers.txt");
    	if (strCategory.equalsIgnoreCase("Properties"))
    		strDisplayValue = m_bundle.getString("OptionCategoryColumn.Properties.txt");
        return strDisplayValue;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("OptionCategoryColumn.ColumnName.txt");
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
        // Category is the rightmost option column: icon 0, name 1, description 2, value 3,
        // category 4.
        return 4;
    }
    
    /**
     * Narrower than the 200 default of OptionColumn because only a short label is shown.
     */
    public int getDefaultWidth()
    {
    	return 80;
    }

}
