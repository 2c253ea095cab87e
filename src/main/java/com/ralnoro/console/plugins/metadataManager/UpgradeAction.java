/*
 * Asks the user to confirm, then upgrades every metadata repository through the repository service
 * in one call, and ends with a success, warning or failure dialog that shows the upgrade log. Both
 * constructors get the console and session from the plugin, reached through a node or an item, and
 * look up the repository service. actionPerformed calls onUpgrade, which builds the progress
 * request and opens the log, then runs UpgradeRunnable through the request. It then calls
 * showDetailsMessageDialog and finally closes the log. The runnable keeps its result in a field,
 * and the dialog step reads that field right after execute returns, so the run must be complete by
 * then.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.UpgradeResult;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class implements an upgrade for all repositories.
 *
 *
 */
public class UpgradeAction extends AbstractAction {

    private static final long serialVersionUID = 9200000002L;

    /**
     * Static resource holding the localized text for this action, looked up with keys of the form
     * "UpgradeAction.*".
     */
    protected static WAdminResource bundle = new WAdminResource(UpgradeAction.class);

    /**
     * Name of the log4j logger handed to the upgrade log; in log4j's logger hierarchy it is the
     * parent of the loggers in the packages below it.
     */
    private static final String MGMTSVCS_PACKAGE = "com.ralnoro.svcs.metadata.mgmt";

    SessionContextInterface _session;

    OpRequestUI _request;

    /**
     * Runnable of the latest upgrade; each call to onUpgrade replaces it, and
     * showDetailsMessageDialog reads its result.
     */
    UpgradeRunnable _runnable = null;

    ConsoleInterface m_console;

    MetadataRepositoryService repositoryService;

    Plugin _plugin;

    /**
     * Loggers passed to the ActionLogger; each call to onUpgrade builds a new list.
     */
    List<Logger> _loggers = null;

    /**
     * Creates the upgrade action.
     * @param node The node you selected
     */
public UpgradeAction(MDServerNode node) {
        _initialize();
        // The node's plugin is cast to Plugin, so a plugin of another type throws
        // ClassCastException here.
        _plugin = (Plugin) node.getPlugin();
        m_console = _plugin.getConsole();
        _session = m_console.getSessionContext();
        repositoryService = MetadataServiceLoader.getRepositoryService();
}

    /**
     * Creates the upgrade action.
     * @param item Item that you selected.
     */
public UpgradeAction(MDServerItem item) {
        // Same as the node constructor, except that the plugin is reached through the item's
        // parent node.
        _initialize();
        _plugin = (Plugin) item.getNode().getPlugin();
        m_console = _plugin.getConsole();
        _session = m_console.getSessionContext();
        repositoryService = MetadataServiceLoader.getRepositoryService();
}

    /**
     * Sets names, descriptions, icons and mnemonics on actions and buttons
     */
    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("UpgradeAction.ConnectAction.txt"), bundle.getString("UpgradeAction.ShortDescription.txt"), Images.getIcon(Images.UPGRADE_METADATA_ICON));
    }

    /**
     * Launches the upgrade if the user confirms it.
     *
     */
    public void actionPerformed(ActionEvent e) {

        // Any answer other than Yes returns without running the upgrade or notifying the console.
        int rc = MessageUtil.displayMessage(bundle.getString("UpgradeAction.Ask.txt"), bundle.getString("UpgradeAction.Title.txt"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            if (rc == JOptionPane.YES_OPTION) {
            // The console change is fired only after onUpgrade returns, which is after the results
            // dialog call; the cast requires the console to be a MainConsole.
            onUpgrade();
            ((MainConsole) m_console).fireConsoleChange(0);
            }
        }

    /**
     * Performs the Upgrade continuously on a separate thread whilst updating an indeterminate (scrolling) progress bar dialog on the UI.
     */
    public void onUpgrade() {
        _request = new OpRequestUI(bundle.getString("UpgradeAction.Message.txt"));
        _request.setDelayBeforeProgressCancelDialog(1500);
        _request.setProgressShownOnStatusBar(false);
        _request.setMessagePreferredSize(new java.awt.Dimension(340, 25));
        _request.setTitle(bundle.getString("UpgradeAction.Title.txt"));

        // create an upgrade log
        //
        _loggers = new java.util.ArrayList<Logger>();
        // Only this one package logger is attached, so the log holds only output logged under that
        // name.
        _loggers.add(Logger.getLogger(MGMTSVCS_PACKAGE));
        ActionLogger upgradeLogger = new ActionLogger("UpgradeMetadata", _loggers);
        // Timestamps and console echo are off, and the level is INFO, because this log file later
        // becomes the dialog's details text.
        upgradeLogger.setTimestampsEnabled(false);
        upgradeLogger.setConsoleEnabled(false);
        upgradeLogger.setLogLevel(Level.INFO);
        try {
            // A failure to open is only printed, and the upgrade still goes ahead.
            upgradeLogger.open();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        //start the process
        //
        _runnable = new UpgradeRunnable();
        // The result is read straight after this returns, in showDetailsMessageDialog.
        _request.execute(_runnable);

        //evaluate the results
        //
        showDetailsMessageDialog(upgradeLogger);

        //cleanup
        //
        upgradeLogger.close();
    }

    /**
     * Class for upgrading all of the repositories on a separate thread.
     */
    class UpgradeRunnable implements Runnable {

        /**
         * Stays null until run has finished the service call.
         */
        UpgradeResult result = null;

        public UpgradeRunnable() {

        }

        public void run() {
            // A single call upgrades all repositories; the status and warning flag of the result
            // choose the dialog type.
            result = repositoryService.upgradeAllRepositories();
        }

    }

    /**
     * Shows a details message dialog after checking the results of the Upgrading method.
     *
     */
    protected void showDetailsMessageDialog(ActionLogger upgradeLogger) {
        Operation.Status status = _runnable.result.getStatus();

        // text
        //
        String msg;
        int type;
        // SUCCESS gives an information dialog; otherwise a result with warnings gives a warning
        // dialog, and anything else an error dialog. For example, a status other than SUCCESS with
        // isWarningDetected true shows the warning text.
        if (status == Operation.Status.SUCCESS) {
            msg = bundle.getString("UpgradeAction.UpgradeSuccessful.txt");
            type = JOptionPane.INFORMATION_MESSAGE;
        } else if (_runnable.result.isWarningDetected()) {
            msg = bundle.getString("UpgradeAction.UpgradeWarnings.txt");
            type = JOptionPane.WARNING_MESSAGE;
        } else {
            msg = bundle.getString("UpgradeAction.UpgradeFailed.txt");
            type = JOptionPane.ERROR_MESSAGE;
        }

        // details - contents of log in a scrollable text area
        //
        WATextArea textArea = new WATextArea();
        textArea.setEditable(false);
        textArea.setAutoSelect(false);
        textArea.setMargin(new java.awt.Insets(5, 5, 5, 5));
        textArea.setBehavior(0);

        Font fnt = textArea.getFont();
        // Only the font family changes to Courier; the current style and size are kept.
        fnt = new Font("Courier", fnt.getStyle(), fnt.getSize());
        textArea.setFont(fnt);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new java.awt.Dimension(600, 350));

        try {
            // The whole log file is loaded; placing the caret at its end makes the scroll pane
            // show the last lines.
            String details = readFile(upgradeLogger.getLogFile());
            textArea.setText(details);
            textArea.setCaretPosition(details.length());
        } catch (IOException e) {
            // If the file can't be read, the area shows a localized message that includes the
            // exception text.
            textArea.setText(bundle.formatString("UpgradeAction.ReadLogFileFail.txt", e.getMessage()));
        }

        MessageUtil.displayDetailsMessage(msg,bundle.getString("UpgradeAction.Title.txt"), type, JOptionPane.DEFAULT_OPTION, scrollPane);
    }

    /**
     * Reads the log file back in again
     * @param fileName Path of log
     * @throws IOException
     * @return String with contents of log file.
     *
     */
    public static String readFile(String fileName) throws IOException {

        // Each line is rejoined with "\n", so line endings become "\n" and the last line always
        // gets one. For example, "a\r\nb" comes back as "a\nb\n".
        String newLine = "\n";

        File file = new File(fileName);
        // FileReader uses the platform default charset; a missing file throws
        // FileNotFoundException here, before the loop runs.
        BufferedReader br = new BufferedReader(new FileReader(file));
        StringBuffer sb = new StringBuffer();
        String in;
        try {
            while ((in = br.readLine()) != null) {
                sb.append(in);
                sb.append(newLine);
            }
        } finally {
            // The reader is closed even if readLine throws.
            br.close();
        }

        return sb.toString();
    }

}
