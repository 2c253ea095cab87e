// Stand-in for the vendor's SchedulerIMPL: base of the concrete scheduling servers.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

public class SchedulerIMPL extends Scheduler
{
    /** Replaces blanks in names the server does not accept. */
    public static final char SUBCHAR = '_';

    public SchedulerIMPL(SchedulerServerInfo server)
    {
        super(server);
    }
}
