/*
 * Shows a server's log in a scrollable text area and keeps it current from log events. The panel
 * listens to the server's connection model: state 1 attaches it to the server's log model and adds
 * a text handler to that model's logger, and state 0 detaches both. Logged entries collect in a
 * pending buffer until onRefresh appends them to the shown log. refresh instead reloads the log
 * from the node and drops the pending entries, and dispose detaches everything.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.servers.ServerComponentNode;
import com.ralnoro.console.plugins.servers.actions.FindAction;
import com.ralnoro.console.utils.TextFormatter;
import com.ralnoro.console.utils.TextHandler;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.log.ServerLogEvent;
import com.ralnoro.management.servers.log.ServerLogListener;
import com.ralnoro.management.servers.log.ServerLogModelInterface;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogPanel extends JPanel implements CustomViewInterface, ServerLogListener, ServerConnectionListener {
  private NodeInterface m_node = null;

  private ServerMonitorInterface m_server = null;
  private ServerLogModelInterface m_mdlLog = null;
  private ServerConnectionModelInterface m_mdlConnState = null;

  /**
   * m_sbfLog mirrors what the text area shows. m_sbfLogEntries holds only what arrived since the
   * last refresh, so each entry is added to the display once.
   */
  private StringBuffer m_sbfLog = new StringBuffer(0); // Log
  private StringBuffer m_sbfLogEntries = new StringBuffer(0); // Additional Log Entries

  private WATextArea m_txtLog = null;

  static WAdminResource m_bundle = new WAdminResource(LogPanel.class);

  private static final long serialVersionUID = -6813705924411979833L;

  /**
   * setServer runs before initialize, so connection events can arrive before the text area exists.
   * stateChanged and entryLogged only touch models and buffers, never m_txtLog.
   */
  public LogPanel(NodeInterface node, ServerMonitorInterface server) {
    m_node = node;
    setServer(server);

    initialize();
  }

  private void initialize() {
    //
    // Create the Log Panel
    //
    m_txtLog = new WATextArea() {

      private static final long serialVersionUID = 1L;

      // An empty log shows a note with the configured message and threshold levels instead.
      public void setText(String text) {
        super.setText(text);

        // Null text and non-blank text show as given. Blank text is replaced by the note. A
        // missing or empty property falls back to OFF for the message level and SEVERE for the
        // threshold. An unknown level name makes Level.parse throw IllegalArgumentException.
        if (text != null && text.trim().length() == 0) {
          Level lvlMessage = Level.OFF;
          String strDefaultMessageLevel =
            Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultMessageLevel.Property");
          if (strDefaultMessageLevel != null && strDefaultMessageLevel.length() > 0)
            lvlMessage = Level.parse(strDefaultMessageLevel);
          String strMessageLevel = ServerLogUtil.getDisplayLogLevelValue(lvlMessage.intValue());

          Level lvlThreshold = Level.SEVERE;
          String strDefaultThresholdLevel =
            Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultThresholdLevel.Property");
          if (strDefaultThresholdLevel != null && strDefaultThresholdLevel.length() > 0)
            lvlThreshold = Level.parse(strDefaultThresholdLevel);
          String strThresholdLevel = ServerLogUtil.getDisplayLogLevelValue(lvlThreshold.intValue());

          super.setText(m_bundle.formatString("LogPanel.EmptyLog.fmt.txt", strMessageLevel, strThresholdLevel)
            + System.getProperty("line.separator"));
        }
      }
    };

    // The cast requires the node to be a ServerComponentNode. A null log gets an empty buffer
    // without calling setText, so the empty-log note is not shown at this point.
    m_sbfLog = ((ServerComponentNode)m_node).getLog();
    if (m_sbfLog != null) {
      m_txtLog.setText(m_sbfLog.toString());
    }
    else
      m_sbfLog = new StringBuffer(0);

    m_txtLog.setBehavior(2);
    m_txtLog.setBackground(Color.white);

    JScrollPane sclpane = new JScrollPane(m_txtLog, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    sclpane.setBorder(BorderFactory.createLoweredBevelBorder());
    sclpane.setPreferredSize(new Dimension(315, 120));
    sclpane.getViewport().setBackground(m_txtLog.getBackground());

    GridBagLayout gridBagLayout = new GridBagLayout();
    this.setLayout(gridBagLayout);

    int gridy = 0;
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.000;
    gbc.weighty = 1.000;
    gbc.fill = GridBagConstraints.BOTH;
    // With REMAINDER in both directions and both weights at 1, the scroll pane is the only cell
    // and takes all the panel's space.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gridBagLayout.setConstraints(sclpane, gbc);
    add(sclpane);
  }

  /**
   * Pending entries are moved into the main buffer and reset before the text is redrawn, so a
   * later refresh cannot show them twice.
   */
  void onRefresh() {
    m_sbfLog.append(m_sbfLogEntries);
    m_sbfLogEntries = new StringBuffer(0);

    m_txtLog.setText(m_sbfLog.toString());
    scrollToBottom();
  }

  public ServerMonitorInterface getServer() {
    return m_server;
  }

  /**
   * The listener is removed from the previous connection model before the new one is registered.
   * m_mdlLog is not touched here, so an attached log model stays until state 0 or dispose.
   */
  public void setServer(ServerMonitorInterface server) {
    m_server = server;

    removeServerConnectionListener();
    m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface)server);
    m_mdlConnState.addServerConnectionListener(this);
  }

  /**
   * Each call builds a new list with a fresh FindAction bound to the same text area, shared by the
   * toolbar and the context menu.
   */
  public List getToolBarActions() {
    return getContextMenuActions();
  }

  public List getContextMenuActions() {
    List actionsList = new Vector();
    FindAction action = new FindAction(m_txtLog);
    actionsList.add(action);
    return actionsList;
  }

  public NodeInterface getNode() {
    return m_node;
  }

  public Component getComponent() {
    return this;
  }

  // CustomViewInterface
  public void pluginChange(PluginChangeEvent evt) {
  }

  /**
   * Buffers a logged entry until the next refresh.
   * <p>
   * 
   * @param event The logged event whose message is buffered.
   */
  public void entryLogged(ServerLogEvent event) {
    // format entry
    String strLogEntry = event.getMessage() + System.getProperty("line.separator");
    m_sbfLogEntries.append(strLogEntry);
  }

  public void stateChanged(ServerConnectionEvent event) {
    // The null check means repeated state-1 events attach the listener and handler only once.
    // States other than 0 and 1 change nothing.
    if (event.getState() == 1 && m_mdlLog == null) {
      m_mdlLog = ServerFactory.getServerLogModel(m_server);
      m_mdlLog.addServerLogListener(this);

      TextHandler handler = new TextHandler(new TextFormatter());
      ServerLogUtil.addHandler(m_mdlLog.getLogger(), handler);
    }

    // Because disposeLogModel sets m_mdlLog back to null, a later state 1 reattaches the log
    // model.
    if (event.getState() == 0) {
      disposeLogModel();
    }
  }

  public void refresh() {
    // Keeps the current log and text when the node returns no log.
    String strLog = m_sbfLog.toString();
    // If the node returns no log, the code rebuilds the buffer from the saved text.
    m_sbfLog = ((ServerComponentNode)m_node).getLog();
    if (m_sbfLog != null) {
      m_txtLog.setText(m_sbfLog.toString());
    }
    else {
      m_sbfLog = new StringBuffer(strLog);
      m_txtLog.setText(strLog);
    }

    // Pending entries are dropped rather than appended, since the text now comes from the node's
    // log.
    m_sbfLogEntries = new StringBuffer(0);
    scrollToBottom();
  }

  private void scrollToBottom() {
    Rectangle rect = m_txtLog.getBounds();
    // The point is the text area's width and height. For example, bounds of 300 by 900 give a
    // zero-size rectangle at (300, 900), which the panel is asked to make visible.
    Point point = new Point(rect.width, rect.height);
    scrollRectToVisible(new Rectangle(point));
  }

  public void dispose() {
    disposeLogModel();

    removeServerConnectionListener();
  }

  /**
   * The null check makes repeated calls harmless, whether from a state-0 event or from dispose.
   */
  private void disposeLogModel() {
    if (m_mdlLog != null) {
      m_mdlLog.removeServerLogListener(this);
      ServerLogUtil.removeHandlers(m_mdlLog.getLogger());
      m_mdlLog = null;
    }
  }

  /**
   * Setting the field to null keeps a second call, from setServer or dispose, from removing the
   * listener twice.
   */
  private void removeServerConnectionListener() {
    if (m_mdlConnState != null) {
      m_mdlConnState.removeServerConnectionListener(this);
      m_mdlConnState = null;
    }
  }
}
