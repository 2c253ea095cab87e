// Stand-in for the vendor's IWorkspace: a session on a workspace server (here, over this machine's files).
package com.ralnoro.iom.SAS;

public interface IWorkspace
{
    void Close();
}
