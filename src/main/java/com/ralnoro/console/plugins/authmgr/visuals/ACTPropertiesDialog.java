package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import javax.swing.JOptionPane;

/**
 * The property dialog of an access control template: its General tab and the Users and
 * Permissions tab of its pattern. In MODE_NEW the template is written to the server before its
 * pattern, since the pattern's entries refer to it.
 */
public class ACTPropertiesDialog extends WAPropertyDialog
{
	private static final long serialVersionUID = 1L;

	public static final int MODE_EDIT = 0;
	public static final int MODE_NEW = 1;

	private static WAdminResource bundle = new WAdminResource(ACTPropertiesDialog.class);

	protected int m_mode;
	protected AccessControlTemplate m_act;
	protected WAPropertyTab m_generalTab;
	protected MdISecAdminPermissionsTab m_usersTab;

	public ACTPropertiesDialog(Workspace owner, int mode, AccessControlTemplate act)
	{
		super(owner, "", true);
		m_mode = mode;
		m_act = act;
		setMetadataObject(act);
		m_generalTab = new WAGeneralPropertyTab(act);
		m_generalTab.setName(bundle.getString("ACTPropertiesDialog.GeneralTab.Name.txt"));
		addTab(m_generalTab.getName(), m_generalTab);
		m_usersTab = new MdISecAdminPermissionsTab(act, null, MdISecAdminPermissionsTab.SECAD_ACT_CONTENTS);
		m_usersTab.setName(bundle.getString("ACTPropertiesDialog.UsersTab.Name.txt"));
		addTab(m_usersTab.getName(), m_usersTab);
	}

	/** A new template is saved with its General tab first; then every tab is saved as usual. */
	public void onOK()
	{
		try
		{
			if (m_mode == MODE_NEW && m_act.isNewObject())
			{
				if (!m_generalTab.doDataExchange(true))
					return;
				m_act.updateMetadataAll();
			}
		}
		catch (Exception ex)
		{
			MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		super.onOK();
	}
}
