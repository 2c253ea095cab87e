/*
 * Builds and caches the Swing component that shows a grid node's table. With a filter selector,
 * the first getComponent call places a GridTablePane in a scroll pane below a filter panel, and
 * that panel's action reloads the model with the chosen filter. Without one, it returns the bare
 * pane with row headers shown. refresh either reloads the existing pane or builds it through
 * getComponent, and setFilter uses the filter panel that only the filtered branch of getComponent
 * creates.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.filter.visuals.FilterSelectorPanel;
import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GridManager.FilterOptions;
import com.ralnoro.console.plugins.GridManager.Plugin;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GridTableView implements CustomViewInterface
{
    private NodeInterface m_node;
    private NeoTableModelInterface m_model;

    private FilterSelector m_filter;
    private FilterSelectorPanel m_filterPanel;

    private GridTablePane m_customTable = null;
    private JPanel m_view;

    /**
     * Workspace frame, fetched once at construction, whose cursor shows wait while the model
     * reloads after a filter action.
     */
    private final Frame m_frame = Workspace.getWorkspace();

    int m_viewType;

    String m_strPrefix = null;

    FilterOptions m_filterOption = null;

    public GridTableView(NodeInterface node,
                         NeoTableModelInterface model,
                         FilterSelector filter,
                         int viewType,
                         String strprefix,
                         FilterOptions filterOption)
    {
        m_node = node;
        m_model = model;
        m_filter = filter;

        m_viewType = viewType;

        m_strPrefix = strprefix;

        m_filterOption = filterOption;
    }

    public Component getComponent()
    {
        // A non-null filter selects the filtered layout, whose pane hides row headers; the plain
        // layout further down shows them.
        if (m_filter != null)
        {
            // m_view caches the composed panel, so the filter panel and its listener are built
            // once and later calls return the same panel.
            if (m_view == null)
            {
                if (m_customTable == null)
                {
                    m_customTable = new GridTablePane(m_model, m_strPrefix, m_filterOption);
                }

                m_customTable.setRowHeaderVisible(false);

                m_filterPanel = new FilterSelectorPanel(m_model.getFilters(), m_filter, m_model, ((Plugin) m_node.getPlugin()).getWorkSpaceFile(), m_node);
                m_filterPanel.addActionListenerToNow(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The filter is read from the panel at click time rather than taken from
                        // m_filter, so the table follows the panel's current choice.
                        FilterSelector filter = m_filterPanel.getSelectedFilter();

                        m_model.refresh(filter);
                        m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });

                JPanel panel = new JPanel();
                panel.setLayout(new GridBagLayout());

                // Cell (0,0) with weights 1.0 and horizontal fill stretches the filter panel
                // across the width, anchored at the top.
                GridBagConstraints gbc_filter = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

                panel.add(m_filterPanel, gbc_filter);

                JScrollPane tablePane = new JScrollPane(m_customTable);

                m_view = new JPanel();
                m_view.setLayout(new BorderLayout());
                m_view.add(panel, BorderLayout.NORTH);
                m_view.add(tablePane, BorderLayout.CENTER);
            }

            return m_view;
        }

        // Without a filter, the pane itself is returned and no filter panel is created.
        if (m_customTable == null)
        {
            m_customTable = new GridTablePane(m_model, m_strPrefix, m_filterOption);
        }

        m_customTable.setRowHeaderVisible(true);
        return m_customTable;
    }

    public void refresh()
    {
        //refresh the table, or build it if it does not exist yet
        if (m_customTable != null)
        {
            // With no model nothing is reloaded; revalidate follows refresh so Swing lays the pane
            // out again after its contents change.
            if (m_model != null)
            {
                m_customTable.refresh();
                m_customTable.revalidate();
            }
        }
        else
        {
            // The returned component is dropped here because getComponent keeps what it builds in
            // the fields.
            getComponent();
        }
    }

    public boolean setFilter(FilterSelector filter)
    {
        // A null filter changes nothing and returns false; otherwise the panel's selection and the
        // model both move to the new filter.
        if (filter != null)
        {
            m_filter = filter;
            m_filterPanel.setSelectedFilter(m_filter);
            m_model.refresh(m_filter);

            return true;
        }

        return false;
    }

    @Override
    public void pluginChange(PluginChangeEvent evt)
    {
    }

    @Override
    public List getContextMenuActions()
    {
        // No context menu actions are offered, and callers get null rather than an empty list.
        return null;
    }

    public NodeInterface getNode()
    {
        return m_node;
    }

    @Override
    public List getToolBarActions()
    {
        return null;
    }

    public void saveTableSettings()
    {
        if (m_customTable != null)
        {
            // Settings are saved under the same prefix the pane was built with; before the pane
            // exists nothing is saved.
            m_customTable.getTable().saveSettings(m_strPrefix);
        }
    }

    public GridTablePane getGridTablePane()
    {
        return m_customTable;
    }
}
