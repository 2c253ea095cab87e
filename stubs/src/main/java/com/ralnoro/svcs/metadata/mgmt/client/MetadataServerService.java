// Stand-in for the vendor's metadata management client: stops, pauses, resumes and reports the in-process metadata server.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.services.connection.HostPortPair;

public class MetadataServerService extends AbstractMetadataService
{
  /** The server's state; throws when it is stopped (there is nothing to ask). */
  public ServerState getServerState()
  {
    checkSession();
    String state = MdServerAdmin.getState();
    if ("STOPPED".equals(state))
    {
      throw new MetadataMgmtException("The metadata server is not running.");
    }
    ServerState serverState = new ServerState(ServerState.Access.valueOf(state));
    serverState.setServerPath(MdServerAdmin.getServerPath().getAbsolutePath());
    serverState.setPauseComment(MdServerAdmin.getPauseComment());
    String nodes = String.valueOf(getDefinedNodeCount());
    serverState.setDefinedNodes(nodes);
    serverState.setCurrentNodes(nodes);
    return serverState;
  }

  /** Puts the server back in a state read earlier with getServerState. */
  public void setServerState(ServerState state)
  {
    checkSession();
    if (state.getAccess() == ServerState.Access.ONLINE)
    {
      resumeServer();
      return;
    }
    MdServerAdmin.setState(state.getAccess().name());
    MdServerAdmin.setPauseComment(state.getPauseComment());
  }

  public void pauseAdmin(String comment)
  {
    pause(ServerState.Access.ADMIN, comment);
  }

  public void pauseOffline(String comment)
  {
    pause(ServerState.Access.OFFLINE, comment);
  }

  public void pauseReadOnly(String comment)
  {
    pause(ServerState.Access.READONLY, comment);
  }

  protected void pause(ServerState.Access access, String comment)
  {
    checkSession();
    if ("STOPPED".equals(MdServerAdmin.getState()))
    {
      throw new MetadataMgmtException("The metadata server is not running.");
    }
    MdServerAdmin.setState(access.name());
    MdServerAdmin.setPauseComment(comment);
  }

  public void resumeServer()
  {
    checkSession();
    MdServerAdmin.setState(ServerState.Access.ONLINE.name());
    MdServerAdmin.setPauseComment("");
  }

  /** Reset: a running server starts over in full access, its pause (and comment) dropped. */
  public void refreshServer()
  {
    checkSession();
    if ("STOPPED".equals(MdServerAdmin.getState()))
    {
      throw new MetadataMgmtException("The metadata server is not running.");
    }
    MdServerAdmin.setState(ServerState.Access.ONLINE.name());
    MdServerAdmin.setPauseComment("");
  }

  public void stopServer()
  {
    checkSession();
    MdServerAdmin.setState("STOPPED");
    MdServerAdmin.setPauseComment("");
  }

  /** The number of server nodes its settings define ("cluster.nodes", a list of host:port; one node when unset). */
  protected int getDefinedNodeCount()
  {
    String nodes = MdServerAdmin.getSetting("cluster.nodes", "");
    return nodes.length() == 0 ? 1 : nodes.split(",").length;
  }

  public boolean isClusterConfigured()
  {
    checkSession();
    return getDefinedNodeCount() > 1;
  }

  public ClusterDetails getClusterDetails()
  {
    checkSession();
    String host = MdServerAdmin.getSetting("host", "localhost");
    int port = Integer.parseInt(MdServerAdmin.getSetting("port", "8561"));
    HostPortPair self = new HostPortPair(host, port);
    ClusterDetails details = new ClusterDetails(MdServerAdmin.getState(), self, self);
    String nodes = MdServerAdmin.getSetting("cluster.nodes", "");
    if (nodes.length() > 0)
    {
      String[] list = nodes.split(",");
      for (int i = 0; i < list.length; i++)
      {
        String node = list[i].trim();
        int colon = node.lastIndexOf(':');
        HostPortPair pair = colon < 0 ? new HostPortPair(node, port)
          : new HostPortPair(node.substring(0, colon), Integer.parseInt(node.substring(colon + 1)));
        details.getDefinedClusterNodes().add(pair);
        // This process runs only its own node; the others are not running.
        if (!pair.equals(self))
        {
          details.getOfflineClusterNodes().add(pair);
        }
      }
    }
    return details;
  }

  /** What the logged-on identity may do, from the roles and groups its Person is in. */
  public ConnectedIdentityInfo getConnectedIdentityInfo()
  {
    checkSession();
    String user = MdServerAdmin.getServerUser();
    boolean unrestricted = MdServerAdmin.isInGroup(user, "Metadata Server: Unrestricted");
    // An unrestricted user may do what every role allows, the operator's work included.
    return new ConnectedIdentityInfo(unrestricted, unrestricted || MdServerAdmin.isInGroup(user, "Metadata Server: Operation"),
      MdServerAdmin.isInGroup(user, "SAS Administrators"));
  }
}
