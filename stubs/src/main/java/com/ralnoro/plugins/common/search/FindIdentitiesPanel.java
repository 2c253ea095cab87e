// Stand-in for the vendor's identity search panel: finds and lists the users, groups and roles of the default repository.
package com.ralnoro.plugins.common.search;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.ISecurity_1_1Helper;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.omg.CORBA.StringHolder;

public class FindIdentitiesPanel extends JPanel implements CustomViewInterface
{
    private static final long serialVersionUID = 1L;
    private static WAdminResource bundle = new WAdminResource(FindIdentitiesPanel.class);

    /** Application-defaults key of the search mode: 1 lists every identity, 0 waits for a search. */
    public static final String SEARCH_MODE_PROPERTY = "Usermgr.Default_Identity_SearchMode_Property";
    /** Roles whose members may create identities and manage authentication domains. */
    private static final String[] ADMIN_ROLES = { "Metadata Server: Unrestricted", "Metadata Server: User Administration" };
    private static final String[] TYPES = { "Person", "IdentityGroup" };

    protected NodeInterface m_node;
    protected MdObjectStore m_store;
    protected ConsoleInterface m_console;
    protected int m_viewType;
    protected int m_searchMode;
    protected boolean m_searched = false;
    protected JTextField m_txtSearch = new JTextField(20);
    protected DefaultTableModel m_model;
    protected JTable m_table;
    protected List m_identities = new ArrayList();
    protected Action m_searchAction;

    public FindIdentitiesPanel(NodeInterface node, MdObjectStore store, ConsoleInterface console, int viewType)
    {
        super(new BorderLayout(5, 5));
        m_node = node;
        m_store = store;
        m_console = console;
        m_viewType = viewType;
        m_searchMode = Workspace.getWorkspace() == null ? 1
            : Workspace.getWorkspace().getAppDefaultsFile().getPropertyInt(SEARCH_MODE_PROPERTY, 1);
        m_model = new DefaultTableModel(new Object[] { bundle.getString("FindIdentitiesPanel.Column.Name.txt"),
            bundle.getString("FindIdentitiesPanel.Column.DisplayName.txt"),
            bundle.getString("FindIdentitiesPanel.Column.Type.txt"),
            bundle.getString("FindIdentitiesPanel.Column.Desc.txt") }, 0)
        {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        m_table = new JTable(m_model);
        m_searchAction = new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                search(m_txtSearch.getText());
            }
        };
        MnemonicModel.setActionTextAndMnemonic(m_searchAction, bundle.getString("FindIdentitiesPanel.Search.txt"),
            bundle.getString("FindIdentitiesPanel.Search.ShortDescription.txt"), null);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(bundle.getString("FindIdentitiesPanel.SearchLabel.txt")));
        top.add(m_txtSearch);
        top.add(new JButton(m_searchAction));
        m_txtSearch.addActionListener(m_searchAction);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    /** 1 lists every identity, 0 shows nothing until a search is made. */
    public void setSearchMode(int mode)
    {
        m_searchMode = mode;
        m_searched = false;
        refresh();
    }

    public int getSearchMode()
    {
        return m_searchMode;
    }

    /** Lists the identities whose name or display name contains the text (any case). */
    public void search(String text)
    {
        m_txtSearch.setText(text);
        m_searched = true;
        refresh();
    }

    /** Reads the identities again: all of them in mode 1, else those matching the last search. */
    public void refresh()
    {
        m_identities.clear();
        m_model.setRowCount(0);
        if (m_searchMode != 1 && !m_searched)
            return;
        String text = m_txtSearch.getText().trim().toLowerCase();
        try
        {
            CMetadata repos = m_console.getDefaultRepository();
            if (repos == null)
                return;
            boolean ownStore = m_store == null || m_store.isDisposed();
            MdObjectStore store = ownStore ? Workspace.getMdFactory().createObjectStore() : m_store;
            for (int t = 0; t < TYPES.length; t++)
            {
                List found = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, repos.getFQID(),
                    TYPES[t], 268, "");
                for (int i = 0; i < found.size(); i++)
                {
                    Root identity = (Root) found.get(i);
                    String name = identity.getName();
                    String display = (String) identity.getAttrs().get("DisplayName");
                    display = display == null ? "" : display;
                    if (text.length() > 0 && name.toLowerCase().indexOf(text) < 0
                        && display.toLowerCase().indexOf(text) < 0)
                        continue;
                    String kind = TYPES[t].equals("Person") ? "User"
                        : "ROLE".equalsIgnoreCase((String) identity.getAttrs().get("GroupType")) ? "Role" : "Group";
                    m_identities.add(identity);
                    m_model.addRow(new Object[] { name, display,
                        bundle.getString("FindIdentitiesPanel.Type." + kind + ".txt"),
                        identity.getDesc() == null ? "" : identity.getDesc() });
                }
            }
            if (ownStore)
                store.dispose();
        }
        catch (MdException e)
        {
            Workspace.getDefaultLogger().error(e.getMessage());
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }

    /** The identities listed, in table order. */
    public List getIdentities()
    {
        return m_identities;
    }

    public List getContextMenuActions()
    {
        List actions = new ArrayList();
        actions.add(m_searchAction);
        return actions;
    }

    public List getToolBarActions()
    {
        List actions = new ArrayList();
        actions.add(m_searchAction);
        return actions;
    }

    public NodeInterface getNode()
    {
        return m_node;
    }

    public Component getComponent()
    {
        return this;
    }

    public void pluginChange(PluginChangeEvent evt)
    {
    }

    /** True when the connected user holds one of the roles that administer users. */
    public static boolean canCurrentUserCreateIdentities()
    {
        try
        {
            StringHolder identity = new StringHolder();
            ISecurity_1_1Helper.narrow(Workspace.getCMRHandle()).GetIdentity("", identity);
            String id = identity.value.substring(identity.value.lastIndexOf('/') + 1);
            MdObjectStore store = Workspace.getMdFactory().createObjectStore();
            try
            {
                Root person = (Root) store.getObject(id, true);
                if (person == null)
                    return false;
                Set seen = new HashSet();
                List todo = new ArrayList(person.getAssociation("IdentityGroups"));
                while (!todo.isEmpty())
                {
                    Root group = (Root) todo.remove(0);
                    if (!seen.add(group.getFQID()))
                        continue;
                    for (int i = 0; i < ADMIN_ROLES.length; i++)
                    {
                        if (ADMIN_ROLES[i].equals(group.getName()))
                            return true;
                    }
                    todo.addAll(group.getAssociation("IdentityGroups"));
                }
                return false;
            }
            finally
            {
                store.dispose();
            }
        }
        catch (Exception e)
        {
            Workspace.getDefaultLogger().error("", e);
            return false;
        }
    }

    /** Users are kept in the foundation repository only. */
    public static boolean isRepositotyAllowUserCreation(CMetadata repository)
    {
        try
        {
            return "FOUNDATION".equalsIgnoreCase((String) ((Root) repository).getAttrs().get("RepositoryType"));
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
            return false;
        }
    }
}
