// Stand-in for the vendor's elapsed-time formatter: a number of seconds shown as days, hours, minutes and seconds.
package com.ralnoro.util;

public class ElapsedTime
{
  protected long m_seconds;

  public ElapsedTime(long seconds)
  {
    m_seconds = seconds;
  }

  public String toString()
  {
    long days = m_seconds / 86400;
    long rest = m_seconds % 86400;
    String hms = String.format("%02d:%02d:%02d", rest / 3600, (rest % 3600) / 60, rest % 60);
    return days > 0 ? days + (days == 1 ? " day " : " days ") + hms : hms;
  }
}
