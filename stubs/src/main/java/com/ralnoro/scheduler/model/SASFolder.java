// Stand-in for the vendor's SASFolder: a metadata folder named by its path.
package com.ralnoro.scheduler.model;

public class SASFolder
{
    private String m_path;

    public SASFolder(String path) { m_path = path; }

    public String getPath() { return m_path; }
    public String toString() { return m_path; }
}
