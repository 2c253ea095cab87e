/*
 * Shows a server's sessions in a table and follows the server's connection state. The constructor
 * calls setServer(), which registers the panel on the connection model. A state of 1 creates the
 * session model once, subscribes to its events and attaches a log handler; a state of 0 detaches
 * them. A started session becomes a SessionItem that is added to every column model and inserted
 * as a row. An ended session's row is refreshed, and under option 0 it is also removed from the
 * columns and the table.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.console.plugins.servers.models.columns.SessionColumn;
import com.ralnoro.console.utils.CustomTableUtil;
import com.ralnoro.console.utils.TextFormatter;
import com.ralnoro.console.utils.TextHandler;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.sessions.ServerSessionEvent;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.management.servers.sessions.ServerSessionListener;
import com.ralnoro.management.servers.sessions.ServerSessionModelInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;

import javax.swing.JTable;

/**
 *  Sessions Panel provides the GUI for displaying the sessions in the
 *  right hand side of the application. It implements
 *  {@link ServerSessionListener} and {@link ServerConnectionListener}
 *  so that it can detect the creation and removal of sessions.
 *
 *  @see {@link ElementInterface}, {@link ServerSessionListener}, {@link ServerConnectionListener}, {@link IconUtil}, {@link TextFormatter}, {@link TextHandler}, {@link ServerFactory}
 */
public class SessionsPanel extends GenericCustomTableView
  implements ServerSessionListener, ServerConnectionListener {

  /**
   * m_mdlSession is null whenever the panel is not subscribed to session events; stateChanged uses
   * that to avoid subscribing twice.
   */
  private ServerMonitorInterface  m_server                   = null;
  /**
   * Each entry is cast to SessionColumn in addSession and serverSessionEnded, so every column
   * model passed in must be one.
   */
  private CustomTableColumnInterface[] m_columnModelsArray   = null;
  private ServerSessionModelInterface  m_mdlSession          = null;
  private ServerConnectionModelInterface  m_mdlConnState     = null;

  private final static String SETTINGS_PREFIX = "ServerMgr.SessionsPanel";
  /**
   * This must match the key that SessionsOptionsPanel writes.
   */
  private String m_strDefaultOptionPropertyName = "ServerMgr.Session.DefaultOptionLevel.Property";

  private static WAdminResource m_bundle = new WAdminResource(SessionsPanel.class);

  public SessionsPanel(NodeInterface nodeIn,
    ServerMonitorInterface server,
    CustomTableColumnInterface[] columnModels,
    int rowCount) {
    super(nodeIn, columnModels, rowCount, SETTINGS_PREFIX);
    m_columnModelsArray = columnModels;
    setServer(server);
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public void serverSessionStarted (ServerSessionEvent event) {
    // Column 0's session list is the row source: an item's index in it is used as its table row
    // index.
    getTable().setCurrentColumn(0);
    SessionColumn currentSessionColumn = (SessionColumn)getTable().getCurrentColumn();
    // The count is taken before addSession adds the new item. With 3 existing sessions the row is
    // inserted at index 2.
    int iRowCount = currentSessionColumn.getSessions().length;
    ServerSessionInterface session = (ServerSessionInterface)ServerFactory.getServerSessions().get(event.getID());
    SessionItem item = new SessionItem(getNode(), session);
    addSession(item);

    // add row to sessions table
    ArrayList list = new ArrayList();

    // States 0, 1 and 2 choose the active, inactive and ended icons at size 16.
    if (session.getState() == 0) {
      list.add(IconUtil.getSessionActiveIcon(16));
    }
    else if(session.getState() == 1) {
      list.add(IconUtil.getSessionInactiveIcon(16));
    }
    else if(session.getState() == 2) {
      list.add(IconUtil.getSessionEndedIcon(16));
    }
    // The values are added in the table's column order: icon, ID, owner, state text, blank date,
    // start time, blank date.
    list.add(session.getID());
    list.add(session.getOwner());
    list.add(m_bundle.getString("SessionsPanel.State.Active.txt"));
    list.add(CustomTableUtil.getBlankDate());
    list.add(session.getStartTime().getTime());
    list.add(CustomTableUtil.getBlankDate());

    getTable().insertRow(iRowCount - 1, list);

  }

  public void serverSessionEnded(ServerSessionEvent event) {
    getTable().setCurrentColumn(0);
    SessionColumn currentSessionColumn = (SessionColumn)getTable().getCurrentColumn();
    ElementInterface[] sessionArray = currentSessionColumn.getSessions();
    // The session is fetched from the factory registry by event ID and matched by identity against
    // each item's session.
    ServerSessionInterface session = (ServerSessionInterface)ServerFactory.getServerSessions().get(event.getID());
    SessionItem item;
    for (int sessionIndex = 0; sessionIndex < sessionArray.length; sessionIndex++) {
      item = (SessionItem)sessionArray[sessionIndex];
      if (item.getSession()  == session) {
        // The row is refreshed first, so under option 1 it stays in place showing its new state.
        getTable().refreshRow(sessionIndex);

        // The option is read on every end event, so a change saved in the options tab applies to
        // later ends. A missing property reads as 0, which deletes the row.
        int intOption = (Workspace.getWorkspace().getAppDefaultsFile()).getPropertyInt(m_strDefaultOptionPropertyName, SessionsOptionsPanel.ACTIVE_INACTIVE_OPTION);
        if(intOption == SessionsOptionsPanel.ACTIVE_INACTIVE_OPTION) {
          for (int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++) {
            ((SessionColumn)m_columnModelsArray[colIndex]).removeSession(item);
          }
          getTable().deleteRow(sessionIndex);
        }
        // Only the first matching item is handled.
        break;
      }
    }
  }

  public ServerMonitorInterface getServer () {
    return m_server;
  }

  public void setServer (ServerMonitorInterface server) {
    m_server = server;
    // Detaching from the previous connection model first keeps a repeated setServer from leaving
    // the panel registered on an old server. The session model is not touched here.
    removeServerConnectionListener();

    // Dynamic model to monitor connection state
    m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface)server);
    m_mdlConnState.addServerConnectionListener(this);

  }

  public CustomTableInterface getTable () {
    return (CustomTableInterface)getComponent();
  }


  // implementation of ServerConnectionListener

  /**
   * Indicates that the connection state of the server has changed.
   * @param event The ServerConnectionEvent instance describing the new connection state.
   */
  public void stateChanged(ServerConnectionEvent event) {
    // The null check stops a repeated connected event from subscribing a second time.
    if (event.getState() == 1 &&
        m_mdlSession == null) {
      m_mdlSession = ServerFactory.getServerSessionModel(m_server);
      m_mdlSession.addServerSessionListener(this);
      TextFormatter formatter = new TextFormatter();
      TextHandler handler = new TextHandler(formatter);
      ServerLogUtil.addHandler(m_mdlSession.getLogger(), handler);
    }
    if (event.getState() == 0) {
      disposeSessionModel();
    }
  }

  /**
   * Only the array is replaced. Later adds and removals go to these columns, but existing rows
   * stay as they are.
   */
  public void refresh (CustomTableColumnInterface[] columnModels) {
    m_columnModelsArray = columnModels;
  }

  private void addSession (ElementInterface item) {
    CustomTableColumnInterface col;
    for (int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++) {
      col = m_columnModelsArray[colIndex];
      ((SessionColumn)col).addSession(item);
    }
  }

  /**
   * This releases both the session subscription and the connection subscription, so neither model
   * keeps calling the panel.
   */
  public void dispose() {
    disposeSessionModel();
    removeServerConnectionListener();
  }

  private void disposeSessionModel() {
    if (m_mdlSession != null) {
      m_mdlSession.removeServerSessionListener(this);
      ServerLogUtil.removeHandlers(m_mdlSession.getLogger());
      // Clearing the field lets the next state-1 event build a fresh session model.
      m_mdlSession = null;
    }
  }

  private void removeServerConnectionListener() {
    if (m_mdlConnState != null) {
      m_mdlConnState.removeServerConnectionListener(this);
      m_mdlConnState = null;
    }
  }

}
