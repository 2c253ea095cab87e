// Stand-in for the vendor's DIPServiceProxy: the in-process scheduling service's per-user application context.
package com.ralnoro.scheduler.api.servers.ip;

import java.util.HashMap;
import java.util.Map;

public class DIPServiceProxy
{
    private static final Map<String, Object> s_contexts = new HashMap<String, Object>();

    /** Drops the context held for the user, so the next request builds one from the new session. */
    public static synchronized void clearAppContext(String user, Object session)
    {
        s_contexts.remove(user);
    }
}
