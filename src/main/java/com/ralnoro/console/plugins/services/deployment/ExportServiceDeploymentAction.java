package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.services.NodeRoot;
import com.ralnoro.console.plugins.services.NodeServiceDeployment;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * Swing action that opens the services deployment export dialog for either a single deployment
 * node or the root node.
 */
public class ExportServiceDeploymentAction extends AbstractAction implements Runnable {

	private static final long serialVersionUID = 3616731582119885105L;

	private static String ACTION_NAME = null;

	private static int ACTION_MNEMONIC = 0;

	static {

		// Format the name and mnemonic for the export action; use the display
		// mnemonic.
		final String LABEL = RB.getStringResource("ExportServiceDeploymentAction.actionName.txt");
		ACTION_NAME = Util.getLabelWithoutMnemonic(LABEL);
		final int INDEX = Util.getDisplayedMnemonicIndex(LABEL);
		if (INDEX > -1) {
			// ACTION_MNEMONIC stays 0, meaning none, when the label has no mnemonic marker.
			ACTION_MNEMONIC = Util.getDisplayedMnemonic(LABEL);
		}
	}

	private transient AbstractNode _node;

	private String _repositoryId;

	/**
	 * The default constructor; sets up the action name, mnemonic and tooltip.
	 */
	private ExportServiceDeploymentAction() {
		// The constructors without a node are private, so every instance has both a non-null
		// repository id and a node of an accepted type.
		super(ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("ExportServiceDeploymentAction.actionTooltip.txt"));
	}

	/**
	 * The constructor that specifies the identifier for the connected metadata
	 * repository.
	 * 
	 * @param repositoryId
	 *            the metadata identifier for a connected metadata repository
	 * @throws IllegalArgumentException
	 *             if <code>repositoryId</code> is <code>null</code>
	 */
	private ExportServiceDeploymentAction(String repositoryId) throws IllegalArgumentException {
		// The name, mnemonic and tooltip are set first, then the repository id is checked.
		this();
		setRepositoryId(repositoryId);
	}

	/**
	 * The constructor that specifies a tree item that is connected to a parent
	 * services deployment and a metadata repository.
	 * 
	 * @param repositoryId
	 *            the metadata identifier for the connected metadata repository
	 * @param node
	 *            the folder or underlying service to be administered
	 * @throws IllegalArgumentException
	 *             if <code>repositoryId</code> or <code>node</code> are
	 *             <code>null</code>
	 * @throws IllegalArgumentException
	 *             if <code>node</code> is not a services deployment
	 * @see com.ralnoro.console.plugins.services.NodeServiceDeployment
	 * @see com.ralnoro.console.plugins.services.NodeRoot
	 * @see #setRepositoryId
	 * @see #setNode
	 */
	public ExportServiceDeploymentAction(String repositoryId, NodeServiceDeployment node) throws IllegalArgumentException {
		this(repositoryId);
		setNode(node);
	}

	/**
	 * Constructor that specifies a folder that is connected to a metadata
	 * repository.
	 * 
	 * @param repositoryId
	 *            the metadata identifier for a connected metadata repository
	 * @param node
	 *            the folder or underlying service to be administered
	 * @throws IllegalArgumentException
	 *             if <code>repositoryId</code> or <code>node</code> are
	 *             <code>null</code>
	 * @throws IllegalArgumentException
	 *             if <code>node</code> is not a services deployment
	 * @see #setRepositoryId
	 * @see #setNode
	 */
	public ExportServiceDeploymentAction(String repositoryId, NodeRoot node) throws IllegalArgumentException {
		this(repositoryId);
		setNode(node);
	}

	/**
	 * Sanity check and set up the node used to determine the services
	 * deployments to export.
	 * 
	 * @param node
	 *            the folder or underlying service to be administered
	 * @throws IllegalArgumentException
	 *             if <code>node</code> is <code>null</code>
	 * @throws IllegalArgumentException
	 *             if <code>node</code> is not a services deployment
	 * @see com.ralnoro.console.plugins.services.NodeServiceDeployment
	 * @see com.ralnoro.console.plugins.services.NodeRoot
	 */
	private void setNode(AbstractNode node) throws IllegalArgumentException {
		// Sanity check the node and its type
		if (node instanceof NodeServiceDeployment || node instanceof NodeRoot) {
			_node = node;
		} else {
			throw new IllegalArgumentException(Message.format(RB.getResources(),
					"IllegalArgument.specifyServicesDeploymentNode.ex.fmt.txt", node));
		}
	}

	/**
	 * Present the dialog used to export services deployments.
	 */
	public void run() {

		// Only a guard, because public construction always sets _node.
		if (_node != null) {

			final Workspace workspace = Workspace.getWorkspace();
			SoftwareComponent serviceDeploymentToExport = null;
			List<SoftwareComponent> otherServiceDeploymentList = null;

			// tree node has a services deployment parent and supports all
			// services deployments being administered
			if (_node instanceof NodeServiceDeployment) {
				NodeServiceDeployment nsd = (NodeServiceDeployment) _node;
				serviceDeploymentToExport = nsd.getSoftwareComponent();
				TreeNode parentNode = nsd.getParent();
				if (parentNode instanceof NodeRoot) {
					otherServiceDeploymentList = ((NodeRoot) parentNode).getSoftwareComponentList();
				}
			} else if (_node instanceof NodeRoot) {
				otherServiceDeploymentList = ((NodeRoot) _node).getSoftwareComponentList();
			}

			try {
				final ExportServiceDeploymentDialog dialog = new ExportServiceDeploymentDialog(workspace, _repositoryId,
						serviceDeploymentToExport, otherServiceDeploymentList);
				dialog.show();
			} catch (IllegalArgumentException e) {
				MessageUtil
						.displayMessage(RB.getStringResource("ExportServiceDeploymentAction.unableToPresentDialogMsg.txt"),
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Calls {@link #run()}.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		run();
	}

	/**
	 * Sanity check and set up the associated metadata repository.
	 * 
	 * @param repositoryId
	 *            the metadata identifier for a connected metadata repository
	 * @throws IllegalArgumentException
	 *             if <code>repositoryId</code> is <code>null</code>
	 */
	private final void setRepositoryId(String repositoryId) throws IllegalArgumentException {
		// Verify that the repository identifier is not null.
		if (repositoryId == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyMetadataRepository.ex.txt"));
		}
		_repositoryId = repositoryId;
	}

}
