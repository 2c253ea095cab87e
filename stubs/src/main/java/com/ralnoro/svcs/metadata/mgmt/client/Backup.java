// Stand-in for the vendor's metadata management client: one backup of the server's store in a directory.
package com.ralnoro.svcs.metadata.mgmt.client;

import java.util.Date;

public class Backup extends Operation
{
  protected String m_directory;
  protected boolean m_available = true;
  protected boolean m_offline;
  protected boolean m_verified;
  protected Date m_verifiedDate;
  protected Date m_expiredDate;

  public Backup()
  {
  }

  public String getDirectory() { return m_directory; }
  public void setDirectory(String directory) { m_directory = directory; }
  public boolean isAvailable() { return m_available; }
  public void setAvailable(boolean available) { m_available = available; }
  public boolean isOffline() { return m_offline; }
  public void setOffline(boolean offline) { m_offline = offline; }
  public boolean isVerified() { return m_verified; }
  public void setVerified(boolean verified) { m_verified = verified; }
  public Date getVerifiedDate() { return m_verifiedDate; }
  public void setVerifiedDate(Date date) { m_verifiedDate = date; }
  public Date getExpiredDate() { return m_expiredDate; }
  public void setExpiredDate(Date date) { m_expiredDate = date; }

  public boolean equals(Object o)
  {
    return (o instanceof Backup) && m_directory != null && m_directory.equals(((Backup)o).m_directory);
  }

  public int hashCode()
  {
    return m_directory == null ? 0 : m_directory.hashCode();
  }
}
