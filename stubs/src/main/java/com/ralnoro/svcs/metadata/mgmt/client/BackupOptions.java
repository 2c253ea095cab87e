// Stand-in for the vendor's metadata management client: what a backup request asks for.
package com.ralnoro.svcs.metadata.mgmt.client;

public class BackupOptions
{
  protected String m_comment = "";
  protected boolean m_reorganize;
  protected boolean m_asynchronous = true;

  public static BackupOptions newOptions(String comment)
  {
    BackupOptions options = new BackupOptions();
    options.setComment(comment);
    return options;
  }

  public String getComment() { return m_comment; }
  public void setComment(String comment) { m_comment = comment == null ? "" : comment; }
  public boolean isReorganizeRepositories() { return m_reorganize; }
  public void setReorganizeRepositories(boolean reorganize) { m_reorganize = reorganize; }
  public boolean isAsynchronous() { return m_asynchronous; }
  public void setAsynchronous(boolean asynchronous) { m_asynchronous = asynchronous; }
}
