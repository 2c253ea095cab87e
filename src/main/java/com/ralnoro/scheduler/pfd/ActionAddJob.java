/*
 * Lets the user pick jobs from a list of available jobs in a modal AddJobPanel dialog, and adds
 * each picked job to the FlowPFDView as a Job node. The available list is shared with the caller:
 * each added job is removed from it, so a later trigger no longer offers it. resetInfo replaces
 * the flow and the list together. Label, mnemonic, icon and tooltip come from the package's
 * PropertyBundle.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.AddJobPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("unused")
public class ActionAddJob extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle          = ResourceBundle.getBundle(ActionAddJob.class.getName().substring(0,ActionAddJob.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo   m_flow;
  /**
   * Shared, mutable list of jobs still on offer; it is held as List<?> and cast to List<JobInfo>
   * when the dialog opens, so it must contain only JobInfo elements.
   */
  private List<?>  m_jobList;
  private ActionListener m_jobPropertiesListener;

  public ActionAddJob(Frame frame, FlowPFDView panel, FlowInfo flow, List<?> allAvailableJobs, ActionListener jobPropertiesListener)
  {
    super();
    // Save the frame and set the flow to manipulate.
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;

    // Save the available jobs and the properties listener.
    m_jobList = allAvailableJobs;
    m_jobPropertiesListener = jobPropertiesListener;
    
    String nameString = m_bundle.getString("ActionAddJob.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddJob.ShortDescription.txt"));
  }

  public void setFrame(Frame frame)
  {
    m_frame = frame;
  }
  public FlowInfo getInfo()
  {
    return m_flow;
  }
  public boolean setInfo(FlowInfo flow)
  {
    m_flow = flow;
    return true;
  }
  /**
   * Replaces the flow and the list of offerable jobs together, so the action offers the view's list.
   */
  public boolean resetInfo(FlowInfo flow, List<?> allAvailableJobs)
  {
    m_flow = flow;
    m_jobList = allAvailableJobs;
    return true;
  }
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // The unchecked cast hands the panel this same list object.
    AddJobPanel panel = new AddJobPanel(m_frame,m_flow, (List<JobInfo>)m_jobList);
    panel.setPropertiesListener(m_jobPropertiesListener);
    StandardDialog dlg      = new StandardDialog(m_frame,m_bundle.getString("ActionAddJob.Title.txt"),true);
    dlg.setMainPanel(panel);
    dlg.setHelpProduct("scheduler");
    dlg.setHelpTopic("window_addjob");
    dlg.makeVisible();
    // Added jobs are read whatever the dialog's return value was; a null or empty result adds
    // nothing.
    List<?> addedJobs = panel.getAddedJobs();
    Job jnode = null;
    if (addedJobs != null && addedJobs.size() > 0)
    {
      for (int i = 0; i < addedJobs.size(); i++)
      {
        JobInfo job = (JobInfo)addedJobs.get(i);
        jnode = new Job(job,m_frame);
        // The properties listener is optional; when it is null the node is added without one.
        if (m_jobPropertiesListener != null)
          jnode.setPropertiesListener(m_jobPropertiesListener);
        m_panel.addNode(jnode);
        // Removing the job keeps the offered list in step with the diagram; the list must support
        // remove, or this throws UnsupportedOperationException.
        m_jobList.remove(job);
      }
    }
  }
}
