/*
 * Asks whether the selected jobs should be removed from their flow or deleted outright, then
 * applies the choice to each element in onOK. Removing is offered, and preselected, only when the
 * parent is a flow node; otherwise deleting is preselected. Each element that is removed or
 * deleted also loses its child node under the flow node. A removal is written back to the stored
 * flow once, at the end.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Implements a dialog that removes the selected jobs (or subflows) from their flow, or deletes
 * the selected jobs from the metadata (and so from every flow).
 */
public class DeleteJobDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeleteJobDialog.class);

    private ScheduleManager m_schmgr;
    private Object[] m_elementList;
    private NodeInterface m_parent;
    private JRadioButton m_remove;
    private JRadioButton m_delete;
    /**
     * Set when any element is removed or deleted, and reset when writing the flow fails.
     */
    private boolean m_removed = false;

    public DeleteJobDialog(ScheduleManager plugin, Object[] elementList, NodeInterface parent)
    {
        super(plugin.getMainFrame(), m_bundle.getString("DeleteJobDialog.Title.txt"), true);
        m_schmgr = plugin;
        m_elementList = elementList;
        m_parent = parent;

        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        // The prompt gives the count of selected elements.
        panel.add(new JLabel(m_bundle.messageString("DeleteJobDialog.Prompt.fmt", String.valueOf(elementList.length))));
        m_remove = new JRadioButton(m_bundle.getString("DeleteJobDialog.Remove.txt"), parent instanceof FlowNode);
        m_delete = new JRadioButton(m_bundle.getString("DeleteJobDialog.Delete.txt"), !(parent instanceof FlowNode));
        m_remove.setEnabled(parent instanceof FlowNode);
        ButtonGroup group = new ButtonGroup();
        group.add(m_remove);
        group.add(m_delete);
        panel.add(m_remove);
        panel.add(m_delete);
        setMainPanel(panel);
        setHelpProduct("scheduler");
        setHelpTopic("window_deletejob");
    }

    /** Chooses removing from the flow (true) or deleting from the metadata (false). */
    public void setRemoveOnly(boolean remove)
    {
        (remove ? m_remove : m_delete).setSelected(true);
    }

    protected boolean onOK() throws SchedulerException
    {
        FlowNode flowNode = m_parent instanceof FlowNode ? (FlowNode) m_parent : null;
        ServerFlowInfo flow = flowNode != null ? flowNode.getFlowInfo() : null;
        for (int i = 0; i < m_elementList.length; i++)
        {
            Object element = m_elementList[i];
            // A job's info or a subflow's flow info is taken; any other element is skipped.
            DisplayInfo info = element instanceof ServerJobInfo ? ((ServerJobInfo) element).m_info
                             : element instanceof ServerFlowInfo ? ((ServerFlowInfo) element).getInfo() : null;
            if (info == null)
                continue;
            boolean done = false;
            // The delete branch below acts only on jobs, so in delete mode a subflow is left as it
            // is.
            if (m_remove.isSelected() && flow != null)
            {
                if (flow.getInfo().removeJob(info))
                    m_removed = done = true;
            }
            else if (element instanceof ServerJobInfo)
            {
                // A job deleted from the metadata is also taken out of the flow's info, so the
                // flow in memory matches.
                if (((ServerJobInfo) element).delete())
                {
                    m_removed = done = true;
                    if (flow != null)
                        flow.getInfo().removeJob(info);
                }
            }
            // The tree node is removed only when the element was actually removed or deleted.
            if (flowNode != null && done)
                removeNode(flowNode, info.getId());
        }
        try
        {
            // Only a removal is written to the stored flow. A non-null flow here also means
            // flowNode is non-null for the catch below.
            if (m_removed && flow != null && m_remove.isSelected() && !flow.commitChangesToOMR())
                throw new SchedulerException(m_bundle.messageString("DeleteJobDialog.CannotWrite.fmt", flow.getName()));
        }
        catch (SchedulerException ex)
        {
            // The stored flow still holds the jobs: the flow and its nodes are read from it again.
            m_removed = false;
            flowNode.refresh();
            throw ex;
        }
        return true;
    }

    /**
     * Every child of the flow node is taken as a JobNode. Its id comes from its job info or, for a
     * subflow, from its flow info, and only the first child with a matching id is removed.
     */
    private void removeNode(FlowNode flowNode, String id)
    {
        for (int j = 0; j < flowNode.getChildCount(); j++)
        {
            JobNode node = (JobNode) flowNode.getChildAt(j);
            String nodeId = node.getJobInfo() != null ? node.getJobInfo().getId() : node.getFlowInfo().getId();
            if (id.equals(nodeId))
            {
                flowNode.remove(j);
                return;
            }
        }
    }

    /** True when at least one job was removed or deleted. */
    public boolean isRemoved()
    {
        return m_removed;
    }
}
