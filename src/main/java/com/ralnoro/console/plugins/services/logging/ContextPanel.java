/*
 * Lets the user list, create and edit the contexts of a logging service configuration from a Swing
 * property tab, using the given configuration object as the only data store. A view mode fixed at
 * construction decides the layout: the list-all mode shows every context with New, Edit and Delete
 * buttons, and the two single-context modes show one editable context. doDataExchange moves data
 * between the widgets and the configuration. Selection, list-data and property-change listeners
 * call contextChanged, which fills the name, priority, chained and output fields from the current
 * context. The New and Edit actions open a modal dialog around a second panel of this class in a
 * single-context mode, then refresh this panel's view when that dialog closes.
 */
package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.Context;
import com.ralnoro.services.logging.ContextListModel;
import com.ralnoro.services.logging.LoggingServiceInitObject;
import com.ralnoro.services.logging.Output;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel for viewing, creating and editing the contexts of the logging service.
 * 
 * The panel uses the {@link LoggingServiceInitObject} passed to it
 * as the data store for the information rendered in the view.
 */
@Deprecated
final class ContextPanel extends WAPropertyTab implements PropertyChangeListener {
    private static final long serialVersionUID = 3257571715189322041L;

    /**
     * Fixed preferred height in pixels for the output selector; initialize keeps the selector's
     * preferred width and replaces only its height.
     */
    private static final int HEIGHT_OUTPUT_PANEL = 150;
    /**
     * Priority values as stored on a context. Position i here matches position i of
     * PRIORITY_STRINGS_TRANSLATED and of the combo box, so getPriority and setPriority convert
     * between a displayed entry and a stored value by index alone. For example, combo index 2 is
     * stored as "WARN".
     */
    private static final String[] PRIORITY_STRINGS = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
    /**
     * Labels shown in the priority combo box. They must keep the same length and order as
     * PRIORITY_STRINGS, or a selected index would map to the wrong stored value or run past the
     * end of that array.
     */
    private static final String[] PRIORITY_STRINGS_TRANSLATED =
        new String[] {
                RB.getStringResource("ContextPanel.debugPriority.txt"),
                RB.getStringResource("ContextPanel.infoPriority.txt"),
                RB.getStringResource("ContextPanel.warnPriority.txt"),
                RB.getStringResource("ContextPanel.errorPriority.txt"),
                RB.getStringResource("ContextPanel.fatalPriority.txt")};

    /**
     * Used only in the list-all view, where it shows every context of the configuration; its model
     * is _contextListModel, set in the constructor.
     */
    final JList _contextJList = new JList();
    /**
     * The source model holds outputs that can still be assigned and the target model holds the
     * outputs assigned to the current context. initialize sets both to DefaultListModel instances,
     * and the casts in moveDataToViewOutputs depend on that.
     */
    private final DualListSelector _outputsDualListSelector = new DualListSelector();
    private final JComboBox _priorityComboBox = new JComboBox(PRIORITY_STRINGS_TRANSLATED);
    final WATextField _nameTextField = new WATextField();
    final JCheckBox _chainedCheckBox = new JCheckBox();
    /**
     * Keeps _chained in step with clicks on the chained checkbox.
     */
    private final transient ItemListener _checkBoxListener = new CheckBoxListener();
    /**
     * Mirror of the chained checkbox state. Both setChained and CheckBoxListener write it, and
     * isChained returns it.
     */
    boolean _chained;

    /**
     * Placeholder until the constructor calls setViewMode, which either replaces it or throws.
     */
    private int _viewMode = ML.CONFIG_VIEW_MODE_VIEW_ALL;
    /**
     * Shared data store. The panel reads outputs and contexts from it; updateServiceConfiguration
     * and the delete action write to it.
     */
    transient LoggingServiceInitObject _loggingServiceConfiguration;
    
    /**
     * The context to be edited in this panel. Context may be null.
     */
    transient Context _context;
    
    /**
     * Kept in a field so moveDataToView can remove this exact instance before adding it again.
     */
    private final ListSelectionListener _contextListSelectionListener = new ContextListSelectionListener();
    /**
     * Kept in a field for the same reason as the selection listener: moveDataToView removes and
     * re-adds this instance.
     */
    private final ListDataListener _contextListDataListener = new ContextListDataListener();
    /**
     * Attached to the assigned-output list only by addChangeListener, which runs in the edit-one
     * view.
     */
    private final transient DualSelectorDataListener _dualSelectorDataListener = new DualSelectorDataListener();

    final DefaultListModel _addOutputsModel = new DefaultListModel();
    /**
     * List model built over the configuration's contexts. NewContextAction also adds to it
     * directly after a successful create.
     */
    final ContextListModel _contextListModel;

    final AbstractAction _newContextAction = new NewContextAction();
    /**
     * Not final because it is created inside the constructor, where it receives this panel.
     */
    AbstractAction _editContextAction;
    final AbstractAction _deleteContextAction = new DeleteContextAction();

    

    /**
     * Panel used for listing the contexts, creating a new context or
     * editing an existing context.
     *
     * @param viewMode Mode defining the view components to be built in the panel.
     * @param loggingServiceConfiguration Data store associated with the dialog where the panel resides.
     *
     * @throws IllegalArgumentException Thrown if the parameter check fails
     */    
    ContextPanel(int viewMode, LoggingServiceInitObject loggingServiceConfiguration) 
            throws IllegalArgumentException {
        // Delegates with no context to edit, so _context stays null until a selection or an action
        // sets it.
        this(viewMode, loggingServiceConfiguration, null);
    }
    
    
    /**
     * Panel used for listing the contexts, creating a new context or
     * editing an existing context.
     *
     * @param viewMode Mode defining the view components to be built in the panel.
     * @param loggingServiceConfiguration Data store associated with the dialog where the panel resides.
     * @param context The context to be edited in this panel. The context may be null.
     * 
     * @throws IllegalArgumentException Thrown if the parameter check fails
     */    
    ContextPanel(int viewMode, LoggingServiceInitObject loggingServiceConfiguration, Context context) 
            throws IllegalArgumentException {
        // The check runs before any model, listener or widget that uses the configuration is
        // built, so a null argument fails before anything is registered.
        if (loggingServiceConfiguration == null) {
            throw new IllegalArgumentException(RB.getStringResource(
                "IllegalArgument.nullLoggingServiceConfig.ex.txt")); //$NON-NLS-1$
        }
        _loggingServiceConfiguration = loggingServiceConfiguration;
        _contextListModel = new ContextListModel(_loggingServiceConfiguration);
        _contextJList.setModel(_contextListModel);
        
        // Created here rather than at the field because its constructor registers a listener on
        // this panel.
        _editContextAction = new EditContextAction(this);

        // Must run before initialize and layoutWidgets, since both branch on _viewMode. An invalid
        // mode throws here, before any widget is configured.
        setViewMode(viewMode);
        // Set before initialize, which reads the context's name to decide whether the chained
        // checkbox may be edited.
        _context = context;
        // Output assignment is editable only when a single context is created or edited; in the
        // list view the selector only displays outputs.
        _outputsDualListSelector.setEnabled(ML.CONFIG_VIEW_MODE_VIEW_ALL != viewMode);
        

        initialize();
        layoutWidgets();
        
        setHelpProduct(HelpKeys.get("p.logging.help"));
        setHelpTopic(HelpKeys.get("t.context.help"));

        // Add yourself as a listener for changes to the configuration state.
        // Only the list view shows the contexts, so only it listens.
        if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            // Through propertyChange, the list follows contexts that are added to or removed from
            // the configuration while the panel is open.
            _loggingServiceConfiguration.addPropertyChangeListener(this);
        }
    }
    
    
    /**
     * Returns the current help topic associated with this panel.
     *
     * @return A string representing the current help topic
     */
    public String getHelpTopic() {
        // The list view uses the plural help topic. The single-context views use the singular
        // topic set in the constructor.
        return _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL 
                ? HelpKeys.get("t.contexts.help")
                : HelpKeys.get("t.context.help");
    }    

    /**
     * Populates the data store for the panel.
     *
     * @see #isStorePopulated
     */    
    public void populateStore() {
        // Only the populated flag is set here; no data moves between view and store.
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }


    public String getTitle() {
        return RB.getStringResource("ServiceInitializationDataView.contextsBorderTitle.txt"); //$NON-NLS-1$
    }

    /**
     * Establish read/write mode of the panel.
     *
     * @param viewMode Mode defining the view components to be built in the panel.
     *
     * @throws IllegalArgumentException Thrown if the parameter check fails
     */
    private void setViewMode(int viewMode) throws IllegalArgumentException {
        // Accepts only the three mode constants. Any other value throws, with the rejected number
        // formatted into the message.
        if (viewMode != ML.CONFIG_VIEW_MODE_CREATE_ONE
                && viewMode != ML.CONFIG_VIEW_MODE_VIEW_ONE
                && viewMode != ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            throw new IllegalArgumentException(
                Message.format(
                    RB.getResources(),
                    "Common.invalidViewMode.ex.fmt.txt", //$NON-NLS-1$
                    Integer.valueOf(viewMode)));
        }
        _viewMode = viewMode;
    }
    

    public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException {

        // true copies view to store and false copies store to view. The return value is always
        // true; an MdException from moveDataToStore propagates to the caller.
        if (isExchangeFromViewToModel) {
            // Move data from view to data store
            moveDataToStore();
        } else {
            // Move data from data store to view
            moveDataToView();
        }
        return true;
    }

    
    /**
     * Update a context with the data in the view.
     * The context could just be created or edited.
     * 
     * @param loggingServiceConfiguration Configuration where the outputs for
     * the new context are stored.
     * @param context The context object that will be updated with the view data.
     */
    public void updateServiceConfiguration(LoggingServiceInitObject loggingServiceConfiguration, Context context) {

        // A null context leaves the configuration untouched.
        if (context != null) {

            // The name is trimmed, so " app " is stored as "app". The priority is the canonical
            // value from getPriority, or "" when nothing is selected, and chained is stored as the
            // text "true" or "false".
            context.setName(_nameTextField.getText().trim());
            context.setPriority(this.getPriority());
            context.setChained(Boolean.toString(_chainedCheckBox.isSelected()));

            // Update the context outputs
            ListModel listModel = _outputsDualListSelector.getTargetModel();
            // Outputs are replaced, not merged: the list is cleared and refilled in the target
            // list's order, so an output removed in the view also disappears from the context.
            context.getOutputs().clear();
            int numOutputs = listModel.getSize();
            for (int i = 0; i < numOutputs; i++) {
                context.addOutput((String)listModel.getElementAt(i));
            }
        
            // Only a newly created context is added to the configuration
            if (_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE) {
                // In the edit-one mode the context already belongs to the configuration, so adding
                // it again would list it twice.
                loggingServiceConfiguration.addContext(context);
            }
        }
    }
    
    
    /**
     * With no current context, for example in the list view with nothing selected, nothing is
     * written.
     */
    public void moveDataToStore() throws MdException {
        if (_context != null) {
            updateServiceConfiguration(_loggingServiceConfiguration, _context);
        }
    }
    

    public void moveDataToView() {
        // Change tracking is off while fields are refilled, so loading values is not reported as a
        // user edit. Only the edit-one view turns it back on at the end.
        setListeningForChanges(false);
        
        if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            // Out with the old
            _contextJList.getModel().removeListDataListener(_contextListDataListener);
            _contextJList.removeListSelectionListener(_contextListSelectionListener);
            // In with the new
            final ListModel listModel = _contextJList.getModel();
            listModel.addListDataListener(_contextListDataListener);
            _contextJList.addListSelectionListener(_contextListSelectionListener);
            
            // Selecting a value fires the selection listener, which calls contextChanged.
            // Preferring _context keeps a context that was just created or edited selected;
            // otherwise the first row is chosen.
            if (_context != null) {
                _contextJList.setSelectedValue(_context, true);
            } else if (listModel.getSize() > 0) {
                _contextJList.setSelectedIndex(0);
            }
            // Now get anything that is set and assign to _context
            int[] selIndices = _contextJList.getSelectedIndices();
            if (selIndices.length == 1) {
                _context = (Context)_contextJList.getSelectedValue();
            }
        }
        // Refreshes the fields even when the selection did not change and no listener fired, as
        // after an edit dialog closes.
        if (_context != null) {
            contextChanged();
        }

        // Only the edit-one view tracks user changes; the create and list views never turn
        // listening back on.
        if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE) {
            addChangeListener();
            setListeningForChanges(true); 
        }
    }

    
    /**
     * Registers the editable fields and the assigned-output list with change tracking, so an edit
     * marks the panel's data as changed.
     */
    private void addChangeListener() {
        
        listenForDataChangesTo(_nameTextField);
        listenForDataChangesTo(_priorityComboBox);
        
        if (_chainedCheckBox != null) {
            listenForDataChangesTo(_chainedCheckBox);
        }

        if (_outputsDualListSelector != null) {
            // Only a JList target can be watched. Add, remove and change events on its model all
            // reach setDataChanged(true) through DualSelectorDataListener.
            final JComponent component = _outputsDualListSelector.getTargetComponent();
            if (component instanceof JList) {
                final ListModel listModel = ((JList)component).getModel();
                listModel.addListDataListener(_dualSelectorDataListener);
            }
        }
    }


    /**
     * The mode decides where the name comes from: the single-context views read the trimmed text
     * field, and the list view reads the selected context. It never returns null; a missing
     * selection, a value that is not a Context, or a null name each give "".
     */
    public String getContextName() {
        String name = "";
        try {
            if ((_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE) ||
                (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE)) {
                    name = _nameTextField.getText().trim();
            } else if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
                Object obj = _contextJList.getSelectedValue();
                if (obj != null) {
                    name = ((Context) obj).getName();
                }
            }
        } catch(ClassCastException e) {
            name = "";
        }
        
        if (name == null) {
            name = "";
        }
        
        return name;
    }


    public void setContextName(String s) {
        // Set the name to the empty string if we've been passed a null value,
        // as opposed to allowing "null" to be displayed in the view.
        _nameTextField.setText(s == null ? "" : s);
    }


    /**
     * Maps the combo box's selected position to the stored value; index -1 (no selection) gives
     * "". For example, the third displayed entry (index 2) returns "WARN".
     */
    public String getPriority() {
        return _priorityComboBox.getSelectedIndex() == -1 ?
            "" : PRIORITY_STRINGS[_priorityComboBox.getSelectedIndex()];
    }

    
    /**
     * Inverse of getPriority, ignoring case: "warn" selects index 2, while null, "" or an unknown
     * value such as "TRACE" clear the selection with index -1.
     */
    public void setPriority(String s) {
        
        int index;

        if (s == null || s.equals("")) {
            // The valid range of indices for combo selections is [0, size()).
            // Set the priority ComboBox selection to an invalid value.
            index = -1;
        } else {
            for (index = 0; 
                 index < PRIORITY_STRINGS.length && !PRIORITY_STRINGS[index].equalsIgnoreCase(s); 
                 index++) {                
                ; // loop to the index corresponding to the priority
            }

            // The loop stops at index 5, the array length, only when no entry matched.
            if (index >= PRIORITY_STRINGS.length) {
                // The value of s is not a valid priority, so
                // set the selected value to -1, the sentinel for "not found".
                index = -1;
            }
        }

        _priorityComboBox.setSelectedIndex(index);
    }

    public boolean isChained() {
        return _chained;
    }    

    /**
     * Both are set because the checkbox fires its item listener only when its state actually
     * changes, so without the direct assignment _chained could disagree with the box.
     */
    public void setChained(boolean b) {
        _chainedCheckBox.setSelected(b);
        _chained = b;
    }
    

    /**
     * Validate an output, based on a name, for a context.
     * 
     * @param outputName - the name of the output to validate
     * @param context - the associated context
     * @return status of whether the output is valid
     */
    public boolean validateOutput(String outputName, Context context) {
        // Scans the configuration's outputs for an exact, case-sensitive ID match.
        boolean isValid = false;
        
        Iterator it = _loggingServiceConfiguration.getOutputs().iterator();
        while (it.hasNext()) {
            Output output = (Output)it.next();
            if (output.getID().equals(outputName)) {
                isValid = true;
            }
        }
        
        // An unknown output is not rejected outright. The user is warned, OK accepts the name
        // anyway and Cancel rejects it; the message names the context when one is given.
        if (!isValid) {
            final String msg;
            if (context == null) {
                msg = Message.format(
                        RB.getResources(), 
                        "ContextPanel.confirmOutputValid.fmt.txt", //$NON-NLS-1$
                        outputName);
            } else {
                msg = Message.format(  
                        RB.getResources(),
                        "ContextPanel.confirmOutputValidForContext.fmt.txt", //$NON-NLS-1$
                        outputName,
                        context.getName());
            }
            final String title = RB.getStringResource("ContextPanel.confirmTitleOutputValid.txt"); //$NON-NLS-1$
            isValid = MessageUtil.displayMessage(msg, title, JOptionPane.WARNING_MESSAGE, 
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        }
        return isValid;
    }
    
    
    /**
     * Only the single-context views are checked, so the list view always passes. The checks run in
     * order: a non-blank name, a unique name, then at least one assigned output. Only the first
     * failure is shown, and focus moves to the component concerned.
     */
    public boolean validateData() {
        
        boolean isValid = true;
     
        String errorMessage = null;
        Component component = null;
        
        if (_viewMode != ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            // Ensure a non-empty name enabling for uniquely 
            // identifying the context.
            
            final String name = getContextName();
            
            if (name != null && name.trim().length() != 0) {
                // Ensure the context name is unique
                final Context context = _loggingServiceConfiguration.getContext(name);
                
                // The identity test lets an edited context keep its own name, because the lookup
                // then returns _context itself. Only a different context with that name counts as
                // a clash.
                if (context != null && _context != context) {
                    // Another context with the same name already exists
                    errorMessage = Message.format(
                        RB.getResources(),
                        "ContextPanel.mustSpecifyUniqueContextName.ex.fmt.txt", //$NON-NLS-1$
                        name,
                        context);
                    component = _nameTextField;
                } else if (_outputsDualListSelector.getTargetModel().getSize() == 0) {
                    // At least one output per context must be specified.
                    errorMessage = Message.format(
                            RB.getResources(),
                            "ContextPanel.mustSpecifyAnOutput.ex.fmt.txt",//$NON-NLS-1$
                            name);
                    component = _outputsDualListSelector;
                }
            } else {
                errorMessage = RB.getStringResource(
                    "ContextPanel.mustSpecifyContextName.ex.txt"); //$NON-NLS-1$
                component = _nameTextField;    
            }
        }
        
        if (errorMessage != null) {
            isValid = false;    
            MessageUtil.displayMessage(errorMessage, 
                JOptionPane.WARNING_MESSAGE);
            
            if (component != null) {
                // Focus is requested on the component that failed, the name field or the output
                // selector.
                new ComponentFocusRequester(component);
            }
        }
                
        return isValid;
    }
    

    /**
     * Returns true if a context is selected.
     * 
     * @return true if a context is selected, false otherwise
     */
    public boolean isContextSelected() {
        
        // Any index of 0 or more counts as a selection.
        final int selIndex = _contextJList.getSelectedIndex();
        return selIndex > -1;
    }
    
    
    /**
     * Called from the constructor after _viewMode and _context are set, and before layoutWidgets.
     */
    protected void initialize() {
        
        // Initialize: override parent implementation

        _priorityComboBox.setSelectedIndex(0);
        
        // disable when we start, until an selection is made
        _editContextAction.setEnabled(false);
        // Both actions stay disabled until the selection listener below sees a suitable selection.
        _deleteContextAction.setEnabled(false);
        
        // Initialize components.
        _contextJList.setCellRenderer(new ContextListCellRenderer(null, null));

        // Both models must be DefaultListModel, because moveDataToViewOutputs casts them in order
        // to clear and fill them.
        _outputsDualListSelector.setModel(new DefaultListModel());
        _outputsDualListSelector.setTargetModel(new DefaultListModel());
        
        // Keeps the preferred width and replaces the height: a preferred size of 400 by 90 becomes
        // 400 by 150.
        Dimension dimension = _outputsDualListSelector.getPreferredSize();
        dimension.setSize(dimension.getWidth(), HEIGHT_OUTPUT_PANEL);
        _outputsDualListSelector.setPreferredSize(dimension);
        
        // The name can be typed into only in the single-context views; the list view shows it
        // read-only.
        if (_nameTextField != null) {
            if ((_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE) ||
                (_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE)) {
                    _nameTextField.setBehavior(WATextField.EDITABLE);
            } else  if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
                _nameTextField.setBehavior(WATextField.READ_ONLY);
            }
        }
        
        if ((_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE) ||
            (_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE)) {
                _priorityComboBox.setEnabled(true);
        } else if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            _priorityComboBox.setEnabled(false);
        }

        if (_chainedCheckBox != null) {
            _chainedCheckBox.addItemListener(_checkBoxListener);
            if ((_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE) ||
                (_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE)) {
                    // A context named RootLoggingContext, in any case, gets a disabled, unchecked
                    // box so it cannot be chained; every other context starts checked and
                    // editable. contextChanged may later change the check state from the stored
                    // value, but never the enabled state.
                    if (_context != null && _context.getName() != null &&
                        (_context.getName().equalsIgnoreCase("RootLoggingContext"))) {
                                _chainedCheckBox.setEnabled(false);
                                _chainedCheckBox.setSelected(false);
                        } else {
                                _chainedCheckBox.setEnabled(true);
                                _chainedCheckBox.setSelected(true);
                        }
                                
            } else if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
                    // The list view only displays the flag. The background matches the panel so
                    // the disabled box blends in.
                    _chainedCheckBox.setEnabled(false);
                    _chainedCheckBox.setBackground(this.getBackground());
                    _chainedCheckBox.setSelected(true);
            }
        } 
        
        // contextChanged now runs whenever the selection settles.
        _contextJList.addListSelectionListener(_contextListSelectionListener);
        
        // A second listener enables the actions. Edit needs exactly one selected row and Delete at
        // least one, and both need the panel to be editable. For example, selecting two rows
        // enables Delete and disables Edit.
        _contextJList.addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
                final int[] selIndices = _contextJList.getSelectedIndices();
                final int numSels = selIndices == null ? 0 : selIndices.length;
                final boolean isEditable = isEditable();
                final boolean isEditEnabled = numSels == 1;
                final boolean isDeleteEnabled = numSels > 0;
                
                _editContextAction.setEnabled(isEditable && isEditEnabled);
                _deleteContextAction.setEnabled(isEditable && isDeleteEnabled);
            }
        });
    }    

                
    /**
     * Builds a GridBag layout. The list view gets a labelled context list with a button column,
     * and the single-context views get a name field. Every mode then adds the priority combo box,
     * the chained checkbox and the output selector under a titled border.
     */
    protected void layoutWidgets() {

        String label = null;
        String labelWithMnemonic = null;
        int mnemonicIndex;
        int mnemonic;
        
        setLayout(new GridBagLayout());
        
        JPanel contextPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        final Insets insetsTopLeft = new Insets(5, 5, 0, 0);
    
        if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            final WAPanel contextsPanel = new WAPanel();
            GridBagConstraints gbc2 = new GridBagConstraints();
            contextsPanel.setLayout(new GridBagLayout());

            labelWithMnemonic = RB.getStringResource("ContextPanel.labelContexts.txt"); //$NON-NLS-1$
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            final JLabel contextsLbl = new JLabel(label);

            // The mnemonic marker is removed from the label text and, when present (index above
            // -1), its character becomes the label's keyboard mnemonic.
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;

            if (mnemonicIndex > -1) {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                contextsLbl.setDisplayedMnemonic(mnemonic);
             }
    
            gbc2.gridwidth = GridBagConstraints.REMAINDER;
            gbc2.anchor = GridBagConstraints.WEST;
            gbc2.weightx = 0;
            gbc2.fill = GridBagConstraints.NONE;     
            gbc2.insets = new Insets(5, 5, 0, 5);
            contextsPanel.add(contextsLbl, gbc2);
    
            final JScrollPane jScrollPane = new JScrollPane(_contextJList);
            // Lets the label's mnemonic move focus to the context list.
            contextsLbl.setLabelFor(_contextJList);
            
            gbc2.weightx = 1.0;
            gbc2.weighty = 2;
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.insets = new Insets(0, 5, 0, 5);
            // RELATIVE leaves the last cell of the row for the button panel, which is added next
            // with REMAINDER.
            gbc2.gridwidth = GridBagConstraints.RELATIVE;
            contextsPanel.add(jScrollPane, gbc2);

            final Component[] buttons = {
                    new JButton(_newContextAction), 
                    new JButton(_editContextAction),
                    new JButton(_deleteContextAction)};
            final JPanel buttonsPnl = getButtonPanel(buttons);
        
            gbc2.gridwidth = GridBagConstraints.REMAINDER;
            gbc2.fill = GridBagConstraints.NONE;
            gbc2.weightx = 0.0;
            gbc2.anchor = GridBagConstraints.CENTER;
            gbc2.insets = new Insets(5, 5, 5, 5);
            contextsPanel.add(buttonsPnl, gbc2);

            gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            contextPanel.add(contextsPanel, gbc);        
        } else {
            // Context name
            labelWithMnemonic = RB.getStringResource("ContextPanel.labelName.txt");  //$NON-NLS-1$
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            final JLabel jLabel = new JLabel(label);

            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            mnemonic = 0;
            
            // Single-context views also set the mnemonic index, so the underline falls on the
            // marked character.
            if (mnemonicIndex > -1) {
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                jLabel.setDisplayedMnemonic(mnemonic);
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            }

            jLabel.setLabelFor(_nameTextField);
            
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.insets = insetsTopLeft;

            contextPanel.add(jLabel, gbc);

            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 5, 0, 5);
            contextPanel.add(_nameTextField, gbc);
        }
        
        // Priority
        labelWithMnemonic = RB.getStringResource("ContextPanel.labelPriority.txt"); //$NON-NLS-1$
        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

        final JLabel jLabel = new JLabel(label);

        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        mnemonic = 0;
        
        if (mnemonicIndex > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        }

        jLabel.setLabelFor(_priorityComboBox);
        
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = insetsTopLeft;

        contextPanel.add(jLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        contextPanel.add(_priorityComboBox, gbc);
        
        // Chained checkbox
        Util.configureMnemonicForButton(_chainedCheckBox, RB.getStringResource("ContextPanel.labelChained.txt")); //$NON-NLS-1$
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        contextPanel.add(_chainedCheckBox, gbc);
        
        // Set up source list
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insetsTopLeft;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        final WAPanel outputsPnl = new WAPanel();
        outputsPnl.setLayout(new BorderLayout(5, 5));
        final TitledBorder utb = BorderFactory.createTitledBorder(RB.getStringResource("Common.labelOutputs.txt"));   //$NON-NLS-1$
        outputsPnl.setBorder(utb);
        outputsPnl.add(_outputsDualListSelector);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        contextPanel.add(outputsPnl, gbc);

        // Add the panel
        gbc.gridwidth = (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ||
                        _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE) ?
                        GridBagConstraints.RELATIVE :
                        GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 0);
        add(contextPanel, gbc);
    }

  
    /**
     * Stacks the buttons in one column with 6 px gaps, so three buttons form a 3 by 1 grid.
     * Putting the grid at NORTH of a BorderLayout keeps the buttons at their preferred height
     * instead of stretching them with the list.
     */
    JPanel getButtonPanel(Component[] buttons){
         JPanel jPanel = new JPanel(new BorderLayout());
         int numButtons = buttons.length;
         JPanel gridPanel = new JPanel(new GridLayout(numButtons, 1, 6, 6));
         for (int i = 0; i < numButtons; i++) { 
              gridPanel.add(buttons[i]);
         }
         jPanel.add(gridPanel, BorderLayout.NORTH);
         return jPanel;
    }
    
    
    /**
     * Return an array of the selected context element indices.
     * @return An array of the selected context indices.
     */
    public int[] getSelectedContextIndices() {
        // The array is empty when nothing is selected; the delete and edit actions check its
        // length.
        return _contextJList.getSelectedIndices();
    }
    
    
    /**
     * Invoked by the listener when the context selection has changed.
     */
    void contextChanged() {

        String priority = "";
        String name = "";
        boolean chained = true;
    
        // Value to be stored and subsequently set. It can be one of
        // _contextJList's selected value or _context
        Context context = null;
        
        if (_viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE || _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE) {
            context = _context;    
        } else if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) {
            // Determine the context from selection or the first element in the list
            int index = -1;
            // In the list view, exactly one selected row loads that context, with the row index
            // used as the configuration's context index. No selection in a non-empty list selects
            // row 0. Several selected rows leave no current context.
            final int[] indices = _contextJList.getSelectedIndices();
            final int numSels = indices.length;
            final ListModel listModel = _contextJList.getModel();
            
            if (numSels == 1) {
                index = indices[0];
                _context = _loggingServiceConfiguration.getContext(index);
                context = _context;
            } else if (numSels == 0 && listModel.getSize() > 0) {
                
                // set the selection to the first element after an element removal
                index = 0;
                // Selecting row 0 fires the selection listener, which re-enters contextChanged and
                // then takes the single-selection branch.
                _contextJList.setSelectedIndex(index);
                _context = _loggingServiceConfiguration.getContext(index);
                context = _context;
            } else {
                // Clearing _context as well keeps moveDataToStore from writing to a context that
                // is no longer shown alone.
                context = _context = null;
            }
        }
        
        if (context != null) {
            
            priority = context.getPriority();
            name = context.getName();
            
            final String isChained = context.getChained();
            
            // Only a non-empty value equal to "true", ignoring case, counts as chained: "TRUE"
            // gives true, and null, "" or "yes" give false. With no context, name and priority are
            // cleared but chained keeps its default of true.
            chained = isChained != null 
                      && isChained.length() != 0
                    ? context.getChained().equalsIgnoreCase(Boolean.TRUE.toString()) 
                    : false;
        }
        
        // Set individual components of the view that correspond to properties of the context
        setPriority(priority);
        setContextName(name);        
        setChained(chained);
        
        // Synchronize the output dual lists with the context
        moveDataToViewOutputs(context);
    }
    
    
    /**
     * Given the current context, put its outputs into the assigned (target)
     * list of the dual selector, and put all other outputs of the configuration
     * into the available list so they don't get shown twice.
     * 
     * Here the views are both updated with data from the store.
     */
    private void moveDataToViewOutputs(final Context context) {
        
        // Fill the assigned list with the outputs of the context
        final DefaultListModel assignedListModel = (DefaultListModel)_outputsDualListSelector.getTargetModel();
        // Duplicate IDs are skipped, so context outputs [B, B] put B into the assigned list once.
        assignedListModel.clear();
        
        if (context != null) {

            final List<String> assignedOutputs = context.getOutputs();
            final int numOutputs = assignedOutputs.size();
            Object outputID = null; 
            
            for (int i = 0; i < numOutputs; i++) {
                
                outputID = assignedOutputs.get(i);
                if (!assignedListModel.contains(outputID)) {
                    assignedListModel.addElement(outputID);
                }
            }
        }

        // Obtain the remaining set of outputs excluding those assigned to
        // the selected context.
        final DefaultListModel availableListModel = (DefaultListModel)_outputsDualListSelector.getModel();
        // The available list gets every configured output that is not assigned. Configured outputs
        // A, B and C with B assigned leave A and C available. An assigned ID that matches no
        // configured output appears only in the assigned list.
        availableListModel.clear();
        
        final Iterator outputs = _loggingServiceConfiguration.getOutputs().iterator();
        
        while (outputs.hasNext()) {
            
            final Output output = (Output)outputs.next();
            final String outputID = output.getID();
            
            if (!assignedListModel.contains(outputID)) {
                availableListModel.addElement(outputID);
            }
        }
    }
    
    
    /**
     * ListDataListener for the _contextJList.
     */
    private class ContextListDataListener implements ListDataListener {
        
        /**
         * Any change to the list contents re-reads the current context into the fields.
         */
        public void contentsChanged(ListDataEvent listDataEvent) {
            contextChanged();
        }
        
        public void intervalAdded(ListDataEvent listDataEvent) {
            contextChanged();
        }
        
        /**
         * After a removal the selection moves to row 0, or is cleared when the list is empty,
         * before the fields are refreshed.
         */
        public void intervalRemoved(ListDataEvent listDataEvent) {
            // When a context is removed, select the first one
            final ListModel listModel = _contextJList.getModel();
            Object selObject;
            
            if (listModel.getSize() > 0) {
                
                selObject = listModel.getElementAt(0);
                _contextJList.setSelectedValue(selObject, true);
            } else {
                _contextJList.clearSelection();
            }
            contextChanged();
        }
    }  
    
    /**
     * ListSelectionListener for _contextJList.
     */
    private class ContextListSelectionListener implements ListSelectionListener {
        
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // Don't respond while list is still adjusting, only after it stabilizes.
            if (!listSelectionEvent.getValueIsAdjusting()) {
                contextChanged();
            }
        }
    }
    
    /**
     * ItemListener for _chainedCheckBox. 
     */
    private final class CheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
           final Object source = e.getItemSelectable();

           if (source == _chainedCheckBox) {
               // Every selected or deselected event is recorded, so _chained follows the box.
               _chained = e.getStateChange() == ItemEvent.SELECTED;
           }
        }
    }
    
    
    /**
     * PropertyChangeListener.  Listening for ContextAdd and ContextRemove
     * events.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Registered only in the list view. "ContextAdd" adds the new value if it is not yet
        // listed and selects it, so a context already in the list model is not shown twice.
        // "ContextRemove" removes the old value and selects row 0 if the removal left nothing
        // selected. Other names, and a null event or name, are ignored.
        final String propertyName;
        
        if (propertyChangeEvent != null && (propertyName = propertyChangeEvent.getPropertyName()) != null) {

            final ContextListModel contextListModel;
            Object context;
            
            if ("ContextAdd".equals(propertyName)) {
                context = propertyChangeEvent.getNewValue();
                contextListModel = (ContextListModel)_contextJList.getModel();
                
                if (!contextListModel.contains(context)) {
                    contextListModel.addElement(context);
                    _contextJList.setSelectedValue(context, true);
                }
            } else if ("ContextRemove".equals(propertyName)) {
                context = propertyChangeEvent.getOldValue();
                contextListModel = (ContextListModel)_contextJList.getModel();
                
                if (contextListModel.contains(context)) {
                    contextListModel.removeElement(context);
                    
                    if (contextListModel.size() > 0 && _contextJList.getSelectedIndex() == -1) {
                        _contextJList.setSelectedIndex(0);
                    }
                }
            }
        }
    }


    /**
     * Defines the content for a context in a list.  This renderer handles showing an icon
     * for a context along with displaying the tool tip if provided.
     */
    private static final class ContextListCellRenderer extends DefaultListCellRenderer {
        
        private static final long serialVersionUID = 3258689901334378293L;
        private final Icon _icon;
        private final String _tooltip;
        
        /**
         * Icon and tooltip may be null, and then the default label is kept. initialize passes null
         * for both, so only the context name is shown.
         */
        ContextListCellRenderer(Icon icon, String tooltip) {
            _icon = icon;
            _tooltip = tooltip;
        }
        
        
        public Component getListCellRendererComponent(
                JList jList, 
                Object valueToDisplay, 
                int cellIndex,
                boolean isSelected,
                boolean hasFocus) {
            
            Component component = null;
            String value = "";
            
            try {
                // The cell shows the context's name rather than its toString. A value that is not
                // a Context shows the exception message in an error dialog.
                final Context context = (Context)valueToDisplay;
                
                value = context.getName();
                component = super.getListCellRendererComponent(jList, value, cellIndex, isSelected, hasFocus);

                if (component instanceof JLabel) {
                    final JLabel jLabel = (JLabel)component;
                 
                    if (_icon != null) {
                        jLabel.setIcon(_icon);
                    }
                    if (_tooltip != null) {
                        jLabel.setToolTipText(_tooltip);
                    }
                }
            } catch (ClassCastException e) {
                MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            return component;
        }
    }
    
    
    /**
     * ListDataListener for the assigned outputs of the dual selector.
     */

    private class DualSelectorDataListener implements ListDataListener {
     
        /**
         * Any change to the assigned outputs marks the panel's data as changed.
         */
        public void contentsChanged(ListDataEvent listDataEvent) {
            setDataChanged(true);
        }
        
        public void intervalAdded(ListDataEvent listDataEvent) {
            setDataChanged(true);
        }
        
        public void intervalRemoved(ListDataEvent listDataEvent) {
            setDataChanged(true);
        }
    }
    
    
    /**
     * Delete the selected context(s) from the <Context>
     * element of the logging server configuration data.
     */
    private class DeleteContextAction extends AbstractAction {
        
        private static final long serialVersionUID = 3256446906203912241L;

        private DeleteContextAction() {
            final String labelWithMnemonic = RB.getStringResource("ContextPanel.actionNameDelete.txt");  //$NON-NLS-1$
            final String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            
            putValue(NAME, label);
               
            final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            if (mnemonicIndex > -1) {
                final int mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
            }
            
            putValue(SHORT_DESCRIPTION, RB.getStringResource("ContextPanel.actionTooltipDelete.txt"));  //$NON-NLS-1$
        }
        
        /**
         * The confirmation names the context when one row is selected and uses a general message
         * for several. On OK all selected indices are removed in one call, and _context is cleared
         * so moveDataToView selects row 0 rather than a removed context. A ServiceException is
         * logged and shown, and _context is left as it was.
         */
        public final void actionPerformed(ActionEvent actionEvent) {
            final int[] selIndices = getSelectedContextIndices();
            final int numSels = selIndices.length;
            
            if (numSels > 0) {
                boolean isMultipleDeletes = numSels > 1;
                
                final String msg = isMultipleDeletes
                    ? RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteContexts.txt")
                    : Message.format(
                            RB.getResources(), 
                            "ServiceInitializationDataView.confirmMessageDeleteContext.fmt.txt", //$NON-NLS-1$
                            getContextName());
                final String title = isMultipleDeletes
                    ? RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteContexts.txt")
                    : RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteContext.txt"); //$NON-NLS-1$
                final int result = 
                    MessageUtil.displayMessage(
                            msg, 
                            title, 
                            JOptionPane.WARNING_MESSAGE, 
                            JOptionPane.OK_CANCEL_OPTION);

                if (result == JOptionPane.OK_OPTION) {
                    
                    // user confirmed, do the delete
                    try {
                        // remove context object from configuration data
                        _loggingServiceConfiguration.removeContexts(selIndices);
                        _context = null;
                        setDataChanged(true);
                        moveDataToView();
                    } catch (ServiceException e) {
                        final String strMsg = isMultipleDeletes
                            ? RB.getStringResource("Delete.context.ex.txt")
                            : Message.format(
                                RB.getResources(),
                                "Delete.context.ex.fmt.txt", //$NON-NLS-1$
                                getContextName());
                        Logger logger = Logger.getLogger(getClass());
                        logger.error(strMsg, e);

                        MessageUtil.displayMessage(strMsg, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    
    /**
     * Create a new context and add to the <Contexts>
     * element of the logging server configuration data.
     */
    private class NewContextAction extends AbstractAction {

        private static final long serialVersionUID = 3256444707147363124L;

        NewContextAction() {
            final String labelWithMnemonic = RB.getStringResource("ContextPanel.actionNameNew.txt");  //$NON-NLS-1$
            final String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            
            putValue(NAME, label);
               
            final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            if (mnemonicIndex > -1) {
                final int mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
            }
            
            putValue(SHORT_DESCRIPTION, RB.getStringResource("ContextPanel.actionTooltipNew.txt"));  //$NON-NLS-1$
        }

        /**
         * Opens a modal dialog around a create-mode panel bound to a fresh Context. Only OK adds
         * it to this panel's list. An IllegalArgumentException from building the panel is shown as
         * an error message.
         */
        public final void actionPerformed(ActionEvent actionEvent) {
            
            Exception exception = null;
            
            try {
                // Give user option of creating new context in config data
                final Context context = new Context();
                final ContextPanel contextPanel = new ContextPanel(ML.CONFIG_VIEW_MODE_CREATE_ONE, _loggingServiceConfiguration, context);
                final WAStandardDialog dlg = new WAStandardDialog(
                        (Dialog)getTopLevelAncestor(),
                        RB.getStringResource("ServiceInitializationDataView.titleCreateContext.txt"), 
                        true, 
                        contextPanel);
                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                dlg.show();
                
                if (dlg.getReturnValue() == WAStandardDialog.OK) {
                    // The child panel wrote its fields into this same object, which is now added
                    // to the list, made current and shown; moveDataToView then selects it.
                    _contextListModel.addElement(context);
                    _context = context;
                    // data is already stored (references updated in ContextPanel), now move to view 
                    setDataChanged(true);
                    moveDataToView();
                }
            } catch (IllegalArgumentException e) {
                exception = e;
            } finally {
                if(exception != null) {
                    MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    
    /**
     * Edit the selected context definition in the <Contexts>
     * element of the logging server configuration data.
     */
    private class EditContextAction extends AbstractAction {

        ContextPanel _contextPanel;
        private static final long serialVersionUID = 3256718489937983281L;

        private EditContextAction(ContextPanel contextPanel) {
            final String labelWithMnemonic = RB.getStringResource("ContextPanel.actionNameEdit.txt");  //$NON-NLS-1$
            final String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            
            putValue(NAME, label);
               
            final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            if (mnemonicIndex > -1) {
                final int mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
                putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
            }
            
            putValue(SHORT_DESCRIPTION, RB.getStringResource("ContextPanel.actionTooltipEdit.txt"));  //$NON-NLS-1$
            
            // The listener passes a DataChanged event whose new value is true on as
            // setDataChanged(true) on the enclosing panel.
            _contextPanel = contextPanel;
            _contextPanel.addPropertyChangeListener(
                "DataChanged",
                new PropertyChangeListener() {
                    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                        if (Boolean.TRUE.equals(propertyChangeEvent.getNewValue())) {
                            setDataChanged(true);
                        }
                    }
                });
        }

        /**
         * Works only with exactly one selected row; otherwise the user is warned. That context
         * opens in a modal edit-one panel, with a null parent when the top-level ancestor is not a
         * Dialog. Any result other than CANCEL refreshes the view and marks the data as changed.
         */
        public final void actionPerformed(ActionEvent actionEvent) {
            Exception exception = null;
            
            try {
                final int[] selIndices = getSelectedContextIndices();
                
                if(selIndices.length == 1) {
                    // Edit current name in config data
                    final int selIndex = selIndices[0];
                    // Setting _context first lets moveDataToView keep this context selected after
                    // the dialog closes.
                    _context = _loggingServiceConfiguration.getContext(selIndex);
                    final ContextPanel contextPanel = new ContextPanel(ML.CONFIG_VIEW_MODE_VIEW_ONE, _loggingServiceConfiguration, _context);
                    final Container container = getTopLevelAncestor();
                    final Dialog parentDialog = container instanceof Dialog
                            ? (Dialog)container : null;
                    final WAStandardDialog dlg = new WAStandardDialog(
                            parentDialog,
                            RB.getStringResource("ServiceInitializationDataView.titleEditContext.txt"),
                            true, 
                            contextPanel);
                    dlg.setResizable(true);
                    dlg.addComponentListener(new ComponentResizer(dlg));
                    dlg.show();
                    
                    if(WAStandardDialog.CANCEL != dlg.getReturnValue()) {
                        // data is already stored (references updated in ContextPanel), now move to view
                        moveDataToView();
                        _contextPanel.setDataChanged(true);
                    }
                } else {
                    MessageUtil.displayMessage(
                        RB.getStringResource("ContextPanel.selectContext.ex.txt"), 
                        JOptionPane.WARNING_MESSAGE);
                }
            } catch (IllegalArgumentException e) {
                exception = e;
            } finally {
                if(exception != null) {
                    MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }    
}
