// Stand-in for the vendor's filter model: where a product keeps its settings file, and how filters are kept in a
// settings file: each filter's definition under "<tag>_<name>", and the names under "<tag>" joined by ":".
package com.ralnoro.filter.model;

import com.ralnoro.workspace.WorkspaceFile;

import java.io.File;

public class FilterUtil
{
    public static final String ALLRULE = "All";
    public static final String NONERULE = "None";

    /**
     * The settings file of a product version: <user.home>/.<product>/<version>/<file> (the system
     * property console.settings.dir replaces <user.home>).
     */
    public static String getFilePath(String product, String version, String file)
    {
        String home = System.getProperty("console.settings.dir", System.getProperty("user.home"));
        File dir = new File(new File(home, "." + product), version);
        dir.mkdirs();
        return new File(dir, file).getPath();
    }

    private static String key(String tag, String name)
    {
        return tag + "_" + name;
    }

    public static FilterSelector getFilter(WorkspaceFile file, String name, String tag)
    {
        FilterSelector filter = new FilterSelector(name);
        filter.initFromDefinition(file.getPropertyString(key(tag, name), ""), true);
        return filter;
    }

    /** Stores the filter and adds its name to the tag's list. */
    public static boolean writeFilter(WorkspaceFile file, FilterSelector filter, String tag)
    {
        String name = filter.toString();
        if (name.equals(ALLRULE) || name.equals(NONERULE))
            return false;
        file.setPropertyString(key(tag, name), filter.generateDefinition());
        String names = file.getPropertyString(tag, "");
        if (!(":" + names + ":").contains(":" + name + ":"))
            file.setPropertyString(tag, names.length() == 0 ? name : names + ":" + name);
        file.saveExisting();
        return true;
    }

    /** Stores a changed definition of a filter already listed. */
    public static boolean updateFilter(WorkspaceFile file, FilterSelector filter, String tag)
    {
        String name = filter.toString();
        if (name.equals(ALLRULE) || name.equals(NONERULE))
            return false;
        file.setPropertyString(key(tag, name), filter.generateDefinition());
        file.saveExisting();
        return true;
    }

    /** Drops the filter and its name from the tag's list. */
    public static boolean removeFilter(WorkspaceFile file, FilterSelector filter, String tag)
    {
        if (filter == null)
            return true;
        String name = filter.toString();
        file.removeProperty(key(tag, name));
        StringBuilder rest = new StringBuilder();
        for (String n : file.getPropertyString(tag, "").split(":"))
            if (n.length() > 0 && !n.equals(name))
                rest.append(rest.length() == 0 ? "" : ":").append(n);
        file.setPropertyString(tag, rest.toString());
        file.saveExisting();
        return true;
    }
}
