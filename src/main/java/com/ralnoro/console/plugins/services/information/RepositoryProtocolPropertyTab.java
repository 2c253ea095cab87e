/*
 * Presents one combo box for choosing a repository protocol and writes that choice into a
 * RepositoryDef. The constructor checks the view type, sets the help keys and builds the widgets.
 * It then fills a local combo model by copying the entries of the shared model that
 * RepositoryFactories supplies. doDataExchange moves data in either direction: moveDataToStore
 * writes the selected protocol string into the definition, and moveDataToView selects the
 * factory's entry for the stored protocol, or the first entry when there is no definition.
 * validateData turns the chosen protocol into a condition state, and setEditable enables the combo
 * only in edit or new views.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class RepositoryProtocolPropertyTab extends WAPropertyTab {

    /**
     * The tab's own list of protocol entries. It is a separate model instance, so it keeps its own
     * selection, apart from the shared model it is copied from.
     */
    private final DefaultComboBoxModel _comboBoxModel = new DefaultComboBoxModel();

    private final JComboBox _protocolJComboBox = new JComboBox(_comboBoxModel);

    /**
     * Starts as view-only. The constructor replaces it through setViewType, and setEditable reads
     * it.
     */
    int _viewType = ViewType.TYPE_VIEW;

    private final transient RepositoryFactories _repositoryFactories;

    private final RepositoryDef _repositoryDef;

    private static final long serialVersionUID = 1L;
    
    /**
     * setViewType runs first, so an unknown view type throws before any widget is built. The combo
     * is laid out before its entries are loaded.
     */
    RepositoryProtocolPropertyTab(final int viewType, RepositoryFactories repositoryFactories, RepositoryDef repositoryDef) {
        super();
        setViewType(viewType);
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.repository.help"));
        _repositoryFactories = repositoryFactories;
        _repositoryDef = repositoryDef;
        initialize();
        layoutWidgets();
        loadComboBoxModel();
    }

    /**
     * The populated flag limits this reload to one call. The load done in the constructor does not
     * set the flag, so the first call here rebuilds the list once more.
     */
    public void populateStore() {
        if (!isStorePopulated()) {
            setStorePopulated(true);
            loadComboBoxModel();
        }
    }

    /**
     * Always returns true. The flag only picks the direction of the copy.
     */
    public boolean doDataExchange(final boolean isSaveToModel) throws MdException, RemoteException {
        if (isSaveToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    /**
     * Both onNext and onBack go through onTransition, so the selection is written back whichever
     * way the user leaves the page.
     */
    public void onNext() {
        onTransition();
    }

    public void onBack() {
        onTransition();
    }

    public void onTransition() {
        moveDataToStore();
    }
    
    private void loadComboBoxModel() {
        // Clearing first stops entries from doubling when the list is loaded a second time, for
        // example once in the constructor and again in populateStore.
        _comboBoxModel.removeAllElements();
        DefaultComboBoxModel defaultComboBoxModel = _repositoryFactories.getRepositoryComboBoxModel();
        int numItems = defaultComboBoxModel.getSize();
        for (int i = 0; i < numItems; i++) {
            _comboBoxModel.addElement(defaultComboBoxModel.getElementAt(i));            
        }
    }
    
    public void moveDataToStore() {
        if (_repositoryDef != null) {
            // This is null when nothing is selected, and then the definition keeps its current
            // protocol.
            RepositoryProtocol repositoryProtocol = (RepositoryProtocol)_protocolJComboBox.getSelectedItem();
            if (repositoryProtocol != null) {
                _repositoryDef.setProtocol(repositoryProtocol.getProtocol());
            }                
        }
    }

    /**
     * Invoked by doDataExchange in order to move data from store to screen.
     */
    public void moveDataToView() {
        // Clear the selection first.
        _protocolJComboBox.setSelectedIndex(-1);
        // JComboBox.setSelectedItem selects only an entry equal to the given object, so a protocol
        // the factories cannot map leaves the selection cleared rather than stale.
        if (_repositoryDef != null) {
            _protocolJComboBox.setSelectedItem(_repositoryFactories.getRepository(_repositoryDef.getProtocol()));            
        } else if (_comboBoxModel.getSize() > 0) {        
            // With no definition to show, the first entry becomes the default choice.
            _protocolJComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Sets the editable state of this component. When the component becomes
     * non-editable, all subcomponents become non-editable.
     *
     * @param isEditable
     */
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);
        // Both conditions must hold. For example, TYPE_VIEW with isEditable true still disables
        // the combo.
        final boolean isViewEditable = isEditable && (_viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW);
        _protocolJComboBox.setEnabled(isViewEditable);        
    }

    protected void initialize() {
        _protocolJComboBox.setToolTipText(RB.getStringResource("RepositoryPanel.protocolSelectTooltip.txt"));
    }

    protected void layoutWidgets() {
        setLayout(new GridBagLayout());
        final JLabel jLabel = new JLabel();
        Util.configureMnemonicForLabel(jLabel, RB.getStringResource("RepositoryPanel.labelProtocol.txt"));
        jLabel.setLabelFor(_protocolJComboBox);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5, 5, 5, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(jLabel, gbc);
        ++gbc.gridx;
        add(_protocolJComboBox, gbc);
        // Add a filler panel to act as a filler column.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // This third column has weightx 1 and takes all extra width, so the label and the combo
        // keep their preferred sizes on the left.
        ++gbc.gridx;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.0;
        add(new JPanel(), gbc);
        // Add a panel to push all controls to the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        // The second-row filler spans all three columns, and its weighty 1 takes the vertical
        // slack.
        gbc.gridwidth = 3;
        ++gbc.gridy;
        add(new JPanel(), gbc);
    }

    private void setViewType(final int viewType) {
        boolean isValid = false;
        // Only the three listed constants are accepted. Any other value leaves _viewType unchanged
        // and throws, with the value included in the message.
        switch (viewType) {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
            case ViewType.TYPE_VIEW:
                _viewType = viewType;
                isValid = true;
                break;
        }
        if (!isValid) {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                    "RepositoryPanel.invalidViewType.ex.fmt.txt",
                    Integer.valueOf(viewType)));
        }
    }


    /**
     * Reads the local model, which is the same model the combo shows. "omi", "dav", "hib" and
     * "ldap" each become a condition state of the same name, and any other protocol becomes
     * "NEXT". Every branch sets a state, so any selection returns true. With nothing selected it
     * returns false and the condition state is left as it was.
     */
    public boolean validateData() {
        boolean isValid = false;

        RepositoryProtocol repositoryProtocol = (RepositoryProtocol)_comboBoxModel.getSelectedItem();
        if (repositoryProtocol != null) {
            String protocol = repositoryProtocol.getProtocol();
            String transitionState = null;
            if ("omi".equals(protocol)) {
                transitionState = "omi";
            } else if ("dav".equals(protocol)) {
                transitionState = "dav";
            } else if ("hib".equals(protocol)) {
                transitionState = "hib";
            } else if ("ldap".equals(protocol)) {
                transitionState = "ldap";
            } else {
                transitionState = "NEXT";
            }
            if (transitionState != null) {
                setConditionState(transitionState);
                isValid = true;
            }        }
        return isValid;
    }
}
