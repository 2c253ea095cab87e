/*
 * Shows a read-only properties tab for the server the console is connected to. Name, port and user
 * are copied from the console once, when the tab is built. The other values are filled each time
 * doDataExchange is called with false: it sends one status request listing the wanted items,
 * parses the reply as XML and turns each value into display text. A system property, read once in
 * _initialize, switches on debug mode. In debug mode, _initialize, _layoutWidgets and
 * doDataExchange each add or fill extra rows and show the raw reply. The alert-email button opens
 * a test dialog seeded from the alert field.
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
import com.ralnoro.workspace.WAStandardDialog;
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
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property tab whose widgets are all created in _initialize and placed in _layoutWidgets, with
 * labels in grid column 0 and values in column 1.
 */
public class ActiveServerGeneralTab extends WAPropertyTab
{
	private static final long serialVersionUID = 9200000001L;
	
	
	
	/**
	 * Each value widget is paired with a JLabel bound to it through setLabelFor, so the label's
	 * mnemonic moves focus to that widget.
	 */
	protected JLabel serverNameLabel;
	protected WATextField serverNameField;
	protected JLabel serverPortLabel;
	protected WATextField serverPortField;
	protected JLabel serverUserLabel;
	protected WATextField serverUserField;

	protected JSeparator separator;
	
	protected JLabel stateLabel;
	protected WATextField stateField;
	
	protected JLabel commentLabel = null;
	protected JScrollPane commentPane = null;
	protected WATextArea commentField = null;
	
	protected JLabel isBackupRunningLabel;
	protected WATextField isBackupRunningField;
	
	
	protected JLabel localeLabel;
	protected WATextField localeField;
	
	
	protected JLabel modelVersionLabel;
	protected WATextField modelVersionField;
	
	
	protected JLabel platformVersionLabel;
	protected WATextField platformVersionField;
	
	
	protected JLabel modeLabel;
	protected WATextField modeField;
	
	
	protected JLabel alertEmailLabel;
	protected WATextArea alertEmailField = null;
	protected JScrollPane alertsPane;
	protected JLabel alertEmailAttachmentLabel;
	protected WATextField alertEmailAttachmentField;
	/**
	 * Together with alertEmailAttachment and mode, this widget and the next stay null unless
	 * debugMode is true, so any code that touches them must check for null or debugMode first.
	 */
	protected JLabel alertEmailTestLabel = null;	// debug use only
	protected WATextField alertEmailTestField = null;	// debug use only
	JButton m_testEmailButton;
	
	protected JLabel blankLabel;
	protected WATextArea blankField;
	protected JLabel responseLabel;
	protected JScrollPane responsePane;
	protected WATextArea responseField;

	
	/**
	 * Rebuilt on each button press that gets past the empty-address check; the listener reads it
	 * back after the dialog closes.
	 */
	protected ActiveServerTestEmailPanel testPanel = null;
	

	/**
	 * Set at most once, early in _initialize, before any widget exists; _layoutWidgets and
	 * doDataExchange later assume the debug-only widgets exist exactly when this is true.
	 */
	protected boolean debugMode = false;	// debug use only
	
	protected ConsoleInterface m_console;

	/**
	 * Used both as the visible column count and as the input limit for the single-line fields.
	 */
	private static final int FIELDLENGTH60 = 60;
	/**
	 * Shared by all instances; every label, message and state text comes from this resource
	 * bundle.
	 */
	protected static WAdminResource bundle = new WAdminResource(ActiveServerGeneralTab.class);


	public ActiveServerGeneralTab(ConsoleInterface console)
	{
        m_console = console;
        // Widgets must exist before _layoutWidgets sets constraints on them and adds them, so this
        // order cannot be swapped.
        _initialize();
        _layoutWidgets();
        // need to set the value for the title
        setName(bundle.getString("ActiveServerProperties.GeneralTab.Name.txt"));
        // Help product and topic keys for this tab's help link.
        setHelpProduct("metadatamanager");
        setHelpTopic("serv_prop");
	}

	protected void _initialize()
	{
		// check for debug mode usage
		String debugValue = System.getProperty("com.ralnoro.smc.metamgr.activeServer.debug");
		// Only the first character of the property counts, after lower-casing: "True", "yes" and
		// "1" give t, y and 1, which are all found in "ty1", so debug turns on; "false" gives f,
		// which is not found, so debug stays off.
		if (debugValue != null && debugValue.length() > 0)
		{
			String tf = debugValue.toLowerCase().substring(0,1);
			if (new String("ty1").indexOf(tf) > -1)
				debugMode = true;
		}
		
		// One zero-inset border shared by the read-only fields, so they look like plain text and
		// not like input boxes.
		EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

		serverNameField = new WATextField();
		serverNameField.setBorder(noBorder);
		serverNameField.setColumns(FIELDLENGTH60);
		serverNameField.setMaxCharacters(FIELDLENGTH60);
		serverNameField.setEditable(false);
		// Set once from the console here; doDataExchange never refreshes the name, port or user.
		serverNameField.setText(m_console.getServerName());
		serverNameLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
		// The label already holds the raw resource string; this call applies that string again,
		// setting both the shown text and the mnemonic.
		MnemonicModel.setLabelTextAndMnemonic(serverNameLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
		serverNameLabel.setLabelFor(serverNameField);
		serverPortField = new WATextField();
		serverPortField.setBorder(noBorder);
		serverPortField.setColumns(FIELDLENGTH60);
		serverPortField.setMaxCharacters(FIELDLENGTH60);
		serverPortField.setEditable(false);
		serverPortField.setText(m_console.getServerPort());
		serverPortLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
		MnemonicModel.setLabelTextAndMnemonic(serverPortLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
		serverPortLabel.setLabelFor(serverPortField);
		serverUserField = new WATextField();
		serverUserField.setBorder(noBorder);
		serverUserField.setColumns(FIELDLENGTH60);
		serverUserField.setMaxCharacters(FIELDLENGTH60);
		serverUserField.setEditable(false);
		serverUserField.setText(m_console.getServerUserId());
		serverUserLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
		MnemonicModel.setLabelTextAndMnemonic(serverUserLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
		serverUserLabel.setLabelFor(serverUserField);
		

		// Spans both columns in the layout, dividing the connection rows from the status rows.
		separator = new JSeparator();
		separator.setVisible(true);
		

		stateField = new WATextField();
		stateField.setColumns(FIELDLENGTH60);
		stateField.setMaxCharacters(FIELDLENGTH60);
		stateField.setEditable(false);
		stateField.setBorder(noBorder);
		stateLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.State.txt"));
		MnemonicModel.setLabelTextAndMnemonic(stateLabel, bundle.getString("ActiveServerProperties.GeneralTab.State.txt"));
		stateLabel.setLabelFor(stateField);
		

		commentField = new WATextArea();
		// Takes the panel's background so the read-only comment area blends in like a label.
		commentField.setBackground(getBackground());
		commentField.setBorder(noBorder);
		// A 38-column, 3-row area with word wrap; longer pause comments scroll inside commentPane.
		commentField.setColumns(38);
		commentField.setRows(3);
		commentField.setEditable(false);
		commentField.setLineWrap(true);
		commentField.setWrapStyleWord(true);
		commentPane = new JScrollPane(commentField);
		commentPane.setBorder(noBorder);
		commentLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.Comment.txt"));
		MnemonicModel.setLabelTextAndMnemonic(commentLabel, bundle.getString("ActiveServerProperties.GeneralTab.Comment.txt"));
		commentLabel.setLabelFor(commentField);
		
		isBackupRunningField = new WATextField();
		isBackupRunningField.setMaxCharacters(FIELDLENGTH60);
		isBackupRunningField.setColumns(FIELDLENGTH60);
		isBackupRunningField.setEditable(false);
		isBackupRunningField.setBorder(noBorder);
		isBackupRunningLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.IsBackupRunning.txt"));
		MnemonicModel.setLabelTextAndMnemonic(isBackupRunningLabel, bundle.getString("ActiveServerProperties.GeneralTab.IsBackupRunning.txt"));
		isBackupRunningLabel.setLabelFor(isBackupRunningField);
		

		localeField = new WATextField();
		localeField.setMaxCharacters(FIELDLENGTH60);
		localeField.setColumns(FIELDLENGTH60);
		localeField.setEditable(false);
		localeField.setBorder(noBorder);
		localeLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.Locale.txt"));
		MnemonicModel.setLabelTextAndMnemonic(localeLabel, bundle.getString("ActiveServerProperties.GeneralTab.Locale.txt"));
		localeLabel.setLabelFor(localeField);
		
		
		modelVersionField = new WATextField();
		modelVersionField.setMaxCharacters(FIELDLENGTH60);
		modelVersionField.setColumns(FIELDLENGTH60);
		modelVersionField.setEditable(false);
		modelVersionField.setBorder(noBorder);
		modelVersionLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.ModelVersion.txt"));
		MnemonicModel.setLabelTextAndMnemonic(modelVersionLabel, bundle.getString("ActiveServerProperties.GeneralTab.ModelVersion.txt"));
		modelVersionLabel.setLabelFor(modelVersionField);

		platformVersionField = new WATextField();
		platformVersionField.setMaxCharacters(FIELDLENGTH60);
		platformVersionField.setColumns(FIELDLENGTH60);
		platformVersionField.setEditable(false);
		platformVersionField.setBorder(noBorder);
		platformVersionLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.PlatformVersion.txt"));
		MnemonicModel.setLabelTextAndMnemonic(platformVersionLabel, bundle.getString("ActiveServerProperties.GeneralTab.PlatformVersion.txt"));
		platformVersionLabel.setLabelFor(platformVersionField);
		
		
		// No column count is set; its width comes from the horizontal fill it gets in
		// _layoutWidgets.
		alertEmailField = new WATextArea();
		alertEmailField.setEditable(false);
		alertEmailField.setRows(3);
		alertEmailField.setLineWrap(true);
		alertEmailField.setWrapStyleWord(true);
		alertEmailField.setBehavior(1);
		alertEmailLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.AlertEmail.txt"));
		MnemonicModel.setLabelTextAndMnemonic(alertEmailLabel, bundle.getString("ActiveServerProperties.GeneralTab.AlertEmail.txt"));
		alertEmailLabel.setLabelFor(alertEmailField);
		alertsPane = new JScrollPane(alertEmailField);
		m_testEmailButton = new JButton();
		Util.configureMnemonicForButton(m_testEmailButton,
			bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.ButtonLabel.txt"));
		// Button handler. It runs the test only when alertEmailField has text, so it relies on
		// doDataExchange having filled that field.
		m_testEmailButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				String testAlerts = alertEmailField.getText();
				// getAttribute returns "" when the server sends no ALERTEMAIL attribute, so that
				// case lands here. If parsing fails before the OMA element, the field keeps the
				// single-space default, which is not empty, so the dialog still opens.
				if ((testAlerts == null) || (testAlerts.length() == 0))
				{
					// no alert email address is configured
					MessageUtil.displayMessage(bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.NotConfigured.txt"), 
						bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.NotConfiguredWindowTitle.ShortDescripton.txt"), 
						JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// Outside debug mode the test field is null, so the panel gets "" as its
					// starting text.
					testPanel = new ActiveServerTestEmailPanel(m_console, (alertEmailTestField != null ? alertEmailTestField.getText() : ""));
					WAStandardDialog m_dialog = new WAStandardDialog(Workspace.getWorkspace(),
						bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.DialogLabel.txt"), true, testPanel);
					
					m_dialog.setHelpButtonVisible(false);
					m_dialog.setVisible(true);
					
					// Only OK goes on to send a test mail; any other return closes the dialog and
					// does nothing more.
					int rc = m_dialog.getReturnValue();
					if (rc == WAStandardDialog.OK)
					{
						if (alertEmailTestField != null)
						{
							// In debug mode, copies the address typed into the dialog back to the
							// visible test field.
							alertEmailTestField.setText(testPanel.getAlertEmailText());
						}
						
						// A false result shows no message here; only a successful send confirms,
						// quoting the alert field's text.
						boolean brc = testPanel.testAlertEmail();
						
						if (brc)
						{
							// A test email is sent successfully.
							MessageUtil.displayMessage(bundle.formatString("ActiveServerProperties.GeneralTab.AlertEmailTest.Confirm.fmt", alertEmailField.getText()), 
								JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
		});
		
		// The debug-only widgets are created only in this block; outside debug mode they stay
		// null.
		if (debugMode)	// debug use only follows
		{
			alertEmailAttachmentField = new WATextField();
			alertEmailAttachmentField.setMaxCharacters(FIELDLENGTH60);
			alertEmailAttachmentField.setColumns(FIELDLENGTH60);
			alertEmailAttachmentField.setEditable(false);
			alertEmailAttachmentField.setBorder(noBorder);
			alertEmailAttachmentLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailAttachment.txt"));
			MnemonicModel.setLabelTextAndMnemonic(alertEmailAttachmentLabel, bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailAttachment.txt"));
			alertEmailAttachmentLabel.setLabelFor(alertEmailAttachmentField);
			alertEmailTestField = new WATextField();
			alertEmailTestField.setColumns(FIELDLENGTH60);
			alertEmailTestField.setEditable(false);
			alertEmailTestField.setBorder(noBorder);
			alertEmailTestLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.txt"));
			MnemonicModel.setLabelTextAndMnemonic(alertEmailTestLabel, bundle.getString("ActiveServerProperties.GeneralTab.AlertEmailTest.txt"));
			alertEmailTestLabel.setLabelFor(alertEmailTestField);
			modeField = new WATextField();
			modeField.setMaxCharacters(FIELDLENGTH60);
			modeField.setColumns(FIELDLENGTH60);
			modeField.setEditable(false);
			modeField.setBorder(noBorder);
			modeLabel = new JLabel(bundle.getString("ActiveServerProperties.GeneralTab.Mode.txt"));
			MnemonicModel.setLabelTextAndMnemonic(modeLabel, bundle.getString("ActiveServerProperties.GeneralTab.Mode.txt"));
			modeLabel.setLabelFor(modeField);
		}

		// Hidden filler that holds one space. It has 3 rows when the three debug rows are present
		// and 9 rows otherwise.
		blankField = new WATextArea();
		blankField.setEditable(false);
		blankField.setRows(debugMode ? 3 : 9);
		blankField.setLineWrap(true);
		blankField.setWrapStyleWord(true);
		blankField.setVisible(false);
		blankField.setText(" ");
		blankLabel = new JLabel(" ");
		blankLabel.setVisible(false);
		blankLabel.setLabelFor(blankField);

		responseField = new WATextArea();
		responseField.setBackground(getBackground());
		responseField.setBorder(noBorder);
		responseField.setEditable(false);
		responseField.setRows(5);
		responseField.setLineWrap(true);
		responseField.setWrapStyleWord(true);
		responsePane = new JScrollPane(responseField);
		responseLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerReturnedXML.txt"));
		responseLabel.setLabelFor(responseField);
		// The raw-reply area is always built, but outside debug mode its label and field are
		// hidden and its pane loses its border.
		if (!debugMode)	// debug use only follows
		{
			responseField.setVisible(false);
			responseLabel.setVisible(false);
			responsePane.setBorder(noBorder);
		}
	}


	/**
	 * Builds the layout one row at a time: yValue goes up by one per row, each row puts a label in
	 * column 0, and its value sits in column 1 with a 5-pixel left inset.
	 */
	protected void _layoutWidgets()
	{
		int yValue = 0;
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);
		GridBagConstraints gbc;
		
		yValue = 0;
		gbc = new GridBagConstraints();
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
		// gridwidth 2 stretches the separator across the label and value columns.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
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
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(stateField, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(commentLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(commentPane, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(isBackupRunningLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(isBackupRunningField, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(localeLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(localeField, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(modelVersionLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(modelVersionField, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(platformVersionLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(platformVersionField, gbc);

		yValue++;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(alertEmailLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// Starts in column 1 with a width of 2, so the alert list reaches one column past the
		// other value widgets.
		gbc.gridwidth=2;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(alertsPane, gbc);
		gbc = new GridBagConstraints();
		
		yValue++;
		gbc = new GridBagConstraints();
		// The test button sits in column 1, just under the alert list, and has no fill, so it
		// keeps its natural size.
		gbc.gridx = 1;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_testEmailButton, gbc);

		//=======================  debug use only follows ==============================
		if (debugMode)
		{
			// When present, the three debug rows push the blank and response rows down by three.
			yValue++;
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 0, 0, 0);
			gbl.setConstraints(alertEmailAttachmentLabel, gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(5, 5, 0, 0);
			gbl.setConstraints(alertEmailAttachmentField, gbc);

			yValue++;
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 0, 0, 0);
			gbl.setConstraints(alertEmailTestLabel, gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(5, 5, 0, 0);
			gbl.setConstraints(alertEmailTestField, gbc);

			yValue++;
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 0, 0, 0);
			gbl.setConstraints(modeLabel, gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = yValue;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(5, 5, 0, 0);
			gbl.setConstraints(modeField, gbc);
		}
		//=======================  debug use only ends ==============================

		yValue++;
		// Filler row; blankPane wraps the hidden blank field with both scroll bars turned off.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yValue;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(blankLabel, gbc);
		gbc = new GridBagConstraints();
		// Kept local, so it is reachable only through the component tree once it is added below.
		JScrollPane blankPane = new JScrollPane(blankField, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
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
		gbl.setConstraints(responsePane, gbc);
		
		// GridBagLayout keeps the constraints set above for each component, so a plain add places
		// each widget where its constraints say.
		this.add(serverNameLabel);
		this.add(serverNameField);
		this.add(serverPortLabel);
		this.add(serverPortField);
		this.add(serverUserLabel);
		this.add(serverUserField);
		
		this.add(separator);
	
		this.add(stateLabel);
		this.add(stateField);
		this.add(commentLabel);
		this.add(commentPane);
		this.add(isBackupRunningLabel);
		this.add(isBackupRunningField);
		this.add(localeLabel);
		this.add(localeField);
		this.add(modelVersionLabel);
		this.add(modelVersionField);
		this.add(platformVersionLabel);
		this.add(platformVersionField);
		this.add(alertEmailLabel);
		this.add(alertsPane);
		this.add(m_testEmailButton);
		
		// The debug widgets exist only in debug mode, so they are added under the same check.
		if (debugMode)	// debug use only follows
		{
			this.add(alertEmailAttachmentLabel);
			this.add(alertEmailAttachmentField);
			this.add(alertEmailTestLabel);
			this.add(alertEmailTestField);
			this.add(modeLabel);
			this.add(modeField);
		}
		
		this.add(blankLabel);
		this.add(blankPane);
		this.add(responseLabel);
		this.add(responsePane);
	}


	/**
	 * No fields are editable, so nothing is checked. It always returns true after clearing the
	 * store-populated flag.
	 */
	public boolean validateData()
	{
		setStorePopulated(false);
		return true;
	}
	
	/**
	 * Only the load direction works. With saveToModel true nothing is read or written, and the
	 * method returns true.
	 */
	public boolean doDataExchange(boolean saveToModel)
	{
		if (!saveToModel)
		{
			// populate the screen fields
			String serverState = " ";
			// Each value starts as a single space, so a missing item or a failed request shows a
			// blank field and not stale text.
			String pauseComment = " ";
			String isBackupRunning = " ";
			String serverLocale = " ";
			String modelVersion = " ";
			String platformVersion = " ";
			String alertEmail = " ";
			String alertEmailAttachment = " ";
			String alertEmailTest = " ";
			String serverMode = " ";
			
			StringHolder serverStatusResponse = new StringHolder();
			// Lists the wanted items as empty elements and attributes. The reply is read below by
			// looking up these same tag and attribute names.
			String serverStatusOptions = "<PauseComment/><ServerState/><Backup IsRunning=\"\"/><ServerLocale/><ModelVersion/><PlatformVersion/><ServerMode/><OMA ALERTEMAIL=\"\" ALERTEMAILATTACHMENT=\"\" ALERTEMAILTEST=\"\"/>";
			
			IOMI connection = m_console.getOMIConnection();

			MdOMRConnection mworkspace = null;
            // If getting the factory connection fails, mworkspace stays null. The next step then
            // throws inside its catch-all, the status call fails as well, and every field keeps
            // its default.
            try
            {
                mworkspace = Workspace.getMdFactory().getConnection();
            }
            catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }
			IServer iserver = null;
			
			try
			{
				iserver = mworkspace.MakeIServerConnection(connection);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				iserver.Status(serverStatusOptions, serverStatusResponse, "");
				
				// Wraps the reply in one root element so that the sibling elements it returns
				// parse as a single document.
				Document doc = Workspace.getMdFactory().getOMIUtil().parseXML("<metadata>" + serverStatusResponse.value + "</metadata>");
				NodeList nodeList = doc.getElementsByTagName("ServerState");
				
				// item(0) is null when the tag is missing. The call on it then throws into the
				// outer catch, so every item parsed after this one also keeps its default.
				Node node = nodeList.item(0);
				NodeList childList = node.getChildNodes();
				
				Node childNode = childList.item(0);
				if (childNode != null)
				{
					serverState = childNode.getNodeValue();
					// Maps the state text to a localized label without regard to case: for example
					// "readonly" gives the ReadOnly text, and any unlisted value such as "PAUSED"
					// is passed into the Unknown format string as it was sent.
					serverState =
						(serverState.equalsIgnoreCase("ONLINE") ?
							bundle.getString("ServerState.Online.txt") :
							(serverState.equalsIgnoreCase("READONLY") ?
								bundle.getString("ServerState.ReadOnly.txt") :
								(serverState.equalsIgnoreCase("ADMIN") ?
									bundle.getString("ServerState.Admin.txt") :
									(serverState.equalsIgnoreCase("ADMIN(READONLY)") ?
										bundle.getString("ServerState.AdminReadOnly.txt") :
										(serverState.equalsIgnoreCase("OFFLINE") ?
											bundle.getString("ServerState.Offline.txt") :
											(serverState.equalsIgnoreCase("RECOVERY") ?
												bundle.getString("ServerState.Recovery.txt") :
												bundle.formatString("ServerState.Unknown.fmt", serverState)))))));
				}
				
				nodeList = doc.getElementsByTagName("PauseComment");
				
				node = nodeList.item(0);
				childList = node.getChildNodes();
				
				childNode = childList.item(0);
				if (childNode != null)
				{
					pauseComment = childNode.getNodeValue();
				}

				nodeList = doc.getElementsByTagName("Backup");
				
				node = nodeList.item(0);
				NamedNodeMap attrList = node.getAttributes();
				
				// Read from an attribute, not from child text. "Y" or "y" shows the Yes text; any
				// other value, including an empty one, shows No.
				childNode = attrList.getNamedItem("IsRunning");
				if (childNode != null)
				{
					isBackupRunning = childNode.getNodeValue();
					isBackupRunning = isBackupRunning.equalsIgnoreCase("Y") ?
						bundle.getString("ActiveServerProperties.GeneralTab.IsBackupRunning.Yes.txt") : 
						bundle.getString("ActiveServerProperties.GeneralTab.IsBackupRunning.No.txt");
				}

				nodeList = doc.getElementsByTagName("ServerLocale");
				
				node = nodeList.item(0);
				childList = node.getChildNodes();
				
				childNode = childList.item(0);
				if (childNode != null)
				{
					serverLocale = childNode.getNodeValue();
				}

				nodeList = doc.getElementsByTagName("ModelVersion");
				
				node = nodeList.item(0);
				childList = node.getChildNodes();
				
				childNode = childList.item(0);
				if (childNode != null)
				{
					modelVersion = childNode.getNodeValue();
				}

				nodeList = doc.getElementsByTagName("PlatformVersion");
				
				node = nodeList.item(0);
				childList = node.getChildNodes();
				
				childNode = childList.item(0);
				if (childNode != null)
				{
					platformVersion = childNode.getNodeValue();
				}

				nodeList = doc.getElementsByTagName("OMA");
				
				node = nodeList.item(0);
				// getAttribute returns "" for an attribute that is missing, so each of the three
				// alert values is empty, never null, once this element is found.
				Element OMAelement = (Element)node;
				
				alertEmail = OMAelement.getAttribute("ALERTEMAIL");
				alertEmailAttachment = OMAelement.getAttribute("ALERTEMAILATTACHMENT");
				alertEmailTest = OMAelement.getAttribute("ALERTEMAILTEST");
				
				nodeList = doc.getElementsByTagName("ServerMode");
				
				node = nodeList.item(0);
				childList = node.getChildNodes();
				
				childNode = childList.item(0);
				if (childNode != null)
				{
					serverMode = childNode.getNodeValue();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			stateField.setText(serverState);
			commentField.setText(pauseComment);
			isBackupRunningField.setText(isBackupRunning);
			localeField.setText(serverLocale);
			modelVersionField.setText(modelVersion);
			platformVersionField.setText(platformVersion);
			// strip the enclosing parens and the quotes, and put each address on its own line
			if ((alertEmail != null) && alertEmail.startsWith("(") && alertEmail.endsWith(")"))
			{
				int startParen = 1;
				int endParen = alertEmail.length()-1;	//don't include the trailing paren
				alertEmail = alertEmail.substring(startParen, endParen);
				// replaceAll takes a regular expression, but the quote and the space have no
				// special meaning in one, so they are matched as literal characters.
				alertEmail = alertEmail.replaceAll("'", "");
				alertEmail = alertEmail.replaceAll(" ", "\n");
			}
			alertEmailField.setText(alertEmail);
	
			// The debug widgets are non-null here because debugMode has not changed since
			// _initialize created them.
			if (debugMode)	// debug use only follows
			{
				alertEmailAttachmentField.setText(alertEmailAttachment);
				alertEmailTestField.setText(alertEmailTest);
				modeField.setText(serverMode);
				// Shows the server's unparsed reply; it stays null if the status call never ran.
				responseField.setText(serverStatusResponse.value);
			}
		}
		
		// Returns true in every case, even when the request or the parsing failed.
		return true;
	}
}
