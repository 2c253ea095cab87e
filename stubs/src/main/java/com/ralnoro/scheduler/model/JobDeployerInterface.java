// Stand-in for the vendor's JobDeployerInterface: deploys job programs to a directory and registers the jobs.
package com.ralnoro.scheduler.model;

public interface JobDeployerInterface
{
    SASFolder getFolder(String path);

    /**
     * Writes the job's program (made by the code generator from sourcePath) into the directory, under
     * the source's file name, and registers (or updates) the deployed job.
     */
    JobInfo deploy(String name, BatchServerInfo server, String directory, String sourcePath, String folder) throws SchedulerException;
}
