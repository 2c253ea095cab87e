package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

/**
 * The authorization tab of a resource as other plug-ins show it (for example read-only beside the
 * General tab). It reads the authorizations at once; a failure is logged and leaves the lists empty.
 */
public class MdRsrcSecurityTab extends MdISecAdminPermissionsTab
{
	private static final long serialVersionUID = 1L;
	private static WAdminResource bundle = new WAdminResource(MdRsrcSecurityTab.class);

	public MdRsrcSecurityTab(Root resource)
	{
		super(resource, null, 0);
		setName(bundle.getString("MdRsrcSecurityTab.Name.txt"));
		try
		{
			doDataExchange(false);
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
}
