// Stand-in for the vendor's plug-in common library: the list view of a metadata node (icon, name, description of each row).
package com.ralnoro.plugins.common.model;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.common.GeneralTableItemInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;

public class GenericMetaTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    private static WAdminResource bundle = new WAdminResource(GenericMetaTableModel.class);

    protected NodeInterface m_node;
    protected Vector m_tableData = new Vector();

    public GenericMetaTableModel(NodeInterface node)
    {
        m_node = node;
    }

    public List getTableData()
    {
        return m_tableData;
    }

    public void setItemList(List items)
    {
        m_tableData = new Vector(items);
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return m_tableData.size();
    }

    public int getColumnCount()
    {
        return 3;
    }

    public String getColumnName(int column)
    {
        switch (column)
        {
            case 0:
                return "";
            case 1:
                return bundle.getString("GenericMetaTableModel.Name.txt");
            default:
                return bundle.getString("GenericMetaTableModel.Description.txt");
        }
    }

    public Class getColumnClass(int column)
    {
        return column == 0 ? Icon.class : String.class;
    }

    public Object getValueAt(int row, int column)
    {
        Object item = m_tableData.get(row);
        if (column == 0)
            return item instanceof ElementInterface ? ((ElementInterface) item).getIcon(16) : null;
        if (column == 1)
            return item instanceof ElementInterface ? ((ElementInterface) item).getName() : String.valueOf(item);
        return item instanceof GeneralTableItemInterface ? ((GeneralTableItemInterface) item).getDesc() : "";
    }

    public Object getObjectAt(int row)
    {
        return m_tableData.get(row);
    }

    public NodeInterface getNode()
    {
        return m_node;
    }

    public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
    {
        List selected = new ArrayList();
        if (!selectionModel.isSelectionEmpty())
        {
            for (int i = selectionModel.getMinSelectionIndex(); i <= selectionModel.getMaxSelectionIndex(); i++)
            {
                if (selectionModel.isSelectedIndex(i) && i < m_tableData.size()
                    && m_tableData.get(i) instanceof ElementInterface)
                    selected.add(m_tableData.get(i));
            }
        }
        return (ElementInterface[]) selected.toArray(new ElementInterface[selected.size()]);
    }

    public List getContextMenuActions(ListSelectionModel selectionModel)
    {
        return new ArrayList(0);
    }

    public List getToolBarActions(ListSelectionModel selectionModel)
    {
        return new ArrayList(0);
    }
}
