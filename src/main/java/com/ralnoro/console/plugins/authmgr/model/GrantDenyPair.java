/*
 * Holds the grant Permission and the deny Permission that share one permission name. It is a plain
 * mutable pair, and the no-argument constructor leaves both permissions null.
 */
package com.ralnoro.console.plugins.authmgr.model;

import com.ralnoro.metadata.remote.Permission;

/**
 * The grant and the deny Permission objects that share one permission name.
 */
public class GrantDenyPair
{
	protected Permission m_grantPerm = null;
	protected Permission m_denyPerm = null;

	public GrantDenyPair()
	{
	}

	/**
	 * Both arguments are stored as given, with no null check and no check that the names match.
	 */
	public GrantDenyPair(Permission grantPerm, Permission denyPerm)
	{
		m_grantPerm = grantPerm;
		m_denyPerm = denyPerm;
	}

	public Permission getGrantPerm()
	{
		return m_grantPerm;
	}

	public void setGrantPerm(Permission grantPerm)
	{
		m_grantPerm = grantPerm;
	}

	public Permission getDenyPerm()
	{
		return m_denyPerm;
	}

	public void setDenyPerm(Permission denyPerm)
	{
		m_denyPerm = denyPerm;
	}
}
