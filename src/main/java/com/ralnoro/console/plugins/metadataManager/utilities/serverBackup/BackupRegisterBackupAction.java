package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupOptions;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * BackupRegisterBackupAction manages what happens when users choose to 
 * register an existing backup directory in the backup history.
 */
public class BackupRegisterBackupAction extends AbstractAction
{
    private static final long serialVersionUID = 9200000001L;

    protected static WAdminResource bundle = new WAdminResource(BackupRegisterBackupAction.class);
    protected NodeInterface m_node;
    protected ConsoleInterface m_console;
    protected String m_type;
    protected PluginNavigationInterface m_plugin;
    protected java.awt.Component m_parent;
    protected MdFactory m_Factory = null;
    protected BackupRegisterBackupPanel m_backupPanel = null;//BackupRegisterBackupPanel which collects the directory of the backup to register.
    protected WAStandardDialog m_dialog = null;
    protected MetadataBackupService backupService;
    protected Backup backup = null;
    protected BackupOptions backupOptions = null;


    /**
     * Constructs a new register backup action.
     * 
     * @param node The plug-in node that launched the action.
     * @param console The console invoking the plug-in.
     * @param type The type passed by the launching node.
     */
    public BackupRegisterBackupAction(NodeInterface node, ConsoleInterface console, String type)
    {
        m_node = node;
        m_console = console;
        m_type = type;
        // The node must not be null; its plug-in is read once, here.
        m_plugin = m_node.getPlugin();
        backupService = MetadataServiceLoader.getBackupService();

        _initialize();
    }

    /**
     * Initializes the action's String resources - i.e., text, description,
     * and icon.
     */
    private void _initialize()
    {
        // Sets the action's name, mnemonic, short description and job icon from the bundle.
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupRegisterBackupAction.Name.txt"),
                                            bundle.getString("BackupRegisterBackupAction.ShortDescription.txt"),
                                            Images.getNewIcon(Images.JOB_ICON));
    }

    /**
     * Performs the work required when the action is actually selected by the
     * user.
     */
    public void onEdit()
    {
        boolean canceled = false;
        // A fresh temporary backup each run; the panel writes the entered directory into it when
        // the user confirms.
        backupOptions = BackupOptions.newOptions("");
        Backup tempBackup = new Backup();

        // Create the BackupRegisterBackupPanel.
        m_backupPanel = new BackupRegisterBackupPanel(m_console, tempBackup);
        m_dialog =
                new WAStandardDialog(Workspace.getWorkspace(), bundle.getString("BackupRegisterBackupPanel.Title.txt"), true, m_backupPanel);

        //Hide Help button.
        m_dialog.setHelpButtonVisible(false);
        
        // Modal, so the code below runs only after the dialog closes.
        m_dialog.setVisible(true);
        // If the Backup Registration dialog is canceled the run flag is not set.
        System.out.println("DEBUG: RegisterBackupPanel finished.");
        // The flag is set only by the panel's save step, so a cancelled dialog registers nothing.
        if (!m_backupPanel.getRunFlag())
        {
            return;
        }
        String backupPath = tempBackup.getDirectory();
        // The lookup must come first: the backup it returns is the object added to the history and
        // reported below.
        backup = backupService.getBackupByDirectory(backupPath);
        backupService.addToHistory(backup);
        System.out.println("DEBUG: Backup registration " + (canceled ? "Canceled" : "Completed"));

        // A success message shows the backup name; cancelled and failed messages show its
        // directory.
        if (backup.getStatus() == Operation.Status.SUCCESS)
        {
            MessageUtil.displayMessage(bundle.formatString("BackupRegisterBackupAction.Job.Complete.fmt",
                                                           backup.getName()),
                                       JOptionPane.INFORMATION_MESSAGE);
        }
        else if (backup.getStatus() == Operation.Status.CANCELLED)
        {
            MessageUtil.displayMessage(bundle.formatString("BackupRegisterBackupAction.Job.Canceled.fmt",
                                                           backup.getDirectory()));
        }
        else
        {
            MessageUtil.displayMessage(bundle.formatString("BackupRegisterBackupAction.Job.Failed.fmt",
                                                           backup.getDirectory()),
                                       JOptionPane.ERROR_MESSAGE);
        }
        // The launching node must be a BackupHistoryTypeNodeElement or this cast throws
        // ClassCastException. Refreshing makes the new history entry appear.
        BackupHistoryTypeNodeElement typeNode = (BackupHistoryTypeNodeElement)m_node; 
        typeNode.refresh();
    }

    /**
     * Checks that the user is authorized for backup actions and, if so,
     * registers a backup.
     */
    public void actionPerformed(ActionEvent event)
    {
        //Check if user is authorized for backup actions and halt if not.
        MdFactory m_Factory = Workspace.getMdFactory();
        // Any exception during the check counts as a refusal, with its own message, so onEdit runs
        // only after an explicit yes.
        boolean isAllowed = false;
        try
        {
            isAllowed = BackupUtilities.isAuthorizedForBackupActions(m_console, m_Factory);
        }
        catch (Exception e)
        {
            MessageUtil.displayMessage(bundle.getString("Common.UnableToDetermineAdminPermission.Error.txt"),
                                       bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
                                       JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!isAllowed)
        {
            MessageUtil.displayMessage(bundle.getString("Common.UserNotAuthorized.Error.txt"),
                                       bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),
                                       JOptionPane.ERROR_MESSAGE);
            return;
        }
        onEdit();
    }

}
