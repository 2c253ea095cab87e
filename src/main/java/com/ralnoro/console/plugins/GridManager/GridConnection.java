/*
 * Opens and closes a connection to a grid provider through static Bridge calls, using the
 * credentials held on a GridServerNode. Credentials come either from the console user's identity
 * for the node's authentication domain or from a modal logon dialog. createGridConnection repeats
 * the prompt and connect steps until gridConnection is set or the user cancels. On success, the
 * reference ID, connection ID and Connection are written back to the node, where the prompt and
 * close paths read them later. Failures are shown to the user in message dialogs and are not
 * thrown to the caller.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.grid.provider.AuthenticationException;
import com.ralnoro.grid.provider.Connection;
import com.ralnoro.grid.provider.GridException;
import com.ralnoro.grid.provider.GridIOException;
import com.ralnoro.grid.provider.InvalidGridClassException;
import com.ralnoro.grid.provider.impl.Bridge;
import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.LogonView;

import java.awt.Cursor;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;

public class GridConnection {
	GridServerNode node;
	PluginNavigationInterface plugin;
	/**
	 * Null until a connect succeeds; it is cleared at the start of each attempt and is the exit
	 * condition of the loop in createGridConnection.
	 */
	private Connection gridConnection = null;
	String refID = null;
	/**
	 * closeGridConnection passes this field, not a parameter, as the connection ID.
	 */
	String connID = null;
	protected Date         loadTableDate = null;
	private String host = null;
	private int port = 0;
	boolean fromMainThread = true;

	/**
	 * Creates a connection for the given plugin and node.
	 * @param plugin
	 * @param node
	 */
	public GridConnection(PluginNavigationInterface plugin, GridServerNode node){
		this.node = node;
		this.plugin = plugin;
		
	}
	/**
	 * Creates a connection for the given node without a plugin.
	 * @param node
	 */
	public GridConnection(GridServerNode node){
		// With this constructor the plugin stays null, and getLoginFromDomain uses plugin whenever
		// the node has a domain.
		this.node = node;
	}

	
	
	
	protected void getGridCredentials() {
		if (node.getHostName() == null) {
			// The missing-host warning is informational only; the credential lookup still runs
			// afterward.
			JOptionPane.showMessageDialog(Workspace.getWorkspace(), GridStringTool.getString("GridManager.YouMustConfigure.txt"));
		}
		OpRequestUI request = new OpRequestUI(Workspace.getWorkspace());
		request.setTitle(GridStringTool.getString("Plugin.FormalName.txt"));
		request.setMessage(GridStringTool.getString("GridManager.ConnectingToYourHost.txt")+";"+GridStringTool.getString("GridManager.ConnectingToYourProvider.txt")+node.getProvider()+"...");
		
		request.setProgressShownOnStatusBar(true);

		try {			
			// A RemoteException from the lookup is printed, and the node keeps whatever
			// credentials it already had.
			getLoginFromDomain();
		} catch (RemoteException e1) {
			e1.printStackTrace();

		}		
	}

	/**
	 * Repeats until a connection exists, and returns only on cancel. Starting at OK means
	 * stored credentials are tried without a prompt unless changeLogin is set. When changeLogin is
	 * set, every retry prompts again.
	 */
	public synchronized void createGridConnection(boolean changeLogin){

		// Starting at OK lets the first pass connect with stored credentials when both are present
		// and changeLogin is false.
		int loginPrompt = WAStandardDialog.OK;
		do{
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(node.getGridUser()==null || node.getGridPass() == null || changeLogin )
			{
				loginPrompt =promptUserForUserIDAndPassword(node.getGridUser(), node);
			}
			// The prompt restores the default cursor on cancel, so returning here does not leave
			// the wait cursor showing.
			if(loginPrompt == WAStandardDialog.CANCEL){
				
				return;
			}
			
			if (loginPrompt == WAStandardDialog.OK){
				connectTo3rdPartyGrid();
			}else{
				node.setConnID(null);
				node.setRefID(null);
				JOptionPane.showMessageDialog(Workspace.getWorkspace(),
						GridStringTool.getString("GridManager.NoUserIDPasswrd.txt"),
						GridStringTool.getString("GridManager.errorMsgTitle.txt"), JOptionPane.ERROR_MESSAGE);
			}
			
			}while(gridConnection==null);
			// The cursor is reset here only after a connection exists; the cancel path relies on
			// the prompt having done it.
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			

	}

	public void connectTo3rdPartyGrid(){
		
		// This lead-in is shared by the host, port and general grid error messages below.
		final String prefix = GridStringTool.getString("GridManager.Security.prefix1.txt")+"\n"
							+ GridStringTool.getString("GridManager.Security.prefix3.txt")+"\n"
							+ GridStringTool.getString("GridManager.Security.prefix4.txt")+"\n"
							+ GridStringTool.getString("GridManager.Security.prefix5.txt")+"\n"
							+ GridStringTool.getString("GridManager.Security.prefix6.txt")+"\n";
		String userId = null;
		String passWord = null;
		String newErrorMsg = null;
		String ErrorMsg = null; 
		// Clearing the field first means any failure leaves it null, which both the finally block
		// and the caller's loop test.
		gridConnection = null;
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		try{
		// Bridge and the provider classes are loaded through this class's loader while the calls
		// run.
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
        if (Workspace.isDebug()) {
            Bridge.enableDebug(true);
        }
		refID = Bridge.initialize
        (node.getModuleName(), node.getProvider());
		host = node.getHostName();
		port = node.getPortNumber();
		String options = node.getServerOptions();
		userId = node.getGridUser();
		// The password held on the node is decoded before it is sent; a decode failure goes to the
		// SasPasswordEncodingException handler.
		passWord = SasPasswordString.decode(node.getGridPass());

		connID =  Bridge.connect (refID, host,
                port,
                userId, 
                passWord, 
                10000, 
                options, 
                true);
		
		 gridConnection = Bridge.getConnection(refID, connID);
		// The IDs and the Connection are recorded on the node only when the lookup returns a
		// connection.
		if(gridConnection!=null){
			node.setRefID(refID);
			node.setConnID(connID);
			node.setGridConnection(gridConnection);
			node.GRID_NOT_CONNECTED=false;
			Thread.currentThread().setContextClassLoader(oldLoader);
		}	
		}catch (GridIOException e) {
				Throwable t = e.getCause();
				ErrorMsg = e.getLocalizedMessage();
				// An unknown-host cause whose message contains the configured host becomes an
				// invalid-host message naming it; a refused connection becomes an invalid-port
				// message; any other error shows the provider's message unchanged.
				if (t instanceof UnknownHostException && ErrorMsg != null && node.getHostName() != null && ErrorMsg.contains(node.getHostName())) {
					newErrorMsg = prefix + "\n" + node.getHostName() + " " + GridStringTool.getString("GridManager.InvalidHost.txt");
				}else if(t instanceof ConnectException && ErrorMsg != null && ErrorMsg.trim().contains("Connection refused: connect")) {
					newErrorMsg = prefix + "\n" + GridStringTool.getString("GridManager.InvalidPort.txt");
				} else {
					newErrorMsg=ErrorMsg;
				}
				MessageUtil.displayMessage(newErrorMsg,
	                    JOptionPane.ERROR_MESSAGE);
						
			} catch (AuthenticationException e) {
				Throwable t = e.getCause();
				//generic Authentication Exception
				if(t instanceof LoginException){
					MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		
				} else {
					MessageUtil.displayMessage(GridStringTool.getString("GridManager.InvalidAuthentication.txt"),
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (InvalidGridClassException e) {
				MessageUtil.displayMessage(GridStringTool.getString("GridManager.InvalidVendorName.txt"),
                        JOptionPane.ERROR_MESSAGE);
				
			} catch (GridException e) {
				//this is a general to show the gridexception
				Throwable t = e.getCause();
				// A missing-class cause shows a dedicated message followed by the missing class
				// text; other grid errors get the shared lead-in.
				if(t instanceof NoClassDefFoundError){
					newErrorMsg = GridStringTool.getString("GridManager.NOCLASSFOUNDERROR.txt") + "\n"+ GridStringTool.getString("GridManager.Security.prefix6.txt")+ "\n"+t.getMessage();
						
				} else {
					newErrorMsg = prefix + "\n" + e.getLocalizedMessage();
				}
				MessageUtil.displayMessage(newErrorMsg,
                    JOptionPane.ERROR_MESSAGE);
			} catch (SasPasswordEncodingException e){
				MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
				
				
			} finally {
				// The loader is restored on every path, including the failure paths that skipped
				// the restore above.
				Thread.currentThread().setContextClassLoader(oldLoader);
				// After a failure, the node is reset and the user is prompted without a prefilled
				// name; OK starts a new attempt recursively, and CANCEL returns with
				// gridConnection still null.
				if (gridConnection == null) {
					node.initialize();
					int loginPrompt = promptUserForUserIDAndPassword(null, node);
					if (loginPrompt == WAStandardDialog.OK)
						connectTo3rdPartyGrid();
					else if (loginPrompt == WAStandardDialog.CANCEL)
						return;
				}
			}
			
	

	}

	/**
	 * This will get the user login + password from the stored values on the domain server.
	 * It is used in the getGridCredentials()
	 * @throws RemoteException
	 */
	public void getLoginFromDomain() throws RemoteException{
		
		

		UserContextInterface    m_user = null;
		UserIdentityInterface   m_userIdentity = null;
		String  m_strUser = null;
		String  m_strPassword = null;


		// Without a domain, the node's credentials are left unchanged.
		AuthenticationDomain domain = node.getDomain();

		// Quick return?
		if ( domain == null )
			return;
		try
		{
			ConsoleInterface console = plugin.getConsole();
			SessionContextInterface session = console.getSessionContext();
			m_user = session.getUserContext();

			//
			// If not, get the credentials from the domain properties
			//
			m_userIdentity = m_user.getIdentityByDomain(domain.getName(), true);
			if ( m_userIdentity != null ) {
				m_strUser = (String)m_userIdentity.getPrincipal();
				m_strPassword = (String)m_userIdentity.getCredential();
				node.setGridUser(new String(m_strUser));
				// A supported encoded password is decoded before it is stored. A value with the
				// {SAS003} prefix shows a message and prompts for new credentials instead. Any
				// other value is stored as it is.
				if (SasPasswordString.isEncodedAndSupported(m_strPassword)) {
					
					String newString = SasPasswordString.decode(m_strPassword);					
					node.setGridPass(newString);
				}else if (m_strPassword.startsWith("{SAS003}")) {
					
					String errorMessage = GridStringTool.getString("GridConnection.Encrypt.Message1.txt") + "\n" + GridStringTool.getString("GridConnection.Encrypt.Message2.txt") + "\n"+ GridStringTool.getString("GridConnection.Encrypt.Message3.txt"); 
					MessageUtil.displayMessage(errorMessage,
                    JOptionPane.ERROR_MESSAGE);
					promptUserForUserIDAndPassword(null, node);
					
				} else {
					node.setGridPass(m_strPassword);
				}
				
			}
		}
		catch ( ServiceException exc )
		{
			
		}
		catch ( RemoteException exc )
		{
			exc.printStackTrace();
		} catch (SasPasswordEncodingException e) {
			e.printStackTrace();
		}
		

	}
	/**
	 * this closes the connection to the grid
	 * @param refID
	 * @param vendorName
	 */
	public void closeGridConnection(String refID, String vendorName){
		// The Bridge close call runs under this class's loader, the same way as connect.
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
	       Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
			
			Bridge.close(refID, connID);
			Thread.currentThread().setContextClassLoader(oldLoader);
			
	}
	
	/**
	 * this will get this connection
	 * @return type of connection which was established
	 */
	public Connection getConnection(){
		return gridConnection;
	}

	/**
	 * This is a prompt for the user to define userID and password.
	 * @param user
	 * @param node
	 * @return WAStandardDialog.CANCEL if the dialog was cancelled, otherwise WAStandardDialog.OK
	 */
	public synchronized int promptUserForUserIDAndPassword(String user, GridServerNode node) {
		
		// The modal dialog blocks this call until the user dismisses it.
		WAStandardDialog dialog = new WAStandardDialog(Workspace.getWorkspace());
		dialog.setModal(true);
		dialog.setTitle(GridStringTool.getString("GridManager.EnterCredentials.txt")+" "+node.getHostName());
		LogonView panel = new LogonView();
		panel.onParentCancel();
		if(user!=null){
			panel.setUserName(user);
		}
		dialog.setMainPanel(panel);
		dialog.show();

		// Cancel restores the default cursor that createGridConnection replaced with the wait
		// cursor.
		if (dialog.getReturnValue() == WAStandardDialog.CANCEL){
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return WAStandardDialog.CANCEL;
		}
        else if (dialog.getReturnValue() == WAStandardDialog.OK) {
			// Any existing connection is closed and the node reset before the new credentials are
			// stored, so the old session is not reused.
			if(node.getGridConnection()!=null){

				Bridge.close(node.getRefID(), node.getConnectID());
				node.initialize();
			}
			node.setGridUser(panel.getUserName());
			node.setGridPass(panel.getPassword());
			return WAStandardDialog.OK;
		}
		// Any return value other than CANCEL and OK is also reported as OK, without storing the
		// entered credentials.
		return WAStandardDialog.OK;	

	} 
}
