package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.workspace.WsAbstractTableColumn;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * This class represents an interface for the data needed to display an object
 * in the Column View
 */
public interface CustomElementInterface {
	/**
	 * This method returns the key associated with the object.
	 */
	public String getKey();

	/**
	 * This method returns the value of the specified column.
	 * 
	 * @param col
	 */
	public Object getColumnValue(int col);
	
	/**
	 * Returns the wrapped object that CustomTableModel.getScoutObject hands out for a row.
	 */
	public Object getObject();

	/**
	 * This method returns the default AbstractAction for the passed
	 * source component. It can be null if no action is defined.
	 * 
	 * @param source
	 */
	public AbstractAction getDefaultAction(JComponent source);

	/**
	 * This method returns a list of actions for use in a context menu.
	 * 
	 * @param source
	 */
	public List getContextMenuActions(JComponent source);

	/**
	 * This method returns the setup WsAbstractTableColumn[] for use in the
	 * TableModel
	 */
	public WsAbstractTableColumn[] getColumns();

	/**
	 * Adds to the actions that getContextMenuActions returns. CustomTable shows a null entry in
	 * that list as a separator.
	 */
	public void addContextMenuAction(AbstractAction action);
}
