/*
 * Provides a node's custom view as a custom table built on demand. The first getComponent call
 * creates the table from the stored column models, row count and settings prefix, and every call
 * reapplies the stored table properties. Toolbar actions, context menu actions and updateModel all
 * use that table, so getComponent must run before them. Without caller properties, a read-only map
 * with row headers hidden is used, and plugin change events are ignored.
 */
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Maintains a reference to a CustomViewInterface instance to be used strictly by
 * this Node.
 *
 */
public class GenericCustomTableView implements CustomViewInterface
{

	protected NodeInterface m_node;

	protected CustomTableColumnInterface[] m_columnModels;
	protected CustomTableInterface m_customTable;

	protected int m_rowCount;

	protected String m_settingsPrefix;

	/**
	 * Passed to the table on each getComponent call; a TableProperties instance when the caller
	 * gives null.
	 */
	protected AbstractMap m_properties;

	public GenericCustomTableView(NodeInterface node, CustomTableColumnInterface[] columnModels,
			int initialRowCount, String settingsPrefix)
	{
		this(node, columnModels, initialRowCount, settingsPrefix, null);
	}

	public GenericCustomTableView(NodeInterface node, CustomTableColumnInterface[] columnModels,
			int initialRowCount, String settingsPrefix, AbstractMap tableProperties)
	{
		m_node = node;

		m_columnModels = columnModels;

		m_rowCount = initialRowCount;

		m_settingsPrefix = settingsPrefix;

		if (tableProperties == null)
		{
			tableProperties = new TableProperties();
		}
		m_properties = tableProperties;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
	 */
	public List getToolBarActions()
	{

		// Delegates to the table, which exists only after getComponent has been called.
		return m_customTable.getToolBarActions();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
	 */
	public List getContextMenuActions()
	{

		return m_customTable.getContextMenuActions();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
	 */
	public NodeInterface getNode()
	{

		return m_node;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
	 */
	public Component getComponent()
	{
		if (m_customTable == null)
		{

			m_customTable = CustomTableFactory.createCustomTable(m_columnModels, m_rowCount,
					m_settingsPrefix);
		}
		// Runs on every call, not only on creation, so the table receives the properties again
		// each time the component is requested.
		m_customTable.setTableProperties(m_properties);

		return (Component) m_customTable;
	}

	/**
	 * @param columnModels
	 *            column models
	 * @param rows
	 *            number of rows
	 */
	public void updateModel(CustomTableColumnInterface[] columnModels, int rows)
	{

		m_columnModels = columnModels;
		m_rowCount = rows;

		// this makes sure that the table is drawn correctly
		m_customTable.refresh(m_columnModels, m_rowCount);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.PluginChangeListener#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
	 */
	public void pluginChange(PluginChangeEvent evt)
	{
	}

	/**
	 * Default table properties: row headers hidden.
	 */
	protected class TableProperties extends AbstractMap
	{
		/**
		 * A fresh one-entry set is built on each call; AbstractMap derives get, containsKey and
		 * size from it, so get("ROW_HEADERS_VISIBLE") yields Boolean.FALSE, while put throws
		 * UnsupportedOperationException.
		 */
		public Set entrySet()
		{
			return new MyPropertyKeySet();
		}
	}

	protected class MyPropertyKeySet extends AbstractSet
	{
		List propertyList = new Vector(1); // initial capacity of one

		public MyPropertyKeySet()
		{
			// The only entry; iterator and size both come from this list, so the set has size 1.
			propertyList.add(new MyMapEntry("ROW_HEADERS_VISIBLE", false));
		}

		public Iterator iterator()
		{
			return propertyList.iterator();
		}

		public int size()
		{
			return propertyList.size();
		}
	}

	protected class MyMapEntry implements Map.Entry
	{
		Object m_key;

		Object m_value;

		public MyMapEntry(String key, boolean value)
		{
			this(key, new Boolean(value));
		}

		public MyMapEntry(String key, Object value)
		{
			m_key = key;
			m_value = value;
		}

		public Object getValue()
		{
			return m_value;
		}

		public Object getKey()
		{
			return m_key;
		}

		/**
		 * Extra setter beyond Map.Entry; it changes the key this entry reports.
		 */
		public void setKey(Object key)
		{
			m_key = key;
		}

		/**
		 * Changes only this entry object; the next entrySet call builds a new entry holding false
		 * again, so the map's value stays the same.
		 */
		public Object setValue(Object value)
		{
			Object oldValue = m_value;
			m_value = value;
			return oldValue;
		}
	}
}
