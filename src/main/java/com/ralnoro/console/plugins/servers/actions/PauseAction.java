package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

/**
 * An <CODE>Action</CODE> that pauses a server, using an instance
 * of <CODE>ServerAdministratorInterface</CODE>.
 * 
 * @see com.ralnoro.management.servers.administrator.ServerAdministratorInterface
 */
public class PauseAction extends AdministerAction {
	/**
	 * Constructs a <CODE>PauseAction</CODE>.<p>
	 * 
	 * The resource associated with the specified server will be paused.
	 * If the server pauses successfully, then no output will be shown
	 * to the end user. Otherwise, any log messages emitted by the
	 * server object will be collected and shown to the end user for
	 * inspection.
	 *
	 * @param server The server to pause
	 */
	public PauseAction(ServerAdministratorInterface server) {
		super(server);
		// Must follow super(server). It sets the progress title and message that actionPerformed
		// shows.
		initialize();
	}
	
	private void initialize() {
   	MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("PauseAction.Name.txt"), m_bundle.getString("PauseAction.Name.txt"), IconUtil.getPauseIcon(16));
		setProgressIndicatorMessage(m_bundle.getString("PauseAction.ProgressIndicator.Message.txt"));
		setProgressIndicatorTitle(m_bundle.getString("PauseAction.ProgressIndicator.Title.txt"));
	}

	/**
	 * Performs the pause operation.
	 * 
	 * @param e An <CODE>ActionEvent</CODE> that indicates the action
	 * to perform
	 * 
	 * @throws ServerException if an error occurs on the remote server
	 * or it fails to authorize the connection
	 */
	@Override
	public void performAction(ActionEvent e) throws ServerException {
		// A ServerException thrown here reaches ServerAction, which shows it together with the
		// collected log output.
		getServer().pause();
	}
	
    /**
     * Invoked when the state of a server changes.
     *
     * @param event A <CODE>ServerStateEvent</CODE> that indicates the
     * new server state
     */
	public void stateChanged(ServerStateEvent event) {
        try {
            setEnabled(event.getState().equalsIgnoreCase("Running") && getServer().isAdministrator());
        }
        catch (ServerException exc) { }
	}

	private static WAdminResource m_bundle = new WAdminResource(PauseAction.class);

	private static final long serialVersionUID = -1427072222145037156L;
}
