/*
 * Puts a grid table model into a scroll pane as a WsTable with fixed column widths, and hides the
 * columns the model marks hidden. Sort column, sort direction and column widths are saved to and
 * restored from FilterOptions under keys built from the settings prefix. m_rowCount mirrors the
 * number of rows shown, and refresh(int) uses it to refresh existing rows and to insert or delete
 * rows until a new count is reached. Right-click handlers on column headers, row headers and cells
 * build popup menus; the column header and cell menus also list the model's context actions for
 * the selected rows.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.GridManager.FilterOptions;
import com.ralnoro.console.plugins.GridManager.model.GridTableModel;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GridTablePane extends JScrollPane
{
	private static final long serialVersionUID = 1L;
	/**
	 * Rows currently shown, kept in step by deleteRow, insertRow and refresh(int).
	 */
	private int m_rowCount;
	private String m_settingsPrefix;
	private WsTable m_table;
	private NeoTableModelInterface m_tableModel;
	private FilterOptions m_filterOption;
	protected static WAdminResource bundle = new WAdminResource(GridTablePane.class);

	public GridTablePane(NeoTableModelInterface tableModel, String strPrefix, FilterOptions filterOption)
	{
		m_tableModel = tableModel;
		m_settingsPrefix = strPrefix;
		m_filterOption = filterOption;
		// Anonymous subclass so header popups use tooltip-stripping menus filled by the table's
		// own header item methods.
		m_table = new WsTable(m_tableModel.getModel())
		{
			static final long serialVersionUID = 92L;
			
			public JPopupMenu createColumnHeaderPopupMenu()
			{
				 JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
				addColumnHeaderMenuItems(mnuPopup);
				return mnuPopup;
			}
			
			public JPopupMenu createRowHeaderPopupMenu()
			{
				 JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
				addRowHeaderMenuItems(mnuPopup);
				return mnuPopup;
			}
		};
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
		// Runs after the table exists, since it reads the table's column model and sorts it.
		restoreTableSettings();
		m_rowCount = tableModel.getRowCount();
		m_table.setEditable(false);

		int numCols = m_table.getColumnCount();

		// Walks from the last index down, so that if hiding a column shifts the positions after
		// it, the columns still to check keep theirs.
		for ( int index = numCols - 1; index >= 0; index-- )
		{
			if ( m_tableModel.isHidden(index) )
			{
				m_table.hideColumn(index);
			}
		}
		m_table.setFocusable(true);
  
		m_table.addKeyListener(new java.awt.event.KeyListener(){
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				int k = e.getKeyCode();
			}
			public void keyReleased(KeyEvent e){}
		});

				
		m_table.setColumnHeaderPopupMenuRequestListener(new  cColumnPopupMenuRequestListener());
		
		m_table.setRowHeaderPopupMenuRequestListener(new  cRowPopupMenuRequestListener());
		
		// Cell popups get only the model's context actions, while the column header popup adds
		// them after its own items.
		m_table.setTablePopupMenuRequestListener(new  cCellPopupMenuRequestListener(this));
		
		setViewportView(m_table);
	}

	public String getStringPrefix()
	{
		return m_settingsPrefix;
	}

	public GridTableModel getTableModel()
	{
		return (GridTableModel)m_tableModel.getModel();
	}

	public void saveTableSettings()
	{
		// Only the first sort column and direction are kept.
		int[] colsArray = m_table.getSortColumns();
		int[] dirsArray = m_table.getSortDirections();
		if ( dirsArray != null )
		{
			m_filterOption.setPropertyInt(m_settingsPrefix + ".SortDirs", dirsArray[0]);
		}
		TableColumnModel tc = m_table.getColumnModel();
		Enumeration<TableColumn> columnEnumeration = tc.getColumns();
		TableColumn column;
		String selectColumnList = "";
		int columnIndex = 0;
		// Cleared first so that a stale name is removed when no column is sorted now.
		m_filterOption.setPropertyString(m_settingsPrefix + ".SortedColumnName", "");
		while ( columnEnumeration.hasMoreElements() )
		{
			column = columnEnumeration.nextElement();
			// Builds a list with a leading colon; for example, headers Name and Host give
			// ":Name:Host".
			selectColumnList = selectColumnList + ":" + column.getHeaderValue().toString();
			String widthPrefix = m_settingsPrefix + "." + column.getHeaderValue().toString() + ".width";
			m_filterOption.setPropertyInt(widthPrefix, column.getWidth());
			// colsArray[0] is compared with the column's position in the column model, which
			// columnIndex counts.
			if ( ( colsArray != null ) && ( colsArray[0] == columnIndex ) )
			{
				m_filterOption.setPropertyString(m_settingsPrefix + ".SortedColumnName", column.getHeaderValue().toString());
			}
			columnIndex++;
		}

		m_filterOption.setPropertyString(m_settingsPrefix + ".SelectedColumnNames", selectColumnList);
		m_filterOption.setPropertyInt(m_settingsPrefix + ".ColumnCount", columnIndex);
		m_filterOption.saveExisting();
	}

	public void restoreTableSettings()
	{
		int colsnum = -1, dirsnum = 0;
		m_table.clearSortMemory();
		// Defaults to -1 when no direction was saved.
		dirsnum = m_filterOption.getPropertyInt(m_settingsPrefix + ".SortDirs", -1);
		String columnName = m_filterOption.getPropertyString(m_settingsPrefix + ".SortedColumnName", "");
		if ( columnName != "" )
		{
			TableColumnModel tc = m_table.getColumnModel();
			Enumeration<TableColumn> columnEnumeration = tc.getColumns();
			TableColumn column;
			int index = 0;
			while ( columnEnumeration.hasMoreElements() )
			{
				column = columnEnumeration.nextElement();
				// Header names match case-insensitively, and the first match wins.
				if ( column.getHeaderValue().toString().equalsIgnoreCase(columnName) )
				{
					colsnum = index;
					break;
				}
				index++;
			}
		}
		// colsnum stays -1 when no header matched. A sort is applied only for positions 0 up to the
		// column count minus one.
		if ( ( colsnum >= 0 ) && ( colsnum < m_table.getColumnCount() ) )
		{
			m_table.sort(colsnum, dirsnum);
		}
	}

	public WsTable getTable()
	{
		return m_table;
	}

	public Vector getSelectedColumns()
	{
		// Returns each selected cell's column once, in order of first appearance; for example,
		// cells (0,2), (1,2) and (1,0) give [2, 0].
		int[][] cells = m_table.getSelectedCells();
		int numOuter = cells.length;
		Vector columns = new Vector();
		for ( int i = 0; i < numOuter; i++ )
		{
			int[] cell = cells[i];
			Integer col = cell[1];
			if ( !columns.contains(col) )
			{
				columns.add(col);
			}
		}
		return columns;
	}

	public void deleteRow(int row)
	{
		// m_rowCount follows each undoable edit so refresh(int) knows the current size.
		m_table.undoableDeleteRow(row);
		m_rowCount--;
	}

	public void insertRow(int afterRow, ArrayList rowData)
	{
		m_table.undoableInsertRow(afterRow, rowData);
		m_rowCount++;
	}

	public void refresh()
	{
		refreshColumn();
		revalidate();
	}

	public void refreshColumn()
	{
		// Reattaches the model and fires a change covering rows 0 to m_rowCount, then drops the
		// selection because old cell positions may no longer match.
		m_table.setModel(m_tableModel.getModel());
		TableModelEvent e = new TableModelEvent(m_tableModel.getModel(),0,m_rowCount);
		m_tableModel.getModel().fireTableChanged(e);
		m_table.clearSelection();
	}

	public void refreshRow(int row)
	{
		m_tableModel.refreshRowData(row);
	}

	/**
	 * Example: with 5 rows shown and newRowCount 3, rows 0 to 2 are refreshed and rows 4 then 3
	 * are deleted; with newRowCount 7, rows 0 to 4 are refreshed and rows 5 and 6 are inserted
	 * from the model's values.
	 */
	public void refresh(int newRowCount)
	{
		if ( newRowCount <= m_rowCount )
		{
			for ( int i = 0; i < newRowCount; i++ )
			{
				m_tableModel.refreshRowData(i);
			}

			// The new value is smaller, so remove rows
			for ( int j = m_rowCount - 1; j >= newRowCount; j-- )
			{
				// Deleting from the highest index down keeps the positions of the rows still to
				// delete unchanged.
				deleteRow(j);
			}
		}
		else
		{
			for ( int i = 0; i < m_rowCount; i++ )
			{
				m_tableModel.refreshRowData(i);
			}

			// Each new row is read from the model at position j and inserted after row j - 1, so
			// it lands at index j.
			for ( int j = m_rowCount; j < newRowCount; j++ )
			{
				ArrayList rowData = new ArrayList();
				for ( int c = 0; c < m_tableModel.getColumnCount(); c++ )
				{
					rowData.add(m_tableModel.getValueAt(j, c));
				}
				insertRow(j - 1, rowData);
			}
		}
		// Set directly, though the per-row changes made by deleteRow and insertRow already end at
		// this same value.
		m_rowCount = newRowCount;
		m_table.clearSelection();
	}

	public void setRowHeaderVisible(boolean visible)
	{
		m_table.setRowHeaderVisible(visible);
	}

	public void sort(int columnIndex)
	{
		m_table.sort(columnIndex);
	}

	public void sort(int[] columnIndexes, int[] directions)
	{
		m_table.sort(columnIndexes, directions);
	}

	public void sort(int columnIndex, int direction)
	{
		m_table.sort(columnIndex, direction);
	}

	public WsAbstractTableColumn getCurrentColumn()
	{
		int index = m_table.getCurrentColumn();
		// -1 means there is no current column, which is returned as null.
		if ( index == -1 )
		{
			return null;
		}
		return m_tableModel.getColumn(index);
	}

	public void setCurrentColumn(int index)
	{
		m_table.setCurrentColumn(index);
	}
	
	private class cColumnPopupMenuRequestListener implements WsPopupMenuRequestListener{
		public void popupMenuRequested(MouseEvent e){
			JPopupMenu mnuPopup = m_table.createColumnHeaderPopupMenu();
			addPopupMenuItems(mnuPopup,true);
			mnuPopup.show((Component)e.getSource(),e.getX(),e.getY());
		}
	}

	private boolean addPopupMenuItems(JPopupMenu mnuPopup,boolean addSeparator){
		Action action;
		JMenu submenu;

		int[] selectedRows = m_table.getSelectedRowsFromSelectedCells();
		m_table.convertRowIndexesToModel(selectedRows);
		// A null list adds nothing, not even the separator.
		List actions = m_tableModel.getContextMenuActions(selectedRows);

		if (actions != null){
			if(addSeparator)
				mnuPopup.add(new JSeparator());
			for(int j = 0; j < actions.size(); j++){
				action = (Action)actions.get(j);
				// A null entry becomes a separator, SubmenuAction entries become submenus, and
				// other actions are wrapped in ConsoleAction.
				if (action == null){
					mnuPopup.add(new JSeparator());
				}

				else if (action instanceof SubmenuAction){
					SubmenuAction submenuAction = (SubmenuAction) action;
					submenu = SubmenuAction.generateSubmenu(submenuAction);
					mnuPopup.add(submenu);
				}

				else{
					mnuPopup.add(new ConsoleAction(action));
				}
			}
		}
		// Always returns true, and both callers ignore the result.
		return true;
	}

	private class cRowPopupMenuRequestListener implements WsPopupMenuRequestListener{
		public void popupMenuRequested(MouseEvent e)
		{
			JPopupMenu mnuPopup = m_table.createRowHeaderPopupMenu();
			// Row header popups show only the table's own row items, with no context actions.
			mnuPopup.show((Component)e.getSource(),e.getX(),e.getY());
		}
	}
	private class cCellPopupMenuRequestListener implements WsPopupMenuRequestListener
	{
		protected GridTablePane m_pane;

		public cCellPopupMenuRequestListener(GridTablePane pane)
		{
			super();
			m_pane = pane;
		}

		public void popupMenuRequested(MouseEvent e){
			JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
			addPopupMenuItems(mnuPopup,false);
			mnuPopup.show((Component)e.getSource(),e.getX(),e.getY());
		}
	}
}
