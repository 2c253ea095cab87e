/*
 * Shows, for a repository chosen in a combo box, the factory names that repository's protocol
 * offers in a scrollable list, and turns the list selection back into factory types. The
 * constructor stores the RepositoryFactories source and its init object, then initialize() fills
 * the list and wires listeners, and layoutWidgets() places the widgets. Any change of combo
 * selection refills the list through RepositoryItemListener, and moveDataToView() installs the
 * source's combo model and refills the list. Property change listeners are gathered in one list,
 * with the panel's own listener added first. That listener reselects entries after a factory is
 * added or deleted.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

final class FactoriesPanel extends WAPanel {

    private static final long serialVersionUID = 3257283625962517040L;

    private static final Insets INSETS_TOP_LEFT = new Insets(5, 5, 0, 0);

    private final JComboBox _factoryRepositoryJComboBox = new JComboBox();

    private final WATextArea _protocolTextArea = new WATextArea();

    private final DefaultListModel _defaultListModel = new DefaultListModel();
    final JList _factoryJList = new JList(_defaultListModel);

    /**
     * Each row of the action type table supplies its column 1 entry to VALID_FACTORY_TYPE_CHOICES,
     * so the choices array has one entry per row and keeps the table's order.
     */
    private static final String[][] VALID_FACTORY_TYPES = FactoryAction.getValidActionTypes();

    /**
     * Static initializers run in text order, so VALID_FACTORY_TYPES is already set when this array
     * takes its length.
     */
    private static final String[] VALID_FACTORY_TYPE_CHOICES = new String[VALID_FACTORY_TYPES.length];

    static {
        final int numTypes = VALID_FACTORY_TYPES.length;
        for (int i = 0; i < numTypes; i++) {
            VALID_FACTORY_TYPE_CHOICES[i] = VALID_FACTORY_TYPES[i][1];
        }
    }

    /**
     * Must be set before initialize() runs, because initialize() reads the repository from it and
     * setRepository() asks it for factories.
     */
    transient RepositoryFactories _repositoryFactories;

    /**
     * Cached from the factories source at construction and used to map a protocol and selected
     * names to FactoryType objects.
     */
    private InformationServiceInitObject _serviceConfig;

    private final transient ItemListener _repositoryItemListener = new RepositoryItemListener();

    /**
     * Holds the panel's own FactoryPropertyChangeListener, added in initialize(), followed by any
     * listeners passed to the constructor.
     */
    private final List<PropertyChangeListener> _factoryPropertyChangeListeners = new ArrayList<PropertyChangeListener>(
            5);

    /**
     * Construct the panel with no listening PCL
     * 
     * @param repositoryFactories encapsulates info
     * @see FactoriesPanel#FactoriesPanel(com.ralnoro.console.plugins.services.information.RepositoryFactories, java.util.Collection) for additional details
     */
    FactoriesPanel(final RepositoryFactories repositoryFactories) {
        this(repositoryFactories, null);
    }

    /**
     * Construct the panel
     * 
     * @param repositoryFactories encapsulates info
     * @param fplcs list of PropertyChangeListeners for the factory type list
     */
    FactoriesPanel(final RepositoryFactories repositoryFactories,
            final Collection<PropertyChangeListener> fplcs) {
        // The assignments come first because initialize() dereferences both _repositoryFactories
        // and, indirectly, its factory map.
        _repositoryFactories = repositoryFactories;
        _serviceConfig = _repositoryFactories.getInitObject();
        initialize();
        layoutWidgets();
        // Runs after initialize(), so caller listeners follow the internal one in the list; a null
        // collection adds nothing.
        addFactoryPropertyChangeListeners(fplcs);
    }

    List<PropertyChangeListener> getFactoryPropertyChangeListeners() {
        return _factoryPropertyChangeListeners;
    }

    private void addFactoryPropertyChangeListeners(final Collection<PropertyChangeListener> listeners) {
        if (listeners != null) {

            _factoryPropertyChangeListeners.addAll(listeners);
        }
    }

    /**
     * Matches list entries by the type's string and removes only the first equal entry; returns
     * false for a null type or when no entry matches.
     */
    boolean removeFactoryType(final FactoryType factoryType) {
        boolean wasRemoved = false;
        if (factoryType != null) {
            wasRemoved = _defaultListModel.removeElement(factoryType.getType());
        }
        return wasRemoved;
    }

    /**
     * Exchanges data between the view and the model.
     * 
     * @param isExchangeFromViewToModel - TRUE when moving data TO the model. FALSE when moving data FROM the model.
     * @return TRUE always
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) {
        // Only the direction is chosen here; validation is not run.
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    /**
     * Populate the store.
     */
    public void populateStore() {
        // Sets the populated flag once, so repeated calls from moveDataToView() change nothing.
        if (!isStorePopulated()) {
            super.setStorePopulated(true);
        }
    }

    /**
     * Move data TO the view from the model.
     */
    public void moveDataToView() {
        populateStore();
        if (_repositoryFactories != null) {
            // The combo box is given the source's own model, so the combo box and getRepository()
            // read the same selection from then on.
            final DefaultComboBoxModel defaultComboBoxModel = _repositoryFactories.getRepositoryComboBoxModel();
            if (defaultComboBoxModel != null) {
                _factoryRepositoryJComboBox.setModel(defaultComboBoxModel);
                final int numRepositories = defaultComboBoxModel.getSize();
                if (numRepositories >= 0) {
                    // Refills the factory list from whichever repository the installed model
                    // currently has selected.
                    setRepository((RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel()
                            .getSelectedItem());
                }
            }
        }
    }

    /**
     * Move data FROM the view TO the model.
     */
    @Override
    public void moveDataToStore() {
        // Does nothing for this panel
    }

    /**
     * Validates the panel's data.
     * 
     * @return TRUE always
     */
    @Override
    public boolean validateData() {
        // Nothing to do for this panel.
        return true;
    }

    void addFactoryListSelectionListener(final ListSelectionListener listSelectionListener) {
        _factoryJList.addListSelectionListener(listSelectionListener);

    }

    @Override
    protected void initialize() {
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.factories.help"));

        // The first fill uses the source's current repository rather than the combo selection,
        // since no model has been installed yet.
        setRepository(_repositoryFactories.getRepository());
        _factoryRepositoryJComboBox.setToolTipText(RB.getStringResource("FactoriesPanel.factoriesTooltip.txt"));
        _factoryRepositoryJComboBox.addItemListener(_repositoryItemListener);

        _protocolTextArea.setToolTipText(RB.getStringResource("FactoriesPanel.protocolTooltip.txt"));
        _protocolTextArea.setBehavior(1);

        _factoryJList.setToolTipText(RB.getStringResource("FactoriesPanel.factoryListTooltip.txt"));

        // Registered before the caller's listeners, so it comes first in the list.
        _factoryPropertyChangeListeners.add(new FactoryPropertyChangeListener());
    }

    @SuppressWarnings("boxing")
    protected void layoutWidgets() {
        setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        // Row one: the protocol label takes the next-to-last cell and keeps its natural width, and
        // the combo box takes the rest of the row and stretches horizontally.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        String labelWithMnemonic = RB.getStringResource("FactoriesPanel.labelProtocol.txt");
        JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            jLabel.setLabelFor(_factoryRepositoryJComboBox);
        }
        gbc.insets = INSETS_TOP_LEFT;
        add(jLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(_factoryRepositoryJComboBox, gbc);

        labelWithMnemonic = RB.getStringResource("FactoriesPanel.labelFactories.txt");
        jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            jLabel.setLabelFor(_factoryJList);
        }
        // Row two holds only the factories label; gridwidth stays REMAINDER for the scroll pane
        // below, which therefore gets its own row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(jLabel, gbc);

        final JScrollPane jScrollPane = new JScrollPane(_factoryJList);

        gbc.weightx = 1;
        // The only nonzero weighty, so the list's scroll pane receives all extra vertical space
        // when the panel grows.
        gbc.weighty = 2;

        // Have the scroll pane be the last component to fill up the panel.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 0, 5);
        add(jScrollPane, gbc);
    }

    @SuppressWarnings("boxing")
    public Set<FactoryType> getSelectedFactoryTypes() {
        Set<FactoryType> factoryActions = null;
        // Expects the combo box to have a selected RepositoryProtocol; the protocol and every
        // selected list name are handed to the service config together.
        final String protocol = ((RepositoryProtocol)_factoryRepositoryJComboBox.getSelectedItem()).getProtocol();
        if (protocol != null) {
            factoryActions = _serviceConfig.getFactoryTypesForProtocolAndTypes(protocol, new HashSet<>(Arrays.asList(_factoryJList.getSelectedValues())));
        }
        // A null answer from the config becomes an empty set, so callers never receive null.
        if (factoryActions == null) {
            factoryActions = Collections.emptySet();
        }
        return factoryActions;
    }

    String getSelectedFactory() {
        // Builds "protocol:factory"; for example protocol "abc" with "xyz" selected gives
        // "abc:xyz", and with nothing selected the value stays empty, giving "abc:".
        final String protocol = ((RepositoryProtocol)_factoryRepositoryJComboBox.getSelectedItem()).getProtocol();
        String value = "";
        final Object selObj = _factoryJList.getSelectedValue();
        if (selObj instanceof String) {
            value = (String) selObj;
        }
        return protocol + ':' + value;
    }

    RepositoryProtocol getRepository() {
        RepositoryProtocol repository = null;
        if (_repositoryFactories != null) {
            // Reads the selection from the source's combo model, which is the same model the combo
            // box shows after moveDataToView(); returns null when there is no source.
            repository = (RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();
        }
        return repository;
    }

    void setRepositoryProtocol(String repositoryProtocol) {
        _protocolTextArea.setText(repositoryProtocol);
    }

    void setRepository(RepositoryProtocol repository) {
        Map<String, Set<FactoryAction>> factoryMap = null;
        if (repository != null) {
            // A null repository leaves factoryMap null, so the list is left untouched.
            factoryMap = _repositoryFactories.getFactories(repository.getProtocol());
        }
        if (factoryMap != null) {
            // The list is cleared only when a map exists, then filled with the map's keys in the
            // map's iteration order; the FactoryAction sets are not shown.
            _defaultListModel.clear();
            for (final String factory : factoryMap.keySet()) {
                _defaultListModel.addElement(factory);
            }
        }
    }

    private class RepositoryItemListener implements ItemListener {

        /*
         * (non-Javadoc)
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        public void itemStateChanged(final ItemEvent itemEvent) {
            final int stateChange = itemEvent.getStateChange();
            // A combo change fires DESELECTED for the old item and SELECTED for the new one, so
            // the list is refilled twice; both calls read the model's current selection, so they
            // give the same result.
            switch (stateChange) {
            case ItemEvent.DESELECTED:
            case ItemEvent.SELECTED:
                setRepository((RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel()
                            .getSelectedItem());
                break;
            default:
                // Do nothing here.
                break;
            }
        }
    }

    private class FactoryPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            final String propertyName = propertyChangeEvent.getPropertyName();
            final Object oldValue = propertyChangeEvent.getOldValue();
            final Object newValue = propertyChangeEvent.getNewValue();
            // Events without a property name are ignored. A new value equal to "newType" means an
            // addition, and an old RepositoryProtocol paired with a null new value means a
            // deletion.
            if (propertyName != null) {
                if (newValue instanceof String) {
                    if (((String) newValue).equals("newType")) {
                        final String factoryType = (String) newValue;
                        // Refills the list from the source's repository first, so the search in
                        // newFactoryAdded() sees the updated entries.
                        setRepository(_repositoryFactories.getRepository());
                        newFactoryAdded(factoryType);
                    }
                } else if (oldValue instanceof RepositoryProtocol && newValue == null) {
                    factoryDeleted();
                }
            }
        }

        /**
         * handles selection of the newly added factoryType
         * 
         * @param factoryType
         */
        @SuppressWarnings("boxing")
        private final void newFactoryAdded(final String factoryType) {
            final ListModel listModel = _factoryJList.getModel();
            if (factoryType != null && listModel != null) {
                int selIndex = -1;
                final int numFactories = listModel.getSize();
                Object object;
                // Linear search for the first String entry equal to the given type; the loop stops
                // at the first match.
                for (int i = 0; i < numFactories; i++) {
                    object = listModel.getElementAt(i);
                    if (object instanceof String) {
                        if (factoryType.equals(object)) {
                            selIndex = i;
                            break;
                        }
                    }
                }
                if (selIndex > -1) {
                    _factoryJList.setSelectedIndex(selIndex);
                    // For a valid index getCellBounds returns the cell's rectangle, and scrolling
                    // to it brings the selection into view.
                    final Rectangle rectangle = _factoryJList.getCellBounds(selIndex, selIndex);
                    _factoryJList.scrollRectToVisible(rectangle);
                } else {
                    // Clear out the selected factories
                    _factoryJList.clearSelection();
                }
            }
        }

        /**
         * handles factory deletions
         */
        private final void factoryDeleted() {
            // After a deletion the first remaining entry is selected and scrolled to; an empty
            // list keeps its current selection.
            if (_factoryJList.getModel().getSize() > 0) {
                final Object object = _factoryJList.getModel().getElementAt(0);
                _factoryJList.setSelectedValue(object, true);
            }
        }
    }

}
