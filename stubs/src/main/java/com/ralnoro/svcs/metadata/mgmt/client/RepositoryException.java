// Stand-in for the vendor's metadata management client: a repository request the server refuses.
package com.ralnoro.svcs.metadata.mgmt.client;

public class RepositoryException extends MetadataMgmtException
{
  public RepositoryException(String message)
  {
    super(message);
  }
}
