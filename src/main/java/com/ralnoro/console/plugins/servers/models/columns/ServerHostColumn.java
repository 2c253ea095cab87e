package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ServerComponentItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Text column at index 3 showing the host of server component rows; other rows show an empty
 * string.
 */
@SuppressWarnings("rawtypes")
public class ServerHostColumn extends ServerColumn {
    /** the bundle */
    private static WAdminResource m_bundle = new WAdminResource(ServerHostColumn.class);
    
	public ServerHostColumn(NodeInterface node, ElementInterface[] servers) {
		super(node, servers);
	}

	/**
	 * Get the name of the column.
	 */
	public String getColumnName() {
		return m_bundle.getString("ServerHostColumn.ColumnName.txt");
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
		return 3;
	}


	/**
	 * Get the Host name associated with this Server Component element.
	 */
	public Object getDisplayValue(int rowIndex) {
		String host = "";
		// Only server component items carry a host, so other rows get an empty cell rather than a
		// cast failure.
		if (getServers()[rowIndex] instanceof ServerComponentItem) {
			host = ((ServerComponentItem)getServers()[rowIndex]).getHost();			
		} else {
			host = ""; // not a server component
		}
		return host;
	}

}
