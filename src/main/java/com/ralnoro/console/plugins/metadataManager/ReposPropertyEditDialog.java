package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Edit dialog for a Repository node. Provides a single text area (with scroll
 * pane) and edits either the repository description or repository options,
 * depending on property constant passed in to the constructor.
 * 
 */
public class ReposPropertyEditDialog extends WAStandardDialog {

	private static final long serialVersionUID = 9200000001L;

	/** Label */
	protected JLabel m_label;

	/** Text area (editor) */
	protected WATextArea m_textArea;

	/** Scroll pane to hold text area */
	protected JScrollPane m_scrollPane;

	/** OK button */
	protected JButton m_okButton;

	/** Cancel button */
	protected JButton m_cancelButton;

	/** Metadata Repository with changes to apply */
	protected Repository m_repos;

	/** Current property to edit */
	protected int m_property;

	/** The original text from the Repository before editing takes place */
	protected String m_originalText;

	/** Repository navigation plugin that initialized this property tab */
	protected PluginNavigationInterface m_plugin;

	/** Repository node */
	protected NodeInterface m_node;

	/**
	 * Callers pass 0 for the description. Any other value, not only OPTIONS, takes the options
	 * branch.
	 */
	static final int DESCRIPTION = 0;

	static final int OPTIONS = 1;

	/** Resource bundle for the Metadata Repository Manager plug-in */
	protected static WAdminResource bundle = new WAdminResource(
			ReposPropertyEditDialog.class);

	/**
	 * Constructor
	 * 
	 * @param repos -
	 *            Metadata Repository with options to edit
	 * @param property -
	 *            property to edit -- Description or Options
	 * @param parent -
	 *            parent dialog/window
	 * @param plugin -
	 *            initializing navigation plug-in for the View Menu
	 * @param node -
	 *            container node in the navigation tree
	 */
	public ReposPropertyEditDialog(Repository repos, int property,
			Component parent, PluginNavigationInterface plugin, NodeInterface node) {
		// The dialog is owned by the workspace window but placed relative to the given parent
		// component.
		super(Workspace.getWorkspace());

		m_repos = repos;
		m_property = property;
		m_plugin = plugin;
		m_node = node;

		// Modal, so the caller's show() blocks until the user closes the dialog.
		setModal(true);
		setLocationRelativeTo(parent);

		// Must run before _layoutWidgets, which places the m_label and m_scrollPane created here.
		_initialize();
		_layoutWidgets();
	}

	/**
	 * Constructs the widgets on the dialog.
	 */
	protected void _initialize() {
		setPreferredSize(new Dimension(400, 200));
		setOKButtonVisible(true);
		setCancelButtonVisible(true);
		setHelpButtonVisible(false);

		super.initialize();

		// Set up text area widget
		m_textArea = new WATextArea();
		// Uses the default label font, so the text matches the dialog's labels.
		m_textArea.setFont(new JLabel().getFont());
		m_textArea.setRows(3);
		m_textArea.setLineWrap(true);
		m_textArea.setWrapStyleWord(true);
		m_scrollPane = new JScrollPane(m_textArea);

		if (m_property == DESCRIPTION) {
			m_label = new JLabel(
					bundle.getString("ReposPropertyEditDialog.Descripton.txt"));
			setTitle(bundle.getString("ReposPropertyEditDialog.DescriptonTitle.txt"));
			// The original text is kept so the Repository object can be restored if the server
			// update fails.
			m_originalText = m_repos.getDescription();
			m_textArea.setText(m_originalText);
		} else {
			m_label = new JLabel(
					bundle.getString("ReposPropertyEditDialog.Options.txt"));
			setTitle(bundle.getString("ReposPropertyEditDialog.OptionsTitle.txt"));
			m_originalText = m_repos.getOptions();
			m_textArea.setText(m_originalText);
			// Limit the amount of text entered by user.
			m_textArea.setMaxCharacters(1024);
		}
	}

	/**
	 * Constructs the widgets on the panel.
	 */
	protected void _layoutWidgets() {
		super.layoutWidgets();

		// Create LayoutManager
		GridBagLayout gbl = new GridBagLayout();
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		// Label
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 10, 0, 0);
		gbl.setConstraints(m_label, gbc);
		mainPanel.add(m_label);

		// TextArea
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 10, 10, 10);
		gbl.setConstraints(m_scrollPane, gbc);
		mainPanel.add(m_scrollPane);

		add(mainPanel);
	}

	/**
	 * Event handler. Responds to user notification that the data-exchange (save
	 * changes) is to be made on the panel and passes along appropriate
	 * notification of success/failure
	 * 
	 * @return success/failure determination of the save changes operation
	 */
	public boolean doDataExchange(boolean bSaveToModel) {
		boolean saved = true;
		// With bSaveToModel false, nothing is saved and the result is always true.
		if (bSaveToModel) {
			saved = saveChanges();
		}
		if (!saved)
			return false;
		return true;
	}

	/**
	 * Apply changes to the repository. If the repository cannot be modified on
	 * the server, an error is posted.
	 * 
	 * @return success/failure depending on modification
	 */
	public boolean saveChanges() {
		// The shared Repository is changed before the server call. On failure, the catch block
		// restores it.
		if (m_property == DESCRIPTION) {
			m_repos.setDescription(m_textArea.getText());
		} else {
			m_repos.setOptions(m_textArea.getText());
		}
		// Every step below is inside the try. An exception from the console or tree refresh after
		// updateRepository succeeded keeps the new local text, which matches the server.
		boolean updated = false;
		try {
			MetadataServiceLoader.getRepositoryService().updateRepository(m_repos);
			updated = true;
			((MainConsole) m_plugin.getConsole())
					.fireConsoleChange(0);
			Vector childList = new Vector(0);
			// Requires the node to have a parent that is a NodeInterface.
			NodeInterface folderNode = (NodeInterface) m_node.getParent();
			// The folder is refreshed before its children are read, so the list reflects the
			// updated repository.
			folderNode.refresh(); 
			int count = folderNode.getChildCount();

			for (int i = 0; i < count; i++) {
				NodeInterface childNode = (NodeInterface) folderNode.getChildAt(i); 
				IntObjPair ioPair = new IntObjPair(i, childNode);
				childList.add(ioPair);
			}
			// No change event is fired when the refreshed folder has no children.
			if (childList.size() > 0)
				m_plugin.firePluginChange
				(3, folderNode, childList);
			return true;
		} catch (Exception e) {
			if (updated) {
				e.printStackTrace();
				return true;
			}
			if (m_property == DESCRIPTION) {
				// Only a non-empty exception message is shown. Otherwise, the user sees no dialog
				// and only the stack trace is printed.
				if (e.getLocalizedMessage() != null
						&& e.getLocalizedMessage().length() > 0) {
					MessageUtil
							.displayMessage(
									e.getLocalizedMessage(),
									bundle
											.getString("RepositoryGeneralProperties.RegistrationTab.RepositoryUpdatesCheck.Label.txt"),
									JOptionPane.ERROR_MESSAGE);
				} else {
					e.printStackTrace();
				}
				m_repos.setDescription(m_originalText);
			} else {

				// Option failures always show the generic bundled message, whatever the exception
				// says.
				MessageUtil
						.displayMessage(
								bundle
										.getString("RepositoryGeneralProperties.RegistrationTab.RepositoryUpdatesCheck.Exception.txt"),
								bundle
										.getString("RepositoryGeneralProperties.RegistrationTab.RepositoryUpdatesCheck.Label.txt"),
								JOptionPane.ERROR_MESSAGE);
				m_repos.setOptions(m_originalText);
			}
		}
		// Reached only after the catch block has restored the original text.
		return false;
	}
}
