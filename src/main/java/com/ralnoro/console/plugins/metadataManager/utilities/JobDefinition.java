/*
 * Holds a job definition's name, description, type, status and dates, and can wrap a remote Job
 * object. Once setJobObject has attached a Job, name, description and creation date are read from
 * it, and each set also writes through to it as well as to the local field. Type, status and
 * last-run date always stay local. A RemoteException is passed to Workspace.handleRemoteException,
 * and the affected getter then returns an empty string. getJobFQID calls the Job with no null
 * check, so setJobObject must be called first.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;


/**
 * JobDefinition is the business object class for a Job Definition. It contains
 * domain information about a job definition. It also contains the properties of
 * a JobDefinition.
 *
 *
 *
 */
public class JobDefinition implements JobDefinitionInterface {

    protected String m_name;

    protected String m_desc;

    protected String m_jobId;

    /**
     * Remote job; it is null until setJobObject, and whether it is null decides where name,
     * description and creation date come from.
     */
    protected Job m_job;

    protected String m_jobType;

    protected String m_jobStatus;

    /**
     * Kept as plain text and never parsed.
     */
    protected String m_dateCreated;

    protected String m_dateLastRun;

    /**
     * Status values; this class never assigns them itself, since m_jobStatus changes only through
     * setJobStatus.
     */
    public static final String STATUS_NOTRUN = "NOT RUN";

    public static final String STATUS_FAILED = "FAILED";

    public static final String STATUS_SUCCESS = "SUCCESS";

    protected static WAdminResource bundle = new WAdminResource(JobDefinition.class);

    /**
     * Sets no Job, so the getters return these local values until setJobObject is called.
     */
    public JobDefinition(String displayName, String description, String jobType, String dateCreated) {
        m_name = displayName;
        m_desc = description;
        m_jobType = jobType;
        m_dateCreated = dateCreated;

    }

    /**
     * A missing creation date defaults to "".
     */
    public JobDefinition(String displayName, String description, String jobType) {
        this(displayName, description, jobType, "");
    }

    /**
     * A missing description and creation date both default to "".
     */
    public JobDefinition(String displayName, String jobType) {
        this(displayName, "", jobType, "");
    }

    public String getName() {
        // Starts as "", so a RemoteException gives an empty name, not the local one.
        String jobName = "";
        if ( m_job == null ) {
            // With no Job attached, the local field is returned, which can be null if the
            // constructor was given null.
            return m_name;
        }
        try {
            jobName = m_job.getName();
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re );
        }
        return jobName;
    }

    public void setName(String strName) {
        m_name = strName;
        // The local field is updated first, so it holds the new name even if the remote call
        // fails; while a Job is attached, getName still reads the remote value.
        if ( m_job != null)
            try {
                m_job.setName(strName);
            } catch(RemoteException re) {
                Workspace.handleRemoteException(re );
            }
    }


    public String getDescription() {
        String jobDesc = "";
        if ( m_job == null ) {
            return m_desc;
        }
        try {
            jobDesc = m_job.getDesc();
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re );
        }
        return jobDesc;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#setDescription(java.lang.String)
     */
    public void setDescription(String strDesc)
    {
        m_desc = strDesc;
        if ( m_job != null)
            try {
                m_job.setDesc(strDesc);
            } catch(RemoteException re) {
                Workspace.handleRemoteException(re );
            }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getJobFQID()
     */
    public String getJobFQID(){
        // Needs a Job attached; there is no local fallback for the id.
        String jobId = "";
        try
        {
            jobId = m_job.getFQID();

        } catch(RemoteException re) {
            Workspace.handleRemoteException(re );
        }
        return jobId;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#setJobObject(com.ralnoro.metadata.remote.Job)
     */
    public void setJobObject(Job job)
    {
        // Attaching only switches the getters to the remote values; existing local name,
        // description and date are not copied onto the job.
        m_job = job;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getJobObject()
     */
    public Job getJobObject()
    {
        return m_job;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#setJobType(java.lang.String)
     */
    public void setJobType(String type){
        m_jobType = type;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getJobType()
     */
    public String getJobType(){
        return m_jobType;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getJobStatus()
     */
    public String getJobStatus() {
        return m_jobStatus;
    }

    public void setJobStatus(String strStatus)
    {
        m_jobStatus = strStatus;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getDateCreated()
     */
    public String getDateCreated() {
        // Same pattern as getName: local value with no Job, the remote creation date with one, and
        // "" after a RemoteException.
        String crDate = "";
        if ( m_job == null ) {
            return m_dateCreated;
        }
        try {
            crDate = m_job.getMetadataCreated();
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re );
        }
        return crDate;

    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#setDateCreated(java.lang.String)
     */
    public void setDateCreated(String strDate) {
        m_dateCreated = strDate;
        // Write-through happens only while a Job is attached; the local field is always set.
        if ( m_job != null) {
            try {
                m_job.setMetadataCreated(strDate);
            } catch (RemoteException re) {
                Workspace.handleRemoteException(re );
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#getDateLastRun()
     */
    public String getDateLastRun() {
        // Local only; it is never read from the remote Job.
        return m_dateLastRun;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#setDateLastRun(java.lang.String)
     */
    public void setDateLastRun(String strDateRun) {
        m_dateLastRun = strDateRun;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#delete()
     */
    public void delete() {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.metadataManager.utilities.JobDefinitionInterface#persist()
     */
    public void persist() {
    }
}
