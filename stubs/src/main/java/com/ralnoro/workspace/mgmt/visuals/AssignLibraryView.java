// Stand-in for the vendor's library assignment view: the server contexts a library is assigned to, and whether it is pre-assigned.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssignLibraryView extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    /** The metadata types a library can be assigned to. */
    protected static final String SERVER_TYPE = "ServerContext";

    protected Library m_library;
    protected int m_mode;
    /** the server contexts of the repository, in the order of m_boxes */
    protected List m_servers = new ArrayList();
    protected List m_boxes = new ArrayList();
    protected JCheckBox m_preassigned = new JCheckBox("Library is pre-assigned");

    /**
     * @param library the library model
     * @param mode 1 property sheet, 2 stand-alone dialog
     */
    public AssignLibraryView(Library library, int mode) {
        m_library = library;
        m_mode = mode;
        setName("Assign");
        setLayout(new BorderLayout());
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        try {
            SASLibrary lib = library.getLibrary();
            List servers = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                    library.getObjectStore(), library.getRepositoryFQID(), SERVER_TYPE, 268, "");
            List assigned = lib.getDeployedComponents();
            for (int i = 0; i < servers.size(); i++) {
                ServerComponent sc = (ServerComponent) servers.get(i);
                JCheckBox box = new JCheckBox(sc.getName(), contains(assigned, sc));
                m_servers.add(sc);
                m_boxes.add(box);
                list.add(box);
            }
            m_preassigned.setSelected(lib.getIsPreassigned() == 1);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        add(new JLabel("Assign the library to these servers:"), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(m_preassigned, BorderLayout.SOUTH);
    }

    static boolean contains(List objects, ServerComponent sc) throws RemoteException {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) instanceof ServerComponent
                    && ((ServerComponent) objects.get(i)).getFQID().equals(sc.getFQID())) {
                return true;
            }
        }
        return false;
    }

    /** Ticks or clears the server of the given name; used by the wizard. */
    public void setAssigned(String serverName, boolean assigned) {
        for (int i = 0; i < m_boxes.size(); i++) {
            JCheckBox box = (JCheckBox) m_boxes.get(i);
            if (box.getText().equals(serverName)) {
                box.setSelected(assigned);
            }
        }
    }

    public void setPreassigned(boolean preassigned) {
        m_preassigned.setSelected(preassigned);
    }

    /** Writes the ticked servers into the library's DeployedComponents and the pre-assigned flag. */
    public void moveDataToStore() throws MdException, RemoteException {
        SASLibrary lib = m_library.getLibrary();
        List assigned = lib.getDeployedComponents();
        for (int i = 0; i < m_servers.size(); i++) {
            ServerComponent sc = (ServerComponent) m_servers.get(i);
            boolean ticked = ((JCheckBox) m_boxes.get(i)).isSelected();
            boolean was = contains(assigned, sc);
            if (ticked && !was) {
                assigned.add(sc);
            } else if (!ticked && was) {
                for (int j = assigned.size() - 1; j >= 0; j--) {
                    if (((ServerComponent) assigned.get(j)).getFQID().equals(sc.getFQID())) {
                        assigned.remove(j);
                    }
                }
            }
        }
        lib.setIsPreassigned(m_preassigned.isSelected() ? 1 : 0);
    }
}
