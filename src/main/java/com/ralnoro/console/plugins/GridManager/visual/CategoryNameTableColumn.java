package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GridManager.GridServerItem;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * This class provides the concrete implementation required by the
 * CustomTable class to render the table columns for rendering the
 * RootNodeCategory object.
 *
 */

public class CategoryNameTableColumn extends CategoryAbstractTableColumn {
	
	/**
	 * Holds the same array reference that was passed to the superclass. getDisplayValue reads rows
	 * from this field.
	 */
	ElementInterface[] m_categories = null;
	int m_index;

    public CategoryNameTableColumn( NodeInterface parentNode, ElementInterface[] categories, int index ) {
        super( parentNode, categories );     
        m_categories = categories;
        m_index = index;
    }
    
    
    /**
     * The name of the column
     * @return the name of the column
     */    
    public String getColumnName () {
        return bundle.getString( "GridManager.RootNodeCategory.Name.txt" );
    }
    
    /**
     * The type of column information that gets stored in the column
     * @return column type
     */
    public int getColumnType() {
        // STRING_COLUMN_TYPE, as in the other text columns. The icon column uses ICON_COLUMN_TYPE and
        // the port column uses 2.
        return ElementInterface.STRING_COLUMN_TYPE;
    }
    
    /**
     * The default width of the column when the column is rendered
     * @return default width
     */
    public int getDefaultWidth() {
        return SHORTSTRING_WITH;
    }

    /**
     * Returns the value of the cell
     * @param row_nbr
     *          indicates the row number in the view
     * @return value of the cell at the rownumber 
     */
    public Object getDisplayValue( int row_nbr ) {
    	// Every entry must be a GridServerItem, or the cast throws ClassCastException. row_nbr
    	// must be a valid index into the array.
    	GridServerItem element = (GridServerItem) m_categories[row_nbr];
    	
        return element.getServer().getName();
        
    }
    /**
     * returns the column index.
    */
    public int getIndex() {
    	return m_index;
    }
}
