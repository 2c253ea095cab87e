// Stand-in for the vendor's search panel: finds the objects of the first repository whose name contains the text, of one logical type or of all.
package com.ralnoro.metadata.logical.visuals.search;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Searches the first repository the server lists, using a fixed prefix before its id, for objects
 * whose name contains the entered text, ignoring case. loadInitialData must run first to fill the
 * type list. The selected index minus one picks the logical type, and index 0 searches all of
 * them. A match is kept only when its public type name equals the searched type's name, and an id
 * already kept is not added again. Listeners hear that the search started, then get either the
 * results or a cancellation after a RemoteException.
 */
public class DefaultSearchPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The first entry of the type list: search every type. */
    public static final String ALL_TYPES = "All types";

    private final JTextField m_name = new JTextField(20);
    private final JComboBox m_type = new JComboBox();
    private final JButton m_search = new JButton("Search");
    private final List<SearchEventListener> m_listeners = new ArrayList<SearchEventListener>();
    private final List<TypeInterface> m_types = new ArrayList<TypeInterface>();
    private List<PublicObjectInterface> m_results;

    public DefaultSearchPanel() {
        m_search.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        m_name.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
    }

    public void addSearchListener(SearchEventListener listener) {
        m_listeners.add(listener);
    }

    /** Fills the type list from the logical types. */
    public void loadInitialData() throws LogicalTypeException {
        m_types.clear();
        m_type.removeAllItems();
        m_type.addItem(ALL_TYPES);
        TypeInterface[] types = Factory.getInstance().getTypesSupported();
        for (int i = 0; i < types.length; i++) {
            m_types.add(types[i]);
            m_type.addItem(types[i].getDisplayName());
        }
    }

    public void layoutComponents() {
        removeAll();
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Name contains:"), c);
        c.gridy++;
        add(m_name, c);
        c.gridy++;
        add(new JLabel("Type:"), c);
        c.gridy++;
        add(m_type, c);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        add(m_search, c);
        c.gridy++;
        c.weighty = 1.0;
        add(new JPanel(), c);
        revalidate();
    }

    public void setSearchButtonAsDefaultButton() {
        JRootPane root = SwingUtilities.getRootPane(this);
        if (root != null) {
            root.setDefaultButton(m_search);
        }
    }

    /** The text the names must contain. */
    public void setSearchText(String text) {
        m_name.setText(text);
    }

    /** Selects a type by its display name (or ALL_TYPES). */
    public void setSearchType(String displayName) {
        m_type.setSelectedItem(displayName);
    }

    /** The objects the last search found; null before any search. */
    public List<PublicObjectInterface> getSearchResults() {
        return m_results;
    }

    /** Runs the search and tells the listeners. */
    public void search() {
        for (SearchEventListener l : new ArrayList<SearchEventListener>(m_listeners)) {
            l.searchStarted();
        }
        List<PublicObjectInterface> results = new ArrayList<PublicObjectInterface>();
        try {
            OMIServer server = OMIServer.getServer();
            List repositories = server.getRepositories(false);
            if (!repositories.isEmpty()) {
                String repos = "A0000001." + ((OMIRepositoryInterface) repositories.get(0)).getId();
                String text = m_name.getText().trim().toLowerCase();
                int selected = m_type.getSelectedIndex();
                List<TypeInterface> types = selected > 0 ? m_types.subList(selected - 1, selected) : m_types;
                Set<String> seen = new HashSet<String>();
                for (TypeInterface type : types) {
                    for (Iterator it = server.find(repos, type.getMetadataType(), "").iterator(); it.hasNext();) {
                        Root object = (Root) it.next();
                        if (!seen.contains(object.getFQID()) && object.getName().toLowerCase().indexOf(text) >= 0) {
                            PublicObjectInterface po = server.wrap(object);
                            if (po.getTypeDescriptor().getTypeName().equals(type.getName())) {
                                seen.add(object.getFQID());
                                results.add(po);
                            }
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            m_results = results;
            for (SearchEventListener l : new ArrayList<SearchEventListener>(m_listeners)) {
                l.searchCanceled();
            }
            return;
        } catch (LogicalTypeException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        m_results = results;
        for (SearchEventListener l : new ArrayList<SearchEventListener>(m_listeners)) {
            l.searchCompleted(results);
        }
    }
}
