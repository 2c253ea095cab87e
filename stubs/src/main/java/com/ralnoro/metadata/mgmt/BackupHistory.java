// Stand-in for the vendor's metadata server manager: every backup directory under the server's configured backup path.
package com.ralnoro.metadata.mgmt;

import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class BackupHistory
{
  public List<Backup> getBackups()
  {
    List<Backup> backups = new ArrayList<Backup>();
    File[] dirs = getBackupRoot().listFiles();
    if (dirs != null)
    {
      Arrays.sort(dirs);
      for (File dir : dirs)
      {
        if (dir.isDirectory())
        {
          backups.add(new Backup(dir));
        }
      }
    }
    return backups;
  }

  /** The backup path of the server's backup configuration; a relative one is under the server's directory. */
  static File getBackupRoot()
  {
    Properties p = new Properties();
    File config = new File(MdServerAdmin.getServerPath(), MetadataBackupService.CONFIGURATION_FILE);
    if (config.isFile())
    {
      try (InputStream in = new FileInputStream(config))
      {
        p.load(in);
      }
      catch (IOException e)
      {
        // An unreadable configuration leaves the default path.
      }
    }
    File root = new File(p.getProperty("path", "Backups"));
    return root.isAbsolute() ? root : new File(MdServerAdmin.getServerPath(), root.getPath());
  }
}
