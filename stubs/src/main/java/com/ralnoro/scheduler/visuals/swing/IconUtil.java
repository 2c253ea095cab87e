// Stand-in for the vendor's scheduler UI kit: the scheduler's icons, drawn as small coloured placeholders by name.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

public class IconUtil
{
    public static final String ACTION_AddJob = "AddJob";
    public static final String ACTION_Close = "Close";
    public static final String ACTION_Delete = "Delete";
    public static final String ACTION_ImportFlow = "ImportFlow";
    public static final String ACTION_ManageJob = "ManageJob";
    public static final String ACTION_Options = "Options";
    public static final String ACTION_Properties = "Properties";
    public static final String ACTION_RescheduleAllFlows = "RescheduleAllFlows";
    public static final String ACTION_Save = "Save";
    public static final String ACTION_ScheduleFlow = "ScheduleFlow";
    public static final String ACTION_SetBatchServer = "SetBatchServer";
    public static final String NODE_FileEvent = "FileEvent";
    public static final String NODE_Flow = "Flow";
    public static final String NODE_Grouping = "Grouping";
    public static final String NODE_Job = "Job";
    public static final String NODE_Schmgr = "Schmgr";
    public static final String NODE_TimeEvent = "TimeEvent";

    private static final Map<String, ImageIcon> s_icons = new HashMap<String, ImageIcon>();

    public static Icon getIcon(String name) { return getImageIcon(name); }

    /** A 16 by 16 icon; the colour follows the name (red when it names an error). */
    public static synchronized ImageIcon getImageIcon(String name)
    {
        ImageIcon icon = s_icons.get(name);
        if (icon == null)
        {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics g = img.getGraphics();
            g.setColor(name != null && name.endsWith("Error") ? Color.red : Color.getHSBColor((name == null ? 0 : name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRoundRect(2, 2, 12, 12, 4, 4);
            g.dispose();
            s_icons.put(name, icon = new ImageIcon(img, name));
        }
        return icon;
    }
}
