// Stand-in for the vendor's metadata management client: the server's access state, node counts and path.
package com.ralnoro.svcs.metadata.mgmt.client;

public class ServerState
{
  public enum Access { ONLINE, ADMIN, OFFLINE, READONLY, ADMIN_RO, NOQUOROM, STARTING, RECOVERY }

  protected Access m_access;
  protected String m_currentNodes = "1";
  protected String m_definedNodes = "1";
  protected String m_serverPath = "";
  protected String m_pauseComment = "";

  public ServerState(Access access)
  {
    m_access = access;
  }

  public Access getAccess() { return m_access; }
  public String getCurrentNodes() { return m_currentNodes; }
  public void setCurrentNodes(String nodes) { m_currentNodes = nodes; }
  public String getDefinedNodes() { return m_definedNodes; }
  public void setDefinedNodes(String nodes) { m_definedNodes = nodes; }
  public String getServerPath() { return m_serverPath; }
  public void setServerPath(String path) { m_serverPath = path; }
  public String getPauseComment() { return m_pauseComment; }
  public void setPauseComment(String comment) { m_pauseComment = comment; }
}
