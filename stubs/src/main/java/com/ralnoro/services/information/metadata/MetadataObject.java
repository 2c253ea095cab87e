// Stand-in for the vendor's smart metadata objects: a public object over one object of the metadata server stand-in.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.publicobject.DetailsProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptor;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MetadataObject implements MetadataInterface {

    protected final OMIServer m_server;
    protected final Root m_object;

    public MetadataObject(OMIServer server, Root object) {
        m_server = server;
        m_object = object;
    }

    public String getIdentifier() throws RemoteException {
        return m_object.getFQID();
    }

    public Object getRepositoryEntity() {
        return m_object;
    }

    /** The public type: the Tree's PublicType, else the metadata type. */
    public TypeDescriptorInterface getTypeDescriptor() throws RemoteException {
        String publicType = m_object instanceof Tree ? ((Tree) m_object).getPublicType() : null;
        String metadataType = m_object.getCMetadataType();
        return TypeDescriptor.forType(publicType == null || publicType.length() == 0 ? metadataType : publicType,
                                      metadataType);
    }

    /** The first Tree holding the object: a Folder, or a VirtualFolder; null for none. */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Tree parent = m_object instanceof Tree ? ((Tree) m_object).getParentTree() : null;
            if (parent == null && !(m_object instanceof Tree)) {
                List trees = m_object.getTrees();
                parent = trees.isEmpty() ? null : (Tree) trees.get(0);
            }
            if (parent == null) {
                return null;
            }
            if (VirtualFolder.VIRTUAL_TREE_TYPE.equals(parent.getTreeType())) {
                return new VirtualFolder(m_server, parent);
            }
            return (PublicObjectContainerInterface) m_server.wrap(parent);
        } catch (MdException e) {
            throw new ServiceException(e);
        }
    }

    public Object getProcessorInterface(String interfaceName) {
        if (!interfaceName.equals(DetailsProcessorInterface.class.getName())) {
            throw new ServiceException("No processor " + interfaceName);
        }
        return new DetailsProcessorInterface() {
            public String getDisplayName() throws RemoteException {
                return m_object.getName();
            }

            public String getDescription() throws RemoteException {
                return m_object.getDesc();
            }

            public Date getModifyDate() throws RemoteException {
                return parseDate(m_object.getMetadataUpdated());
            }
        };
    }

    /** A MetadataUpdated value (ddMMMyyyy:HH:mm:ss) as a date; null when it is empty or unreadable. */
    static Date parseDate(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public boolean equals(Object o) {
        try {
            return o instanceof MetadataObject && ((MetadataObject) o).getIdentifier().equals(getIdentifier());
        } catch (RemoteException e) {
            return false;
        }
    }

    public int hashCode() {
        try {
            return getIdentifier().hashCode();
        } catch (RemoteException e) {
            return 0;
        }
    }
}
