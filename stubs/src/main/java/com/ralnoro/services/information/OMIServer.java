// Stand-in for the vendor's information-services OMI server: reads the metadata server stand-in's objects (through Workspace.getMdFactory()) as public objects.
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OMIServer implements ChildServerInterface {

    /** Flags of GetMetadataObjects: XMLSELECT, get metadata, include subtypes. */
    private static final int FLAGS = 128 | 256 | 16;

    private static OMIServer s_server;

    /** The store the server reads objects into; made again after a dispose. */
    private MdObjectStore m_store;

    public static synchronized OMIServer getServer() {
        if (s_server == null) {
            s_server = new OMIServer();
        }
        return s_server;
    }

    /** @return the factory of the metadata server that the user logged in to */
    public com.ralnoro.metadata.remote.MdFactory getMdFactory() throws RemoteException {
        return Workspace.getMdFactory();
    }

    /** A store of this server's own (objects it hands out are read into stores of their own). */
    public synchronized MdObjectStore getStore() throws RemoteException {
        if (m_store == null || m_store.isDisposed()) {
            m_store = Workspace.getMdFactory().createObjectStore(null, "InformationServices");
        }
        return m_store;
    }

    public List getRepositories(boolean refresh) throws ServiceException, RemoteException {
        List repositories = new ArrayList();
        try {
            for (Iterator it = Workspace.getMdFactory().getOMIUtil().getRepositories().iterator(); it.hasNext();) {
                final CMetadata r = (CMetadata) it.next();
                final String fqid = r.getId();
                final String name = r.getName();
                repositories.add(new OMIRepositoryInterface() {
                    public String getId() {
                        return fqid.indexOf('.') < 0 ? fqid : fqid.substring(fqid.indexOf('.') + 1);
                    }

                    public String getName() {
                        return name;
                    }
                });
            }
        } catch (MdException e) {
            throw new ServiceException(e);
        }
        return repositories;
    }

    public MetadataInterface fetch(String key, boolean refresh) throws ServiceException, RemoteException {
        int slash = key.indexOf('/');
        String id = slash < 0 ? key : key.substring(0, slash);
        String type = slash < 0 ? "Root" : key.substring(slash + 1);
        return wrap(locate(id, type));
    }

    public ChildServerInterface newChild(boolean transactional) {
        return this;
    }

    /** The object with the id, read afresh from the server; null when there is none. */
    public Root locate(String id, String type) throws ServiceException, RemoteException {
        List found = find(id.substring(0, id.indexOf('.') < 0 ? id.length() : id.indexOf('.')), type,
                          "*[@Id='" + id + "']");
        return found.isEmpty() ? null : (Root) found.get(0);
    }

    /**
     * The objects of a type (and its subtypes) in a repository that an XMLSELECT search selects,
     * read afresh into a new store, so that they show the server's present state.
     */
    public List find(String reposId, String type, String search) throws ServiceException, RemoteException {
        try {
            return Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                Workspace.getMdFactory().createObjectStore(null, "InformationServices"), reposId, type, FLAGS,
                search == null || search.length() == 0 ? "" : "<XMLSELECT search=\"" + search + "\"/>");
        } catch (MdException e) {
            throw new ServiceException(e);
        }
    }

    /** The public object of a metadata object: a Folder for a SAS folder, else a MetadataObject. */
    public MetadataInterface wrap(Root object) throws RemoteException {
        if (object == null) {
            return null;
        }
        if (object instanceof Tree && Folder.FOLDER_TYPE.equals(((Tree) object).getPublicType())) {
            return new Folder(this, (Tree) object);
        }
        return new MetadataObject(this, object);
    }

    /** The objects of the filter's type and name; server definitions come back as ServerObjects. */
    public List search(FilterInterface filter) throws ServiceException, RemoteException {
        String reposId = filter.getOMRRepository();
        if (reposId == null) {
            List repositories = getRepositories(false);
            reposId = repositories.isEmpty() ? "" : ((OMIRepositoryInterface) repositories.get(0)).getId();
        }
        String search = filter.getName() == null ? "" : "*[@Name='" + filter.getName().replace("'", "") + "']";
        List found = new ArrayList();
        for (Object object : find(reposId.substring(reposId.indexOf('.') + 1), filter.getType(), search)) {
            found.add(object instanceof com.ralnoro.metadata.remote.DeployedComponent
                      ? new com.ralnoro.services.information.metadata.ServerObject(this, (Root) object)
                      : wrap((Root) object));
        }
        return found;
    }

    /** The descriptor (display name, icon) of a metadata or public type. */
    public com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor(String type)
        throws ServiceException, RemoteException {
        return com.ralnoro.services.information.publicobject.TypeDescriptor.forType(type, type);
    }
}
