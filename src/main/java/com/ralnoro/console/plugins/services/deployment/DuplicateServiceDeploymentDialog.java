/*
 * Duplicates a service deployment. It copies the selected deployment into a private MdObjectStore
 * and lets the user edit that copy through a single GeneralPropertyView. On save, it imports the
 * edited copy as XML into a newly created store. The constructor works in a fixed order: it copies
 * the deployment, finds the copied component, creates the panel, then builds and lays out the
 * view. doDataExchange routes to moveDataToView or moveDataToStore, and a successful save clears
 * the panel's changed flag and refreshes the parent tree node. The dialog owns the buffer store
 * and disposes it either when construction fails or in dispose.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.GeneralPropertyView;
import com.ralnoro.console.plugins.services.NodeRoot;
import com.ralnoro.console.plugins.services.NodeServiceDeployment;
import com.ralnoro.console.plugins.services.ValidateServiceDeployment;
import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeploymentExporter;
import com.ralnoro.services.deployment.ServiceDeploymentImportException;
import com.ralnoro.services.deployment.ServiceDeploymentImporter;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Duplicates a service deployment.
 */
public class DuplicateServiceDeploymentDialog extends WAStandardDialog {

	private static final long serialVersionUID = 3689352117588932403L;

	/**
	 * The repository Id where the service components are located
	 */
	private final String _repositoryId;

	/**
	 * The workspace instance
	 */
	private final Workspace _workspace;

	/**
	 * The panel instance which will contain all the views
	 */
	private final WAPanel _waPanel;

	/**
	 * The general view
	 */
	private GeneralPropertyView _generalView;

	/**
	 * The node corresponding to the original service deployment
	 */
	private final transient NodeServiceDeployment _nodeServiceDeployment;

	/**
	 * The MdObjectStore that's used as a buffer
	 */
	transient MdObjectStore _mdObjectStore;

	/**
	 * The new softwarecomponent object
	 */
	private final transient SoftwareComponent _softwareComponent;

	/**
	 * Constructor
	 * @param workspace The owner of this dialog
	 * @param repositoryId The ID of Repository
	 * @param nodeServiceDeployment The service deployment node that was selected
	 * @throws MdException The remote exception
	 */
	public DuplicateServiceDeploymentDialog(
			final Workspace workspace,
			final String repositoryId,
			final NodeServiceDeployment nodeServiceDeployment) throws MdException {
		super(workspace, RB.getStringResource("DuplicateServiceDeploymentDialog.title.txt"), true);
		setResizable(true);
		_workspace = workspace;
		_repositoryId = repositoryId;
		_nodeServiceDeployment = nodeServiceDeployment;
		SoftwareComponent origSoftwareComponent = nodeServiceDeployment.getSoftwareComponent();
		try {
			// The edits made in this dialog go to the copy in this new store, not to
			// origSoftwareComponent; a ServiceException or IllegalArgumentException from copying
			// is rethrown wrapped in MdException.
			_mdObjectStore = ServiceDeploymentExporter.newStoreWithCopyOfServiceDeployment(origSoftwareComponent);
		} catch (ServiceException e) {
			throw new MdException(e);
		} catch (IllegalArgumentException e) {
			throw new MdException(e);
		}
		// A null store is also treated as failure, so the code below can assume a store exists.
		if (_mdObjectStore == null) {
			throw new MdException();
		}
		try {
			SoftwareComponent theSoftwareComponent = null;
			final Map<String,CMetadata> map =_mdObjectStore.getDetailObjectMap();
			SoftwareComponent softwareComponent = null;
			String classIdentifier = null;
			// Picks the first SoftwareComponent in the store's detail map whose class identifier
			// matches the constant and skips all other metadata objects; if several match, the
			// map's iteration order decides which one is used.
			for (CMetadata cMetadata : map.values()) {
				if (cMetadata instanceof SoftwareComponent) {
					softwareComponent = (SoftwareComponent) cMetadata;
					classIdentifier = softwareComponent.getClassIdentifier();
					if ("ABC1234567890".equals(classIdentifier)) {
						theSoftwareComponent = softwareComponent;
						break;
					}
					if ("ABC1234567890".equals(classIdentifier)) {
						theSoftwareComponent = softwareComponent;
						break;
					}
				}
			}
			// The store is disposed here because construction is about to fail, so dispose() will
			// never run to release it.
			if (theSoftwareComponent == null) {
				disposeCopiedStore();
				throw new MdException();
			}
			_softwareComponent = theSoftwareComponent;
			// The panel must exist before initializeUi, which builds no view when _waPanel is
			// null, and before layoutUi, which adds the view to it.
			_waPanel = new WAPanel();
			_waPanel.setHelpProduct(HelpKeys.get("p.services.help"));
			_waPanel.setHelpTopic(HelpKeys.get("t.duplicategeneral.help"));
			setMainPanel(_waPanel);
			this.initializeUi();
			this.layoutUi();
		} catch (RemoteException e) {
			// Same cleanup as above, because a RemoteException here also aborts construction.
			disposeCopiedStore();
			throw new MdException(e);
		}
	}

	/**
	 * Disposes the copied store when construction cannot complete
	 */
	private void disposeCopiedStore() {
		// A RemoteException while disposing goes to Workspace.handleRemoteException instead of
		// being thrown, so the caller's MdException is the one that propagates.
		try {
			_mdObjectStore.dispose();
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}
	}

	/**
	 * Override from WAStandardDialog
	 * @see com.ralnoro.workspace.WAStandardDialog#doDataExchange(boolean)
	 */
	public final boolean doDataExchange(final boolean isSaveToModel) {
		// Returns false only when the move throws MdException, after the error has been shown;
		// true as the argument saves the view into the store and imports it, false loads the view.
		boolean isOK = true;
		try {
			if (isSaveToModel) {
				this.moveDataToStore();
			} else {
				this.moveDataToView();
			}
		} catch (MdException e) {
			isOK = false;
			MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
		}
		return isOK;
	}

	/**
	 * Moving data from store to view
	 * @throws MdException the remote exception
	 */
	private final void moveDataToView() throws MdException {
		// Does nothing when initializeUi could not build the view.
		if (_generalView != null) {
			_generalView.moveDataToView();
		}
	}

	/**
	 * Moves data from the view to the buffer store and imports the copied service deployment
	 * @throws MdException the remote exception
	 */
	private final void moveDataToStore() throws MdException {
		// Without a view, saving does nothing and doDataExchange still reports success.
		if (_generalView != null) {
			_generalView.moveDataToStore();
			final OpRequestUI opRequestUi = new OpRequestUI(
					_workspace,
					RB.getStringResource("DuplicateServiceDeploymentDialog.progressMsg.txt"),
					RB.getStringResource("DuplicateServiceDeploymentDialog.progressTitle.txt"));
			// A one-element array lets the anonymous Runnable pass its failure back to this
			// method, because a local it captures must be final.
			final RuntimeException[] failure = new RuntimeException[1];
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					RuntimeException e = null;
					MdStore mdStore = null;
					try {
						// The import target is a new store from the buffer's factory; the buffer
						// is serialized with createXMLforStore and imported into it, and the
						// target is disposed in the finally block whether or not the import
						// succeeds.
						mdStore = _mdObjectStore.getFactory().createObjectStore(null, ServiceDeploymentImporter.class.getName());
						ServiceDeploymentImporter.importServiceDeployment(
								_mdObjectStore.createXMLforStore(),
								mdStore,
								false);
					} catch (ServiceDeploymentImportException e2) {
						e = e2;
					} catch (RemoteException e2) {
						// Wrapping in ServiceException lets both failure kinds share the single
						// RuntimeException slot.
						e = new ServiceException(e2);
					} finally {
						if (mdStore != null) {
							try {
								mdStore.dispose();
							} catch (RemoteException e1) {
								Workspace.handleRemoteException(e1);
							}
						}
						// Import failures are logged and recorded. moveDataToStore then reports
						// the failure instead of clearing the changed flag and refreshing the tree.
						if (e != null) {
							failure[0] = e;
							Logger.getLogger(DuplicateServiceDeploymentDialog.class).error(
									RB.getStringResource("DuplicateServiceDeploymentDialog.duplicate.ex.txt"), e);
						}
					}
				}
			};
			opRequestUi.execute(runnable, null);
			// A recorded failure becomes an MdException, which doDataExchange turns into an error
			// message and a false result, so the flag stays set and the tree is not refreshed.
			if (failure[0] != null) {
				throw new MdException(failure[0]);
			}
			_waPanel.setDataChanged(false);
			refreshNode();
		}
	}

	private final void refreshNode() {
		if (_nodeServiceDeployment != null) {
			// The parent of the original node is refreshed so the tree can show the imported
			// duplicate next to it.
			final NodeRoot nodeRoot = (NodeRoot) _nodeServiceDeployment.getParent();
			if (nodeRoot != null) {
				nodeRoot.refresh();
			}
		}
	}

	/**
	 * Returns false when no view exists, so a dialog without a view never validates.
	 */
	public boolean validateData() {
		boolean isValid = false;
		if (_generalView != null) {
			isValid = _generalView.validateData();
		}
		return isValid;
	}

	@Override
	public void dispose() {
		// The null check together with the reset in finally means the store is disposed at most
		// once, even if dispose is called repeatedly.
		if (_mdObjectStore != null) {
			try {
				_mdObjectStore.dispose();
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			} finally {
				_mdObjectStore = null;
			}
		}
		super.dispose();
	}

	protected final void initializeUi() {
		try {
			if (_waPanel != null) {
				// The view edits the copied component rather than the original, and validation is
				// tied to this dialog's repository ID; if the constructor throws
				// IllegalArgumentException, the error is shown and _generalView stays null.
				_generalView = new GeneralPropertyView(
						_softwareComponent,
						ViewType.TYPE_EDIT,
						com.ralnoro.console.plugins.services.SoftwareComponent.getIcon(48, false),
						"",
						new ValidateServiceDeployment(_repositoryId));
				_generalView.setHelpProduct(HelpKeys.get("p.services.help"));
				_generalView.setHelpTopic(HelpKeys.get("t.duplicategeneral.help"));
			}
		} catch (IllegalArgumentException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void layoutUi() {
		// Relies on _waPanel being set, which the constructor does before calling this method.
		_waPanel.setLayout(new BorderLayout());
		if (_generalView != null) {
			_waPanel.add(_generalView);
		}
	}

}
