// Stand-in for the vendor's SAS folders model: the tree of SAS folders (Trees whose PublicType is Folder) of the information-services server's first repository, with the root folder of each other repository at its top level.
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.publicobject.DetailsProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptor;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SASFoldersModel implements SASFoldersModelInterface {

    private final OMIServer m_server;

    public SASFoldersModel(ServerInterface server) {
        m_server = (OMIServer) server;
    }

    OMIServer getServer() {
        return m_server;
    }

    static String childPath(String path, String name) {
        return (path.endsWith("/") ? path : path + "/") + name;
    }

    public ContainerNodeInterface getRootNode() {
        return new Root();
    }

    /** The node of an object; its path leaves out the first repository's root folder. Null when the object is in no folder. */
    public PublicObjectNodeInterface getObject(PublicObjectInterface object) throws ServiceException, RemoteException {
        if (object == null) {
            return null;
        }
        if (object instanceof PublicObjectNodeInterface) {
            return (PublicObjectNodeInterface) object;
        }
        String path = "";
        PublicObjectInterface o = object;
        while (true) {
            PublicObjectContainerInterface container = o.getContainer();
            if (container == null) {
                if (!(o instanceof Folder)) {
                    return null; // in no folder
                }
                // an id starts with its repository's; the first repository's root folders leave no name in the path
                String first = ((OMIRepositoryInterface) m_server.getRepositories(false).get(0)).getId();
                if (!o.getIdentifier().startsWith(first + ".")) {
                    path = "/" + SASFoldersNode.create(this, o, "").getDisplayName() + path; // another repository's root folder
                }
                break; // o is a root folder
            }
            path = "/" + SASFoldersNode.create(this, o, "").getDisplayName() + path;
            o = container;
        }
        return SASFoldersNode.create(this, object, path.length() == 0 ? "/" : path);
    }

    public PublicObjectNodeInterface getObjectByPath(String path) throws ServiceException, RemoteException {
        PublicObjectNodeInterface node = getRootNode();
        String[] names = path.split("/");
        for (int i = 0; i < names.length && node != null; i++) {
            if (names[i].length() == 0) {
                continue;
            }
            if (!(node instanceof ContainerNodeInterface)) {
                return null;
            }
            PublicObjectNodeInterface next = null;
            for (Iterator it = ((ContainerNodeInterface) node).getChildren().iterator(); it.hasNext();) {
                PublicObjectNodeInterface child = (PublicObjectNodeInterface) it.next();
                if (child.getDisplayName().equals(names[i])) {
                    next = child;
                    break;
                }
            }
            node = next;
        }
        return node;
    }

    /**
     * The root "/": the first repository's root folders (top-level Trees whose PublicType is Folder); its children are
     * theirs and the other repositories' root folders.
     */
    class Root implements ContainerNodeInterface {
        /** The root folders of the repository at this place in the server's list; none past its end. */
        private List rootFolders(int index) throws ServiceException, RemoteException {
            List roots = new ArrayList();
            List repositories = m_server.getRepositories(false);
            if (repositories.size() <= index) {
                return roots;
            }
            String repos = ((OMIRepositoryInterface) repositories.get(index)).getId();
            try {
                for (Iterator it = m_server.find("A0000001." + repos, "Tree",
                                                 "*[@PublicType='" + Folder.FOLDER_TYPE + "']").iterator(); it.hasNext();) {
                    Tree tree = (Tree) it.next();
                    if (tree.getParentTree() == null) {
                        roots.add(new Folder(m_server, tree));
                    }
                }
            } catch (MdException e) {
                throw new ServiceException(e);
            }
            return roots;
        }

        public List getChildren() throws ServiceException, RemoteException {
            List children = new ArrayList();
            for (Iterator roots = rootFolders(0).iterator(); roots.hasNext();) {
                children.addAll(((SASFoldersNode.Folder) SASFoldersNode.create(SASFoldersModel.this, (Folder) roots.next(), "/")).getChildren());
            }
            for (int i = 1; i < m_server.getRepositories(false).size(); i++) {
                for (Iterator roots = rootFolders(i).iterator(); roots.hasNext();) {
                    children.add(getObject((Folder) roots.next()));
                }
            }
            return children;
        }

        public String getIdentifier() throws ServiceException, RemoteException {
            List roots = rootFolders(0);
            return roots.isEmpty() ? "/" : ((Folder) roots.get(0)).getIdentifier();
        }

        public PublicObjectInterface getPublicObject() {
            return this;
        }

        public String getDisplayName() {
            return "/";
        }

        public String getDisplayPath() {
            return "/";
        }

        public void refresh() {
        }

        public TypeDescriptorInterface getTypeDescriptor() {
            return TypeDescriptor.forType(Folder.FOLDER_TYPE, "Tree");
        }

        public PublicObjectContainerInterface getContainer() {
            return null;
        }

        public Object getProcessorInterface(String interfaceName) {
            return new DetailsProcessorInterface() {
                public String getDisplayName() {
                    return "/";
                }

                public String getDescription() {
                    return "";
                }

                public Date getModifyDate() {
                    return null;
                }
            };
        }
    }
}
