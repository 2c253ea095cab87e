/*
 * Shows a read-only statistics tab for the server the console is attached to. The top fields
 * (name, port and user) are filled once from the console at construction, and the statistics are
 * fetched from the server whenever doDataExchange is called to load. The constructor runs
 * _initialize to build the widgets, then _layoutWidgets to place each label and value pair on one
 * row of a two-column grid, then sets the tab name and help topic. Loading sends one status
 * request and parses the XML reply. It then turns each attribute into display text and writes it
 * into the fields. A debug flag, read once from a system property, adds the raw values and the
 * whole reply to the display.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupFileSizeFormatter;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.util.ElapsedTime;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property tab made only of non-editable fields, so it never writes data back; all widgets are
 * protected fields created in _initialize and placed in _layoutWidgets.
 */
public class ActiveServerStatisticsTab
    extends WAPropertyTab {


    private static final long serialVersionUID = 9200000001L;
    /**
     * Each label and field pair below shares one grid row, and each label is tied to its field
     * with setLabelFor.
     */
    protected JLabel serverNameLabel;
    protected WATextField serverNameField;
    protected JLabel serverPortLabel;
    protected WATextField serverPortField;
    protected JLabel serverUserLabel;
    protected WATextField serverUserField;
    /**
     * Horizontal rule on its own row, spanning both columns between the three identification rows
     * and the statistic rows.
     */
    protected JSeparator separator;
    protected JLabel ssttimeLabel;
    protected WATextField ssttimeField;
    protected JLabel curtimeLabel;
    protected WATextField curtimeField;
    protected JLabel suptimeLabel;
    protected WATextField suptimeField;
    protected JLabel usrcpuLabel;
    protected WATextField usrcpuField;
    protected JLabel syscpuLabel;
    protected WATextField syscpuField;
    protected JLabel currmemLabel;
    protected WATextField currmemField;
    protected JLabel highmemLabel;
    protected WATextField highmemField;
    protected JLabel currthdLabel;
    protected WATextField currthdField;
    protected JLabel highthdLabel;
    protected WATextField highthdField;
    protected JLabel totalioLabel;
    protected WATextField totalioField;
    /**
     * Hidden label and text area placed on the row between the I/O count and the server reply.
     */
    protected JLabel blankLabel;
    protected WATextArea blankField;
    /**
     * Label, scroll pane and area that show the raw status reply; the label and area are visible
     * only in debug mode.
     */
    protected JLabel responseLabel;
    protected JScrollPane responsePane;
    protected WATextArea responseField;
    /**
     * Set at most once, in _initialize, from a system property; every debug-only branch in
     * doDataExchange reads this value.
     */
    protected boolean debugMode = false;
    /**
     * Source of the server name, port and user shown at the top, and of the connection handed to
     * the server interface when statistics are loaded.
     */
    protected ConsoleInterface m_console;
    /**
     * Taken from Workspace at construction; supplies the metadata connection, the XML parser and
     * the date conversion used in doDataExchange.
     */
    protected MdFactory m_factory;

    /**
     * Shared by all instances; every ActiveServerProperties key used here is looked up through
     * this one resource object.
     */
    protected static WAdminResource bundle = new WAdminResource(ActiveServerStatisticsTab.class);

    /**
     * m_console must be assigned before _initialize, which reads the server details from it, and
     * _initialize must run before _layoutWidgets, which registers constraints for the widgets it
     * creates.
     */
    public ActiveServerStatisticsTab(ConsoleInterface console) {
        m_console = console;
        m_factory = Workspace.getMdFactory();
        _initialize();
        _layoutWidgets();
        // Name and help topic are set after the widgets exist; the statistic fields stay empty
        // until doDataExchange loads them.
        setName(bundle.getString("ActiveServerProperties.StatisticsTab.Name.txt"));
        setHelpProduct("metadatamanager");
        setHelpTopic("serv_prop_stats");

    }

    /**
     * Reads the debug flag first, because the response widgets at the end are hidden or shown by
     * it; then creates every label and field.
     */
    protected void _initialize() {
        // An absent or empty property leaves debugMode false.
        String debugValue = System.getProperty("com.ralnoro.smc.metamgr.activeServer.debug");
        if (debugValue != null && debugValue.length() > 0) {
            // Only the first character counts, lowercased: "True" gives "t" and "yes" gives "y",
            // which enable debug mode, as does "1"; "false" or "0" leave it off.
            String tf = debugValue.toLowerCase().substring(0, 1);
            if (new String("ty1").indexOf(tf) > -1) {
                debugMode = true;
            }
        }
        // One zero-inset border is shared by the read-only fields, so they are drawn without a
        // frame.
        EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

        serverNameField = new WATextField();
        serverNameField.setBorder(noBorder);
        serverNameField.setColumns(60);
        serverNameField.setMaxCharacters(60);
        serverNameField.setEditable(false);
        // Copied once here; doDataExchange does not refresh the name, port or user.
        serverNameField.setText(m_console.getServerName());
        serverNameLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverNameLabel,
            bundle.getString("ActiveServerProperties.CommonTab.ServerName.txt"));
        serverNameLabel.setLabelFor(serverNameField);

        serverPortField = new WATextField();
        serverPortField.setBorder(noBorder);
        serverPortField.setColumns(60);
        serverPortField.setMaxCharacters(60);
        serverPortField.setEditable(false);
        serverPortField.setText(m_console.getServerPort());
        serverPortLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverPortLabel,
            bundle.getString("ActiveServerProperties.CommonTab.ServerPort.txt"));
        serverPortLabel.setLabelFor(serverPortField);

        serverUserField = new WATextField();
        serverUserField.setBorder(noBorder);
        serverUserField.setColumns(60);
        serverUserField.setMaxCharacters(60);
        serverUserField.setEditable(false);
        serverUserField.setText(m_console.getServerUserId());
        serverUserLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
        MnemonicModel.setLabelTextAndMnemonic(serverUserLabel,
            bundle.getString("ActiveServerProperties.CommonTab.ServerUser.txt"));
        serverUserLabel.setLabelFor(serverUserField);

        separator = new JSeparator();
        separator.setVisible(true);

        // The statistic fields get no text here; doDataExchange fills all ten of them on each
        // load.
        ssttimeField = new WATextField();
        ssttimeField.setColumns(60);
        ssttimeField.setMaxCharacters(60);
        ssttimeField.setEditable(false);
        ssttimeField.setBorder(noBorder);
        ssttimeLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.SstTime.txt"));
        MnemonicModel.setLabelTextAndMnemonic(ssttimeLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.SstTime.txt"));
        ssttimeLabel.setLabelFor(ssttimeField);

        curtimeField = new WATextField();
        curtimeField.setBorder(noBorder);
        curtimeField.setColumns(60);
        curtimeField.setMaxCharacters(80);
        curtimeField.setEditable(false);
        curtimeLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.CurTime.txt"));
        MnemonicModel.setLabelTextAndMnemonic(curtimeLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.CurTime.txt"));
        curtimeLabel.setLabelFor(curtimeField);

        suptimeField = new WATextField();
        suptimeField.setColumns(60);
        suptimeField.setMaxCharacters(60);
        suptimeField.setEditable(false);
        suptimeField.setBorder(noBorder);
        suptimeLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.SupTime.txt"));
        MnemonicModel.setLabelTextAndMnemonic(suptimeLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.SupTime.txt"));
        suptimeLabel.setLabelFor(suptimeField);

        usrcpuField = new WATextField();
        usrcpuField.setBorder(noBorder);
        usrcpuField.setColumns(60);
        usrcpuField.setMaxCharacters(80);
        usrcpuField.setEditable(false);
        usrcpuLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.UsrCpu.txt"));
        MnemonicModel.setLabelTextAndMnemonic(usrcpuLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.UsrCpu.txt"));
        usrcpuLabel.setLabelFor(usrcpuField);

        syscpuField = new WATextField();
        syscpuField.setBorder(noBorder);
        syscpuField.setColumns(60);
        syscpuField.setMaxCharacters(80);
        syscpuField.setEditable(false);
        syscpuLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.SysCpu.txt"));
        MnemonicModel.setLabelTextAndMnemonic(syscpuLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.SysCpu.txt"));
        syscpuLabel.setLabelFor(syscpuField);

        currmemField = new WATextField();
        currmemField.setBorder(noBorder);
        currmemField.setColumns(60);
        currmemField.setMaxCharacters(80);
        currmemField.setEditable(false);
        currmemLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.CurrMem.txt"));
        MnemonicModel.setLabelTextAndMnemonic(currmemLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.CurrMem.txt"));
        currmemLabel.setLabelFor(currmemField);

        highmemField = new WATextField();
        highmemField.setBorder(noBorder);
        highmemField.setColumns(60);
        highmemField.setMaxCharacters(80);
        highmemField.setEditable(false);
        highmemLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.HighMem.txt"));
        MnemonicModel.setLabelTextAndMnemonic(highmemLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.HighMem.txt"));
        highmemLabel.setLabelFor(highmemField);

        currthdField = new WATextField();
        currthdField.setBorder(noBorder);
        currthdField.setColumns(60);
        currthdField.setMaxCharacters(80);
        currthdField.setEditable(false);
        currthdLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.CurrThd.txt"));
        MnemonicModel.setLabelTextAndMnemonic(currthdLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.CurrThd.txt"));
        currthdLabel.setLabelFor(currthdField);

        highthdField = new WATextField();
        highthdField.setBorder(noBorder);
        highthdField.setColumns(60);
        highthdField.setMaxCharacters(80);
        highthdField.setEditable(false);
        highthdLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.HighThd.txt"));
        MnemonicModel.setLabelTextAndMnemonic(highthdLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.HighThd.txt"));
        highthdLabel.setLabelFor(highthdField);

        totalioField = new WATextField();
        totalioField.setBorder(noBorder);
        totalioField.setColumns(60);
        totalioField.setMaxCharacters(80);
        totalioField.setEditable(false);
        totalioLabel = new JLabel(bundle.getString("ActiveServerProperties.StatisticsTab.TotalIO.txt"));
        MnemonicModel.setLabelTextAndMnemonic(totalioLabel,
            bundle.getString("ActiveServerProperties.StatisticsTab.TotalIO.txt"));
        totalioLabel.setLabelFor(totalioField);

        // Ten-row wrapping area holding a single space, hidden together with its label; the layout
        // wraps it in a scroll pane without scrollbars.
        blankField = new WATextArea();
        blankField.setEditable(false);
        blankField.setRows(10);
        blankField.setLineWrap(true);
        blankField.setWrapStyleWord(true);
        blankField.setVisible(false);
        blankField.setText(" ");
        blankLabel = new JLabel(" ");
        blankLabel.setVisible(false);
        blankLabel.setLabelFor(blankField);

        // Takes the tab's background colour at creation time so the reply text reads as part of
        // the panel.
        responseField = new WATextArea();
        responseField.setBackground(this.getBackground());
        responseField.setBorder(noBorder);
        responseField.setEditable(false);
        responseField.setRows(5);
        responseField.setLineWrap(true);
        responseField.setWrapStyleWord(true);
        // The scroll pane, not the area, is what the layout places; the area is its view.
        responsePane = new JScrollPane(responseField);
        responseLabel = new JLabel(bundle.getString("ActiveServerProperties.CommonTab.ServerReturnedXML.txt"));
        responseLabel.setLabelFor(responseField);
        // Outside debug mode only the label and area are hidden; the pane stays in the layout with
        // its border removed.
        if (! debugMode) {
            responseField.setVisible(false);
            responseLabel.setVisible(false);
            responsePane.setBorder(noBorder);
        }
    }

    /**
     * Builds a two-column GridBagLayout: labels in column 0, values in column 1, with yValue
     * advancing one row per pair. A fresh GridBagConstraints is made for each component, and
     * GridBagLayout keeps its own copy of what it is given. All weights are zero, so the grid
     * keeps its preferred size and extra space is spread around it rather than into the fields.
     */
    protected void _layoutWidgets() {
        int yValue = 0;
        GridBagLayout gbl = new GridBagLayout();
        // The layout is installed before any constraints are registered; the later add calls pass
        // no constraint object, so the ones registered here stay in force.
        setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Labels get 5 pixels of top spacing; the fields also get 5 pixels on the left to separate
        // them from their labels.
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverNameLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(serverNameField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverPortLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(serverPortField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(serverUserLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(serverUserField, gbc);
        yValue++;

        // Row 3: gridwidth 2 with horizontal fill stretches the separator across both the label
        // and value columns.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(separator, gbc);
        yValue++;

        // Statistic rows run from row 4 (server start) through row 13 (total I/O).
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(ssttimeLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(ssttimeField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(curtimeLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(curtimeField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(suptimeLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(suptimeField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(usrcpuLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(usrcpuField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(syscpuLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(syscpuField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(currmemLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(currmemField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(highmemLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(highmemField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(currthdLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(currthdField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(highthdLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(highthdField, gbc);
        yValue++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(totalioLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(totalioField, gbc);
        yValue++;

        // Row 14 holds the hidden label and a local scroll pane around the hidden area; only the
        // layout and the tab keep a reference to the pane.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(blankLabel, gbc);
        gbc = new GridBagConstraints();
        JScrollPane blankPane = new JScrollPane(blankField,
                                        ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        blankPane.setBorder(BorderFactory.createEmptyBorder());
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(blankPane, gbc);
        yValue++;

        // Row 15 is the last row, so yValue is not advanced after it.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(responseLabel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = yValue;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(responsePane, gbc);

        // Every constraint is registered before the components are added; grid position comes from
        // those constraints, not from the order of these calls. The two scroll panes are added in
        // place of their text areas.
        add(serverNameLabel);
        add(serverNameField);
        add(serverPortLabel);
        add(serverPortField);
        add(serverUserLabel);
        add(serverUserField);
        add(separator);
        add(ssttimeLabel);
        add(ssttimeField);
        add(curtimeLabel);
        add(curtimeField);
        add(suptimeLabel);
        add(suptimeField);
        add(usrcpuLabel);
        add(usrcpuField);
        add(syscpuLabel);
        add(syscpuField);
        add(currmemLabel);
        add(currmemField);
        add(highmemLabel);
        add(highmemField);
        add(currthdLabel);
        add(currthdField);
        add(highthdLabel);
        add(highthdField);
        add(totalioLabel);
        add(totalioField);
        add(blankLabel);
        add(blankPane);
        add(responseLabel);
        add(responsePane);

    }

    // This tab does not have to validate any data since nothing is editable
    public boolean validateData() {
        setStorePopulated(false);
        return true;
    }

    /**
     * Loads only when saveToModel is false; a save call falls straight through and returns true. A
     * load builds the request, opens a server interface through the factory connection, sends the
     * status request and reads attributes from the reply. It then converts each value and sets
     * every statistic field. Failures are printed and leave default values, so the method returns
     * true in every case.
     */
    public boolean doDataExchange(boolean saveToModel) {
        // Only loading is handled; the fields are read-only, so nothing is saved
        if (!saveToModel) {
            // populate the fields from the server's status response

            String ssttimeValue = " ";
            // Every raw value starts as a single space and keeps it when the reply lacks that
            // attribute or the request fails; the thread counts then show that space as it is.
            String curtimeValue = " ";
            String suptimeValue = " ";
            String usrcpuValue = " ";
            String syscpuValue = " ";
            String currmemValue = " ";
            String highmemValue = " ";
            String currthdValue = " ";
            String highthdValue = " ";
            String totalioValue = " ";

            // Numeric forms start at 0 and stay 0 when parsing fails; for example the user CPU
            // field then shows "0.0".
            double usrcpuNumber = 0;
            double syscpuNumber = 0;
            double currmemNumber = 0;
            double highmemNumber = 0;
            double totalioNumber = 0;

            // CORBA out parameter: Status writes the reply text into its value field.
            org.omg.CORBA.StringHolder serverStatusResponse = new org.omg.CORBA.StringHolder();
            // Request body: one OMA element listing each wanted attribute with an empty value; the
            // code below reads the same ten names from the reply.
            String serverStatusOptions = "<OMA SERVER_STARTED=\"\" CURRENT_TIME=\"\" SERVER_UPTIME=\"\" " +
                                         "USER_CPU_TIME=\"\" SYSTEM_CPU_TIME=\"\" CURRENT_MEMORY=\"\" " +
                                         "HIGH_WATER_MEMORY=\"\" CURRENT_THREAD_COUNT=\"\" " +
                                         "HIGH_WATER_THREAD_COUNT=\"\" TOTAL_IO_COUNT=\"\"/>";

            // The console's connection is handed to MakeIServerConnection below to obtain the
            // server interface.
            IOMI connection = m_console.getOMIConnection();
            MdOMRConnection mworkspace = null;
            try {
                // A RemoteException goes to the workspace handler; if no connection is obtained,
                // the later steps fail inside their own try blocks and the fields show defaults.
                mworkspace = m_factory.getConnection();
            } catch (RemoteException re) {
                Workspace.handleRemoteException(re);
            }
            IServer iserver = null;
            try {
                iserver = mworkspace.MakeIServerConnection(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One try covers the request, the parse and the attribute reads. An exception stops
            // the remaining reads, so attributes read before it keep their values and the rest
            // keep their defaults.
            try {
                // submit request for server status
                iserver.Status(serverStatusOptions, serverStatusResponse, "");
                // Wrapping the reply in a metadata element gives the parser a single root around
                // whatever the server returns.
                Document doc = m_factory.getOMIUtil().parseXML("<metadata>" +
                                                               serverStatusResponse.value + "</metadata>");
                // Find OMA node in response
                NodeList nodeList = doc.getElementsByTagName("OMA");

                // Only the first OMA element is used; if there is none, item(0) gives null and the
                // next call throws into the catch below.
                Node node = nodeList.item(0);

                NamedNodeMap attrList = node.getAttributes();

                // getNamedItem returns null for an attribute the reply omits, and the default
                // value is then kept.
                Node childNode = attrList.getNamedItem("SERVER_STARTED");
                if (childNode != null) {
                    ssttimeValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("CURRENT_TIME");
                if (childNode != null) {
                    curtimeValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("SERVER_UPTIME");
                if (childNode != null) {
                    suptimeValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("USER_CPU_TIME");
                if (childNode != null) {
                    usrcpuValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("SYSTEM_CPU_TIME");
                if (childNode != null) {
                    syscpuValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("CURRENT_MEMORY");
                if (childNode != null) {
                    currmemValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("HIGH_WATER_MEMORY");
                if (childNode != null) {
                    highmemValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("CURRENT_THREAD_COUNT");
                if (childNode != null) {
                    currthdValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("HIGH_WATER_THREAD_COUNT");
                if (childNode != null) {
                    highthdValue = childNode.getNodeValue();
                }
                childNode = attrList.getNamedItem("TOTAL_IO_COUNT");
                if (childNode != null) {
                    totalioValue = childNode.getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each conversion has its own try block. A value that fails to parse leaves only that
            // number at 0; the other statistics are still converted.
            try {
                usrcpuNumber = Double.parseDouble(usrcpuValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                syscpuNumber = Double.parseDouble(syscpuValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                currmemNumber = Double.parseDouble(currmemValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                highmemNumber = Double.parseDouble(highmemValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                totalioNumber = Double.parseDouble(totalioValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The start time is converted through the factory's date utility only when the raw
            // text is non-empty; a RemoteException leaves the date null and the displayed text
            // empty.
            java.util.Date ssttimeDate = null;
            String ssttimeText = "";
            if (ssttimeValue.length() > 0) {
                try {
                    ssttimeDate = m_factory.getUtil().getDateForDoubleSASDateTimeString(ssttimeValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (ssttimeDate != null) {
                // Medium date and medium time in the default locale, trimmed before display.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                ssttimeText = df.format(ssttimeDate);
                ssttimeText = ssttimeText.trim();
            }
            // Debug mode appends the raw value in parentheses, e.g. a formatted date followed by "
            // (" + the server's string + ")".
            if (debugMode) {
                ssttimeText += " (" + ssttimeValue + ")";
            }
            ssttimeField.setText(ssttimeText);

            // Same conversion as the start time, but without the length check before calling the
            // date utility.
            java.util.Date curtimeDate = null;
            String curtimeText = "";
            try {
                curtimeDate = m_factory.getUtil().getDateForDoubleSASDateTimeString(curtimeValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (curtimeDate != null) {
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                curtimeText = df.format(curtimeDate);
                curtimeText = curtimeText.trim();
            }
            if (debugMode) {
                curtimeText += " (" + curtimeValue + ")";
            }
            curtimeField.setText(curtimeText);

            // Uptime is parsed as a double and cast to long, which drops any fraction: "3600.75"
            // becomes 3600. ElapsedTime's toString gives the shown text; a failed parse passes 0.
            double suptimeNumber = 0;
            String suptimeText = "";
            if (suptimeValue.length() > 0) {
                try {
                    suptimeNumber = Double.parseDouble(suptimeValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ElapsedTime elapsed_uptime = new ElapsedTime((long)suptimeNumber);
            suptimeText = (elapsed_uptime).toString();
            if (debugMode) {
                suptimeText += " (" + suptimeValue + ")";
            }
            suptimeField.setText(suptimeText);

            // CPU numbers are divided by one million and printed with Double.toString: "2500000"
            // shows as "2.5", or "2.5 (2500000)" in debug mode.
            String usrcpuText = Double.toString(usrcpuNumber / 1000000);
            if (debugMode) {
                usrcpuText += " (" + usrcpuValue + ")";
            }
            usrcpuField.setText(usrcpuText);

            String syscpuText = Double.toString(syscpuNumber / 1000000);
            if (debugMode) {
                syscpuText += " (" + syscpuValue + ")";
            }
            syscpuField.setText(syscpuText);

            // Both memory values and the I/O count go through
            // BackupFileSizeFormatter.formatFileSize, using the parsed number or 0 when parsing
            // failed.
            String currmemText = BackupFileSizeFormatter.formatFileSize(currmemNumber);
            if (debugMode) {
                currmemText += " (" + currmemValue + ")";
            }
            currmemField.setText(currmemText);

            String highmemText = BackupFileSizeFormatter.formatFileSize(highmemNumber);
            if (debugMode) {
                highmemText += " (" + highmemValue + ")";
            }
            highmemField.setText(highmemText);
            // Thread counts are shown exactly as received, without parsing, so they get no debug
            // suffix.
            currthdField.setText(currthdValue);
            highthdField.setText(highthdValue);
            String totalioText = BackupFileSizeFormatter.formatFileSize(totalioNumber);
            if (debugMode) {
                totalioText += " (" + totalioValue + ")";
            }
            totalioField.setText(totalioText);
            // Outside debug mode the response area is hidden and is never given text.
            if (debugMode) {
                responseField.setText(serverStatusResponse.value);
            }

        }
        // Reached after both the load and the save path, whatever failed along the way.
        return true;
    }
}
