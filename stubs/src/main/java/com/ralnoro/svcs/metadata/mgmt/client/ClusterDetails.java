// Stand-in for the vendor's metadata management client: the nodes of a clustered metadata server.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.services.connection.HostPortPair;
import com.ralnoro.services.connection.HostPortSet;

public class ClusterDetails
{
  protected String m_clusterState = "";
  protected HostPortPair m_master;
  protected HostPortPair m_firstNode;
  protected HostPortSet m_defined = new HostPortSet();
  protected HostPortSet m_offline = new HostPortSet();

  public ClusterDetails(String clusterState, HostPortPair master, HostPortPair firstNode)
  {
    m_clusterState = clusterState;
    m_master = master;
    m_firstNode = firstNode;
    m_defined.add(master);
  }

  public String getClusterState() { return m_clusterState; }
  public int getDefinedNodesCount() { return m_defined.size(); }
  public int getCurrentNodesCount() { return m_defined.size() - m_offline.size(); }
  /** A cluster has quorum while more than half of its defined nodes run. */
  public boolean hasQuorum() { return getCurrentNodesCount() * 2 > getDefinedNodesCount(); }
  public HostPortPair getMasterNode() { return m_master; }
  public HostPortPair getFirstNode() { return m_firstNode; }
  public HostPortSet getDefinedClusterNodes() { return m_defined; }
  public HostPortSet getOfflineClusterNodes() { return m_offline; }
}
