// Stand-in for the vendor's metadata management client: a server operation (backup, recovery, analysis) and its outcome.
package com.ralnoro.svcs.metadata.mgmt.client;

import java.util.Date;

public class Operation
{
  public enum Status
  {
    NOTSTARTED("NotStarted"), STARTED("Started"), SUCCESS("Successful"), ERROR("Failed"),
    FATAL("Failed"), CANCELLED("Cancelled"), UNCERTAIN("Uncertain");

    private final String m_text;

    Status(String text)
    {
      m_text = text;
    }

    public String toString()
    {
      return m_text;
    }
  }

  protected String m_name = "";
  protected String m_log = "";
  protected Status m_status = Status.NOTSTARTED;
  protected Date m_startedDate;
  protected Date m_endedDate;
  protected double m_timeZoneOffset;
  protected String m_user = "";
  protected String m_comment = "";
  protected double m_size;
  protected float m_percentComplete;

  public String getName() { return m_name; }
  public void setName(String name) { m_name = name; }
  public String getLog() { return m_log; }
  public void setLog(String log) { m_log = log; }
  public void appendLog(String line) { m_log = m_log + line + "\n"; }
  public Status getStatus() { return m_status; }
  public void setStatus(Status status) { m_status = status; }
  public Date getStartedDate() { return m_startedDate; }
  public void setStartedDate(Date date) { m_startedDate = date; }
  public Date getEndedDate() { return m_endedDate; }
  public void setEndedDate(Date date) { m_endedDate = date; }
  /** Offset of the server's time zone from UTC, in hours. */
  public double getTimeZoneOffset() { return m_timeZoneOffset; }
  public void setTimeZoneOffset(double offset) { m_timeZoneOffset = offset; }
  public String getUser() { return m_user; }
  public void setUser(String user) { m_user = user; }
  public String getComment() { return m_comment; }
  public void setComment(String comment) { m_comment = comment == null ? "" : comment; }
  /** Size of the data the operation moved, in bytes. */
  public double getSize() { return m_size; }
  public void setSize(double size) { m_size = size; }
  public float getPercentComplete() { return m_percentComplete; }
  public void setPercentComplete(float percent) { m_percentComplete = percent; }
}
