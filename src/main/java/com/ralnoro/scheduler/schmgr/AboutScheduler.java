package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The About box contents of the Schedule Manager plug-in: name, version and description from the
 * plug-in's bundle (keys AboutScheduler.*).
 */
public class AboutScheduler implements AboutInterface
{
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(AboutScheduler.class);

    public ImageIcon getImage()
    {
        return IconUtil.getImageIcon(IconUtil.NODE_Schmgr);
    }

    public String getFormalName()
    {
        return m_bundle.getString("AboutScheduler.Name.txt");
    }

    public String getVersion()
    {
        return m_bundle.getString("AboutScheduler.Version.txt");
    }

    public String getDescription()
    {
        return m_bundle.getString("AboutScheduler.Description.txt");
    }

    public String getCopyright()
    {
        return m_bundle.getString("AboutScheduler.Copyright.txt");
    }

    /** The lines shown below the description. */
    public Vector getAdditionalInfo()
    {
        Vector<String> info = new Vector<String>();
        info.add(m_bundle.getString("AboutScheduler.AdditionalInfo.txt"));
        return info;
    }
}
