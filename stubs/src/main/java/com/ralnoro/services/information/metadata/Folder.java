// Stand-in for the vendor's smart folder object: a SAS folder over a Tree of the metadata server stand-in (PublicType Folder).
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;

import java.rmi.RemoteException;
import java.util.List;

public class Folder extends MetadataObject implements FolderInterface {

    /** The PublicType of the Trees that are SAS folders. */
    public static final String FOLDER_TYPE = "Folder";

    public Folder(OMIServer server, Tree folder) {
        super(server, folder);
    }

    public String getFolderType() throws RemoteException {
        return ((Tree) m_object).getTreeType();
    }

    /** The sub-folders, then the other members. */
    public List getMembers() throws ServiceException, RemoteException {
        return VirtualFolder.membersOf(m_server, (Tree) m_object);
    }
}
