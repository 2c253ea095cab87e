// Stand-in for the vendor's remote file selector: picks a metadata folder (paths typed or browsed as folders).
package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
    private static final long serialVersionUID = 1L;

    public InformationServicesSelectorPanel(String initial, Object userContext, Map fileTypes, boolean foldersOnly)
    {
        super(initial);
    }

    public void setRootFolderSelectable(boolean b) { }

    /** The chosen folders as SBIP URLs. */
    public List<String> getReturnedInformation(boolean asUrls)
    {
        List<String> list = new ArrayList<String>();
        for (String p : getSelectedPaths())
            list.add(asUrls ? "SBIP://METASERVER" + p.replace('\\', '/') + "(Folder)" : p);
        return list;
    }

    // ---- added for 011 bilineage

    public InformationServicesSelectorPanel(String initial, com.ralnoro.services.information.ServerInterface server,
                                            com.ralnoro.services.information.RepositoryInterface repository, Map fileTypes)
    {
        super(initial);
    }

    public void setShowDirectoriesOnly(boolean b)
    {
        setSelectionMode(b ? DIRECTORIES_ONLY : javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
    }

    /** Shows a selector over the model in a dialog; returns the chosen paths (empty when cancelled). */
    public static List showDialog(java.awt.Frame frame, String title, boolean modal, int type, String initial,
                                  com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface model,
                                  boolean a, boolean b)
    {
        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(initial, (Object) null, (Map) null, false);
        panel.setSelectionMode(type);
        RemoteFileSelectorDialog d = new RemoteFileSelectorDialog(frame, title, modal, 2, panel);
        d.setVisible(true);
        return panel.isCancelled() ? new ArrayList() : panel.getSelectedPaths();
    }
}
