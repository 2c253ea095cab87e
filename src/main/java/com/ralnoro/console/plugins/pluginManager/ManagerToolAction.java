/*
 * Tools-menu action that opens the plugin manager window. Each time it is invoked, it first checks
 * whether role metadata is available; if not, it shows an error over the console and stops.
 * Otherwise it builds a new frame holding a ManagerPanel, sizes it to 600 by 550, centres it and
 * shows it. The frame disposes itself once hidden, which is how the panel's OK and Cancel buttons
 * end its life.
 */
package com.ralnoro.console.plugins.pluginManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.Root.PluginSecurityManager;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ManagerToolAction extends AbstractAction {
  /**
   * The serialVersionUID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Cast to JFrame for the dialog parent and the window icon, so it must be one.
   */
  protected ConsoleInterface m_console;

  private PluginInterface plugin = null;

  /** The resource bundle. */
  protected static WAdminResource bundle = new WAdminResource(ManagerToolAction.class);

  public ManagerToolAction(ConsoleInterface console, PluginInterface _plugin) {
    plugin = _plugin;
    m_console = console;

    putValue(Action.NAME, bundle.getString("ManagerToolAction.Name.txt"));
    putValue(Action.SHORT_DESCRIPTION, bundle.getString("ManagerToolAction.ShortDescription.txt"));
  }

  public void actionPerformed(ActionEvent event) {
    // Checked on every invocation, so metadata created later is seen without rebuilding the
    // action.
    boolean isMetadataAvailable = PluginSecurityManager.isRoleMetadataAvailable();

    if (!isMetadataAvailable) {
      JOptionPane.showMessageDialog((JFrame) m_console, bundle.getString("ManagerToolAction.NoMetadata.txt"), bundle
          .getString("ManagerToolAction.NoMetadata.Title.txt"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    final JFrame frame = new JFrame(bundle.getString("ManagerToolAction.ShortDescription.txt"));
    frame.addComponentListener(new ComponentAdapter() {
      public void componentHidden(ComponentEvent e) {
        frame.dispose();
      }
    });
    frame.setIconImage(((JFrame) m_console).getIconImage());
    ManagerPanel panel = new ManagerPanel(plugin, frame);
    frame.getContentPane().add(panel);
    // pack lays the frame out first; the fixed size set next replaces the packed size.
    frame.pack();
    frame.setSize(600, 550);
    WindowUtil.center(frame);
    frame.setVisible(true);
  }
}
