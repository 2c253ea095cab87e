package com.ralnoro.console.plugins.GridManager.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model of column names kept in alphabetical order (ignoring case), as the column chooser
 * lists them.
 */
public class SortedColumnListModel extends AbstractListModel<Object>
{
	private static final long serialVersionUID = 1L;

	private final List<Object> m_elements = new ArrayList<Object>();

	public SortedColumnListModel()
	{
	}

	/** Inserts the element at its sorted place; an element already present is not added again. */
	public void addElement(Object element)
	{
		if (m_elements.contains(element))
			return;
		int i = 0;
		while (i < m_elements.size() && String.valueOf(m_elements.get(i)).compareToIgnoreCase(String.valueOf(element)) <= 0)
			i++;
		m_elements.add(i, element);
		fireIntervalAdded(this, i, i);
	}

	public boolean removeElement(Object element)
	{
		int i = m_elements.indexOf(element);
		if (i < 0)
			return false;
		m_elements.remove(i);
		fireIntervalRemoved(this, i, i);
		return true;
	}

	public Object getElementAt(int index)
	{
		return m_elements.get(index);
	}

	public int getSize()
	{
		return m_elements.size();
	}

	public int size()
	{
		return m_elements.size();
	}
}
