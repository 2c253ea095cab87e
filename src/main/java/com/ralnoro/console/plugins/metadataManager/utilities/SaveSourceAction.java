/*
 * Saves a job's generated code to a file chosen on its application server. actionPerformed first
 * requires the connected identity to be unrestricted or in the administrator group. It then loads
 * the job into a temporary object store and opens an application server on the job's first compute
 * location. Next it prompts for a file name, adds the code extension if it is missing, confirms
 * any overwrite, and calls OnSave to generate the code and write it. Fields carry state between
 * the steps: m_job, m_appServer and m_saveFile must be set before OnSave runs, and store and
 * m_appServer are released through _releaseResources.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.codegen.CodegenRequest;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.svcs.metadata.mgmt.client.ConnectedIdentityInfo;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.WsAppServerFailException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action that saves the generated code of a job to a file on the job's
 * application server.
 * 
 */
public class SaveSourceAction extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	/**
	 * ************************************************************************
	 * Properties
	 */

	protected static IOMI m_omiConnection;

	protected WsAppServer m_appServer;
	/**
	 * Held in a field rather than a local so that _releaseResources can dispose it from any exit
	 * path.
	 */
	protected MdObjectStore store;
	
	protected static WAdminResource bundle = new WAdminResource(
			SaveSourceAction.class);

	protected JobDefinition m_jobDef;
	protected Job m_job;

	protected File m_file;
	/**
	 * Reset to an empty string on each click, then set from the prompt and possibly extended, and
	 * finally read by OnSave.
	 */
	protected String m_saveFile;

	protected Workspace m_workspace;

	/**
	 * ************************************************************************
	 * Constructors
	 */

	/**
	 * Construct a "save source" action
	 */
	public SaveSourceAction(JobDefinition job) {
		m_jobDef = job;
		m_workspace = Workspace.getWorkspace();
		_initialize();
	} // constructor

	/**
	 * ***************************************************************************
	 * Methods
	 */

	/**
	 * The default constructor work. Set the text and glyphs
	 */
	protected void _initialize() {
		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("SaveSourceAction.Name.txt"), bundle
				.getString("SaveSourceAction.ShortDescription.txt"), Images
				.getIcon(Images.SAVESOURCE_ICON));
	} // _initialize

	/**
	 * Save the code
	 */
	public void OnSave() {

		//
		// Generate the job's code
		//
		CodegenRequest cgReq = new CodegenRequest(m_job, m_appServer,
				1, true);

		try {
			// A remote failure while reading the server ID or generating code aborts the save, and
			// the workspace handler reports it.
			cgReq.m_serverID = m_appServer.getServerContext().getFQID();
			cgReq.doCodegen();
			// A code-generation error message is only echoed to the output, and the returned
			// source is still written to the file.
			if (cgReq.getErrorMessage() != null) {
				Workspace.getMdFactory().getUtil().printOutputln(
						"Error: " + cgReq.getErrorMessage() + "\n");
			} // if - error
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
			return;
		}

		String generatedCode = cgReq.getSource().toString();

		//
		// Write the job's code to the file
		//
		try {

			// The file is written on the application server, not locally, under the name the user
			// picked there.
			m_appServer.writeFile(generatedCode, m_saveFile);
		}

		catch (Exception e) {

			try {
				Workspace.getMdFactory().getUtil().printOutputln(
						e.getMessage());
				// The dialog title is formatted with the target file name, and the same text is
				// also echoed to the output.
				MessageUtil.displayMessage(
						e.getMessage(),
						bundle.formatString("SaveSourceAction.FileNotSaved.fmt",
								m_saveFile), JOptionPane.ERROR_MESSAGE,
						JOptionPane.DEFAULT_OPTION);
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}

		}

	} // OnSave

	/**
	 * ***********************************************************************
	 * Interface Methods
	 */

	/**
	 * Interface specified action method.
	 * 
	 * @param event
	 *            The event causing this navigation, ignored
	 */
	public void actionPerformed(ActionEvent event) {

		
		MdFactory factory = Workspace.getMdFactory();

		// see if user is authorized
		boolean isAllowed = false;
		try {
			// Any failure during the permission check stops the action before a store or server is
			// created, so nothing needs releasing.
			isAllowed = isAuthorizedUtilityAdministrator(factory);
		} catch (Exception e) {
			MessageUtil.displayMessage(bundle
					.getString("SaveSourceAction.UnableToDetermineAdminPermission.Error.txt"), bundle
					.getString("SaveSourceAction.ShortDescription.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (isAllowed == false) {
			MessageUtil.displayMessage(bundle.getString("SaveSourceAction.UserNotAuthorized.Error.txt"),
					bundle.getString("SaveSourceAction.ShortDescription.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		m_saveFile = "";
		// Cleared so that an early failure below does not dispose a server left over from a
		// previous click.
		m_appServer = null;
		String jobId = m_jobDef.getJobFQID();

		try {
			store = Workspace.getMdFactory().createObjectStore(null,
					"SaveSourceAction:_actionPerformed");
			m_job = (Job) Workspace.getMdFactory()
					.createComplexMetadataObject(store, m_jobDef.getName(),
							"Job", jobId);
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
			_releaseResources();
			return;
		}

		ServerContext appServerContext = null;

		try {

			// At this point m_appServer is still null, so disposing the store alone releases
			// everything.
			if (m_job.getComputeLocations().size() == 0) {
				MessageUtil.displayMessage(bundle
						.getString("SaveSourceAction.NoAppServer.Error.txt"),
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				 try
		          {
			    if (store != null)
		              store.dispose();
		          } catch (RemoteException re)
		          {
		            Workspace.handleRemoteException(re);
		          }

				return;
			}

			appServerContext = (ServerContext) m_job.getComputeLocations().get(
					0);
			
			m_appServer = WsAppServer.createAppServer(appServerContext.getFQID());
			// The server must be opened before the prompt, the existence check and the write below
			// can use it.
			m_appServer.open();

		} catch (MdException e) {
			MessageUtil.displayMessage(bundle
					.getString("SaveSourceAction.NoAppServer.Error.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			_releaseResources();
			return;
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
			_releaseResources();
			return;
		} catch (WsAppServerFailException e) {
			MessageUtil.displayMessage(e.getMessage(),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			try {
				Workspace.getMdFactory().getUtil().printOutputln(
						bundle.getString("BackupCommon.ApplicationServerError.txt") +
						e.getMessage() + "\n");
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}

			if (store != null) {
				try {
					store.dispose();
				} catch (RemoteException re) {
					Workspace.handleRemoteException(re);
				}
			}

			m_appServer.dispose();

			return;

		}

		try {

			// if we get here then we are good to go

			// prompt for file to save source code to

			HashMap folderMap = new HashMap();
			folderMap.put("sas", "sas");

			m_saveFile = m_appServer.promptForFilename(bundle.getString("SaveSourceAction.Save.txt"),
					null, folderMap);

			// A null or empty name counts as a cancelled save; after the message, control falls
			// through to _releaseResources.
			if ((m_saveFile == null) || (m_saveFile.length() <= 0)) {
				// display message of canceled save

				MessageUtil.displayMessage(bundle
						.getString("SaveSourceAction.Canceled.Save.txt"),
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

			} else {

				// The extension is searched anywhere in the name: "report" becomes "report.sas",
				// while "report.sas.bak" already contains it and stays unchanged.
				int isaveFileNameExtension = m_saveFile.indexOf(".sas");

				if (isaveFileNameExtension == -1) {

					m_saveFile = m_saveFile + ".sas";

				}

				if (m_appServer.doesFileExist(m_saveFile)) {

					int answer = MessageUtil.displayMessage(
							bundle.formatString("SaveSourceAction.Overwrite.Message.fmt.txt",
									m_saveFile),
							bundle.getString("SaveSourceAction.Overwrite.Title.txt"),
							JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
					// Only an explicit No aborts the save; Yes, or closing the dialog, which gives
					// CLOSED_OPTION, goes on to overwrite.
					if (answer == JOptionPane.NO_OPTION) {
						try {
						    if (store != null)
								store.dispose();
						    }
						catch (RemoteException re) {
								Workspace.handleRemoteException(re);
						}
						
						if (m_appServer != null) {
							m_appServer.dispose();
						}
						return;
					}

				}

				// Runs in the same thread as the prompt, with the store and server still open;
				// they are released only after it returns.
				OnSave();

			}

		} catch (WsAppServerFailException w) {
			MessageUtil.displayMessage(w.getMessage(),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			try {
				Workspace.getMdFactory().getUtil().printOutputln(
						bundle.getString("BackupCommon.ApplicationServerError.txt") + w.getMessage() + "\n");
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
		} catch (Exception e) {

			// Any other failure during the prompt or the write shows only its message; in every
			// case the code still reaches the release below.
			MessageUtil.displayMessage(e.getMessage(),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

		}

		_releaseResources();

	} // actionPerformed

	/**
	 * Dispose the object store and the application server, if present.
	 */
	private void _releaseResources() {
		// The store and server are disposed separately, so a failure disposing the store still
		// lets the server be released.
		try {
			if (store != null)
				store.dispose();
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}
		if (m_appServer != null) {
			m_appServer.dispose();
		}
	} // _releaseResources
	

		/******************************************************************************
		 * Helper method to determine if user is unrestricted or a member of the
		 * SAS administrators group
		 * 
		 * @param factory
		 *            The WA factory
		 * 
		 * @return <code>true</code> if the user is authorized
		 * @exception Exception
		 *                thrown if unable to determine the user's permissions
		 */
		public static boolean isAuthorizedUtilityAdministrator(MdFactory factory)
				throws Exception {
			// Unrestricted identities and members of the administrator group are both allowed;
			// everyone else gets false. Any exception from the service lookup propagates, and
			// actionPerformed turns it into the cannot-determine-permission message.
			boolean isAllowed = false;
			MetadataServerService serverService = MetadataServiceLoader
					.getServerService();
			ConnectedIdentityInfo connectedIdentity = serverService
					.getConnectedIdentityInfo();
			if (connectedIdentity.isUnrestricted()) {
				isAllowed = true;
			} else if (connectedIdentity.isSASAdministratorGroupMember()) {
				isAllowed = true;
			}
			return isAllowed;
		} // isAuthorizedUtilityAdministrator

	
} // SaveSourceAction
