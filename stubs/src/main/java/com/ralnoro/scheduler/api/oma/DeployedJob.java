// Stand-in for the vendor's DeployedJob: name rules of deployed jobs.
package com.ralnoro.scheduler.api.oma;

public class DeployedJob
{
    public static boolean isValidName(String name)
    {
        if (name == null || name.trim().length() == 0)
            return false;
        for (char c : DeployedFlow.getInvalidChars().toCharArray())
            if (name.indexOf(c) >= 0)
                return false;
        return true;
    }

    // ---- added for 011 bilineage: a job deployed for scheduling, written to the metadata server as a
    // JFJob (in the job's folder, its source the job) holding the command line and the batch server.

    private com.ralnoro.metadata.remote.Job m_job;
    private com.ralnoro.metadata.remote.ServerComponent m_batchServer;
    private String m_jobArgs = "";
    private com.ralnoro.metadata.remote.Tree m_folder;
    private com.ralnoro.metadata.remote.Root m_deployed;

    public DeployedJob(com.ralnoro.metadata.remote.Job job, com.ralnoro.metadata.remote.ServerComponent batchServer,
                       com.ralnoro.services.user.UserContextInterface user)
    {
        m_job = job;
        m_batchServer = batchServer;
    }

    /** The command line the batch server runs. */
    public void setJobArgs(String args)
    {
        m_jobArgs = args;
    }

    public String getJobArgs()
    {
        return m_jobArgs;
    }

    public void setFolder(com.ralnoro.metadata.remote.Tree folder)
    {
        m_folder = folder;
    }

    /** Writes the deployed job. */
    public void commitChanges() throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException
    {
        com.ralnoro.metadata.remote.MdFactory factory = com.ralnoro.workspace.Workspace.getMdFactory();
        if (m_deployed == null)
            m_deployed = factory.createComplexMetadataObject(m_job.getObjectStore(), null, m_job.getName(), "JFJob",
                                                             m_job.getRepositoryID(), null);
        ((com.ralnoro.metadata.remote.JFJob) m_deployed).setJobArgs(m_jobArgs);
        if (m_batchServer != null)
            ((com.ralnoro.metadata.remote.JFJob) m_deployed).setBatchServer(m_batchServer.getFQID());
        if (m_folder != null && !m_deployed.getTrees().contains(m_folder))
            m_deployed.getTrees().add(m_folder);
        java.util.List sources = m_deployed.getAssociation("TransformationSources");
        if (!sources.contains(m_job))
            sources.add(m_job);
        m_deployed.updateMetadataAll();
    }
}
