/*
 * Shows, read only, a flow's scheduling server, whether the flow is submitted, and the event that
 * starts the flow itself. The fields are filled from the flow when the tab is built and whenever
 * data moves to the view. Moving data to the model changes nothing here but is passed on to the
 * dependent tab, if one is set.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Attributes tab of a flow's properties: its scheduling server, whether it is scheduled, and the
 * event that starts it. Its dependent tab is refreshed after its data is moved.
 */
public class FlowPropertiesAttributesTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesAttributesTab.class);

    private ServerFlowInfo m_flow;
    private WAPropertyTab m_dependent;
    private final JTextField m_scheduler = new JTextField(30);
    private final JTextField m_scheduled = new JTextField(30);
    private final JTextField m_trigger = new JTextField(30);

    public FlowPropertiesAttributesTab(ScheduleManager schmgr, ServerFlowInfo flow) throws SchedulerException
    {
        // Building fails with a SchedulerException when there is no flow or no flow info, since
        // every field reads from the info.
        if (flow == null || flow.getInfo() == null)
            throw new SchedulerException(m_bundle.getString("FlowPropertiesAttributesTab.NoFlow.txt"));
        m_flow = flow;
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel(m_bundle.getString("FlowPropertiesAttributesTab.Scheduler.txt")));
        add(m_scheduler);
        add(new JLabel(m_bundle.getString("FlowPropertiesAttributesTab.Scheduled.txt")));
        add(m_scheduled);
        add(new JLabel(m_bundle.getString("FlowPropertiesAttributesTab.Trigger.txt")));
        add(m_trigger);
        // All three fields are display only; their text is never read back.
        m_scheduler.setEditable(false);
        m_scheduled.setEditable(false);
        m_trigger.setEditable(false);
        moveDataToView();
    }

    /** The tab refreshed after this one. */
    public void setDependentTab(WAPropertyTab tab)
    {
        m_dependent = tab;
    }

    public void moveDataToView()
    {
        // A flow with no scheduler shows the localized none text.
        m_scheduler.setText(m_flow.hasScheduler() ? m_flow.getInfo().getScheduler().getName()
                                                  : m_bundle.getString("FlowPropertiesAttributesTab.None.txt"));
        m_scheduled.setText(m_bundle.getString(m_flow.isFlowSubmitted() ? "FlowPropertiesAttributesTab.Yes.txt"
                                                                         : "FlowPropertiesAttributesTab.No.txt"));
        // The event looked up is the one for the flow's own info; when it is null, the manual text
        // is shown.
        DisplayInfo trigger = m_flow.getInfo().getEvent(m_flow.getInfo());
        m_trigger.setText(trigger != null ? trigger.toString() : m_bundle.getString("FlowPropertiesAttributesTab.Manual.txt"));
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
            moveDataToView();
        // The dependent tab is exchanged after this one in the same direction, so a chain of tabs
        // can be driven from the first.
        if (m_dependent != null)
            WAPanel.exchange(m_dependent, isExchangeFromViewToModel);
        return true;
    }
}
