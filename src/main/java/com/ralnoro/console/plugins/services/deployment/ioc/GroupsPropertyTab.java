package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.console.plugins.services.Service;
import com.ralnoro.console.plugins.services.Tree;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.services.deployment.MetadataSourceFactory;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsIconTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab for picking deployment groups, which are the software trees of the configured software
 * component. The members of the picked groups appear in a read-only table below the list.
 */
final class GroupsPropertyTab extends AbstractPropertyTab {
	private static final long serialVersionUID = 7766330304872599862L;

	private static final Icon ICON_TREE = Tree.getIcon(16, false);
	private static final Icon ICON_SERVICE = Service.getIcon(16, false);

	private static final int DIMENSION_WIDTH = 400;
	private static final int DIMENSION_HEIGHT = 100;
	private static final double SPLIT_PANE_DIVIDER_LOCATION = 0.25;

	/**
	 * The renderer and the selection code cast elements to CMetadata and to the metadata Tree
	 * type, so only such objects may be added here.
	 */
	private final DefaultListModel/* <Tree> */_groupsListModel = new DefaultListModel/* <Tree> */();

	private JList/* <Tree> */_groupsJList;
	private WsTable _wsTable;
	private ServicesTableModel _tableModel;
	private JSplitPane _jSplitPane;

	/**
	 * Constructor.
	 * 
	 * @param configuration
	 *            A Configuration object.
	 */
	GroupsPropertyTab(Configuration configuration) {
		super(configuration, RB.getStringResource("GroupsPropertyTab.prompt.txt"));

		setHelpTopic(HelpKeys.get("t.groups.help"));

		initialize();
		layoutWidgets();
	}

	// Inherit description
	protected void layoutWidgets() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		add(createSplitPanePanel(), gbc);

		// _jSplitPane only exists after createSplitPanePanel has run in the add call above, so
		// this must come after it. A proportion of 0.25 gives the list a quarter of the height.
		// Swing ignores a proportional location until the pane has a size, so it is applied again
		// on the first resize.
		_jSplitPane.setDividerLocation(SPLIT_PANE_DIVIDER_LOCATION);
		_jSplitPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				_jSplitPane.removeComponentListener(this);
				_jSplitPane.setDividerLocation(SPLIT_PANE_DIVIDER_LOCATION);
			}
		});
	}

	/**
	 * Creates and arranges the split pane on its panel.
	 * 
	 * @return a WAPanel instance.
	 */
	protected WAPanel createSplitPanePanel() {
		// The list goes on top and the table below. The list's selection listener uses
		// _tableModel, which is created in createTablePanel, so both halves are built before any
		// selection can happen.
		_jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createListPanel(), createTablePanel());

		WAPanel panel = new WAPanel();
		panel.setLayout(new BorderLayout(5, 5));
		panel.add(_jSplitPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Creates and arranges the list on its panel.
	 * 
	 * @return a WAPanel instance.
	 */
	protected WAPanel createListPanel() {
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());

		_groupsJList = new JList/* <Tree> */(_groupsListModel);
		_groupsJList.addListSelectionListener(new GroupListSelectionListener());
		_groupsJList.setCellRenderer(new TreeListCellRenderer());

		/* The label */
		String labelWithMnemonic = RB.getStringResource("GroupsPropertyTab.groupsLabel.txt");
		JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		// A negative index means the text has no mnemonic. The label then shows plain text and is
		// not linked to the list.
		if (mnemonicIndex > -1) {
			jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(_groupsJList);
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(jLabel, gbc);

		// Only the scroll pane gets weights and BOTH fill, so it takes all spare space and the
		// label keeps its natural size.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add(new JScrollPane(_groupsJList), gbc);

		// Both halves get the same preferred size of 400 by 100, and the divider location set in
		// layoutWidgets decides the actual split.
		panel.setPreferredSize(new Dimension(DIMENSION_WIDTH, DIMENSION_HEIGHT));

		return panel;
	}

	/**
	 * Creates and arranges the table on its panel.
	 * 
	 * @return a WAPanel instance.
	 */
	protected WAPanel createTablePanel() {
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());

		_tableModel = new ServicesTableModel();
		_wsTable = new WsTable(_tableModel);
		_wsTable.setEditable(false);
		_wsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		/* The label */
		String labelWithMnemonic = RB.getStringResource("GroupsPropertyTab.servicesLabel.txt");
		JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		if (mnemonicIndex > -1) {
			jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
			jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jLabel.setLabelFor(_wsTable);
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(jLabel, gbc);

		JScrollPane tableScrollPane = new JScrollPane(_wsTable);

		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		panel.add(tableScrollPane, gbc);

		panel.setPreferredSize(new Dimension(DIMENSION_WIDTH, DIMENSION_HEIGHT));

		return panel;
	}

	//
	// Data validation and exchange methods
	//

	/**
	 * Validates the data in the view.
	 * <p>
	 * The view has a list and a table. The list is used to select the
	 * deployment groups. The table is merely informational.
	 * 
	 * @return true.
	 */
	@Override
	public boolean validateData() {
		return true;
	}

	/**
	 * Performs data exchange.
	 * <p>
	 * This implementation always moves a copy of the currently selected data
	 * from the view into the model or vice versa.
	 * 
	 * @param isExchangeFromViewToModel
	 *            true to get the data from the view and put it into the
	 *            configuration store; false to store the data from the
	 *            configuration object into the component(s).
	 */
	public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException {
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}

		return true;
	}
	
	/**
	 * PRE:  The list is populated
	 * POST: The model stores a copy of the names of the selected groups
	 * 
	 * @throws MdException if there is a problem communicating with metadata.
	 */
	@Override
	public void moveDataToStore() throws MdException {
		try {
			Configuration config = getConfiguration();

			/* Copy the names of the selected deployment groups */
			Object[] selValues = _groupsJList.getSelectedValues();
			int numItems = selValues.length;
			Set/* <String> */ groupNames = new HashSet/* <String> */(numItems);
			for (int i = 0; i < numItems; i++) {
				groupNames.add(((CMetadata)selValues[i]).getName());
			}

			config.setDeploymentGroups(groupNames);
		} catch (RemoteException e) {
			throw new MdException(e);
		}
	}

	/**
	 * POST: The list is populated with the software trees of the configured
	 * software component
	 * 
	 * @throws MdException if there is a problem communicating with metadata.
	 */
	public void moveDataToView() throws MdException {
		try {
			populateStore();

			// Clearing before refilling keeps repeated calls from listing a tree twice. The groups
			// already in the configuration are selected again, so confirming keeps them.
			_groupsListModel.clear();

			Configuration config = getConfiguration();
			Set/* <String> */ groupNames = new HashSet/* <String> */();
			for (int i = 1; i <= MetadataSourceFactory.getMaxNumberOfGroups(); i++) {
				groupNames.add(config.getProperties().getProperty(MetadataSourceFactory.getServiceGroupName(i)));
			}
			SoftwareComponent softwareComponent = config.getSoftwareComponent();
			List/* <Tree> */ trees = softwareComponent.getSoftwareTrees();
			Iterator iter = trees.iterator();
			while (iter.hasNext()) {
				_groupsListModel.addElement(iter.next());
				if (groupNames.contains(((CMetadata) _groupsListModel.lastElement()).getName())) {
					_groupsJList.addSelectionInterval(_groupsListModel.size() - 1, _groupsListModel.size() - 1);
				}
			}
		} catch (RemoteException e) {
			throw new MdException(e);
		}
	}

	/**
	 * This only sets the populated flag. No data is loaded here.
	 */
	public void populateStore() throws MdException {
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	/**
	 * Displays trees with a "tree" icon.
	 */
	private final class TreeListCellRenderer extends CMetadataListCellRenderer {
		private static final long serialVersionUID = 4048792372953364018L;

		private TreeListCellRenderer() {
			super(Tree.getIcon(16, false), RB.getStringResource("GroupsPropertyTab.groupTip.txt"));
		}
	}

	/**
	 * The base class for custom cell renders for showing CMetadata objects.
	 */
	private class CMetadataListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 4048792372953364018L;

		private final Icon _icon;
		private final String _tooltip;

		public CMetadataListCellRenderer(Icon icon, String tooltip) {
			_icon = icon;
			_tooltip = tooltip;
		}

		@Override
		public Component getListCellRendererComponent(JList jList, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Component component = null;
			// The cell shows the metadata name rather than toString, with a fixed icon and
			// tooltip. getName is a remote call made each time the cell is rendered.
			CMetadata cMetadata = (CMetadata) jList.getModel().getElementAt(index);
			if (cMetadata != null) {
				try {
					component = super.getListCellRendererComponent(jList, cMetadata.getName(), index, isSelected,
							cellHasFocus);
					JLabel jLabel = (JLabel) component;
					jLabel.setIcon(_icon);
					jLabel.setToolTipText(_tooltip);
				} catch (RemoteException e) {
					Workspace.handleRemoteException(e);
					component = super.getListCellRendererComponent(jList, value, index, isSelected, cellHasFocus);
				}

			}

			return component;
		}
	}

	/**
	 * A listener for groups list selection events.
	 */
	private class GroupListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Events fired while the selection is still being dragged are skipped, so the table is
			// rebuilt once the selection settles.
			if (!event.getValueIsAdjusting()) {
				try {
					JList groupsJList = (JList) event.getSource();
					Object[] selValues = groupsJList.getSelectedValues();
					int numItems = selValues.length;
					// These elements are the metadata Tree type, not the plugin Tree class used
					// for icons. An empty selection gives an empty array, which empties the table.
					com.ralnoro.metadata.remote.Tree[] trees = new com.ralnoro.metadata.remote.Tree[numItems];
					for (int i = 0; i < numItems; i++) {
						trees[i] = (com.ralnoro.metadata.remote.Tree) selValues[i];
					}

					_tableModel.addGroups(trees);
				} catch (MdException e) {
					MessageUtil.displayMetadataExceptionMessage(e, "Reading");
				} catch (RemoteException e) {
					MessageUtil.displayRemoteExceptionMessage(e);
				}
			}
		}
	}

	/**
	 * The table model for showing the services associated with the selected
	 * deployment group.
	 */
	private static final class ServicesTableModel extends WsAbstractTableModel {
		private static final long serialVersionUID = 7756330304872599862L;

		/**
		 * Columns 0 and 1 are visible. Columns 2 to 4 are hidden and hold the tooltip text and the
		 * icons. createRow must fill each row in this same index order.
		 */
		private static final int COLUMN_INDEX_SERVICE = 0;
		private static final int COLUMN_INDEX_GROUP = 1;
		public static final int COLUMN_INDEX_DESCRIPTION = 2;
		public static final int COLUMN_INDEX_GROUP_ICON = 3;
		public static final int COLUMN_INDEX_SERVICE_ICON = 4;

		private static final int SERVICE_COLUMN_WIDTH = 150;
		private static final int GROUP_COLUMN_WIDTH = 300;

		/**
		 * Together the two counts must equal the five entries createRow builds.
		 */
		private static final int VISIBLE_COLUMNS = 2; // That is visible columns
		private static final int HIDDEN_COLUMNS = 3; // That is hidden columns
		
		/**
		 * Constructor.
		 */
		public ServicesTableModel() {
			// 2 visible plus 3 hidden gives 5 slots, one for each column index from 0 to 4.
			m_aColumns = new WsAbstractTableColumn[getColumnCount() + getHiddenColumnCount()];
			int columnIndex;
			WsStringTableColumn tableColumn;

			// Service/service name column
			columnIndex = COLUMN_INDEX_SERVICE;
			tableColumn = new WsStringTableColumn(columnIndex, RB.getStringResource("GroupsTableModel.serviceColumn.txt"),
					SERVICE_COLUMN_WIDTH);
			tableColumn.setEditable(false);
			// The service name column takes its icon from hidden column 4, and the group column
			// takes its icon from hidden column 3.
			tableColumn.setIconColumn(COLUMN_INDEX_SERVICE_ICON);
			m_aColumns[columnIndex] = tableColumn;

			// Group/deployment group name column
			columnIndex = COLUMN_INDEX_GROUP;
			tableColumn = new WsStringTableColumn(columnIndex, RB.getStringResource("GroupsTableModel.groupColumn.txt"),
					GROUP_COLUMN_WIDTH);
			tableColumn.setEditable(false);
			tableColumn.setIconColumn(COLUMN_INDEX_GROUP_ICON);
			m_aColumns[columnIndex] = tableColumn;

			// Description column (hidden)
			columnIndex = COLUMN_INDEX_DESCRIPTION;
			tableColumn = new WsStringTableColumn(columnIndex);
			tableColumn.setEditable(false);
			m_aColumns[columnIndex] = tableColumn;
			
			// Group icon column (hidden)
			columnIndex = COLUMN_INDEX_GROUP_ICON;
			m_aColumns[columnIndex] = new WsIconTableColumn(columnIndex);

			// Icon column (hidden)
			columnIndex = COLUMN_INDEX_SERVICE_ICON;
			m_aColumns[columnIndex] = new WsIconTableColumn(columnIndex);
		}

		// Inherit description
		public int getColumnCount() {
			return VISIBLE_COLUMNS;
		}

		// Inherit description
		public int getHiddenColumnCount() {
			return HIDDEN_COLUMNS;
		}

		// Inherit description
		@Override
		public String getToolTipAt(int row, int column) {
			// Every cell in a row shows the member's description as its tooltip.
			return (String) getValueAt(row, COLUMN_INDEX_DESCRIPTION);
		}

		// Inherit description
		@Override
		public void populateStore() throws MdException {
			if (!isStorePopulated()) {
				setStorePopulated(true);
			}
		}

		// Inherit description
		@Override
		public void moveDataToModel() throws MdException {
		}

		// Inherit description
		@Override
		public void moveDataToStore() throws MdException {

		}

		/**
		 * Replaces the table rows with the members of the given deployment groups.
		 * 
		 * @param trees An array of Tree objects containing the selected deployment groups.
		 * @throws MdException If there is an error communicating with metadata.
		 * @throws RemoteException If there is an error communicating with metadata.
		 */
		private void addGroups(com.ralnoro.metadata.remote.Tree[] trees) throws MdException, RemoteException {
			// Clearing first means the table shows only the current selection. Rows follow the
			// selection order, then the member order within each tree. A member of two selected
			// groups gets one row per group.
			clear();

			com.ralnoro.metadata.remote.Tree tree;
			int numItems = trees.length;
			for (int i = 0; i < numItems; i++) {
				tree = trees[i];
				String groupName = tree.getName();
				Iterator/* <CMetadata> */ iter = tree.getMembers().iterator();
				while (iter.hasNext()) {
					m_lData.add(createRow(groupName, (CMetadata) iter.next()));
				}
			}

			int rowCount = m_lData.size();
			// With no rows the range would be 0 to -1, so no event is fired. With 3 rows the event
			// covers rows 0 to 2.
			if (rowCount > 0) {
				fireTableRowsInserted(0, rowCount - 1);
			}
		}

		/**
		 * Creates a row object containing rendered services.
		 * 
		 * @param groupName The current group name.
		 * @param member A CMetadata instance.
		 * @return A List of row data.
		 * @throws MdException If there is an error communicating with metadata.
		 */
		private List/* <Object> */ createRow(String groupName, CMetadata member) throws MdException {
			// add(index, value) only appends while the index equals the current size. The adds
			// must therefore run in ascending order from 0 to 4, or add throws
			// IndexOutOfBoundsException.
			List/* <Object> */ row = new ArrayList/* <Object> */(5); // Number of visible and hidden columns

			try {
				row.add(COLUMN_INDEX_SERVICE, member.getName());
				row.add(COLUMN_INDEX_GROUP, groupName);
				row.add(COLUMN_INDEX_DESCRIPTION, member.getDesc());
				row.add(COLUMN_INDEX_GROUP_ICON, ICON_TREE);
				row.add(COLUMN_INDEX_SERVICE_ICON, ICON_SERVICE);
			} catch (RemoteException e) {
				throw new MdException(e);
			}

			return row;
		}
	}
}
