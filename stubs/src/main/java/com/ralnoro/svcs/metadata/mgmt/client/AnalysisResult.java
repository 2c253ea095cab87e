// Stand-in for the vendor's metadata management client: the outcome of one analysis or repair tool run.
package com.ralnoro.svcs.metadata.mgmt.client;

public class AnalysisResult extends Operation
{
  protected boolean m_repairNeeded;
  protected boolean m_warningDetected;

  public boolean isRepairNeeded() { return m_repairNeeded; }
  public void setRepairNeeded(boolean needed) { m_repairNeeded = needed; }
  public boolean isWarningDetected() { return m_warningDetected; }
  public void setWarningDetected(boolean warning) { m_warningDetected = warning; }
}
