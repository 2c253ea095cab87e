package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * Text column at index 1 showing each element's name as given by ElementInterface.
 */
@SuppressWarnings("rawtypes")
public class ServerNameColumn extends ServerColumn {
    /** the bundle */
    private static WAdminResource m_bundle = new WAdminResource(ServerNameColumn.class);
    
	public ServerNameColumn(NodeInterface node, ElementInterface[] servers) {
		super(node, servers);
	}

	/**
	 * Get the name of the column.
	 */
	public String getColumnName() {
		return m_bundle.getString("ServerNameColumn.ColumnName.txt");
	}
	
    /**
     * Get an integer identifier specifying the column's type
     */
    public int getColumnType() {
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
		return 1;
	}

	/**
	 * Get the name of the server item.
	 */
	public Object getDisplayValue(int rowIndex) {
		// getName comes from ElementInterface, so no cast is needed here.
		return getServers()[rowIndex].getName();
	}
}
