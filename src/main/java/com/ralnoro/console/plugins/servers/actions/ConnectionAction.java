package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * ConnectionAction is the base for server actions that follow the
 * connection state of the server.
 * 
 */

public abstract class ConnectionAction extends ServerAction implements ServerConnectionListener {

	/**
	 * The server for this connection.
	 */
	private ServerInterface m_server = null;

	/**
	 * Server Connection Model
	 */
	private ServerConnectionModelInterface m_mdlConn = null;

    /**
     * Our bundle for localized resources
     */
    protected static WAdminResource bundle = new WAdminResource(ConnectionAction.class);

	/**
	 * Constructor
	 * 
	 * @param server
	 */
	public ConnectionAction(ServerInterface server) {
		// Every subclass starts with the connect text and no icon, until its own initialize
		// replaces them.
		super(server);

		// Globally Set Actions and Mnemonics for all ConnectionActions
		String actionName = bundle.getString("ConnectAction.Name.txt");
		MnemonicModel.setActionTextAndMnemonic(this, actionName, actionName, null);

		// Registers this action as a connection listener; it stays disabled until a connection
		// event arrives.
		setServer(server);
		setEnabled(false);
	}

	/**
	 * @return the Server that is being administered.
	 */
	protected ServerInterface getServer() {
		return m_server;
	}

	/**
	 * @param server the server that is being administered.
	 */
	public void setServer(ServerInterface server) {
		m_server = server;

		// Drop the listener on the old model before taking the new one, so events from a previous
		// server stop.
		removeServerConnectionListener();

		// Instantiates our model and listener
		m_mdlConn = ServerFactory.getServerConnectionModel(server);
		m_mdlConn.addServerConnectionListener(this);
	}

	/**
	 * Stops listening to the server connection.
	 */
	public void dispose() {
		removeServerConnectionListener();
	}

	/**
	 * Remove our listener
	 */
	private void removeServerConnectionListener() {
		// The null check lets dispose run twice, or before any model exists, without failing.
		if (m_mdlConn != null) {
			m_mdlConn.removeServerConnectionListener(this);
			m_mdlConn = null;
		}
	}

}
