/*
 * Keeps an ordered list of column names, with a parallel list of hidden flags, for a column
 * selector. The constructor that takes key lists and the refresh method both rebuild these two
 * lists. Every column in the total list appears: those also in the selected list are shown and
 * take the selected order, while the rest keep their place and are hidden. Column widths are read
 * from and written to the filter options under a key built from the prefix, the column name and a
 * width suffix.
 */
package com.ralnoro.console.plugins.GridManager.model;

import com.ralnoro.console.plugins.GridManager.FilterOptions;
import com.ralnoro.filter.model.ColumnSelectorModelInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GridColumnSelectorModel implements ColumnSelectorModelInterface,
		Serializable {

	private static final long serialVersionUID = 1L;
	public static final int DefaultColumns = 0;
	public static final int selectedColumns = 1;
	public static String firstColumnName = "";
	public static int firstColumnType = 0;

	protected Vector<String> m_columns;
	/**
	 * Holds the strings "true" or "false", one for each entry of m_columns at the same index.
	 */
	protected Vector<String> m_hideColumns;
	protected Vector<String> m_columnHasValues;

	/**
	 * Selected column names. getArrangedKeyList removes any name not in m_totalKeyList, which also
	 * changes the list the caller passed in, because it is stored by reference.
	 */
	private ArrayList<String> m_keyList;
	private List<String> m_totalKeyList;
	private String m_strPrefix;
	private FilterOptions m_filterOption;
	private Map<String, Integer> m_nameTypeMap;

	/**
	 * traditional columns
	 */
	public GridColumnSelectorModel(ArrayList<String> keyList,
			List<String> totalKeyList, String strPrefix,
			FilterOptions filterOption, Map<String, Integer> nameTypeMap) {

		m_keyList = keyList;
		m_strPrefix = strPrefix;
		m_filterOption = filterOption;
		m_nameTypeMap = nameTypeMap;
		m_totalKeyList = totalKeyList;
		
		// With a null key list no columns are built and m_columns stays null.
		if( null != m_keyList)	{
			setColumns();
		}
	}

	/**
	 * Constructor for column selector model
	 */
	public GridColumnSelectorModel() {
		// Only the column vectors exist here; setColumns and refresh rely on the key lists, which
		// only the other constructor sets.
		m_columns = new Vector<String>();
		m_hideColumns = new Vector<String>();
	}

	public void addColumnToDisplay(String columnKey, boolean hide) {		

		m_columns.add(columnKey);
		if (hide) {
			m_hideColumns.add("true");
		} else {
			m_hideColumns.add("false");
		}

	}

	public boolean isHidden(int index) {
		
		String flag = m_hideColumns.get(index);
		if (flag.compareTo("true") == 0)
			return true;
		else
			return false;

	}

	public String getColumnName(int index) {
		return m_columns.get(index).toString();
	}

	public String getColumnValue(int index) {
		return m_columns.get(index).toString();
	}

	public int getColumnType(String columnName) {
		// Returns -1 for any name missing from the type map.
		if (m_nameTypeMap.containsKey(columnName))
			return m_nameTypeMap.get(columnName);
		else
			return -1;

	}

	public ArrayList<String> getm_keyList() {
		return m_keyList;
	}

	public void setColumns() {

		// mark hiddenColumns
		m_columns = new Vector<String>();
		m_hideColumns = new Vector<String>();
		ArrayList<String> newList = getArrangedKeyList();

		// A name is visible when it is still in m_keyList and hidden otherwise, so every arranged
		// column gets exactly one flag.
		for (String key : newList) {

			if (m_keyList.contains(key)) {
				this.addColumnToDisplay(key, false);
			} else {
				this.addColumnToDisplay(key, true);
			}

		}
	}

	/**
	 * For example, with total [A,B,C,D] and selected [C,A,X]: A and C sit at indexes 0 and 2, X is
	 * dropped, and those two slots are filled with C then A, giving [C,B,A,D].
	 */
	public ArrayList<String> getArrangedKeyList() {

		ArrayList<String> newKey = new ArrayList<String>();
		Vector<Integer> columnIndexList = new Vector<Integer>();

		// Records the positions in the total list that hold a selected name; these slots receive
		// the selected names in selection order.
		for (int i = 0; i < m_totalKeyList.size(); i++) {
			if (m_keyList.contains(m_totalKeyList.get(i))) {
				columnIndexList.add(i);
			}
		}

		// Names not in the total list are dropped, so that each recorded slot has a selected name
		// to take.
		for (int j = 0; j < m_keyList.size(); j++) {
			if (!m_totalKeyList.contains(m_keyList.get(j))) {
				m_keyList.remove(m_keyList.get(j));
				// stay on this position, the next key has moved into it
				j--;
			}
		}

		// reorder column
		int index = 0;
		for (int j = 0; j < m_totalKeyList.size(); j++) {
			boolean reorder = false;
			for (int t : columnIndexList) {
				if (j == t) {
					newKey.add(m_keyList.get(index));
					reorder = true;
					index++;
					break;
				}
			}
			if (!reorder) {
				newKey.add(m_totalKeyList.get(j));
			}
		}

		return newKey;
	}

	/**
	 * The match ignores case and returns the first matching index, or -1 when no column matches.
	 */
	public int getColumnKeyFromName(String columnName) {
		// Get the key which corresponds to the column Name
		for (int i = 0; i < m_columns.size(); i++) {
			if (m_columns.get(i).toString().equalsIgnoreCase(columnName)) {
				return i;
			}
		}
		return -1;
	}

	public String getColumnNameForKey(int columnKey) {
		return m_columns.get(columnKey).toString();
	}

	public int getColumnWidth(int columnKey, int columnWidth) {
		String columnName = this.getColumnNameForKey(columnKey);
		// Builds the key as prefix.name.width, for example grid.Status.width, and passes
		// columnWidth along with it.
		String strPrefix = m_strPrefix + "." + columnName + ".width";

		return m_filterOption.getPropertyInt(strPrefix, columnWidth);
	}

	public int getColumnCount() {
		return m_columns.size();
	}

	public int getHideColumnCount() {
		return m_hideColumns.size();
	}

	@Override
	public void refresh(ArrayList<String> keyList) {

		try {
			ArrayList<String> nameList = new ArrayList<String>();			
			// Only the first entry decides the mode. If it parses as an integer, each entry is
			// taken as an index into the current columns and mapped to its name. A non-number
			// there, or in a later entry, raises NumberFormatException, and the list is then used
			// as names instead.
			Integer.parseInt(keyList.get(0).toString());
			for (int i = 0; i < keyList.size(); i++) {

				String columnName = this.getColumnName(Integer
						.valueOf(keyList.get(i).toString()));
				nameList.add(columnName);
			}
			m_keyList = nameList;
		} catch (NumberFormatException exception) {
			m_keyList = keyList;
		}
		// In either mode, the columns and flags are then rebuilt from the new selection.
		setColumns();
	}

	@Override
	public void setColumnCount(int count) {
		// Not implemented
	}
	
	@Override
	public void setColumnWidth(String columnKey, int width) {
		String strPrefix = m_strPrefix + "." + columnKey + ".width";
		// Each width change is saved at once through saveExisting.
		m_filterOption.setPropertyInt(strPrefix, width);
		m_filterOption.saveExisting();
	}	

	@Override
	public String getColumnNameByKey(int modelIndex) {
		return null;
	}

	@Override
	public boolean addColumnToDisplay(int columnKey, boolean hide) {
		return false;
	}

	@Override
	public int getColumnWidth(int columnKey) {
		return 0;
	}
}
