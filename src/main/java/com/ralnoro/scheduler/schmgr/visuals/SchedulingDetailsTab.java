/*
 * Shows a job's scheduling details as a property tab and writes back its command line and run-as
 * user. The constructor lays out five label and field pairs and, for a job in a flow with a
 * scheduler, adds an Advanced button. For a flow, it also generates the job's log file before
 * filling the fields. doDataExchange refreshes the fields for model to view. For view to model it
 * edits the job's JobInfo and commits it, except in read-only mode or without a JobInfo, where it
 * does nothing and succeeds.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Scheduling details tab of a job's properties: batch server, command line, run-as user and, in a
 * flow, the last run and log file. Shown in a flow it is read-only; its Advanced button opens the
 * scheduling server's job properties.
 */
public class SchedulingDetailsTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SchedulingDetailsTab.class);

    private ScheduleManager m_schmgr;
    private ServerJobInfo m_job;
    private ServerFlowInfo m_flow;
    private boolean m_readOnly;
    private final JTextField m_batchServer = new JTextField(30);
    final JTextField m_cmd = new JTextField(30);
    final JTextField m_runAs = new JTextField(30);
    private final JTextField m_lastRun = new JTextField(30);
    private final JTextField m_log = new JTextField(30);

    public SchedulingDetailsTab(ScheduleManager schmgr, ServerJobInfo job, ServerFlowInfo flow, boolean readOnly)
                    throws SchedulerException
    {
        m_schmgr = schmgr;
        m_job = job;
        m_flow = flow;
        m_readOnly = readOnly;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(m_bundle.getString("SchedulingDetailsTab.BatchServer.txt")));
        fields.add(m_batchServer);
        fields.add(new JLabel(m_bundle.getString("SchedulingDetailsTab.CommandLine.txt")));
        fields.add(m_cmd);
        fields.add(new JLabel(m_bundle.getString("SchedulingDetailsTab.RunAs.txt")));
        fields.add(m_runAs);
        fields.add(new JLabel(m_bundle.getString("SchedulingDetailsTab.LastRun.txt")));
        fields.add(m_lastRun);
        fields.add(new JLabel(m_bundle.getString("SchedulingDetailsTab.Log.txt")));
        fields.add(m_log);
        // Batch server, last run and log are always read-only; only command line and run-as follow
        // the readOnly flag.
        m_batchServer.setEditable(false);
        m_lastRun.setEditable(false);
        m_log.setEditable(false);
        m_cmd.setEditable(!readOnly);
        m_runAs.setEditable(!readOnly);
        setLayout(new BorderLayout());
        add(fields, BorderLayout.NORTH);
        // The Advanced button is added only when a flow is given, the flow has a scheduler and the
        // job has a JobInfo; otherwise nothing goes in the south area.
        if (flow != null && flow.hasScheduler() && job.getJobInfo() != null)
        {
            JButton advanced = new JButton(m_bundle.getString("SchedulingDetailsTab.Advanced.txt"));
            advanced.addActionListener(e -> {
                // The connection is checked first. The advanced properties open only if that check
                // passes, and the fields are refreshed only when that call returns 1.
                if (m_schmgr.checkSchedulerConnectionForProperties(m_flow)
                    && m_schmgr.showJobAdvanceProperties(m_bundle.getString("SchedulingDetailsTab.Advanced.Title.txt"),
                            m_job.getJobInfo(), m_flow, m_flow.getInfo().getScheduler()) == 1)
                    moveDataToView();
            });
            JPanel buttons = new JPanel();
            buttons.add(advanced);
            add(buttons, BorderLayout.SOUTH);
        }
        // Runs before the fields are first filled, so the log field reflects what genLogFile
        // leaves on the job.
        if (flow != null)
            job.genLogFile(flow, schmgr);
        moveDataToView();
    }

    public void moveDataToView()
    {
        JobInfo job = m_job.getJobInfo();
        m_batchServer.setText(m_job.getBatchServerName());
        // The command line is empty when the job has no JobInfo or no command.
        m_cmd.setText(job != null && job.getCommandLine() != null ? job.getCommandLine() : "");
        m_runAs.setText(m_job.getRunAs());
        // Outside a flow the last run is left empty, because getLastExecuted needs the flow.
        m_lastRun.setText(m_flow != null ? m_job.getLastExecuted(m_flow, true) : "");
        // The log path is shown only when the job reports a log file as available.
        m_log.setText(m_job.isLogFileAvailable() ? m_job.getLogFile() : "");
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        JobInfo job = m_job.getJobInfo();
        // Read-only mode or a missing JobInfo writes nothing, yet still accepts the tab.
        if (m_readOnly || job == null)
            return true;
        String cmd = m_cmd.getText().trim();
        // A null stored command compares as empty, so an unset command left blank calls no setter;
        // only a real change is set.
        if (!cmd.equals(job.getCommandLine() == null ? "" : job.getCommandLine()))
            job.setCommandLine(cmd, false);
        // A blank run-as field stores null rather than an empty user id.
        job.setUserId(m_runAs.getText().trim().length() > 0 ? m_runAs.getText().trim() : null);
        try
        {
            return m_job.commitChangesToOMR();
        }
        catch (SchedulerException ex)
        {
            // A failed commit shows the exception's text under the tab title and rejects the
            // exchange.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                    m_bundle.getString("SchedulingDetailsTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
    }
}
