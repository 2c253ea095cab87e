// Stand-in for the vendor's grid provider API: a session on the grid: its hosts, queues and submitted jobs.
package com.ralnoro.grid.provider;

public interface Connection
{
    Host[] getHosts();
    Queue[] getQueues();
    JobSubmission[] getSubmittedJobs();
}
