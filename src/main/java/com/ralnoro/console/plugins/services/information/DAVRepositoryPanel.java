package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

/**
 * This panel contains the view for a DAV repository. The view contains fields
 * for Host, Port, Domain, Base, Proxy and a Secure checkbox.
 */
final class DAVRepositoryPanel extends AbstractRepositoryDefPanel {

    private static final long serialVersionUID = 3257566209158689840L;

    /**
     * The Proxy text field.
     */
    final WATextField _proxyTextField = new WATextField();

    /** The Is secure checkbox. */
    final JCheckBox _secureCheckBox = new JCheckBox();

    /** The data changed listener. */
    private transient DataChangeListener _dataChangeListener;

    /**
     * Constructor.
     */
    DAVRepositoryPanel(final int viewType,
            final RepositoryDef repositoryDef) {
        super(viewType, repositoryDef);

        //  Initialize the panel.
        initialize();
        // The fields are filled only after layoutWidgets, so initialize and the layout see empty
        // fields.
        layoutWidgets();

        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.davrepository.help"));
    	
        //  Clear the port if it is not a number.
        String port = repositoryDef.getPort();
        // A port that is not a valid int is shown as empty: "8080" is kept, while "80x" or
        // "99999999999" (outside int range) become "". A null port also throws
        // NumberFormatException here and is cleared as well.
        try
        {
            Integer.valueOf (port);
        }
        catch (final NumberFormatException nfe)
        {
            port = "";
        }

    	_portTextField.setText(port);
        _hostTextField.setText(repositoryDef.getHost());
        _domainTextField.setText(repositoryDef.getDomain());
        _baseTextField.setText(repositoryDef.getBase());
        _proxyTextField.setText(repositoryDef.getProxy());
        _secureCheckBox.setSelected(repositoryDef.getIsSecure());
   }

    /**
     * Copy the view data to the model.
     */
    @Override
	public void moveDataToStore()
    {
        super.moveDataToStore();

        final RepositoryDef repositoryDef = getRepositoryDef();

        if (null != repositoryDef)
        {
            // The protocol is always written as "dav", whatever the definition held before.
            repositoryDef.setProtocol("dav");
            repositoryDef.setBase(getBase());
            repositoryDef.setProxy(getProxy());
            repositoryDef.setIsSecure(_secureCheckBox.isSelected());
        }

        super.moveDataToStore();
    }

    /**
     * Copy the model data to the view.
     */
    @Override
	public void moveDataToView()
    {
        super.moveDataToView();

        addChangeListener();
    }

    /**
     * Installs the data change listener once.
     */
    private void addChangeListener()
    {
        // The listener is installed once, however often moveDataToView runs, so each edit triggers
        // a single check. The original-definition snapshot is taken at that first call.
        if (null == _dataChangeListener)
        {
            _dataChangeListener =
                new DataChangeListener(getRepositoryDef());

            _proxyTextField.getDocument().addDocumentListener(_dataChangeListener);
            _secureCheckBox.addItemListener(_dataChangeListener);
        }
    }

    /**
     * Returns the Proxy URL.
     * @return The Proxy URL.
     */
    String getProxy()
    {
        // Trimming makes a whitespace-only proxy count as empty, which skips URL validation.
        return _proxyTextField.getText().trim();
    }

    /**
     * Sets the Proxy URL.
     * @param proxy The Proxy URL.
     */
    void setProxy(final String proxy)
    {
        // Null is shown as an empty field.
        _proxyTextField.setText(proxy == null ? "" : proxy);
    }

    /**
     * Returns true if secure, otherwise false.
     * @return True if secure, otherwise false.
     */
    boolean isSecure()
    {
        return _secureCheckBox.isSelected();
    }

    /**
     * Sets the is secure check box.
     */
    void setSecure(final boolean isSecure)
    {
        _secureCheckBox.setSelected(isSecure);
    }

    /**
     * Validates the user's data.
     */
    @Override
    public boolean validateData()
    {
        // The proxy is checked only after the superclass checks pass, so at most one error message
        // appears at a time.
        boolean isValid = super.validateData();

        if (isValid)
        {
            String msg = null;
            Component component = null;

            final String proxy = getProxy();
            if (msg == null && proxy != null && proxy.length() > 0)
            {
                try
                {
                    final URL url = new URL(proxy);
                }
                catch (final MalformedURLException mfue)
                {
                    msg = RB.getStringResource(
                        "RepositoryPanel.badProxyURL.ex.txt");
                    component = _proxyTextField;
                }
            }

            if (msg != null)
            {
                isValid = false;
                // The error is shown first, and then focus is requested on the proxy field so the
                // user can correct it.
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
                if (component != null)
                {
                    // Focus on the bad proxy.
                    new ComponentFocusRequester(component);
                }
            }
        }

        return isValid;
    }

    /**
     * Initializes the panel.
     */
    @Override
    protected void initialize()
    {
        super.initialize();

        _proxyTextField.setToolTipText(
            RB.getStringResource("RepositoryPanel.proxyTooltip.txt"));
        _secureCheckBox.setToolTipText(
            RB.getStringResource("RepositoryPanel.secureTooltip.txt"));
    }

    /**
     * Indicates whether the components should be editable.
     */
    @Override
    public void setEditable(final boolean isEditable)
    {
        super.setEditable(isEditable);

        // Only the edit (1) and create (0) views can be edited.
        final boolean isViewEditable = isEditable &&
            (_viewType == ViewType.TYPE_EDIT ||
             _viewType == ViewType.TYPE_NEW);
        // The fields are editable only when editing is requested and the view is create (0) or
        // edit (1). In view mode (2) the proxy field gets behavior 1 and the checkbox is disabled
        // even if isEditable is true.
        final int textFieldBehavior =
            isEditable && isViewEditable
            ? WATextField.EDITABLE
            : WATextField.READ_ONLY;

        _proxyTextField.setBehavior(textFieldBehavior);
        _secureCheckBox.setEnabled(isViewEditable);
    }

    /**
     * Layout the widgets.
     */
    protected void layoutWidgets()
    {
        setLayout(new GridBagLayout());

        final GridBagConstraints labelConstraints =
            RepositoryPanelConstraints.getLabelConstraints();
        final GridBagConstraints textConstraints =
            RepositoryPanelConstraints.getTextConstraints();
        final GridBagConstraints intConstraints =
            RepositoryPanelConstraints.getIntConstraints();
        final GridBagConstraints fillConstraints =
            RepositoryPanelConstraints.getFillConstraints();
        final GridBagConstraints checkConstraints =
            RepositoryPanelConstraints.getCheckboxConstraints();
        // REMAINDER makes the checkbox end its row, so the filler panel starts on a new row.
        checkConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Layout host.
        add(Util.createLabelForComponent(_hostTextField,
            RB.getStringResource("RepositoryPanel.labelHost.txt")),
                labelConstraints);
        add(_hostTextField, textConstraints);

        // Layout port.
        add(Util.createLabelForComponent(_portTextField,
            RB.getStringResource("RepositoryPanel.labelPort.txt")),
                labelConstraints);
        add(_portTextField, intConstraints);

        // Layout domain.
        add(Util.createLabelForComponent(_domainTextField,
            RB.getStringResource("RepositoryPanel.labelDomain.txt")),
                labelConstraints);
        add(_domainTextField, textConstraints);
        
        // Layout base.
        add(Util.createLabelForComponent(_baseTextField,
            RB.getStringResource("RepositoryPanel.labelBase.txt")),
                labelConstraints);
        add(_baseTextField, textConstraints);

        // Layout proxy information.
        add(Util.createLabelForComponent(_proxyTextField,
            RB.getStringResource("RepositoryPanel.labelProxy.txt")),
                labelConstraints);
        add(_proxyTextField, textConstraints);

        // Layout the secure checkbox.
        final JLabel jLabel = new JLabel();
        Util.configureMnemonicForLabel(jLabel,
            RB.getStringResource("RepositoryPanel.labelSecure.txt"));
        // Linking the label to the checkbox lets the label's mnemonic move focus to the checkbox.
        jLabel.setLabelFor(_secureCheckBox);
        add(jLabel, labelConstraints);
        add(_secureCheckBox, checkConstraints);

        // Add a blank filler panel below the components.
        add(new JPanel(), fillConstraints);
    }

    /**
     * Listens for any changes in this editor and updates the data changed
     * state.
     */
    private class DataChangeListener
        implements DocumentListener, ItemListener
    {
        /** The original repository definition. */
        private RepositoryDef _origRepositoryDef;

        /**
         * The constructor.
         */
        private DataChangeListener(final RepositoryDef repositoryDef)
        {
            if (null != repositoryDef)
            {
                // The snapshot is a separate RepositoryDef, so later writes to the live definition
                // do not move the baseline the edit view compares against.
                _origRepositoryDef =
                    new RepositoryDef(repositoryDef.getHost(),
                        repositoryDef.getPort(), repositoryDef.getDomain(),
                        repositoryDef.getBase(), repositoryDef.getProtocol(),
                        repositoryDef.getName());
                _origRepositoryDef.setProxy(repositoryDef.getProxy());
                _origRepositoryDef.
                    setDescription(repositoryDef.getDescription());
                _origRepositoryDef.setAuto(repositoryDef.getAuto());
                _origRepositoryDef.setIsSecure(repositoryDef.getIsSecure());
            }
        }

        /**
         * Called each time that the changed update occurs.
         */
        @Override
        public final void changedUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the remove update occurs.
         */
        @Override
        public final void removeUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the insert update occurs.
         */
        @Override
        public final void insertUpdate(final DocumentEvent documentEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the contents changes.
         */
        public final void contentsChanged(final ListDataEvent listDataEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the interval has been added.
         */
        public final void intervalAdded(final ListDataEvent listDataEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the interval is removed.
         */
        public final void intervalRemoved(final ListDataEvent listDataEvent)
        {
            checkForChanges();
        }

        /**
         * Called each time that the checkbox state has changed.
         */
        @Override
        public final void itemStateChanged(final ItemEvent itemEvent)
        {
            checkForChanges();
        }

        /**
         * Checks for changes in all of the components.
         *
         * In the edit view (1) the data is changed when the secure flag or
         * proxy differ from the original; in the create view (0) it is
         * always changed.
         */
        private final void checkForChanges()
        {
            if (_viewType == ViewType.TYPE_EDIT)
            {
				final boolean isChanged =
                    _origRepositoryDef.getIsSecure() !=
                    _secureCheckBox.isSelected() ||
                    !Strings.equal(_origRepositoryDef.getProxy(),
                        getProxy(), false, false);

                setDataChanged(isChanged);
            }
            else if (_viewType == ViewType.TYPE_NEW)
            {
                setDataChanged(true);
            }
        }
    }
}
