/*
 * Shows the clustering state of the metadata server the console is connected to, as a read-only
 * property tab. The constructor builds every label and borderless, non-editable text field in
 * _initialize, then places them in _layoutWidgets, which builds an eight-row slave sub-panel
 * through _layoutSlavePanel. The server name, port and user come from the console once, at
 * construction. The cluster fields are filled only when doDataExchange is asked to load: it posts
 * a ClusterUIRunnable to the event dispatch thread. That runnable fetches the cluster details from
 * the metadata server service and passes them to populateUIFields, which writes state, node
 * counts, quorum, the master and up to eight non-master nodes with their running status.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.connection.HostPortPair;
import com.ralnoro.services.connection.HostPortSet;
import com.ralnoro.svcs.metadata.mgmt.client.ClusterDetails;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ActiveServerClusterDetailsTab extends WAPropertyTab {
	private static final long serialVersionUID = 9400000001L;
	// Left hand side  and right hand side of the tab display
	protected JLabel    serverNameLabel, serverPortLabel, serverUserLabel, masterLabel, stateLabel;
	/**
	 * The three server fields are given text only in _initialize. masterField is rewritten on
	 * every cluster load.
	 */
	protected WATextField serverNameField, serverPortField, serverUserField, masterField;
	protected JSeparator  separator;
	// A panel for slave related labels and values 
	protected JPanel    slavePanel;
	protected JLabel    slaveLabel;
	/**
	 * Eight fixed host/status pairs, one row each in slavePanel. Slot n shows the nth non-master
	 * node met while iterating the defined nodes, so a cluster with more than eight non-master
	 * nodes shows only the first eight.
	 */
	protected WATextField slaveField1, slaveField1Status;
	protected WATextField slaveField2, slaveField2Status;
	protected WATextField slaveField3, slaveField3Status;
	protected WATextField slaveField4, slaveField4Status;
	protected WATextField slaveField5, slaveField5Status;
	protected WATextField slaveField6, slaveField6Status;
	protected WATextField slaveField7, slaveField7Status;
	protected WATextField slaveField8, slaveField8Status;

	// Text fields with cluster description
	protected JLabel    definedNodesLabel;
	protected JLabel    currentNodesLabel;
	protected JLabel    hasQuorumLabel;
	/**
	 * Node counts are shown as decimal text through String.valueOf, and the quorum field holds YES
	 * or NO.
	 */
	protected WATextField definedNodesField;
	protected WATextField currentNodesField;
	protected WATextField hasQuorumField;
	/**
	 * Filled with the cluster state string on each load, and laid out in the cluster block after
	 * the separator.
	 */
	protected WATextField stateField;

	/**
	 * Set in _initialize from a system property. It starts false, so it stays false when the
	 * property is absent or empty.
	 */
	protected boolean debugMode = false;

	protected ConsoleInterface m_console;
	protected MdFactory m_factory;
	/**
	 * Obtained once in the constructor. Every cluster load goes through this instance.
	 */
	protected MetadataServerService serverService = null;

	/**
	 * Limits passed to setMaxCharacters: 80 for host/port text in the master and slave columns, 60
	 * for the server and cluster fields, and 40 for slave status. populateUIFields and
	 * populateSlaveDetails also cut formatted host/port text to 80 characters before setting it.
	 */
	private static final int FIELDLENGTH80 = 80;
	private static final int FIELDLENGTH60 = 60;
	private static final int FIELDLENGTH40 = 40;

	/**
	 * Display text for the quorum flag, set as is rather than looked up in the resource bundle.
	 */
	private static final String YES = "Yes";
	private static final String NO  = "No";

	/**
	 * Resource lookup keyed by this class. Every label, the tab name and the formatted master,
	 * slave and status strings come from its keys.
	 */
	protected static WAdminResource bundle = new WAdminResource(ActiveServerClusterDetailsTab.class);

	/**
	 * Order matters here. _initialize must create every widget before _layoutWidgets sets
	 * constraints on them and adds them, and serverService must be set before any load runs. The
	 * cluster fields start empty; nothing is fetched from the cluster during construction.
	 */
	public ActiveServerClusterDetailsTab(ConsoleInterface console) {
		m_console = console;
		m_factory = Workspace.getMdFactory();
		
		serverService = MetadataServiceLoader.getServerService();

		_initialize();
		_layoutWidgets();

		setName(bundle
				.getString("ActiveServerProperties.ClusterTab.Name.txt"));
		setHelpProduct("metadatamanager");
		setHelpTopic("serv_prop_cluster");
	}

	/**
	 * Creates all widgets and sets the values known without contacting the cluster. Every text
	 * field gets the same zero-inset border, is made read-only and is given a character limit.
	 * Each label is tied with setLabelFor to the component it describes.
	 */
	protected void _initialize() {
		String debugValue = System
				.getProperty("com.ralnoro.smc.metamgr.activeServer.debug");
		// Only the first character of the property decides, and after lowercasing it must be t, y
		// or 1. For example "True" gives "t" and turns debug on, and "yes" gives "y" and does too,
		// while "no" gives "n" and "0" gives "0", which both leave debugMode false. The length
		// check keeps substring(0, 1) from failing on an empty value.
		if (debugValue != null && debugValue.length() > 0) {
			String t = debugValue.toLowerCase();
			String tf = t.substring(0, 1);
			String yn = new String("ty1");
			if (yn.indexOf(tf) > -1)
				debugMode = true;
		}

		// One shared border with zero insets makes every field render without a frame, so the
		// read-only values look like plain text beside their labels.
		EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0,
				0));

		serverNameField = new WATextField();
        serverNameField.setBorder(noBorder);
        serverNameField.setMaxCharacters(FIELDLENGTH60);
        serverNameField.setEditable(false);
        // Get the server name value
		serverNameField.setText(m_console.getServerName());
        
        // The same bundle string goes both to the JLabel constructor and to
        // MnemonicModel.setLabelTextAndMnemonic. setLabelFor links the label to its field, so
        // Swing moves focus to the field when the label's mnemonic is used.
        serverNameLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverNameLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
        serverNameLabel.setLabelFor(serverNameField);
        
        serverPortField = new WATextField();
        serverPortField.setBorder(noBorder);
        serverPortField.setMaxCharacters(FIELDLENGTH60);
        serverPortField.setEditable(false);
        // Get the server port value
		serverPortField.setText(m_console.getServerPort());
        
        serverPortLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverPortLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
        serverPortLabel.setLabelFor(serverPortField);
        
        serverUserField = new WATextField();
        serverUserField.setBorder(noBorder);
        serverUserField.setMaxCharacters(FIELDLENGTH60);
        serverUserField.setEditable(false);
        // Get the server user id 
		serverUserField.setText(m_console.getServerUserId());
        
        serverUserLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverUserLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
        serverUserLabel.setLabelFor(serverUserField);

        // The separator spans both columns between the three server rows and the cluster rows.
        separator = new JSeparator();
       	separator.setVisible(true);
       
        // Left empty here. populateUIFields writes the cluster state into it on each load.
        stateField = new WATextField();
        stateField.setBorder(noBorder);
        stateField.setMaxCharacters(FIELDLENGTH60);
        stateField.setEditable(false);
        
        stateLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.State.txt"));
        MnemonicModel.setLabelTextAndMnemonic(stateLabel, bundle.getString("ActiveServerProperties.ClusterTab.State.txt"));
        stateLabel.setLabelFor(stateField);

        definedNodesField = new WATextField();
        definedNodesField.setBorder(noBorder);
        definedNodesField.setMaxCharacters(FIELDLENGTH60);
        definedNodesField.setEditable(false);
        
        definedNodesLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.DefinedNodes.txt"));
        MnemonicModel.setLabelTextAndMnemonic(definedNodesLabel, bundle.getString("ActiveServerProperties.ClusterTab.DefinedNodes.txt"));
        definedNodesLabel.setLabelFor(definedNodesField);
        
        currentNodesField = new WATextField();
        currentNodesField.setBorder(noBorder);
        currentNodesField.setMaxCharacters(FIELDLENGTH60);
        currentNodesField.setEditable(false);
        
        currentNodesLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.CurrentNodes.txt"));
        MnemonicModel.setLabelTextAndMnemonic(currentNodesLabel, bundle.getString("ActiveServerProperties.ClusterTab.CurrentNodes.txt"));
        currentNodesLabel.setLabelFor(currentNodesField);
        
        hasQuorumField = new WATextField();
        hasQuorumField.setBorder(noBorder);
        hasQuorumField.setMaxCharacters(FIELDLENGTH60);
        hasQuorumField.setEditable(false);
        
        hasQuorumLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.HasQuorum.txt"));
        MnemonicModel.setLabelTextAndMnemonic(hasQuorumLabel, bundle.getString("ActiveServerProperties.ClusterTab.HasQuorum.txt"));
        hasQuorumLabel.setLabelFor(hasQuorumField);
        
        // Allows 80 characters, like the slave host cells, because it holds a formatted host and
        // port.
        masterField = new WATextField();
        masterField.setBorder(noBorder);
        masterField.setMaxCharacters(FIELDLENGTH80);
        masterField.setEditable(false);
        
        masterLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.MasterInfo.txt"));
        MnemonicModel.setLabelTextAndMnemonic(masterLabel, bundle.getString("ActiveServerProperties.ClusterTab.MasterInfo.txt"));
        masterLabel.setLabelFor(masterField);
        
        // Initialize the slave information
        slaveField1 = new WATextField();
        // Host/port cells for the eight slave rows. All are 80-character read-only fields that
        // stay empty until a load places a node in them.
        slaveField1.setBorder(noBorder);
        slaveField1.setMaxCharacters(FIELDLENGTH80);
        slaveField1.setEditable(false);
        
        slaveField2 = new WATextField();
        slaveField2.setBorder(noBorder);
        slaveField2.setMaxCharacters(FIELDLENGTH80);
        slaveField2.setEditable(false);        

        slaveField3 = new WATextField();
        slaveField3.setBorder(noBorder);
        slaveField3.setMaxCharacters(FIELDLENGTH80);
        slaveField3.setEditable(false);

        slaveField4 = new WATextField();
        slaveField4.setBorder(noBorder);
        slaveField4.setMaxCharacters(FIELDLENGTH80);
        slaveField4.setEditable(false);

        slaveField5 = new WATextField();
        slaveField5.setBorder(noBorder);
        slaveField5.setMaxCharacters(FIELDLENGTH80);
        slaveField5.setEditable(false);

        slaveField6 = new WATextField();
        slaveField6.setBorder(noBorder);
        slaveField6.setMaxCharacters(FIELDLENGTH80);
        slaveField6.setEditable(false);

        slaveField7 = new WATextField();
        slaveField7.setBorder(noBorder);
        slaveField7.setMaxCharacters(FIELDLENGTH80);
        slaveField7.setEditable(false);

        slaveField8 = new WATextField();
        slaveField8.setBorder(noBorder);
        slaveField8.setMaxCharacters(FIELDLENGTH80);
        slaveField8.setEditable(false);

        // Status cells beside each host cell, limited to 40 characters. They hold the running or
        // not-running text, which may be formatted with the first-node pattern.
        slaveField1Status = new WATextField();
        slaveField1Status.setBorder(noBorder);
        slaveField1Status.setMaxCharacters(FIELDLENGTH40);
        slaveField1Status.setEditable(false);
        
        slaveField2Status = new WATextField();
        slaveField2Status.setBorder(noBorder);
        slaveField2Status.setMaxCharacters(FIELDLENGTH40);
        slaveField2Status.setEditable(false);        

        slaveField3Status = new WATextField();
        slaveField3Status.setBorder(noBorder);
        slaveField3Status.setMaxCharacters(FIELDLENGTH40);
        slaveField3Status.setEditable(false);

        slaveField4Status = new WATextField();
        slaveField4Status.setBorder(noBorder);
        slaveField4Status.setMaxCharacters(FIELDLENGTH40);
        slaveField4Status.setEditable(false);

        slaveField5Status = new WATextField();
        slaveField5Status.setBorder(noBorder);
        slaveField5Status.setMaxCharacters(FIELDLENGTH40);
        slaveField5Status.setEditable(false);

        slaveField6Status = new WATextField();
        slaveField6Status.setBorder(noBorder);
        slaveField6Status.setMaxCharacters(FIELDLENGTH40);
        slaveField6Status.setEditable(false);

        slaveField7Status = new WATextField();
        slaveField7Status.setBorder(noBorder);
        slaveField7Status.setMaxCharacters(FIELDLENGTH40);
        slaveField7Status.setEditable(false);

        slaveField8Status = new WATextField();
        slaveField8Status.setBorder(noBorder);
        slaveField8Status.setMaxCharacters(FIELDLENGTH40);
        slaveField8Status.setEditable(false);

        // The panel gets its own GridBagLayout in _layoutSlavePanel; here it only receives the
        // zero-inset border.
        slavePanel = new JPanel();
        slavePanel.setBorder(noBorder);
        
        slaveLabel = new JLabel(bundle.getString("ActiveServerProperties.ClusterTab.SlaveInfo.txt"));
        MnemonicModel.setLabelTextAndMnemonic(slaveLabel, bundle.getString("ActiveServerProperties.ClusterTab.SlaveInfo.txt"));
        // The slave label points at the panel rather than at a text field, because the panel holds
        // all sixteen slave cells.
        slaveLabel.setLabelFor(slavePanel);
	}

	/**
	 * Places the widgets in a two-column GridBagLayout: labels in column 0 and values in column 1,
	 * one row per yValue step. Constraints are registered with setConstraints first, and the
	 * components are added later without constraints, so GridBagLayout applies the stored copies.
	 */
	protected void _layoutWidgets() {
        GridBagConstraints gbc;
        int yValue = 0;
        
        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Labels get only a 5-pixel top gap. Their fields get the same top gap plus a 10-pixel
        // left gap, which is the space between the two columns.
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverNameLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        // weightx 1.0 on the column-1 fields gives that column all extra width, so the labels keep
        // their preferred width.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(serverNameField, gbc);
        
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverPortLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(serverPortField, gbc);

        yValue++;
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverUserLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(serverUserField, gbc);

        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // With gridwidth 2 and fill HORIZONTAL, the separator stretches across both columns even
        // though its own weightx is 0.
        gbc.gridwidth = 2;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(separator, gbc);

        yValue++;
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(stateLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(stateField, gbc);

        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(definedNodesLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(definedNodesField, gbc);

        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(currentNodesLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(currentNodesField, gbc);

        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(hasQuorumLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(hasQuorumField, gbc);

        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(masterLabel, gbc);        

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(masterField, gbc);

        yValue++;
                
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(slaveLabel, gbc);        

        // Builds the slave panel's own grid of sixteen cells before the panel is given its place
        // in column 1 of the tab.
        _layoutSlavePanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        // REMAINDER in both directions makes the panel the last cell of its row and column.
        // weighty 1 gives it all extra height, so the rows above stay packed at the top under
        // NORTHWEST anchoring.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(slavePanel, gbc);
        
        // Add order does not set position here; each component's stored gridx and gridy decide its
        // cell.
        this.add(serverNameLabel);
        this.add(serverNameField);
        this.add(serverPortLabel);
        this.add(serverPortField);
        this.add(serverUserLabel);
        this.add(serverUserField);
        this.add(separator);
        this.add(stateLabel);
        this.add(stateField);
        this.add(definedNodesLabel);
        this.add(definedNodesField);
        this.add(currentNodesLabel);
        this.add(currentNodesField);
        this.add(hasQuorumLabel);
        this.add(hasQuorumField);
        this.add(masterLabel);
        this.add(masterField);
        
        this.add(slaveLabel);
        this.add(slavePanel);
	}

	/**
	 * Place components for slave details in a panel 
	 */
	protected void _layoutSlavePanel() {
		int yValue = 0;
        GridBagLayout gbl = new GridBagLayout();
        slavePanel.setLayout(gbl);

        // Host cells use gridwidth RELATIVE (next to last in the row). Status cells use gridwidth
        // 0, the value of GridBagConstraints.REMAINDER, so each status cell ends its row. Both
        // columns have weightx 1 and share extra width equally, and weighty 1 on every cell
        // spreads extra height across the eight rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField1, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField1Status, gbc);
        
        yValue++;

        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField2, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField2Status, gbc);

        yValue++;
        
        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField3, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField3Status, gbc);

        yValue++;

        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField4, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField4Status, gbc);

        yValue++;
        
        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField5, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField5Status, gbc);

        yValue++;

        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField6, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField6Status, gbc);

        yValue++;
        
        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField7, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField7Status, gbc);

        yValue++;

        gbc = new GridBagConstraints();            
        gbc.gridx = 0;
        gbc.gridy = yValue;            
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField8, gbc);        

        gbc = new GridBagConstraints();            
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;        
        gbc.gridwidth = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(slaveField8Status, gbc);

        // All sixteen cells are added whether or not a load will fill them, so empty cells still
        // take up their rows.
        slavePanel.add(slaveField1);
        slavePanel.add(slaveField1Status);
        slavePanel.add(slaveField2);
        slavePanel.add(slaveField2Status);
        slavePanel.add(slaveField3);
        slavePanel.add(slaveField3Status);
        slavePanel.add(slaveField4);
        slavePanel.add(slaveField4Status);
        slavePanel.add(slaveField5);
        slavePanel.add(slaveField5Status);
        slavePanel.add(slaveField6);
        slavePanel.add(slaveField6Status);
        slavePanel.add(slaveField7);
        slavePanel.add(slaveField7Status);
        slavePanel.add(slaveField8);
        slavePanel.add(slaveField8Status);
	}
	
	/**
	 * Performs no checks on the fields and returns true every time. Its only effect is resetting
	 * the populated flag.
	 */
	public boolean validateData() {

		// tell the framework that populate needs to be called again
		setStorePopulated(false);

		return true;
	}

	/**
	 * Loads only. With saveToModel false it posts a ClusterUIRunnable; with true it writes nothing
	 * back, because every field is read-only. invokeLater returns at once, so the fields are still
	 * unchanged when this method returns true, and they fill in once the event dispatch thread
	 * runs the task. The catch covers only failures while posting. The runnable handles failures
	 * during the load itself.
	 */
	public boolean doDataExchange(boolean saveToModel) {

		if (!saveToModel) {

			// Load the cluster details on the event dispatch thread
			try {
				SwingUtilities
						.invokeLater(new ClusterUIRunnable());
			} catch (Exception e) {
				e.printStackTrace();
				MessageUtil.displayMessage(e.getMessage());
			}
		}

		// Asks Swing to redo the slave panel's layout. It runs on both paths and before the posted
		// task has filled the fields.
		slavePanel.revalidate();
		return true;
	}

	/**
	 * Runs on the event dispatch thread, so the service call and all setText calls happen there.
	 * Any exception, from fetching or from filling, is shown as a message. Fields already written
	 * before the failure keep their new text.
	 */
	private class ClusterUIRunnable implements Runnable {

		public ClusterUIRunnable() {
			super();
		}
		
		public void run() {
			ClusterDetails clusterDetails = null;

			try {
				clusterDetails = serverService.getClusterDetails();
				populateUIFields(clusterDetails);
			} catch (Exception e) {
				MessageUtil.displayMessage(e.getMessage());
			}
		}
	}

	/**
	 * Copies one ClusterDetails snapshot into the fields. Node counts become decimal text, and the
	 * quorum flag becomes YES or NO. The master uses the first-node pattern when it equals the
	 * first node. The slave cells are then cleared and refilled from the defined nodes, skipping
	 * the master and marking offline ones.
	 */
	private void populateUIFields(ClusterDetails clusterDetails) {
		String hasQuorumValue = NO;
		// Placeholder only; each node that reaches a slot overwrites it before use.
		String slaveStatus = " ";
		boolean hasQuorum = clusterDetails.hasQuorum();
		if (hasQuorum)
			hasQuorumValue = YES;
		
		stateField.setText(clusterDetails.getClusterState());
		definedNodesField.setText(String.valueOf(clusterDetails.getDefinedNodesCount()));
		currentNodesField.setText(String.valueOf(clusterDetails.getCurrentNodesCount()));
		hasQuorumField.setText(hasQuorumValue);
		
		HostPortPair master = clusterDetails.getMasterNode();
		HostPortPair firstNode = clusterDetails.getFirstNode();
		String masterStr = null;
		// Both patterns take the host and the port as decimal text. The first-node pattern is
		// chosen only when the master equals the first node.
		if(master.equals(firstNode)){
			// Append (First Node) text to the details for master node
			masterStr = bundle.formatString("ActiveServerProperties.ClusterTab.MasterHostPortFirstNode.Value.txt", master.getHost(), String.valueOf(master.getPort()));
		}else {
			masterStr = bundle.formatString("ActiveServerProperties.ClusterTab.HostPortValue.txt", master.getHost(), String.valueOf(master.getPort()));
		}
		// Cut to 80 characters to match the field limit. For example, a 95-character string keeps
		// its first 80, and a 40-character one is set unchanged.
		masterField.setText(masterStr.length() > FIELDLENGTH80 ? masterStr.substring(0, FIELDLENGTH80):masterStr);
		
		// Defined nodes drive the slots. Offline nodes are used only for membership checks, so an
		// offline node missing from the defined set gets no slot.
		HostPortSet definedNodes = clusterDetails.getDefinedClusterNodes();
		HostPortSet offlineNodes = clusterDetails.getOfflineClusterNodes();
		
		// The slave fields are cleared first, so slots without a node in this load stay empty.
		WATextField[] slaveFields = {slaveField1, slaveField1Status, slaveField2, slaveField2Status,
				slaveField3, slaveField3Status, slaveField4, slaveField4Status, slaveField5, slaveField5Status,
				slaveField6, slaveField6Status, slaveField7, slaveField7Status, slaveField8, slaveField8Status};
		for (WATextField slaveField : slaveFields)
			slaveField.setText("");
		// An empty defined set leaves all sixteen slave cells blank after the clearing above.
		if(definedNodes.size() > 0){
			// Iterate through the nodes and skip the master node
			Iterator<HostPortPair> it = definedNodes.iterator();
			// index counts only non-master nodes and is raised before use, so slots start at 1.
			// With defined nodes A, B, C in iteration order and B as master, A goes to slot 1 and
			// C to slot 2, leaving slots 3 to 8 empty. A ninth non-master node gets index 9, which
			// populateSlaveDetails writes nowhere.
			int index = 0;
		    while (it.hasNext()) {
		    	HostPortPair pair = it.next();

		    	// Skip the master node
		    	if(pair.equals(master))
		    		continue;
		    	
		    	String host = pair.getHost();
		    	int port = pair.getPort();
		    			    	
		    	// Add the slave details in the UI field depending upon the index 		   	
		    	index++;
		    	// Set the appropriate status as well
		    	if(offlineNodes.contains(pair)){
		    		// A node listed as offline gets the not-running text, and every other defined
		    		// node gets the running text. Each iteration sets slaveStatus afresh, so one
		    		// node's status never carries over to the next.
		    		slaveStatus = bundle.getString("ActiveServerProperties.ClusterTab.SlaveNotRunningStatus.txt");
		    	}else
		    		slaveStatus = bundle.getString("ActiveServerProperties.ClusterTab.SlaveRunningStatus.txt");

		    	// Check if it is the first node
		    	boolean isFirstNode = false;
		    	// The first-node flag changes only how the status text is formatted. The case
		    	// where the master is the first node is shown in the master field instead.
		    	if(pair.equals(firstNode)){
		    		isFirstNode = true;
		    	}

		    	populateSlaveDetails(index, host, port, slaveStatus, isFirstNode);
		    }
		}
	}

	/**
	 * Formats one node and writes it into the slot numbered by index. Only indexes 1 to 8 show
	 * anything; other values leave every cell as it is.
	 */
	private void populateSlaveDetails(int index, String host, int port, String slaveStatus, boolean isFirstNode){
		String hostPortValue = bundle.formatString("ActiveServerProperties.ClusterTab.HostPortValue.txt", host, String.valueOf(port));
		String statusFieldValue = null;
    	// For the first node, the status text is the only argument to a bundle pattern. For other
    	// nodes it is used as is.
    	if(isFirstNode){
        	statusFieldValue = bundle.formatString("ActiveServerProperties.ClusterTab.SlaveStatusFirstNode.Value.txt", slaveStatus);    		
    	}else {
    		statusFieldValue = slaveStatus;
    	}
    	// Host/port text is cut to 80 characters, like the master field. The status text is not
    	// cut here.
    	if(hostPortValue.length() > FIELDLENGTH80)
    		hostPortValue = hostPortValue.substring(0,FIELDLENGTH80);

		// Only the slot named by index is written. Slots not written in this pass keep the
		// empty text set before the pass.
		if(index == 1){
			slaveField1.setText(hostPortValue);
			slaveField1Status.setText(statusFieldValue);
		}else if(index == 2){
			slaveField2.setText(hostPortValue);
			slaveField2Status.setText(statusFieldValue);
		}else if(index == 3){
			slaveField3.setText(hostPortValue);
			slaveField3Status.setText(statusFieldValue);
		}else if(index == 4){
			slaveField4.setText(hostPortValue);
			slaveField4Status.setText(statusFieldValue);
		}else if(index == 5){
			slaveField5.setText(hostPortValue);
			slaveField5Status.setText(statusFieldValue);
		}else if(index == 6){
			slaveField6.setText(hostPortValue);
			slaveField6Status.setText(statusFieldValue);
		}else if(index == 7){
			slaveField7.setText(hostPortValue);
			slaveField7Status.setText(statusFieldValue);
		}else if(index == 8){
			slaveField8.setText(hostPortValue);
			slaveField8Status.setText(statusFieldValue);
		}
	}
}
