// Stand-in for the vendor's plug-in "about" information.
package com.ralnoro.workspace.plugins;

public interface AboutInterface
{
    public String getVersion();

    public String getCopyright();

    public String getDescription();
    public String getFormalName();
    public java.util.Vector getAdditionalInfo();
    public javax.swing.ImageIcon getImage();
}
