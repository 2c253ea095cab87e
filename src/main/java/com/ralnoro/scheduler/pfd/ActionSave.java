/*
 * Saves the flow shown in a FlowPFDView, and only when the view reports unsaved changes. Before
 * saving, handleOrphanEvents asks whether orphan events may be removed, and declining cancels the
 * save. The save clears the dirty flag, calls the save listener with the flow as event source,
 * then has the view save its model. An InvalidParameterException from either call restores the
 * dirty flag and shows its message.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

@SuppressWarnings("unused")
public class ActionSave extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Loads the PropertyBundle in this class's package, e.g. "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle       = ResourceBundle.getBundle(ActionSave.class.getName().substring(0,ActionSave.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo     m_flow;
  private ActionListener m_saveListener;

  public ActionSave(Frame frame, FlowPFDView panel, FlowInfo flow, ActionListener saveListener)
  {
    super();
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;
    m_saveListener = saveListener;
    String nameString = m_bundle.getString("ActionSave.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Save));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionSave.ShortDescription.txt"));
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
    if (m_panel.isDirty())
    {
      ActionEvent actionevent = new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null);
      if (handleOrphanEvents())
      {
        try
        {
          // The flag is cleared first and restored in the catch, so a failed save leaves the view
          // dirty and the next trigger tries again.
          m_panel.clearDirty();
          m_saveListener.actionPerformed(actionevent);
          // The model is saved only after the listener returns without throwing.
          m_panel.saveModel();
        }
        catch (InvalidParameterException ex)
        {
          m_panel.markDirty();
          String title = m_bundle.getString("ActionSave.Title.txt");
          Object[] args = { ex.getMessage() };
          String message = MessageFormat.format(m_bundle.getString("ActionSave.SaveChanges.Failed.Msg.fmt"),args);
          MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
        }
      }
    }
  }
  /**
   * Returns true when there are no orphan events, or when the prompt returns 1 and the orphans
   * have been removed; any other answer returns false and the save is skipped.
   */
  private boolean handleOrphanEvents()
  {
    if (m_panel.areOrphanEvents())
    {
      String message = m_bundle.getString("ActionSave.RemoveOrphans.Msg.txt");
      String title = m_bundle.getString("ActionSave.Title.txt");
      int rc = MessageUtil.displayMessage(m_frame,message,title,JOptionPane.INFORMATION_MESSAGE,JOptionPane.YES_NO_OPTION);
      if (rc == 1)
      {
        m_panel.removeOrphanEvents();
        return true;
      }
      return false;
    }
    else
      return true;
  }
}
