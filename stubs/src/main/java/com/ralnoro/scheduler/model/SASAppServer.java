// Stand-in for the vendor's SASAppServer: an application server with deployment directories.
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

public class SASAppServer
{
    private String m_name;
    private List<DirectoryInfo> m_dirs = new ArrayList<DirectoryInfo>();

    public SASAppServer(String name) { m_name = name; }

    public String getName() { return m_name; }
    public List<DirectoryInfo> getDirectories() { return m_dirs; }
    public String toString() { return m_name; }
}
