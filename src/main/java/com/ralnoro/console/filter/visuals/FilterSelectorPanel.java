/*
 * Shows a combo box of filters sorted by name, a Now button whose listener the caller supplies,
 * and an Options button that opens a filter management dialog. The filter list m_filters and the
 * combo box are shared state: populateFilters reorders the list and rebuilds the combo box from it
 * whenever the selection is set, at start-up, from setSelectedFilter or after the dialog. The
 * components exist only once __initialize has run, so the other methods need a non-null list
 * passed to the constructor.
 */
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * This component provides a quick access to select filter for the table view of objects in a library template
 */
public class FilterSelectorPanel extends WAPanel
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FilterSelectorPanel.class);
    private List<FilterSelector> m_filters = null;
    private JComboBox m_cmbFilterList;
    private NeoTableModelInterface m_tableModel;
    private JButton m_btnNow;
    private WorkspaceFile m_work;
    private NodeInterface m_node;

    /**
     * The constructor
     *
     * @param listOfFilters	List of all filters
     * @param defaultfilter The default filter to be selected
     * @param tableModel	The table model
     * @param work	The workspace file
     * @param node  The library template node
     */
    public FilterSelectorPanel(List<FilterSelector> listOfFilters, FilterSelector defaultfilter, NeoTableModelInterface tableModel, WorkspaceFile work, NodeInterface node)
    {
        m_work = work;
        m_node = node;
        m_tableModel = tableModel;

        // With a null list __initialize is skipped, so the combo box and Now button stay null.
        if (listOfFilters != null)
        {
            m_filters = listOfFilters;
            __initialize(defaultfilter);
        }
    }

    /**
     * Clean up
     *
     */
    @Override
    public void saveSettingsAndCleanUp()
    {
        super.saveSettingsAndCleanUp();
        // After this call the combo box and button references are gone, so the panel's other
        // methods can no longer be used.
        m_filters = null;
        m_cmbFilterList = null;
        m_tableModel = null;
        m_btnNow = null;
        m_node = null;
    }

    /**
     * Add ActionListener to Now button
     *
     * @param al  The ActionListener
     */
    public void addActionListenerToNow(ActionListener al)
    {
        // The panel does not apply the filter itself; the listener added here decides what
        // pressing Now does.
        m_btnNow.addActionListener(al);
    }
    /**
     * return the currently selected filter
     *
     * @return the FilterSelector
     */
    public FilterSelector getSelectedFilter()
    {
        // The selection is set by populateFilters; for an empty list the combo box has no selected
        // item, so this returns null.
        return (FilterSelector) m_cmbFilterList.getSelectedItem();
    }

    /**
     * Set the default filter
     *
     * @param  filter	the FilterSelector
     */
    public boolean setSelectedFilter(FilterSelector filter)
    {
        if (filter != null)
        {
            // The whole list is sorted and the combo box model replaced before the filter is
            // selected by name.
            populateFilters(filter);
            return true;
        }
        return false;
    }

    /**
     * Initializing function
     *
     * @param defaultfilter	the initial selected filter
     */
    public void __initialize(FilterSelector defaultfilter)
    {
        //Create the filter combo box panel
        m_cmbFilterList = new JComboBox();
        m_cmbFilterList.setToolTipText(m_bundle.getString("FilterSelectorPanel.Filter.ToolTip.txt"));

        String filterText = m_bundle.getString("FilterSelectorPanel.Filter.txt");
        // One resource string supplies both the label text and its mnemonic through the Util
        // helpers.
        JLabel lblFilter = new JLabel(Util.getLabelWithoutMnemonic(filterText));
        lblFilter.setDisplayedMnemonic(Util.getDisplayedMnemonic(filterText));
        lblFilter.setLabelFor(m_cmbFilterList);

        // Must follow the combo box creation, since populateFilters sets its model.
        populateFilters(defaultfilter);

        //Create the now button panel
        String nowText = m_bundle.getString("FilterSelectorPanel.NowButton.txt");
        m_btnNow = new JButton(Util.getLabelWithoutMnemonic(nowText));
        m_btnNow.setMnemonic(Util.getDisplayedMnemonic(nowText));
        m_btnNow.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(nowText));
        m_btnNow.setToolTipText(m_bundle.getString("FilterSelectorPanel.NowButton.ToolTip.txt"));

        //Create the Options button panel
        String optionText = m_bundle.getString("FilterSelectorPanel.OptionButton.txt");
        JButton btnOption = new JButton(Util.getLabelWithoutMnemonic(optionText));
        btnOption.setMnemonic(Util.getDisplayedMnemonic(optionText));
        btnOption.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(optionText));
        btnOption.setToolTipText(m_bundle.getString("FilterSelectorPanel.OptionButton.ToolTip.txt"));
        btnOption.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog gets the current list and selection. Only on OK does the panel adopt
                // the dialog's list, which may be a different list object, and its chosen filter.
                // Cancel leaves both unchanged.
                FilterManagementDialog view = new FilterManagementDialog(Workspace.getWorkspace(), m_filters, (FilterSelector) m_cmbFilterList.getSelectedItem(), m_tableModel, m_work, m_node);
                view.makeVisible();
                if (view.getReturnValue() == WAStandardDialog.OK)
                {
                    FilterSelector filter = view.getSelectedFilter();
                    m_filters = view.getFilters();
                    populateFilters(filter);
                }
            }
        });

        setLayout(new GridBagLayout());
        // Grid columns: label at 0, combo box spanning 1 to 4 and filling horizontally, Now at 5
        // to 6, Options at 7 to 8 anchored east with a 5 pixel right inset.
        GridBagConstraints gbc_lblfilter = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
        GridBagConstraints gbc_filters = new GridBagConstraints(1, 0, 4, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
        GridBagConstraints gbc_now = new GridBagConstraints(5, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
        GridBagConstraints gbc_options = new GridBagConstraints(7, 0, 2, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0);

        add(lblFilter, gbc_lblfilter);
        add(m_cmbFilterList, gbc_filters);
        add(m_btnNow, gbc_now);
        add(btnOption, gbc_options);
    }

    /**
     * Populate filters
     *
     * @param defaultfilter the initial default filter
     */
    private void populateFilters(FilterSelector defaultfilter)
    {
        //Display filters sorted in alphabetic order
        int arrMax = m_filters.size() - 1;

        // In-place bubble sort by toString, ignoring case. It reorders the list object held in
        // m_filters, which is the one passed in. For example "beta", "Alpha", "gamma" gives arrMax
        // 2; the first pass swaps "beta" and "Alpha", giving "Alpha", "beta", "gamma". Only a
        // strictly smaller name swaps, so equal names keep their order. An empty list gives arrMax
        // -1 and both loops are skipped.
        for (int i = 0; i < arrMax; i++)
        {
            for (int j = 0; j < (arrMax - i); j++)
            {
                String name1 = m_filters.get(j).toString();
                String name2 = m_filters.get(j + 1).toString();
                if (name2.compareToIgnoreCase(name1) < 0)
                {
                    FilterSelector fsm = m_filters.get(j);
                    m_filters.set(j, m_filters.get(j + 1));
                    m_filters.set(j + 1, fsm);
                }
            }
        }

        m_cmbFilterList.setModel(new DefaultComboBoxModel(m_filters.toArray()));
        if (defaultfilter != null)
        {
            for (int i = 0; i < m_filters.size(); i++)
            {
                // Matching uses toString rather than identity, so a filter from another list still
                // selects its same-named entry. If no name matches, the model's default selection
                // remains, which is the first item for a non-empty list.
                if (m_filters.get(i).toString().equals(defaultfilter.toString()))
                {
                    m_cmbFilterList.setSelectedIndex(i);
                    break;
                }
            }
        }
        else
        {
            // A null default selects the first entry, and the check avoids an index error on an
            // empty list.
            if (m_cmbFilterList.getItemCount() != 0)
            {
                m_cmbFilterList.setSelectedIndex(0);
            }
        }

    }
}
