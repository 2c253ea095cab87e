/*
 * A property tab that lets the user choose application servers from a supplied list with a
 * dual-list selector. The constructor builds the selector and then lays it out. moveDataToView
 * puts every supplied server into a new model that is handed to the selector. moveDataToStore
 * copies the selector's target list into the selected-servers list that getSelectedServers
 * returns.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.management.servers.ApplicationServerInterface;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

public class ApplicationServersPanel extends WAPropertyTab {

	protected JLabel m_serversLabel;

	protected DualListSelector m_choServers;

	protected List<ApplicationServerInterface> m_lstServers;

	/**
	 * Keeps the same list object for the panel's life; moveDataToStore empties and refills it
	 * rather than replacing it.
	 */
	protected List<ApplicationServerInterface> m_lstSelectedServers = new ArrayList<>();

	static WAdminResource m_bundle = new WAdminResource(
			ApplicationServersPanel.class);

	private static final long serialVersionUID = 7321417395296572613L;

	public ApplicationServersPanel(List<ApplicationServerInterface> servers) {

		m_lstServers = servers;

		initialize();

		layoutWidgets();

	}

	public List<ApplicationServerInterface> getSelectedServers() {
		// Returns the live list, not a copy, and it stays empty until moveDataToStore has run.
		return m_lstSelectedServers;
	}

	public void moveDataToStore() {

		ListModel tModel = m_choServers.getTargetModel();

		// Clearing first makes the list mirror the target exactly instead of gathering entries
		// across calls.
		m_lstSelectedServers.clear();

		for (int tIndex = 0; tIndex < tModel.getSize(); tIndex++) {

			// The cast requires every target entry to be an ApplicationServerInterface.
			m_lstSelectedServers
					.add((ApplicationServerInterface) tModel.getElementAt(tIndex));
		}

	}

	public void moveDataToView() {

		DefaultListModel mdlSource = new DefaultListModel();

		// Adding by index keeps the servers in the order of the constructor's list.
		for (int iServer = 0; iServer < m_lstServers.size(); iServer++) {
			mdlSource.add(iServer, m_lstServers.get(iServer));
		}

		m_choServers.setModel(mdlSource);

	}

	protected void initialize() {

		setName(m_bundle.getString("Common.General.txt"));

		// Both lists get a fixed row height equal to the current font's line height, so rows are
		// not sized by measuring each entry.
		m_choServers = new DualListSelector();
		((JList) m_choServers.getSourceComponent())
				.setFixedCellHeight(getFontMetrics(getFont()).getHeight());
		((JList) m_choServers.getTargetComponent())
				.setFixedCellHeight(getFontMetrics(getFont()).getHeight());

		m_choServers
				.setSourceLabel(
						m_bundle
								.getString("ApplicationServersPanel.Label.AvailableServers.txt"));
		m_choServers
				.setTargetLabel(
						m_bundle
								.getString("ApplicationServersPanel.Label.SelectedServers.txt"));

	}

	protected void layoutWidgets() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0D;
		// The selector stretches across the width but not down.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(24, 12, 24, 12);
		gridBagLayout.setConstraints(m_choServers, gbc);
		add(m_choServers);

	}

}
