/*
 * Edits the operating-system scheduler options as a property tab: an output directory and two
 * history counts in label and field pairs. The constructor fills the fields from the shared
 * options through moveDataToView. doDataExchange refreshes the fields for model to view. For view
 * to model it first runs validateData, then writes the three values and returns the result of
 * saveExisting.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * OS Scheduler tab of the Schedule Manager options: where flow definitions are written and how
 * much run history is kept. Saved to the application defaults file.
 */
public class OSSchedulerOptionsTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OSSchedulerOptionsTab.class);

    private ScheduleManager m_schmgr;
    private UserOptions m_options;
    final JTextField m_outputDir = new JTextField(30);
    final JTextField m_maxHistory = new JTextField(6);
    final JTextField m_maxHistoryForFlow = new JTextField(6);

    public OSSchedulerOptionsTab(ScheduleManager schmgr, UserOptions options)
    {
        m_schmgr = schmgr;
        m_options = options;
        setName(m_bundle.getString("OSSchedulerOptionsTab.Name.txt"));
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel(m_bundle.getString("OSSchedulerOptionsTab.OutputDir.txt")));
        add(m_outputDir);
        add(new JLabel(m_bundle.getString("OSSchedulerOptionsTab.MaxHistory.txt")));
        add(m_maxHistory);
        add(new JLabel(m_bundle.getString("OSSchedulerOptionsTab.MaxHistoryForFlow.txt")));
        add(m_maxHistoryForFlow);
        moveDataToView();
    }

    public void moveDataToView()
    {
        // A missing directory shows as an empty field.
        m_outputDir.setText(m_options.getFlowDefinitionDirectory() == null ? "" : m_options.getFlowDefinitionDirectory());
        m_maxHistory.setText(String.valueOf(m_options.getMaxFlowHistory()));
        m_maxHistoryForFlow.setText(String.valueOf(m_options.getMaxHistoryForFlow()));
    }

    public boolean validateData()
    {
        try
        {
            // Both counts are trimmed and must parse as integers of zero or more. Because &&
            // short-circuits, a negative first count skips the second parse. A non-number in
            // either field throws and is caught; every case ends in the same error message.
            if (Integer.parseInt(m_maxHistory.getText().trim()) >= 0 && Integer.parseInt(m_maxHistoryForFlow.getText().trim()) >= 0)
                return true;
        }
        catch (NumberFormatException ex)
        {
        }
        MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("OSSchedulerOptionsTab.InvalidNumber.txt"),
                m_bundle.getString("OSSchedulerOptionsTab.Name.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        return false;
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        // Validation runs before any setter, so a bad count leaves the directory unchanged as
        // well.
        if (!validateData())
            return false;
        // The directory is saved trimmed, and an empty field stores an empty string.
        m_options.setFlowDefinitionDirectory(m_outputDir.getText().trim());
        m_options.setMaxFlowHistory(Integer.parseInt(m_maxHistory.getText().trim()));
        m_options.setMaxHistoryForFlow(Integer.parseInt(m_maxHistoryForFlow.getText().trim()));
        // The exchange succeeds only if saving the options succeeds.
        return m_options.saveExisting();
    }
}
