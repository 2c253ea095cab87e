// Stand-in for the vendor's metadata management client: one weekly time of a scheduled backup.
package com.ralnoro.svcs.metadata.mgmt.client;

public class BackupSchedule
{
  public enum DayOfWeek { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY }

  protected DayOfWeek m_dayOfWeek = DayOfWeek.SUNDAY;
  protected int m_hour;
  protected int m_minute;
  protected boolean m_reorganize;

  public BackupSchedule()
  {
  }

  public DayOfWeek getDayOfweek() { return m_dayOfWeek; }
  public void setDayOfWeek(DayOfWeek day) { m_dayOfWeek = day; }
  public int getHour() { return m_hour; }
  public void setHour(int hour) { m_hour = hour; }
  public int getMinute() { return m_minute; }
  public void setMinute(int minute) { m_minute = minute; }
  public boolean isReorganizeRepositories() { return m_reorganize; }
  public void setReorganizeRepositories(boolean reorganize) { m_reorganize = reorganize; }
}
