package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

/**
 * ConnectAction is a server Action for connecting to the server.
 * 
 */
public class ConnectAction extends ConnectionAction {

    private static WAdminResource m_bundle = new WAdminResource(ConnectAction.class);
    
    private static final long serialVersionUID = -6162515276783071327L;
      
	/**
	 * Constructor
	 * 
	 * @param server - The Server reference
	 */
	public ConnectAction(ServerInterface server) {
		super(server);
		// Runs after the base constructor, replacing its generic text and empty icon with this
		// action's icon and progress strings.
		initialize();
	}
	
    /**
     * Initialize this action
     */
    private void initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("ConnectAction.Name.txt"), m_bundle.getString("ConnectAction.Name.txt"), IconUtil.getConnectIcon(16));
        setProgressIndicatorMessage(m_bundle.getString("ConnectAction.ProgressIndicator.Message.txt"));
        setProgressIndicatorTitle(m_bundle.getString("ConnectAction.ProgressIndicator.Title.txt"));
    }
    
	/**
	 * Performs the action on IServer
	 *
	 * @throws ServerException if the connection could not connect
	 */
	@Override
	public void performAction(ActionEvent e) throws ServerException {
		// A failed connect propagates as ServerException to the caller.
		getServer().connect();
	}
	
	/**
	 * Implementation of ServerConnectionListener
	 * 
	 * @see com.ralnoro.management.servers.ServerConnectionListener#stateChanged(com.ralnoro.management.servers.ServerConnectionEvent)
	 */
	public void stateChanged(ServerConnectionEvent event) {
		// Enabled only while disconnected
		setEnabled(event.getState() == 0);
	}

}
