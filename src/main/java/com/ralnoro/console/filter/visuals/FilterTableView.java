package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * A table view with an optional filter selector panel above the table.
 */
public class FilterTableView implements CustomViewInterface
{
    private WorkspaceFile m_work;
    private NodeInterface m_node;
    private NeoTableModelInterface m_model;
    private FilterSelector m_filter;
    private FilterSelectorPanel m_filterPanel;
    private FilterTablePane m_customTable;
    private JScrollPane m_view;
    private final Frame m_frame = Workspace.getWorkspace();


    /**
     * The constructor
     *
     * @param	work The workspace file
     * @param   node  The template node object
     * @param   model The TableModel
     * @param   filter The current filter
     */
    public FilterTableView(WorkspaceFile work, NodeInterface node, NeoTableModelInterface model, FilterSelector filter)
    {
        m_work = work;
        m_node = node;
        m_model = model;
        m_filter = filter;
    }

    /**
     * Set the default filter and apply it into the table
     *
     * @param  filter	the FilterSelector
     */
    public boolean setFilter(FilterSelector filter)
    {
        if (filter != null)
        {
            m_filter = filter;
            // m_filterPanel exists only after getComponent has run with a non-null filter. Until
            // then, the panel is built later from m_filter.
            if (m_filterPanel != null)
            {
                m_filterPanel.setSelectedFilter(m_filter);
            }
            m_model.refresh(m_filter);
            return true;
        }
        return false;
    }

    /**
     * Clean up
     *
     */
    public void saveSettingsAndCleanUp()
    {
        // After this the view must not be asked for its component or actions, because the fields
        // they use are null.
        m_node = null;
        m_model = null;
        m_filter = null;
        m_filterPanel = null;
        m_customTable = null;
        m_view = null;
    }

    /**
     * Returns a list of actions that can be placed on a context
     * menu, a toolbar and/or a main menu.
     *
     */
    public List getToolBarActions()
    {
        return m_customTable.getToolBarActions();
    }

    /**
     * Returns a list of actions that can be placed on a context
     * menu, a toolbar and/or a main menu.
     *
     */
    public List getContextMenuActions()
    {
        return m_customTable.getContextMenuActions();
    }

    /**
     * @return Returns the node.
     */
    public NodeInterface getNode()
    {
        return m_node;
    }

    /**
     * Return The GUI definition.
     */
    public Component getComponent()
    {
        if (m_filter != null)
        {
            // The filtered layout is built once and cached in m_view. Later calls return the same
            // component.
            if (m_view == null)
            {
                if (m_customTable == null)
                {
                    m_customTable = new FilterTablePane(m_model, m_model.getSettingPrefix());
                }

                // Hide the row header
                m_customTable.setRowHeaderVisible(false);

                //Set up Filter panel
                m_filterPanel = new FilterSelectorPanel(m_model.getFilters(), m_filter, m_model, m_work, m_node);

                m_filterPanel.addActionListenerToNow(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The wait cursor covers the synchronous refresh on the frame fetched at
                        // construction. m_filter is not updated here.
                        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        m_model.refresh(m_filterPanel.getSelectedFilter());
                        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });

                WAPanel panel = new WAPanel();
                panel.setLayout(new GridBagLayout());
                GridBagConstraints gbc_filter = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                // Both rows have weightx 1.0, but weighty is 1.0 for the filter row against 100.0
                // for the table. Of any extra height, 100/101 goes to the table.
                GridBagConstraints gbc_table = new GridBagConstraints(0, 1, 1, 1, 1.0, 100.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
                panel.add(m_filterPanel, gbc_filter);
                panel.add(m_customTable, gbc_table);

                m_view = new JScrollPane(panel);
            }

            return m_view;
        }
        else
        {
            if (m_customTable == null)
            {
                // Without a filter, a bare table pane is returned, with settings stored under this
                // fixed prefix instead of the model's own prefix. Whichever branch runs first
                // creates the pane, and the other branch reuses it.
                m_customTable = new FilterTablePane(m_model, "SCHMGR_TABLEVIEW");
            }

            // Hide the row header
            m_customTable.setRowHeaderVisible(false);

            return m_customTable;
        }
    }

    public FilterTablePane getFilterTablePane()
    {
        return m_customTable;
    }

    public void updateModel(int rows)
    {
        m_customTable.refresh(rows);
    }

    public void pluginChange(PluginChangeEvent evt)
    {
        List childList = evt.getPairList();
        // Only the first pair is used, so the event must carry at least one pair.
        Object obj = ((IntObjPair) childList.get(0)).getChild();
        NodeInterface parent = evt.getParentNode();
        int eventType = evt.getEventType();
        // event type 0: also forward the event to the parent's filter table view
        if (eventType == 0)
        {
            CustomViewInterface view = parent.getCustomView();
            if (view instanceof FilterTableView)
            {
                ((FilterTableView) view).m_model.pluginChange(evt);
            }
        }
        // Compares by identity. The model gets the event when this view's node is the changed
        // child or its parent.
        if (m_node == obj)
        {
            m_model.pluginChange(evt);
        }
        else if (m_node == parent)
        {
            m_model.pluginChange(evt);
        }
    }
}
