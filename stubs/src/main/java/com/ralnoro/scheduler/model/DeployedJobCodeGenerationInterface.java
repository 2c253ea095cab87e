// Stand-in for the vendor's DeployedJobCodeGenerationInterface: produces the program text of a job to deploy.
package com.ralnoro.scheduler.model;

public interface DeployedJobCodeGenerationInterface
{
    /** The program text to deploy for the job, made from its source. */
    String generateCode(JobInfo job, String sourcePath) throws SchedulerException;
}
