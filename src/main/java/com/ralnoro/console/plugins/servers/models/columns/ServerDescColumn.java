package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ServerItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Text column at index 2 showing each row's description; every row must be a ServerItem.
 */
@SuppressWarnings("rawtypes")
public class ServerDescColumn extends ServerColumn {
    /** the bundle */
    private static WAdminResource m_bundle = new WAdminResource(ServerDescColumn.class);
    
	public ServerDescColumn(NodeInterface node, ElementInterface[] servers) {
		super(node, servers);
	}

	/**
	 * Get the name of the column.
	 */
	public String getColumnName() {
		return m_bundle.getString("ServerDescColumn.ColumnName.txt");
	}
	
    /**
     * Get an integer identifier specifying the column's type
     */
    public int getColumnType() {
    	// STRING_COLUMN_TYPE is shared by the text columns; the icon column uses ICON_COLUMN_TYPE.
    	return ElementInterface.STRING_COLUMN_TYPE;
    }
    
	/**
	 * Returns the default width, in pixels, of the column
	 */
	public int getDefaultWidth() {
		return 200;
	}
	
	/**
	 * Get the index
	 */
	public int getIndex() {
		return 2;
	}

	/**
	 * Get the description of the server item.
	 */
	public Object getDisplayValue(int rowIndex) {
		String strDesc = null;
		// The cast requires every row element to be a ServerItem.
		strDesc = ((ServerItem)getServers()[rowIndex]).getDesc();
		return strDesc;
	}
}
