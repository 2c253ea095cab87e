package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupOptions;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action that runs a metadata server backup immediately. When executed, this class
 * shows a dialog for the backup options and then runs the backup with a progress indicator.
 */
public class BackupRunBackupNowAction extends AbstractAction
{
  private static final long serialVersionUID = 9200000001L;

  protected static WAdminResource bundle = new WAdminResource(BackupRunBackupNowAction.class);
  protected NodeInterface m_node;
  protected ConsoleInterface m_console;

  protected String m_type;
  protected PluginNavigationInterface m_plugin;
  protected Component m_parent;

  protected MdFactory  m_Factory = null;

  protected BackupRunBackupNowPanel m_backupPanel = null;
  protected WAStandardDialog        m_dialog = null;
  protected MetadataBackupService backupService;
  protected MetadataServerService serverService;

  protected volatile Backup backup = null;
  protected BackupOptions backupOptions = null;

  /**
   * This is set before the worker starts and cleared when its backup call ends. The cancel wait
   * loop in onEdit polls it.
   */
  private volatile boolean secondaryThreadRunning = false;

  /**
   * The cancel wait polls every 500 ms and gives up after more than 60000 ms, so at most about 120
   * polls.
   */
  private final static long POLL_DELAY = 500;       // 1/2 seconds
  private final static long BACKUP_TIMEOUT = 60000;  // 60 seconds

  /**
   * Creates a new action for running a backup.
   * @param node the backup history node element.
   */
  public BackupRunBackupNowAction(NodeInterface node, ConsoleInterface console, String type)
  {
    m_node = node;
    m_console = console;
    m_type = type;
    m_plugin = m_node.getPlugin();

    backupService = MetadataServiceLoader.getBackupService();
    serverService = MetadataServiceLoader.getServerService();

    _initialize();
  }

  private void _initialize()
  {
    MnemonicModel.setActionTextAndMnemonic(this, 
        bundle.getString("BackupRunBackupNowAction.Name.txt"),
        bundle.getString("BackupRunBackupNowAction.ShortDescription.txt"),
        Resources.getImageIcon("PlayGreen", 16));
  }

  /**
   * This runs on the thread started by executeWithCancel. Failures come back through rc rather
   * than being thrown.
   */
  class MyRunnable implements Runnable
  {
    private OpRequestUI progressIndicator = null;
    private ReturnCode rc = null;

    public MyRunnable (OpRequestUI progressIndicator, ReturnCode rc) 
    {
      this.progressIndicator = progressIndicator;
      this.rc = rc;
    }

    /**
     * Runs the backup; an error message is stored in the return code.
     */
    public void run()
    {
      try
      {
        // The flag is set before the service call so that a cancel arriving during the call waits
        // for it.
        secondaryThreadRunning = true;
        // This replaces the placeholder backup. If the call throws, the placeholder stays and its
        // status decides the result message.
        backup = backupService.backup(backupOptions);
      }
      catch(Exception e)
      {
        rc.setErrorMessage(e.getMessage());
      }
      finally
      {
        secondaryThreadRunning = false;
      }
    }

    /**
     * Displays the percentage complete of the backup.
     */
    public void operationCallback(Operation operation) 
    {
      progressIndicator.displayMessage(bundle.formatString("BackupRunBackupNowAction.ProgressIndicator.message.fmt", backup.getPercentComplete()));
    }
  }

  /**
   * Order: options dialog, cluster/reorg warning, synchronous run with progress, result message,
   * history refresh.
   */
  public void onEdit()
  {
    boolean canceled = false;
    
    // Create model
    backupOptions = BackupOptions.newOptions("");

    // Placeholder backup, removed again if the run is not confirmed
    backup = new Backup();

    m_backupPanel = new BackupRunBackupNowPanel(backupOptions);

    // create our dialog to enter the backup options
    m_dialog = new WAStandardDialog(Workspace.getWorkspace(),
        bundle.getString("BackupRunBackupNowPanel.Title.txt"),
        true,
        m_backupPanel);

    m_dialog.setVisible(true);
    // The run flag is true only if the panel's doDataExchange(true) ran. Otherwise the placeholder
    // is dropped and nothing runs.
    if (!m_backupPanel.getRunFlag())
    {
      // Remove the dummy backup object if the dialog was cancelled
      backupService.getAvailableBackups().remove(backup);
      return;
    }
      

    // See if we have a cluster and a reorg request
    boolean warnRequired = reorgInClusterCheck();

    if (warnRequired)
    {
      int rc = MessageUtil.displayMessage(
          bundle.getString("BackupRunBackupNowAction.ReorgWarning.txt"),
          bundle.getString("BackupRunBackupNowAction.ShortDescription.txt"),
          JOptionPane.QUESTION_MESSAGE,
          JOptionPane.YES_NO_OPTION);
      // Any reply other than 0 abandons the run and drops the placeholder.
      if (rc != JOptionPane.YES_OPTION)
      {
        // Delete dummy backup
        backupService.getAvailableBackups().remove(backup);
        return;
      }
    }

    // Change the "asynchronous" value to false so that the operation appears
    // modal (the menu worker thread waits for the operation to complete)
    backupOptions.setAsynchronous(false);

    // Create a progress indicator
    OpRequestUI progressIndicator = new OpRequestUI(bundle.getString("BackupRunBackupNowAction.ProgressIndicator.title.txt"));
    progressIndicator.setDelayBeforeProgressCancelDialog(300);

    // Holds an error message from the backup thread
    ReturnCode rc = new ReturnCode();

    // backup the repositories
    secondaryThreadRunning = true;
    try
    {
      progressIndicator.executeWithCancel(new MyRunnable(progressIndicator, rc));
    }
    catch (InterruptedException e)
    {
      // This can only happen if the user hits CANCEL from the dialog
      canceled = true;
      // Try to cancel the backup before it finished
      backupService.cancelBackup();
      // Wait for a previously started backup to finish before checking the results
      long totalWait = 0;
      // The loop ends when the worker finishes or the timeout passes. An interrupted sleep is
      // ignored but its delay is still counted.
      while (true)
      {
        if (secondaryThreadRunning == false)
          break;
        try
        {
          Thread.sleep(POLL_DELAY);
        }
        catch (InterruptedException ee)
        {
        }
        totalWait += POLL_DELAY;
        if (totalWait > BACKUP_TIMEOUT)
          break;
      }
    }

    // The backup name may not be initialized yet
    String name = backup.getName();
    // Null becomes "" so the formatted message never shows "null".
    if (name == null)
      name = "";
    String message=null;
    if(canceled)
    {
      message = bundle.formatString("BackupRunBackupNowAction.Job.Canceled.fmt", name);
      MessageUtil.displayMessage(message, JOptionPane.WARNING_MESSAGE);
    }
    else
    {
      if (backup.getStatus() == Operation.Status.SUCCESS)
      {
        // everything is good!
        message = bundle.formatString("BackupRunBackupNowAction.Job.Complete.fmt", name);
        MessageUtil.displayMessage(message, JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
        // failed
        message = rc.getErrorMessage();
        // The worker's exception text is preferred; the generic failure text is used only when it
        // is null or empty.
        if ((message == null) || message.isEmpty())
          message = bundle.formatString("BackupRunBackupNowAction.Job.Failed.fmt", name);
        MessageUtil.displayMessage(message, bundle.getString("Common.BackupError.Title.txt"), JOptionPane.ERROR_MESSAGE);
      }  
    }


    // refresh the history list
    BackupHistoryTypeNodeElement typeNode = (BackupHistoryTypeNodeElement)m_node;
    // m_node must be a BackupHistoryTypeNodeElement or this cast throws. The refresh runs after
    // every outcome, including cancel.
    typeNode.refresh(); 
  }

  /**
   * Performs the actual callback when the action is invoked.
   * @param event the <code>ActionEvent</code> for which to trigger a response.
   */
  public void actionPerformed(ActionEvent event)
  {
    // determine if the current user has admin permission
    m_Factory = Workspace.getMdFactory();
    boolean isAllowed = false;
    try
    {
      // Any exception from the permission check is reported, and no dialog is shown.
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
  
  /**
   * Returns true only when reorganize is chosen and more than one node is running. A count that
   * cannot be parsed, including null, counts as 0, so no warning is given.
   */
  private boolean reorgInClusterCheck()
  {
    // Determine if we have a cluster
    boolean reOrg = backupOptions.isReorganizeRepositories();
    ServerState serverState = serverService.getServerState();
    String currentNodeCount = serverState.getCurrentNodes();
    int nodeCount;
    try
    {
      nodeCount = Integer.parseInt(currentNodeCount);
    }
    catch (NumberFormatException ne)
    {
      nodeCount = 0;
    }
    if ((reOrg) && (nodeCount > 1))
      return true;
    return false;
  }
  
  /**
   * A mutable holder that lets the worker thread hand an error message back to onEdit.
   */
  class ReturnCode
  {
    private String _errorMessage = null;
    
    public void setErrorMessage(String msg)
    {
      _errorMessage = msg;
    }
    
    public String getErrorMessage()
    {
      return _errorMessage;
    }
  }
}
