/*
 * Shows a read-only Swing property tab for a metadata text store that holds setinit text, and lets
 * the user save that text to a local file. The constructor keeps the store plus the metadata host
 * and port, builds the widgets in _initialize, and then places them in a grid in _layoutWidgets.
 * When the workspace asks for data to be loaded, doDataExchange calls populateUIFields. That
 * method reads the store through remote calls, parses its text with a setinit verifier, and fills
 * the fields and a sortable product table. The Save button runs onSave, which writes a comment
 * header built from the same store and host/port, followed by the stored text.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.util.setinit.LeasableProduct;
import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Property tab for SetInit text stores
 *
 */
public class SetInitDetailsTab extends WAPropertyTab {
    private static final long serialVersionUID = 9400000001L;

    /**
     * Each label/field pair below is created in _initialize, placed in _layoutWidgets and filled
     * only by populateUIFields; all fields are set non-editable with no border, so they read as
     * plain text.
     */
    protected JLabel siteNameLabel;
    protected WATextField siteNameField;
    protected JLabel siteNumberLabel;
    protected WATextField siteNumberField;
    protected JLabel gracePeriodLabel;
    protected WATextField gracePeriodField;
    protected JLabel warningPeriodLabel;
    protected WATextField warningPeriodField;
    protected JLabel operatingSystemLabel;
    protected WATextField operatingSystemField;
    protected JLabel metaCreatedLabel;
    protected WATextField metaCreatedField;
    protected JLabel metaUpdatedLabel;
    protected WATextField metaUpdatedField;
    protected JLabel textStoreIDLabel;
    protected WATextField textStoreIDField;
    protected JLabel expireLabel;
    protected WATextField expireField;
    protected JLabel textStoreLabel;
    protected WATextField textStoreField;
    protected JSeparator separator1;
    protected JSeparator separator2;
    /**
     * Scroll pane around prodTable; it is the component actually placed in the grid, as the last
     * row spanning all three columns.
     */
    protected JScrollPane setInitPanel;
    protected JTable prodTable;
    /**
     * Two-column model (product name, formatted expiration text) that populateUIFields appends
     * rows to; its cells are never editable.
     */
    protected DefaultTableModel dataModel;

    /** the TextStore */
    protected TextStore setInitTextStore;

    /**
     * Used only to write the server address line of the header in onSave; not otherwise validated
     * or parsed.
     */
    protected String host;
    protected String port;

    protected JButton saveSetinitButton;

    /**
     * Upper bound passed to setMaxCharacters on every text field.
     */
    private static final int FIELDLENGTH60 = 60;

    /** bundle resources for property tab */
    protected static WAdminResource bundle = new WAdminResource(SetInitDetailsTab.class);

    /**
     * Constructor. Builds the SetInit Property tab.
     *
     * @param textStore The Text Store being viewed in this property tab
     * @param metahost  The metadata server
     * @param metaport  The metadata port
     */
    public SetInitDetailsTab(TextStore textStore, String metahost, String metaport) {
        // The store and server details are assigned before the widgets are built, although only
        // populateUIFields and onSave read them.
        setInitTextStore = textStore;
        host = metahost;
        port = metaport;
        // _initialize must run before _layoutWidgets, because layout registers constraints on the
        // component objects it creates.
        _initialize();
        _layoutWidgets();
        try {
            // The tab title is formatted from the store's text role, a remote call; on
            // RemoteException the trace is printed and the tab keeps no name from this call.
            setName(bundle.formatString("SetInitDetailsTab.TabName.fmt.txt", textStore.getTextRole()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all of the child objects of the setinit tab. This function creates the labels and text fields and initializes
     * the tables that are displayed In the setinit, but does not setup their layout.
     */
    protected void _initialize() {
        // One zero-inset border instance is shared by every field below.
        EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

        siteNameField = new WATextField();
        siteNameField.setBorder(noBorder);
        siteNameField.setMaxCharacters(FIELDLENGTH60);
        // Fields are display-only; the store is never written back from this tab.
        siteNameField.setEditable(false);
        siteNameLabel = new JLabel(bundle.getString("SetInitDetailsTab.Support.SiteName.lbl.txt"));
        siteNameLabel.setLabelFor(siteNameField);

        siteNumberField = new WATextField();
        siteNumberField.setBorder(noBorder);
        siteNumberField.setMaxCharacters(FIELDLENGTH60);
        siteNumberField.setEditable(false);
        siteNumberLabel = new JLabel(bundle.getString("SetInitDetailsTab.Support.SiteNumber.lbl.txt"));
        siteNumberLabel.setLabelFor(siteNumberField);

        expireField = new WATextField();
        expireField.setBorder(noBorder);
        expireField.setMaxCharacters(FIELDLENGTH60);
        expireField.setEditable(false);
        expireLabel = new JLabel(bundle.getString("SetInitDetailsTab.Setinit.Expire.lbl.txt"));
        expireLabel.setLabelFor(expireField);

        gracePeriodField = new WATextField();
        gracePeriodField.setBorder(noBorder);
        gracePeriodField.setMaxCharacters(FIELDLENGTH60);
        gracePeriodField.setEditable(false);
        gracePeriodLabel = new JLabel(bundle.getString("SetInitDetailsTab.Setinit.GracePeriod.lbl.txt"));
        gracePeriodLabel.setLabelFor(gracePeriodField);

        warningPeriodField = new WATextField();
        warningPeriodField.setBorder(noBorder);
        warningPeriodField.setMaxCharacters(FIELDLENGTH60);
        warningPeriodField.setEditable(false);
        warningPeriodLabel = new JLabel(bundle.getString("SetInitDetailsTab.Setinit.WarningPeriod.lbl.txt"));
        warningPeriodLabel.setLabelFor(warningPeriodField);

        operatingSystemField = new WATextField();
        operatingSystemField.setBorder(noBorder);
        operatingSystemField.setMaxCharacters(FIELDLENGTH60);
        operatingSystemField.setEditable(false);
        operatingSystemLabel = new JLabel(bundle.getString("SetInitDetailsTab.Setinit.OperatingSystem.lbl.txt"));
        operatingSystemLabel.setLabelFor(operatingSystemField);

        separator1 = new JSeparator();
        separator1.setVisible(true);

        metaCreatedField = new WATextField();
        metaCreatedField.setBorder(noBorder);
        metaCreatedField.setMaxCharacters(FIELDLENGTH60);
        metaCreatedField.setEditable(false);
        metaCreatedLabel = new JLabel(bundle.getString("SetInitDetailsTab.Metadata.Created.lbl.txt"));
        metaCreatedLabel.setLabelFor(metaCreatedField);

        metaUpdatedField = new WATextField();
        metaUpdatedField.setBorder(noBorder);
        metaUpdatedField.setMaxCharacters(FIELDLENGTH60);
        metaUpdatedField.setEditable(false);
        metaUpdatedLabel = new JLabel(bundle.getString("SetInitDetailsTab.Metadata.Updated.lbl.txt"));
        metaUpdatedLabel.setLabelFor(metaUpdatedField);

        textStoreIDField = new WATextField();
        textStoreIDField.setBorder(noBorder);
        textStoreIDField.setMaxCharacters(FIELDLENGTH60);
        textStoreIDField.setEditable(false);
        textStoreIDLabel = new JLabel(bundle.getString("SetInitDetailsTab.TextStore.Id.lbl.txt"));
        textStoreIDLabel.setLabelFor(textStoreIDField);

        saveSetinitButton = new JButton(bundle.getString("SetInitDetailsTab.SaveButton.lbl.txt"));
        saveSetinitButton.setBorderPainted(true);
        // Pressing the button delegates to onSave, which opens the file chooser on the event
        // thread.
        saveSetinitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSave();
            }
        });

        separator2 = new JSeparator();
        separator2.setVisible(true);

        // Anonymous model subclass so the table reports real column classes to the sorter and
        // blocks in-place editing.
        dataModel = new DefaultTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public Class getColumnClass(int column) {
                Class returnValue;
                if ((column >= 0) && (column < getColumnCount()) && (getRowCount() > 0)) {
                    returnValue = getValueAt(0, column).getClass();
                } else {
                    returnValue = Object.class;
                }
                return returnValue;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only regardless of row or column.
                return false;
            }
        };
        // Column order here fixes the order of values in each row array built in populateUIFields:
        // name first, then expiration.
        dataModel.addColumn(bundle.getString("SetInitDetailsTab.ProductName.lbl.txt"));
        dataModel.addColumn(bundle.getString("SetInitDetailsTab.ProductExpiration.lbl.txt"));
        prodTable = new JTable(dataModel);
        // The sorter wraps the same dataModel, so rows added later are sortable by clicking column
        // headers.
        RowSorter<TableModel> sorter = new TableRowSorter<TableModel>(dataModel);
        prodTable.setRowSorter(sorter);
        setInitPanel = new JScrollPane(prodTable);
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.add(setInitPanel);
        textPanel.setOpaque(true);
        // Preferred size of 500 by 350 pixels sets the table area's size, since its grid cell has
        // zero weight and does not stretch.
        setInitPanel.setPreferredSize(new Dimension(500, 350));
    }

    /**
     * Layout the widgets in the setinit panel. This function lays out all of the child objects that are created in the
     * _initialize function.
     */
    protected void _layoutWidgets() {
        // Grid row counter, incremented after each label/field row so the rows stack top to bottom
        // in the order written here.
        int yValue = 0;
        GridBagLayout gbl = new GridBagLayout();
        // The tab itself becomes the GridBagLayout container; constraints are registered per
        // component first and the components are added at the end.
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Labels sit in column 0 with zero weightx, so all extra width goes to the fields in
        // column 1, which have weightx 1.0 and fill horizontally.
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(siteNameLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(siteNameField, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        // The save button shares row 0 with the site name and is the only component in column 2,
        // which the separators and table later span.
        gbl.setConstraints(saveSetinitButton, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(siteNumberLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 10, 0, 0);
        gbl.setConstraints(siteNumberField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(expireLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(expireField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(gracePeriodLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(gracePeriodField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(warningPeriodLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(warningPeriodField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(operatingSystemLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(operatingSystemField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Separators span all three columns so the line runs under both the fields and the button
        // column.
        gbc.gridwidth = 3;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(separator1, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(metaCreatedLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(metaCreatedField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(metaUpdatedLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(metaUpdatedField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(textStoreIDLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(textStoreIDField, gbc);
        yValue++;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(separator2, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 3;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, making the scroll pane the final
        // row of the grid.
        gbc.gridheight = 0;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(setInitPanel, gbc);

        // add the widgets to the tab
        add(siteNameLabel);
        // Components are added without constraints, so GridBagLayout applies the copies registered
        // earlier with setConstraints; adding before registering would give default constraints.
        add(siteNameField);
        add(saveSetinitButton);
        add(siteNumberLabel);
        add(siteNumberField);
        add(expireLabel);
        add(expireField);
        add(gracePeriodLabel);
        add(gracePeriodField);
        add(warningPeriodLabel);
        add(warningPeriodField);
        add(operatingSystemLabel);
        add(operatingSystemField);
        add(separator1);
        add(metaCreatedLabel);
        add(metaCreatedField);
        add(metaUpdatedLabel);
        add(metaUpdatedField);
        add(textStoreIDLabel);
        add(textStoreIDField);
        add(separator2);
        add(setInitPanel);

    }

    /**
     * Validate the data. In the setinit viewer there is no data to validate.
     *
     * @return true.
     */
    public boolean validateData() {
        // we don't have any data to validate in the setinit
        setStorePopulated(false);
        // Always succeeds, after clearing the inherited store-populated flag through
        // setStorePopulated(false).
        return true;
    }

    /**
     * Main entry point for the WAPropertyTab that triggers this tab to populate the UI fields. In the setinit viewer there is no
     * data to extract.
     *
     * @return true.
     */
    public boolean doDataExchange(boolean saveToModel) {
        // Only the load direction does work; a save request (saveToModel true) leaves the store
        // untouched and still reports success.
        if (!saveToModel) {
            // Data comes from the store given to the constructor, fetched fresh from the server on
            // each call.
            populateUIFields(setInitTextStore);
        }
        return true;
    }

    /** populates the UI fields */
    private void populateUIFields(TextStore ts) {
        // Placeholder values for every field; all are reassigned inside the try, and any failure
        // there throws before the fields are set.
        String siteNameValue = " ";
        String siteNumberValue = " ";
        String expirationDateValue = " ";
        String gracePeriodValue = " ";
        String graceDateTime = " ";
        String warningPeriodValue = " ";
        String warningDateTime = " ";
        String operatingSystemValue = " ";
        String metadataCreatedValue = " ";
        String metadataUpdatedValue = " ";
        String textStoreIdValue = " ";
        try {
            // Raw setinit text fetched remotely, later parsed by the verifier.
            String storedText = ts.getStoredText();

            // Setup field values
            siteNumberValue = ts.getTextRole();
            // Created and updated values arrive as unformatted strings and are converted by
            // getLocalTimeString when placed in the fields.
            metadataCreatedValue = ts.getMetadataCreated();
            metadataUpdatedValue = ts.getMetadataUpdated();
            textStoreIdValue = ts.getId();

            SetinitVerifierInterface svi = null;
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // The verifier parses the stored text; any parsing failure is caught below and
            // rethrown unchecked.
            svi = Setinit.getSetinitValidator(storedText);
            Date expire = svi.getExpirationDate();
            Integer grace = svi.getGracePeriod();
            Integer warn = svi.getWarningPeriod();
            Calendar cal = Calendar.getInstance();
            // One Calendar is walked backwards from the verifier's expiration date to derive three
            // dates in order; steps must stay in this order since each add builds on the last.
            cal.setTime(expire);
            // The warning field shows the verifier's own date. Example: with that date as day D,
            // warn 15 and grace 45, warning shows D.
            warningDateTime = dateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, -warn);
            // After subtracting warn days the calendar shows the grace date: D minus 15 in the
            // example.
            graceDateTime = dateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, -grace);
            // After also subtracting grace days the expiration field shows D minus 60 in the
            // example, so the displayed expiration precedes both periods.
            expirationDateValue = dateFormat.format(cal.getTime());
            gracePeriodValue = grace.toString();
            warningPeriodValue = warn.toString();
            operatingSystemValue = svi.getOperatingSystem();
            siteNameValue = svi.getSiteName();

            LeasableProduct[] products = svi.getLicensedProducts();
            // One table row per licensed product, appended in the order the verifier returns them.
            for (LeasableProduct product : products) {
                Date prodExpireDate = svi.getProductExpirationDate(product);
                cal.setTime(prodExpireDate);
                // Each product date is shifted back by warn plus grace days, matching how the
                // overall expiration is derived above; with warn 15 and grace 45 a product date of
                // day P shows as P minus 60.
                cal.add(Calendar.DAY_OF_YEAR, -(warn + grace));
                Object[] rowData = new Object[] { product.getProductName(), dateFormat.format(cal.getTime()) };
                // Rows are appended to the existing model contents.
                dataModel.addRow(rowData);
            }
        } catch (RemoteException e) {
            // Remote and parsing failures are wrapped unchecked, so they leave doDataExchange and
            // no field is updated.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // place values in fields
        siteNameField.setText(siteNameValue);
        // The site number field shows the store's text role, not a value from the setinit text.
        siteNumberField.setText(siteNumberValue);
        expireField.setText(expirationDateValue);
        // Each period field combines the day count with its derived date through one shared format
        // string, so both use the same text pattern.
        String gracePeriodDetails = bundle.formatString("SetInitDetailsTab.TimePeriod.fmt.txt", gracePeriodValue,
                graceDateTime);
        gracePeriodField.setText(gracePeriodDetails);
        String warningPeriodDetails = bundle.formatString("SetInitDetailsTab.TimePeriod.fmt.txt", warningPeriodValue,
                warningDateTime);
        warningPeriodField.setText(warningPeriodDetails);
        operatingSystemField.setText(operatingSystemValue);
        // Created and updated values go through getLocalTimeString; a conversion failure leaves
        // the field empty rather than throwing.
        metaCreatedField.setText(getLocalTimeString(metadataCreatedValue));
        metaUpdatedField.setText(getLocalTimeString(metadataUpdatedValue));
        textStoreIDField.setText(textStoreIdValue);
    }

    /**
     * function called when the user clicks on the Save button
     */
    private void onSave() {
        JFileChooser fileChooser = new JFileChooser();
        // Only files can be picked; directories are refused by the chooser.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fileChooser.showSaveDialog(Workspace.getWorkspace());
        // Only an explicit cancel stops here; any other return value goes on to read the selected
        // file.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            return;
        }
        File setinitTextfile = fileChooser.getSelectedFile();
        // An existing file prompts for overwrite confirmation before anything is written.
        if (setinitTextfile.exists()) {
            int answer = MessageUtil.displayMessage(
                    bundle.formatString("SetInitDetailsTab.SaveFile.Overwrite.Message.fmt.txt",
                            setinitTextfile.getAbsolutePath()),
                    bundle.getString("SetInitDetailsTab.SaveFile.Overwrite.Title.txt"), 3, 0);
            // An answer of 1 from the message dialog abandons the save and leaves the existing
            // file untouched.
            if (answer == 1) {
                return;
            }
        }
        fileChooser.approveSelection();

        try {
            // The header date is the local save time, formatted in the long date style of the
            // default locale.
            Date date = new Date();
            StringBuilder strBuilder = new StringBuilder();
            // The header is written as a comment block placed before the stored text, recording
            // server, store id and the store's created and modified times.
            strBuilder.append("/* \n");
            strBuilder
                    .append(" * Extracted from metadata with SAS Management Console Metadata Manager on ");
            strBuilder.append(DateFormat.getDateInstance(DateFormat.LONG).format(date));
            strBuilder.append("\n");
            strBuilder.append(" * \n");
            strBuilder.append(" * Metadata Server: ");
            strBuilder.append(host);
            strBuilder.append(":");
            strBuilder.append(port);
            strBuilder.append("\n");
            strBuilder.append(" * TextStore Id:    ");
            strBuilder.append(setInitTextStore.getId());
            strBuilder.append("\n");
            strBuilder.append(" * Created Date:    ");
            strBuilder.append(getLocalTimeString(setInitTextStore.getMetadataCreated()));
            strBuilder.append("\n");
            strBuilder.append(" * Modified Date:   ");
            strBuilder.append(getLocalTimeString(setInitTextStore.getMetadataUpdated()));
            strBuilder.append("\n");
            strBuilder.append(" */ \n");
            // The stored text is fetched from the server again here, not taken from the values
            // shown in the tab.
            strBuilder.append(setInitTextStore.getStoredText());

            // FileWriter creates or truncates the chosen file here, after the metadata for the
            // header is read, and writes with the platform default encoding.
            BufferedWriter writer = new BufferedWriter(new FileWriter(setinitTextfile));
            try {
                writer.write(strBuilder.toString());
            } finally {
                // Closing in finally flushes the buffer and releases the file even if write
                // throws.
                writer.close();
            }
        } catch (IOException e) {
            // Write or open failures are shown to the user with the exception message under the
            // save button's caption; the method then returns normally.
            MessageUtil.displayMessage(e.getMessage(), bundle.getString("SetInitDetailsTab.SaveButton.lbl.txt"), 0);
        }
    }

    /**
     * Returns the date formatted as a String.
     *
     * @param datetimeValue Stringifed datetime with no formating
     * @return The formatted date String
     */
    private String getLocalTimeString(String datetimeValue) {
        // Starts as an empty string and is returned as-is when no date can be obtained.
        String datetimeString = "";
        Date dateTime = null;
        try {
            // Converts the metadata server's date-time string into a Date through the workspace's
            // metadata utility, which is a remote call.
            dateTime = Workspace.getWorkspace()
                    .getMdObjectFactory()
                    .getUtil()
                    .getDateForDoubleSASDateTimeString(datetimeValue);
        } catch (RemoteException e) {
            // A remote failure is only printed, leaving dateTime null so the empty string is
            // returned.
            e.printStackTrace();
        }
        if (dateTime != null) {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            datetimeString = df.format(dateTime);
            // Formatted in medium date and medium time style for the default locale and trimmed of
            // surrounding whitespace.
            datetimeString = datetimeString.trim();
        }
        return datetimeString;
    }
}
