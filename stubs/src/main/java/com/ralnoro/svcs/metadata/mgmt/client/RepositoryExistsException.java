// Stand-in for the vendor's metadata management client: a repository name that is already in use.
package com.ralnoro.svcs.metadata.mgmt.client;

public class RepositoryExistsException extends RepositoryException
{
  public RepositoryExistsException(String message)
  {
    super(message);
  }
}
