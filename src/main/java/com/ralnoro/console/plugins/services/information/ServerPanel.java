/*
 * Shows, creates or edits server definitions in a Swing panel, in one of three view modes fixed at
 * construction. In view mode it lists the definitions from the init object's serverDefs map,
 * sorted, and shows the selected one's protocol read-only. In new and edit modes it offers a
 * protocol combo limited to "omi" entries, a name field, a description, an auto-connect box and a
 * protocol-specific sub panel built by reflection. The shared field _serverDef is the current
 * definition: serverDefChanged copies it into the widgets, validateData checks the widgets, and
 * moveDataToStore writes them back and registers or renames the definition in the init object.
 * moveDataToView must run before editing starts, because it fills the combo, loads the list and
 * attaches the change tracker with a snapshot of _serverDef as it is at that moment.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Drives the editable, store-populated, data-changed and help settings it inherits from WAPanel.
 */
public final class ServerPanel extends WAPanel {

  private static final long serialVersionUID = 3257566209158689840L;
  // Scrollpane size
  private static final int SCROLLPANE_WIDTH = 200;
  /**
   * Used as both the preferred and the minimum size of the description scroll pane, so the
   * grid-bag layout keeps it at least 200 by 80.
   */
  private static final int SCROLLPANE_HEIGHT = 80;
  // Sub panel size
  private static final int SUBPANEL_WIDTH = 250;
  /**
   * Used as both the preferred and the minimum size of the bordered holder that receives the
   * protocol-specific sub panel.
   */
  private static final int SUBPANEL_HEIGHT = 185;
  // Text areas
  private static final int TEXTAREA_COLS = 40;

  /**
   * Holds RepositoryProtocol items and is laid out only in new and edit modes; moveDataToView
   * replaces its model with one holding only "omi" protocols.
   */
  final JComboBox _protocolJComboBox = new JComboBox();
  /**
   * Laid out only in view mode, where setProtocol writes the selected definition's protocol string
   * into it.
   */
  final WATextField _protocolTf = new WATextField();
  /**
   * Holds ServerDef values. It is laid out only in view mode, but in the other modes its selection
   * still drives _serverDef through ServerDefListSelectionListener.
   */
  final JList _serverDefJList = new JList();
  final WATextField _nameTextField = new WATextField();
  final WATextArea _descriptionTextArea = new WATextArea();
  /**
   * Created in initialize rather than at declaration, which is why isAutoConnect and
   * setAutoConnect check it for null.
   */
  JCheckBox _autoConnectCheckBox;
  private AbstractAction _advancedOptionsAction;
  /**
   * Overwritten by setViewType as the first step of construction, before any widget is configured.
   */
  int _viewType = ViewType.TYPE_VIEW;
  /**
   * Assigned only after the private constructor has finished, so it is still null while initialize
   * and layoutWidgets run.
   */
  private transient RepositoryFactories _repositoryFactories;
  /**
   * Protocol-specific panel created by setInstancePanel; it stays null until a protocol or
   * definition has been chosen.
   */
  private WAPanel subPanel;
  /**
   * Bordered container whose only child is the current sub panel; setInstancePanel swaps that
   * child.
   */
  private JPanel thepanel;

  /**
   * Replaced by list selection, by a protocol choice in new mode, by moveDataToView in new mode
   * and by validateData when it is null in new mode.
   */
  ServerDef _serverDef;

  /**
   * Created only when the mode is not view.
   */
  private ListSelectionListener _serverDefListSelectionListener;
  /**
   * Reattached to each new combo model in moveDataToView; any change in that model reloads the
   * widgets from _serverDef.
   */
  private final ListDataListener _serverListDataListener = new ServerListDataListener();
  /**
   * Created once by the first addChangeListener call; later calls keep this instance and its
   * snapshot.
   */
  private transient DataChangeListener _dataChangeListener;

  // Name of ServerDef being modified.
  private String _originalServerDefName;

  /**
   * The mode is set first so that initialize and layoutWidgets see it; the factories and
   * definition are not yet available at this point.
   */
  private ServerPanel(int viewType) {
    setViewType(viewType);

    // initialize must come before layoutWidgets because the layout adds the checkbox and the
    // advanced action that initialize creates.
    initialize();
    layoutWidgets();

    setHelpProduct(HelpKeys.get("p.newservice.help"));
    setHelpTopic(HelpKeys.get("t.server.help"));
    // The combo is laid out only outside view mode, so only there does a protocol choice rebuild
    // the sub panel.
    if (viewType != ViewType.TYPE_VIEW) {
      _protocolJComboBox.addItemListener(new ProtocolItemListener());
    }
  }

  /**
   * The cast picks the three-argument constructor, starting with no current definition.
   */
  public ServerPanel(int viewType, RepositoryFactories repositoryFactories) {
    this(viewType, repositoryFactories, (ServerDef)null);
  }

  /**
   * Both values are stored after the widgets are built; moveDataToView is where they first shape
   * the display.
   */
  public ServerPanel(int viewType, RepositoryFactories repositoryFactories,
      ServerDef serverDef) {
    this(viewType);
    _repositoryFactories = repositoryFactories;
    _serverDef = serverDef;
  }

  // Assign varible _viewType and validates its input value. @throws
  // IllegalArgumentException If viewType is invalid value.
  private void setViewType(int viewType) {

    boolean isValid = false;

    // Only the three ViewType constants are accepted; any other value leaves isValid false.
    switch (viewType) {
    case ViewType.TYPE_NEW:
    case ViewType.TYPE_EDIT:
    case ViewType.TYPE_VIEW:
      _viewType = viewType;
      isValid = true;
      break;

    default:
      break;

    }

    if (!isValid) {
      // The offending value is formatted into the exception message.
      throw new IllegalArgumentException(Message.format(
          RB.getResources(), "RepositoryPanel.invalidViewType.ex.fmt.txt",
          Integer.valueOf(viewType)));
    }

  }
  
  /**
   * Fields become editable only when editing is requested and the mode is not view; for example
   * setEditable(true) in view mode still gives isEdit false and READ_ONLY fields.
   */
  public void setEditable(boolean isEditable){
  	
  	super.setEditable(isEditable);
    boolean isEdit = (isEditable) && (_viewType != ViewType.TYPE_VIEW);
    int labelBehavior = isEdit ? WATextField.EDITABLE : WATextField.READ_ONLY;
    // Set subcomponent's modes.

    _autoConnectCheckBox.setEnabled(isEdit);
    _descriptionTextArea.setEnabled(isEdit);
    _protocolJComboBox.setEnabled(isEdit);
    _nameTextField.setBehavior(labelBehavior);
    _protocolTf.setBehavior(labelBehavior);
  	
  }

  /**
   * Only sets the inherited flag the first time; no data is loaded here.
   */
  public void populateStore() {
    if (!isStorePopulated()) {
      setStorePopulated(true);
    }
  }

  /**
   * Always returns true; any failure reaches the caller as an MdException or RemoteException from
   * moveDataToStore.
   */
  public boolean doDataExchange(boolean isExchangeFromViewToModel)
      throws MdException, RemoteException {

    boolean isOK = true;

    if (isExchangeFromViewToModel) {

      // From view to model.
      moveDataToStore();

    } else {

      moveDataToView();

    }

    return isOK;
  }

  /**
   * In new mode the widget values are not read here; validateData copies them into _serverDef, so
   * it must run first for a new definition to carry what the user typed. In edit mode the widget
   * values are copied straight into _serverDef.
   */
  public void moveDataToStore() throws MdException, RemoteException {
    if (_viewType == ViewType.TYPE_NEW) {
      if (_serverDef != null) {
        // Lets the sub panel store its own fields before the definition is registered.
        if (subPanel != null)
          subPanel.moveDataToStore();
        RepositoryProtocol repository = getRepository();
        if (repository != null) {
          // The definition is added only when a protocol is selected in the combo.
          _repositoryFactories.getInitObject().addServerDef(_serverDef);
        }
      }
    } else if (_viewType == ViewType.TYPE_EDIT) {
      if (_serverDef != null) {
        if (subPanel != null)
          subPanel.moveDataToStore();
        String newName = _nameTextField.getText().trim();
        // The cast assumes the combo has a selected RepositoryProtocol.
        _serverDef.setProtocol((((RepositoryProtocol)_protocolJComboBox
            .getSelectedItem()).getProtocol()));
        _serverDef.setDescription(_descriptionTextArea.getText().trim());
        _serverDef.setName(newName);
        _serverDef.setAuto(_autoConnectCheckBox.isSelected());
        // A rename is detected against the name recorded in moveDataToView: original "A" and field
        // "B" gives replaceServerDef("A", def); an unchanged name makes no replace call.
        if (!Strings.equal(_originalServerDefName, newName, false, false)) {
          InformationServiceInitObject config = _repositoryFactories.
              getInitObject();
          config.replaceServerDef(_originalServerDefName, _serverDef);
        }
      }
    }

  }

  /**
   * Call order matters: edit-mode widgets and the original name are set first, then the combo is
   * rebuilt, then the list is reloaded and change tracking is attached.
   */
  public void moveDataToView() {

    if (_viewType == ViewType.TYPE_EDIT) {
      // Fills the widgets from _serverDef before its trimmed name is captured as the rename
      // reference.
      serverDefChanged(); // Init widget values.
      // Read back from the field, so it is the trimmed form of the definition's name.
      _originalServerDefName = _nameTextField.getText().trim();
    }

    if (_repositoryFactories != null) {
      // Synchronize protocol combobox list with factories:
      // Stop listening for changes.
      _protocolJComboBox.getModel()
          .removeListDataListener(_serverListDataListener);
      // The factories' full model is read but never installed; only a filtered copy is used.
      DefaultComboBoxModel defaultComboBoxModel = _repositoryFactories
          .getRepositoryComboBoxModel();
      // Keeps only entries whose protocol equals "omi" ignoring case, so "OMI" is kept;
      // DefaultComboBoxModel selects the first element added.
      DefaultComboBoxModel dcbm = new DefaultComboBoxModel();
      int numItems = defaultComboBoxModel.getSize();
      RepositoryProtocol rep; 
      for (int i = 0; i < numItems; i++) {
      	rep = (RepositoryProtocol)defaultComboBoxModel.getElementAt(i);
      	if("omi".equalsIgnoreCase(rep.getProtocol())==true)
      		dcbm.addElement(defaultComboBoxModel.getElementAt(i));
      }
      // The listener is attached only after the new model is filled, so filling it triggers no
      // serverDefChanged calls.
      _protocolJComboBox.setModel(dcbm);
      // Reconnect listener.
      dcbm.addListDataListener(_serverListDataListener);
      if (_viewType == ViewType.TYPE_NEW) {
      	ServerDef thedef = null;
      	// A fresh definition named "METASERVER" with three empty strings; serverDefChanged then
      	// shows that name in the field.
      	_serverDef = new ServerDef("METASERVER","","","");
        serverDefChanged(); // Init widget values.
        thedef = _serverDef;
        // Takes the protocol from the combo's current selection, which after the rebuild is the
        // first "omi" entry.
        thedef.setProtocol(((RepositoryProtocol)_protocolJComboBox
            .getSelectedItem()).getProtocol());
        // Builds the sub panel for that protocol so it is present before the user edits anything.
        setInstancePanel(thedef);
      }
    }

    // Reloading the list after the new-mode definition exists lets the first-row fallback in
    // loadListModel see a non-null _serverDef.
    loadListModel();

    addChangeListener();

  }

  /**
   * Tracks the name, description and protocol text field documents and the checkbox; the snapshot
   * is taken from _serverDef at the first call only.
   */
  private void addChangeListener() {
    if (_dataChangeListener == null) {
      _dataChangeListener = new DataChangeListener(_serverDef);
      _nameTextField.getDocument().addDocumentListener(_dataChangeListener);
      _descriptionTextArea.getDocument().addDocumentListener(
          _dataChangeListener);
      _protocolTf.getDocument().addDocumentListener(_dataChangeListener);
      _autoConnectCheckBox.addItemListener(_dataChangeListener);
    }
  }

  /**
   * Load (or re-load) the server definitions into the JList widget. After
   * finishing, the selection is retained.
   */
  void loadListModel() {

    // Without factories the list is left untouched.
    if (_repositoryFactories != null) {

      // The selection is read before clearing; if something was selected outside view mode,
      // clearing runs ServerDefListSelectionListener, which sets _serverDef to null.
      Object[] selValues = _serverDefJList.getSelectedValues();
      _serverDefJList.clearSelection();

      DefaultListModel listModel = new DefaultListModel();
      _serverDefJList.setModel(listModel);

      // Copies the map values into a new list so sorting with ServerDefComparator does not touch
      // the map.
      List<ServerDef> serverDefs = new ArrayList<ServerDef>(_repositoryFactories.
          getInitObject().serverDefs.values());
      Collections.sort(serverDefs, new ServerDefComparator());
      for (ServerDef serverDef : serverDefs) {
        listModel.addElement(serverDef);
      }

      // Restore previous selection.
      int numSels = selValues.length;
      // Keeps only previously selected values still in the reloaded model, matched by equals;
      // selecting A and B where B is gone leaves just A.
      List selections = new ArrayList(numSels);
      for (int i = 0; i < numSels; i++) {
        if (listModel.contains(selValues[i])) {
          selections.add(selValues[i]);
        }
      }

      numSels = selections.size();
      // A single survivor is selected and scrolled into view; outside view mode each selection
      // change here also reloads _serverDef and the sub panel through the selection listener.
      if (numSels == 1) {
        _serverDefJList.setSelectedValue(selections.get(0), true); // Ensure
        // it's visible.
      } else if (numSels > 1) {
        // Several survivors are added one index at a time to rebuild a multiple selection.
        for (int i = 0; i < numSels; i++) {
          int index = listModel.indexOf(selections.get(i));
          _serverDefJList.addSelectionInterval(index, index);
        }
      } else if (listModel.size() > 0) {
        // Select first server.
        if (_serverDef == null) {
          // With no earlier selection and no current definition, the first row is chosen.
          _serverDefJList.setSelectedIndex(0);
        } else if (listModel.contains(_serverDef)) {
          // Otherwise the current definition is selected only if the reloaded model contains it.
          _serverDefJList.setSelectedValue(_serverDef, true);
        }
      }

    } // end if RepositoryFactories isn't null.

  }

  /**
   * Never returns null: new and edit modes read the trimmed name field, view mode reads the
   * selected list entry, and view mode with nothing selected yields "".
   */
  String getServerDefName() {
    String name = "";
    if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
      name = _nameTextField.getText().trim();
    } else if (_viewType == ViewType.TYPE_VIEW) {
      Object selObj = _serverDefJList.getSelectedValue();
      if (selObj instanceof ServerDef) {
        name = ((ServerDef)selObj).getName();
      }
    }

    if (name == null) {
      name = "";
    }

    return name;
  }

  /**
   * A null name shows as an empty field.
   */
  void setServerDefName(String name) {
    String value = (name == null ? "" : name);
    _nameTextField.setText(value);
  }

  String getDescription() {
    return _descriptionTextArea.getText().trim();
  }

  /**
   * Null becomes "" and other values are trimmed before display.
   */
  void setDescription(String description) {
    _descriptionTextArea.setText((description == null ? "" : description.trim()));
  }

  /**
   * Returns false while the checkbox has not been created.
   */
  boolean isAutoConnect() {
    boolean isAutoConnect = (_autoConnectCheckBox == null ? false : _autoConnectCheckBox.
    isSelected());
    return isAutoConnect;
  }

  void setAutoConnect(boolean isAutoConnect) {
    if (_autoConnectCheckBox != null) {
      _autoConnectCheckBox.setSelected(isAutoConnect);
    }
  }

  /**
   * Checks run in order and only the first failure is reported: a protocol must be selected, the
   * name must be non-blank, must contain no '.', and must not map in serverDefs to a definition
   * other than _serverDef. For example "a.b" fails the dot check and "   " fails the blank check.
   */
  public boolean validateData() {

    boolean isValid = true;
    String msg = null;
    Component component = null;

    String repositoryProtocol = "";
    String name = "";
    String description = "";
    boolean isAutoConnect = false;

    RepositoryProtocol repository = getRepository();
    if (repository == null) {
      msg = RB.getStringResource(
          "RepositoryPanel.repositoryRequiresProtocol.ex.txt");
    } else {
      // The protocol string is captured for the uniqueness message and for copying into a new
      // definition.
      repositoryProtocol = repository.getProtocol();
      description = getDescription();
      name = getServerDefName();
      isAutoConnect = isAutoConnect();
      if (name == null || name.trim().length() == 0) {
        msg = RB.getStringResource(
            "RepositoryPanel.mustSpecifyRepositoryDefName.ex.txt");
        component = _nameTextField;
      } else if (name.indexOf('.') > -1) {
        msg = RB.getStringResource(
        "ServerPanel.invalidDefName.ex.txt");
        component = _nameTextField;
      } else if (_repositoryFactories != null) {
        // A hit that is equal to _serverDef is the definition being edited and is allowed; any
        // other hit means the name is taken.
        ServerDef serverDef = _repositoryFactories.getInitObject().serverDefs.
            get(name);
        if ((serverDef != null) && (!(serverDef.equals(_serverDef)))) {
          // Both the clashing name and the selected protocol are formatted into the message.
          msg = Message.format(RB.getResources(),
              "RepositoryPanel.mustSpecifyUniqueRepositoryDefName.ex.fmt.txt",
              name, repositoryProtocol);
          component = _nameTextField;
        }
      }
    }
    
    if(msg == null){
    	  // The sub panel is asked only when the panel's own checks passed, and its answer becomes
    	  // the result.
    	  isValid = subPanel.validateData();
    }
    if (msg != null) {
      isValid = false;
      // A panel-level failure shows an error dialog and moves focus to the field at fault when one
      // is known.
      MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
      if (component != null) {
        new ComponentFocusRequester(component);
      }
    }

    // Collect data in creation mode.
    if (isValid && repository != null && _viewType == ViewType.TYPE_NEW) {
      if (_serverDef == null) {
        _serverDef = new ServerDef("", "", "","");
      }
      _serverDef.setProtocol(repositoryProtocol);
      _serverDef.setAuto(isAutoConnect);
      _serverDef.setDescription(description);
      _serverDef.setName(name);
    }

    return isValid;
  }

  /**
   * @return Whether an item is selected in the server list. No
   *         exceptions are thrown.
   */
  boolean isServerDefSelected() {
    // JList reports -1 when nothing is selected.
    int selIndex = _serverDefJList.getSelectedIndex();
    return selIndex > -1;
  }

  /**
   * Runs from the constructor after the mode is set, so it depends only on the mode and resources,
   * not on the factories.
   */
  protected void initialize() {

    String labelWithMnemonic;
    int mnemonic;
    int mnemonicIndex;

    _descriptionTextArea.setToolTipText(RB.getStringResource(
        "RepositoryPanel.descriptionTooltip.txt"));

    _descriptionTextArea.setRows(4);
    _descriptionTextArea.setColumns(TEXTAREA_COLS);

    _descriptionTextArea.setLineWrap(true);
    _descriptionTextArea.setWrapStyleWord(true);
    _descriptionTextArea.setBorder(BorderFactory.createBevelBorder(
        BevelBorder.LOWERED));

    // Description behaviour depends on the mode alone.
    if (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW) {
      _descriptionTextArea.setBehavior(0);
    } else if (_viewType == ViewType.TYPE_VIEW) {
      _descriptionTextArea.setBehavior(1);
    }

    labelWithMnemonic = RB.getStringResource(
        "RepositoryPanel.labelAutoConnect.txt");
    // The label text is shown without its mnemonic marker; the mnemonic itself is applied only
    // when the label contains one.
    _autoConnectCheckBox = new JCheckBox(Util.getLabelWithoutMnemonic(
        labelWithMnemonic));

    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    mnemonic = 0;
    if (mnemonicIndex > -1) {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      _autoConnectCheckBox.setMnemonic(mnemonic);
      _autoConnectCheckBox.setDisplayedMnemonicIndex(mnemonicIndex);
    }

    if (_autoConnectCheckBox != null) {
      _autoConnectCheckBox.setToolTipText(RB.getStringResource(
          "RepositoryPanel.autoConnectTooltip.txt"));
      boolean isEditable = _viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW;
      // The checkbox is enabled only in edit and new modes.
      _autoConnectCheckBox.setEnabled(isEditable);
    }

    labelWithMnemonic = RB.getStringResource(
        "RepositoryPanel.labelAdvanced.txt");
    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    mnemonic = 0;
    if (mnemonicIndex > -1) {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
    }
    // The advanced action gets mnemonic 0 when its label has none.
    _advancedOptionsAction = new AdvancedOptionAction(Util.
        getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, RB.getStringResource(
        "RepositoryPanel.advancedTooltip.txt"));

    _nameTextField.setToolTipText(RB.getStringResource(
        "RepositoryPanel.nameTooltip.txt"));
    if (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW) {
      _nameTextField.setBehavior(WATextField.EDITABLE);
    } else if (_viewType == ViewType.TYPE_VIEW) {
      _nameTextField.setBehavior(WATextField.READ_ONLY);
    }

    _protocolJComboBox.setToolTipText(RB.getStringResource(
        "RepositoryPanel.protocolSelectTooltip.txt"));

    _protocolTf.setToolTipText(RB.getStringResource(
        "RepositoryPanel.protocolTooltip.txt"));
    // The protocol text field starts read-only in every mode.
    _protocolTf.setBehavior(WATextField.READ_ONLY);

    _serverDefJList.setToolTipText(RB.getStringResource(
        "RepositoryPanel.repositoryDefsTooltip.txt"));
    // The renderer shows each definition's name, with its description as tooltip.
    _serverDefJList.setCellRenderer(new ServerDefListCellRenderer());

    if (_viewType != ViewType.TYPE_VIEW) {
      // Set up listener to update server def fields when one
      // is selected; not used in view mode.
      _serverDefListSelectionListener = new ServerDefListSelectionListener();
      // Selecting a definition reloads the widgets and the sub panel from it.
      _serverDefJList.addListSelectionListener(
          _serverDefListSelectionListener);
    }

  } // end initialize

  /**
   * View mode gets a header, the definition list and a read-only protocol field; other modes get
   * the protocol combo and a name field. Every mode then gets the description, the sub panel
   * holder and a row with the checkbox and the advanced button.
   */
  protected void layoutWidgets() {

    setLayout(new GridBagLayout());

    GridBagConstraints headerConstraints = RepositoryPanelConstraints.
        getHeaderConstriaints();
    GridBagConstraints labelConstraints = RepositoryPanelConstraints.
        getLabelConstraints();
    GridBagConstraints fillConstraints = RepositoryPanelConstraints.
        getFillConstraints();
    GridBagConstraints textConstraints = RepositoryPanelConstraints.
        getTextConstraints();
    GridBagConstraints checkConstraints = RepositoryPanelConstraints.
        getCheckboxConstraints();
    GridBagConstraints advButtonConstraints = RepositoryPanelConstraints.
        getCenterButtonConstraints();

    String label = null;
    String labelWithMnemonic = null;
    int mnemonic, mnemonicIndex;

    if (_viewType == ViewType.TYPE_VIEW) {
      labelWithMnemonic = RB.getStringResource(
          "ServerPanel.labelServerDefinitions.txt");

      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      JLabel factoriesLbl = new JLabel(label);

      // Same pattern for every label: strip the marker for display, then apply mnemonic and target
      // component only when a marker index is found.
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        factoriesLbl.setDisplayedMnemonic(mnemonic);
        factoriesLbl.setDisplayedMnemonicIndex(mnemonicIndex);
        factoriesLbl.setLabelFor(_serverDefJList);
      }
      add(factoriesLbl, headerConstraints);

      // The definition list appears only in view mode, inside a scroll pane.
      JScrollPane jScrollPane = new JScrollPane(_serverDefJList);
      add(jScrollPane, fillConstraints);

      labelWithMnemonic = RB.getStringResource(
          "RepositoryPanel.labelProtocol.txt");
      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      JLabel protocolLbl = new JLabel(label);

      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        protocolLbl.setDisplayedMnemonic(mnemonic);
        protocolLbl.setDisplayedMnemonicIndex(mnemonicIndex);
        protocolLbl.setLabelFor(_protocolTf);
      }
      add(protocolLbl, labelConstraints);

      add(_protocolTf, textConstraints);
    }

    if (_viewType != ViewType.TYPE_VIEW) {

      labelWithMnemonic = RB.getStringResource(
          "RepositoryPanel.labelProtocol.txt");
      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      JLabel repositoryLbl = new JLabel(label);

      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        repositoryLbl.setDisplayedMnemonic(mnemonic);
        repositoryLbl.setDisplayedMnemonicIndex(mnemonicIndex);
        repositoryLbl.setLabelFor(_protocolJComboBox);
      }
      add(repositoryLbl, labelConstraints);

      add(_protocolJComboBox, textConstraints);

      labelWithMnemonic = RB.getStringResource(
          "RepositoryPanel.labelName.txt");
      label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
      JLabel jLabel = new JLabel(label);

      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        jLabel.setDisplayedMnemonic(mnemonic);
        jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        jLabel.setLabelFor(_nameTextField);
      }
      add(jLabel, labelConstraints);

      add(_nameTextField, textConstraints);
    }

    // Description
    labelWithMnemonic = RB.getStringResource(
        "RepositoryPanel.labelDescription.txt");
    label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
    JLabel jLabel = new JLabel(label);

    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
    mnemonic = 0;
    if (mnemonicIndex > -1) {
      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      jLabel.setDisplayedMnemonic(mnemonic);
      jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
      jLabel.setLabelFor(_descriptionTextArea);
    }
    add(jLabel, labelConstraints);

    // Only vertical scrolling is allowed, since initialize turns on word wrapping for this area.
    JScrollPane jScrollPane = new JScrollPane(_descriptionTextArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    Dimension dimension = new Dimension(SCROLLPANE_WIDTH, SCROLLPANE_HEIGHT);
    jScrollPane.setPreferredSize(dimension);
    jScrollPane.setMinimumSize(dimension);
    add(jScrollPane, fillConstraints);

    // Protocol-specific sub panel
    thepanel = new JPanel(new GridBagLayout());
    thepanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    Dimension panelDimension = new Dimension(SUBPANEL_WIDTH, SUBPANEL_HEIGHT);
    thepanel.setPreferredSize(panelDimension);
    thepanel.setMinimumSize(panelDimension);
    add(thepanel, textConstraints);
    
    // Auto connect & advance button
    JPanel bottomPanel = new JPanel(new GridBagLayout());
    bottomPanel.add(_autoConnectCheckBox, checkConstraints);
    bottomPanel.add(new JButton(_advancedOptionsAction), advButtonConstraints);
    add(bottomPanel, textConstraints);

  }

  ServerDef getServerDef() {
    return _serverDef;
  }

  /**
   * Outside view mode, a selection change made by this call runs ServerDefListSelectionListener,
   * which reloads the widgets and the sub panel.
   */
  void setServerDef(ServerDef serverDef) {
    _serverDef = serverDef;
    _serverDefJList.setSelectedValue(serverDef, true);
  }

  /**
   * @return A non-null array of selected values in the server list.
   */
  ServerDef[] getSelectedServerDefs() {

    // The array length equals the number of selected rows, in the order the list reports them.
    Object[] selObjs = _serverDefJList.getSelectedValues();
    int numSels = selObjs.length;
    ServerDef[] serverDefs = new ServerDef[numSels];
    try {
      System.arraycopy(selObjs, 0, serverDefs, 0, numSels);
    } catch (ClassCastException e) {
      MessageUtil.displayMessage(e.getLocalizedMessage(),
          JOptionPane.ERROR_MESSAGE);
    }

    return serverDefs;
  }

  /**
   * Remove the serverDef Object from the jList.
   */
  void removeServerDef(ServerDef serverDef) {
    // Expects the model installed by loadListModel to be a DefaultListModel; a null argument is
    // ignored.
    if (serverDef != null) {
      DefaultListModel listModel = (DefaultListModel)_serverDefJList.getModel();
      listModel.removeElement(serverDef);
    }
  }

  int[] getSelectedServerDefIndices() {
    return _serverDefJList.getSelectedIndices();
  }

  /**
   * Returns null when the combo has no selection or is empty.
   */
  RepositoryProtocol getRepository() {
    return (RepositoryProtocol)_protocolJComboBox.getSelectedItem();
  }

  /**
   * Pushes _serverDef into the widgets, or empties them all when it is null; called on list
   * selection, on combo model changes and from moveDataToView.
   */
  void serverDefChanged() {
    String description = "";
    String name = "";
    String protocol = "";
    boolean isAutoConnect = false;

    if (_serverDef != null) {
      protocol = _serverDef.getProtocol();
      description = _serverDef.getDescription();
      name = _serverDef.getName();
      isAutoConnect = _serverDef.getAuto();
    }

    setProtocol(protocol);
    setDescription(description);
    setServerDefName(name);
    setAutoConnect(isAutoConnect);
  }

  // Sets the combobox (or the text field in view mode) to the protocol argument.
  void setProtocol(final String protocol) {
    // Needs _repositoryFactories set; edit mode selects the matching combo item, view mode fills
    // the text field, and new mode leaves both as they are.
    RepositoryProtocol repository = _repositoryFactories.getRepository(protocol);
    if ((_viewType == ViewType.TYPE_EDIT) && (repository != null)) {
      _protocolJComboBox.setSelectedItem(repository);
    }
    if (_viewType == ViewType.TYPE_VIEW) {
      _protocolTf.setText(protocol);
    }
  }

  void addServerDefListSelectionListener(
      ListSelectionListener listSelectionListener) {
    // Lets a container react to selection in the definition list.
    _serverDefJList.addListSelectionListener(listSelectionListener);
  }

  void removeServerDefListSelectionListener(
      ListSelectionListener listSelectionListener) {
    _serverDefJList.removeListSelectionListener(listSelectionListener);
  }

  // ----------------------------------------------------------------------
  // I N N E R C L A S S E S
  // ----------------------------------------------------------------------

  /**
   * An ActionListener for the Advanced button. Calls the advanced option panel
   * to allow user specify advanced options when modifying or creating
   * definitions.
   */
  private class AdvancedOptionAction extends AbstractAction {

    private static final long serialVersionUID = 3545240228098226484L;

    private AdvancedOptionAction(String name, int mnemonic,
        String shortDescription) {
      // Passes label, mnemonic and tooltip to the base action.
      super(name, mnemonic, shortDescription);
    }

    /**
     * Works on a RepositoryDef built from _serverDef's name, protocol, host, port, domain, auto
     * flag, description and advanced options. Outside view mode, any return other than CANCEL
     * stores the dialog's values into that RepositoryDef and copies its options map back onto
     * _serverDef.
     */
    public final void actionPerformed(ActionEvent actionEvent) {

      // Without a current definition there is nothing to edit, so only a warning is shown.
      if (_serverDef == null) {
        MessageUtil.displayMessage(RB.getStringResource(
            "ServerPanel.selectServer.txt"),
            JOptionPane.WARNING_MESSAGE);
      } else {

        // Get the advanced options from the dlg or store.
        try {
        	RepositoryDef mydef = new RepositoryDef(_serverDef.getName(), _serverDef.getProtocol(),
        			_serverDef.getHost(), _serverDef.getPort());
        	mydef.setDomain(_serverDef.getDomain());
        	mydef.setAuto(_serverDef.getAuto());
        	mydef.setDescription(_serverDef.getDescription());
        	Map mymap = _serverDef.getAdvancedOptions();
        	mydef.setAdvancedOptions(mymap);
        	
          AdvancedOptionsPanel advancedOptionsPanel = new AdvancedOptionsPanel(_viewType, mydef);

          String title = RB.getStringResource(
              "RepositoryPanel.advancedoptiontitle.txt");
          boolean isModal = true;
          // This method retrieves the top-level ancestor for this component. If
          // this component is not in a component hierarchy, then this returns
          // null.
          Container container = getTopLevelAncestor();
          // The dialog gets a parent only when this panel sits inside a Dialog; otherwise it is
          // given null.
          Dialog parentDialog = (container instanceof Dialog ? (Dialog)
                                 container : null);
          WAStandardDialog dlg = new WAStandardDialog(parentDialog, title, true,
              advancedOptionsPanel);
          if (_viewType == ViewType.TYPE_VIEW) {
            // In view mode there is nothing to cancel, so only the confirming button remains.
            dlg.setCancelButtonVisible(false);
          }
          dlg.setResizable(true);
          dlg.doLayout();
          dlg.addComponentListener(new ComponentResizer(dlg));
          dlg.show();
          if (_viewType != ViewType.TYPE_VIEW) {
            // The return value is read after show, so it reflects how the user closed the dialog.
            if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
              advancedOptionsPanel.moveDataToStore();
              mymap = mydef.getAdvancedOptions();
              _serverDef.setAdvancedOptions(mymap);
            }
          }
        } catch (IllegalArgumentException e) {
          // A null exception message is replaced by "" before formatting.
          String cause = e.getLocalizedMessage();
          if (cause == null) {
            cause = "";
          }
          MessageUtil.displayMessage(Message.format(RB.getResources(),
              "RepositoryPropertyTab.newRepository.ex.fmt.txt", cause),
              JOptionPane.ERROR_MESSAGE);
        }
      }

    } // end actionPerformed

  }; // end AdvancedOptionAction

  /**
   * Refreshes the fields whenever the protocol list changes.
   */
  private class ServerListDataListener implements ListDataListener {

    /**
     * Every model event reloads the widgets from _serverDef.
     */
    public void contentsChanged(ListDataEvent listDataEvent) {
      serverDefChanged();
    }

    public void intervalAdded(ListDataEvent listDataEvent) {
      serverDefChanged();
    }

    public void intervalRemoved(ListDataEvent listDataEvent) {
      serverDefChanged();
    }

  } // end ListDataListener

  /**
   * Listen for selected protocols on the protocol combo box widget. This
   * widget is visible when the package instance is called to create or modify
   * definitions.
   */
  private class ProtocolItemListener implements ItemListener {

    /**
     * Only SELECTED events act; the matching deselection event is ignored.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
      int stateChange = itemEvent.getStateChange();
      switch (stateChange) {
      case ItemEvent.SELECTED:
        // Get the selected protocol in a String format.
        String protocol = ((RepositoryProtocol)_protocolJComboBox.
                           getSelectedItem()).getProtocol();
        // protocol string and new instance panel as function of protocol string

        ServerDef thedef = null;
        // New mode discards the current definition for an empty one with the chosen protocol; the
        // widgets are not reloaded, so typed values remain for validateData to copy.
        if (_viewType == ViewType.TYPE_NEW) {
        	_serverDef = new ServerDef("","","","");
        	thedef = _serverDef;
        	thedef.setProtocol(protocol);
        } else {
        	// Edit mode changes the protocol on the current definition in place.
        	thedef = _serverDef;
        	thedef.setProtocol(protocol);
        }
        // Replaces the sub panel with one for the new protocol.
        setInstancePanel(thedef);
        break;
      default:
        break;
      }

    }

  };
  /**
   * set up the panel for specifics of protocol
   */
  private void setInstancePanel(ServerDef serverDef) {

    // remove current subpanel
	thepanel.setVisible(false);
    // The holder was hidden just above; the old sub panel is removed, and on a null definition the
    // holder stays hidden and empty while subPanel still refers to the removed panel.
    if (subPanel != null)
      thepanel.remove(subPanel);
    // if serverDef is null (when new panel first mandatory protocol never
    // specified) return for later call when protocol selected.
    if (serverDef == null) return;
    // construct class name of panel to create
    String protocol = serverDef.getProtocol().toUpperCase();
    // The class name comes from the upper-cased protocol, so protocol "omi" gives
    // com.ralnoro.console.plugins.services.information.OMIServerPanel.
    String className = "com.ralnoro.console.plugins.services.information."
                       + protocol + "ServerPanel";
    ClassLoader classLoader = getClass().getClassLoader();
    // attempt to resolve class object from name
    Class newClass = null;
    try {
      // A protocol without its own panel class falls back to DefaultServerPanel.
      newClass = classLoader.loadClass(className);
    } catch (ClassNotFoundException ex) {
      newClass = com.ralnoro.console.plugins.services.information.
          DefaultServerPanel.class;
    }
    // constructor argument classes
    Class[] ctorArgs = new Class[] {
                       int.class, ServerDef.class};
    // constructor argument values
    Object[] ctorParms = new Object[] {
                         Integer.valueOf(_viewType), serverDef};
    // locate the constructor
    Constructor ctor = null;
    try {
      // Every sub panel class needs a public constructor taking (int, ServerDef); without it a
      // RuntimeException is thrown.
      ctor = newClass.getConstructor(ctorArgs);
    } catch (NoSuchMethodException nsme) {
      throw new RuntimeException(nsme); // we should have them
    }
    // invoke the constructor and set sub panel
    try {
      // The sub panel's help topic replaces this panel's topic.
      subPanel = (WAPanel)ctor.newInstance(ctorParms);
      setHelpTopic(subPanel.getHelpTopic());
    } catch (InstantiationException ie) {
      // Each reflection failure walks the cause chain to its innermost cause, stopping at a
      // self-referencing cause, and prints it; subPanel then keeps its previous value, which is
      // what gets added below.
      Throwable root = ie;
      while ((root.getCause() != null) &&
             (root.getCause() != root)) {
        root = root.getCause();
      }
      root.printStackTrace(System.err);
    } catch (InvocationTargetException ite) {
      Throwable root = ite;
      while ((root.getCause() != null) &&
             (root.getCause() != root)) {
        root = root.getCause();
      }
      root.printStackTrace(System.err);
    } catch (IllegalAccessException iae) {
      Throwable root = iae;
      while ((root.getCause() != null) &&
             (root.getCause() != root)) {
        root = root.getCause();
      }
      root.printStackTrace(System.err);
    }
    // add panel (and size)
    GridBagConstraints gbc = new GridBagConstraints();
    // The sub panel fills the holder in both directions with 5-pixel side insets.
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,5,0,5);
    thepanel.add(subPanel, gbc);
    thepanel.setVisible(true);
  }
  
  /**
   * Listen for changes to be synchronized with the fields
   */
  private class ServerDefListSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent event) {
      // Adjusting events are skipped; exactly one selected row makes it current, while zero or
      // several set _serverDef to null, empty the fields and leave the holder hidden.
      if (!event.getValueIsAdjusting()) {
        try {
          int[] selIndices = _serverDefJList.getSelectedIndices();
          _serverDef = (selIndices.length == 1 ? (ServerDef)_serverDefJList.
                        getSelectedValue() : null);
          serverDefChanged();
          setInstancePanel(_serverDef);
        } catch (ClassCastException e) {
          MessageUtil.displayMessage(e.getLocalizedMessage(),
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }

  };

  /**
   * A value that is not a ServerDef triggers an error dialog and keeps the default rendering.
   */
  static class ServerDefListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 3618132359950512945L;

    public Component getListCellRendererComponent(JList jList, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {

      // The base renderer runs first so selection and focus styling still apply before the text is
      // replaced.
      Component renderer = super.getListCellRendererComponent(jList, value,
          index, isSelected, cellHasFocus);

      try {

        JLabel jLabel = (JLabel)renderer;

        ServerDef serverDef = (ServerDef)value;
        jLabel.setText(serverDef.getName());
        jLabel.setToolTipText(serverDef.getDescription());

      } catch (ClassCastException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(),
            JOptionPane.ERROR_MESSAGE);
      }

      return renderer;
    }

  } // end inner class

  /**
   * Holds a copy of the definition taken when it is created and compares the live widget values
   * against it to set the panel's data-changed flag.
   */
  private class DataChangeListener implements DocumentListener, ItemListener {

    /**
     * Copies name, protocol, host, port, proxy, description, auto flag and the secure flag; domain
     * and advanced options are not copied.
     */
    private ServerDef _origServerDef;

    private DataChangeListener() {
      // The no-argument constructor always throws, so instances must be built from a ServerDef.
      throw new IllegalArgumentException();
    }

    private DataChangeListener(ServerDef serverDef) {
      // A null definition leaves the snapshot null.
      if (serverDef != null) {
        _origServerDef = new ServerDef(serverDef.getName(), serverDef.
            getProtocol(), serverDef.getHost(), serverDef.getPort());
        _origServerDef.setProxy(serverDef.getProxy());
        _origServerDef.setDescription(serverDef.getDescription());
        _origServerDef.setAuto(serverDef.getAuto());
        _origServerDef.setIsSecure(serverDef.getIsSecure());
      }
    }

    // Document Listener methods
    public final void changedUpdate(DocumentEvent documentEvent) {
      // Document and item events all lead to the same comparison.
      checkForChanges();
    }

    public final void removeUpdate(DocumentEvent documentEvent) {
      checkForChanges();
    }

    public final void insertUpdate(DocumentEvent documentEvent) {
      checkForChanges();
    }

    // ListDataListener methods
    public final void contentsChanged(ListDataEvent listDataEvent) {
      checkForChanges();
    }

    public final void intervalAdded(ListDataEvent listDataEvent) {
      checkForChanges();
    }

    public final void intervalRemoved(ListDataEvent listDataEvent) {
      checkForChanges();
    }

    // ItemListener methods
    public final void itemStateChanged(ItemEvent itemEvent) {
      checkForChanges();
    }

    // Compare new data to original data.
    private final void checkForChanges() {
      try {
        // Edit mode flags a change when the auto flag, trimmed name, combo protocol or trimmed
        // description differs from the snapshot; for example snapshot name "A" and field "A " trim
        // to equal, so the name alone counts as unchanged.
        if (_viewType == ViewType.TYPE_EDIT) {
          boolean isChanged = _origServerDef.getAuto() !=
              _autoConnectCheckBox.isSelected()
              || (!(Strings.equal(_origServerDef.getName(),
                                  _nameTextField.getText().
                                  trim(), false, false)))
                 || (!(Strings.equal(_origServerDef.getProtocol(),
                                     ((RepositoryProtocol)_protocolJComboBox.
                                      getSelectedItem()).
                                     getProtocol(), false, false)))
                 || (!(Strings.equal(_origServerDef.getDescription(),
                                     _descriptionTextArea.
                                     getText().trim(), false,
                                     false)));
          if (subPanel != null) {
          	// Host, port and proxy are read from the sub panel's current data, which requires it
          	// to implement ServerInstancePanelInterface.
          	ServerDef newdef = ((ServerInstancePanelInterface)subPanel).getServerDefData();
          	isChanged = isChanged || (!(Strings.equal(_origServerDef.getHost(), newdef.getHost(), false, false)))
          		|| (!(Strings.equal(_origServerDef.getPort(), newdef.getPort(), false, false)))
          		|| (!(Strings.equal(_origServerDef.getProxy(), newdef.getProxy(), false, false)));
          }
          setDataChanged(isChanged);
        } else if (_viewType == ViewType.TYPE_NEW) {
          // In new mode any edit marks the data as changed; view mode never changes the flag.
          setDataChanged(true);
        }
      } catch (ClassCastException e) {
        // A failed cast is reported in an error dialog instead of escaping the listener.
        MessageUtil.displayMessage(e.getLocalizedMessage(),
            JOptionPane.ERROR_MESSAGE);
      }
    }

  }; //end DataChangedListener class

}
