package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

/**
 * An <CODE>Action</CODE> that stops a server, using an instance
 * of <CODE>ServerAdministratorInterface</CODE>.
 * 
 * @see com.ralnoro.management.servers.administrator.ServerAdministratorInterface
 */
public class StopAction extends AdministerAction {
	/**
	 * Constructs a <CODE>StopAction</CODE>. 
	 * 
	 * The resource associated with the specified server will be stopped.
	 * If the server stops successfully, then no output will be shown
	 * to the end user. Otherwise, any log messages emitted by the
	 * server object will be collected and shown to the end user for
	 * inspection.
	 *
	 * @param server  The <CODE>ServerAdministratorInterface</CODE> to stop
	 */
	public StopAction(ServerAdministratorInterface server) {
		// Must follow super(server). It sets the progress title and message that actionPerformed
		// shows.
		super(server);
		initialize();
	}
	
	private void initialize() {
   	MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("StopAction.Name.txt"), m_bundle.getString("StopAction.Name.txt"), IconUtil.getStopIcon(16));
		setProgressIndicatorMessage(m_bundle.getString("StopAction.ProgressIndicator.Message.txt"));
		setProgressIndicatorTitle(m_bundle.getString("StopAction.ProgressIndicator.Title.txt"));
	}

	/**
	 * Performs the stop operation. 
	 * 
	 * @param e  An <CODE>ActionEvent</CODE> that indicates the action
	 * to perform
	 * 
	 * @throws ServerException if an error occurs on the remote server
	 * or it fails to authorize the connection
	 */
	@Override
	public void performAction(ActionEvent e) throws ServerException {
		// A ServerException thrown here reaches ServerAction, which shows it together with the
		// collected log output.
		getServer().stop();
	}
	
    /**
     * Invoked when the state of a server changes.
     *
     * @param event A <CODE>ServerStateEvent</CODE> that indicates the
     * new server state
     */
	public void stateChanged(ServerStateEvent event) {
        try {
            // Enabled in the Running, Paused or DeferredStop state (case-insensitive), and only
            // for an administrator. If isAdministrator throws, the enabled state is left
            // unchanged.
            setEnabled((event.getState().equalsIgnoreCase("Running") || event.getState().equalsIgnoreCase("Paused") || event.getState().equalsIgnoreCase("DeferredStop")) && getServer().isAdministrator());
        }
        catch (ServerException exc) { }
	}

	private static WAdminResource m_bundle = new WAdminResource(StopAction.class);

	private static final long serialVersionUID = -1427072222145037156L;
}
