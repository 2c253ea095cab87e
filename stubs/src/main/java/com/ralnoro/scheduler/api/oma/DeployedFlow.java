// Stand-in for the vendor's DeployedFlow: name rules of deployed flows.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.server.ServerUtilities;

public class DeployedFlow
{
    public static String getInvalidChars() { return ServerUtilities.INVALIDNAMECHARACTERS; }
}
