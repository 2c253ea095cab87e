// Stand-in for the vendor's metadata management client: where backups go, how long they are kept, and their schedule.
package com.ralnoro.svcs.metadata.mgmt.client;

public class BackupConfiguration
{
  protected String m_backupPath = "Backups";
  protected int m_daysToRetain = 7;
  protected boolean m_scheduleEnabled = true;
  protected BackupSchedule[] m_schedules = new BackupSchedule[0];

  public String getBackupPath() { return m_backupPath; }
  public void setBackupPath(String path) { m_backupPath = path; }
  public int getDaysToRetain() { return m_daysToRetain; }
  public void setDaysToRetain(int days) { m_daysToRetain = days; }
  public boolean isScheduleEnabled() { return m_scheduleEnabled; }
  public void setScheduleEnabled(boolean enabled) { m_scheduleEnabled = enabled; }
  public BackupSchedule[] getScheduledBackups() { return m_schedules; }
  public void setScheduledBackups(BackupSchedule[] schedules) { m_schedules = schedules == null ? new BackupSchedule[0] : schedules; }
}
