/*
 * Shows a root node's table through the generic custom table view, keeps the column models it was
 * given, and switches column auto-resize off after construction.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;

import javax.swing.JTable;

public class RootNodeCustomTableView extends GenericCustomTableView
{
    CustomTableColumnInterface[] m_columnModels;

    public RootNodeCustomTableView(NodeInterface node, CustomTableColumnInterface[] columnModels, int rowCount, String settingsPrefix)
    {
        super(node, columnModels, rowCount, settingsPrefix);
        m_columnModels = columnModels;
        // auto resize off
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    public CustomTableInterface getTable()
    {
        // Assumes the inherited component is a CustomTableInterface; any other component type
        // fails the cast.
        return (CustomTableInterface) getComponent();
    }

    public void refresh(CustomTableColumnInterface[] columnModels)
    {
        // Only replaces the stored column models; the table itself is not rebuilt here.
        m_columnModels = columnModels;
    }

    public void dispose(){}
}
