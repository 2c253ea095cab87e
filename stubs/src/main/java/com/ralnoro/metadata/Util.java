// Stand-in for the vendor's local metadata API: logging helper, writes to the workspace's default logger.
package com.ralnoro.metadata;

import com.ralnoro.workspace.Workspace;

public class Util
{
    public static void printLogln(String message)
    {
        Workspace.getDefaultLogger().error(message);
    }
}
