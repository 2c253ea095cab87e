package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.AssignLibraryView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

/**
 * The action to edit the library assignments.
 * 
 */
public class EditAssignmentsAction extends AbstractAction
{
	/**
	 * The class serial version UID.
	 */
	private static final long serialVersionUID = 9200000001L;

	/**
	 * The library.
	 */
	protected SASLibrary m_library;

	/**
	 * The console.
	 */
	protected ConsoleInterface m_console;

	/**
	 * The resources bundle.
	 */
	protected static WAdminResource bundle = new WAdminResource(
			DisplayLibnameAction.class);

	/**
	 * Creates a new EditAssignmentsAction.
	 *
	 * @param library the library.
	 * @param console the console.
	 */
	public EditAssignmentsAction(SASLibrary library, ConsoleInterface console)
	{
		super();

		m_library = library;
		m_console = console;
		_initialize();
	}

	/**
	 * Initializes this object.
	 */
	protected void _initialize()
	{
		MnemonicModel.setActionTextAndMnemonic(this,
				bundle.getString("EditAssignAction.Name.txt"),
				bundle.getString("EditAssignAction.ShortDescription.txt"),
				bundle.getImageIcon("EditAssignAction.Icon.image"));
	}

	/**
	 * Handles the action. Displays a dialog allowing the user to alter the
	 * library assignments.
	 *
	 * @param event the action event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The view model is keyed by the default repository's FQID and uses the library's own
			// object store, cast to MdObjectStore.
			com.ralnoro.workspace.mgmt.visuals.Library library = new com.ralnoro.workspace.mgmt.visuals.Library(m_console
					.getDefaultRepository().getFQID(), m_library,
					(MdObjectStore) m_library.getObjectStore());

            AssignLibraryView m_assignView = new AssignLibraryView(library,2);         
            m_assignView.setHelpProduct("saslibraries");
            
            m_assignView.setHelpTopic("edit_asgn");  
            // The dialog is modal and owned by the workspace, so show() blocks until the user
            // closes it.
            WAPropertyDialog dialog = new WAPropertyDialog(Workspace.getWorkspace(),
					                      bundle.getString("EditAssignAction.ShortDescription.txt"),true);  
            dialog.setMainPanel(m_assignView);
            dialog.setMetadataObject(m_library);
            // Only the width is fixed at 500; the height is kept from the preferred size computed
            // after the main panel was set, so this must follow setMainPanel.
            Dimension dim = new Dimension(500,dialog.getPreferredSize().height);
            dialog.setPreferredSize(dim);
            dialog.show();
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException(ex);
		}
	}
}
