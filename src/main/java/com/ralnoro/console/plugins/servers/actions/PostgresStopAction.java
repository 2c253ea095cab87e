/*
 * Stop action that is enabled as soon as it is built. It stays enabled because stateChanged is
 * overridden with an empty body, so state events never change its enabled state.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.workspace.WAdminResource;

public class PostgresStopAction extends StopAction
{
  private static WAdminResource m_bundle = new WAdminResource(PostgresStopAction.class);

  private static final long serialVersionUID = -1427072222145037156L;

  /**
   *  PostgresStopAction constructor.
   *
   * @param server Server to administer.
   */
  public PostgresStopAction(ServerAdministratorInterface server)
  {
    super(server);
    // Nothing in this class disables the action again after this call.
    setEnabled(true);
  }

  public void stateChanged(ServerStateEvent event)
  {
    // stays enabled regardless of the server state
  }
}
