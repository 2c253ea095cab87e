// Stand-in for the vendor's virtual folder: a folder the information services build; here a Tree whose TreeType is VirtualFolder, shown without its metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptor;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VirtualFolder implements PublicObjectContainerInterface {

    /** The TreeType of the Trees that are virtual folders. */
    public static final String VIRTUAL_TREE_TYPE = "VirtualFolder";

    private final OMIServer m_server;
    private final Tree m_tree;

    public VirtualFolder(OMIServer server, Tree tree) {
        m_server = server;
        m_tree = tree;
    }

    /** The Tree that holds the virtual folder's members. */
    public Tree getTree() {
        return m_tree;
    }

    public String getIdentifier() throws RemoteException {
        return m_tree.getFQID();
    }

    public TypeDescriptorInterface getTypeDescriptor() throws RemoteException {
        return TypeDescriptor.forType(VIRTUAL_TREE_TYPE, m_tree.getCMetadataType());
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        return new MetadataObject(m_server, m_tree).getContainer();
    }

    public Object getProcessorInterface(String interfaceName) {
        return new MetadataObject(m_server, m_tree).getProcessorInterface(interfaceName);
    }

    public List getMembers() throws ServiceException, RemoteException {
        return membersOf(m_server, m_tree);
    }

    /** The public objects of a Tree's sub-trees, then of its members. */
    static List membersOf(OMIServer server, Tree tree) throws ServiceException, RemoteException {
        List members = new ArrayList();
        try {
            for (Iterator it = tree.getSubTrees().iterator(); it.hasNext();) {
                Tree sub = (Tree) it.next();
                members.add(VIRTUAL_TREE_TYPE.equals(sub.getTreeType()) ? (Object) new VirtualFolder(server, sub)
                                                                         : server.wrap(sub));
            }
            for (Iterator it = tree.getMembers().iterator(); it.hasNext();) {
                members.add(server.wrap((Root) it.next()));
            }
        } catch (MdException e) {
            throw new ServiceException(e);
        }
        return members;
    }

    public boolean equals(Object o) {
        return o instanceof VirtualFolder && ((VirtualFolder) o).m_tree.equals(m_tree);
    }

    public int hashCode() {
        return m_tree.hashCode();
    }
}
