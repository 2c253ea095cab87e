/*
 * Menu action that refreshes the metadata of the selected physical tables and reports how many
 * succeeded. Each run calls initialize to open an app server, an object store and a log viewer. It
 * then hands the log and the selected tables to PhysicalTableUtil.updateTableMetadata, and entries
 * that call leaves in m_tablesModified are counted as successes. A summary dialog follows, from
 * which the log can be opened. cleanUp always runs afterwards and releases what initialize
 * created, so the fields hold live resources only during actionPerformed.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.wadmin.visuals.ParametersModel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.PhysicalTableUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.visuals.SASLogDialog;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class UpdateMetadataAction extends AbstractAction {
    private static final long serialVersionUID = 2690536491260371832L;
    private static final WAdminResource bundle = WAdminResource.getBundle (UpdateMetadataAction.class);

    // Internal Class variables.
    private LogListViewer m_lSASLog;
    private int m_totalTables;
    private ElementInterface[] m_tableItems;
    private WsAppServer m_defaultAppserver;
    private MdObjectStore m_store;
    /**
     * Shared between runs; cleanUp clears it so that one run's success count never includes tables
     * from an earlier run.
     */
    private Map m_tablesModified = new HashMap ();

    public UpdateMetadataAction (ElementInterface[] tableItems) {
        m_tableItems = tableItems;
        // This is only a first value: cleanUp sets the count to zero, and initialize sets it again
        // from the array, which never changes.
        m_totalTables = m_tableItems.length;
        MnemonicModel.setActionTextAndMnemonic (this, bundle.getString ("UpdateTableAction.Name.txt"),
                bundle.getString ("UpdateTableAction.ShortDescription.txt"),
                bundle.getImageIcon ("UpdateTableAction.icon.image"));
    }

    protected void initialize () throws RemoteException {
        // cleanUp() resets the count, so restore it for each run
        m_totalTables = m_tableItems.length;
        m_defaultAppserver = WsAppServer.createDefaultAppServer (true);
        m_store = Workspace.getMdFactory ().createObjectStore (null, "UpdateMetadataAction: initialize");

        // The log holder starts with a single entry at level NORMAL, and its text and level arrays
        // are kept the same length.
        String strArray[] = new String[1];
        Integer iArray[] = new Integer[1];
        strArray[0] = "";
        iArray[0] = new Integer (LogListHolder.NORMAL);
        m_lSASLog = new LogListViewer (5, new LogListHolder (strArray, iArray), Workspace
                .getWorkspace ().getCodeEditorDefaults ());
        m_lSASLog.setDefaults (Workspace.getWorkspace ().getCodeEditorDefaults ());
    }

    public void actionPerformed (ActionEvent ae) {
        try {
            initialize ();
            ParametersModel parmModel = new ParametersModel ();
            // getSelectedTables runs only after initialize succeeds. If initialize throws, the
            // update is skipped entirely, while cleanUp still runs.
            boolean tablesUpdated = PhysicalTableUtil.updateTableMetadata (parmModel, m_tablesModified, m_lSASLog,
                    m_defaultAppserver, getSelectedTables ());
            if (tablesUpdated) {
                // m_totalTables counts every selected item, including ones getSelectedTables left
                // null. So for 4 items of which 3 reach the map, failedTables is 1, and the
                // summary receives 3, 4 and 1.
                int failedTables = m_totalTables - m_tablesModified.size ();
                int showMessage;
                // The two branches differ only in the dialog's message type; both ask a yes/no
                // question, and YES opens the log.
                if (failedTables > 0)
                    showMessage = MessageUtil.displayMessage (bundle.formatString (
                            "UpdateMetadataAction.UpdateTableSummary.fmt.txt",
                            new Integer (m_totalTables - failedTables), new Integer (m_totalTables), new Integer (
                                    failedTables)), bundle.getString ("UpdateMetadataAction.Resync.Title.txt"),
                            JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
                else
                    showMessage = MessageUtil.displayMessage (bundle.formatString (
                            "UpdateMetadataAction.UpdateTableSummary.fmt.txt",
                            new Integer (m_totalTables - failedTables), new Integer (m_totalTables), new Integer (
                                    failedTables)), bundle.getString ("UpdateMetadataAction.Resync.Title.txt"),
                            JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
                if (showMessage == JOptionPane.YES_OPTION) {
                    SASLogDialog logDlg = new SASLogDialog (Workspace.getWorkspace (),
                            bundle.getString ("UpdateMetadataAction.Resync.ShowLog.title.txt"), true, m_lSASLog);
                    logDlg.setResizable (true);
                    logDlg.show ();
                }
            }
        } catch (RemoteException e) {
            // If initialize failed part way, some fields are still null, and cleanUp's null checks
            // allow for that.
            Workspace.handleRemoteException (e);
        } finally {
            cleanUp ();
        }
    }

    /**
     * The array has one slot per item, in the same order. Slots for items whose metadata is not a
     * PhysicalTable stay null rather than being removed.
     */
    public CMetadata[] getSelectedTables () {
        CMetadata[] tableArray = new CMetadata[m_tableItems.length];
        for (int i = 0; i < m_tableItems.length; i++) {
            CMetadata metadataItem = m_tableItems[i].getMetadataObject ();
            if (metadataItem instanceof PhysicalTable)
                tableArray[i] = metadataItem;
        }
        return tableArray;
    }

    /**
     * Each field is set to null after release, so a repeated call skips it. A RemoteException from
     * one step does not skip the steps after it or the count and map reset.
     */
    private void cleanUp () {
        // Nested finally blocks release the store, then the app server, then the log, and then
        // reset the counters. If more than one step throws, the later exception replaces the
        // earlier one, so only one RemoteException reaches the handler; exceptions of other types
        // propagate.
        try {
            try {
                if (m_store != null) {
                    m_store.dispose ();
                    m_store = null;
                }
            } finally {
                try {
                    if (m_defaultAppserver != null) {
                        try {
                            m_defaultAppserver.close ();
                        } finally {
                            // Runs even when close throws, and the field is cleared only after
                            // dispose returns.
                            m_defaultAppserver.dispose ();
                            m_defaultAppserver = null;
                        }
                    }
                } finally {
                    try {
                        if (m_lSASLog != null) {
                            m_lSASLog.cleanup ();
                            m_lSASLog = null;
                        }
                    } finally {
                        m_totalTables = 0;
                        m_tablesModified.clear ();
                    }
                }
            }
        } catch (RemoteException ex) {
            Workspace.handleRemoteException (ex);
        }
    }
}
