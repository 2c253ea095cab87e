/*
 * Edits the general user options as a property tab: the constructor lays out eight check boxes and
 * a labelled number field in one column, then fills them from the shared UserOptions through
 * moveDataToView. doDataExchange is the single entry point for both directions. Model to view just
 * refreshes the controls. View to model first runs validateData, then copies every control back
 * into the options and returns the result of saveExisting, so an invalid number or a failed save
 * keeps the tab from being accepted. The options object is the one passed in and is changed in
 * place.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * General tab of the Schedule Manager options: rescheduling, warnings, import, log file names,
 * the default list filters and the predecessor limit. Saved to the application defaults file.
 */
public class GeneralOptionsTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(GeneralOptionsTab.class);

    private UserOptions m_options;
    private ScheduleManager m_schmgr;
    final JCheckBox m_autoReschedule = new JCheckBox(m_bundle.getString("GeneralOptionsTab.AutoReschedule.txt"));
    final JCheckBox m_logPrefix = new JCheckBox(m_bundle.getString("GeneralOptionsTab.LogfilePrefix.txt"));
    final JCheckBox m_import = new JCheckBox(m_bundle.getString("GeneralOptionsTab.Import.txt"));
    final JCheckBox m_warnings = new JCheckBox(m_bundle.getString("GeneralOptionsTab.ShowWarnings.txt"));
    final JCheckBox m_flowWarnings = new JCheckBox(m_bundle.getString("GeneralOptionsTab.ShowFlowWarnings.txt"));
    final JCheckBox m_errorOnDelete = new JCheckBox(m_bundle.getString("GeneralOptionsTab.ErrorOnDelete.txt"));
    final JCheckBox m_allFlows = new JCheckBox(m_bundle.getString("GeneralOptionsTab.AllFlows.txt"));
    final JCheckBox m_allJobs = new JCheckBox(m_bundle.getString("GeneralOptionsTab.AllJobs.txt"));
    final JTextField m_maxPred = new JTextField(6);

    public GeneralOptionsTab(UserOptions options, ScheduleManager schmgr)
    {
        m_options = options;
        m_schmgr = schmgr;
        setName(m_bundle.getString("GeneralOptionsTab.Name.txt"));
        // Zero rows with one column stacks each added component in its own row in the order added,
        // so the predecessor label sits directly above its field.
        setLayout(new GridLayout(0, 1, 4, 4));
        add(m_autoReschedule);
        add(m_logPrefix);
        add(m_import);
        add(m_warnings);
        add(m_flowWarnings);
        add(m_errorOnDelete);
        add(m_allFlows);
        add(m_allJobs);
        add(new JLabel(m_bundle.getString("GeneralOptionsTab.MaxPredecessors.txt")));
        add(m_maxPred);
        // Filling from the model last means the tab shows the stored values as soon as it is
        // built, before any exchange call.
        moveDataToView();
    }

    public void moveDataToView()
    {
        m_autoReschedule.setSelected(m_options.isAutoRescheduleFlow());
        m_logPrefix.setSelected(m_options.isLogfilePrefixedWithFlowname());
        m_import.setSelected(m_options.isImportActivated());
        m_warnings.setSelected(m_options.showWarnings());
        m_flowWarnings.setSelected(m_options.showFlowWarnings());
        m_errorOnDelete.setSelected(m_options.errorOnDeletionFromScheduler());
        m_allFlows.setSelected(m_options.isDefaultFlowsAll());
        m_allJobs.setSelected(m_options.isDefaultJobsAll());
        // The integer limit is shown as decimal text, which validateData and the later parse read
        // back.
        m_maxPred.setText(String.valueOf(m_options.getMaximumPredecessorsPerJob()));
    }

    public boolean validateData()
    {
        try
        {
            // The text is trimmed before parsing. "0" passes, and "-1" falls through to the error
            // message. Text such as "5a" or an empty field throws and is caught below, ending in
            // the same message.
            if (Integer.parseInt(m_maxPred.getText().trim()) >= 0)
                return true;
        }
        catch (NumberFormatException ex)
        {
        }
        // Reached for a negative number and for a non-number alike; the message box is parented to
        // the main frame and titled with the tab's name.
        MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("GeneralOptionsTab.InvalidNumber.txt"),
                m_bundle.getString("GeneralOptionsTab.Name.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        return false;
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        // Validation runs before any setter, so a bad limit leaves every option unchanged, the
        // check boxes included.
        if (!validateData())
            return false;
        m_options.setAutoRescheduleFlow(m_autoReschedule.isSelected());
        m_options.setLogfilePrefixedWithFlowname(m_logPrefix.isSelected());
        m_options.setImportActivated(m_import.isSelected());
        m_options.setShowWarnings(m_warnings.isSelected());
        m_options.setShowFlowWarnings(m_flowWarnings.isSelected());
        m_options.setErrorOnDeletionFromScheduler(m_errorOnDelete.isSelected());
        m_options.setDefaultFlowsRule(m_allFlows.isSelected());
        m_options.setDefaultJobsRule(m_allJobs.isSelected());
        // This parse cannot fail, because validateData has just accepted the same trimmed text.
        m_options.setMaximumPredecessorsPerJob(Integer.parseInt(m_maxPred.getText().trim()));
        // Acceptance depends on the save, so a false result fails the exchange even though the
        // in-memory options already hold the new values.
        return m_options.saveExisting();
    }
}
