package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.RootNode;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * This class provides the concrete implementation required by the
 * CustomTable class to render the table columns for rendering the
 * RootNodeCategory object.
 *
 */

public class CategoryIconTableColumn extends CategoryAbstractTableColumn {
	
	RootNode m_rootNode = null;
	GridServerNode m_serverNode = null;
	int m_index;

    public CategoryIconTableColumn( NodeInterface parentNode, ElementInterface[] categories,
    		                        int index ) {
        super( parentNode, categories );
        // Only one of m_rootNode and m_serverNode is set, chosen by the runtime type of
        // parentNode. The categories array goes only to the superclass.
        if ( parentNode instanceof RootNode )
           m_rootNode = (RootNode) parentNode;
        else if ( parentNode instanceof GridServerNode )
        	m_serverNode = (GridServerNode) parentNode;
        m_index = index;
    }
    
    
    /**
     * The name of the column
     * @return the name of the column
     */    
    public String getColumnName () {
        // A single space gives the icon column a blank header.
        return " ";
    }
    
    /**
     * The type of column information that gets stored in the column
     * @return column type
     */
    public int getColumnType() {
        return ElementInterface.ICON_COLUMN_TYPE;
    }
    
    /**
     * The default width of the column when the column is rendered
     * @return default width
     */
    public int getDefaultWidth() {
        return ICON_WITH;
    }

    /**
     * Returns the value of the cell
     * @param row_nbr
     *          indicates the row number in the view
     * @return value of the cell at the rownumber 
     */
    public Object getDisplayValue( int row_nbr ) {
        // Every row shows the same icon because row_nbr is not used. For a server node the icon
        // comes from its parent, which must be a RootNode for the cast to succeed. The size 16
        // equals ICON_WITH.
        if ( m_rootNode != null )
           return m_rootNode.getIcon( 16 ); 
        return (((RootNode)m_serverNode.getParent()).getIcon( 16 ));
        
        
    }
    /**
     * returns the column index.
    */
    public int getIndex() {
    	return m_index;
    }
}
