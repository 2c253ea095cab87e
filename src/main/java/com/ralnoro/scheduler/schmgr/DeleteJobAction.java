package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.DeleteJobDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Opens a dialog that allows the user to choose whether to remove or
 * delete a job or subflow from the schedule. After the job is removed
 * from the schedule, the scrollable view is reset.
 */
public class DeleteJobAction extends AbstractAction
{

	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeleteJobAction.class);

    /* The delete action runs on a single job or a list of jobs. */
    private Object[] m_elementList;

    /** Reference to the schedule manager for displaying error messages. */
    private ScheduleManager m_schmgr;

    /** Reference to the job node in the schedule manager tree. */
    private JobNode m_node;
	/**
	 * Only the list constructor sets this; the single-item constructors leave it null until
	 * actionPerformed resolves it from m_node.
	 */
	private NodeInterface m_parentNode;

    /**
     * Initializes this action to remove a scheduled job from the schedule.
     * The action opens a dialog used to choose whether to remove or delete
     * the job and sets the associated subflow scrollable view to its default
     * state after the job is removed from the schedule.
     *
     * @param job       The scheduled job to be removed from the schedule.
     * @param plugin    The schedule manager plugin in use.
     * @param node      The job node in the schedule manager tree.
     */
    public DeleteJobAction(ServerJobInfo job, ScheduleManager plugin,
        JobNode node)
    {
    	// A single job is wrapped in a one-element array so the dialog always receives an array.
    	m_elementList = new Object[1];
    	m_elementList[0]= job;

        m_schmgr = plugin;
        m_node = node;
        setMenuItem();
    }

    /**
     * Initializes this action to remove a scheduled subflow from the schedule.
     * The action opens a dialog used to choose whether to remove or delete
     * the subflow and sets the associated subflow scrollable view to its default
     * state after the job is removed from the schedule.
     *
     * @param subflow The scheduled subflow to be removed from the schedule.
     * @param plugin  The schedule manager plugin in use.
     * @param node    The job node in the schedule manager tree.
     */
    public DeleteJobAction(ServerFlowInfo subflow, ScheduleManager plugin,
        JobNode node)
    {
    	m_elementList = new Object[1];
    	m_elementList[0] = subflow;

        m_schmgr = plugin;
        m_node = node;
        setMenuItem();
    }

    /**
     * Initializes this action to remove a list of scheduled jobs from the schedule.
     * The action opens a dialog used to choose whether to remove or delete
     * the jobs and sets the associated subflow scrollable view to its default
     * state after the jobs are removed from the schedule.
     *
     * @param jobList The scheduled jobs to be removed from the schedule.
     * @param plugin  The schedule manager plugin in use.
     * @param node    The parent node of the jobs in the schedule manager tree.
     */
    public DeleteJobAction(Object[] jobList, ScheduleManager plugin, NodeInterface node)
    {
    	// The caller's array is stored as is, so later changes to it are seen here.
    	m_elementList = jobList;
    	
        m_schmgr = plugin;
        // There is no single job node for a list; the parent node is given directly instead.
        m_node = null;
        m_parentNode = node;
        setMenuItem();
    }

    /**
     * Sets the text, icon and tooltip for the delete job action.
     */
    private void setMenuItem()
    {
        // Set the node text, include shortcut mnemonic.
        String nameText = m_bundle.getString("DeleteJobAction.Name.txt");
        putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
        putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));

        // Set the node icon and tooltip.
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
        putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("DeleteJobAction.ShortDescription.txt"));
    }

    /**
     * Opens a dialog so the user can choose whether to remove or delete
     * the job from the schedule. After the job is removed from the schedule,
     * the scrollable view is reset.
     */
    public void actionPerformed(ActionEvent ae)
    {
    	// For single-item actions the parent is looked up from the tree when the action runs. Once
    	// set, it is reused on later invocations.
    	if ((m_node != null) && (m_parentNode == null)) {
        	m_parentNode = (NodeInterface) (m_node.getParent());
        }

        // Open the dialog for the user to choose whether to remove or delete the selected items.
        DeleteJobDialog dialog = new DeleteJobDialog(m_schmgr, m_elementList, m_parentNode);
        dialog.makeVisible();
        // Status 1 and isRemoved() must both hold; any other outcome skips rescheduling and the
        // view update.
        int status = dialog.getReturnValue();

        // If the job was removed, see if we need to reschedule and update the display.
        if (status == 1 && dialog.isRemoved()) {
            ServerFlowInfo parent_info = null;
            // With no parent node, nothing is rescheduled or refreshed.
            if (m_parentNode != null) {
                // The parent node is expected to be a FlowNode. This cast sits outside the try
                // block.
                parent_info = ((FlowNode)m_parentNode).getFlowInfo();
                // The && chain short-circuits, so interactiveAutoSubmit runs only for a submitted
                // flow with auto-reschedule on. A failed resubmit only warns, and the view is
                // still updated.
                try {
                    // See if we need to re-schedule the now modified flow.
                    if ( parent_info != null && 
                    	 parent_info.isFlowSubmitted() &&
                    	 m_schmgr.isAutoReschedule() &&
		                 !m_schmgr.interactiveAutoSubmit(parent_info) ){
		                   // Warn that the flow could not be re-scheduled.
		                   MessageUtil.displayMessage(
		                       m_schmgr.getMainFrame(),
		                       m_bundle.messageString("DeleteJobAction.ReSubmitFlowFailed.msg.fmt",
		                       parent_info.getName()),
		                       m_bundle.getString("DeleteJobAction.Title.txt"),
		                       JOptionPane.WARNING_MESSAGE);
                    
                    }

                    // Update the scrollable view, if appropriate.
                    CustomViewInterface view = m_parentNode.getCustomView();
                    
                    // The PFD on the flow info is reset before the view, so resetView works from
                    // the reset flow data.
                    if (view instanceof FlowPFDScrollView) { // Reset the PFD table to default view.
                        if ( parent_info != null )
                        	parent_info.resetPFD();
                        FlowPFDScrollView pfdview = (FlowPFDScrollView)view;
                        pfdview.resetView();
                    } else if ( view instanceof FilterTableView ) {
                        // Refresh the flow information.
                    	if ( parent_info != null ) {
                    		// A filter table view refreshes the flow info instead. Other view
                    		// types are left as they are.
                    		parent_info.refresh();
                    	}
                    }
                
                } catch ( SchedulerException ex ) {
                	// Errors here are printed to standard error and shown to the user.
                	ex.printStackTrace();
                	showError(ex);
                } catch( RemoteException ex ) {
                	ex.printStackTrace();
                	showError(ex);
                } catch ( Exception ex ) {
                	ex.printStackTrace();
                	showError(ex);
                }
            }
        }
    }

    /**
     * Shows an error that occurred while updating the schedule after a removal.
     */
    private void showError(Exception ex)
    {
        String text = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString();
        MessageUtil.displayMessage(
            m_schmgr.getMainFrame(),
            text,
            m_bundle.getString("DeleteJobAction.Title.txt"),
            JOptionPane.ERROR_MESSAGE);
    }
}
