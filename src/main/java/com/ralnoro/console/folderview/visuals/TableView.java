package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.CustomTableFactory;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.searchview.ResultsTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 *  A table view showing a list of table items.
 */
public class TableView implements CustomViewInterface{

	/** Constructor for TableView
	 *  @param node The reference to the node in the tree for this view
	 *  @param columnModels The models used for each column
	 *  @param visibleColumns The number of columns that will be visible in this table
	 *  @param itemList The table items, one per row
	 *  @param settingsPrefix The prefix used for the table settings
	 */
	public TableView(NodeInterface node, TableAbstractColumn[] columnModels, int visibleColumns, Vector itemList, String settingsPrefix){
		_node = node;
		_columnModels = columnModels;
		_visibleColumns = visibleColumns;
		// The Vector is stored as given and is passed to the sorter, so the table and the sorter
		// read the same items.
		_itemList = itemList;
		_settingsPrefix = settingsPrefix;
	}

	/** Returns the toolbar actions of the table */
	public List getToolBarActions(){
        // getComponent must have been called first, because _customTable is null until then.
        return _customTable.getToolBarActions();
	}

	/** Returns the context menu actions of the table; an empty list for an
	 *  empty results table */
	public List getContextMenuActions(){
		// An empty ResultsTable offers no context menu actions.
		if(this instanceof ResultsTable && _itemList.size() == 0) {
			return new ArrayList();
		} else {
			return _customTable.getContextMenuActions();
		}
	}

	/** Returns the node to which this object represents */
	public NodeInterface getNode(){
    return _node;
	}

    /**
     * Get the component for this view
     * @return the component to display
     */
    public Component getComponent(){

        // lazy generate
        if(_customTable == null){
            // The table is created once, sized to the item count at that moment.
            _customTable = CustomTableFactory.createCustomTable(_columnModels, _itemList.size(), _settingsPrefix);

            // table properties
            HashMap map = new HashMap();
            map.put("GRID_VISIBLE", new Boolean(false));
            _customTable.setTableProperties(map);

            // The sorter reads the same Vector, so sort indexes refer to rows of _itemList.
            _customTable.setSorter(new TableSorter(_itemList));

            // Columns keep their own widths instead of being stretched to the view's width.
            _customTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }

        return (Component)_customTable;
	}
	
	/** Plugin changes are ignored. */
	public void pluginChange(PluginChangeEvent evt){
	}

	/** The node associated to this view */
	private NodeInterface _node;

	/** Column models used for this table */
	private TableAbstractColumn[] _columnModels;

	/** The visual component */
	protected CustomTableInterface _customTable;

	/** The number of columns that are shown in this table */
	protected int _visibleColumns;

	/** The prefix used for the table settings */
	protected String _settingsPrefix;
    /** The Vector of TableItems contains the data for each row in the table */
    public Vector _itemList;
}
