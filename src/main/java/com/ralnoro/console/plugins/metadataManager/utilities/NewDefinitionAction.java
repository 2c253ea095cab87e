package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that runs a creation wizard for a job definition of type m_type and adds the result to
 * the type node m_node.
 */
public class NewDefinitionAction extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	/**************************************************************************
	 * Properties
	 */

	protected static WAdminResource bundle = new WAdminResource(
			NewDefinitionAction.class);

	protected ConsoleInterface m_console; // the console plugin this is a result of
	protected String m_type;
	protected NodeInterface m_node;

	protected WAWizardDialog m_dialog;

	/**************************************************************************
	 * Constructors
	 */

	/**
	 * Construct a "new" action.
	 */
	public NewDefinitionAction(WAWizardDialog dialog, NodeInterface node,
			ConsoleInterface console, String type) {
		this.m_type = type;
		this.m_node = node;
		this.m_console = console;
		this.m_dialog = dialog;
		// Text, mnemonic and icon are set once, here. The resource bundle is static and shared by
		// all instances.
		_initialize();
	} // NewDefinitionAction
	
	
	

	/**************************************************************************
	 * Methods
	 */

	/**
	 * The default constructor work. Set the text and glyphs
	 */
	private void _initialize() {
		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("NewDefinitionAction.Name.txt"), bundle
				.getString("NewDefinitionAction.ShortDescription.txt"),
				Images.getNewIcon(Images.JOB_ICON));
	} // _initialize

	/**
	 * Start action when the user hits the button.
	 */
	public void onNew() {

		JobDefinition jobDef = null;
		
		// With no wizard dialog, the action only tells the user that creating a definition is not
		// available.
		if (m_dialog != null) {
			// Delegate to the "create" wizard
			m_dialog.show();
			addNewJob(jobDef);
		} //  create a Job
		else {
			// Show a message
			MessageUtil.displayMessage("New Definition not yet implemented");
		}

	} // onNew

	/**
	 * Add a new "job" to the list of active jobs. These jobs are grouped by
	 * type of job.
	 * 
	 * @param jobDef
	 *            The job definition to add to the list
	 */
	public void addNewJob(JobDefinition jobDef) {
		// A null definition is ignored, so the node is refreshed only when something was actually
		// added.
		if (jobDef != null) // if not null
		{
			// For a non-null definition, m_node must be an MUTypeNodeElement, or this cast throws
			// ClassCastException.
			MUTypeNodeElement typeNode = (MUTypeNodeElement) m_node;
			typeNode.addJobItem(m_type, jobDef);
			// Refresh after adding so the table shows the new job item.
			typeNode.refresh();
		} // if not null

	} // addNewJob

	/**************************************************************************
	 * Interface Methods
	 */

	/**
	 * Interface specified action method.
	 * 
	 * @param event
	 *            The event causing this navigation, ignored
	 */
	public void actionPerformed(ActionEvent event) {
		onNew();
	} // actionPerformed

} // NewDefinitionAction
