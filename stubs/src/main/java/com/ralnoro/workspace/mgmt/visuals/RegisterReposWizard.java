// Stand-in for the vendor's Register Repository wizard: registers the repository kept in a directory (or a new one there).
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import javax.swing.JFrame;

public class RegisterReposWizard extends AbstractReposWizard
{
  public RegisterReposWizard(JFrame owner, IOMI omi, IServer server, String host, MetadataRepositoryService repositoryService)
  {
    super(owner, "Register Repository", omi, server, host, repositoryService);
  }

  protected Repository create(String name, String description, String path)
  {
    return m_repositoryService.registerRepository(name, description, path, "Base", "");
  }
}
