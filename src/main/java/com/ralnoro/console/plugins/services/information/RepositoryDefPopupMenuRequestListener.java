/*
 * Builds and shows a context menu over a table each time a popup is requested, with entries chosen
 * from the current row selection. The table and the three actions are supplied once at
 * construction and reused, while a fresh menu is created on every request and shown at the mouse
 * position.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

final class RepositoryDefPopupMenuRequestListener implements
		WsPopupMenuRequestListener {
	private final AbstractAction _newAction;
	private final AbstractAction _editAction;
	private final AbstractAction _deleteAction;
	private final WsTable _wsTable;

	RepositoryDefPopupMenuRequestListener(final WsTable wsTable,
			final AbstractAction newAction, final AbstractAction editAction,
			final AbstractAction deleteAction) {
		_wsTable = wsTable;
		_editAction = editAction;
		_deleteAction = deleteAction;
		_newAction = newAction;
	}

	public void popupMenuRequested(final MouseEvent mouseEvent) {
		final int[] selRowIndices = _wsTable.getSelectedRows();
		final int numSelRows = selRowIndices.length;

		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(_newAction);
		// One selected row offers edit and delete, several rows offer only delete, and no
		// selection leaves just the new action.
		if (numSelRows == 1) {
			popupMenu.add(_editAction);
			popupMenu.add(_deleteAction);
		} else if (numSelRows > 1) {
			popupMenu.add(_deleteAction);
		}

		popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent
				.getY());
	}

}
