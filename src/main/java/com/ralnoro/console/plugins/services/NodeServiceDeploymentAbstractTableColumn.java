package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * AbstractTableColumn that provides table content handling for this table
 */
abstract class NodeServiceDeploymentAbstractTableColumn
extends AbstractTableColumn {
	
  /**
   * elements and groups contained in this node
   */
	private final List<GroupItem> m_categories;
	
	/**
	 * @param categories elements and groups contained in this node
	 * @param columnTitle column header title
	 * @param columnType column type (icon, name, description)
	 * @param index column index
	 * @param defaultWidth default colum width
	 */
	NodeServiceDeploymentAbstractTableColumn(
			List<GroupItem> categories,
			String columnTitle,
			int columnType,
			int index,
			int defaultWidth) {
		super(columnTitle, columnType, index, defaultWidth);
		m_categories = categories;
	}
	
	/**
	 * Returns an array of actions for the specified row selections.
	 * @param selectedRows - the rows to get action for
	 * @return a List of actions, empty if no actions.
	 */
	public List getContextMenuActions(int[] selectedRows) {
		// Never returns null; an empty list means no actions.
		ActionList actions = new ActionList(0);
		if(m_categories.isEmpty()) {
			return actions;
		}
		int selCount = 0;
		List<GroupItem> selectedItems = new ArrayList<GroupItem>(selectedRows.length);
		Object object;
		// Rows at or past the list size are skipped.
		for(int i = 0; i < selectedRows.length; i++) {
			if(selectedRows[i] < m_categories.size()) {
				selectedItems.add(m_categories.get(selectedRows[i]));
				selCount++;
			}
		}
		if(selectedItems.isEmpty()) {
			return actions;
		}
		// A single selection uses the item's own actions; an item that is not a BaseElement shows
		// a message and yields no actions.
		if(selCount == 1) {
			object = selectedItems.get(0);
		    try {
		      actions = ((BaseElement)object).getContextMenuActions(actions);
		    }
		    catch(ClassCastException e) {
		    	MessageUtil.displayMessage(e.getLocalizedMessage(),
		    			JOptionPane.ERROR_MESSAGE);
		    }
		}
		else if(selCount > 1) {
			// A multiple selection gets only the group delete action.
			actions = getActionsForSelectedItems(true, selectedItems);
		}
		
		// A null list from the item becomes an empty list.
		if(actions == null) {
			actions = new ActionList(0);
		}
		return actions;
	}
	/**
	 * @param isContextMenu - is the List for a context menu?
	 * @param elements the selected group items
	 * @return specific actions that can apply to the selected elements
	 */
	protected ActionList getActionsForSelectedItems(
			boolean isContextMenu, List<GroupItem> elements) {
	  // One delete action covers every selected item.
	  ActionList actions = new ActionList(1);
		DeleteGroupAction deleteAction = new DeleteGroupAction(elements);
		actions.add(deleteAction);
		return actions;
	}
	/**
	 * Returns the toolbar actions for the specified row selections.
	 * @param selectedRows - the rows to get action for
	 * @return a List of actions
	 */
	public List getToolbarActions(int[] selectedRows) {
		// Toolbar selection handling mirrors getContextMenuActions().
		List actions = new ActionList(0);
		
		if(m_categories.isEmpty()) {
			return actions;
		}
		int selCount = 0;
		List<GroupItem> selectedItems = new ArrayList<GroupItem>(selectedRows.length);
		Object object;
		for(int i = 0; i < selectedRows.length; i++) {
			if(selectedRows[i] < m_categories.size()) {
				selectedItems.add(m_categories.get(selectedRows[i]));
				selCount++;
			}
		}
		if(selectedItems.isEmpty()) {
			return actions;
		}
		if(selCount == 1) {
			object = selectedItems.get(0);
		    try {
		      actions = ((BaseElement)object).getToolbarActions();
		    }
		    catch(ClassCastException e) {
		    	MessageUtil.displayMessage(e.getLocalizedMessage(),
		    			JOptionPane.ERROR_MESSAGE);
		    }
		}
		else if(selCount > 1) {
			actions = getActionsForSelectedItems(true, selectedItems);
		}
		
		if(actions == null) {
			actions = new ActionList(0);
		}
		return actions;
	}
	/**
	 * Returns the ElementInterface for the given row.
	 * @param row - row to get contents of
	 * @return ElementInterface 
	 */
	public ElementInterface getElementInterface(int row) {
		return m_categories.get(row);
	}
	
	/**
	 * Returns the selected ElementInterfaces for the given rows.
	 * @param selectedRows the rows to get ElementInterfaces for
	 * @return ElementInterfaces
	 */
	public ElementInterface[] getSelectedElements(int[] selectedRows) {
		// Out-of-range rows are dropped, so the result can be shorter than selectedRows.
		List<ElementInterface> selectedItems = new ArrayList<ElementInterface>();
		
		for(int i = 0; i < selectedRows.length; i++) {
			if(selectedRows[i] < m_categories.size()) {
				GroupItem thisone = m_categories.get(selectedRows[i]);
				selectedItems.add(thisone);
			}
		}
		return selectedItems.toArray(new ElementInterface[selectedItems.size()]);
	}

	protected GroupItem getGroupItem(int row) {
		// Returns null only when the list is null; a row out of range throws.
		return m_categories == null ? null : m_categories.get(row);
	}
}
