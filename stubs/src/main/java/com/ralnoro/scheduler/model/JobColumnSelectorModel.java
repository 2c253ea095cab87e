// Stand-in for the vendor's JobColumnSelectorModel: the columns of the Schedule Manager's job table.
package com.ralnoro.scheduler.model;

public class JobColumnSelectorModel
{
    private static final String[] NAMES = { "Name", "Id", "Created", "Modified", "Batch Server", "Application Server",
                                            "Run As", "Last Executed", "Log", "Deployed By", "Location" };
    /** 0 string, 1 integer, 2 date. */
    private static final int[] TYPES = { 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0 };
    private static final int[] WIDTHS = { 200, 140, 140, 140, 140, 140, 100, 160, 200, 100, 160 };
    private static final boolean[] HIDDEN = { false, true, false, false, false, true, true, false, false, true, false };

    private int m_set;

    public JobColumnSelectorModel(int set) { m_set = set; }

    public static String getColumnNameForKey(int key) { return key >= 0 && key < NAMES.length ? NAMES[key] : null; }

    public static int getColumnKeyFromName(String name)
    {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return i;
        return -1;
    }

    public int getColumnCount() { return NAMES.length; }
    public String getColumnName(int index) { return NAMES[index]; }
    public int getColumnType(String name)
    {
        int key = getColumnKeyFromName(name);
        return key < 0 ? 0 : TYPES[key];
    }
    public int getColumnWidth(int index) { return WIDTHS[index]; }
    public boolean isHidden(int index) { return HIDDEN[index]; }
}
