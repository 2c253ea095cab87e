// Stand-in for the vendor's metadata management client: the outcome of upgrading the repositories.
package com.ralnoro.svcs.metadata.mgmt.client;

public class UpgradeResult extends Operation
{
  protected boolean m_warningDetected;

  public boolean isWarningDetected() { return m_warningDetected; }
  public void setWarningDetected(boolean warning) { m_warningDetected = warning; }
}
