/*
 * Creates a time-event node and adds it to the FlowPFDView. With a FlowEventActionListener
 * supplied, it builds a Time node around an empty TimeEventInfo and lets the listener edit it.
 * Otherwise it shows a TimeEventDialog and wraps the event that dialog returns. Either way the
 * node is added only when the editor reports 1.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.TimeEventDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("unused")
public class ActionAddTimeEvent extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle     = ResourceBundle.getBundle(ActionAddTimeEvent.class.getName().substring(0,ActionAddTimeEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo   m_flow;
  private FlowEventActionListener m_timeEventListener;
  private ActionListener  m_timePropertiesListener;

  public ActionAddTimeEvent(Frame frame, FlowPFDView panel, FlowInfo flow, FlowEventActionListener timeEventListener, ActionListener timePropertiesListener)
  {
    super();
    // Save the frame and get the flow.
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;
    
    // Set up the event listeners if supplied.
    m_timeEventListener = timeEventListener;
    m_timePropertiesListener = timePropertiesListener;
    
    String nameString = m_bundle.getString("ActionAddTimeEvent.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_TimeEvent));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddTimeEvent.ShortDescription.txt"));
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
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // Unlike the file-event action, the time event is not tied to the flow's scheduler here, so
    // m_flow is not read when the action fires.
    TimeEventInfo time = null;
    Time node = null;
    if (m_timeEventListener != null)
    {
      time = new TimeEventInfo();
      node = new Time(time,m_frame);
      // The node is the event source, so the listener works on this node; its result is read
      // afterwards through getReturnValue.
      m_timeEventListener.actionPerformed(new ActionEvent(node,ActionEvent.ACTION_PERFORMED,null));
      if(1 == m_timeEventListener.getReturnValue())
      {
        // Only this path attaches the properties listener; nodes from the dialog path get none.
        node.setPropertiesListener(m_timePropertiesListener);
        m_panel.addNode(node);
      }
    }
    else
    {
      TimeEventDialog dlg = new TimeEventDialog(m_frame,m_bundle.getString("ActionAddTimeEvent.Title.txt"));
      dlg.makeVisible();
      if (1 == dlg.getReturnValue())
      {
        time = dlg.getTimeEvent();
        node = new Time(time,m_frame);
        m_panel.addNode(node);
      }
    }
  }
}
