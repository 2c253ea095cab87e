// Stand-in for the vendor's metadata management client: a project repository (a user's checked-out work area).
package com.ralnoro.svcs.metadata.mgmt.client;

public class ProjectRepository extends Repository
{
  public ProjectRepository()
  {
    m_type = Type.PROJECT;
  }

  public ProjectRepository(String id, String name)
  {
    super(id, name, Type.PROJECT);
  }
}
