package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Leftmost column, index 0, showing each item's 16-pixel icon; its default width matches the icon
 * size.
 */
@SuppressWarnings("rawtypes")
public class ServerIconColumn extends ServerColumn {

	
	public ServerIconColumn(NodeInterface node, ElementInterface[] servers) {
		super(node, servers);
	}

	/**
	 * Get the name of the column.
	 */
	public String getColumnName() {
		// A single space keeps the icon column's header blank.
		return " ";
	}
	
    /**
     * Get an integer identifier specifying the column's type
     */
    public int getColumnType() {
        return ElementInterface.ICON_COLUMN_TYPE;
    }
    
	/**
	 * Get the index
	 */
	public int getIndex() {
		return 0;
	}

	/**
	 * Get the icon corresponding to this server item.
	 */
	public Object getDisplayValue(int rowIndex) {
        return getServers()[rowIndex].getIcon(16);
	}
	
	/**
	 * Returns the default width, in pixels, of the column
	 */
	public int getDefaultWidth() {
		return 16;
	}
}
