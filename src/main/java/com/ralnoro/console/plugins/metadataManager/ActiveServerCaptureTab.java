package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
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
 * Property tab that shows the server name, port and user read-only. It reads the XML_CAPTURE
 * options through IServer.Status and writes back only the changed ones through IServer.Refresh.
 */
public class ActiveServerCaptureTab extends WAPropertyTab implements ItemListener
{

  private static final long serialVersionUID = 9200000001L;

  protected JLabel serverNameLabel;
  protected WATextField serverNameField;
  protected JLabel serverPortLabel;
  protected WATextField serverPortField;
  protected JLabel serverUserLabel;
  protected WATextField serverUserField;
  protected JSeparator separator;
  protected JLabel fileLabel;
  protected WATextField fileField;
  protected String fileValue = "";
  protected JCheckBox activeCheckBox = null;
  protected JCheckBox encodeCheckBox = null;
  protected JCheckBox indentCheckBox = null;
  protected JCheckBox srvrespCheckBox = null;
  protected JCheckBox dotagsCheckBox = null;
  protected JCheckBox secreqCheckBox = null;
  protected WATextArea blankField;
  protected JLabel responseLabel;
  protected JScrollPane responsePane;
  protected WATextArea responseField;
  protected boolean debugMode = false;

  /**
   * Set by canClose. Once it is true, saving commits without asking the user first.
   */
  protected boolean OKorCancelPressed = false;

  // Dialog flags
  protected boolean userChanges;
  /**
   * Set by itemStateChanged or by the path comparison on save. Each flag adds one attribute to the
   * Refresh request.
   */
  protected boolean fileChanged;
  protected boolean activeChanged;
  protected boolean encodeChanged;
  protected boolean indentChanged;
  protected boolean srvrespChanged;
  protected boolean dotagsChanged;
  protected boolean secreqChanged;

  // Data from the calling dialog
  protected ConsoleInterface m_console;

  // OMI interface used to interrogate/update the server
  protected IServer m_iserver = null;

  // Static resource bundle containing the localizable strings of the tab
  protected static WAdminResource bundle = new WAdminResource(
      ActiveServerCaptureTab.class);

  /**
   * Returns true when the first character, ignoring case, is t, y or 1. "Yes", "TRUE" and "1" give
   * true; "N", " " and "" give false. The length check keeps substring from failing on an empty
   * string.
   */
  protected boolean isStringTrue(String value)
  {
    boolean ret = false;
    if (value.length() != 0) {
      String tf = value.toLowerCase().substring(0, 1);
      if ((new String("ty1")).indexOf(tf) > -1) ret = true;
    }
    return ret;
  }

  /**
   * m_console must be set before _initialize, which reads the server name, port and user from it.
   * _layoutWidgets must run after _initialize, because it places the components created there.
   */
  public ActiveServerCaptureTab(ConsoleInterface console)
  {
    // Get the data from the calling dialog.
    m_console = console;

    // Initialize the components;
    _initialize();

    // Lay out the components in the Active-Server Properties panel
    _layoutWidgets();

    // Name of the tab
    setName(bundle.getString("ActiveServerProperties.CaptureTab.Name.txt"));

    // initialize the help reference data
    setHelpProduct("metadatamanager");
    setHelpTopic("serv_prop");
  }


  // Initialize the components of the tab
  protected void _initialize()
  {

    // Check for debug mode
    String debugValue = System.getProperty(
        "com.ralnoro.smc.metamgr.activeServer.debug");
    // This uses the same first-character rule as isStringTrue, so "true", "Y" or "1" turn on the
    // raw response display.
    if (debugValue != null && debugValue.length() != 0) {
      String tf = debugValue.toLowerCase().substring(0, 1);
      if ((new String("ty1")).indexOf(tf) > -1) debugMode = true;
    }

    // Empty border for the read-only fields
    EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

    // Initialize the ServerName section.
    serverNameField = new WATextField();
    serverNameField.setMaxCharacters(60);
    serverNameField.setColumns(60);
    serverNameField.setEditable(false);
    serverNameField.setBorder(noBorder);
    serverNameField.setText(m_console.getServerName());
    serverNameLabel = new JLabel(bundle.getString(
	"ActiveServerProperties.CommonTab.ServerName.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverNameLabel, bundle
	.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
    serverNameLabel.setLabelFor(serverNameField);

    // Initialize the ServerPort section.
    serverPortField = new WATextField();
    serverPortField.setMaxCharacters(60);
    serverPortField.setColumns(60);
    serverPortField.setEditable(false);
    serverPortField.setBorder(noBorder);
    serverPortField.setText(m_console.getServerPort());
    serverPortLabel = new JLabel(bundle.getString(
	"ActiveServerProperties.CommonTab.ServerPort.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverPortLabel, bundle
	.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
    serverPortLabel.setLabelFor(serverPortField);

    // Initialize the ServerUser section.
    serverUserField = new WATextField();
    serverUserField.setMaxCharacters(60);
    serverUserField.setColumns(60);
    serverUserField.setEditable(false);
    serverUserField.setBorder(noBorder);
    serverUserField.setText(m_console.getServerUserId());
    serverUserLabel = new JLabel(bundle.getString(
	"ActiveServerProperties.CommonTab.ServerUser.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverUserLabel, bundle
	.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
    serverUserLabel.setLabelFor(serverUserField);

    // Use a horizontal line to separate "Server" from "Capture interrogations"
    separator = new JSeparator();
    separator.setVisible(true);

    // Initialize the CaptureFile section.
    fileField = new WATextField();
    // The capture file path gets a longer limit than the read-only server fields.
    fileField.setMaxCharacters(1024);
    fileField.setColumns(58);
    fileField.setEditable(true);
    fileLabel = new JLabel(bundle.getString(
	"ActiveServerProperties.CaptureTab.CaptureFile.txt"));
    MnemonicModel.setLabelTextAndMnemonic(fileLabel, bundle
	.getString("ActiveServerProperties.CaptureTab.CaptureFile.txt"));
    fileLabel.setLabelFor(fileField);

    // Initialize the ActiveFlag check box.
    activeCheckBox = new JCheckBox();
    activeCheckBox.addItemListener(this);
    activeCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.ActiveFlag.txt"));

    // Initialize the EncodeStrings check box.
    encodeCheckBox = new JCheckBox();
    encodeCheckBox.addItemListener(this);
    encodeCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.EncodeStrings.txt"));

    // Initialize the Indent check box.
    indentCheckBox = new JCheckBox();
    indentCheckBox.addItemListener(this);
    indentCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.Indent.txt"));

    // Initialize the ServerResponse check box.
    srvrespCheckBox = new JCheckBox();
    srvrespCheckBox.addItemListener(this);
    srvrespCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.ServerResponse.txt"));

    // Initialize the DoRequestTags check box.
    dotagsCheckBox = new JCheckBox();
    dotagsCheckBox.addItemListener(this);
    dotagsCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.DoRequestTags.txt"));

    // Initialize the SecRequest check box.
    secreqCheckBox = new JCheckBox();
    secreqCheckBox.addItemListener(this);
    secreqCheckBox.setText(bundle.getString(
	"ActiveServerProperties.CaptureTab.SecurityRequests.txt"));

    // Initialize a blank field.
    blankField = new WATextArea();
    blankField.setEditable(false);
    blankField.setRows(7);
    blankField.setLineWrap(true);
    blankField.setWrapStyleWord(true);
    blankField.setVisible(false);
    blankField.setText(" ");

    // Initialize the Response section.
    responseField = new WATextArea();
    // Matching the tab background makes the read-only response text look like part of the panel.
    responseField.setBackground(this.getBackground());
    responseField.setBorder(noBorder);
    responseField.setEditable(false);
    responseField.setRows(5);
    responseField.setLineWrap(true);
    responseField.setWrapStyleWord(true);
    responsePane = new JScrollPane(responseField);
    responseLabel = new JLabel(bundle.getString(
	"ActiveServerProperties.CommonTab.ServerReturnedXML.txt"));
    responseLabel.setLabelFor(responseField);
    // Outside debug mode the response area is hidden and its pane border removed, so no outline of
    // it shows.
    if (!debugMode) {
      responseField.setVisible(false);
      responseLabel.setVisible(false);
      responsePane.setBorder(noBorder);
    }

  }


  // Method used to lay out the components on the tab
  protected void _layoutWidgets()
  {

    int yValue = 0;
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();


    // Layout the listing of the server name
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(serverNameLabel, gbc);
    // A fresh GridBagConstraints for each cell keeps the fill, weights and gridwidth of the
    // previous cell from carrying over.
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

    // Layout the listing of the server port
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

    // Layout the listing of the logged-in server user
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

    // Layout the separator line
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    // Spans both the label column and the field column.
    gbc.gridwidth = 2;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(separator, gbc);
    yValue++;

    // Layout the CaptureFile section.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(fileLabel, gbc);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(fileField, gbc);
    yValue++;

    // Layout the ActiveFlag section.
    gbc = new GridBagConstraints();
    // Check boxes sit only in column 1, lined up under the value fields.
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(activeCheckBox, gbc);
    yValue++;

    // Layout the EncodeStrings section.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(encodeCheckBox, gbc);
    yValue++;

    // Layout the Indent section.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(indentCheckBox, gbc);
    yValue++;

    // Layout the ServerResponse section.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(srvrespCheckBox, gbc);
    yValue++;

    // Layout the DoRequestTags section.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(dotagsCheckBox, gbc);
    yValue++;

    // Layout the SecRequest section.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(secreqCheckBox, gbc);
    yValue++;

    // Layout the blank section.
    gbc = new GridBagConstraints();
    JScrollPane blankPane = new JScrollPane(blankField,
	    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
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

    // Layout the responseField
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

    // Add all of the widgets to the tab for display
    add(serverNameLabel);
    add(serverNameField);
    add(serverPortLabel);
    add(serverPortField);
    add(serverUserLabel);
    add(serverUserField);
    add(separator);
    add(fileLabel);
    add(fileField);
    add(activeCheckBox);
    add(encodeCheckBox);
    add(indentCheckBox);
    add(srvrespCheckBox);
    add(dotagsCheckBox);
    add(secreqCheckBox);
    add(blankPane);
    add(responseLabel);
    add(responsePane);

  }


  // Method used to process check box changes
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getItemSelectable();

    // The event fires on both selection and deselection. A box toggled and toggled back still
    // counts as changed, and its current value is sent again.
    if (source == activeCheckBox) {
      userChanges = true;
      activeChanged = true;
    } else if (source == encodeCheckBox) {
      userChanges = true;
      encodeChanged = true;
    } else if (source == indentCheckBox) {
      userChanges = true;
      indentChanged = true;
    } else if (source == srvrespCheckBox) {
      userChanges = true;
      srvrespChanged = true;
    } else if (source == dotagsCheckBox) {
      userChanges = true;
      dotagsChanged = true;
    } else if (source == secreqCheckBox) {
      userChanges = true;
      secreqChanged = true;
    }
  }


  // Method used to record if the user pressed OK or Cancel at the dialog level
  @Override
  public boolean canClose()
  {
    // Records that the dialog's own OK or Cancel is closing the tab, so doDataExchange skips its
    // separate confirmation prompt.
    OKorCancelPressed = true;
    return super.canClose();
  }


  // Nothing to validate; marks the store as not populated.
  public boolean validateData()
  {
    // Always returns true; the capture file path is not checked here.
    setStorePopulated(false);
    return true;
  }


  // Method used to retrieve SAS server XML_CAPTURE parameters or update if they
  // were changed by the user.
  public boolean doDataExchange(boolean saveToModel)
  {

    boolean dataSaved = true;

    if (!saveToModel) {

      // Initialize
      String activeFlag = " ";
      // A single space marks an attribute the server did not return; isStringTrue(" ") is false.
      String encodeStrings = " ";
      String indentFlag = " ";
      String srvrespFlag = " ";
      String dotagsFlag = " ";
      String secreqFlag = " ";

      // Retrieve the current values of the XML_CAPTURE options
      StringHolder serverStatusResponse = new StringHolder();
      // Each option is listed with an empty value. The reply is read back from the same attribute
      // names on the OMA element.
      String serverStatusOptions =
	"<OMA XML_CAPTURE_FILE='' XML_CAPTURE_ACTIVE='' " +
	"XML_CAPTURE_ENCODE_STRINGS='' XML_CAPTURE_INDENT='' " +
	"XML_CAPTURE_SERVER_RESPONSE='' XML_CAPTURE_DOREQUEST_TAGS='' " +
	"XML_CAPTURE_SEC_REQUEST='' />";

      // Create an OMI connection to the server
      IOMI connection = m_console.getOMIConnection();
      MdOMRConnection mworkspace = null;
      try {
	mworkspace = Workspace.getMdFactory().getConnection();
      } catch (RemoteException re) {
	Workspace.handleRemoteException(re);
      }
      try {
	// m_iserver is kept in a field for the Refresh call made when saving.
	m_iserver = mworkspace.MakeIServerConnection(connection);
      } catch (Exception e) {
	e.printStackTrace();
	return false;
      }

      try {
	m_iserver.Status(serverStatusOptions, serverStatusResponse, "");
    
	// The reply is wrapped in a metadata element so the parser gets a single root element.
	Document doc = Workspace.getMdFactory().getOMIUtil().parseXML(
		"<metadata>" + serverStatusResponse.value + "</metadata>");
	    
	// Process the response from the Status interrogation.
	NodeList nodeList = doc.getElementsByTagName("OMA");
	// If the reply has no OMA element, node is null; the exception that follows is caught below
	// and false is returned before any field is updated.
	Node node = nodeList.item(0);
	NamedNodeMap attrList = node.getAttributes();
	    
	// Check for a return value for XML_CAPTURE_FILE
	Node childNode = attrList.getNamedItem("XML_CAPTURE_FILE");
	if (childNode != null) fileValue = childNode.getNodeValue();
	    
	// Check for a return value for XML_CAPTURE_ACTIVE
	childNode = attrList.getNamedItem("XML_CAPTURE_ACTIVE");
	if (childNode != null) activeFlag = childNode.getNodeValue();
	    
	// Check for a return value for XML_CAPTURE_ENCODE_STRINGS
	childNode = attrList.getNamedItem("XML_CAPTURE_ENCODE_STRINGS");
	if (childNode != null) encodeStrings = childNode.getNodeValue();
	    
	// Check for a return value for XML_CAPTURE_INDENT
	childNode = attrList.getNamedItem("XML_CAPTURE_INDENT");
	if (childNode != null) indentFlag = childNode.getNodeValue();
	    
	// Check for a return value for XML_CAPTURE_SERVER_RESPONSE
	childNode = attrList.getNamedItem("XML_CAPTURE_SERVER_RESPONSE");
	if (childNode != null) srvrespFlag = childNode.getNodeValue();
    
	// Check for a return value for XML_CAPTURE_DOREQUEST_TAGS
	childNode = attrList.getNamedItem("XML_CAPTURE_DOREQUEST_TAGS");
	if (childNode != null) dotagsFlag = childNode.getNodeValue();
    
	// Check for a return value for XML_CAPTURE_SEC_REQUEST
	childNode = attrList.getNamedItem("XML_CAPTURE_SEC_REQUEST");
	if (childNode != null) secreqFlag = childNode.getNodeValue();

      } catch (Exception e) {
	e.printStackTrace();
	return false;
      }
	  
      // Update the CaptureFile information.
      fileField.setText(fileValue);
      
      // Update the ActiveFlag check box.
      if (isStringTrue(activeFlag)) {
	activeCheckBox.setSelected(true);
      } else {
	activeCheckBox.setSelected(false);
      }
  
      // Update the EncodeStrings check box.
      if (isStringTrue(encodeStrings)) {
	encodeCheckBox.setSelected(true);
      } else {
	encodeCheckBox.setSelected(false);
      }
  
      // Update the Indent check box.
      if ((indentFlag.trim().length() != 0) && (!isStringTrue(indentFlag))) {
	// A missing or blank XML_CAPTURE_INDENT leaves this box selected. It is cleared only for a
	// non-blank value that isStringTrue rejects, such as "N". The other boxes end up unselected
	// when their attribute is missing.
	indentCheckBox.setSelected(false);
      } else {
	indentCheckBox.setSelected(true);
      }
  
      // Update the ServerResponse check box.
      if (isStringTrue(srvrespFlag)) {
	srvrespCheckBox.setSelected(true);
      } else {
	srvrespCheckBox.setSelected(false);
      }
  
      // Update the DoRequestTags check box.
      if (isStringTrue(dotagsFlag)) {
	dotagsCheckBox.setSelected(true);
      } else {
	dotagsCheckBox.setSelected(false);
      }
  
      // Update the SecurityRequests check box.
      if (isStringTrue(secreqFlag)) {
	secreqCheckBox.setSelected(true);
      } else {
	secreqCheckBox.setSelected(false);
      }

      // Add the debugging info to the response field
      if (debugMode) responseField.setText(serverStatusResponse.value);

      // All done. Reset the change flags after publishing data.
      userChanges = false;
      // setSelected above fires itemStateChanged whenever a box actually changes state, and that
      // sets the change flags. Clearing them only after every box is loaded keeps values read from
      // the server from counting as user edits.
      fileChanged = false;
      activeChanged = false;
      encodeChanged = false;
      indentChanged = false;
      srvrespChanged = false;
      dotagsChanged = false;
      secreqChanged = false;
    
    } else {

      // Evaluate if the user changed the file name
      if (!fileField.getText().equals(fileValue)) {
	// fileValue holds the path last read from the server and is not updated by a save, so it
	// remains the baseline until the next load.
	userChanges = true;
	fileChanged = true;
      }

      // Process changes only if the user did something
      if (userChanges) {

	// Give an opportunity to the user to cancel the commit
	if (!OKorCancelPressed) {
	  // The prompt is shown only when canClose has not run. Any answer other than 0 returns true
	  // with nothing sent, and the change flags stay set for a later exchange.
	  int clicked = MessageUtil.displayMessage(
		bundle.getString("ActiveServerProperties.CaptureTab.Commit.Confirm.txt"),
		bundle.getString("ActiveServerProperties.CaptureTab.Commit.Title.txt"),
		JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
	  if (clicked != JOptionPane.OK_OPTION) return dataSaved;
	}

	// Initialize
	String request = "<OMA";

	// Add the CaptureFile to the refresh request, escaped for an XML attribute
	if (fileChanged) request += (" XML_CAPTURE_FILE=\"" + 
	    fileField.getText().replace("&", "&amp;").replace("\"", "&quot;")
		.replace("<", "&lt;") + "\"");

	// Add the ActiveFlag to the refresh request
	if (activeChanged) request += (" XML_CAPTURE_ACTIVE=\"" +
	    (activeCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Add the EncodeStrings to the refresh request
	if (encodeChanged) request += (" XML_CAPTURE_ENCODE_STRINGS=\"" +
	    (encodeCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Add the Indent to the refresh request
	if (indentChanged) request += (" XML_CAPTURE_INDENT=\"" +
	    (indentCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Add the ServerResponse to the refresh request
	if (srvrespChanged) request += (" XML_CAPTURE_SERVER_RESPONSE=\"" +
	    (srvrespCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Add the DoRequestTags to the refresh request
	if (dotagsChanged) request += (" XML_CAPTURE_DOREQUEST_TAGS=\"" +
	    (dotagsCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Add the SecurityRequests to the refresh request
	if (secreqChanged) request += (" XML_CAPTURE_SEC_REQUEST=\"" +
	    (secreqCheckBox.isSelected() ? "Y" : "N") + "\"");

	// Close up the OMA tag
	request += "/>";
  
	// Reset the user-change flags before attempting to commit the data
	userChanges = false;
	// The flags are cleared before Refresh runs, so if Refresh fails, false is returned and the
	// pending changes are no longer marked.
	fileChanged = false;
	activeChanged = false;
	encodeChanged = false;
	indentChanged = false;
	srvrespChanged = false;
	dotagsChanged = false;
	secreqChanged = false;

	// Refresh the server with the new option settings
	try {
	  // request carries only the attributes whose flags were set, each as Y or N apart from the
	  // path. For example, a changed path and Active box give <OMA XML_CAPTURE_FILE="c:\x.xml"
	  // XML_CAPTURE_ACTIVE="Y"/>. In the path, & is replaced first so the &quot; and &lt; added
	  // after it are not escaped again: a"b&c is sent as a&quot;b&amp;c. Single quotes need no
	  // escaping because the value is wrapped in double quotes. This call relies on m_iserver set
	  // by an earlier load; without one the call fails and false is returned.
	  m_iserver.Refresh(request);
	} catch (Exception e) {
	  e.printStackTrace();
	  return false;
	}

      }

    }

    // All done
    return dataSaved;
  }

}
