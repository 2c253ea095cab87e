// Stand-in for the vendor's CommandUtilities: details derived from a job's batch server.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.JobInfo;

public class CommandUtilities
{
    /** The application server of the job's batch server: the part of its name before " - ". */
    public static String getAppServerName(JobInfo job)
    {
        if (job.getBatchServer() == null)
            return "";
        String n = job.getBatchServer().getName();
        int i = n.indexOf(" - ");
        return i > 0 ? n.substring(0, i) : n;
    }
}
