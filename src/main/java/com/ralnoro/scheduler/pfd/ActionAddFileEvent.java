/*
 * Creates a file-event node and adds it to a FlowPFDView diagram. The constructor loads the label,
 * mnemonic, icon and tooltip from the package's PropertyBundle. When triggered, the action builds
 * a fresh FileEventInfo tied to the current flow's scheduler. It then either hands a File node to
 * the supplied FlowEventActionListener, or, with no listener, shows a modal dialog around a
 * FileEventPanel. In both paths the node reaches the view only when the editor reports a return
 * value of 1.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.FileEventPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("unused")
public class ActionAddFileEvent extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Strips the class name to its package and loads that package's PropertyBundle:
   * "com.ralnoro.scheduler.pfd.ActionAddFileEvent" becomes "com.ralnoro.scheduler.pfd.PropertyBundle".
   */
  private static final ResourceBundle           m_bundle     = ResourceBundle.getBundle(ActionAddFileEvent.class.getName().substring(0,ActionAddFileEvent.class.getName().lastIndexOf('.')) + ".PropertyBundle",Locale.getDefault());
  private transient Frame m_frame;
  private FlowPFDView m_panel;
  private FlowInfo   m_flow;
  private ActionListener  m_filePropertiesListener;
  private FlowEventActionListener m_fileEventListener;

  public ActionAddFileEvent(Frame frame, FlowPFDView panel, FlowInfo flow, FlowEventActionListener fileEventListener, ActionListener filePropertiesListener)
  {
    super();
    // Save the frame and get the flow.
    m_frame = frame;
    m_panel = panel;
    m_flow = flow;
    // Set up the event listeners if supplied.
    m_fileEventListener = fileEventListener;
    m_filePropertiesListener = filePropertiesListener;
    
    // The bundle string carries both the label and its mnemonic marker; Util splits it into the
    // NAME text and the MNEMONIC_KEY.
    String nameString = m_bundle.getString("ActionAddFileEvent.Name.txt");
    putValue(Action.NAME,Util.getLabelWithoutMnemonic(nameString));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_FileEvent));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ActionAddFileEvent.ShortDescription.txt"));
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
    FileEventInfo file = new FileEventInfo();
    // m_flow must be non-null here, since its scheduler is read before any editor opens.
    file.setScheduler(m_flow.getScheduler());
    File node = null;
    if (m_fileEventListener != null) {
      // Use the supplied event listener.
      node = new File(file,m_frame);
      m_fileEventListener.actionPerformed(new ActionEvent(node,ActionEvent.ACTION_PERFORMED,null));
      // Any value other than 1 drops the node; the properties listener is attached only on this
      // path.
      if(1 == m_fileEventListener.getReturnValue()) {
        node.setPropertiesListener(m_filePropertiesListener);
        m_panel.addNode(node);
      }
    }
    else {  
      // Fall back to the file event dialog.
      FileEventPanel panel = new FileEventPanel(file);
      StandardDialog dlg      = new StandardDialog(m_frame,m_bundle.getString("ActionAddFileEvent.Title.txt"),true);
      dlg.setMainPanel(panel);
      dlg.setHelpProduct("scheduler");
      dlg.setHelpTopic("window_new_file_event");
      dlg.makeVisible();
      if (1==dlg.getReturnValue())
      {
        // The event is read back from the panel rather than reusing the local one, and nodes from
        // this dialog path get no properties listener.
        file = panel.getEvent();
        node = new File(file,m_frame);
        m_panel.addNode(node);
      }
    }
  }
}
