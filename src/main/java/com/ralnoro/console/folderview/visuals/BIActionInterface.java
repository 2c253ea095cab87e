package com.ralnoro.console.folderview.visuals;

import java.util.List;

/**
 * A provider of actions on the folder view's nodes and table items.
 */
public interface BIActionInterface {

	/**
	 * Returns the actions this provider offers.
	 * @param node the node the actions work on
	 * @param isNodeSelected true for the node itself (tree menu), false for selected table rows
	 * @param elements the elements of interest: the node's items, or the selected rows
	 * @return the actions, never null
	 */
	public List getActionsForNode(BIAbstractNode node, boolean isNodeSelected, List elements);
}
