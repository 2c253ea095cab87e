package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurity_1_1Helper;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.PermissionConditionHandler;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Property tab that lists the users and groups holding permissions on a metadata object, with the
 * explicit grant or deny of each permission and the resulting (effective) authorization. For an
 * access control template opened with SECAD_ACT_CONTENTS it edits the template's own pattern
 * instead. Reads and writes go through the metadata server's ISecurity interface.
 */
public class MdISecAdminPermissionsTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;

	/** Flag: the resource is an access control template and its pattern is read and written. */
	public static final int SECAD_ACT_CONTENTS = 1;

	private static WAdminResource bundle = new WAdminResource(MdISecAdminPermissionsTab.class);

	protected Root m_resource;
	protected PermissionConditionHandler m_conditionHandler;
	protected int m_flags;
	protected boolean m_editDisabled = false;

	/** Identity key "type/name" to String[] {type, name, display name}, in display order. */
	protected Map m_identities = new LinkedHashMap();
	/** Identity key to a map of permission name to String[] {explicit, effective}. */
	protected Map m_authorizations = new LinkedHashMap();
	/** Identity keys whose explicit authorizations were changed, added or removed. */
	protected Set m_changedIdentities = new LinkedHashSet();
	/** Explicit authorizations as last read, per identity key, for the removal of identities. */
	protected Map m_savedAuthorizations = new LinkedHashMap();
	/** Permission names, in the order of the store's Permission objects. */
	protected List m_permNames = new ArrayList();

	protected DefaultListModel m_identityListModel = new DefaultListModel();
	protected JList m_lstIdentities;
	protected JButton m_btnAdd;
	protected JButton m_btnRemove;
	protected PermissionTableModel m_permTableModel = new PermissionTableModel();
	protected JTable m_tblPermissions;

	/**
	 * Builds the widgets; doDataExchange(false) reads the authorizations, doDataExchange(true)
	 * writes the changes.
	 */
	public MdISecAdminPermissionsTab(Root resource, PermissionConditionHandler handler, int flags)
	{
		m_resource = resource;
		m_conditionHandler = handler;
		m_flags = flags;
		setName(bundle.getString("MdISecAdminPermissionsTab.Name.txt"));
		_initialize();
		_layoutWidgets();
	}

	/** The resource as the security interface names it, e.g. "OMSOBJ:Tree/A5X7Y2Z1.AB000001". */
	protected String getResourceURI() throws RemoteException
	{
		return "OMSOBJ:" + m_resource.getCMetadataType() + "/" + m_resource.getFQID();
	}

	protected static ISecurity getSecurity()
	{
		return ISecurity_1_1Helper.narrow(Workspace.getCMRHandle());
	}

	protected void _initialize()
	{
		m_lstIdentities = new JList(m_identityListModel);
		m_lstIdentities.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_lstIdentities.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				m_permTableModel.fireTableDataChanged();
				m_btnRemove.setEnabled(isEditable() && getSelectedIdentity() != null);
			}
		});
		m_btnAdd = new JButton(bundle.getString("MdISecAdminPermissionsTab.Add.txt"));
		m_btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onAdd();
			}
		});
		m_btnRemove = new JButton(bundle.getString("MdISecAdminPermissionsTab.Remove.txt"));
		m_btnRemove.setEnabled(false);
		m_btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String key = getSelectedIdentity();
				if (key != null)
					removeIdentity(key);
			}
		});
		m_tblPermissions = new JTable(m_permTableModel);
	}

	protected void _layoutWidgets()
	{
		setLayout(new GridLayout(2, 1, 5, 5));
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		top.add(new JLabel(bundle.getString("MdISecAdminPermissionsTab.Identities.txt")), BorderLayout.NORTH);
		JScrollPane identities = new JScrollPane(m_lstIdentities);
		identities.setPreferredSize(new Dimension(360, 120));
		top.add(identities, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnAdd);
		buttons.add(m_btnRemove);
		top.add(buttons, BorderLayout.SOUTH);
		add(top);
		JPanel bottom = new JPanel(new BorderLayout(5, 5));
		bottom.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		bottom.add(new JLabel(bundle.getString("MdISecAdminPermissionsTab.Permissions.txt")), BorderLayout.NORTH);
		JScrollPane permissions = new JScrollPane(m_tblPermissions);
		permissions.setPreferredSize(new Dimension(360, 120));
		bottom.add(permissions, BorderLayout.CENTER);
		add(bottom);
	}

	/** Reads the permission names from the Permission objects of the default repository. */
	protected void _loadPermissionNames() throws MdException, RemoteException
	{
		m_permNames.clear();
		CMetadata repos = MainConsole.getWorkspace().getDefaultRepository();
		if (repos == null)
			return;
		MdObjectStore store = Workspace.getMdFactory().createObjectStore();
		try
		{
			List perms = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, repos.getFQID(),
				"Permission", 268, "");
			for (int i = 0; i < perms.size(); i++)
			{
				String name = ((CMetadata) perms.get(i)).getName();
				if (!m_permNames.contains(name))
					m_permNames.add(name);
			}
		}
		finally
		{
			store.dispose();
		}
	}

	/** Reads the identities and their authorizations from the server. */
	protected void _load() throws MdException, RemoteException
	{
		_loadPermissionNames();
		m_identities.clear();
		m_authorizations.clear();
		m_savedAuthorizations.clear();
		m_changedIdentities.clear();
		m_identityListModel.clear();
		if (!m_resource.isNewObject())
		{
			VariableArray2dOfStringHolder holder = new VariableArray2dOfStringHolder();
			try
			{
				getSecurity().GetAuthorizationsOnObj("", getResourceURI(), m_flags, holder);
			}
			catch (GenericError e)
			{
				throw new MdException(e.getMessage());
			}
			for (int i = 0; i < holder.value.length; i++)
			{
				String[] row = holder.value[i];
				String key = _addIdentity(row[0], row[1], row[2]);
				((Map) m_authorizations.get(key)).put(row[3], new String[] { row[4], row[5] });
				if (row[4].length() > 0)
					((Map) m_savedAuthorizations.get(key)).put(row[3], row[4]);
				if (!m_permNames.contains(row[3]))
					m_permNames.add(row[3]);
			}
		}
		if (m_identityListModel.size() > 0)
			m_lstIdentities.setSelectedIndex(0);
		m_permTableModel.fireTableDataChanged();
	}

	private String _addIdentity(String type, String name, String displayName)
	{
		String key = type + "/" + name;
		if (!m_identities.containsKey(key))
		{
			m_identities.put(key, new String[] { type, name, displayName });
			m_authorizations.put(key, new LinkedHashMap());
			m_savedAuthorizations.putIfAbsent(key, new LinkedHashMap());
			m_identityListModel.addElement(displayName != null && displayName.length() > 0 ? displayName : name);
		}
		return key;
	}

	/** The key of the selected identity, or null. */
	public String getSelectedIdentity()
	{
		int index = m_lstIdentities.getSelectedIndex();
		if (index < 0)
			return null;
		return (String) new ArrayList(m_identities.keySet()).get(index);
	}

	/** The identity keys ("type/name") shown, in display order. */
	public List getIdentities()
	{
		return new ArrayList(m_identities.keySet());
	}

	/** "G", "D" or "" for the identity's explicit authorization of the permission. */
	public String getExplicit(String identityKey, String permission)
	{
		String[] auth = _auth(identityKey, permission);
		return auth == null ? "" : auth[0];
	}

	/** "G" or "D": the authorization the server computed for the identity, as last read. */
	public String getEffective(String identityKey, String permission)
	{
		String[] auth = _auth(identityKey, permission);
		return auth == null ? "D" : auth[1];
	}

	private String[] _auth(String identityKey, String permission)
	{
		Map perms = (Map) m_authorizations.get(identityKey);
		return perms == null ? null : (String[]) perms.get(permission);
	}

	/** Sets the explicit authorization ("G", "D" or "") of a permission for a listed identity. */
	public void setExplicit(String identityKey, String permission, String authorization)
	{
		Map perms = (Map) m_authorizations.get(identityKey);
		if (perms == null || !isEditable())
			return;
		String[] auth = (String[]) perms.get(permission);
		if (auth == null)
			perms.put(permission, new String[] { authorization, "D" });
		else
			auth[0] = authorization;
		m_changedIdentities.add(identityKey);
		setDataChanged(true);
		m_permTableModel.fireTableDataChanged();
	}

	/** Adds a user or group to the list, with no permissions yet. */
	public void addIdentity(String type, String name, String displayName)
	{
		if (!isEditable())
			return;
		String key = _addIdentity(type, name, displayName);
		m_lstIdentities.setSelectedIndex(new ArrayList(m_identities.keySet()).indexOf(key));
	}

	/** Removes an identity; its explicit authorizations are removed on save. */
	public void removeIdentity(String identityKey)
	{
		if (!isEditable() || !m_identities.containsKey(identityKey))
			return;
		int index = new ArrayList(m_identities.keySet()).indexOf(identityKey);
		m_identities.remove(identityKey);
		m_authorizations.remove(identityKey);
		m_identityListModel.remove(index);
		m_changedIdentities.add(identityKey);
		setDataChanged(true);
		m_permTableModel.fireTableDataChanged();
	}

	/** Lets the user pick a user or group of the default repository that is not listed yet. */
	protected void onAdd()
	{
		try
		{
			CMetadata repos = MainConsole.getWorkspace().getDefaultRepository();
			if (repos == null)
				return;
			List choices = new ArrayList();
			List rows = new ArrayList();
			MdObjectStore store = Workspace.getMdFactory().createObjectStore();
			String[] types = { "Person", "IdentityGroup" };
			for (int t = 0; t < types.length; t++)
			{
				List ids = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, repos.getFQID(),
					types[t], 268, "");
				for (int i = 0; i < ids.size(); i++)
				{
					CMetadata id = (CMetadata) ids.get(i);
					if (m_identities.containsKey(types[t] + "/" + id.getName()))
						continue;
					choices.add(id.getName());
					rows.add(new String[] { types[t], id.getName() });
				}
			}
			store.dispose();
			if (choices.isEmpty())
				return;
			Object choice = JOptionPane.showInputDialog(this,
				bundle.getString("MdISecAdminPermissionsTab.AddPrompt.txt"),
				bundle.getString("MdISecAdminPermissionsTab.AddTitle.txt"), JOptionPane.PLAIN_MESSAGE, null,
				choices.toArray(), choices.get(0));
			if (choice == null)
				return;
			String[] row = (String[]) rows.get(choices.indexOf(choice));
			addIdentity(row[0], row[1], row[1]);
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

	/** Stops any editing of the permissions; used for objects the user may not change here. */
	public void disableEdit()
	{
		m_editDisabled = true;
		setEditable(false);
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable && !m_editDisabled);
		m_btnAdd.setEnabled(isEditable());
		m_btnRemove.setEnabled(isEditable() && getSelectedIdentity() != null);
	}

	public boolean validateData()
	{
		return true;
	}

	/** Reads the identities and their authorizations from the server. */
	public void moveDataToView() throws MdException, RemoteException
	{
		_load();
	}

	/** Writes the changed explicit authorizations to the server and reads the result back. */
	public void moveDataToStore() throws MdException, RemoteException
	{
		if (m_changedIdentities.isEmpty())
			return;
		List rows = new ArrayList();
		Iterator keys = m_changedIdentities.iterator();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			String[] identity = key.split("/", 2);
			Map saved = (Map) m_savedAuthorizations.get(key);
			Map current = (Map) m_authorizations.get(key);
			Set perms = new LinkedHashSet();
			if (saved != null)
				perms.addAll(saved.keySet());
			if (current != null)
				perms.addAll(current.keySet());
			Iterator permIter = perms.iterator();
			while (permIter.hasNext())
			{
				String perm = (String) permIter.next();
				String before = saved == null || saved.get(perm) == null ? "" : (String) saved.get(perm);
				String after = current == null || current.get(perm) == null ? "" : ((String[]) current.get(perm))[0];
				if (!before.equals(after))
					rows.add(new String[] { identity[0], identity[1], perm, after, "" });
			}
		}
		if (!rows.isEmpty())
		{
			try
			{
				getSecurity().SetAuthorizationsOnObj("", getResourceURI(), m_flags,
					(String[][]) rows.toArray(new String[rows.size()][]));
			}
			catch (GenericError e)
			{
				throw new MdException(e.getMessage());
			}
		}
		_load();
		setDataChanged(false);
	}

	/** Permission rows of the selected identity: name, grant, deny, effective. */
	protected class PermissionTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		public int getRowCount()
		{
			return getSelectedIdentity() == null ? 0 : m_permNames.size();
		}

		public int getColumnCount()
		{
			return 4;
		}

		public String getColumnName(int column)
		{
			return bundle.getString("MdISecAdminPermissionsTab.Column" + column + ".txt");
		}

		public Class getColumnClass(int column)
		{
			return column == 1 || column == 2 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return isEditable() && (column == 1 || column == 2);
		}

		public Object getValueAt(int row, int column)
		{
			String perm = (String) m_permNames.get(row);
			String key = getSelectedIdentity();
			switch (column)
			{
				case 0:
					String label = bundle.getRawString("Common.Permission." + perm + ".txt");
					return label != null ? label : perm;
				case 1:
					return Boolean.valueOf(getExplicit(key, perm).equals("G"));
				case 2:
					return Boolean.valueOf(getExplicit(key, perm).equals("D"));
				default:
					return bundle.getString(getEffective(key, perm).equals("G")
						? "MdISecAdminPermissionsTab.Granted.txt" : "MdISecAdminPermissionsTab.Denied.txt");
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			boolean on = ((Boolean) value).booleanValue();
			String auth = on ? (column == 1 ? "G" : "D") : "";
			setExplicit(getSelectedIdentity(), (String) m_permNames.get(row), auth);
		}
	}
}
