package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.AddJobDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Opens a dialog that allows the user to choose what jobs and subflows to add
 * to a subflow instance. After the jobs are added to the subflow instance, the
 * scrollable view is reset so that the newly added jobs appear in the view, and
 * any UI items that depend on job information are up to date.
 */
public class AddJobAction extends AbstractAction
{

	private static final long serialVersionUID = 1L;
	/**
	 * Message keys below all carry the "AddJobAction." prefix and are looked up in this class's
	 * bundle.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(AddJobAction.class);

	/* Reference to the flow info for the subflow being added to. */
    private ServerFlowInfo m_info;

    /** Reference to the schedule manager for displaying error messages. */
    private ScheduleManager m_schmgr;

    /** Reference to the flow node in the schedule manager tree. */
    private FlowNode m_node;

    /**
     * Initializes this action to allow the user to add jobs to a subflow
     * instance. After the jobs are added to the subflow instance, the scrollable view
     * is reset so that the newly added jobs appear in the view, and any UI items
     * that depend on job information are up to date.
     *
     * @param flow      The flow info for the subflow being added to.
     * @param plugin    The schedule manager plugin in use.
     * @param node      The flow node in the schedule manager tree.
     */
    public AddJobAction(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node)
    {
        m_info = flow;
        m_schmgr = plugin;
        m_node = node;

        // Set the node text, include shortcut mnemonic.
        String nameText = m_bundle.getString("AddJobAction.Name.txt");
        // One resource string supplies both the visible label and the mnemonic key, so the two
        // cannot drift apart.
        this.putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
        this.putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));

        // Set the node icon and tooltip.
        this.putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_AddJob));
        this.putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("AddJobAction.ShortDescription.txt"));
    }

    /**
     * Opens a dialog that allows user to select the jobs to add
     * to a flow. After the jobs are added to the flow, the scrollable view
     * is reset to ensure the newly added jobs appear in the view, and any UI
     * items that depend on job information are up to date.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // The whole sequence shares one try block, so a failure partway leaves any tree nodes
        // already added in place.
        try {
            // Get the names of the existing jobs to pass to the Add Job dialog.
            List<?> jobs = m_info.getJobs();
            // Existing jobs are passed to the dialog as their toString() names, in flow order; an
            // empty flow gives an empty list.
            int nodeCount = jobs.size();
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < nodeCount; i++) {
                list.add(jobs.get(i).toString());
            }

            // Launch the dialog that lets the user add the jobs in a flow definition.
            AddJobDialog dlg = new AddJobDialog(m_schmgr, m_info, list);
            // The added jobs and the added flag are read as soon as this call returns.
            dlg.makeVisible();

            // Make sure that jobs were added before updating the tree and schedule.
            List<?> addedJobs = dlg.getAddedJobs();
            // Tree, PFD and schedule updates happen only when the dialog reports an addition and
            // returns at least one job; a null or empty list skips them all.
            if (dlg.isJobAdded() && addedJobs != null && addedJobs.size() > 0 ) {
                // Add the new jobs that appear in the flow definition to
                // the navigation tree.
                for (int i = 0; i < addedJobs.size(); i++) {
                    // Each returned element is cast to ServerJobInfo; any other type throws
                    // ClassCastException, which the final catch reports.
                    ServerJobInfo job = (ServerJobInfo)addedJobs.get(i);
                    m_node.addJobNode(job);
                }

                // Reset the PFD to insure that the new jobs will appear in
                // the scrollable view when it is displayed.
                m_info.getInfo().setPFD(null);

                // If the flow is scheduled, re-schedule the flow.
                if (m_info.isFlowSubmitted() && m_schmgr.isAutoReschedule()) {
                	// Resubmission is tried only for a submitted flow with auto-reschedule on. A
                	// failed resubmit only warns, and the added jobs stay in the tree.
                	if (!m_schmgr.interactiveAutoSubmit(m_info)) {
	                    // Report that we couldn't re-schedule the flow.
	                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
	                        m_bundle.messageString("AddJobAction.ReSubmitFlowFailed.msg.fmt", 
	                        m_info.getName()), m_bundle.getString("AddJobAction.Title.txt"), 
	                        JOptionPane.WARNING_MESSAGE);
                	}
                }

                // If the view in question is the PFD view, update the display to 
                // ensure it is up to date.
                    if (m_node.getCustomView() instanceof FlowPFDScrollView)
                    {
                    	((FlowPFDScrollView)m_node.getCustomView()).updateFlowList();
                    }
            }
        	
        } catch ( SchedulerException ex ) {
        	// Scheduler errors are logged at debug level, then shown to the user as an error
        	// dialog.
        	Workspace.getDefaultLogger().debug(ex.getMessage());
        	MessageUtil.displayMessage( m_schmgr.getMainFrame(), ex.getLocalizedMessage(), 
        			m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);

        } catch (RemoteException ex) {
        	// Let the workspace handle the remote exception, then report it.
        	Workspace.handleRemoteException(ex);
        	// The workspace handler runs first, then the same error dialog is shown.
        	MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            // Display an error message for any exceptions generated.
            Workspace.getDefaultLogger().debug(e.getMessage());
            // Catch-all for any other failure, including a failed cast above.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(),
            		m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
