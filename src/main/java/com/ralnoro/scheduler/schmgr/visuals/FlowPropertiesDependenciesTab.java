/*
 * Lists, read only, each job of the flow on its own line with the event that starts it. The text
 * is built from the flow info whenever data moves to the view, and moving data to the model does
 * nothing.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dependencies tab of a flow's properties: each job of the flow with the events that start it.
 */
public class FlowPropertiesDependenciesTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesDependenciesTab.class);

    private ServerFlowInfo m_flow;
    final JTextArea m_text = new JTextArea(12, 50);

    public FlowPropertiesDependenciesTab(ScheduleManager schmgr, ServerFlowInfo flow) throws SchedulerException
    {
        // A missing flow or flow info makes building fail, since the text is built from the info.
        if (flow == null || flow.getInfo() == null)
            throw new SchedulerException(m_bundle.getString("FlowPropertiesDependenciesTab.NoFlow.txt"));
        m_flow = flow;
        setLayout(new BorderLayout());
        m_text.setEditable(false);
        add(new JScrollPane(m_text), BorderLayout.CENTER);
        moveDataToView();
    }

    public void moveDataToView()
    {
        FlowInfo f = m_flow.getInfo();
        StringBuilder sb = new StringBuilder();
        for (DisplayInfo job : f.getJobs())
        {
            // A job with no event gets the localized no-event text in place of the event.
            DisplayInfo event = f.getEvent(job);
            sb.append(m_bundle.messageString("FlowPropertiesDependenciesTab.Line.fmt", job.getName(),
                    event == null ? m_bundle.getString("FlowPropertiesDependenciesTab.NoEvent.txt") : describe(f, event)));
            sb.append('\n');
        }
        m_text.setText(sb.toString());
    }

    /** An event as text; a gate lists its events joined by its operator. */
    private String describe(FlowInfo f, DisplayInfo event)
    {
        // A grouping event is written as its parts in brackets, and each part is described the
        // same way, so nested gates nest their brackets.
        if (event instanceof com.ralnoro.scheduler.model.GroupingEventInfo)
        {
            com.ralnoro.scheduler.model.GroupingEventInfo g = (com.ralnoro.scheduler.model.GroupingEventInfo) event;
            StringBuilder sb = new StringBuilder("(");
            for (DisplayInfo d : g.getDependencies())
            {
                // The length test is true once anything follows the opening bracket, so the gate's
                // text goes between parts but not before the first. Parts A and B under a gate
                // whose text is OR give (A OR B), and a gate with no parts gives ().
                if (sb.length() > 1)
                    sb.append(' ').append(g.toString()).append(' ');
                sb.append(describe(f, d));
            }
            return sb.append(')').toString();
        }
        return event.toString();
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
            moveDataToView();
        return true;
    }
}
