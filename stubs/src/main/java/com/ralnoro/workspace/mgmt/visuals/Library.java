// Stand-in for the vendor's library model of the management views: a SAS library being edited in a store, and the library name rule.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JOptionPane;

public class Library {

    protected String m_reposFQID;
    protected SASLibrary m_library;
    protected MdObjectStore m_store;
    protected Component m_parent;

    /**
     * @param reposFQID the repository the library is defined in
     * @param library the (editable) library
     * @param store the store the library and any new objects live in
     */
    public Library(String reposFQID, SASLibrary library, MdObjectStore store) {
        m_reposFQID = reposFQID;
        m_library = library;
        m_store = store;
    }

    public Root getDeployedDataPackage() {
        return m_library;
    }

    public SASLibrary getLibrary() {
        return m_library;
    }

    public String getRepositoryFQID() {
        return m_reposFQID;
    }

    public MdObjectStore getObjectStore() {
        return m_store;
    }

    public void setParentComponent(Component parent) {
        m_parent = parent;
    }

    public Component getParentComponent() {
        return m_parent;
    }

    /**
     * A library name must be unique among the libraries of its folder and among the libraries
     * assigned to the same servers. A clash is shown to the user here.
     *
     * @param id the id of the library being named (it may keep its own name)
     * @param name the new name
     * @param folder the library's folder, or null
     * @param servers the servers the library is assigned to (DeployedComponents)
     * @return true when the name may be used
     */
    public static boolean validateLibraryName(String id, String name, Tree folder, List servers)
            throws RemoteException, MdException {
        if (folder != null) {
            List members = folder.getMembers();
            for (int i = 0; i < members.size(); i++) {
                if (clashes(members.get(i), id, name)) {
                    MessageUtil.displayMessage("A library named " + name + " already exists in folder "
                            + folder.getName() + ".", "Library Name", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                DeployedComponent dc = (DeployedComponent) servers.get(i);
                List packages = dc.getDataPackages();
                for (int j = 0; j < packages.size(); j++) {
                    if (clashes(packages.get(j), id, name)) {
                        MessageUtil.displayMessage("A library named " + name + " is already assigned to server "
                                + dc.getName() + ".", "Library Name", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean clashes(Object o, String id, String name) throws RemoteException {
        if (!(o instanceof SASLibrary)) {
            return false;
        }
        SASLibrary other = (SASLibrary) o;
        return name.equalsIgnoreCase(other.getName()) && !other.getId().equals(id);
    }
}
