/*
 * Shows, read-only, the options a metadata server reports about itself, as one property tab. The
 * constructor builds every widget in _initialize and then places them with _layoutWidgets, which
 * calls _layoutMainPanelWidgets to fill the scrollable main panel. The widgets must exist and
 * debugMode must be set before layout runs. doDataExchange, when loading rather than saving, sends
 * a single Status request naming every wanted attribute of three elements (OMA, RPOSMGR and
 * InternalAuthenticationPolicy). It then parses the reply and copies each attribute value into its
 * text field. The debugMode flag, read once from a system property, decides whether a raw-response
 * pane is laid out and whether the journal size also shows its raw value.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupFileSizeFormatter;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property tab for the Metadata Active Server Options Tab.
 * Displays option information for the selected metadata server.
 *
 */
public class ActiveServerOptionsTab extends WAPropertyTab
{
  // Constants
  private static final long serialVersionUID = 9200000001L;
  /**
   * Attribute names looked up in the parsed Status reply. Each must be spelled exactly as in the
   * request string built in doDataExchange, because getNamedItem matches names exactly and a
   * mismatch leaves the field empty. The constants down to TRUSTEDUSERS are read from the OMA
   * element.
   */
  private static final String ADMINUSERS = "ADMINUSERS";
  private static final String ALERTEMAIL = "ALERTEMAIL";
  private static final String ALERTEMAILTEST = "ALERTEMAILTEST";
  private static final String GROUPSFORMEMBER = "GROUPSFORMEMBERASSOCDELETE";
  private static final String JOURNALPATH = "JOURNALPATH";
  private static final String JOURNALSIZE = "JOURNALSIZE";
  private static final String JOURNALTYPE = "JOURNALTYPE";
  private static final String JOURNALYIELD = "JOURNALYIELDCOUNT";
  private static final String MAXACTIVETHREADS = "MAXACTIVETHREADS";
  private static final String MAXQUERYRETRYCOUNT = "MAXIMUM_QUERY_RETRY_COUNT";
  private static final String MAXRETRYCOUNT = "MAXIMUM_RETRY_COUNT";
  private static final String SAVELOCALPW = "SASSEC_LOCAL_PW_SAVE";
  private static final String RETURNPASSWORDS = "RETURNPASSWORDS";
  private static final String STOREPASSWORDS = "STOREPASSWORDS";
  private static final String TRUSTEDUSERS = "TRUSTEDUSERS";
  /**
   * These four names are read from the RPOSMGR element of the reply rather than from OMA.
   */
  private static final String LIBREF = "LIBREF";
  private static final String ENGINE = "ENGINE";
  private static final String PATH = "PATH";
  private static final String OPTIONS = "OPTIONS";
  /**
   * These names are mixed-case because the InternalAuthenticationPolicy attributes are requested
   * in this case. DOM attribute lookup is case-sensitive, so "minlength" would not find MinLength.
   */
  private static final String CHANGEDELAY = "ChangeDelayInMinutes";
  private static final String DIGITREQUIRED = "DigitRequired";
  private static final String EXPIRATIONDAYS = "ExpirationDays";
  private static final String EXPIREPASSWORDS = "ExpirePasswordOnReset";
  private static final String MINLENGTH = "MinLength";
  private static final String MIXEDCASE = "MixedCase";
  private static final String NUMPRIORPASSWDS = "NumPriorPasswords";
  private static final String INACTIVEDAYS = "InactiveDaysToSuspension";
  private static final String LOCKOUTDURATION = "LockoutDurationInMinutes";
  private static final String NUMFAILURESLOCKOUT = "NumFailuresForLockout";

  // Widgets
  protected JLabel serverNameLabel;
  /**
   * Each option is a label/field pair. _initialize links the label to its field with setLabelFor,
   * and both layout methods put the pair in the same grid row, label in column 0 and field in
   * column 1.
   */
  protected WATextField serverNameField;
  protected JLabel serverPortLabel;
  protected WATextField serverPortField;
  protected JLabel serverUserLabel;
  protected WATextField serverUserField;
  /**
   * separator sits under the three server rows of the outer grid. separator2 is built every time
   * but added to the tab only in debug mode, above the raw response.
   */
  protected JSeparator separator;
  protected JSeparator separator2;
  /**
   * Heading labels with no field beside them. Each takes a whole row in column 0 of the main
   * panel, ahead of the options from the matching reply element.
   */
  protected JLabel omaLabel;
  protected JLabel rposmgrLabel;
  protected JLabel authenticationLabel;
  protected JLabel adminUsrLabel;
  protected WATextField adminUsrField;
  protected JLabel alertEmailLabel;
  protected WATextField alertEmailField;
  protected JLabel alertEmailTestLabel;
  protected WATextField alertEmailTestField;
  protected JLabel groupsforMemLabel;
  protected WATextField groupsforMemField;
  protected JLabel journalPathLabel;
  protected WATextField journalPathField;
  protected JLabel journalSizeLabel;
  protected WATextField journalSizeField;
  protected JLabel journalTypeLabel;
  protected WATextField journalTypeField;
  protected JLabel journalYieldLabel;
  protected WATextField journalYieldField;
  protected JLabel maxActiveThreadsLabel;
  protected WATextField maxActiveThreadsField;
  protected JLabel maxQueryRetryCountLabel;
  protected WATextField maxQueryRetryCountField;
  protected JLabel maxRetryCountLabel;
  protected WATextField maxRetryCountField;
  protected JLabel saveLocalPWLabel;
  protected WATextField saveLocalPWField;
  protected JLabel returnPasswordsLabel;
  protected WATextField returnPasswordsField;
  protected JLabel storePasswordsLabel;
  protected WATextField storePasswordsField;
  protected JLabel trustedUsersLabel;
  protected WATextField trustedUsersField;
  protected JLabel librefLabel;
  protected WATextField librefField;
  protected JLabel engineLabel;
  protected WATextField engineField;
  protected JLabel pathLabel;
  protected WATextField pathField;
  protected JLabel optionsLabel;
  protected WATextField optionsField;
  protected JLabel changeDelayLabel;
  protected WATextField changeDelayField;
  protected JLabel digitRequiredLabel;
  protected WATextField digitRequiredField;
  protected JLabel expirationDaysLabel;
  protected WATextField expirationDaysField;
  protected JLabel expirePasswordsLabel;
  protected WATextField expirePasswordsField;
  protected JLabel minLengthLabel;
  protected WATextField minLengthField;
  protected JLabel mixedCaseLabel;
  protected WATextField mixedCaseField;
  protected JLabel numPriorPasswordsLabel;
  protected WATextField numPriorPasswordsField;
  protected JLabel inactiveDaysLabel;
  protected WATextField inactiveDaysField;
  protected JLabel lockoutDurationLabel;
  protected WATextField lockoutDurationField;
  protected JLabel numFailuresLabel;
  protected WATextField numFailuresField;
  /**
   * The response label, pane and area show the unparsed Status reply. They are created every time
   * but added to the tab, and filled, only when debugMode is on.
   */
  protected JLabel responseLabel;
  protected JScrollPane responsePane;
  protected WATextArea responseField;
  /**
   * Set once in _initialize from a system property and then read by _layoutWidgets and
   * doDataExchange. It must therefore be decided before layout, and changing it later would not
   * re-lay out the tab.
   */
  protected boolean debugMode = false;
  /**
   * mainPanel holds every option row from the three reply elements. mainScrollPane wraps it so the
   * long list can scroll inside a tab of fixed preferred size.
   */
  protected JScrollPane mainScrollPane;
  protected JPanel mainPanel;

  // Misc attribs
  protected ConsoleInterface m_console;
  /**
   * Taken from Workspace at construction. doDataExchange uses it both for the server connection
   * and for the XML parser (getOMIUtil).
   */
  protected MdFactory m_factory;

  // Resource bundle
  protected static WAdminResource bundle = new WAdminResource(ActiveServerOptionsTab.class);


  /**
   * Class Constructor.
   *
   * @param console  Parent SMC reference.
   */
  public ActiveServerOptionsTab(ConsoleInterface console)
  {
    // m_console has to be assigned first, because _initialize reads the server name, port and user
    // from it to fill the header fields.
    m_console = console;
    m_factory = Workspace.getMdFactory();

    // The order is required. _initialize creates every component and sets debugMode, and
    // _layoutWidgets then adds those components and branches on debugMode. Calling layout first
    // would hand null components to the layout.
    _initialize();
    _layoutWidgets();

    // The tab title comes from the resource bundle. The help product and topic are fixed strings
    // that tie the tab to its help page.
    setName(bundle.getString("ActiveServerProperties.OptionsTab.Name.txt"));
    setHelpProduct("metadatamanager");
    setHelpTopic("serv_prop_options");
  }


  /**
   * This method instantiates the widgets used by this panel.
   *
   */
  protected void _initialize()
  {
    // Initialize the debug flag
    String debugValue = System.getProperty("com.ralnoro.smc.metamgr.activeServer.debug");
    // Only the first character of the property is checked, after lowercasing, and 't', 'y' or '1'
    // turns debug mode on. For example "True", "yes" and "1" enable it, while "false", "no" and
    // "0" do not. An unset or empty property leaves it off, because the length test runs before
    // substring.
    if (debugValue != null && debugValue.length() > 0)
    {
      String tf = debugValue.toLowerCase().substring(0,1);
      // indexOf looks for the one-character string anywhere in "ty1", so any of the three letters
      // matches and every other character gives -1.
      if (new String("ty1").indexOf(tf) > -1) debugMode = true;
    }

    // Empty border
    EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

    // Server Name
    serverNameField = new WATextField();
    // The three header fields are borderless and read-only, and their text is set once here from
    // the console. doDataExchange never refreshes them. Sixty columns fixes their preferred width,
    // which also sets how wide the outer grid's field column wants to be.
    serverNameField.setBorder(noBorder);
    serverNameField.setColumns(60);
    serverNameField.setEditable(false);
    serverNameField.setText(m_console.getServerName());
    serverNameLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverNameLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
    // setLabelFor tells Swing which field this label describes, for accessibility and for moving
    // focus when the label's mnemonic is used. Every other label/field pair below repeats this
    // link.
    serverNameLabel.setLabelFor(serverNameField);

    // Server Port
    serverPortField = new WATextField();
    serverPortField.setBorder(noBorder);
    serverPortField.setColumns(60);
    serverPortField.setEditable(false);
    serverPortField.setText(m_console.getServerPort());
    serverPortLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverPortLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
    serverPortLabel.setLabelFor(serverPortField);

    // Server User
    serverUserField = new WATextField();
    serverUserField.setBorder(noBorder);
    serverUserField.setColumns(60);
    serverUserField.setEditable(false);
    serverUserField.setText(m_console.getServerUserId());
    serverUserLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
    MnemonicModel.setLabelTextAndMnemonic(serverUserLabel, bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
    serverUserLabel.setLabelFor(serverUserField);

    // Separator after Server fields
    separator = new JSeparator();

    // OMA Group Labels
    omaLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.OMALabel.txt"));

    // Admin Users
    adminUsrField = new WATextField();
    // Option fields get neither text nor a column count here. Their text arrives later from
    // doDataExchange, and their width comes from the main panel's grid. Every option field is
    // non-editable, so the tab can only display values.
    adminUsrField.setBorder(noBorder);
    adminUsrField.setEditable(false);
    adminUsrLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.AdminUsers.txt"));
    MnemonicModel.setLabelTextAndMnemonic(adminUsrLabel, bundle.getString("ActiveServerProperties.OptionsTab.AdminUsers.txt"));
    adminUsrLabel.setLabelFor(adminUsrField);

    // Alert Email
    alertEmailField = new WATextField();
    alertEmailField.setBorder(noBorder);
    alertEmailField.setEditable(false);
    alertEmailLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.AlertEmail.txt"));
    MnemonicModel.setLabelTextAndMnemonic(alertEmailLabel, bundle.getString("ActiveServerProperties.OptionsTab.AlertEmail.txt"));
    alertEmailLabel.setLabelFor(alertEmailField);

    // Alert Email Test
    alertEmailTestField = new WATextField();
    alertEmailTestField.setBorder(noBorder);
    alertEmailTestField.setEditable(false);
    alertEmailTestLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.AlertEmailTest.txt"));
    MnemonicModel.setLabelTextAndMnemonic(alertEmailTestLabel, bundle.getString("ActiveServerProperties.OptionsTab.AlertEmailTest.txt"));
    alertEmailTestLabel.setLabelFor(alertEmailTestField);

    // Groups for member assoc delete
    groupsforMemField = new WATextField();
    groupsforMemField.setBorder(noBorder);
    groupsforMemField.setEditable(false);
    groupsforMemLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.GroupsForMem.txt"));
    MnemonicModel.setLabelTextAndMnemonic(groupsforMemLabel, bundle.getString("ActiveServerProperties.OptionsTab.GroupsForMem.txt"));
    groupsforMemLabel.setLabelFor(groupsforMemField);

    // Journal Path
    journalPathField = new WATextField();
    journalPathField.setBorder(noBorder);
    journalPathField.setEditable(false);
    journalPathLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.JournalPath.txt"));
    MnemonicModel.setLabelTextAndMnemonic(journalPathLabel, bundle.getString("ActiveServerProperties.OptionsTab.JournalPath.txt"));
    journalPathLabel.setLabelFor(journalPathField);

    // Journal Size
    journalSizeField = new WATextField();
    journalSizeField.setBorder(noBorder);
    journalSizeField.setEditable(false);
    journalSizeLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.JournalSize.txt"));
    MnemonicModel.setLabelTextAndMnemonic(journalSizeLabel, bundle.getString("ActiveServerProperties.OptionsTab.JournalSize.txt"));
    journalSizeLabel.setLabelFor(journalSizeField);

    // Journal Type
    journalTypeField = new WATextField();
    journalTypeField.setBorder(noBorder);
    journalTypeField.setEditable(false);
    journalTypeLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.JournalType.txt"));
    MnemonicModel.setLabelTextAndMnemonic(journalTypeLabel, bundle.getString("ActiveServerProperties.OptionsTab.JournalType.txt"));
    journalTypeLabel.setLabelFor(journalTypeField);

    // Journal Yield
    journalYieldField = new WATextField();
    journalYieldField.setBorder(noBorder);
    journalYieldField.setEditable(false);
    journalYieldLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.JournalYield.txt"));
    MnemonicModel.setLabelTextAndMnemonic(journalYieldLabel, bundle.getString("ActiveServerProperties.OptionsTab.JournalYield.txt"));
    journalYieldLabel.setLabelFor(journalYieldField);

    // Max Active Threads
    maxActiveThreadsField = new WATextField();
    maxActiveThreadsField.setBorder(noBorder);
    maxActiveThreadsField.setEditable(false);
    maxActiveThreadsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.MaxActiveThreads.txt"));
    MnemonicModel.setLabelTextAndMnemonic(maxActiveThreadsLabel, bundle.getString("ActiveServerProperties.OptionsTab.MaxActiveThreads.txt"));
    maxActiveThreadsLabel.setLabelFor(maxActiveThreadsField);

    // Max Query Retry Count
    maxQueryRetryCountField = new WATextField();
    maxQueryRetryCountField.setBorder(noBorder);
    maxQueryRetryCountField.setEditable(false);
    maxQueryRetryCountLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.MaxQueryRetry.txt"));
    MnemonicModel.setLabelTextAndMnemonic(maxQueryRetryCountLabel, bundle.getString("ActiveServerProperties.OptionsTab.MaxQueryRetry.txt"));
    maxQueryRetryCountLabel.setLabelFor(maxQueryRetryCountField);

    // Max Retry Count
    maxRetryCountField = new WATextField();
    maxRetryCountField.setBorder(noBorder);
    maxRetryCountField.setEditable(false);
    maxRetryCountLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.MaxRetryCount.txt"));
    MnemonicModel.setLabelTextAndMnemonic(maxRetryCountLabel, bundle.getString("ActiveServerProperties.OptionsTab.MaxRetryCount.txt"));
    maxRetryCountLabel.setLabelFor(maxRetryCountField);

    // Save Local PW
    saveLocalPWField = new WATextField();
    saveLocalPWField.setBorder(noBorder);
    saveLocalPWField.setEditable(false);
    saveLocalPWLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.SaveLocalPW.txt"));
    MnemonicModel.setLabelTextAndMnemonic(saveLocalPWLabel, bundle.getString("ActiveServerProperties.OptionsTab.SaveLocalPW.txt"));
    saveLocalPWLabel.setLabelFor(saveLocalPWField);

    // Return Passwords
    returnPasswordsField = new WATextField();
    returnPasswordsField.setBorder(noBorder);
    returnPasswordsField.setEditable(false);
    returnPasswordsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.ReturnPasswords.txt"));
    MnemonicModel.setLabelTextAndMnemonic(returnPasswordsLabel, bundle.getString("ActiveServerProperties.OptionsTab.ReturnPasswords.txt"));
    returnPasswordsLabel.setLabelFor(returnPasswordsField);

    // Store Passwords
    storePasswordsField = new WATextField();
    storePasswordsField.setBorder(noBorder);
    storePasswordsField.setEditable(false);
    storePasswordsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.StorePasswords.txt"));
    MnemonicModel.setLabelTextAndMnemonic(storePasswordsLabel, bundle.getString("ActiveServerProperties.OptionsTab.StorePasswords.txt"));
    storePasswordsLabel.setLabelFor(storePasswordsField);

    // Trusted Users
    trustedUsersField = new WATextField();
    trustedUsersField.setBorder(noBorder);
    trustedUsersField.setEditable(false);
    trustedUsersLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.TrustedUsers.txt"));
    MnemonicModel.setLabelTextAndMnemonic(trustedUsersLabel, bundle.getString("ActiveServerProperties.OptionsTab.TrustedUsers.txt"));
    trustedUsersLabel.setLabelFor(trustedUsersField);

    // RPOSMGR Group Labels
    rposmgrLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.RPOSMGRLabel.txt"));

    // Libref
    librefField = new WATextField();
    librefField.setBorder(noBorder);
    librefField.setEditable(false);
    librefLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.Libref.txt"));
    MnemonicModel.setLabelTextAndMnemonic(librefLabel, bundle.getString("ActiveServerProperties.OptionsTab.Libref.txt"));
    librefLabel.setLabelFor(librefField);

    // Engine
    engineField = new WATextField();
    engineField.setBorder(noBorder);
    engineField.setEditable(false);
    engineLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.Engine.txt"));
    MnemonicModel.setLabelTextAndMnemonic(engineLabel, bundle.getString("ActiveServerProperties.OptionsTab.Engine.txt"));
    engineLabel.setLabelFor(engineField);

    // Path
    pathField = new WATextField();
    pathField.setBorder(noBorder);
    pathField.setEditable(false);
    pathLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.Path.txt"));
    MnemonicModel.setLabelTextAndMnemonic(pathLabel, bundle.getString("ActiveServerProperties.OptionsTab.Path.txt"));
    pathLabel.setLabelFor(pathField);

    // Options
    optionsField = new WATextField();
    optionsField.setBorder(noBorder);
    optionsField.setEditable(false);
    optionsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.Options.txt"));
    MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("ActiveServerProperties.OptionsTab.Options.txt"));
    optionsLabel.setLabelFor(optionsField);

    // Authentication Group Labels
    authenticationLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.AuthLabel.txt"));

    // Change delay
    changeDelayField = new WATextField();
    changeDelayField.setBorder(noBorder);
    changeDelayField.setEditable(false);
    changeDelayLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.ChangeDelay.txt"));
    MnemonicModel.setLabelTextAndMnemonic(changeDelayLabel, bundle.getString("ActiveServerProperties.OptionsTab.ChangeDelay.txt"));
    changeDelayLabel.setLabelFor(changeDelayField);

    // Digit required
    digitRequiredField = new WATextField();
    digitRequiredField.setBorder(noBorder);
    digitRequiredField.setEditable(false);
    digitRequiredLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.DigitRequired.txt"));
    MnemonicModel.setLabelTextAndMnemonic(digitRequiredLabel, bundle.getString("ActiveServerProperties.OptionsTab.DigitRequired.txt"));
    digitRequiredLabel.setLabelFor(digitRequiredField);

    // Expiration interval
    expirationDaysField = new WATextField();
    expirationDaysField.setBorder(noBorder);
    expirationDaysField.setEditable(false);
    expirationDaysLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.Expiration.txt"));
    MnemonicModel.setLabelTextAndMnemonic(expirationDaysLabel, bundle.getString("ActiveServerProperties.OptionsTab.Expiration.txt"));
    expirationDaysLabel.setLabelFor(expirationDaysField);

    // Expire password on reset
    expirePasswordsField = new WATextField();
    expirePasswordsField.setBorder(noBorder);
    expirePasswordsField.setEditable(false);
    expirePasswordsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.ExpirePassword.txt"));
    MnemonicModel.setLabelTextAndMnemonic(expirePasswordsLabel, bundle.getString("ActiveServerProperties.OptionsTab.ExpirePassword.txt"));
    expirePasswordsLabel.setLabelFor(expirePasswordsField);

    // Minimum password length
    minLengthField = new WATextField();
    minLengthField.setBorder(noBorder);
    minLengthField.setEditable(false);
    minLengthLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.MinLength.txt"));
    MnemonicModel.setLabelTextAndMnemonic(minLengthLabel, bundle.getString("ActiveServerProperties.OptionsTab.MinLength.txt"));
    minLengthLabel.setLabelFor(minLengthField);

    // Mixed case required
    mixedCaseField = new WATextField();
    mixedCaseField.setBorder(noBorder);
    mixedCaseField.setEditable(false);
    mixedCaseLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.MixedCase.txt"));
    MnemonicModel.setLabelTextAndMnemonic(mixedCaseLabel, bundle.getString("ActiveServerProperties.OptionsTab.MixedCase.txt"));
    mixedCaseLabel.setLabelFor(mixedCaseField);

    // Number of prior passwords
    numPriorPasswordsField = new WATextField();
    numPriorPasswordsField.setBorder(noBorder);
    numPriorPasswordsField.setEditable(false);
    numPriorPasswordsLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.NumPriorPass.txt"));
    MnemonicModel.setLabelTextAndMnemonic(numPriorPasswordsLabel, bundle.getString("ActiveServerProperties.OptionsTab.NumPriorPass.txt"));
    numPriorPasswordsLabel.setLabelFor(numPriorPasswordsField);

    // Inactive days limit
    inactiveDaysField = new WATextField();
    inactiveDaysField.setBorder(noBorder);
    inactiveDaysField.setEditable(false);
    inactiveDaysLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.InactiveDaysLimit.txt"));
    MnemonicModel.setLabelTextAndMnemonic(inactiveDaysLabel, bundle.getString("ActiveServerProperties.OptionsTab.InactiveDaysLimit.txt"));
    inactiveDaysLabel.setLabelFor(inactiveDaysField);

    // Lockout duration
    lockoutDurationField = new WATextField();
    lockoutDurationField.setBorder(noBorder);
    lockoutDurationField.setEditable(false);
    lockoutDurationLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.LockoutDuration.txt"));
    MnemonicModel.setLabelTextAndMnemonic(lockoutDurationLabel, bundle.getString("ActiveServerProperties.OptionsTab.LockoutDuration.txt"));
    lockoutDurationLabel.setLabelFor(lockoutDurationField);

    // Number of failures for lockout
    numFailuresField = new WATextField();
    numFailuresField.setBorder(noBorder);
    numFailuresField.setEditable(false);
    numFailuresLabel = new JLabel(bundle.getString("ActiveServerProperties.OptionsTab.NumFailuresForLockout.txt"));
    MnemonicModel.setLabelTextAndMnemonic(numFailuresLabel, bundle.getString("ActiveServerProperties.OptionsTab.NumFailuresForLockout.txt"));
    numFailuresLabel.setLabelFor(numFailuresField);

    // Main panel/scrollpane
    mainPanel = new JPanel();
    // The main panel is wrapped in a borderless scroll pane. The 300x300 preferred size set here
    // holds only in debug mode; otherwise it is replaced below.
    mainScrollPane = new JScrollPane(mainPanel);
    mainScrollPane.setBorder(noBorder);
    mainScrollPane.setPreferredSize(new Dimension(300, 300));

    // Hidden separator for debug mode
    separator2 = new JSeparator();

    // Hidden response field for debug mode
    responseField = new WATextArea();
    // The response area takes the panel's background and no border so it reads as plain text. It
    // wraps at word boundaries and shows five rows before its scroll pane starts scrolling.
    responseField.setBackground(this.getBackground());
    responseField.setBorder(noBorder);
    responseField.setEditable(false);
    responseField.setRows(5);
    responseField.setLineWrap(true);
    responseField.setWrapStyleWord(true);
    responseLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerReturnedXML.txt"));
    responseLabel.setLabelFor(responseField);
    responsePane = new JScrollPane(responseField);

    // Display certain widgets for run-time debugging only.
    if (!debugMode)
    {
      // Outside debug mode the scroll pane gets 100 more pixels of preferred height, since nothing
      // sits below it. The debug widgets are also hidden, though _layoutWidgets adds them to the
      // tab only in debug mode anyway.
      mainScrollPane.setPreferredSize(new Dimension(300, 400));
      separator2.setVisible(false);
      responseField.setVisible(false);
      responseLabel.setVisible(false);
      responsePane.setBorder(noBorder);
    }
  }


  /**
   * This method attaches the widgets to the panel in the correct order
   * and display positions.
   *
   */
  protected void _layoutWidgets()
  {
    // yValue counts rows of the outer grid: 0 server name, 1 port, 2 user, 3 separator, 4 the main
    // scroll pane. Rows 5 and 6 are used only in debug mode, for separator2 and then the response
    // label and pane.
    int yValue = 0;
    GridBagLayout gbl = new GridBagLayout();
    // GridBagLayout.setConstraints keeps its own copy of the constraints for each component. That
    // is why a fresh or reassigned gbc can be used for the next component without disturbing
    // earlier ones.
    this.setLayout(gbl);

    // Server Name
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue; // 0
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // In the header rows both the label and the field carry weightx 1.0, so extra width is split
    // between the two columns rather than all going to the fields.
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(serverNameLabel, gbc);
    this.add(serverNameLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue; // 0
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    // The top inset of 5 separates rows, and the left inset of 5 keeps each field off its label.
    // The label constraints above leave the left inset at 0.
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(serverNameField, gbc);
    this.add(serverNameField);

    // Server Port
    yValue++; // 1
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(serverPortLabel, gbc);
    this.add(serverPortLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(serverPortField, gbc);
    this.add(serverPortField);

    // Server User
    yValue++; // 2
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(serverUserLabel, gbc);
    this.add(serverUserLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(serverUserField, gbc);
    this.add(serverUserField);

    // Horizontal Separator
    yValue++; // 3
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    // The separator spans both columns, and HORIZONTAL fill stretches it across the full grid
    // width.
    gbc.gridwidth = 2;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(separator, gbc);
    this.add(separator);

    // Bump the yValue
    yValue++; // 4

    // Layout the main panel widgets
    _layoutMainPanelWidgets();

    // Display the main panel
    gbc = new GridBagConstraints();
    // The main panel's own grid is built just before this, so its preferred size is known when the
    // scroll pane is placed at row 4. REMAINDER width lets the pane span both columns of the outer
    // grid.
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 0, 0, 0);
    // Without debug mode the pane also takes the remaining height and weight 1.0 on both axes, so
    // it absorbs all spare space in the tab. In debug mode these stay unset, so the pane keeps its
    // preferred 300x300 and rows 5 and 6 fit beneath it.
    if (!debugMode) // When not in debug mode, fill the panel
    {
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
    }
    gbl.setConstraints(mainScrollPane, gbc);
    this.add(mainScrollPane);

    // In debug mode the constraints for separator2 (row 5, both columns) and for the response
    // label and pane (row 6) are stored first. The three components are then added together at the
    // end of this block.
    if (debugMode)
    {
      // Horizontal Separator 2
      yValue++; // 5
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = yValue;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(5, 0, 0, 0);
      gbl.setConstraints(separator2, gbc);

      // Server Response Label
      yValue++; // 6
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = yValue;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(5, 0, 0, 0);
      gbl.setConstraints(responseLabel, gbc);

      // Server Response Field
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = yValue;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5, 5, 0, 0);
      gbl.setConstraints(responsePane, gbc);

      // Connect all the debug widgets
      this.add(separator2);
      this.add(responseLabel);
      this.add(responsePane);
    }
  }


  /**
   * This method attaches the main panel widgets to the panel in the correct order
   * and display positions.
   *
   */
  protected void _layoutMainPanelWidgets()
  {
    // The main panel has its own GridBagLayout and its own row counter starting at 0. Rows run 0
    // OMA heading, 1-15 OMA options, 16 RPOSMGR heading, 17-20 RPOSMGR options, 21 authentication
    // heading, and 22-31 policy options. Inserting an option means shifting every later row.
    int yValue = 0;
    GridBagLayout gbl = new GridBagLayout();
    mainPanel.setLayout(gbl);

    // OMA Label
    GridBagConstraints gbc = new GridBagConstraints();
    // Headings use column 0 with no fill and no weight, so they line up with the option labels
    // rather than spanning the row.
    gbc.gridx = 0;
    gbc.gridy = yValue; // 0
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(omaLabel, gbc);

    // Admin Users
    yValue++; // 1
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(adminUsrLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Every cell in the main panel has weight 0. The columns therefore take their preferred
    // widths, and extra space in the panel stays outside the grid instead of stretching the
    // fields.
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(adminUsrField, gbc);

    // Alert Email
    yValue++; // 2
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
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(alertEmailField, gbc);

    // Alert Email Test
    yValue++; // 3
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

    // Groups for Member
    yValue++; // 4
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(groupsforMemLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(groupsforMemField, gbc);

    // Journal Path
    yValue++; // 5
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    // Journal rows occupy grid rows 5 to 8. The journal size field at row 6 may show formatted
    // text rather than the raw attribute; see doDataExchange.
    gbl.setConstraints(journalPathLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(journalPathField, gbc);

    // Journal Size
    yValue++; // 6
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(journalSizeLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(journalSizeField, gbc);

    // Journal Type
    yValue++; // 7
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(journalTypeLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(journalTypeField, gbc);

    // Journal Yield
    yValue++; // 8
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(journalYieldLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(journalYieldField, gbc);

    // Max Active Threads
    yValue++; // 9
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(maxActiveThreadsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(maxActiveThreadsField, gbc);

    // Max Query Retry Count
    yValue++; // 10
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(maxQueryRetryCountLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(maxQueryRetryCountField, gbc);

    //  Max Retry Count
    yValue++; // 11
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(maxRetryCountLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(maxRetryCountField, gbc);

    // Save Local PW
    yValue++; // 12
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(saveLocalPWLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(saveLocalPWField, gbc);

    // Return Passwords
    yValue++; // 13
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(returnPasswordsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(returnPasswordsField, gbc);

    // Store Passwords
    yValue++; // 14
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(storePasswordsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(storePasswordsField, gbc);

    // Trusted Users
    yValue++; // 15
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(trustedUsersLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(trustedUsersField, gbc);

    // RPOSMGR group label
    yValue++; // 16
    // Row 16 holds the RPOSMGR heading alone. Its four option rows follow at 17 to 20, in the same
    // order as the attributes are read from the reply.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(rposmgrLabel, gbc);

    // Libref
    yValue++; // 17
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(librefLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(librefField, gbc);

    // Engine
    yValue++; // 18
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(engineLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(engineField, gbc);

    // Path
    yValue++; // 19
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(pathLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(pathField, gbc);

    // Options
    yValue++; // 20
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(optionsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(optionsField, gbc);

    // Advanced Auth GroupLabel
    yValue++; // 21
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    // Row 21 holds the authentication heading. The ten policy rows below (22 to 31) show
    // attributes of the InternalAuthenticationPolicy element.
    gbl.setConstraints(authenticationLabel, gbc);

    //-----------------------------------
    // Authentication Policy
    //-----------------------------------
    // Change delay
    yValue++; // 22
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(changeDelayLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(changeDelayField, gbc);

    // Digit required
    yValue++; // 23
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(digitRequiredLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(digitRequiredField, gbc);

    // Expiration days
    yValue++; // 24
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(expirationDaysLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(expirationDaysField, gbc);

    // Expire passwords on reset
    yValue++; // 25
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(expirePasswordsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(expirePasswordsField, gbc);

    // Minimum length
    yValue++; // 26
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(minLengthLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(minLengthField, gbc);

    // Mixed Case
    yValue++; // 27
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(mixedCaseLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(mixedCaseField, gbc);

    // Prior passwords
    yValue++; // 28
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(numPriorPasswordsLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(numPriorPasswordsField, gbc);

    // Inactive days
    yValue++; // 29
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(inactiveDaysLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(inactiveDaysField, gbc);

    // Lockout duration
    yValue++; // 30
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(lockoutDurationLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(lockoutDurationField, gbc);

    // Num failures for lockout
    yValue++; // 31
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbl.setConstraints(numFailuresLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = yValue;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 0, 0);
    gbl.setConstraints(numFailuresField, gbc);

    // Add all the widgets to the main panel
    mainPanel.add(omaLabel);
    // Placement comes from the constraints stored above, not from the order of these calls, but a
    // component that is not added here never appears. Adding an option takes a matching constant,
    // widget pair, _initialize block, constraint row, add call, request attribute, extraction line
    // and setText call.
    mainPanel.add(adminUsrLabel);
    mainPanel.add(adminUsrField);
    mainPanel.add(alertEmailLabel);
    mainPanel.add(alertEmailField);
    mainPanel.add(alertEmailTestLabel);
    mainPanel.add(alertEmailTestField);
    mainPanel.add(groupsforMemLabel);
    mainPanel.add(groupsforMemField);
    mainPanel.add(journalPathLabel);
    mainPanel.add(journalPathField);
    mainPanel.add(journalSizeLabel);
    mainPanel.add(journalSizeField);
    mainPanel.add(journalTypeLabel);
    mainPanel.add(journalTypeField);
    mainPanel.add(journalYieldLabel);
    mainPanel.add(journalYieldField);
    mainPanel.add(maxActiveThreadsLabel);
    mainPanel.add(maxActiveThreadsField);
    mainPanel.add(maxQueryRetryCountLabel);
    mainPanel.add(maxQueryRetryCountField);
    mainPanel.add(maxRetryCountLabel);
    mainPanel.add(maxRetryCountField);
    mainPanel.add(saveLocalPWLabel);
    mainPanel.add(saveLocalPWField);
    mainPanel.add(returnPasswordsLabel);
    mainPanel.add(returnPasswordsField);
    mainPanel.add(storePasswordsLabel);
    mainPanel.add(storePasswordsField);
    mainPanel.add(trustedUsersLabel);
    mainPanel.add(trustedUsersField);
    mainPanel.add(rposmgrLabel);
    mainPanel.add(librefLabel);
    mainPanel.add(librefField);
    mainPanel.add(engineLabel);
    mainPanel.add(engineField);
    mainPanel.add(pathLabel);
    mainPanel.add(pathField);
    mainPanel.add(optionsLabel);
    mainPanel.add(optionsField);
    mainPanel.add(authenticationLabel);
    mainPanel.add(changeDelayLabel);
    mainPanel.add(changeDelayField);
    mainPanel.add(digitRequiredLabel);
    mainPanel.add(digitRequiredField);
    mainPanel.add(expirationDaysLabel);
    mainPanel.add(expirationDaysField);
    mainPanel.add(expirePasswordsLabel);
    mainPanel.add(expirePasswordsField);
    mainPanel.add(minLengthLabel);
    mainPanel.add(minLengthField);
    mainPanel.add(mixedCaseLabel);
    mainPanel.add(mixedCaseField);
    mainPanel.add(numPriorPasswordsLabel);
    mainPanel.add(numPriorPasswordsField);
    mainPanel.add(inactiveDaysLabel);
    mainPanel.add(inactiveDaysField);
    mainPanel.add(lockoutDurationLabel);
    mainPanel.add(lockoutDurationField);
    mainPanel.add(numFailuresLabel);
    mainPanel.add(numFailuresField);
  }


  /**
   * The read-only widgets are always valid; marks the store as not populated.
   */
  public boolean validateData()
  {
    // Nothing can be edited on this tab, so validation always succeeds. The inherited populated
    // flag is cleared through setStorePopulated before true is returned.
    setStorePopulated(false);
    return true;
  }


  /**
   * When not saving to the model, this method loads the widgets
   * with the options reported by the metadata server.
   *
   */
  public boolean doDataExchange(boolean saveToModel)
  {
    // Only the load direction does any work. With saveToModel true nothing is sent to the server;
    // the method just revalidates and returns true.
    if (!saveToModel)
    {
      // Every value starts as "". A value stays empty when its attribute is missing from the
      // reply, or when the connection, Status call or parsing fails before that attribute is
      // reached.
      String adminUsrValue = "";
      String alertEmailValue = "";
      String alertEmailTestValue = "";
      String groupsforMemValue = "";
      String journalPathValue = "";
      String journalSizeValue = "";
      String journalTypeValue = "";
      String journalYieldValue = "";
      String maxActiveThreadsValue = "";
      String maxQueryRetryCountValue = "";
      String maxRetryCountValue = "";
      String saveLocalPWValue = "";
      String returnPasswordsValue = "";
      String storePasswordsValue = "";
      String trustedUsersValue = "";
      String librefValue = "";
      String engineValue = "";
      String pathValue = "";
      String optionsValue = "";
      String changeDelayValue = "";
      String digitRequiredValue = "";
      String expirationDaysValue = "";
      String expirePasswordsValue = "";
      String minLengthValue = "";
      String mixedCaseValue = "";
      String numPriorPasswordsValue = "";
      String inactiveDaysValue = "";
      String lockoutDurationValue = "";
      String numFailuresValue = "";
      // Stays 0.0 when the journal size attribute is missing, empty or not a number.
      double journalSizeNumber = 0.0;

      StringHolder serverStatusResponse = new StringHolder();
      // The request names each wanted attribute with an empty value, grouped under the three
      // elements. The reply is read back by those same element and attribute names, so a new
      // option must be added both here and in the extraction below.
      String serverStatusOptions = "<OMA ADMINUSERS=\"\" ALERTEMAIL=\"\" ALERTEMAILTEST=\"\" GROUPSFORMEMBERASSOCDELETE=\"\" JOURNALPATH=\"\" JOURNALSIZE=\"\" JOURNALTYPE=\"\" JOURNALYIELDCOUNT=\"\" MAXACTIVETHREADS=\"\" MAXIMUM_QUERY_RETRY_COUNT=\"\" MAXIMUM_RETRY_COUNT=\"\" SASSEC_LOCAL_PW_SAVE=\"\" RETURNPASSWORDS=\"\" STOREPASSWORDS=\"\" TRUSTEDUSERS=\"\" /><RPOSMGR LIBREF=\"\" ENGINE=\"\" PATH=\"\" OPTIONS=\"\" /><InternalAuthenticationPolicy ChangeDelayInMinutes=\"\" DigitRequired=\"\" ExpirationDays=\"\" ExpirePasswordOnReset=\"\" MinLength=\"\" MixedCase=\"\" NumPriorPasswords=\"\" InactiveDaysToSuspension=\"\" LockoutDurationInMinutes=\"\" NumFailuresForLockout=\"\" />";
      // The console's OMI connection is wrapped into an IServer interface by the factory's
      // connection in the next two steps.
      IOMI connection = m_console.getOMIConnection();
      MdOMRConnection mworkspace = null;
      try
      {
        // On a RemoteException the workspace handler is called and mworkspace stays null. The next
        // step then fails, the failure is caught, and every option field ends up empty.
        mworkspace = m_factory.getConnection();
      }
      catch (RemoteException re)
      {
        Workspace.handleRemoteException(re);
      }
      IServer iserver = null;
      try
      {
        // Any exception here, including the one from a null mworkspace, is only printed and leaves
        // iserver null. Status below then throws inside the next try block, so parsing is skipped
        // and the fields are cleared.
        iserver = mworkspace.MakeIServerConnection(connection);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        // Status fills serverStatusResponse.value with the reply. The values requested in
        // serverStatusOptions are expected back as attributes of the same elements.
        iserver.Status(serverStatusOptions, serverStatusResponse, "");
        // Parse the response and process the data
        // Get the xml document
        Document doc = m_factory.getOMIUtil().parseXML("<metadata>"+serverStatusResponse.value+"</metadata>");
        // Retrieve the appropriate node(s) data
        NodeList nodeList = doc.getElementsByTagName("OMA");
        // Only the first OMA element is read. If there is none, item(0) returns null and
        // getAttributes throws. Because all three elements are read in this one try block, that
        // also skips RPOSMGR and the policy values.
        Node node = nodeList.item(0);
        // Now get all its attributes and extract what you need
        NamedNodeMap attrList = node.getAttributes();
        Node childNode = attrList.getNamedItem(ADMINUSERS);
        // getNamedItem returns null for an absent attribute, and the check keeps the "" default in
        // that case. A present but empty attribute also gives "".
        if (childNode != null) adminUsrValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(ALERTEMAIL);
        if (childNode != null) alertEmailValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(ALERTEMAILTEST);
        if (childNode != null) alertEmailTestValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(GROUPSFORMEMBER);
        if (childNode != null) groupsforMemValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(JOURNALPATH);
        if (childNode != null) journalPathValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(JOURNALSIZE);
        if (childNode != null) journalSizeValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(JOURNALTYPE);
        if (childNode != null) journalTypeValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(JOURNALYIELD);
        if (childNode != null) journalYieldValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(MAXACTIVETHREADS);
        if (childNode != null) maxActiveThreadsValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(MAXQUERYRETRYCOUNT);
        if (childNode != null) maxQueryRetryCountValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(MAXRETRYCOUNT);
        if (childNode != null) maxRetryCountValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(SAVELOCALPW);
        if (childNode != null) saveLocalPWValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(RETURNPASSWORDS);
        if (childNode != null) returnPasswordsValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(STOREPASSWORDS);
        if (childNode != null) storePasswordsValue = childNode.getNodeValue();
        childNode = attrList.getNamedItem(TRUSTEDUSERS);
        if (childNode != null) trustedUsersValue = childNode.getNodeValue();
        // Retrieve the appropriate node(s) data
        nodeList = doc.getElementsByTagName("RPOSMGR");
        // The same rule holds for RPOSMGR. If this element is missing, the OMA values already read
        // are kept, but RPOSMGR and all policy values stay empty.
        node = nodeList.item(0);
        // Now get all its attributes and extract what you need
        NamedNodeMap attrList2 = node.getAttributes();
        childNode = attrList2.getNamedItem(LIBREF);
        if (childNode != null) librefValue = childNode.getNodeValue();
        childNode = attrList2.getNamedItem(ENGINE);
        if (childNode != null) engineValue = childNode.getNodeValue();
        childNode = attrList2.getNamedItem(PATH);
        if (childNode != null) pathValue = childNode.getNodeValue();
        childNode = attrList2.getNamedItem(OPTIONS);
        if (childNode != null) optionsValue = childNode.getNodeValue();
        // Retrieve the appropriate node(s) data
        nodeList = doc.getElementsByTagName("InternalAuthenticationPolicy");
        // If the InternalAuthenticationPolicy element is missing, the OMA and RPOSMGR values are
        // kept and only the ten policy fields stay empty.
        node = nodeList.item(0);
        // Now get all its attributes and extract what you need
        NamedNodeMap attrList3 = node.getAttributes();
        childNode = attrList3.getNamedItem(CHANGEDELAY);
        if (childNode != null) changeDelayValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(DIGITREQUIRED);
        if (childNode != null) digitRequiredValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(EXPIRATIONDAYS);
        if (childNode != null) expirationDaysValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(EXPIREPASSWORDS);
        if (childNode != null) expirePasswordsValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(MINLENGTH);
        if (childNode != null) minLengthValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(MIXEDCASE);
        if (childNode != null) mixedCaseValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(NUMPRIORPASSWDS);
        if (childNode != null) numPriorPasswordsValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(INACTIVEDAYS);
        if (childNode != null) inactiveDaysValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(LOCKOUTDURATION);
        if (childNode != null) lockoutDurationValue = childNode.getNodeValue();
        childNode = attrList3.getNamedItem(NUMFAILURESLOCKOUT);
        if (childNode != null) numFailuresValue = childNode.getNodeValue();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      try
      {
        // The empty check avoids parsing "". Any other text that is not a number, such as "abc",
        // throws; the exception is printed and journalSizeNumber stays 0.0.
        if (!journalSizeValue.equals("")) journalSizeNumber = Double.parseDouble(journalSizeValue);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // All fields are written after the try blocks, so partial results are still shown. A failed
      // reload replaces values from an earlier load with "" instead of leaving them on screen.
      adminUsrField.setText(adminUsrValue);
      alertEmailField.setText(alertEmailValue);
      alertEmailTestField.setText(alertEmailTestValue);
      groupsforMemField.setText(groupsforMemValue);
      journalPathField.setText(journalPathValue);
      // An empty raw size is shown as empty rather than passed to the formatter. Any non-empty raw
      // text, including text that failed to parse, goes to the else branch.
      if (journalSizeValue.length() == 0 || journalSizeValue.equals(""))
      {
        journalSizeField.setText(journalSizeValue);
      }
      else
      {
        // The formatter turns the parsed number into display text. In debug mode the raw attribute
        // is appended in parentheses: a raw "1048576" shows the formatter's text followed by "
        // (1048576)". Unparseable raw text reaches the formatter as 0.0.
        String journalSizeText = BackupFileSizeFormatter.formatFileSize(journalSizeNumber);
        if (debugMode) journalSizeText+=" ("+journalSizeValue+")";
        journalSizeField.setText(journalSizeText);
      }
      journalTypeField.setText(journalTypeValue);
      journalYieldField.setText(journalYieldValue);
      maxActiveThreadsField.setText(maxActiveThreadsValue);
      maxQueryRetryCountField.setText(maxQueryRetryCountValue);
      maxRetryCountField.setText(maxRetryCountValue);
      saveLocalPWField.setText(saveLocalPWValue);
      returnPasswordsField.setText(returnPasswordsValue);
      storePasswordsField.setText(storePasswordsValue);
      trustedUsersField.setText(trustedUsersValue);
      librefField.setText(librefValue);
      engineField.setText(engineValue);
      pathField.setText(pathValue);
      optionsField.setText(optionsValue);
      changeDelayField.setText(changeDelayValue);
      digitRequiredField.setText(digitRequiredValue);
      expirationDaysField.setText(expirationDaysValue);
      expirePasswordsField.setText(expirePasswordsValue);
      minLengthField.setText(minLengthValue);
      mixedCaseField.setText(mixedCaseValue);
      numPriorPasswordsField.setText(numPriorPasswordsValue);
      inactiveDaysField.setText(inactiveDaysValue);
      lockoutDurationField.setText(lockoutDurationValue);
      numFailuresField.setText(numFailuresValue);

      // Set the other widgets
      if (debugMode) responseField.setText(serverStatusResponse.value);
    }
    // Runs in both directions so the main panel re-lays out after field texts change length, which
    // can change the preferred widths in its grid.
    mainPanel.revalidate();
    return true;
  }
}
