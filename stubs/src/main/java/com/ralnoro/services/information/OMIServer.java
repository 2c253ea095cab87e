// Stand-in for the vendor's information-services OMI server: reads the metadata server stand-in's objects (through Workspace.getMdFactory()) as public objects.
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIHandle;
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
    private static final int FLAGS = MdOMIHandle.OMI_XMLSELECT | MdOMIHandle.OMI_GET_METADATA | MdOMIHandle.OMI_INCLUDE_SUBTYPES;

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

    // ---- added for 011 bilineage: folder paths, repositories by name, the user's folders

    /** The root folder ("SAS Folders"): the folder tree of the foundation's BIP Service. */
    private Tree rootFolder() throws ServiceException, RemoteException {
        for (Object r : getRepositories(false)) {
            List found = find(((OMIRepositoryInterface) r).getId(), "Tree", "Tree[SoftwareComponents/*[@Name='BIP Service']]");
            if (!found.isEmpty()) {
                return (Tree) found.get(0);
            }
        }
        return null;
    }

    public MetadataInterface getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path)
        throws ServiceException, RemoteException {
        String url = path.toString();
        String type = "Folder";
        if (url.endsWith(")") && url.lastIndexOf('(') > 0) {
            type = url.substring(url.lastIndexOf('(') + 1, url.length() - 1);
        }
        String[] names = path.getDisplayPath().split("/");
        Root object = rootFolder();
        try {
            for (int i = 0; i < names.length && object != null; i++) {
                if (names[i].length() == 0) {
                    continue;
                }
                boolean last = i == names.length - 1;
                Root next = null;
                List candidates = last && !type.equals("Folder") ? ((Tree) object).getMembers() : ((Tree) object).getSubTrees();
                for (Object o : candidates) {
                    if (((Root) o).getName().equals(names[i])) {
                        next = (Root) o;
                        break;
                    }
                }
                object = next;
            }
        } catch (MdException e) {
            throw new ServiceException(e);
        }
        return wrap(object);
    }

    public RepositoryInterface getRepository(String name) throws ServiceException, RemoteException {
        for (Object r : getRepositories(false)) {
            final OMIRepositoryInterface repos = (OMIRepositoryInterface) r;
            if (repos.getName().equals(name)) {
                final String reposName = repos.getName();
                final String reposId = repos.getId();
                return new RepositoryInterface() {
                    public String getName() {
                        return reposName;
                    }

                    public String getId() {
                        return reposId;
                    }
                };
            }
        }
        return null;
    }

    public String getRepositoryName(String reposId) throws ServiceException, RemoteException {
        if (reposId == null) {
            return null;
        }
        String id = reposId.startsWith("A0000001.") ? reposId.substring(9) : reposId;
        if (id.indexOf('.') >= 0) {
            id = id.substring(0, id.indexOf('.'));
        }
        for (Object r : getRepositories(false)) {
            if (((OMIRepositoryInterface) r).getId().equals(id)) {
                return ((OMIRepositoryInterface) r).getName();
            }
        }
        return null;
    }

    public com.ralnoro.services.information.metadata.FolderInterface getHomeFolder(Object user, UserFolderType type,
        Object locale, boolean create) throws ServiceException, RemoteException {
        String login = Workspace.getWorkspace() == null ? null : Workspace.getWorkspace().getUsername();
        if (login == null) {
            try {
                login = Workspace.getMdFactory().getConnection().getCMRProperties().getProperty("user");
            } catch (MdException e) {
                throw new ServiceException(e);
            }
        }
        String path = "/Users/" + login + (type.getFolderName() == null ? "" : "/" + type.getFolderName());
        MetadataInterface folder = wrap(folder(path, create));
        return folder instanceof com.ralnoro.services.information.metadata.FolderInterface
            ? (com.ralnoro.services.information.metadata.FolderInterface) folder : null;
    }

    /** The folder at the path; when create is set, a missing folder is made, and its missing parents first. */
    private Tree folder(String path, boolean create) throws ServiceException, RemoteException {
        MetadataInterface found = getObjectByPath(new com.ralnoro.services.information.metadata.PathUrl(
            "SBIP://METASERVER" + path + "(Folder)"));
        if (found != null || !create || path.length() == 0) {
            return found == null ? null : (Tree) found.getRepositoryEntity();
        }
        Tree parent = folder(path.substring(0, path.lastIndexOf('/')), true);
        if (parent == null) {
            return null;
        }
        try {
            Tree made = (Tree) getMdFactory().createComplexMetadataObject(parent.getObjectStore(), null,
                path.substring(path.lastIndexOf('/') + 1), "Tree", parent.getFQID().substring(0, parent.getFQID().indexOf('.')), null);
            made.setTreeType("BIP Folder");
            made.setPublicType(Folder.FOLDER_TYPE);
            made.setParentTree(parent);
            made.updateMetadataAll();
            return made;
        } catch (MdException e) {
            throw new ServiceException(e);
        }
    }

    /** Reads the server's repositories again: the objects read so far are dropped. */
    public synchronized void loadRepositoryData() throws ServiceException, RemoteException {
        if (m_store != null && !m_store.isDisposed()) {
            m_store.dispose();
        }
        m_store = null;
    }

    /** Forgets what was read of the repository of that name (it no longer exists). */
    public void RepositoryDeleted(String name) throws ServiceException, RemoteException {
        loadRepositoryData();
    }
}
