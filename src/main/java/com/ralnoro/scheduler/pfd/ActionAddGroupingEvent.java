/*
 * Asks the user for a grouping type in a modal dialog and adds a Gate node for it to the
 * FlowPFDView. The label, mnemonic, icon and tooltip come from the package's PropertyBundle, and
 * m_flow is held for getInfo and setInfo but not read when the action fires.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.visuals.swing.GroupingPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("unused")
public class ActionAddGroupingEvent extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle    = ResourceBundle.getBundle(ActionAddGroupingEvent.class.getName().substring(0,ActionAddGroupingEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo   m_flow;

  public ActionAddGroupingEvent(Frame frame, FlowPFDView panel, FlowInfo flow)
  {
    super();
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;
    
    String nameString = m_bundle.getString("ActionAddGroupingEvent.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Grouping));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddGroupingEvent.ShortDescription.txt"));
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
    GroupingPanel panel = new GroupingPanel(1);
    StandardDialog dlg      = new StandardDialog(m_frame,m_bundle.getString("ActionAddGroupingEvent.Title.txt"),true);
    dlg.setMainPanel(panel);
    dlg.setHelpProduct("scheduler");
    dlg.setHelpTopic("window_grouping_node");
    dlg.makeVisible();
    // Only a return value of 1 from the dialog creates a node; any other value leaves the view
    // untouched.
    if (1==dlg.getReturnValue())
    {
      GroupingEventInfo gei = null;
      // Grouping type 31 maps to a GroupingEventInfo built with 0 and type 32 to one built with 1;
      // the first constructor argument is null in both.
      switch(panel.getGroupingType())
      {
      case 31:
        gei = new GroupingEventInfo(null,0);
        break;
      case 32:
        gei = new GroupingEventInfo(null,1);
        break;
      // Any other grouping type leaves gei null, and a Gate is still built around that null info
      // and added to the view.
      default:
        break;
      }
      m_panel.addNode(new Gate(gei,m_frame));
    }
  }
}
