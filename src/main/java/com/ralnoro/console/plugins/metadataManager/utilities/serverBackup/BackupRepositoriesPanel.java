/*
 * Shows a table of backup repositories held in a BackupRepositoriesTableModel and keeps it in step
 * with the workspace's populate, view, validate and store cycle. Data enters through populateStore
 * and then moveDataToView, and returns through validateData and then moveDataToStore. Listeners
 * turn table edits, row drags and row remaps into the data-changed flag. Row order is tracked
 * apart in m_bOrderChanged, and validateData copies the view's row mappings into the model so the
 * store sees the displayed order. updateActions derives the enabled state of the new, delete,
 * move-up and move-down actions from the selection and the editable flag.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.swing.visuals.tableview.TableRowModelEvent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAUndoManager;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsButtonsLayout;
import com.ralnoro.workspace.WsDefaultTableRowModel;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableRowModelEvent;
import com.ralnoro.workspace.WsTableRowModelListener;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class BackupRepositoriesPanel extends WAPanel
{
	private static final long serialVersionUID = 9200000001L;

	private static WAdminResource bundle = WAdminResource
			.getBundle(BackupRepositoriesPanel.class);
	Operation operation;
	protected BackupRepositoriesTableModel m_mdlRepositories;
	protected WsTable m_tblRepositories;
	protected JScrollPane m_scrRepositories;
	protected JPanel m_pnlButtons;
	protected JButton m_btnNew;
	protected JButton m_btnDelete;
	protected JButton m_btnMoveUp;
	protected JButton m_btnMoveDown;
	protected WsAbstractAction m_actNew;
	protected WsAbstractAction m_actDelete;
	protected WsAbstractAction m_actMoveUp;
	protected WsAbstractAction m_actMoveDown;
	/**
	 * Set by row drags, row remaps and the move actions. validateData asks about saving the order
	 * only while it is true, and moveDataToStore clears it.
	 */
	protected boolean m_bOrderChanged;
	protected boolean m_bSaveOrder;

	/**
	 * The model must already exist here; the constructor guarantees that because initialize builds
	 * it.
	 */
	public void setOperation(Operation operation)
	{
		this.operation = operation;

		m_mdlRepositories.setOperation(operation);

	}

	public BackupRepositoriesPanel()
	{
		// initialize must run first, because layoutWidgets adds m_scrRepositories, which
		// createRepositoriesTable builds.
		initialize();
		layoutWidgets();
	}

	public void initialize()
	{
		// Actions come first because the table setup below puts m_actDelete into the table's
		// action and input maps.
		createActions();
		createRepositoriesTable();
	}

	protected void createRepositoriesTable()
	{
		m_mdlRepositories = new BackupRepositoriesTableModel();
		m_mdlRepositories.addTableModelListener(createTableModelListener());
		m_tblRepositories = new WsTable(m_mdlRepositories);
		m_tblRepositories.getSelectionModel().addListSelectionListener(
				createTableSelectionListener());
		// This undo manager is the one known at construction; setWAUndoManager replaces it on the
		// table when the panel gets a new one.
		m_tblRepositories.setUndoManager(getWAUndoManager());
		m_tblRepositories.setColumnsReorderable(false);
		m_tblRepositories.setColumnHoldingEnabled(false);
		m_tblRepositories.setColumnHidingEnabled(false);
		m_tblRepositories.setRowHoldingEnabled(false);
		m_tblRepositories.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// The action object itself serves as the map key, which links the Delete key binding below
		// to this same action.
		m_tblRepositories.getActionMap().put(m_actDelete, m_actDelete);
		m_tblRepositories.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), m_actDelete);
		// The key matches the one saveSettingsAndCleanUp writes, so column settings survive
		// between sessions.
		m_tblRepositories.restoreSettings("BackupRepositoriesPanel");
		m_tblRepositories
				.setViewportPopupMenuRequestListener(createViewportPopupMenuRequestListener());
		m_tblRepositories.getSelectionModel().addListSelectionListener(
				createTableSelectionListener());
		m_mdlRepositories.addTableModelListener(createTableModelListener());
		// The row model listener turns drags and remaps of rows into data and order changes.
		m_tblRepositories.getRowModel()
				.addRowModelListener(createTableRowModelListener());
		m_scrRepositories = new JScrollPane(m_tblRepositories);
	}

	/**
	 * Move buttons sit at the left and new and delete at the right, with a 10 pixel horizontal gap
	 * between the two groups.
	 */
	protected void createButtonsPanel()
	{
		m_btnMoveUp = WsUIUtilities.createToolButton(m_actMoveUp);
		m_btnMoveDown = WsUIUtilities.createToolButton(m_actMoveDown);
		m_btnNew = WsUIUtilities.createTextButton(m_actNew);
		m_btnDelete = WsUIUtilities.createTextButton(m_actDelete);
		JPanel pnlLeft = new JPanel(new WsButtonsLayout());
		JPanel pnlRight = new JPanel(new WsButtonsLayout());
		pnlLeft.add(m_btnMoveUp);
		pnlLeft.add(m_btnMoveDown);
		pnlRight.add(m_btnNew);
		pnlRight.add(m_btnDelete);
		m_pnlButtons = new JPanel(new BorderLayout(10, 0));
		m_pnlButtons.add(pnlLeft, BorderLayout.WEST);
		m_pnlButtons.add(pnlRight, BorderLayout.EAST);
	}

	

	protected void layoutWidgets()
	{
		// With weights of 1 and BOTH fill, the scroll pane takes all the panel's space.
		setLayout(new GridBagLayout());
		add(m_scrRepositories, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * A pending cell edit is committed first; if the editor rejects its value, validation fails
	 * and the user stays on the cell. The order prompt appears only when the order was changed and
	 * the table no longer shows its original order. YES falls through and copies the mappings. NO
	 * returns true at once without copying, so the model keeps its previous mappings. Closing the
	 * dialog, Cancel or any other answer returns false.
	 */
	public boolean validateData()
	{
		CellEditor editor = m_tblRepositories.getCellEditor();
		if (editor != null && !editor.stopCellEditing())
			return false;
		if (m_bOrderChanged && !m_tblRepositories.isOriginalOrder())
		{
			int eAnswer = MessageUtil.displayMessage(bundle
					.getString("BackupRepositoriesPanel.SaveOrderMessage.txt"),
					bundle.getString("BackupRepositoriesPanel.SaveOrderTitle.txt"),
					JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			switch (eAnswer)
			{
			case JOptionPane.CLOSED_OPTION:
				return false;
			case JOptionPane.YES_OPTION:
				break;
			case JOptionPane.NO_OPTION:
				return true;
			case JOptionPane.CANCEL_OPTION:
				return false;
			default:
				return false;
			}
		}
		// The view's row mappings carry the order the user sees, and the model takes them as the
		// order to store.
		WsDefaultTableRowModel mdlRows = m_tblRepositories
				.getRowModel();
		m_mdlRepositories.setRowMappings(mdlRows.getRowMappings());
		return true;
	}

	/**
	 * Only a reset (false) is passed to the model. Setting true only marks the panel, since
	 * populateStore has already filled the model at that point.
	 */
	public void setStorePopulated(boolean bStorePopulated)
	{
		super.setStorePopulated(bStorePopulated);
		if (bStorePopulated == false)
			m_mdlRepositories.setStorePopulated(bStorePopulated);
	}

	public void populateStore() throws MdException, RemoteException
	{
		// Repeated calls do nothing until setStorePopulated(false) resets the flag.
		if (isStorePopulated())
			return;
		m_mdlRepositories.populateStore();
		setStorePopulated(true);
	}

	public void moveDataToView() throws MdException, RemoteException
	{
		// Listening is switched off while the model loads, so the tableChanged events it fires do
		// not mark the data as changed.
		setListeningForChanges(false);
		m_mdlRepositories.moveDataToModel();
		// selectCell(0, 0) needs at least one row, so an empty table gets no selection.
		if (m_mdlRepositories.getRowCount() > 0)
			m_tblRepositories.selectCell(0, 0);
		setEditable(false);
		setListeningForChanges(true);
	}

	public void moveDataToStore() throws MdException, RemoteException
	{
		// Nothing is written when no edit, drag or move has set the changed flag.
		if (!hasDataChanged())
			return;
		m_mdlRepositories.moveDataToStore();
		// The saved mappings have been used, so they are cleared along with the two change flags,
		// which returns the panel to an unchanged state.
		m_mdlRepositories.setRowMappings(null);
		setDataChanged(false);
		m_bOrderChanged = false;
	}

	/**
	 * All four actions take the panel's active state along with the base workspace components.
	 */
	public void updateWorkspaceUIComponents(boolean bActive)
	{
		super.updateWorkspaceUIComponents(bActive);
		m_actNew.setActive(bActive);
		m_actDelete.setActive(bActive);
		m_actMoveUp.setActive(bActive);
		m_actMoveDown.setActive(bActive);
	}

	public void setEditable(boolean bEditable)
	{
		super.setEditable(bEditable);
		m_tblRepositories.setEditable(false);
		// Sorting follows the editable flag. updateActions then re-derives every action's enabled
		// state from the new flag.
		m_tblRepositories.setSortingEnabled(bEditable);
		m_tblRepositories.setRowsReorderable(false);
		updateActions();
	}

	public void saveSettingsAndCleanUp()
	{
		m_tblRepositories.saveSettings("BackupRepositoriesPanel");
	}

	/**
	 * The table's undo manager tracks the panel's, so undoable row inserts, deletes and moves go
	 * through the workspace manager.
	 */
	public void setWAUndoManager(WAUndoManager mgrUndo)
	{
		super.setWAUndoManager(mgrUndo);
		m_tblRepositories.setUndoManager(mgrUndo);
	}

	/**
	 * The panel keeps no job of its own; the model holds it.
	 */
	public void setJob(Job job)
	{
		m_mdlRepositories.setJob(job);
	}

	public Job getJob()
	{
		return m_mdlRepositories.getJob();
	}

	protected ListSelectionListener createTableSelectionListener()
	{
		return new cTableSelectionListener();
	}

	protected WsTableRowModelListener createTableRowModelListener()
	{
		return new cTableRowModelListener();
	}

	protected TableModelListener createTableModelListener()
	{
		return new cTableModelListener();
	}

	protected WsPopupMenuRequestListener createRowHeaderPopupMenuRequestListener()
	{
		return new cRowHeaderPopupMenuRequestListener();
	}

	protected WsPopupMenuRequestListener createTablePopupMenuRequestListener()
	{
		return new cTablePopupMenuRequestListener();
	}

	/**
	 * A click in the empty viewport area gets the same new/delete menu as the table.
	 */
	protected WsPopupMenuRequestListener createViewportPopupMenuRequestListener()
	{
		return new cTablePopupMenuRequestListener();
	}

	protected class cTableSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Every selection change re-evaluates which actions apply to the newly selected rows.
			updateActions();
		}
	}

	protected class cTableRowModelListener implements WsTableRowModelListener
	{
		/**
		 * A dragged row changes the stored order, so it counts as both a data change and an order
		 * change.
		 */
		public void rowDragged(TableRowModelEvent e)
		{
			setDataChanged(true);
			m_bOrderChanged = true;
		}

		/**
		 * Hiding or showing rows leaves the change flags as they are.
		 */
		public void rowsHidden(WsTableRowModelEvent e)
		{
		}

		public void rowsShown(WsTableRowModelEvent e)
		{
		}

		public void rowsRemapped(ChangeEvent e)
		{
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

	protected class cTableModelListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			// The check skips the bulk load in moveDataToView, where listening is turned off.
			if (isListeningForChanges())
				setDataChanged(true);
		}
	}

	public class cRowHeaderPopupMenuRequestListener implements
			WsPopupMenuRequestListener
	{
		public void popupMenuRequested(MouseEvent e)
		{
			JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
			m_tblRepositories.addColumnHeaderMenuItems(mnuPopup);
			WsUIUtilities.addSpaceIconToPopupMenu(mnuPopup);
			// The separator goes in only when column header items were added before it.
			if (mnuPopup.getComponentCount() != 0)
				mnuPopup.addSeparator();
			mnuPopup.add(new JMenuItem(m_actNew));
			mnuPopup.add(new JMenuItem(m_actDelete));
			mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	public class cTablePopupMenuRequestListener implements
			WsPopupMenuRequestListener
	{
		public cTablePopupMenuRequestListener()
		{
		}

		public void popupMenuRequested(MouseEvent e)
		{
			JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
			mnuPopup.add(new JMenuItem(m_actNew));
			mnuPopup.add(new JMenuItem(m_actDelete));
			mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	protected void createActions()
	{
		m_actNew = createNewAction();
		m_actDelete = createDeleteAction();
		m_actMoveUp = createMoveUpAction();
		m_actMoveDown = createMoveDownAction();
	}

	/**
	 * Move up is disabled when any selected row is the first, and move down when any is the last.
	 * Example: five rows (iLastRow 4) with rows 2 and 4 selected leaves bNotFirst true and
	 * bNotLast false, so move up is enabled and move down is not. With no selection, both start
	 * false and only New can be enabled.
	 */
	protected void updateActions()
	{
		int aSelectedRows[] = m_tblRepositories.getSelectedRowsFromSelectedCells();
		boolean bEditable = isEditable();
		boolean bSelected = aSelectedRows.length > 0;
		boolean bNotFirst = bSelected;
		boolean bNotLast = bSelected;
		int iLastRow = m_tblRepositories.getRowCount() - 1;
		int nSelectedRows = aSelectedRows.length;
		for (int iSelectedRow = 0; iSelectedRow < nSelectedRows; iSelectedRow++)
		{
			if (aSelectedRows[iSelectedRow] == 0)
				bNotFirst = false;
			if (aSelectedRows[iSelectedRow] == iLastRow)
				bNotLast = false;
		}

		m_actDelete.setEnabled(bEditable && bSelected);
		m_actNew.setEnabled(bEditable);
		m_actMoveUp.setEnabled(bEditable && bNotFirst);
		m_actMoveDown.setEnabled(bEditable && bNotLast);
	}

	protected WsAbstractAction createNewAction()
	{
		return new cNewAction();
	}

	protected WsAbstractAction createDeleteAction()
	{
		return new cDeleteAction();
	}

	protected WsAbstractAction createMoveUpAction()
	{
		return new cMoveUpAction();
	}

	protected WsAbstractAction createMoveDownAction()
	{
		return new cMoveDownAction();
	}

	protected class cNewAction extends WsAbstractAction
	{
		private static final long serialVersionUID = 9200000001L;

		public cNewAction()
		{
			MnemonicModel.setActionTextAndMnemonic(this, bundle
					.getString("BackupRepositoriesPanel.New.txt"), bundle
					.getString("BackupRepositoriesPanel.New.ToolTip.txt"), bundle
					.getImageIcon("BackupRepositoriesPanel.New.image"));
			setMenuSupportId("new");
		}

		public void actionPerformed(ActionEvent e)
		{
			// The insert goes through the table's undo manager and fires model events, which the
			// model listener marks as a change.
			m_tblRepositories.undoableInsertNewRowAfterLastSelectedRow();
		}
	}

	protected class cDeleteAction extends WsAbstractAction
	{
		private static final long serialVersionUID = 9200000001L;

		public cDeleteAction()
		{
			MnemonicModel.setActionTextAndMnemonic(this, bundle
					.getString("BackupRepositoriesPanel.Delete.txt"), bundle
					.getString("BackupRepositoriesPanel.Delete.ToolTip.txt"), bundle
					.getImageIcon("BackupRepositoriesPanel.Delete.image"));
			setMenuSupportId("delete");
		}

		public void actionPerformed(ActionEvent e)
		{
			m_tblRepositories.undoableDeleteSelectedRows();
		}
	}

	protected class cMoveUpAction extends WsAbstractAction
	{
		private static final long serialVersionUID = 9200000001L;

		public cMoveUpAction()
		{
			MnemonicModel.setActionTextAndMnemonic(this, bundle
					.getString("BackupRepositoriesPanel.MoveUp.txt"), bundle
					.getString("BackupRepositoriesPanel.MoveUp.ToolTip.txt"), bundle
					.getImageIcon("BackupRepositoriesPanel.MoveUp.image"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// A step of -1 moves the selection one row up. The flags are then set here so
			// validateData offers to save the new order.
			m_tblRepositories.undoableMoveSelectedRows(-1);
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

	protected class cMoveDownAction extends WsAbstractAction
	{
		private static final long serialVersionUID = 9200000001L;

		public cMoveDownAction()
		{
			MnemonicModel.setActionTextAndMnemonic(this, bundle
					.getString("BackupRepositoriesPanel.MoveDown.txt"), bundle
					.getString("BackupRepositoriesPanel.MoveDown.ToolTip.txt"), bundle
					.getImageIcon("BackupRepositoriesPanel.MoveDown.image"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// A step of 1 moves the selection one row down, and the flags mark the order for the
			// save prompt.
			m_tblRepositories.undoableMoveSelectedRows(1);
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}
}
