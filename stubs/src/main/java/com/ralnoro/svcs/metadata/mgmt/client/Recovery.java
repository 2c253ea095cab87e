// Stand-in for the vendor's metadata management client: one recovery of the server's store from a backup.
package com.ralnoro.svcs.metadata.mgmt.client;

public class Recovery extends Operation
{
  protected Backup m_backup;

  public Backup getBackup() { return m_backup; }
  public void setBackup(Backup backup) { m_backup = backup; }
  /** The directory of the backup recovered from. */
  public String getDirectory() { return m_backup == null ? null : m_backup.getDirectory(); }
}
