/*
 * Holds the data the backup table shows for one backup or recovery job: the service object, icon,
 * date and time, time zone, location, requester, status, size, comment and retention. The two full
 * constructors differ only in whether they store a Backup or a Recovery object. The short
 * constructor sets only the name and type. setTimeZoneOffset keeps the raw offset and a derived
 * TimeZone in step, and getDateTimeString formats the date in that zone. getComment can put a
 * resource text in place of an empty comment, depending on who requested the job.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.metadataManager.utilities.JobDefinition;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.workspace.WAdminResource;

import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.Icon;

public class BackupJobDefinition extends JobDefinition
{
    protected String m_location;
    protected Icon m_icon;
    protected String m_jobName;
    protected Date m_dateTime;
    /**
     * Offset as passed in; setTimeZoneOffset keeps it in step with m_timeZone.
     */
    protected double m_timeZoneOffset;
    /**
     * Built from m_timeZoneOffset; getDateTimeString and the date column use it so that times
     * appear in the job's own zone.
     */
    protected TimeZone m_timeZone;
    protected String m_requestedBy;
    protected String m_status;
    protected int m_retention;
    protected String m_backupTypeDesc;
    protected Job m_job;
    protected String m_jobType; //Backup or Recover
    /**
     * The constructors set only one of m_backupObject and m_recoverObject, and the other stays
     * null; BackupJobItem checks the backup object first and falls back to the recovery object.
     */
    protected Backup m_backupObject;
    protected Recovery m_recoverObject;
    protected String m_backupSize;
    protected String m_comment;
    protected String m_adminUsersPath;
    protected String m_trustedUsersPath;
    protected String m_omaConfigPath;
    protected String m_logConfigPath;
    protected static WAdminResource bundle = new WAdminResource(BackupJobDefinition.class);
    
    public BackupJobDefinition( Backup backupObject, Icon icon, String type, String jobName,  Date dateTime, double timeZoneOffset, String location, String requestedBy, String status, String backupSize,  String comment, int retention )
    {
    	super(jobName,type);
    	m_backupObject = backupObject;
    	m_icon = icon;
    	m_jobType = type;
        m_jobName = jobName;
        m_dateTime = dateTime;
        // Goes through the setter so the offset and the derived TimeZone are set together.
        setTimeZoneOffset(timeZoneOffset);
        m_location = location;
        m_requestedBy = requestedBy;
        m_status = status;
        m_backupSize = backupSize;
        m_comment = comment;
        m_retention = retention;
    }
    
    public BackupJobDefinition( Recovery recoverObject, Icon icon, String type, String jobName,  Date dateTime, double timeZoneOffset, String location, String requestedBy, String status, String backupSize,  String comment, int retention )
    {
    	super(jobName,type);
    	m_recoverObject = recoverObject;
    	m_icon = icon;
    	m_jobType = type;
        m_jobName = jobName;
        m_dateTime = dateTime;
        setTimeZoneOffset(timeZoneOffset);
        m_location = location;
        m_requestedBy = requestedBy;
        m_status = status;
        m_backupSize = backupSize;
        m_comment = comment;
        m_retention = retention;
    }
    
	/**
	 * Sets only the name and type; every other field keeps its default (null or 0), so the time
	 * zone and comment stay null until their setters run.
	 */
	public BackupJobDefinition(String jobName,String type) {
		super(jobName,type);
		m_name = jobName;
		m_jobType = type;
	}

	public String getLocation() 
    {
        return m_location;
    }
    
    public void setLocation(String location)
    {
        m_location = location;
    }
    
    public Icon getIcon()
    {
        return m_icon;
    }
    
    public void setIcon(Icon icon)
    {
        m_icon = icon;
    }

    public void setDateTime(Date datetime)
    {
        m_dateTime = datetime;
    }
    
    public Date getDateTime()
    {
        return m_dateTime;
    }
    
    public String getDateTimeString()
    {
        // A missing date gives an empty string instead of a formatted value.
        if ( m_dateTime == null ) return "";
        // A new formatter is built on each call, using MEDIUM style for both date and time in the
        // default locale, then set to the job's zone.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
        df.setTimeZone(m_timeZone);
        return df.format(m_dateTime);
    }
    
    public void setTimeZoneOffset(double tz)
    {
        m_timeZoneOffset = tz;
        // SimpleTimeZone reads its raw offset as milliseconds, so the double is truncated to an
        // int of milliseconds: 3600000.0 gives a zone one hour ahead of UTC, and 1.9 becomes 1 ms.
        // The empty string is the zone ID.
        m_timeZone = new SimpleTimeZone((int)tz,"");
    }
    
    public double getTimeZoneOffset()
    {
        return m_timeZoneOffset;
    }
    
    public TimeZone getTimeZone()
    {
        return m_timeZone;
    }
     
    public void setBackupObject(Backup backupobject)
    {
    	m_backupObject = backupobject;
    }
    
    public Backup getBackupObject()
    {
        return m_backupObject;
    }
    
    public void setRecoverObject(Recovery recoverobject)
    {
    	m_recoverObject = recoverobject;
    }
    
    public Recovery getRecoverObject()
    {
        return m_recoverObject;
    }

    public void setRequestedBy(String requestedby)
    {
    	m_requestedBy = requestedby;
    }
    
    public String getRequestedBy()
    {
        return m_requestedBy;
    }
    
    public void setBackupSize(String backupsize)
    {
    	m_backupSize = backupsize;
    }
    
    public String getBackupSize()
    {
        return m_backupSize;
    }
    
    public void setComment(String comment)
    {
    	m_comment = comment;
    }
    
    public String getComment()
    {
    	// When the comment is empty and the requester is META:Server (compared ignoring case), a
    	// resource text replaces it. That text is stored back into m_comment, so later calls
    	// return it without checking again.
    	if (m_comment.length() == 0 
    	        && m_requestedBy.equalsIgnoreCase("META:Server"))
    		m_comment = bundle.getString("BackupJobDefinition.BackupToInitJournal.txt");
    	
        return m_comment;
    }
    
    public void setStatus(String status)
    {
    	m_status = status;
    }
    
    public String getStatus()
    {
        return m_status;
    }
    
    public void setRetention(int retention)
    {
    	m_retention = retention;
    }
    
    public int getRetention()
    {
        return m_retention;
    }
    
    public void setBackupTypeDesc(String desc)
    {
    	m_backupTypeDesc = desc;
    }
    
    public String getBackupTypeDesc()
    {
        return m_backupTypeDesc;
    }
}
