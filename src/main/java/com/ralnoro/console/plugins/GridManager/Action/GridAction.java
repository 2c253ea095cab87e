/*
 * Wraps one provider action description as a Swing action. Its name and tooltip come from the
 * GridActionInfo, and triggering it asks the Manager to perform that action and then refreshes the
 * node's child table view.
 */
package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.Messages;
import com.ralnoro.grid.provider.GridActionException;
import com.ralnoro.grid.provider.GridActionInfo;
import com.ralnoro.grid.provider.Manager;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class GridAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	GridServerNode node = null;

	Manager gridObject = null;

	GridActionInfo action = null;

	public GridAction(GridActionInfo action, GridServerNode node,
			Manager gridObject) {
		this.gridObject = gridObject;
		this.node = node;
		this.action = action;
		this.putValue(Action.NAME, action.getName());
		this.putValue(Action.SHORT_DESCRIPTION, action.getToolTip());
	}

	public void actionPerformed(ActionEvent e) {
		Workspace.getDefaultLogger().debug(
				"Action selected is:  " + action.getName());
		try {
			// The refresh runs only when performAction returns normally. A GridActionException
			// skips it, and its localized message appears in an error dialog over the workspace.
			gridObject.performAction(action);
			node.refreshChildNodeTableColumnView();
		} catch (GridActionException gridActionException) {
			JOptionPane.showMessageDialog(Workspace.getWorkspace(), gridActionException
					.getLocalizedMessage(), Messages
					.getString("GridManager.errorMsgTitle.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
