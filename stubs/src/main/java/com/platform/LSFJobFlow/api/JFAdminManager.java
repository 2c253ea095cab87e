// Stand-in for the LSF job flow API: the cluster's hosts and queues, read from the scheduler settings
// (keys LSF.Hosts = name:model:server|... and LSF.Queues = q1|q2 in the resource com/platform/LSFJobFlow/api/cluster.properties).
package com.platform.LSFJobFlow.api;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class JFAdminManager
{
    private final Properties m_settings = new Properties();

    public JFAdminManager()
    {
        try (InputStream in = JFAdminManager.class.getResourceAsStream("cluster.properties"))
        {
            if (in != null)
                m_settings.load(in);
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    public JFHost[] getAgentHosts() throws JFException, java.io.IOException
    {
        List<JFHost> list = new ArrayList<JFHost>();
        String hosts = m_settings.getProperty("LSF.Hosts", "localhost:UNKNOWN_AUTO_DETECT:true");
        for (String h : hosts.split("\\|"))
        {
            String[] f = h.trim().split(":");
            if (f[0].length() > 0)
                list.add(new JFHost(f[0], f.length > 1 ? f[1] : "UNKNOWN_AUTO_DETECT", f.length < 3 || Boolean.parseBoolean(f[2])));
        }
        return list.toArray(new JFHost[list.size()]);
    }

    public String[] getQueues() throws JFException, java.io.IOException
    {
        String q = m_settings.getProperty("LSF.Queues", "normal");
        return q.trim().length() == 0 ? new String[0] : q.trim().split("\\s*\\|\\s*");
    }
}
