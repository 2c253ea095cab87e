package com.ralnoro.console.plugins.services.session;

import com.ralnoro.services.session.SessionServiceInitObject;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edit panel for the session service {@link SessionServiceInitObject}
 * initialization data that includes:
 * <ul>
 * <li>the user context set name</li>
 * <li>the default session context timeout</li>
 * </ul>
 * 
 * @see ServiceConfigurationView
 */
final class GeneralPropertyTab
  extends WAPropertyTab {

  /**
   * Tracks this class's serialized form; the config field is transient and is not written with it.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The session service init data.
   */
  private transient SessionServiceInitObject _serviceConfig;

  /**
   * Used to align text fields.
   */
  private final static int TEXT_COLS = 25;

  /**
   * Size of the session context timeout text field.
   */
  private static final int TEXT_COLS_TIMEOUT = 10;

  /**
   * Reflects the value of the user context set name.
   */
  private final WATextField _userContextNameTf;

  /**
   * Reflects the session context timeout value (in minutes).
   */
  private final WAIntTextField _sessionContextTimeoutTf;

  /**
   * These hold the values last loaded into the view; the timeout is held as the shown text, ""
   * when no positive timeout was stored.
   */
  private String _origUserContextName;
  private String _origSessionContextTimeoutMinutes;
  /**
   * This is created once by addListener, so repeated loads never attach a second listener to the
   * same documents.
   */
  private DocumentListener _documentListener;

  /**
   * No argument constructor.
   */
  GeneralPropertyTab() {
    // Instantiate controls.
    _userContextNameTf = new WATextField();
    _sessionContextTimeoutTf = new WAIntTextField();

    // Both calls use the two fields, so they run only after the final fields are assigned above.
    initialize();
    layoutWidgets();

  } // constructor

  /**
   * Creates tab using the given config.
   * 
   * @param serviceConfig
   *        Configuration of the session service provides its initialization
   *        data.
   * @throws IllegalArgumentException
   *         If the service configuration is not specified.
   */
  GeneralPropertyTab(final SessionServiceInitObject serviceConfig)
    throws IllegalArgumentException {
    // This builds and lays out the controls; nothing is loaded into the fields until
    // moveDataToView runs.
    this();

    // A null config throws IllegalArgumentException, so a tab built this way always holds a
    // config.
    setServiceConfig(serviceConfig);
  } // constructor(SessionServiceInitObject)

  /**
   * Sets the edit mode.
   * 
   * @param isEditable
   *        Whether editable or not.
   */
  public void setEditable(final boolean isEditable) {
    super.setEditable(isEditable);

    final int behavior = isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY;
    // Both fields get the same behavior, so neither stays editable while the tab is read-only.
    _userContextNameTf.setBehavior(behavior);
    _sessionContextTimeoutTf.setBehavior(behavior);
  } // setEditable(boolean)

  /**
   * Initializes the state of included UI controls, such as displayed messages.
   * 
   * @see WAPanel#initialize()
   */
  protected void initialize() {
    // These are the same help keys the enclosing view uses, so help from this tab opens the same
    // page.
    setHelpProduct(HelpKeys.get("p.session.help"));
    setHelpTopic(HelpKeys.get("t.details.help"));

    // Width is in character columns; the timeout field uses the narrower TEXT_COLS_TIMEOUT.
    _userContextNameTf.setColumns(TEXT_COLS);
    _userContextNameTf.setToolTipText(RB.getStringResource("ServiceConfigurationView.contextName.tip"));

    _sessionContextTimeoutTf.setColumns(TEXT_COLS_TIMEOUT);
    _sessionContextTimeoutTf.setToolTipText(RB.getStringResource("ServiceConfigurationView.timeout.tip"));
  } // initialize()

  /**
   * Lays out the various widgets.
   */
  protected void layoutWidgets() {
    final GridBagConstraints gbc;

    this.setLayout(new GridBagLayout());

    gbc = new GridBagConstraints();
    // REMAINDER puts each added component on its own row; the same constraints are reused for both
    // group panels.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 0, 5);
    this.add(createPanelUserContext(), gbc);

    this.add(createPanelSessionContext(), gbc);

    // The last filler takes all vertical weight, so the two groups stay at the top.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    this.add(new JPanel(), gbc);

    // The resizer is constructed for its effect on this panel; no reference is kept.
    new ComponentResizer(this);
  } // layoutWidgets()

  /**
   * Creates panel for user context properties.
   * 
   * @return Its panel.
   */
  private WAPanel createPanelUserContext() {
    final WAPanel panel; // Its panel
    final GridBagConstraints gbc; // Layout constraints.

    panel = new WAPanel();
    panel.setLayout(new GridBagLayout());

    // Create border.
    panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("ServiceConfigurationView.contextName.groupbox.title")));

    gbc = new GridBagConstraints();

    // Create user context name label.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    // RELATIVE on the label leaves the last cell of the row for the text field, which then takes
    // REMAINDER.
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 0);
    panel.add(Util.createLabelForComponent(_userContextNameTf,
      RB.getStringResource("ServiceConfigurationView.contextName.control.label")), gbc);

    // Create user context name...
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Only the field gets horizontal weight, so extra width goes to it and the label keeps its
    // size.
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(_userContextNameTf, gbc);

    return panel;
  } // createPanelUserContext()

  /**
   * Create panel for session context properties.
   * 
   * @return Its panel.
   */
  private WAPanel createPanelSessionContext() {
    final WAPanel panel; // Its panel.
    final GridBagConstraints gbc; // Layout constraints.

    panel = new WAPanel();
    panel.setLayout(new GridBagLayout());

    // Create border.
    panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("ServiceConfigurationView.sessionContext.groupbox.title")));

    gbc = new GridBagConstraints();

    // Create label for timeout
    gbc.gridx = 0;
    // Cells are placed explicitly; each later component moves one column right with gridx++.
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 0);

    panel.add(Util.createLabelForComponent(_sessionContextTimeoutTf,
      RB.getStringResource("ServiceConfigurationView.timeout.control.label")), gbc);

    // Create timeout
    gbc.gridx++;
    // The field inherits fill NONE and zero weight from the label, so it stays at its column
    // width.
    panel.add(_sessionContextTimeoutTf, gbc);

    // Create label for unit
    final JLabel unitLabel = new JLabel();
    Util.configureMnemonicForLabel(unitLabel,
      RB.getStringResource("ServiceConfigurationView.timeout.unit.label"));
    gbc.gridx++;
    panel.add(unitLabel, gbc);

    // Create empty panel to fill the remainder of the panel
    gbc.gridx++;
    // The trailing filler absorbs extra width, so the label, field and unit stay packed to the
    // left.
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    panel.add(new JPanel(), gbc);

    return panel;
  } // createPanelSessionContext

  /***************************************************************************
   * Manually sets the "is data changed" to true. We recommend that you do this
   * when a change is detected in data that is not in the store. This method is
   * aware of the data object.
   */
  void checkForChanges() {
    // Any edit in either field marks the data changed; contents are not compared with the loaded
    // values.
    setDataChanged(true);
  } // checkForChanges()

  /**
   * Exchanges data between the data owner and this custom control. Depending on
   * the value of <code>isExchangeFromViewToModel</code>, either data is loaded
   * from the model, or it is stored.
   * 
   * @param isExchangeFromViewToModel
   *        Flag that indicates whether data is stored from the UI.
   * @return <code>true</code> if data was successfully stored; otherwise
   *         <code>false</code>.
   */
  public boolean doDataExchange(final boolean isExchangeFromViewToModel) {
    // If we are trying to store the data in the UI...
    if (isExchangeFromViewToModel) {
      // The result is always true; a failure in either move propagates as an exception instead.
      moveDataToStore();
    } else {
      moveDataToView();
    }

    return true;
  } // doDataExchange(boolean)

  /**
   * Marks the store as populated.
   */
  public void populateStore() {
    // This only sets the flag; no data is read.
    if (!isStorePopulated()) {
      setStorePopulated(true);
    }
  } // populateStore()

  /**
   * Load the data from the owned data edit object.
   */
  public void moveDataToView() {
    // Without a config, the fields keep their text, but the listener is still attached.
    if (_serviceConfig != null) {
      _origUserContextName = _serviceConfig.getUserContextName();
      // A null name leaves the field's current text in place rather than clearing it.
      if (_origUserContextName != null) {
        _userContextNameTf.setText(_origUserContextName);
      }

      final Long origSessionContextTimeoutMinutes = _serviceConfig.getSessionContextTimeoutMinutes();
      // Null, zero and negative timeouts all show as an empty field; 30 shows "30", while 0 and -1
      // both show "".
      _origSessionContextTimeoutMinutes = origSessionContextTimeoutMinutes == null
        || origSessionContextTimeoutMinutes.longValue() < 1 ? "" // none
        : origSessionContextTimeoutMinutes.toString(); // value=

      _sessionContextTimeoutTf.setText(_origSessionContextTimeoutMinutes); // value=
                                                                           // or
                                                                           // ""
    }
    // On the first load the listener is attached only after setText, so filling the fields does
    // not mark the data changed; on later loads it is already attached, and filling them does.
    addListener();
  } // moveDataToView()

  private void addListener() {
    if (_documentListener == null) {
      _documentListener = new ChangeDocumentListener();

      _userContextNameTf.getDocument().addDocumentListener(_documentListener);
      _sessionContextTimeoutTf.getDocument().addDocumentListener(_documentListener);
    }
  }

  /**
   * Save data from the UI to the owned data object.
   */
  public void moveDataToStore() {
    // Values are trimmed before storing; an all-blank name is stored as "".
    _serviceConfig.setUserContextName(_userContextNameTf.getText().trim());
    // An empty timeout is stored as -1, which moveDataToView shows as empty again; non-numeric
    // text throws NumberFormatException.
    _serviceConfig.setSessionContextTimeoutMinutes(getTimeoutAsLong(_sessionContextTimeoutTf.getText().trim()));
  } // moveDataToStore()

  /**
   * Null or "" maps to -1; "15" gives 15.
   */
  private static Long getTimeoutAsLong(final String sessionContextTimeout) {
    return sessionContextTimeout == null || sessionContextTimeout.length() == 0 ? Long.valueOf(-1)
      : Long.valueOf(sessionContextTimeout);
  } // getTimeoutAsLong(String)

  /**
   * Validates the data in the UI. Throw an exception to display a message.
   * 
   * @return <code>true</code> if data is valid; otherwise <code>false</code>.
   */
  public boolean validateData() {
    // No field is checked here; a bad timeout surfaces only when moveDataToStore parses it.
    return true;
  } // validateData()

  /**
   * Specifies the store for this UI.
   * 
   * @param serviceConfig
   *        Provides data for the store.
   * @throws IllegalArgumentException
   *         If service info object not specified.
   */
  public void setServiceConfig(final SessionServiceInitObject serviceConfig)
    throws IllegalArgumentException {
    // Require service config to not be null.
    if (serviceConfig == null) {
      // On null, the previously set config is kept.
      throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt"));
    }
    // Only the reference is kept; being transient, it is absent after deserialization until set
    // again.
    _serviceConfig = serviceConfig;
  } // setServiceConfig(SessionServiceInitObject)

  /**
   * One instance serves both documents; every kind of document event marks the data changed.
   */
  private class ChangeDocumentListener
    implements DocumentListener {

    /**
     * {@inheritDoc}
     */
    public final void changedUpdate(final DocumentEvent e) {
      checkForChanges();
    } // changedUpdate(DocumentEvent)

    /**
     * {@inheritDoc}
     */
    public final void removeUpdate(final DocumentEvent e) {
      checkForChanges();
    } // removeUpdate(DocumentEvent)

    /**
     * {@inheritDoc}
     */
    public final void insertUpdate(final DocumentEvent e) {
      checkForChanges();
    } // insertUpdate(DocumentEvent)
  } // ChangeDocumentListener
}
