// Stand-in for the vendor's plug-in common library: a metadata tree node with child nodes and a list view, filled on first use.
package com.ralnoro.plugins.common;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class GenericParentNode extends GenericMetaNode
{
    private static WAdminResource bundle = new WAdminResource(GenericParentNode.class);

    protected Vector m_childNodes = new Vector();
    protected Vector m_childItems = new Vector();
    protected GenericMetaTableModel m_tableModel;
    private boolean m_populated = false;

    public GenericParentNode(PluginNavigationInterface plugin)
    {
        super(plugin);
        m_tableModel = new GenericMetaTableModel(this);
    }

    public GenericParentNode(PluginNavigationInterface plugin, String name)
    {
        super(plugin, name);
        m_tableModel = new GenericMetaTableModel(this);
    }

    public GenericParentNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin, metaobj);
        m_tableModel = new GenericMetaTableModel(this);
    }

    /** Fills m_childNodes and m_childItems, then calls _setPopulated(true). */
    protected abstract void _populateNode();

    public abstract NodeInterface addChildNode(Object object);

    public abstract Object addChildItem(Object object);

    protected void _setPopulated(boolean populated)
    {
        m_populated = populated;
    }

    protected boolean _isPopulated()
    {
        return m_populated;
    }

    private void _ensurePopulated()
    {
        if (!m_populated)
            _populateNode();
    }

    public boolean isLeaf()
    {
        return false;
    }

    public boolean getAllowsChildren()
    {
        return true;
    }

    public Enumeration children()
    {
        _ensurePopulated();
        return m_childNodes.elements();
    }

    public int getChildCount()
    {
        _ensurePopulated();
        return m_childNodes.size();
    }

    public TreeNode getChildAt(int index)
    {
        _ensurePopulated();
        return (TreeNode) m_childNodes.get(index);
    }

    public int getIndex(TreeNode node)
    {
        return m_childNodes.indexOf(node);
    }

    public List getChildNodes()
    {
        return m_childNodes;
    }

    public TableModelInterface getListViewData()
    {
        _ensurePopulated();
        return m_tableModel;
    }

    public String getStatusLineText()
    {
        return bundle.formatString("GenericParentNode.StatusLine.fmt.txt", String.valueOf(m_tableModel.getRowCount()));
    }

    public void insert(MutableTreeNode child, int index)
    {
        m_childNodes.insertElementAt(child, index);
        child.setParent(this);
    }

    public void remove(int index)
    {
        removeChildNode(index);
    }

    public void remove(MutableTreeNode node)
    {
        removeChildNode((NodeInterface) node);
    }

    /** Removes the child and its list row (rows hold the node or a wrapper pointing at it), then tells the tree. */
    public void removeChildNode(int index)
    {
        NodeInterface child = (NodeInterface) m_childNodes.remove(index);
        List rows = m_tableModel.getTableData();
        for (int i = rows.size() - 1; i >= 0; i--)
        {
            Object row = rows.get(i);
            if (row == child || (row instanceof com.ralnoro.console.plugins.ElementInterface
                && ((com.ralnoro.console.plugins.ElementInterface) row).getNode() == child && row != this))
            {
                rows.remove(i);
                m_childItems.remove(row);
                m_tableModel.fireTableRowsDeleted(i, i);
            }
        }
        Vector pairs = new Vector(1);
        pairs.add(new IntObjPair(index, child));
        m_plugin.firePluginChange(0, this, pairs);
    }

    public void removeChildNode(NodeInterface node)
    {
        int index = m_childNodes.indexOf(node);
        if (index >= 0)
            removeChildNode(index);
    }

    /** Drops the children and fills the node again. */
    public void refresh()
    {
        m_childNodes.clear();
        m_childItems.clear();
        m_tableModel.getTableData().clear();
        m_populated = false;
        _populateNode();
        m_tableModel.fireTableDataChanged();
        Vector pairs = new Vector(1);
        pairs.add(new IntObjPair(0, this));
        m_plugin.firePluginChange(3, this, pairs);
    }

    /** Repository changed or lost: the children are dropped and read again on next use. */
    public void consoleChange(ConsoleChangeEvent event)
    {
        int type = event.getEventType();
        if ((type == 0 || type == 2 || type == 4) && m_populated)
        {
            m_childNodes.clear();
            m_childItems.clear();
            m_tableModel.getTableData().clear();
            m_populated = false;
            m_tableModel.fireTableDataChanged();
        }
    }

    /** A deleted object that is one of the children removes that child. */
    public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException
    {
        String[] ids = e.getObjectIDs();
        for (int i = 0; i < ids.length; i++)
        {
            for (int j = m_childNodes.size() - 1; j >= 0; j--)
            {
                Object child = m_childNodes.get(j);
                if (child instanceof GenericMetaNode && ids[i].equals(((GenericMetaNode) child).getFQID()))
                    removeChildNode(j);
            }
        }
    }
}
