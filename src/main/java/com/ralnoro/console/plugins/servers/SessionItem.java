package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.SessionGeneralPanel;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * This is the SessionItem node. The SessionItem node allows the
 * user to view the properties of a server session. There are no
 * child elements under it. The possible operations on it are:
 * selecting it and viewing its properties.
 */
public class SessionItem implements ElementInterface
{
	// private data fields that this class needs to maintain.
 	private NodeInterface m_node = null;
	/**
	 * Must not be null; getIcon(), getName() and getPropertyTabs() use it directly.
	 */
	private ServerSessionInterface m_session = null;

	/**
	 * The only constructor needs need to be defined for this class.
	 * @param node The node this item belongs to.
	 * @param session The server session shown by this item.
	 */
	public SessionItem(NodeInterface node, ServerSessionInterface session)
	{
		m_node = node;
		m_session = session;
	}


	/**
	 * Return a list of property tabs.
	 */
	public List getPropertyTabs()
	{
		ArrayList list = new ArrayList();
		// A new panel is built on every call.
		SessionGeneralPanel generalPanel = new SessionGeneralPanel(m_session);
		list.add(generalPanel);
		return list;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getIcon(int)
	 */
	public Icon getIcon(int size)
	{
		Icon icon = IconUtil.getBlankIcon(size);

		// session states: 0 = active, 1 = inactive, 2 = ended
		if (m_session.getState() == 0)
		{
			icon = IconUtil.getSessionActiveIcon(size);
		}
		else if (m_session.getState() == 1)
		{
			icon = IconUtil.getSessionInactiveIcon(size);
		}
		else if (m_session.getState() == 2)
		{
			icon = IconUtil.getSessionEndedIcon(size);
		}

		return icon;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getNode()
	 */
	public NodeInterface getNode()
	{
		return m_node;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getName()
	 */
	public String getName()
	{
		// The displayed name is the session ID; setName() does nothing, so it cannot be changed.
		return m_session.getID();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#setName(String)
	 */
	public void setName(String strName)
	{
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#delete()
	 */
	public void delete()
	{
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#persist()
	 */
	public void persist()
	{
	}


	/**
	 * Sessions have no metadata object.
	 */
	public Root getMetadataObject()
	{
		return null;
	}


	/**
	 * Gets the session object associated with this node.
	 */
	public ServerSessionInterface getSession()
	{
		return m_session;
	}
}
