// Stand-in for the vendor's remote file selector: browses the files of a workspace server session (this machine's files).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Frame;
import java.util.List;
import java.util.Map;

public class IFileServiceSelectorPanel extends BaseRemoteFileSelectorPanel
{
    private static final long serialVersionUID = 1L;

    public IFileServiceSelectorPanel(String initial, IWorkspace ws, Map<String, String> fileTypes, boolean foldersFirst)
    {
        super(initial, null);
    }

    /** For a z/OS server (os 2). */
    public IFileServiceSelectorPanel(String initial, IWorkspace ws, Map<String, String> fileTypes, int os)
    {
        super(initial, null);
    }

    /** Shows the panel in a dialog; returns the chosen paths, or null when cancelled. */
    public static List<String> showDialog(Frame frame, String title, boolean modal, int type, String label, IWorkspace ws,
                                          boolean a, boolean b, IFileServiceSelectorPanel panel)
    {
        new RemoteFileSelectorDialog(frame, title, modal, 2, panel).setVisible(true);
        return panel.isCancelled() ? null : panel.getSelectedPaths();
    }
}
