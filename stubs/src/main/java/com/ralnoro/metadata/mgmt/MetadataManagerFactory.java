// Stand-in for the vendor's metadata server manager: hands out the manager of the server a factory is connected to.
package com.ralnoro.metadata.mgmt;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.ServiceException;

public class MetadataManagerFactory
{
  private MetadataManagerFactory()
  {
  }

  public static MetadataManager getMetadataManager(MdFactory factory) throws ServiceException
  {
    if (factory == null)
    {
      throw new ServiceException("There is no connection to the metadata server.");
    }
    return new MetadataManager();
  }
}
