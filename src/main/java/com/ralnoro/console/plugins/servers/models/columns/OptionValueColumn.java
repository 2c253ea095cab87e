package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.console.plugins.servers.visuals.IOMServerOptionCellRenderer;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This CustomTableColumn object handles the content for the Value column.
 * It extends the OptionColumn object, which is a CustomTableColumn that is able
 * to act on a list of OptionItem objects.
 * 
 */

public class OptionValueColumn extends OptionColumn
{
	private String m_strColumnName = null;
	private static WAdminResource m_bundle = new WAdminResource(OptionValueColumn.class);
    /**
     * Creates a new OptionValueColumn object.
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionValueColumn(NodeInterface node, ElementInterface[] options )
    {
        super(node, options);
        // The localized default is set here. setColumnName can replace it later, and getColumnName
        // returns whatever was set last.
        setColumnName(m_bundle.getString("OptionValueColumn.ColumnName.txt"));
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
        // Types other than the one tested below keep the raw value text.
        String strDisplayValue = ((OptionItem)getOptions()[row]).getOption().getValue();
        // date/time option: the value holds milliseconds in GMT
        if (((OptionItem)getOptions()[row]).getOption().getType() == 91 )
        {
        	Calendar cdr = Calendar.getInstance();
        	// The calendar is put in GMT, so formatCalendar sees GMT fields rather than the local
        	// zone's.
        	cdr.setTimeZone(TimeZone.getTimeZone("GMT"));
        	// The value must parse as a long; otherwise NumberFormatException propagates out of
        	// getDisplayValue.
        	cdr.setTimeInMillis(Long.parseLong(strDisplayValue));
         	strDisplayValue = ServerUtil.formatCalendar(cdr);            	
        }
        if(( ((OptionItem)getOptions()[row]).getOption() instanceof IOMServerOptionInterface	) &&
        	(((IOMServerOptionInterface)((OptionItem)getOptions()[row]).getOption()).getCategory().equals("Loggers")))
        {
        	// Only named loggers show the Inherited text for "NULL". The root logger, whose name
        	// is empty, keeps "NULL" as is.
        	if (( getOptions()[row].getName().length() > 0	) && (strDisplayValue.equals("NULL"))	)
        		strDisplayValue = m_bundle.getString("OptionValueColumn.Inherited.txt");
        	// Runs after the Inherited substitution, so getDisplayName receives the localized text
        	// for inherited loggers and the raw value for all others.
        	strDisplayValue = IOMServerOptionCellRenderer.getDisplayName(strDisplayValue);
        }
    	return strDisplayValue;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_strColumnName;
    }

    /**
     * @param name the column name to display
     */
    public void setColumnName(String name)
    {
    	m_strColumnName = name;		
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
        return 3;
    }
    
    public int getDefaultWidth()
    {
    	return 200;
    }
}
