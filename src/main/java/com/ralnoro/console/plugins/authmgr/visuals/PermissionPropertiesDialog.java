/*
 * Shows a property dialog for one grant and deny permission pair, titled by mode, whose single tab
 * is a GDPermissionEditorPanel built on the given pair.
 */
package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

/**
 * The property dialog of a grant and deny permission pair.
 */
public class PermissionPropertiesDialog extends WAPropertyDialog
{
	private static final long serialVersionUID = 1L;

	public static final int MODE_EDIT = 0;
	public static final int MODE_NEW = 1;

	private static WAdminResource bundle = new WAdminResource(PermissionPropertiesDialog.class);

	protected int m_mode;

	public PermissionPropertiesDialog(Workspace owner, int mode, GrantDenyPair gdp)
	{
		// MODE_NEW selects the new-object title; any other mode value, not only MODE_EDIT, gets
		// the ordinary title.
		super(owner, bundle.getString(mode == MODE_NEW ? "PermissionPropertiesDialog.NewTitle.txt"
			: "PermissionPropertiesDialog.Title.txt"), true);
		m_mode = mode;
		GDPermissionEditorPanel panel = new GDPermissionEditorPanel(gdp);
		// The tab label comes from the panel's own name.
		addTab(panel.getName(), panel);
	}
}
