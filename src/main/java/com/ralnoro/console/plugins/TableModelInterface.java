/*
 * Extends the Swing TableModel for a node's list view: toolbar actions, context menu actions and
 * selected elements are all derived from a ListSelectionModel that the caller passes in.
 */
package com.ralnoro.console.plugins;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The list view data of a node.
 */
public interface TableModelInterface extends TableModel, PluginChangeListener
{
    public List getToolBarActions( ListSelectionModel selectionModel );

    public List getContextMenuActions( ListSelectionModel selectionModel );

    public NodeInterface getNode();

    public ElementInterface[] getSelectedObjects( ListSelectionModel selectionModel );

    public Object getObjectAt( int row );
}
