/*
 * Presents a root node's flows as table rows and keeps them in step with filtering and with node
 * changes. Two lists are held: m_initialList with every flow known to the model, and m_infoList
 * with only the flows the filter passes. Rows, cell values and selections all index into
 * m_infoList. _buildData derives the visible rows from a list, either replacing them or appending
 * them with an insert event, and both refresh and pluginChange go through it. Column objects are
 * built once from the column selector, and cell values are picked by the key of each column's name
 * rather than by its position.
 */
package com.ralnoro.scheduler.schmgr.model;

import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.schmgr.DeleteFlowAction;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ReportFlowAction;
import com.ralnoro.scheduler.schmgr.RootNode;
import com.ralnoro.scheduler.schmgr.ScheduleFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetSchedulerAction;
import com.ralnoro.scheduler.schmgr.UnScheduleFlowAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsComparatorFactory;
import com.ralnoro.workspace.WsDateTableColumn;
import com.ralnoro.workspace.WsIntegerTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * 
 * Extension of Table model for the flows under the root node, makes use of a list of
 * ServerFlowInfo objects. The flow-table counterpart of {@link JobsTableModel}.
 */
public class FlowsTableModel
    extends WsAbstractTableModel
    implements TableModelInterface, NeoTableModelInterface
{
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowsTableModel.class);

	/* The rows passing the filter */
	private Vector<ServerFlowInfo> m_infoList = new Vector<ServerFlowInfo>();
	/* Every flow, filtered or not */
	private Vector<ServerFlowInfo> m_initialList;
	private FilterSelector m_filter;
	private FlowColumnSelectorModel m_columns;
	private RootNode m_node;
	private ScheduleManager m_schmgr;

	/**
	 * Copies itemsList, so later changes to the caller's vector do not reach the model. The rows
	 * are built before the columns and without the update flag, so no row event is fired here.
	 */
	public FlowsTableModel(RootNode node, Vector<ServerFlowInfo> itemsList, FilterSelector filter, FlowColumnSelectorModel columns)
	{
		m_node = node;
		m_schmgr = (ScheduleManager) node.getPlugin();
		m_initialList = new Vector<ServerFlowInfo>(itemsList);
		m_filter = filter;
		m_columns = columns;
		_buildData(m_initialList, false);

		int numOfCols = m_columns.getColumnCount();
		m_aColumns = new WsAbstractTableColumn[numOfCols];
		for (int colH = 0; colH < numOfCols; colH++)
		{
			String colName = m_columns.getColumnName(colH);
			// Type 1 gives an integer column, type 2 a date column sorted with a Date comparator,
			// and any other type a string column. The width is looked up by the position colH.
			switch (m_columns.getColumnType(colName))
			{
				case 1:
					m_aColumns[colH] = new WsIntegerTableColumn(colH, colName, m_columns.getColumnWidth(colH));
					break;
				case 2:
					m_aColumns[colH] = new WsDateTableColumn(colH, colName, m_columns.getColumnWidth(colH), new Date());
					m_aColumns[colH].setComparator(WsComparatorFactory.createComparator(Date.class));
					break;
				default:
					m_aColumns[colH] = new WsStringTableColumn(colH, colName, m_columns.getColumnWidth(colH));
					break;
			}
		}
	}

	/** Rebuilds the rows from the flows passing the filter; in update mode appends them. */
	private void _buildData(List<ServerFlowInfo> itemsList, boolean update)
	{
		// With no filter every given flow becomes a row; otherwise the schedule manager picks the
		// flows the filter passes.
		List<ServerFlowInfo> rows = m_filter == null ? itemsList : m_schmgr.getFlows(m_filter, itemsList);
		// The old row count is taken before a rebuild resets the list, so in update mode it is the
		// first appended row: with 5 rows and 2 passing flows, the insert event covers rows 5 to
		// 6.
		int startRow = m_infoList.size();
		if (!update)
			m_infoList = new Vector<ServerFlowInfo>();
		m_infoList.addAll(rows);
		// A rebuild fires nothing here; refresh sends its own delete and insert events around it.
		if (update && rows.size() > 0)
			fireTableRowsInserted(startRow, startRow + rows.size() - 1);
	}

	/** Drops the rows and the references to the node. */
	public void cleanup()
	{
		// Both lists are emptied, so a later refresh finds no flows to show.
		m_infoList.clear();
		m_initialList.clear();
		fireTableDataChanged();
	}

	public WsAbstractTableModel getModel()
	{
		return this;
	}

	public String getSettingPrefix()
	{
		// The key differs for each root node, by the node's name.
		return "FILTERTABLEVIEW_FLOW_" + m_node.getName();
	}

	public List getFilters()
	{
		// No filter lists are offered when the model was built without a filter.
		return m_filter != null ? m_schmgr.getFlowFilters() : null;
	}

	public boolean isHidden(int index)
	{
		return m_columns.isHidden(index);
	}

	public NodeInterface getNode()
	{
		return m_node;
	}

	public void refresh(FilterSelector filter)
	{
		m_filter = filter;
		// Listeners first learn that all old rows are gone. The rows are then rebuilt from every
		// known flow under the new filter and announced as inserted. With zero rows either event
		// is skipped, since its range would run from 0 to -1.
		if (getRowCount() > 0)
			fireTableRowsDeleted(0, getRowCount() - 1);
		_buildData(m_initialList, false);
		if (getRowCount() > 0)
			fireTableRowsInserted(0, getRowCount() - 1);
	}

	public void refreshRowData(int row)
	{
		fireTableRowsUpdated(row, row);
	}

	public int getColumnType(String columnName)
	{
		return m_columns.getColumnType(columnName);
	}

	public int getColumnCount()
	{
		return m_columns.getColumnCount();
	}

	public String getColumnName(int columnIndex)
	{
		return m_aColumns[columnIndex].getName();
	}

	public int getRowCount()
	{
		return m_infoList.size();
	}

	public Object getObjectAt(int index)
	{
		return m_infoList.get(index);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		ServerFlowInfo info = m_infoList.get(rowIndex);
		// The key comes from the column's name, so a cell is right whatever order the columns are
		// in. An unknown name yields the text UNDEFINED.
		switch (FlowColumnSelectorModel.getColumnKeyFromName(m_aColumns[columnIndex].getName()))
		{
			case 0:
				return info.getName();
			case 1:
				return info.getId();
			case 2:
				return info.getDateCreated();
			case 3:
				return info.getDateModified();
			case 4:
				return info.getApplicationName();
			case 5:
				// The submitted flag is shown as localized yes or no text rather than as a
				// boolean.
				return m_bundle.getString(info.isFlowSubmitted() ? "FlowsTableModel.Yes.txt" : "FlowsTableModel.No.txt");
			case 6:
				return info.getLocation();
			default:
				return "UNDEFINED";
		}
	}

	public List getValueSet(String columnName)
	{
		// The scheduling-server column (key 4) offers the registered servers' names.
		if (FlowColumnSelectorModel.getColumnKeyFromName(columnName) == 4)
		{
			List<String> names = new ArrayList<String>();
			// A null result gives an empty list rather than null.
			List<?> servers = m_schmgr.getSchedulerServers(100);
			if (servers != null)
				for (Object s : servers)
					names.add(s.toString());
			return names;
		}
		return null;
	}

	public boolean hasValueSet(String columnName)
	{
		return FlowColumnSelectorModel.getColumnKeyFromName(columnName) == 4;
	}

	public String getToolTip(String columnName)
	{
		// The date columns, keys 2 and 3, show the date pattern as their tip; every other column
		// has none.
		switch (FlowColumnSelectorModel.getColumnKeyFromName(columnName))
		{
			case 2:
			case 3:
				return "ddMMMyyyy:HH:mm:ss";
		}
		return null;
	}

	public List getContextMenuActions(ListSelectionModel selectionModel)
	{
		// Every row index the selection model marks is gathered into an array, so both overloads
		// share one path.
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < m_infoList.size(); i++)
			if (selectionModel.isSelectedIndex(i))
				rows.add(i);
		int[] selected = new int[rows.size()];
		for (int i = 0; i < selected.length; i++)
			selected[i] = rows.get(i);
		return getContextMenuActions(selected);
	}

	public List getContextMenuActions(int[] selectionRows)
	{
		Object[] selectionList = getSelectedObjects(selectionRows);
		// A single flow gets the full action set built around its node. The schedule and
		// unschedule actions are also handed to FlowNode for that flow before the list is
		// returned.
		if (selectionList.length == 1)
		{
			ServerFlowInfo flow = (ServerFlowInfo) selectionList[0];
			FlowNode node = m_schmgr.getNodeFromInfo(flow, null);
			ScheduleFlowAction sfa = new ScheduleFlowAction(flow, m_schmgr, node);
			UnScheduleFlowAction usfa = new UnScheduleFlowAction(flow, m_schmgr, node);
			FlowNode.SetScheduleAction(flow, sfa);
			FlowNode.SetUnScheduleAction(flow, usfa);
			List<Object> actions = new ArrayList<Object>();
			actions.add(new ReportFlowAction(flow, m_schmgr, node));
			actions.add(sfa);
			actions.add(new SetSchedulerAction(flow, m_schmgr, node));
			actions.add(usfa);
			actions.add(new DeleteFlowAction(flow, m_schmgr, node));
			actions.add(new PropertyAction(flow, m_schmgr));
			return actions;
		}
		// Several flows get only a schedule action that takes them all.
		if (selectionList.length > 1)
		{
			List<Object> actions = new ArrayList<Object>();
			actions.add(new ScheduleFlowAction(selectionList, m_schmgr));
			return actions;
		}
		// With nothing selected, the root node's own actions are shown.
		return m_node.getContextMenuActions();
	}

	public List getToolBarActions(ListSelectionModel selectionModel)
	{
		return getContextMenuActions(selectionModel);
	}

	public List getToolBarActions(int[] selectionRows)
	{
		return getContextMenuActions(selectionRows);
	}

	public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
	{
		List<ElementInterface> selected = new ArrayList<ElementInterface>();
		for (int i = 0; i < m_infoList.size(); i++)
		{
			if (selectionModel.isSelectedIndex(i))
			{
				FlowNode node = m_schmgr.getNodeFromInfo(m_infoList.get(i), null);
				// Rows whose flow has no node are skipped, so the array can be shorter than the
				// selection.
				if (node != null)
					selected.add(node);
			}
		}
		return selected.toArray(new ElementInterface[0]);
	}

	public Object[] getSelectedObjects(int[] selectionRows)
	{
		// Each index is looked up in the visible rows, so an index past the last row throws.
		Object[] selected = new Object[selectionRows.length];
		for (int i = 0; i < selectionRows.length; i++)
			selected[i] = m_infoList.get(selectionRows[i]);
		return selected;
	}

	/** Keeps the rows in step with the flow nodes added to, removed from or changed under the root. */
	public void pluginChange(PluginChangeEvent evt)
	{
		// Events for the children of any other node are ignored.
		if (evt.getParentNode() != m_node)
			return;
		List childList = evt.getPairList();
		switch (evt.getEventType())
		{
			// Type 0 removes each flow by id from both lists. A delete event is fired only for a
			// flow that was visible, at the row it held.
			case 0:
				for (int i = 0; i < childList.size(); i++)
				{
					ServerFlowInfo info = ((FlowNode) (AbstractNode) ((IntObjPair) childList.get(i)).getChild()).getFlowInfo();
					removeById(m_initialList, info.getId());
					int row = removeById(m_infoList, info.getId());
					if (row >= 0)
						fireTableRowsDeleted(row, row);
				}
				break;
			case 1:
				Vector<ServerFlowInfo> added = new Vector<ServerFlowInfo>();
				for (int i = 0; i < childList.size(); i++)
				{
					ServerFlowInfo info = ((FlowNode) (AbstractNode) ((IntObjPair) childList.get(i)).getChild()).getFlowInfo();
					// A flow whose id is already known is skipped, so a repeated add makes no
					// duplicate row.
					if (indexOf(m_initialList, info.getId()) < 0)
					{
						m_initialList.add(info);
						added.add(info);
					}
				}
				// The new flows pass through the filter, and the ones that pass are appended with
				// an insert event. The rest stay in m_initialList and can show up on a later
				// refresh.
				_buildData(added, true);
				break;
			default:
				// Any other event type redraws the whole table.
				fireTableDataChanged();
				break;
		}
	}

	/**
	 * Linear search comparing ids with equals; the first match wins, and -1 means not found.
	 */
	private static int indexOf(List<ServerFlowInfo> list, String id)
	{
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getId().equals(id))
				return i;
		return -1;
	}

	/**
	 * Returns the index the flow held before removal, or -1 when the id was absent and nothing
	 * changed.
	 */
	private static int removeById(List<ServerFlowInfo> list, String id)
	{
		int i = indexOf(list, id);
		if (i >= 0)
			list.remove(i);
		return i;
	}

	public String getFilterPropertyKeyPrefix(NodeInterface node)
	{
		// Keeps only the text after the last dot of the canonical name, so
		// com.ralnoro.scheduler.schmgr.FlowNode gives FlowNode; a name with no dot is kept whole.
		String tag = ((Object) node).getClass().getCanonicalName();
		int index = tag.lastIndexOf('.');
		if (index > 0)
			tag = tag.substring(index + 1);
		return tag;
	}
}
