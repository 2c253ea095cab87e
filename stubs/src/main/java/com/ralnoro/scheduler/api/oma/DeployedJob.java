// Stand-in for the vendor's DeployedJob: name rules of deployed jobs.
package com.ralnoro.scheduler.api.oma;

public class DeployedJob
{
    public static boolean isValidName(String name)
    {
        if (name == null || name.trim().length() == 0)
            return false;
        for (char c : DeployedFlow.getInvalidChars().toCharArray())
            if (name.indexOf(c) >= 0)
                return false;
        return true;
    }
}
