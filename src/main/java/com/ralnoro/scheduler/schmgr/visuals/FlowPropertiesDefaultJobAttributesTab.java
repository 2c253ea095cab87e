/*
 * Applies a run-as user and a resources text to the flow's jobs that have none set, when data
 * moves from the view to the model. The fields start empty and are never filled from the flow, so
 * a blank field leaves every job as it is. The dependent tab, if one is set, is exchanged
 * afterwards in the same direction.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Default job attributes tab of a flow's properties: the run-as user and the resources given to
 * each job of the flow that sets none of its own.
 */
public class FlowPropertiesDefaultJobAttributesTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesDefaultJobAttributesTab.class);

    private ServerFlowInfo m_flow;
    private WAPropertyTab m_dependent;
    final JTextField m_user = new JTextField(20);
    final JTextField m_resources = new JTextField(30);

    public FlowPropertiesDefaultJobAttributesTab(ScheduleManager schmgr, ServerFlowInfo flow) throws SchedulerException
    {
        if (flow == null || flow.getInfo() == null)
            throw new SchedulerException(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.NoFlow.txt"));
        m_flow = flow;
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.RunAs.txt")));
        add(m_user);
        add(new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Resources.txt")));
        add(m_resources);
    }

    public void setDependentTab(WAPropertyTab tab)
    {
        m_dependent = tab;
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (isExchangeFromViewToModel)
        {
            // Both texts are trimmed first, so a field holding only spaces counts as blank.
            String user = m_user.getText().trim(), res = m_resources.getText().trim();
            for (DisplayInfo d : m_flow.getJobs())
            {
                // Only plain jobs take the defaults; subflows and entries that are not JobInfo are
                // skipped.
                if (!(d instanceof JobInfo) || ((JobInfo) d).isSubflow())
                    continue;
                JobInfo job = (JobInfo) d;
                // A job's own non-empty value is kept, and null and empty both count as unset. The
                // change stays in the flow's jobs in memory; this tab does not write the flow.
                if (user.length() > 0 && (job.getUserId() == null || job.getUserId().length() == 0))
                    job.setUserId(user);
                if (res.length() > 0 && (job.getSchedulerResources() == null || job.getSchedulerResources().length() == 0))
                    job.setSchedulerResources(res);
            }
        }
        if (m_dependent != null)
            WAPanel.exchange(m_dependent, isExchangeFromViewToModel);
        return true;
    }
}
