package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Tab that chooses whether metadata comes from a server repository or from a URL.
 */
final class MetadataSourcePropertyTab extends AbstractPropertyTab {
	private static final long serialVersionUID = 7766330304872599862L;

	private JRadioButton _isServerRb;
	private JRadioButton _isURLRb;

	/**
	 * Constructor.
	 * 
	 * @param configuration
	 * 		The Configuration object that contains the data that will
	 *            be worked with.
	 */
	MetadataSourcePropertyTab(Configuration configuration) {
		super(configuration, RB.getStringResource("MetadataSourcePropertyTab.prompt.txt"));
		
		setHelpTopic(HelpKeys.get("t.metadatasource.help"));
		
		initialize();
		layoutWidgets();
	}

	// Inherit description
	protected void layoutWidgets() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		JPanel jPanel = createSourcePanel();
		add(jPanel, gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// This empty panel takes the leftover vertical space, so the source panel stays at the
		// top.
		jPanel = new JPanel();
		gbc.insets = new Insets(5, 5, 5, 5);
		add(jPanel, gbc);
	}

	protected WAPanel createSourcePanel() {
		_isServerRb = new JRadioButton();
		_isServerRb.setToolTipText(RB.getStringResource("MetadataSourcePropertyTab.serverTip.txt"));
		Util.configureMnemonicForButton(_isServerRb,
				RB.getStringResource("MetadataSourcePropertyTab.serverLabel.txt"));

		_isURLRb = new JRadioButton();
		_isURLRb.setToolTipText(RB.getStringResource("MetadataSourcePropertyTab.urlTip.txt"));
		Util.configureMnemonicForButton(_isURLRb,
				RB.getStringResource("MetadataSourcePropertyTab.urlLabel.txt"));
		
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(_isServerRb);
		buttonGroup.add(_isURLRb);
		
		// The server option is selected by default. The ButtonGroup then keeps exactly one of the
		// two buttons selected.
		_isServerRb.setSelected(true);

		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("MetadataSourcePropertyTab.borderMetadataSource.txt")));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.insets = new Insets(5, 5, 0, 0);
		// Neither button ends the row, so both sit side by side. The filler after them takes the
		// spare width and closes the row, which keeps the buttons at the left.
		mainPanel.add(_isServerRb, gbc);
		mainPanel.add(_isURLRb, gbc);

		/* Add some dead space */
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		mainPanel.add(new JPanel(), gbc);

		return mainPanel;
	}
	
	//
	// Data validation and exchange methods
	//
	
	/**
	 * Validates the data in the tab and sets the condition status.
	 * <p>
	 * If the server radio button is selected, the condition state is set to
	 * the ServerPropertyTab class name. Otherwise, it is set to the
	 * URLPropertyTab class name.
	 * 
	 * @return true.
	 */
	@Override
	public boolean validateData() {
		// Validation never fails. It only records which of the two tabs matches the choice.
		if (_isServerRb.isSelected()) {
			setConditionState(ServerPropertyTab.class.getName());
		} else {
			setConditionState(URLPropertyTab.class.getName());
		}
		
		return true;
	}
	
	/**
	 * Performs data exchange.
	 * <p>
	 * This implementation always moves a copy of the currently selected data
	 * from the view into the model or vice versa.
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
	 * Stores the metadata source mode that matches the selected radio button.
	 * 
	 * @throws MdException if there is a problem getting metadata.
	 */
	@Override
	public void moveDataToStore() throws MdException {
		Configuration config = getConfiguration();
		
		// The store only ever receives one of these two mode strings.
		if (_isServerRb.isSelected()) {
			config.setMode("omr_repository");
		} else {
			config.setMode("url");
		}
	}
	
	/**
	 * Marks the store as populated.
	 * 
	 * @throws MdException if there is a problem getting metadata.
	 */
	public void moveDataToView() throws MdException {
		// The radio buttons are not set from the configured mode, so the view keeps its current
		// choice, which is server on first display.
		populateStore();
	}

	public void populateStore() throws MdException {
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}
}
