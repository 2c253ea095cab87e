/*
 * Shows and edits three settings of one named service: its binding name, its binding type (bind or
 * rebind) and its codebase property. Loading runs doDataExchange(false) → moveDataToView, which
 * calls populateStore to cache the original values once, fills the widgets, then attaches
 * listeners that flag later edits. Saving runs validateData (name present, type selected, name
 * unique across the service's naming services), then doDataExchange(true) → moveDataToStore. That
 * step writes only the changed fields into the service and sends a PropertyChangeEvent for each to
 * registered listeners. The _orig* fields are the shared baseline for every change check and
 * supply the events' old values.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel to allow user to view and modify information about
 * an existing logical name binding for a remote service.
 */

final class NamedServiceBindingPanel extends WAPanel
{
  private static final long serialVersionUID = 3258409521608143413L;

  /**
   * Shared by both text areas; applied in the field initializers and again in initialize.
   */
  private static final int TEXTAREA_ROWS = 1;

  private static final int TEXTAREA_COLS = 40;

  /**
   * Codes stored in the service through setType and read back through getType; getBindingTypeCode
   * and getBindingType map them to and from the display strings.
   */
  private static final String TYPECODE_RMIBIND = "RMI_BIND"; //$NON-NLS-1$

  private static final String TYPECODE_RMIREBIND = "RMI_REBIND"; //$NON-NLS-1$

  /**
   * Localized strings the combo box shows; they are matched by equals against the selected item.
   */
  private static final String TYPE_RMIBIND = RB.getStringResource("NamedServiceBindingPanel.typeBind.txt"); //$NON-NLS-1$

  private static final String TYPE_RMIREBIND = RB.getStringResource("NamedServiceBindingPanel.typeRebind.txt"); //$NON-NLS-1$

  /**
   * Display name given to the codebase Property that getCodebase creates when the service has
   * none.
   */
  private static final String PROPERTY_CODEBASE_NAME = RB.getStringResource("NamedServiceBindingPanel.propertyCodebaseName.txt"); //$NON-NLS-1$

  /**
   * Combo model items, built from the same resource keys as TYPE_RMIBIND and TYPE_RMIREBIND and in
   * the order bind then rebind, so the bind entry is the one selected first.
   */
  private static final String[] VALID_BINDING_TYPES = new String[]
  {
      RB.getStringResource("NamedServiceBindingPanel.typeBind.txt"), RB.getStringResource("NamedServiceBindingPanel.typeRebind.txt") //$NON-NLS-1$ //$NON-NLS-2$
  };

  /**
   * Set provisionally in initialize and then by populateStore; moveDataToStore does not update
   * these fields, so later checks still compare against the values cached at load.
   */
  private String _origBindingTypeCode;

  private String _origBindingName;

  private String _origCodebase;


  /**
   * Property names used for the events fired by moveDataToStore and recognized by propertyChange;
   * PROPERTYNAME_CODEBASE is also the key under which the codebase is stored among the service's
   * properties.
   */
  private static final String PROPERTYNAME_SERVICENAME = "SERVICENAME";

  private static final String PROPERTYNAME_BINDTYPE = "BINDTYPE";

  private static final String PROPERTYNAME_CODEBASE = "CODEBASE";


  /**
   * The set that notifyPropertyChangeListeners walks; as a HashSet it keeps each listener once and
   * delivers in no fixed order.
   */
  private final Set<PropertyChangeListener> _propertyChangeListeners = new HashSet<PropertyChangeListener>(2);

  private final WATextArea _bindingNameTextArea = new WATextArea(TEXTAREA_ROWS, TEXTAREA_COLS);

  private final JComboBox _bindingTypeComboBox = new JComboBox();

  private final WATextArea _codebaseTextArea = new WATextArea(TEXTAREA_ROWS, TEXTAREA_COLS);

  /**
   * Created on the first addChangeListener call; a non-null value marks the listeners as attached,
   * so repeated loads do not register them again.
   */
  private transient TextDocumentListener _changeListener;


  /**
   * May be null for moveDataToView and populateStore, which then leave the fields blank;
   * validateData, getCodebase and the property helpers dereference it.
   */
  private transient com.ralnoro.metadata.remote.NamedService _namedService;


  /**
   * Order matters: initialize configures the widgets and the combo model before layoutWidgets adds
   * them, and setEditable runs last so it overrides the read-only behavior that initialize sets.
   */
  NamedServiceBindingPanel(final boolean isEditable)
  {
    super();

    initialize();

    layoutWidgets();

    setEditable(isEditable);

  }  // NamedServiceBindingPanel


  /**
   * Builds the widgets through the other constructor, then stores the service; nothing is read
   * from it until moveDataToView or doDataExchange(false).
   */
  NamedServiceBindingPanel(final boolean isEditable, final com.ralnoro.metadata.remote.NamedService namedService) throws IllegalArgumentException
  {
    this(isEditable);

    setNamedService(namedService);
  }  // NamedServiceBindingPanel


  /**
   * Only stores the reference. The store-populated flag is not reset here, so if the panel was
   * already loaded, populateStore keeps the old service's baseline.
   */
  public void setNamedService(final com.ralnoro.metadata.remote.NamedService namedService)
  {
    _namedService = namedService;
  }  // setNamedService


  public void setEditable(final boolean isEditable)
  {
    super.setEditable(isEditable);

    // Behavior code 0 is used for editable and 1 for read-only, the same value initialize sets.
    final int behavior = isEditable ? 0 : 1;

    _bindingNameTextArea.setBehavior(behavior);
    _bindingTypeComboBox.setEnabled(isEditable);
    _codebaseTextArea.setBehavior(behavior);

  }  // setEditable


  /**
   * Stops at the first field found changed (name, then type, then codebase); unlike
   * checkForChanges, it can also clear the changed flag through setDataChanged.
   */
  public boolean hasDataChanged()
  {
    boolean hasChanged = hasBindingNameChanged();

    if (!hasChanged)
    {
      hasChanged = hasBindingTypeChanged();

      if (!hasChanged)
      {
        hasChanged = hasCodeBaseChanged();
      }  // if ...
    }  // if ...

    setDataChanged(hasChanged);

    return hasChanged;
  }  // hasDataChanged


  private boolean hasBindingNameChanged()
  {
    String bindingName = getBindingName();
    bindingName = ((null == bindingName) ? "" : bindingName); //$NON-NLS-1$
    // Both sides treat null as empty, so a blank field against an uncached name counts as
    // unchanged.
    final String origBindingName = ((null == _origBindingName) ? "" : _origBindingName); //$NON-NLS-1$

    // Compare case-sensitively so that any change to the name is detected.
    return !Strings.equal(bindingName, origBindingName, true, false);
  }  // hasBindingNameChanged


  private boolean hasCodeBaseChanged()
  {
    final boolean isTrimStrings = true;
    final boolean isIgnoreCase = false;
    // The widget text is trimmed and a null original is treated as empty, so an added trailing
    // space is not a change.
    final boolean hasChanged = !Strings.equal(_codebaseTextArea.getText().trim(), ((null == _origCodebase) ? "" : _origCodebase), isTrimStrings, //$NON-NLS-1$
        isIgnoreCase);

    return hasChanged;
  }  // hasCodeBaseChanged


  private boolean hasBindingTypeChanged()
  {
    final Object selObj = _bindingTypeComboBox.getSelectedItem();
    String bindingType = ""; //$NON-NLS-1$

    try
    {
      // A null selection casts without error; the catch falls back to an empty string.
      bindingType = (String) selObj;
    }  // try
    catch (final ClassCastException e)
    {
      bindingType = ""; //$NON-NLS-1$
    }  // catch

    // Any unrecognized text, including null and empty, maps to RMI_REBIND. For example, with no
    // selection and an original of RMI_REBIND, no change is reported.
    final String bindingTypeCode = getBindingTypeCode(bindingType);

    final boolean isTrimStrings = true;
    final boolean isIgnoreCase = false;
    return !Strings.equal(bindingTypeCode, _origBindingTypeCode, isTrimStrings, isIgnoreCase);
  }  // hasBindingTypeChanged


  /**
   * @return true means input data is considered valid.
   */
  public boolean validateData()
  {
    // The three checks run in order, and each runs only while the earlier ones passed, so the
    // remote uniqueness lookup happens only with a non-empty name and a selected type.
    boolean isValid = true;

    try
    {
      String msg = null;
      Component component = null;

      final String bindingName = getBindingName();

      // getBindingName trims the text, so a name of only spaces counts as empty; clearing the area
      // removes those spaces.
      if ((null == bindingName) || (0 == bindingName.length()))
      {
        isValid = false;
        _bindingNameTextArea.setText(""); //$NON-NLS-1$
        msg = RB.getStringResource("NamedServiceBindingPanel.inputValidationWarningNameMustBeSpecified.txt"); //$NON-NLS-1$
        component = _bindingNameTextArea;
      }  // if ...

      if (isValid)
      {
        final Object bindingType = _bindingTypeComboBox.getSelectedItem();

        if (null == bindingType)
        {
          isValid = false;
          _bindingNameTextArea.setText(""); //$NON-NLS-1$
          msg = RB.getStringResource("NamedServiceBindingPanel.inputValidationWarningTypeMustBeSpecified.txt"); //$NON-NLS-1$
          component = _bindingTypeComboBox;
        }  // if ...
      }  // if ...

      if (isValid)
      {
        // Passing true lets the helper show its own list warning; msg stays null here, so only
        // focus moves afterwards.
        isValid = isBindingNameUnique(bindingName, _namedService, true);

        if (!isValid)
        {
          component = _bindingNameTextArea;
        }  // if ...
      }  // if ...

      if (!isValid)
      {
        // Display informative message.

        if (null != msg)
        {
          MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
        }  // if ...

        // Transfer keyboard focus to appropriate UI component.

        if (null != component)
        {
          new ComponentFocusRequester(component);
        }  // if ...
      }  // if ...
    }  // try
    catch (final MdException e)
    {
      // A metadata failure during the lookup counts as invalid and is reported instead of being
      // thrown.
      isValid = false;
      MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
    }  // catch

    return isValid;
  }  // validateData


  /**
   * Walks every naming service the given service is registered with, and every service bound in
   * each one. Any other service whose getName() equals bindingName exactly (case-sensitive,
   * untrimmed) is a clash. The break leaves only the inner loop, so a clash in each of two
   * registries returns false after showing two warnings.
   */
  private static boolean isBindingNameUnique(final String bindingName, final com.ralnoro.metadata.remote.NamedService namedService, final boolean isOKToPresentWarning)
      throws MdException
  {
    boolean isUnique = true;

    try
    {
      DeployedComponent svcRegistry = null;
      List<String> bindNameList = null;

      for (final DeployedComponent nextRegistry : namedService.getNamingServices())
      {
        svcRegistry = nextRegistry;

        for (final com.ralnoro.metadata.remote.NamedService aNamedService : svcRegistry.getNamedServices())
        {

          // Skipping the edited service itself keeps an unchanged name from clashing with its own
          // binding.
          if (!namedService.equals(aNamedService) && bindingName.equals(aNamedService.getName()))
          {
            // Bad! New binding name already exists!
            isUnique = false;

            if (isOKToPresentWarning)
            {
              // The warning lists every name in that registry, the edited one included, sorted
              // alphabetically.
              final List<com.ralnoro.metadata.remote.NamedService> namedServicesList = svcRegistry.getNamedServices();
              bindNameList = new ArrayList<String>(namedServicesList.size());

              for (final com.ralnoro.metadata.remote.NamedService nextNamedService : namedServicesList)
              {
                bindNameList.add(nextNamedService.getName());
              }  // for ...

              Collections.sort(bindNameList);

              MessageUtil.displayListMessage(Message.format(RB.getResources(), "NamedServiceBindingPanel.bindNameNotUnique.fmt.txt", //$NON-NLS-1$
                  svcRegistry.getName()), bindNameList, JOptionPane.WARNING_MESSAGE);
            }  // if ...

            break;
          }  // if ...
        }  // for ...
      }  // for ...
    }  // try
    catch (final RemoteException e)
    {
      // Wrapped so callers handle only MdException.
      throw new MdException(e);
    }  // catch

    return isUnique;
  }  // isBindingNameUnique


  /**
   * Initialize instance.
   */
  protected void initialize()
  {
    _bindingNameTextArea.setRows(TEXTAREA_ROWS);
    _bindingNameTextArea.setColumns(TEXTAREA_COLS);
    // Word wrapping lets a long name or codebase wrap inside the one-row area.
    _bindingNameTextArea.setLineWrap(true);
    _bindingNameTextArea.setWrapStyleWord(true);

    // Set decoration for read-only
    _bindingNameTextArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Starts read-only; the constructor's later setEditable call sets the final behavior.
    _bindingNameTextArea.setBehavior(1);

    // Initialize the combobox with a list of valid binding types.
    _bindingTypeComboBox.setModel(new DefaultComboBoxModel(VALID_BINDING_TYPES));

    // A DefaultComboBoxModel built from an array selects its first item, so this reads the bind
    // entry. The provisional original code becomes RMI_BIND until populateStore replaces it.
    final Object selObj = _bindingTypeComboBox.getSelectedItem();
    String origBindingType = ""; //$NON-NLS-1$

    try
    {
      origBindingType = (String) selObj;
    }  // try
    catch (final ClassCastException e)
    {
      origBindingType = ""; //$NON-NLS-1$
    }  // catch

    _origBindingTypeCode = getBindingTypeCode(origBindingType);

    // Not editable, so the selection can only be one of the two model strings; the String casts
    // elsewhere rely on that.
    _bindingTypeComboBox.setEditable(false);

    _codebaseTextArea.setRows(TEXTAREA_ROWS);
    _codebaseTextArea.setColumns(TEXTAREA_COLS);
    _codebaseTextArea.setLineWrap(true);
    _codebaseTextArea.setWrapStyleWord(true);

    // Set decoration for read-only
    _codebaseTextArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    _codebaseTextArea.setBehavior(1);

  }  // initialize


  /**
   * Arrange widgets on panel.
   */
  protected void layoutWidgets()
  {
    // Two-column grid: each label uses RELATIVE width and each field uses REMAINDER, which ends
    // the row. Fields fill horizontally with weightx 1.0, so extra width goes to them and not to
    // the labels.
    setLayout(new GridBagLayout());

    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.RELATIVE;

    Insets insetsTopLeft = new Insets(5, 5, 0, 0);
    String labelWithMnemonic = RB.getStringResource("NamedServiceBindingPanel.labelBindingName.txt"); //$NON-NLS-1$
    // Util splits the mnemonic marker from the resource text; the label is tied to its field
    // through setLabelFor only when a mnemonic index is found.
    String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
    JLabel jLabel = new JLabel(label);
    int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    int mnemonic = 0;

    if (mnemonicIndex > -1)
    {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      jLabel.setDisplayedMnemonic(mnemonic);
      jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
      jLabel.setLabelFor(_bindingNameTextArea);
    }  // if ...

    gbc.insets = insetsTopLeft;
    add(jLabel, gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    add(_bindingNameTextArea, gbc);

    labelWithMnemonic = RB.getStringResource("NamedServiceBindingPanel.labelBindingType.txt"); //$NON-NLS-1$
    label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
    jLabel = new JLabel(label);
    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    mnemonic = 0;

    if (mnemonicIndex > -1)
    {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      jLabel.setDisplayedMnemonic(mnemonic);
      jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
      // set label for combo box
      jLabel.setLabelFor(_bindingTypeComboBox);
    }  // if ...

    // The constraints object is shared, so every value the previous field changed is reset before
    // the next label.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = insetsTopLeft;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel, gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    add(_bindingTypeComboBox, gbc);

    labelWithMnemonic = RB.getStringResource("NamedServiceBindingPanel.labelCodebase.txt"); //$NON-NLS-1$
    label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
    jLabel = new JLabel(label);
    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    mnemonic = 0;

    if (mnemonicIndex > -1)
    {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      jLabel.setDisplayedMnemonic(mnemonic);
      jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
      jLabel.setLabelFor(_codebaseTextArea);
    }  // if ...

    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = insetsTopLeft;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel, gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The last field alone gets a bottom inset, which closes the panel's spacing.
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    add(_codebaseTextArea, gbc);

    final String borderTitle = RB.getStringResource("NamedServiceBindingPanel.borderTitle.txt"); //$NON-NLS-1$
    setBorder(BorderFactory.createTitledBorder(borderTitle));

  }  // layoutWidgets


  /**
   * Transfer data between the metadata structures and the UI widgets.
   *
   * @param isExchangeFromViewToModel true means move data from widgets
   * into the metadata structures (flush); otherwise, move in
   * the opposite direction (load). 
   * @return always true.
   */
  public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException, RemoteException
  {
    if (isExchangeFromViewToModel)
    {
      moveDataToStore();
    }
    else
    {
      moveDataToView();
    }  // else

    return true;
  }  // doDataExchange


  /**
   * Transfer contents of metadata structures onto UI widgets.
   */
  public void moveDataToView() throws MdException, RemoteException
  {
    // Caches the originals before the widgets are filled, so the first fill matches the baseline.
    populateStore();

    String bindingName = ""; //$NON-NLS-1$
    String bindingTypeCode = ""; //$NON-NLS-1$
    String codebase = ""; //$NON-NLS-1$

    // Without a service, all three widgets are cleared; the empty type code maps to an empty
    // display string.
    if (null != _namedService)
    {
      bindingName = _namedService.getServiceName();

      if (null != bindingName)
      {
        bindingName = bindingName.trim();
      }  // if ...

      bindingTypeCode = _namedService.getType();
      codebase = getCodebase();
    }  // if ...

    _bindingNameTextArea.setText(bindingName);
    // An unknown code yields a string absent from the model; a non-editable JComboBox then keeps
    // its current selection.
    setBindingType(bindingTypeCode);
    _codebaseTextArea.setText(codebase);

    // Attached after the widgets are filled, so the first load's own text changes do not trigger
    // change checks.
    addChangeListener();
  }  // moveDataToView


  private void addChangeListener()
  {
    if (null == _changeListener)
    {
      _changeListener = new TextDocumentListener();
      _bindingNameTextArea.getDocument().addDocumentListener(_changeListener);
      _codebaseTextArea.getDocument().addDocumentListener(_changeListener);

      // Item events fire for both the deselected and the selected item, so checkForChanges may run
      // twice per choice; it only ever sets the flag.
      _bindingTypeComboBox.addItemListener(new ItemListener()
      {
        public final void itemStateChanged(final ItemEvent itemEvent)
        {
          checkForChanges();
        }  // itemStateChanged
      });

    }  // if ...
  }  // addChangeListener


  /**
   * Cache metadata locally.
   */
  public void populateStore() throws MdException, RemoteException
  {
    // Runs only while the store is unpopulated, so later loads reuse the first baseline.
    if (!isStorePopulated())
    {
      String bindingName = "";
      String bindingTypeCode = "";
      String codebase = "";

      if (null != _namedService)
      {
        bindingName = _namedService.getServiceName();

        if (null != bindingName)
        {
          bindingName = bindingName.trim();
        }  // if ...

        bindingTypeCode = _namedService.getType();
        // getCodebase may add a codebase Property to the service, so caching can change the model
        // itself.
        codebase = getCodebase();
      }  // if ...

      // Overwrites the provisional type code set in initialize; with no service all three
      // originals become empty strings.
      _origBindingTypeCode = bindingTypeCode;
      _origBindingName = bindingName;
      _origCodebase = codebase;

      setStorePopulated(true);
    }  // if ...
  }  // populateStore


  private String getBindingName()
  {
    // Leading and trailing whitespace never reaches the model or the uniqueness check.
    return _bindingNameTextArea.getText().trim();
  }  // getBindingName


  private static String getBindingTypeCode(final String bindingType)
  {
    // The default means null, empty or any unmatched text yields RMI_REBIND; only the bind string
    // yields RMI_BIND.
    String bindingTypeCode = TYPECODE_RMIREBIND;

    if (TYPE_RMIBIND.equals(bindingType))
    {
      bindingTypeCode = TYPECODE_RMIBIND;
    }  // if ...
    else if (TYPE_RMIREBIND.equals(bindingType))
    {
      bindingTypeCode = TYPECODE_RMIREBIND;
    }  // else if ...

    return bindingTypeCode;
  }  // getBindingTypeCode


  private static String getBindingType(final String bindingTypeCode)
  {
    // The reverse mapping has no default: null or an unknown code yields an empty string.
    String bindingType = ""; //$NON-NLS-1$

    if (null != bindingTypeCode)
    {
      if (bindingTypeCode.equals(TYPECODE_RMIBIND))
      {
        bindingType = TYPE_RMIBIND;
      }  // if ...
      else if (bindingTypeCode.equals(TYPECODE_RMIREBIND))
      {
        bindingType = TYPE_RMIREBIND;
      }  // else if ...
    }  // if ...

    return bindingType;
  }  // getBindingType


  private void setBindingType(final String bindingTypeCode)
  {
    final String bindingType = getBindingType(bindingTypeCode);
    _bindingTypeComboBox.setSelectedItem(bindingType);

  }  // setBindingType


  private String getCodebase() throws MdException, RemoteException
  {
    // Reads the CODEBASE property's default value; null means no such property exists yet.
    String codebase = getPropertyValue(PROPERTYNAME_CODEBASE);

    if (null == codebase)
    {
      codebase = ""; //$NON-NLS-1$

      // A missing property is created in the service's own object store and repository with an
      // empty default and a String/VARCHAR type, so a later setPropertyValue finds it.
      final MdObjectStore mdObjectStore = (MdObjectStore) _namedService.getObjectStore();
      final String reposID = _namedService.getRepositoryID();

      Property property = (Property) Workspace.getMdFactory().createComplexMetadataObject(mdObjectStore, null, "", "Property", //$NON-NLS-1$ //$NON-NLS-2$
          reposID, null);
      property.setName(PROPERTY_CODEBASE_NAME);
      property.setDesc(RB.getStringResource("NamedServiceBindingPanel.propertyCodebaseDesc.txt")); //$NON-NLS-1$
      property.setPropertyName(PROPERTYNAME_CODEBASE);
      property.setDefaultValue(codebase);

      // Add Property object to NamedService object.

      _namedService.getProperties().add(property);

      // Associate PropertyType to the Property object.

      PropertyType propertyType = (PropertyType)
          Workspace.getMdFactory().createComplexMetadataObject(mdObjectStore, null, "String", "PropertyType", reposID, null); //$NON-NLS-1$ //$NON-NLS-2$
      propertyType.setSQLType(java.sql.Types.VARCHAR);

      // Add PropertyType object to Property object.
      property.setOwningType(propertyType);
    }  // if ...

    // Returns an empty string when the property was just created.
    return codebase;
  }  // getCodebase


  /**
   * Transfer contents of UI widgets to metadata structures.
   */
  public void moveDataToStore() throws MdException, RemoteException
  {
    // hasDataChanged stops at the first difference, so each field is checked again below to write
    // every change.
    if (hasDataChanged() && (null != _namedService))
    {
      // Events are collected and sent only after all model updates, so each listener sees the
      // fully updated service.
      final Set<PropertyChangeEvent> propertyChangeEvents = new HashSet<PropertyChangeEvent>(2);

      if (hasBindingNameChanged())
      {
        final String bindingName = getBindingName();
        _namedService.setServiceName(bindingName);
        // The old value is the cached load-time name, which may differ from the text shown if the
        // panel was edited earlier.
        propertyChangeEvents.add(new PropertyChangeEvent(this, PROPERTYNAME_SERVICENAME, _origBindingName, bindingName));
      }  // if ...

      if (hasBindingTypeChanged())
      {
        final String bindingTypeCode = getBindingTypeCode((String) _bindingTypeComboBox.getSelectedItem());
        _namedService.setType(bindingTypeCode);
        propertyChangeEvents.add(new PropertyChangeEvent(this, PROPERTYNAME_BINDTYPE, _origBindingTypeCode, bindingTypeCode));
      }  // if ...

      if (hasCodeBaseChanged())
      {
        final String codebase = _codebaseTextArea.getText().trim();

        // setPropertyValue changes nothing if the property is absent; getCodebase, called while
        // loading, ensures it exists.
        setPropertyValue(PROPERTYNAME_CODEBASE, codebase);

        propertyChangeEvents.add(new PropertyChangeEvent(this, PROPERTYNAME_CODEBASE, _origCodebase, codebase));
      }  // if

      notifyPropertyChangeListeners(propertyChangeEvents);
    }  // if ...
  }  // moveDataToStore


  private void notifyPropertyChangeListeners(final Set<PropertyChangeEvent> propertyChangeEvents)
  {
    // Each event goes to each registered listener; with no listeners the events are dropped.
    if (!_propertyChangeListeners.isEmpty())
    {

      for (final PropertyChangeEvent propertyChangeEvent : propertyChangeEvents)
      {

        for (final PropertyChangeListener listener : _propertyChangeListeners)
        {
          listener.propertyChange(propertyChangeEvent);
        }  // for ...
      }  // for ...
    }  // if ...
  }  // notifyPropertyChangeListeners


  /**
   * Register a property change listener with this instance.
   * 
   * @param propertyChangeListener the listener to register.
   */
  @Override
  public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener)
  {
    // Null is ignored; the listener is kept locally for notifyPropertyChangeListeners and also
    // passed to the superclass.
    if (null != propertyChangeListener)
    {
      _propertyChangeListeners.add(propertyChangeListener);
      super.addPropertyChangeListener(propertyChangeListener);
    }  // if ...
  }  // addPropertyChangeListener


  /**
   * Removes a property change listener from this instance.
   * 
   * @param propertyChangeListener the listener to unregister.
   */
  @Override
  public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener)
  {
    if (null != propertyChangeListener)
    {
      _propertyChangeListeners.remove(propertyChangeListener);
      super.removePropertyChangeListener(propertyChangeListener);
    }  // if ...
  }  // removePropertyChangeListener


  /**
   * Copies incoming values for the three known property names into the widgets; non-String values
   * and other names are ignored. Once the listeners are attached, the text changes run
   * checkForChanges.
   */
  public void propertyChange(final PropertyChangeEvent propertyChangeEvent)
  {
    if (null != propertyChangeEvent)
    {
      final String propertyName = propertyChangeEvent.getPropertyName();

      if (null != propertyName)
      {
        final Object propertyNewValue = propertyChangeEvent.getNewValue();

        if (propertyNewValue instanceof String)
        {
          final String newValue = (String) propertyNewValue;

          if (PROPERTYNAME_SERVICENAME.equals(propertyName))
          {
            _bindingNameTextArea.setText(newValue);
          }  // if ...
          else if (PROPERTYNAME_BINDTYPE.equals(propertyName))
          {
            // The value is expected to be a type code, not a display string.
            setBindingType(newValue);
          }  // else if ...
          else if (PROPERTYNAME_CODEBASE.equals(propertyName))
          {
            _codebaseTextArea.setText(newValue);
          }  // else if ...
        }  // if ...
      }  // if ...
    }  // if ...
  }  // propertyChange


  /**
   * Linear scan returning the default value of the first property whose name matches, or null if
   * none does.
   */
  private String getPropertyValue(final String propertyName) throws MdException
  {
    String propertyValue = null;

    try
    {
      final List<Property> properties = _namedService.getProperties();
      final int numProps = properties.size();
      Property property = null;

      for (int i = 0; i < numProps; i++)
      {
        property = properties.get(i);

        if (property.getPropertyName().equals(propertyName))
        {
          propertyValue = property.getDefaultValue();

          break;
        }  // if ...
      }  // for ...
    }  // try
    catch (final RemoteException e)
    {
      throw new MdException(e);
    }  // catch

    return propertyValue;
  }  // getPropertyValue


  private void setPropertyValue(final String propertyName, final String propertyValue) throws MdException, RemoteException
  {
    final List<Property> properties = _namedService.getProperties();

    // Only the first matching property is updated.
    for (final Property property : properties)
    {
      if (property.getPropertyName().equals(propertyName))
      {
        property.setDefaultValue(propertyValue);

        break;
      }  // if ...
    }  // for ...
  }  // setPropertyValue


  /**
   * Flags the panel's data as changed when any widget differs from the cached values.
   */
  void checkForChanges()
  {

    try
    {
      // The text is trimmed here while the flags turn off trimming and case-folding, so any other
      // difference from the baseline counts. A result of unchanged leaves the flag as it was; only
      // hasDataChanged clears it.
      final boolean hasChanged = !Strings.equal(_origBindingName, _bindingNameTextArea.getText().trim(), false, false)
          || !Strings.equal(_origCodebase, _codebaseTextArea.getText().trim(), false, false)
          || !Strings.equal(_origBindingTypeCode, getBindingTypeCode((String) _bindingTypeComboBox.getSelectedItem()), false, false);

      if (hasChanged)
      {
        setDataChanged(true);
      }  // if ...
    }  // try
    catch (final ClassCastException e)
    {
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    }  // catch

  }  // checkForChanges


  /**
   * A nested class to listen for changes to a WATextArea component.
   * If a user modifies the content of the WATextArea, the panel checks
   * whether its data has changed.
   */
  private class TextDocumentListener implements DocumentListener
  {

    /**
     * Attribute, insert and remove events all lead to the same panel-wide check; the event itself
     * is not inspected.
     */
    public final void changedUpdate(final DocumentEvent documentEvent)
    {
      checkForChange(documentEvent);
    }  // changedUpdate


    public final void insertUpdate(final DocumentEvent documentEvent)
    {
      checkForChange(documentEvent);
    }  // insertUpdate


    public final void removeUpdate(final DocumentEvent documentEvent)
    {
      checkForChange(documentEvent);
    }  // removeUpdate


    private void checkForChange(final DocumentEvent documentEvent)
    {
      checkForChanges();
    }  // checkForChange

  }  // TextDocumentListener
}  // class NamedServiceBindingPanel
