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
}
