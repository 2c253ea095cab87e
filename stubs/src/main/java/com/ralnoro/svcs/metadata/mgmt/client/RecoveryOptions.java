// Stand-in for the vendor's metadata management client: what a recovery request asks for.
package com.ralnoro.svcs.metadata.mgmt.client;

import java.util.Date;

public class RecoveryOptions
{
  protected String m_comment = "";
  protected String m_pauseComment = "";
  protected boolean m_includeConfig;
  protected boolean m_reorganize;
  protected boolean m_asynchronous = true;
  protected boolean m_verify = true;
  protected Date m_rollForward;

  public static RecoveryOptions newOptions(String comment)
  {
    RecoveryOptions options = new RecoveryOptions();
    options.setComment(comment);
    return options;
  }

  public String getComment() { return m_comment; }
  public void setComment(String comment) { m_comment = comment == null ? "" : comment; }
  public String getPauseComment() { return m_pauseComment; }
  public void setPauseComment(String comment) { m_pauseComment = comment; }
  public boolean isIncludeConfig() { return m_includeConfig; }
  public void setIncludeConfig(boolean include) { m_includeConfig = include; }
  public boolean isReorganizeRepositories() { return m_reorganize; }
  public void setReorganizeRepositories(boolean reorganize) { m_reorganize = reorganize; }
  public boolean isAsynchronous() { return m_asynchronous; }
  public void setAsynchronous(boolean asynchronous) { m_asynchronous = asynchronous; }
  public boolean isVerify() { return m_verify; }
  public void setVerify(boolean verify) { m_verify = verify; }
  public Date getRollForward() { return m_rollForward; }
  public void setRollForward(Date date) { m_rollForward = date; }
}
