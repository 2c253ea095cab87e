package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * An <CODE>Action</CODE> that refreshes a server, using an instance
 * of <CODE>ServerAdministratorInterface</CODE>.
 * 
 * @see com.ralnoro.management.servers.administrator.ServerAdministratorInterface
 */
public class RefreshAction extends AdministerAction {
	/**
	 * Constructs a <CODE>RefreshAction</CODE>.<p>
	 * 
	 * The resource associated with the specified server will be 
	 * refreshed. If the server refreshes successfully, then no output
	 * will be shown to the end user. Otherwise, any log messages
	 * emitted by the server object will be collected and shown to the
	 * end user for inspection.
	 *
	 * @param server The <CODE>ServerAdministratorInterface</CODE> to refresh
	 */
	public RefreshAction(ServerAdministratorInterface server) {
		super(server);
		// Must follow super(server). It sets the progress title and message that actionPerformed
		// shows.
		initialize();
	}
	
	private void initialize() {
   	MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("RefreshAction.Name.txt"), m_bundle.getString("RefreshAction.Name.txt"), IconUtil.getSpawnerRefreshIcon(16));
		setProgressIndicatorMessage(m_bundle.getString("RefreshAction.ProgressIndicator.Message.txt"));
		setProgressIndicatorTitle(m_bundle.getString("RefreshAction.ProgressIndicator.Title.txt"));
	}

	/**
	 * Performs the refresh operation after the end user confirms it.
	 * 
	 * @param e An <CODE>ActionEvent</CODE> that indicates the action
	 * to perform
	 * 
	 * @throws ServerException if an error occurs on the remote server
	 * or it fails to authorize the connection
	 */
	@Override
	public void performAction(ActionEvent e) throws ServerException {
		// Refresh runs only when the prompt returns YES_OPTION. Any other result returns without an
		// exception, so with the default errors-only display nothing further is shown.
		int option = MessageUtil.displayMessage(m_bundle.getString("RefreshAction.Prompt.txt"), Util.getLabelWithoutMnemonic(m_bundle.getString("RefreshAction.Name.txt")), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
		    getServer().refresh();
		}
	}
	
    /**
     * Invoked when the state of a server changes.
     *
     * @param event A <CODE>ServerStateEvent</CODE> that indicates the
     * new server state
     */
	public void stateChanged(ServerStateEvent event) {
		try {
			// Enabled in every state except Unknown and Stopped, and only for an administrator.
			// These are exactly the states in which StartAction is enabled. If isAdministrator
			// throws, the enabled state is left unchanged.
			setEnabled(!event.getState().equalsIgnoreCase("Unknown") && !event.getState().equalsIgnoreCase("Stopped") && getServer().isAdministrator());
		}
		catch (ServerException exc) { }
	}

	private static WAdminResource m_bundle = new WAdminResource(RefreshAction.class);

	private static final long serialVersionUID = -1427072222145037156L;
}
