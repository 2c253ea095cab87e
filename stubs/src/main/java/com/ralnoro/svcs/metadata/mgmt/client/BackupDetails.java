// Stand-in for the vendor's metadata management client: the manifest of a backup directory (repositories, sizes, server ids).
package com.ralnoro.svcs.metadata.mgmt.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupDetails
{
  protected List<Repository> m_repositories = new ArrayList<Repository>();
  protected Map<String, Double> m_sizes = new HashMap<String, Double>();
  protected String m_guid;
  protected String m_clusterGuid;

  public List<Repository> getRepositories() { return m_repositories; }
  public void addRepository(Repository repository, double size)
  {
    m_repositories.add(repository);
    m_sizes.put(repository.getId(), Double.valueOf(size));
  }
  public double getRepositoryFileSize(Repository repository)
  {
    Double size = m_sizes.get(repository.getId());
    return size == null ? 0 : size.doubleValue();
  }
  public String getGuid() { return m_guid; }
  public void setGuid(String guid) { m_guid = guid; }
  public String getClusterGuid() { return m_clusterGuid; }
  public void setClusterGuid(String guid) { m_clusterGuid = guid; }
}
