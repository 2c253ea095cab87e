/*
 * Lets the user pick flows from a list of available flows, reusing AddJobPanel, and adds each to
 * the FlowPFDView as a Subflow node unless hasCircularLogic reports a reason to refuse it. Allowed
 * picks leave the shared available list. Refused picks are removed from m_flow and reported in a
 * message box. An optional listener set through setCircularCallbackListener replaces the built-in
 * check.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.AddJobPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

@SuppressWarnings("unused")
public class ActionAddSubflow extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle          = ResourceBundle.getBundle(ActionAddSubflow.class.getName().substring(0,ActionAddSubflow.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo   m_flow;
  private List<?>  m_flowList;
  /**
   * While this is null, hasCircularLogic falls back to comparing the subflow's own subflow ids
   * with this flow's id.
   */
  private ActionListener m_circularcheckListener = null;

  public ActionAddSubflow(Frame frame, FlowPFDView panel, FlowInfo flow, List<?> allAvailableFlows)
  {
    super();
    // Save the frame and get the flows.
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;
    // Save the available flows.
    m_flowList = allAvailableFlows;
    
    String nameString = m_bundle.getString("ActionAddSubflow.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Flow));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddSubflow.ShortDescription.txt"));
  }

  public void setFrame(Frame frame)
  {
    m_frame = frame;
  }
  public void setCircularCallbackListener(ActionListener listener)
  {
    m_circularcheckListener = listener;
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
  public boolean resetInfo(FlowInfo flow, List<?> allAvailableFlows)
  {
    m_flow = flow;
    m_flowList = allAvailableFlows;
    return true;
  }
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // The available flows are passed as a List<JobInfo>, so each element is handled as a JobInfo.
    AddJobPanel panel = new AddJobPanel(m_frame, m_flow, (List<JobInfo>)m_flowList,false);
    StandardDialog dlg      = new StandardDialog(m_frame,m_bundle.getString("ActionAddSubflow.Title.txt"),true);
    dlg.setMainPanel(panel);
    dlg.setHelpProduct("scheduler");
    dlg.setHelpTopic("window_addsubflow");
    dlg.makeVisible();
    List<?> addedJobs = panel.getAddedJobs();
    if (addedJobs != null && addedJobs.size() > 0)
    {
      for (int i=0; i<addedJobs.size(); i++)
      {
        JobInfo subflow = (JobInfo) addedJobs.get(i);    
        String rc = hasCircularLogic(m_flow, subflow);
        if (rc == null)
        {
          m_panel.addNode(new Subflow(subflow,m_frame));
          m_flowList.remove(subflow);
        }
        else
        {
          // A refused pick is removed from m_flow but stays in m_flowList, so it remains on offer.
          m_flow.removeJob(subflow);
          String title = m_bundle.getString("ActionAddSubflow.Title.txt");
          Object[] args = { subflow.getName(), rc };
          // The message pattern gets the subflow's name as {0} and the reason from
          // hasCircularLogic as {1}.
          String message = MessageFormat.format(m_bundle.getString("ActionAddSubflow.CircularLogic.FailedToAdd.Msg.fmt"),args);
          MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
        }
      }
    }
  }
  /**
   * Returns null when the subflow may be added, and a reason string otherwise. With a listener,
   * refusal is signalled by an InvalidParameterException whose message becomes the reason, and a
   * normal return means allowed. Without a listener only a direct reference is caught: for flow id
   * A and a subflow B whose subflow ids contain A, the result is "A:B".
   */
  private String hasCircularLogic(FlowInfo flow, JobInfo subflow)
  {
    if (m_circularcheckListener != null)
    {
      try
      {
        // The event source is m_flow rather than the flow argument, and the command string is the
        // subflow's id.
        m_circularcheckListener.actionPerformed(new ActionEvent(m_flow,ActionEvent.ACTION_PERFORMED,subflow.getId()));
      }
      catch (InvalidParameterException e)
      {
        return e.getMessage();
      }
    }
    else
    {
      List<?> ids = subflow.getSubflowJobIDs();
      if (ids != null && ids.contains(flow.getId()))
      {
        return flow.getId() + ":" + subflow.getId();
      }
    }
    return null;
  }
}
