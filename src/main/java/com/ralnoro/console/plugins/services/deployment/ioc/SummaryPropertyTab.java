/*
 * Builds the summary step of a deployment configuration dialog. It shows a read-only table of the
 * configuration's properties and collects the output file path, plus a client file path when the
 * service deployment accepts remote clients. moveDataToView calls populateStore, has the table
 * model rebuild its rows from the Properties, then refills the file fields from the cached
 * defaults. validateData checks each shown path and may ask before overwriting. moveDataToStore
 * has the model write the descriptor files through a deployment context and then caches the chosen
 * paths. The remote-access flag is fixed in the constructor, and it decides whether the client
 * row, its browse action and its check exist.
 */
package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.console.plugins.services.XMLFileFilter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.services.deployment.DeploymentDescriptorContext;
import com.ralnoro.services.deployment.MetadataSourceFactory;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.services.deployment.ioc.DeploymentContextFactory;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Tab that shows the configuration summary and the output file fields. It keeps the remote-access
 * flag, the two path fields and the table model that both the view and the store exchange use.
 */
final class SummaryPropertyTab extends AbstractPropertyTab {

    private static final long serialVersionUID = 7756330304872599862L;

    private static final int DIMENSION_WIDTH = 400;

    private static final int DIMENSION_HEIGHT = 100;

    /**
     * Cache key that setDefaultFile and getDefaultFile use for the main output file, so the last
     * choice is shown again on a later visit.
     */
    private static final String DEFAULT_DIRECTORY_KEY = "com.ralnoro.console.plugins.services.directory.ioc"; //$NON-NLS-1$

    /**
     * Cache key for the client output file; it is only read or written when the deployment is
     * remotely accessible.
     */
    private static final String DEFAULT_DIRECTORY_KEY_CLIENT = "com.ralnoro.console.plugins.services.directory.ioc.client"; //$NON-NLS-1$

    /**
     * Label text with the mnemonic marker removed; the static block below fills it.
     */
    static String ACTION_NAME_BROWSE = null;

    /**
     * Stays 0, meaning no mnemonic, when the resource label carries no mnemonic marker.
     */
    static int ACTION_MNEMONIC_BROWSE = 0;

    static String ACTION_NAME_BROWSE_CLIENT = null;

    static int ACTION_MNEMONIC_BROWSE_CLIENT = 0;

    static {
        // Splits each resource label into its display text and its mnemonic key once per class
        // load, so every instance's browse buttons share the same values.
        String label = RB.getStringResource("SummaryPropertyTab.browseFileAction.name.txt"); //$NON-NLS-1$
        ACTION_NAME_BROWSE = Util.getLabelWithoutMnemonic(label);
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(label);
        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC_BROWSE = Util.getDisplayedMnemonic(label);
        }
        label = RB.getStringResource("SummaryPropertyTab.browseClientFileAction.name.txt"); //$NON-NLS-1$
        ACTION_NAME_BROWSE_CLIENT = Util.getLabelWithoutMnemonic(label);
        mnemonicIndex = Util.getDisplayedMnemonicIndex(label);
        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC_BROWSE_CLIENT = Util.getDisplayedMnemonic(label);
        }

    }

    /**
     * Set once in the constructor before any widget is built; initialize, createFilePanel,
     * validateData and the exchange methods all branch on it.
     */
    private final boolean _isRemotelyAccessible;

    private final WATextField _fileTf = new WATextField();

    private final WATextField _clientFileTf = new WATextField();

    private BrowseFileAction _browseFileAction;

    /**
     * Stays null unless the deployment is remotely accessible, which is why setEditable tests it
     * before use.
     */
    private BrowseFileAction _clientFileBrowseAction;

    private WsTable _wsTable;

    private WsAbstractTableModel _tableModel;

    /**
     * The flag must be assigned before initialize and layoutWidgets run, because both read it.
     * RemoteException and ServiceException from ServiceDeployment are rethrown wrapped in
     * MdException.
     */
    SummaryPropertyTab(final Configuration configuration, final SoftwareComponent softwareComponent) throws MdException {
        super(configuration, RB.getStringResource("SummaryPropertyTab.prompt.txt")); //$NON-NLS-1$
        try {
            setHelpTopic(HelpKeys.get("t.summary.help")); //$NON-NLS-1$
            final ServiceDeployment serviceDeployment = new ServiceDeployment(softwareComponent);
            _isRemotelyAccessible = serviceDeployment.isAccessibleToRemoteClients();
            initialize();
            layoutWidgets();
        } catch (final RemoteException rbe) {
            throw new MdException(rbe);
        } catch (final com.ralnoro.services.ServiceException se) {
            throw new MdException(se);
        }
    }

    @Override
    protected void initialize() {
        _fileTf.setToolTipText(RB.getStringResource("SummaryPropertyTab.fileTip.txt")); //$NON-NLS-1$
        if (_isRemotelyAccessible) {
            _clientFileTf.setToolTipText(RB.getStringResource("SummaryPropertyTab.clientFileTip.txt")); //$NON-NLS-1$
        }
    }

    /**
     * Stacks the table panel above the file panel in a single column. The table gets vertical
     * weight 1 so it absorbs extra height, and the file panel gets weight 0 so it only stretches
     * horizontally.
     */
    protected void layoutWidgets() {
        // Set the panel layout.
        setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // RELATIVE height makes the table the next-to-last component in its column, and REMAINDER
        // width ends each row, so the file panel lands below it.
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(createTablePanel(), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0.0;
        add(createFilePanel(), gbc);
    }

    protected WAPanel createTablePanel() {
        final WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("SummaryPropertyTab.tableBorderTitle.txt"))); //$NON-NLS-1$
        
        // The model starts with no rows; rows appear only when moveDataToView calls its
        // moveDataToModel.
        _tableModel = new SummaryTableModel(getConfiguration().getProperties());
        _wsTable = new WsTable(_tableModel);
        _wsTable.setEditable(false);
        _wsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _wsTable.setPopupMenuEnabled(false);

        final String tableJLabel = RB.getStringResource("SummaryPropertyTab.tableLabel.txt"); //$NON-NLS-1$
        final JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(tableJLabel));
        final int mnemonicIndex = Util.getDisplayedMnemonicIndex(tableJLabel);
        // A negative index means the label has no mnemonic marker, so no key binding or label
        // target is set.
        if (mnemonicIndex > -1) {
            jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(tableJLabel));
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            // Linking the label to the table lets the mnemonic key move keyboard focus into the
            // table.
            jLabel.setLabelFor(_wsTable);
        }
        panel.add(jLabel, BorderLayout.NORTH);

        final JScrollPane jScrollPane = new JScrollPane(_wsTable);
        // Preferred size of 400 by 100 pixels; the outer layout can still grow it through the
        // table panel's weights.
        jScrollPane.setPreferredSize(new Dimension(DIMENSION_WIDTH, DIMENSION_HEIGHT));
        panel.add(jScrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * The output file widgets.
     */
    private WAPanel createFilePanel() {
        // Instantiate the panel and layout the widgets.
        final WAPanel panel = new WAPanel();
        // First row holds the label, the path field and the browse button. A second row with the
        // same three parts is added only for remotely accessible deployments.
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("SummaryPropertyTab.fileBorderTitle.txt"))); //$NON-NLS-1$
        final GridBagConstraints gbc = new GridBagConstraints();

        final String fileJLabel = RB.getStringResource("SummaryPropertyTab.fileLabel.txt"); //$NON-NLS-1$
        final JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(fileJLabel));
        final int mnemonicIndex = Util.getDisplayedMnemonicIndex(fileJLabel);
        if (mnemonicIndex > -1) {
            jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(fileJLabel));
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            jLabel.setLabelFor(_fileTf);
        }

        // Set the action.
        _browseFileAction = new BrowseFileAction(ACTION_NAME_BROWSE, ACTION_MNEMONIC_BROWSE,
                RB.getStringResource("SummaryPropertyTab.browseFileAction.desc.txt"), this, _fileTf); //$NON-NLS-1$

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 0, 0);
        panel.add(jLabel, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the text field gets horizontal weight, so it takes all the spare width while the
        // label and button keep their natural size.
        gbc.weightx = 1.0;
        gbc.gridx++;
        panel.add(_fileTf, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.gridx++;
        panel.add(new JButton(_browseFileAction), gbc);

        if (_isRemotelyAccessible) {
            final String clientFileJLabel = RB.getStringResource("SummaryPropertyTab.clientFileLabel.txt"); //$NON-NLS-1$
            final JLabel jLabel2 = new JLabel(Util.getLabelWithoutMnemonic(clientFileJLabel));
            final int mnemonicIndex2 = Util.getDisplayedMnemonicIndex(clientFileJLabel);
            if (mnemonicIndex2 > -1) {
                jLabel2.setDisplayedMnemonic(Util.getDisplayedMnemonic(clientFileJLabel));
                jLabel2.setDisplayedMnemonicIndex(mnemonicIndex2);
                jLabel2.setLabelFor(_clientFileTf);
            }

            // Set the action.
            _clientFileBrowseAction = new BrowseFileAction(ACTION_NAME_BROWSE_CLIENT, ACTION_MNEMONIC_BROWSE_CLIENT,
                    RB.getStringResource("SummaryPropertyTab.browseFileAction.desc.txt"), this, _clientFileTf); //$NON-NLS-1$

            gbc.gridx = 0;
            // Starts the client row at column 0 of the next row; the fill and weight settings are
            // reset per cell as in the first row.
            gbc.gridy++;
            panel.add(jLabel2, gbc);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridx++;
            panel.add(_clientFileTf, gbc);
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            // The bottom inset of 5 is set only for the client button, the last cell, so the two
            // earlier cells of that row keep a zero bottom inset.
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.gridx++;
            panel.add(new JButton(_clientFileBrowseAction), gbc);
        }

        return panel;
    }

    @Override
    public boolean validateData()
    {
        boolean isValid = isValidFile(_fileTf, RB.getStringResource("SummaryPropertyTab.specifyFile.txt")); //$NON-NLS-1$
        if (isValid && _isRemotelyAccessible) {
            isValid = isValidFile(_clientFileTf, RB.getStringResource("SummaryPropertyTab.specifyClientFile.txt")); //$NON-NLS-1$
        }
        return isValid;
    }

    /**
     * Returns false with a warning and focus request for an empty or all-blank name, a directory,
     * or an existing read-only file. An existing writable file returns true only if the user
     * answers OK to the overwrite prompt; Cancel returns false with no warning. A name that does
     * not exist yet returns true without further checks.
     */
    private boolean isValidFile(final WATextField fileTextField, final String warningMessageSpecifyFile)
    {
        boolean isValid = true;
        final String fileName = fileTextField.getText().trim();

        /*
         * Let's present the user with a warning if the file name is empty.
         */
        String msg = null;
        // Text such as "   " trims to an empty string and takes this branch.
        if (fileName.length() == 0) {
            msg = warningMessageSpecifyFile;
        } else {
            final File file = new File(fileName);
            if (file.isDirectory()) {
                msg = warningMessageSpecifyFile;
            } else if (file.exists()) {
                if (file.canWrite()) {
                    // Only this branch can turn false without setting msg, so a cancelled
                    // overwrite leaves focus where it was.
                    isValid = (MessageUtil.displayMessage(Message.format(RB.getResources(),
                            "SummaryPropertyTab.okToOverwrite.fmt.txt", fileName), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION); //$NON-NLS-1$
                } else {
                    msg = Message.format(RB.getResources(), "SummaryPropertyTab.cannotWriteFile.fmt.txt", fileName); //$NON-NLS-1$
                }
            }
        }

        // Show display message and focus
        if (msg != null) {
            isValid = false;
            MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
            // Puts focus back on the offending field so the user can correct the path at once.
            new ComponentFocusRequester(fileTextField);
        }
        return isValid;
    }
    
    /**
     * A true argument writes the view to the store and a false one loads the view. The method
     * always returns true; failures reach the caller only as MdException.
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws com.ralnoro.metadata.remote.MdException
    {
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    @Override
    public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException
    {
        // The model writes the descriptor files first. If that throws, the paths below are not
        // cached, so a failed write leaves the previous defaults in place.
        try {
            _tableModel.moveDataToStore();
            // cache the files chosen by the user
            setDefaultFile(DEFAULT_DIRECTORY_KEY, new File(_fileTf.getText().trim()));
            if (this._isRemotelyAccessible) {
                setDefaultFile(DEFAULT_DIRECTORY_KEY_CLIENT, new File(_clientFileTf.getText().trim()));
            }
        } catch (final RemoteException rbe) {
            throw new MdException(rbe);
        }
    }

    /**
     * Rebuilds the summary rows from the current properties and then restores any cached paths. A
     * field is left unchanged when nothing is cached for its key.
     */
    public void moveDataToView() throws com.ralnoro.metadata.remote.MdException {
        try {
            // Runs before the table refresh so the tab's store is marked populated on the first
            // visit.
            populateStore();
            _tableModel.moveDataToModel();
            File file;
            // retrieve from the cache the files chosen by the user during
            // previous pass
            file = getDefaultFile(DEFAULT_DIRECTORY_KEY);
            if (file != null) {
                _fileTf.setText(file.getAbsolutePath());
            }
            if (this._isRemotelyAccessible) {
                file = getDefaultFile(DEFAULT_DIRECTORY_KEY_CLIENT);
                if (file != null) {
                    _clientFileTf.setText(file.getAbsolutePath());
                }
            }
        } catch (final RemoteException rbe) {
            throw new MdException(rbe);
        }
    }

    @Override
    public void onBack() {
        // Do nothing.
    }
    
    /**
     * Only marks the store as populated; the properties already come from the configuration, so
     * there is nothing to load.
     */
    public void populateStore() {
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    /**
     * Read-only table model over the configuration Properties. Each row is a name, value and
     * description list, and only the first two columns are visible.
     */
    private class SummaryTableModel extends WsAbstractTableModel
    {
        private static final long serialVersionUID = 7756330304872599862L;

        private static final int COLUMN_NAME = 0;

        private static final int COLUMN_VALUE = 1;

        public static final int COLUMN_DESC = 2;

        private static final int COLUMN_NAME_WIDTH = 150;

        private static final int COLUMN_VALUE_WIDTH = 300;

        private static final int COLUMN_DESC_WIDTH = 150;

        /**
         * Visible plus hidden counts give the three column slots the constructor allocates.
         */
        private static final int VISIBLE_COLUMNS = 2;

        private static final int HIDDEN_COLUMNS = 1;

        private final Properties _properties;

        /**
         * Constructor.
         * 
         * @param properties The instance of java.util.Properties to be
         *            displayed in table.
         */
        public SummaryTableModel(final Properties properties)
        {
            _properties = properties;
            /*
             * Both visible and hidden columns must be added to the model.
             */
            m_aColumns = new WsAbstractTableColumn[getColumnCount() + getHiddenColumnCount()];
            WsStringTableColumn stringTableColumn = new WsStringTableColumn(COLUMN_NAME,
                    RB.getStringResource("SummaryTableModel.name.txt"), COLUMN_NAME_WIDTH); //$NON-NLS-1$
            stringTableColumn.setEditable(false);
            m_aColumns[COLUMN_NAME] = stringTableColumn;
            stringTableColumn = new WsStringTableColumn(COLUMN_VALUE, RB.getStringResource("SummaryTableModel.value.txt"), COLUMN_VALUE_WIDTH); //$NON-NLS-1$
            stringTableColumn.setEditable(false);
            m_aColumns[COLUMN_VALUE] = stringTableColumn;
            stringTableColumn = new WsStringTableColumn(COLUMN_DESC, RB.getStringResource("SummaryTableModel.desc.txt"), COLUMN_DESC_WIDTH); //$NON-NLS-1$
            stringTableColumn.setEditable(false);
            m_aColumns[COLUMN_DESC] = stringTableColumn;
        }

        public final int getColumnCount()
        {
            return VISIBLE_COLUMNS;
        }

        public final int getHiddenColumnCount()
        {
            return HIDDEN_COLUMNS;
        }

        @Override
        public void populateStore() throws com.ralnoro.metadata.remote.MdException, RemoteException
        {
            if (!isStorePopulated()) {
                setStorePopulated(true);
            }
        }

        /**
         * Clears the rows first so repeated visits do not duplicate them. It then adds the mode
         * row, the software component row, one row per defined group and the connection rows that
         * match the mode, in that order.
         */
        @Override
        public void moveDataToModel() throws com.ralnoro.metadata.remote.MdException, RemoteException
        {
            clear();

            final Configuration config = getConfiguration();

            m_lData.add(createRowForMode());
            
            m_lData.add(createRow("software_component")); //$NON-NLS-1$

            String name = null;
            String value = null;
            // Groups are read from index 1 upward and the loop stops at the first missing one. For
            // example, with a maximum of 5 and groups 1, 2 and 4 set, only two group rows are
            // added and group 4 is never read.
            final int maxNumGroups = MetadataSourceFactory.getMaxNumberOfGroups();
            String groupPropertyName = null;
            for (int i = 1; i <= maxNumGroups; ++i) {
                groupPropertyName = MetadataSourceFactory.getServiceGroupName(i);
                value = _properties.getProperty(groupPropertyName);
                if (value == null) {
                    break;
                }
                // use localized group name as value
                m_lData.add(createRow(config.localizePropertyGroupName(i), // name
                                                                           // of
                                                                           // group
                        value, // value of group
                        config.getDescForProperty(groupPropertyName) // description
                        ));
            }

            // metadata source connection settings
            name = "metadatasource_mode"; //$NON-NLS-1$
            value = _properties.getProperty(name);
            // Mode omr_repository always adds host, port and repository rows, and adds the user,
            // password and the two SSO rows only when those properties exist. Mode url adds a
            // single row. Any other or missing mode adds no connection rows.
            if ("omr_repository".equals(value)) { //$NON-NLS-1$
                m_lData.add(createRow("omr_host")); //$NON-NLS-1$
                m_lData.add(createRow("omr_port")); //$NON-NLS-1$
                m_lData.add(createRow("omr_repository")); //$NON-NLS-1$
                String propertyName = "omr_user"; //$NON-NLS-1$
                Object property = _properties.getProperty(propertyName);
                if (property != null) {
                    m_lData.add(createRow(propertyName));
                }
                propertyName = "omr_password"; //$NON-NLS-1$
                property = _properties.getProperty(propertyName);
                if (property != null) {
                    // The password row never shows the clear value; see createRowForPassword.
                    m_lData.add(createRowForPassword());
                }
                propertyName = MetadataSourceFactory.PROPERTY_SSO_SPN;
                property = _properties.getProperty(propertyName);
                if (property != null) {
                    m_lData.add(createRow(MetadataSourceFactory.PROPERTY_SSO_SPN));
                }
                propertyName = MetadataSourceFactory.PROPERTY_SSO_SECPACKAGELIST;
                property = _properties.getProperty(propertyName);
                if (property != null) {
                    m_lData.add(createRow(MetadataSourceFactory.PROPERTY_SSO_SECPACKAGELIST));
                }
                
            } else if ("url".equals(value)) { //$NON-NLS-1$
                m_lData.add(createRow("url")); //$NON-NLS-1$
            }

            // There are always at least two rows here, the mode row and the software component
            // row. With six rows the event covers indices 0 to 5.
            final int rowCount = m_lData.size();
            if (rowCount > 0) {
                fireTableRowsInserted(0, rowCount - 1);
            }
        }

        /**
         * create a row for the information passed in
         * 
         * @param propertyName java.lang.String containing the name of the
         *            property to use in creating a row
         * @return List containing information to display in a table.
         */
        private final List<String> createRow(final String propertyName)
        {
            final Configuration config = getConfiguration();

            return createRow(config.localizePropertyName(propertyName), // name
                                                                       // of
                                                                       // value
                    _properties.getProperty(propertyName), // value
                    config.getDescForProperty(propertyName) // description
                                                            // of
                                                            // item
                    );
        }

        /**
         * create a row for the password, masked with asterisks
         * 
         * @return List containing information to display in a table.
         */
        private final List<String> createRowForPassword() {
            final Configuration config = getConfiguration();
            final String propertyName = "omr_password"; //$NON-NLS-1$
            char[] password = config.getProperties().getProperty(propertyName).toCharArray();
            int numChars = password.length;
            for (int i=0; i < numChars; ++i) {
            	password[i] = '*';
            }
            return createRow(config.localizePropertyName(propertyName), // name of value
            		new String(password), // value
                    config.getDescForProperty(propertyName) // description of item
                    );
        }

        /**
         * create a row for the metadata source mode
         * 
         * @return List containing information to display in a table.
         */
        private final List<String> createRowForMode()
        {
            final String propertyName = "metadatasource_mode"; //$NON-NLS-1$
            final Configuration config = getConfiguration();

            return createRow(config.localizePropertyName(propertyName), // name
                                                                        // of
                                                                        // value
                    config.localizePropertyMode(config.getProperties().getProperty(
                            propertyName)), // value
                    config.getDescForProperty(propertyName) // description
                                                            // of
                                                            // item
                    );
        }

        /**
         * create a row based on the params passed in
         * 
         * @param name name of the item
         * @param value value of the item
         * @param description description of item
         * @return List containing information to display in a table.
         */
        private final List<String> createRow(final String name, final String value, final String description)
        {
            // Each add(index, element) appends because the list size equals the index at each
            // call, so elements land at 0, 1 and 2 to match the column constants.
            final List<String> row = new ArrayList<String>(3);
            row.add(COLUMN_NAME, name);
            row.add(COLUMN_VALUE, value);
            row.add(COLUMN_DESC, description);
            return row;
        }

        @Override
        public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException, RemoteException
        {
            final String fileName = _fileTf.getText().trim();
            // Read even when the client row is hidden; in that case the field was never shown, and
            // empty text leads to the single-file branch.
            final String clientFileName = _clientFileTf.getText().trim();
            try {

                final DeploymentDescriptorContext deploymentContext = DeploymentContextFactory
                        .createDeploymentContext(_properties, getClass().getClassLoader());
                if ((clientFileName == null) || (clientFileName.trim().length() == 0)) {
                    deploymentContext.createFile(getConfiguration().getSoftwareComponent(), new File(fileName));
                } else {
                    deploymentContext.createFiles(getConfiguration().getSoftwareComponent(), // Software
                                                                                             // Component
                            new File(fileName), // File Name
                            new File(clientFileName) // Client File Name
                            );
                }
            } catch (final com.ralnoro.services.ServiceException se) {
                final String msg = Message.format(RB.getResources(), "SummaryPropertyTab.moveDataToStore.ex.fmt.txt", fileName); //$NON-NLS-1$
                Logger.getLogger(SummaryPropertyTab.class).error(msg, se);
                final MdException mdException = new MdException(msg);
                mdException.initCause(se);
                throw mdException;
            }
        }
    }
    
    @Override
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);
        final int textBehavior = isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY;
        _browseFileAction.setEnabled(isEditable);
        // the client file action only exists for remotely accessible deployments
        if (_clientFileBrowseAction != null) {
            _clientFileBrowseAction.setEnabled(isEditable);
        }
        _clientFileTf.setBehavior(textBehavior);
        _fileTf.setBehavior(textBehavior);
    }

    /**
     * Button action that opens a save dialog filtered to XML files and writes the chosen absolute
     * path into its field. It also implements Runnable so run can be called without an event.
     */
    private final static class BrowseFileAction extends AbstractAction implements Runnable {
        private static final long serialVersionUID = 3691040958791758135L;

        private final Component _parentComponent;

        private final WATextField _fileTextField;

        BrowseFileAction(final String actionName, final int actionMnemonic, final String actionDesc, final Component parentComponent, final WATextField fileTf) {
            super(actionName, actionMnemonic, actionDesc);
            // A null field is rejected at once, since run would otherwise fail on first use. A
            // null parent is allowed, as JFileChooser accepts a null parent for its dialog.
            if (fileTf == null) { throw new IllegalArgumentException(); }
            _parentComponent = parentComponent;
            _fileTextField = fileTf;
        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            run();
        }

        @Override
        public void run() {
            // Derives the chooser's starting folder from the current text. For example, an
            // existing "/data/out/deploy.xml" starts in "/data/out", and an existing directory
            // path starts in that directory. A bare name such as "deploy.xml" has no parent, so
            // the chooser uses its default directory, as it does when the derived folder does not
            // exist.
            final String filename = _fileTextField.getText().trim();
            File defaultDirectory = null;
            if (filename.length() > 0) {
                File file = new File(filename);
                if (!file.isDirectory()) {
                    file = file.getParentFile();
                }
                if (file != null && file.exists()) {
                    defaultDirectory = file;
                }
            }

            final JFileChooser jFileChooser = new JFileChooser(defaultDirectory);
            jFileChooser.setFileFilter(new XMLFileFilter());
            final int returnState = jFileChooser.showSaveDialog(_parentComponent);
            // Cancel or an error leaves the field text unchanged.
            if (returnState == JFileChooser.APPROVE_OPTION) {
                File selectedFile = jFileChooser.getSelectedFile();
                if (selectedFile != null) {
                    final String fileName = selectedFile.getName();
                    // Appends the extension when it is missing, so "deploy" becomes "deploy.xml".
                    // The check is case-sensitive, so "deploy.XML" becomes "deploy.XML.xml".
                    if (!fileName.endsWith(".xml")) //$NON-NLS-1$
                    {
                        final String path = selectedFile.getAbsolutePath();
                        selectedFile = new File(path + ".xml"); //$NON-NLS-1$
                    }

                    // Set the text.
                    _fileTextField.setText(selectedFile.getAbsolutePath());
                }
            }
        }
    }

}
