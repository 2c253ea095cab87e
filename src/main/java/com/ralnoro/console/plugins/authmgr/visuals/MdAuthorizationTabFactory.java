package com.ralnoro.console.plugins.authmgr.visuals;

import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.PermissionConditionHandler;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;

/**
 * Builds the authorization tabs: the Authorization tab of any metadata object and the Users and
 * Permissions tab of an access control template.
 */
public class MdAuthorizationTabFactory
{
	private static WAdminResource bundle = new WAdminResource(MdAuthorizationTabFactory.class);

	/** The Authorization tab of a resource, or null when the resource is not on the server yet. */
	public static WAPropertyTab getAuthorizationTab(Root resource) throws MdException, RemoteException
	{
		return getAuthorizationTab(resource, null);
	}

	public static WAPropertyTab getAuthorizationTab(Root resource, PermissionConditionHandler handler)
		throws MdException, RemoteException
	{
		if (resource.isNewObject())
			return null;
		WAPropertyTab tab = new MdISecAdminPermissionsTab(resource, handler, 0);
		tab.doDataExchange(false);
		tab.setName(bundle.getString("MdAuthorizationTabFactory.AuthorizationTab.Name.txt"));
		return tab;
	}

	/** The tab that edits the users, groups and permissions of an access control template's pattern. */
	public static WAPropertyTab getACTEditorTab(AccessControlTemplate act) throws MdException, RemoteException
	{
		WAPropertyTab tab = new MdISecAdminPermissionsTab(act, null, MdISecAdminPermissionsTab.SECAD_ACT_CONTENTS);
		tab.doDataExchange(false);
		tab.setName(bundle.getString("MdAuthorizationTabFactory.ACTEditorTab.Name.txt"));
		return tab;
	}
}
