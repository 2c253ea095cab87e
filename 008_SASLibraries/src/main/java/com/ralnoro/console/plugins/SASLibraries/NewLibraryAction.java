/*
 * Supplies the console action that opens a wizard for adding a library under a library category
 * node. The constructor sets the action's label, short description and icon from the resource
 * bundle. actionPerformed does nothing, so the visible work happens when getView is called.
 * getView builds the wizard from the console workspace, the stored repository ID, a title and a
 * new metadata object store.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.LibraryWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

public class NewLibraryAction extends AbstractAction implements
		CustomActionInterface {

	private static final long serialVersionUID = 9200000001L;

	/**
	 * Passed unchanged into each wizard that getView builds.
	 */
	protected String m_reposID;

	/**
	 * Replaced on every getView call, so it holds only the most recently built wizard.
	 */
	protected LibraryWizard m_wizard;

	protected SASLibraryCategory m_node;

	protected static WAdminResource bundle = new WAdminResource(
			NewLibraryAction.class);

	/**
	 * Construct a NewLibraryAction object.
	 * 
	 * @param node
	 *          the category node
	 * @param reposID
	 *          the repository ID
	 */
	public NewLibraryAction(SASLibraryCategory node, String reposID) {

		m_node = node;
		m_reposID = reposID;

		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("NewLibraryAction.Name.txt"), bundle
				.getString("NewLibraryAction.ShortDescription.txt"), Util
				.getNewIcon(bundle.getImageIcon("Common.LibraryIcon.16.image")));
	}

	/**
	 * Method actionPerformed.
	 * 
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
	}

	/**
	 * Method getView.
	 * 
	 * @return Component
	 */
	public Component getView() {

		try {
			// Each call creates a separate object store, so two views never share pending
			// metadata.
			m_wizard = new LibraryWizard(MainConsole.getWorkspace(), m_reposID,
					bundle.getString("NewLibraryAction.Title.txt"), Workspace
							.getMdFactory().createObjectStore());

			return m_wizard;
		} catch (RemoteException ex) {
			// After the shared handler deals with the remote failure, control falls through and
			// the method returns null.
			Workspace.handleRemoteException(ex);
		}
		// Callers must accept null here, since it means no wizard could be built.
		return null;
	}

}
