// Stand-in for the vendor's LSFJob: name rules and resource syntax of Process Manager jobs.
package com.ralnoro.scheduler.api.servers.lsf;

public class LSFJob
{
    public static boolean isValidName(String name)
    {
        return name != null && name.length() > 0 && name.matches("[^\\s:\"'<>|&;]+( [^\\s:\"'<>|&;]+)*");
    }

    /** Turns "a b" resource names into the select[] syntax. */
    public static String genResourceSyntax(String resources)
    {
        if (resources == null || resources.trim().length() == 0)
            return "";
        return "select[" + resources.trim().replaceAll("\\s+", " && ") + "]";
    }
}
