package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

/**
 * DisconnectAction is a server Action for disconnecting from the server.
 * 
 */
public class DisconnectAction extends ConnectionAction {

    private static WAdminResource m_bundle = new WAdminResource(DisconnectAction.class);
    
    private static final long serialVersionUID = 2288651319883619752L;

	/**
	 * Constructor
	 * 
	 * @param server - The Server reference
	 */
	public DisconnectAction(ServerInterface server) {
		super(server);
		// Replaces the connect text and empty icon set by ConnectionAction with the disconnect
		// text, icon and progress strings.
		initialize();
	}
	
    /**
     * Initialize this action
     */
    private void initialize() {
        String strName = m_bundle.getString("DisconnectAction.Name.txt");
        MnemonicModel.setActionTextAndMnemonic(this, strName, strName, IconUtil.getDisconnectIcon(16));
        setProgressIndicatorMessage(m_bundle.getString("DisconnectAction.ProgressIndicator.Message.txt"));
        setProgressIndicatorTitle(m_bundle.getString("DisconnectAction.ProgressIndicator.Title.txt"));
    }
    
	/**
	 * Performs the action on IServer
	 *
	 * @throws ServerException if unable to disconnect
	 */
	@Override
	public void performAction(ActionEvent e) throws ServerException {
		// A failed disconnect propagates as ServerException; the enabled state changes only
		// through stateChanged.
		getServer().disconnect();
	}
	
	/**
	 * Implementation of ServerConnectionListener
	 * 
	 * @see com.ralnoro.management.servers.ServerConnectionListener#stateChanged(com.ralnoro.management.servers.ServerConnectionEvent)
	 */
	public void stateChanged(ServerConnectionEvent event) {
		// Enabled only while connected
		setEnabled(event.getState() == 1);
	}

}
