/*
 * Extends the generic custom table view for the grid root node, keeping its own reference to the
 * current column models and exposing the underlying component as a custom table.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Custom table view for the GridManager root node.
 */
public class RootNodeCustomTableView extends GenericCustomTableView {
    CustomTableColumnInterface[] m_columnModels;
    
    public RootNodeCustomTableView( NodeInterface node, CustomTableColumnInterface[] columnModels,
            int rowCount, String settingsPrefix ) {
        
        super(node, columnModels, rowCount, settingsPrefix );
        this.m_columnModels = columnModels;
    }
    
    public CustomTableInterface getTable(){
        // The cast throws ClassCastException if the inherited component is not a
        // CustomTableInterface.
        return (CustomTableInterface)getComponent();
    }
    
    public void refresh(CustomTableColumnInterface[] columnModels){
        // Only replaces the stored array; nothing is passed to the superclass here.
        m_columnModels = columnModels;
   }
}
