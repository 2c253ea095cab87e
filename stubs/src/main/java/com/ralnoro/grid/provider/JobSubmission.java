// Stand-in for the vendor's grid provider API: a job submitted to the grid.
package com.ralnoro.grid.provider;

public interface JobSubmission extends Manager
{
    JobStatus getStatus();
    String getUniqueJobName();
}
