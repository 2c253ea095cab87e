/*
 * A Swing action that recovers the metadata server from a chosen backup job. actionPerformed first
 * checks that the user may run backup actions, then onEdit runs the whole flow. It validates the
 * backup and asks the user to confirm if the backup failed, is invalid or looks foreign. It then
 * shows the recovery options panel and runs the recovery on a worker thread through OpRequestUI,
 * and finally reports the outcome. The fields backup, recoveryOptions and recover are set by
 * onEdit and read by showDetails and by the MyRunnable worker. The secondaryThreadRunning flag
 * lets the UI thread wait for the worker after a cancel.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.query.visuals.WindowUtil;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupDetails;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.svcs.metadata.mgmt.client.RecoveryOptions;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Action used to invoke the Recover dialog of the Backup plugin.
 * 
 */
public class BackupRecoverBackupAction extends AbstractAction {
	private static final long serialVersionUID = 9200000001L;

    /**
     * Static resource bundle shared by every instance, used for all labels, titles and messages.
     */
    protected static WAdminResource bundle = new WAdminResource(BackupRecoverBackupAction.class);

    protected NodeInterface m_node;
    protected BackupJobDefinition m_job;
    protected PluginNavigationInterface m_plugin;
    protected ConsoleInterface m_console;
    protected Component m_parent;
    protected MdFactory m_Factory = null;
    protected BackupRecoverBackupPanel m_recoverPanel = null;
    protected WAStandardDialog m_dialog = null;
    protected String m_errorString = ""; //$NON-NLS-1$
    /**
     * Obtained from MetadataServiceLoader once in the constructor and used for validation, backup
     * details, recovery and cancellation.
     */
    protected MetadataBackupService backupService;
    /**
     * Set by onEdit from the job before anything else runs, and read by showDetails and the worker
     * thread, so showDetails is only meaningful after onEdit has assigned it.
     */
    protected Backup backup = null;
    protected RecoveryOptions recoveryOptions = null;
    /**
     * Volatile because the worker thread replaces it with the service's result while the UI thread
     * later reads its name and status.
     */
    protected volatile Recovery recover = null;
    /**
     * True only while the worker's recover call is in progress, so onEdit can poll it after a
     * cancel to wait for the service to finish.
     */
    private volatile boolean secondaryThreadRunning = false;
    private static final long POLL_DELAY = 500;
    /**
     * With POLL_DELAY, the cancel wait sleeps at most 121 times: totalWait runs 500, 1000 … 60000
     * and stops at 60500.
     */
    private static final long RECOVERY_TIMEOUT = 1000 * 60; // 1 minute

    /**
     * Construct a BackupRecoverBackupAction instance to be applied against a
     * particular instance of a Backup Job.
     *
     */
    public BackupRecoverBackupAction(NodeInterface node, BackupJobDefinition job) {
        // The node must supply a plugin, and the plugin a console, because both are dereferenced
        // here with no null check.
        m_node = node;
        m_job = job;
        m_plugin = m_node.getPlugin();
        m_console = m_plugin.getConsole();

        backupService = MetadataServiceLoader.getBackupService();
        _initialize();
    }

    /**
     * Private method used to perform initializations common across multiple
     * constructors.
     */
    private void _initialize() {
        // Cached so that every error dialog in the recovery flow uses the same title.
        m_errorString = bundle.getString("Common.RecoverError.Title.txt"); //$NON-NLS-1$
        // Sets the action's name, short description and 16-pixel icon from the bundle.
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupRecoverBackupAction.Name.txt"), //$NON-NLS-1$
                bundle.getString("BackupRecoverBackupAction.ShortDescription.txt"), //$NON-NLS-1$
                Resources.getImageIcon("RecoverFromThisBackup", 16)); //$NON-NLS-1$
    }

    /**
     * Body run by OpRequestUI.executeWithCancel. It calls the blocking recover and raises
     * secondaryThreadRunning around the call. Any exception is caught and stored in rc rather than
     * thrown, so the UI thread can show the message.
     */
    class MyRunnable implements Runnable {
        private ReturnCode rc;
        private OpRequestUI progressIndicator;

        public MyRunnable(OpRequestUI progressIndicator, ReturnCode rc) {
            this.progressIndicator = progressIndicator;
            this.rc = rc;
        }

        public void run() {
            try {
                secondaryThreadRunning = true;
                // On success this replaces the placeholder Recovery made in onEdit. On an
                // exception recover stays the placeholder, whose status onEdit then reads.
                recover = backupService.recover(backup, recoveryOptions);
                secondaryThreadRunning = false;
            } catch (Exception e) {
                rc.setErrorMessage(e.getMessage());
                secondaryThreadRunning = false;
            }
        }

        /**
         * Formats the current recovery's percent complete as a Float into the progress message.
         */
        public void operationCallback(Operation operation) {
            progressIndicator.displayMessage(bundle.formatString("BackupRecoverBackupAction.ProgressIndicator.message.fmt",
                    Float.valueOf(recover.getPercentComplete())));
        }

    }

    /**
     * Validate the selected backup and, once the user confirms, recover
     * from it.
     *
     */
    public void onEdit() {
        // These flags decide which confirmation is shown. invalid is set when validation leaves
        // the backup unavailable but not offline, and failed is set by a non-SUCCESS status.
        boolean canceled = false;
        boolean failed = false;
        boolean invalid = false;
        JButton ok = new JButton(bundle.getString("BackupRecoverBackupAction.Button.Label.OK.txt")); //$NON-NLS-1$

        JButton cancel = new JButton(bundle.getString("BackupRecoverBackupAction.Button.Label.Cancel.txt")); //$NON-NLS-1$
        JButton details = new JButton(bundle.getString("BackupRecoverBackupAction.Button.Label.Details.txt")); //$NON-NLS-1$
        // The button order fixes the indexes: OK is 0, Cancel is 1 and Details is 2. My_OK_OPTION
        // and My_Details_OPTION must match these positions.
        JButton[] buttons = { ok, cancel, details };
        final int My_OK_OPTION = 0;
        final int My_Details_OPTION = 2;

        // Validate the backup object.
        // If invalid, flag it so the user can try recovering anyway.
        // If simply offline, error and do nothing.
        backup = m_job.getBackupObject();
        if (backup == null) {
            MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.NoBackupObject.txt"), //$NON-NLS-1$
                    m_errorString, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Validation must run before isAvailable and isOffline are read, since those checks follow
        // it. An offline backup stops the flow, while an unavailable one only marks it invalid.
        backupService.validateBackup(backup);
        if (!backup.isAvailable()) {
            if (backup.isOffline()) {
                MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.BackupIsOffline.txt"), //$NON-NLS-1$
                        m_errorString, JOptionPane.ERROR_MESSAGE);
                return;
            }
            invalid = true;
        }

        // Check status of backup. User may be able to recover even if it
        // didn't completely successfully (e.g., a warning status).
        Operation.Status status = backup.getStatus();
        // Any status other than SUCCESS, such as a warning, counts as failed. The user can still
        // go ahead after confirming.
        if (status != Operation.Status.SUCCESS)
            failed = true;
        if (failed) {
            if (invalid) {
                // Clicking Details shows the backup properties and shows the same message again.
                // Only OK falls through to recovery, and Cancel or any other result returns. For
                // example, Details then OK gives clicked values 2 then 0, and the flow continues.
                int clicked = My_Details_OPTION;
                while (clicked == My_Details_OPTION) {
                    clicked = MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.BackupFailedAndInvalid.txt"), //$NON-NLS-1$
                            m_errorString, JOptionPane.ERROR_MESSAGE, buttons);
                    if (clicked == My_Details_OPTION)
                        showDetails();
                }
                if (clicked != My_OK_OPTION)
                    return;
            } else {
                int clicked = My_Details_OPTION;
                while (clicked == My_Details_OPTION) {
                    clicked = MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.BackupFailed.txt"), //$NON-NLS-1$
                            m_errorString, JOptionPane.ERROR_MESSAGE, buttons);
                    if (clicked == My_Details_OPTION)
                        showDetails();
                }
                if (clicked != My_OK_OPTION)
                    return;
            }
        } else if (invalid) {
            int clicked = My_Details_OPTION;
            while (clicked == My_Details_OPTION) {
                clicked = MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.BackupInvalid.txt"), //$NON-NLS-1$
                        m_errorString, JOptionPane.ERROR_MESSAGE, buttons);
                if (clicked == My_Details_OPTION)
                    showDetails();
            }
            if (clicked != My_OK_OPTION)
                return;
        }

        // Warn if this backup was detected (and presumably created) in
        // another environment.
        BackupDetails backupDetails = backupService.getBackupDetailsByDirectory(backup.getDirectory());
        boolean isForeignBackup = false;
        // The warning appears only when both the cluster GUID and the backup GUID fail validation.
        // If either one is valid, the backup is treated as local.
        if (!backupService.isBackupClusterGuidValid(backupDetails.getClusterGuid()) && !backupService.isBackupGuidValid(backupDetails.getGuid())) {
            int clicked = My_Details_OPTION;
            while (clicked == My_Details_OPTION) {
                clicked = MessageUtil.displayMessage(bundle.getString("BackupRecoverBackupAction.BackupGUIDMismatch.txt"), //$NON-NLS-1$
                		bundle.getString("Common.RecoverWarning.Title.txt"), JOptionPane.WARNING_MESSAGE, buttons); //$NON-NLS-1$
                if (clicked == My_Details_OPTION)
                    showDetails();
            }
            if (clicked != My_OK_OPTION)
                return;
            isForeignBackup = true;
        }

        // Show the dialog to allow updates to occur.
        recoveryOptions = RecoveryOptions.newOptions("");
        recover = new Recovery();
        m_recoverPanel = new BackupRecoverBackupPanel(m_console, backup, recoveryOptions);

        // The node must be a BackupHistoryTypeNodeElement. The panel receives its history and is
        // refreshed at the end.
        BackupHistoryTypeNodeElement typeNode = (BackupHistoryTypeNodeElement) m_node;
        m_recoverPanel.setBackupHistory(typeNode.getBackupHistory());
        m_recoverPanel.setIsForeignBackup(isForeignBackup);

        m_dialog = new WAStandardDialog(Workspace.getWorkspace(), bundle.getString("BackupRecoverBackupPanel.Name.txt"), true, m_recoverPanel); //$NON-NLS-1$
        m_dialog.setResizable(true);
        m_dialog.setVisible(true);

        // The modal dialog blocks here. If the panel's run flag is false, the user did not choose
        // to run and nothing is recovered.
        if (!m_recoverPanel.getRunFlag())
            return;

        // Call the recover operation with an initial progress display.
        recoveryOptions.setAsynchronous(false);
        if (invalid) {
            // Verification is turned off for a backup that validation marked invalid, because the
            // user has already agreed to try it anyway.
            recoveryOptions.setVerify(false);
        }

        // Create an operation request dialog to display progress.
        OpRequestUI progressIndicator = new OpRequestUI(bundle.getString("BackupRecoverBackupAction.ProgressIndicator.title.txt"));
        progressIndicator.setDelayBeforeProgressCancelDialog(300);

        ReturnCode rc = new ReturnCode();
        try {
            // Per the catch below, an InterruptedException here means the user closed the progress
            // dialog or pressed cancel.
            progressIndicator.executeWithCancel(new MyRunnable(progressIndicator, rc));

        } catch (InterruptedException e) {
            canceled = true;

            // Interrupted by close of dialog or cancel button.
            // Send message to service and be sure to wait for it to complete.
            backupService.cancelRecovery();

            long totalWait = 0;
            // After the cancel request, the loop waits until the worker clears its flag or about
            // RECOVERY_TIMEOUT passes, so the status read below reflects the finished call where
            // possible.
            do {
                if (!secondaryThreadRunning)
                    break;

                try {
                    Thread.sleep(POLL_DELAY);
                } catch (InterruptedException e1) {
                }

                totalWait += POLL_DELAY;
            } while (totalWait <= RECOVERY_TIMEOUT);
        }

        // A null recovery name is shown as an empty string in the result messages.
        String name = recover.getName();
        if (name == null)
            name = ""; //$NON-NLS-1$
        // Cancellation takes priority over status. Otherwise SUCCESS reports completion, and any
        // other status shows the worker's exception message if there is one, or a generic failure
        // naming the job.
        if (canceled) {
            MessageUtil.displayMessage(bundle.formatString("BackupRecoverBackupAction.Job.Canceled.fmt", name)); //$NON-NLS-1$
        } else if (recover.getStatus() == Operation.Status.SUCCESS) {
            MessageUtil.displayMessage(bundle.formatString("BackupRecoverBackupAction.Job.Complete.fmt", name), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
        } else {
            String error = rc.getErrorMessage();
            if (error != null)
                MessageUtil.displayMessage(error, m_errorString, JOptionPane.ERROR_MESSAGE);
            else
                MessageUtil.displayMessage(bundle.formatString("BackupRecoverBackupAction.Job.Failed.fmt", name), //$NON-NLS-1$
                        m_errorString, JOptionPane.ERROR_MESSAGE);
        }

        // The history node is refreshed whatever the outcome, so the list shows the latest state.
        typeNode.refresh();

        // A console change is fired only for SUCCESS or CANCELLED, and the console must be a
        // MainConsole for the cast.
        if (recover.getStatus() == Operation.Status.SUCCESS || recover.getStatus() == Operation.Status.CANCELLED) {
            ((MainConsole) m_console).fireConsoleChange(1);
        }
    }

    /**
     * Opens a modal, read-only property dialog for the current backup, with a general tab and a
     * repositories tab. The caller's confirmation loop resumes once the dialog is closed.
     */
    public void showDetails() {
        String sName = backup.getName();
        String sTitle = bundle.formatString("BackupRecoverBackupAction.Details.Title.fmt", sName);
        WAPropertyDialog dialog = new WAPropertyDialog(MainConsole.getWorkspace(), sTitle, true);

        // Add in BackupJob Service Property Tab

        BackupGeneralPropertyTab generalPropertyTab = new BackupGeneralPropertyTab(m_node, m_job);
        String generalPropertyName = bundle.getString("BackupJobItemProperties.GeneralProperty.txt"); //$NON-NLS-1$
        generalPropertyTab.setOperation(backup);
        generalPropertyTab.setName(generalPropertyName);
        generalPropertyTab.setEditable(false);
        dialog.addTab(generalPropertyName, generalPropertyTab);

        BackupRepositoriesPropertyTab repositoriesTab = new BackupRepositoriesPropertyTab();
        String repositoriesName = bundle.getString("BackupJobItemProperties.Repositories.txt"); //$NON-NLS-1$
        repositoriesTab.setOperation(backup);
        repositoriesTab.setName(repositoriesName);
        repositoriesTab.setEditable(false);
        dialog.addTab(repositoriesName, repositoriesTab);

        dialog.pack();
        WindowUtil.center(dialog);
        dialog.setVisible(true);
        dialog.getReturnValue();
    }

    /**
     * Invoked by the UI thread system when the recover action is activated.
     *
     * @param evt
     *            describes user's interaction with UI.
     */
    public void actionPerformed(ActionEvent evt) {
        // A local factory is fetched on each activation and used only for the permission check.
        MdFactory m_Factory = Workspace.getMdFactory();

        // check to see if user has admin before allowing this action
        boolean isAllowed = false;
        try {
            // If the check throws, the user sees a separate "unable to determine" error and the
            // action stops, so recovery runs only after a positive answer.
            isAllowed = BackupUtilities.isAuthorizedForBackupActions(m_console, m_Factory);
        } catch (Exception exc) {
            MessageUtil.displayMessage(bundle.getString("Common.UnableToDetermineAdminPermission.Error.txt"), bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        if (!isAllowed) {
            MessageUtil.displayMessage(bundle.getString("Common.UserNotAuthorized.Error.txt"), bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        onEdit();
    }

    /**
     * Carries the worker's exception message back to the UI thread. The message stays null when
     * recover returned without throwing.
     */
    class ReturnCode {
        private String _errorMessage = null;

        public void setErrorMessage(String msg) {
            _errorMessage = msg;
        }

        public String getErrorMessage() {
            return _errorMessage;
        }
    }
}
