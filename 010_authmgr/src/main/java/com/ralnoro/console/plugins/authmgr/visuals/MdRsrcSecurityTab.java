package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;

/**
 * The authorization tab of a resource as other plug-ins show it (for example read-only beside the
 * General tab); the authorizations are read at once.
 */
public class MdRsrcSecurityTab extends MdISecAdminPermissionsTab
{
	private static final long serialVersionUID = 1L;
	private static WAdminResource bundle = new WAdminResource(MdRsrcSecurityTab.class);

	public MdRsrcSecurityTab(Root resource)
	{
		super(resource, null, 0);
		setName(bundle.getString("MdRsrcSecurityTab.Name.txt"));
		doDataExchange(false);
	}
}
