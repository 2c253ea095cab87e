/*
 * Supplies the console action that opens a wizard for adding a database schema under a schema
 * category node. It reads its text and icon keys from the resource bundle tied to
 * NewLibraryAction. actionPerformed is empty, so getView does the work. getView builds a
 * SchemaWizard from the console workspace, the stored repository ID, a title and a new object
 * store, then returns it as the view component.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.SchemaWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

public class NewSchemaAction extends AbstractAction implements
		CustomActionInterface {

	private static final long serialVersionUID = 9200000001L;

	protected String m_reposID;

	/**
	 * Overwritten on each getView call; only the latest wizard is kept.
	 */
	protected SchemaWizard m_wizard;

	protected DatabaseSchemaCategory m_node;

	protected static WAdminResource bundle = new WAdminResource(
			NewLibraryAction.class);

	/**
	 * Construct a NewSchemaAction object.
	 * 
	 * @param node
	 *          the category node
	 * @param reposID
	 *          the repository ID
	 */
	public NewSchemaAction(DatabaseSchemaCategory node, String reposID) {

		m_node = node;
		m_reposID = reposID;

		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("NewSchemaAction.Name.txt"), bundle
				.getString("NewSchemaAction.ShortDescription.txt"), Util
				.getNewIcon(bundle.getImageIcon("Common.SchemaIcon.16.image")));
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
			// Creates a separate object store per call, so repeated views start from separate
			// stores.
			m_wizard = new SchemaWizard(MainConsole.getWorkspace(), m_reposID,
					bundle.getString("NewSchemaAction.Title.txt"), Workspace
							.getMdFactory().createObjectStore());

			return m_wizard;
		} catch (RemoteException ex) {
			Workspace.handleRemoteException(ex);
		}
		// Reached only after a RemoteException was handled, so callers get null instead of a view.
		return null;
	}

}
