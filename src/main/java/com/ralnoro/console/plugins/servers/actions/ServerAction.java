package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.utils.TextFormatter;
import com.ralnoro.console.utils.TextHandler;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.MetadataInterface;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Abstract <CODE>Action</CODE> that can interface with 
 * managed resources that are servers.
 * 
 * @see com.ralnoro.management.servers.ServerInterface
 */
public abstract class ServerAction extends AbstractAction {
    /**
     * Constructs a server action.
     * 
     * @param server The <CODE>ServerInterface</CODE> on which to operate.
     */
    public ServerAction(ServerInterface server) {
        // Both constructors store into the same field, so either server type must also be a
        // MetadataInterface.
        m_server = server;
    }

    /**
     * Constructs a server action.
     * 
     * @param server The <CODE>LogicalServerInterface</CODE> on which to operate.
     */
    public ServerAction(LogicalServerInterface server) {
        m_server = server;
    }

    /**
     * Performs the action for the server. Subclasses
     * implement this method to do the work necessary when the
     * action occurs.
     * 
     * @param e  An <CODE>ActionEvent</CODE> that indicates the action to perform
     * 
     * @throws ServerException if an exception occured for the server managed resource
     */
	public abstract void performAction(ActionEvent e) throws ServerException;

	/**
	 * Sets the text to use as the title for the progress indicator that 
	 * is shown as the action occurs on the server.
	 * 
	 * @param title The title to use for the progress indicator
	 */
	public void setProgressIndicatorTitle(String title) {
		m_strProgressIndicatorTitle = title;
	}

	/**
	 * Sets the text to use as the message for the progress indicator that 
	 * is shown as the action occurs on the server.
	 * 
	 * @param message The message to use for the progress indicator
	 */
	public void setProgressIndicatorMessage(String message) {
		m_strProgressIndicatorMessage = message;
	}

	/**
	 * Specifies if the action should display the output collected
	 * from logging objects only if errors occur. If <CODE>false</CODE>, 
	 * then all results are displayed for the end user. The default value 
	 * is <CODE>true</CODE>.
	 * 
	 * @param state If <CODE>true</CODE>, only display results when an error occurs
	 */
	public void setDisplayErrorsOnly(boolean state) {
		m_bDisplayErrorsOnly = state;
	}

	/**
	 * Sets the message that is shown to the end user together with
	 * the collected log output when the action completes without error.
	 * 
	 * @param message  The message to show to the end user
	 */
	public void setInformationMessage(String message) {
		m_strInformationMessage = message;
	}

	/**
	 * Collects the server's log output while performAction runs, then reports it. This must not
	 * run on the event dispatch thread, because invokeAndWait below throws an Error there.
	 */
	void onActionPerformed(ActionEvent evt) {
		// The type is reset on every run. Any WARNING record then raises it to WARNING_MESSAGE, and
		// a ServerException overrides it with ERROR_MESSAGE.
		setMessageType(JOptionPane.INFORMATION_MESSAGE);	
		TextHandler handler = new TextHandler(new TextFormatter()) {
			@Override
			public void publish(LogRecord record) {
				super.publish(record);
				// Only records at exactly WARNING change the type. SEVERE and other levels leave
				// it as it is.
				if (record.getLevel() == Level.WARNING) {
				    setMessageType(JOptionPane.WARNING_MESSAGE);
				}
			}
		};
		// A missing or empty threshold means every record is collected. An unrecognised name makes
		// Level.parse throw before the handler is attached.
		String strDefaultMessageLevel = Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultThresholdLevel.Property");
		if (strDefaultMessageLevel != null && strDefaultMessageLevel.length() > 0){
			handler.setLevel(Level.parse(strDefaultMessageLevel));
		}else{
			handler.setLevel(Level.ALL);
		}
		ServerLogUtil.addHandler(m_server.getLogger(), handler);
		String strMessage = getInformationMessage();
		boolean bErrorOccurred = false;
		try {
            // The login callback is pointed at this host before the action runs, so a credential
            // challenge raised during performAction uses it. A RemoteException here is only
            // logged, and the action still runs.
            m_hdlLoginCallback.setHostName(m_server.getName());
            if (m_server instanceof CredentialsInterface) {
                CredentialsInterface credServer = (CredentialsInterface) m_server;
                UserContextInterface user = credServer.getUserContext();
                user.setChallengeCallbackHandler(m_hdlLoginCallback);
            }
		}
		catch (RemoteException exc) { 
		    Workspace.getDefaultLogger().error(exc.getLocalizedMessage());    
        }
		try {
			performAction(evt);
		}
		catch (ServerException exc) { 
			// A cancelled login detaches the handler and returns without showing anything.
			if (ServerUtil.isCallbackCancelledException(exc)){
				m_server.getLogger().removeHandler(handler);
				return;
			}
			setMessageType(JOptionPane.ERROR_MESSAGE);		
			strMessage = exc.getLocalizedMessage();
			bErrorOccurred = true;
		}
		// The details dialog appears on error, or on every run when setDisplayErrorsOnly(false)
		// was called.
		if (bErrorOccurred || !getDisplayErrorsOnly()) {
			String strLog = handler.getText().toString();
			// A blank log is replaced by a message naming the threshold level, so the dialog never
			// shows an empty area.
			if(strLog.trim().length() == 0){
				strLog = m_bundle.formatString("ServerAction.NoLogging.fmt.txt", ServerLogUtil.getDisplayLogLevelValue(handler.getLevel().intValue()));
			}
			WATextArea textArea = new WATextArea(strLog);
			Color textAreaColor = textArea.getBackground();
			textArea.setBehavior(2);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			final JScrollPane scrollPane = new JScrollPane(textArea);
			scrollPane.setPreferredSize(new Dimension(375, 300));
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.getViewport().setBackground(textAreaColor);
			try {
				// strMessage is reassigned above, so the inner Runnable needs this final copy.
				final String fnlStrMessage = strMessage;
				final int fnlMessageType = getMessageType();
				final JScrollPane fnlScrollPane = scrollPane;
				SwingUtilities.invokeAndWait( new Runnable() {
					public void run() {
						MessageUtil.displayDetailsMessage(fnlStrMessage, fnlMessageType, fnlScrollPane);
					}
				});
			}
			catch (InterruptedException e) {
				MessageUtil.displayMessage(e.getLocalizedMessage());
			}
			catch (InvocationTargetException e) {
				MessageUtil.displayMessage(e.getLocalizedMessage());
			}
		}
		// Detaches the handler on the normal path so later runs do not add duplicate handlers to
		// the same logger.
		m_server.getLogger().removeHandler(handler);
	}
	
	/**
	 * Performs the action on the server's resource. This method is
	 * called when the action is invoked.
	 * 
	 * @param evt An <CODE>ActionEvent</CODE> that indicates the action
	 * to perform
	 */
	public final void actionPerformed(final ActionEvent evt) {
        // This method is final, so subclasses supply the work through performAction. That work
        // always runs under the progress indicator.
        OpRequestUI request = new OpRequestUI(Workspace.getWorkspace(), getProgressIndicatorMessage(), getProgressIndicatorTitle());
        Runnable rblConnect =new Runnable() {
			public void run() {
                onActionPerformed(evt);    
			}
		};
        request.execute(rblConnect);
	}
	
	private String getProgressIndicatorTitle() {
		return m_strProgressIndicatorTitle;
	}
	
	private String getProgressIndicatorMessage() {
		return m_strProgressIndicatorMessage;
	}
	
	private boolean getDisplayErrorsOnly() {
		return m_bDisplayErrorsOnly;
	}
	
	private String getInformationMessage() {
		return m_strInformationMessage;
	}
	
	private int getMessageType() {
		return m_iMessageType;
	}
	
	void setMessageType(int type) {
		m_iMessageType = type;
	}
	
	private MetadataInterface m_server = null;

    private LoginCallbackHandler m_hdlLoginCallback = new LoginCallbackHandler();

	/**
	 * Defaults to true, so a successful action shows nothing.
	 */
	private boolean m_bDisplayErrorsOnly = true;
	private String m_strProgressIndicatorTitle = null;
	private String m_strProgressIndicatorMessage = null;
	private String m_strInformationMessage = null;
	private int m_iMessageType = JOptionPane.INFORMATION_MESSAGE;
	
	private static WAdminResource m_bundle = new WAdminResource(ServerAction.class);
}
