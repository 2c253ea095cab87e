package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.SmartDef;
import com.ralnoro.services.information.SmartDef.ActionDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Works in three modes: 0 adds a definition, 1 edits one, and 2 lists all definitions read-only,
 * with the fields following the list selection.
 */
final class SmartPanel extends WAPanel
{
    /** Serial version UID. */
    private static final long serialVersionUID = 4050760507390767160L;
    /** Width of smart definition jlist scroll pane. */
    private static final int SCROLLPANE_WIDTH = 100;
    /** Height of smart definition jlist scroll pane. */
    private static final int SCROLLPANE_HEIGHT = 100;
    /** Service configuration. */
    transient RepositoryFactories _repositoryFactories;
    /** The smart façade definition container. */
    transient InformationServiceInitObject _serviceConfig;
    /** The smart façade definition currently being added or edited. */
    SmartDef _smartDef;
    /** The name of the smart type. */
    String _smartDefName = null;
    /** Smart definitions for viewing. */
    final DefaultListModel _listModel = new DefaultListModel();
    /** Smart definitions. */
    final JList _smartDefJList = new JList(_listModel);
    /** The smart definition last selected. */
    SmartDef _lastSelection;
    /** Smart name. */
    private final WATextField _nameTextField = new WATextField();
    /** Smart interface class. */
    private final WATextField _interfaceTextField = new WATextField();
    /** Smart filter class. */
    private final WATextField _filterTextField = new WATextField();
    /** Smart action table model. */
    final SmartActionsTableModel _smartActionsTableModel = new SmartActionsTableModel(null);
    /** Smart action table. */
    final JTable _actionJTable = new JTable(_smartActionsTableModel);
    /** The smart definition list selection listener. */
    private final ListSelectionListener _smartDefListSelectionListener = new SmartDefListSelectionListener();
    /** The smart definition property change listeners. */
    private final List<SmartDefPropertyChangeListener> _smartDefPropertyChangeListeners = new ArrayList<SmartDefPropertyChangeListener>(5);
    /** The smart definition data change listener. */
    private transient DataChangeListener _dataChangeListener;
    /** The smart definition add button. */
    private JButton _addButton;
    /** The action to delete a smart definition action. */
    private final DeleteSmartAction _deleteSmartAction;
    /** The action to edit a smart definition action. */
    private final EditSmartAction _editSmartAction;
    /** The action to create a smart definition action. */
    private final NewSmartAction _newSmartAction;
    private int _viewType = ViewType.TYPE_NEW;

    /**
     * Creates an instance.
     */
    private SmartPanel()
    {
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        // Extract mnemonic.
        String labelWithMnemonic = RB.getStringResource("NewFactoryAction.add.txt");
        // A label with no mnemonic marker gives an index of -1, and the mnemonic stays 0. The same
        // steps repeat for the edit and delete labels.
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        int mnemonic = 0;
         
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
         
        _newSmartAction = new NewSmartAction(Util.getLabelWithoutMnemonic(labelWithMnemonic),
                                             mnemonic,
                                             RB.getStringResource("NewFactoryAction.addDescription.txt"));
        labelWithMnemonic = RB.getStringResource("EditFactoryAction.edit.txt");
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        mnemonic = 0;

        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
        
        _editSmartAction = new EditSmartAction(Util.getLabelWithoutMnemonic(labelWithMnemonic),
                                               mnemonic,
                                               RB.getStringResource("EditFactoryAction.editDescription.txt"));
        labelWithMnemonic = RB.getStringResource("DeleteFactoryAction.remove.txt");
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        mnemonic = 0;

        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

        _deleteSmartAction = new DeleteSmartAction(Util.getLabelWithoutMnemonic(labelWithMnemonic),
                                                   mnemonic,
                                                   RB.getStringResource("DeleteFactoryAction.removeDescription.txt"));
    }

    /**
     * Creates an instance.
     * 
     * @param viewType
     *            view type as defined above
     * @param repositoryFactories
     *            {@link RepositoryFactories}
     * @param smartDef
     *            smart definition to add or edit, may be <code>null</code>
     */
    SmartPanel(int viewType, RepositoryFactories repositoryFactories, SmartDef smartDef)
    {
        // this() must run first because it creates the three actions. The view type must be set
        // before initialize and layoutWidgets, because both branch on it.
        this();
        setViewType(viewType);

        // The view type is already applied before this check, so an invalid type fails with its
        // own message before a null argument is reported.
        if (repositoryFactories == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("SmartPanel.specifyModel.ex.txt"));
        }

        // Set service configuration.
        _repositoryFactories = repositoryFactories;
        _serviceConfig = _repositoryFactories.getInitObject();
        _smartDef = smartDef;

        // _smartDefName stays null without a definition. equalsIgnoreCase(null) is false, so
        // validateData then always treats the name as changed.
        if (smartDef != null)
        {
            _smartDefName = smartDef.getSmartType();
        }

        initialize();
        layoutWidgets();

        // View mode (2) uses a different help topic from the new and edit modes.
        if (_viewType == ViewType.TYPE_VIEW)
        {
            setHelpTopic(HelpKeys.get("t.smartaction.help"));
        }
        else
            setHelpTopic(HelpKeys.get("t.smartactions.help"));
    }

    /**
     * Validates the panel's data.
     * 
     * @return <code>true</code> if valid, else <code>false</code>
     */
    @Override
    public boolean validateData()
    {
        boolean isValid = true;
        Component component = null;
        String value = _nameTextField.getText().trim();
         
        if (value.length() == 0)
        {
            isValid = false;
            component = _nameTextField;
            MessageUtil.displayMessage(RB.getStringResource("SmartPanel.mustSpecifyName.ex.txt"), JOptionPane.WARNING_MESSAGE);
        }

        // When adding or when the name changed, check that the smart object name is unique.
        boolean nameChanged = ! value.equalsIgnoreCase(_smartDefName);

        // Uniqueness is checked only when a definition exists, and only in new mode or when the
        // name differs from the loaded one ignoring case. The key lookup itself is case-sensitive.
        if (isValid && (_smartDef != null) && ((_viewType == ViewType.TYPE_NEW) || nameChanged))
        {
            Map<String, SmartDef> smartDefs = _repositoryFactories.getInitObject().smartDefs;
            Set<String> smartDefNames = smartDefs.keySet();

            // A matching key is acceptable when it maps to this same definition.
            if (smartDefNames.contains(value))
            {
                // Is not this smart object?
                if (! _smartDef.equals(smartDefs.get(value)))
                {
                    isValid = false;
                    component = _nameTextField;
                    MessageUtil.displayMessage(Message.format(RB.getResources(),
                                                              "SmartPanel.mustSpecifyUniqueName.ex.fmt.txt",
                                                              value), JOptionPane.WARNING_MESSAGE);
                }
            }
        }

        // Each later check runs only if every earlier one passed, so at most one error message is
        // shown and one component focused.
        if (isValid)
        {
            value = _interfaceTextField.getText().trim();
             
            if (value.length() == 0)
            {
                isValid = false;
                component = _interfaceTextField;
                MessageUtil.displayMessage(RB.getStringResource("SmartPanel.mustSpecifyInterfaceClass.ex.txt"),
                                           JOptionPane.WARNING_MESSAGE);
            }
        }

        if (isValid)
        {
            // Smart object requires at least one action.
            List<ActionDef> list = _smartActionsTableModel.getFactoryActionsList();
             
            if (list.size() == 0)
            {
                isValid = false;
                component = _addButton;
                MessageUtil.displayMessage(RB.getStringResource("SmartPanel.mustSpecifyFactoryAction.ex.txt"),
                                           JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                // Find all actions with no filter.
                String actionFilter = null;
                // A null filter asks for the actions that have no filter. Exactly one such action
                // must exist to serve as the default.
                List<ActionDef> actionDefs = _smartDef.getActionsForFilter(actionFilter);

                // More than one action with no filter?
                if (actionDefs.size() > 1)
                {
                    // This error and the duplicate-filter error below leave component null, so no
                    // field is focused for them.
                    isValid = false;
                    MessageUtil.displayMessage(RB.getStringResource("SmartPanel.specifyOneActionWithoutFilter.ex.fmt.txt"),
                                               JOptionPane.WARNING_MESSAGE);
                }
                else if (actionDefs.size() == 0)
                {
                    // Need a default action.
                    ActionDef nextSmartActionDef = null;
                    boolean hasNullFilter = false;
                    Iterator<List<ActionDef>> iterActionDef = _smartDef.getActions().values().iterator();

                    // When no unfiltered action exists, each existing action in turn is offered as
                    // the template for a default. Declining one moves on to the next, and
                    // accepting stops both loops.
                    while ( ! hasNullFilter && iterActionDef.hasNext())
                    {
                        Iterator<ActionDef> iterActions = iterActionDef.next().iterator();

                        while ( ! hasNullFilter && iterActions.hasNext())
                        {
                            // Found an action. Offer to set it as default action.
                            nextSmartActionDef = iterActions.next();

                            int offerNewAction = MessageUtil.displayMessage(Message.format(RB.getResources(),
                                                                                           "SmartPanel.createActionWithNullFilterMsg.fmt.txt",
                                                                                           nextSmartActionDef.getProtocol() +
                                                                                           "::" +
                                                                                           nextSmartActionDef.getType() +
                                                                                           "::" +
                                                                                           nextSmartActionDef.getAction().getActionClassName(),
                                                                                           System.getProperty("line.separator")),
                                                                            RB.getStringResource("SmartPanel.noNullFilterActionTitle.txt"),
                                                                            JOptionPane.WARNING_MESSAGE,
                                                                            JOptionPane.YES_NO_OPTION);

                            // Answer 0 accepts. The copy keeps the protocol, type and action of
                            // the template but has a null filter, so it becomes the one unfiltered
                            // action.
                            if (offerNewAction == JOptionPane.YES_OPTION)
                            {
                                ActionDef newSmartActionDef = SmartDef.newAction();
                                newSmartActionDef.setProtocol(nextSmartActionDef.getProtocol());
                                newSmartActionDef.setType(nextSmartActionDef.getType());
                                newSmartActionDef.setAction(new FactoryAction(null, nextSmartActionDef.getAction().getAction(), null));

                                // Add first found action as default.
                                _serviceConfig.addSmartDefAction(_smartDef, newSmartActionDef);
                                _smartActionsTableModel.addAction(newSmartActionDef);
                                // The table list and the unfiltered-action list are refreshed so
                                // the filter check below sees the new action.
                                list = _smartActionsTableModel.getFactoryActionsList();
                                actionDefs = _smartDef.getActionsForFilter(actionFilter);
                                setDataChanged(true);
                                hasNullFilter = true;
                                break;
                            }
                        }
                    }

                    // Declining every offer leaves the definition without a default action.
                    if ( ! hasNullFilter)
                    {
                        isValid = false;
                        MessageUtil.displayMessage(RB.getStringResource("SmartPanel.specifyOneActionWithoutFilter.ex.fmt.txt"),
                                                   JOptionPane.WARNING_MESSAGE);
                    }
                }

                        // This runs once whenever the definition has at least one action.
                        // Every non-empty filter must belong to at most one action. For example,
                        // two actions both filtered by "A" make the form invalid and show the
                        // message once for each of them.
                        int numActions = list.size();
                        // The actions are copied into an array, and the filter check walks that
                        // array.
                        ActionDef[] smartDefActions = new ActionDef[numActions];
                        System.arraycopy(list.toArray(), 0, smartDefActions, 0, numActions);

                        ActionDef nextActionDef = null;

                        for (int i = 0; i < numActions; ++i)
                        {
                            nextActionDef = smartDefActions[i];
                            actionFilter = nextActionDef.getAction().getFilter();
                             
                            if ((actionFilter != null) && (actionFilter.length() > 0))
                            {
                                actionDefs = _smartDef.getActionsForFilter(actionFilter);
                                 
                                if (actionDefs.size() > 1)
                                {
                                    isValid = false;
                                    MessageUtil.displayMessage(Message.format(RB.getResources(),
                                                                              "SmartPanel.specifyActionsThatHaveUniqueFilters.ex.fmt.txt",
                                                                              actionFilter), JOptionPane.WARNING_MESSAGE);
                                }
                            }
                        }
            }
        }

        // If this panel has an error, focus the offending component.
        if (component != null)
        {
            // The requester is created only for its effect of moving focus to the first invalid
            // component.
            new ComponentFocusRequester(component);
        }

        return isValid;
    }

    /**
     * Gets the smart definition property change listener.
     * 
     * @return a shallow copy of the smart definition property change listeners list
     */
    List<SmartDefPropertyChangeListener> getSmartDefPropertyChangeListeners()
    {
        return new ArrayList<SmartDefPropertyChangeListener>(_smartDefPropertyChangeListeners);
    }

    /**
     * Adds a selection listener to the smart definition jlist.
     * 
     * @param listSelectionListener
     *            list selection listener
     */
    void addSmartDefListSelectionListener(final ListSelectionListener listSelectionListener)
    {
        _smartDefJList.addListSelectionListener(listSelectionListener);
    }

    /**
     * Sets the view type.
     * 
     * @param viewType
     *            must be one of <code>0</code> (new), <code>1</code> (edit) or <code>2</code> (view)
     * @throws IllegalArgumentException
     *             if the type is invalid
     */
    private void setViewType(final int viewType)
        throws IllegalArgumentException
    {
        boolean isValid = false;

        // Only 0 (new), 1 (edit) and 2 (view) are accepted; any other value throws.
        switch (viewType)
        {
            case ViewType.TYPE_VIEW:
            case ViewType.TYPE_EDIT:
            case ViewType.TYPE_NEW:
                _viewType = viewType;
                isValid = true;
                break;

            default:
                break;
        }

        if (isValid)
        {
            // Enable actions jtable for edit.
            _actionJTable.setEnabled(_viewType != ViewType.TYPE_VIEW);

            // Add other smart definition property change listeners based on view type.
            if ((_viewType == ViewType.TYPE_VIEW) && (_smartDefPropertyChangeListeners != null))
            {
                // Only view mode gets a property change listener. Callers receive copies through
                // getSmartDefPropertyChangeListeners and use them to refresh the list.
                _smartDefPropertyChangeListeners.add(new SmartDefPropertyChangeListener());
            }
        }
        else
        {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                                                              "RepositoryPanel.invalidViewType.ex.fmt.txt",
                                                              Integer.valueOf(viewType)));
        }
    }

    /**
     * Exchanges the data between the view and the underlying data store.
     * 
     * @param isExchangeFromViewToModel
     *            <code>true</code> to move data from the view to the store, <code>false</code> for the reverse
     * @return <code>true</code>
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (isExchangeFromViewToModel)
        {
            moveDataToStore();
        }
        else
            moveDataToView();

        return true;
    }

    /**
     * Moves the data from the view to the underlying data store.
     * 
     * @see com.ralnoro.workspace.WAPanel#moveDataToStore()
     */
    @Override
    public void moveDataToStore()
    {
        // Writing back happens only in new and edit mode, and _smartDef must be non-null there.
        // View mode never writes to the store.
        if ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW))
        {
            // Get data.
            String name = _nameTextField.getText().trim();
            String interfaceName = _interfaceTextField.getText().trim();
            String filterName = _filterTextField.getText().trim();
            List<ActionDef> actionList = _smartActionsTableModel.getFactoryActionsList();

            // Set data.
            _smartDef.setSmartType(name);
            _smartDef.setInterfaceClass(interfaceName);
            _smartDef.setFilterClass(filterName);

            Iterator<ActionDef> actionIt = actionList.iterator();

            // Clear all existing actions.
            _smartDef.getActions().clear();

            // Actions are replaced wholesale from the table model, so rows deleted in the table
            // also disappear from the definition. The table list is read before the clear.
            for (ActionDef actionDef = null; actionIt.hasNext();)
            {
                actionDef = actionIt.next();
                _smartDef.addAction(actionDef.getProtocol(), actionDef.getType(), actionDef.getAction());
            }
        }
    }

    /**
     * Moves data from the underlying data store to the view.
     */
    public void moveDataToView()
    {
        // Populate store now.
        populateStore();

        // Save current selected value to restore.
        _lastSelection = (SmartDef) _smartDefJList.getSelectedValue();

        // Add smart definitions to the jlist.
        if (_viewType == ViewType.TYPE_VIEW)
        {
            // Only view mode rebuilds the list, sorted by smart type with a locale-aware collator.
            // Edit mode fills the fields and the table instead, and new mode leaves the fields as
            // they are.
            _listModel.clear();

            List<SmartDef> list = new ArrayList<SmartDef>(_repositoryFactories.getInitObject().smartDefs.values());
            Collections.sort(list, new SmartDefComparator());

            for (SmartDef smartDef : list)
            {
                _listModel.addElement(smartDef);
            }
        }

        if (_viewType == ViewType.TYPE_EDIT)
        {
            setNameField(_smartDef.getSmartType());
            setInterfaceClass(_smartDef.getInterfaceClass());
            setFilterClass(_smartDef.getFilterClass());
            _smartActionsTableModel.setSmartDef(_smartDef);
        }

        // Restore the previous selection, or select the first entry.
        if ((_lastSelection != null) && _listModel.contains(_lastSelection))
        {
            // The selection saved before the rebuild is restored if the definition is still
            // listed. Otherwise the first entry is selected, and an empty list selects nothing.
            _smartDefJList.setSelectedValue(_lastSelection, true);
        }
        else if (_smartDefJList.getModel().getSize() > 0)
        {
            _smartDefJList.setSelectedIndex(0);
        }

        // Add change listener after the view has been populated.
        addChangeListener();
    }

    /**
     * Adds data change listener.
     */
    private void addChangeListener()
    {
        // Registered only once, on the first moveDataToView, after the fields have been filled, so
        // that loading the view does not count as an edit. The clone taken in the listener is the
        // baseline that later edits are compared against.
        if (_dataChangeListener == null)
        {
            _dataChangeListener = new DataChangeListener(_smartDef, _nameTextField, _interfaceTextField, _filterTextField);
            _nameTextField.getDocument().addDocumentListener(_dataChangeListener);
            _interfaceTextField.getDocument().addDocumentListener(_dataChangeListener);
            _filterTextField.getDocument().addDocumentListener(_dataChangeListener);
            _actionJTable.getModel().addTableModelListener(_dataChangeListener);
        }
    }

    /**
     * Populate the underlying data store model. Invoke this before invoking the <code>moveDataToView</code> method.
     */
    public void populateStore()
    {
        if ( ! isStorePopulated())
        {
            setStorePopulated(true);
        }
    }

    /**
     * Sets the editable property of the panel. Subclasses can override this method to enable or disable parts of the
     * view that need to show state changes, for example, when an edit session is started that would cause an OK button
     * to be enabled/disabled or when text fields are made editable/non-editable.
     * 
     * @param isEditable
     *            {@code true} to enable editing of the view, {@code false} to disable editing
     */
    @Override
    public void setEditable(final boolean isEditable)
    {
        int textBehavior = (isEditable && (_viewType != ViewType.TYPE_VIEW)) ? WATextField.EDITABLE : WATextField.READ_ONLY;
        _filterTextField.setBehavior(textBehavior);
        _nameTextField.setBehavior(textBehavior);
        _interfaceTextField.setBehavior(textBehavior);
        int numSelRows = _actionJTable.getSelectedRowCount();
        // Delete needs at least one selected row and edit needs exactly one. Unlike the table
        // selection listener, this does not require a non-empty name before enabling New.
        _deleteSmartAction.setEnabled(isEditable && (numSelRows > 0));
        _editSmartAction.setEnabled(isEditable && (numSelRows == 1));
        _newSmartAction.setEnabled(isEditable);
    }

    /**
     * Initialize the widgets in this panel.
     * 
     * @see com.ralnoro.workspace.WAPanel#initialize()
     */
    @Override
    protected void initialize()
    {
        _nameTextField.setToolTipText(RB.getStringResource("SmartPanel.nameTooltip.txt"));
        _interfaceTextField.setToolTipText(RB.getStringResource("SmartPanel.interfaceTooltip.txt"));
        _filterTextField.setToolTipText(RB.getStringResource("SmartPanel.filterTooltip.txt"));
        // The renderer greys out the cells while the table is disabled, which is the case in view
        // mode.
        _actionJTable.setDefaultRenderer(Object.class, new ActionTableCellRenderer());

        // Set editable state.
        boolean isUpdateable = _viewType != ViewType.TYPE_VIEW;
        
        _smartDefJList.setToolTipText(RB.getStringResource("SmartPanel.smartObjectListTooltip.txt"));
        
        // In view mode the list selection drives the fields, so the listener is added only there.
        // The table tooltip is set only where rows can be edited.
        if (isUpdateable)
        {
            _actionJTable.setToolTipText(RB.getStringResource("SmartPanel.actionsTableTooltip.txt"));
        }
        else
            addSmartDefListSelectionListener(_smartDefListSelectionListener);
        
        _actionJTable.setEnabled(isUpdateable);

        _nameTextField.setEditable(isUpdateable);
        _interfaceTextField.setEditable(isUpdateable);
        _filterTextField.setEditable(isUpdateable);
    }

    /**
     * Lays out the widgets on this panel.
     */
    protected void layoutWidgets()
    {
        // Layout.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 0;
        gbc.weighty = 0;

        // The definition list exists only in view mode. Its weighty of 2.0 against 1.0 for the
        // actions panel gives it twice the extra vertical space.
        if (_viewType == ViewType.TYPE_VIEW)
        {
            JLabel smartiesLbl = new JLabel();
            Util.configureMnemonicForLabel(smartiesLbl, RB.getStringResource("SmartPanel.labelSmartDefinitions.txt"));
            smartiesLbl.setLabelFor(_smartDefJList);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            add(smartiesLbl, gbc);

            JScrollPane jScrollPane = new JScrollPane(_smartDefJList);
            Dimension dimension = new Dimension(SCROLLPANE_WIDTH, SCROLLPANE_HEIGHT);
            jScrollPane.setMinimumSize(dimension);
            jScrollPane.setPreferredSize(dimension);
            gbc.weightx = 1.0;
            gbc.weighty = 2.0;
            gbc.fill = GridBagConstraints.BOTH;
            add(jScrollPane, gbc);
        }

        JLabel jLabel = new JLabel();
        Util.configureMnemonicForLabel(jLabel, RB.getStringResource("SmartPanel.labelName.txt"));
        jLabel.setLabelFor(_nameTextField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // RELATIVE for the label and then REMAINDER for the field make each label-and-field pair
        // one row with two columns.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        add(jLabel, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(_nameTextField, gbc);

        jLabel = new JLabel();
        Util.configureMnemonicForLabel(jLabel, RB.getStringResource("SmartPanel.labelInterface.txt"));
        jLabel.setLabelFor(_interfaceTextField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        add(jLabel, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(_interfaceTextField,  gbc);
        jLabel = new JLabel();
        Util.configureMnemonicForLabel(jLabel, RB.getStringResource("SmartPanel.labelFilter.txt"));
        jLabel.setLabelFor(_filterTextField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        add(jLabel,  gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(_filterTextField,  gbc);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The last row gets a bottom inset of 5 so the actions panel does not touch the panel
        // edge.
        gbc.insets = new Insets(5, 5, 5, 5);
        add(createActionsPanel(),  gbc);
    }

    /**
     * Creates the component that displays all the actions for the current smart definition and contains the buttons to
     * edit, remove, and add smart definition actions.
     * 
     * @return the component that displays all the actions for the current smart definition
     */
    private JPanel createActionsPanel()
    {
        JPanel jPanel = new JPanel(new BorderLayout(5, 5));
        jPanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("SmartPanel.borderTitleCreationActions.txt")));

        JScrollPane jScrollPane = new JScrollPane(_actionJTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Dimension dimension = new Dimension(SCROLLPANE_WIDTH, SCROLLPANE_HEIGHT);
        jScrollPane.setMinimumSize(dimension);
        jScrollPane.setPreferredSize(dimension);
        jPanel.add(jScrollPane, BorderLayout.CENTER);

        // Buttons exist only in new and edit mode, so _addButton stays null in view mode.
        if ((_viewType == ViewType.TYPE_EDIT) || (_viewType == ViewType.TYPE_NEW))
        {
            JPanel buttonPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.insets = new Insets(5, 5, 5, 0);
            // Empty panels with weightx 1.0 on both sides keep the button strip centred at its
            // preferred width.
            buttonPanel.add(new JPanel(), gbc);

            gbc.weightx = 0;
            ++gbc.gridx;
            gbc.fill = GridBagConstraints.NONE;
            buttonPanel.add(createActionButtonPanel(), gbc);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            ++gbc.gridx;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            buttonPanel.add(new JPanel(), gbc);
            jPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        return jPanel;
    }

    /**
     * Creates the panel containing buttons that enable the user to add, remove, or edit factory actions.
     * 
     * @return the panel containing buttons that enable the user to add, remove, or edit factory actions
     */
    private JPanel createActionButtonPanel()
    {
        // All three actions start disabled and are enabled by table selection or by setEditable.
        _addButton = new JButton(_newSmartAction);
        _newSmartAction.setEnabled(false);

        JButton editButton = new JButton(_editSmartAction);
        _editSmartAction.setEnabled(false);

        JButton removeButton = new JButton(_deleteSmartAction);
        _deleteSmartAction.setEnabled(false);
        _actionJTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent event)
            {
                // Intermediate events during a drag are skipped; only the final selection updates
                // the actions.
                if ( ! event.getValueIsAdjusting())
                {
                    int numSelRows = _actionJTable.getSelectedRowCount();
                    boolean enableEdit = numSelRows == 1;
                    boolean enableRemove = numSelRows > 0;
                    // New stays disabled while the trimmed name is empty, matching the check in
                    // NewSmartAction.
                    boolean enableNew = _nameTextField.getText().trim().length() > 0;
                    boolean isEditable = SmartPanel.this.isEditable();
                    _editSmartAction.setEnabled(isEditable && enableEdit);
                    _deleteSmartAction.setEnabled(isEditable && enableRemove);
                    _newSmartAction.setEnabled(isEditable && enableNew);
                }
            }
        });
        JButton[] buttons = { _addButton, editButton, removeButton };
        final int numButtons = buttons.length;
        // A single row with equal cells gives the three buttons the same width and 5-pixel gaps.
        final JPanel gridPanel = new JPanel(new GridLayout(1, numButtons, 5, 5));

        // Create buttons.
        for (int i = 0; i < numButtons; ++i)
        {
            gridPanel.add(buttons[i]);
        }

        return gridPanel;
    }

    /**
     * Gets the selected smart definitions in the smart definition jlist.
     * 
     * @return selected smart definitions
     */
    SmartDef[] getSelectedSmartDefs()
    {
        // Get selected smart definitions.
        Object[] selObjects = _smartDefJList.getSelectedValues();
        // An empty selection yields an empty array. The copy needs every list element to be a
        // SmartDef, which moveDataToView provides.
        int numObjs = selObjects.length;
        SmartDef[] smartDefs = new SmartDef[numObjs];

        if (numObjs > 0)
        {
            System.arraycopy(selObjects, 0, smartDefs, 0, numObjs);
        }

        return smartDefs;
    }

    /**
     * Removes a smart definition from the smart definition jlist.
     * 
     * @param smartDef
     *            smart definition to remove
     * @return the removed smart definition or <code>null</code>
     */
    SmartDef removeSmartDef(final SmartDef smartDef)
    {
        SmartDef removedSmartDef = null;

        if (smartDef != null)
        {
            // Remove actions.
            Set<ActionDef> removedSmartActions = new HashSet<ActionDef>(5);
            ActionDef removedSmartAction = null;
            Iterator<List<ActionDef>> iter = smartDef.getActions().values().iterator();

            for (List<ActionDef> actions = null; iter.hasNext();)
            {
                actions = iter.next();

                for (Iterator<ActionDef> iterAction = actions.iterator(); iterAction.hasNext();)
                {
                    // Each action of the definition is removed from the table model, whether or
                    // not the definition itself is in the list.
                    removedSmartAction = _smartActionsTableModel.removeAction(iterAction.next());

                    if (removedSmartAction != null)
                    {
                        removedSmartActions.add(removedSmartAction);
                    }
                }
            }

            // Returns null when the argument is null or not in the list model.
            if (_listModel.removeElement(smartDef))
            {
                removedSmartDef = smartDef;
            }
        }

        return removedSmartDef;
    }

    /**
     * Returns the name of the smart object.
     * 
     * @return the name of the smart object
     */
    String getSmartDefName()
    {
        // The text is returned untrimmed, and an empty string replaces null.
        String name = _nameTextField.getText();

        if (name == null)
        {
            name = "";
        }

        return name;
    }

    /**
     * Sets the smart definition.
     * 
     * @param smartDef
     *            smart definition
     */
    void setSmartDef(final SmartDef smartDef)
    {
        // The table and the list selection follow the new definition. In view mode the selection
        // change also refreshes the fields through the list listener.
        _smartDef = smartDef;
        _smartActionsTableModel.setSmartDef(smartDef);
        _smartDefJList.setSelectedValue(smartDef, true);
    }

    /**
     * Notifies this panel that the selected smart definition has changed.
     */
    void smartDefChanged()
    {
        try
        {
            // Determine desired new selection.
            String name = "";
            String interfaceClass = "";
            String filterClass = "";
            SmartDef smartDef = null;

            // Edit mode always shows _smartDef. View mode shows a definition only when exactly one
            // is selected, and any other case clears the fields and the table.
            if (_viewType == ViewType.TYPE_EDIT)
            {
                smartDef = _smartDef;
            }
            else if (_viewType == ViewType.TYPE_VIEW)
            {
                Object[] selArray = _smartDefJList.getSelectedValues();
                int numSels = selArray.length;

                if (numSels == 1)
                {
                    // Get selected smart definition.
                    smartDef = (SmartDef)selArray[0];
                }
            }

            if (smartDef != null)
            {
                name = smartDef.getSmartType();
                interfaceClass = smartDef.getInterfaceClass();
                filterClass = smartDef.getFilterClass();
            }

            setNameField(name);
            setInterfaceClass(interfaceClass);
            setFilterClass(filterClass);
            _smartActionsTableModel.setSmartDef(smartDef);
        }
        catch (ClassCastException cce)
        {
            // A list element that is not a SmartDef is reported as an error message instead of
            // propagating.
            MessageUtil.displayMessage(cce.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sets this panel's name field.
     * 
     * @param name
     *            name
     */
    private void setNameField(final String name)
    {
        _nameTextField.setText(name);
    }

    /**
     * Sets this panel's interface class field.
     * 
     * @param className
     *            class name
     */
    private void setInterfaceClass(final String className)
    {
        _interfaceTextField.setText(className);
    }

    /**
     * Sets this panel's filter class field.
     * 
     * @param className
     *            class name
     */
    private void setFilterClass(final String className)
    {
        _filterTextField.setText(className);
    }

    /**
     * Smart definition list selection listener class.
     */
    private class SmartDefListSelectionListener
        implements ListSelectionListener
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged(final ListSelectionEvent event)
        {
            if ( ! event.getValueIsAdjusting())
            {
                smartDefChanged();
            }
        }
    }

    /**
     * Smart definition data property change listener class.
     */
    private class SmartDefPropertyChangeListener
        implements PropertyChangeListener
    {

        /*
         *  (non-Javadoc)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent)
        {
            // The view is rebuilt first. The last selection is then applied again if the rebuilt
            // list selected something else.
            moveDataToView();

            if (_smartDefJList != null)
            {
                Object selObject = null;
                selObject = _smartDefJList.getSelectedValue();

                if ((_lastSelection != null) && ! _lastSelection.equals(selObject))
                {
                    _smartDefJList.setSelectedValue(_lastSelection, true);
                }
            }
        }
    }

    /**
     * Inner class to create a new factory action.
     */
    private class NewSmartAction
        extends AbstractAction
    {
        /** Serial version UID. */
        private static final long serialVersionUID = 3258129154800171057L;

        /**
         * Creates an instance.
         * 
         * @param name
         *            action name
         * @param mnemonic
         *            mnemonic key
         * @param shortDescription
         *            text for the tool tip
         */
        private NewSmartAction(final String name, final int mnemonic, final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Adds a smart definition creation action.
         * 
         * @param actionEvent
         *            the event associated with this request
         */
        @Override
        public final void actionPerformed(final ActionEvent actionEvent)
        {
            try
            {
                // New actions need a name, because an unregistered definition takes its type from
                // this field when it is added at line 1054.
                boolean doPopulate = _nameTextField.getText().trim().length() > 0;

                if (doPopulate)
                {
                    ActionDef newSmartAction = _smartDef.newActionDef();
                    SmartActionPanel smartActionPanel = new SmartActionPanel(_repositoryFactories, _smartDef, newSmartAction);
                    Container container = SmartPanel.this.getTopLevelAncestor();
                    // Outside a Dialog ancestor the modal dialog gets a null owner.
                    Dialog parentDialog = (container instanceof Dialog) ? (Dialog)container : null;
                    final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                                                                      RB.getStringResource("SmartActionPanel.titleNew.txt"),
                                                                      true,
                                                                      smartActionPanel);
                    dlg.setResizable(true);
                    dlg.addComponentListener(new ComponentResizer(dlg));
                    dlg.show();

                    // Return value 2 is the only outcome treated as cancel; every other value
                    // accepts the dialog.
                    boolean createAction = (dlg.getReturnValue() != WAStandardDialog.CANCEL);

                    if (createAction)
                    {
                        // A definition being created is not yet registered under its resource ID.
                        // It is registered with its type taken from the name field before its
                        // first action is added, so the action is attached to a registered
                        // definition.
                        if (_serviceConfig.getSmartDefUsingID(_smartDef.getResourceID()) == null)
                        {
                            // Add smart definition now.
                            _smartDef.setSmartType(_nameTextField.getText().trim());
                            _serviceConfig.addSmartDef(_smartDef);
                        }

                        // Add new creation action.
                        _serviceConfig.addSmartDefAction(_smartDef, newSmartAction);

                        // Refresh views.
                        _smartActionsTableModel.setSmartDef(_smartDef);
                        moveDataToView();

                        // Set last, because setSmartDef and moveDataToView can fire table events
                        // that recompute the flag from the text fields alone.
                        setDataChanged(true);
                    }
                }
                else
                {
                    MessageUtil.displayMessage(RB.getStringResource("SmartPanel.mustSpecifyName.ex.txt"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
                // The failure is both logged and shown to the user with the same message.
                final String msg = RB.getStringResource("SmartPanel.createAction.ex.txt");
                Logger.getLogger(SmartPanel.class).error(msg, illegalArgumentException);
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inner class to edit existing factory actions.
     */
    private class EditSmartAction
        extends AbstractAction
    {
        /** Serial version UID. */
        private static final long serialVersionUID = 3256442508173980466L;

        /**
         * Creates an instance.
         * 
         * @param name
         *            action name
         * @param mnemonic
         *            mnemonic key
         * @param shortDescription
         *            text for the tool tip
         */
        private EditSmartAction(final String name, final int mnemonic, final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Edits a smart definition action.
         * 
         * @param actionEvent
         *            the event associated with this request
         */
        @Override
        public final void actionPerformed(final ActionEvent actionEvent)
        {
            try
            {
                // Without a selected row nothing happens.
                int rowSel = _actionJTable.getSelectedRow();

                if (rowSel == -1)
                {
                    return;
                }

                ActionDef actionDef = _smartActionsTableModel.getDefAtRow(rowSel);
                SmartActionPanel smartActionPanel = new SmartActionPanel(_repositoryFactories, _smartDef, actionDef);
                Container container = SmartPanel.this.getTopLevelAncestor();
                Dialog parentDialog = (container instanceof Dialog) ? (Dialog)container : null;
                final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                                                                  RB.getStringResource("SmartActionPanel.titleEdit.txt"),
                                                                  true,
                                                                  smartActionPanel);
                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                dlg.show();

                // Must update view if edit changed service configuration.
                boolean modifyAction = (dlg.getReturnValue() != WAStandardDialog.CANCEL);

                if (modifyAction)
                {
                    // The row is read again after the modal dialog closes, and only an update
                    // notification is fired for it.
                    int selRow = _actionJTable.getSelectedRow();
                    _smartActionsTableModel.fireTableRowsUpdated(selRow, selRow);
                    // Set after the row update for the same reason as on delete: the table event
                    // has just recomputed the flag from the text fields only.
                    setDataChanged(true);
                }
            }
            catch (IllegalArgumentException iae)
            {
                MessageUtil.displayMessage(iae.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inner class to remove a smart definition action.
     */
    private class DeleteSmartAction
        extends AbstractAction
    {
        /** Serial version UID. */
        private static final long serialVersionUID = 3256728359722496566L;

        /**
         * Creates an instance.
         * 
         * @param name
         *            action name
         * @param mnemonic
         *            mnemonic key
         * @param shortDescription
         *            text for the tool tip
         */
        DeleteSmartAction(final String name, final int mnemonic, final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Removes the selected smart definition action(s).
         * 
         * @param actionEvent
         *            the event associated with this request
         */
        @Override
        public final void actionPerformed(final ActionEvent actionEvent)
        {
            // JTable returns the selected rows in ascending order, which the order of removal
            // below relies on.
            int[] selRows = _actionJTable.getSelectedRows();
            final int numSelRows = selRows.length;

            if (numSelRows > 0)
            {
                // One selected row names its action in the confirmation message, while several
                // rows use a generic message and title. Answer 0 confirms.
                boolean allowRemoval = MessageUtil.displayMessage((numSelRows > 1) ?
                                                                  RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteFactories.txt") :
                                                                      Message.format(RB.getResources(),
                                                                                     "DeleteFactoryAction.confirmMessage.fmt.txt",
                                                                                     _smartActionsTableModel.getSmartDefAction(selRows[0]).toSmartObjectCreationAction()),
                                                                                     (numSelRows > 1) ?
                                                                                         RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteFactories.txt") :
                                                                                             RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteFactory.txt"),
                                                                                             JOptionPane.WARNING_MESSAGE,
                                                                                             JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;

                if (allowRemoval)
                {
                    // Remove rows from service configuration and table model in jtable.
                    for (int i = 0; i < numSelRows; ++i)
                    {
                        // Every selected action is looked up by row and removed from the
                        // configuration before the table model drops any row. Removing rows first
                        // would shift the indices in selRows, and the later lookups would return
                        // the wrong actions.
                        _serviceConfig.removeSmartDefAction(_smartActionsTableModel.getDefAtRow(selRows[i]));
                    }

                    // Remove selected rows using ascending row numbers.
                    _smartActionsTableModel.removeActions(selRows);
                    // This must follow the table update. The table event makes DataChangeListener
                    // recompute the flag from the three text fields alone, which could clear it
                    // again.
                    setDataChanged(true);
                }
            }
        }
    }

    /**
     * A listener that notifies the editor that an edit has changed an editor object property.
     */
    private class DataChangeListener
        implements DocumentListener, TableModelListener
    {
        /** Cloned copy of the original smart definition. */
        private final SmartDef _origSmartDef;
        /** Name. */
        private final WATextField _nameTf;
        /** Interface class. */
        private final WATextField _interfaceTf;
        /** Filter class. */
        private final WATextField  _filterTf;

        /**
         * Creates a {@code DataChangeListener} instance.
         * 
         * @param smartDef
         *            smart definition being edited
         * @param nameTf
         *            name field
         * @param interfaceTf
         *            interface class field
         * @param filterTf
         *            filter class field
         */
        private DataChangeListener(final SmartDef smartDef,
                                   final WATextField nameTf,
                                   final WATextField interfaceTf,
                                   final WATextField filterTf)
        {
            // With no definition, every field stays null and checkForChanges does nothing. This is
            // the case in view mode and in new mode without a definition.
            if (smartDef == null)
            {
                _origSmartDef = null;
                _nameTf = null;
                _interfaceTf   = null;
                _filterTf = null;
            }
            else
            {
                // Keep a copy of the original smart definition.
                _origSmartDef = (SmartDef)smartDef.clone();
                _nameTf = nameTf;
                _interfaceTf = interfaceTf;
                _filterTf = filterTf;
            }
        }

        /**
         * Notifies the panel that an edit has been accepted.
         * 
         * @param documentEvent
         *            {@code DocumentEvent}
         */
        @Override
        public final void changedUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Notifies the panel that an edit has been accepted.
         * 
         * @param documentEvent
         *            {@code DocumentEvent}
         */
        @Override
        public final void removeUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Notifies the panel that an edit has been accepted.
         * 
         * @param documentEvent
         *            {@code DocumentEvent}
         */
        @Override
        public final void insertUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Notifies the panel that an edit has been accepted.
         * 
         * @param tableModelEvent
         *            {@code TableModelEvent}
         */
        @Override
        public final void tableChanged(final TableModelEvent tableModelEvent)
        {
            checkForChanges();
        }

        /**
         * Checks all smart definition properties for changes.
         */
        private final void checkForChanges()
        {
            try
            {
                // Only check when there is an original smart definition.
                if (_origSmartDef != null)
                {
                    // Only the trimmed filter, interface and name fields are compared against the
                    // clone. Table events land here as well, so any table change resets the flag
                    // from these three values.
                    boolean isChanged =
                                       !Strings.equal(_origSmartDef.getFilterClass(), _filterTf.getText().trim(), false, false) ||
                                       !Strings.equal(_origSmartDef.getInterfaceClass(), _interfaceTf.getText().trim(), false, false) ||
                                       !Strings.equal(_origSmartDef.getSmartType(), _nameTf.getText().trim(), false, false);
                    setDataChanged(isChanged);
                }
            }
            catch (ClassCastException cce)
            {
                MessageUtil.displayMessage(cce.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Custom cell renderer for tables.
     */
    private static final class ActionTableCellRenderer
        extends DefaultTableCellRenderer
    {
        /** Serial version UID. */
        private static final long serialVersionUID = 4048792381559945523L;

        /**
         * Renders a cell, enabled only when the table is enabled.
         * 
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
         *      boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value,
                                                       final boolean selected,
                                                       final boolean focused,
                                                       final int row,
                                                       final int column)
        {
            // A null table leaves the renderer unconfigured apart from being disabled.
            setEnabled((table != null) && table.isEnabled());

            if (table != null)
            {
                super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            }

            return this;
        }
    }

    /**
     * Inner class to compare smart definition names.
     */
    private static final class SmartDefComparator
        implements Comparator<SmartDef>
    {
        /** Locale-sensitive string comparator. */
        private final SASStringComparator _comparator = SASCollatorFactory.createCollator();

        /**
         * Compares its two arguments for order. Returns a negative integer, zero, or a positive integer as the first
         * argument is less than, equal to, or greater than the second.
         * 
         * @param smartDef1
         *            smart definition
         * @param smartDef2
         *            another smart definition
         * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or
         *         greater than the second
         */
        @Override
        public int compare(final SmartDef smartDef1, final SmartDef smartDef2)
        {
            // Names are compared with the collator, so ordering follows locale rules and not raw
            // character codes.
            return _comparator.compare(smartDef1.getSmartType(), smartDef2.getSmartType());
        }
    }
}
