/*
 * Modal dialog, owned by the workspace, that wraps a backup or a recovery and its display values
 * in a BackupJobDefinition backed by a Job metadata object. The constructor runs _initialize,
 * which creates the object store the Job objects live in. Each create method copies its arguments
 * into fields, builds the definition, derives a repository ID from the console's default
 * repository, creates the Job in that store and attaches it along with the display values. Only
 * the most recent definition is kept, and both getters return it, so each create call replaces the
 * previous one.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobDefinition;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.Icon;

/**
 * Dialog that builds job definitions for backup and recovery operations.
 */
public class BackupRecoveryClient extends WAStandardDialog
{

    private static final long serialVersionUID = 9200000001L;

    protected static WAdminResource bundle =
        new WAdminResource(BackupRecoveryClient.class);

    /**
     * Most recent definition built by either create method; null until one of them has run.
     */
    protected BackupJobDefinition m_backupDefinition = null;
    protected ConsoleInterface m_console;
    /**
     * Store that owns every Job created for a definition; _initialize disposes any earlier store
     * before making a new one.
     */
    protected MdObjectStore    m_objectStore;
    protected BackupRepositoriesTableModel m_mdlRepositories;
    protected Backup m_backupObject = null;
    protected Recovery m_recoverObject = null;
    protected Icon m_icon = null;
    protected String m_type = "";
    protected String m_jobName = "";
    protected Date m_dateTime = null;
    protected double m_timeZoneOffset = 0.0;      
    protected String m_location = "";
    protected String m_requestedBy = "";
    protected String m_status = "";
    protected String m_backupSize = "";
    protected String m_comment = "";
    
    int m_retention = 0;

    /**
     * Construct the client.
     *
     */
    public BackupRecoveryClient(ConsoleInterface console, String type)
    {
        super(Workspace.getWorkspace(), true);

        m_type = type;
        m_console = console;
        // This must run before any create call, because createComplexMetadataObject places the Job
        // in m_objectStore.
        _initialize();
        this.setResizable(false);
        this.setHelpProduct("metadatamanager");
    }


    protected void _initialize()
    {
        try
        {
            // Create the object store used for the job objects of this dialog
            if ( m_objectStore != null ) m_objectStore.dispose();
            m_objectStore = Workspace.getMdFactory().createObjectStore(null,"JobItemStore:_createCopyforProperties");
        }
        catch (RemoteException re)
        {
            // On a remote failure the handler reports it, and m_objectStore keeps whatever it held
            // before the assignment.
            Workspace.handleRemoteException(re);
        }
    }

    /**
     * Determines whether all the data exchange is valid or not.
     * 
     * @return boolean Whether the data exchange is valid or not.
     */
    public boolean validateData()
    {
        // Every state is accepted; this dialog adds no validation of its own.
        return true;
    }
    
    public JobDefinition getJobDefinition()
    {
        // Same object as getBackupJobDefinition, returned under the broader JobDefinition type;
        // null before any create call.
        return m_backupDefinition;
    }

    public BackupJobDefinition getBackupJobDefinition()
    {
        return m_backupDefinition;
    }

    
    /**
     * Creates a job definition for a backup.
     * 
     * @param backupObject The backup the job is created for.
     * @return BackupJobDefinition The new job definition.
     */
    public BackupJobDefinition createBackupJobDefinition(Backup backupObject, Icon icon, String type, String jobName, Date dateTime,
            double timeZoneOffset, String location, String requestedBy, String status, String backupSize, String comment, int retention)
    {

        m_backupObject = backupObject;
        m_icon = icon;
        m_type = type;
        m_jobName = jobName;
        m_dateTime = dateTime;
        m_timeZoneOffset = timeZoneOffset;
        m_location = location;
        m_requestedBy = requestedBy;
        m_status = status;
        m_backupSize = backupSize;
        m_comment = comment;
        m_retention = retention;
        
        try
        {
            m_backupDefinition = new BackupJobDefinition(m_backupObject, m_icon, m_type, m_jobName, m_dateTime,
                                                            m_timeZoneOffset,m_location, m_requestedBy, m_status, 
                                                            m_backupSize, m_comment, m_retention);

            String defaultReposID = null;

            CMetadata defaultRepos = m_console.getDefaultRepository();

            if ( defaultRepos != null )
                defaultReposID = defaultRepos.getFQID();

            // Keeps the eight characters at offsets 9 through 16. An FQID shorter than 17
            // characters makes substring throw StringIndexOutOfBoundsException, which reaches the
            // caller because only RemoteException is caught. With no default repository, an empty
            // ID is passed on instead.
            if ( defaultReposID != null )
                // the 8 characters starting at offset 9
                defaultReposID = defaultReposID.substring(9,17);
            else
                defaultReposID = "";

            // The Job takes the definition's name and is created in this dialog's object store
            // under the derived repository ID.
            Job m_job = (Job)Workspace.getMdFactory().createComplexMetadataObject(m_objectStore, m_backupDefinition.getName(), "Job", defaultReposID);

            m_backupDefinition.setIcon(m_icon);
            m_backupDefinition.setJobObject(m_job);
            m_backupDefinition.setBackupTypeDesc(m_type);
            m_backupDefinition.setDateTime(m_dateTime);
            m_backupDefinition.setLocation(m_location);
            m_backupDefinition.setComment(m_comment);
        }
        catch (RemoteException re)
        {
            // After a remote failure the method still returns m_backupDefinition. That object may
            // have no Job attached, or may still be the definition from an earlier call if the
            // failure came before the assignment.
            Workspace.handleRemoteException(re);
        }

        return m_backupDefinition;
    }

    /**
     * Recovery counterpart of createBackupJobDefinition, with the same steps. It also sets the
     * time zone offset on the definition. m_backupObject from an earlier backup call is left
     * untouched.
     */
    public BackupJobDefinition createRecoverJobDefinition(Recovery recoverObject, Icon icon, String type, 
            String jobName, Date dateTime, double timeZoneOffset, String location, String requestedBy, 
            String status, String backupSize, String comment, int retention)
    {

        m_recoverObject = recoverObject;
        m_icon = icon;
        m_type = type;
        m_jobName = jobName;
        m_dateTime = dateTime;
        m_timeZoneOffset = timeZoneOffset;
        m_location = location;
        m_requestedBy = requestedBy;
        m_status = status;
        m_backupSize = backupSize;
        m_comment = comment;
        m_retention = retention;
        
        try
        {
            m_backupDefinition = new BackupJobDefinition(m_recoverObject, m_icon, m_type, m_jobName, m_dateTime,
                    m_timeZoneOffset,m_location, m_requestedBy, m_status, m_backupSize, m_comment, m_retention);

            String defaultReposID = null;

            CMetadata defaultRepos = m_console.getDefaultRepository();

            if ( defaultRepos != null )
                defaultReposID = defaultRepos.getFQID();

            if ( defaultReposID != null )
                // the 8 characters starting at offset 9
                defaultReposID = defaultReposID.substring(9,17);
            else
                defaultReposID = "";

            Job m_job = (Job)Workspace.getMdFactory().createComplexMetadataObject(m_objectStore, m_backupDefinition.getName(), "Job", defaultReposID);

            m_backupDefinition.setIcon(m_icon);
            m_backupDefinition.setJobObject(m_job);
            m_backupDefinition.setBackupTypeDesc(m_type);
            m_backupDefinition.setDateTime(m_dateTime);
            m_backupDefinition.setTimeZoneOffset(m_timeZoneOffset);
            m_backupDefinition.setLocation(m_location);
            m_backupDefinition.setComment(m_comment);
        }
        catch (RemoteException re)
        {
            Workspace.handleRemoteException(re);
        }

        return m_backupDefinition;
    }
}
