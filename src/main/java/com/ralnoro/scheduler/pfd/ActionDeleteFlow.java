/*
 * Hands the deletion of a flow to a listener given at construction, passing the current flow as
 * the event source. Label, mnemonic, icon and tooltip come from the package's PropertyBundle.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("unused")
public class ActionDeleteFlow extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle       = ResourceBundle.getBundle(ActionDeleteFlow.class.getName().substring(0,ActionDeleteFlow.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private FlowInfo     m_flow;
  private ActionListener m_deleteListener;

  public ActionDeleteFlow(FlowInfo flow, ActionListener deleteListener)
  {
    super();
    m_flow = flow;
    m_deleteListener = deleteListener;
    String nameString = m_bundle.getString("ActionDeleteFlow.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionDeleteFlow.ShortDescription.txt"));
  }

  public FlowInfo getInfo()
  {
    return m_flow;
  }
  /**
   * The flow set here is what the next trigger passes to the delete listener, so the action can be
   * retargeted without rebuilding it.
   */
  public boolean setInfo(FlowInfo flow)
  {
    m_flow = flow;
    return true;
  }
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // The flow travels as the event source with no command string, so the listener must read it
    // with getSource; m_deleteListener must not be null.
    ActionEvent actionevent = new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null);
    m_deleteListener.actionPerformed(actionevent);
  }
}
