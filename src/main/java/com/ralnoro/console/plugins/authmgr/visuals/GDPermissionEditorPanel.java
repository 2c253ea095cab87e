/*
 * Provides a property tab that edits one name and one description for a GrantDenyPair.
 * moveDataToView fills the two text fields from the deny permission, and validateData rejects a
 * blank name. moveDataToStore copies the field values onto both permissions and saves them with
 * updateMetadataAll. The changed flag is cleared after each load and each save.
 */
package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the name and description that the grant and the deny permission of a pair share.
 */
public class GDPermissionEditorPanel extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;
	private static WAdminResource bundle = new WAdminResource(GDPermissionEditorPanel.class);

	/**
	 * Both permissions must be set before data moves: the view is filled from the deny permission
	 * alone, while a save writes to both.
	 */
	protected GrantDenyPair m_gdp;
	protected JTextField m_txtName = new JTextField(30);
	protected JTextField m_txtDesc = new JTextField(30);

	public GDPermissionEditorPanel(GrantDenyPair gdp)
	{
		m_gdp = gdp;
		setName(bundle.getString("GDPermissionEditorPanel.Name.txt"));
		_layoutWidgets();
		listenForDataChangesTo(m_txtName);
		listenForDataChangesTo(m_txtDesc);
	}

	protected void _layoutWidgets()
	{
		setLayout(new GridBagLayout());
		JLabel lblName = new JLabel(MnemonicModel.getLabelWithoutMnemonic(bundle.getString("GDPermissionEditorPanel.Label.Name.txt")));
		lblName.setLabelFor(m_txtName);
		JLabel lblDesc = new JLabel(MnemonicModel.getLabelWithoutMnemonic(bundle.getString("GDPermissionEditorPanel.Label.Desc.txt")));
		lblDesc.setLabelFor(m_txtDesc);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 0, 5);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		add(lblName, c);
		c.gridy = 1;
		add(lblDesc, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(m_txtName, c);
		c.gridy = 1;
		add(m_txtDesc, c);
		// Row 2 holds an empty panel with weighty 1.0 that takes all spare height, which keeps the
		// two field rows at the top.
		c.gridy = 2;
		c.weighty = 1.0;
		add(new JPanel(), c);
	}

	public void moveDataToView() throws MdException, RemoteException
	{
		// The grant permission's own name and description are never read here.
		m_txtName.setText(m_gdp.getDenyPerm().getName());
		String desc = m_gdp.getDenyPerm().getDesc();
		// A null description shows as an empty field.
		m_txtDesc.setText(desc == null ? "" : desc);
		setDataChanged(false);
	}

	public boolean validateData()
	{
		// Trimming makes a name of only spaces count as empty, so "  " is rejected.
		if (m_txtName.getText().trim().length() == 0)
		{
			MessageUtil.displayMessage(bundle.getString("GDPermissionEditorPanel.NameRequired.txt"));
			return false;
		}
		return true;
	}

	/** Both permissions take the name and description; they share one store, so one write saves both. */
	public void moveDataToStore() throws MdException, RemoteException
	{
		// The name is saved trimmed, but the description is saved exactly as typed.
		String name = m_txtName.getText().trim();
		m_gdp.getGrantPerm().setName(name);
		m_gdp.getDenyPerm().setName(name);
		m_gdp.getGrantPerm().setDesc(m_txtDesc.getText());
		m_gdp.getDenyPerm().setDesc(m_txtDesc.getText());
		m_gdp.getGrantPerm().updateMetadataAll();
		// The stores are compared by reference. When the deny permission has a different store
		// object, it gets its own write.
		if (m_gdp.getDenyPerm().getObjectStore() != m_gdp.getGrantPerm().getObjectStore())
			m_gdp.getDenyPerm().updateMetadataAll();
		setDataChanged(false);
	}
}
