package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.visuals.WAGeneralPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Initial property tab (General) for a Repository node, displaying the name,
 * ID and description of a Repository.
 * 
 */
public class ReposGeneralPropertyTab extends WAPropertyTab {

	private static final long serialVersionUID = 9200000001L;

	/** Repository path label */
	protected JLabel pathLabel = null;

	/** Repository path text field */
	protected JTextField pathField = null;

	/** Repository options label */
	protected JLabel optionsLabel = null;

	/** Repository options text area */
	protected JTextArea optionsField = null;

	/** Button to edit repository options */
	protected JButton optionsEdit;

	/** Storage engine label */
	protected JLabel engineLabel;

	/** Storage engine text field */
	protected JTextField engineChoice;

	/** Repository created label */
	protected JLabel createdLabel;

	/** Repository created text field */
	protected JTextField createdField;

	/** Repository updated label */
	protected JLabel updatedLabel;

	/** Repository updated text field */
	protected JTextField updatedField;

	/** Repository */
	protected Repository m_repository;

	/** Repository navigation plugin that initialized this property tab */
	protected PluginNavigationInterface m_plugin;

	/** Repository node */
	protected NodeInterface m_node;

	/** Resource bundle for the Metadata Manager plug-in */
	protected static WAdminResource bundle = new WAdminResource(
			ReposGeneralPropertyTab.class);

	/**
	 * Constructor.
	 * 
	 * @param plugin -
	 *            initializing navigation plug-in for the View Menu
	 * @param node -
	 *            container node that associated with the navigation tree
	 * @param repos -
	 *            Repository to be displayed
	 */
	public ReposGeneralPropertyTab(PluginNavigationInterface plugin,
			NodeInterface node, Repository repos) {
		super();
		m_repository = repos;
		m_plugin = plugin;
		m_node = node;
		// Fields are assigned first because _initialize builds the panel from m_repository.
		_initialize();
	}

	/**
	 * Constructs the widgets on the panel.
	 */
	protected void _initialize() {
		MyGeneralPanel generalPanel = new MyGeneralPanel(m_repository);
		add(generalPanel);

		// Register Help topic ID for property tab
		setHelpProduct("metadataManager");
		setHelpTopic("repos_general2");

		// Create layout manager and layout constraints object
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(generalPanel, gbc);
		// Adding the panel again under the new GridBagLayout attaches the constraints; Swing
		// removes a child before re-adding it, so the panel is held only once.
		add(generalPanel);

		// The name set here is used as the tab's title text.
		setName(bundle.getString("RepositoryGeneralProperties.GeneralTab.Name.txt"));
	}

	/**
	 * Validates the data for the General panel.
	 * 
	 * @return true
	 */
	public boolean validateData() {
		// Always valid, because nothing on this tab is editable.
		return true;
	}

	/**
	 * Called when changes on the panel are saved to the model. Nothing to save
	 * on this panel.
	 * 
	 * @return true
	 */
	public boolean doDataExchange(boolean saveToModel) {
		// Changes are saved by ReposPropertyEditDialog, not by this tab.
		return true;
	}

	/**
	 * Launches Edit dialog so that user can modify the repository description.
	 */
	protected void showEditDialog() {
		/* Use zero for description, one for options, defaults to options. */
		ReposPropertyEditDialog editDialog = new ReposPropertyEditDialog(
				m_repository, ReposPropertyEditDialog.DESCRIPTION, this, m_plugin, m_node);
		// The dialog is modal, so show() returns only after it closes, and callers can read the
		// result right away.
		editDialog.show();
	}

	/**
	 * Inner class for the general panel.
	 * 
	 */
	class MyGeneralPanel extends WAGeneralPanel {

		private static final long serialVersionUID = 9200000001L;

		/** Repository * */
		Repository m_repos;

		/** Edit button */
		JButton m_editButton;

		/**
		 * Constructor
		 * 
		 * @param repos -
		 *            Repository to be displayed
		 */
		public MyGeneralPanel(Repository repos) {
			super(null, false, false, false);

			m_repos = repos;

			// Name and description stay read-only here; the description is changed only through
			// the Edit button.
			setEditable(false); // Convenient: no further mods needed.

			// Initialize name and description
			m_txtName.setText(m_repos.getName());
			m_txtDescription.setText(m_repos.getDescription());

			// Add tool tips
			m_txtName
					.setToolTipText(bundle
							.getString("RepositoryGeneralProperties.GeneralTab.Name.Tooltip.txt"));
			m_txtDescription
					.setToolTipText(bundle
							.getString("RepositoryGeneralProperties.GeneralTab.Desc.Tooltip.txt"));

			// Create the 'Edit' button
			m_editButton = new JButton();
			Util.configureMnemonicForButton(m_editButton, bundle
					.getString("Common.Edit2.txt"));
			m_editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Both objects share one Repository instance. After a successful save it holds
					// the new text; after a failed save the dialog has put back the old text.
					showEditDialog();
					// Update panel after edit -- the description could change
					m_txtDescription.setText(m_repos.getDescription());
				}
			});

			_layoutWidgets();
		}

		/**
		 * Constructs the widgets on the panel.
		 */
		protected void _layoutWidgets() {
			// The ID is shown as a read-only, borderless text area instead of a label, so it stays
			// a text component.
			final WATextArea reposId = new WATextArea(m_repos.getId());
			reposId.setEditable(false);
			reposId.setBorder(null);
			reposId.setBehavior(2);

			JLabel m_reposIdLabel = new JLabel(
					bundle
							.getString("RepositoryGeneralProperties.ID.txt"));
			MnemonicModel
					.setLabelTextAndMnemonic(
							m_reposIdLabel,
							bundle
									.getString("RepositoryGeneralProperties.ID.txt"));
			// Links the label's mnemonic to the ID area, so the mnemonic moves focus there.
			m_reposIdLabel.setLabelFor(reposId);

			// Drops the layout built by WAGeneralPanel. Its name and description widgets are added
			// again below in a three-column grid: labels, fields, and the Edit button.
			removeAll();
			setLayout(new GridBagLayout());

			// Set the preferred size of the description scroll pane
			m_scrDescription.setPreferredSize(new Dimension(200, 150));

			add(m_lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			// Spans columns 1 and 2, so the name lines up with the description and its Edit button
			// together.
			add(m_txtName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 0, 0), 0, 0));

			add(m_reposIdLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 0), 0, 0));
			add(reposId, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 0, 0), 0, 0));

			add(m_lblDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 0, 0, 0), 0, 0));
			// Only column 1, leaving column 2 of this row for the Edit button.
			add(m_scrDescription, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

			add(m_editButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 0), 0, 0));

			JPanel eaterPanel = new JPanel();
			// Rows 2 and 3 both have weighty 1.0, so spare height is split evenly between them.
			// For example, 100 extra pixels gives 50 to the description and 50 to this empty
			// panel.
			add(eaterPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(12, 12, 12, 12), 0, 0));
		}
	}
}
