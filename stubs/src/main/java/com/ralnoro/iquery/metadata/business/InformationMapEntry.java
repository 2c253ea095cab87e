// Stand-in for the vendor's brief information map: an information map object of a folder (a Transformation
// whose PublicType is InformationMap.Relational or .OLAP) as the information services list it.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.publicobject.TypeDescriptor;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class InformationMapEntry extends MetadataObject implements BriefInformationMap {

    private final Root m_map;
    private final String m_publicType;
    private final Tree m_folder;

    public InformationMapEntry(OMIServer server, Root map, String publicType, Tree folder) {
        super(server, map);
        m_map = map;
        m_publicType = publicType;
        m_folder = folder;
    }

    public TypeDescriptorInterface getTypeDescriptor() throws RemoteException {
        return TypeDescriptor.forType(m_publicType, m_map.getCMetadataType());
    }

    /** The folders from below the root folder down to the map's, each followed by "/". */
    public String getParentPath(Object locale) {
        StringBuilder path = new StringBuilder();
        try {
            for (Tree t = m_folder; t != null && t.getParentTree() != null; t = t.getParentTree()) {
                path.insert(0, t.getName() + "/");
            }
        } catch (Exception e) {
            // the path so far
        }
        return path.toString();
    }

    public String getReposId() {
        try {
            return m_map.getFQID();
        } catch (RemoteException e) {
            return null;
        }
    }

    public Root getMap() {
        return m_map;
    }

    public Tree getFolder() {
        return m_folder;
    }
}
