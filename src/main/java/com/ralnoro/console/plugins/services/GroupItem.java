/*
 * Element for a node that wraps a metadata Tree inside a NodeGroup. It supplies the tree icon, a
 * context menu that starts with a default Open action, and the group's context string.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;

import javax.swing.Icon;

public class GroupItem extends BaseElement {
	GroupItem(
	        final com.ralnoro.metadata.remote.Tree tree, 
	        final NodeGroup nodeGroup) {
		super(tree, nodeGroup);
	}
	/**
	 * Returns the related Tree object wrapped by the group node. 
	 * 
	 * @return tree
	 */
	final com.ralnoro.metadata.remote.Tree getTree() {
	    // The cast relies on the wrapped metadata object being the Tree given to the constructor.
	    return (com.ralnoro.metadata.remote.Tree)getMetadataObject(false);
	}
	  
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.console.plugins.services.BaseElement#getIcon(int)
	 */
	public final Icon getIcon(int sizeInPixels) {
		return Tree.getIcon(sizeInPixels, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.console.plugins.services.BaseElement#getContextMenuActions(ActionList)
	 */
	public final ActionList getContextMenuActions(final ActionList actions) {
		// Reuses the caller's list or starts one with capacity 10. Open is added first and made
		// the default, and a null entry is placed before the superclass's actions.
		ActionList actionList = null == actions ? new ActionList(10) : actions;
		OpenAction openAction = new OpenAction(this);
		actionList.add(openAction);
		actionList.setDefaultAction(openAction);
		actionList.add(null);
		
	    actionList = super.getContextMenuActions(actionList);
	
	    return actionList;
	}
	
	public String getContext() throws MdException{
		String context = "";
		NodeInterface node = getNode();
		// Without a node the context is an empty string; the cast assumes the node is a NodeGroup.
		if (node != null){
			context = ((NodeGroup)node).getContext();
		}
		return context;
	}
}
