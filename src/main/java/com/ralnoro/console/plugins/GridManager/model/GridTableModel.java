/*
 * Shows grid objects of one view as table rows, with columns and filtering driven by a column
 * selector and a filter selector. The constructor builds columns from the selector, then setData
 * copies the view's objects and pulls their property maps from the GridData. applyFilter then
 * keeps the maps that pass every rule, together with the object at the same index. Cells are read
 * from the kept maps and converted by column type. setTableModel reloads and refresh only
 * re-filters, and both fire a full data change so the view redraws.
 */
package com.ralnoro.console.plugins.GridManager.model;

import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.GridManager.GridData;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.GridStringTool;
import com.ralnoro.console.plugins.GridManager.Action.GridAction;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.grid.provider.GridActionInfo;
import com.ralnoro.grid.provider.Manager;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsStringTableColumn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * The table of a grid view (0 jobs, 1 hosts, 2 queues): one row per grid object passing the
 * filter, one column per property the column selector lists. Column types: 0 text, 1 whole
 * number, 2 date and time, 3 number, 4 time interval.
 */
public class GridTableModel extends WsAbstractTableModel implements TableModelInterface, NeoTableModelInterface
{
	private static final long serialVersionUID = 1L;

	/* How date and time values are shown and given in filter rules */
	private static final String DATE_PATTERN = "ddMMMyyyy:HH:mm:ss";

	private GridServerNode m_node;
	private int m_viewType;
	private GridData m_data;
	/**
	 * Supplies names, widths, types and hidden flags; types should be read through getColumnType,
	 * which turns negative types into 0.
	 */
	private GridColumnSelectorModel m_columns;
	private FilterSelector m_filter;
	/* All grid objects, and their property maps, in the same order */
	private List<Object> m_allObjects = new ArrayList<Object>();
	/**
	 * Index i here must match index i of m_allObjects, since applyFilter pairs the two lists only
	 * by position.
	 */
	private List<Map<String, Object>> m_allRows = new ArrayList<Map<String, Object>>();
	/* The objects and property maps passing the filter */
	private List<Object> m_objects = new ArrayList<Object>();
	private List<Map<String, Object>> m_rowMaps = new ArrayList<Map<String, Object>>();

	public GridTableModel(GridServerNode node, ArrayList rows, int viewType, GridData data, GridColumnSelectorModel columns,
			FilterSelector filter)
	{
		m_node = node;
		m_viewType = viewType;
		// m_columns and m_filter must be set before setData, because the filtering it triggers
		// reads both.
		m_columns = columns;
		m_filter = filter;
		buildColumns();
		setData(rows, data);
	}

	private void buildColumns()
	{
		int count = m_columns.getColumnCount();
		m_aColumns = new WsAbstractTableColumn[count];
		for (int i = 0; i < count; i++)
		{
			String name = m_columns.getColumnName(i);
			WsStringTableColumn column = new WsStringTableColumn(i, name, m_columns.getColumnWidth(i, 100));
			// Type 4 and unknown types get the String class, so interval cells display as text
			// even though filters compare them as numbers.
			switch (m_columns.getColumnType(name))
			{
				case 1:
					column.setColumnClass(Long.class);
					break;
				case 2:
					column.setColumnClass(Date.class);
					break;
				case 3:
					column.setColumnClass(Double.class);
					break;
				default:
					column.setColumnClass(String.class);
					break;
			}
			m_aColumns[i] = column;
		}
	}

	@SuppressWarnings("unchecked")
	private void setData(List rows, GridData data)
	{
		m_data = data;
		// A null list gives an empty list, so every row then pairs with a null object.
		m_allObjects = new ArrayList<Object>(rows == null ? new ArrayList<Object>() : rows);
		m_allRows = new ArrayList<Map<String, Object>>();
		Vector v = data.getDataVector(m_viewType);
		if (v != null)
			for (Object row : v)
				m_allRows.add((Map<String, Object>) row);
		// Builds new filtered lists rather than clearing, so the previous lists are simply
		// dropped.
		applyFilter();
	}

	/** Takes the grid's current objects for this view from the data and rebuilds the rows. */
	public void setTableModel(GridData data)
	{
		setData(data.getListOfObjects(m_viewType), data);
		fireTableDataChanged();
	}

	private void applyFilter()
	{
		m_objects = new ArrayList<Object>();
		m_rowMaps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < m_allRows.size(); i++)
		{
			if (passes(m_allRows.get(i)))
			{
				// With 3 maps and 2 objects, all passing, the third row gets a null object.
				m_objects.add(i < m_allObjects.size() ? m_allObjects.get(i) : null);
				m_rowMaps.add(m_allRows.get(i));
			}
		}
	}

	/** Whether the row passes every rule of the filter. */
	private boolean passes(Map<String, Object> row)
	{
		if (m_filter == null)
			return true;
		for (int i = 0; i < m_filter.getRuleCount(); i++)
		{
			FilterRule rule = m_filter.getRule(i);
			// Rules without a column name are skipped, so a filter made only of them passes every
			// row.
			if (rule.getColumnName() == null || rule.getColumnName().length() == 0)
				continue;
			Object value = row.get(rule.getColumnName());
			// A missing cell becomes an empty string, which on a numeric column parses to null.
			if (!passes(rule, value == null ? "" : value.toString(), getColumnType(rule.getColumnName())))
				return false;
		}
		return true;
	}

	private static boolean passes(FilterRule rule, String value, int type)
	{
		String ruleValue = rule.getValue() == null ? "" : rule.getValue();
		int cond = rule.getCondition();
		// Types 1 to 4 compare as numbers, with dates and intervals both reduced to milliseconds.
		if (type == 1 || type == 2 || type == 3 || type == 4)
		{
			Double a = number(value, type), b = number(ruleValue, type);
			if (a == null || b == null)
				return cond == 7;
			switch (cond)
			{
				case 4: return a > b;
				case 5: return a < b;
				// doubleValue is needed because == on two Double objects compares references, not
				// values.
				case 6: return a.doubleValue() == b.doubleValue();
				case 7: return a.doubleValue() != b.doubleValue();
				// Text conditions (0 to 3 and 8) on a numeric column never exclude a row.
				default: return true;
			}
		}
		switch (cond)
		{
			case 0: return value.equals(ruleValue);
			case 1: return value.startsWith(ruleValue);
			case 2: return value.endsWith(ruleValue);
			case 3: return value.contains(ruleValue);
			case 8:
				// Each listed item is trimmed but the cell is not: rule "a; b" matches "b" and not
				// " b".
				for (String one : ruleValue.split(";"))
					if (one.trim().equals(value))
						return true;
				return false;
			// Unknown conditions, and numeric conditions on text columns, accept every row.
			default: return true;
		}
	}

	/** A cell or rule value as a number: dates as milliseconds, intervals as milliseconds. */
	private static Double number(String s, int type)
	{
		if (s == null || s.trim().length() == 0)
			return null;
		try
		{
			switch (type)
			{
				case 2:
					// Locale.US keeps month abbreviations in English whatever the default locale,
					// so rule text and cell text parse alike.
					SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERN, Locale.US);
					return (double) f.parse(s.trim()).getTime();
				case 4:
					return (double) GridStringTool.getTimeInterval(s.trim());
				default:
					return Double.valueOf(s.trim());
			}
		}
		catch (ParseException ex)
		{
			return null;
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	public int getRowCount()
	{
		return m_rowMaps.size();
	}

	public int getColumnCount()
	{
		return m_aColumns.length;
	}

	public String getColumnName(int column)
	{
		return m_aColumns[column].getName();
	}

	/** The names of all columns, hidden ones included. */
	public String[] getColumnNameList()
	{
		String[] names = new String[m_aColumns.length];
		for (int i = 0; i < names.length; i++)
			names[i] = m_aColumns[i].getName();
		return names;
	}

	public Object getValueAt(int row, int column)
	{
		// row indexes the filtered maps, not all rows, and the column's name is the map key.
		Object value = m_rowMaps.get(row).get(m_aColumns[column].getName());
		if (value == null)
			return null;
		switch (getColumnType(m_aColumns[column].getName()))
		{
			case 1:
			case 3:
				// Number values pass through unchanged; text is parsed with the type 3 rule,
				// giving a Double, or null if parsing fails.
				return value instanceof Number ? value : number(value.toString(), 3);
			case 2:
				Double ms = number(value.toString(), 2);
				// Date text that doesn't match DATE_PATTERN shows as an empty cell.
				return ms == null ? null : new Date(ms.longValue());
			default:
				return value.toString();
		}
	}

	/** The grid objects shown, in row order. */
	public ArrayList<Object> getCurrentObjectList()
	{
		return new ArrayList<Object>(m_objects);
	}

	public Object getObjectAt(int row)
	{
		return m_objects.get(row);
	}

	public void refreshRowData(int row)
	{
		fireTableRowsUpdated(row, row);
	}

	public boolean isHidden(int index)
	{
		return m_columns.isHidden(index);
	}

	public int getColumnType(String columnName)
	{
		int type = m_columns.getColumnType(columnName);
		// Columns the selector doesn't know (negative type) are treated as text.
		return type < 0 ? 0 : type;
	}

	public boolean hasValueSet(String columnName)
	{
		int type = getColumnType(columnName);
		// Only text, whole number and number columns offer value lists; dates and intervals don't.
		return type == 0 || type == 1 || type == 3;
	}

	public List getValueSet(String columnName)
	{
		return m_data.getValueSet(columnName, m_viewType, getColumnType(columnName), true);
	}

	public String getToolTip(String columnName)
	{
		// Shows date columns' expected format so typed rule values parse.
		return getColumnType(columnName) == 2 ? DATE_PATTERN : null;
	}

	public WsAbstractTableModel getModel()
	{
		return this;
	}

	public NodeInterface getNode()
	{
		return m_node;
	}

	public String getFilterPropertyKeyPrefix(NodeInterface node)
	{
		// Depends only on this model's node and view, so it always equals getSettingPrefix.
		return m_node.getSettingPrefix(GridStringTool.getViewName(m_viewType));
	}

	public String getSettingPrefix()
	{
		return m_node.getSettingPrefix(GridStringTool.getViewName(m_viewType));
	}

	public List getFilters()
	{
		return m_node.getFilters(m_viewType);
	}

	public void refresh(FilterSelector filter)
	{
		// Re-filters the rows already loaded; no data is fetched again.
		m_filter = filter;
		applyFilter();
		fireTableDataChanged();
	}

	/**
	 * For one selected row, the actions its grid object offers; after one runs, the server's child
	 * node of this view (jobs, hosts, queues) reloads the table.
	 */
	public List getContextMenuActions(int[] selectedRows)
	{
		List<Object> actions = new ArrayList<Object>();
		// Only a single selected row holding a Manager yields actions; no selection or several
		// rows give an empty list.
		if (selectedRows != null && selectedRows.length == 1 && m_objects.get(selectedRows[0]) instanceof Manager)
		{
			Manager object = (Manager) m_objects.get(selectedRows[0]);
			GridActionInfo[] infos = object.getActions(Locale.getDefault());
			if (infos != null)
				for (GridActionInfo info : infos)
					actions.add(new GridAction(info, (GridServerNode) m_node.getChildAt(m_viewType), object));
		}
		return actions;
	}

	public List getToolBarActions(int[] selectedRows)
	{
		return new ArrayList<Object>();
	}

	private static int[] rows(ListSelectionModel selection, int rowCount)
	{
		List<Integer> list = new ArrayList<Integer>();
		// Checks each index from 0 up to rowCount, so the result is ascending and ignores
		// selections beyond the row count.
		for (int i = 0; i < rowCount; i++)
			if (selection.isSelectedIndex(i))
				list.add(i);
		int[] rows = new int[list.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.get(i);
		return rows;
	}

	public List getContextMenuActions(ListSelectionModel selection)
	{
		return getContextMenuActions(rows(selection, getRowCount()));
	}

	public List getToolBarActions(ListSelectionModel selection)
	{
		return getToolBarActions(rows(selection, getRowCount()));
	}

	/** Grid rows are not elements of the console. */
	public ElementInterface[] getSelectedObjects(ListSelectionModel selection)
	{
		// Always empty, whatever is selected.
		return new ElementInterface[0];
	}

	/**
	 * Plugin change events are ignored.
	 */
	public void pluginChange(PluginChangeEvent event)
	{
	}
}
