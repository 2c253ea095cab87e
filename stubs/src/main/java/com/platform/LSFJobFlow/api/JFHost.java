// Stand-in for the LSF job flow API: a host of the cluster.
package com.platform.LSFJobFlow.api;

public class JFHost
{
    private final String m_name, m_model;
    private final boolean m_server;

    public JFHost(String name, String model, boolean server)
    {
        m_name = name;
        m_model = model;
        m_server = server;
    }

    public String getHostName() { return m_name; }
    public String getHostModel() { return m_model; }
    public boolean isServerHost() { return m_server; }
}
