/*
 * Recovers a server backup chosen by its location rather than from the history list.
 * actionPerformed first checks that the user may run backup actions, then onEdit shows a dialog
 * with BackupRecoverFromPathPanel, which works on a blank Backup. If the panel sets its run flag,
 * the directory read from that Backup is looked up through the backup service. A missing or
 * offline backup ends with an error message; otherwise its details are copied into a
 * BackupJobDefinition and handed to BackupRecoverBackupAction, which continues the recovery.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action is invoked from backups node pane to get the path name where 
 * the backup to be recovered resides which may be a foreign backup.
 */
public class BackupRecoverFromPathAction extends AbstractAction {
    private static final long serialVersionUID = 9200000001L;
    protected static WAdminResource bundle = 
        new WAdminResource(BackupRecoverFromPathAction.class);

    protected             NodeInterface m_node;
    protected   ConsoleInterface m_console;
    protected                   String m_type;
    protected PluginNavigationInterface m_plugin;
    protected              Component m_parent;
    protected               MdFactory m_Factory = null;

    protected BackupRecoverFromPathPanel m_backupPanel = null;

    protected WAStandardDialog m_dialog = null;

    protected  MetadataBackupService backupService;
    protected Backup backup = null;

    /**
     ***********************************************************************
     * Initialize the backup action class
     *
     * @param node the tree node I am launched from
     * @param console the console I am launched from
     * @param type the backup type
     **********************************************************************
     */
    public BackupRecoverFromPathAction(NodeInterface node,
        ConsoleInterface console, String type) {
        m_node = node;
        m_console = console;
        m_type = type;
        // The plugin is taken from the node, so the node passed in must be non-null.
        m_plugin = m_node.getPlugin();
        backupService = MetadataServiceLoader.getBackupService();
        _initialize();
    }

    /**
     * Do all your common initialization here.
     */
    private void _initialize() {

        //
        // set the various action properties for this action.
        //
        MnemonicModel.setActionTextAndMnemonic(this,
            bundle.getString("BackupRecoverFromPathAction.Name.txt"),
            bundle.getString("BackupRecoverFromPathAction.ShortDescription.txt"),
            Resources.getImageIcon("RecoverBackupFromAlternateLocation", 16));
    }

    /**
     ***********************************************************************
     * Request the user to select a server backup based on its destination, and 
     * proceed on to recover this backup.
     **********************************************************************
     */
    public void onEdit() {
        // The blank Backup is shared with the panel, and its directory is read back after the
        // dialog closes, so the panel's input reaches this method through this object.
        Backup tempBackup = new Backup();
        
        //
        // call up the panel that will collect the path of the backup
        // to recover.
        //
        backupService.getAvailableBackups().remove(tempBackup); 
        m_backupPanel = new BackupRecoverFromPathPanel(m_console, tempBackup);
        m_dialog =
            new WAStandardDialog(Workspace.getWorkspace(),
                bundle.getString("BackupRecoverFromPathPanel.Name.txt"),
                true, m_backupPanel);
        // The code below reads the panel's result right away, so it relies on setVisible returning
        // only after the user has closed the dialog.
        m_dialog.setVisible(true);
       
        System.out.println("DEBUG: BackupRecoverFromPathPanel finished.");
        
        // Without the run flag nothing is looked up and no recovery starts.
        if (!m_backupPanel.getRunFlag()) {
            // no run just return
            return;
        }

        // The type is always "Backup" and the time zone offset stays 0; the other values are
        // overwritten from the backup found below.
        String b_type = "Backup";
        String b_jobName = "";
        String b_location = "";
        String b_requestedBy = "";
        String b_status = "";
        String b_backupSize = "";
        String b_comment = "";
        Date b_dateTime = null;
        double b_timeZoneOffset = 0;
        
        String backupPath = tempBackup.getDirectory();
        
        // A null result or an offline backup both count as "not found", so only an online backup
        // at that directory reaches the job definition.
        backup = backupService.getBackupByDirectory(backupPath);
        if ((backup == null) || (backup.isOffline())) {
            MessageUtil.displayMessage(
                bundle.getString(
                    "BackupRecoverFromPathAction.NoBackupFound.Message.txt"
                ),
                bundle.getString(
                    "BackupRecoverFromPathAction.NoBackupFound.Title.txt"
                ), JOptionPane.ERROR_MESSAGE);
            return;
        }

        b_jobName = backup.getName();
        b_dateTime = backup.getStartedDate();
        b_location = backup.getDirectory();
        b_requestedBy = backup.getUser();
        b_status = backup.getStatus().toString();
        double b_size = backup.getSize();
        // The raw size is turned into display text before it goes into the job definition, which
        // holds it only as a string.
        b_backupSize = BackupFileSizeFormatter.formatFileSize(b_size);
        b_comment = backup.getComment();

        // The job carries the Backup object itself as well as its display strings, so the next
        // action has the real backup and not just its text.
        BackupJobDefinition job = new BackupJobDefinition(
            backup, null,
            b_type, b_jobName, b_dateTime, b_timeZoneOffset, b_location,
            b_requestedBy, b_status, b_backupSize, b_comment, 0);

        job.setBackupTypeDesc(b_type);
        // Recovery continues with the same node, now working from the job built here instead of a
        // row picked from the backup list.
        BackupRecoverBackupAction action =
            new BackupRecoverBackupAction(m_node, job);
        action.onEdit();
    }

    /**
     ***********************************************************************
     * Function to be called when the action is performed
     *
     * @param event
     **********************************************************************
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // but first lets make sure they're authorized
        m_Factory = Workspace.getMdFactory();
        // Stays false unless the check below succeeds, so the action is refused by default.
        boolean isAllowed = false;
        try {
            // Any exception from the permission check is reported as "unable to determine
            // permission" and stops the action, apart from the plain "not authorized" case below.
            isAllowed = BackupUtilities.isAuthorizedForBackupActions(m_console, m_Factory);
        } catch (Exception e) {
            MessageUtil.displayMessage(
                bundle.getString("Common.UnableToDetermineAdminPermission.Error.txt"),
                bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The check finished but denied access, so a different message is shown before returning.
        if (!isAllowed) {
            MessageUtil.displayMessage(
                bundle.getString("Common.UserNotAuthorized.Error.txt"),
                bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
                JOptionPane.ERROR_MESSAGE);
            return;
        } 
        // Reached only when the permission check succeeded and returned true.
        onEdit();
    }

}
