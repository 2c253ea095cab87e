/*
 * Builds a read-only property tab that shows and controls the scheduler of the server the console
 * is connected to. The constructor sets the console, builds every widget in _initialize and then
 * places them on a grid in _layoutWidgets. Each doDataExchange(false) gets a fresh IServer from
 * the metadata factory and sends a Status request with Ping and NextEvents attributes. It then
 * fills the state, event count and event list fields from the SCHEDULER element of the reply. The
 * Restart and Rebuild buttons send Refresh requests through the m_iserver kept from the last load,
 * then reload the tab; debugMode also shows the raw reply.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tab that only reads from the server; nothing typed here is saved, so doDataExchange(true) does
 * no work.
 */
public class ActiveServerSchedulerTab extends WAPropertyTab {
	private static final long serialVersionUID = 9200000001L;

	// I18n labels and fields for this tab
	protected JLabel serverNameLabel;
	/**
	 * The name, port and user fields are filled once, from the console, in _initialize; later
	 * reloads do not update them.
	 */
	protected WATextField serverNameField;
	protected JLabel serverPortLabel;
	protected WATextField serverPortField;
	protected JLabel serverUserLabel;
	protected WATextField serverUserField;
	protected JSeparator separator;
	protected JLabel stateLabel;
	protected WATextField stateField;
	protected JButton restartButton;
	protected JLabel eventCountLabel;
	protected WATextField eventCountField;
	protected JLabel eventsLabel = null;
	protected JScrollPane eventsPane = null;
	protected WATextArea eventsField = null;
	protected JButton rebuildButton;
	protected JLabel blankLabel;
	protected WATextArea blankField;
	protected JLabel responseLabel;
	protected JScrollPane responsePane;
	protected WATextArea responseField;

	/**
	 * Set once in _initialize from a system property; when true the raw Status reply is shown and
	 * copied into responseField on each load.
	 */
	protected boolean debugMode = false;
	/**
	 * Null until the first doDataExchange(false), then replaced on each load; both button
	 * listeners call through whichever instance the last load stored.
	 */
	protected IServer m_iserver = null;
	/**
	 * Supplies the server name, port and user shown at the top, and the OMI connection used to
	 * build m_iserver.
	 */
	protected ConsoleInterface m_console;

	/**
	 * Static, so all instances of the tab share one resource bundle for labels and messages.
	 */
	protected static WAdminResource bundle = new WAdminResource(ActiveServerSchedulerTab.class);

	public ActiveServerSchedulerTab(ConsoleInterface console) {
		super();

		// Must be assigned before _initialize, which reads the server name, port and user from the
		// console.
		m_console = console;

		// _initialize has to run first because _layoutWidgets reads every widget field and would
		// find them null otherwise.
		_initialize();
		_layoutWidgets();

		setName(bundle.getString("ActiveServerProperties.SchedulerTab.Name.txt"));
		setHelpProduct("metadatamanager");
		setHelpTopic("serv_prop");
	} // end constructor

	/**
	 * Returns true if the value begins with a letter included in the string "ty1";
	 * or false otherwise. For example, isStringTrue("t") would return true;
	 * isStringTrue("no") would return false.
	 */
	protected boolean isStringTrue(String value) {
		// An empty string skips the test and returns false; only the first character, lower-cased,
		// decides the result.
		if (value.length() != 0) {
			String tf = value.toLowerCase().substring(0, 1);
			// The one-character string is looked up in "ty1", so "Yes" gives "y" and returns true,
			// while "false" gives "f" and returns false.
			if (new String("ty1").indexOf(tf) > -1) {
				return true;
			}
		}
		return false;
	} // end isStringTrue

	/**
	 * 
	 * Initialize widgets and other instance variables.
	 * 
	 */
	protected void _initialize() {
		// 
		// For debugging purposes, determine whether user wants to see raw XML
		// returned by server.
		// 
		String debugValue = System.getProperty("com.ralnoro.smc.metamgr.activeServer.debug");
		// Same first-letter test as isStringTrue, inlined: "TRUE" turns debug on, "on" gives "o"
		// and leaves it off, and an unset or empty property leaves it off.
		if (debugValue != null && debugValue.length() != 0) {
			String tf = debugValue.toLowerCase().substring(0, 1);
			if (new String("ty1").indexOf(tf) > -1) {
				debugMode = true;
			}
		}

		// 
		// Scheduler panel
		//
		EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

		// Server Name
		serverNameField = new WATextField();
		serverNameField.setBorder(noBorder);
		serverNameField.setColumns(60);
		serverNameField.setMaxCharacters(60);
		//
		// Server name and port cannot be changed on this tab.
		//
		serverNameField.setEditable(false);
		serverNameField.setText(m_console.getServerName());
		serverNameLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
		MnemonicModel.setLabelTextAndMnemonic(serverNameLabel,
				bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
		serverNameLabel.setLabelFor(serverNameField);

		// Server Port
		serverPortField = new WATextField();
		serverPortField.setBorder(noBorder);
		serverPortField.setColumns(60);
		serverPortField.setMaxCharacters(60);
		serverPortField.setEditable(false);
		serverPortField.setText(m_console.getServerPort());
		serverPortLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
		MnemonicModel.setLabelTextAndMnemonic(serverPortLabel,
				bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
		serverPortLabel.setLabelFor(serverPortField);

		// Server User
		serverUserField = new WATextField();
		serverUserField.setBorder(noBorder);
		serverUserField.setColumns(60);
		serverUserField.setMaxCharacters(60);
		serverUserField.setEditable(false);
		serverUserField.setText(m_console.getServerUserId());
		serverUserLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
		MnemonicModel.setLabelTextAndMnemonic(serverUserLabel,
				bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
		serverUserLabel.setLabelFor(serverUserField);

		separator = new JSeparator();
		separator.setVisible(true);

		// Scheduler State
		stateField = new WATextField();
		stateField.setColumns(60);
		stateField.setMaxCharacters(60);
		stateField.setEditable(false);
		stateField.setBorder(noBorder);
		stateLabel = new JLabel(bundle.getString("ActiveServerProperties.SchedulerTab.State.txt"));
		MnemonicModel.setLabelTextAndMnemonic(stateLabel,
				bundle.getString("ActiveServerProperties.SchedulerTab.State.txt"));
		stateLabel.setLabelFor(stateField);

		restartButton = new JButton();
		Util.configureMnemonicForButton(restartButton,
				bundle.getString("ActiveServerProperties.SchedulerTab.Restart.ButtonLabel.txt"));
		// Sends a scheduler Restart through Refresh. Any exception, including one from an
		// m_iserver not yet set, is printed and shown as an error dialog instead of the
		// confirmation.
		restartButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String schedulerRefreshRestart = "<SCHEDULER><Restart/></SCHEDULER>";
				try {
					m_iserver.Refresh(schedulerRefreshRestart);
					MessageUtil.displayMessage(
							bundle.getString("ActiveServerProperties.SchedulerTab.Restart.Confirm.txt"), JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					e.printStackTrace();
					MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
				}
				// Runs after both success and failure, so the state shown is whatever the server
				// reports after the attempt.
				doDataExchange(false); // Refresh the panel
			}
		});

		// Scheduler Event Count
		eventCountField = new WATextField();
		eventCountField.setMaxCharacters(60);
		eventCountField.setColumns(60);
		eventCountField.setEditable(false);
		eventCountField.setBorder(noBorder);
		eventCountLabel = new JLabel(bundle.getString("ActiveServerProperties.SchedulerTab.EventCount.txt"));
		MnemonicModel.setLabelTextAndMnemonic(eventCountLabel,
				bundle.getString("ActiveServerProperties.SchedulerTab.EventCount.txt"));
		eventCountLabel.setLabelFor(eventCountField);

		// Scheduler Event List
		eventsField = new WATextArea();
		// Takes the panel background so the read-only event list blends in with the labels around
		// it.
		eventsField.setBackground(this.getBackground());
		eventsField.setBorder(noBorder);
		eventsField.setColumns(38);
		eventsField.setRows(3);
		eventsField.setEditable(false);
		eventsField.setLineWrap(true);
		eventsField.setWrapStyleWord(true);
		eventsPane = new JScrollPane(eventsField);
		eventsPane.setBorder(noBorder);
		eventsLabel = new JLabel(bundle.getString("ActiveServerProperties.SchedulerTab.EventList.txt"));
		MnemonicModel.setLabelTextAndMnemonic(eventsLabel,
				bundle.getString("ActiveServerProperties.SchedulerTab.EventList.txt"));
		eventsLabel.setLabelFor(eventsField);

		// Scheduler Rebuild Events
		rebuildButton = new JButton();
		Util.configureMnemonicForButton(rebuildButton,
				bundle.getString("ActiveServerProperties.SchedulerTab.Rebuild.ButtonLabel.txt"));
		// Same flow as the Restart listener, but it sends a Rebuild request and shows the Rebuild
		// confirmation.
		rebuildButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String schedulerRefreshRebuild = "<SCHEDULER><Rebuild/></SCHEDULER>";
				try {
					m_iserver.Refresh(schedulerRefreshRebuild);
					MessageUtil.displayMessage(
							bundle.getString("ActiveServerProperties.SchedulerTab.Rebuild.Confirm.txt"), JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					e.printStackTrace();
					MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
				}
				doDataExchange(false); // Refresh the panel
			}
		});

		// The following two fields are used to separate the button and label from
		// the response box below them.
		blankField = new WATextArea();
		blankField.setEditable(false);
		blankField.setRows(9);
		blankField.setLineWrap(true);
		blankField.setWrapStyleWord(true);
		blankField.setVisible(false);
		blankField.setText(" ");
		blankLabel = new JLabel(" ");
		blankLabel.setVisible(false);
		blankLabel.setLabelFor(blankField);

		// Response from last server Refresh or Status(Scheduler)
		responseField = new WATextArea();
		responseField.setBackground(this.getBackground());
		responseField.setBorder(noBorder);
		responseField.setEditable(false);
		responseField.setRows(5);
		responseField.setLineWrap(true);
		responseField.setWrapStyleWord(true);
		responsePane = new JScrollPane(responseField);
		responseLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerReturnedXML.txt"));
		responseLabel.setLabelFor(responseField);
		// With debug off, the response label and text are hidden and the pane loses its border,
		// but the pane is still added to the layout.
		if (!debugMode) {
			responseField.setVisible(false);
			responseLabel.setVisible(false);
			responsePane.setBorder(noBorder);
		}

	} // end initialize

	/**
	 * 
	 * _layoutWidgets - places widgets in panel in accordance with stored values.
	 * 
	 */
	protected void _layoutWidgets() {
		// Row counter: each row puts its label in column 0 and its value in column 1, then
		// advances yValue by one.
		int yValue = 0;

		// Scheduler panel
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		// Server Name
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(serverNameLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(serverNameField, gbc);
		yValue++;

		// Server Port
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
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(serverPortField, gbc);
		yValue++;

		// Server User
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
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(serverUserField, gbc);
		yValue++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// The separator spans both columns so it runs under labels and values alike.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(separator, gbc);
		yValue++;

		// Scheduler State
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
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(stateField, gbc);
		yValue++;

		// The Restart button has no label; it sits in column 1, on its own row under the state
		// value.
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(restartButton, gbc);
		yValue++;

		// Scheduler Event Count
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(eventCountLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(eventCountField, gbc);
		yValue++;

		// Scheduler Event List
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(eventsLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(eventsPane, gbc);
		yValue++;

		// The Rebuild button likewise sits alone in column 1, under the event list.
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(rebuildButton, gbc);
		yValue++;

		// The following two components are used as spacers: The first shows an empty
		// area along the left, and the
		// second shows an empty space along the bottom.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(blankLabel, gbc);
		gbc = new GridBagConstraints();
		// The spacer's scroll pane is built here, not in _initialize, and never shows scrollbars,
		// so only its contents decide its size.
		JScrollPane blankPane = new JScrollPane(blankField, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		blankPane.setBorder(BorderFactory.createEmptyBorder());
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(blankPane, gbc);
		yValue++;

		// Response from last server Refresh or Status(Scheduler)
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(responseLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		// The response row is the last one, so yValue is not advanced after it.
		gbl.setConstraints(responsePane, gbc);

		// Scheduler panel
		this.add(serverNameLabel);
		this.add(serverNameField);
		this.add(serverPortLabel);
		this.add(serverPortField);
		this.add(serverUserLabel);
		this.add(serverUserField);
		this.add(separator);
		this.add(stateLabel);
		this.add(stateField);
		this.add(restartButton);
		this.add(eventCountLabel);
		this.add(eventCountField);
		this.add(eventsLabel);
		this.add(eventsPane);
		this.add(rebuildButton);
		this.add(blankLabel);
		this.add(blankPane);
		this.add(responseLabel);
		this.add(responsePane);

	} // end layoutWidgets

	/**
	 * There is nothing editable to check; the store is marked as not populated and validation
	 * always passes.
	 */
	public boolean validateData() {
		setStorePopulated(false);
		return true;
	} // end validateData

	/*
	 * The central location for data interchange between the user
	 * interface and javaBean
	 */
	public boolean doDataExchange(boolean saveToModel) {
		// Only the load direction is handled; a call with saveToModel true returns true without
		// touching the server.
		if (!saveToModel) {
			// A single space is the default for each field, so a failed query shows blank values
			// rather than stale ones.
			String schedulerState = " ";
			String eventCount = " ";
			String eventsList = " ";
			StringHolder schedulerStatusResponse = new StringHolder();
			// Requests the Ping and NextEvents attributes of the SCHEDULER object; the reply is
			// written into schedulerStatusResponse.value.
			String schedulerStatusOptions = "<SCHEDULER Ping=\"\" NextEvents=\"65535\"/>";
			IOMI connection = m_console.getOMIConnection();
			MdOMRConnection mworkspace = null;
			// If the factory throws a RemoteException, Workspace handles it and mworkspace stays
			// null. The next call then throws, its catch prints the trace, and m_iserver keeps its
			// earlier value.
			try { //Get the MDOMRConnection
				// for this server
				mworkspace = Workspace.getMdFactory().getConnection();
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
			// Used for refreshing the scheduler object of an active server.
			try {
				m_iserver = mworkspace.MakeIServerConnection(connection);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Status and all the parsing share one try, so any failure stops the parsing and
			// leaves the defaults, or whatever was already parsed, in the local strings.
			try {
				(m_iserver).Status(schedulerStatusOptions, schedulerStatusResponse, "");
				// The reply is wrapped in a metadata element so it parses as one document with a
				// single root, whatever the reply holds.
				Document doc = Workspace.getMdFactory().getOMIUtil()
						.parseXML("<metadata>" + schedulerStatusResponse.value + "</metadata>");

				// Parse XML
				NodeList nodeList = doc.getElementsByTagName("SCHEDULER");
				// Only the first SCHEDULER element is read; the attributes below come from it.
				Node node = nodeList.item(0);
				NamedNodeMap attrList = node.getAttributes();
				Node childNode = attrList.getNamedItem("Ping");
				if (childNode != null) {
					schedulerState = childNode.getNodeValue();
					// Known states are matched regardless of case and mapped to localized text:
					// "alive" shows the Alive text, while an unlisted value such as "Starting" is
					// passed into the Unknown format string.
					schedulerState = schedulerState.equalsIgnoreCase("Alive")
							? bundle.getString("SchedulerState.Alive.txt")
							: schedulerState.equalsIgnoreCase("Timeout")
									? bundle.getString("SchedulerState.Timeout.txt")
									: schedulerState.equalsIgnoreCase("Down")
											? bundle.getString("SchedulerState.Down.txt")
											: schedulerState.equalsIgnoreCase("Unconfigured")
													? bundle.getString("SchedulerState.Unconfigured.txt")
													: bundle.formatString("SchedulerState.Unknown.fmt", schedulerState);
				}
				// The raw NextEvents attribute value is shown as the event count; if it is absent,
				// the field keeps its blank default.
				childNode = attrList.getNamedItem("NextEvents");
				if (childNode != null)
					eventCount = childNode.getNodeValue();
				// The event list is cleared only here, so a failure before this point leaves it as
				// a single space.
				eventsList = new String("");
				String tmp = schedulerStatusResponse.value;
				// Scans the raw reply text, not the DOM. For `<SCHEDULER Ping="Alive"><Event
				// a="1"/><Event a="2"/></SCHEDULER>` the first pass trims to the first Event and
				// takes up to its first '>'. The next pass takes the second tag, and the loop ends
				// once only `</SCHEDULER>` remains.
				while (tmp.contains("<Event")) {
					int pos1 = tmp.indexOf("<Event");
					// The text is only trimmed when the tag is not already at the front; after
					// trimming, pos1 is 0 again.
					if (pos1 > 0) {
						tmp = tmp.substring(pos1);
						pos1 = tmp.indexOf("<Event");
					}
					// The tag ends at the first '>' after it, so an attribute value containing '>'
					// would cut the tag short.
					int pos2 = tmp.indexOf(">") + 1;
					String event = tmp.substring(pos1, pos2);
					// Each Event tag goes on its own line of the list.
					eventsList = eventsList + event + "\n";
					tmp = tmp.substring(pos2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The fields are set outside the try, so they are refreshed on every load, even after
			// a failure.
			stateField.setText(schedulerState);
			eventCountField.setText(eventCount);
			eventsField.setText(eventsList);
			// The raw reply is copied only in debug mode, since the response area is hidden
			// otherwise.
			if (debugMode) {
				responseField.setText(schedulerStatusResponse.value);
			}
		}
		return true;
	} // end doDataExchange
}
