package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WsDefaultTableRowModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * This class contains utility methods for visual components.
 **/
public final class VisualUtils {

	/**
	 * Wrap the input string when exceeding maximum length. 
	 * @param size maximum size for one line. 
	 * @return wrapped string.
	 */
	public static String wrapText(String text, int size) 
	{
		// For each full block of size characters, the last space in that block becomes "<br>". A
		// block with no space stays unbroken. For example, "aaa bbb ccc" with size 5 gives
		// "aaa<br>bbb ccc". The size must be positive, or a longer text divides by zero.
		if (text.length() > size) 
	    {
	    	int linesNum = text.length()/size;
	    	for (int i=0; i<linesNum;i++) 
	    	{
	    		int lastSpacePos = 
	    			text.substring(i*size, (i+1)*size).lastIndexOf(" ");
            if (lastSpacePos != -1) 
            {
              lastSpacePos += i*size;
              text = text.substring(0, lastSpacePos) + "<br>" + text.substring(lastSpacePos+1);
            }
        }
	    }
	    return text;
	}
	
	/**
	 * Creates WATextArea tuned to display information.
	 */
	public static WATextArea createInfoTextArea2(String text) {
        WATextArea info = new WATextArea(text);
        info.setBehavior(1);
        info.setAutosize(true);
        // The caret is placed at 0 so the area opens scrolled to the start of the text.
        info.setCaretPosition(0);
        return info;
	}
	
	public static void setSize( Component component, int width, int height ) {
		// keep the window within the screen dimensions
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is only capped at the screen size. It is never raised to a minimum.
		if ( width > dim.width )
			width = dim.width;
		if ( height > dim.height )
			height = dim.height;
		component.setSize( new Dimension( width, height ) );
	}
	
	public static void setLocation( Component component, Component relComponent ) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// With no reference component, the window is centred on the screen. Otherwise it is
		// centred on the reference and then pushed back inside the screen edges.
		if ( relComponent == null )
			component.setLocation( ( dim.width - component.getWidth() ) / 2, 
				( dim.height - component.getHeight() ) / 2 );
		else {
			component.setLocation( relComponent.getLocation().x + 
				( relComponent.getWidth() - component.getWidth() ) / 2, 
				relComponent.getLocation().y + 
				( relComponent.getHeight() - component.getHeight() ) / 2 );
			// keep the window from leaving the area of the screen
			if ( component.getLocation().x < 0 )
				component.setLocation( 0, component.getLocation().y );
			if ( component.getLocation().x + component.getWidth() > (int)dim.getWidth() )
				component.setLocation( (int)dim.getWidth() - component.getWidth(), 
					component.getLocation().y );
			if ( component.getLocation().y < 0 )
				component.setLocation( component.getLocation().x , 0 );
			if ( component.getLocation().y + component.getHeight() > (int)dim.getHeight() )
				component.setLocation( component.getLocation().x, 
					(int)dim.getHeight() - component.getHeight() );
		}
	}  
	
	public static CustomTable loadTable(CustomTable table, Vector elements, Class elementClass, int mode) {
		CustomTableModel tableModel = new CustomTableModel(elements, elementClass, mode);
		// A null table gets a new table. An existing table keeps its identity and only gets a
		// fresh model, so callers may ignore the return value in that case.
		if (table == null)
			table = new CustomTable(tableModel);
		else
			table.setModel(new CustomTableModel(elements, elementClass, mode));
		return table;
	}
	/**
	 * Gets an actual row number in the table considering sorting and filtering.
	 * getSelectedRow() returns zero-based row fetched from 
	 * WsDefaultTableRowModel and after sorting/filtering a row 
	 * can be moved to a different place.  
	 */	
	public static int getActualRowNumber(CustomTable table) 
	{
		// A row must be selected, since getSelectedRow returns -1 otherwise and the array lookup
		// throws. The row model must be a WsDefaultTableRowModel.
		return table.getRowModel().getRowMappings()[table.getSelectedRow()];
	}
}
