// Stand-in for the vendor's metadata server manager: the server's backup history as the backup directories hold it.
package com.ralnoro.metadata.mgmt;

import com.ralnoro.services.ServiceException;

public class MetadataManager
{
  public BackupHistory getBackupHistory() throws ServiceException
  {
    return new BackupHistory();
  }
}
