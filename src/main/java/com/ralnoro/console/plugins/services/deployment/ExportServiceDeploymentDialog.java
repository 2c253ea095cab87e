package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.services.SoftwareComponents;
import com.ralnoro.console.plugins.services.XMLFileFilter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeploymentExporter;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to allow the user to select a Service Deployment to be exported
 */
public class ExportServiceDeploymentDialog extends WAStandardDialog
{
    // Static variable and constants

    // Serialized UID
    private static final long       serialVersionUID              = 3977577017673986610L;

    // The number of columns for the export file text field
    private static final int        NUM_COLS                      = 40;

    // Delay before the OpRequestUI progress dialog is displayed
    private static final int        DELAY_CANCEL_EXPORT           = 250;

    // Application level default Export File key value
    private final static String     EXPORT_DIRECTORY_KEY          = "com.ralnoro.console.plugins.services.serviceExportDirectory";

    // The action name for browsing to a file
    static String                   ACTION_NAME_BROWSE            = null;

    // The mnemonic for browsing to a file
    static int                      ACTION_MNEMONIC_BROWSE        = 0;

    // The description for browsing to a file
    static final String             ACTION_SHORT_DESCRIPTION_BROWSE;

    private static final ServiceDeploymentExportTransferValidator VALIDATOR;

    // Variables
    private String                  _repositoryId;

    private final SoftwareComponentListModel        _listModel                    = new SoftwareComponentListModel();

    // the workspace of this plugin
    private Workspace               _workspace;

    /**
     * Lists the Deployment objects
     */
    private JList                   _softwareComponentsJList;

    // Export file
    private File                    _exportFile;

    // Widget that holds the file name
    private final WATextField                     _exportFileTxt                = new WATextField();

    // The re-usable WAPanel
    private WAPanel                 _waPanel;

    // The SoftwareComponent to preselect when displaying the dialog
    private transient SoftwareComponent    _softwareComponent;

    /**
     * Resolved once per class load. The browse mnemonic stays 0 when the label carries no mnemonic
     * marker.
     */
    static
    {
        ACTION_SHORT_DESCRIPTION_BROWSE = RB.getStringResource("ExportServiceDeploymentDialog.BrowseFileAction.actionDesc.txt");

        VALIDATOR = new ServiceDeploymentExportTransferValidator();

        // Initialize action name and mnemonic.
        final String nameWithMnemonic = RB.getStringResource("ExportServiceDeploymentDialog.BrowseFileAction.actionName.txt");
        ACTION_NAME_BROWSE = Util.getLabelWithoutMnemonic(nameWithMnemonic);

        int offset = Util.getDisplayedMnemonicIndex(nameWithMnemonic);

        if (offset > -1)
        {
            ACTION_MNEMONIC_BROWSE = Util.getDisplayedMnemonic(nameWithMnemonic);
        }
    }

    /**
     * Default constructor optionally pre-selecting a SoftwareComponent from a list
     * 
     * @param workspace The host workspace
     * @param repositoryId Repository Id of the ServiceDeployments
     * @param softwareComponent the Deployment to pre-select, may be null
     */
    public ExportServiceDeploymentDialog(final Workspace workspace, final String repositoryId, final SoftwareComponent softwareComponent) throws IllegalArgumentException
    {
        // A null list means the entries are queried from the repository on load.
        this(workspace, repositoryId, softwareComponent, null); // build list from initial values
    }

    /**
     * Constructor optionally pre-selecting a SoftwareComponent from a specified list
     * 
     * @param workspace The host workspace
     * @param repositoryId Repository Id of the ServiceDeployments
     * @param softwareComponent the SoftwareComponent to pre-select, may be null
     * @param softwareComponentList List of objects to populate in the deployment objects list
     */
    public ExportServiceDeploymentDialog(final Workspace workspace, final String repositoryId, final SoftwareComponent softwareComponent, final List<SoftwareComponent> softwareComponentList) throws IllegalArgumentException
    {
        // The dialog is created modal and then made non-modal on the next lines.
        super(workspace, RB.getStringResource("ExportServiceDeploymentDialog.title.txt"), true);
        setResizable(true);
        setModal(false);
        _workspace = workspace;
        _repositoryId = repositoryId;

        _softwareComponent = softwareComponent;
        // Seed list model
        if (softwareComponentList != null)
        {
            // Seeded before initializeUi, so the JList is built over these items and
            // doDataExchange skips the repository query.
            _listModel.setList(softwareComponentList);
        }

        _waPanel = new WAPanel();
        _waPanel.setHelpProduct(HelpKeys.get("p.services.help"));
        _waPanel.setHelpTopic(HelpKeys.get("t.exportdeployment.help"));
        // _waPanel must be in place before initializeUi and layoutUi, because listeners and layout
        // write to it.
        setMainPanel(_waPanel);

        initializeUi();
        layoutUi();
    }

    /**
     * Invoked when data needs to be sent to the dialog or retrieved from the dialog
     * 
     * @param isSaveToModel TRUE to save data to the model FALSE to get data from the model
     * @return TRUE if the exchange was valid FALSE otherwise
     */
    @Override
    public final boolean doDataExchange(final boolean isSaveToModel)
    {
        boolean isOk = true;

        try
        {
            if (isSaveToModel)
            {
                SoftwareComponent serviceDeployment = getServiceDeployment();

                OpRequestUI ui = new OpRequestUI(_workspace, RB.getStringResource("ExportServiceDeploymentDialog.exportingDeploymentToFile.txt"), RB.getStringResource("ExportServiceDeploymentDialog.exportingDeploymentConfigTitle.txt"));
                ui.setDelayBeforeProgressCancelDialog(DELAY_CANCEL_EXPORT);
                // Runs after validateData has set _exportFile. Validation already gave it the ".xml"
                // suffix, so the export target is the path that validation checked.
                final String ext = XMLFileFilter.getExtension(_exportFile);
                if (ext == null || !ext.endsWith("xml"))
                {
                    _exportFile = new File(_exportFile.getAbsolutePath() + ".xml");
                }
                // The exporter gets the one component from getServiceDeployment. That value is
                // null unless exactly one row is selected.
                ServiceDeploymentExporter exporter = new ServiceDeploymentExporter(serviceDeployment, _exportFile);
                ui.execute(exporter);

                // clear the has data changed indicator after saving
                _waPanel.setDataChanged(false);
            }
            else
            {
                // perform OMR query - filling the model-object list
                if (_listModel.getSize() == 0)
                {
                    omrQuerySubmit();
                }
                // Select the specified items
                selectListItems();
            }
        }
        catch (final MdException e)
        {
            // Both handlers show a message and return false, so the dialog reports the exchange as
            // failed.
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
            isOk = false;
        }
        catch (final IllegalArgumentException e)
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            isOk = false;
        }
        return isOk;
    }

    final void checkForChanges()
    {
        boolean hasChanges = false;
        final String exportFileName = _exportFileTxt.getText();
        final int numSelects = _softwareComponentsJList.getSelectedIndices().length;
        // Marks the panel as changed only when a row is selected and the file name is not blank.
        // Called on every selection change and every text edit.
        if (numSelects > 0 && exportFileName != null && exportFileName.trim().length() > 0)
        {
            hasChanges = true;
        }
        _waPanel.setDataChanged(hasChanges);
    }

    /**
     * Returns the ServiceDeployment to export based on the user selection
     * 
     * @return a ServiceDeployment object saved from the model, it may be null
     */
    private final SoftwareComponent getServiceDeployment()
    {
        SoftwareComponent sd = null;

        // Get the objects to export from the object table
        if (_softwareComponentsJList != null)
        {
            final int selIndices[] = _softwareComponentsJList.getSelectedIndices();
            final int numItems = selIndices == null ? 0 : selIndices.length;
            // SINGLE_SELECTION allows at most one index. Zero selections give null.
            if (numItems == 1)
            {
                sd = _listModel.getSoftwareComponentAt(selIndices[0]);
            }
        }
        return sd;
    }

    /**
     * Performs the OMR query to fill the list of SoftwareComponents
     */
    public final void omrQuerySubmit() throws MdException
    {
        try
        {
            // Build the MdStore from the object store of the preselected SoftwareComponent, if any
            final MdStore md = Workspace.getMdFactory().createObjectStore(_softwareComponent == null ? null : _softwareComponent.getObjectStore(), getClass().getName());
            final List<SoftwareComponent> objectList = SoftwareComponents.getSoftwareComponents(md, _repositoryId);
            _listModel.setList(objectList);
        }
        catch (final RemoteException e)
        {
            throw new MdException(e);
        }
    }
    
    /**
     *  Selects the chosen items from the softwareComponent list
     */
    private final void selectListItems() throws MdException
    {
        try
        {
            int numItems = _listModel.getSize();

            if (numItems > 0)
            {
                if (_softwareComponent == null)
                {
                    // There is no SoftwareComponent to preselect - so select the whole range
                    _softwareComponentsJList.getSelectionModel().setSelectionInterval(0, --numItems);
                }
                else
                {
                    // Find the SoftwareComponent with the corresponding id and select only it
                    SoftwareComponent softwareComponent = null;
                    final String softwareComponentID = _softwareComponent.getFQID(); // Fully Qualified identifier
                    String candidateId = null;

                    // index counts null entries too, so it stays equal to the list position passed
                    // to the selection model. When no id matches, the selection is left unchanged.
                    final Iterator<SoftwareComponent> iter = _listModel.iterator();
                    int index = 0;
                    while (iter.hasNext())
                    {
                        softwareComponent = iter.next();
                        if (null != softwareComponent)
                        {
                            candidateId = softwareComponent.getFQID();
                            if (candidateId.equals(softwareComponentID))
                            {
                                _softwareComponentsJList.getSelectionModel().setSelectionInterval(index, index);
                                // scroll the selection to be visible
                                final Rectangle rectangle = _softwareComponentsJList.getCellBounds(index, index);
                                _softwareComponentsJList.scrollRectToVisible(rectangle);
                                // Stop at the first match; later entries with the same FQID are
                                // never selected.
                                break;
                            }
                        }
                        ++index;
                    }
                }
            }
        }
        catch (RemoteException e)
        {
            throw new MdException(e); 
        }
    }

    /**
     * Validates the dialog data and informs the user of errors
     * 
     * @return TRUE to indicate OK to proceed, FALSE otherwise
     */
    @Override
    public boolean validateData()
    {
        boolean isValid = false;
        boolean showErrorDlg = true;
        // The selection is checked first, so only one error dialog appears. The file check runs
        // only when a selection exists, and it has side effects: it may create the file and it
        // sets _exportFile.
        if (isValidSoftwareComponentSelections(showErrorDlg) && isValidExportFile(showErrorDlg))
        {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Validates the export file entered by the user
     * 
     * @param showErrorDlg TRUE to show an error dialog if the file is not valid
     * @return TRUE if the export file may be written, FALSE otherwise
     */
    private final boolean isValidExportFile(boolean showErrorDlg)
    {
        boolean isValid = false;
        // _exportFile is set again only on a path that returns true, so a failed validation leaves
        // it null.
        _exportFile = null; // Just to make certain we don't export to something from a previously
        // canceled export.
        final String exportFileName = _exportFileTxt.getText();
        if (exportFileName != null && exportFileName.trim().length() > 0)
        {
            File file = new File(exportFileName);
            // A name whose extension does not end in "xml" gains ".xml", as the export does, so
            // "deploy" is checked as "deploy.xml".
            final String ext = XMLFileFilter.getExtension(file);
            if (ext == null || !ext.endsWith("xml"))
            {
                file = new File(exportFileName + ".xml");
            }
            final boolean isFile = file.isFile();
            final boolean canWrite = file.canWrite();
            if (file.exists())
            {
                isValid = isValidFile(file, showErrorDlg, isFile, canWrite);
                if (isValid)
                {
                    String message = Message.format(RB.getResources(), "ExportServiceDeploymentDialog.overwriteFileConfirmMessage.fmt.txt", file.getAbsolutePath());
                    String title = RB.getStringResource("ESCD.overwriteFileConfirmTitle.txt");
                    isValid = (JOptionPane.OK_OPTION == MessageUtil.displayMessage(message, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION));
                }
            }
            else
            {
                String msg = null;
                final File parentFile = file.getParentFile();
                // A bare name such as "out.xml" has no parent, so it is rejected here rather than
                // resolved against the working directory.
                if (parentFile == null)
                {
                    msg = RB.getStringResource("ExportServiceDeploymentDialog.directoryNotDefined.txt");
                }
                else if (parentFile.isDirectory())
                {
                    try
                    {
                        // This creates an empty file on disk during validation, before the export
                        // runs. It returns false, with no message, if the file appeared after the
                        // exists() check above.
                        isValid = file.createNewFile();
                        if (isValid)
                        {
                            _exportFile = file;
                        }
                    }
                    catch (final IOException e)
                    {
                        msg = Message.format(RB.getResources(), "ExportServiceDeploymentDialog.directoryMustBeWritable.fmt.txt", parentFile.getAbsolutePath());
                    }
                }
                else
                {
                    msg = Message.format(RB.getResources(), "ExportServiceDeploymentDialog.mustBeDirectory.fmt.txt", parentFile.getAbsolutePath());
                }

                // Failures with no message, such as createNewFile returning false, stay silent.
                if (!isValid && showErrorDlg && msg != null && showErrorDlg)
                {
                    JOptionPane.showMessageDialog(_workspace, msg, RB.getStringResource("ExportServiceDeploymentDialog.invalidTitle.txt"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if (showErrorDlg)
        {
            JOptionPane.showMessageDialog(_workspace, RB.getStringResource("ExportServiceDeploymentDialog.mustSpecifyAnExportFile.txt"), RB.getStringResource("ExportServiceDeploymentDialog.invalidTitle.txt"), JOptionPane.ERROR_MESSAGE);
        }
        return isValid;
    }

    /**
     * Validates an existing export file
     * 
     * @param file the existing file
     * @param showErrorDlg TRUE to show an error dialog if the file is not valid
     * @param isFile whether the file is a normal file
     * @param canWrite whether the file can be written
     * @return TRUE if the file may be used for the export, FALSE otherwise
     */
    private boolean isValidFile(File file, boolean showErrorDlg, boolean isFile, boolean canWrite)
    {
        String msg;
        String title;
        boolean isValid = false;
        // A path that exists but is neither a file nor a directory returns false with no message.
        // A directory also stays silent when showErrorDlg is false.
        if (isFile)
        {
            if (canWrite)
            {
                isValid = true;
                // Set only on success, which is the path the later export writes to.
                _exportFile = file;
            }
            else if (showErrorDlg)
            {
                msg = Message.format(RB.getResources(), "ExportServiceDeploymentDialog.mustSpecifyWritableExportFile.ex.fmt.txt", file.getAbsolutePath());
                title = RB.getStringResource("ExportServiceDeploymentDialog.invalidTitle.txt");
                JOptionPane.showMessageDialog(_workspace, msg, title, JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (file.isDirectory() && showErrorDlg)
        {
            msg = RB.getStringResource("ExportServiceDeploymentDialog.mustSpecifyAnExportFileInsteadOfDirectory.txt");
            title = RB.getStringResource("ExportServiceDeploymentDialog.invalidTitle.txt");
            JOptionPane.showMessageDialog(_workspace, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return isValid;
    }

    /**
     * Validates that at least one deployment item is selected
     * 
     * @param showErrorDialog TRUE to show error dialog if the user has not made a valid selection
     * @return TRUE if at least one item is selected, FALSE otherwise
     */
    private final boolean isValidSoftwareComponentSelections(final boolean showErrorDialog)
    {
        boolean isValid = false;
        final int selectedIndices[] = _softwareComponentsJList.getSelectedIndices();
        if (selectedIndices != null && selectedIndices.length != 0)
        {
            isValid = true;
        }
        else if (showErrorDialog)
        {
            /*
             * No deployment was selected.
             */
            final String msg = RB.getStringResource("ExportServiceDeploymentDialog.mustSpecifyAtLeastOneSoftwareComponent.txt");
            final String title = RB.getStringResource("ExportServiceDeploymentDialog.invalidTitle.txt");
            JOptionPane.showMessageDialog(_workspace, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return isValid;
    }
    
    /**
     * Returns an iterator over the model's live list, not a copy.
     */
    public final Iterator<SoftwareComponent> iterator()
    {
        return _listModel._list.iterator();
    }

    /**
     * Instantiate user interface components for subsequent layout.
     */
    private void initializeUi()
    {
        // Lists the service deployments
        _softwareComponentsJList = new JList<SoftwareComponent>(_listModel);
        _softwareComponentsJList.setCellRenderer(new SoftwareComponentListCellRenderer());
        // Single selection is what getServiceDeployment relies on. It also changes how the
        // select-all call in selectListItems behaves.
        _softwareComponentsJList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _softwareComponentsJList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent se)
            {
                checkForChanges();
            }
        });

        /*
         * The fields to identify the export file.
         */
        _exportFileTxt.setBehavior(WATextField.EDITABLE);
        final String tooltip = RB.getStringResource("ExportServiceDeploymentDialog.tooltipFile.txt");
        _exportFileTxt.setToolTipText(tooltip);
        _exportFileTxt.setDragEnabled(true);

        ServiceDeploymentFileTransferHandler transferHandler = new ServiceDeploymentFileTransferHandler(new ServiceDeploymentExportTransferValidator());
        // Puts the shared file handler into export mode for drops onto the text field.
        transferHandler.setIsImport(false);
        _exportFileTxt.setTransferHandler(transferHandler);
        _exportFileTxt.setColumns(NUM_COLS);
        _exportFileTxt.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent de)
            {
                checkForChanges();
            }

            public void removeUpdate(DocumentEvent de)
            {
                checkForChanges();
            }

            public void insertUpdate(DocumentEvent de)
            {
                checkForChanges();
            }
        });
    }

    /**
     * Layout the user interface components.
     */
    private void layoutUi()
    {
        GridBagConstraints gbc;
        JLabel deploymentLabel;
        JLabel exportFileLabel;
        JPanel exportDeploymentPanel;
        JScrollPane scrollPane;
        JButton browseButton;
        int mnemonic = 0;
        int mnemonicIndex;
        String labelWithMnemonic;
        String label;

        // Configure exportDeploymentPanel as grid-bag layout manager.
        exportDeploymentPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();

        labelWithMnemonic = RB.getStringResource("ExportServiceDeploymentDialog.labelServiceDeployments.txt");
        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        deploymentLabel = new JLabel(label);

        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            deploymentLabel.setDisplayedMnemonic(mnemonic);
            deploymentLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            deploymentLabel.setLabelFor(_softwareComponentsJList);
        }

        labelWithMnemonic = RB.getStringResource("ExportServiceDeploymentDialog.labelExportFile.txt");
        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        exportFileLabel = new JLabel(label);

        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            exportFileLabel.setDisplayedMnemonic(mnemonic);
            exportFileLabel.setDisplayedMnemonicIndex(mnemonicIndex);
            exportFileLabel.setLabelFor(_exportFileTxt);
        }

        // Add Deployment label
        gbc.gridy = 0;
        gbc.gridx = 0;
        // Spans the label, text field and browse button columns.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        exportDeploymentPanel.add(deploymentLabel, gbc);

        // Add Object list
        gbc.weighty = 1.0;
        ++gbc.gridy;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        scrollPane = new JScrollPane(_softwareComponentsJList);
        deploymentLabel.setLabelFor(_softwareComponentsJList);
        exportDeploymentPanel.add(scrollPane, gbc);

        ++gbc.gridy;
        gbc.gridwidth = 1;

        // Add File label
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 5, 5);
        exportDeploymentPanel.add(exportFileLabel, gbc);

        // Add File text field
        gbc.gridx = 1;
        // The text field takes all extra width; the label and the button keep their preferred
        // size.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 0, 5, 5);
        exportDeploymentPanel.add(_exportFileTxt, gbc);

        // Add Browse to File button
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        // The dialog itself becomes the chooser's parent component.
        AbstractAction action = new BrowseFileAction(this);
        browseButton = new JButton(action);
        exportDeploymentPanel.add(browseButton, gbc);

        // Put export panel inside panel with border layout.
        _waPanel.setLayout(new BorderLayout());
        // With BorderLayout and no constraint, the panel goes to CENTER and fills the dialog.
        _waPanel.add(exportDeploymentPanel);
    }

    /**
     * Sets the Deployment export file specified by the browse action.
     * 
     * @param exportFile The file specified by the action
     */
    final void setExportFile(final File exportFile)
    {
        try
        {
            // A file that does not yet exist is created so the validator has a real file to check.
            // The delete below runs only when validateFile returns normally.
            boolean newFile = !exportFile.exists();
            if (newFile)
            {
                // Create the file temporarily so that it can be validated;
                // it is removed again afterwards.
                exportFile.createNewFile();
            }
            VALIDATOR.validateFile(exportFile);
            if (newFile)
            {
                exportFile.delete();
            }
            // The text field is filled only after validation passes, so the listener in
            // checkForChanges then fires.
            _exportFileTxt.setText(exportFile.getAbsolutePath());
        }
        catch (final IOException e)
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (final ServiceException e)
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Action to browse to a file.
     */
    private class BrowseFileAction extends AbstractAction implements Runnable
    {
        // Serialized UID
        private static final long serialVersionUID = 3691040958791758135L;

        /**
         * The parent component
         */
        private final Component   _parentComponent;

        /**
         * Constructs a action.
         * 
         * @param component The component's parent component
         */
        BrowseFileAction(final Component component)
        {
            super(ACTION_NAME_BROWSE, ACTION_MNEMONIC_BROWSE, ACTION_SHORT_DESCRIPTION_BROWSE);
            _parentComponent = component;
        }

        /**
         * Performs the specified action
         * 
         * @param event the ActionEvent object
         */
        public void actionPerformed(final ActionEvent event)
        {
            run();
        }

        /**
         * Shows the file chooser and applies the selected file.
         */
        public void run()
        {
            // The stored value is the last chosen file path, not a directory. JFileChooser uses
            // the parent of a non-directory. A null value opens the chooser at the user's default
            // directory.
            File defaultDirectory = getDefaultExportFile();
            final JFileChooser fc = new JFileChooser(defaultDirectory);
            fc.setFileFilter(new XMLFileFilter());
            fc.setDragEnabled(true);

            int returnState = fc.showSaveDialog(_parentComponent);

            if (returnState == JFileChooser.APPROVE_OPTION)
            {
                File xmlFile = fc.getSelectedFile();
                if (xmlFile != null)
                {
                    // Case-insensitive here, unlike the suffix check in doDataExchange.
                    if (!"xml".equalsIgnoreCase(XMLFileFilter.getExtension(xmlFile)))
                    {
                        // Append the xml extension
                        xmlFile = new File(xmlFile.getAbsolutePath() + '.' + "xml");
                    }
                    setExportFile(xmlFile);
                    // The path is saved to the application defaults even when setExportFile showed
                    // an error.
                    setDefaultExportFile(xmlFile);
                }
            }
        }
    }

    /**
     * Model for SoftwareComponents
     */
    private static class SoftwareComponentListModel extends AbstractListModel
    {
        private static final long serialVersionUID = 3690481315996840503L;

        List<SoftwareComponent> _list = new ArrayList<SoftwareComponent>(0);

        public final Iterator<SoftwareComponent> iterator()
        {
            return _list.iterator();
        }

        /**
         * Allows the user of the model to set the list of Metadata objects
         * @param list the list to use for this model
         */
        public final void setList(final List<SoftwareComponent> list)
        {
            // A null argument empties the current list in place. A non-null list is stored by
            // reference, not copied, so the model and the caller share it.
            if (list == null)
            {
                _list.clear();
            }
            else
            {
                _list = list;
            }
            fireContentsChanged(this, 0, Math.max(0, _list.size() - 1));
        }

        /**
         * Returns the SoftwareComponent at the specified index
         *
         * @param index the index of the SoftwareComponent to return
         * @return the SoftwareComponent at the specified index or null if the
         *         index is not for a SoftwareComponent
         */
        public final SoftwareComponent getSoftwareComponentAt(final int index)
        {
            SoftwareComponent softwareComponent = null;
            if (_list != null)
            {
                // Entries that are not SoftwareComponents give null, so the caller sees no
                // selection.
                final Object softwareComponentAsObject = _list.get(index);
                if (softwareComponentAsObject instanceof SoftwareComponent)
                {
                    softwareComponent = (SoftwareComponent)softwareComponentAsObject;
                }
            }
            return softwareComponent;
        }

        /**
         * Returns the Deployment Object at the specified index
         *
         * @param index the index of the Deployment to return
         * @return a String to display for this item
         */
        public final Object getElementAt(final int index)
        {
            // The JList shows this value. Only Root entries get their name; anything else, or a
            // failed remote call, shows as an empty string.
            Object objName = "";
            if (_list != null)
            {
                final Object metaDataObject = _list.get(index);
                final boolean isRoot = metaDataObject instanceof Root;

                // Get the name of the metadata object
                if (isRoot)
                {
                    try
                    {
                        objName = ((Root)metaDataObject).getName();
                    }
                    catch (final RemoteException e)
                    {
                        Workspace.handleRemoteException(e);
                    }
                }
            }
            return objName;
        }

        /**
         * Returns the number of objects in the model.
         * 
         * @return the number of elements in the model
         */
        public final int getSize()
        {
            int size = 0;
            if (_list != null)
            {
                size = _list.size();
            }
            return size;
        }
    }

    /**
     * Obtains the default deployment export file if one has been defined and exists It is saved as part of
     * the application defaults It may be null
     * 
     * @return a File object saved from the application defaults, it may be null
     */
    final File getDefaultExportFile()
    {
        File deployment = null;
        if (_workspace != null)
        {
            final WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
            if (appDefaultsFile != null)
            {
                // Absent, null or pointing to a file that no longer exists gives null, so the
                // chooser falls back to its default directory.
                String path = appDefaultsFile.getPropertyString(EXPORT_DIRECTORY_KEY);
                if (path != null)
                {
                    try
                    {
                        deployment = new File(path);
                        if (!deployment.exists())
                        {
                            deployment = null; // bad file
                        }
                    }
                    catch (final NullPointerException e)
                    {
                        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }
        return deployment;
    }

    /**
     * Sets the XML file into the app defaults, it may be null
     * 
     * @param exportFile the XML file that was exported for save to the app defaults or null if no file is to
     *            be saved
     */
    final void setDefaultExportFile(final File exportFile)
    {
        if (exportFile != null && _workspace != null)
        {
            final WorkspaceFile appDefaultsFile = _workspace.getAppDefaultsFile();
            if (appDefaultsFile != null)
            {
                appDefaultsFile.setPropertyString(EXPORT_DIRECTORY_KEY, exportFile.getAbsolutePath());
                // Saves the defaults file at once, so the path survives a later failure or cancel.
                appDefaultsFile.saveExisting();
            }
        }
    }
    
    /**
     * List cell renderer for deployments and objects
     */
    private static class SoftwareComponentListCellRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 3258410646855889971L;

        /**
         * Obtains the list cell renderer component. Values that are strings are shown as they are,
         * for a {@link SoftwareComponent} its name is shown.
         * @param list The list
         * @param value The value to display
         * @param index the index at which this element should be rendered with
         * @param isSelected indicates whether the element should be shown in its selected state
         * @param cellHasFocus indicates whether the cell has focus
         * @return the render component
         */
        @Override
        public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
        {
            String name = "";

            // Values from getElementAt arrive as Strings, so this branch is the usual one. The
            // SoftwareComponent branch covers direct values.
            if (value instanceof String)
            {
                name = (String)value;
            }
            else if (value instanceof SoftwareComponent)
            {
                try
                {
                    name = ((SoftwareComponent)value).getName();
                }
                catch (final RemoteException e)
                {
                    Workspace.handleRemoteException(e);
                }
            }

            Component c = super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            if (c instanceof JLabel)
            {
                JLabel label = (JLabel)c;
                // Every row gets the same 16-pixel closed icon and the same tooltip.
                label.setIcon(com.ralnoro.console.plugins.services.SoftwareComponent.getIcon(16, false /* open */));
                label.setToolTipText(RB.getStringResource("ExportServiceDeploymentDialog.tooltip.txt"));
            }

            return c;
        }
    }
}
