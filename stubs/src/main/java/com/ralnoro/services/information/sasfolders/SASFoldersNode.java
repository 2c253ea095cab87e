// Stand-in for the vendor's SAS folders nodes: a public object of the information services at a display path; containers list their members as nodes.
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.VirtualFolder;
import com.ralnoro.services.information.publicobject.DetailsProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SASFoldersNode implements PublicObjectNodeInterface {

    protected final SASFoldersModel m_model;
    protected PublicObjectInterface m_object;
    protected final String m_path;

    SASFoldersNode(SASFoldersModel model, PublicObjectInterface object, String path) {
        m_model = model;
        m_object = object;
        m_path = path;
    }

    /** The node of a public object at a path: a folder, virtual folder or member node. */
    static SASFoldersNode create(SASFoldersModel model, PublicObjectInterface object, String path) {
        if (object instanceof VirtualFolder) {
            return new Virtual(model, object, path);
        }
        if (object instanceof FolderInterface) {
            return new Folder(model, object, path);
        }
        return new SASFoldersNode(model, object, path);
    }

    public PublicObjectInterface getPublicObject() {
        return m_object;
    }

    public String getIdentifier() throws ServiceException, RemoteException {
        return m_object.getIdentifier();
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        return m_object.getTypeDescriptor();
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        return m_object.getContainer();
    }

    /** The object's processor; the details processor keeps reading the object this node holds after a refresh. */
    public Object getProcessorInterface(final String interfaceName) throws ServiceException, RemoteException {
        if (!interfaceName.equals(DetailsProcessorInterface.class.getName())) {
            return m_object.getProcessorInterface(interfaceName);
        }
        return new DetailsProcessorInterface() {
            private DetailsProcessorInterface details() throws RemoteException {
                return (DetailsProcessorInterface) m_object.getProcessorInterface(interfaceName);
            }

            public String getDisplayName() throws RemoteException {
                return details().getDisplayName();
            }

            public String getDescription() throws RemoteException {
                return details().getDescription();
            }

            public java.util.Date getModifyDate() throws RemoteException {
                return details().getModifyDate();
            }
        };
    }

    public String getDisplayName() throws ServiceException, RemoteException {
        return ((DetailsProcessorInterface) getProcessorInterface(DetailsProcessorInterface.class.getName()))
            .getDisplayName();
    }

    public String getDisplayPath() {
        return m_path;
    }

    /** Reads the object again from the server. */
    public void refresh() throws ServiceException, RemoteException {
        if (m_object instanceof MetadataInterface) {
            PublicObjectInterface fresh = m_model.getServer().fetch(
                getIdentifier() + "/" + getTypeDescriptor().getMetadataType(), true);
            if (fresh != null) {
                m_object = fresh;
            }
        }
    }

    /** A folder node: its children are its container's members. */
    public static class Folder extends SASFoldersNode implements FolderNodeInterface {
        Folder(SASFoldersModel model, PublicObjectInterface object, String path) {
            super(model, object, path);
        }

        public List getChildren() throws ServiceException, RemoteException {
            return childrenOf(m_object);
        }

        List childrenOf(PublicObjectInterface folder) throws ServiceException, RemoteException {
            List children = new ArrayList();
            for (Iterator it = ((PublicObjectContainerInterface) folder).getMembers().iterator(); it.hasNext();) {
                PublicObjectInterface member = (PublicObjectInterface) it.next();
                SASFoldersNode child = create(m_model, member, m_path);
                children.add(create(m_model, member, SASFoldersModel.childPath(m_path, child.getDisplayName())));
            }
            return children;
        }
    }

    /** A virtual folder node. */
    static class Virtual extends Folder implements VirtualFolderNodeInterface {
        Virtual(SASFoldersModel model, PublicObjectInterface object, String path) {
            super(model, object, path);
        }
    }
}
