// Stand-in for the vendor's New Repository wizard: makes a custom repository in a directory of the metadata server.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import javax.swing.JFrame;

public class NewReposWizard extends AbstractReposWizard
{
  public NewReposWizard(JFrame owner, IOMI omi, IServer server, String host, MetadataRepositoryService repositoryService)
  {
    super(owner, "New Repository", omi, server, host, repositoryService);
  }

  protected Repository create(String name, String description, String path)
  {
    return m_repositoryService.createRepository(name, description, path, "Base", "", Repository.Type.CUSTOM);
  }
}
