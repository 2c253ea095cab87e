// Stand-in for the vendor's DirectoryInfo: a deployment directory of an application server.
package com.ralnoro.scheduler.model;

public class DirectoryInfo extends DisplayInfo
{
    private String m_path;
    private SASAppServer m_server;

    public DirectoryInfo(String name, String path, SASAppServer server)
    {
        super(name, newId("A5DIR"));
        m_path = path;
        m_server = server;
    }

    public String getPath() { return m_path; }
    public void setPath(String path) { m_path = path; }
    public SASAppServer getAppServer() { return m_server; }
    public String toString() { return m_name + " (" + m_path + ")"; }
}
